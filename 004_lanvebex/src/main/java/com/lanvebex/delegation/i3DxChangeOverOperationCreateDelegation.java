/*
 * Turns an already pre-instantiated proxy into a created change over operation. newPLMObject
 * rejects a null proxy or one whose type fails isaKindOf("DELLmiChangeOverOperationReference"),
 * then hands the context and proxy to i3DxPPRBaseAuthoringSevices.createObjectFromProxy and
 * returns what that call yields. A failure inside the try, including the method's own checks,
 * leaves as a new CommonWebException wrapping the cause.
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
 * Create a DELLmiChangeOverOperationReference implied Instance from a proxy
 */
public class i3DxChangeOverOperationCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices
{
    	//initialize logger
	    private final static XLogger _log = XLoggerFactory.getXLogger(i3DxChangeOverOperationCreateDelegation.class);
	
	    /**
	     * ctx must be a matrix.db.Context: the cast runs before the try, so a ctx of another class
	     * escapes as an unwrapped ClassCastException. opts is accepted but never read.
	     */
	    public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> opts) throws CommonWebException 
	    {
	    	_log.entry("Enter in i3DxChangeOverOperationCreateDelegation.createNewObject");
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
	            
	            // Check that the the instantiated object must be a Change Over Operation
	            if (!proxy.getType().isaKindOf("DELLmiChangeOverOperationReference"))
	            {
	                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiChangeOverOperationReference");
	            }
	            
	            i3DxPPRBaseAuthoringSevices baseAuthoringServices = new i3DxPPRBaseAuthoringSevices();
		        newProcess = baseAuthoringServices.createObjectFromProxy(context,proxy);
	 
	        }
	        catch (Exception ex)
	        {
	        	_log.debug("creation of Process reference failed"); 
	        	// The CommonWebException thrown by the null or type check is caught here as well
	        	// and wrapped again, so its error code and message reach the caller only through
	        	// the cause.
	        	throw new CommonWebException(ex);
	        }
	        
	        return newProcess;
	    }
}
