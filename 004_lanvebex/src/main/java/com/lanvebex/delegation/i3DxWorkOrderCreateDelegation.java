/*
 * Creates a work order reference from a proxy by validating it, adding a required extension when
 * it is absent, and then handing the proxy to i3DxPPRBaseAuthoringSevices.createObjectFromProxy.
 * The proxy must be a kind of DELLmiWorkOrderReference and may carry at most one of the five
 * DELLmiWOQuantity_* extensions. Every exception raised inside the method is caught by the outer
 * handler, logged at debug level and rethrown wrapped in a new CommonWebException. That includes
 * the method's own validation errors.
 */
package com.lanvebex.delegation;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Work order Creation delegate class
 *
 */
public class i3DxWorkOrderCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices {
	

	private final static XLogger _log = XLoggerFactory.getXLogger(i3DxWorkOrderCreateDelegation.class);
	
	
	/**
	 * implement the delegation to create an instance for a type managed by a delegate
	 * @param ctx the context for the creation (an instance of Context)
	 * @param proxyToClone the work order proxy the reference is created from, must not be null
	 * @param propertiesModifications a map with key/value
	 * key is the attribute name
	 * value is the new attribute value.
	 * @return the created work order reference instance as a proxy
	 */
	@Override
	public IKweInstance newPLMObject(Object ctx, IKweInstance proxyToClone , Map<String,IKweValue> propertiesModifications) throws CommonWebException {
		
		_log.entry(new Object[] {"Enter in i3DxWorkOrderCreateDelegation.createNewObject"});
	  	Context ctx2 = null;
	  	
		try {
			
	  		// A ctx that is not a Context fails this cast with a ClassCastException, which the
	  		// outer catch rewraps like any other failure.
	  		ctx2 = (Context) ctx;
		
			// This check sits inside the try, so the caller receives this exception wrapped by the
			// catch at the end rather than directly.
			if (proxyToClone == null){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"case not supported. You can create a work order only from proxy.");
			}
			
			IKweType ttype = proxyToClone.getType();
			ttype.getName();
			if(ttype.isaKindOf("DELLmiWorkOrderReference") == false){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiWorkOrderReference");
			}
			
			IKweDictionary dico = KweInterfacesServices.getKweDictionary();
			// The dictionary lookups take the raw ctx object, while the extension factory and
			// creation service below take the cast ctx2.
			IKweType woQuantityEach = dico.findType(ctx, "DELLmiWOQuantity_Each");
			IKweType woQuantityVolume = dico.findType(ctx, "DELLmiWOQuantity_Volume");
			IKweType woQuantityWeight = dico.findType(ctx, "DELLmiWOQuantity_Weight");
			IKweType woQuantityLength = dico.findType(ctx, "DELLmiWOQuantity_Length");
			IKweType woQuantityArea = dico.findType(ctx, "DELLmiWOQuantity_Area");
			IKweType prodSysAndResourceRef = dico.findType(ctx, "DELLmiProdSysAndResourceReferenceExt");
			boolean valid = true;
			// Counts how many quantity extensions the proxy already supports. Zero or one passes.
			// For example, a proxy supporting both Each and Weight reaches 2, which sets valid to
			// false and triggers the exception below.
			int valCounter = 0;

			if(proxyToClone.isSupportingType(woQuantityEach)) { valCounter = valCounter + 1; }
			if(proxyToClone.isSupportingType(woQuantityVolume)) { valCounter = valCounter + 1; }
			if(proxyToClone.isSupportingType(woQuantityWeight)) { valCounter = valCounter + 1; }
			if(proxyToClone.isSupportingType(woQuantityLength)) { valCounter = valCounter + 1; }
			if(proxyToClone.isSupportingType(woQuantityArea)) { valCounter = valCounter + 1; }
			if(valCounter > 1){
				valid = false;
			}
			
			if(valid == false){
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity extension on the work order. You must specify only one.");
			}
			
			// The missing extension is added to proxyToClone itself before creation. A failure
			// here is reported with its own message, then wrapped again by the outer catch.
			if(proxyToClone.isSupportingType(prodSysAndResourceRef) == false) {
				IPLMKweFactory factory = new LWCTemplateFactory();
        		try {		
        			factory.createExtension(ctx2, proxyToClone, "DELLmiProdSysAndResourceReferenceExt");
        		}catch(Exception ne){
        			throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Problem while adding mandatory extension DELLmiProdSysAndResourceReferenceExt.", ne);
        		}	
			}
			
			return new i3DxPPRBaseAuthoringSevices().createObjectFromProxy(ctx2, proxyToClone);
		} catch ( Exception e) 
		{
			_log.debug( "creation of Process reference failed" );
			// The original exception, including this method's own CommonWebExceptions, becomes the
			// cause of the rethrown CommonWebException.
			throw new CommonWebException(e);
		}
	}
	
}
