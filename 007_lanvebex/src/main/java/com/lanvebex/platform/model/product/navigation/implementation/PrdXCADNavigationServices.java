/*
 * Finds, for product reference objects, the representation that carries a given CAD file origin,
 * and wraps it as a navigation object. The static lookup reads each reference's terminal flag and
 * navigates once from all reference ids to their PLMCoreRepReference children. It then keeps a
 * mandatory 3DShape for a terminal reference, or an XCADAssemblyRepReference otherwise. A private
 * variant first sorts mixed inputs into references and representations by their own attributes,
 * then navigates from the references alone. The public methods turn the resulting attribute maps
 * into Oxids and navigation objects through the shared navigation provider.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdXCADNavigationServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Keeps no fields besides the static logger, so separate calls share no state.
 */
public class PrdXCADNavigationServices implements IPrdXCADNavigationServices  {
		
   private static XLogger _log = XLoggerFactory.getXLogger(PrdXCADNavigationServices.class);
	
	
	/** 
	 * Retrieves requested XCAD Rep attributes from XCAD Ref oxids.
	 * 
	 * For a terminal ref, the mandatory 3DShape rep with the given CAD file origin is used,
	 * otherwise the XCADAssemblyRepReference with the given CAD file origin.
	 * 
	 * Output Map holds every ref given in input, with a null value if no matching rep was found.
	 * 
	 * @param ctx
	 * @param ocadRefAttr XCADRef Oxids
	 * @param Origin XCAD file origin
	 * @param RetrieveAttr attributes to retrieve on the rep
	 * 
	 * @return Map<Oxid, Map<String, Object>>, or null if one of the lists is empty
	 * 
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public static Map<Oxid, Map<String, Object>> getDirectXCADRepAttributes(Context ctx, List<Oxid> ocadRefAttr, String Origin, List<String> RetrieveAttr)
			throws CommonWebException , MatrixException {
		
		_log.info("Entering getDirectXCADRepAttributes for xCAD Refs {} asking attributes on xCAD Rep {} with cad origin {}", ocadRefAttr, RetrieveAttr, Origin);
		
		// Skip if one of the lists is empty
		if ( RetrieveAttr.isEmpty() || ocadRefAttr.isEmpty()) {
			// Callers get null here rather than an empty map; getRepresentationsWithXCADFile never
			// reaches this branch because it rejects an empty object list first and always asks
			// for at least three attributes.
			return null;
		}
		
		// Results are read by index below, so the i-th map is taken to belong to the i-th Oxid;
		// the size check guards only the count, not the order.
		List<Map<String, String>> ssl = NavigationTemplates.getAttributesFromOxids(ctx, ocadRefAttr, Arrays.asList("PLMCoreReference.V_isTerminal"));
		
		if (ssl.size() != ocadRefAttr.size()) {
			throw new CommonWebException("Failed to retrieve all ref attributes");
		}
		
		// Keyed by Oxid so the terminal flag can be found again from the Oxid resolved out of each
		// navigation row.
		Map<Oxid, Boolean> terminalRepMap = new HashMap<Oxid, Boolean>();
		
		// These are batch-wide flags: one non-terminal reference makes globalComposition true,
		// which changes the relationship type used for every reference in the single navigation
		// call; one MIB Oxid turns on the MIB selectables for all rows.
		boolean globalComposition = false;
		boolean globalMIB = false;
		
		for (int i = 0; i < ssl.size(); i++) {
			boolean isTerminal = Boolean.parseBoolean(ssl.get(i).get("PLMCoreReference.V_isTerminal"));
			
			terminalRepMap.put(ocadRefAttr.get(i), isTerminal);
			
			if (ocadRefAttr.get(i).isMIB()) {
				globalMIB = true;
			}
			
			if (!isTerminal) {
				globalComposition = true;
			}
		}
		
		// Navigation rows identify their reference only by an id string, so this index maps it
		// back to the caller's Oxid; a row matches only if its id equals Oxid.getId() exactly,
		// including the contenturl/attachedbranch form for MIB objects.
		Map<String, Oxid> refPhysicalidToOxidMap = new HashMap<String, Oxid>();
		
		for (Oxid oxid : ocadRefAttr) {
			refPhysicalidToOxidMap.put(oxid.getId(), oxid);
		}
		
		// Copying is required: callers pass fixed-size Arrays.asList lists, on which addAll would
		// throw UnsupportedOperationException. The three added attributes feed the rep filters
		// below.
		List<String> totalAttr = new ArrayList<>(RetrieveAttr);
		totalAttr.addAll(Arrays.asList("type", "LPAbstractRepReference.V_isMandatory", "XCADRepExtension.V_CADFileOrigin"));
		
		// Removes repeats when the caller already asked for a helper attribute, e.g.
		// ["type","kind"] plus the three helpers becomes
		// ["type","kind","LPAbstractRepReference.V_isMandatory","XCADRepExtension.V_CADFileOrigin"].
		totalAttr = totalAttr.stream().distinct().collect(Collectors.toList());
		
		List<String> selectables = null;
		
		// These are read from the relationship side of each row (index 0 of each pair) to identify
		// the reference the row came from.
		if (globalMIB) {
			selectables = Arrays.asList("from.contenturl", "from.attachedbranch", "from.physicalid");
		} else {
			selectables = Arrays.asList("from.physicalid");
		}
		
		// One call covers all references; each inner list holds the [relationship info, rep
		// attributes] pairs found under one reference. The ids come from a key set, so their order
		// need not follow the input list, and rows are matched back through the from-side id, not
		// by position.
		List<List<Map<String, Object>[]>> request = NavigationTemplates.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(ctx, new ArrayList<String>(refPhysicalidToOxidMap.keySet()), MdConstants.retrieveRelTypeDependingOnCompositionActivation(globalComposition), "PLMCoreRepReference", selectables, totalAttr);
		
		if (request.size() != ocadRefAttr.size()) {
			throw new CommonWebException("Failed to retrieve all rep attributes");
		}
		
		// Pre-filled with null so every input reference appears in the result even when its row
		// list is empty or no rep passes the filters.
		Map<Oxid, Map<String, Object>> ret = new HashMap<Oxid, Map<String, Object>>();
		
		for (Oxid ocadRef : ocadRefAttr) {
			ret.put(ocadRef, null);
		}
		
		// A null or empty list is skipped, leaving that reference's null from the pre-fill.
		for (List<Map<String, Object>[]> businessObjectsWithRelationShipInfos : request) {
			if ((businessObjectsWithRelationShipInfos == null)
					|| (businessObjectsWithRelationShipInfos.size() <= 0)) {
				continue;
			}
			
			String pid;
			
			// Only the first pair's relationship map is read, as representative of the whole list.
			// A non-empty contenturl gives contenturl + "/" + attachedbranch, e.g. "X" and "Y"
			// give "X/Y"; otherwise from.physicalid is used.
			if (businessObjectsWithRelationShipInfos.get(0)[0].containsKey("from.contenturl")
					&& !businessObjectsWithRelationShipInfos.get(0)[0].get("from.contenturl").toString().isEmpty()) {
				// MIB CASE
				pid = (String) businessObjectsWithRelationShipInfos.get(0)[0].get("from.contenturl") + "/" + 
						(String) businessObjectsWithRelationShipInfos.get(0)[0].get("from.attachedbranch");
			} else {
				pid = (String) businessObjectsWithRelationShipInfos.get(0)[0].get("from.physicalid");
			}
			Oxid refOxid = refPhysicalidToOxidMap.get(pid);
			// Unboxes the stored flag, so the id built above must resolve to one of the input
			// references.
			boolean isTerminal = terminalRepMap.get(refOxid);
			
			Map<String, Object> repAttrMap = null;
			
			// A terminal reference needs a 3DShape whose V_isMandatory parses to true
			// (Boolean.parseBoolean: "true" in any case; null gives false) and whose origin equals
			// Origin exactly and case-sensitively. Pairs without rep attributes are dropped first.
			// findAny returns an arbitrary one when several match.
			if (isTerminal) {
				// Single rep
				repAttrMap = businessObjectsWithRelationShipInfos
						.stream()
						.map(a -> a[1])
						.filter(b -> (b != null))
						.filter(c -> c.get("XCADRepExtension.V_CADFileOrigin").equals(Origin))
						.filter(c -> c.get("type").equals("3DShape"))
						.filter(c -> Boolean.parseBoolean((String) c.get("LPAbstractRepReference.V_isMandatory")))
						.findAny()
						.orElse(null);
			}
			else {
				// Assembly
				repAttrMap = businessObjectsWithRelationShipInfos
						.stream()
						.map(a -> a[1])
						.filter(b -> (b != null))
						.filter(c -> c.get("XCADRepExtension.V_CADFileOrigin").equals(Origin))
						.filter(c -> c.get("type").equals("XCADAssemblyRepReference"))
						.findAny()
						.orElse(null);
			}
			
			// Overwrites the null pre-fill; if no rep matched, null is written again.
			ret.put(refOxid, repAttrMap);
		}
		
		return ret;	
	}
	
	/**
	 * Carries both results of getDirectXCADRepAttributesAdvanced: refMap maps input references to
	 * their found rep attributes, repMap maps each non-reference input to its filtered attributes
	 * or null. As a non-static inner class it can only be created from an instance of the outer
	 * class.
	 */
	private class SeparatedRepsFromRefs {
		
		public Map<Oxid, Map<String, Object>> refMap;
		public Map<Oxid, Map<String, Object>> repMap;
		
		public SeparatedRepsFromRefs (Map<Oxid, Map<String, Object>> refMap, Map<Oxid, Map<String, Object>> repMap) {
			this.refMap = refMap;
			this.repMap = repMap;
		}
		
		public Map<Oxid, Map<String, Object>> getRefMap () {
			return refMap;
		}
		
		public Map<Oxid, Map<String, Object>> getRepMap () {
			return repMap;
		}
	}
	
	
	/**
	 * Works like getDirectXCADRepAttributes but accepts mixed inputs, and an empty Origin matches
	 * any origin. Inputs with a V_isTerminal value count as references; the others are checked as
	 * possible representations. Only references carrying XCADExtension are navigated. Unlike the
	 * static method, refMap gets no null pre-fill, so a reference without rep rows has no key. A
	 * null Origin fails once a representation input reaches the Origin.equals check.
	 */
	private SeparatedRepsFromRefs getDirectXCADRepAttributesAdvanced (Context ctx, List<INavBusObject> incomingObjects, String Origin, List<String> RetrieveAttr)
			throws CommonWebException , MatrixException {
		
		_log.info("Entering getDirectXCADRepAttributesAdvanced for objects {} asking attributes on xCAD Rep {} with cad origin {}", incomingObjects, RetrieveAttr, Origin);
		
		// Skip if one of the lists is empty
		if ( RetrieveAttr.isEmpty() || incomingObjects.isEmpty()) {
			return null;
		}
		
		// Every input must implement IOxIdentifiable, or the cast throws ClassCastException.
		List<Oxid> incomingObjectOxid = new ArrayList<>();
		
		for (INavBusObject iNavBusObject : incomingObjects) {
			incomingObjectOxid.add(((IOxIdentifiable) iNavBusObject).getOxid());
		}
		
		// Copied for the same reason as in the static method; physicalid, the terminal flag, the
		// origin and the interface list drive the classification loop below.
		List<String> totalAttr = new ArrayList<>(RetrieveAttr);
		totalAttr.addAll(Arrays.asList("physicalid", "PLMCoreReference.V_isTerminal", "XCADRepExtension.V_CADFileOrigin", "interface"));
		
		totalAttr = totalAttr.stream().distinct().collect(Collectors.toList());
		
		// The loop below tells references from other objects by a null V_isTerminal, so it relies
		// on missing attributes coming back as null values rather than failing the whole read.
		List<Map<String, Object>> ssl = MdNavigationBaseServices.UnsafeToolbox.getAttributesFromBusinessObjects_IgnoreBadAttrs(ctx, incomingObjects, Collections.emptyList(), totalAttr);
		
		if (ssl.size() != incomingObjectOxid.size()) {
			throw new CommonWebException("Failed to retrieve all ref attributes");
		}
		
		// Computed over all inputs, representations included, although only references are
		// navigated.
		boolean globalMIB = false;
		
		Map<String, Oxid> refPhysicalidToOxidMap = new HashMap<>();
		
		for (Oxid oxid : incomingObjectOxid) {
			refPhysicalidToOxidMap.put(oxid.getId(), oxid);
			
			if (oxid.isMIB()) {
				globalMIB = true;
			}
		}
		
		Map<Oxid, Map<String, Object>> repAttrsByOxid = new HashMap<>();
		// Keyed by the id string, unlike the static method, so it can be read directly with the id
		// built from a navigation row.
		Map<String, Boolean> terminalRepMap = new HashMap<>();
		
		List<String> refPhysicalids = new ArrayList<>();
		List<Oxid> refsOxid = new ArrayList<>();
		
		boolean globalComposition = false;
		
		// ssl.get(i) is paired with incomingObjects.get(i), so the attribute read is taken to keep
		// input order.
		for (int i = 0; i < ssl.size(); i++) {	
			
			Map<String, Object> attrMap = ssl.get(i);
			
			String interfaces = (String) ssl.get(i).get("interface");
			
			// Uses the input's own Oxid id rather than the fetched physicalid attribute, so MIB
			// inputs keep their id form and lookups into refPhysicalidToOxidMap hit.
			String requestedPhysicalid = ((IOxIdentifiable) incomingObjects.get(i)).getOxid().getId();

			// Condition in case attributable and/or multi iface object is given as input
			if (attrMap.get("PLMCoreReference.V_isTerminal") != null) {
				// References
				
				boolean isTerminal = Boolean.parseBoolean((String) attrMap.get("PLMCoreReference.V_isTerminal"));
				
				// Every reference gets a flag, but only XCADExtension references are navigated;
				// the others end up in neither result map, so the public caller leaves them out of
				// its output.
				terminalRepMap.put(requestedPhysicalid, isTerminal);
				 
				// contains is a substring test on the interface string returned by the attribute
				// read.
				if ((interfaces != null)
						&& (interfaces.contains("XCADExtension"))) {
					// Found Ref, will need to retrieve Rep
					refPhysicalids.add(requestedPhysicalid);
					// refsOxid serves only the size check after navigation; globalComposition
					// counts only references that are navigated.
					refsOxid.add(refPhysicalidToOxidMap.get(requestedPhysicalid));
					
					if (!isTerminal) {
						globalComposition = true;
					}
				}
			}
			else if ((interfaces != null)
					&& (interfaces.contains("XCADRepExtension"))
					// Check if origin is relevant and keep values
					&& ((Origin.equals(""))
						|| (((String) attrMap.get("XCADRepExtension.V_CADFileOrigin")).equals(Origin)))) {
				
				// Only the caller's requested attributes are copied, so the helper attributes stay
				// out of repMap; a requested attribute the object lacks is stored as null.
				Map<String, Object> repAttrMap = new HashMap<>();
				for (String attr : RetrieveAttr) {
					repAttrMap.put(attr, attrMap.get(attr));
				}
				repAttrsByOxid.put(refPhysicalidToOxidMap.get(requestedPhysicalid), repAttrMap);
			}
			else {
				// Any other object
				repAttrsByOxid.put(refPhysicalidToOxidMap.get(requestedPhysicalid), null);
			}
		}
		
		// Unlike totalAttr, this list drops the classification attributes and adds type and
		// V_isMandatory for the rep filters.
		List<String> totalRepAttr = new ArrayList<>(RetrieveAttr);
		totalRepAttr.addAll(Arrays.asList("type", "LPAbstractRepReference.V_isMandatory", "XCADRepExtension.V_CADFileOrigin"));
		
		totalRepAttr = totalRepAttr.stream().distinct().collect(Collectors.toList());
		
		List<String> selectables = null;
		
		if (globalMIB) {
			selectables = Arrays.asList("from.contenturl", "from.attachedbranch", "from.physicalid");
		} else {
			selectables = Arrays.asList("from.physicalid");
		}
		
		List<List<Map<String, Object>[]>> request = NavigationTemplates.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(ctx, refPhysicalids, MdConstants.retrieveRelTypeDependingOnCompositionActivation(globalComposition), "PLMCoreRepReference", selectables, totalRepAttr);
		
		// Compared with the number of navigated references, not the input count, since only
		// references were sent.
		if (request.size() != refsOxid.size()) {
			throw new CommonWebException("Failed to retrieve all rep attributes");
		}
		
		// Not pre-filled: references without rows stay absent, which the public caller handles the
		// same way as a null entry.
		Map<Oxid, Map<String, Object>> ret = new HashMap<>();
		
		for (List<Map<String, Object>[]> businessObjectsWithRelationShipInfos : request) {
			
			if ((businessObjectsWithRelationShipInfos == null)
					|| (businessObjectsWithRelationShipInfos.size() <= 0)) {
				continue;
			}
			
			// As in getDirectXCADRepAttributes, the id form is decided per row: an empty or
			// missing contenturl falls back to physicalid.
			String pid = ((businessObjectsWithRelationShipInfos.get(0)[0].get("from.contenturl") != null)
					&& !businessObjectsWithRelationShipInfos.get(0)[0].get("from.contenturl").toString().isEmpty()) ? 
					(String) businessObjectsWithRelationShipInfos.get(0)[0].get("from.contenturl") + "/" + (String) businessObjectsWithRelationShipInfos.get(0)[0].get("from.attachedbranch")
					: (String) businessObjectsWithRelationShipInfos.get(0)[0].get("from.physicalid");
			Oxid refOxid = refPhysicalidToOxidMap.get(pid);
			
			// Read with pid directly because this map is keyed by id string; pid must match a
			// navigated reference for the unboxing to find a value.
			boolean isTerminal = terminalRepMap.get(pid);
			
			Map<String, Object> repAttrMap = null;
			
			// When Origin is null or empty the origin filter passes every rep, so any mandatory
			// 3DShape under the reference can be picked.
			if (isTerminal) {
				// Single rep
				repAttrMap = businessObjectsWithRelationShipInfos
						.stream()
						.map(a -> a[1])
						.filter(b -> (b != null))
						.filter(c -> ((Origin != null) && !Origin.equals("")) ? (c.get("XCADRepExtension.V_CADFileOrigin").equals(Origin)) : true)
						.filter(c -> c.get("type").equals("3DShape"))
						.filter(c -> Boolean.parseBoolean((String) c.get("LPAbstractRepReference.V_isMandatory")))
						.findAny()
						.orElse(null);
			}
			else {
				// Assembly
				repAttrMap = businessObjectsWithRelationShipInfos
						.stream()
						.map(a -> a[1])
						.filter(b -> (b != null))
						.filter(c -> ((Origin != null) && !Origin.equals("")) ? (c.get("XCADRepExtension.V_CADFileOrigin").equals(Origin)) : true)
						.filter(c -> c.get("type").equals("XCADAssemblyRepReference"))
						.findAny()
						.orElse(null);
			}
			
			// Also writes null when rows existed but no rep passed the filters.
			ret.put(refOxid, repAttrMap);
		}
		
		// ret becomes refMap and repAttrsByOxid becomes repMap.
		return new SeparatedRepsFromRefs(ret, repAttrsByOxid);	
	}

	/**
	 * Returns the rep for obj, or null when none was found; the batch method's exceptions, such as
	 * for a null or empty origin, pass through.
	 */
	@Override
	public INavBusObject getRepresentationWithXCADFile(Context ctx, INavBusObject obj, String cadFileOrigin)
			throws CommonWebException, MatrixException {
		return getRepresentationsWithXCADFile(ctx, Arrays.asList(obj), cadFileOrigin).get(obj);
	}
	
	/** 
	 * Returns, for each given object, its representation with the given CADFileOrigin, or null if none is found.
	 * 
	 * CADFileOrigin will be retrieved exactly like given.
	 * Multiple reps with same origin might cause undefined result.
	 * 
	 * @param context
	 * @param objects XCADRef objects
	 * @param CADFileOrigin XCAD file origin
	 * 
	 * @return Map<INavBusObject, INavBusObject>
	 * 
	 * @throws CommonWebException if context is null or CADFileOrigin is null or empty
	 * @throws MatrixException
	 */
	public Map<INavBusObject, INavBusObject> getRepresentationsWithXCADFile(Context context, List<INavBusObject> objects, String CADFileOrigin) throws CommonWebException, MatrixException {
		
		// Returned empty, not null, when there are no objects, but only after the context and
		// origin checks pass.
		Map<INavBusObject, INavBusObject> mapOut = new HashMap<>();
		
		if (context == null) {
			throw new CommonWebException("Context is mandatory");
		}
		
		if ((CADFileOrigin == null) || CADFileOrigin.isEmpty()) {
			throw new CommonWebException("CAD Origin cannot be empty");
		}
		
		if ((objects == null) || (objects.isEmpty())) {
			return mapOut;
		}
		
		// Keyed by Oxid, so inputs with equal Oxids collapse into one entry and only the last such
		// object appears in the output.
		Map<Oxid, INavBusObject> objMap = new HashMap<>();
		boolean globalMIB = false;
		
		for (INavBusObject obj : objects) {
			objMap.put(((IOxIdentifiable) obj).getOxid(), obj);
			if (((IOxIdentifiable) obj).getOxid().isMIB()) {
				globalMIB = true;
			}
		}
		
		Map<Oxid, Map<String, Object>> attrMap;
		
		// The rep's contenturl and attachedbranch are requested only when some input is MIB,
		// because only then is the MIB id built below.
		if (globalMIB) {
			attrMap =  getDirectXCADRepAttributes(context, new ArrayList<Oxid>(objMap.keySet()), CADFileOrigin, Arrays.asList("physicalid", "type", "kind", "contenturl", "attachedbranch"));
		} else {
			attrMap =  getDirectXCADRepAttributes(context, new ArrayList<Oxid>(objMap.keySet()), CADFileOrigin, Arrays.asList("physicalid", "type", "kind"));
		}
		
		// Walks the distinct Oxids, so each gets an output entry, null when no rep was found or
		// its attributes were incomplete.
		for (Oxid oxid : objMap.keySet()) {			
			INavBusObject repObj = null;
			
			// attrMap is non-null here because both the object list and the attribute list are
			// non-empty.
			if ((attrMap.containsKey(oxid))
					&& (attrMap.get(oxid) != null)) {
				String physicalid = null;
				// instanceof already excludes null; a value that is not a String is treated as
				// absent.
				Object physicalidObj = attrMap.get(oxid).get("physicalid");
				if ((physicalidObj != null)
						&& (physicalidObj instanceof String)) {
					physicalid = (String) physicalidObj;
				}
				
				String physicalType = null;
				Object physicalTypeObj = attrMap.get(oxid).get("type");
				if ((physicalTypeObj != null)
						&& (physicalTypeObj instanceof String)) {
					physicalType = (String) physicalTypeObj;
				}
				
				BaseKind physicalKind = null;
				Object physicalKindObj = attrMap.get(oxid).get("kind");
				if ((physicalKindObj != null)
						&& (physicalKindObj instanceof String)) {
					physicalKind = BaseKind.fromString((String) physicalKindObj);
				}
				
				String physicalidMIB = null;
				
				// The id form follows the input reference's MIB flag, not the rep's: for an MIB
				// reference whose rep has contenturl "X" and attachedbranch "Y", the rep id
				// becomes "X/Y"; if either is missing, physicalid is used.
				if (oxid.isMIB()) {
					Object physicalidMIBObj1 = attrMap.get(oxid).get("contenturl");
					Object physicalidMIBObj2 = attrMap.get(oxid).get("attachedbranch");
					if ((physicalidMIBObj1 != null)
							&& (physicalidMIBObj1 instanceof String)
							&& (physicalidMIBObj2 != null)
							&& (physicalidMIBObj2 instanceof String)) {
						physicalidMIB = (String) physicalidMIBObj1 + "/" + (String) physicalidMIBObj2;
					}
				}
				
				String finalId = (physicalidMIB != null) ? physicalidMIB : physicalid;
				
				// All three parts are required to build the Oxid; otherwise repObj stays null.
				if ((finalId != null)
						&& (physicalType != null)
						&& (physicalKind != null)) {
					Oxid repOxid = new Oxid(finalId, physicalType, physicalKind);
					
					repObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, repOxid);
				}
			}
			
			// objMap.get(oxid) gives back the caller's own object, so results are looked up with
			// the caller's instances.
			mapOut.put(objMap.get(oxid), repObj);
		}
		
		return mapOut;
	}
	
	
	/** 
	 * Get Representation whatever is given as input.
	 * 
	 * If Representation in input, it is mapped to itself if it matches XCADOrigin, otherwise to null.
	 * If Extensible in input with matching rep, it is mapped to that rep.
	 * 
	 * CADFileOrigin will be retrieved exactly like given; an empty CADFileOrigin matches any origin.
	 * Multiple reps with same origin might cause undefined result.
	 * 
	 * @param context
	 * @param objects input objects
	 * @param CADFileOrigin XCAD file origin
	 * 
	 * @return Map<INavBusObject, INavBusObject>
	 * 
	 * @throws CommonWebException if context or CADFileOrigin is null
	 * @throws MatrixException
	 */
	@Override
	public Map<INavBusObject,INavBusObject> getRepresentationsWithXCADFileAllInputs( Context context, List<INavBusObject> objects, String CADFileOrigin) throws CommonWebException, MatrixException {
		
		_log.info("Entering getRepresentationsWithXCADFileAllInputs for objects {} with cad origin {}", objects, CADFileOrigin);
		
		Map<INavBusObject, INavBusObject> mapOut = new HashMap<>();
		
		if (context == null) {
			throw new CommonWebException("Context is mandatory");
		}
		
		if (CADFileOrigin == null) {
			throw new CommonWebException("CAD Origin cannot be null");
		}
		
		if ((objects == null) || (objects.isEmpty())) {
			return mapOut;
		}
		
		// objMap only serves to compute globalMIB here; the loop below walks objects directly, so
		// duplicate inputs each get their own lookup.
		Map<Oxid, INavBusObject> objMap = new HashMap<>();
		boolean globalMIB = false;
		
		for (INavBusObject obj : objects) {
			objMap.put(((IOxIdentifiable) obj).getOxid(), obj);
			if (((IOxIdentifiable) obj).getOxid().isMIB()) {
				globalMIB = true;
			}
		}
		
		Map<Oxid, Map<String, Object>> refMap;
		Map<Oxid, Map<String, Object>> repMap;
		
		// Both branches read both maps; the helper cannot return null here because objects and
		// each attribute list are non-empty.
		if (globalMIB) {
			SeparatedRepsFromRefs separatedRepsFromRefs =  getDirectXCADRepAttributesAdvanced(context, objects, CADFileOrigin, Arrays.asList("physicalid", "type", "kind", "contenturl", "attachedbranch"));
			refMap = separatedRepsFromRefs.getRefMap();
			repMap = separatedRepsFromRefs.getRepMap();
		} else {
			SeparatedRepsFromRefs separatedRepsFromRefs = getDirectXCADRepAttributesAdvanced(context, objects, CADFileOrigin, Arrays.asList("physicalid", "type", "kind"));
			refMap = separatedRepsFromRefs.getRefMap();
			repMap = separatedRepsFromRefs.getRepMap();
		}
		
		// Keys are written only for references with a built rep (mapped to it) and for
		// non-reference inputs (mapped to themselves when they are matching XCAD representations,
		// else null); references without a rep get no key.
		for (INavBusObject obj : objects) {
			
			Oxid oxid = ((IOxIdentifiable) obj).getOxid();
			
			INavBusObject repObj = null;
			
			// A reference key with a null value means rows existed but no rep passed the filters,
			// so it is treated as not found.
			if (refMap.containsKey(oxid) && (refMap.get(oxid) != null)) {
				
				// If Extensible (Ref) in input, build its rep
				String physicalid = null;
				Object physicalidObj = refMap.get(oxid).get("physicalid");
				if ((physicalidObj != null)
						&& (physicalidObj instanceof String)) {
					physicalid = (String) physicalidObj;
				}
				
				String physicalType = null;
				Object physicalTypeObj = refMap.get(oxid).get("type");
				if ((physicalTypeObj != null)
						&& (physicalTypeObj instanceof String)) {
					physicalType = (String) physicalTypeObj;
				}
				
				BaseKind physicalKind = null;
				Object physicalKindObj = refMap.get(oxid).get("kind");
				if ((physicalKindObj != null)
						&& (physicalKindObj instanceof String)) {
					physicalKind = BaseKind.fromString((String) physicalKindObj);
				}

				
				String physicalidMIB = null;
				
				if (oxid.isMIB()) {
					Object physicalidMIBObj1 = refMap.get(oxid).get("contenturl");
					Object physicalidMIBObj2 = refMap.get(oxid).get("attachedbranch");
					if ((physicalidMIBObj1 != null)
							&& (physicalidMIBObj1 instanceof String)
							&& (physicalidMIBObj2 != null)
							&& (physicalidMIBObj2 instanceof String)) {
						physicalidMIB = (String) physicalidMIBObj1 + "/" + (String) physicalidMIBObj2;
					}
				}
				
				// Same MIB id rule as in getRepresentationsWithXCADFile: contenturl + "/" +
				// attachedbranch when both are strings, else physicalid.
				String finalId = (physicalidMIB != null) ? physicalidMIB : physicalid;
				
				if ((finalId != null)
						&& (physicalType != null)
						&& (physicalKind != null)) {
					Oxid repOxid = new Oxid(finalId, physicalType, physicalKind);
					
					repObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, repOxid);
				}
				
				// No null entry is written for a reference, unlike getRepresentationsWithXCADFile,
				// which keeps a null value for every distinct input.
				if (repObj != null) {
					// Only populates output if rep found in Ref
					mapOut.put(obj, repObj);
				}
				
				
			} else if (repMap.containsKey(oxid)) {
				// If Representation (Attributable) in input, put input in output if matching XCADFile Origin, otherwise null
				mapOut.put(obj, (repMap.get(oxid) != null) ? obj : null);
			}
		}
		
		return mapOut;
	}
}
