package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IProcessDeleteObjectsServicesItf;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * PROCESS implementation of IProcessDeleteObjectsServicesItf
 * <p>
 * Makes use of {@link MdAuthoringBaseServices} for process connection retrieval and deletion
 * </p>
 */
public class ProcessDeleteObjectsServices implements IProcessDeleteObjectsServicesItf {
    /**
     * Cached PLM dictionary.
     */
    private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();

    /**
     * Implement deletion of process reference objects.
     *
     * @param ctx the DS context for the deletion
     *
     * @param processReferenceOlist the list of process reference objects to delete
     *
     * @param table a list of key, key/value pairs which are operation parameters. (may be null)
     *
     * @throws CommonWebException on business delete error. a specific error message is set
     * 
     */
    @Override
    public void deleteProcessReferences(Context ctx, List<INavBusObject> processReferenceOlist, Hashtable<String, Object> table)
            throws CommonWebException, Exception {
        // An empty list is rejected here as well, even though the message mentions only null.
        if (ctx == null || processReferenceOlist == null || processReferenceOlist.isEmpty()) {
            throw new CommonWebException("Invalid arguments: One of them found to be null");
        }
        // Ensure that provided list contains only process references
        for (INavBusObject navObj : processReferenceOlist) {
            if (navObj != null) {
                // Every element must implement IOxIdentifiable. Otherwise the cast throws
                // ClassCastException, which this method does not catch.
                final Oxid objOxid = ((IOxIdentifiable) navObj).getOxid();
                if (null == objOxid) {
                    throw new CommonWebException("Unable to retrieve oxid type of input object.");
                }
                String type = objOxid.getType();
                // The oxid type name is resolved through the shared dictionary. Subtypes of
                // DELLmiAbstractProductionEntity pass.
                if (!isAProcessReference(ctx, _dico.getClass(ctx, type))) {
                    throw new CommonWebException("Invalid list: Process reference type mismatch. Found "
                            + ((IOxIdentifiable) navObj).getOxid().getType());
                }
            } else {
                throw new CommonWebException("Invalid list: At least one of the element is null.");
            }
        }
        // This is reached only after every element has been checked, so one null or mistyped
        // element means nothing is deleted. table is passed through unchanged and may be null.
        MdAuthoringBaseServices.deleteObjects(ctx, processReferenceOlist, table);
    }

    /**
     * Identify process instance objects that are partially part of input process reference object's tree.
     *
     * @param ctx the DS context for the request
     * @param listObjectRef a list of pointer on process object
     * @return map of object and attached list of connection among selected process refs
     *
     * @throws CommonWebException on invalid input or retrieval error. a specific error message is set
     */
     @Override
   public Map<INavBusObject, List<INavBusConnection>> retrieveProcessInstanceCreationOutsideScope(Context ctx, List<INavBusObject> listObjectRef)
           throws CommonWebException, Exception {
    	 // The input checks are the same as in deleteProcessReferences: null or empty arguments,
    	 // null elements, missing oxid and non-process types are all rejected before the lookup.
    	 if (ctx == null || listObjectRef == null || listObjectRef.isEmpty()) {
             throw new CommonWebException("Invalid arguments: One of them found to be null");
         }
         
    	 
    	 for(INavBusObject navObj : listObjectRef) {
    		 
    		 if(navObj != null) {
    			 final Oxid objOxid = ((IOxIdentifiable) navObj).getOxid();
    			 if(null == objOxid) {
    				 throw new CommonWebException("Unable to retrieve oxid type of input object.");
    			 } else {
    				 String type = objOxid.getType();
    				 if(!isAProcessReference(ctx, _dico.getClass(ctx, type))){
    					 throw new CommonWebException("Invalid list: Process reference type mismatch. Found "
    							 + ((IOxIdentifiable) navObj).getOxid().getType());
    				 }
    			 }
    		 }else {
    			 throw new CommonWebException("Invalid list: At least one of the element is null.");
    		 }
    	}
    	 
    	 // The service's map is returned unchanged. Keys are the input objects and values are the
    	 // connections found.
    	 return MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope(ctx, listObjectRef);
    }


    /**
     * Detect if input reference object is a Process reference.
     *
     * @param ctx the DS context for the loaded dictionary
     *
     * @param refObjTypeClass dictionary class of the reference object
     *
     * @return true if input is a kind of DELLmiAbstractProductionEntity
     *
     * @throws CommonWebException on dictionary error
     *
     */
    private static boolean isAProcessReference(Context ctx, IPLMDictionaryPublicClassItf refObjTypeClass)
            throws CommonWebException, Exception {
        // isKindOf accepts subtypes as well as DELLmiAbstractProductionEntity itself.
        return (refObjTypeClass.isKindOf(ctx, "DELLmiAbstractProductionEntity"));
    }
}
