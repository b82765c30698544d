/*
 * Creates 3D parts, each a product reference of a VPMReference kind paired with a 3DShape
 * representation and linked to it by a VPMRepInstance connection. The single-part methods wrap
 * their input in one-element lists and call the bulk methods. The type-based and proxy-based bulk
 * methods build one IMdBusinessObjectInputParameters per part, with the shape settings stored on
 * it as associated data, and pass the list to bulk_create3DPart. That method turns type-based
 * entries into proxy entries and derives the shape inputs, then creates all references, then all
 * representations, then one instance per pair. The caller's entry objects are changed along the
 * way: shape inputs and internal parameters are attached and are removed only after a successful
 * run. Parameter objects such as PrdInternalParameters are shared between a part's list and its
 * shape's list, so a change to one shows in both.
 */
package com.lanvebex.platform.model.product.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParameters;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.implement.XCADParameters;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMIBParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.PrdInternalParameters;
import com.lanvebex.platform.model.product.itf.IPrd3DPartFactory;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Holds no state besides its logger. Every public entry point ends in bulk_create3DPart, which
 * sends each entry either straight to proxy-based creation or first through type-to-proxy
 * conversion.
 */
public class Prd3DPartFactory implements IPrd3DPartFactory {
	/**
	 * Logger for the product logger category. The entry, exit, debug and error calls below all use
	 * it, and the parameter dumps run only when debug is enabled.
	 */
	private I3DxLogger _log = new I3DxLogger("I3DX_PRODUCT_LOGGER", 
			this.getClass());

	/* (non-Javadoc)                                                                                                                                       
	 * @see com.lanvebex.platform.model.product.itf.IPrd3DPartFactory#create3DPartFromType(                                                                                  
	 * matrix.db.Context, com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf, java.util.List, java.util.Hashtable, java.util.Hashtable, com.lanvebex.platform.model.itf.kwe.IBLParameters, com.lanvebex.platform.model.itf.kwe.IBLParameters, java.util.Hashtable)                                                                                                                                                                                                            
	 */
	public INavBusObject create3DPartFromType(
			Context context,  
			IPLMDictionaryPublicClassItf type, 
			List<IPLMDictionaryPublicInterfaceItf> interfaces, 
			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes, 
			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> associatedAttributes, 
			IBLParameters blParameters,
			IBLParameters associatedBlParameters, 
			Hashtable<String, Object> extraParams)
					throws CommonWebException {


		_log.entry();
		// Single-element lists let the one-part call reuse the bulk path. That path requires both
		// lists to have the same length, so each list gets exactly one entry.
		List<Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue>> attributesList = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue>>(); 
		List<Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue>> associatedAttributesList = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue>>(); 

		if (attributes != null) {
			attributesList.add(attributes); 
		} else {
			// A null table is replaced by an empty one rather than left out. Otherwise the two
			// lists would be 1 and 0 long and the bulk size check would reject the call.
			attributesList.add(new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>());
		}
		if (associatedAttributes != null) {
			associatedAttributesList.add(associatedAttributes); 
		} else {
			associatedAttributesList.add(new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>());
		}

		// get(0) cannot miss here: bulk_create3DPart throws unless it returns as many parts as it
		// received entries, and here it received one.
		return this.bulk_create3DPartFromType(
				context,
				type, 
				interfaces,
				attributesList, 
				associatedAttributesList, 
				blParameters,
				associatedBlParameters, 
				extraParams).get(0); 
	}

	/* (non-Javadoc)                                                                                                                                       
	 * @see com.lanvebex.platform.model.product.itf.IPrd3DPartFactory#create3DPartFromProxy(                                                                                  
	 * matrix.db.Context, com.lanvebex.platform.model.itf.IMdProxy, com.lanvebex.platform.model.itf.IMdProxy, com.lanvebex.platform.model.itf.kwe.IBLParameters, com.lanvebex.platform.model.itf.kwe.IBLParameters, java.util.Hashtable)                                                                                                                                                                                                            
	 */
	public INavBusObject create3DPartFromProxy(
			Context context,     
			IMdProxy proxy,
			IMdProxy associatedProxy,
			IBLParameters blParameters,
			IBLParameters associatedBlParameters, 
			Hashtable<String, Object> extraParams)
					throws CommonWebException {
		_log.entry();
		// Both the part proxy and the shape proxy are required. If either is missing the call is
		// rejected before any list is built, with the badInput code.
		if (proxy != null && associatedProxy != null){ 
			List<IMdProxy> proxies = new ArrayList<IMdProxy>(); 
			proxies.add(proxy); 

			List<IMdProxy> associatedProxies = new ArrayList<IMdProxy>(); 
			associatedProxies.add(associatedProxy); 
			return this.bulk_create3DPartFromProxy(
					context,     
					proxies,
					associatedProxies,
					blParameters,
					associatedBlParameters, 
					extraParams).get(0); 
		} else { 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Impossible to create reference from null proxies."); 
		}
	}

	/* (non-Javadoc)                                                                                                                                       
	 * @see com.lanvebex.platform.model.product.itf.IPrd3DPartFactory#bulk_create3DPartFromType(                                                                                  
	 * matrix.db.Context, com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf, 
	 * java.util.List, java.util.List, java.util.List, com.lanvebex.platform.model.itf.kwe.IBLParameters, com.lanvebex.platform.model.itf.kwe.IBLParameters, java.util.Hashtable)                                                                                                                                                                                                         
	 */
	public List<INavBusObject> bulk_create3DPartFromType(Context context,
			IPLMDictionaryPublicClassItf type,
			List<IPLMDictionaryPublicInterfaceItf> interfaces,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesList,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> associatedAttributesList,
			IBLParameters blParameters,
			IBLParameters associatedBlParameters, 
			Hashtable<String, Object> extraParams)
					throws CommonWebException {

		_log.entry();

		if(context == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input Context cannot be null."); 
		}

		// A null type falls back to the VPMReference dictionary class, so callers may leave it
		// out. A type that is given is checked later against VPMReference inheritance, while the
		// entry's parameters are being set.
		if(null == type){
			try {
				type =  new IPLMDictionaryPublicFactory().getDictionary().getClass(context, "VPMReference");
			} catch (MatrixException e) {
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Failed to retrieve the Reference Type.", e);
			} 
		}	

		// Part i is paired with shape i by position, so the two attribute lists must have the same
		// length. For example, 3 part tables and 2 shape tables are rejected here.
		if ( attributesList.size() != associatedAttributesList.size()){ 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Not enough Reference for the number of RepRef or vice-versa.");
		}
		
		// Converts the attribute tables to Object-valued maps. The loop below reads them with the
		// same index i as the parameter lists, so their order must match the input order.
		List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributeMaps= UtilsForPrdFactories.buildAttributesListWithObject(attributesList); 
		List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> associatedAttributeMaps= UtilsForPrdFactories.buildAttributesListWithObject(associatedAttributesList);


		int size = attributeMaps.size(); 
		// Builds one parameter list per part, sized from the attribute count. extraParams and the
		// part's BL parameters feed each list; the shape lists are built from
		// associatedBlParameters alone.
		List<List<IMdParameters>> mdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(extraParams, size, blParameters); 
		List<List<IMdParameters>> associatedMdParamsList = null; 
		// Shape BL parameters are optional. Without them associatedMdParamsList stays null, every
		// shape gets a null BL parameter here, and a fresh BLParameters is created for it later
		// when its shape input is built.
		if (null != associatedBlParameters){ 
			associatedMdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(new HashMap<String, Object>(), size, associatedBlParameters);
		}

		List<IMdBusinessObjectInputParameters> inputParams = new ArrayList<IMdBusinessObjectInputParameters>(); 
		// With an empty attribute list, size is 0 and inputParams stays empty. bulk_create3DPart
		// then rejects the empty list, and that error reaches the caller rewrapped with the
		// busCreationFailedFromType code.
		for (int i=0; i< size; i++) {
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributeMap = null;
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> associatedAttributeMap = null;	
			List<IMdParameters>mdParams = null;
			IBLParameters associatedBlParameter = null;
			
			// An empty or null list leaves the slot null instead of calling get(i) on it.
			if (null != attributeMaps && !attributeMaps.isEmpty()){ 
				attributeMap = attributeMaps.get(i); 
			} 
			
			if (null != mdParamsList && !mdParamsList.isEmpty()){
				mdParams = mdParamsList.get(i); 
			} 
			// Each entry gets the shared type and the same interfaces list object, plus its own
			// attribute map and parameter list.
			IMdBusinessObjectInputParameters inputParameters =  
					new MdBusinessObjectInputParameters(
						type, 
						null, 
						interfaces,
						null, 
						attributeMap, 
						mdParams);
			
			if (null != associatedAttributeMaps && !associatedAttributeMaps.isEmpty()){
				associatedAttributeMap = associatedAttributeMaps.get(i);  
			} 
			if (null != associatedMdParamsList && !associatedMdParamsList.isEmpty()){
				// Only the first entry of each shape parameter list is used, cast to
				// IBLParameters. The shape settings are stored on the part's entry, not added to
				// the list as a separate entry.
				associatedBlParameter = (IBLParameters) associatedMdParamsList.get(i).get(0);
			} 
			inputParameters.setAssociatedObjectParametersOnCoupledRefParameters(associatedAttributeMap, associatedBlParameter); 
			inputParams.add(inputParameters); 
		}
		List<INavBusObject> LProducts = new ArrayList<INavBusObject>();
		try{
			// Any exception from creation, including a CommonWebException, is rewrapped with
			// busCreationFailedFromType, so callers see one code for every failure at this stage.
			LProducts = this.bulk_create3DPart(context, inputParams); 
			
		} catch (Exception e){
			throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "Failed to create the Business objects.", e); 
		}

		return LProducts; 
	}


	/* (non-Javadoc)                                                                                                                                       
	 * @see com.lanvebex.platform.model.product.itf.IPrd3DPartFactory#bulk_create3DPartFromProxy(                                                                                  
	 * matrix.db.Context, java.util.List, java.util.List, 
	 * com.lanvebex.platform.model.itf.kwe.IBLParameters, com.lanvebex.platform.model.itf.kwe.IBLParameters, java.util.Hashtable)                                                                                                                                                                                                        
	 */
	public List<INavBusObject> bulk_create3DPartFromProxy(
			Context context,     
			List<IMdProxy> proxies,
			List<IMdProxy> associatedProxies, 
			IBLParameters blParameters,
			IBLParameters associatedBlParameters, 
			Hashtable<String, Object> extraParams)
					throws CommonWebException { 
		_log.entry();
		List<INavBusObject> LProducts;  

		if(context == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input Context cannot be null."); 
		}

		// Null lists, then empty lists, then lists of different lengths are rejected, in that
		// order. After these checks, part proxy i is paired with shape proxy i.
		if (proxies == null ||  associatedProxies ==null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input proxies cannot be null."); 

		}

		if (proxies.isEmpty() || associatedProxies.isEmpty()){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input proxies cannot be empty."); 

		}

		if (proxies.size() != associatedProxies.size()){ 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Not enough Reference for the number of RepRef or vice-versa.");
		}

		int size = proxies.size(); 
		List<IMdParameters> mdParameters = null; 
		// extraParams go only to the part parameter lists. The shape lists are built from
		// associatedBlParameters alone and are skipped entirely when it is null.
		List<List<IMdParameters>> mdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(extraParams, size, blParameters); 
		List<List<IMdParameters>> associatedMdParamsList = null; 
		if (null != associatedBlParameters){ 
			associatedMdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(null, size, associatedBlParameters);
		}

		List<IMdBusinessObjectInputParameters> inputParams = new ArrayList<IMdBusinessObjectInputParameters>(); 
		for (int i=0; i< size; i++) {
			List<IMdParameters>mdParams = null;
			IBLParameters associatedBlParameter = null;
			if (null != mdParamsList && !mdParamsList.isEmpty()){
				mdParams = mdParamsList.get(i); 
			} 
			// Builds a proxy-based entry from the part proxy and its parameter list. The shape
			// proxy and its BL parameters are attached to it as associated settings on the next
			// lines.
			IMdBusinessObjectInputParameters inputParameters =  
					new MdBusinessObjectInputParameters(
							proxies.get(i), 
							mdParams);

			if (null != associatedMdParamsList && !associatedMdParamsList.isEmpty()){
				associatedBlParameter = (IBLParameters) associatedMdParamsList.get(i).get(0);
			} 
			inputParameters.setAssociatedObjectParametersOnCoupledRefParameters(associatedProxies.get(i), associatedBlParameter); 

			// Must come after the associated setter, because the shape input is derived from the
			// shape proxy and BL parameters just stored. It is attached as the entry's associated
			// input, which is where bulk_create3DPartFromProxies later reads the shape proxy from.
			IMdBusinessObjectInputParameters shapeInputParameters = create3DShapeInputParamsFromProxy(inputParameters); 
			((MdBusinessObjectInputParameters) inputParameters).setAssociatedObjectInputParams(shapeInputParameters); 
			inputParams.add(inputParameters); 

		}
		LProducts = new ArrayList<INavBusObject>(); 
		try{
			LProducts = this.bulk_create3DPart(context, inputParams);
		} catch (Exception e){
			throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "PrdReferenceFactory::bulk_createProductReferenceFromType - Failed to create the Business objects.", e); 
		}

		return LProducts; 
	}

	/**
	 * The common creation step for both bulk paths. It converts the entries, creates the objects,
	 * checks the count, and then removes the temporary settings it attached to the caller's
	 * entries.
	 */
	public List<INavBusObject> bulk_create3DPart(Context context, List<IMdBusinessObjectInputParameters> inputParams) throws CommonWebException {
		_log.entry(); 
		List<INavBusObject> products= new ArrayList<INavBusObject>(); 
		if(context == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null."); 
		}
		if (null == inputParams || inputParams.isEmpty()){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "iMdBusinessObjectsInputParameters list can't be null/empty."); 
		}
		
		// The count is taken before conversion because conversion returns a different list. The
		// result must match this count, so 4 entries must yield 4 parts.
		int startingsize = inputParams.size(); 
		List<IMdBusinessObjectInputParameters> params = this.convertMdBOInputParamsFromTypeToProxy(context,inputParams); 
		products = this.bulk_create3DPartFromProxies(context,params); 
		
		if (products.size() != startingsize) { 
			throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "The returned 3DPart list should have the same size as the provided IMdBusinessObjectsInputParameters list."); 
		}
		// This cleanup runs only after a successful, size-checked creation. If anything above
		// throws, the caller's entries keep the internal parameters and shape inputs attached
		// during conversion.
		UtilsForPrdFactories.removeProductInternalParametersAfterBOsCreation(inputParams );
		removeThreeDShapeInputParametersAftersCreation(inputParams); 

		return products; 
	}

	/**
	 * Convert MdBusinessObjectInputParameters from type to proxy
	 * 
	 * @param context
	 * @param i3dPartInputParameters
	 * @return
	 * @throws CommonWebException
	 */
	private List<IMdBusinessObjectInputParameters> convertMdBOInputParamsFromTypeToProxy(
			Context context,
			List<IMdBusinessObjectInputParameters> i3dPartInputParameters) 
					throws CommonWebException {

		_log.entry();
		if(context == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input Context cannot be null."); 
		}     
		if(null == i3dPartInputParameters || i3dPartInputParameters.isEmpty()){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "i3dPartInputParameters list can't be null/empty.");
		}

		// Works on a shallow copy, so the iterator's remove does not change the caller's list. The
		// entry objects themselves are shared with the caller and are changed in place below.
		List<IMdBusinessObjectInputParameters> copyOf3DPartInputParams = new ArrayList<IMdBusinessObjectInputParameters>(i3dPartInputParameters); 
		// 1 - extract the inputparams with proxies
		Iterator<IMdBusinessObjectInputParameters> itr=copyOf3DPartInputParams.iterator(); 
		List<IMdBusinessObjectInputParameters> params = new ArrayList<IMdBusinessObjectInputParameters>();
		while(itr.hasNext()){
			IMdBusinessObjectInputParameters i3dPartInputParameter = itr.next();
			if (null == i3dPartInputParameter){ 
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
						"IMdBusinessObjectInputParameters list cannot have null elements."); 
			}
			IMdProxy proxy = i3dPartInputParameter.getProxy(); 
			IPLMDictionaryPublicClassItf type = i3dPartInputParameter.getPrimaryType(); 
			IMdProxy associatedProxy = i3dPartInputParameter.getAssociatedObjectProxy(); 
			// Handles three cases. An entry with a part proxy, a shape proxy and no type is ready
			// and moves to params. An entry with any proxy, or with no type, that does not fit
			// that case is rejected. An entry with a type and neither proxy stays in the copy to
			// be converted.
			if (null != proxy && null != associatedProxy && null == type){
				params.add(i3dPartInputParameter); 
				itr.remove();
			} else if ((null != proxy || null != associatedProxy) || (null == type)) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
						"There is an IMdBusinessObjectInputParameters object with both 3dPart primaryType and proxy not NULL."); 
			} else {
				// set here the iMdParameters object (XCAD, internal Prd and BL) if any
				// create 3DShape input params out of 3dPart one's
				setMdParametersFor3DPartAndCreate3DShapeInputParams(context, i3dPartInputParameter);
			}
		}

		MdBusinessObjectInputParametersFactory mdBoFactory = new MdBusinessObjectInputParametersFactory(); 

		// Only entries left in the copy go through conversion, and all of them are type-based.
		// params already holds the ready proxy entries, so those come first in the returned list,
		// followed by the converted ones.
		if (!copyOf3DPartInputParams.isEmpty()){ 
			List<IMdBusinessObjectInputParameters> paramWithProxies = new ArrayList<IMdBusinessObjectInputParameters>(); 
			// Parts are converted before their shapes. setCoupledRefsOnRepBLParameters needs each
			// part's proxy to set on its shape's BL parameters, and that must happen before the
			// shape itself is converted further down.
			paramWithProxies = mdBoFactory.convertMdBOInputParamsFromTypeToProxy(context, copyOf3DPartInputParams); //convert them to proxy inputs
			List<IMdBusinessObjectInputParameters> paramWithProxiesAndAttributes = null; 

			if (!paramWithProxies.isEmpty()){
				setCoupledRefsOnRepBLParameters(paramWithProxies); 
				paramWithProxiesAndAttributes = UtilsForPrdFactories.setAttributesOnProxies(paramWithProxies); 
			} 

			// Reads the shape input attached to each converted part, in part order. If
			// paramWithProxiesAndAttributes is still null, this yields an empty list and no shape
			// conversion happens.
			List<IMdBusinessObjectInputParameters> shapeInputParameters =  retrieve3DShapeInputParamsFrom3DPart(context,  paramWithProxiesAndAttributes); 
			List<IMdBusinessObjectInputParameters> shapeProxyParams =  new ArrayList<IMdBusinessObjectInputParameters>() ; 
			if (!shapeInputParameters.isEmpty()){ 
				shapeProxyParams = mdBoFactory.convertMdBOInputParamsFromTypeToProxy(context, shapeInputParameters); // convert them to proxy inputs
			} 
			List<IMdBusinessObjectInputParameters> shapeProxyParamsWithAttributes = null; 
			if (!shapeProxyParams.isEmpty()){
				shapeProxyParamsWithAttributes = UtilsForPrdFactories.setAttributesOnProxies(shapeProxyParams); 
				// Reattaches the converted shapes by index, replacing the type-based shape input
				// on each converted part with its proxy form.
				setConvertedRepInputParamsOn3DPartParams(paramWithProxiesAndAttributes, shapeProxyParamsWithAttributes); 
			} 
			if (null != paramWithProxiesAndAttributes){ 
				params.addAll(paramWithProxiesAndAttributes); 
			} 
		}
		return params;
	}

	/**
	 * @param refParams
	 * @param shapeInputParams
	 * @throws CommonWebException 
	 */
	private void setConvertedRepInputParamsOn3DPartParams(List<IMdBusinessObjectInputParameters> refParams, List<IMdBusinessObjectInputParameters> shapeInputParams) throws CommonWebException {
		// Pairs part i with shape i. A length mismatch throws before any part entry is changed.
		if (refParams.size() != shapeInputParams.size()){
			throw new CommonWebException(" 3dPart InputParameters from proxy and 3DShape InputParameters from proxy should have the same size.");
		} else {
			for(int i=0; i<refParams.size(); i++){
				MdBusinessObjectInputParameters param3dPart = (MdBusinessObjectInputParameters) refParams.get(i); 
				param3dPart.setAssociatedObjectInputParams(shapeInputParams.get(i)); 
			}
		}

	}

	/**
	 * retrieve the 3DShape InputParameters from the 3DPart ones
	 * @param context
	 * @param refParams
	 * @return
	 * @throws CommonWebException
	 */
	private List<IMdBusinessObjectInputParameters> retrieve3DShapeInputParamsFrom3DPart(
			Context context,
			List<IMdBusinessObjectInputParameters> refParams)
					throws CommonWebException {
		
		// A null or empty input gives an empty list, never null, so the caller can test isEmpty
		// directly.
		List<IMdBusinessObjectInputParameters> shapeInputParams = new ArrayList<IMdBusinessObjectInputParameters>(); 
		
		if (null!= refParams && !refParams.isEmpty()){

			for(IMdBusinessObjectInputParameters refParam : refParams){
				IMdProxy ref3DPartProxy = refParam.getProxy();  
				IMdBusinessObjectInputParameters param3DShape = ((MdBusinessObjectInputParameters) refParam).getAssociatedObjectInputParams();
				// The output follows the order of refParams.
				// setConvertedRepInputParamsOn3DPartParams relies on this when it reattaches the
				// shapes by index.
				shapeInputParams.add(((MdBusinessObjectInputParameters) refParam).getAssociatedObjectInputParams()); 
			}
		}
		return shapeInputParams; 
	} 


	/**
	 * retrieve the BLParameter of the 3dPart and set the related coupled ref to initialize
	 * on the repRef
	 * @param i3dPartInputParameters
	 */
	private void setCoupledRefsOnRepBLParameters(
			List<IMdBusinessObjectInputParameters> i3dPartInputParameters) 
					throws CommonWebException {


		MdBusinessObjectInputParametersFactory factory = new MdBusinessObjectInputParametersFactory(); 
		// For each part, finds the BL parameters in its shape input's parameter list and sets the
		// part's knowledge proxy as the coupled reference to initialize the shape with. It reads
		// the part proxy, so it only works on converted entries.
		for (int i =0; i< i3dPartInputParameters.size(); i++){
			IMdProxy product = i3dPartInputParameters.get(i).getProxy(); 
			IBLParameters shapeBlParams = factory.retrieveBLParameter(((MdBusinessObjectInputParameters) i3dPartInputParameters.get(i)).getAssociatedObjectInputParams().getMdParameters());
			shapeBlParams.setCoupledRefForInit(MdProxyServices.getKnowledgeProxy(product)); 

		}

	}
	/**
	 * Create the input parameters for the 3DShape using the input params for a 3dPart
	 * @param parameters  : the input parameters for a productreference and a product  : 
	 */
	private IMdBusinessObjectInputParameters create3DShapeInputParamsFromProxy(IMdBusinessObjectInputParameters parameters) {

		// The shape input is built from the part's associated proxy. With associated BL
		// parameters, a copy of the list returned by getMdParameters is used: its BL entry is
		// removed and the shape's added, so the shape keeps the other entries but not the part's
		// BL. Without associated BL parameters the shape gets no parameter list at all.
		IMdProxy proxy = parameters.getAssociatedObjectProxy();
		IBLParameters blParamsPart = parameters.getAssociatedObjectBLParameters(); 

		MdBusinessObjectInputParametersFactory factory = new MdBusinessObjectInputParametersFactory(); 


		List<IMdParameters> paramsList = null; 
		// Example: a part list [XCAD, internal, partBL] with shape BL present gives the shape list
		// [XCAD, internal, shapeBL]. The part's own list is not changed, because the edits are
		// made on a copy.
		if (null != blParamsPart){ 
			if (null != parameters.getMdParameters() && !parameters.getMdParameters().isEmpty()){
				paramsList = new ArrayList<IMdParameters>(parameters.getMdParameters());
				IBLParameters BLPart = factory.retrieveBLParameter(paramsList);

				if ( null != BLPart){
					paramsList.remove(BLPart); 
				} 
			} else { 
				paramsList = new ArrayList<IMdParameters>(); 
			} 
			paramsList.add(blParamsPart); 
		} 
		
		return new  MdBusinessObjectInputParameters(proxy, paramsList); 

	}


	/**
	 * @param context
	 * @param i3dPartInputParameter
	 * @throws CommonWebException 
	 */
	private void setMdParametersFor3DPartAndCreate3DShapeInputParams(Context context,
			IMdBusinessObjectInputParameters i3dPartInputParameter) throws CommonWebException {
		// Check if entry type (if any) is kind of VPMReference
		IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory(); 
		// The dictionary is used twice below: to add the XCAD reference extension and to look up
		// the 3DShape class.
		IPLMDictionaryPublicItf dico = factory.getDictionary(); 

		boolean isValidType = false;
		IPLMDictionaryPublicClassItf typeToCheck = i3dPartInputParameter.getPrimaryType();
		// A null type skips the check. Otherwise the whole batch stops with an exception if the
		// type is not derived from VPMReference or its inheritance cannot be read, each case with
		// its own error code.
		if (typeToCheck != null) {
			String myTypeName = typeToCheck.getName();
			try {
				isValidType = typeToCheck.isKindOf(context,"VPMReference");
			} catch (MatrixException e) {
				_log.error("isKindOf failed");

				throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,"Input type["+myTypeName+"] inheritance could not be determined.", e);
			}
			if (!isValidType) {
				//Invalid input type
				_log.error("Invalid input type[{}]",myTypeName);
				throw new CommonWebException(CommonWebException.typeNotAKindOf_ErrorCode,"Trying to create a Product Reference with an invalid type ["+myTypeName+"] !");
			}
		}
		//Extract internal MdParameters
		XCADParameters xcadParameters = null;
		IMIBParameters mibParameters = null;
		PrdInternalParameters internalParameters = null;
		// Must run before getMdParameters: the list read on the next line is iterated and then
		// appended to.
		MdBusinessObjectInputParametersFactory.initializeMdParametersList(i3dPartInputParameter);
		List<IMdParameters> xcadStructParams = i3dPartInputParameter.getMdParameters();
		Iterator<IMdParameters> it = xcadStructParams.iterator();
		// Scans the part's parameters for XCAD, internal and MIB entries. If several of one kind
		// are present, the last one found wins.
		while (it.hasNext()) 
		{
			IMdParameters object = it.next();
			if (object instanceof IXCADParameters) {
				xcadParameters = (XCADParameters)object;
			}
			if (object instanceof PrdInternalParameters) {
				internalParameters = (PrdInternalParameters)object;
			}
			if (object instanceof IMIBParameters) {
				mibParameters = (IMIBParameters)object;
			}

		}

		// Missing internal parameters are created with type ThreeDPart and appended to the part's
		// list. An internal parameter that was already given is reused as it is.
		if(null == internalParameters){
			internalParameters = new PrdInternalParameters(); 
			internalParameters.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.ThreeDPart);  
			xcadStructParams.add(internalParameters); 
		}
		if (_log.isDebugEnabled()){
			UtilsForPrdFactories.dumpParams(xcadStructParams, "INPUT FOR CREATE PRODUCT REF FROM TYPE");
		}


		// create xCADExtension 
		boolean isXCADUseCase =  (null != xcadParameters);
		List<IPLMDictionaryPublicInterfaceItf> interfaceList  = i3dPartInputParameter.getExtensions();

		if (isXCADUseCase) {
			interfaceList=  UtilsForPrdFactories.addXCADRefExtension(context, i3dPartInputParameter.getExtensions(), dico); 
		}
		// The extensions are written back only when the list is non-empty. A null or empty list
		// leaves the entry's extensions unchanged.
		if (null != interfaceList && !interfaceList.isEmpty()){
			((MdBusinessObjectInputParameters) i3dPartInputParameter).setExtensions(interfaceList); 
			
		} 
		// create the 3DShape Input Params from the 3dPart's ones
		IPLMDictionaryPublicClassItf shapeType = null; 
		try{ 
			   shapeType = dico.getClass(context, "3DShape");  				
		} catch (MatrixException e) {
			   throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Failed to retrieve the 3DShape Type from dico.", e);
		}
		
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> associatedAttributesShape = i3dPartInputParameter.getAssociatedObjectAttributes();
		IBLParameters shapeblParameters = i3dPartInputParameter.getAssociatedObjectBLParameters();
        
        // A shape may be given attributes or a proxy, not both. Attributes describe a shape to
        // create from the 3DShape type, while a proxy names an existing one.
        if ((null != associatedAttributesShape && !associatedAttributesShape.isEmpty()) && null != i3dPartInputParameter.getAssociatedObjectProxy()){
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Cannot set 3DShape both attributes and Proxy on 3DPart input Parameters. "); 
        }
		List<IMdParameters> shapeParameters = new ArrayList<IMdParameters>(); 
		// Without shape BL parameters, a new BLParameters for this context is used. This way every
		// shape list holds a BL entry for setCoupledRefsOnRepBLParameters to find.
		if (null == shapeblParameters){ 
			shapeblParameters = new BLParameters(context); 
		} 
		shapeParameters.add(shapeblParameters); 
		// The internal, XCAD and MIB objects are the same instances as in the part's list. Any
		// later change to them, like the type change below, shows in both lists.
		shapeParameters.add(internalParameters); 
		if (null != xcadParameters)  { 
			shapeParameters.add(xcadParameters); 
		}

		if (null != mibParameters){ 
			shapeParameters.add(mibParameters); 
		} 
		List<IPLMDictionaryPublicInterfaceItf> interfaces = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
		if (isXCADUseCase){ 
			// Overrides the type set above, and also the type on an internal parameter the caller
			// supplied. Because the object is shared, the part and the shape both see
			// XCADthreeDPart.
			internalParameters.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.XCADthreeDPart);  
			interfaces.add(UtilsForPrdFactories.getXCADRepExtension(context)); 
		}
        // build the inputParam for shape
		MdBusinessObjectInputParameters paramsShape = new MdBusinessObjectInputParameters(shapeType, null, interfaces, null, associatedAttributesShape, shapeParameters); 
		((MdBusinessObjectInputParameters) i3dPartInputParameter).setAssociatedObjectInputParams(paramsShape); 

		// set the 3dPart ones
		((MdBusinessObjectInputParameters) i3dPartInputParameter).setMdParameters(xcadStructParams); 
		 

	}

	/**
	 * Detaches every shape input, so the caller's entries no longer hold the shapes built for
	 * creation. A null list is ignored.
	 */
	private void removeThreeDShapeInputParametersAftersCreation(List<IMdBusinessObjectInputParameters> inputParams){
		if (null!= inputParams){ 
			for (IMdBusinessObjectInputParameters param : inputParams){ 
				if (null != ((MdBusinessObjectInputParameters) param).getAssociatedObjectInputParams()){ 
					((MdBusinessObjectInputParameters) param).setAssociatedObjectInputParams(null); 
				} 
			}
		} 

	}

	/**
	 * @param context
	 * @param i3dPartInputParameters
	 * @throws CommonWebException 
	 */
	private List<INavBusObject> bulk_create3DPartFromProxies(Context context,
			List<IMdBusinessObjectInputParameters> i3dPartInputParameters) throws CommonWebException { 

		_log.entry();
		if(context == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input Context cannot be null."); 
		}     
		if(null == i3dPartInputParameters || i3dPartInputParameters.isEmpty()){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "inputParamsFromProxy List cannot be null or Empty.");
		}


		// These three lists are filled in step, so index i in each refers to the same part. The
		// reference, representation and instance steps below depend on this.
		List<IMdBusinessObjectInputParameters> inputParamsRef = new ArrayList<IMdBusinessObjectInputParameters>();       
		List<IMdBusinessObjectInputParameters> inputParamsRep = new ArrayList<IMdBusinessObjectInputParameters>();       
		List<List<IMdParameters>>mdParamsLists= new ArrayList<List<IMdParameters>>(); 
		List<INavBusObject> LRepReferences; 
		List<INavBusObject> LReferences; 
		// This flag is not reset between entries. Once one entry has XCAD parameters, every later
		// entry without internal parameters is typed XCADthreeDPart, and the context-reference
		// step below runs for the batch.
		Boolean isXCADUseCase = false; 
		for (IMdBusinessObjectInputParameters mdBoInputParams : i3dPartInputParameters){            
			IMdProxy inputProxy = mdBoInputParams.getProxy();  
			// Each entry must already carry a shape input. Its proxy is checked together with the
			// part proxy, and a missing proxy rejects the batch.
			IMdProxy repProxy = ((MdBusinessObjectInputParameters) mdBoInputParams).getAssociatedObjectInputParams().getProxy(); 
			if(null !=inputProxy &&  null != repProxy){
				_log.debug("The 3DPart IMdProxy :" + inputProxy.toString()); 
				_log.debug("The 3DShape IMdProxy :" + repProxy.toString()); 
				// The shape proxy's primary type must be named exactly 3DShape. Any other
				// representation type rejects the whole batch before anything is created.
				if (!repProxy.getPrimaryType().getName().equals("3DShape")){ 
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, " at least one 3dPart with representation type different then 3DShape."); 

				} 
				List<IMdParameters>mdParams = mdBoInputParams.getMdParameters(); 

				// A null list is replaced so that internal parameters can be added. The new list
				// is stored on the entry only in the branch that adds them.
				if (null == mdParams){
					mdParams = new ArrayList<IMdParameters>();
				} 
				XCADParameters xcadParameters = null; 
				PrdInternalParameters internalParameters = null; 
				Iterator<IMdParameters> it = mdParams.iterator(); 
				while (it.hasNext()) 
				{
					IMdParameters object = it.next();
					if (object instanceof IXCADParameters) {
						xcadParameters = (XCADParameters)object;
					}
					if (object instanceof PrdInternalParameters) {
						internalParameters = (PrdInternalParameters)object;
					}

				}
				if (null != xcadParameters) {
					isXCADUseCase = true; 
				}

				_log.debug("isXCADUseCase ? "+ isXCADUseCase);

				// Only when the part has no internal parameters is one added; the shape gets it in
				// its own list, or shares the part's list when it has none. Entries that
				// already carry internal parameters keep their lists as given.
				if (null == internalParameters){ 
					internalParameters = new PrdInternalParameters(); 
					mdParams.add(internalParameters); 
					internalParameters.set3DPartUseCase(); 
					if (isXCADUseCase){ 
						internalParameters.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.XCADthreeDPart);  
					} else { 
						internalParameters.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.ThreeDPart);  
					}
					((MdBusinessObjectInputParameters) mdBoInputParams).setMdParameters(mdParams);
					MdBusinessObjectInputParameters shapeInput = (MdBusinessObjectInputParameters) ((MdBusinessObjectInputParameters) mdBoInputParams).getAssociatedObjectInputParams();
					// The identity test stops the parameter from being added twice when the shape
					// already holds the part's list object itself.
					if (null != shapeInput.getMdParameters() && shapeInput.getMdParameters() != mdParams) {
						shapeInput.getMdParameters().add(internalParameters);
					} else {
						shapeInput.setMdParameters(mdParams);
					}
				} 
				inputParamsRef.add(mdBoInputParams); 

				inputParamsRep.add(((MdBusinessObjectInputParameters) mdBoInputParams).getAssociatedObjectInputParams()); 
				// The part's list is recorded even when it was not changed, so mdParamsLists stays
				// aligned with the references created below.
				mdParamsLists.add(mdParams);    
				if (_log.isDebugEnabled()){
					UtilsForPrdFactories.dumpParams(mdParams, "DUMP PARAMS : In 3DPart Factory between Ref and Rep creation.");
				}
			} else {
				_log.error("Bad input, at least one mdBusinessObjectInputParameters has null proxy.");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"inputProxy"}, " at least one mdBusinessObjectInputParameters that has null proxy.");

			}
		}       
		LRepReferences = new ArrayList<INavBusObject>();  
		try {
			PrdReferenceFactory refFactory = new PrdReferenceFactory(); 

			// All references are created in one call, before any representation. A failure is
			// rewrapped with creationtFailed, and nothing below runs.
			LReferences = refFactory.createProductReferenceFromProxies(context, inputParamsRef); // BO tobe created      

		} catch (CommonWebException e) {
			throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Failed tho create the aggregating references.", e);
		} 
		_log.debug(" CREATE REFERENCES IN 3DPART USE CASE : SUCCESS" ); 


		// add the reference context to params
		if (null!= isXCADUseCase && isXCADUseCase) { 
			// Is given the created references, so it can only run after reference creation.
			// mdParamsLists holds the part lists in the same order as LReferences.
			mdParamsLists = UtilsForPrdFactories.addContextReferenceInParams(context, LReferences, mdParamsLists, true);
		} 
		if (_log.isDebugEnabled()){
			UtilsForPrdFactories.dumpAllParams(mdParamsLists, "DUMP All PARAMS : In 3DPart Factory between Ref and Rep creation.");
		}      

		LRepReferences = new ArrayList<INavBusObject>();  
		try {
			PrdRepresentationFactory factory = new PrdRepresentationFactory(); 
			// reset the composer on the representation input params
			updateRepInoutParamswithInavBusObjectComposers(inputParamsRep, LReferences); 
			// Representations are created from the shape inputs, in part order. The loop below
			// assumes that LRepReferences[i] belongs to LReferences[i].
			LRepReferences = factory.bulk_createProductRepresentationFromProxy(context,inputParamsRep); // BO tobe created

		} catch (CommonWebException e) {
			throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Failed to create the aggregated representation references.", e);
		} 

		_log.debug(" CREATE REPRESENTATIONS IN 3DPART USE CASE : SUCCESS" );


		/* Create the aggregation */
		List<INavBusConnection> createdInstances = new ArrayList<INavBusConnection>();
		
		String aggregateTypeName = "VPMRepInstance";
		Set<String> setInstancesToMove = null;
		Hashtable<String, Object> instanceHashtable = new Hashtable<String, Object>();

		// These settings are shared by every instance in the loop: VPMRepInstance as the
		// connection type, modeler checks turned off, and the generic relationship attributes.
		instanceHashtable.put("PARAM_INSTANCE_TYPE",aggregateTypeName );
		instanceHashtable.put("PARAM_DEACTIVATE_MODELER_CHECKS", true);
		Hashtable<String, Object> instanceAttributesHashTable = new Hashtable<String, Object>();
		instanceAttributesHashTable.putAll(UtilsForPrdFactories.getGenericAttributeListForRelationships());
		IBLParameters blParameters = null; //Not used on instances creation
		int nbRelations = 0;
		boolean orgProjAlreadyDone=false;
		
		// Links part i to shape i with one VPMRepInstance, pairing them by position only. For
		// example, 3 parts and 3 shapes give 3 instances.
		for (int i=0;i<LReferences.size();i++){
			try{
				INavBusObject product=LReferences.get(i);
				INavBusObject productIReference=LRepReferences.get(i);
				if (product !=null && productIReference != null){
					// Organization and project are read once, from the first reference, and reach
					// every instance through the shared table.
					if (!orgProjAlreadyDone){
						UtilsForCommonFactories.setOrganizationAndProjectInParams(context, (INavBus) LReferences.get(0), instanceHashtable);
						orgProjAlreadyDone=true;
					}

					INavBusConnection createdRel = MdPLMInstanceServices.createPLMInstance(context, product, productIReference, setInstancesToMove,instanceAttributesHashTable, blParameters, instanceHashtable);

					createdInstances.add(createdRel);
					nbRelations++;
				} else {
					// This exception is caught just below and rewrapped with creationtFailed. A
					// null part or shape therefore reaches the caller under that code, not under
					// the internal one.
					throw new CommonWebException(CommonWebException.internal_ErrorCode, "Failed to link private rep with a rep. Ref or Rep is null.");
				}

			} catch  (CommonWebException e){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Failed to create the repInst : createNavBusObject creation failed." ,e );
			} catch (MatrixException me ){
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Failed to create the repInst : getOxidFromPid or doCreate failed." ,me );
			}
		}
		_log.exit();  
		// Only the part references are returned; the shapes and instances created here are not in
		// the result.
		return LReferences; 
	}

	/**
	 * @param inputParamsRep
	 * @param lReferences
	 */
	private void updateRepInoutParamswithInavBusObjectComposers(
			List<IMdBusinessObjectInputParameters> inputParamsRep,
			List<INavBusObject> lReferences) { 
		
		// Sets a null composer on every representation input before the representations are
		// created, dropping any composer the input carried.
		for (int i=0; i<inputParamsRep.size(); i++){ 
			MdBusinessObjectInputParameters mdBoParams = (MdBusinessObjectInputParameters) inputParamsRep.get(i); 
			INavBusObject composerElts = null; 
			mdBoParams.setComposer(composerElts); 
			
		}

	}


}
