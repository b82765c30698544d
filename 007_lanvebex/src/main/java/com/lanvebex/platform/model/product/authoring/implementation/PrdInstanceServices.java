/*
 * Gives newly created instances a default PLM_ExternalID built from the target object's V_Name, a
 * dot and a number. The number is the lowest one not yet used by any child of the same parent. The
 * single-instance method wraps its argument into a one-element list for the bulk method. The bulk
 * method reads V_Name for all targets, and PLM_ExternalID for all children of all parents, in two
 * batched calls. It builds one list of taken ids per parent, then assigns ids instance by
 * instance, adding each new id to that list so instances in the same batch never get the same one.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PrdInstanceServices {
	static final private XLogger _logger = XLoggerFactory.getXLogger(PrdInstanceServices.class);

	public static void setDefaultInstancePLMExternalId(Context iContext, INavBusConnection iNewInstance, boolean iForceSetEvenIfExistingValue) throws CommonWebException {
		
		if (null == iNewInstance)
			throw new CommonWebException( " Input parameter : iNewInstance is mandatory");
		
		setDefaultInstancePLMExternalIdBulk(iContext, Arrays.asList(iNewInstance), iForceSetEvenIfExistingValue);
	}


	
	public static void setDefaultInstancePLMExternalIdBulk(Context iContext, List<INavBusConnection> iNewInstances, boolean iForceSetEvenIfExistingValue) throws CommonWebException {
		
		// Only an empty list is refused with a CommonWebException here.
		if (iNewInstances.size() == 0)
			throw new CommonWebException( " Input parameter : iNewInstances is mandatory");
		
		_logger.entry("setDefaultInstancePLMExternalId");
		_logger.debug("iNewInstances : " + iNewInstances);
		_logger.debug("iForceSetEvenIfExistingValue : " + iForceSetEvenIfExistingValue);
		
		// collect all parents and all target objects
		Set<INavBusObject> parents = new HashSet<INavBusObject>();
		List<INavBus> targets = new ArrayList<INavBus>();
		for (INavBusConnection insta: iNewInstances) {
			// A set, so a parent shared by several new instances is listed and queried only once.
			parents.add(insta.getFrom());
			targets.add(insta.getTo());
		}
		

		List<String> attributesNameV_Name =  new ArrayList<String>();
		attributesNameV_Name.add("PLMEntity.V_Name");
		Map<INavBus, Map<String,Object>> mapV_Names;
		try {
			// One batched read of V_Name for every target, used later as the base of each
			// instance's id.
			mapV_Names = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, targets, attributesNameV_Name);
		} catch (MatrixException e3) {
			throw new CommonWebException("CreateDefaultInstanceName fails get V_Name for fathers", e3);
		} 
		
		
		List<String> attributesName =  new ArrayList<String>();
		attributesName.add("PLMInstance.PLM_ExternalID");
		
		List<INavBus> allObjects = new ArrayList<INavBus>();
		for (INavBusObject father: parents) {
			allObjects.addAll(father.listChildren());
		}
		// The new instances are added to the parents' children so their own current PLM_ExternalID
		// comes back in the same batched read.
		allObjects.addAll(iNewInstances);
		
		Map<INavBus, Map<String,Object>> mapAttrAllObjects;
		try {
			mapAttrAllObjects = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, allObjects, attributesName);
		} catch (MatrixException e2) {
			throw new CommonWebException("CreateDefaultInstanceName fails get PLM_ExternalID for all existing children", e2);
		}		

		// create map of existing children plm_externalId
		Map<INavBus, List<String>> mapExternalIdAllFather = new HashMap<INavBus, List<String>>();
		for (INavBusObject father: parents) {
			List<INavBusConnection> descendants = father.listChildren();
			List<String> listExternalId = new ArrayList<String>(); // list of external id for ALL the son of the father
			for (INavBusConnection descendant: descendants) {
    		    // get the attributes values of the object
    			Map<String, Object> attributesValues = mapAttrAllObjects.get(descendant);
    		    // Children missing from the batched result are skipped; an entry whose value is
    		    // null is still added to the list.
    		    if (null != attributesValues)
    		    	listExternalId.add((String) attributesValues.get("PLMInstance.PLM_ExternalID"));
			}
			// Each parent's list is shared by all of its new instances below and grows as ids are
			// assigned.
			mapExternalIdAllFather.put(father, listExternalId);
		}

		
		for (INavBusConnection iNewInstance: iNewInstances) {
			// get existing value for attributePlmExternalId
			Map<String, Object> attributesValues = mapAttrAllObjects.get(iNewInstance);
			// The attribute map of each new instance is expected to be present, since every
			// instance was part of the batched read.
			String existingPlmExternalId = (String) attributesValues.get("PLMInstance.PLM_ExternalID");
			
			// Without the force flag, an instance that already has a non-empty id is left
			// unchanged.
			if ( iForceSetEvenIfExistingValue  || null == existingPlmExternalId  || "".equals(existingPlmExternalId)) {
				// get V_Name on the new target object
				Map<String, Object> targetAttributes = mapV_Names.get(iNewInstance.getTo());
				String childName = (String) targetAttributes.get("PLMEntity.V_Name");
				
				// take care of the 96 characters limitation
				final int plmExternalIdMaxLenth = 96;
				// Example: a 100-character name is cut so that, with ".N" appended, it stays within
				// the limit.
				if ( childName.length() > plmExternalIdMaxLenth)
		        {
					// The name is cut to 95 characters here; the loop below shortens it further as
					// the suffix grows.
					childName = childName.substring(0, plmExternalIdMaxLenth - 1);
		        }

				// get list of existing external id for the father
				List<String> listExternalId = mapExternalIdAllFather.get(iNewInstance.getFrom());
				
				int idOrder = 0;
				boolean uniqueNameFound = false;
				String computedName = "";
				// Tries .1, .2 and so on, and stops at the first name not in the parent's list.
				// Example: a 100-character name is cut to 95 above and to 94 here, so ".1" gives
				// exactly 96 characters; if ".1" to ".9" are taken, ".10" keeps 93 characters.
				while (false == uniqueNameFound) {
					String suffix = "." + ++idOrder;
					computedName = childName.substring(0, Math.min(childName.length(), plmExternalIdMaxLenth - suffix.length())) + suffix;
					if (!listExternalId.contains(computedName))
						uniqueNameFound = true;
				}
				_logger.debug("name computed : " + computedName);
				// Recording the id before the next instance is handled keeps two instances of the
				// same parent in one call from getting the same id.
				listExternalId.add(computedName);
				
				// update attr on instance
                 Map<String, Object> attributesMap = new HashMap<>();
                 attributesMap.put("PLMInstance.PLM_ExternalID", computedName);
                 try {
					// Each instance is written by its own call, so instances written before a
					// failing write keep their new ids.
					MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, iNewInstance,attributesMap);
				} catch (MatrixException e) {
					throw new CommonWebException("CreateDefaultInstanceName fails to set default PLM_ExternalId on instance", e);
				}
			}   
		}
	}

}
