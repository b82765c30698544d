/*
 * Creates material reference business objects, either from a dictionary class, interfaces and
 * attribute values, or from existing proxies. Each single-item method wraps its input in a
 * one-element list, calls its bulk counterpart and returns the first result. The type-based bulk
 * path builds one input-parameters object per attribute table and creates them all in one call to
 * the factory from AuthoringServicesProvider. The proxy path first checks that every proxy's
 * primary type is a kind of one of four material reference types, then hands the whole list to a
 * new MdBusinessObjectFactory. Failures are rethrown as CommonWebException with an error code for
 * the stage that failed.
 */
package com.lanvebex.platform.model.material.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdBusinessObjectFactory;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.itf.IMatReferenceFactory;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MatReferenceFactory implements IMatReferenceFactory {

	/**
	 * Class-wide logger; every use in this class is a debug-level trace.
	 */
	private static XLogger _Log = XLoggerFactory.getXLogger(MatReferenceFactory.class);

	@Override
	public INavBusObject createMaterialReference(Context iCtx, IBLParameters iBLParameters,
			IPLMDictionaryPublicClassItf iClassItf, List<IPLMDictionaryPublicInterfaceItf> iInterfaces,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, Hashtable<String, Object> iDefaultParams)
			throws CommonWebException {
		_Log.debug(">> createMaterialReferenceFromType <<");

		// A null table becomes an empty one, so the bulk call gets one real, possibly empty,
		// attribute table to build its single item from.
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> lAttributes = (iAttributes != null) ? iAttributes : new Hashtable<IPLMDictionaryPublicAttributeItf, Object>() ;
		// Passing null navigation objects makes the bulk method use a list of nulls, one per item.
		INavBusObject lNavBusObject = createMaterialReference_bulk(iCtx, iBLParameters, iClassItf,
				iInterfaces, null, Arrays.asList(lAttributes), iDefaultParams).get(0);
		return lNavBusObject;
	}

	@Override
	public List<INavBusObject> createMaterialReference_bulk(Context iCtx, IBLParameters iBLParameters,
			IPLMDictionaryPublicClassItf iClassItf, List<IPLMDictionaryPublicInterfaceItf> iInterfaces,
			List<INavBusObject> iNavBusObjects,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributesParameters, Hashtable<String, Object> iDefaultParams) throws CommonWebException {
		_Log.debug(">> createMaterialReference_bulk <<");

		// The item count comes from the attribute tables: one business object per table. For
		// example, three tables give three input-parameter objects and three created objects.
		int lParamsLen = (iAttributesParameters != null) ? iAttributesParameters.size() : 0;

		// This check and the next sit outside the try, so they surface as a plain
		// CommonWebException without the referenceCreationFailed code.
		if( iCtx == null)
			throw new CommonWebException("Error: MatReferenceFactory::createMaterialReference_bulk - Context cannot be null.");

		// Check the BO attributes.
		if( iAttributesParameters == null || iAttributesParameters.isEmpty()){
			throw new CommonWebException("Error: MatReferenceFactory::createMaterialReference_bulk - Attributes parameters can't be null/empty.");
		}

		if(iNavBusObjects == null )
		{
			// A fixed-size list of lParamsLen nulls keeps get(i) below valid for every item. A
			// caller-supplied list must hold at least lParamsLen entries, or get(i) throws and is
			// wrapped below.
			iNavBusObjects = Arrays.asList(new INavBusObject[lParamsLen]);
		}

		try {
			List lIMdBoInputParams = new ArrayList<>();

			List lMdParamsList = new ArrayList<>();
			//Convert Hashtable<String, Object> into IMdParams
			if(iDefaultParams!=null)
			{
					// The defaults are converted into lParamsLen per-item parameter lists. Without
					// defaults, each item gets an empty list, so lMdParamsList.get(i) is valid in
					// both branches.
					lMdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(iDefaultParams, lParamsLen, iBLParameters);
			}
			else
			{
				for(int i=0; i< lParamsLen; i++)
					lMdParamsList.add(new ArrayList<>());
			}

			IMdBusinessObjectInputParametersFactory lIMdBoInputParametersFactoryFactory = AuthoringServicesProvider.getMdBOInputParametersFactoryFactory();

			// Item i pairs the i-th navigation object, attribute table and parameter list with the
			// shared class and interfaces.
			for( int i=0; i< lParamsLen; i++)
				lIMdBoInputParams.add(lIMdBoInputParametersFactoryFactory.createBusinessObjectsInputParametersFromType(iClassItf, null, iInterfaces, iNavBusObjects.get(i),iAttributesParameters.get(i), (List) lMdParamsList.get(i)));

			// All items are created in a single factory call, and its list is returned unchanged.
			List<INavBusObject> lNavBusObjects = AuthoringServicesProvider.getBusinessObjectFactory().newBusinessObjects(iCtx,lIMdBoInputParams);
			return lNavBusObjects;
		}catch (Exception ex){
			// Any exception inside the try, including index errors from a too-short caller list,
			// is rethrown with referenceCreationFailed_ErrorCode and the original cause.
			throw new CommonWebException(CommonWebException.referenceCreationFailed_ErrorCode, "MatReferenceFactory::createMaterialReference_bulk - Failed to create the Material Reference.", ex);
		}
	}

	@Override
	public INavBusObject createMaterialReferenceFromProxy(Context iCtx, IMdProxy iProxy,
			Hashtable<String, Object> iDefaultParams) throws CommonWebException {
		_Log.debug(">> createMaterialReferenceFromProxy <<");
		INavBusObject lNavBusObject = createMaterialReferenceFromProxy_bulk(iCtx, Arrays.asList(iProxy), iDefaultParams).get(0);
		return lNavBusObject;
	}

	@Override
	public List<INavBusObject> createMaterialReferenceFromProxy_bulk(Context iCtx, List<IMdProxy> iProxies, Hashtable<String, Object> iDefaultParams) throws CommonWebException {
		_Log.debug(">> bulk_createMaterialReferenceFromProxy <<");

		/* Checks that all proxy inputs are from right types */
		try {
			// A null proxy list makes this loop throw, and that error is caught below like the
			// type errors.
			for( IMdProxy lProxy : iProxies ){
				IPLMDictionaryPublicClassItf lProxyType = lProxy.getPrimaryType();
				if (null == lProxyType) {
					_Log.debug("MatReferenceFactory::bulk_createMaterialReferenceFromProxy: - bad input, at least one proxy has no primaryType");
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iProxies"}, "at least one proxy has no primaryType");
				}
				// The type must be a kind of at least one of the four names. The first proxy that
				// fails stops the check, so nothing in the batch is created.
				if (!lProxyType.isKindOf(iCtx, "dsc_matref_ref_Core") && !lProxyType.isKindOf(iCtx, "dsc_matref_ref_Covering") &&
						!lProxyType.isKindOf(iCtx, "dsc_matref_ref_CoreVector") && !lProxyType.isKindOf(iCtx, "dsc_matref_ref_CoveringVector")	) {
					_Log.debug("MatReferenceFactory::bulk_createMaterialReferenceFromProxy - Invalid input type[{}]", lProxyType.getName());
					throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, "Trying to create a Material Reference with an invalid type [" + lProxyType.getName() + "] !");
				}
			}
		} catch(Exception ex) {
			// The CommonWebExceptions thrown above are caught here as well. The caller therefore
			// sees internal_ErrorCode, with the badInput or unsupportedType exception as the
			// cause.
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"MatReferenceFactory::bulk_createMaterialReferenceFromProxy : - Error at proxies conformity checks.", ex);
		}

		List<INavBusObject> lNavBusObjects = null ;
		try {
			// Null or empty defaults are replaced by a new empty Hashtable, and the whole proxy
			// list goes into one creation call.
			lNavBusObjects = ((IMdBusinessObjectFactory) new MdBusinessObjectFactory())
					.createBusinessObjectsFromProxies(iCtx, iProxies, iDefaultParams==null || iDefaultParams.isEmpty() ? new Hashtable<String,Object>() : iDefaultParams);
		}catch(Exception ex) {
			throw new CommonWebException(CommonWebException.busCreationFailedFromProxies_ErrorCode, "MatReferenceFactory::bulk_createMaterialReferenceFromProxy : - Failed to create the Business objects.", ex);
		}

		return lNavBusObjects;
	}

}
