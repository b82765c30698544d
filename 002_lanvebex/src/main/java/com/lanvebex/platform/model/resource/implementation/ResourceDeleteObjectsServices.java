/*
 * Validates lists of resource objects, then hands them to generic authoring services either to
 * delete them or to find the instance connections that lie outside the deletion scope. Both public
 * methods run the same checks in the same order. They reject a null context or a null or empty
 * list, reject null elements, and convert the objects to knowledge wrappers. Each object must then
 * support the Resource type and have a dictionary class that is a kind of VPMReference. The call
 * reaches MdAuthoringBaseServices only after every element passes, so one bad element stops the
 * whole batch.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IResourceDeleteObjectsServiceItf;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ResourceDeleteObjectsServices implements IResourceDeleteObjectsServiceItf {
	
	/**
	 * The public dictionary is created once when the class loads and is shared by both methods for
	 * the per-object class lookup.
	 */
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	
	@Override
	public void deleteResourceReferences(Context iContext, List<INavBusObject> iResourceReferenceToDelete,
			Hashtable<String, Object> iOptions) throws CommonWebException, Exception {
		
		// These checks run before any conversion or deletion, so a rejected call never reaches the
		// delete step.
		if((iContext == null) || (iResourceReferenceToDelete == null) || (iResourceReferenceToDelete.isEmpty())) {
			throw new CommonWebException("Invalid arguments: One of them found to be null");
		}

		for(INavBusObject refInstance:iResourceReferenceToDelete) {
			if(refInstance == null) {
				throw new CommonWebException("At least one of the resource reference found to be null");
			}
		}

		IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();

		//Now with the utility methods, check the type.
		List<IKweInstance> refKweWrapperInstances = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, iResourceReferenceToDelete);
		IKweType expectedType = dico.findType(iContext,"Resource");
		// Wrappers are read by the same index as the input list, so the loop relies on the
		// conversion returning one entry per input in the same order; a null entry aborts the
		// batch.
		for (int i = 0; i < iResourceReferenceToDelete.size(); i++) {
			//Whatever the later transformation concerns, no need to continue if the source list was not valid in the first place.
			if(refKweWrapperInstances.get(i) == null) {
				throw new CommonWebException("Reference typecheck failed: One of them found to be null");
			}
			// The cast requires each element to also implement IOxIdentifiable, whose identifier's
			// type name selects the dictionary class checked below.
			IOxIdentifiable refInstance = (IOxIdentifiable)iResourceReferenceToDelete.get(i);
			String typeName = refInstance.getOxid().getType();
			IPLMDictionaryPublicClassItf refPLMClassItf = _dico.getClass(iContext, typeName);
			IKweInstance refKweWrapperInstance = refKweWrapperInstances.get(i);
			// Both tests must pass, so an object whose wrapper supports Resource but whose class
			// is not a kind of VPMReference is still rejected.
			if(!refKweWrapperInstance.isSupportingType(expectedType) ||
					!refPLMClassItf.isKindOf(iContext, "VPMReference")) {
				throw new CommonWebException("Unsupported reference type.");
			}
		}
		
		//Then delete by using the generic method.
		MdAuthoringBaseServices.deleteObjects(iContext, iResourceReferenceToDelete, iOptions);

	}

	/**
	 * Runs the same checks as deleteResourceReferences, then returns whatever map the generic
	 * retrieval builds from each resource to its connections.
	 */
	public Map<INavBusObject, List<INavBusConnection>> retrieveResourcesInstanceCreationOutsideScope(Context iContext, List<INavBusObject> iResourcesToDelete) throws CommonWebException, Exception {
		
		if((iContext == null) || (iResourcesToDelete == null) || (iResourcesToDelete.isEmpty())) {
			throw new CommonWebException("Invalid arguments: One of them found to be null");
		}

		for(INavBusObject objInst:iResourcesToDelete) {
			if(objInst == null) {
				throw new CommonWebException("At least one of the resource reference found to be null");
			}
		}

		IKweDictionary dico = KweInterfacesServices.getKweDictionary();

		//Now with the utility methods, check the type.
		IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
		List<IKweInstance> refKweWrapperInstances = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, iResourcesToDelete);
		IKweType expectedType = dico.findType(iContext,"Resource");
		// As in the delete path, the first failing element throws and no map is returned.
		for (int i = 0; i < iResourcesToDelete.size(); i++) {
			//Whatever the later transformation concerns, no need to continue if the source list was not valid in the first place.
			if(refKweWrapperInstances.get(i) == null) {
				throw new CommonWebException("Reference typecheck failed: One of them found to be null");
			}

			IOxIdentifiable refInstance = (IOxIdentifiable)iResourcesToDelete.get(i);
			String typeName = refInstance.getOxid().getType();
			IPLMDictionaryPublicClassItf refPLMClassItf = _dico.getClass(iContext, typeName);
			IKweInstance refKweWrapperInstance = refKweWrapperInstances.get(i);
			if(!refKweWrapperInstance.isSupportingType(expectedType) ||
					!refPLMClassItf.isKindOf(iContext, "VPMReference")) {
				throw new CommonWebException("Unsupported reference type.");
			}
		}

		//Then use the generic method.
		return MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope(iContext, iResourcesToDelete);

	}

}
