/*
 * Creates a resource parameter plan from a proxy. newPLMObject requires a non-null proxy whose
 * type passes isaKindOf("DELResourceParameterPlanReference"). It copies the module_name and
 * branch_name options onto the proxy when both are present, then hands it to createObjectFromProxy
 * and returns the result. Exceptions from any of these steps reach the caller wrapped in a new
 * CommonWebException.
 */
package com.lanvebex.delegation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Create a DELResourceParameterPlanReference implied Instance
 */
public class i3DxResourceParameterPlanCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices
{
	//initialize logger
    private final static XLogger _log = XLoggerFactory.getXLogger(i3DxResourceParameterPlanCreateDelegation.class);

    //initiate constants for module and branch options
    private static final String BRANCH_NAME = "branch_name";
    private static final String MODULE_NAME = "module_name";

    /**
     * ctx is cast to matrix.db.Context before the try, so a wrong type throws ClassCastException
     * unwrapped. opts must not be null, since it is read once the type check passes.
     */
    public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> opts) throws CommonWebException
    {
    	_log.entry("Enter in i3DxResourceParameterPlanCreateDelegation.createNewObject");
        // this is proxy instance, pre-instantiation already done =
        // specializations checked and preset attribute values transferred
        IKweInstance newProcess = null;

        // manage context
        matrix.db.Context context = (matrix.db.Context)ctx;

        try
        {
            IPLMKweFactoryWithBLs plmKweFactory = KweInterfacesServices.getPLMKweFactoryWithBLs();
            Map<String, IKweValue> dataToCreate = new HashMap<String, IKweValue>();
            // Creation data: Operation set to "New"
            IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
            dataToCreate.put("OperationId", valueFactory.createString(context,"New"));
            dataToCreate.put("OperationDetail", valueFactory.createString(context,"Create"));
            LWCTemplateFactory factory = new LWCTemplateFactory();

            IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();

            if (proxy == null)
            {
                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy should not be null");
            }

            // Check Instance Type
            IKweType proxyType = proxy.getType();
            String proxyName = proxyType.getName();
            // A proxy of any other type is rejected here, before the options are read.
            if (!proxyType.isaKindOf("DELResourceParameterPlanReference"))
            {
                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELResourceParameterPlanReference");
            }

            //get module and branch names to set it on the object
            IKweValue moduleValue = opts.get(MODULE_NAME);
            IKweValue branchValue = opts.get(BRANCH_NAME);

            // Both values are required: if only one option is supplied, neither module nor branch
            // is set. The proxy is cast to LWCTemplate, so a proxy of another class fails here and
            // is wrapped by the catch.
            if(moduleValue != null && branchValue != null) {
            	((LWCTemplate)proxy).setModule(moduleValue.stringValue());
            	((LWCTemplate)proxy).setBranch(branchValue.stringValue());
            }

            // Create PPR
            i3DxPPRBaseAuthoringSevices baseAuthoringServices = new i3DxPPRBaseAuthoringSevices();
            // Module and branch are set first so they are already on the proxy when it is handed
            // to createObjectFromProxy.
            newProcess = baseAuthoringServices.createObjectFromProxy(context,proxy);

        }
        catch (Exception ex)
        {
        	_log.debug("creation of DELResourceParameterPlanReference failed");
        	// The validation exceptions thrown above are also caught and wrapped again. Their
        	// error code is reachable only through the cause.
        	throw new CommonWebException(ex);
        }

        return newProcess;
    }
}
