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

/**
 * Builds the inputs for IMdBusinessObjectFactory.newBusinessObjects. The create*Parameters methods
 * make the MD, XCAD and MIB parameter objects that go into mdParameters lists. The retrieve*
 * methods pick the matching typed entry back out of such a list.
 */
public interface IMdBusinessObjectInputParametersFactory {

	/**
	 * Define an instance of objects holding MD parameters needed for instantiating objects
	 * 
	 * @return Instance of IMdParameters
	 * @throws CommonWebException
	 */
	IMdParameters createPrdParameters() throws CommonWebException;
	
	/**
	 * Define an instance of objects holding XCAD parameters needed for instantiating objects
	 * 
	 * @return Instance of IXCADParameters
	 * @throws CommonWebException
	 */
	IXCADParameters createXCADParameters() throws CommonWebException;
	
	/**
	 * Define an instance of objects holding MiB session parameters needed for instantiating objects
	 * 
	 * @return Instance of {@link IMIBParameters}.
	 * @throws CommonWebException
	 */
	IMIBParameters createMIBParameters() throws CommonWebException;
	
	/**
	 * Create instance of objects recording all input parameters for the instantiation of an Entity or coupledRef
	 * ie Encapsulation of :
	 * 	<br> - Business attributes
	 *  <br> - PrimaryType (if the object is a new instance of one dictionary object)
	 *  <br> - Secondary Type 
	 *  <br> - Business Interfaces to instantiate on it
	 *  <br> - Parameters
	 * @param primaryType
	 * @param secondaryType
	 * @param extensions
	 * @param composer
	 * @param attrValues
	 * @param mdParameters
	 * @return IMdBusinessObjectInputParameters
	 * @throws CommonWebException
	 */
	IMdBusinessObjectInputParameters createBusinessObjectsInputParametersFromType(IPLMDictionaryPublicClassItf primaryType,
			IPLMDictionaryPublicInterfaceItf secondaryType,	List<IPLMDictionaryPublicInterfaceItf> extensions, INavBusObject composer,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrValues, List<IMdParameters> mdParameters) throws CommonWebException;

	/**
	 * Create instance of objects recording all input parameters for the instantiation of an Entity or coupledRef
	 * ie Encapsulation of :
	 * 	<br> - Business attributes
	 *  <br> - PrimaryType (if the object is a new instance of one dictionary object)
	 *  <br> - Secondary Type 
	 *  <br> - Business Interfaces to instantiate on it
	 *  <br> - Parameters
	 * @param primaryType
	 * @param secondaryType
	 * @param extensions
	 * @param composer
	 * @param attributes
	 * @param mdParameters
	 * @return IMdBusinessObjectInputParameters
	 * @throws CommonWebException
	 */
	@Deprecated
	IMdBusinessObjectInputParameters createBusinessObjectsInputParameters(IPLMDictionaryPublicClassItf primaryType,
			IPLMDictionaryPublicInterfaceItf secondaryType,	List<IPLMDictionaryPublicInterfaceItf> extensions, INavBusObject composer,
			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes, List<IMdParameters> mdParameters) throws CommonWebException;
	
	/**
	 * Create instance of objects recording all input parameters for the instantiation of an Entity or coupledRef
	 * ie Encapsulation of :
	 * 	<br> - Proxy
	 *  <br> - Parameters
	 */
	IMdBusinessObjectInputParameters createBusinessObjectsInputParametersFromProxy(IMdProxy proxy, List<IMdParameters> mdParameters) throws CommonWebException;
 
	/**
	 * Bulk form of createBusinessObjectsInputParametersFromType: each argument of the single form
	 * becomes a list. Extensions and mdParameters become lists of lists, since each object already
	 * takes a list there. Attribute values are Object, as in the FromType form, not IKweValue as
	 * in the deprecated one.
	 */
	List<IMdBusinessObjectInputParameters> bulk_createBusinessObjectsInputParameters(List<IPLMDictionaryPublicClassItf> primaryTypes,
			List<IPLMDictionaryPublicInterfaceItf> secondaryTypes,	List<List<IPLMDictionaryPublicInterfaceItf>> extensions, 
			List<INavBusObject> composers, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes, List<List<IMdParameters>> mdParameters) throws CommonWebException;
	
	/**
	 * @param proxies
	 * @param mdParameters
	 * @return
	 * @throws CommonWebException
	 */
	List<IMdBusinessObjectInputParameters> bulk_createBusinessObjectsInputParameters(List<IMdProxy> proxies, List<List<IMdParameters>> mdParameters) throws CommonWebException;

	/**
	 * Factory form of the setter on IMdBusinessObjectInputParameters. It returns an
	 * IMdBusinessObjectInputParameters, so use the returned object rather than assuming
	 * inputParameters was changed in place.
	 */
	IMdBusinessObjectInputParameters setAssociatedObjectParametersOnCoupledRefParameters(IMdBusinessObjectInputParameters inputParameters,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,	IBLParameters blParameters) throws CommonWebException ;
	
	/**
	 * Proxy variant of the method above; use its returned object in the same way.
	 */
	IMdBusinessObjectInputParameters setAssociatedObjectParametersOnCoupledRefParameters(IMdBusinessObjectInputParameters inputParameters,
			IMdProxy proxy, IBLParameters blParameters) throws CommonWebException ;

	
	/**
	 * Retrieve MIB parameter from list of IMdParameters
	 * @param parameters
	 * 			List of {@link IMdParameters}
	 * 			All parameters
	 * @return {@link IMIBParameters}
	 */
	IMIBParameters retrieveMIBParameter(List<IMdParameters> parameters);
	
	/**
	 * Retrieve XCAD parameter from list of IMdParameters
	 * @param parameters
	 * 			List of {@link IMdParameters}
	 * 			All parameters
	 * @return {@link IXCADParameters}
	 */
	IXCADParameters retrieveXCADParameter(List<IMdParameters> parameters);
	
	/**
	 * Retrieve BL parameter from list of IMdParameters
	 * @param parameters
	 * 			List of {@link IMdParameters}
	 * 			All parameters
	 * @return {@link IBLParameters}
	 */
	IBLParameters retrieveBLParameter(List<IMdParameters> parameters);
}
