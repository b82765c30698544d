/*
 * Creates a control plan from a proxy whose pre-instantiation is already done. newPLMObject
 * accepts only a non-null proxy whose type passes isaKindOf("DELControlPlanReference"). It then
 * delegates the actual creation to i3DxPPRBaseAuthoringSevices.createObjectFromProxy and returns
 * that instance. Any exception raised along the way is rethrown as a new CommonWebException
 * wrapping it.
 */
package com.lanvebex.delegation;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Create a DELControlPlanReference implied Instance 
 */
public class i3DxControlPlanCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices
{
    	//initialize logger
	    private final static XLogger _log = XLoggerFactory.getXLogger(i3DxControlPlanCreateDelegation.class);
	
	    /**
	     * The context cast sits outside the try, so a ctx that is not a matrix.db.Context throws
	     * ClassCastException without wrapping. The opts map plays no part in this method.
	     */
	    public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> opts) throws CommonWebException 
	    {
	    	_log.entry("Enter in i3DxControlPlanCreateDelegation.createNewObject");
	        // this is proxy instance, pre-instantiation already done =
	        // specializations checked and preset attribute values transferred
	        IKweInstance newProcess = null;
	        
	        // manage context
	        matrix.db.Context context = (matrix.db.Context)ctx;
	        
	        try
	        {
	            if (proxy == null)
	            {
	                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy should not be null");
	            }
	            
	            // Check that the the instantiated object must be a Control Plan Reference
	            if (!proxy.getType().isaKindOf("DELControlPlanReference"))
	            {
	                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELControlPlanReference");
	            }
	            
	            // Create Control Plan
	            i3DxPPRBaseAuthoringSevices baseAuthoringServices = new i3DxPPRBaseAuthoringSevices();
		        newProcess = baseAuthoringServices.createObjectFromProxy(context,proxy);
		        	            
	        }
	        catch (Exception ex)
	        {
	        	_log.debug("creation of Process reference failed"); 
	        	// Both validation exceptions above land here too and are wrapped a second time. A
	        	// caller checking the error code must look at the cause.
	        	throw new CommonWebException(ex);
	        }
	        
	        return newProcess;
	    }
}
