package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers;
import com.lanvebex.platform.model.services.wrappers.BusinessObjectQueryWrapper;
import com.lanvebex.platform.model.services.wrappers.BusinessObjectWithSelectWrapper;
import com.lanvebex.platform.model.services.wrappers.RelationshipQueryWrapper;
import com.lanvebex.platform.model.services.wrappers.RelationshipWithSelectWrapper;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MdNavigationBaseServices {
	protected static XLogger _logger = XLoggerFactory.getXLogger(MdNavigationBaseServices.class);
	
	protected static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	private static boolean _UseStricterGetAttrs = ((null != System.getenv("I3DX_USE_STRICTER_GET_ATTRS")) && (System.getenv("I3DX_USE_STRICTER_GET_ATTRS").equals("1")));
	
	private static final List<String> _ignoreError_BOAttrList = Collections.unmodifiableList(Arrays.asList(new String[0]));
	private static final List<String> _ignoreError_RelAttrList = Collections.unmodifiableList(Arrays.asList("interface"));
	/**
	 * Flag to disable the default behavior : when <code>true</code>, ".generic" is no longer appended to the attribute selectables in the main query
	 */
	public static final boolean I3DX_REMOVE_APPEND_GENERIC_TO_SELECTABLES = System.getenv("I3DX_REMOVE_APPEND_GENERIC_TO_SELECTABLES") != null;

	public static final String onlyUseStringAsKweTypes = "I3DX_ONLY_USE_STRING_AS_KWE_TYPES";
	public static final String multiValuatedEmptyString = "IS_MVA_EMPTY_STRING";

	protected static final String _SEL_OWNER_PHYSICALID = "owner.physicalid";
	protected static final String _SEL_OWNER_TYPE_ADMINTYPE = "owner.type.admintype";
	protected static final String _SEL_OWNER_TYPE = "owner.type";
	protected static final String _SEL_OWNER_LOGICALLID = "owner.logicalid";
	protected static final String _SEL_OWNER_MAJORID = "owner.majorid";
	protected static final String _SEL_OWNER_FROM_PHYSICALID = "owner.from.physicalid";
	protected static final String _SEL_OWNER_FROM_TYPE = "owner.from.type";
	protected static final String _SEL_OWNER_TO_PHYSICALID = "owner.to.physicalid";
	protected static final String _SEL_OWNER_TO_TYPE = "owner.to.type";
	protected static final String _SEL_TO = "to";
	protected static final String _SEL_FROM = "from";
	protected static final String _SEL_KIND = ".kind";
	protected static final String _SEL_TYPE = ".type";
	protected static final String _SEL_GENERIC = ".generic";
	protected static final String _SEL_PHYSICALID = ".physicalid";
	protected static final String _SEL_PATH_ELEMENT = "path.element";
	protected static final String _SEL_PATH_ATTRIBUTE_ROLE_SEMANTICS = "path.attribute[RoleSemantics]";
	protected static final String _SEL_PATH_TYPE = "path.type";
	protected static final String _SEL_PATHS_PATH_ATTRIBUTE_ROLE_SEMANTICS = "paths[SemanticRelation].path.attribute[RoleSemantics]";
	protected static final String _SEL_PATHS_PATH_ELEMENT_KIND = "paths.path.element.kind";
	protected static final String _SEL_PATHS_PATH_ELEMENT_PHYSICALID = "paths.path.element.physicalid";
	protected static final String _SEL_PATHS_PATH_ELEMENT_TYPE = "paths.path.element.type";
	protected static final String _SEL_PATHS_PATH_VALUE = "paths[SemanticRelation].path.value";
	protected static final String _SEL_ELEMENT_PHYSICALID = "element.physicalid";
	protected static final String _SEL_ELEMENT_LOGICALID = "element.logicalid";
	protected static final String _SEL_ELEMENT_UPDATESTAMP = "element.proxystamp";
	protected static final String _SEL_PATHS_PATH_TYPE = "paths[SemanticRelation].path.type";
	protected static final String _SEL_PATHS_PATH_ID = "paths[SemanticRelation].path.id";
	protected static final String _SEL_ISSET = ".isset";
	protected static final String _SEL_SIZE = ".size";
	protected static final short _NB_OBJECTS_IN_CHUNK = 0;
	protected static final short _PAGE_SIZE = 200;
	protected static final String _SR = "SemanticRelation";
	protected static final String _ID = "id";
	protected static final String _PID = "physicalid";
	protected static final String _LID = "logicalid";
	protected static final String _MID = "majorid";
	protected static final String _FROM_PID = "from.physicalid";
	protected static final String _FROM_TYPE = "from.type";
	protected static final String _FROM_KIND = "from.kind";
	protected static final String _TO_PID = "to.physicalid";
	protected static final String _TO_TYPE = "to.type";
	protected static final String _TO_KIND = "to.kind";
	protected static final String _USTAMP = "proxystamp";
	protected static final String _TYPE = "type";
	protected static final String _BUS_ADMINTYPE = "type";
	protected static final String _REL_ADMINTYPE = "relationship";
	protected static final String _BUS_KIND = "businessobject";
	protected static final String _REL_KIND = "connection";
	protected static final String _ATTR_NAME = "name";
	protected static final String _ATTR_DESC = "description";
	protected static final String _ATTR_UPDATESTAMP = "updatestamp";
	protected static final String _VAL = "value";
	protected static final String _ATTRIBUTE_ROLE_SEMANTICS = "attribute[RoleSemantics]";
	protected static final String _SEL_PATHS_PATH_SERVICE = "paths[SemanticRelation].path.service";
	protected static final String _SERVICE = "service";
	private static final String bustypePrefix = "BusinessType.";
	private static final String relationshiptypePrefix = "RelationType.";

	public static String treatBasicAttrFullName(String iFullName) {

		String value = null;

		if (iFullName.startsWith(bustypePrefix)) {
			value = iFullName.substring(bustypePrefix.length());
		}else if(iFullName.startsWith(relationshiptypePrefix)){
			value = iFullName.substring(relationshiptypePrefix.length());		
		} else if (iFullName.startsWith(".")) {
			value = iFullName.substring(1);
		} else {
			value = iFullName;
		}

		return value;
	}

	
	/**
	 * Create the select object.
	 */
	protected static String buildAttributeSelectable(final String iAttributeName, final String iAttributeQualifier, final String iSelectPrefix) throws MatrixException {
		_logger.debug(">>[buildAttributeSelectable]");

		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder(iSelectPrefix);
		if ((iAttributeQualifier != null) && (!"".equals(iAttributeQualifier))) {
			sb.append('[').append(iAttributeQualifier).append("].");
		} else
			sb.append('.');

		if (iAttributeName.equals("kind")) {
			sb.append("type.admintype");
		} else if (dict.isBasicAttribute(iAttributeName)) {
			sb.append(iAttributeName);
		} else {
			sb.append("attribute[").append(iAttributeName).append(']');
		}

		String select = sb.toString();
		_logger.debug("add selectable :\'{}\'",select);

		_logger.debug("<<[buildAttributeSelectable]");
		return select;
	}
	
	protected static StringList buildSelectStatements(final List<String> iAttributeNames, final String iAttributeQualifier, final String iSelectPrefix) throws MatrixException {
		_logger.debug(">>[buildSelectStatements]");
		
		StringList selectables = new StringList();
		for (String attributeName : iAttributeNames) {
			// create the select object
			String select = MdNavigationBaseServices.buildAttributeSelectable(attributeName, iAttributeQualifier, iSelectPrefix);
			_logger.debug(select);
			selectables.add(select);
		}
		_logger.debug("<<[buildSelectStatements]");
		return selectables;
	}
	
	protected static StringList buildSelectStatements2(final List<String> iFromAttrNames, final List<String> iFromRelAttrNames, final String iIndex, final boolean iIsFrom, final String iAttributeQualifier) throws MatrixException {
		_logger.debug(">>[buildSelectStatements2]");
		final String from = iIsFrom ? _SEL_FROM : _SEL_TO;
		final String to = iIsFrom ? _SEL_TO : _SEL_FROM;
		final String index = (iIndex != null) ? iIndex : "";
		StringList selectables = new StringList();

		for (String iFromAttrName : iFromAttrNames) {
			final StringBuilder sb = new StringBuilder(from).append('[').append(index).append("].").append(to);
			if (null != iAttributeQualifier)
				sb.append('[').append(iAttributeQualifier).append(']').append('.');
			else
				sb.append('.');
			
			sb.append(MdNavigationBaseServices.buildSimpleAttributeSelectable(iFromAttrName));
			String select = sb.toString();
			_logger.debug(select);
			selectables.add(select);
		}

		if(null != iFromRelAttrNames)
			for (String iFromRelAttrName : iFromRelAttrNames) {	
				String select = new StringBuilder(from).append('[').append(index).append("].").append(MdNavigationBaseServices.buildSimpleAttributeSelectable(iFromRelAttrName)).toString();
				_logger.debug(select);
				selectables.add(select);
			}

		_logger.debug("<<[buildSelectStatements2]");
		return selectables;
	}
	
	protected static StringList buildSimpleSelectStatements(final List<String> iAttributeNames) throws MatrixException {
		_logger.debug(">>[buildSimpleSelectStatements]");
		
		StringList selectables = new StringList();
		for (String attributeName : iAttributeNames) {
			// create the select object
			String select = MdNavigationBaseServices.buildSimpleAttributeSelectable(attributeName);
			_logger.debug(select);
			selectables.add(select);
		}
		_logger.debug("<<[buildSimpleSelectStatements]");
		return selectables;
	}
	
	protected static StringList buildSimpleSelectStatementsWithIsset(Context iContext, final List<String> iAttributeNames,Map<String,String> iSelectToAttr,final Map<String,IPLMDictionaryPublicAttributeItf> iPLMAttrItfs) throws MatrixException {
		_logger.debug(">>[buildSimpleSelectStatements]");
		
		StringList selectables = new StringList();
		for (String attributeName : iAttributeNames) {
			// create the select object
			String select_isset = MdNavigationBaseServices.buildAttributeIssetSelectableWithoutHasDefault(iContext, attributeName,iPLMAttrItfs);
			String select = MdNavigationBaseServices.buildSimpleAttributeSelectable(attributeName);
			String select_types = MdNavigationBaseServices.buildAttributeTypeSelectableForMultiValue(iContext, attributeName,iPLMAttrItfs);
			String select_size = MdNavigationBaseServices.buildAttributeSizeSelectableForMultiValue(iContext, attributeName,iPLMAttrItfs);
			_logger.debug(select);
			if (null != select_isset){
				selectables.add(select_isset);
				iSelectToAttr.put(select_isset, attributeName);
			}
			if (null != select_types){
				selectables.add(select_types);
				iSelectToAttr.put(select_types, attributeName);
			}
			if (null != select_size) {
				selectables.add(select_size);
				iSelectToAttr.put(select_size, attributeName);
			}
			iSelectToAttr.put(select, attributeName);
			selectables.add(select);
		}
		_logger.debug("<<[buildSimpleSelectStatements]");
		return selectables;
	}
	
	public static String buildSimpleAttributeSelectable(final String iAttributeName) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();
		StringBuilder sb = new StringBuilder();

		if (iAttributeName.equals("kind")) {
			sb.append("type.admintype");
		} else if (dict.isBasicAttribute(iAttributeName)) {
			sb.append(iAttributeName);
			if (!I3DX_REMOVE_APPEND_GENERIC_TO_SELECTABLES) {
				if (dict.isBasicTimeStampAttribute(iAttributeName)) {
					sb.append(_SEL_GENERIC);
				}
			}
		} else {
			sb.append("attribute[").append(iAttributeName).append(']');
			if (!I3DX_REMOVE_APPEND_GENERIC_TO_SELECTABLES) {
				sb.append(_SEL_GENERIC);
			}
		}
		return sb.toString();
	}

	/**
	 * Retrieve a list of attributes from a set of Business Object and/or Relationships Ids.
	 */	
	public static <M extends Map> List<M> getAttributesFromBusinessObjectsAndRelationships(Context iContext, final List<String> iBusAndRelIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		List<Oxid> oxids = IdentificationServicesProvider.getOxidService().getOxidsFromIds(iContext, iBusAndRelIds);
		return getAttributesFromOxids(iContext, oxids, iAttributesNames);
	}
	
	/**
	 * Retrieve the value of a specific unique navigation attribute from a navigable business object or relationship Modeler.
	 */
	public static Object getNavBusModelerUniqueAttribute(Context iContext, INavBus iNavModelerBusImpl, String iNavUniqueAttribute) throws MatrixException, CommonWebException {
		List<Oxid> lOxidList = new ArrayList<Oxid>();
		lOxidList.add(((IOxIdentifiable)iNavModelerBusImpl).getOxid());
		List<String> lNavUniqueAttributeList = new ArrayList<String>();
		lNavUniqueAttributeList.add(iNavUniqueAttribute);
		List<Map<String, Object>> lResult = getAttributesFromOxids(iContext, lOxidList, lNavUniqueAttributeList);
		Object lAttributeValue = lResult.get(0).get(iNavUniqueAttribute);
		return lAttributeValue;
	}
	
	/**
	 * Retrieve the value of a list of navigation attribute from a navigable business object or relationship Modeler.
	 */	
	public static <M extends Map> M getNavBusModelerAttribute(Context iContext, INavBus iNavModelerBusImpl, List<String> iNavAttributeList) throws MatrixException, CommonWebException {
		List<Oxid> lOxidList = new ArrayList<Oxid>();
		lOxidList.add(((IOxIdentifiable)iNavModelerBusImpl).getOxid());
		List<Map<String, Object>> lResult = getAttributesFromOxids(iContext, lOxidList, iNavAttributeList);
		Map<String, Object> lAttributesMap = lResult.get(0);
		return (M) lAttributesMap;
	}

	/**
	 * Retrieve an map of ID/Value attribute from a navigable business object or relationship Modeler.
	 */	
	public static <N extends INavBus, V> Map<N, Map<String, V>> getNavBusModelerAttributes(Context iContext, List<? extends INavBus> iNavModelerBusImplList, List<String> iNavAttributeList) throws MatrixException, CommonWebException {
		final Map<INavBus, Map<String, Object>> oResult = new LinkedHashMap<INavBus, Map<String, Object>>();

		final Map<String, List<INavBus>> id2NavModelerMap = buildMapIdToNavBus(iNavModelerBusImplList);
		//To check if we have MIB case
		boolean atLeastOneMIBCase = atLeastOneMIBCase(iNavModelerBusImplList);

		final List<Oxid> nonMIBPFList = getNonMIBOxidFromNavBus(iNavModelerBusImplList);
		final List<Oxid> isMIBPFList = getMIBOxidFromNavBus(iNavModelerBusImplList);

		//This list contains attributes names + attribute physicalid + type + id If it is RelationshipsType
		List<String> lCompleteAttrList = new ArrayList<String>(iNavAttributeList);
		if (!lCompleteAttrList.contains(_PID)) {
			lCompleteAttrList.add(_PID);
		}
		if (!lCompleteAttrList.contains(_TYPE)) {
			lCompleteAttrList.add(_TYPE);
		}
		if (!lCompleteAttrList.contains(_ID)) {
			lCompleteAttrList.add(_ID);
		}

		List<Map<String, Object>> lResult = new ArrayList<Map<String, Object>>();
		if(nonMIBPFList!=null && !nonMIBPFList.isEmpty()) {
			lResult = getAttributesFromOxids(iContext, nonMIBPFList, lCompleteAttrList);
		}

		if(atLeastOneMIBCase) {
			if (!lCompleteAttrList.contains("contenturl")) {
				lCompleteAttrList.add("contenturl");
			}
			if (!lCompleteAttrList.contains("attachedbranch")) {
				lCompleteAttrList.add("attachedbranch");
			}
		}	
		if(isMIBPFList!=null && !isMIBPFList.isEmpty()) {
			lResult.addAll(getAttributesFromOxids(iContext, isMIBPFList, lCompleteAttrList));
		}

		// append of attributes not null with association PFID - ModelerNAVBusPFID
		for (Map<String, Object> curResultMap : lResult) {
			String lID = "";
			String lRCI = null;
			if(curResultMap.containsKey("contenturl")) lRCI = curResultMap.get("contenturl").toString();
			if(lRCI == null || lRCI.isEmpty()) lID = curResultMap.get(_PID).toString();

			else
				lID = lRCI + "/"+curResultMap.get("attachedbranch").toString();

			// Identity handling - semantic relations without physicalid are identified by their id
			if(lID.isEmpty()) {				
				if(!(curResultMap.get(_TYPE).toString()).equals(_SR)) continue;
				lID = curResultMap.get(_ID).toString();
			}

			for(INavBus curNavModelerBusImpl : id2NavModelerMap.get(lID)){
				oResult.put(curNavModelerBusImpl, curResultMap);
			}
		}

		return (Map) oResult;
	}
	
	/**
	 * Retrieve an map of ID/Value attribute from a navigable business object or relationship Modeler.
	 */	
	public static Map<INavBus, Map<String, IKweValue>> getKweNavBusModelerAttributes(Context iContext, List<? extends INavBus> iNavModelerBusImplList, List<String> iNavAttributeList, List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs) throws MatrixException, CommonWebException {
		return getKweNavBusModelerAttributes(iContext, iNavModelerBusImplList, iNavAttributeList, iPLMAttrItfs, null);
	}
	
	/**
	 * Retrieve an map of ID/Value attribute from a navigable business object or relationship Modeler.
	 */	
	public static Map<INavBus, Map<String, IKweValue>> getKweNavBusModelerAttributes(Context iContext, List<? extends INavBus> iNavModelerBusImplList, List<String> iNavAttributeList, List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs,Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		final Map<INavBus, Map<String, IKweValue>> oResult = new LinkedHashMap<INavBus, Map<String, IKweValue>>();

		final Map<String, List<INavBus>> id2NavModelerMap = buildMapIdToNavBus(iNavModelerBusImplList);
		//To check if we have MIB case
		boolean atLeastOneMIBCase = atLeastOneMIBCase(iNavModelerBusImplList);

		final List<Oxid> nonMIBPFList = getNonMIBOxidFromNavBus(iNavModelerBusImplList);
		final List<Oxid> isMIBPFList = getMIBOxidFromNavBus(iNavModelerBusImplList);

		//This list contains attributes names + attribute physicalid + type + id If it is RelationshipsType
		List<String> lCompleteAttrList = new ArrayList<String>(iNavAttributeList);
		if (!lCompleteAttrList.contains(_PID)) {
			lCompleteAttrList.add(_PID);
		}
		if (!lCompleteAttrList.contains(_TYPE)) {
			lCompleteAttrList.add(_TYPE);
		}
		if (!lCompleteAttrList.contains(_ID)) {
			lCompleteAttrList.add(_ID);
		}

		Map<String, Map<String, IKweValue>> lResultMap = new HashMap<String, Map<String, IKweValue>>();
		if(nonMIBPFList!=null && !nonMIBPFList.isEmpty()) {
			lResultMap = getKweAttributesFromOxids(iContext, nonMIBPFList, lCompleteAttrList, iPLMAttrItfs, iOptions);
		}

		if(atLeastOneMIBCase) {
			if (!lCompleteAttrList.contains("contenturl")) {
				lCompleteAttrList.add("contenturl");
			}
			if (!lCompleteAttrList.contains("attachedbranch")) {
				lCompleteAttrList.add("attachedbranch");
			}
		}	

		if(isMIBPFList!=null && !isMIBPFList.isEmpty()) {
			lResultMap.putAll(getKweAttributesFromOxids(iContext, isMIBPFList, lCompleteAttrList, iPLMAttrItfs, iOptions));
		}

		// append of attributes not null with association PFID - ModelerNAVBusPFID
		for (String lID : lResultMap.keySet()) {
			 Map<String, IKweValue> curResultMap = lResultMap.get(lID);
			 for(INavBus curNavModelerBusImpl : id2NavModelerMap.get(lID)){
				 oResult.put(curNavModelerBusImpl, curResultMap);
			 }	 
		}		
		return oResult;
	}

	/**
	 * Retrieve a list of attributes from a list of Business Object and/or Relationships Oxids.
	 */
	public static <M extends Map> List<M> getAttributesFromOxids(Context iContext, final List<Oxid> iBusAndRelOxids, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		_logger.debug("Get attributes {} on bo & relationshipds {}", iAttributesNames, iBusAndRelOxids);
		Map<BaseKind, List<String>> businessObjectIdsByKind = iBusAndRelOxids.stream().collect(
				Collectors.groupingBy(Oxid::getKind, Collectors.mapping(Oxid::getId, Collectors.toList())));

		List<Map<String, Object>> results = new ArrayList<>();

		List<String> businessObjectIds = businessObjectIdsByKind.get(BaseKind.businessobject);
		if (businessObjectIds != null && !businessObjectIds.isEmpty()) {
			List<Map<String, Object>> objectsAttributes = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, businessObjectIds, iAttributesNames);
			results.addAll(objectsAttributes);
		}
		List<String> relationshipIds = businessObjectIdsByKind.get(BaseKind.connection);
		if (relationshipIds != null && !relationshipIds.isEmpty()) {
			List<Map<String, Object>> relationshipsAttributes = MdNavigationBaseServices.getAttributesFromRelationships(iContext, relationshipIds, iAttributesNames);
			results.addAll(relationshipsAttributes);
		}
		List<String> pathIds = businessObjectIdsByKind.get(BaseKind.path);
		if (pathIds != null && !pathIds.isEmpty()) {
			List<Map<String, Object>> pathsAttributes = MdNavigationBaseServices.getAttributesFromPaths(iContext, pathIds, iAttributesNames);
			results.addAll(pathsAttributes);
		}
		return (List) results;
	}

	/**
	 * Retrieve a map of a set of Business Object and/or Relationships Oxids.
	 */
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromOxids(Context iContext, final List<Oxid> iBusAndRelOxids, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs,Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		_logger.debug("Get attributes {} on bo & relationshipds {}", iPLMAttrItfs, iBusAndRelOxids);
		Map<BaseKind, List<String>> businessObjectIdsByKind = iBusAndRelOxids.stream().collect(
				Collectors.groupingBy(Oxid::getKind, Collectors.mapping(Oxid::getId, Collectors.toList())));

		Map<String, Map<String, IKweValue>> results = new HashMap<String, Map<String, IKweValue>>();

		List<String> businessObjectIds = businessObjectIdsByKind.get(BaseKind.businessobject);
		if (businessObjectIds != null && !businessObjectIds.isEmpty()) {
			Map<String, Map<String, IKweValue>> objectKweAttributes = MdNavigationBaseServices.getKweAttributesFromBusinessObjects(iContext, businessObjectIds, iAttributesNames,  iPLMAttrItfs, iOptions);
			results.putAll(objectKweAttributes);
		}
		List<String> relationshipIds = businessObjectIdsByKind.get(BaseKind.connection);
		if (relationshipIds != null && !relationshipIds.isEmpty()) {
			Map<String, Map<String, IKweValue>> relationshipsKweAttributes = MdNavigationBaseServices.getKweAttributesFromRelationships(iContext, relationshipIds, iAttributesNames,  iPLMAttrItfs, iOptions);
			results.putAll(relationshipsKweAttributes);
		}
		return results;
	}
	
	
	private class AttrsSelectInfo {
		final private List<String> _attrs;
		final private Map<String,String> _selectMap;
		final private Map<String,String> _typeSelectMap;
		final private Map<String,String> _isSetSelectMap;
		final private Map<String,String> _sizeSelectMap;
		final private StringList _selectStmts;
				
		public StringList getSelectStmts() {
			return _selectStmts;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("attr;selectStmt;typeSelectStmt\n");
			for(String attr : _attrs) {
				sb.append(attr);				
				sb.append(';');				
				sb.append(_selectMap.get(attr));
				sb.append(';');				
				sb.append(_typeSelectMap.get(attr));
				sb.append('\n');
			}
			return sb.toString();
		}
		
		public AttrsSelectInfo(final List<String> iAttrs, final Map<String,String> iSelectMap, final Map<String,String> iTypeSelectMap, final StringList iSelectStmts) {
			_attrs = new ArrayList<String>(iAttrs);
			_selectMap = new HashMap<String,String>(iSelectMap);
			_typeSelectMap = new HashMap<String,String>(iTypeSelectMap);
			_selectStmts = new StringList(iSelectStmts);
			_isSetSelectMap = new HashMap<String,String>();
			_sizeSelectMap = new HashMap<String,String>();
		}
		
		public AttrsSelectInfo(final List<String> iAttrs, final Map<String,String> iSelectMap, final Map<String,String> iTypeSelectMap, final Map<String,String> iIsSetSelectMap, final Map<String,String> iSizeSelectMap, final StringList iSelectStmts) {
			_attrs = new ArrayList<String>(iAttrs);
			_selectMap = new HashMap<String,String>(iSelectMap);
			_typeSelectMap = new HashMap<String,String>(iTypeSelectMap);
			_isSetSelectMap = new HashMap<String,String>(iIsSetSelectMap);
			_sizeSelectMap = new HashMap<String,String>(iSizeSelectMap);
			_selectStmts = new StringList(iSelectStmts);
		}
		
		@SuppressWarnings("deprecation")
		private Map<String,Object> validateQueryResult(ADKWrappers.IEntityWithSelectWrapper iSelectWrapper, List<String> iTolerantAttrList1, List<String> iTolerantAttrList2) throws CommonWebException {
			final Map<String,Object> oMap = new HashMap<String,Object>();
			final List<String> missingAttrs = new ArrayList<String>();
			final List<String> selKeys = iSelectWrapper.getSelectKeys();
			boolean raiseException = false;
			final List<String> tolerantAttrs = new ArrayList<String>(iTolerantAttrList1);
			tolerantAttrs.addAll(iTolerantAttrList2);
			for(String attr : _attrs) {
				final String select = _selectMap.get(attr);
				if(! selKeys.contains(select)) {
					if(! tolerantAttrs.contains(attr))
						raiseException = true;
					missingAttrs.add(attr);
				} else {
					String typeSelect = _typeSelectMap.get(attr);
					if(typeSelect != null) {
						String selType = iSelectWrapper.getSelectData(typeSelect);
						if("".equals(selType)){
							if(! tolerantAttrs.contains(attr))
								raiseException = true;
							missingAttrs.add(attr);	
							continue;
						}
					}
					final String data = iSelectWrapper.getSelectData(select);
					if(attr.equals("kind"))
						oMap.put(attr, (! data.isEmpty()) ? BaseKind.fromString(data).toString(): "");
					else
						oMap.put(attr, data);
				}
			}
			
			MdNavigationBaseServices.addMIBCompliantIdAttributes(oMap);
			
			if(! missingAttrs.isEmpty()) {
				_logger.info("Unable to retrieve these attributes : {}.\n\t Managed to retrieve : {}", missingAttrs, oMap);
			}
				
			if(raiseException)
				throw new CommonWebException("the following attributes are unknown from the kernel for this object : "+missingAttrs.toString());
			
			return oMap;
		}
		
		@SuppressWarnings("deprecation")
		private Map<String, Map<String, IKweValue>> validateQueryResultWithIsset(Context iContext, ADKWrappers.IEntityWithSelectWrapper iSelectWrapper, List<String> iTolerantAttrList1, List<String> iTolerantAttrList2, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws CommonWebException {
			final Map<String, Map<String, IKweValue>> oMap = new HashMap<String, Map<String, IKweValue>>();
			final Map<String,IKweValue> kweResultMap = new HashMap<String,IKweValue>();
			
			final List<String> missingAttrs = new ArrayList<String>();
			final List<String> selKeys = iSelectWrapper.getSelectKeys();
			boolean raiseException = false;
			final List<String> tolerantAttrs = new ArrayList<String>(iTolerantAttrList1);
			tolerantAttrs.addAll(iTolerantAttrList2);
			String key = "";
			
			final Map<String,String> attrsResultMap = new HashMap<String,String>();
			final Map<String,IPLMDictionaryPublicAttributeItf> attrItfMap = new HashMap<String,IPLMDictionaryPublicAttributeItf>();
			
			for (IPLMDictionaryPublicAttributeItf plmAttr : iPLMAttrItfs) {
				String fullName = "";
				try {
					fullName = plmAttr.getFullName(iContext);
				}catch(Exception e) {
					throw new CommonWebException("getFullName failed",e);
				}
				String attr = "";
				if (fullName.startsWith("BusinessType.")) {
					fullName = fullName.replace("BusinessType.", "");
				}
				attr = MdNavigationBaseServices.treatBasicAttrFullName(fullName);	
				for(String attribute : _attrs) {
					if(attr.equalsIgnoreCase(attribute)){
						attrItfMap.put(attribute, plmAttr);
						break;
					}
				}
			}
			
			for(String attr : _attrs) {
				final String select = _selectMap.get(attr);
				if(! selKeys.contains(select)) {					
					if(!tolerantAttrs.contains(attr)){  
						raiseException = true;
					}
					missingAttrs.add(attr);
				} else {
					String typeSelect = _typeSelectMap.get(attr);
					if(typeSelect != null) {
						String dataType = iSelectWrapper.getSelectData(typeSelect);
						if("".equals(dataType)){
							if(!tolerantAttrs.contains(attr)){
								raiseException = true;
							}
							missingAttrs.add(attr);
							continue;
						}
					}
					IPLMDictionaryPublicAttributeItf plmAttrItf_Search = attrItfMap.get(attr);		
					String size = _sizeSelectMap.get(attr);
					String isset = _isSetSelectMap.get(attr);
					if (plmAttrItf_Search != null) {
						if (size != null) {
							String index = iSelectWrapper.getSelectData(size);
							String data = iSelectWrapper.getSelectData(select);
							try {
								// multi-valuated attribute holding only empty values
								if (plmAttrItf_Search.isMultiValuated(iContext) && data.matches("\007"+"{1,}") && Integer.parseInt(index) >= 1) {
									Hashtable<String,Object> lEmptyOptions = new Hashtable<String,Object>();
									lEmptyOptions.put(multiValuatedEmptyString, Integer.parseInt(index) );
									IKweValue kweMultiValue = null;
									try {
										kweMultiValue = buildTypedIKweValueListFromDicoAttribute(iContext, plmAttrItf_Search, "", lEmptyOptions);
									}catch(Exception e){
										throw new CommonWebException("buildTypedIKweValueListFromDicoAttribute failed", e);
									}
									kweResultMap.put(attr, kweMultiValue);
									continue;
								}
							} catch (Exception e) {
								throw new CommonWebException(e);
							}
						}
						String data = "";
						if(isset != null ) {
							String Flag = iSelectWrapper.getSelectData(isset);
							try {
								if(Flag.equalsIgnoreCase("false")){
									//Create unset KWE value
									IKweValue unsetKweValue = null;
									try {
										unsetKweValue = buildUnsetTypedIKweValueFromDicoAttribute(iContext, plmAttrItf_Search, iOptions);
									}catch(Exception e){
										throw new CommonWebException("buildUnsetTypedIKweValueFromDicoAttribute failed", e);
									}
									kweResultMap.put(attr, unsetKweValue);
									continue;
								} else {
									data = iSelectWrapper.getSelectData(select);	
								}
							} catch (Exception e) {
								throw new CommonWebException(e);
							}
						} else {
							data = iSelectWrapper.getSelectData(select);
						}
						if(attr.equals("kind")) {		
							IKweValue kweValue = null;
							try {
								kweValue = buildTypedIKweValueFromDicoAttribute(iContext, plmAttrItf_Search, (! data.isEmpty()) ? BaseKind.fromString(data).toString(): "", iOptions);
							}catch(Exception e){
								throw new CommonWebException("buildTypedIKweValueFromDicoAttribute failed", e);
							}
							kweResultMap.put(attr, kweValue);	
						} else {
							IKweValue kweValue = null;
							try{
								kweValue = buildTypedIKweValueFromDicoAttribute(iContext, plmAttrItf_Search, data, iOptions);
							}catch(Exception e){
								throw new CommonWebException("buildTypedIKweValueFromDicoAttribute failed", e);
							}
							kweResultMap.put(attr, kweValue);
						}							
					}else{
						attrsResultMap.put(attr, iSelectWrapper.getSelectData(select));
					}
					
				}
			}
			
			String lRCI = null;
			if(attrsResultMap.containsKey("contenturl")) lRCI = attrsResultMap.get("contenturl");
			
			if(lRCI == null || lRCI.isEmpty()) key = attrsResultMap.get(_PID);
			else
				key = lRCI + "/"+attrsResultMap.get("attachedbranch");
			
			oMap.put(key, kweResultMap);	
			
			if(! missingAttrs.isEmpty()) {
				_logger.info("Unable to retrieve these attributes : {}.\n\t Managed to retrieve : {}", missingAttrs,kweResultMap);
			}
			
			if(raiseException)
				throw new CommonWebException("the following attributes are unknown from the kernel for this object : "+missingAttrs.toString());
			
			return oMap;
		}
		
		public Map<String,Object> validateQueryResult_BO(BusinessObjectWithSelect iBusWithSelect, List<String> iTolerantAttrList1) throws CommonWebException {
			return validateQueryResult(new BusinessObjectWithSelectWrapper(iBusWithSelect), iTolerantAttrList1, _ignoreError_BOAttrList);
		}
		
		private Map<String,Map<String,IKweValue>> validateQueryResult_BOKwe(Context iContext, BusinessObjectWithSelect iBusWithSelect, List<String> iTolerantAttrList1, List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws CommonWebException {
			return validateQueryResultWithIsset(iContext,new BusinessObjectWithSelectWrapper(iBusWithSelect), iTolerantAttrList1, _ignoreError_BOAttrList, iPLMAttrItfs, iOptions);
		}
		
		public Map<String,Object> validateQueryResult_Rel(RelationshipWithSelect iBusWithSelect, List<String> iTolerantAttrList1) throws CommonWebException {
			return validateQueryResult(new RelationshipWithSelectWrapper(iBusWithSelect), iTolerantAttrList1, _ignoreError_RelAttrList);
		}
		
		private Map<String,Map<String,IKweValue>> validateQueryResult_RelKwe(Context iContext, RelationshipWithSelect iBusWithSelect, List<String> iTolerantAttrList1, List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs,Hashtable<String,Object> iOptions) throws CommonWebException {
			return validateQueryResultWithIsset(iContext,new RelationshipWithSelectWrapper(iBusWithSelect), iTolerantAttrList1, _ignoreError_RelAttrList, iPLMAttrItfs, iOptions);
		}
	}
	
	private static void addMIBCompliantIdAttributes(Map<String,Object> attributes) {	    
	    if(attributes.containsKey("contenturl") 
	    	&& attributes.containsKey("attachedbranch") 
	    	&& !((String)attributes.get("contenturl")).isEmpty() 
	    	&& !((String)attributes.get("attachedbranch")).isEmpty()
	    	) {
	      attributes.put("computed_id", 
	    		  (String)attributes.get("contenturl") 
	    		  + "/" 
	    		  + (String)attributes.get("attachedbranch")
	    		  ); 
	    	}
	    else if(attributes.containsKey(_PID)) {
	      attributes.put("computed_id", (String)attributes.get(_PID)); 
	    }
	  }
	  
	private static AttrsSelectInfo attrsSelectInfoBuilder(List<String> iAttrs) throws CommonWebException, MatrixException {
		final Map<String,String> selectMap = new HashMap<String,String>();
		final Map<String,String> selectTypeMap = new HashMap<String,String>();
		final StringList selectStmts = new StringList();
		final List<String> goodAttrs = new ArrayList<String>();
		
		for(String attr : iAttrs) {
			String basicAttr = MdNavigationBaseServices.treatBasicAttrFullName(attr);
			goodAttrs.add(basicAttr);
			if(selectMap.containsKey(basicAttr))
				throw new CommonWebException("asking the same attribute twice is forbidden");
			String select = MdNavigationBaseServices.buildSimpleAttributeSelectable(basicAttr);
			selectMap.put(basicAttr, select);
			selectStmts.add(select);
			String typeSelect = MdNavigationBaseServices.buildAttributeTypeSelectable(basicAttr);
			if(typeSelect != null) {
				selectTypeMap.put(basicAttr, typeSelect);
				selectStmts.add(typeSelect);
			}
		}
		
		return new MdNavigationBaseServices().new AttrsSelectInfo(goodAttrs, selectMap, selectTypeMap, selectStmts);
	}

	private static AttrsSelectInfo attrsSelectWithIssetInfoBuilder(List<String> iAttrs) throws CommonWebException, MatrixException {
		final Map<String,String> selectMap = new HashMap<String,String>();
		final Map<String,String> selectTypeMap = new HashMap<String,String>();
		final Map<String,String> selectIssetMap = new HashMap<String,String>();
		final Map<String,String> selectSizeMap = new HashMap<String,String>();
		final StringList selectStmts = new StringList();
		final List<String> goodAttrs = new ArrayList<String>();
		
		for(String attr : iAttrs) {
			String basicAttr = MdNavigationBaseServices.treatBasicAttrFullName(attr);
			goodAttrs.add(basicAttr);
			if(selectMap.containsKey(basicAttr))
				throw new CommonWebException("asking the same attribute twice is forbidden");
			String select = MdNavigationBaseServices.buildSimpleAttributeSelectable(basicAttr);
			selectMap.put(basicAttr, select);
			selectStmts.add(select);
			String typeSelect = MdNavigationBaseServices.buildAttributeTypeSelectable(basicAttr);
			if(typeSelect != null) {
				selectTypeMap.put(basicAttr, typeSelect);
				selectStmts.add(typeSelect);
			}
			String issetSelect = MdNavigationBaseServices.buildAttributeIssetSelectable(basicAttr);
			if(issetSelect != null) {
			    selectIssetMap.put(basicAttr, issetSelect);
			    selectStmts.add(issetSelect);
			}
			String sizetSelect = MdNavigationBaseServices.buildAttributeSizeSelectable(basicAttr);
			if(sizetSelect != null) {
			    selectSizeMap.put(basicAttr, sizetSelect);
			    selectStmts.add(sizetSelect);
			}
		}
		
		return new MdNavigationBaseServices().new AttrsSelectInfo(goodAttrs, selectMap, selectTypeMap, selectIssetMap, selectSizeMap, selectStmts);
	}
	
	
	private static String buildAttributeTypeSelectable(final String iAttributeName) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder();

		if (iAttributeName.equals("kind")) {
			return null;
		} else if (dict.isBasicAttribute(iAttributeName))  
			return null;
		else {
			sb.append("attribute[").append(iAttributeName).append(']').append(".type");
		}
		return sb.toString();
	}

	private static String buildAttributeIssetSelectable(final String iAttributeName) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder();

		if (iAttributeName.equals("kind")) {
			return null;
		} else if (dict.isBasicAttribute(iAttributeName))  
			return null;
		else {
			sb.append("attribute[").append(iAttributeName).append(']').append(".isset");
		}
		return sb.toString();
	}

	private static String buildAttributeSizeSelectable(final String iAttributeName) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder();

		if (iAttributeName.equals("kind")) {
			return null;
		} else if (dict.isBasicAttribute(iAttributeName))  
			return null;
		else {
			sb.append("attribute[").append(iAttributeName).append(']').append(".size");
		}
		return sb.toString();
	}

	private static String buildAttributeSizeSelectableForMultiValue(Context iContext, final String iAttributeName, final Map<String,IPLMDictionaryPublicAttributeItf> iPLMAttrItfs) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder();
		IPLMDictionaryPublicAttributeItf plmAttr_item = iPLMAttrItfs.get(iAttributeName);
		
		if (iAttributeName.equals("kind")) {
			return null;
		} else if (dict.isBasicAttribute(iAttributeName))  
			return null;
		else {
			if(plmAttr_item.isMultiValuated(iContext)) {
				sb.append("attribute[").append(iAttributeName).append(']').append(".size");
			}else {
				return null;
			}
				
		}
		return sb.toString();
	}

	private static String buildAttributeTypeSelectableForMultiValue(Context iContext, final String iAttributeName, final Map<String,IPLMDictionaryPublicAttributeItf> iPLMAttrItfs) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder();
		IPLMDictionaryPublicAttributeItf plmAttr_item = iPLMAttrItfs.get(iAttributeName);

		if (iAttributeName.equals("kind")) {
			return null;
		} else if (dict.isBasicAttribute(iAttributeName))  
			return null;
		else {
			if(plmAttr_item.isMultiValuated(iContext)) {
				sb.append("attribute[").append(iAttributeName).append(']').append(".type");
			}else {
				return null;
			}
				
		}
		return sb.toString();
	}
	
	private static String buildAttributeIssetSelectableWithoutHasDefault(Context iContext, final String iAttributeName,final Map<String,IPLMDictionaryPublicAttributeItf> iPLMAttrItfs) throws MatrixException {
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

		StringBuilder sb = new StringBuilder();
		IPLMDictionaryPublicAttributeItf plmAttr_item = iPLMAttrItfs.get(iAttributeName);

		if (iAttributeName.equals("kind")) {
			return null;
		} else if (dict.isBasicAttribute(iAttributeName))  
			return null;
		else {
			if(plmAttr_item.hasDefault(iContext) && !plmAttr_item.isMultiValuated(iContext)) {
				return null;
			}
				
			sb.append("attribute[").append(iAttributeName).append(']').append(".isset");
		}
		return sb.toString();
	}
	
	/**
	 * Retrieve a list of attributes from a Business Object Id.
	 */
	public static <M extends Map> M getAttributesFromBusinessObject(Context iContext, final String iBusinessObjectId, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		List<String> lBusinessObjectIds = Arrays.asList(iBusinessObjectId);
		List<Map<String, Object>> lResult = getAttributesFromBusinessObjects(iContext, lBusinessObjectIds, iAttributesNames);
		return (M) lResult.get(0);
	}

	/**
	 * Retrieve a list of attributes from a list of Business Object Id.
	 */
	public static <M extends Map> List<M> getAttributesFromBusinessObjects(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		if(_UseStricterGetAttrs)
			return (List) getAttributesFromBusinessObjects_Strict(iContext, iBusinessObjectIds, iAttributesNames);
		else
			return (List) getAttributesFromBusinessObjects_NotStrict(iContext, iBusinessObjectIds, iAttributesNames);
	}
	
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromBusinessObjects(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs,Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		if(_UseStricterGetAttrs)
			return getKweAttributesFromBusinessObjects_Strict(iContext, iBusinessObjectIds, iAttributesNames, iPLMAttrItfs,iOptions);
		else
			return getKweAttributesFromBusinessObjects_NotStrict(iContext, iBusinessObjectIds, iAttributesNames, iPLMAttrItfs,iOptions);
	}

	private static List<Map<String, Object>> getAttributesFromBusinessObjects_NotStrict(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		_logger.debug("Get attributes {} on businessobjects {}", iAttributesNames, iBusinessObjectIds);
		List<String> lBusinessObjectIds = new ArrayList<String>();
		lBusinessObjectIds.addAll(iBusinessObjectIds);

		List<String> lAttributesNames = iAttributesNames;
		StringList lSelectables = MdNavigationBaseServices.buildSimpleSelectStatements(lAttributesNames);
		Map<String,String> lSelectablesMatchingAttrName = new HashMap<String, String>(); 
		for(int i = 0; i<lSelectables.size(); i++)
		{
			lSelectablesMatchingAttrName.put(lSelectables.get(i), lAttributesNames.get(i));
		}

		QueryParams lBusinessObjectQueryParams = QueryParams.getParams();
		lBusinessObjectQueryParams.setIds(new StringList(lBusinessObjectIds.toArray(new String[0])));

		lBusinessObjectQueryParams.setSelectStatements(lSelectables);

		lBusinessObjectQueryParams.setSubstitute(false);

		QueryIterator lQueryIterator = lBusinessObjectQueryParams.exec(iContext);
		List<Map<String, Object>> oResult = new ArrayList<Map<String, Object>>();

		try {
			for (BusinessObjectWithSelect busWithSelect : lQueryIterator) {
				List<String> lSelKeys = busWithSelect.getSelectKeys();
				int size = lSelKeys.size();
				if (iAttributesNames.size() != size) {
					Set<String> missingAttrs = new HashSet<String>();
					for(String selName : lSelectables) {
						if(! lSelKeys.contains(selName) ) {
							missingAttrs.add(selName);
						}
					}
					throw new CommonWebException("selectKeys size != iBusAttributesNames size ==> the following attributes are unknown from the kernel for business objects : "+Arrays.toString(missingAttrs.toArray()));
				}
				Map<String, Object> lTargetAttrs = new HashMap<String, Object>(size);

				for (int j = 0; j < size; j++) {
					String lSelAttrName = lSelectablesMatchingAttrName.get(lSelectables.get(j));
					String lAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
					if(lSelAttrName.equals("kind"))
						lTargetAttrs.put(lSelAttrName, BaseKind.fromString(lAttrValue).toString()); // matrix use type as kind
					else
						lTargetAttrs.put(lSelAttrName, lAttrValue);
				}

				MdNavigationBaseServices.addMIBCompliantIdAttributes(lTargetAttrs);
				oResult.add(lTargetAttrs);
			}
		} catch (RuntimeException ex) {
			throw new MatrixException(ex);
		} finally {
			lQueryIterator.close();
		}
		return oResult;
	}
	
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromBusinessObjects_NotStrict(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		_logger.debug("Get attributes {} on businessobjects {}", iAttributesNames, iBusinessObjectIds);
		List<String> lBusinessObjectIds = new ArrayList<String>();
		final Map<String,String> lSelectablesMatchingAttrName = new HashMap<String,String>();
		final Map<String,IPLMDictionaryPublicAttributeItf> lMapAttrsToItf = new HashMap<String,IPLMDictionaryPublicAttributeItf>();
		
		lBusinessObjectIds.addAll(iBusinessObjectIds);
		
		for (IPLMDictionaryPublicAttributeItf plmAttr_ : iPLMAttrItfs) {
			String fullName = "";
			fullName = plmAttr_.getFullName(iContext);
			if (fullName.startsWith("BusinessType.")) {
				fullName = fullName.replace("BusinessType.", "");
			}
			for(String attr : iAttributesNames) {
				if(fullName.equalsIgnoreCase(attr)) {
					lMapAttrsToItf.put(attr, plmAttr_);
				}
			}
		}
		
		StringList lSelectables = MdNavigationBaseServices.buildSimpleSelectStatementsWithIsset(iContext, iAttributesNames, lSelectablesMatchingAttrName, lMapAttrsToItf);

		QueryParams lBusinessObjectQueryParams = QueryParams.getParams();
		lBusinessObjectQueryParams.setIds(new StringList(lBusinessObjectIds.toArray(new String[0])));

		lBusinessObjectQueryParams.setSelectStatements(lSelectables);

		lBusinessObjectQueryParams.setSubstitute(false);

		QueryIterator lQueryIterator = lBusinessObjectQueryParams.exec(iContext);
		Map<String,Map<String, IKweValue>> oResult = new HashMap<String,Map<String, IKweValue>>();
		try {
			for (BusinessObjectWithSelect busWithSelect : lQueryIterator) {
				List<String> lSelKeys = busWithSelect.getSelectKeys();
				int size = lSelKeys.size();
				Map<String,String> MapIsset = new HashMap<String, String>();
				Map<String,String> MapTypes = new HashMap<String, String>();
				Map<String,String> MapSize = new HashMap<String, String>();
				for (int j = 0; j < size; j++) {					
					String lSelAttrName = lSelectablesMatchingAttrName.get(lSelectables.get(j));
					if(lSelectables.get(j).endsWith(".isset")) {					
						String lIssetAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
						MapIsset.put(lSelAttrName, lIssetAttrValue);
					}
					if(lSelectables.get(j).endsWith(".type")) {
						String lTypeAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
						MapTypes.put(lSelAttrName, lTypeAttrValue);
					}
					if(lSelectables.get(j).endsWith(".size")) {
					    String lSizeAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
					    MapSize.put(lSelAttrName, lSizeAttrValue);	
					}
				}
				if (lSelectables.size() != size) {
					Set<String> missingAttrs = new HashSet<String>();
					for(String selName : lSelectables) {
						if(! lSelKeys.contains(selName) ) {
							missingAttrs.add(selName);
						}
					}
					throw new CommonWebException("selectKeys size != selectStmts size ==> the following attributes are unknown from the kernel for business objects : "+Arrays.toString(missingAttrs.toArray()));
				}
				Map<String, IKweValue> lTargetAttrs = new HashMap<String, IKweValue>(size);
				Map<String,String> MapWithOnlyBasicAttr = new HashMap<String, String>();
				for (int j = 0; j < size; j++) {
					if(lSelectables.get(j).endsWith(".isset") 
						|| lSelectables.get(j).endsWith(".type")
						|| lSelectables.get(j).endsWith(".size")) {
							continue;
					}						
					String lSelAttrName = lSelectablesMatchingAttrName.get(lSelectables.get(j));
					IPLMDictionaryPublicAttributeItf plmAttr = lMapAttrsToItf.get(lSelAttrName);
					Object lAttrValue = null;
						if (plmAttr != null) {
							if (plmAttr.isMultiValuated(iContext)) {
								String data = busWithSelect.getSelectData(lSelKeys.get(j));
								if (data.equalsIgnoreCase("")) {
									if (MapTypes.get(lSelAttrName).equals("")) {
										lTargetAttrs.put(lSelAttrName, null);
										continue; //output would be NULL and not a list of ""
									}
								}else if (data.matches("\007"+"{1,}") && Integer.parseInt(MapSize.get(lSelAttrName)) >= 1) {
									Hashtable<String,Object> lEmptyOptions = new Hashtable<String,Object>();
									lEmptyOptions.put(multiValuatedEmptyString, Integer.parseInt(MapSize.get(lSelAttrName)) );
									lTargetAttrs.put(lSelAttrName, buildTypedIKweValueListFromDicoAttribute(iContext, plmAttr, "", lEmptyOptions));//return empty kweValueList 
									continue;
								}
							}
							String data = "";
							if(MapIsset.containsKey(lSelAttrName)) {
								String bIsset = MapIsset.get(lSelAttrName);
								if(bIsset.equalsIgnoreCase("false")){
								//Create unset KWE Value
								lTargetAttrs.put(lSelAttrName, buildUnsetTypedIKweValueFromDicoAttribute(iContext, plmAttr, iOptions));
								continue;
								} else {
									lAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
									data = busWithSelect.getSelectData(lSelKeys.get(j));	
								}
							} else {
								lAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
								data = busWithSelect.getSelectData(lSelKeys.get(j));
							}
							if(lSelAttrName.equals("kind")) {							
								lTargetAttrs.put(lSelAttrName, buildTypedIKweValueFromDicoAttribute(iContext, plmAttr, BaseKind.fromString(data).toString(), iOptions));	
							} else {
								lTargetAttrs.put(lSelAttrName, buildTypedIKweValueFromDicoAttribute(iContext, plmAttr, data, iOptions));
							}							
						}else{
							lAttrValue = busWithSelect.getSelectData(lSelKeys.get(j));
							MapWithOnlyBasicAttr.put(lSelAttrName, (String)lAttrValue);
						}				
				}
				String key = "";
				String lRCI = null;
				if(MapWithOnlyBasicAttr.containsKey("contenturl")) lRCI = MapWithOnlyBasicAttr.get("contenturl");
				
				if(lRCI == null || lRCI.isEmpty()) key = MapWithOnlyBasicAttr.get(_PID);
				else
					key = lRCI + "/"+ MapWithOnlyBasicAttr.get("attachedbranch");
				
				if(key.isEmpty()) {
					continue;
				}

				oResult.put(key, lTargetAttrs);
			}

		} catch (RuntimeException ex) {
			throw new MatrixException(ex);
		} finally {
			lQueryIterator.close();
		}

		return oResult;
	}	
	
	private static List<Map<String, Object>> getAttributesFromBusinessObjects_Strict(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		return getAttributesFromBusinessObjects_Strict_internal(iContext, iBusinessObjectIds, iAttributesNames, Collections.<String>emptyList());
	}	
	
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromBusinessObjects_Strict(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs,Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		return getKweAttributesFromBusinessObjects_Strict_internal(iContext, iBusinessObjectIds, iAttributesNames, Collections.<String>emptyList(), iPLMAttrItfs, iOptions);
	}	

	private static List<Map<String, Object>> getAttributesFromBusinessObjects_Strict_internal(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames, List<String> iTolerantAttrList) throws MatrixException, CommonWebException {
		final List<String> lAttributesNames = new ArrayList<String>(iAttributesNames);
		lAttributesNames.addAll(iTolerantAttrList);
		
		_logger.debug("Get attributes {} on businessobjects {}", lAttributesNames, iBusinessObjectIds);
		List<String> lBusinessObjectIds = new ArrayList<String>();
		lBusinessObjectIds.addAll(iBusinessObjectIds);

		AttrsSelectInfo attrsSelectInfo = attrsSelectInfoBuilder(lAttributesNames);
		_logger.debug("attrs and select clauses in query on BO : \n{}", attrsSelectInfo);
		QueryParams lBusinessObjectQueryParams = QueryParams.getParams();
		lBusinessObjectQueryParams.setIds(new StringList(lBusinessObjectIds.toArray(new String[0])));

		lBusinessObjectQueryParams.setSelectStatements(attrsSelectInfo.getSelectStmts());

		lBusinessObjectQueryParams.setSubstitute(false);

		QueryIterator lQueryIterator = lBusinessObjectQueryParams.exec(iContext);
		List<Map<String, Object>> oResult = new ArrayList<Map<String, Object>>();
		
		try {
			for (BusinessObjectWithSelect busWithSelect : lQueryIterator) {
				try {
					Map<String, Object> attrMap = attrsSelectInfo.validateQueryResult_BO(busWithSelect, iTolerantAttrList);
					oResult.add(attrMap);
				} catch (CommonWebException e) {
					lQueryIterator.close();
					throw e;
				}
			}
			lQueryIterator.close();
		} catch (RuntimeException ex) {
			throw new MatrixException(ex);
		} finally {
			lQueryIterator.close();
		}

		return oResult;
	}
	
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromBusinessObjects_Strict_internal(Context iContext, final List<String> iBusinessObjectIds, List<String> iAttributesNames, List<String> iTolerantAttrList, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		final List<String> lAttributesNames = new ArrayList<String>(iAttributesNames);
		lAttributesNames.addAll(iTolerantAttrList);
		
		_logger.debug("Get attributes {} on businessobjects {}", lAttributesNames, iBusinessObjectIds);
		List<String> lBusinessObjectIds = new ArrayList<String>();
		lBusinessObjectIds.addAll(iBusinessObjectIds);

		AttrsSelectInfo attrsSelectInfo = attrsSelectWithIssetInfoBuilder(lAttributesNames);
		_logger.debug("attrs and select clauses in query on BO : \n{}", attrsSelectInfo);
		QueryParams lBusinessObjectQueryParams = QueryParams.getParams();
		lBusinessObjectQueryParams.setIds(new StringList(lBusinessObjectIds.toArray(new String[0])));

		lBusinessObjectQueryParams.setSelectStatements(attrsSelectInfo.getSelectStmts());

		lBusinessObjectQueryParams.setSubstitute(false);

		QueryIterator lQueryIterator = lBusinessObjectQueryParams.exec(iContext);
		Map<String, Map<String, IKweValue>> oResult = new HashMap<String, Map<String, IKweValue>>();
		
		try {
			for (BusinessObjectWithSelect busWithSelect : lQueryIterator) {
				try {
					Map<String, Map<String, IKweValue>> attrMap = attrsSelectInfo.validateQueryResult_BOKwe(iContext, busWithSelect, iTolerantAttrList, iPLMAttrItfs, iOptions);
					oResult.putAll(attrMap);
				} catch (CommonWebException e) {
					lQueryIterator.close();
					throw e;
				}
			}
			lQueryIterator.close();
		} catch (RuntimeException ex) {
			throw new MatrixException(ex);
		} finally {
			lQueryIterator.close();
		}
		return oResult;
	}	
	
	/**
	 * Retrieve a list of attributes from a Relationship Id.
	 */
	public static <M extends Map> M getAttributesFromRelationship(Context iContext, final String iRelationshipId, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		List<String> lRelationshipIds = Arrays.asList(iRelationshipId);
		List<Map<String, Object>> lResult = getAttributesFromRelationships(iContext, lRelationshipIds, iAttributesNames);
		return (M) lResult.get(0);
	}

	/**
	 * Retrieve a list of attributes from a list of Relationship Id.
	 */
	public static <M extends Map> List<M> getAttributesFromRelationships(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		if(_UseStricterGetAttrs)
			return (List) getAttributesFromRelationships_Strict(iContext, iRelationshipIds, iAttributesNames);
		else
			return (List) getAttributesFromRelationships_NotStrict(iContext, iRelationshipIds, iAttributesNames);
	}
	
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromRelationships(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		if(_UseStricterGetAttrs)
			return getKweAttributesFromRelationships_Strict(iContext, iRelationshipIds, iAttributesNames, iPLMAttrItfs, iOptions);
		else
			return getKweAttributesFromRelationships_NotStrict(iContext, iRelationshipIds, iAttributesNames, iPLMAttrItfs, iOptions);
	}
	
	private static List<Map<String, Object>> getAttributesFromRelationships_NotStrict(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
			_logger.debug("Get attributes {} on relationships {}", iAttributesNames, iRelationshipIds);
			List<String> lRelationshipIds = new ArrayList<String>();
			lRelationshipIds.addAll(iRelationshipIds);

			List<String> lAttributesNames = iAttributesNames;
			StringList lSelectables = MdNavigationBaseServices.buildSimpleSelectStatements(lAttributesNames);
			
			Map<String,String> lSelectablesMatchingAttrName = new HashMap<String, String>(); 
			for(int i = 0; i<lSelectables.size(); i++)
			{
				lSelectablesMatchingAttrName.put(lSelectables.get(i), lAttributesNames.get(i));
			}
			
			RelationshipQueryParams lRelQueryParams = RelationshipQueryParams.getParams();			
			lRelQueryParams.setIds(new StringList(lRelationshipIds.toArray(new String[0])));
			lRelQueryParams.setSelectStatements(lSelectables);
			lRelQueryParams.setSubstitute(false);

			RelationshipQueryIterator lQueryIterator = lRelQueryParams.exec(iContext);
			List<Map<String, Object>> oResult = new ArrayList<Map<String, Object>>();

			try {
			for (RelationshipWithSelect relWithSelect : lQueryIterator) {
				List<String> lSelKeys = relWithSelect.getSelectKeys();
				int size = lSelKeys.size();
				List<String> selectables = new ArrayList<String>(lSelectables);
				if (selectables.size() != size) {
					Set<String> missingAttrs = new HashSet<String>();
					for(String selName : lSelectables) {
						if(! lSelKeys.contains(selName) ) {
							if("interface".equals(lSelectablesMatchingAttrName.get(selName))){
								selectables.remove("interface");
							}else if(selName.equalsIgnoreCase("contenturl") || selName.equalsIgnoreCase("attachedbranch") || selName.equalsIgnoreCase("fullcontenturl")) {
								selectables.remove(selName);  
							}else {
								missingAttrs.add(selName);
							}
						}
					}
					if(!missingAttrs.isEmpty())
						throw new CommonWebException("selectKeys size != iRelAttributesNames size ==> the following attributes are unknown from the kernel for relationships : "+Arrays.toString(missingAttrs.toArray()));
				}
				
				int newSize = selectables.size();
				Map<String, Object> lTargetAttrs = new HashMap<String, Object>(newSize);

				for (int j = 0; j < newSize; j++) {
					String lSelAttrName = lSelectablesMatchingAttrName.get(lSelKeys.get(j));
					String lAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
					if(lSelAttrName.equals("kind"))
						lTargetAttrs.put(lSelAttrName, BaseKind.fromString(lAttrValue).toString());
					else
						lTargetAttrs.put(lSelAttrName, lAttrValue);
				}

				oResult.add(lTargetAttrs);
			}
			} finally {
				lQueryIterator.close();
			}

			return oResult;
	}

	private static Map<String, Map<String, IKweValue>> getKweAttributesFromRelationships_NotStrict(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		_logger.debug("Get attributes {} on relationships {}", iAttributesNames, iRelationshipIds);
		List<String> lRelationshipIds = new ArrayList<String>();

		lRelationshipIds.addAll(iRelationshipIds);
		
		final Map<String,String> lSelectablesMatchingAttrName = new HashMap<String,String>();
		final Map<String,IPLMDictionaryPublicAttributeItf> lMapAttrsToItf = new HashMap<String,IPLMDictionaryPublicAttributeItf>();
		
		for (IPLMDictionaryPublicAttributeItf plmAttr_ : iPLMAttrItfs) {
			String fullName = "";
			fullName = plmAttr_.getFullName(iContext);
			if (fullName.startsWith("BusinessType.")) {
				fullName = fullName.replace("BusinessType.", "");
			}
			for(String attr : iAttributesNames) {
				if(fullName.equalsIgnoreCase(attr)) {
					lMapAttrsToItf.put(attr, plmAttr_);
				}
			}
		}
		
		StringList lSelectables = MdNavigationBaseServices.buildSimpleSelectStatementsWithIsset(iContext, iAttributesNames,lSelectablesMatchingAttrName,lMapAttrsToItf);
				
		RelationshipQueryParams lRelQueryParams = RelationshipQueryParams.getParams();			
		lRelQueryParams.setIds(new StringList(lRelationshipIds.toArray(new String[0])));
		lRelQueryParams.setSelectStatements(lSelectables);
		lRelQueryParams.setSubstitute(false);

		RelationshipQueryIterator lQueryIterator = lRelQueryParams.exec(iContext);
		Map<String,Map<String, IKweValue>> oResult = new HashMap<String,Map<String, IKweValue>>();

		try {
		for (RelationshipWithSelect relWithSelect : lQueryIterator) {
			List<String> lSelKeys = relWithSelect.getSelectKeys();
			int size = lSelKeys.size();
			List<String> selectables = new ArrayList<String>(lSelectables);
			
			
			Map<String,String> MapIsset = new HashMap<String, String>();
			Map<String,String> MapTypes = new HashMap<String, String>();
			Map<String,String> MapSize = new HashMap<String, String>();
			for (int j = 0; j < size; j++) {
				String lSelAttrName = lSelectablesMatchingAttrName.get(lSelectables.get(j));
				if(lSelectables.get(j).endsWith(".isset")) {
					String lIssetAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
					MapIsset.put(lSelAttrName, lIssetAttrValue);
				}
				if(lSelectables.get(j).endsWith(".type")) {
					String lTypeAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
					MapTypes.put(lSelAttrName, lTypeAttrValue);
				}
				if(lSelectables.get(j).endsWith(".size")) {
				    String lSizeAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
				    MapSize.put(lSelAttrName, lSizeAttrValue);	
				}
			}
			
			if (selectables.size() != size) {
				Set<String> missingAttrs = new HashSet<String>();
				for(String selName : lSelectables) {
					if(! lSelKeys.contains(selName) ) {
						if("interface".equals(lSelectablesMatchingAttrName.get(selName))){
							selectables.remove("interface");
						}else if(selName.equalsIgnoreCase("contenturl") || selName.equalsIgnoreCase("attachedbranch") || selName.equalsIgnoreCase("fullcontenturl")) {
							selectables.remove(selName);  
						}else {
							missingAttrs.add(selName);
						}
					}
				}
				if(!missingAttrs.isEmpty())
					throw new CommonWebException("selectKeys size != iRelAttributesNames size ==> the following attributes are unknown from the kernel for relationships : "+Arrays.toString(missingAttrs.toArray()));
			}

			int newSize = selectables.size();
			Map<String, IKweValue> lTargetAttrs = new HashMap<String, IKweValue>(newSize);
			Map<String,String> MapWithOnlyBasicAttr = new HashMap<String, String>();
			for (int j = 0; j < newSize; j++) {
				if(lSelectables.get(j).endsWith(".isset") 
						|| lSelectables.get(j).endsWith(".type")
						|| lSelectables.get(j).endsWith(".size")) {
					continue;
				}		
				String lSelAttrName = lSelectablesMatchingAttrName.get(lSelKeys.get(j));
				IPLMDictionaryPublicAttributeItf plmAttr = lMapAttrsToItf.get(lSelAttrName);
				Object lAttrValue = null;
					if (plmAttr != null) {
						if (plmAttr.isMultiValuated(iContext)) {
							String data = relWithSelect.getSelectData(lSelKeys.get(j));
							if (data.equalsIgnoreCase("")) {
								if (MapTypes.get(lSelAttrName).equals("")) {
									lTargetAttrs.put(lSelAttrName, null);
									continue;
								}
							}else if (data.matches("\007"+"{1,}") && Integer.parseInt(MapSize.get(lSelAttrName)) >= 1) {
									Hashtable<String,Object> lEmptyOptions = new Hashtable<String,Object>();
									lEmptyOptions.put(multiValuatedEmptyString, Integer.parseInt(MapSize.get(lSelAttrName)) );
									lTargetAttrs.put(lSelAttrName, buildTypedIKweValueListFromDicoAttribute(iContext, plmAttr, "", lEmptyOptions));
									continue;
								}
							
						}
						String data = "";
						if(MapIsset.containsKey(lSelAttrName)) {
						String bIsset = MapIsset.get(lSelAttrName);
						if(bIsset.equalsIgnoreCase("false")){
						//Create unset KWE Value
						lTargetAttrs.put(lSelAttrName, buildUnsetTypedIKweValueFromDicoAttribute(iContext, plmAttr, iOptions));
						continue;
						} else {
							lAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
							data = relWithSelect.getSelectData(lSelKeys.get(j));	
						}
						} else {
							lAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
							data = relWithSelect.getSelectData(lSelKeys.get(j));
						}
						if(lSelAttrName.equals("kind")) {							
							lTargetAttrs.put(lSelAttrName, buildTypedIKweValueFromDicoAttribute(iContext, plmAttr, BaseKind.fromString(data).toString(), iOptions));	
						} else {
							lTargetAttrs.put(lSelAttrName, buildTypedIKweValueFromDicoAttribute(iContext, plmAttr, data, iOptions));
						}
					}else{
						lAttrValue = relWithSelect.getSelectData(lSelKeys.get(j));
						MapWithOnlyBasicAttr.put(lSelAttrName, (String)lAttrValue);
					}	
			}
			String key = "";
			String lRCI = null;
			if(MapWithOnlyBasicAttr.containsKey("contenturl")) lRCI = MapWithOnlyBasicAttr.get("contenturl");
			
			if(lRCI == null || lRCI.isEmpty()) key = MapWithOnlyBasicAttr.get(_PID);
			else
				key = lRCI + "/"+ MapWithOnlyBasicAttr.get("attachedbranch");
			
			if(key.isEmpty()) {
				continue;
			}

			oResult.put(key, lTargetAttrs);
		}
		} finally {
			lQueryIterator.close();
		}
		return oResult;

	}

	private static List<Map<String, Object>> getAttributesFromRelationships_Strict(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames) throws MatrixException, CommonWebException {
		return getAttributesFromRelationships_Strict_internal(iContext, iRelationshipIds, iAttributesNames, Collections.<String>emptyList());
	}

	private static Map<String, Map<String, IKweValue>> getKweAttributesFromRelationships_Strict(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs, Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		return getKweAttributesFromRelationships_Strict_internal(iContext, iRelationshipIds, iAttributesNames, Collections.<String>emptyList(), iPLMAttrItfs, iOptions);
	}
	
	
	private static List<Map<String, Object>> getAttributesFromRelationships_Strict_internal(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames, List<String> tolerantAttrs) throws MatrixException, CommonWebException {
		final List<String> lAttributesNames = new ArrayList<String>(iAttributesNames);
		lAttributesNames.addAll(tolerantAttrs);
		
		_logger.debug("Get attributes {} on relationships {}", lAttributesNames, iRelationshipIds);
		List<String> lRelationshipIds = new ArrayList<String>();
		lRelationshipIds.addAll(iRelationshipIds);

		AttrsSelectInfo attrsSelectInfo = attrsSelectInfoBuilder(lAttributesNames);
		_logger.debug("attrs and select clauses in query on rels : \n#######################\n{}#######################", attrsSelectInfo);
		RelationshipQueryParams lRelQueryParams = RelationshipQueryParams.getParams();			
		lRelQueryParams.setIds(new StringList(lRelationshipIds.toArray(new String[0])));
		lRelQueryParams.setSelectStatements(attrsSelectInfo.getSelectStmts());
		lRelQueryParams.setSubstitute(false);

		RelationshipQueryIterator lQueryIterator = lRelQueryParams.exec(iContext);
		List<Map<String, Object>> oResult = new ArrayList<Map<String, Object>>();

		try {
			for (RelationshipWithSelect relWithSelect : lQueryIterator) {
				try {
					Map<String,Object> attrMap = attrsSelectInfo.validateQueryResult_Rel(relWithSelect, tolerantAttrs);
					oResult.add(attrMap);
				} catch (CommonWebException e) {
					lQueryIterator.close();
					throw e;
				}
			}
			lQueryIterator.close();
		} catch(Exception e) {
			throw e;
		} finally {
			lQueryIterator.close();
		}

		return oResult;
	}
	
	private static Map<String, Map<String, IKweValue>> getKweAttributesFromRelationships_Strict_internal(Context iContext, final List<String> iRelationshipIds, List<String> iAttributesNames, List<String> tolerantAttrs, final List<IPLMDictionaryPublicAttributeItf> iPLMAttrItfs,Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException {
		final List<String> lAttributesNames = new ArrayList<String>(iAttributesNames);
		lAttributesNames.addAll(tolerantAttrs);
		
		_logger.debug("Get attributes {} on relationships {}", lAttributesNames, iRelationshipIds);
		List<String> lRelationshipIds = new ArrayList<String>();
		lRelationshipIds.addAll(iRelationshipIds);

		AttrsSelectInfo attrsSelectInfo = attrsSelectWithIssetInfoBuilder(lAttributesNames);
		_logger.debug("attrs and select clauses in query on rels : \n#######################\n{}#######################", attrsSelectInfo);
		RelationshipQueryParams lRelQueryParams = RelationshipQueryParams.getParams();			
		lRelQueryParams.setIds(new StringList(lRelationshipIds.toArray(new String[0])));
		lRelQueryParams.setSelectStatements(attrsSelectInfo.getSelectStmts());
		lRelQueryParams.setSubstitute(false);

		RelationshipQueryIterator lQueryIterator = lRelQueryParams.exec(iContext);
		Map<String, Map<String, IKweValue>> oResult = new HashMap<String, Map<String, IKweValue>>();

		try {
			for (RelationshipWithSelect relWithSelect : lQueryIterator) {
				try {
					Map<String, Map<String,IKweValue>> attrMap = attrsSelectInfo.validateQueryResult_RelKwe(iContext, relWithSelect, tolerantAttrs, iPLMAttrItfs, iOptions);
					oResult.putAll(attrMap);
				} catch (CommonWebException e) {
					lQueryIterator.close();
					throw e;
				}
			}
			lQueryIterator.close();
		} catch(Exception e) {
			throw e;
		} finally {
			lQueryIterator.close();
		}

		return oResult;
	}	
	
	public static class UnsafeToolbox {
		/**
		 * Retrieve a list of attributes from a list of Relationships, AND ([Strict Variante] ignore the attributes listed in iTolerantAttrList).
		 */
		public static <M extends Map> List<M> getAttributesFromRelationships_IgnoreBadAttrs(Context iContext, final List<INavBusConnection> iConnections, List<String> iAttributesNames, List<String> iTolerantAttrList) throws MatrixException, CommonWebException {
			return (List) getAttributesFromRelationships_Strict_internal(iContext, iConnections.stream().map(c -> (((IOxIdentifiable)c).getOxid().getId())).collect(Collectors.toList()), iAttributesNames, iTolerantAttrList);
		}
		
		public static <M extends Map> List<M> getAttributesFromBusinessObjects_IgnoreBadAttrs(Context iContext, final List<INavBusObject> iObjects, List<String> iAttributesNames, List<String> iTolerantAttrList) throws MatrixException, CommonWebException {
			return (List) getAttributesFromBusinessObjects_Strict_internal(iContext, iObjects.stream().map(c -> (((IOxIdentifiable)c).getOxid().getId())).collect(Collectors.toList()), iAttributesNames, iTolerantAttrList);
		}
	}
	
	/**
	 * Retrieve a list of attributes from a list of Path Ids.
	 */
	public static <M extends Map> List<M> getAttributesFromPaths(Context iContext, final List<String> iPathIds, List<String> iAttributesNames) throws CommonWebException {

		if (iContext == null) {
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		}

		if (iPathIds == null) {
			throw new CommonWebException(" Input parameter : iPathIds is mandatory");
		}
		if (iPathIds.isEmpty()) {
			throw new CommonWebException(" Input parameter : iPathIds should not be empty");
		}

		if (iAttributesNames == null) {
			throw new CommonWebException(" Input parameter : iAttributesNames is mandatory");
		}
		if (iAttributesNames.isEmpty()) {
			throw new CommonWebException(" Input parameter : iAttributesNames should not be empty");
		}

		_logger.entry("getAttributesFromPath");	
		_logger.debug("Input parameters are : ");
		_logger.debug( " - pathIds = {}",iPathIds);
		_logger.debug( " - attributesNames = {}",iAttributesNames);

		List<Map<String, Object>> oResult = new ArrayList<Map<String, Object>>();

		// Creation of the array from list
		String[] pathIds_arr = new String[iPathIds.size()];

		pathIds_arr = iPathIds.toArray(pathIds_arr);

		StringList lSelectables;
		try {
			lSelectables = MdNavigationBaseServices.buildSimpleSelectStatements(iAttributesNames);
		} catch (MatrixException e) {
			throw new CommonWebException("buildSimpleSelectStatements failed", e);
		}

		PathWithSelectList lPathWithSelectList;
		try {
			lPathWithSelectList = Path.getSelectPathData(iContext, pathIds_arr, lSelectables);
		} catch (MatrixException e) {
			throw new CommonWebException("getSelectPathData failed", e);
		}

		Iterator<PathWithSelect> lPathWithSelectIt = lPathWithSelectList.iterator();

		while(lPathWithSelectIt.hasNext()) {

			Map<String, Object> lTargetAttrs = new HashMap<String, Object>();
			PathWithSelect curPath = lPathWithSelectIt.next();

			for (String lAttrName : iAttributesNames) {
				// create the select object
				String lSelectable;

				try {
					lSelectable = MdNavigationBaseServices.buildSimpleAttributeSelectable(lAttrName);
				} catch (MatrixException e) {
					throw new CommonWebException("buildSimpleAttributeSelectable failed", e);
				}

				lTargetAttrs.put(lAttrName, curPath.getSelectData(lSelectable));
			}

			oResult.add(lTargetAttrs);	

		}

		return (List) oResult;
	}

	public static <M extends Map> List<M> queryBus(Context iContext, String iType, String iWhere, List<String> iAttributesNames, String iOwner, String iVault, int iObjectLimit, String iExpand, List<String> iDefaultAttrNames) throws MatrixException, CommonWebException {
		Query query = new Query();
		String vault = iVault == null ? "*" : iVault;
		query.setOwnerPattern(iOwner == null ? "*" : iOwner);
		
		if(iVault == null && iType != null && !iType.isEmpty())
			vault = MdDictionaryServices.getDictionaryServices().getVaultPatternForSearch(iContext, iType);
		
		return (List) query_internal(new BusinessObjectQueryWrapper(query), iContext, iType, iWhere, iAttributesNames, vault, iObjectLimit, iExpand, iDefaultAttrNames);
	}
	
	public static <M extends Map> List<M> queryRel(Context iContext, String iType, String iWhere, List<String> iAttributesNames, String iOwner, int iObjectLimit, String iExpand, List<String> iDefaultAttrNames) throws MatrixException, CommonWebException {
		RelationshipQuery query = new RelationshipQuery();
		String vault = iOwner == null ? "*" : iOwner;
		
		if(iOwner == null && iType != null && !iType.isEmpty()){
			List<?> from = _dico.getRelationClass(iContext, iType).getReferencedClassNames(iContext, 0);//TODO: get all or get only the first?
			if(! from.isEmpty()) {
				String kinds = (String) from.get(0);
				vault = MdDictionaryServices.getDictionaryServices().getVaultPatternForSearch(iContext, kinds);
			}
		}
		
		return (List) query_internal(new RelationshipQueryWrapper(query), iContext, iType, iWhere, iAttributesNames, vault, iObjectLimit, iExpand, iDefaultAttrNames);
	}
	
	private static List<Map<String, Object>> query_internal(ADKWrappers.IEntityQueryWrapper query, Context iContext, String iType, String iWhere, List<String> iAttributesNames, String iVault, int iObjectLimit, String iExpand, List<String> iDefaultAttrNames) throws MatrixException, CommonWebException {
		query.setType(iType);
		query.setObjectLimit((short) iObjectLimit);
		query.setVaultPattern(iVault);

		StringBuilder sb = new StringBuilder();
		/** Parse Where Expression */
		boolean bBooleanAnd = false;
		boolean bBooleanOr = false;
		String[] b = iWhere.split("\\&&"); // Splitting on Boolean Expression

		if (b.length == 1) {
			b = iWhere.split("\\|\\|");
			if (b.length > 1)
				bBooleanOr = true;
		} else {
			bBooleanAnd = true;
		}

		if (bBooleanOr && bBooleanAnd)
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Where attribute clause should contains only '||' or '&&'");

		boolean bFirst = true;
		MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();
		for (String nextItem : b) {
			String[] c = null;
			NavigationTemplatesConstants.Comparator comp = null;
			if (nextItem.contains(NavigationTemplatesConstants.Comparator.EQUAL.toUrl())) {
				c = nextItem.split(NavigationTemplatesConstants.Comparator.EQUAL.toUrl());
				if (c.length != 2)
					throw new CommonWebException(CommonWebException.internal_ErrorCode, "Unsupported Where attribute clause");
				else
					comp = NavigationTemplatesConstants.Comparator.EQUAL;
			} else if (nextItem.contains(NavigationTemplatesConstants.Comparator.LIKE.toUrl())) {
				c = nextItem.split(NavigationTemplatesConstants.Comparator.LIKE.toUrl());
				if (c.length != 2)
					throw new CommonWebException(CommonWebException.internal_ErrorCode, "Unsupported Where attribute clause");
				else
					comp = NavigationTemplatesConstants.Comparator.LIKE;
			} else if (nextItem.contains(NavigationTemplatesConstants.Comparator.IN.toUrl())) {
				c = nextItem.split(NavigationTemplatesConstants.Comparator.IN.toUrl());
				if (c.length != 2)
					throw new CommonWebException(CommonWebException.internal_ErrorCode, "Unsupported Where attribute clause");
				else
					comp = NavigationTemplatesConstants.Comparator.IN;
			} else {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Unsupported Where attribute clause");
			}

			if (bFirst)
				bFirst = false;
			else
			if (bBooleanAnd)
				sb.append(" and ");
			else	
			if (bBooleanOr)
				sb.append(" or ");
			else
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Operator not supported");

			String attributeName = c[0];
			String attributeValue = c[1];

			if (dict.isValidAttribute(iContext, attributeName)) {

				if (comp.equals(NavigationTemplatesConstants.Comparator.EQUAL)) {
					if (dict.isBasicAttribute(attributeName)) {
						sb.append(attributeName);
						sb.append(" " + comp.toMQL() + " '");
					} else {
						sb.append("attribute[");
						sb.append(attributeName);
						sb.append("] " + comp.toMQL() + " '");
					}
					sb.append(attributeValue.replace("\'", ""));
					sb.append("' ");
				}

				if (comp.equals(NavigationTemplatesConstants.Comparator.LIKE)) {
					if (dict.isBasicAttribute(attributeName)) {
						sb.append(attributeName);
						sb.append(" " + comp.toMQL() + " '*");
					} else {
						sb.append("attribute[");
						sb.append(attributeName);
						sb.append("] " + comp.toMQL() + " '*");
					}
					sb.append(attributeValue.replace("\'", ""));
					sb.append("*' ");
				}

				if (comp.equals(NavigationTemplatesConstants.Comparator.IN)) {
					String[] ins = attributeValue.replace("\'", "").split(",");
					if (dict.isBasicAttribute(attributeName)) {
						sb.append(attributeName);
						sb.append(" " + comp.toMQL() + " '");
					} else {
						sb.append("attribute[");
						sb.append(attributeName);
						sb.append("] " + comp.toMQL() + " '");
					}
					boolean bFirstIn = true;
					for (String v : ins) {
						if (bFirstIn)
							bFirstIn = false;
						else
							sb.append(',');
						sb.append(v);
					}
					// TODO: EXPAND
					sb.append("'','");
				}
			} else {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Unsupported Where attribute clause");
			}
		}
		if (null != iExpand)
			sb.append(iExpand);

		String whereClause = sb.toString();
		query.setWhereExpression(whereClause);

		// Querying all entities with this whereclause
		_logger.debug("Querying all relationships {}  with whereclause: \'{}\'",iType, whereClause);

		List<Map<String, Object>> oResult = new ArrayList<Map<String, Object>>();

		StringList sl = new StringList();
		List<String> completeAttrList = new ArrayList<String>(iAttributesNames);
		if (!completeAttrList.contains(_PID)) {
			completeAttrList.add(_PID);
		}
		
		if (!completeAttrList.contains("kind")) {
			completeAttrList.add("kind");
		}
		
		if (!completeAttrList.contains(_TYPE)) {
			completeAttrList.add(_TYPE);
		}

		StringList s2 = buildSimpleSelectStatements(completeAttrList);

		if (null != s2)
			sl.addAll(s2);
		if (null != iDefaultAttrNames)
			sl.addAll(iDefaultAttrNames);

		ADKWrappers.IEntityQueryIteratorWrapper query_itr = query.getIterator(iContext, sl, (short) 20, null, false);
		try {
		while (query_itr.hasNext()) {
			ADKWrappers.IEntityWithSelectWrapper node = query_itr.next();
			if (null != node) {
				Map<String, Object> lTargetAttrs = new HashMap<String, Object>();
				for(int i = 0; i< sl.size(); i++) {
					String s = null;
					if (i< completeAttrList.size())
						s = completeAttrList.get(i);
					else
						s = iDefaultAttrNames.get(i-completeAttrList.size());
					String strTemp = node.getSelectData(sl.get(i)); 
					if(s.equals("kind"))
						lTargetAttrs.put(s, BaseKind.fromString(strTemp).toString());
					else
						lTargetAttrs.put(s, strTemp);
				}
				oResult.add(lTargetAttrs);

			}
		}
		} finally {
			query_itr.close();
		}
		return oResult;
	}

	public static <M extends Map> Map<String, M> getAttributes(Context iContext, List<String> iPLMIds, List<String> attrsName) throws Exception {
		return (Map) getAttributes(iContext, iPLMIds, attrsName, false);
		
	}
	protected static Map<String, Map<String, Object>> getAttributes(Context iContext, List<String> iPLMIds, List<String> attrsName, Boolean onlyPublic) throws Exception {
		//physicalid / <attr/value> 
		Map<String,Map<String,Object>> oResult = new HashMap<String,Map<String,Object>>(); 
		if(!attrsName.isEmpty() && !iPLMIds.isEmpty()) {

			MdDictionaryServices dico = MdDictionaryServices.getDictionaryServices();

			// compute the physicalid of each id (the id may be a PLMID)
			for(String id : iPLMIds) {

				List<String> fullNamesList= new ArrayList<String>();
				Map<String,Object> currentObjectMap;
				String physicalID = MdIDBaseServices.getPhysicalIDfromPLMId(id);
				BusinessObject bo = new BusinessObject(physicalID);

				if(bo.exists(iContext)) {

					bo.open(iContext);

					for(String currentAttributeName_ : new ArrayList<String>(attrsName)) {

						String typeName= bo.getTypeName();																		
						if(currentAttributeName_.contains("Ext(") && currentAttributeName_.contains("/")) {

							typeName = currentAttributeName_.substring(currentAttributeName_.indexOf('/')+1, currentAttributeName_.indexOf(").")) ;														

							currentAttributeName_ = currentAttributeName_.substring(currentAttributeName_.indexOf(").")+2) ;
							_logger.debug("[MdNavigationBaseServices::getAttributes]--> extension typeName = "+typeName+" / attributeName = "+currentAttributeName_);
						}	

						String fullnamePLMattribute= dico.getFullNameAttributeFromLocalNameAndType(iContext,currentAttributeName_ , typeName); 
						fullNamesList.add(fullnamePLMattribute);

						_logger.debug("[MdNavigationBaseServices::getAttributes]--> currentAttributeName "+currentAttributeName_ + (onlyPublic?"":" is public? "+dico.isPublicAttribute(iContext, fullnamePLMattribute))+" / fullname="+fullnamePLMattribute);

						if(!onlyPublic && !dico.isPublicAttribute(iContext, fullnamePLMattribute)) {
							int lCurrentIndex = fullNamesList.size() - 1;
							fullNamesList.remove(lCurrentIndex);
							attrsName.remove(lCurrentIndex);
						}
					}

					bo.close(iContext);

					currentObjectMap =  MdNavigationBaseServices.getAttributesFromBusinessObject(iContext, physicalID, fullNamesList);

				}else {

					Relationship relationshipObject = new Relationship(physicalID);

					try {
						relationshipObject.open(iContext);
						relationshipObject.close(iContext);
					}catch(MatrixException e) {
						throw new CommonWebException("[MdNavigationBaseServices::getAttributes]--> object "+id+" no longer exists",e);
					}

					for(String currentAttributeName_ : new ArrayList<String>(attrsName)) {

						String typeName= relationshipObject.getTypeName();																							

						if(currentAttributeName_.contains("Ext(") && currentAttributeName_.contains("/")) {

							typeName = currentAttributeName_.substring(currentAttributeName_.indexOf('/')+1, currentAttributeName_.indexOf(").")) ;														

							currentAttributeName_ = currentAttributeName_.substring(currentAttributeName_.indexOf(").")+2) ;
							_logger.debug("[MdNavigationBaseServices::getAttributes]--> extension typeName = "+typeName+" / attributeName = "+currentAttributeName_);
						}	

						String fullnamePLMattribute= dico.getFullNameAttributeFromLocalNameAndType(iContext,currentAttributeName_ , typeName); 
						fullNamesList.add(fullnamePLMattribute);

						_logger.debug("[MdNavigationBaseServices::getAttributes]--> currentAttributeName "+currentAttributeName_ + (onlyPublic?"":" is public? "+dico.isPublicAttribute(iContext, fullnamePLMattribute))+" / fullname="+fullnamePLMattribute);

						if(!onlyPublic && !dico.isPublicAttribute(iContext, fullnamePLMattribute)) {
							int lCurrentIndex = fullNamesList.size() - 1;
							fullNamesList.remove(lCurrentIndex);
							attrsName.remove(lCurrentIndex);
						}
					}
					

					// get attributes on the relationship
					currentObjectMap= MdNavigationBaseServices.getAttributesFromRelationship(iContext, physicalID, fullNamesList);
				}

				for (String k : new ArrayList<String>(currentObjectMap.keySet())){

					if(!k.equals(attrsName.get(fullNamesList.indexOf(k)))){

						currentObjectMap.put(attrsName.get(fullNamesList.indexOf(k)),currentObjectMap.get(k));
						currentObjectMap.remove(k);
					}
				}

				oResult.put(id, currentObjectMap);
			}

		}

		return oResult;
	}
	
	public static Map<INavBus, List<String>> getAssociatedStringInterfaces(Context iContext, List<? extends INavBus> iNavModelerBusImpl) throws MatrixException, CommonWebException {
		final Map<INavBus, List<String>> oResult = new HashMap<INavBus, List<String>>();
		final Map<INavBus, Map<String, Object>> lAttributesMap = NavigationTemplates.getNavBusModelerAttributes(iContext, iNavModelerBusImpl, Arrays.asList("interface"));
		for (Map.Entry<INavBus, Map<String, Object>> curEntry : lAttributesMap.entrySet()) {
			List<String> lInterfaces = new ArrayList<String>();
			Object lRawInterfaces = null;
			if (curEntry.getValue().containsKey("interface")) {
				lRawInterfaces = curEntry.getValue().get("interface");
				lInterfaces = convertAssociatedStringInterfaces(iContext, lRawInterfaces);
			}
			oResult.put(curEntry.getKey(), lInterfaces);
		}

		return oResult;
	}
	
	public static List<String> convertAssociatedStringInterfaces(final Context iContext, final Object iRawInterfaces) throws MatrixException, CommonWebException {
		List<String> oResult = new ArrayList<String>();

		if(iRawInterfaces != null){
			if(iRawInterfaces instanceof String){						
				if (! "".equals(iRawInterfaces))
					oResult = Arrays.asList(((String)iRawInterfaces).split("\u0007"));
			} else {
				throw new CommonWebException("Interface Multi Valuated Attribute Value is not a type String ... ");
			}
		}	  		
		return oResult;
	}
	
	
	public static IKweValue buildTypedIKweValueFromDicoAttribute(Context iContext, IPLMDictionaryPublicAttributeItf iPLMAttr_dico,String data, Hashtable<String,Object> iOptions) throws MatrixException, CommonWebException
	{
		IKweValueFactory kweFactory = KweInterfacesServices.getKweValueFactory();
		try {
			boolean onlyfstr = (iOptions!=null && iOptions.containsKey(onlyUseStringAsKweTypes) && (((Boolean)iOptions.get(onlyUseStringAsKweTypes)).booleanValue()) );	
			//Verify in Hashtable if testmode
			//mode true -> only string for all attr
			//mode false -> normal attr types
			
			if(onlyfstr) return kweFactory.createString(iContext, data);	
            
			IKweValue currentKweValue = null;
			String primitive = "";

			if (null != iPLMAttr_dico){
				primitive = iPLMAttr_dico.getPrimitive(iContext);
			}else{
				primitive = "String";
			}
			
			//Multi-valuated List
			if(iPLMAttr_dico.isMultiValuated(iContext)) {
				return buildTypedIKweValueListFromDicoAttribute(iContext, iPLMAttr_dico, data, iOptions);		
			}
			
			//Mono-valuated
			switch (primitive) {
			case "String":
				currentKweValue = kweFactory.createString(iContext, data);
				break;
			case "Boolean":
				if(data.equals("")){
					currentKweValue = kweFactory.createString(iContext, data);
				}else 
					currentKweValue = kweFactory.createBoolean(iContext, Boolean.valueOf(data));
				break;
			case "Integer":
				if(data.equals("")){
					currentKweValue = kweFactory.createString(iContext, data);
					}else 
				currentKweValue = kweFactory.createInteger(iContext, Integer.valueOf(data));
				break;
			case "Double":
				if(data.equals("")){
					currentKweValue = kweFactory.createString(iContext, data);
					}else 
					currentKweValue = kweFactory.createReal(iContext, Double.valueOf(data));
				break;
			case "Date":
				
				if(data.equals("")){
					currentKweValue = kweFactory.createString(iContext, data);
					}else {
				DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd'@'HH:mm:ss:z");
				Date date = formatter.parse(data);
				currentKweValue =  kweFactory.createDate(iContext, date); 
					}
				break;
			default:
				currentKweValue = kweFactory.createString(iContext, data);
				break;
			}

			return currentKweValue;
		}catch(Exception e) {
			throw new CommonWebException(e);
		}
		
		
	}

	private static IKweValue buildUnsetTypedIKweValueFromDicoAttribute(Context iContext, IPLMDictionaryPublicAttributeItf  iPLMAttr_dico, Hashtable<String, Object> iOptions) throws MatrixException, CommonWebException
	{
		IKweValueFactory kweFactory = KweInterfacesServices.getKweValueFactory();
		IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();
		try {
			boolean onlyfstr = (iOptions!=null && iOptions.containsKey(onlyUseStringAsKweTypes) && (((Boolean)iOptions.get(onlyUseStringAsKweTypes)).booleanValue()) );	
			//Verify in Hashtable if testmode
			//mode true -> only string for all attr
			//mode false -> normal attr types
				
            
			if(onlyfstr) return kweFactory.createUnsetString(iContext);	
			
			if(iPLMAttr_dico.isMultiValuated(iContext)) {
				IKweValue klistv = kweDico.findType(iContext, "List").createValue(iContext, null);
				return klistv;
			}
			
			String primitive = iPLMAttr_dico.getPrimitive(iContext);
			IKweValue currentKweValue = null;
			switch (primitive) {
			case "String":
				currentKweValue = kweFactory.createUnsetString(iContext);
				break;
			case "Boolean":
					currentKweValue = kweFactory.createUnsetBoolean(iContext);
				break;
			case "Integer":
				currentKweValue = kweFactory.createUnsetInteger(iContext);
				break;
			case "Double":
				currentKweValue = kweFactory.createUnsetReal(iContext);
				break;
			case "Date":
				currentKweValue = kweFactory.createUnsetDate(iContext);
					break;
			default:
				currentKweValue = kweFactory.createUnsetString(iContext);
				break;
			}

			return currentKweValue;
		}catch(Exception e) {
			throw new CommonWebException(e);
		}
		
		
	}	
	
	public static IKweValue buildTypedIKweValueListFromDicoAttribute(Context iContext, IPLMDictionaryPublicAttributeItf iPLMAttr_dico, String data, Hashtable<String, Object> iOptions) throws MatrixException, CommonWebException {
		IKweValueFactory kweFactory = KweInterfacesServices.getKweValueFactory();
		IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();
        IKweValue nodeNullValue = kweDico.findConstant(iContext, "NULL");

		IKweValue klistv = kweDico.findType(iContext, "List").createNonNullValue(iContext, null);
		try {
			IKweList lKweList = (IKweList)klistv.instanceValue();
			String primitive = iPLMAttr_dico.getPrimitive(iContext);
			IKweValue currentKweValue = null;
			
			if(null != iOptions && !iOptions.isEmpty() && iOptions.containsKey(multiValuatedEmptyString)  ) {
				int effectif = ((Integer)iOptions.get(multiValuatedEmptyString)).intValue();	
				for(int i = 0; i < effectif; i++) {
					switch (primitive) {
						case "String":
							currentKweValue = kweFactory.createString(iContext, data);
							lKweList.InsertItem(i+1, currentKweValue);
							break;
						case "Date":
							lKweList.InsertItem(i+1, nodeNullValue);
							break;
						default:
							currentKweValue = kweFactory.createString(iContext, data);
							lKweList.InsertItem(i+1, currentKweValue);	
							break;
					}
				}
				return klistv;
			}
				
			String[] values = data.split("\u0007");
	
			for(int i = 0; i < values.length; i++) {
			
				switch (primitive) {
				case "String":
					currentKweValue = kweFactory.createString(iContext, values[i]);
					break;
				case "Boolean":
					currentKweValue = kweFactory.createBoolean(iContext, Boolean.valueOf(values[i]));
					break;
				case "Integer":
					currentKweValue = kweFactory.createInteger(iContext, Integer.valueOf(values[i]));
					break;
				case "Double":
					currentKweValue = kweFactory.createReal(iContext, Double.valueOf(values[i]));
					break;
				case "Date":	
					if(data.equals("")){
							currentKweValue = nodeNullValue;
					}else {
					DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd'@'HH:mm:ss:z");
					Date date = formatter.parse(values[i]);
					currentKweValue = kweFactory.createDate(iContext, date);
					}
					break;
				default:
					currentKweValue = kweFactory.createString(iContext, values[i]);
					break;
				}
				
				
				lKweList.InsertItem(i+1, currentKweValue);	
				
				
			}
	
			return klistv;
		}catch(Exception e) {
			throw new CommonWebException(e);
			
		}
	}
	
	private static Map<String,List<INavBus>> buildMapIdToNavBus(final List<? extends INavBus> iNavModelerBusImplList) {
		final Map<String, List<INavBus>> oResult = new HashMap<String,List<INavBus>>();
		final List<Oxid>  objectsOxid = new ArrayList<Oxid>();
		final List<Oxid> nonMIBOxid = new ArrayList<Oxid>();
		
		for (INavBus curNavModelerBusImpl : iNavModelerBusImplList) {
			final Oxid lOxid = ((IOxIdentifiable) curNavModelerBusImpl).getOxid();
			if(lOxid.isMIB()) objectsOxid.add(lOxid);
			else nonMIBOxid.add(lOxid);
			
			String key = lOxid.getId();
			if(oResult.containsKey(key)) {
				oResult.get(key).add(curNavModelerBusImpl) ;
			}else {
				List<INavBus> currentList = new ArrayList<INavBus>();
				currentList.add(curNavModelerBusImpl);
				oResult.put(key, currentList );
			}
		}
		return oResult;
	}
	
	
	private static List<Oxid> getNonMIBOxidFromNavBus(final List<? extends INavBus> iNavModelerBusImplList) {
		List<Oxid> oResult = new ArrayList<Oxid>();
		for (INavBus curNavModelerBusImpl : iNavModelerBusImplList) {
			final Oxid lOxid = ((IOxIdentifiable) curNavModelerBusImpl).getOxid();
			if(!lOxid.isMIB()) oResult.add(lOxid);
		}
			
		return oResult;
	}
	
	private static List<Oxid> getMIBOxidFromNavBus(final List<? extends INavBus> iNavModelerBusImplList) {
	    List<Oxid> oResult = new ArrayList<Oxid>();
		for (INavBus curNavModelerBusImpl : iNavModelerBusImplList) {
			final Oxid lOxid = ((IOxIdentifiable) curNavModelerBusImpl).getOxid();
			if(lOxid.isMIB()) oResult.add(lOxid);
		}
			
		return oResult;
	}

	private static boolean atLeastOneMIBCase(final List<? extends INavBus> iNavModelerBusImplList) {
		boolean oResult = false;
		for (INavBus curNavModelerBusImpl : iNavModelerBusImplList) {
			final Oxid lOxid = ((IOxIdentifiable) curNavModelerBusImpl).getOxid();
			if(lOxid.isMIB()) oResult = true;
			
		}
			
		return oResult;
	}

}
