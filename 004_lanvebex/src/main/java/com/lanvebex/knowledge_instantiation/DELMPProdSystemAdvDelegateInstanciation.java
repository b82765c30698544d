/*
 * Creates either a production system or an operation, after checking that the type is a kind of
 * DELLmiPPRSystemReference or DELLmiPPROperationReference. With a proxy in the instanciation
 * context, the proxy's type replaces the requested name and more than one per-time quantity
 * extension is rejected. Without a proxy, the requested type name is looked up and checked. After
 * the parent class creates the object, a production system also gets two main IO ports, built from
 * one template factory with shared transient operation info and each committed with doCreate. Any
 * rejection or exception, even one raised after the object was created, becomes a null return.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate creating a production system or an operation; a production system
 * also gets its two main IO ports.
 */
public class DELMPProdSystemAdvDelegateInstanciation extends MdDelegateInstanciation {
	private static final XLogger _log = XLoggerFactory.getXLogger(DELMPProdSystemAdvDelegateInstanciation.class);
	
	/**
	 * Checks the proxy type (or the given type when there is no proxy), creates the
	 * object and, for a production system, its main ports. Returns null on failure.
	 */
	@Override 
	public IKweInstance createNewObject(Object iContext, IKweInstance iFather, String iAttName, String iTypeName,  KweInstanciationContext iCtx) {
		_log.entry("Enter in DELPLMFProcessAdvDelegateInstanciation.createNewObject");
		// This cast sits before the try block, so an iContext that is not a matrix Context throws
		// to the caller instead of turning into null.
		Context ctx = (Context)iContext;
		IKweInstance root = null ;

		if(null!=iCtx){
			root = iCtx.retrieveProxy();
		}

		IKweInstance rc = null ;
		boolean isProdSystem = false;

		try {
			IKweInstance pdtIO = null;
			IPLMKweFactoryWithBLs kweWithBLsFactory = KweInterfacesServices.getPLMKweFactoryWithBLs();

			// The same transient info map, with OperationId "Implicit" and OperationDetail "None",
			// is passed to both port creations below.
			Map additionalTransientInfo = new HashMap<>();

			IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();					
			additionalTransientInfo.put("OperationId", kweValueFactory.createString(ctx, "Implicit")); 		
			additionalTransientInfo.put("OperationDetail", kweValueFactory.createString(ctx, "None"));

			LWCTemplateFactory templateFactory = new LWCTemplateFactory();
			IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
			if(root != null){		
				IKweType rootType = root.getType();
				iTypeName = rootType.getName();
				if(!rootType.isaKindOf("DELLmiPPRSystemReference") && !rootType.isaKindOf("DELLmiPPROperationReference")){
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is neither a DELLmiPPRSystemReference nor a DELLmiPPROperationReference");	
				}
				
				// A type can pass the check as an operation; only a system kind sets isProdSystem,
				// so operations get no ports.
				if(rootType.isaKindOf("DELLmiPPRSystemReference")){
					isProdSystem = true;
				}

				IKweType qtyEachPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Each");
				IKweType qtyVolumePerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Volume");
				IKweType qtyWeightPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Weight");
				IKweType qtyLengthPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Length");
				IKweType qtyAreaPerTime = iKweDictionary.findType(iContext, "DELLmiQtyToBeProducedPerTime_Area");
				
				// Only the proxy path counts per-time extensions. For example, Each and Length
				// both present count 2 and are rejected. The no-proxy path skips this check.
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
				
			}
			else{
				
				IKweType rootType = iKweDictionary.findType(iContext, iTypeName);
				if(!rootType.isaKindOf("DELLmiPPRSystemReference") && !rootType.isaKindOf("DELLmiPPROperationReference")){
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, iTypeName is neither a DELLmiPPRSystemReference nor a DELLmiPPROperationReference");	
				}
				
				// Same system-or-operation decision as the proxy branch, made on the requested
				// type.
				if(rootType.isaKindOf("DELLmiPPRSystemReference")){
					isProdSystem = true;
				}
			}	
				
			// rc is the parent's result, and it is passed as the owner of both ports below.
			rc = super.createNewObject(iContext, iFather, iAttName, iTypeName, iCtx);
			if(isProdSystem == true){
				// The first main port is given V_PathDirection "2" and V_IsMainPort "true".
				pdtIO =	kweWithBLsFactory.createPort(ctx, templateFactory,additionalTransientInfo,"DELLmiProdSystemIOPort", null, null, null, rc);

				// A null port is skipped silently; only a port that was actually built must also
				// pass doCreate.
				if (null!=pdtIO) {
					LWCTemplate newRefIO = (LWCTemplate) pdtIO;
					newRefIO.setAttributeValue(ctx,   "DELLmiProdSystemIOPort.V_PathDirection" , "2");
					newRefIO.setAttributeValue(ctx,   "DELLmiProdSystemIOPort.V_IsMainPort" , "true");

					String doCreateRC = newRefIO.doCreate();
					// A null or empty result from doCreate counts as failure. The throw discards
					// rc as well, because the catch sets it to null even though the object already
					// exists.
					if(null==doCreateRC || doCreateRC.isEmpty()){
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,  "Corrupted data: we didn't succeed to create output main port");
					}            
				}
				
				// The second main port uses the same template and transient info and differs only
				// by V_PathDirection "1".
				pdtIO =	kweWithBLsFactory.createPort(ctx, templateFactory,additionalTransientInfo,"DELLmiProdSystemIOPort", null, null, null, rc);

				if (null!=pdtIO) {
					LWCTemplate newRefIO = (LWCTemplate) pdtIO;
					newRefIO.setAttributeValue(ctx,   "DELLmiProdSystemIOPort.V_PathDirection" , "1");	
					newRefIO.setAttributeValue(ctx,   "DELLmiProdSystemIOPort.V_IsMainPort" , "true");

					String doCreateRC = newRefIO.doCreate();
					if(null==doCreateRC || doCreateRC.isEmpty()){
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,  "Corrupted data: we didn't succeed to create output main port");
					}            
				}
			}
		} catch (Exception e) {
			// Port failures land here too, so a production system without both ports is reported
			// as null.
			e.printStackTrace();
			_log.debug("creation of Process reference failed");
			rc = null;
		}
		return rc;
	}

}
