/*
 * Creates product reference business objects, singly or in bulk, either from a dictionary type
 * with attributes or from existing knowledge proxies. The single-object methods wrap their input
 * in one-element lists and return the first result of the matching bulk method. Each bulk method
 * builds one MdBusinessObjectInputParameters per object and hands the batch to
 * bulk_createProductReference. That method converts type-based entries to proxy-based ones, then
 * creates every object from its proxy. Helpers read and extend each entry's IMdParameters list in
 * place, so later steps depend on PrdInternalParameters and MdCommonInternalParameters added
 * earlier. After all creations, standard XCAD specificities and then the deferred attributes are
 * applied to the whole batch.
 */
package com.lanvebex.platform.model.product.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdBusinessObjectFactory;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParameters;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.implement.MdCommonInternalParameters;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.implement.XCADParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.PrdInternalParameters;
import com.lanvebex.platform.model.product.itf.IPrdParameters;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

public class PrdReferenceFactory implements IPrdReferenceFactory
{

	/**
	 * Logger shared by every method; debug level also controls the parameter dumps done before
	 * creation.
	 */
	private I3DxLogger _log;

	public PrdReferenceFactory()
	{
		// All instances log under the product logger name, tagged with the runtime class.
		_log = new I3DxLogger(
			"I3DX_PRODUCT_LOGGER",
			this.getClass()
		);
	}

	/**
	 * Single-object form: builds a one-entry batch with no father and returns its only result.
	 */
	@Override
	public INavBusObject createProductReferenceFromType(Context context, IBLParameters blpara,
		IPLMDictionaryPublicClassItf classitf,
		List<IPLMDictionaryPublicInterfaceItf> extensions,
		Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes,
		Hashtable<String, Object> parameters) throws CommonWebException
	{
		_log.entry();
		// No father is passed, so the bulk method builds the entry with a null father.
		List<INavBusObject> buslist = null;

		List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attrsList = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>>();
		// The bulk method rejects a null or empty attribute list, so a null map is replaced by an
		// empty one to still yield exactly one object.
		if (attributes != null)
		{
			attrsList.add(attributes);
		} else
		{
			attrsList.add(new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>());
		}

		return bulk_createProductReferenceFromType(context, blpara, classitf,
			extensions, buslist, attrsList, parameters).get(0);

	}


	/**
	 * Single-object form of the proxy path: wraps the proxy in a one-element list and returns the
	 * sole created object.
	 */
	@Override
	public INavBusObject createProductReferenceFromProxy(Context context,
		IMdProxy proxy, Hashtable<String, Object> parameters)
		throws CommonWebException
	{
		_log.entry();
		List<IMdProxy> proxyList = new ArrayList<IMdProxy>();
		proxyList.add(proxy);

		return bulk_createProductReferenceFromProxy(context, proxyList, parameters).get(0);
	}


	/**
	 * The size of attrs fixes how many objects are built; fathers and the per-object MdParams
	 * lists are read by the same index.
	 */
	@Override
	public List<INavBusObject> bulk_createProductReferenceFromType(Context  context,
			IBLParameters blPara,
			IPLMDictionaryPublicClassItf classItf,
			List<IPLMDictionaryPublicInterfaceItf> moduleitfs, List<INavBusObject> fathers,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attrs ,
			Hashtable<String, Object> parameters) throws CommonWebException 
	{
		_log.entry();

		if (context == null)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");

		// attrs also sets the batch size, so it must hold at least one map, even an empty one.
		if (attrs == null || attrs.isEmpty())
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Attributes parameters can't be null/empty.");

		// Attribute values are converted into an Object-valued form, one map per object, in the
		// same order as attrs.
		List<Hashtable<IPLMDictionaryPublicAttributeItf,Object>> attrsWObjList = UtilsForPrdFactories.buildAttributesListWithObject(attrs);

		if(_log.isDebugEnabled()) {
			UtilsForPrdFactories.dumpParams(parameters, "INPUT FOR CREATE PRODUCT REF FROM TYPE", null);
		}

		/**
		 * Extract MdParams From input Parameters Hashtable.
		 */
		int numberOfBOToCreate = attrs.size();
		// Splits the shared parameters table into one IMdParameters list per object to create;
		// blPara is passed on for that split.
		List<List<IMdParameters>> listOfMdParams = MdBusinessObjectInputParametersFactory.createMdParamsList(parameters,numberOfBOToCreate,blPara);


		/**
		 *  inputParamsFromType is a list of IMdBusinessObjectParameters = a list of the parameters to create one object.
		 */
		List<IMdBusinessObjectInputParameters> inputParamsFromType = new ArrayList<IMdBusinessObjectInputParameters> ();
		// Entry i pairs fathers[i], attrs[i] and MdParams[i], so a non-empty fathers list must be
		// at least as long as attrs.
		for (int i = 0 ; i < numberOfBOToCreate; i++)
		{
			INavBusObject currentFather = null;
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> currentAttributes = null ;
			List<IMdParameters> currentListOfMdParams = null;

			if(null != fathers && !fathers.isEmpty())
				currentFather = fathers.get(i);

			if(null != attrsWObjList && !attrsWObjList.isEmpty())
				currentAttributes = attrsWObjList.get(i);

			if(null != listOfMdParams && !listOfMdParams.isEmpty())
				currentListOfMdParams = listOfMdParams.get(i);

			// The proxy slot is null, which marks this entry as type-based for the later
			// conversion to a proxy.
			inputParamsFromType.add(new MdBusinessObjectInputParameters(classItf,
							null,
							moduleitfs,
							currentFather,
						    currentAttributes,
						    currentListOfMdParams));
		}


		List<INavBusObject> createdBOList = new ArrayList<INavBusObject>();
		// Any failure below, including the bad-input exceptions raised by the bulk method, reaches
		// the caller rewrapped under the creation-failed-from-type code.
		try {
			createdBOList = bulk_createProductReference(context, inputParamsFromType);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "Failed to create the Business objects.", e);
		}

		return createdBOList;
	}

	/**
	 * Proxy-based bulk creation: one entry per proxy, each with its own slice of the shared
	 * parameters.
	 */
	@Override
	public List<INavBusObject> bulk_createProductReferenceFromProxy(Context context, List<IMdProxy> proxies, Hashtable<String, Object> parameters) throws CommonWebException {

		_log.entry();
		INavBusObject father = null;

		if(context == null || proxies == null)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context and Proxy List cannot be null.");
		if(proxies.isEmpty())
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input Proxy List is Empty. Abort.");


		/**
		 * Extract MdParams From input Parameters Hashtable.
		 */
		int numberOfBOToCreate = proxies.size();
		// No IBLParameters exist on this path, so null is passed for the split.
		List<List<IMdParameters>> listOfMdParams = MdBusinessObjectInputParametersFactory.createMdParamsList(parameters,numberOfBOToCreate,null);


		/**
		 *  inputParamsFromProxy is a list of IMdBusinessObjectParameters = a list of the parameters to create one object.
		 */
		List<IMdBusinessObjectInputParameters> inputParamsFromProxy = new ArrayList<IMdBusinessObjectInputParameters> ();
		// The index advances only when per-object MdParams exist, keeping proxy k paired with
		// MdParams list k.
		int i = 0;
		for (IMdProxy proxy : proxies)
		{
			List<IMdParameters> currentListOfMdParams = null;

			if(null != listOfMdParams && !listOfMdParams.isEmpty())
				currentListOfMdParams = listOfMdParams.get(i++);

			// The proxy-only constructor leaves the primary type null, which the conversion step
			// treats as already proxy-based.
			inputParamsFromProxy.add(new MdBusinessObjectInputParameters(proxy,currentListOfMdParams));

		}



		List<INavBusObject> navObjectList = new ArrayList<INavBusObject>();
		// As on the type path, every exception is rewrapped under the same creation-failed code.
		try {
			navObjectList = bulk_createProductReference(context, inputParamsFromProxy);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "Failed to create the Business objects.", e);
		}

		return navObjectList;
	}


	/**
	 * 
	 * Multiple Reference creation : bulk_ model
	 */
	@Override
	public List<INavBusObject> bulk_createProductReference (Context		 context,
							List<IMdBusinessObjectInputParameters> inputParams) throws CommonWebException {

		// Shared end point of both bulk paths: converts, creates, checks the count, then cleans up
		// the product internal parameters.
		List<INavBusObject> outputList = new ArrayList<INavBusObject>();
		_log.entry();
		if(context == null)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");

		if(inputParams == null || inputParams.isEmpty())
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "iMdBusinessObjectsInputParameters list cannot be null or empty.");
			
		int numberOfBO = inputParams.size();

		// Proxy-backed entries come first in the returned list, followed by converted type
		// entries, so a mixed batch is returned in that grouping rather than in input order.
		List<IMdBusinessObjectInputParameters> inputParamsFromTypeToProxy = convertMdBOInputParamsFromTypeToProxy(context, inputParams);
		outputList = createProductReferenceFromProxies(context, inputParamsFromTypeToProxy);
		// Guards the one-to-one contract between inputs and created objects; for example 3 inputs
		// yielding 2 objects raises creationtFailed.
		if(outputList.size() != numberOfBO)
		{
			throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "the returned Product Reference list must be the same size as the provided IMdBusinessObjectsInputParameters list.");
		}

		// Runs only after a successful creation, so the internal tagging added during preparation
		// is removed from the caller's input objects before returning.
		UtilsForPrdFactories.removeProductInternalParametersAfterBOsCreation(inputParams);
		return outputList;
	}


	/**
	 * 
	 * Multiple Reference creation : bulk_ model
	 * @throws CommonWebException 
	 */
	protected List<INavBusObject> createProductReferenceFromProxies (Context		 context,
											   List<IMdBusinessObjectInputParameters> inputParamsFromProxy) throws CommonWebException
	{

		// Creates one object per proxy in order, collecting per-object specificities and
		// attributes to apply after the loop.
		_log.entry();

		// A single factory instance creates every object in the batch.
		MdBusinessObjectFactory mdbofactory = new MdBusinessObjectFactory();


		/** List of create BO to return */
		List<INavBusObject> outputList = new ArrayList<INavBusObject>();

		/** Reference BO Specificities Map. Used to apply specificities to Reference BO (LID, revision) 
		 * deduced from proxy attributes data.*/
		Map<INavBusObject,Map<String,Object>> refSpecificitiesMap = new HashMap<INavBusObject,Map<String,Object>>();

		/** New Reference BO NavBOModeler Attributes : To be set after its creation. */
		Map listOfAttToSetOnBOs = new HashMap();

		/** New Reference's MdParams list : needed to decorate BO (Add extensions, Set specifics attributes ...) */
		List<List<IMdParameters>> outputMdParamsList = new ArrayList<List<IMdParameters>>();


		if(context == null)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");
		
		// A failure for one entry aborts the loop; objects created for earlier entries are not
		// undone here.
		for (IMdBusinessObjectInputParameters bofromtypeparams : inputParamsFromProxy)
		{

		
			/**
			 * Get ProxyFromInput.
			 */
			if(null == bofromtypeparams) {
				_log.error("At least one input IMdBusinessObjectInputParameters is null.");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "inputParamsFromProxy" }," IMdBusinessObjectInputParameters is null.");
			}

			IMdProxy proxy = bofromtypeparams.getProxy();

			if (null == proxy)
			{
				_log.error("Bad input, at least one proxy is null.");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "proxy" }," proxy is null.");
			}

			// Read before the helpers run; these are the type-path attributes carried over to the
			// proxy entry.
			Hashtable<IPLMDictionaryPublicAttributeItf,Object> attributes = bofromtypeparams.getAttributes();

			INavBusObject newReference = null;
			// The outer catch below rewraps every failure in this block, including the bad-input
			// checks, under the internal error code.
			try
			{

				IPLMDictionaryPublicClassItf type = proxy.getPrimaryType();
				if(null == type) {

					_log.error("Bad input, at least one proxy has no primaryType");
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iProxies" }, "at least one proxy has no primaryType");
				}

				String typeName = type.getName();

				// Only subtypes of VPMReference may be created as product references.
				if(!type.isKindOf(context, "VPMReference")) {

					_log.error("Invalid input type[{}]", typeName);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
						"Trying to create a Product Reference with an invalid type [" + typeName + "] !");
				}

				// Collected into outputMdParamsList so the specificities step can read the
				// PrdInternalParameters and XCAD parameters of each created object.
				List<IMdParameters> params = bofromtypeparams.getMdParameters();

				/**
				 * Check and Set Common Parameters for all Create use cases. Set the default
				 * parameters when needed.
				 */
				createMdCommonParameters(context, bofromtypeparams);

				/**
				 * Validate XCAD Extension Parameters: a XCAD reference proxy must carry
				 * the XCADExtension.
				 */
				validateXCADExtension(bofromtypeparams);

				/** SETTING SPECIFICS ATTRIBUTES TO BE ABLE TO CREATE REF **/
				decorateKnowledgeProxy(context, bofromtypeparams);

				try
				{
					// Creation uses the proxy after it has been decorated, so the attributes set
					// by decorateKnowledgeProxy are present at creation time.
					newReference = mdbofactory.createBusinessObjectFromProxy(context, bofromtypeparams);
				}
				catch (Exception e)
				{
					throw new CommonWebException(CommonWebException.busCreationFailedFromProxies_ErrorCode, "Failed to create the Business objects.",
						e);
				}

				Map<String, Object> refSpecificitiesMapFromData = new HashMap<String, Object>();
				// Empty for any entry that is not a standard XCAD reference; such entries leave no
				// mark in refSpecificitiesMap.
				refSpecificitiesMapFromData = buildXCADSpecificitiesForStandardXCADRef(bofromtypeparams);

				

				if (null != refSpecificitiesMapFromData && !refSpecificitiesMapFromData.isEmpty())
				{
					refSpecificitiesMap.put(newReference, refSpecificitiesMapFromData);
				}

				/** WE NEED TO APPLY REFERENCE SPECIFICITIES (LID, REVISION) AFTER REFERENCES CREATION **/


				outputList.add(newReference);
				// outputList and outputMdParamsList grow together, so index i in both refers to
				// the same object.
				outputMdParamsList.add(params);
				if (null != attributes)
				{

					// Attributes are not set now; they are batched by object and written in one
					// call after the loop.
					listOfAttToSetOnBOs.put(newReference, UtilsForCommonFactories.buildMapToSetNavBusAttributes(context, attributes));
				}
				
			}
			catch (Exception e)
			{
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "createProductReferenceFromProxy failed.", e);
			}
		}

		// Runs before the attributes are written; its return value is not used here.
		applyStandardXCADReferenceSpecificities(context, outputList, refSpecificitiesMap, outputMdParamsList);

		if (null != listOfAttToSetOnBOs && !listOfAttToSetOnBOs.isEmpty())
		{
			try
			{
				// One call writes the deferred attributes for every created object that had an
				// attribute map.
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, listOfAttToSetOnBOs);
			}
			catch (MatrixException e)
			{
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "setNavBusModelerAttributes failed.", e);
			}
		}

		return outputList;
	}

	/** CHECK MDPARAMS ON PROXY AND ADD/UPDATE COMMON PARAMETERS, THE COHERENCE IS CHECKED IN OTHER FUNCTIONS. **/
	private void createMdCommonParameters(Context context, IMdBusinessObjectInputParameters bofromtypeparams) throws CommonWebException {
		
		// Tags the entry's parameters with a default reference type and a proxy modeler key,
		// checking the proxy token unless the key is already the 3DX one.
		boolean isXCADUseCase = false;
		boolean is3DPartUseCase = false;
		boolean isProductInternalGenerated = false;
		
		IMdProxy proxy  	  = bofromtypeparams.getProxy();
		List<IMdParameters> params = bofromtypeparams.getMdParameters();
		
		XCADParameters xcadparams    = null;
		MdCommonInternalParameters commonparams = null;
		PrdInternalParameters  prdinternalparams = null;
		
		// With no list, a new one is built and written back at the end through setMdParameters.
		if(null == params)
			params = new ArrayList<IMdParameters>();
		
		/** RETRIEVE INPUT PARAMETERS PRESENT **/
		for (IMdParameters p : params)
		{
			// If several parameters of one kind are present, the last one in the list wins.
			if (p instanceof IXCADParameters)
				xcadparams = (XCADParameters) p;
			
			if (p instanceof PrdInternalParameters)
				prdinternalparams = (PrdInternalParameters) p;
			
			if(p instanceof MdCommonInternalParameters)
				commonparams = (MdCommonInternalParameters) p;
		}
		
		
		/** CHECKING USE CASES **/
		if(null != xcadparams)
			isXCADUseCase = true;
		
		
		/** ADD DEFAULT PrdInternalParameters IF NONE PRESENTS **/
		if(null == prdinternalparams)
		{
			// Only a missing PrdInternalParameters is defaulted: XCAD parameters present mean a
			// standard XCAD reference, otherwise a plain reference.
			PrdInternalParameters newprdinternalparams = new PrdInternalParameters();
			if(isXCADUseCase)
			{
				newprdinternalparams.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.StandardXCADReference);
			}
			else
			{
				newprdinternalparams.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.Reference);
			}
			params.add(newprdinternalparams);
		}
		
		_log.debug("Ref creation options -- isXCADUseCase : {} - is3DPartUseCase : {} - isProductInternalGenerated : {}",Boolean.toString(isXCADUseCase),Boolean.toString(is3DPartUseCase),Boolean.toString(isProductInternalGenerated));
		
		/** CHECK THE PROXY TOKEN UNLESS THE PROXY MODELER KEY IS ALREADY THE 3DX ONE **/
		if(null == commonparams || commonparams.getProxyModelerKey() == null || !commonparams.getProxyModelerKey().equals(MdConstants.i3DxProxyModelerKey))
		{
			MdProxyServices.checkProxyToken(context, proxy);
		}
		
		if(null == commonparams)
		{
			commonparams = new MdCommonInternalParameters();
		}
		// Filled after the token check, so a newly built common parameter always has its token
		// checked first.
		if(commonparams.getProxyModelerKey() == null)
			commonparams.setProxyModelerKey();
		// The contains test stops the same common parameter object from being added twice.
		if (!params.contains(commonparams))
			params.add(commonparams);
		
		((MdBusinessObjectInputParameters)bofromtypeparams).setMdParameters(params);
	}

	/**
	 * Builds the LID, revision, organization and project values for a standard XCAD reference from
	 * its knowledge proxy.
	 */
	private Map<String, Object> buildXCADSpecificitiesForStandardXCADRef(IMdBusinessObjectInputParameters bofromtypeparams) throws CommonWebException {
		IMdProxy proxy                              = bofromtypeparams.getProxy();
		List<IMdParameters> params 			 		= bofromtypeparams.getMdParameters();
		
		PrdInternalParameters  prdinternalparams    = null;
		
		// createMdCommonParameters has already run for this entry, so a PrdInternalParameters is
		// present.
		for (IMdParameters p : params)
		{
			if (p instanceof PrdInternalParameters)
				prdinternalparams = (PrdInternalParameters) p;
		}
		
		Map<String, Object> refSpecificitiesMapFromData = new HashMap<String, Object>();
		if(prdinternalparams.getPrdReferenceType().equals(PrdInternalParameters.ProductReferenceType.StandardXCADReference))
		{
			IKweInstance kweproxy = MdProxyServices.getKnowledgeProxy(proxy);
			Integer majorOrder = MdProxyServices.getMajorOrder(kweproxy);
			Integer minorOrder = MdProxyServices.getMinorOrder(kweproxy);
			String orga = MdProxyServices.getOrganization(kweproxy);
			String projet = MdProxyServices.getProject(kweproxy);
			
			// Only non-null values are stored, so an absent order or organization leaves its key
			// out of the map.
			if(majorOrder != null) 
				refSpecificitiesMapFromData.put("majororder", majorOrder);
			if(minorOrder != null) 
				refSpecificitiesMapFromData.put("minororder", minorOrder);
			
			if(orga != null) 
				refSpecificitiesMapFromData.put("organization", orga);
			if(projet != null) 
				refSpecificitiesMapFromData.put("project", projet);
			
			// A revision is generated when either order is positive: majorOrder 0 with minorOrder
			// 2 adds one, while both 0 or both null add none.
			if((majorOrder != null && majorOrder.intValue() > 0) ||
			   (minorOrder != null && minorOrder.intValue() > 0))
			{
				// The revision is a new UUID hex string with ".000" appended.
				refSpecificitiesMapFromData.put("revision",UUID.getNewUUIDHEXString() + ".000");
			}

		}
		return refSpecificitiesMapFromData;
	}

	/**
	 * Sets proxy attributes that must exist before creation: the terminal flag, XCAD CADOrigin and
	 * 3D part core attributes.
	 */
	private void decorateKnowledgeProxy(Context			 context, IMdBusinessObjectInputParameters bofromtypeparams) throws CommonWebException 
	{
		IMdProxy proxy                              = bofromtypeparams.getProxy();
		List<IMdParameters> params 			 		= bofromtypeparams.getMdParameters();
		
		PrdInternalParameters  prdinternalparams    = null;
		XCADParameters		   xcadparams	  	    = null;
		IPrdParameters		   prdParams		    = null;
		
		for (IMdParameters p : params)
		{
			if (p instanceof IXCADParameters)
				xcadparams = (XCADParameters) p;
			
			if (p instanceof PrdInternalParameters)
				prdinternalparams = (PrdInternalParameters) p;
			
			if (p instanceof IPrdParameters)
				prdParams = (IPrdParameters) p;
		}
		IKweInstance kweproxy;
		try {
			// Any extraction failure is rewrapped under the internal error code.
			kweproxy = UtilsForPrdFactories.extractKweProxyFromMdProxy(proxy);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Failed to extract Kwe proxies.", e);
		}

		/** SET PROXY SPECIFIC ATTRIBUTES FOR TERMINAL REFERENCES.**/
		if (null != prdParams && prdParams.isTerminalReference())
		{
			_log.debug("Set Attribute V_isTerminal to true on reference ");
			MdProxyServices.setStringAttribute(context, kweproxy, "PLMCoreReference.V_isTerminal", "TRUE");
		}

		// The Boolean may be null, so both null and false skip the XCAD decoration.
		Boolean isRealStandardXCADRef = UtilsForPrdFactories.isXCADReference(prdinternalparams);

		if (null != isRealStandardXCADRef && isRealStandardXCADRef)
		{
			decorateXCADReferenceProxy(context, kweproxy, xcadparams);
		}
		
		// Checked independently of the XCAD case, so one proxy can receive both decorations.
		Boolean is3DPartCreationUseCase = UtilsForPrdFactories.is3DPart(prdinternalparams);
		if(null != is3DPartCreationUseCase && is3DPartCreationUseCase)
		{
			decorate3DPartReferenceProxy(context, kweproxy, xcadparams);
		}

		if(_log.isDebugEnabled()) {
			UtilsForPrdFactories.dumpParams(params, "DUMP ALL PARAMS : Reference Factory before Reference creation.");
		}
	}

	/**
	 * Rejects a reference classed as XCAD whose proxy lacks XCADExtension among its input
	 * extensions.
	 */
	private void validateXCADExtension(IMdBusinessObjectInputParameters bofromtypeparams) throws CommonWebException 
	{
		
		IMdProxy proxy                                 =	bofromtypeparams.getProxy();
		List<IMdParameters> params 			 		   = bofromtypeparams.getMdParameters();
		
		PrdInternalParameters  prdinternalparams   = null;
		
		for (IMdParameters p : params)
		{
			if (p instanceof PrdInternalParameters)
				prdinternalparams = (PrdInternalParameters) p;
		}

		List<String> proxyExtensions = new ArrayList<String>();
		try {
			proxyExtensions.addAll(proxy.getInputExtensions());
			// The extension is matched by its exact name.
			boolean isXCADExtensionOnProxy = proxyExtensions.contains("XCADExtension");

			Boolean isRealStdXCADRef = UtilsForPrdFactories.isXCADReference(prdinternalparams);
			if(null != isRealStdXCADRef && isRealStdXCADRef) {
				if(!isXCADExtensionOnProxy)
				{
					// Thrown inside the try, so the caller sees it as the cause of the broader
					// exception below.
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,"Mismatch between proxies extensions and XCAD scenario type.");
				}
			}
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"Failed to retrieve Input Extensions.", e);
		}

	}

	/**
	 * Splits the batch into entries that already hold a proxy and type-only entries, tags the type
	 * entries, then converts them to proxies in one bulk call.
	 */
	private List<IMdBusinessObjectInputParameters> convertMdBOInputParamsFromTypeToProxy(Context context,
																		List<IMdBusinessObjectInputParameters> inputParamsFromType) throws CommonWebException {



		_log.entry();

		if(context == null)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");

		if(inputParamsFromType == null || inputParamsFromType.isEmpty())
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "inputParamsFromType list can't be null/empty.");			


		List<IMdBusinessObjectInputParameters> inputParamsFromProxyList 	= new ArrayList<IMdBusinessObjectInputParameters>();
		// Starts as a copy of the whole input; proxy entries are removed so only type entries
		// remain.
		List<IMdBusinessObjectInputParameters> inputParamsFromTypeLessProxy = new ArrayList<IMdBusinessObjectInputParameters>(inputParamsFromType);
		

		/**
		 * SPLIT THE INPUT INTO PARAMS ALREADY HOLDING A KNOWLEDGE PROXY AND PARAMS GIVEN BY TYPE.
		 * THE PARAMS GIVEN BY TYPE ARE CONVERTED TO PROXIES IN BULK.
		 */
		for(IMdBusinessObjectInputParameters inputParamMdBOFromType: inputParamsFromType) {
			
			if (null == inputParamMdBOFromType)
			{
				_log.error("Bad input: at least one mdBusinessObjectInputParameters is null");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,"IMdBusinessObjectInputParameters object Context cannot be null.");
			}
			
			// The cast assumes every entry is an MdBusinessObjectInputParameters.
			_log.debug("The provided IMdBusinessObjectInputParameters object : {}",((MdBusinessObjectInputParameters)inputParamMdBOFromType).toString());
			
			
			
			IMdProxy proxy = inputParamMdBOFromType.getProxy();
			IPLMDictionaryPublicClassItf type = inputParamMdBOFromType.getPrimaryType();
			
			// An entry must hold exactly one of proxy or type; the else branch rejects both set
			// and neither set.
			if(null != proxy && null == type)
			{
				inputParamsFromProxyList.add(inputParamMdBOFromType);
				inputParamsFromTypeLessProxy.remove(inputParamMdBOFromType);
			}
			else if(null == proxy && null != type)
			{
				// Standard runs before local: the local step may add XCADParameters, and if
				// standard ran afterwards it would see them and re-tag the entry as a standard
				// XCAD reference.
				createBOParametersforStandardXCADref(context, inputParamMdBOFromType);
				createBOParametersforLocalXCADref(context,inputParamMdBOFromType);
				
			}
			else
			{
				/** SOME REFERENCE ARE CREATED WITH PROXIES AND SOME WITH TYPE, WE CAN'T BULK MODE **/
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,"There is an IMdBusinessObjectInputParameters object with both primaryType and proxy not NULL.");
			}
		}

		
		
		/**
		 *  PHASE 1 : --> if some references are created with knowledge proxy we add them in the return list.
		 */
		MdBusinessObjectInputParametersFactory mdboParamFactory = new MdBusinessObjectInputParametersFactory();
		List<IMdBusinessObjectInputParameters> listOfMdBOParamWProxy = new ArrayList<IMdBusinessObjectInputParameters>();


		// When every entry already held a proxy, no conversion call is made.
		if(!inputParamsFromTypeLessProxy.isEmpty())
		{
			/**
			 * SET DEFAULT ATTRIBUTES on the converted proxies.
			 */
			 
			listOfMdBOParamWProxy = mdboParamFactory.convertMdBOInputParamsFromTypeToProxy(context, inputParamsFromTypeLessProxy);
			// Converted entries are then given their attributes by
			// UtilsForPrdFactories.setAttributesOnProxies.
			listOfMdBOParamWProxy = UtilsForPrdFactories.setAttributesOnProxies(listOfMdBOParamWProxy);
		}
		// Converted entries are appended after the proxy entries.
		if(!listOfMdBOParamWProxy.isEmpty())
			inputParamsFromProxyList.addAll(listOfMdBOParamWProxy);

		return inputParamsFromProxyList;
	}


	/**
	 * Marks a type entry as a local XCAD reference when it has the XCADExtension but no XCAD
	 * parameters, moving CADOrigin from the attributes into new XCAD parameters.
	 */
	private void createBOParametersforLocalXCADref(Context context,
	IMdBusinessObjectInputParameters inputParamMdBOFromType) throws CommonWebException 
	{
		XCADParameters xcadParams = null;
		PrdInternalParameters prdInternalParams = null;
	

		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = inputParamMdBOFromType.getAttributes();
		
		// Sets up the entry's MdParameters list before it is read on the next line.
		MdBusinessObjectInputParametersFactory.initializeMdParametersList(inputParamMdBOFromType);
		List<IMdParameters> params = inputParamMdBOFromType.getMdParameters();
		
		/** RETRIEVE INPUT PARAMETERS PRESENT **/
		for (IMdParameters p : params)
		{
			if (p instanceof IXCADParameters)
				xcadParams = (XCADParameters) p;
			
			if (p instanceof PrdInternalParameters)
				prdInternalParams = (PrdInternalParameters) p;
		}

		UtilsForPrdFactories.dumpParams(params, "INPUT FOR CREATE PRODUCT REF FROM TYPE");

		/** Adding PRODUCT INTERNAL PARAMETERS TO TAG THE MDPARAMETER AS A PRODUCT REFERENCE CASE. **/
		if (null == prdInternalParams)
			prdInternalParams = new PrdInternalParameters();
	
		boolean hasXCADparams = null == xcadParams ? false : true;
		boolean provideXCADExtension = UtilsForPrdFactories.listHasExtension(inputParamMdBOFromType.getExtensions(), "XCADExtension");
		
		// XCAD parameters given explicitly mean a standard reference, which the standard step has
		// already handled.
		if (!hasXCADparams && provideXCADExtension)
		{
				/**
				 *  Local XCAD reference: the CADOrigin is present on the Attributes list.
				 *  We extract the CADOrigin from the Attributes, and create the IXCADParameters.
				 *  We add those new params to the MdParams list, and remove the CADOrigin from the attributes list.
				 */

				boolean isCADOriginPresent = true;
				boolean isCADOriginKeyFound = false;
				
				// Any V_CADOrigin key whose value is null clears the flag, and at least one such
				// key must exist.
				for(IPLMDictionaryPublicAttributeItf itf : attributes.keySet()) {
					
					// For example, one V_CADOrigin key with a non-null value passes; a second such
					// key with a null value, or no such key at all, throws.
					if (itf.getName().equals("V_CADOrigin"))
					{
						isCADOriginKeyFound = true;
						boolean value = (null != attributes.get(itf)) ? true : false;
						isCADOriginPresent = isCADOriginPresent & value;
					}
				
				}
				if(!isCADOriginPresent || !isCADOriginKeyFound)
				{
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,"Incomplete Local XCAD Ref Scenario. CADOrigin is missing from the Attributes input list.");
				}
				_log.debug("UtilsForPrdFactories.hasLocalXCADRefKey : TRUE ");
				// Overrides the Reference type that the standard step set earlier.
				prdInternalParams.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.LocalXCADReference);
				String CADOrigin = UtilsForPrdFactories.extractCADOriginFromAttributes(attributes);
				XCADParameters xcadParamsTowrite = new XCADParameters();
				// Only the origin is filled; the first argument stays null.
				xcadParamsTowrite.setXCADParameters(null, CADOrigin);
				
				params.add(xcadParamsTowrite);
				// CADOrigin now travels in the XCAD parameters, so it is removed from the
				// attributes and not set twice.
				UtilsForPrdFactories.sanitizeAttributesFromCADOrigin(attributes);
		}

		// The contains test avoids adding the same PrdInternalParameters object again.
		if (!params.contains(prdInternalParams)) {
			params.add(prdInternalParams);
		}

	
	}

	/**
	 * Tags a type entry as a plain reference or, when XCAD parameters are present, as a standard
	 * XCAD reference, adding XCADExtension to its extensions if missing.
	 */
	private void createBOParametersforStandardXCADref(Context context,
	IMdBusinessObjectInputParameters inputParamMdBOFromType) throws CommonWebException
	{
		XCADParameters xcadParams = null;
		PrdInternalParameters prdInternalParams = null;
	
		
		MdBusinessObjectInputParametersFactory.initializeMdParametersList(inputParamMdBOFromType);
		List<IMdParameters> params = inputParamMdBOFromType.getMdParameters();
		
		/** RETRIEVE INPUT PARAMETERS PRESENT **/
		for (IMdParameters p : params)
		{
			if (p instanceof IXCADParameters)
				xcadParams = (XCADParameters) p;
			
			if (p instanceof PrdInternalParameters)
				prdInternalParams = (PrdInternalParameters) p;
		}

		UtilsForPrdFactories.dumpParams(params, "INPUT FOR CREATE PRODUCT REF FROM TYPE");

		/** Adding PRODUCT INTERNAL PARAMETERS TO TAG THE MDPARAMETER AS A PRODUCT REFERENCE CASE. **/
		if (null == prdInternalParams)
		{
			prdInternalParams = new PrdInternalParameters();
			// The default applies only when no PrdInternalParameters was given; an existing one
			// keeps its type unless XCAD parameters override it below.
			prdInternalParams.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.Reference);
		}
	
		boolean hasXCADparams = null == xcadParams ? false : true;
		boolean provideXCADExtension = UtilsForPrdFactories.listHasExtension(inputParamMdBOFromType.getExtensions(), "XCADExtension");
		/** SET MDPARAMS/EXTENSIONS/ATTRIBUTES TO TAG THE CREATION AS A XCAD REFERENCE **/
		if (hasXCADparams)
		{
			prdInternalParams.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.StandardXCADReference);
			
			// Adds XCADExtension to the existing extension list.
			if (!provideXCADExtension)
			{
				/** ADDITION OF XCAD EXTENSION **/
				try {
					IPLMDictionaryPublicFactory dicFactory = new IPLMDictionaryPublicFactory();
					// The interface is looked up by name in the public dictionary; a dictionary
					// failure aborts with internalDefault_ErrorCode.
					IPLMDictionaryPublicInterfaceItf xcadExtension = dicFactory.getDictionary().getInterface(context, "XCADExtension");
					List<IPLMDictionaryPublicInterfaceItf> extensionList = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
					if (null != inputParamMdBOFromType.getExtensions())
						extensionList.addAll(inputParamMdBOFromType.getExtensions());
					extensionList.add(xcadExtension);
					((MdBusinessObjectInputParameters)inputParamMdBOFromType).setExtensions(extensionList);
				} catch (MatrixException e) {
					throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,"Failed to retrieve XCAD Ref Extension.", e);
				}
				
			}

			
		}
	

		if (!params.contains(prdInternalParams)) {
			params.add(prdInternalParams);
		}
	}
	

	/**
	 * Writes the CADOrigin from the XCAD parameters onto the proxy before creation.
	 */
	private void decorateXCADReferenceProxy(Context	  context,
			     								IKweInstance kweproxy,
			     								IXCADParameters xcadparams
												 ) throws CommonWebException {

			_log.entry();
			
			/** set xcad proxy attributes : CADORIGIN... */
			String cadOrigin = xcadparams.getXCADOrigin();

			
			_log.debug(" Set CAD Origin on proxy :" + cadOrigin);
			// The attribute is addressed by its qualified extension name.
			MdProxyServices.setStringAttribute(context, kweproxy, "XCADExtension.V_CADOrigin", cadOrigin);
	
	}
	

	/**
	 * Writes the core attribute set for a 3D part reference onto the proxy, plus CADOrigin when
	 * XCAD parameters exist.
	 */
	private void decorate3DPartReferenceProxy(Context context, IKweInstance kweproxy, IXCADParameters xcadparams) throws CommonWebException {
		
		_log.entry();
		
		Map<String,Object> RefCoreAttributeList = UtilsForPrdFactories.getRefCoreAttributeListFor3DPart();

		// Added to the map returned by the utility, so the origin is written in the same loop as
		// the core attributes.
		if (null != xcadparams)
			RefCoreAttributeList.put("XCADExtension.V_CADOrigin",xcadparams.getXCADOrigin());

		
		Set<String> keylist = RefCoreAttributeList.keySet();
		
		for(String currentKey : keylist)
		{
			_log.debug("Set Attribute on 3DPart's reference >>  KEY : {} VALUE : {}",currentKey,RefCoreAttributeList.get(currentKey).toString());
			// Every value is written as a string through toString.
			MdProxyServices.setStringAttribute(context, kweproxy, currentKey, RefCoreAttributeList.get(currentKey).toString());
		}
		
	}	
	
	
	/**
	 * For a batch of standard XCAD references, stores each context reference LID in its
	 * PrdInternalParameters and lets the representation factory add the aggregated XCAD assembly
	 * representation references.
	 */
	private List<INavBusObject> applyStandardXCADReferenceSpecificities (Context context, List<INavBusObject> inputReferenceList, Map<INavBusObject,Map<String,Object>> refSpecificitiesMap, List<List<IMdParameters>> xOutputMdParamsList) throws CommonWebException
	{
		
		_log.entry();
		
	
		
		// No standard XCAD reference in the batch means nothing to apply; the null return is not
		// read by the caller.
		if(null == refSpecificitiesMap || refSpecificitiesMap.keySet().isEmpty())
			return null;
		
		// The sizes must match, so either every reference in the batch had specificities or none
		// did; a batch mixing standard XCAD with other kinds fails here.
		if (inputReferenceList == null || inputReferenceList.isEmpty() || (inputReferenceList.size() != refSpecificitiesMap.keySet().size()))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "PInput reference list is empty.");
		
		List<INavBusObject> outputReferenceList = new ArrayList<INavBusObject>();
		outputReferenceList.addAll(inputReferenceList);
		
		PrdRepresentationFactory representationFactory = null;
		List<String> newRefContextRefLIDList = new ArrayList<String>();
		
		// The provider's factory must be a PrdRepresentationFactory for this cast to succeed.
		representationFactory = (PrdRepresentationFactory) ProductBrowseProvider.getRepresentationFactory();
		
		if(null == representationFactory)
			throw new CommonWebException(CommonWebException.castFailed_ErrorCode,"Failed to retrieve the right Representation Factory.");
		
		try {
			// One LID per reference, in the same order as inputReferenceList.
			newRefContextRefLIDList = UtilsForPrdFactories.getContextRefLIDsFromParams(context, inputReferenceList);
		} catch (CommonWebException i3dxReflectionError) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Failed to retrieve Logical IDs from Context References.",i3dxReflectionError);
		}
		
		// LIDs, references and MdParams lists must line up one to one, since index i joins all
		// three.
		if(newRefContextRefLIDList.size() != xOutputMdParamsList.size() || newRefContextRefLIDList.size() != inputReferenceList.size()) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Retrieved Logical IDs must have same size as from Context References.");
		}
		
		
		IXCADParameters xcadparams;
		PrdInternalParameters prdinternalparams;
		String lastCADOrigin = null;
		int i = 0;
		
		// Each list in the batch must carry a CADOrigin, and all of them must carry the same one.
		for (List<IMdParameters> mdParamsList : xOutputMdParamsList)
		{
			xcadparams = null;
			prdinternalparams = null;
			
			/** RETRIEVE INPUT PARAMETERS PRESENT **/
			for (IMdParameters p : mdParamsList)
			{
				if (p instanceof IXCADParameters)
					xcadparams = (XCADParameters) p;

				if (p instanceof PrdInternalParameters)
					prdinternalparams = (PrdInternalParameters) p;
			}
			if(xcadparams.getXCADOrigin() == null)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,"PrdReferenceFactory::applyStandardXCADReferenceSpecificities - Input params must contain the CADOrigin information.");
			
			
			// For example, origins A, A, B fail on the third entry; A, A, A pass and leave
			// lastCADOrigin as A.
			if(null != lastCADOrigin && !xcadparams.getXCADOrigin().equals(lastCADOrigin))
			{
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,"PrdReferenceFactory::applyStandardXCADReferenceSpecificities - Input params should not contain different CADOrigin values.");
			}
			lastCADOrigin =  xcadparams.getXCADOrigin();

			// Index i follows the MdParams lists, which were collected in the same order as the
			// references.
			if(null != prdinternalparams)
				prdinternalparams.setContextReferenceLID(newRefContextRefLIDList.get(i));
			
			if(_log.isDebugEnabled())
				UtilsForPrdFactories.dumpParams(mdParamsList, "DUMP PARAMS : In Apply XCADSpecificities with context references.");
			i++;
		}
		
		
		/** Let the representation factory add the aggregated XCAD assembly representation references **/
		
		representationFactory.addAggregatedXCADAssemblyRepRefs(context, inputReferenceList, refSpecificitiesMap, lastCADOrigin, xOutputMdParamsList);
		
		// A copy of the input list, so the caller's list is not shared.
		return outputReferenceList;
	}
}
