/*
 * Creates a work order, and only from a proxy whose type is a kind of DELLmiWorkOrderReference.
 * The method rejects a proxy that supports more than one of five work order quantity extensions.
 * When the proxy lacks the DELLmiProdSysAndResourceReferenceExt extension, the method adds it
 * through a template factory before creating. Creation is then handed to the parent class with the
 * proxy's type name, and every rejection or exception, including a failed extension add, becomes a
 * null return.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate creating a work order from a proxy.
 */
public class DELLmiWorkOrderDelegateInstanciation extends MdDelegateInstanciation {
	private static final XLogger _log = XLoggerFactory.getXLogger(DELLmiWorkOrderDelegateInstanciation.class);

	/**
	 * Checks the proxy type and its quantity extensions, adds the mandatory
	 * DELLmiProdSysAndResourceReferenceExt extension if missing, then creates the
	 * object with the proxy's type. Returns null on failure.
	 */
	@Override
	public IKweInstance createNewObject(Object iContext, IKweInstance iFather, String iAttName, String iTypeName,  KweInstanciationContext iCtx) {
		_log.entry("Enter in DELLmiWorkOrderDelegateInstanciation.createNewObject");
		IKweInstance root = null;
		if(null!=iCtx){
			root = iCtx.retrieveProxy();
		}

		IKweInstance rc = null ;


		try {
			// There is no path through the dictionary here: a missing proxy, or a missing context,
			// is always rejected.
			if(root == null){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "case not supported. You can create a work order only from proxy.");
			}

			IKweType rootType = root.getType();
			String rootTypeName = rootType.getName();
			if(!rootType.isaKindOf("DELLmiWorkOrderReference")){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiWorkOrderReference");	
			}
			
			IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
			IKweType kWOEach = iKweDictionary.findType(iContext, "DELLmiWOQuantity_Each");
			IKweType kWOVolume = iKweDictionary.findType(iContext, "DELLmiWOQuantity_Volume");
			IKweType kWOWeight = iKweDictionary.findType(iContext, "DELLmiWOQuantity_Weight");
			IKweType kWOLength = iKweDictionary.findType(iContext, "DELLmiWOQuantity_Length");
			IKweType kWOArea = iKweDictionary.findType(iContext, "DELLmiWOQuantity_Area");
			IKweType kProdSysAndResource = iKweDictionary.findType(iContext, "DELLmiProdSysAndResourceReferenceExt");
			
			// At most one quantity extension may be present. For example, Volume and Area together
			// count 2 and are rejected, while none counts 0 and passes.
			int countQuantity = 0;
			if(root.isSupportingType(kWOEach))
				countQuantity++;
			if(root.isSupportingType(kWOVolume))
				countQuantity++;
			if(root.isSupportingType(kWOWeight))
				countQuantity++;
			if(root.isSupportingType(kWOLength))
				countQuantity++;
			if(root.isSupportingType(kWOArea))
				countQuantity++;
			
			if(countQuantity > 1){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity extension on the work order. You must specify only one.");
			}
			
			// The extension is added to the proxy itself, after the quantity check, so a rejected
			// proxy is left unchanged. iContext must be a matrix Context here, or the cast fails
			// and the outer catch returns null.
			if(!root.isSupportingType(kProdSysAndResource)){				
				IPLMKweFactory kweFactory = new LWCTemplateFactory();
				try {
					kweFactory.createExtension((Context)iContext, root, "DELLmiProdSysAndResourceReferenceExt");			
				} catch (Exception e) {		
					// The factory failure is wrapped with its cause, but the outer catch still
					// turns it into null.
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Problem while adding mandatory extension DELLmiProdSysAndResourceReferenceExt.", e);
				}
			}		

			// The proxy's type name replaces the requested one, so the created object matches the
			// proxy's concrete type.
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
