/*
 * Creates a PPR system or operation from a proxy and, for systems, adds two main IO ports.
 * newPLMObject checks that the proxy is a kind of DELLmiPPRSystemReference or
 * DELLmiPPROperationReference and rejects more than one DELLmiQtyToBeProducedPerTime_* extension.
 * It copies the module and branch options onto the proxy and calls createObjectFromProxy. When the
 * proxy is a system but not a DELLmiQtyControlProcessReference, two DELLmiProdSystemIOPort
 * templates are created under the new object, with V_PathDirection 2 and 1, each flagged as main
 * port and committed with doCreate. Failures come back wrapped in a new CommonWebException.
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
 * Create a Production System Instance from a proxy with implied IOPorts Creation
 */
public class i3DxProdSystemAdvCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices
{
	private final static XLogger _log = XLoggerFactory.getXLogger(i3DxProdSystemAdvCreateDelegation.class);
	//initiate constants for module and branch options
    private static final String BRANCH_NAME = "branch_name";
    private static final String MODULE_NAME = "module_name";
		
	/**
	 * ctx is cast to matrix.db.Context outside the try, so a wrong type throws ClassCastException
	 * directly. opts is read unconditionally, so a null map fails inside the try and is wrapped.
	 */
	public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> opts) throws CommonWebException 
	{
		_log.entry("Enter in DELPLMFProcessAdvDelegateInstanciation.createNewObject");
		// this is proxy instance, pre-instantiation already done =
		// specializations checked and preset attribute values transferred
		IKweInstance newProcess = null;
		
		// manage context
		matrix.db.Context context = (matrix.db.Context)ctx;
		
		try
		{
			IKweInstance instance = null;
			IPLMKweFactoryWithBLs plmKweFactory = KweInterfacesServices.getPLMKweFactoryWithBLs();
			// Port creation data shared by both ports: OperationId Implicit and OperationDetail
			// None are built once and passed to each createPort call.
			Map<String, IKweValue> dataToCreate = new HashMap<String, IKweValue>();
			// Port creation data: Operation set to "Implicit"
			IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
			dataToCreate.put("OperationId", valueFactory.createString(context,"Implicit"));
			dataToCreate.put("OperationDetail", valueFactory.createString(context,"None"));
			LWCTemplateFactory factory = new LWCTemplateFactory();
			
			IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
			if (proxy == null)
	        {
	            throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy should not be null");
	        }
	        
	        // Check Instance Type
	        IKweType proxyType = proxy.getType();
	        String proxyName = proxyType.getName();
	        // Either reference kind is accepted here. Only the system kind later decides whether
	        // ports are created.
	        if (!proxyType.isaKindOf("DELLmiPPRSystemReference") && !proxyType.isaKindOf("DELLmiPPROperationReference"))
	        {
	            throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is neither a DELLmiPPRSystemReference nor a DELLmiPPROperationReference");
	        }
	        
	        boolean proxySystem = false;
	        
	        if (proxyType.isaKindOf("DELLmiPPRSystemReference"))
	        {
	        	proxySystem = true;
	        }
	        //Test for quantity Definition
	        int qtyExt = 0;
	        IKweType quantityEach = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Each");
	        IKweType quantityVolume = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Volume");
	        IKweType quantityWeight = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Weight");
	        IKweType quantityLength = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Length");
	        IKweType quantityArea = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Area");
	            
            if (proxy.isSupportingType(quantityEach))
            {
                qtyExt++;
            }
            if (proxy.isSupportingType(quantityVolume))
            {
                qtyExt++;
            }
            if (proxy.isSupportingType(quantityWeight))
            {
                qtyExt++;
            }
            if (proxy.isSupportingType(quantityLength))
            {
                qtyExt++;
            }
            if (proxy.isSupportingType(quantityArea))
            {
                qtyExt++;
            }
            
            // Zero or one quantity-per-time extension passes. Example: Each plus Area gives qtyExt
            // 2 and stops the method before createObjectFromProxy is called.
            if (qtyExt > 1)
            {
            	throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity to be produced per time extension on the operation. You must specify only one.");
            }
            
            boolean proxyQtyCtrlProc = false;
            boolean headerOperationFlag = false;
	        if (proxyType.isaKindOf("DELLmiQtyControlProcessReference"))
	        {
	        	proxyQtyCtrlProc = true;
	        }
	        if (proxyType.isaKindOf("DELLmiHeaderOperationReference"))
	        {
	            headerOperationFlag = true;
	        }
	        
	        //get module and branch names to set it on the object
            IKweValue moduleValue = opts.get(MODULE_NAME);
            IKweValue branchValue = opts.get(BRANCH_NAME);
            
            // Module and branch are applied only when both options are present; with just one,
            // neither is set. The proxy is cast to LWCTemplate, so a proxy of another class fails
            // here and is wrapped by the catch.
            if(moduleValue != null && branchValue != null) {
            	((LWCTemplate)proxy).setModule(moduleValue.stringValue());
            	((LWCTemplate)proxy).setBranch(branchValue.stringValue());
            }
	            
	        // Create PPR
	        i3DxPPRBaseAuthoringSevices baseAuthoringServices = new i3DxPPRBaseAuthoringSevices();
	        // The created object is the parent passed to both createPort calls, so the ports can
	        // only be made after this returns.
	        newProcess = baseAuthoringServices.createObjectFromProxy(context,proxy);
	        
	        // If the proxy is a system that is not a quantity control process, create the IO ports
	        if ((proxySystem) && (!proxyQtyCtrlProc))
	        {
	        	IKweInstance operationInstance;
                // A null port instance is skipped without error, and the second port is still
                // attempted.
                operationInstance = plmKweFactory.createPort(context, factory, dataToCreate, "DELLmiProdSystemIOPort",  null, null,  null,  newProcess);
            	if(null != operationInstance) {
	            	LWCTemplate currentTemplate = (LWCTemplate)operationInstance;
	
					// The first port gets path direction 2 and the second gets 1, so a system ends
					// with one main port per direction value when both createPort calls return
					// instances.
					currentTemplate.setAttributeValue(context, "DELLmiProdSystemIOPort.V_PathDirection", "2");
	                // Set the "Is Main Port" attribute To "Yes"
	                Map attributesToSetInput = null;
	                currentTemplate.setAttributeValue(context, "DELLmiProdSystemIOPort.V_IsMainPort", "true");
	                // doCreate returns the new object id. A null or empty id throws, and the catch
	                // wraps it, after createObjectFromProxy has already returned the parent.
	                String newOID = currentTemplate.doCreate();
	                
	                if (null == newOID || newOID.isEmpty())
	                {
	                	throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create output main port");
	                }
            	}
            	
                // Create the second main port
                operationInstance = plmKweFactory.createPort(context, factory, dataToCreate, "DELLmiProdSystemIOPort",  null, null,  null,  newProcess);
                if(null != operationInstance) {
	                LWCTemplate currentTemplate = (LWCTemplate)operationInstance;
	
					currentTemplate.setAttributeValue(context, "DELLmiProdSystemIOPort.V_PathDirection", "1");
	                    
	                // Set the "Is Main Port" attribute To "Yes"
	                Map attributesToSetOutput = null;
	                currentTemplate.setAttributeValue(context, "DELLmiProdSystemIOPort.V_IsMainPort", "true");
	                String newOID = currentTemplate.doCreate();
	                
	                if (null == newOID || newOID.isEmpty())
	                {
	                	throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create output main port");
	                }
                }
	        }
		}
		catch (Exception ex)
		{
			_log.debug("creation of Process reference failed"); 
			// Validation errors thrown above, port failures and unexpected exceptions all leave
			// through this single wrapping.
			throw new CommonWebException(ex);
		}
	    
		// For operations and quantity control processes, the object is returned with no ports
		// added by this method.
		return newProcess;
	}

}
