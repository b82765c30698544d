package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;

/** Interface recording all input parameters for the instantiation of an object (Bus Object or relation)
 *  For a Bus Object it is composed of :
 *  <br> - Business attributes
 *  <br> - Proxy (if the object is expected to be created by proxy)
 *  <br> - Composer (if it is a one instance relying on a coupled ref)
 *  <br> - PrimaryType (if the object is a new instance of one dictionary object)
 *  <br> - Secondary Type (if it is a secondary interface)
 *  <br> - Business Interfaces to instantiate on it 
 *  <br> - Extra Parameters which could be passed to instate the object 
*/
public interface IMdBusinessObjectInputParameters
{
	/**
	 * Accessor of configured composer 
	 * (null if no composer defined)
	 */
	INavBusObject getComposer();
	
	/**
	 * Accessor of primary type 
	 */
	IPLMDictionaryPublicClassItf getPrimaryType();
	
	/**
	 * Accessor of secondary type 
	 * (null if no secondary type defined)
	 */
	IPLMDictionaryPublicInterfaceItf getSecondaryType();

	/**
	 * Accessor of input attributes 
	 * @return Hashtable recording value of attributes with new values to be set during object instantiation
	 */
	Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAttributes();

	/**
	 * Accessor of parameters to set on the object
	 * Parameters are read sequentially and illegal parameters, or redundant are ignored BUT has no impact on instantiation and/or business Process flow
	 * SO pay attention
	 * <br> - PARAM_SESSION (java.lang.Object): (IAuthoringSession)
	 * <br> - PARAM_MODELER (java.lang.Object): caller person name, that's why pass either BusinessOject or connection or PLM_BusConnection_ISH name
	 * <br> - PARAM_CONFIG (java.lang.Object): PLMConfiguration can be null. If this option is not set the default PLM configuration of the session owner is used.  
	 * <br> - PARAM_KEEP_PREVIOUS_CONNECTION (java.lang.Boolean) : if true, means that the connection instantiating the object has already been bound. 
	 * If set to true, the BL doesn't validate parent connection. 
	 * <br> - PARAM_PARENT_ORGANIZATION (java.lang.Object) : related parent organization use it to manage security context for update and potential object access requirement (String name or matrix.db.TicketWrapper or STEP Oxid or BusObjectEntry)
	 * <br> - PARAM_PARENT_PROJECT  (java.lang.Object) : related parent project use it to manage security context for update (String name or matrix.db.TicketWrapper or STEP Oxid or BusObjectEntry)
	 * <br> - PARAM_MULTIPLEFATHERS (java.lang.Boolean)  : if true, qualifies that object created for son respectively object.
	 * @return List of {@link IMdParameters}
	 */
	public List<IMdParameters> getMdParameters();

	/**
	 * Accessor of extensions to instantiate on the object
	 */
	List<IPLMDictionaryPublicInterfaceItf> getExtensions();

	/**
	 * Accessor of Proxy 
	 * (null if no proxy is to be considered, as default if proxy definition ==null <=> no special proxy)
	 */
	IMdProxy getProxy();

	/**
	 * Set associated object values and blparameter for 'CoupledRefCollection'
	 * @param attributes
	 * @param blParameters
	 */
	void setAssociatedObjectParametersOnCoupledRefParameters(Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,	IBLParameters blParameters) ;

	/**
	 * Set associated object values and blparameter for 'CoupledRefCollection'
	 * @param proxy
	 * @param blParameters
	 */
	void setAssociatedObjectParametersOnCoupledRefParameters(IMdProxy proxy, IBLParameters blParameters) ;
	
	/**
	 * Accessor of input attributes specific to associated Object of the truc (si objet car vrai objet sinon null)
	 * iecoupledRef
	 */
	Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAssociatedObjectAttributes();
	
	/**
	 * Accessor of input bl parameters specific to associated Object of the truc (si objet)
	 * ie coupledRef
	 */
	IBLParameters getAssociatedObjectBLParameters();
	
	/**
	 * Accessor of proxy specific to associated Object of the truc (si objet)
	 * ie coupledRef
	 */
	IMdProxy getAssociatedObjectProxy();
	
}
