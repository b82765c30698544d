package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/** 
 * Services for authoring connections between objects.
 *  
 */
public interface IConnectionAuthoringServices
{
	/**
	 * Parameters:
	 * (PARAM_SESSION) 			(java.lang.Object): (IAuthoringSession)
	 * (PARAM_MODELER) 			(java.lang.Object): caller person name, that's why businessOject or connection or
	 * PLM_BusConnection_ISH
	 * (PARAM_CONFIG) 			(java.lang.Object): PLMconfiguration can be null. If this option is not set the default PLM configuration of the session owner is used.  
	 * (PARAM_KEEP_PREVIOUS_CONNECTION)	(java.lang.Boolean): if true, means that the connection instanciating the object has already been bound :
	 *  If set to true, the BL doesn't validate parent connection.
	 */
	static public String PARAM_SESSION = "PARAM_SESSION";
	
	/**
	 * Interface fields are implicitly public static final, so these keys stay constant even
	 * without the final modifier. Their meanings are listed in the block above PARAM_SESSION.
	 */
	static public String PARAM_MODELER = "PARAM_MODELER";
	
	static public String PARAM_CONFIG = "PARAM_CONFIG"; 

	static public String PARAM_KEEP_PREVIOUS_CONNECTION = "PARAM_KEEP_PREVIOUS_CONNECTION"; 
	
	/** related parent organiztion
	 *	use it to manage security context for update and potential object access requirement
	 */
	static public String PARAM_PARENT_ORGANIZATION = "PARAM_PARENT_ORGANIZATION";
	
	/** related parent project
	 *	use it to manage security context for update 
	 */
	static public String PARAM_PARENT_PROJECT = "PARAM_PARENT_PROJECT";
	
	/**
	 * The key string is "PARAM_MULTIPLEFATHERS", with no underscore between the words, unlike the
	 * field name. Always pass the constant rather than typing the name.
	 * IMdBusinessObjectInputParameters documents it as a Boolean.
	 */
	static public String PARAM_MULTIPLE_FATHERS = "PARAM_MULTIPLEFATHERS";
	
	/**
	 * Depending on the type of the object you want to connect to modeler, instantiates it on it
	 * @param iContext  		The context
	 * @param iFather			The source Object
	 * @param iChild     		The target Object
	 * @param iParentInstanceList
	 * @param iReferenceNameList
	 * @param iConnectionAttributeMap		To hold the values of the attributes of the connection
	 * @param iParms
	 * @param options
	 */
   INavBusConnection insert(Context iContext, INavBusObject iFather, INavBusObject iChild, Set<INavBusConnection> iParentInstanceList, 
		   Set<String> iReferenceNameList, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iConnectionAttributeMap,
		   IBLParameters iParms, Hashtable<String, Object> options) throws CommonWebException;
   
   /**
    * Bulk form of insert, taking the per-link inputs as a list of NavBusConnectionWrapperInfo. One
    * IBLParameters and one option map are shared by every link in the call. It returns a list of
    * the created connections instead of a single one.
    */
   List<INavBusConnection> insert(Context iContext, List<NavBusConnectionWrapperInfo> iInputRelationInfoList, IBLParameters iParms, Hashtable<String,Object> iParametersMap) throws CommonWebException;

   /**
    * Deletes the relationship. The father can be either a PLMEntity or a PLMCoreReference.<BR>
    * It is possible to choose the semantic of this operation : it can be destructive or not, depending on the receiver
    * of the message 
    * @param iContext  The context
    * @param iConnectionToDelete		The instance to delete
    * @param options
    * @return The number of connections deleted
    */
  int delete(Context iContext, INavBusConnection iConnectionToDelete, Hashtable<String,Object> options) throws CommonWebException;
  
  /**
   * Bulk form of delete. The same options map applies to every connection in the list. The return
   * value is a count of deleted connections, as in the single form.
   */
  int delete(Context iContext, List<INavBusConnection> iActiveInstanceToDeleteList, Hashtable<String,Object> options) throws CommonWebException;
  
  /** Replace a given connection (iInstanceToReplacement) by a new one (based on attribute values) within the object's backbone.
   * 
   * @param iContext
   * @param iEntity
   * @param iParentInstanceList
   * @param iInstanceToReplacement
   * @param attribute
   * @param iParms
   * @param options
   * @return
   * @throws CommonWebException
   */
  INavBusConnection replace(Context iContext, INavBusObject iEntity, Set<INavBusConnection> iParentInstanceList, INavBusConnection iInstanceToReplacement,
		  Hashtable<IPLMDictionaryPublicAttributeItf, Object> attribute, IBLParameters iParms, Hashtable<String, Object> options) throws CommonWebException;
  
  /** Re-parent an object.
   * 
   * @param iContext
   * @param iEntity
   * @param iCurrentInstance
   * @param iParentInstanceToDeleteList
   * @param iParentInstanceToConnectList
   * @param attribute
   * @param iParms
   * @param options
   * @return
   * @throws CommonWebException
   */
  INavBusConnection reparent(Context iContext, INavBusObject iEntity, INavBusConnection iCurrentInstance, Set<INavBusConnection> iParentInstanceToDeleteList,
		  Set<INavBusConnection> iParentInstanceToConnectList, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attribute, 
		  IBLParameters iParms, Hashtable<String, Object> options) throws CommonWebException;
  
};
