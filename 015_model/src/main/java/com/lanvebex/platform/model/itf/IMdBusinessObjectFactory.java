package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/** 
 * Cette interface permet d'instancier des entites sans invoquer le Bl associe a chaque lifecycle
 */
public interface IMdBusinessObjectFactory
{ 
	/** Creation of several interfaces and objects via proxies. For instantiation, the rules are applied.
	 * <P> See createBusinessObjectsFromType for more details.
	 * @param iContext Current Context
	 * @param primaryType Primary type
	 * @param secondaryType Secondary type
	 * @param extensions List of extensions (can be null)
	 * @param composers List of composers (can be null)
	 * @param attributes List of attributes
	 * @param options HashMap of options. We can specify PLMConfiguration if needed etc.
	 * @return List of NavBusEntity or NavBusCoupledRef depending on input.
	 * @see #createBusinessObjectsFromType
	 */
	List<INavBusObject> createBusinessObjectsFromTypeWithoutInitializationBLInvokation(Context iContext, IPLMDictionaryPublicClassItf primaryType, IPLMDictionaryPublicInterfaceItf secondaryType, 
			List<IPLMDictionaryPublicInterfaceItf> extensions, List<INavBusObject> composers, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributes, 
			Map<String, Object> options) throws CommonWebException ;
	/** Creation of several interfaces and objects via proxies. For instantiation, the rules are applied.
	 * <P> See createBusinessObjectsFromType for more details.
	 * @param iContext Current Context
	 * @param primaryType Primary type
	 * @param secondaryType Secondary type
	 * @param extensions List of extensions (can be null)
	 * @param composers List of composers (can be null)
	 * @param attributes List of attributes
	 * @param options HashMap of options. We can specify PLMConfiguration if needed etc.
	 * @return List of NavBusEntity or NavBusCoupledRef depending on input.
	 * @see #createBusinessObjectsFromType
	 */
	List<INavBusObject> newBusinessObjectsFromTypeWithoutInitializationBLInvokation(Context iContext, IPLMDictionaryPublicClassItf primaryType, IPLMDictionaryPublicInterfaceItf secondaryType, 
			List<IPLMDictionaryPublicInterfaceItf> extensions, List<INavBusObject> composers, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes, 
			Map<String, Object> options) throws CommonWebException ;
	
	/**
	 * Proxy-driven counterpart of the FromType methods. It takes no types, extensions, composers,
	 * attributes or IBLParameters, so apart from options the input comes from each IMdProxy. The
	 * create/new pairs above differ only in attribute value type: create takes IKweValue, new
	 * takes Object. This method has a single form.
	 */
	List<INavBusObject> createBusinessObjectsFromProxies(Context iContext, List<IMdProxy> proxies, Map<String, Object> options) throws CommonWebException ;

	/** Creation of several interfaces and objects. For instantiation, the rules are applied.
	 * @param iContext Current Context
	 * @param iBLParameters Parameters BL, see iBLParameters for more details
	 * @param primaryType Primary type
	 * @param secondaryType Secondary type
	 * @param extensions List of extensions (can be null)
	 * @param composers List of composers (can be null)
	 * @param attributes List of attributes
	 * @param options HashMap of options. We can specify PLMConfiguration if needed etc.
	 * @return List of NavBusEntity or NavBusCoupledRef depending on input.
	 */
	List<INavBusObject> createBusinessObjectsFromType(Context iContext, IBLParameters iBLParameters, IPLMDictionaryPublicClassItf primaryType, IPLMDictionaryPublicInterfaceItf secondaryType, 
			List<IPLMDictionaryPublicInterfaceItf> extensions, List<INavBusObject> composers, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributes, 
			Map<String, Object> options) throws CommonWebException ;
	
	/** Creation of several interfaces and objects. For instantiation, the rules are applied.
	 * @param iContext Current Context
	 * @param iBLParameters Parameters BL, see iBLParameters for more details
	 * @param primaryType Primary type
	 * @param secondaryType Secondary type
	 * @param extensions List of extensions (can be null)
	 * @param composers List of composers (can be null)
	 * @param attributes List of attributes
	 * @param options HashMap of options. We can specify PLMConfiguration if needed etc.
	 * @return List of NavBusEntity or NavBusCoupledRef depending on input.
	 */
	List<INavBusObject> newBusinessObjectsFromType(Context iContext, IBLParameters iBLParameters, IPLMDictionaryPublicClassItf primaryType, IPLMDictionaryPublicInterfaceItf secondaryType, 
			List<IPLMDictionaryPublicInterfaceItf> extensions, List<INavBusObject> composers, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes, 
			Map<String, Object> options) throws CommonWebException ;
	
	/** 
	 * Method allowing to define explicitly all input parameters specific to each inputObject.
	 * 
	 * @param iContext
	 * 			Current Context
	 * @param inputParameters
	 * 			List of {@link IMdBusinessObjectInputParameters}
	 * 			All input parameters
	 * @return List of {@link INavBusObject}
	 * @throws CommonWebException
	 */
	List<INavBusObject> newBusinessObjects(Context iContext, List<IMdBusinessObjectInputParameters> inputParameters) throws CommonWebException ;

}
