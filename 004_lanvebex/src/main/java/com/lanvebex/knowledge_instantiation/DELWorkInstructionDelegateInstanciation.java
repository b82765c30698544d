/*
 * Creates a compiled 3D work instruction or a 3D work instruction documentation. When the
 * instanciation context holds a proxy, its type must be a kind of DELPPRCompiled3DWkiReference or
 * WorkInstruction3DDocumentation, and its name replaces the requested type name. Without a proxy,
 * the requested name goes to the parent class with no type check. Any rejection or exception
 * becomes a null return.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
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
 * Delegate creating a compiled 3D work instruction or a 3D work instruction documentation.
 */
public class DELWorkInstructionDelegateInstanciation extends MdDelegateInstanciation {
	private static final XLogger _log = XLoggerFactory.getXLogger(DELWorkInstructionDelegateInstanciation.class);
	
	/**
	 * Checks the proxy type when there is a proxy, then creates the object.
	 * Returns null on failure.
	 */
	@Override 
	public IKweInstance createNewObject(Object iContext, IKweInstance iFather, String iAttName, String iTypeName,  KweInstanciationContext iCtx) {
		_log.entry("Enter in DELWorkInstructionDelegateInstanciation.createNewObject");
		// This cast sits before the try block, so an iContext that is not a matrix Context throws
		// to the caller rather than returning null.
		Context ctx = (Context)iContext;
		IKweInstance root = null ;

		if(null!=iCtx){
			root = iCtx.retrieveProxy();
		}

		IKweInstance rc = null ;

		try {
			KweInterfacesServices.getPLMKweFactoryWithBLs();

			Map additionalTransientInfo = new HashMap<>();

			IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();					
			additionalTransientInfo.put("OperationId", kweValueFactory.createString(ctx, "New")); 		
			additionalTransientInfo.put("OperationDetail", kweValueFactory.createString(ctx, "Create"));

			new LWCTemplateFactory();
			KweInterfacesServices.getKweDictionary();
			if(root != null){		
				IKweType rootType = root.getType();
				// The name is set before the kind check; a rejected call throws before it is used.
				iTypeName = rootType.getName();
				if((!rootType.isaKindOf("DELPPRCompiled3DWkiReference")) && (!rootType.isaKindOf("WorkInstruction3DDocumentation"))){
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is neither a DELPPRCompiled3DWkiReference nor a WorkInstruction3DDocumentation");	
				}
							
			}
										
			// On the no-proxy path, the caller's iTypeName reaches the parent unchecked.
			rc = super.createNewObject(iContext, iFather, iAttName, iTypeName, iCtx);
				
		} catch (Exception e) {
			// Rejections and creation failures both end here as a printed stack trace and a null
			// result.
			e.printStackTrace();
			_log.debug("creation of DELPPRCompiled3DWkiReference or WorkInstruction3DDocumentation failed");
			rc = null;
		}
		return rc;
	}

}
