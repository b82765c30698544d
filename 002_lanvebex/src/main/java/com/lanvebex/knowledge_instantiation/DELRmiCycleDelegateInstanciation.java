/*
 * Creates a new object for a cycle reference type by passing the call to the inherited creation
 * logic after a type check. The type comes from the proxy in the instantiation context when one
 * exists; otherwise it is looked up by identifier in the knowledge dictionary. In both branches
 * creation goes ahead only if the type is a kind of DELRmiCycleReferenceAbstract, and any failure
 * is logged and returned as null.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DELRmiCycleDelegateInstanciation extends MdDelegateInstanciation {

	/**
	 * Logger of DELRmiCycleDelegateInstanciation
	 */
	static private final XLogger _log = XLoggerFactory.getXLogger(DELRmiCycleDelegateInstanciation.class);

	@Override
	public IKweInstance createNewObject(Object iContext, IKweInstance iKindOf, String iPhysicalid, String iIdentifier, KweInstanciationContext iInstanciationContext) {
		_log.entry(new Object[]{"Enter in DELLmiWorkOrderDelegateInstanciation.createNewObject"});
		IKweInstance aresult = null;
		Context aContext = (Context) iContext;
        IKweInstance baseWorkOrderRef = null;
        // A null instantiation context leaves the proxy null, which sends control to the
        // dictionary lookup branch.
        if (null != iInstanciationContext) {
            baseWorkOrderRef = iInstanciationContext.retrieveProxy();
        }
        try  {
        	IKweType asoonAsBaseRef = null;
            if (baseWorkOrderRef != null) {
                asoonAsBaseRef = baseWorkOrderRef.getType();
                // The caller's identifier is replaced by the proxy type's name, so that name is
                // what the inherited creation receives.
                iIdentifier = asoonAsBaseRef.getName();
            	if (asoonAsBaseRef.isaKindOf("DELRmiCycleReferenceAbstract")) {
                	aresult = super.createNewObject(iContext, iKindOf,  iPhysicalid, iIdentifier, iInstanciationContext);
                }
                else
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiWorkOrderReference");
            } else {
            		IKweDictionary aKweDico = KweInterfacesServices.getKweDictionary();
                	// If findType returns null, the isaKindOf call below throws
                	// NullPointerException, which the catch turns into a null result.
                	asoonAsBaseRef = aKweDico.findType(iContext, iIdentifier);

                	if (asoonAsBaseRef.isaKindOf("DELRmiCycleReferenceAbstract")) {
                    	aresult = super.createNewObject(iContext, iKindOf,  iPhysicalid, iIdentifier, iInstanciationContext);
                    }
                    else
                        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiWorkOrderReference");
            }            
        }    
      	catch (Exception e) {
      		// Every exception is swallowed here, including the CommonWebException thrown for an
      		// unsupported type, so callers learn of failure only through the null return.
      		e.printStackTrace();
            _log.debug("creation of shift reference failed");
            aresult = null;
        }    
		return aresult;
	}
}
