/*
 * Creates a production plan after checking that its type is a kind of
 * DELLmiProductionPlanReference. When the instanciation context holds a proxy, the proxy's type is
 * checked and its name replaces the requested type name. Otherwise the requested type name is
 * looked up in the dictionary and checked. Creation then goes to the parent class, and any
 * rejection or exception becomes a null return.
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
 * Delegate creating a production plan.
 */
public class DELLmiProductionPlanDelegateInstanciation extends MdDelegateInstanciation {
	private static final XLogger _log = XLoggerFactory.getXLogger(DELLmiProductionPlanDelegateInstanciation.class);
	
	/**
	 * Checks that the proxy type, or the given type when there is no proxy, is a
	 * production plan reference, then creates the object. Returns null on failure.
	 */
	@Override 
	public IKweInstance createNewObject(Object iContext, IKweInstance iFather, String iAttName, String iTypeName,  KweInstanciationContext iCtx) {
		_log.entry("Enter in DELLmiProductionPlanDelegateInstanciation.createNewObject");
		IKweInstance root = null;
		if(null!=iCtx){
			root = iCtx.retrieveProxy();
		}

		IKweInstance rc = null ;

		try {
			if(root != null){			
				IKweType rootType = root.getType();
				// The name is set before the kind check; on rejection the throw skips creation, so
				// the overwritten name is never used.
				iTypeName = rootType.getName();
				if(!rootType.isaKindOf("DELLmiProductionPlanReference")){
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiProductionPlanReference");	
				}
			}
			else{
				IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
				// Without a proxy, the caller's iTypeName must name a dictionary type, and it is
				// passed on unchanged.
				IKweType rootType = iKweDictionary.findType(iContext, iTypeName);
				if(!rootType.isaKindOf("DELLmiProductionPlanReference")){
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, iTypeName is not a DELLmiProductionPlanReference");	
				}
			}	
	
			rc = super.createNewObject(iContext, iFather, iAttName, iTypeName, iCtx);
		} catch (Exception e) {
			e.printStackTrace();
			_log.debug("creation of Process reference failed");
			rc = null;
		}
		return rc;
	}

}
