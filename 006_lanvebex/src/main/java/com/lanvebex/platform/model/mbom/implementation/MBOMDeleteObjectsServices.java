/*
 * Checks a list of MBOM objects, then hands it to shared authoring services either to delete the
 * objects or to collect the instance connections that reach them from outside the list. Both
 * methods run the same check. The context must be non-null, and the list must be non-null and
 * non-empty. Every element must be non-null, carry an Oxid, and have a dictionary class that is a
 * kind of DELFmiFunctionReference. The first element that fails throws CommonWebException, so
 * MdAuthoringBaseServices is called only after the whole list has passed.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMDeleteObjectsServicesItf;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Service class to delete MBOM reference object(s).</br>
 * Available services are :</br>
 * - deleteMBOMReferences: to delete explicitly list of MBOM references sent in parameter</br>
 * - retrieveMBOMInstanceCreationOutsideScope : to retrieve the instance connections
 * linked to input objects which are not contained in inputs.</br>
 */
public class MBOMDeleteObjectsServices implements IMBOMDeleteObjectsServicesItf {
	/**
	 * A single dictionary instance is held statically and used by both methods to turn an Oxid
	 * type name into a dictionary class.
	 */
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

	@Override
	public void deleteMBOMReferences(Context iUserContext, List<INavBusObject> imputs, Hashtable<String, Object> iHints)
			throws CommonWebException, Exception {
		
		// An empty list gets the same generic error as a null context or a null list.
		if(iUserContext != null && imputs != null && !imputs.isEmpty()) {
			for(INavBusObject iObj : imputs) {
				if(iObj != null) {
					// The cast assumes every input also implements IOxIdentifiable; an input that
					// does not raises ClassCastException, not CommonWebException.
					Oxid oid = ((IOxIdentifiable) iObj).getOxid();
					if (null == oid) {
						throw new CommonWebException("Unable to retrieve oxid type of input object.");
					}else {
						// Check if current object is Function reference type.
						String oidType = oid.getType();
						IPLMDictionaryPublicClassItf clazz = _dico.getClass(iUserContext, oidType);
						//type Name: DELFmiFunctionReference
						if (!clazz.isKindOf(iUserContext, "DELFmiFunctionReference")) {
							throw new CommonWebException("Invalid list: MBOM reference not found.");
						}
					}
				}else {
					throw new CommonWebException("Invalid list: At least one of the element is null.");
				}
			}
		}else {
			throw new CommonWebException("Invalid arguments: One of them found to be null");
		}

		// Reached only when every element has passed the check; the hints table is passed on
		// unchanged.
		MdAuthoringBaseServices.deleteObjects(iUserContext, imputs, iHints);

	}

	@Override
	public Map<INavBusObject, List<INavBusConnection>> retrieveMBOMInstanceCreationOutsideScope(Context iUserContext,
			List<INavBusObject> iInputs) throws CommonWebException, Exception {

		// This is the same validation as in deleteMBOMReferences, so the same inputs are rejected
		// with the same messages.
		if(iUserContext != null && iInputs != null && !iInputs.isEmpty()) {
			for(INavBusObject iObj : iInputs) {
				if(iObj != null) {
					Oxid oid = ((IOxIdentifiable) iObj).getOxid();
					if (null == oid) {
						throw new CommonWebException("Unable to retrieve oxid type of input object.");
					}else {
						// Check if current object is Function reference type.
						String oidType = oid.getType();
						IPLMDictionaryPublicClassItf clazz = _dico.getClass(iUserContext, oidType);
						//type Name: DELFmiFunctionReference
						if (!clazz.isKindOf(iUserContext, "DELFmiFunctionReference")) {
							throw new CommonWebException("Invalid list: MBOM reference not found.");
						}
					}
				}else {
					throw new CommonWebException("Invalid list: At least one of the element is null.");
				}
			}
		}else {
			throw new CommonWebException("Invalid arguments: One of them found to be null");
		}
		// The map is returned exactly as the shared service builds it, with no filtering here.
		return MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope(iUserContext, iInputs);

	}

}
