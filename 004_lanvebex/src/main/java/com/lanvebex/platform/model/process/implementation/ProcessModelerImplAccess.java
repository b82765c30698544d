/*
 * Routes process-model objects to the implementation classes that serve them. The three proxy,
 * instance and type-name entry points each reduce the object to a type name and funnel into
 * getModelerImplementationFromType or isSupportingFromType. Those methods look the name up in the
 * knowledge dictionary and test isaKindOf against fixed lists of process reference and instance
 * types. For reference types, a connection-authoring service or a per-type creation delegate is
 * instantiated by reflection. For instance types, a connection-authoring or reorder service is
 * instantiated instead. No state is kept, and each call builds a new implementation object.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;

public final class ProcessModelerImplAccess extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {
	
	/**
	 * Returns null whatever interface is asked for, so only the context-aware overloads resolve an
	 * implementation.
	 */
	public Object getModelerImplementation(Class interfaceClass){
		return null;	
	}
		
	@Override
	public Object getModelerImplementation(Context context, INavBus proxy, Class interfaceClass) throws CommonWebException {
		Object result = null;		
		// The proxy must also be an IOxIdentifiable. Its type name comes from its oxid rather than
		// from the knowledge dictionary.
		Oxid objectOxid = ((IOxIdentifiable) proxy).getOxid();
		final String objectType = objectOxid.getType();
		result = getModelerImplementationFromType(context, objectType, interfaceClass);	
		return result;
	}

	@Override
	public Object getModelerImplementationFromProxies(Context context,
			IKweInstance proxy, Class interfaceClass)
			throws CommonWebException {
		// A null proxy still reaches the type lookup, with a null type name.
		String type = null;
		if(proxy != null){
			type = proxy.getType().getName();
		}
		return getModelerImplementationFromType(context, type, interfaceClass);
	}
	

	@Override
	public Object getModelerImplementationFromType(Context context,
			String objectType, Class interfaceClass)
			throws CommonWebException {
		Object result = null;
		
	    IKweDictionary dico = KweInterfacesServices.getKweDictionary();
	    if (null == dico) {
	          throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {"IKweDictionary"},
	                                         "knowledge dictionary is not found");
		}
	          	  
        // The returned type is used without a null check.
        IKweType ttype = dico.findType(context, objectType);
        // Reference branch, which serves connection authoring and object creation. Reorder
        // requests for these types fall through and return null.
        if((ttype.isaKindOf("DELLmiProductionSystemReference"))
        		|| (ttype.isaKindOf("DELLmiOperationReference"))
        		|| (ttype.isaKindOf("DELLmiPPRHeaderProcessReferenceAbstract"))
        		|| (ttype.isaKindOf("WorkInstruction3DDocumentation"))
        		|| (ttype.isaKindOf("DELControlPlanReference"))
        		|| (ttype.isaKindOf("DELLmiChangeOverOperationReference")) 
        		|| (ttype.isaKindOf("DELResourceParameterPlanReference")) 
        ){
			// Interfaces are matched by their fully qualified class name string, so a renamed or
			// relocated interface would no longer match any branch.
			if(interfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices")){
				try {result = (IInternalConnectionAuthoringServices)Class.forName("com.lanvebex.platform.model.process.implementation.ProcessReferenceConnectionAuthoringServices").newInstance();} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {throw new CommonWebException("Not able to get implementation of IInternalConnectionAuthoringServices",e);}
			}else if(interfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices")){
				try{
					// The first matching kind wins, so an ordering change alters which delegate a
					// type gets. For example, a DELControlPlanReference passes the outer test and
					// reaches i3DxControlPlanCreateDelegation. A reference type that passes the
					// outer test but matches no kind here leaves result null.
					if(ttype.isaKindOf("DELLmiWorkOrderReference")){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxWorkOrderCreateDelegation").newInstance();
					}else if((ttype.isaKindOf("DELPPRCompiled3DWkiReference"))
						||(ttype.isaKindOf("WorkInstruction3DDocumentation"))
						||(ttype.isaKindOf("DELWkiPPRReference"))
					){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxWorkInstructionCreateDelegation").newInstance();
					}else if(ttype.isaKindOf("DELLmiProductionPlanReference")){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxProductionPlanCreateDelegation").newInstance();
					}else if((ttype.isaKindOf("DELLmiPPRSystemReference"))
							||(ttype.isaKindOf("DELLmiPPROperationReference")
					)){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxProdSystemAdvCreateDelegation").newInstance();
					}else if((ttype.isaKindOf("DELLmiHeaderWorkPlanReference"))
							||(ttype.isaKindOf("DELLmiServiceHeaderWorkPlanReference")
					)){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxHeaderWorkPlanCreateDelegation").newInstance();
					}else if(ttype.isaKindOf("DELLmiOperationUPRReference")){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxExecOpCreateDelegation").newInstance();
					}else if(ttype.isaKindOf("DELControlPlanReference")){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxControlPlanCreateDelegation").newInstance();
					}else if(ttype.isaKindOf("DELLmiChangeOverOperationReference")){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxChangeOverOperationCreateDelegation").newInstance();
					}else if(ttype.isaKindOf("DELResourceParameterPlanReference")){
						result = (IInternalBusinessObjectAuthoringServices)Class.forName("com.lanvebex.delegation.i3DxResourceParameterPlanCreateDelegation").newInstance();
					}
				} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {throw new CommonWebException("Not able to get implementation of IInternalBusinessObjectAuthoringServices",e);} 
			}
			
        }else if((ttype.isaKindOf("DELLmiProductionSystemInstance"))
        		|| (ttype.isaKindOf("DELLmiOperationInstance"))
        		|| (ttype.isaKindOf("DELResourceParameterPlanInstance"))
        ){
			// Instance branch, which serves connection authoring and reorder only. Creation
			// requests for instance types return null.
			if(interfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices")){
				try {result = (IInternalConnectionAuthoringServices)Class.forName("com.lanvebex.platform.model.process.implementation.ProcessInstanceConnectionAuthoringServices").newInstance();} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {throw new CommonWebException("Not able to get implementation of IInternalConnectionAuthoringServices",e);}
			}else if(interfaceClass.getName().equals("com.lanvebex.platform.model.itf.IInternalReorderServices")){
				try {result = (IInternalReorderServices)Class.forName("com.lanvebex.platform.model.process.implementation.ProcessInternalReorderServices").newInstance();} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {throw new CommonWebException("Not able to get implementation of IInternalReorderServices",e);}
			
			}
			
		}
		
		// Null when the type matches no listed kind or the requested interface has no branch.
		return result;

	}

	@Override
	public boolean isSupportingFromProxies(Context context, IKweInstance proxy)
			throws CommonWebException {
		// A null proxy is reported as unsupported instead of reaching the dictionary.
		if(proxy != null){
			return isSupportingFromType(context, proxy.getType().getName());
		}
		return false;
	}

	@Override
	public boolean isSupporting(Context context,
			INavBus proxy) throws CommonWebException {
		Oxid objectOxid = ((IOxIdentifiable) proxy).getOxid();
		final String objectType = objectOxid.getType();
		return isSupportingFromType(context, objectType);
	}
	
	
	/**
	 * The accepted kinds are exactly the union of the seven reference kinds and three instance
	 * kinds tested in getModelerImplementationFromType. Both lists must change together, or a type
	 * could be reported as supported yet resolve to null.
	 */
	public boolean isSupportingFromType(Context context, String objectType) throws CommonWebException{
		boolean result = false;
		
	    IKweDictionary dico = KweInterfacesServices.getKweDictionary();
	    if (null == dico) {
	          throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {"IKweDictionary"},
	                                         "knowledge dictionary is not found");
		}
	          	  
        IKweType ttype = dico.findType(context, objectType);
        if((ttype.isaKindOf("DELLmiProductionSystemReference"))
        		|| (ttype.isaKindOf("DELLmiOperationReference"))
        		|| (ttype.isaKindOf("DELLmiPPRHeaderProcessReferenceAbstract"))
        		|| (ttype.isaKindOf("DELLmiProductionSystemInstance"))
        		|| (ttype.isaKindOf("DELLmiOperationInstance"))
        		|| (ttype.isaKindOf("WorkInstruction3DDocumentation"))
        		|| (ttype.isaKindOf("DELControlPlanReference"))
        		|| ( ttype.isaKindOf("DELLmiChangeOverOperationReference"))
        		|| ( ttype.isaKindOf("DELResourceParameterPlanReference"))
        		|| ( ttype.isaKindOf("DELResourceParameterPlanInstance"))
        		){
			result = true;
        }
		
		return result;
	}

}
