/*
 * Creates an execution operation from a proxy after checking its quantity extensions. newPLMObject
 * requires a non-null proxy of a kind of DELLmiOperationUPRReference. It then counts how many of
 * five DELLmiEOQuantity_* interfaces the proxy supports and, separately, how many of five
 * DELLmiQtyToBeProducedPerTime_* types. More than one in either group aborts creation. Only then
 * is the proxy passed to createObjectFromProxy, whose result is returned, and any exception on the
 * way reaches the caller wrapped in a new CommonWebException.
 */
package com.lanvebex.delegation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Create an Execution Operation Instance from a proxy
 */
public class i3DxExecOpCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices
{
	    private final static XLogger _log = XLoggerFactory.getXLogger(i3DxExecOpCreateDelegation.class);
	    
	    /**
	     * The cast of ctx to matrix.db.Context happens before the try, so a wrong context type
	     * escapes as a ClassCastException. opts is not read.
	     */
	    public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> opts) throws CommonWebException 
	    {
	    	_log.entry("Enter in i3DxExecOpCreateDelegation.createNewObject");
	        // this is proxy instance, pre-instantiation already done =
	        // specializations checked and preset attribute values transferred
	        IKweInstance newProcess = null;
	        
	        // manage context
	        matrix.db.Context context = (matrix.db.Context)ctx;
	        
	        try	
	        {
	        	// The dictionary resolves both groups of extension types by name against ctx.
	        	IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
	        	if (proxy == null)
	            {
	                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "case not supported. You can create a execution operation only from proxy.");
	            }
	            
	            // Check that the Instance is an operation
	            IKweType proxyType = proxy.getType();
	            String proxyName = proxyType.getName();
	            if (!proxyType.isaKindOf("DELLmiOperationUPRReference"))
	            {
	                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELLmiOperationUPRReference");
	            }
	            //Test for quantity definition (via interface). We can have only one extension to define quantity done
	            IKweType quantityEachIntf = dictionary.findType(ctx, "DELLmiEOQuantity_Each");
	            IKweType quantityVolumeIntf = dictionary.findType(ctx, "DELLmiEOQuantity_Volume");
	            IKweType quantityWeightIntf = dictionary.findType(ctx, "DELLmiEOQuantity_Weight");
	            IKweType quantityLengthIntf = dictionary.findType(ctx, "DELLmiEOQuantity_Length");
	            IKweType quantityAreaIntf = dictionary.findType(ctx, "DELLmiEOQuantity_Area");
	            
	            // qtyExt counts the supported quantity interfaces. Zero or one is accepted, so an
	            // operation with no quantity interface is still created. Example: a proxy
	            // supporting Each and Weight gives qtyExt 2 and is rejected.
	            int qtyExt = 0;
	            
	            if (proxy.isSupportingType(quantityEachIntf))
	            {
	                qtyExt++;
	            }
	            if (proxy.isSupportingType(quantityVolumeIntf))
	            {
	                qtyExt++;
	            }
	            
	            if (proxy.isSupportingType(quantityWeightIntf))
	            {
	                qtyExt++;
	            }
	            
	            if (proxy.isSupportingType(quantityLengthIntf))
	            {
	                qtyExt++;
	            }
	            
	            if (proxy.isSupportingType(quantityAreaIntf))
	            {
	                qtyExt++;
	            }
	            
	            if (qtyExt > 1)
	            {
	            	throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity extension on the operation. You must specify only one.");
	            }
	            
	            
	            IKweType quantityEach = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Each");
	            IKweType quantityVolume = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Volume");
	            IKweType quantityWeight = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Weight");
	            IKweType quantityLength = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Length");
	            IKweType quantityArea = dictionary.findType(ctx, "DELLmiQtyToBeProducedPerTime_Area");
	            
	            // The counter is reset so the second group is judged on its own. A proxy with
	            // DELLmiEOQuantity_Volume and DELLmiQtyToBeProducedPerTime_Volume scores 1 in each
	            // group and passes both checks.
	            qtyExt = 0;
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
	            
	            if (qtyExt > 1)
	            {
	            	throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, there is several quantity to be produced per time extension on the operation. You must specify only one.");
	            }
	            
	            // Create Operation Execution
	            i3DxPPRBaseAuthoringSevices baseAuthoringServices = new i3DxPPRBaseAuthoringSevices();
		  		// Reached only when both counts are at most one. This returned instance is the
		  		// method's result.
		  		newProcess = baseAuthoringServices.createObjectFromProxy(context,proxy);
	        
	        }
	        catch (Exception ex)
	        {
	        	_log.debug("creation of Process reference failed"); 
	        	// Every exception, including the validation ones thrown above, is wrapped here.
	        	// The rejection reason therefore reaches the caller only through the cause.
	        	throw new CommonWebException(ex);
	        }
	        
	        return newProcess;
        }
    
}
