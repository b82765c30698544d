package com.lanvebex.delegation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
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
 * Create a DELLmiHeaderWorkPlanReference implied Instance - Branch and Module are also set
 */
public class i3DxHeaderWorkPlanCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices
{
    	//initialize logger
	    private final static XLogger _log = XLoggerFactory.getXLogger(i3DxHeaderWorkPlanCreateDelegation.class);
	    
	    //initiate constants for module and branch options
        private static final String BRANCH_NAME = "branch_name";
        private static final String MODULE_NAME = "module_name";
	
	    /**
	     * This method has no type check, so any non-null proxy is accepted. The proxy must be an
	     * LWCTemplate when both module and branch options are given. The ctx cast runs before the
	     * try, so a wrong ctx type escapes unwrapped.
	     */
	    public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> opts) throws CommonWebException 
	    {
	    	_log.entry("Enter in i3DxHeaderWorkPlanCreateDelegation.createNewObject");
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
	            
	            //get module and branch names to set them on the object
	            IKweValue moduleValue = opts.get(MODULE_NAME);
	            IKweValue branchValue = opts.get(BRANCH_NAME);
	            
	            // Module and branch are applied only when both options are present; one alone is
	            // ignored. They are set on the proxy before it is handed to createObjectFromProxy.
	            // A null opts map, or a proxy that is not an LWCTemplate, fails inside the try and
	            // is wrapped by the catch.
	            if(moduleValue != null && branchValue != null) {
	            	((LWCTemplate)proxy).setModule(moduleValue.stringValue());
	            	((LWCTemplate)proxy).setBranch(branchValue.stringValue());
	            }
	            	         
	            // Create Header Work Plan
	            i3DxPPRBaseAuthoringSevices baseAuthoringServices = new i3DxPPRBaseAuthoringSevices();
		        newProcess = baseAuthoringServices.createObjectFromProxy(context,proxy);
	
	            
	        }
	        catch (Exception ex)
	        {
	        	_log.debug("creation of Process reference failed"); 
	        	// The null check above also arrives here and leaves wrapped in a new
	        	// CommonWebException.
	        	throw new CommonWebException(ex);
	        }
	        
	        return newProcess;
	    }
}
