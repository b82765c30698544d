package com.lanvebex.platform.model.services.links;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;

import java.util.List;

/**
 * Result of one IL operation. Each constructor fills only its own fields. The rest stay null, and
 * the BL return code stays 0.
 */
public class LinkOutputAndErrorInfo {


	private List<INavBus> _source;//Implementing
	private List<INavBus> _target;//Implemented
	
	private List<IUniversalNavBus> _remoteTarget;//Implemented - remote
	
	private status _status;
	
	//Business specific error message raised from BL
	private String _messageFromBL;    
	private String _nlsMessageInfosFromBL;
	
	/**
	 * This stays 0 unless a BL constructor sets it, so a real BL code of 0 looks the same as no
	 * code at all.
	 */
	private int _BLrc;
	
	private INavBusObject _connection;
	
	private INavBusConnection _relationship;
	
	private List<List<INavBus>> _candidatesToReroutePath;
	
	//Success/Fail status of the IL creation
	public static enum status
	{
		//Nominal cases used for IL Creations but no failure
		ILAlreadyExisting,
		ILAlreadyExistingSolved,
		ILAlreadyExistingBroken,                                       
		//In case of nominal IL selection (No IL detected) => This error code is set during validation and returned to the caller
			noIL,
			//Validation errors
		invalidArg,
		updateEffectivityFail,
		any,
		succeeded,
		noSyncNeeded,
		syncFailed,
		
		//BREP
		noExistingScope,
		multiCandidate,
		ILPathInvalid,
		brokenExistingScope,
		
		//From BL
		notAuthorizedByBL,
		failedInBL,
		patternNOTAuthorized,
		
		// DLL error 
		failed,
		
		multiExistingScopes,
		
		//PLMConnectIL
		incompatibleScopeOnRef,
		missingMandatoryScopeOnRef,
		
		//PLMConnectIL SIS
		notSupportedType,
		
		//PLMConnectContext
		sourceRefOrOwnerAreSameAsTarget,
		
		//Null Input Arg in ContextScopeManager
		nullInputArg
	}
	
	
	
	/**
	 * Constructor for multi-connections instances
	 * @param source
	 * @param target
	 * @param error
	 */
	@SuppressWarnings("unchecked")
	public LinkOutputAndErrorInfo(List<? extends INavBus> source, List<? extends INavBus> target, status error)
	{
		_source = (List<INavBus>) source;			
		_target = (List<INavBus>) target;
		_status = error;
	}
	
    @SuppressWarnings("unchecked")
    public LinkOutputAndErrorInfo(List<? extends INavBus> source, status error, List<IUniversalNavBus> remoteTarget)
    {
        // Remote variant: getImplementedInstancePath returns null, and the target comes from
        // getRemoteImplementedInstancePath instead.
        _source = (List<INavBus>) source;
        _remoteTarget = remoteTarget;             
        _status = error;
    }
    
	/**
	 * Constructor for multi-connections instances with connection information
	 * @param source
	 * @param target
	 * @param error
	 * @param connection
	 */
	@SuppressWarnings("unchecked")
	public LinkOutputAndErrorInfo(List<? extends INavBus> source, List<? extends INavBus> target, status error, INavBusObject connection)
	{
		_source = (List<INavBus>) source;			
		_target = (List<INavBus>) target;
		_status = error;
		_connection = connection;
	}

    @SuppressWarnings("unchecked")
    public LinkOutputAndErrorInfo(List<? extends INavBus> source, status error, List<IUniversalNavBus> remoteTarget, INavBusObject connection)
    {
        _source = (List<INavBus>) source;
        _remoteTarget = remoteTarget;                                 
        _status = error;
        _connection = connection;
    }
	
    /**
     * Constructor for multi-connections instances with relationship information
     * @param source
     * @param target
     * @param error
     * @param relationship
     */
    @SuppressWarnings("unchecked")
    public LinkOutputAndErrorInfo(List<? extends INavBus> source, List<? extends INavBus> target, status error, INavBusConnection relationship)
    {
        _source = (List<INavBus>) source;           
        _target = (List<INavBus>) target;
        _status = error;
        _relationship = relationship;
    }    
	
	/**
	 * Constructor with BL info
	 * @param source
	 * @param target
	 * @param error
	 * @param messageFromBL
	 */
	@SuppressWarnings("unchecked")
	public LinkOutputAndErrorInfo(List<? extends INavBus> source, List<? extends INavBus> target, status error, String messageFromBL, int blRc, String nlsMessageInfosFromBL)
	{
		_source = (List<INavBus>) source;			
		_target = (List<INavBus>) target;
		_status = error;
		_BLrc = blRc;
		_messageFromBL = messageFromBL;
		_nlsMessageInfosFromBL= nlsMessageInfosFromBL;
	}
	
    @SuppressWarnings("unchecked")
    public LinkOutputAndErrorInfo(List<? extends INavBus> source, List<? extends INavBus> target, status error, String messageFromBL, int blRc, String nlsMessageInfosFromBL, List<?> candidatesToReroutePath)
    {
        // Only this constructor sets the reroute candidates. For every other one,
        // getCandidatesToReroute returns null.
        _source = (List<INavBus>) source;			
        _target = (List<INavBus>) target;
        _status = error;
        _BLrc = blRc;
        _messageFromBL = messageFromBL;
        _nlsMessageInfosFromBL= nlsMessageInfosFromBL;
        _candidatesToReroutePath = (List<List<INavBus>>) candidatesToReroutePath;
    }
	
	//Multi connections Outputs: ILBetweenInstances
	/**
	 * Constructor with BL info
	 * @param source
	 * @param target
	 * @param error
	 * @param messageFromBL
	 */
	@SuppressWarnings("unchecked")
	public LinkOutputAndErrorInfo(List<? extends INavBus> source, List<? extends INavBus> target, INavBusObject connection, status error, String messageFromBL, int blRc, String nlsMessageInfosFromBL)
	{
		// Here the connection comes before the status, unlike in the four-argument connection
		// constructor. The relationship and remote target stay null.
		_source = (List<INavBus>) source;			
		_target = (List<INavBus>) target;
		_connection = connection; //ILPath
		_status = error;
		_BLrc = blRc;
		_messageFromBL = messageFromBL;
		_nlsMessageInfosFromBL = nlsMessageInfosFromBL;
	}
		
	@SuppressWarnings("unchecked")
	public <T extends INavBus> List<T> getImplementingInstance()
	{
		return (List<T>) _source;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends INavBus> List<T> getImplementedInstancePath()
	{
		return (List<T>) _target;
	}
	
	public List<IUniversalNavBus> getRemoteImplementedInstancePath()
	{
	    return _remoteTarget;
	}
	
	public status getStatusValue()
	{
		return _status;
	}
	
	public String getMessageFromBL()
	{
		return _messageFromBL;
	}
	
	public String getNlsMessageInfosFromBL()
	{
		return _nlsMessageInfosFromBL;
	}	
	
	public int getBLrc()
	{
		return _BLrc;
	}
	
	/**
	 * Set only by the constructors that take an INavBusObject, and null otherwise.
	 */
	public INavBusObject getConnection()
	{
		return _connection;
	}
	
    public INavBusConnection getRelationship()
    {
        // Set only by the relationship constructor. No constructor sets it together with the
        // connection.
        return _relationship;
    }     
    
    public List<List<INavBus>> getCandidatesToReroute()
    {
        return _candidatesToReroutePath;
    }
    
    /**
     * Another name for getImplementingInstance: the same source list is returned.
     */
    public List<INavBus> getSuccessor()
    {
        return _source;
    }
    
    /**
     * Another name for getImplementedInstancePath. It returns null for instances built with a
     * remote target.
     */
    public List<INavBus> getPredecessor()
    {
        return _target;
    }
}
