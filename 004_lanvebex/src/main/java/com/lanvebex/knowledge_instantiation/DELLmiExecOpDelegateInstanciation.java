/*
 * Creates an execution operation, and only when the instanciation context carries a proxy whose
 * type is a kind of DELLmiOperationUPRReference. The method rejects a proxy that supports more
 * than one of five quantity extension types, or more than one of five per-time quantity extension
 * types. It then hands creation to the parent class, using the proxy's own type name in place of
 * the requested one. Every rejection or exception is caught inside the method, printed and turned
 * into a null return, so callers see failure only as null.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate creating an execution operation from a proxy.
 */
public class DELLmiExecOpDelegateInstanciation extends MdDelegateInstanciation {
	private static final XLogger _log = XLoggerFactory.getXLogger(DELLmiExecOpDelegateInstanciation.class);
	
	/**
	 * Checks the proxy type and its quantity extensions, then creates the object
	 * with the proxy's type. Returns null on failure.
	 */
	@Override 
	public IKweInstance createNewObject(Object iContext, IKweInstance iFather, String iAttName, String iTypeName,  KweInstanciationContext iCtx) {
		_log.entry("Enter in DELLmiExecOpDelegateInstanciation.createNewObject");
		IKweInstance root = null;
		// With no instanciation context there is no proxy, so root stays null and the check below
		// rejects the call.
		if(null!=iCtx){
			root = iCtx.retrieveProxy();
		}

		IKweInstance rc = null ;

		try {
			IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
			// A missing proxy is thrown rather than returned, so it goes through the same catch
			// that yields null.
			if(root == null){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "case not supported. You can create a execution operation only from proxy.");
			}

			IKweType rootType = root.getType();
			String rootTypeName = rootType.getName();
			if(!rootType.isaKindOf("DELLmiOperationUPRReference")){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiOperationUPRReference");	
			}
			
			IKweType qtyEach = iKweDictionary.findType(iContext, "DELLmiEOQuantity_Each");
			IKweType qtyVolume = iKweDictionary.findType(iContext, "DELLmiEOQuantity_Volume");
			IKweType qtyWeight = iKweDictionary.findType(iContext, "DELLmiEOQuantity_Weight");
			IKweType qtyLength = iKweDictionary.findType(iContext, "DELLmiEOQuantity_Length");
			IKweType qtyArea = iKweDictionary.findType(iContext, "DELLmiEOQuantity_Area");
			
			// Counts how many of the five quantity extensions the proxy supports; zero or one is
			// accepted. For example, a proxy with both the Each and Weight extensions counts 2 and
			// is rejected.
			int countQuantity = 0;
			if(root.isSupportingType(qtyEach))
				countQuantity++;
			if(root.isSupportingType(qtyVolume))
				countQuantity++;
			if(root.isSupportingType(qtyWeight))
				countQuantity++;
			if(root.isSupportingType(qtyLength))
				countQuantity++;
			if(root.isSupportingType(qtyArea))
				countQuantity++;
			
			if(countQuantity > 1){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity extension on the operation. You must specify only one.");
			}
			
			IKweType qtyEachPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Each");
			IKweType qtyVolumePerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Volume");
			IKweType qtyWeightPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Weight");
			IKweType qtyLengthPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Length");
			IKweType qtyAreaPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Area");
			
			// The same rule is applied separately to the per-time extensions. A proxy with one
			// quantity extension and one per-time extension counts 1 and 1 and passes.
			int countQuantityPerTime = 0;
			if(root.isSupportingType(qtyEachPerTime))
				countQuantityPerTime++;
			if(root.isSupportingType(qtyVolumePerTime))
				countQuantityPerTime++;
			if(root.isSupportingType(qtyWeightPerTime))
				countQuantityPerTime++;
			if(root.isSupportingType(qtyLengthPerTime))
				countQuantityPerTime++;
			if(root.isSupportingType(qtyAreaPerTime))
				countQuantityPerTime++;
			
			if(countQuantityPerTime > 1){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity to be produced per time extension on the operation. You must specify only one.");
			}
			
			// The caller's type name is overwritten, so the object is created with the proxy's
			// concrete type even when that is a subtype.
			iTypeName = rootTypeName;
	
			rc = super.createNewObject(iContext, iFather, iAttName, iTypeName, iCtx);
		
		} catch (Exception e) {
			e.printStackTrace();
			_log.debug("creation of Process reference failed");
			rc = null;
		}
		return rc;
	}

}
