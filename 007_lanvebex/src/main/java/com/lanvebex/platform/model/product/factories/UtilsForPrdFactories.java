package com.lanvebex.platform.model.product.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParameters;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.implement.TreeOrderServices;
import com.lanvebex.platform.model.implement.XCADParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PrdInternalParameters;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADModelerServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADReference;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADTable;
import com.lanvebex.platform.stream.implementation.StreamCommonCheckin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class is a utility class for all the factories availables on product modeler.
 */
public class UtilsForPrdFactories {
	
	static private I3DxLogger _log = new I3DxLogger("I3DX_PRODUCT_LOGGER", StreamCommonCheckin.class);
	/**
	 * Key used to tell if use case is a 3DPart use case.
	 */
	public static final String IS3DPARTUC_KEY = "is3DPartUseCase";
	/**
	 * Key used to tell if contextRefLID is available.
	 */
	public static final String CONTEXT_REF_LID_KEY = "CONTEXT_REF";
	/**
	 * Key used to tell if representation is marked as local.
	 */
	public static final String LOCAL_REF_KEY = "IS_LOCAL_XCAD_REF";

	/**
	 * Generic function used to check if a key is present in Hashtable<String, Object> params.
	 * @param params
	 * @param key
	 * @return True if the key is found or false.
	 */
	static public boolean genericGetKeyInParams(Hashtable<String, Object> params, String key) {
		_log.entry();
		// A null or empty params returns false, and so does a null key.
		if(params != null && !params.isEmpty()) {
			for(String k : params.keySet()) {
				if(k.equals(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if MODELER_KEY is present in Hastable<String, Object> params.
	 * @see #genericGetKeyInParams(Hashtable, String)
	 * @see ProductConstants.ProductModelerKey
	 * @param params
	 * @return True if the key is found or false.
	 */
	static public boolean checkProductModelerKey(Hashtable<String, Object> params) {
		_log.entry();
		// The presence check runs first, so a null or empty params never reaches params.get. A
		// Hashtable cannot hold null values, so get returns non-null once the key is present.
		return genericGetKeyInParams(params, "MODELER_KEY") && params.get("MODELER_KEY").equals(ProductConstants.ProductModelerKey);
	}

	/**
	 * Check if a 3DPart use case is present in Hastable<String, Object> params.
	 * @param params
	 * @return True if it is a 3DPart use case or false.
	 */
	static public boolean is3DPartUseCase(Hashtable<String, Object> params) {
		_log.entry();
		// Only the presence of the 3DPart key counts, not its value, and the product modeler key
		// must also match.
		return genericGetKeyInParams(params, IS3DPARTUC_KEY) && checkProductModelerKey(params);
	}

	/**
	 * Check if the CADOrigin key is present in Hashtable<String, Object> params.
	 *
	 * @param params
	 * @return true if it is a XCAD use case or false.
	 */
	static public boolean isXCADUseCase(Hashtable<String, Object> params) {
		_log.entry();
		// Only the presence of the key counts, and unlike the other checks, MODELER_KEY is not
		// required.
		return genericGetKeyInParams(params, "PARAM_CADORIGIN");
	}

	/**
	 * Check if CONTEXT_REF key is available in Hashtable<String, Object> params.
	 * This key is used for internal purpose.
	 * @see UtilsForPrdFactories#addContextReferencesInParams(Context, List, Hashtable, boolean)
	 * @see #CONTEXT_REF_LID_KEY
	 * @param params
	 * @return True if the context reference is present or false.
	 */
	static public boolean hasContextRefLIDFromParams(Hashtable<String, Object> params) {
		_log.entry();
		return genericGetKeyInParams(params, CONTEXT_REF_LID_KEY) && checkProductModelerKey(params);
	}

	/**
	 * Check if Hashtable<String, Object> params contains the key set to mark a new representation has no XCAD Reference.
	 * @see #LOCAL_REF_KEY
	 * @param params
	 * @return True if Hashtable<String, Object> params contains the key "IS_LOCAL_XCAD_REF".
	 */
	static public boolean hasLocalXCADRefKey(Hashtable<String, Object> params) {
		_log.entry();
		return genericGetKeyInParams(params, LOCAL_REF_KEY);
	}

	/**
	 * Return a Map<String,Object> containing generic attributes values for Relationships definitions:
	 * <ul>
	 * 	<li>PLMInstance.V_TreeOrder</li>
	 * </ul>
	 * @return generic Relationships atrributes
	 * @throws CommonWebException if anything went wrong when retrieving the attribute names.
	 */
	static public Map<String, Object> getGenericAttributeListForRelationships() throws CommonWebException {
		_log.entry();

		Map<String, Object> attributes = new HashMap<String, Object>();
		try {
			// Any failure to create the default tree order is reported with this generic message
			// only.
			attributes.put("PLMInstance.V_TreeOrder", TreeOrderServices.createDefaultTreeOrderValue());
		} catch (CommonWebException e1) {
			throw new CommonWebException("Failed to retrieve generic attributes.");
		}
		return attributes;
	}

	/**
	 * Return a Map<String, Object> containing Physical & Core attributes values for 3DPart Representation extension:
	 * <ul>
	 * 	<li>LPAbstractRepReference.V_isMandatory = TRUE</li>
	 * 	<li>PLMCoreRepReference.V_isOnceInstantiable = TRUE</li>
	 * 	<li>PLMEntity.V_usage = 3DPart</li>
	 * </ul>
	 * @return a Map<String, Object> containing Physical & Core attributes representation values
	 */
	static public Map<String, Object> getRepCoreAttributeListFor3DPart() {
		_log.entry();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("LPAbstractRepReference.V_isMandatory", "TRUE");
		map.put("PLMCoreRepReference.V_isOnceInstantiable", "TRUE");
		map.put("PLMEntity.V_usage", "3DPart");
		// V_isLastVersion is added only when the variable is non-empty, and it is passed on as a
		// string.
		String isLastVersion = MdConstants.getIsLastVersionValueFromVariable();
		if (!isLastVersion.isEmpty()) {
			map.put("PLMReference.V_isLastVersion", isLastVersion);
		}
		return map;
	}

	/**
	 * Return a Map<String, Object> containing Core attribute value for 3DShape representation extension:
	 * <ul>
	 * 	<li>PLMEntity.V_Usage = "3DShape"</li>
	 * </ul>
	 * @return a Map<String, Object> containing Core attribute representation value
	 */
	static public Map<String, Object> getRepCoreAttributeListFor3DShape() {
		_log.entry();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PLMEntity.V_usage", "3DShape");
		return map;
	}

	/**
	 * Return a Map<String, Object> containing Core attribute value for Internal3DShape representation extension:
	 * <ul>
	 * 	<li>PLMEntity.V_Usage = "Internal3DShape"</li>
	 * </ul>
	 * @return a Map<String, Object> containing Core attribute value
	 */
	static public Map<String, Object> getRepCoreAttributeListForInternal3DShape() {
		_log.entry();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PLMEntity.V_usage", "Internal3DShape");
		return map;
	}

	/**
	 * Return a Map<String, Object> containing Core attribute value for 3DPart reference extension:
	 * <ul>
	 * 	<li>PLMCoreReference.V_isTerminal = TRUE</li>
	 * 	<li>PLMEntity.V_Usage = "3DPart"</li>
	 * </ul>
	 * @return a Map<String, Object> containing Core attributes value for 3DPart reference extension.
	 */
	static public Map<String, Object> getRefCoreAttributeListFor3DPart() {
		_log.entry();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PLMCoreReference.V_isTerminal", "TRUE");
		map.put("PLMEntity.V_usage", "3DPart");
		return map;
	}

	/**
	 * Return a Map<String, Object> containing XCAD attributes values for any kind of representation extension:
	 * <ul>
	 * 	<li>PLMCoreRepReference.V_isOnceInstantiable = TRUE</li>
	 * 	<li>XCADRepExtension.V_CADFileOrigin = cadOrigin</li>
	 * </ul>
	 * @param cadOrigin
	 *               String containing the CAD origin name (e.g "CATIA","CATIA5" or "NX")
	 * @return a Map<String, Object> containing XCAD attributes value for representation extension.
	 */
	static public Map<String, Object> getXCADRepExtensionAttribute(String cadOrigin) {
		_log.entry();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PLMCoreRepReference.V_isOnceInstantiable", "TRUE");
		map.put("XCADRepExtension.V_CADFileOrigin", cadOrigin);
		String isLastVersion = MdConstants.getIsLastVersionValueFromVariable();
		if (!isLastVersion.isEmpty()) {
			map.put("PLMReference.V_isLastVersion", isLastVersion);
		}
		return map;
	}

	/**
	 * Return a Map<String, Object> containing XCAD mapping attribute value for any kind of representation extension:
	 * <ul>
	 * 	<li>XCADRepExtension.V_PSMappingTable = XCADMappingTableIdentifier</li>
	 * </ul>
	 * @param context The <code>Context</code> in which the mapping table has to be created.
	 *               The user is responsible of the context closure
	 * @param cadOrigin
	 *               String containing the CAD origin (e.g "CATIA","CATIA5" or "NX")
	 * @param xcadIdentifier
	 *               String containing the generic XCAD identifier
	 * @param contextRefLID
	 *               String containing the logical id associated to an entity containing an XCAD relation
	 * @return a Map<String, Object> containing XCAD mapping table value for representation extension.
	 * @throws CommonWebException
	 *             When anything within the registration of a mapping table references went wrong.
	 */
	static public Map<String, Object> getXCADMappingAttribute(matrix.db.Context context, String cadOrigin,
			String xcadIdentifier, String contextRefLID) throws CommonWebException {
		_log.entry();
		// Only the context and the CAD origin are checked. The identifier and the logical id go
		// into the mapping reference as they are.
		if (context == null || cadOrigin == null || cadOrigin.isEmpty()) {
			throw new CommonWebException("Context and CADOrigin cannot be null/empty.");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			MappingXCADTable mappingTable = new MappingXCADTable(null, cadOrigin);
			// The mapping reference is stamped with the context CE stamp.
			MappingXCADReference reference = new MappingXCADReference(xcadIdentifier, contextRefLID, context.getCEStamp(),null);
			mappingTable.register(reference);
			// The attribute value is the translated form of the whole mapping table.
			map.put("XCADRepExtension.V_PSMappingTable", MappingXCADModelerServices.getTranslator().translate(mappingTable));
		}
		catch (Exception e) {
			throw new CommonWebException("Failed to build the mapping table attribute.", e);
		}
		return map;
	}

	/**
	 * Return a Hashtable<String, IKweValue> containing XCAD attributes values for any kind of representation extension:
	 * <ul>
	 * 	<li>PLMCoreRepReference.V_isOnceInstantiable = TRUE</li>
	 * 	<li>XCADRepExtension.V_CADFileOrigin = cadOrigin</li>
	 * </ul>
	 * @param context The <code>Context</code> in which the mapping table has to be created. The user is responsible of the context closure
	 * @param cadOrigin
	 *               String containing the CAD origin name (e.g "CATIA","CATIA5" or "NX")
	 * @return a Hashtable<String, IKweValue> containing XCAD attributes value for representation extension.
	 */
	static public Hashtable<String, IKweValue> getXCADRepExtensionKweAttribute(matrix.db.Context context, String cadOrigin) {
		_log.entry();
		Hashtable<String, IKweValue> h = new Hashtable<String, IKweValue>();
		// The knowledge variant stores typed values, a knowledge boolean and a knowledge string,
		// rather than the strings used by the Map builders.
		IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
		IKweValue kwCADFileOrigin = kweValueFactory.createString(context, cadOrigin);
		h.put("PLMCoreRepReference.V_isOnceInstantiable", kweValueFactory.createBoolean(context, true));
		h.put("XCADRepExtension.V_CADFileOrigin", kwCADFileOrigin);
		// Only the exact strings TRUE and FALSE become knowledge booleans here, and any other
		// non-empty value is left out. The String map builders copy any non-empty value as it is.
		String isLastVersion = MdConstants.getIsLastVersionValueFromVariable();
		if (!isLastVersion.isEmpty()) {
			if (isLastVersion.equals("TRUE")) {
				h.put("PLMReference.V_isLastVersion", kweValueFactory.createBoolean(context, true));
			}
			else if (isLastVersion.equals("FALSE")) {
				h.put("PLMReference.V_isLastVersion", kweValueFactory.createBoolean(context, false));
			}
		}
		return h;
	}

	/**
	 * Extract a list of <code>IKweInstance</code> proxies from a list of <code>IMdProxy</code> proxies.
	 * @param mdProxies
	 *               the list of <code>IMdProxy</code> containing the proxies.
	 * @return the list of <code>IKweInstance</code> KnowledgeProxy.
	 * @throws CommonWebException
	 *             if anything goes wrong during the extraction
	 */
	static public List<IKweInstance> extractKweProxiesFromMdProxies(List<IMdProxy> mdProxies) throws CommonWebException {
		_log.entry();
		List<IKweInstance> list = new ArrayList<IKweInstance>();
		try {
			// A null list raises NullPointerException, which is wrapped below. The output keeps
			// the input order.
			Iterator<IMdProxy> it = mdProxies.iterator();
			while (it.hasNext()) {
				list.add(MdProxyServices.getKnowledgeProxy(it.next()));
			}
		}
		catch (Exception e) {
			throw new CommonWebException("Failed to retrieve underlying Knowledge Proxies from MdProxies.", e);
		}
		return list;
	}

	/**
	 * Extract an Knowledge Proxy from a IMdProxy proxy.
	 * @param proxy
	 *               <code>IMdProxy</code> containing the proxy.
	 * @return the <code>IKweInstance</code> KnowledgeProxy.
	 * @throws CommonWebException
	 *             if anything goes wrong during the extraction
	 */
	static public IKweInstance extractKweProxyFromMdProxy(IMdProxy proxy) throws CommonWebException {
		_log.entry();
		IKweInstance kweInsanceProxy = null;

		try {
			kweInsanceProxy = MdProxyServices.getKnowledgeProxy(proxy);
		}
		catch (Exception e) {
			throw new CommonWebException("Failed to retrieve underlying Knowledge Proxies from MdProxies.", e);
		}
		return kweInsanceProxy;
	}

	/**
	 * Test if a List<IPLMDictionaryPublicInterfaceItf> contains a given extension.
	 * @param dictInterfaces
	 *               the list of <code>IPLMDictionaryPublicInterfaceItf</code> extensions.
	 * @param extensionName
	 *               containing the extension name.
	 * @return true if extensionName match a dictionary interface in dictInterfaces or false.
	 */
	static public boolean listHasExtension(List<IPLMDictionaryPublicInterfaceItf> dictInterfaces, String extensionName) {
		_log.entry();
		boolean result = false;
		// This returns false for a null or empty list or a null name. The loop does not stop at
		// the first match.
		if (dictInterfaces != null && !dictInterfaces.isEmpty() && extensionName != null) {
			Iterator<IPLMDictionaryPublicInterfaceItf> it = dictInterfaces.iterator();
			while (it.hasNext()) {
				IPLMDictionaryPublicInterfaceItf dictItf = it.next();
				result |= dictItf.getName().equals(extensionName);
			}
		}
		return result;
	}

	/**
	 * Validation of the attribute value types against the allowed attribute types. Not implemented: always returns true.
	 * @param attributesList
	 *               the list of Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> to validate
	 * @return true
	 */
	static public boolean attributesHaveValidType(List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesList) {
		_log.entry();
		// Every input is accepted, including null.
		return true;
	}

	/**
	 * Validation of the attribute value types against the allowed attribute types. Not implemented: always returns true.
	 * @param attributes
	 *               the Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> to validate
	 * @return true
	 */
	static public boolean attributesHaveValidType(Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes) {
		_log.entry();
		List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesList = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>>();
		attributesList.add(attributes);
		return UtilsForPrdFactories.attributesHaveValidType(attributesList);
	}

	/**
	 * Run a closure test to check integrity of the parameters. The values of xcadids must be the same number as entities.
	 * @param params
	 *               a Hashtable<String, Object> containing parameters
	 * @param entitiesNumber
	 *               the entities linked with each xcadid
	 * @throws CommonWebException
	 *             when the number of xcadids is not the same as the entities
	 */
	static public void closureTestOnXCADIDs(Hashtable<String, Object> params, int entitiesNumber) throws CommonWebException {
		// Nothing is checked when PARAM_XCADIDS is absent.
		if(params.containsKey("PARAM_XCADIDS")) {
			List<String> xcadids = new ArrayList<String>();
			try { // Cast
				// A value that is not a List leaves xcadids empty, so the check falls through to
				// the single identifier rule below.
				if(params.get("PARAM_XCADIDS") instanceof List<?>) {
					xcadids = (List<String>)params.get("PARAM_XCADIDS");
				}
			}catch (ClassCastException e) {
				throw new CommonWebException("Failed to retrieve the List<String> of xcad identifiers.", e);
			}
			// An empty list together with PARAM_XCADID requires exactly one entity. An empty list
			// without PARAM_XCADID passes.
			if(xcadids == null || xcadids.isEmpty()) {
				if(params.containsKey("PARAM_XCADID")) {
					if(entitiesNumber != 1) {
						throw new CommonWebException("The number of XCADIdentifiers and associated entities doesn't match. Abort.");
					}
				}
			}
			else {
				// Each entity needs its own identifier. For example, 3 identifiers with
				// entitiesNumber 3 pass, and 3 with 2 throw.
				if(xcadids.size() != entitiesNumber) {
					throw new CommonWebException("The number of XCADIdentifiers and associated entities doesn't match. Abort.");
				}
			}
		}
	}

	/**
	 * Get the XCAD identifier specified by the user. If an XCAD identifier is not provided, return the default one.
	 * @param xcadParams
	 *               the parameters to test
	 * @return the default identifier "DEFAULT_REF_XCAD_ID_FOR_3DEXP_CREATION" if the user didn't precise one.
	 */
	static public String getXCADIdentifierFromParams(IXCADParameters xcadParams) {
		_log.entry();
		String str_XCADId = null;
		if (null != xcadParams) {
			String xcadid = xcadParams.getXCADIdentifier();
			// A null or empty identifier falls back to the default identifier. Null xcadParams
			// gives null.
			if (null == xcadid || xcadid.isEmpty()) {
				str_XCADId = "DEFAULT_REF_XCAD_ID_FOR_3DEXP_CREATION";
			} else {
				str_XCADId = xcadid;
			}
		}
		return str_XCADId;
	}

	/**
	 * Find the LID of a business object from a list of context references.
	 * @param context
	 *               the context used to query
	 * @param businessObjects
	 *               the list of business objects as 3DNav objects
	 * @return a map with logical id retrieved.
	 * @throws CommonWebException
	 *             if anything goes wrong within the context and the DoNav
	 */
	static public List<String> getContextRefLIDsFromParams(Context context, List<INavBusObject> businessObjects) throws CommonWebException {
		_log.entry();
		List<String> ids = new ArrayList<String>();
		List<Map<String, String>> attributes = null;
		try {
			List<String> attrNames = new ArrayList<String>();
			attrNames.add("logicalid");
			// Every business object must also be an IOxIdentifiable. Only a MatrixException is
			// wrapped here, so other errors propagate as they are.
			List oxids = new ArrayList();
			Iterator<INavBusObject> it = businessObjects.iterator();
			while(it.hasNext()) {
				oxids.add(((IOxIdentifiable)it.next()).getOxid());
			}
			attributes = MdNavigationBaseServices.getAttributesFromOxids(context, oxids, attrNames);
			Iterator<Map<String, String>> iter = attributes.iterator();
			while(iter.hasNext()) {
				Map<String, String> att = iter.next();
				// An entry with no logicalid adds null, so the list size still follows the number
				// of returned entries.
				ids.add(att.get("logicalid"));
			}
		} catch (MatrixException e) {
			throw new CommonWebException("Failed to retrieve LogicalIDs.", e);
		}
		return ids;
	}

	/**
	 * Create a Hastable<String, Object> containing the key "CONTEXT_REF" and the LID.
	 * @see UtilsForPrdFactories#getContextRefLIDsFromParams(Context, List)
	 * @see UtilsForPrdFactories#hasContextRefLIDFromParams(Hashtable)
	 * @param context
	 * @param businessObjects
	 * @param params the Hashtable<String, Object> we have to modify. It can be null or empty because it is sometimes constructing at this level.
	 * @param forcedOverwrite
	 *               if we want to erase a previous value of the logical id in params
	 * @return a Hashtable<String, Object> containing the logical ids of each input context reference.
	 * @throws CommonWebException if anything goes wrong during the process
	 */
	static public Hashtable<String, Object> addContextReferencesInParams(Context context, List<INavBusObject> businessObjects, Hashtable<String, Object> params, boolean forcedOverwrite) throws CommonWebException {
		_log.entry();
		Hashtable<String, Object> p = null;
		// A null or empty params yields a new table, so the caller's empty table is left
		// untouched. Callers must use the returned table, not the one they passed in.
		if(params == null || params.isEmpty()) {
			p = new Hashtable<String, Object>();
		}
		else {
			p = params;
		}
		// This check also requires MODELER_KEY to equal the product modeler key. Without it, an
		// existing CONTEXT_REF entry is replaced whatever forcedOverwrite says.
		if(UtilsForPrdFactories.hasContextRefLIDFromParams(p)) {
			if(!forcedOverwrite) {
				return p;
			}
			p.remove(CONTEXT_REF_LID_KEY);
		}

		List<String> contextRefLIDs = new ArrayList<String>();
		try {
			contextRefLIDs = getContextRefLIDsFromParams(context, businessObjects);
		} catch (CommonWebException e) {
			throw new CommonWebException("Failed to retrieve Logical IDs from Context References.");
		}
		// The value stored is a List<String> with one LID per business object, in the order the
		// query returned them.
		p.put(CONTEXT_REF_LID_KEY, contextRefLIDs);
		UtilsForPrdFactories.dumpParams(p, "  PARAMS RETURNED FROM addContextReferencesInParams : ", "");
		return p;
	}

	/**
	 * Set the logical id of each context reference on the PrdInternalParameters of the matching entity parameters.
	 * @param context
	 * @param businessObjects the context references
	 * @param params the parameters of each entity. It can be null or empty.
	 * @param forcedOverwrite
	 *               if we want to erase a previous value of the logical id in params
	 * @return the completed parameters.
	 * @throws CommonWebException if anything goes wrong during the process
	 */
	static public List<List<IMdParameters>> addContextReferenceInParams(Context context, List<INavBusObject> businessObjects, List<List<IMdParameters>> params, boolean forcedOverwrite) throws CommonWebException {
		_log.entry();
		List<List<IMdParameters>> p = new ArrayList<List<IMdParameters>>();
		if(params == null || params.isEmpty()) {
			p = new ArrayList<List<IMdParameters>>();
		}
		else {
			p = params;
		}
		PrdInternalParameters mdParams = null;
		boolean hasContextReference = false;
		int numberOfSkippedEntities=0;
		Iterator<List<IMdParameters>> it = p.iterator();
		while (it.hasNext()) {
			List<IMdParameters> iM = it.next();
			mdParams = null;
			for (IMdParameters i : iM) {
				if (i instanceof PrdInternalParameters) {
					mdParams = (PrdInternalParameters) i;
				}
			}
			hasContextReference = (null != mdParams) ? mdParams.hasContextReferenceLID() : false;
			if(hasContextReference) {
				if(!forcedOverwrite) {
					numberOfSkippedEntities++;
                    continue;
				}
				mdParams.resetContextReferenceLID();
			}
		}
		// The early return is all-or-nothing: it happens only when every entity already holds an
		// LID and forcedOverwrite is false. With 3 entities of which 2 already hold an LID, the
		// count is 2, not 3, so the method goes on and all 3 receive fresh LIDs from the query. An
		// empty list never returns here, because the count stays at 0.
		if(numberOfSkippedEntities != 0 && numberOfSkippedEntities == p.size()){
			return p;
		}
		List<String> contextRefLIDs = new ArrayList<String>();
		try {
			contextRefLIDs = getContextRefLIDsFromParams(context, businessObjects);
		} catch (CommonWebException e) {
			throw new CommonWebException("Failed to retrieve Logical IDs from Context References.");
		}
		// One LID per business object is required, so that index i of the LIDs lines up with index
		// i of the entities below.
		if(contextRefLIDs.size() != businessObjects.size()){
			throw new CommonWebException("Logical IDs list size is not equal to reference entities size.");
		}
		// An empty input list is built from scratch, with one new parameter list per business
		// object, each holding only a PrdInternalParameters.
		boolean buildParams = p.isEmpty();
		for (int i = 0; i < businessObjects.size(); i++) {
			mdParams = null;
			// Entity parameter lists are matched to business objects by index, and only when both
			// counts are equal. When the input is neither empty nor the same size, no LID is set
			// here.
			if(p.size() == businessObjects.size()){
				for (IMdParameters iM : p.get(i)) {
					if (iM instanceof PrdInternalParameters) {
						mdParams = (PrdInternalParameters) iM;
					}
				}
				// A PrdInternalParameters is created when the entity has none. The contains check
				// keeps an existing one from being added to the list a second time.
				mdParams = null == mdParams ? new PrdInternalParameters() : mdParams;
				mdParams.setContextReferenceLID(contextRefLIDs.get(i));
				if(!p.get(i).contains(mdParams)){
					p.get(i).add(mdParams);
				}
			}
			else if(buildParams){
				mdParams = new PrdInternalParameters();
				mdParams.setContextReferenceLID(contextRefLIDs.get(i));
				List<IMdParameters> entityParams = new ArrayList<IMdParameters>();
				entityParams.add(mdParams);
				p.add(entityParams);
			}
			if (i < p.size()) {
				UtilsForPrdFactories.dumpParams(p.get(i), "  PARAMS RETURNED FROM addContextReferenceInParams : ");
			}
		}
		return p;
	}

	/**
	 * Create a List<IPLMDictionaryPublicInterfaceItf> containing extensions. Add the XCAD extension to the list.
	 * @see UtilsForPrdFactories#getXCADRepExtension(Context)
	 * @param context
	 *               The <code>Context</code> used to query
	 * @param extensionListToComplete
	 *               the List<IPLMDictionaryPublicInterfaceItf> to be completed with the XCAD extension
	 * @param publicItf
	 *               a <code>IPLMDictionaryPublicItf</code> given by a <code>IPLMDictionaryPublicFactory</code> by model 3Dxperience.
	 * @return List<IPLMDictionaryPublicInterfaceItf> containing XCADExtension extension
	 * @throws CommonWebException 
	 * 				if anything goes wrong when retrieving the dictioanry
	 */
	static public List<IPLMDictionaryPublicInterfaceItf> addXCADRefExtension(Context context, List<IPLMDictionaryPublicInterfaceItf> extensionListToComplete, IPLMDictionaryPublicItf publicItf) throws CommonWebException {
		_log.entry();
		if(context == null || publicItf ==null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Bad Inputs. Extension list, Context or dictionnary is/are null.");
		}
		// A list passed by the caller is completed in place, so the caller's own list gains the
		// extension.
		List<IPLMDictionaryPublicInterfaceItf> dictionary = extensionListToComplete != null ? extensionListToComplete : new ArrayList<IPLMDictionaryPublicInterfaceItf>();
		boolean hasXCADExtension = false;
		for (IPLMDictionaryPublicInterfaceItf ext : dictionary) {
			// An existing XCADExtension is kept as it is, so the extension is never added twice.
			hasXCADExtension = hasXCADExtension || ext.getName().equals("XCADExtension");
		}
		IPLMDictionaryPublicInterfaceItf extension = null;
		if (!hasXCADExtension) {
			try {
				extension = publicItf.getInterface(context, "XCADExtension");
				// This exception is not a MatrixException, so it passes through the catch below
				// unchanged and keeps its service failure code.
				if(extension == null){
					throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Retrieved extension is null.");
				}
				dictionary.add(extension);
			} catch (MatrixException e) {
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Failed to retrieve the XCAD extension from the input dictionnary.", e);
			}
		}

		return dictionary;
	}

	/**
	 * Retrieve the XCADRepExtension interface from the public dictionary.
	 * @param context
	 * @return the XCADRepExtension interface.
	 * @throws CommonWebException if the dictionary query fails
	 */
	static public IPLMDictionaryPublicInterfaceItf getXCADRepExtension(Context context) throws CommonWebException {
		_log.entry();
		IPLMDictionaryPublicInterfaceItf extension = null;
		try {
			IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
			extension = factory.getDictionary().getInterface(context, "XCADRepExtension");
		} catch (Exception e) {
			throw new CommonWebException("Failed to retrieve the XCAD Rep Extension.");
		}
		return extension;
	}

	/**
	 * Remove the CADOrigin attribute from the attributes.
	 *
	 * @param attributes
	 *               the attributes to sanitize.
	 */
	static public void sanitizeAttributesFromCADOrigin(Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) {
		// The break is required. A Hashtable key set iterator is fail-fast, so removing an entry
		// and then advancing the loop would throw ConcurrentModificationException. Only the first
		// key named V_CADOrigin is removed.
		for(IPLMDictionaryPublicAttributeItf att : attributes.keySet()) {
			if (att.getName().equals("V_CADOrigin")) {
				attributes.remove(att);
				break;
			}
		}
	}

	/**
	 * Extract the CADOrigin value from the attributes.
	 *
	 * @param attributes
	 *                 An Hashtable<IPLMDictionaryPublicAttributeItf, Object>
	 * @return String containing the CADOrigin extracted from the attributes ("CATIA" or "CATIA5" or "NX")
	 * @throws CommonWebException
	 *             NullPointerException, ClassCastException, Exception
	 */
	static public String extractCADOriginFromAttributes(Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) throws CommonWebException  {
		// This returns an empty string when no attribute is named V_CADOrigin.
		String str_CADOrigin = "";
		try {
			for(IPLMDictionaryPublicAttributeItf att : attributes.keySet()) {
				if (att.getName().equals("V_CADOrigin")) {
					// A knowledge value must wrap a list holding exactly one item. GetItem(1)
					// reads that single item, so the list is indexed from 1.
					if(attributes.get(att) instanceof IKweValue<?>) {
						IKweList obj = (IKweList)((IKweValue<?>)attributes.get(att)).instanceValue();
						if(obj.GetSize() == 1){
							str_CADOrigin = obj.GetItem(1).stringValue();
						}
						else {
							// This exception is thrown inside the try, so the catch below wraps it
							// again, and callers see only the generic message.
							throw new CommonWebException("Multiple or NO CADOrigin(s) detected. Multiple Values are not supported right now.");
						}
						return str_CADOrigin;
					}
					else {
						// A value that is not a knowledge value is cast to String. Any other type
						// raises ClassCastException, which is wrapped below.
						str_CADOrigin = (String) attributes.get(att);
					}
				}
			}
		}catch (Exception e) {
			throw new CommonWebException("Failed to retrieve CADOrigin from Attributes.");
		}
		return str_CADOrigin;
	}

	/**
	 * Set <code>Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue></code> on <code>List<IMdProxy></code>.
	 * @param proxies
	 * @param attributesList
	 * @param count the number of proxies to decorate
	 * @throws CommonWebException
	 */
	static public void decorateProxiesWithAttributes(List<IMdProxy> proxies, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesList, int count) throws CommonWebException {
		try {
			// count must not exceed either list. Attribute table i is applied to proxy i, and an
			// out-of-range index is wrapped as a service failure.
			for(int i=0; i<count; i++) {
				Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attes = attributesList.get(i);
				proxies.get(i).setPublicAttributes(attes);
			}
		}catch (Exception e) {
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "Failed to set Attributes on proxies", e);
		}
	}

	/**
	 * Log the parameters: all of them when key is null or empty, otherwise only the given key.
	 */
	static public void dumpParams(Hashtable<String, Object> parameters, String message, String key) {
		_log.entry();
		_log.debug(message);
		if(parameters == null) {
			_log.debug("NO PARAMS");
			return;
		}
		// A null or empty key dumps every entry. Only List, Boolean and String values can be
		// printed, and other types are logged as errors without throwing.
		boolean dumpAll = null == key || key.isEmpty() ? true : false;
		if(!dumpAll) {
			_log.debug("Dumping specific key " + key);
		}
		else {
			_log.debug("Dumping ALL");
		}
		Iterator<String> it = parameters.keySet().iterator();
		while (it.hasNext()) {
			String k = it.next();
			if(dumpAll) {
				if(parameters.get(k) instanceof List<?>) {
					// List values are assumed to hold strings, such as the CONTEXT_REF LIDs.
					List<String> lString = (List<String>)parameters.get(k);
					Iterator<String> iter = lString.iterator();
					while(iter.hasNext()) {
						_log.debug("{} : {}", k, iter.next());
					}
				}
				else if(parameters.get(k) instanceof Boolean) {
					_log.debug("{} : {}", k, ((Boolean)parameters.get(k)).toString());
				}
				else if(parameters.get(k) instanceof String) {
					_log.debug("{} : {}", k, (String)parameters.get(k));
				}
				else {
					_log.error("UNKNOWN PARAMETER TYPE - DUMP IMPOSSIBLE.");
				}
			}
			else {
				if(k.equals(key)) {
					if(parameters.get(k) instanceof List<?>) {
						List<String> lString = (List<String>)parameters.get(k);
						Iterator<String> iter = lString.iterator();
						while(iter.hasNext()) {
							_log.debug(iter.next());
						}
					}
					else if(parameters.get(k) instanceof Boolean) {
						_log.debug("{} : {}", k, ((Boolean)parameters.get(k)).toString());
					}
					else if(parameters.get(k) instanceof String) {
						_log.debug("{} : {}", k, (String)parameters.get(k));
					}
					else {
						_log.error("UNKNOWN PARAMETER TYPE - DUMP IMPOSSIBLE.");
					}
					// Keys are unique, so the loop stops once the requested key has been dumped.
					break;
				}
			}
		}
	}

	static public void dumpParams(List<IMdParameters> parameters, String message) {
		_log.entry();
		_log.debug(message);
		if(parameters == null) {
			_log.debug("NO PARAMS");
			return;
		}
		_log.debug("Dumping ALL");
		_log.debug(parameters.toString());
	}

	static public void dumpAllParams(List<List<IMdParameters>> parameters, String message) {
		_log.entry();
		_log.debug(message);
		if(parameters == null) {
			_log.debug("NO PARAMS");
			return;
		}
		_log.debug("Dumping ALL");
		for(List<IMdParameters> pL : parameters ) {
			_log.debug(pL.toString());
		}
	}

	/**
	 * Build the XCAD mapping table attribute from the parameters and set it on the representation proxy.
	 */
	static public void setMappingOnRepProxy(matrix.db.Context context, IKweInstance repProxy, IXCADParameters params, PrdInternalParameters mdParameters) throws CommonWebException {
		_log.entry();
		// This check only rejects both being null, but each is still needed on its own. A null
		// params makes the identifier null, which is rejected below, and a null mdParameters
		// leaves hasLocalReference false, which is also rejected below.
		if (params == null && mdParameters == null) {
			throw new CommonWebException("XCAD parameters and product internal parameters cannot be null.");
		}
		boolean hasLocalReference = false;
		String str_XCADId = UtilsForPrdFactories.getXCADIdentifierFromParams(params);
		_log.debug("str_XCADId : " + str_XCADId);
		if (str_XCADId == null) {
			throw new CommonWebException("XCAD Identifier cannot be null.");
		}
		if(mdParameters != null) {
			// The context XCAD LID must be set, otherwise the method aborts below.
			hasLocalReference = null != mdParameters.getContextXCADLID() ? true : false;
		}
		if(!hasLocalReference) {
			throw  new CommonWebException("Context Reference missing from params list.");
		}
		Object contextEntities = null;
		String contextRefLIDs;
		try { // Cast
			contextRefLIDs = mdParameters.getContextXCADLID();
		}catch (ClassCastException e) {
			throw new CommonWebException("Failed to retrieve  the context entitie(s).", e);
		}
		// A null or empty CAD origin is rejected by getXCADMappingAttribute.
		String cadOrigin = params.getXCADOrigin();
		String identifier = "";
		_log.debug("MY contextRefLIDs : " + contextRefLIDs );
		// The proxy is checked before the mapping table is built, so no table is registered for a
		// missing proxy.
		if (repProxy == null) {
			throw new CommonWebException(CommonWebException.castFailed_ErrorCode, "Proxies shouldn't be null.");
		}
		Map<String, Object> hashExtensionAttribute = getXCADMappingAttribute(context, cadOrigin, str_XCADId, contextRefLIDs);
		Iterator<String> it = hashExtensionAttribute.keySet().iterator();
		while (it.hasNext()) {
			identifier = it.next();
			// The map holds a single mapping entry. An empty translation is an error rather than
			// being skipped.
			String strMapping = (String) hashExtensionAttribute.get(identifier);
			if (strMapping != null && !strMapping.isEmpty()) {
				MdProxyServices.setStringAttribute(context, repProxy, identifier, strMapping);
				_log.debug("Mapping attribute value" + strMapping);
			}
			else {
				throw new CommonWebException("Mapping attribute is empty.");
			}
		}
		_log.exit();
	}

	/**
	 * Convert a list of IKweValue attribute tables into tables of Object values.
	 *
	 * @param attributes
	 *               list to convert.
	 */
	static public List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> buildAttributesListWithObject(List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributes) {
		List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> list = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
		Iterator<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> it = attributes.iterator();
		while (it.hasNext()) {
			// Each table is copied into a new table, but the values are shared, not cloned.
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributesObject = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attes = it.next();
			Iterator<Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue>> iter = attes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> att = iter.next();
				attributesObject.put(att.getKey(), att.getValue());
			}
			list.add(attributesObject);
		}
		return list;
	}


	/**
	 * Try to convert List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> in List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>>
	 * @param attributes
	 * @return List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>>, or null if no table holds IKweValue attributes
	 * @throws CommonWebException 
	 */
	static public List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> buildAttributesListWithIKWeValue(List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes) throws CommonWebException {

		List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> list = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>>();
		int testInstanceAttr=0;
		boolean hasObjectAttributes = false;
		Iterator<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> it = attributes.iterator();
		while (it.hasNext()) {
			testInstanceAttr=0;
			int testObjectAttr = 0;
			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributesObject = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attes = it.next();
			int test = attes.size();
			Iterator<Map.Entry<IPLMDictionaryPublicAttributeItf, Object>> iter = attes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<IPLMDictionaryPublicAttributeItf, Object> object = iter.next();
				IPLMDictionaryPublicAttributeItf att = object.getKey();
				Object obj = object.getValue();
				if(obj instanceof IKweValue<?>) {
					IKweValue<?> attribute = (IKweValue<?>) obj;
					attributesObject.put(att, attribute);
					testObjectAttr++;
				}
				else {
					testInstanceAttr++;
				}

			}

			// Each table is classified on its own. If all its values are IKweValue it is kept, if
			// none are it is only flagged, and if it is mixed the method throws. An empty table
			// matches the first test, because 0 equals its size of 0, so it is added as an
			// IKweValue table.
			if (testObjectAttr==test) {
				list.add(attributesObject);
			}
			else if (testInstanceAttr==test) {
				hasObjectAttributes = true;
			}
			else {
				throw new CommonWebException("IKweValue attributes and Object attributes are detected in the same List. different type of Values are not supported.");
			}
		}
		// Across tables, only plain Object tables give null, and a mix of IKweValue tables and
		// Object tables throws. An empty input list gives an empty list, not null.
		if (hasObjectAttributes) {
			if (list.isEmpty()) {
				list=null;
			}
			else
				throw new CommonWebException("IKweValue attributes and Object attributes are both detected in the same List. different type of Values are not supported.");
		}

		return list;
	}

	/**
	 * Try to convert Hashtable<IPLMDictionaryPublicAttributeItf, Object> in Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> and return null if the conversion fail because the object is not IKweValue.
	 * @param attributes
	 * @return Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>
	 */
	static public Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> buildAttributesWithIKWeValue(Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) throws CommonWebException {
		if (null==attributes)
		    return null;

		int testInstanceAttr=0;
		Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributesObject = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
		int testObjectAttr = 0;
		int test = attributes.size();
		Iterator<Map.Entry<IPLMDictionaryPublicAttributeItf, Object>> iter = attributes.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<IPLMDictionaryPublicAttributeItf, Object> object = iter.next();
			IPLMDictionaryPublicAttributeItf att = object.getKey();
			Object obj = object.getValue();

			if(obj instanceof IKweValue<?>) {
				IKweValue<?> attribute = (IKweValue<?>) obj;
				attributesObject.put(att, attribute);
				testObjectAttr++;
			}
			else {
				testInstanceAttr++;
			}
		}

		// An empty table returns an empty result rather than null, because 0 == 0 matches this
		// branch first. setAttributesOnProxies treats both null and empty as nothing to set.
		if (testObjectAttr==test) {
			return attributesObject;
		}
		else if (testInstanceAttr==test) {
			return null;
		}
		else {
			throw new CommonWebException("IKweValue attributes and Object attributes are detected in the same List. different type of Values are not supported.");
		}

	}

	/**
	 * Set the IKweValue attributes of each input on its proxy and rebuild the input parameters around that proxy.
	 * Inputs without IKweValue attributes are returned as they are.
	 */
	static public List<IMdBusinessObjectInputParameters> setAttributesOnProxies(List<IMdBusinessObjectInputParameters> bo) throws CommonWebException {
		List<IMdBusinessObjectInputParameters> result = new ArrayList<IMdBusinessObjectInputParameters>();
		PrdInternalParameters intParams = null;
		Iterator<IMdBusinessObjectInputParameters> it = bo.iterator();
		while(it.hasNext()) {
			try {
				intParams = null;
				IMdBusinessObjectInputParameters current = it.next();
				IMdProxy proxy = current.getProxy();
				List<IMdParameters> mdParams = current.getMdParameters();
				if (null != mdParams) { // if any parameters on current
					for (IMdParameters params : mdParams) {
						if (params instanceof PrdInternalParameters) {
							intParams = (PrdInternalParameters) params;
						}
					}
				}
				Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes = buildAttributesWithIKWeValue(current.getAttributes());
				// Inputs with no IKweValue attributes, including empty or plain Object tables, are
				// passed through as they are. A mixed table throws and is wrapped below.
				if(attributes == null || attributes.isEmpty()) { // if no attributes at all ? 
					result.add(current);
					continue;
				}
				// The attributes are set on the existing proxy itself. The rebuilt input shares
				// that proxy and the same parameter list as the original.
				proxy.setPublicAttributes(attributes);
				MdBusinessObjectInputParameters newParams = new MdBusinessObjectInputParameters(proxy, mdParams);
				if (null != current.getComposer()) {
					newParams.setComposer(current.getComposer());
				}
				// Boolean.TRUE.equals also accepts the null that is3DPart returns when no type is
				// set. The associated object parameters are carried over only for 3DPart entities.
				// The cast expects the current input to be an MdBusinessObjectInputParameters.
				if (null != intParams && Boolean.TRUE.equals(is3DPart(intParams)) && null != ((MdBusinessObjectInputParameters)current).getAssociatedObjectInputParams()) {
					newParams.setAssociatedObjectInputParams(((MdBusinessObjectInputParameters)current).getAssociatedObjectInputParams());
				}
				result.add(newParams);
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to set public attributes on proxies.", e);
			}
		}
		return result;
	}
	/**
	 * Return if the associated references for the businessObject is XCAD or not.
	 * @param params as {@link PrdInternalParameters} containing necessary information to test the nature of the associated references.
	 * @return true if the reference is associated to an XCAD file, false otherwise, null if no reference type is set.
	 * @see PrdInternalParameters.ProductReferenceType#StandardXCADReference
	 * @see PrdInternalParameters.ProductReferenceType#XCADthreeDPart
	 * @see PrdInternalParameters.ProductReferenceType#LocalXCADReference
	 */
	static public Boolean isXCADReference(PrdInternalParameters params) {
		Boolean result = null;
		// This returns null when no reference type is set. Callers must not unbox the result
		// directly.
		if(null != params.getPrdReferenceType()) {
			result = params.getPrdReferenceType().equals(PrdInternalParameters.ProductReferenceType.StandardXCADReference) ||
				 params.getPrdReferenceType().equals(PrdInternalParameters.ProductReferenceType.XCADthreeDPart) ||
				 params.getPrdReferenceType().equals(PrdInternalParameters.ProductReferenceType.LocalXCADReference);
		}
		return result;
	}
	/**
	 * Return if the businessObject is a 3DPart or not.
	 * @param params as {@link PrdInternalParameters} containing necessary information to test the nature of the businessObject.
	 * @return true if the businessObject is a 3DPart, false otherwise, null if no reference type is set.
	 * @see PrdInternalParameters.ProductReferenceType#ThreeDPart
	 * @see PrdInternalParameters.ProductReferenceType#XCADthreeDPart
	 */
	static public Boolean is3DPart(PrdInternalParameters params) {
		Boolean result = null;
		// This also returns null when no type is set. XCADthreeDPart counts as both a 3DPart and
		// an XCAD reference.
		if(null != params.getPrdReferenceType()) {
			result = params.getPrdReferenceType().equals(PrdInternalParameters.ProductReferenceType.ThreeDPart) ||
				 params.getPrdReferenceType().equals(PrdInternalParameters.ProductReferenceType.XCADthreeDPart);
		}
		return result;
	}
	
	/**
	 * @param params as list of {@link IMdParameters} containing necessary information to test the nature of the businessObject.
	 *
	 * @return true if it is a XCAD private rep, false otherwise.
	 */
	static public Boolean isXCADPrivateRep(List<IMdParameters> params) {
		Boolean result = false;
		XCADParameters xcadParams = null;
		PrdInternalParameters internalParams = null;
		for (IMdParameters iMdParams : params) {
			if (iMdParams instanceof IXCADParameters)
				xcadParams = (XCADParameters)iMdParams;
			if (iMdParams instanceof PrdInternalParameters)
				internalParams = (PrdInternalParameters)iMdParams;
		}
		boolean isXCADUseCase = null != xcadParams ? true : false;
		// The result is true only when XCAD parameters are present and the private flag is set to
		// true. A missing flag gives false, never null.
		if (null != internalParams && null != internalParams.isPrivateRep() && null != xcadParams) {
			result = internalParams.isPrivateRep() ? true : false;
		}
		//dump into logger some debug infos
		_log.debug("IS PRIVATE REP ? {} - IS XCAD UC ? {} - IS 3D PART UC ? {}", Boolean.toString(result.booleanValue()), Boolean.toString(isXCADUseCase), null != internalParams ? internalParams.getPrdReferenceType() : null);
		return result;
	}
	
	/**
	 * After creating business objects, remove the PrdInternalParameters from their input parameters.
	 * @param businessObjects List<IMdBusinessObjectInputParameters> Input param to sanitize 
	 */
	public static void removeProductInternalParametersAfterBOsCreation(List<IMdBusinessObjectInputParameters> businessObjects){
		PrdInternalParameters prdParams = null;		
		if(null != businessObjects){
			for (IMdBusinessObjectInputParameters mdBusinessObjectInputParameters : businessObjects) {
				List<IMdParameters> params = mdBusinessObjectInputParameters.getMdParameters();
				if(null != params){
					for (IMdParameters iMdParams : params) {
						if (iMdParams instanceof PrdInternalParameters)
							prdParams = (PrdInternalParameters) iMdParams;			
					}
					if(null != prdParams){
						params.remove(prdParams);
					}
				}
			}
		}

	}
	
}
