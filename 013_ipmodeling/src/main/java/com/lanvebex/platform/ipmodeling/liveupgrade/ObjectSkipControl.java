package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import matrix.db.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Decides which objects and tenants are skipped.
 * Major functions: 
 *  1. exclude list
 *  2. WS limit
 */
public class ObjectSkipControl {
	/**
	 * Page name that isLUSystemObject always skips, whatever the admin type.
	 */
	private static final String LU_SNAPSHOT_PAGE_OBJECT ="LIVE__UPGRADE__SNAPSHOT" ;
	private static final String SET_OBJECT = "set"; 
	private final static String AUTOSET_PREFIX ="autoset";

	private final static String TENANTEXCLUDE_TYPE = "tenant_exclude";
	private final static String TENANTINCLUDE_TYPE = "tenant_include";
	/**
	 * Only loaded turns on exclusion lookups. With notloaded or failed, every list getter returns
	 * null and nothing is filtered.
	 */
	enum Status {loaded, notloaded, failed };
	private static Status _status = Status.notloaded;
	private static int _wslimit = -1;
	private static Map<String, Map<String, Boolean>> _globalExclusions = null;
	private static Map<String, Map<String, Map<String, Boolean>>> _tenantExclusions = null;
	private static Map<String, Map<String, Boolean>> _skipControlCache = null;
	//list of prefixes of Tenant names to exclude
	private static List<String> _tenantNamePrefixExclusionList = null;
	//list of Tenant names to exclude
	private static Map<String, Boolean> _tenantNameExclusionList = null;

	/**
	 * Every call resets the state first. If reading the WS limit throws, the exception propagates
	 * and the status stays notloaded.
	 */
	public static void init(Context context) throws Exception {
		_status = Status.notloaded;
		_wslimit = -1; // -1 disabled, other value enabled
		_tenantNameExclusionList = null;
		_tenantNamePrefixExclusionList = null;
		// A fresh cache on each init, so objects skipped under an earlier limit are checked again.
		_skipControlCache= new ConcurrentHashMap<String, Map<String, Boolean>>();
		_wslimit = Utils.getExportWsLimit(context);
		try {
			loadExclusions();
		}
		catch (Exception ex) {
			// A load failure is not rethrown. shouldSkip then applies only the WS limit and the
			// system-object rule.
			_status = Status.failed;
		}
	}
	
	//return null if not filter
	public static List<String> getTenantExclusionPrefixList() {
		return ((_status == Status.loaded) ? _tenantNamePrefixExclusionList : null);
	}
	
	//return null if not filter
	public static Map<String, Boolean> getTenantExclusionNameList() {
		return ((_status == Status.loaded) ? _tenantNameExclusionList: null);
	}
	
	//return null if not filter
	public static Map<String, Boolean> getTenantExclusionList() {
		return ((_status == Status.loaded) ? _globalExclusions.get(TENANTEXCLUDE_TYPE) : null);
	}
	
	//return null if not filter
	public static Map<String, Boolean> getTenantInclusionList() {
		// This is non-null even for a tenant_include element with no entries. skipTenant then
		// skips every tenant.
		return ((_status == Status.loaded) ? _globalExclusions.get(TENANTINCLUDE_TYPE) : null);
	}
	
	/**
	 * Used to determine if an object of a given admin type should be skipped.
	 * 
	 * Is WS limit exceeded?, skip
	 * Is object a LU system object?, skip
	 * In global exclude list? skip
	 * In tenant exclude list for mentioned tenant? skip
	 * 
	 * @param context context
	 * @param adminType admin type of the object
	 * @param name name of the object
	 * @param objectId object id of the object
	 * @param byId search/skip criteria by id else by name
	 * @return true/false skip or not
	 */
	public static boolean shouldSkip(Context context, String adminType, String name, String objectId, boolean byId) {
		boolean skip = false;
		String tenant = context.getTenant();

		// skip an object whose mail or set count exceeds the WS limit
		// the tenant cache remembers objects already skipped
		if (_wslimit != -1 && byId) {
			// The cache is per tenant and records only skipped ids. Ids that pass are recounted on
			// every call.
			Map<String, Boolean> map = _skipControlCache.get(tenant);
			if (map == null) {
				map = new ConcurrentHashMap<String, Boolean>();
				_skipControlCache.put(tenant, map);
			}
			// Any entry means skipped, because only true is ever stored.
			if ((skip = ((map.get(objectId) != null)))) {
				return true;
			}
			// The limit is exclusive: with a limit of 100, a count of 100 passes and 101 is
			// skipped. The set count is only queried when the mail count passes.
			if (Utils.getCount(context, "mail", objectId) > _wslimit) {
				map.put(objectId, true);
				return true;
			}
			else if (Utils.getCount(context, SET_OBJECT, objectId) > _wslimit) {
				map.put(objectId, true);
				return true;
			}
		}

		// always skip live upgrade system objects
		if ((skip = isLUSystemObject(adminType, name, byId))) {
			return skip;
		}
		// check the exclusion list
		if (_status == Status.loaded) {
			// Lookups use the lower-cased admin type, so only adminType attributes written in
			// lower case in the file can match.
			Map<String, Boolean> globalExclusions = _globalExclusions.get(adminType.toLowerCase());
			Map<String, Boolean> tenantExclusions = null;
			if (_tenantExclusions.get(tenant) != null) {
				tenantExclusions = _tenantExclusions.get(tenant).get(adminType.toLowerCase());//tenant specific object type
			}
			boolean skipGlobal = false, skipTenant = false;

			// Entries match exactly and case-sensitively, by id or by name, depending on byId.
			String toCheck = (byId?objectId: name);// exclusion file might use id or name
			if (globalExclusions != null) {
				skipGlobal = (globalExclusions.get(toCheck) != null);
			}
			if (tenantExclusions != null) {
				skipTenant = (tenantExclusions.get(toCheck) != null);
			}
			skip = skipGlobal || skipTenant;
		}
		return skip;
	}

	/**
	 * The snapshot name is skipped for any admin type. The autoset prefix is checked only for sets
	 * and is case-sensitive.
	 */
	private static boolean isLUSystemObject(String adminType, String name, boolean byId) {
		// LIVE__UPGRADE__SNAPSHOT object always skipped
		if (LU_SNAPSHOT_PAGE_OBJECT.equals(name)) {
			return true;
		}
		// auto sets always skipped
		if (SET_OBJECT.equals(adminType)) {
			if (name.startsWith(AUTOSET_PREFIX)) {
				return true;
			}
		}	
		return false;
	}

	/**
	 * Builds data structures of exception lists read from the XML file with following organization:
	 * 
	 * 1. GlobalExclusions to keep adminType and the individual object data
	 * 2. TenantExclusion to keep the tenant and tenant specific adminType and individual objects.
	 * 3. List of Tenant Name prefix and Tenant name exclusions
	 * 
	 *   Tenant names can be prefixed in the xml file and must end with '*'. 
	 * 
	 * @throws Exception in case of any infrastructure errors or configuration file not able to load
	 */
	private static void loadExclusions() throws Exception {
		// The file is read from the classpath. If it is absent, the status stays notloaded and no
		// exclusion applies.
		InputStream in = (new ObjectSkipControl()).getClass().getClassLoader().getResourceAsStream("LUAdminExclusions.xml");
		if (in != null) {
			// The maps are replaced only when the file exists.
			_globalExclusions = new ConcurrentHashMap<String, Map<String,Boolean>>();
			_tenantExclusions = new ConcurrentHashMap<String, Map<String, Map<String, Boolean>>>();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getDocumentElement().getChildNodes();
			for (int cursor=0; cursor < nList.getLength(); cursor++) {
				Node nNode = nList.item(cursor);
				// Only element children of the root count. A missing adminType attribute gives the
				// empty-string key.
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					String adminType = eElement.getAttribute("adminType");
					// global exclusion list per admin type
					if (_globalExclusions.get(adminType) == null) {
						Map<String, Boolean> exclList = new ConcurrentHashMap<String, Boolean>();
						_globalExclusions.put(adminType, exclList);
					}
					NodeList eList = eElement.getChildNodes();
					for (int cursor2=0; cursor2 < eList.getLength(); cursor2++) {
						Node eNode = eList.item(cursor2);
						if (eNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eeElement = (Element) eNode;
							//tenant specific?
							String tenant = eeElement.getAttribute("tenant");
							// getAttribute returns an empty string when the attribute is absent,
							// so such entries are global.
							if ( tenant.isEmpty() ) {
								// entry in global exclusion
								_globalExclusions.get(adminType).put(eeElement.getTextContent(), true);
							}
							else {
								//add the tenant exclusion
								if (_tenantExclusions.get(tenant) == null) {
									Map<String, Map<String, Boolean>> tenantMap = new ConcurrentHashMap<String, Map<String,Boolean>>();
									_tenantExclusions.put(tenant, tenantMap);
								}
								Map<String,Map<String,Boolean>> tenantMap = _tenantExclusions.get(tenant);
								if (tenantMap != null) {
									if (tenantMap.get(adminType) == null) {
										tenantMap.put(adminType, new ConcurrentHashMap<String, Boolean>());
									}
									tenantMap.get(adminType).put(eeElement.getTextContent(), true);
								}
							}
						}
					}
				}
			}
			// build list of prefixes and Tenant names exclusion list
			Map<String, Boolean> mymap = _globalExclusions.get(TENANTEXCLUDE_TYPE);
			if (mymap != null) {
				for(String key : mymap.keySet()) {
					// '*' means a prefix only as the last character. "test*" adds prefix "test", a
					// lone "*" adds "", which matches every tenant, and "te*st" reaches neither
					// list.
					int index = key.indexOf('*');
					if (index == -1) { // -1 non prefix and Tenant name to exclude
						// Both lists are created lazily, so each stays null when no entry of its
						// kind exists.
						if (_tenantNameExclusionList == null) {
							_tenantNameExclusionList = new HashMap<String, Boolean>();
						}
						_tenantNameExclusionList.put(key, true);
					}
					else if (index == (key.length()-1)) { // prefix only
						if (_tenantNamePrefixExclusionList == null) {
							_tenantNamePrefixExclusionList = new ArrayList<String>();
						}
						_tenantNamePrefixExclusionList.add(key.substring(0, index));
					}
				}
			}
			// Set only after the whole file has been parsed. A parse exception leaves this unset,
			// and init then marks the load failed.
			_status = Status.loaded;
		}
	}

	public static String getStatusString() {
		StringBuffer sb = new StringBuffer();
		sb.append("wslimit="+_wslimit+" ");
		switch (_status) {
		case loaded:
			sb.append("Exclude list loaded.");
			Map<String, Boolean> map = getTenantExclusionList();
			if (map != null) {
				for (String  tenantName: map.keySet()) {
					sb.append("exclude tenant="+tenantName+"\n");					
				}
			}
			map = getTenantInclusionList();
			if (map != null) {
				for (String  tenantName: map.keySet()) {
					sb.append("include tenant="+tenantName+"\n");					
				}
			}
			break;
		case failed:
			sb.append("Exclude list loading failed.");
			break;
		case notloaded:
			sb.append("Exclude list not loaded.");
			break;
		}
		return sb.toString();
	}

	/**
	 * With an include list, exclusions are ignored. Before a successful load every list is null
	 * and no tenant is skipped.
	 */
	public static boolean skipTenant(String tenant) {
		boolean skipTenant = false;
		Map<String, Boolean> tenantIncludeList = getTenantInclusionList();
		Map<String, Boolean> tenantNameList = getTenantExclusionNameList();
		List<String> tenantPrefixNameList = getTenantExclusionPrefixList();
		do {
			// with an include list, skip every tenant not in it
			if (tenantIncludeList != null) {
				skipTenant = (tenantIncludeList.get(tenant) == null);
				break; // done
			}
			// Tenant named in the exclude list?
			if (tenantNameList != null) {
				skipTenant = (tenantNameList.get(tenant) != null);
			}
			if (skipTenant) {
				break;
			}
			// Tenant name starting with an excluded prefix?
			if (tenantPrefixNameList != null) {
				for (String prefix: tenantPrefixNameList) {
					// Stops at the first prefix the tenant name starts with.
					if (skipTenant = tenant.startsWith(prefix)) {
						break;
					}
				}
			}
		} while (false);
		return skipTenant;
	}

	/**
	 * process new Tenants creation?
	 * 
	 * @return true/false 
	 */
	public static boolean processNewTenant() {
		// New tenants are processed only when no include list is loaded.
		return (getTenantInclusionList() == null);
	}
}
