package com.lanvebex.delegation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * 3DWI Creation delegate class
 *
 */
public class i3DxWorkInstructionCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices{
	

	private static final String BRANCH_NAME = "branch_name";
	private static final String MODULE_NAME = "module_name";
	private final static XLogger _log = XLoggerFactory.getXLogger(i3DxWorkInstructionCreateDelegation.class);
	
	/**
	 * implement the delegation to create an instance for a type managed by a delegate
	 * @param ctx the Context to use
	 * @param proxyToClone the proxy the reference is created from, must not be null
	 * @param propertiesModifications
	 *        a map with key/value :
	 *               - key is the attribute name
	 *               - value is the new attribute value.
	 *        module_name and branch_name are applied to the proxy when both are set
	 * @return the created reference instance as a proxy
	 */
	public IKweInstance newPLMObject(Object ctx, IKweInstance proxyToClone , Map<String,IKweValue> propertiesModifications) throws CommonWebException 
	{
		_log.entry(new Object[] {"Enter in i3DxWorkInstructionCreateDelegation.createNewObject"});
		
	  	LWCTemplate workInstructionRefTemplate	= null;
	  	Context ctx2 = null;
	  	int check = 0;
	  	LWCTemplate proxy = null;
	  	
  		// The cast is outside the try, so a ctx that is not a Context escapes as a
  		// ClassCastException rather than a CommonWebException.
  		ctx2 = (Context) ctx;
  		
		try 
		{			
			KweInterfacesServices.getPLMKweFactoryWithBLs();

			//prepare parameter map
			Map<String, IKweValue> parameterMap = new HashMap<String, IKweValue>();
			IKweValueFactory kvFactory = KweInterfacesServices.getKweValueFactory();
			parameterMap.put("OperationId",kvFactory.createString(ctx2, "New"));
			parameterMap.put("OperationDetail", kvFactory.createString(ctx2, "Create"));

			LWCTemplateFactory lwcFactory = new LWCTemplateFactory();
			KweInterfacesServices.getKweDictionary();
			
			//a proxy is mandatory and must be of a work instruction type
			if(proxyToClone == null){
				// This is thrown inside the try, so the caller receives it wrapped once more by
				// the catch below.
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy should not be null");
			
			}else{
				IKweType ttype = proxyToClone.getType();
				ttype.getName();
				// These three kinds match the ones ProcessModelerImplAccess routes to this class.
				// Subtypes pass because isaKindOf is used.
				if(!((ttype.isaKindOf("DELPPRCompiled3DWkiReference"))
					|| (ttype.isaKindOf("WorkInstruction3DDocumentation"))
					|| (ttype.isaKindOf("DELWkiPPRReference"))) )
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is neither a DELWkiPPRReference nor a DELPPRCompiled3DWkiReference nor a WorkInstruction3DDocumentation");
				}
			}

	        // propertiesModifications must not be null. Either key may be absent.
	        IKweValue moduleName = propertiesModifications.get(MODULE_NAME);
	        IKweValue branchName = propertiesModifications.get(BRANCH_NAME);
	        
	        // Module and branch are applied only as a pair; one without the other is ignored. The
	        // proxy must be an LWCTemplate for these casts to succeed.
	        if(moduleName != null && branchName != null){
	        	((LWCTemplate) proxyToClone).setModule(moduleName.stringValue());
	        	((LWCTemplate) proxyToClone).setBranch(branchName.stringValue());
	        }
	        
			// Module and branch are set on the proxy itself before creation, so the created object
			// is built from the updated proxy.
			return new i3DxPPRBaseAuthoringSevices().createObjectFromProxy(ctx2, proxyToClone);
		} catch ( Exception e) 
		{
			_log.debug("creation of DELPPRCompiled3DWkiReference or WorkInstruction3DDocumentation failed");
			// Every failure is rewrapped here, including the CommonWebExceptions thrown above.
			throw new CommonWebException(e);
		}
	}
	
	
}
