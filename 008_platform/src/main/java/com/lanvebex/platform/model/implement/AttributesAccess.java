package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IMdValue;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;

/**
 * Reads and writes attributes in two styles. The Oxid methods work with plain attribute names and
 * return maps that always carry physicalid, type and kind. The INavBus methods work with public
 * dictionary attribute items.
 */
public class AttributesAccess implements IAttributesAccess {
	
    //attribute that control the generation of the RevisionIndex field : activated by default
	public static final boolean I3DX_DEACTIVATE_REVINDEX_REMOVAL = (System.getenv("I3DX_DEACTIVATE_REVINDEX_REMOVAL") != null);
	
	private final XLogger _xlog =new I3DxLogger("I3DX_COMMON_LOGGER", getClass());
	
	private final IPLMDictionaryCoreItf m_Dictionary;
	private final IPLMDictionaryPublicItf m_PublicDictionary;
	private final MdDictionaryServices m_dictionaryServices;

	/**
	 * Passed to MQL as the dump separator and escaped in the split that parses the output; both
	 * must agree.
	 */
	private static final String mql_dump_separator = "|";

	private static final String relationship_isbasetsofar = "isbestsofar";
	/**
	 * "interface" serves three roles: an MQL selectable, a temporary key in the fetched value map,
	 * and a name skipped on connections.
	 */
	private static final String relationship_interface = "interface";

	/**
	 * The dictionaries and dictionary services are fetched once per instance and reused by every
	 * call.
	 */
	public AttributesAccess() {
		IPLMDictionaryCoreFactory dicoFactory = new IPLMDictionaryCoreFactory();
		m_Dictionary = dicoFactory.getDictionary();
		final IPLMDictionaryPublicFactory publicFactory = new IPLMDictionaryPublicFactory();
		m_PublicDictionary = publicFactory.getDictionary();
		m_dictionaryServices = MdDictionaryServices.getDictionaryServices();
	}

	/**
	 * Returns an object or relationship map with provided attributes and values.
	 *
	 * @param context        the context
	 * @param oxid           the object or relationship id
	 * @param attributeNames list of attributes to include in the map
	 * @return Map of attributes values
	 * @throws MatrixException, CommonWebException
	 */
	public Map<String, Object> getAttributes(Context context, Oxid oxid, List<String> attributeNames) throws MatrixException, CommonWebException {
		Map<String, Object> result = null;
		IPLMDictionaryCoreEntityItf entityItf = null;

		if (oxid.getKind() == BaseKind.businessobject) {
			entityItf = m_Dictionary.getClass(context, oxid.getType());
		} else if (oxid.getKind() == BaseKind.connection) {
			entityItf = m_Dictionary.getRelationClass(context, oxid.getType());
		}

		Exception dicoException = null;

		if ((null == attributeNames) || attributeNames.isEmpty()) {
			// Collects the type's attributes plus, for each interface the object holds, that
			// interface's own attributes and those of each parent interface.
			List<IPLMDictionaryCoreAttributeItf> attrs = entityItf.getAttributes(context, true);
			final String[] interfaceNames = getAssociatedInterfacesName(context, oxid);
			if (null != interfaceNames) {
				for (final String interfaceName : interfaceNames) {
					final IPLMDictionaryCoreEntityItf currentInterface = m_Dictionary.getInterface(context, interfaceName);
					attrs.addAll(currentInterface.getAttributes(context, false)); // Attribute inherited from the relations interface
					// Interfaces parent
					IPLMDictionaryCoreEntityItf _interface = currentInterface.getParent(context);
					while (null != _interface) {
						attrs.addAll(_interface.getAttributes(context, false));
						_interface = _interface.getParent(context);
					}
				}
			}

			List<String> publicAttrNames = new ArrayList<>();
			boolean shouldAddAttribute = true;
			for (IPLMDictionaryCoreAttributeItf attrItf : attrs) {
				// Private and skipped attributes are silently left out here, whereas naming a
				// private attribute explicitly throws.
				shouldAddAttribute = (m_dictionaryServices.isPublicAttribute(context, attrItf))
						&& !shouldAttributeBeSkipped(oxid.getKind(), attrItf.getName());

				if (shouldAddAttribute)
					publicAttrNames.add(NavigationTemplates.treatBasicAttrFullName(attrItf.getFullName(context)));
			}

			if (oxid.getKind() == BaseKind.businessobject) {
				result = NavigationTemplates.getAttributesFromBusinessObject(context,
						oxid.getPhysicalid(), publicAttrNames);
			} else if (oxid.getKind() == BaseKind.connection) {
				result = NavigationTemplates.getAttributesFromRelationship(context,
						oxid.getPhysicalid(), publicAttrNames);
			}
		} else {
			List<String> tmpMissingAttributes = null; // The attributes which may belong to interface(s)
			for (Iterator<String> iterator = attributeNames.iterator(); iterator.hasNext(); ) {
				String attributeName = iterator.next();
				// physicalid, kind and type are not dictionary attributes. They are filled from
				// the oxid at the end, so they are not checked.
				if (attributeName.equals("physicalid") || attributeName.equals("kind") || attributeName.equals("type")) {
					continue;
				}

				IPLMDictionaryCoreAttributeItf attrInfo = entityItf.getAttribute(context, attributeName);
				if (null != attrInfo) {
					if (!m_dictionaryServices.isPublicAttribute(context, attrInfo)) {
						throw new CommonWebException(CommonWebException.privateAttribute_ErrorCode, new String[]{attributeName}, "Unauthorized access to private attribute " + attributeName);
					}
				} else {
					// Not a basic type's attribute, add to the 'tmpMissingAttributes'
					if (null == tmpMissingAttributes) {
						tmpMissingAttributes = new ArrayList<String>();
					}
					tmpMissingAttributes.add(attributeName);
				}
			}
			// attrFullNames is the same list object as attributeNames, so adding "interface" below
			// also adds it to the caller's list. The list passed in must therefore be modifiable.
			List<String> attrFullNames = attributeNames;
			if (null != tmpMissingAttributes) {
				attrFullNames.add(relationship_interface);
			}

			Map<String, Object> tmpValues = null;
			if (oxid.getKind() == BaseKind.businessobject) {
				tmpValues = NavigationTemplates.getAttributesFromBusinessObject(context,
						oxid.getPhysicalid(), attrFullNames);
			} else if (oxid.getKind() == BaseKind.connection) {
				tmpValues = NavigationTemplates.getAttributesFromRelationship(context,
						oxid.getPhysicalid(), attrFullNames);
			}

			if (null != tmpMissingAttributes) {
				String objectInterfaces = (String) tmpValues.get(relationship_interface);

				// No interfaces on the object means none of the unmatched names can be resolved.
				if (objectInterfaces.isEmpty()) {
					throw new CommonWebException(CommonWebException.mismatchAttributes_ErrorCode, new String[]{tmpMissingAttributes.toString()}, tmpMissingAttributes + " are not attributes hold by the object identified by " + oxid.getPhysicalid());
				}

				final String[] heldInterfaces = getAssociatedInterfacesName(context, oxid);
				for (Iterator<String> iterator = tmpMissingAttributes.iterator(); iterator.hasNext(); ) {
					// Here, we'll check if the attribute belongs to one of the object's interface.
					String missingAttributeName = iterator.next();
					// A name the type does not hold must have the form "Interface.attribute" with
					// exactly one dot. Any other form is rejected.
					String[] attributeNameData = missingAttributeName.split("\\.");
					if (2 == attributeNameData.length) {
						String interfaceName = attributeNameData[0];
						String tmpAttributeName = attributeNameData[1];
						if ((null != heldInterfaces) && Arrays.asList(heldInterfaces).contains(interfaceName)) {
							// Get the interface's attribute
							IPLMDictionaryCoreEntityItf currentInterface = m_Dictionary.getInterface(context, interfaceName);
							IPLMDictionaryCoreAttributeItf attrInfo = currentInterface.getAttribute(context, tmpAttributeName);
							if (null != attrInfo) {
								if (!m_dictionaryServices.isPublicAttribute(context, attrInfo)) {
									throw new CommonWebException(CommonWebException.privateAttribute_ErrorCode, new String[]{tmpAttributeName}, "Unauthorized access to private attribute " + tmpAttributeName);
								}
							}
						} else {
							throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, new String[]{missingAttributeName, oxid.getPhysicalid()}, missingAttributeName + " is not an attribute hold by the object identified by " + oxid.getPhysicalid());
						}
					} else {
						throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, new String[]{missingAttributeName, oxid.getPhysicalid()}, missingAttributeName + " is not an attribute hold by the object identified by " + oxid.getPhysicalid());
					}
				}
				// The helper "interface" value is removed so only the requested names remain.
				tmpValues.remove(relationship_interface);
			}
			result = tmpValues;
		}

		// These three keys overwrite anything the query returned. kind is stored as a string.
		result.put("physicalid", oxid.getPhysicalid());
		result.put("type", oxid.getType());
		result.put("kind", oxid.getKind().toString());

		return result;
	}

	/**
	 * Returns the values of a set of objects/relationships
	 *
	 * @param context        matrix context
	 * @param oxids          list of oxid
	 * @param attributeNames list of attributes that should have values in the returned maps.
	 * @return List of maps
	 * @throws MatrixException, CommonWebException
	 */
	public List<Map<String, Object>> getAttributes_bulk(Context context, List<Oxid> oxids, List<String> attributeNames) throws MatrixException, CommonWebException {
		List<Map<String, Object>> result = null;
		BaseKind referentType = BaseKind.businessobject;
		List<String> ids = new ArrayList<String>(oxids.size());
		IPLMDictionaryCoreEntityItf entityItf = null;
		boolean hasReferentType = false;
		if ((null == attributeNames) || attributeNames.isEmpty()) {
			Map<String, List<Oxid>> oxidPerTypes = new HashMap<String, List<Oxid>>();
			for (Oxid oid : oxids) {
				// All oxids must share one kind. The first oxid sets it, and any other kind
				// throws.
				if (!hasReferentType) {
					referentType = oid.getKind();
					hasReferentType = true;
				} else {
					if (referentType != oid.getKind()) {
						throw new CommonWebException(CommonWebException.internal_ErrorCode, "Provided oxids must be of the same kind.");
					}
				}
				List<Oxid> typePerOxids = oxidPerTypes.get(oid.getType());
				if (null == typePerOxids) {
					typePerOxids = new ArrayList<Oxid>();
					oxidPerTypes.put(oid.getType(), typePerOxids);
				}
				typePerOxids.add(oid);
			}
			Map<Oxid, Map<String, Object>> oxidPerValues = new HashMap<Oxid, Map<String, Object>>(oxids.size());
			List<String> attributeFullnames = new ArrayList<String>();
			// ids and attributeFullnames are reused across groups and cleared for each one.
			for (String type : oxidPerTypes.keySet()) {
				if (referentType == BaseKind.businessobject) {
					entityItf = m_Dictionary.getClass(context, type);
				} else if (referentType == BaseKind.connection) {
					entityItf = m_Dictionary.getRelationClass(context, type);
				}
				List<IPLMDictionaryCoreAttributeItf> attrs = entityItf.getAttributes(context, true);
				attributeFullnames.clear();
				for (IPLMDictionaryCoreAttributeItf attrItf : attrs) {
					if ((m_dictionaryServices.isPublicAttribute(context, attrItf))
							&& !shouldAttributeBeSkipped(referentType, attrItf.getName())) {
						attributeFullnames.add(NavigationTemplates.treatBasicAttrFullName(attrItf.getFullName(context)));
					}
				}
				ids.clear();
				for (Oxid currentOxid : oxidPerTypes.get(type)) {
					ids.add(currentOxid.getPhysicalid());
				}
				List<Map<String, Object>> attrResult = null;
				if (referentType == BaseKind.businessobject) {
					attrResult = NavigationTemplates.getAttributesFromBusinessObjects(context,
							ids, attributeFullnames);
				} else if (referentType == BaseKind.connection) {
					attrResult = NavigationTemplates.getAttributesFromRelationships(context,
							ids, attributeFullnames);
				}
				if (null != attrResult) {
					List<Oxid> tmpOxids = oxidPerTypes.get(type);
					int typeSize = tmpOxids.size();
					for (int i = 0; i < typeSize; i++) {
						// This relies on the query returning maps in the same order as ids, so map
						// i belongs to tmpOxids.get(i).
						oxidPerValues.put(tmpOxids.get(i), attrResult.get(i));
					}
				}
			}

			Map<String, List<Oxid>> oxidPerInterfaces = new HashMap<String, List<Oxid>>();
			Iterator<Oxid> oxidIter = oxidPerValues.keySet().iterator();
			while (oxidIter.hasNext()) {
				Oxid oid = oxidIter.next();
				// This runs one MQL call per oxid.
				final String[] interfaceNames = getAssociatedInterfacesName(context, oid);
				if (null != interfaceNames) {
					for (final String interfaceName : interfaceNames) {
						List<Oxid> interfacePerOxids = oxidPerInterfaces.get(interfaceName);
						if (null == interfacePerOxids) {
							interfacePerOxids = new ArrayList<Oxid>();
							oxidPerInterfaces.put(interfaceName, interfacePerOxids);
						}
						interfacePerOxids.add(oid);
					}
				}
			}

			for (String interfaceName : oxidPerInterfaces.keySet()) {
				final IPLMDictionaryCoreEntityItf currentInterface = m_Dictionary.getInterface(context, interfaceName);
				List<IPLMDictionaryCoreAttributeItf> attrs = currentInterface.getAttributes(context, false); // Attribute inherited from the relations interface
				// Interfaces parent
				IPLMDictionaryCoreEntityItf _interface = currentInterface.getParent(context);
				while (null != _interface) {
					attrs.addAll(_interface.getAttributes(context, false));
					_interface = _interface.getParent(context);
				}
				attributeFullnames.clear();
				for (IPLMDictionaryCoreAttributeItf attrItf : attrs) {
					if ((m_dictionaryServices.isPublicAttribute(context, attrItf))
							&& !shouldAttributeBeSkipped(referentType, attrItf.getName())) {
						attributeFullnames.add(NavigationTemplates.treatBasicAttrFullName(attrItf.getFullName(context)));
					}
				}
				ids.clear();
				for (Oxid currentOxid : oxidPerInterfaces.get(interfaceName)) {
					ids.add(currentOxid.getPhysicalid());
				}
				List<Map<String, Object>> attrResult = null;
				if (referentType == BaseKind.businessobject) {
					attrResult = NavigationTemplates.getAttributesFromBusinessObjects(context, ids, attributeFullnames);
				} else if (referentType == BaseKind.connection) {
					attrResult = NavigationTemplates.getAttributesFromRelationships(context, ids, attributeFullnames);
				}
				int attrResultSize = attrResult.size();
				List<Oxid> tmpOxids = oxidPerInterfaces.get(interfaceName);
				for (int i = 0; i < attrResultSize; i++) {
					// Maps are paired with oxids by position, as in the type pass. putAll lets an
					// interface value replace a type value stored under the same key. Every oxid
					// here already has a map from the type pass, because the interface grouping
					// iterates over oxidPerValues.
					oxidPerValues.get(tmpOxids.get(i)).putAll(attrResult.get(i));
				}
			}

			result = new ArrayList<Map<String, Object>>(oxids.size());
			// The result follows input order. Each oxid must have received a map in the type pass.
			for (Oxid oid : oxids) {
				Map<String, Object> tmpMap = oxidPerValues.get(oid);
				tmpMap.put("physicalid", oid.getPhysicalid());
				tmpMap.put("type", oid.getType());
				tmpMap.put("kind", oid.getKind().toString());
				result.add(tmpMap);
			}
		} else {
			// If the attribute list is provided, it must exist on every objects
			Set<IPLMDictionaryCoreEntityItf> entityItfs = new HashSet<IPLMDictionaryCoreEntityItf>(oxids.size());
			// As in the first branch, all oxids must share the first oxid's kind.
			hasReferentType = false;
			for (Iterator<Oxid> iterator = oxids.iterator(); iterator.hasNext(); ) {
				Oxid oid = iterator.next();
				if (!hasReferentType) {
					referentType = oid.getKind();
					hasReferentType = true;
				} else {
					if (referentType != oid.getKind()) {
						throw new CommonWebException(CommonWebException.internal_ErrorCode, "Provided oxids must be of the same kind.");
					}
				}
				IPLMDictionaryCoreEntityItf currentEntityItf = null;
				if (referentType == BaseKind.businessobject) {
					currentEntityItf = m_Dictionary.getClass(context, oid.getType());
				} else if (referentType == BaseKind.connection) {
					currentEntityItf = m_Dictionary.getRelationClass(context, oid.getType());
				}
				entityItfs.add(currentEntityItf);
				ids.add(oid.getPhysicalid());
			}

			List<String> missingAttrs = new ArrayList<String>();
			for (Iterator<String> iterator = attributeNames.iterator(); iterator.hasNext(); ) {
				String attributeName = iterator.next();
				if (attributeName.equals("physicalid") || attributeName.equals("kind") || attributeName.equals("type")) {
					continue;
				}
				int missingItfCount = 0;
				for (IPLMDictionaryCoreEntityItf currentItf : entityItfs) {
					IPLMDictionaryCoreAttributeItf attrInfo = currentItf.getAttribute(context, attributeName);
					if (null != attrInfo) {
						// Check if it is a public attribute
						if (!m_dictionaryServices.isPublicAttribute(context, attrInfo)) {
							throw new CommonWebException(CommonWebException.privateAttribute_ErrorCode, new String[]{attributeName}, "Unauthorized access to private attribute " + attributeName);
						}
					} else {
						// Not a basic type's attribute, add to the 'missingAttrs'
						missingItfCount++;
					}
				}
				if (0 != missingItfCount) {
					// An attribute must be held by every class in entityItfs or by none. If only
					// some classes hold it, the request is rejected. If none hold it, it is
					// treated as a possible interface attribute.
					if (missingItfCount != entityItfs.size()) {
						throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, new String[]{attributeName}, "Provided following attribute are not hold by every objects: " + attributeName);
					} else {
						missingAttrs.add(attributeName);
					}
				}
			}

			if (!missingAttrs.isEmpty()) { // This could be an interface attribute !
				List<String[]> tmpResult = getAssociatedInterfacesName_bulk(context, oxids);
				// This assumes one row per oxid in input order, so row 0 is the first oxid. Its
				// interfaces are the candidates, and every other row must then hold the same ones.
				String[] firstOxidInterfaces = tmpResult.get(0);
				if (null == firstOxidInterfaces) {
					throw new CommonWebException(CommonWebException.mismatchAttributes_ErrorCode, new String[]{missingAttrs.toString()}, "Some provided attributes are not hold by every objects: " + missingAttrs.toString());
				}
				List<String> interfaceToAdapt = new ArrayList<String>();

				for (Iterator<String> iterator = missingAttrs.iterator(); iterator.hasNext(); ) {
					String attrName = iterator.next();
					boolean found = false;
					for (String itfName : firstOxidInterfaces) {
						IPLMDictionaryCoreEntityItf currentInterface = m_Dictionary.getInterface(context, itfName);
						// In this bulk path an interface attribute is looked up by its bare name,
						// not in the "Interface.attribute" form that getAttributes expects.
						if (null != currentInterface.getAttribute(context, attrName)) {
							interfaceToAdapt.add(itfName);
							found = true;
							break;
						}
					}
					if (!found) {
						throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, new String[]{attrName}, "Provided following attribute are not hold by every objects: " + attrName);
					}
				}

				// Row 0 is skipped because its interfaces produced interfaceToAdapt.
				boolean firstTmpResult = true;
				for (String[] oidInterfaces : tmpResult) {
					if (firstTmpResult) {
						firstTmpResult = false;
						continue;
					}
					for (String itfName : interfaceToAdapt) {
						boolean found = false;
						if (null != oidInterfaces) {
							for (String currItfName : oidInterfaces) {
								if (currItfName.equals(itfName)) {
									found = true;
									break;
								}
							}
						}
						if (!found) {
							throw new CommonWebException(CommonWebException.attributesOnMissingInterface_ErrorCode, new String[]{itfName}, "Some attributes, hold by interface '" + itfName + "' is not hold by every provided objects.");
						}
					}
				}
			}

			List<String> attrFullNames = attributeNames;
			List<Map<String, Object>> attrResult = null;
			if (referentType == BaseKind.businessobject) {
				attrResult = NavigationTemplates.getAttributesFromBusinessObjects(context,
						ids, attrFullNames);
			} else if (referentType == BaseKind.connection) {
				attrResult = NavigationTemplates.getAttributesFromRelationships(context,
						ids, attrFullNames);
			}
			// attrResult is paired with oxids by index, and its maps are updated in place and
			// returned.
			for (int i = 0; i < oxids.size(); i++) {
				Oxid tmpOxid = oxids.get(i);
				Map<String, Object> tmpMap = attrResult.get(i);
				tmpMap.put("physicalid", tmpOxid.getPhysicalid());
				tmpMap.put("type", tmpOxid.getType());
				tmpMap.put("kind", tmpOxid.getKind().toString());
			}
			result = attrResult;
		}
		return result;
	}

	/**
	 * Updates a list of objects/relationships attributes using provided attribute/value pairs.
	 *
	 * @param context       matrix context
	 * @param oxids         list of oxid
	 * @param attributeMaps attributes to set, one map per oxid
	 * @throws MatrixException, CommonWebException
	 */
	public void setAttributes_bulk(Context context, List<Oxid> oxids,
			List<Map<String, Object>> attributeMaps) throws MatrixException, CommonWebException {
		// Every name in every map is checked before any write. One non-modifiable name rejects the
		// whole batch with nothing written. A name seen in an earlier map is not checked again.
		Set<String> checkedAttributes = new HashSet<String>();
		// The count comes from oxids. attributeMaps must have at least as many entries, paired
		// with oxids by index.
		int maxIndex = oxids.size();
		for (int i = 0; i < maxIndex; i++) {
			Map<String, Object> attributeMap = attributeMaps.get(i);
			Set<String> attributeNames = attributeMap.keySet();
			for (String attrName : attributeNames) {
				if (!checkedAttributes.contains(attrName)) {
					if (!m_dictionaryServices.isPublicModifiableAttribute(context, attrName)) {
						throw new CommonWebException(CommonWebException.notModifiableAttribute_ErrorCode, new String[]{attrName}, "Unauthorized access to non public modifiable attribute " + attrName);
					} else {
						checkedAttributes.add(attrName);
					}
				}
			}
		}

		for (int i = 0; i < maxIndex; i++) {
			Oxid oxid = oxids.get(i);
			Map<String, Object> iMap = attributeMaps.get(i);
			if (oxid.getKind() == BaseKind.connection) {
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, oxid), iMap);
			} else {
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oxid), iMap);
			}
		}
	}

	/**
	 * Gets the interfaces list that belong to an object / relationship's type.
	 *
	 * @param context matrix context
	 * @param oxid    the object or relationship id
	 * @return the interface names, or null if there are none
	 * @throws MatrixException, CommonWebException
	 */
	public String[] getAssociatedInterfacesName(Context context, Oxid oxid) throws MatrixException, CommonWebException {
		String[] interfacesArray = null;

		List<String> args = new ArrayList<String>(1);
		args.add(oxid.getPhysicalid());
		args.add(mql_dump_separator);

		final StringBuilder command = new StringBuilder(51);
		// The id and the separator are passed as $1 and $2 arguments instead of being spliced into
		// the command text.
		command.append("print ").append(oxid.getKind().toMqlObj()).append(" $1 select ").append(relationship_interface).append(" dump '$2'");
		final MQLCommand mqlCmd = new MQLCommand();
		if (mqlCmd.executeCommand(context, command.toString(), args)) {
			final String result = mqlCmd.getResult();
			// Dropping the last character leaves an empty string when the object has no
			// interfaces, and the method then returns null.
			final String interfacesList = result.substring(0, result.length() - 1); // remove the new line.
			if (0 != interfacesList.length()) {
				// split takes a regex, so the pipe is escaped. This must stay in step with
				// mql_dump_separator.
				interfacesArray = interfacesList.split("\\|");
			}
		} else {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, mqlCmd.getError());
		}
		return interfacesArray;
	}

	/**
	 * Gets the interfaces list that belong to objects / relationships's type.
	 *
	 * @param context matrix context
	 * @param oxids   the object or relationship id
	 * @return the interfaces list
	 * @throws MatrixException, CommonWebException
	 */
	public List<String[]> getAssociatedInterfacesName_bulk(Context context, List<Oxid> oxids) throws MatrixException, CommonWebException {
		List<String> oxidsToQuery = new ArrayList<String>();
		for (Oxid oid : oxids) {
			oxidsToQuery.add(oid.getPhysicalid());
		}

		StringList selectables = new StringList();
		selectables.add(relationship_interface);
		List<String[]> result = new ArrayList<String[]>();
		// The first oxid's kind picks a relationship query or a business object query. oxids must
		// not be empty, or get(0) throws, and all oxids are taken to be of that kind.
		if (oxids.get(0).getKind() == BaseKind.connection) {

			RelationshipQueryParams qParams = RelationshipQueryParams.getParams();
			qParams.setIds(new StringList(oxidsToQuery.toArray(new String[0])));
			qParams.setSelectStatements(selectables);
			qParams.setSubstitute(false);

			RelationshipQueryIterator it = qParams.exec(context);

			Iterator<RelationshipWithSelect> relIterator = it.iterator();
			while (relIterator.hasNext()) {
				RelationshipWithSelect relResult = relIterator.next();
				List<String> selectLabels = relResult.getSelectKeys();
				if (0 == selectLabels.size()) {
					result.add(null);
				} else {
					String[] resultArray = relResult.getSelectDataList(selectLabels.get(0)).toArray(new String[0]);
					// A row yields null when nothing was selected, when the list is empty, or when
					// it holds a single empty string. Callers therefore test for null, never for
					// length zero.
					if ((0 == resultArray.length) || ((1 == resultArray.length) && resultArray[0].isEmpty())) {
						result.add(null);
					} else {
						result.add(resultArray);
					}
				}
			}
			it.close();
		} else {
			QueryParams qParams = QueryParams.getParams();
			qParams.setIds(new StringList(oxidsToQuery.toArray(new String[0])));
			qParams.setSelectStatements(selectables);

			QueryIterator it = qParams.exec(context);

			Iterator<BusinessObjectWithSelect> objIterator = it.iterator();
			while (objIterator.hasNext()) {
				BusinessObjectWithSelect objResult = objIterator.next();
				List<String> selectLabels = objResult.getSelectKeys();
				if (0 == selectLabels.size()) {
					result.add(null);
				} else {
					String[] resultArray = objResult.getSelectDataList(selectLabels.get(0)).toArray(new String[0]);
					if ((0 == resultArray.length) || ((1 == resultArray.length) && resultArray[0].isEmpty())) {
						result.add(null);
					} else {
						result.add(resultArray);
					}
				}
			}
			it.close();
		}
		return result;
	}

	/**
	 * Modify attributes of an object/relationship
	 *
	 * @param context       the context
	 * @param oxid          the object or relationship id
	 * @param attributeMaps new values of the attributes
	 * @throws MatrixException, CommonWebException
	 */
	public void setAttributes(Context context, Oxid oxid,
			Map<String, Object> attributeMaps) throws MatrixException, CommonWebException {
		// Every name is checked before anything is written. A kind other than businessobject or
		// connection writes nothing.
		Set<String> attributeNames = attributeMaps.keySet();
		for (String attrName : attributeNames) {
			if (!m_dictionaryServices.isPublicModifiableAttribute(context, attrName)) {
				throw new CommonWebException(CommonWebException.notModifiableAttribute_ErrorCode, new String[]{attrName}, "Unauthorized access to non public modifiable attribute " + attrName);
			}
		}

		INavBusProvider modelerProvider = NavigationServicesProvider.getNavBusProvider();
		if (oxid.getKind() == BaseKind.businessobject) {
			MdAuthoringBaseServices.setNavBusModelerAttributes(context,
					modelerProvider.createNavBusObject(context, oxid), attributeMaps);

		} else if (oxid.getKind() == BaseKind.connection) {
			MdAuthoringBaseServices.setNavBusModelerAttributes(context,
					modelerProvider.createNavBusConnection(context, oxid), attributeMaps);
		}
	}

	/**
	 * On connections, isbestsofar and interface are skipped. For every kind, any name containing
	 * ':' is skipped.
	 */
	private boolean shouldAttributeBeSkipped(final BaseKind oxidKind, final String attributeName) {
		// TODO proper implementation
		return ((BaseKind.connection == oxidKind) && (attributeName.equals(relationship_isbasetsofar) || attributeName.equals(relationship_interface))) || attributeName.contains(":");
	}

	/**
	 * Appends the second map result to the first one
	 *
	 * @param source map receiving the entries
	 * @param target map whose entries are appended
	 */
	private void appendMapResult(Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> source, Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> target) {

		// Despite the parameter names, "source" receives the entries and "target" is only read.
		// For an attribute present in both, target's value wins. When a bus is new, target's inner
		// map object itself is stored, so later merges for that bus write into that object.
		for (INavBus NavBus : target.keySet()) {
			if (source.containsKey(NavBus)) {
				Map<IPLMDictionaryPublicAttributeItf, Object> sourceMap = source.get(NavBus);
				Map<IPLMDictionaryPublicAttributeItf, Object> targetMap = target.get(NavBus);
				for (IPLMDictionaryPublicAttributeItf attItf : targetMap.keySet()) {
					sourceMap.put(attItf, targetMap.get(attItf));
				}
			} else
				source.put(NavBus, target.get(NavBus));
		}
	}

	/**
	 * Same merge as appendMapResult, for IKweValue maps: target's values win, and a new bus shares
	 * target's inner map.
	 */
	private void appendMapResultKwe(Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> source, Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> target) {

		for (INavBus NavBus : target.keySet()) {
			if (source.containsKey(NavBus)) {
				Map<IPLMDictionaryPublicAttributeItf, IKweValue> sourceMap = source.get(NavBus);
				Map<IPLMDictionaryPublicAttributeItf, IKweValue> targetMap = target.get(NavBus);
				for (IPLMDictionaryPublicAttributeItf attItf : targetMap.keySet()) {
					sourceMap.put(attItf, targetMap.get(attItf));
				}
			} else
				source.put(NavBus, target.get(NavBus));
		}
	}

	/**
	 * Gets the public attributes set from an {@link INavBus} object. If the attribute list is null, a call to
	 * {@link IAttributesAccess#getAllNavBusPublicAttributes(Context, INavBus)}
	 * will be made.
	 *
	 * @param context    matrix context
	 * @param iNavBus    Input NavBus
	 * @param attributes input list of attributes that need to be retrieved.
	 * @return
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public Map<IPLMDictionaryPublicAttributeItf, Object> getNavBusPublicAttributes(Context context, INavBus iNavBus, List<IPLMDictionaryPublicAttributeItf> attributes)
			throws MatrixException, CommonWebException {
		// Returns null when the bulk result has no entry for this bus.
		return getNavBusPublicAttributes_bulk(context, Arrays.asList(iNavBus), attributes).get(iNavBus);
	}

	/**
	 * Gets the public attributes set from the input list of {@link INavBus} object. If the attribute list is null, a call to
	 * {@link IAttributesAccess#getAllNavBusPublicAttributes_bulk(Context, List)}
	 * will be made.
	 *
	 * @param context    matrix context
	 * @param attributes input list of attributes that need to be retrieved.
	 * @param iNavBus    Input List NavBus
	 * @return
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> getNavBusPublicAttributes_bulk(Context context, List<INavBus> iNavBus, List<IPLMDictionaryPublicAttributeItf> attributes)
			throws MatrixException, CommonWebException {
		// Only null means "all public attributes of types and interfaces". An empty list goes on
		// and queries with no names.
		if (attributes == null)
			return getAllNavBusPublicAttributes_bulk(context, iNavBus);

		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> result = new HashMap<>();

		if (null == iNavBus || iNavBus.isEmpty())
			return result;

		for (INavBus oneNav : iNavBus) {
			if (oneNav == null)
				throw (new CommonWebException("Input NavBus cannot be null"));
		}
		if (attributes.contains(null))
			throw (new CommonWebException("Input attribute name cannot be null"));

		// Convert Attribute Item to Full Name
		Map<String, IPLMDictionaryPublicAttributeItf> mapNameToPubItf = null;

		if (attributes != null) {
			mapNameToPubItf = new HashMap<String, IPLMDictionaryPublicAttributeItf>();

			for (IPLMDictionaryPublicAttributeItf attribute : attributes) {

				String attributeFullName = attribute.getFullName(context);

				// Patch for Full Name of Item
				if (attributeFullName.startsWith("BusinessType.")) {
					attributeFullName = attributeFullName.replace("BusinessType.", "");
				}

				if (I3DX_DEACTIVATE_REVINDEX_REMOVAL || !attributeFullName.equals("revindex")) // revindex is skipped unless its removal is deactivated
					mapNameToPubItf.put(attributeFullName, attribute);
			}

		}

		List<String> listOfNames = null;
		if (mapNameToPubItf != null)
			listOfNames = new ArrayList<String>(mapNameToPubItf.keySet());

		// Query Modeler and get a Map<iNavbus, Map<attributeFullNames, Value>>
		Map<INavBus, Map<String, Object>> resultModeler = NavigationTemplates.getNavBusModelerAttributes(context, iNavBus, listOfNames);

		// Convert Map<iNavbus, Map<attributeFullNames, Value>> to Map<iNavbus, Map<iPlmPublicAttributeItf, Value>>
		for (Map.Entry<INavBus, Map<String, Object>> entryMap : resultModeler.entrySet()) {

			Map<IPLMDictionaryPublicAttributeItf, Object> iNavBusAttribus = new HashMap<IPLMDictionaryPublicAttributeItf, Object>();

			for (String key : entryMap.getValue().keySet()) {

				IPLMDictionaryPublicAttributeItf publicAtt = null;

				// Keys returned by the modeler that match no requested attribute are dropped.
				// Buses missing from the modeler result are missing here too.
				if (mapNameToPubItf.containsKey(key))
					publicAtt = mapNameToPubItf.get(key);

				if (null != publicAtt) {
					iNavBusAttribus.put(publicAtt, entryMap.getValue().get(key));
				}

			}

			result.put(entryMap.getKey(), iNavBusAttribus);
		}

		return (result);
	}

	/**
	 * Gets all public attributes from an input list of MdObjects defined by the input {@link IPLMDictionaryPublicAttributeItf} list.
	 *
	 * @param context    matrix context
	 * @param iMdObjects input list of objects for which the  attributes are retrieved.
	 * @param iAttrs the list of PublicAttributes
	 * @return The attribute value map returned by the database.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	@SuppressWarnings("deprecation")
	public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IMdValue>> getMdPublicAttributes_bulk
	(Context context, List<INavBus> iMdObjects, List<IPLMDictionaryPublicAttributeItf> iAttrs) throws MatrixException, CommonWebException {

		// The result for this operation.
		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IMdValue>> result = new HashMap<>();
		// 'bulk' get NavBus attributes.
		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> i3dxNavbusAttributeMap = getPublicAttributes_bulk(context, iMdObjects, iAttrs);
		// Iterate over provided map.
		for (INavBus currentNavbus : i3dxNavbusAttributeMap.keySet()) {
			// Get all attribute values for 'currentNavbus'
			Map<IPLMDictionaryPublicAttributeItf, IKweValue> i3dxAttributeMap = i3dxNavbusAttributeMap.get(currentNavbus);
			// The final attribute map for 'currentNavbus'
			Map<IPLMDictionaryPublicAttributeItf, IMdValue> attributeMap = new HashMap<IPLMDictionaryPublicAttributeItf, IMdValue>();
			// Iterate over all attribute values
			for (IPLMDictionaryPublicAttributeItf currentAttribute : i3dxAttributeMap.keySet()) {
				// The attribute value as {@link KweValue} ('i3dx' way)
				IKweValue i3dxAttributeValue = i3dxAttributeMap.get(currentAttribute);
				// Create a new {@link MdValue} from the current attribute
				IMdValue attributeValue = new MdValue(i3dxAttributeValue);
				// Add current attribute value to global attribute map.
				attributeMap.put(currentAttribute, attributeValue);
			}
			// Finally, add the current attribute map for 'currentNavbus' to the result.
			result.put(currentNavbus, attributeMap);
		}
		return result;
	}

	@Override
	public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> getPublicAttributes_bulk(Context context, List<INavBus> iNavBus,
			List<IPLMDictionaryPublicAttributeItf> iAttributes) throws MatrixException, CommonWebException {
		// No environment is passed to the modeler.
		return (getPublicAttributes_bulk(context, iNavBus, iAttributes, null));
	}

	/**
	 * Gets the public attributes set from the input list of {@link INavBus} object. If the attribute list is null, a call to
	 * {@link AttributesAccess#getAllPublicAttributes_bulk(Context, List)}
	 * will be made.
	 *
	 * @param context
	 * @param iNavBus
	 * @param iAttributes
	 * @param environment
	 * @return
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> getPublicAttributes_bulk(Context context, List<INavBus> iNavBus,
			List<IPLMDictionaryPublicAttributeItf> iAttributes, Hashtable<String, Object> environment) throws MatrixException, CommonWebException {
		_xlog.entry();
		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> result = new HashMap<>();

		// Same rules as getNavBusPublicAttributes_bulk, but values come back as IKweValue and
		// environment is passed to the modeler with the attribute items.
		if(iAttributes == null)
			return getAllPublicAttributes_bulk(context, iNavBus);
		
		if (null == iNavBus || iNavBus.isEmpty())
			return result;

		for (INavBus oneNav : iNavBus) {
			if (oneNav == null)
				throw (new CommonWebException("Input NavBus cannot be null"));
		}
		if (iAttributes.contains(null))
			throw (new CommonWebException("Input attribute name cannot be null"));
		
		if(_xlog.isTraceEnabled()) {
			_xlog.trace("Inputs:");
			_xlog.trace("- Objects:");
			for(INavBus navB: iNavBus) {
				// Tracing casts each bus to IOxIdentifiable.
				_xlog.debug("-- {}", ((IOxIdentifiable) navB).getOxid());
			}
			_xlog.trace("- Attributes:");
			for(IPLMDictionaryPublicAttributeItf attr: iAttributes) {
				_xlog.trace("-- {}", attr.getName());
			}
		}
		// Convert Attribute Item to Full Name
		Map<String, IPLMDictionaryPublicAttributeItf> mapNameToPubItf = null;

		if (iAttributes != null) {
			mapNameToPubItf = new HashMap<String, IPLMDictionaryPublicAttributeItf>();

			for (IPLMDictionaryPublicAttributeItf attribute : iAttributes) {

				String attributeFullName = attribute.getFullName(context);

				// Patch for Full Name of Item
				if (attributeFullName.startsWith("BusinessType.")) {
					attributeFullName = attributeFullName.replace("BusinessType.", "");
				}

				if (I3DX_DEACTIVATE_REVINDEX_REMOVAL || !attributeFullName.equals("revindex")) // revindex is skipped unless its removal is deactivated
					mapNameToPubItf.put(attributeFullName, attribute);
			}

		}

		List<String> listOfNames = null;
		if (mapNameToPubItf != null)
			listOfNames = new ArrayList<>(mapNameToPubItf.keySet());

		// Query Modeler and get a Map<iNavbus, Map<attributeFullNames, Value>>
		Map<INavBus, Map<String, IKweValue>> resultModeler = NavigationTemplates.getKweNavBusModelerAttributes(context, iNavBus, listOfNames, iAttributes, environment);
		_xlog.trace("Query result:");
		// Convert Map<iNavbus, Map<attributeFullNames, Value>> to Map<iNavbus, Map<iPlmPublicAttributeItf, Value>>
		for (Map.Entry<INavBus, Map<String, IKweValue>> entryMap : resultModeler.entrySet()) {
			
			_xlog.trace("- Object : {}", ((IOxIdentifiable) entryMap.getKey()).getOxid());

			Map<IPLMDictionaryPublicAttributeItf, IKweValue> iNavBusAttribus = new HashMap<IPLMDictionaryPublicAttributeItf, IKweValue>();

			for (String key : entryMap.getValue().keySet()) {

				IPLMDictionaryPublicAttributeItf publicAtt = null;

				if (mapNameToPubItf.containsKey(key))
					publicAtt = mapNameToPubItf.get(key);

				if (null != publicAtt) {
					_xlog.trace("-- {} = {}", publicAtt.getName(), entryMap.getValue().get(key));
					iNavBusAttribus.put(publicAtt, entryMap.getValue().get(key));
				} else {
					_xlog.trace("-- attribute {} (not found in the dico) = {}", key, entryMap.getValue().get(key));
				}

			}

			result.put(entryMap.getKey(), iNavBusAttribus);
		}
		
		_xlog.exit();
		return (result);
	}

	/**
	 * Gets all public attributes from an {@link INavBus} object, from its type and its interfaces.
	 *
	 * @param context matrix context
	 * @param iNavBus the Input NavBus
	 * @return The attributes values mapped to attributes.
	 * @throws MatrixException
	 * @throws CommonWebException If there is an error during the processing.
	 */
	public Map<IPLMDictionaryPublicAttributeItf, Object> getAllNavBusPublicAttributes(Context context, INavBus iNavBus)
			throws MatrixException, CommonWebException {
		return getAllNavBusPublicAttributes_bulk(context, Arrays.asList(iNavBus)).get(iNavBus);
	}

	/**
	 * Gets all public attributes from an input {@link List} of {@link INavBus} objects, from their types and their interfaces.
	 *
	 * @param context matrix context
	 * @param iNavBus the Input List NavBus
	 * @return The attributes values mapped to attributes, per {@link INavBus}.
	 * @throws MatrixException
	 * @throws CommonWebException if there is an error during the processing.
	 */
	public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> getAllNavBusPublicAttributes_bulk(Context context, List<INavBus> iNavBus)
			throws MatrixException, CommonWebException {
		_xlog.entry();
		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> result = new HashMap<>();

		if (context == null)
			throw (new CommonWebException("The input Matrix context cannot be null"));

		// Null or empty input returns before profiling starts, so startProfile and endProfile stay
		// paired on that path.
		if (null == iNavBus || iNavBus.isEmpty())
			return result;

		// Start profiling
		MdProfilingServices.startProfile("AttributeAccess.getAllNavBusPublicAttributes_bulk", "I3DX_COMMON_PROFILE");
		_xlog.debug("AttributeAccess.getAllNavBusPublicAttributes_bulk");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("iNavBus         =  {}", Arrays.toString(iNavBus.toArray()));
			_xlog.trace("Nb of NavBus    =  {}", iNavBus.size());
		}

		// Every INavBus must implement IOxIdentifiable, or this cast throws. Grouping by type lets
		// one dictionary lookup and one query serve all buses of the same type.
		final Map<String, List<INavBus>> navBusByType = iNavBus.stream().collect(Collectors.groupingBy(currentNavBus -> ((IOxIdentifiable) currentNavBus).getOxid().getType()));
	
		for (final String currentType : navBusByType.keySet()) {
			//Get Attributes from the PLMType of the List of NavBus
			final List<INavBus> navBusOfType = navBusByType.get(currentType);
			if(navBusOfType != null && !navBusOfType.isEmpty()) {
				// The kind comes from the first bus of the group and is assumed shared by all
				// buses of that type. It only decides which names shouldAttributeBeSkipped drops.
				final BaseKind currentKind = ((IOxIdentifiable) navBusOfType.get(0)).getOxid().getKind();
				final List<IPLMDictionaryPublicAttributeItf> publicAttributesFromType = m_dictionaryServices.getPublicAttributesFromType(context, currentType);			
				//Remove the attributes that must be skipped
				List<IPLMDictionaryPublicAttributeItf> filteredPublicAttributesFromType = new ArrayList<>();
				for(final IPLMDictionaryPublicAttributeItf publicAttributeFromType : publicAttributesFromType) {
					// Here the full name is passed to shouldAttributeBeSkipped, so the ':' test
					// and the connection names apply to full names.
					if(!shouldAttributeBeSkipped(currentKind, publicAttributeFromType.getFullName(context))) filteredPublicAttributesFromType.add(publicAttributeFromType);
				}
				//Get the Values
				Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> publicValuesForNavBusOfType = getNavBusPublicAttributes_bulk(context, navBusOfType, filteredPublicAttributesFromType);
				//Concat the Values
				this.appendMapResult(result, publicValuesForNavBusOfType);
			}

			
			// Query the interfaces of the objects
			final Map<INavBus, List<IPLMDictionaryPublicInterfaceItf>> iterfacesByNavBus = getAssociatedInterfaces_bulk(context, iNavBus);

			// Gather bus by interfaces:
			Map<IPLMDictionaryPublicInterfaceItf, List<INavBus>> navBusByInterfaces = new HashMap<>();

			for (final Map.Entry<INavBus, List<IPLMDictionaryPublicInterfaceItf>> interfacesPerNavBus : iterfacesByNavBus.entrySet()) {
				final INavBus currentNavBus = interfacesPerNavBus.getKey();
				final List<IPLMDictionaryPublicInterfaceItf> interfaces = interfacesPerNavBus.getValue();
				// A bus is listed under each interface it holds. A bus with several interfaces is
				// therefore queried once per interface, and the results are merged into its entry.
				for (final IPLMDictionaryPublicInterfaceItf currItf : interfaces) {
					if (navBusByInterfaces.containsKey(currItf)) {
						navBusByInterfaces.get(currItf).add(currentNavBus);
					} else {
						navBusByInterfaces.put(currItf, new ArrayList<>(Arrays.asList(currentNavBus)));
					}
				}
			}



			for (IPLMDictionaryPublicInterfaceItf iPLMDictionaryPublicInterfaceItf : navBusByInterfaces.keySet()) {
				//Get all the Attributes Of the Interface
				List<IPLMDictionaryPublicAttributeItf> attributes = iPLMDictionaryPublicInterfaceItf.getAttributes(context, true);
				//Get the Values
				Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> publicValuesForNavBusOfType = getNavBusPublicAttributes_bulk(context,  navBusByInterfaces.get(iPLMDictionaryPublicInterfaceItf), attributes);
				//Concat the Values
				this.appendMapResult(result, publicValuesForNavBusOfType);
			}
		}

		MdProfilingServices.endProfile("AttributeAccess.getAllNavBusPublicAttributes_bulk", "I3DX_COMMON_PROFILE");


		_xlog.exit();
		return result;
	}
	
	public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> getAllPublicAttributes_bulk(Context context, List<INavBus> iNavBus)
			throws MatrixException, CommonWebException {
		
		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> result = new HashMap<>();

		if (context == null)
			throw (new CommonWebException("The input Matrix context cannot be null"));

		if (null == iNavBus || iNavBus.isEmpty())
			return result;

		// Start profiling
		MdProfilingServices.startProfile("AttributeAccess.getAllPublicAttributes_bulk", "I3DX_COMMON_PROFILE");
		_xlog.debug("AttributeAccess.getAllPublicAttributes_bulk");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("iNavBus         =  {}", Arrays.toString(iNavBus.toArray()));
			_xlog.trace("Nb of NavBus    =  {}", iNavBus.size());
		}
		
		final Map<String, List<INavBus>> navBusByType = iNavBus.stream().collect(Collectors.groupingBy(currentNavBus -> ((IOxIdentifiable) currentNavBus).getOxid().getType()));
	
		for (final String currentType : navBusByType.keySet()) {
			//Get Attributes from the PLMType of the List of NavBus
			final List<INavBus> navBusOfType = navBusByType.get(currentType);
			if(navBusOfType != null && !navBusOfType.isEmpty()) {
				// As in the Object variant, the kind comes from the first bus of the type group.
				final BaseKind currentKind = ((IOxIdentifiable) navBusOfType.get(0)).getOxid().getKind();
				final List<IPLMDictionaryPublicAttributeItf> publicAttributesFromType = m_dictionaryServices.getPublicAttributesFromType(context, currentType);			
				//Remove the attributes that must be skipped
				List<IPLMDictionaryPublicAttributeItf> filteredPublicAttributesFromType = new ArrayList<>();
				for(final IPLMDictionaryPublicAttributeItf publicAttributeFromType : publicAttributesFromType) {
					if(!shouldAttributeBeSkipped(currentKind, publicAttributeFromType.getFullName(context))) filteredPublicAttributesFromType.add(publicAttributeFromType);
				}
				//Get the Values
				Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> publicValuesForNavBusOfType = getPublicAttributes_bulk(context, navBusOfType, filteredPublicAttributesFromType);
				//Concat the Values
				this.appendMapResultKwe(result, publicValuesForNavBusOfType);
			}

			
			// Query the interfaces of the objects
			final Map<INavBus, List<IPLMDictionaryPublicInterfaceItf>> iterfacesByNavBus = getAssociatedInterfaces_bulk(context, iNavBus);

			// Gather bus by interfaces:
			Map<IPLMDictionaryPublicInterfaceItf, List<INavBus>> navBusByInterfaces = new HashMap<>();

			for (final Map.Entry<INavBus, List<IPLMDictionaryPublicInterfaceItf>> interfacesPerNavBus : iterfacesByNavBus.entrySet()) {
				final INavBus currentNavBus = interfacesPerNavBus.getKey();
				final List<IPLMDictionaryPublicInterfaceItf> interfaces = interfacesPerNavBus.getValue();
				for (final IPLMDictionaryPublicInterfaceItf currItf : interfaces) {
					if (navBusByInterfaces.containsKey(currItf)) {
						navBusByInterfaces.get(currItf).add(currentNavBus);
					} else {
						navBusByInterfaces.put(currItf, new ArrayList<>(Arrays.asList(currentNavBus)));
					}
				}
			}



			for (IPLMDictionaryPublicInterfaceItf iPLMDictionaryPublicInterfaceItf : navBusByInterfaces.keySet()) {
				//Get all the Attributes Of the Interface
				List<IPLMDictionaryPublicAttributeItf> attributes = iPLMDictionaryPublicInterfaceItf.getAttributes(context, true);
				//Get the Values
				Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> publicValuesForNavBusOfType = getPublicAttributes_bulk(context,  navBusByInterfaces.get(iPLMDictionaryPublicInterfaceItf), attributes);
				//Concat the Values
				this.appendMapResultKwe(result, publicValuesForNavBusOfType);
			}
		}

		MdProfilingServices.endProfile("AttributeAccess.getAllPublicAttributes_bulk", "I3DX_COMMON_PROFILE");

		return result;
	}

	/**
	 * Sets the public attributes for a {@link INavBus} object.
	 *
	 * @param context    matrix context
	 * @param iNavBus    the Input NavBus
	 * @param attributes input {@link Map} of {@link IPLMDictionaryPublicAttributeItf} and value.
	 * @throws MatrixException
	 * @throws CommonWebException If there is an error during the processing.
	 */
	public void setNavBusPublicAttributes(Context context, INavBus iNavBus,
			Map<IPLMDictionaryPublicAttributeItf, Object> attributes) throws MatrixException, CommonWebException {

		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> attMap = new HashMap<>();
		attMap.put(iNavBus, attributes);

		// Wraps the single bus in a one-entry map so the same checks and the single write apply.
		setNavBusPublicAttributes_bulk(context, attMap);

	}

	/**
	 * Sets the public attributes for a list of {@link INavBus} objects.
	 *
	 * @param context            matrix context
	 * @param attributesOfNavBus List of {@link INavBus} and list of attributes and values for each {@link INavBus}.
	 * @throws MatrixException
	 * @throws CommonWebException If there is an error during the processing.
	 */
	public void setNavBusPublicAttributes_bulk(Context context, Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> attributesOfNavBus)
			throws MatrixException, CommonWebException {
		_xlog.entry();
		Map<INavBus, Map<String, Object>> tempMap = new HashMap<>();
		// Get modeler attribute from public attribute and value
		for (INavBus iNavBus : attributesOfNavBus.keySet()) {
			_xlog.trace("Object {} :", ((IOxIdentifiable) iNavBus).getOxid());

			Map<String, Object> innerMap = new HashMap<String, Object>();

			Map<IPLMDictionaryPublicAttributeItf, Object> attrMap = attributesOfNavBus.get(iNavBus);
			for (IPLMDictionaryPublicAttributeItf attr : attrMap.keySet()) {
				// All attributes of this bus are checked before its names are collected. No write
				// happens until the single call after the loop, so any refusal leaves every bus
				// unwritten.
				if (!MdDictionaryServices.getDictionaryServices().isPublicModifiableAttribute(context, attr)) {
					throw new CommonWebException(CommonWebException.notModifiableAttribute_ErrorCode, new String[]{attr.getFullName(context)}, "Unauthorized access to non public modifiable attribute " + attr.getFullName(context));
				}
			}
			for (IPLMDictionaryPublicAttributeItf attr : attrMap.keySet()) {
				if (null != attr) {
					// The full name is used as is here, with no prefix removal.
					String treatedFullname = attr.getFullName(context);
					_xlog.trace("-- Setting [{}] to : {}", treatedFullname, attrMap.get(attr));
					innerMap.put(treatedFullname, attrMap.get(attr));
				}
			}
			tempMap.put(iNavBus, innerMap);
		}

		// Set attributes
		MdAuthoringBaseServices.setNavBusModelerAttributes(context, tempMap);
		
		_xlog.exit();
	}

	/**
	 * Gets the interfaces set that belong to an {@link INavBus} object's type.
	 *
	 * @param context matrix context
	 * @param iNavBus the Input NavBus
	 * @return The found interfaces
	 * @throws MatrixException
	 * @throws CommonWebException if there is an error during the processing.
	 */
	@Override
	public List<IPLMDictionaryPublicInterfaceItf> getAssociatedInterfaces(Context context, INavBus iNavBus)
			throws MatrixException, CommonWebException {
		return (getAssociatedInterfaces_bulk(context, Arrays.asList(iNavBus))).get(iNavBus);
	}

	/**
	 * Gets the interfaces set that belong to a list of {@link INavBus} objects' type.
	 *
	 * @param context matrix context
	 * @param iNavBus the list of Input NavBus
	 * @return The found interfaces
	 * @throws MatrixException
	 * @throws CommonWebException if there is an error during the processing.
	 * 
	 *                   Example: {@code Vac_Part : {interface1,interface2,interface3},
	 *                   {Vac_Drawing : {interface1,interface4}}
	 */
	@Override
	public Map<INavBus, List<IPLMDictionaryPublicInterfaceItf>> getAssociatedInterfaces_bulk(Context context, List<INavBus> iNavBus)
			throws MatrixException, CommonWebException {
		_xlog.entry();
		_xlog.trace("Inputs :");
		for(INavBus navB: iNavBus) {
			// The cast in the log argument runs even when trace is disabled, since arguments are
			// computed before the call. Every bus must therefore implement IOxIdentifiable.
			_xlog.trace("- {}", ((IOxIdentifiable) navB).getOxid());
		}
		Map<INavBus, List<String>> mapNaToListInterfaceName = MdNavigationBaseServices.getAssociatedStringInterfaces(context, iNavBus);

		Map<INavBus, List<IPLMDictionaryPublicInterfaceItf>> result = new HashMap<INavBus, List<IPLMDictionaryPublicInterfaceItf>>();
		for (Map.Entry<INavBus, List<String>> entryNBToArrayItf : mapNaToListInterfaceName.entrySet()) {
			_xlog.trace("For object {}, found interfaces :", ((IOxIdentifiable) entryNBToArrayItf.getKey()).getOxid());
			List<IPLMDictionaryPublicInterfaceItf> lisPlmItf = new ArrayList<IPLMDictionaryPublicInterfaceItf>();

			for (String itfName : entryNBToArrayItf.getValue()) {
				// Null or blank interface names from the navigation service are ignored.
				if(null == itfName || itfName.isEmpty()) continue;
				_xlog.trace("- {}", itfName);
				IPLMDictionaryPublicInterfaceItf plmItf = m_PublicDictionary.getInterface(context, itfName);
				// An interface unknown to the public dictionary is logged and left out rather than
				// failing the call.
				if (null == plmItf) {
					_xlog.error("The following interface : {} can't be found in the public dico layer.", itfName);
				} else {
					lisPlmItf.add(plmItf);
				}
			}

			// Only buses returned by getAssociatedStringInterfaces get an entry.
			// getAssociatedInterfaces returns null for any other bus.
			result.put(entryNBToArrayItf.getKey(), lisPlmItf);
		}
		_xlog.exit();
		return result;
	}
}
