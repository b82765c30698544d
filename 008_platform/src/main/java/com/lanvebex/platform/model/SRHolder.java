package com.lanvebex.platform.model;

import java.util.List;

public class SRHolder  {

	/**
	 * The path list is kept by reference, not copied, so later changes by the caller show through
	 * getPaths.
	 */
	protected final List<PathHolder> _paths; 
	protected final String _semantics;
	protected final String _role;
	protected String _privateData;
	protected int _appIndex;
	protected boolean _isOrdered;
	protected List<SRQuad> _srQuads;
	protected final String _remoteServiceName;

	//Full constructor
	private SRHolder(List<PathHolder> iPaths, String iSemantics, String iRole, int iAppIndex, List<SRQuad> iSRQuadList, String iPrivateData, boolean iOrdered, String iServiceName) {
		_paths = iPaths;
		_appIndex = iAppIndex;
		_semantics = iSemantics;
		_role = iRole;
		_privateData = iPrivateData;
		_isOrdered = iOrdered;
		_srQuads = iSRQuadList;
		_remoteServiceName = iServiceName;
	}

	/**
	 * Plain constructor
	 * @param iPaths List of path.
	 * @param iSemantics Semantic, will define the identity, can't be null or empty.
	 * @param iRole Role in Semantics.  Can't be null or empty.
	 */
	public SRHolder(List<PathHolder> iPaths, String iSemantics, String iRole) {
		// Ordered by default; an empty remote service name marks a local container.
		this(iPaths,iSemantics, iRole,0,null,null,true,""); 
	}

	/**
	 * Plain constructor
	 * @param iPaths List of path.
	 * @param iSemantics Semantic, will define the identity, can't be null or empty.
	 * @param iRole Role in Semantics.  Can't be null or empty.
	 * @param iOrdered Containment list has to be kept ordered
	 */
	public SRHolder(List<PathHolder> iPaths, String iSemantics, String iRole, boolean iOrdered) {
		this(iPaths,iSemantics, iRole,0,null,null,iOrdered,""); 
	}	
	
	/**
	 * Plain remote constructor
	 * @param iPaths List of path.
	 * @param iSemantics Semantic, will define the identity, can't be null or empty.
	 * @param iRole Role in Semantics.  Can't be null or empty.
	 * @param iRemoteServiceName The service name for remote container management
	 */
	public SRHolder(List<PathHolder> iPaths, String iSemantics, String iRole,String iRemoteServiceName) {
		// Ordered by default, like the plain constructor.
		this(iPaths,iSemantics, iRole,0,null,null,true,iRemoteServiceName); 
	}
	
	/**
	 * Plain constructor
	 * @param iPaths List of path.
	 * @param iSemantics Semantic, will define the identity, can't be null or empty.
	 * @param iRole Role in Semantics.  Can't be null or empty.
	 * @param iOrdered Containment list has to be kept ordered
	 * @param iRemoteServiceName The service name for remote container management
	 */
	public SRHolder(List<PathHolder> iPaths, String iSemantics, String iRole, boolean iOrdered,String iRemoteServiceName) {
		this(iPaths,iSemantics, iRole,0,null,null,iOrdered,iRemoteServiceName); 
	}	
	
	/**
	 * Not static, so it can only be created through an enclosing holder, as holder.new
	 * SRQuad(...).
	 */
	public class SRQuad {
		protected final String _syncDomain;
		protected final List<String> _syncSpecs;
		protected String _syncStatus;
		protected final String _syncValue;

		public SRQuad(String iSyncDomain, List<String> iSyncSpec, String iSyncValue) {
			_syncDomain = iSyncDomain;
			// The spec list is kept by reference, not copied.
			_syncSpecs = iSyncSpec;
			// Starts as "NotValuated" until setSyncStatus is called.
			_syncStatus = "NotValuated";
			_syncValue = iSyncValue;
		}

		public SRQuad(String iSyncDomain, List<String> iSyncSpec, String iSyncValue, String iSyncStatus) {
			_syncDomain = iSyncDomain;
			_syncSpecs = iSyncSpec;
			_syncStatus = iSyncStatus;
			_syncValue = iSyncValue;
		}

		public String getSyncDomain() {
			return _syncDomain;
		}

		public List<String> getSyncSpecs() {
			return _syncSpecs;
		}

		public String getSyncValue() {
			return _syncValue;
		}

		public String getSyncStatus() {
			return _syncStatus;
		}

		public void setSyncStatus(String iSyncStatus) {
			_syncStatus = iSyncStatus;
		}
	}

	public List<PathHolder> getPaths() {
		return _paths;
	}

	public String getSemantics() {
		return _semantics;
	}

	public String getRole() {
		return _role;
	}
	
	public int getAppIndex() {
		return _appIndex;
	}

	public List<SRQuad> getSRQuads() {
		return _srQuads;
	}

	public String getPrivateData() {
		return _privateData;
	}

	public boolean isOrdered() {
		return _isOrdered;
	}

	public String getRemoteServiceName()
	{
		// An empty string for holders built without a remote service name.
		return _remoteServiceName;
	}
	
}
