package com.lanvebex.platform.model.services.links;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;

import java.util.List;

/**
 * Result for one already existing IL: the implementing path, exactly one implemented path (local
 * or remote), a status, and the related link info.
 */
public class LinkImpactDiagnosis {

	private List<INavBus> _implementingInstancePath;
	private List<INavBus> _implementedInstancePath;
	private List<IUniversalNavBus> _remoteImplementedInstancePath;
	private impactStatus _impactStatus;
	private LinkOutputAndErrorInfo _impactedILInfo;
	
	
	public static enum impactStatus
	{
		//Already existing IL in db which has been trimmed
		trimmed,
		//Already existing IL in db which has been deleted
		deleted,
		//Already existing IL in db which has not been trimmed or deleted  
		failed,
		//Already existing IL but some candidates to make a re-route are found                                       
		reroute
	}
	
	/**
	 * Constructor for multi-connections 
	 * @param implementingInstancePath
	 * @param implementedInstancePath
	 * @param impactStatus
	 * @param impactedILInfo
	 */
	public LinkImpactDiagnosis(List<? extends INavBus> implementingInstancePath, List<? extends INavBus> implementedInstancePath, impactStatus impactStatus, LinkOutputAndErrorInfo impactedILInfo)
	{
		// This constructor sets only the local implemented path, so the remote one stays null.
		_implementingInstancePath = (List<INavBus>) implementingInstancePath;
		_implementedInstancePath = (List<INavBus>) implementedInstancePath;
		_impactStatus = impactStatus;
		_impactedILInfo = impactedILInfo;
	}
	
    public LinkImpactDiagnosis(List<INavBus> implementingInstancePath, impactStatus impactStatus, LinkOutputAndErrorInfo impactedILInfo, List<IUniversalNavBus> remoteImplementedInstancePath)
    {
        // Remote variant: the local implemented path stays null, so callers must check which
        // getter returns data.
        _implementingInstancePath = implementingInstancePath;
        _remoteImplementedInstancePath = remoteImplementedInstancePath;
        _impactStatus = impactStatus;
        _impactedILInfo = impactedILInfo;
    }	
   
    public List<INavBus> getImplementingInstancePath()
	{
		return _implementingInstancePath;
	}

	public List<INavBus> getImplementedInstancePath()
	{
		return _implementedInstancePath;
	}
	
	public List<IUniversalNavBus> getRemoteImplementedInstancePath()
	{
		return _remoteImplementedInstancePath;
	}
	
	public impactStatus getImpactStatusValue()
	{
		return _impactStatus;
	}
	
	public LinkOutputAndErrorInfo getImpactedILInfo()
	{
		return _impactedILInfo;
	}

}
