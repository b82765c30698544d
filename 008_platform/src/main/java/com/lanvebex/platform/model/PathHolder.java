package com.lanvebex.platform.model;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBus;
import com.lanvebex.platform.model.itf.nav.IRemoteOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import com.lanvebex.platform.model.services.MdIDBaseServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Path;
import matrix.util.MatrixException;

public class PathHolder {

	/**
	 * One bus in a path, stored as a physical ID with an optional local Oxid or remote oxid. It is
	 * immutable once built.
	 */
	public static final class Element {
		private final String _pid;
		private final int _outOfScope;
		private final Oxid _oxid;
		private final RemoteOxid _roxid;


		/**
		 * Full constructor.
		 * @param iPID Physical ID, either in internal format or in PLM id format (containing "("), in which case it is converted to a physical ID. Can't be null.
		 * @param iOutOfScope Specifies if the line is out of scope or in scope.
		 * @param iOxid Optional Oxid, may be null.
		 * @param iRoxid Optional remote oxid, may be null.
		 * @throws MatrixException  If the PLM id can't be converted into a physical ID.
		 */
		private Element(String iPID,int iOutOfScope, Oxid iOxid, RemoteOxid iRoxid) throws MatrixException {
			String physicalid = iPID;
			// A literal "(" marks a PLM id, which is converted. Any other string is kept as given.
			// A null iPID throws NullPointerException here.
			if (iPID.contains("("))
				physicalid =  MdIDBaseServices.getPhysicalIDfromPLMId(iPID);
			_pid=physicalid;
			_outOfScope = iOutOfScope;
			_oxid = iOxid;
			_roxid = iRoxid;
		}

		/**
		 * Kind constructor.
		 * @param iPID Physical ID, either in internal format or in PLM id format. Can't be null.
		 * @param iBaseKind Currently not used.
		 * @throws MatrixException  If the PLM id can't be converted into a physical ID.
		 */
		private Element(String iPID, BaseKind iBaseKind) throws MatrixException {
			// iBaseKind is ignored, so the element has no Oxid and no remote oxid.
			this(iPID, 0, null,null);
		}

		/**
		 * Plain PID constructor.  Simpler form that offers backward compatibility with String[].
		 * @param iPID Physical ID, either in internal format or in PLM id format. Can't be null.
		 * @throws MatrixException  If the PLM id can't be converted into a physical ID.
		 */
		public Element(String iPID) throws MatrixException {
			this(iPID,0, null,null);
		}

		/**
		 * Oxid constructor. The physical ID is taken from the Oxid.
		 * @param iOxid The Oxid of the bus. Can't be null.
		 * @throws MatrixException  If the id can't be converted into a physical ID.
		 */
		public Element(Oxid iOxid) throws MatrixException {
			// The Oxid's id becomes the PID and is converted like any other id if it contains "(".
			this(iOxid.getId(),0, iOxid,null);
		}

		/**
		 * Get Physical ID of bus.
		 * @return The PID.
		 */
		public String getPID() {
			return _pid;
		}

		/**
		 * Get out of scope status.
		 * @return 1 if out of scope.
		 */
		public int getOutOfScope() {
			return _outOfScope;
		}

		/**
		 * Oxid of bus.
		 * @return Can be null if null was passed at construction
		 */
		public Oxid getOxid() {
			return _oxid;
		}

		/**
		 * Remote oxid of bus.
		 * @return Can be null if null was passed at construction
		 */
		public RemoteOxid getRemoteOxid() {
			return _roxid;
		}

	}


	/**
	 * Stays empty when the String[] constructor gets null or a list or collection constructor gets
	 * null or an empty input.
	 */
	private List<Element> _pathElements = new ArrayList<>();
	private Path.Element[] _pathMatrixElements = null;
	private List<IUniversalNavBus> _pathINavBusElements;

	public PathHolder() {
		_pathElements = new ArrayList<>();
	}

	/**
	 * *** Deprecated constructor. Use Element version instead. *** PID constructor using string array.  Simplest form that offers backward compatibility with String[].
	 * @param iIDList Physical ID array, either in internal format or in PLM id format. May be null, in which case the element list stays empty.
	 * @throws MatrixException  If a PLM id can't be converted into a physical ID.
	 */
	@Deprecated
	public PathHolder(String[] iIDList) throws MatrixException {
		if (iIDList != null) {
			int maxRange = iIDList.length;
			_pathElements = new ArrayList<>(maxRange);
			for(int i = 0; i < maxRange; ++i) {
				String physicalid = iIDList[i];
				// String.contains is a literal match, so this matches a backslash followed by "(",
				// not a bare "(".
				if  (physicalid.contains("\\(")) {
					physicalid = MdIDBaseServices.getPhysicalIDfromPLMId(iIDList[i]);
				}
				// Element converts ids containing a bare "(" by itself.
				Element el = new Element(physicalid);
				_pathElements.add(el);
			}
		}
	}

	/**
	 * Generic list of INavBus.
	 * @param iPathList  List of bus references. Each bus must implement IOxIdentifiable.
	 * @throws MatrixException
	 */
	public PathHolder(List<? extends INavBus> iPathList) throws MatrixException {
		if (iPathList != null && !iPathList.isEmpty()) {
			_pathElements = new ArrayList<>(iPathList.size());
			for (INavBus nb : iPathList) {
				Oxid boxid;
				// Every bus must also implement IOxIdentifiable; otherwise this cast throws
				// ClassCastException.
				boxid = ((IOxIdentifiable) nb).getOxid();
				Element el = new Element(boxid);
				_pathElements.add(el);
			}
			// A copy is kept, so later changes to the caller's list do not affect this path.
			_pathINavBusElements = new ArrayList<> (iPathList);
		}
	}

	/**
	 * Generic Collection of IUniversalNavBus.  Supports remote bus references as well as local ones.
	 * @param iPathList  Collection of bus references. Local buses must implement IOxIdentifiable, remote ones IRemoteOxIdentifiable.
	 * @throws MatrixException
	 */
	public PathHolder(Collection<? extends IUniversalNavBus> iPathList) throws MatrixException {
		if (iPathList != null && !iPathList.isEmpty()) {
			_pathElements = new ArrayList<>(iPathList.size());
			for (IUniversalNavBus nb : iPathList) {
				// Null entries are rejected outright instead of being skipped.
				if(nb == null)
					throw new NullPointerException();
				// A bus that is neither an INavBus nor an IRemoteNavBus gets no Element but is
				// still kept in the copied collection below, so the two lists can differ in
				// length.
				if(nb instanceof INavBus) {
					Oxid boxid;
					boxid = ((IOxIdentifiable) nb).getOxid();
					Element el = new Element(boxid);
					_pathElements.add(el);
				} else if (nb instanceof IRemoteNavBus)	{
					RemoteOxid rbid;
					rbid = ((IRemoteOxIdentifiable) nb).getRemoteOxid();
					// A remote element takes its PID from the remote oxid and has no local Oxid.
					Element el = new Element(rbid.getPhysicalid(),0,null,rbid);
					_pathElements.add(el);
				}
			}
			// The copy keeps the collection's iteration order.
			_pathINavBusElements = new ArrayList<> (iPathList);
		}
	}

	/**
	 * Matrix Path Element array constructor.
	 * @param iPathMatrixElements  Array of path element, as returned by MQL query within a basic PathEnumeration.
	 * @throws MatrixException
	 */
	public PathHolder(Path.Element[] iPathMatrixElements) throws MatrixException {
		// Cloned so that later changes to the caller's array do not reach this holder. A null
		// array throws NullPointerException.
		_pathMatrixElements = iPathMatrixElements.clone();
		_pathElements = new ArrayList<>(iPathMatrixElements.length);
		for(Path.Element pe : iPathMatrixElements) {
			// The kind is passed but ignored by Element, so these elements carry only a PID.
			_pathElements.add(new Element(pe.PhysicalId, BaseKind.fromInt(pe.Kind)));
		}
	}

	/**
	 * Will give access to currently managed data. Convenient way to check data.
	 * @return A list of managed elements.
	 */
	public List<Element> getPathElements() {
		return _pathElements;
	}

	/**
	 * Gets only elements instantiated with Matrix Path element array.
	 * @return A a clone of the array passed at the construction, or null if construction was passing something else
	 */
	public Path.Element[] getPathMatrixElements() {
		// Returns a fresh clone on each call so callers cannot alter the held array.
		return _pathMatrixElements  != null ? _pathMatrixElements.clone():null;
	}	
	
	/**
	 * @return Returns the number of element in path.
	 */
	public int length() {
		int maxRange = 0;	
		if (_pathMatrixElements != null)
			maxRange = _pathMatrixElements.length;
		// When the element list exists it decides the length, so elements added later are counted.
		if (_pathElements != null )
			maxRange = _pathElements.size();
		return maxRange;
	}

	/**
	 * Simple element addition.  This is index based and does NOT verify correctness of path.
	 * @param iPE Element to add.
	 */
	public void add(Element iPE) {
		// Only the element list grows; the matrix array and bus list keep their construction
		// contents.
		_pathElements.add(iPE);
	}

	/**
	 * PID based accessor.
	 * @return Gets a list of the PIDs contained.  Provided as convenient way for debug logs.
	 */
	public List<String> getPathElementsPID() {
		List<String> list = new ArrayList<>(_pathElements.size());
		for (Element nb : _pathElements) {
			list.add(nb.getPID());
		}
		return list;
	}

	/**
	 * Oxid accessor.
	 * @return Gets a list of Oxid, or null if an element has no Oxid.
	 */
	public List<Oxid> getPathElementsOxid() {
		List<Oxid> list = new ArrayList<>(_pathElements.size());
		for (Element nb : _pathElements) {
			// All or nothing: the first element without an Oxid makes the whole result null. An
			// empty path gives an empty list.
			if (nb.getOxid() == null)
				return null;
			list.add(nb.getOxid());
		}
		return list;
	}

	/**
	 * Remote oxid accessor.
	 * @return Gets a list of RemoteOxid, or null if an element has no RemoteOxid.
	 */
	public List<RemoteOxid> getPathElementsRemoteOxid() {
		List<RemoteOxid> list = new ArrayList<>(_pathElements.size());
		for (Element nb : _pathElements) {
			// Local elements carry no remote oxid, so any path mixing local and remote buses
			// returns null.
			if (nb.getRemoteOxid() == null)
				return null;
			list.add(nb.getRemoteOxid());
		}
		return list;
	}


	/**
	 * Provides access to the inner bus references.
	 * @return A copy of the bus references passed at the construction, null if construction did something else.
	 */
	public List<IUniversalNavBus> getPathINavBusElements() {
		// Returns the internal copy itself; changes made by a caller are visible to this holder.
		return _pathINavBusElements;
	}

}
