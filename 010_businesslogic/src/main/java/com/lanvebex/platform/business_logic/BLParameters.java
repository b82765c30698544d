package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.vplmsecurity.PLMSecurityToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class hosts parameters helping BL management when needed for business rules.
 * <BR>
 * Static methods of this class hosts list of keys recognized by Business Logic Management.
 * <BR>
 * Specific recommendations are given in specific BL Management classes.
 * <BR>
 * 
 * This class is used to transmit parameters to Business Rules.  
 *
 */
public class BLParameters 
{
	// instanciate logger
	private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());
	
	/**
	 * Role, organization and project are filled once, by splitContextRole at construction.
	 */
	private Context _context; //User and project
	private String _role; //Role retrieved from security context
	private String _organization; //Organization retrieved from security context
	private String _project; //Project retrieved from security context
	private String _policy; //Policy if any
	private boolean _activateBL; //Is BL activated ?
	
	// All possible parameters for identification and aggregation now managed in a map
	private Map<String,IKweValue> _mapParameters;
	
	
	/**
	 * Reads the token only when a context exists and no role is cached yet. With a null context,
	 * the three fields stay null.
	 */
	private void splitContextRole() throws Exception
	{
		if ((_context != null) && (_role == null))
		{
			PLMSecurityToken myToken = new PLMSecurityToken(_context);		
			_role = myToken.getRoleId();
			_organization = myToken.getOrganizationId();
			_project = myToken.getProjectId();
		}
	}
	
	
	/**
	 * Create Business Logic parameters set with default policy value
	 * @param iContext: the user context, that knows the role
	 */
	public BLParameters(Object iContext) throws Exception
	{
	    // iContext must be a Context or null; any other type raises ClassCastException.
	    _context = (Context)iContext;	
		splitContextRole();
		_activateBL = true;
		_policy = null;
	}
	
	
	/**
	 * Create Business Logic parameters set for a given operation
	 * @param iContext: the user and project
	 * @param iOperationId: the operation id to be provided to GUI management
	 * @param iOperationDetail: the operation detail to be provided to GUI management
	 */
	public BLParameters(Context iContext, String iOperationId, String iOperationDetail) throws Exception
	{
		_context = iContext;
		splitContextRole();
    	// A null operation id or detail is not stored, because the add method returns false on
    	// null values.
    	setOperationId(iOperationId);
    	setOperationDetail(iOperationDetail);
		_activateBL = true;
		_policy = null;
	}
	
	@Override
	public String toString()
	{
		return new String("BLParameters[Policy["+_policy+"] Activated[" +Boolean.toString(_activateBL)+"] ContextParameters[" + getContextParameters()+"]]");
	}
	
	/**
	 * Enables or disables the Business Logic mechanism.
	 * @param arg_eActivate - 	_activateBL = true to enable the Business Logic mechanism.
	 *	    						_activateBL = false to disable the Business Logic mechanism.
	 */
	public void setBLActivation(boolean arg_eActivate)
	{
		_activateBL = arg_eActivate;
	}
	
	/**
	 * Indicates whether the Business Logic mechanism is activated.
	 * @return boolean - _activateBL = true if the Business Logic mechanism has been enabled.
	 *						   			   _activateBL = false if the Business Logic mechanism has been disabled.
	 */
	public boolean isBLActivated()
	{
		return _activateBL;
	}

	/**
	 * Construct and returns a new BRContext with parameters from the internal map of parameters
	 * @param brId the id of the BR
	 * @return a new BRContext
	 * @throws Exception
	 */
 	IKweInstance deduceBRContext(String brId) throws Exception {
 		IKweInstance brContext = null;
		if(brId != null && !brId.isEmpty()) {
			_logger.debug("Deducing BRContext...");
			// The user is read from the context at this call. Role, project and organization are
			// the values cached at construction.
			brContext = KweInterfacesServices.getBRServices().generateContext(_context, "BRContext", brId, getUser(), getRole(), getProject(), getOrganization());
			_logger.debug("Adding parameters to BRContext [{}]",_mapParameters.toString());
    		// The map exists only after a first successful add. RunInitialization and
    		// RunAggregationCheck reach this point only after an OperationId has been stored.
    		for(Map.Entry<String, IKweValue> entry:_mapParameters.entrySet()) {
    			brContext.setValue(_context, entry.getKey(), entry.getValue());
    		}
		}
		else {
			// A null or empty id is rejected before any rule service call.
			throw new Exception ("isBRId is null or empty");
		}
		return brContext;
	}
 	
 	/**
     * Return the user context
     * @return context: the user context
     */
    public Context getContext() {
    	return _context;
    }
    
	/**
     * Return the operation id, as a parameter to be activated for Bl 
     * @return operation id as a String
     */
    public String getOperationId() {
    	return this.getContextParameterAsString(BLDefinitions.OPERATION_ID);
    }
    
	/**
	 * Update the operation id to be provided to GUI management.
	 * <BR> 
	 * Keeps uncontrolled by GUI management.
	 * <BR>
	 * @param iOperationId: the operation id to be provided to GUI management.
	 */
	public void setOperationId(String iOperationId) {
    	// Passes true, so an existing OperationId is replaced.
    	setOperationId(iOperationId,true);
    }
	
	/**
	 * Update the operation id to be provided to GUI management.
	 * <BR>
	 * @param iOperationId: the operation id to be provided to GUI management.
	 * @param keepControlByGUI: true if update is an association to control GUI management, false to keep uncontrolled by GUI management.
	 */
    public void setOperationId(String iOperationId, boolean keepControlByGUI) {
    	// A null iOperationId stores nothing and leaves any earlier value in place.
    	addContextParameterFromString(BLDefinitions.OPERATION_ID,iOperationId, keepControlByGUI);
    }
    
    /**
     * Return the operation detail, as a parameter to be activated for Bl 
     * @return operation detail as a String
     */
    public String getOperationDetail() {
    	return this.getContextParameterAsString(BLDefinitions.OPERATION_DETAIL);
    }
    
	/**
	 * Update the operation detail to be provided to GUI management.
	 * <BR>
	 * Keeps uncontrolled by GUI management.
	 * <BR>
	 * @param iOperationDetail: the operation detail to be provided to GUI management.
	 */
	public void setOperationDetail(String iOperationDetail) {
    	// Passes true, so an existing OperationDetail is replaced.
    	setOperationDetail(iOperationDetail,true);
    }
	
	/**
	 * Update the operation detail to be provided to GUI management.
	 * <BR>
	 * @param iOperationDetail: the operation detail to be provided to GUI management.
	 * @param keepControlByGUI: true if update is an association to control GUI management, false to keep uncontrolled by GUI management.
	 */
    public void setOperationDetail(String iOperationDetail,boolean keepControlByGUI) {
    	addContextParameterFromString(BLDefinitions.OPERATION_DETAIL,iOperationDetail,keepControlByGUI);
    }
    
    /**
     * Gets _policy Value.
     * @return _policy if exists or null
     **/
	public String getPolicy() {
		return _policy;
	}
	
	/**
	 *  Updates _policy value.
	 * @param policy - Value (String) to be set into _policy field.
	 **/
	public void setPolicy(String policy) {
		this._policy = policy;
	}
	
	/**
	 * Get the id of the Object.
	 * @return String the id of the object
	 */
	public String getIdString() {
		return getContextParameterAsString("IdString");
	}
	
	/**
	 * Sets the ID string to the BL parameters.
	 * <BR>
	 * @param arg_sId - id to be indicated 
	 */
	public void setIdString(String arg_sId) {
		// Passes true, so a new id replaces the old one, while null leaves the old one.
		addContextParameterFromString("IdString",arg_sId,true);
	}
	
    /**
     * Return the user identification
     * @return String (BR format): identification of the user, used to create preferences.
     */
    public String getUser() {
    	// Returns null when no context was given.
    	if (_context != null)
    		return _context.getUser();
    	else
    		return null;
	}
	 
	/**
	 * Return the user role (string style)
	 * @return String
	 */
	 public String getRole() {
		 return _role;
	 } 
	 
	 /**
	 * Return the user project (simple string style)
	 * @return String
	 */
	 public String getProject() {
		 return _project;
	 } 
	 
	
	/**
	 * Return the user organization (simple string style)
	 * @return String
	 */
	 public String getOrganization() {
		 return _organization;
	 } 

	/**
	 * Return a copy of the parameters Map.
	 * <BR>
	 * Modifying the returned Map does not change the parameters, use add methods instead.
	 * <BR>
	 * @return the parameter Map
	 */
	public Map<String,IKweValue> getContextParameters () {
		// Shallow copy: the map is new, but the IKweValue objects are shared with this instance.
		// Returns an empty map when nothing was added.
		Map<String,IKweValue> myListOfParams = new HashMap<String,IKweValue>();		
		if (_mapParameters != null) {
			myListOfParams.putAll(_mapParameters);
		}
		return myListOfParams;
	}
	
	/**
	 * Retrieves the IKweValue object for the given parameter name, given parameter value or null when undefined.
	 * <BR>
	 * @param iParamName: name of the parameter
	 * <BR>
	 * @return IKweValue object
	 */
	public IKweValue getContextParameterValue(String iParamName) {
		if (_mapParameters == null) {
			return null;
		}
		return _mapParameters.get(iParamName);
	}

	/**
	 * Retrieves the String value of the given parameter
	 * <BR>
	 * @param iParamName: name of the parameter
	 * <BR>
	 * @return String containing the String value or null if parameter is missing or cannot be converted as String (it is not a String parameter)
	 */
	public String getContextParameterAsString(String iParamName) {
		IKweValue myKweVal = getContextParameterValue(iParamName);
		if (myKweVal == null) {
			return null;
		}
		String myRc = null;
		try {
			// A non-string value yields null after logging, so callers cannot tell it apart from a
			// missing key.
			myRc = myKweVal.stringValue();
		} catch (KweValueException e) {
			_logger.error("BLParameters: parameter[" + iParamName + "] cannot be converted to String");
		}
		return myRc; 
	}
	
	
	/**
	 * Adds a context parameter (in fact, a key) for possible Business Logic
	 * <BR>
	 * @param iParamName: name of the parameter 
	 * @param iParamValue: value of the parameter 
	 * @param keepControlByGUI: true if update is an association to control GUI management, false to keep uncontrolled by GUI management.
	 * @return true if added
	 */
	public boolean addContextParameterFromString(String iParamName, String iParamValue, boolean keepControlByGUI) {
		_logger.trace("Adding string Parameter[{}] Value[{}] Force[{}]",iParamName,iParamValue,Boolean.toString(keepControlByGUI));
		// A null value is refused before the map is touched, so it can never erase an existing
		// entry.
		if (iParamValue == null) {
			return false;
		}
		IKweValue myOldValue = null;
		if (_mapParameters != null) {
			myOldValue = _mapParameters.get(iParamName);
		}
		// With keepControlByGUI true, an existing key is overwritten. With false, only keys not
		// yet present are added.
		if ((myOldValue != null) && (!keepControlByGUI)) {
			// parameter is already there, and is not declared as controlled by GUI -> do nothing
			_logger.debug("Parameter already present, not added.");
			return false;
		}
		
		// Add technical parameter
		IKweValue myNewValue = KweInterfacesServices.getKweValueFactory().createString(_context,iParamValue);
		// The map is created on the first successful add; until then, readers treat the set as
		// empty.
		if (_mapParameters == null) {
			_mapParameters = new HashMap<String, IKweValue>();
		}
		_mapParameters.put(iParamName, myNewValue);
		return true;
	}

	/**
	 * Adds a context parameter (in fact, a key) for possible Business Logic
	 * <BR>
	 * @param iParamName: name of the parameter 
	 * @param iParamValue: value of the parameter 
	 * @param keepControlByGUI: true if update is an association to control GUI management, false to keep uncontrolled by GUI management.
	 * @return true if added
	 */
	public boolean addContextParameterFromInstance(String iParamName, IKweInstance iParamValue, boolean keepControlByGUI) {
		// Null values are refused the same way as in the string variant, leaving any existing
		// entry untouched.
		if (iParamValue == null) {
			_logger.trace("Adding Instance Parameter[{}] Value[null] Force[{}] - not added !", iParamName, Boolean.toString(keepControlByGUI));
			return false;
		}
		_logger.trace("Adding Instance Parameter[{}] Value[{}] Force[{}]",iParamName,iParamValue.toString(),Boolean.toString(keepControlByGUI));
		IKweValue myOldValue = null;
		if (_mapParameters != null) {
			myOldValue = _mapParameters.get(iParamName);
		}
		if ((myOldValue != null) && (!keepControlByGUI)) {
			// parameter is already there, and is not declared as controlled by GUI -> do nothing
			_logger.debug("Parameter already present, not added.");
			return false;
		}
		// Add technical parameter
		IKweValue myNewValue = KweInterfacesServices.getKweValueFactory().createValueFromInstance(_context, iParamValue);
		if (_mapParameters == null) {
			_mapParameters = new HashMap<String, IKweValue>();
		}
		_mapParameters.put(iParamName, myNewValue);
		return true;
	}
	

	


	/** 
	 * Method to split String in pieces
	 * @param input String to be splitted
	 * @param delim delimiter
	 */
	public static final List split(String input, String delim)
	{
		// Every delimiter produces a cut and the tail is always added, so the list is never empty.
		// For example, split(" a ; b ;", ";") gives ["a", "b", ""], and split("", ";") gives [""].
		// Each piece is trimmed.
		List result = new ArrayList();

		int i = 0;
		int len = delim.length();
		while (true)
		{
			int j = input.indexOf(delim,i);
			if (j < 0) break;
			result.add(input.substring(i,j).trim());
			i = j + len;
		}
		result.add(input.substring(i).trim());

		return result;
	}

}
