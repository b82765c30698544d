package com.lanvebex.platform.model.templates.services;

import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_FROMPHYSICALID;
import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_FROMTYPE;
import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_KIND;
import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_PHYSICALID;
import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_TOPHYSICALID;
import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_TOTYPE;
import static com.lanvebex.platform.model.templates.services.NavigationTemplatesConstants.ATTR_TYPE;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Navigation services working on INavBus objects.
 * 
 */
public final class BusinessObjectNavigationServices extends MdNavigationBaseServices {
	
	/**
	 * Messages from this class are written under the NavigationTemplates logger category.
	 */
	private static XLogger _logger = XLoggerFactory.getXLogger(NavigationTemplates.class);

	private BusinessObjectNavigationServices() {
		/* prevent instantiation */}

	/**
	 * Get given business objects and all business objects of a given type connected by a relation forwardly.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param busOr
	 *            INavBusObjects. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship. Cannot be <code>null</code>.
	 * @param objType
	 *            business object type.
	 * @param attributes
	 *            attribute selector. Cannot be <code>null</code>.
	 * @return for each business INavBusObject, the list of attributes of the connected business objects.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusObject, List<M>> getDirectBusinessObjectsToBusinessObjects(
			Context context, List<INavBusObject> busOr, String relType, String objType, List<String> attributes)
			throws MatrixException {
		_logger.debug("Get from {} business objects of type {} connected forwardly by rel of type {}", busOr.toString(),
				objType, relType);
		Map<INavBusObject, List<Map<String, Object>>> ret = new HashMap<INavBusObject, List<Map<String, Object>>>();
		List<String> busIds = retrieveIdsFromNavBusObjects(busOr);

		// One object goes through the single-object template; any other count, including zero,
		// goes through the bulk one. Bulk results are paired with busOr by index, so they must
		// come back in input order with at least busOr.size() entries. When busOr holds the same
		// object twice, the map keeps only the last pairing.
		if (busIds.size() == 1) {
			List<Map<String, Object>> nxts = NavigationTemplates.getDirectBusinessObjectToBusinessObjects(
					context, busIds.get(0), relType, objType, attributes);
			ret.put(busOr.get(0), nxts);
		} else {
			List<List<Map<String, Object>>> nextsList = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(
					context, busIds, relType, objType, attributes);
			for (int i = 0; i < busOr.size(); i++) {
				ret.put(busOr.get(i), nextsList.get(i));
			}
		}
		return (Map) ret;
	}

	/**
	 * Get given business objects and all business objects of a given type connected by a relation forwardly.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param busOr
	 *            INavBusObjects. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship. Cannot be <code>null</code>.
	 * @param objType
	 *            business object type.
	 * @param attributesBus
	 *            attribute selector. Cannot be <code>null</code>.
	 * @param attributesRel
	 *            attribute selector relation. Cannot be <code>null</code>.
	 * @return for each business object, Array of attributes of the connected business objects and relationship.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusObject, List<M[]>> getDirectBusinessObjectsToBusinessObjectsWithRelInfos(
			Context context, List<INavBusObject> busOr, String relType, String objType, List<String> attributesBus,
			List<String> attributesRel) throws MatrixException {
		_logger.debug("Get from {} business objects of type {} connected forwardly by rel of type {}", busOr.toString(),
				objType, relType);
		Map<INavBusObject, List<Map<String, Object>[]>> ret = new HashMap<INavBusObject, List<Map<String, Object>[]>>();
		// Unlike the plain variant, this always takes the bulk path, even for a single object.
		// Results are paired with busOr by index.
		List<List<Map<String, Object>[]>> nextsList = NavigationTemplates
				.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(context, retrieveIdsFromNavBusObjects(busOr),
						relType, objType, attributesBus, attributesRel);

		for (int i = 0; i < busOr.size(); i++) {
			ret.put(busOr.get(i), nextsList.get(i));
		}
		return (Map) ret;
	}

	/**
	 * Get given business objects and all business objects of a given type connected by a relation backwardly.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param busOr
	 *            INavBusObjects. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship. Cannot be <code>null</code>.
	 * @param objType
	 *            business object type.
	 * @param attributes
	 *            attribute selector. Cannot be <code>null</code>.
	 * @return for each INavBusObject, the list of attributes of the connected business objects.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusObject, List<M>> getInverseBusinessObjectsToBusinessObjects(
			Context context, List<INavBusObject> busOr, String relType, String objType, List<String> attributes)
			throws MatrixException {
		_logger.debug("Get from {} business objects of type {} connected backwardly by rel of type {}", busOr
				.toString(), objType, relType);
		Map<INavBusObject, List<Map<String, Object>>> ret = new HashMap<INavBusObject, List<Map<String, Object>>>();
		List<String> busIds = retrieveIdsFromNavBusObjects(busOr);

		if (busIds.size() == 1) {
			List<Map<String, Object>> nxts = NavigationTemplates.getInverseBusinessObjectToBusinessObjects(
					context, busIds.get(0), relType, objType, attributes);
			ret.put(busOr.get(0), nxts);
		} else {
			List<List<Map<String, Object>>> nextsList = NavigationTemplates
					.getInverseBusinessObjectsToBusinessObjects(context, busIds, relType, objType, attributes);
			for (int i = 0; i < busOr.size(); i++) {
				ret.put(busOr.get(i), nextsList.get(i));
			}
		}
		return (Map) ret;
	}

	/**
	 * Get given business objects and all business objects of a given type connected by a relation backwardly, with
	 * the relationship attributes.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param busOr
	 *            INavBusObjects. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship.
	 * @param objType
	 *            business object type.
	 * @param attributesBus
	 *            business attribute selector. Cannot be <code>null</code>.
	 * @param attributesRel
	 *            relationship attribute selector. Cannot be <code>null</code>.
	 * @return for each business an Array of map of attributes of the business object connected and attributes of the
	 *         relationship.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusObject, List<M[]>> getInverseBusinessObjectsToBusinessObjectsWithRelInfos(
			Context context, List<INavBusObject> busOr, String relType, String objType, List<String> attributesBus,
			List<String> attributesRel) throws MatrixException {
		_logger.debug("Get from {} business objects of type {} connected backwardly by rel of type {}", busOr
				.toString(), objType, relType);
		Map<INavBusObject, List<Map<String, Object>[]>> ret = new HashMap<INavBusObject, List<Map<String, Object>[]>>();
		// Always uses the bulk template. Its results must be in the same order as busOr.
		List<List<Map<String, Object>[]>> nextsList = NavigationTemplates
				.getInverseBusinessObjectsToBusinessObjectsWithRelInfos(context, retrieveIdsFromNavBusObjects(busOr),
						relType, objType, attributesBus, attributesRel);

		for (int i = 0; i < busOr.size(); i++) {
			ret.put(busOr.get(i), nextsList.get(i));
		}
		return (Map) ret;
	}

	/**
	 * Get the business objects at the from end of given connections.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param conn
	 *            INavBusConnections. Cannot be <code>null</code>.
	 * @param objType
	 *            business object type.
	 * @param attributes
	 *            attribute selector. Cannot be <code>null</code>.
	 * @return for each INavBusConnection the attributes of the business object at its from end.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusConnection, M> getFromBusinessObjects_fromRelationships(Context context,
			List<INavBusConnection> conn, String objType, List<String> attributes) throws MatrixException {
		_logger.debug("Get business object of type {} connect by the from end of the rel {}", objType, conn.toString());
		Map<INavBusConnection, Map<String, Object>> ret = new HashMap<INavBusConnection, Map<String, Object>>();
		List<String> busIds = retrieveIdsFromNavBusConnections(conn);

		// The ids here are connection ids. Each result is the single attribute map of that
		// connection's from end, paired with conn by index.
		if (busIds.size() == 1) {
			Map<String, Object> nxt = NavigationTemplates.getFromBusinessObject_fromRelationship(context, busIds
					.get(0), objType, attributes);
			ret.put(conn.get(0), nxt);
		} else {
			List<Map<String, Object>> nextsList = NavigationTemplates.getFromBusinessObjects_fromRelationships(context,
					busIds, objType, attributes);
			for (int i = 0; i < conn.size(); i++) {
				ret.put(conn.get(i), nextsList.get(i));
			}
		}
		return (Map) ret;
	}

	/**
	 * Get the business objects at the to end of given connections.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param conn
	 *            INavBusConnections. Cannot be <code>null</code>.
	 * @param objType
	 *            business object type.
	 * @param attributes
	 *            attribute selector. Cannot be <code>null</code>.
	 * @return for each INavBusConnection the attributes of the business object at its to end.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusConnection, M> getToBusinessObjects_fromRelationships(Context context,
			List<INavBusConnection> conn, String objType, List<String> attributes) throws MatrixException {
		_logger.debug("Get business object of type {} connect by the to end of the rel {}", objType, conn.toString());
		Map<INavBusConnection, Map<String, Object>> ret = new HashMap<INavBusConnection, Map<String, Object>>();
		List<String> busIds = retrieveIdsFromNavBusConnections(conn);

		// Same pairing as the from-end variant: one attribute map per connection, matched to conn
		// by index.
		if (busIds.size() == 1) {
			Map<String, Object> nxt = NavigationTemplates.getToBusinessObject_fromRelationship(context, busIds.get(0),
					objType, attributes);
			ret.put(conn.get(0), nxt);
		} else {
			List<Map<String, Object>> nextsList = NavigationTemplates.getToBusinessObjects_fromRelationships(context,
					busIds, objType, attributes);
			for (int i = 0; i < conn.size(); i++) {
				ret.put(conn.get(i), nextsList.get(i));
			}
		}
		return (Map) ret;
	}

	/**
	 * Get the relationships of a given type connected forwardly to given business objects.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param busOr
	 *            INavBusObjects. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship.
	 * @param attributes
	 *            relationship attribute selector. Cannot be <code>null</code>
	 * @return for each INavBusObject, the list of attributes of the relationships.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusObject, List<M>> getRelationshipsFrom_fromBusinessObjects(
			Context context, List<INavBusObject> busOr, String relType, List<String> attributes) throws MatrixException {
		_logger.debug("Get from {}, the rel type {} connected forwardly ", busOr.toString(), relType);
		Map<INavBusObject, List<Map<String, Object>>> ret = new HashMap<INavBusObject, List<Map<String, Object>>>();
		List<String> busIds = retrieveIdsFromNavBusObjects(busOr);

		// A single object uses the single-object template, and any other count uses the bulk one.
		// Results are matched to busOr by position.
		if (busIds.size() == 1) {
			List<Map<String, Object>> nxts = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(
					context, busIds.get(0), relType, attributes);
			ret.put(busOr.get(0), nxts);
		} else {
			List<List<Map<String, Object>>> nextsList = NavigationTemplates.getRelationshipsFrom_fromBusinessObjects(
					context, busIds, relType, attributes);
			for (int i = 0; i < busOr.size(); i++) {
				ret.put(busOr.get(i), nextsList.get(i));
			}
		}
		return (Map) ret;
	}

	/**
	 * Get the relationships of a given type connected backwardly to given business objects.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param busOr
	 *            INavBusObjects. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship.
	 * @param attributes
	 *            relationship attribute selector. Cannot be <code>null</code>.
	 * @return for each INavBusObject, the list of attributes of the relationships.
	 * @throws MatrixException
	 *             failure.
	 */
	public static <M extends Map> Map<INavBusObject, List<M>> getRelationshipsTo_fromBusinessObjects(Context context,
			List<INavBusObject> busOr, String relType, List<String> attributes) throws MatrixException {
		_logger.debug("Get from {}, the rel type {} connected backwardly ", busOr.toString(), relType);
		Map<INavBusObject, List<Map<String, Object>>> ret = new HashMap<INavBusObject, List<Map<String, Object>>>();
		List<String> busIds = retrieveIdsFromNavBusObjects(busOr);

		// Same single or bulk split as the forward variant, with results matched to busOr by
		// position.
		if (busIds.size() == 1) {
			List<Map<String, Object>> nxts = NavigationTemplates.getRelationshipsTo_fromBusinessObject(context,
					busIds.get(0), relType, attributes);
			ret.put(busOr.get(0), nxts);
		} else {
			List<List<Map<String, Object>>> nextsList = NavigationTemplates.getRelationshipsTo_fromBusinessObjects(
					context, busIds, relType, attributes);
			for (int i = 0; i < busOr.size(); i++) {
				ret.put(busOr.get(i), nextsList.get(i));
			}
		}
		return (Map) ret;
	}

	/**
	 * Returns the IDs of INavBusObjects in the collection objects
	 * 
	 * @param objects
	 *            Collection of INavBusObjects
	 * @return Collection of INavBusObject IDs
	 */
	private static List<String> retrieveIdsFromNavBusObjects(final List<INavBusObject> objects) {
		List<String> ids = new ArrayList<String>();
		for (INavBusObject object : objects) {
			ids.add((((IOxIdentifiable) object).getOxid()).getId());
		}
		return new ArrayList<String>(ids);
	}

	/**
	 * Returns the IDs of INavBusConnections in the collection objects
	 * 
	 * @param objects
	 *            Collection of INavBusConnections
	 * @return Collection of INavBusConnections IDs
	 */
	private static List<String> retrieveIdsFromNavBusConnections(final List<INavBusConnection> objects) {
		List<String> ids = new ArrayList<String>();
		for (INavBusConnection object : objects) {
			ids.add((((IOxIdentifiable) object).getOxid()).getId());
		}
		return ids;
	}

	/**
	 * Returns the IDs of INavBus in the collection objects
	 * 
	 * @param objects
	 *            Collection of INavBus
	 * @return Collection of INavBus IDs
	 */
	private static List<String> retrieveIdsFromNavBus(final List<INavBus> objects) {
		List<String> ids = new ArrayList<String>();
		for (INavBus object : objects) {
			ids.add((((IOxIdentifiable) object).getOxid()).getId());
		}
		return ids;
	}

	/**
	 * Utility method returns the cached INavBus matching the physical id and the kind given in the attributes.
	 * 
	 * @param context
	 *            Matrix Context. Cannot be <code>null</code>.
	 * @param busObjectsCache
	 *            cache of existing busObjects. Cannot be <code>null</code>.
	 * @param connectionCache
	 *            cache of existing connections. Cannot be <code>null</code>.
	 * @param attributes
	 *            attributes obtain from the RPE to find the INavBus. Cannot be <code>null</code>.
	 * @return the cached INavBus, or <code>null</code> if none matches.
	 * @throws CommonWebException
	 *             failure
	 * @throws MatrixException
	 *             DB connection error
	 */
	private static INavBus getINavBusFromAttributes(Context context, Map<String, INavBusObject> busObjectsCache,
			Map<String, INavBusConnection> connectionCache, Map<String, Object> attributes) throws CommonWebException,
			MatrixException {

		INavBus retBus = null;
		String busId = (String) attributes.get(ATTR_PHYSICALID);

		if (BaseKind.fromString((String) attributes.get(ATTR_KIND)).equals(BaseKind.businessobject)) {
			retBus = busObjectsCache.get(busId);
		} else if (BaseKind.fromString((String) attributes.get(ATTR_KIND)).equals(BaseKind.connection)) {
			retBus = connectionCache.get(busId);
		}

		return retBus;
	}

	/**
	 * Get the INavBus matching the attributes from the cache, or create a new one and add it to the cache.
	 * 
	 * @param context
	 *            Matrix Context. Cannot be <code>null</code>.
	 * @param busByOxidCache
	 *            existing INavBus. Cannot be <code>null</code>.
	 * @param attributes
	 *            attributes obtain from the RPE to initialized the INavBus. Cannot be <code>null</code>.
	 * @return the INavBus.
	 * @throws CommonWebException
	 *             if the attributes contain no kind
	 * @throws MatrixException
	 *             DB connection error
	 */

	private static INavBus getOrCreateINavBusFromAttributes(Context context, Map<Oxid, INavBus> busByOxidCache,
			Map<String, Object> attributes) throws CommonWebException, MatrixException {

		IOxidService oxidService = IdentificationServicesProvider.getOxidService();

		// The kind is required because it selects how the Oxid is built and which kind of INavBus
		// is created.
		if (!attributes.containsKey(ATTR_KIND) || null == attributes.get(ATTR_KIND)) {
			throw new CommonWebException("attributes map should contain Kind. ");
		}
		Oxid oxid = oxidService.buildOxidFromAttributesAndKind(attributes, BaseKind.fromString(attributes.get(ATTR_KIND)
				.toString()));
		INavBusProvider navBusservice = NavigationServicesProvider.getNavBusProvider();
		INavBus navBus = busByOxidCache.get(oxid);

		if (navBus == null) {
			if (oxid.getKind().equals(BaseKind.businessobject)) {
				navBus = navBusservice.createNavBusObject(context, oxid);
			} else if (oxid.getKind().equals(BaseKind.connection)) {
				navBus = navBusservice.createNavBusConnection(context, oxid);
			}

			busByOxidCache.put(oxid, navBus);
		}
		return navBus;
	}

	/**
	 * Create INavBusObject instances based on a set of Oxid.<br>
	 * It will be check before the creation if the INavBusObject has already been input form the arguments. If the
	 * business objects is found as input its reference is returned.
	 * 
	 * @param context
	 *            Matrix Context. Cannot be <code>null</code>.
	 * @param oxids
	 *            set of Oxid. Can be <code>null</code>.
	 * @param busByOxidCache
	 *            cache of existing INavBus.
	 * @return Map where key is 'Id' of oxid and value is an INavBusObject. Cannot be <code>null</code>.
	 * @throws CommonWebException
	 *             failure
	 * @throws MatrixException
	 *             DB connection error
	 */
	private static Map<String, INavBusObject> createINavBusObjects(Context context, Set<Oxid> oxids,
			Map<Oxid, INavBus> busByOxidCache) throws CommonWebException, MatrixException {

		Map<String, INavBusObject> busObjectsCache = new HashMap<String, INavBusObject>();

		if (oxids == null || oxids.isEmpty()) {
			return busObjectsCache;
		}
		INavBusProvider navBusservice = NavigationServicesProvider.getNavBusProvider();

		for (Oxid oxid : oxids) {
			if (oxid.getKind().equals(BaseKind.businessobject)) {
				INavBus navBus = busByOxidCache.get(oxid);
				if (navBus != null) {
					navBus = (INavBusObject) navBus;
					busObjectsCache.put(oxid.getId(), (INavBusObject) navBus);
					_logger.debug("INavBusObject got from input: {}", navBus);
				} else {
					INavBusObject busobjectOX = navBusservice.createNavBusObject(context, oxid);
					busObjectsCache.put(oxid.getId(), busobjectOX);
					_logger.debug("INavBusObject created: {}", busobjectOX);
				}

			}
		}
		return busObjectsCache;
	}

	/**
	 * Create INavBusConnection instances based on a map of Oxid to their ends.<br>
	 * It will be check before the creation if the INavBusConnection has already been input form the arguments. The
	 * ends of a new INavBusConnection are taken from the given INavBusObjects.
	 * 
	 * @param context
	 *            Matrix Context. Cannot be <code>null</code>.
	 * @param oxidToEnds
	 *            map on Oxid -> list<Oxid>. Can be <code>null</code>.
	 * @param busObjectsCache
	 *            INavBusObjects by id.
	 * @param busByOxidCache
	 *            cache of already existing INavBus.
	 * @return Map where key is 'Id' of oxids and value is an INavBusConnection. Cannot be <code>null</code>.
	 * @throws CommonWebException
	 *             failure
	 * @throws MatrixException
	 *             DB connection error
	 */
	private static Map<String, INavBusConnection> createINavBusConnections(Context context,
			Map<Oxid, List<Oxid>> oxidToEnds, Map<String, INavBusObject> busObjectsCache,
			Map<Oxid, INavBus> busByOxidCache) throws CommonWebException, MatrixException {

		Map<String, INavBusConnection> connectionCache = new HashMap<String, INavBusConnection>();
		INavBusConnection navBus;
		if (oxidToEnds == null || oxidToEnds.isEmpty()) {
			return connectionCache;
		}

		INavBusProvider navBusservice = NavigationServicesProvider.getNavBusProvider();

		for (Oxid oxid : oxidToEnds.keySet()) {
			// Only connection keys are handled here. Other keys map to a null end list, so reading
			// listIds for them would throw.
			if (oxid.getKind().equals(BaseKind.connection)) {
				INavBus navBusCache = busByOxidCache.get(oxid);
				if (navBusCache != null) {
					navBus = (INavBusConnection) navBusCache;
					connectionCache.put(oxid.getId(), navBus);
					_logger.debug("INavBusConnection got from input: {}", navBus);
				} else {
					List<Oxid> listIds = oxidToEnds.get(oxid);
					// The end list is built as [from, to] in createOxidsFromAttributes, so index 0
					// is the from end and index 1 is the to end. An end that is missing from
					// busObjectsCache is passed as null.
					navBus = navBusservice.createNavBusConnection(context, oxid, busObjectsCache.get(listIds.get(0)
							.getId()), busObjectsCache.get(listIds.get(1).getId()));
					_logger.debug("INavBusConnection created: {}", navBus);
					connectionCache.put(oxid.getId(), navBus);
				}
			}
		}
		return connectionCache;
	}

	/**
	 * Create Oxid instances and build connection association map.
	 * 
	 * @param context
	 *            Matrix Context. Cannot be <code>null</code>.
	 * @param attributesList
	 *            list of attributes. Can be <code>null</code>.
	 * @return Map where key is 'Oxid' and value is a list of Oxid (the ends). Cannot be <code>null</code>.
	 * @throws CommonWebException
	 *             failure
	 * @throws MatrixException
	 *             DB connection error
	 */
	private static Map<Oxid, List<Oxid>> createOxidsFromAttributes(Context context,
			List<Map<String, Object>> attributesList) throws CommonWebException, MatrixException {

		Map<Oxid, List<Oxid>> oxidToEnds = new HashMap<Oxid, List<Oxid>>();
		if (attributesList == null || attributesList.isEmpty()) {
			return oxidToEnds;
		}
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();

		for (int i = 0; i < attributesList.size(); i++) {
			Map<String, Object> attributes = attributesList.get(i);

			if (!attributes.containsKey(ATTR_KIND) || null == attributes.get(ATTR_KIND)) {
				throw new CommonWebException("attributes map should contain Kind. ");
			}
			Oxid oxid = oxidService.buildOxidFromAttributesAndKind(attributes, BaseKind.fromString(attributes.get(
					ATTR_KIND).toString()));
			_logger.trace("- Oxid {} built", oxid);

			// for connections, also build their ends
			if (oxid.getKind().equals(BaseKind.connection)) {
				List<Oxid> listEnds = new ArrayList<Oxid>();
				// build from Oxid
				Map<String, Object> fromAttributes = new HashMap<String, Object>();
				fromAttributes.put(ATTR_PHYSICALID, attributes.get(ATTR_FROMPHYSICALID));
				fromAttributes.put(ATTR_TYPE, attributes.get(ATTR_FROMTYPE));
				Oxid currentFrom = oxidService.buildOxidFromAttributesAndKind(fromAttributes, BaseKind
						.fromString(attributes.get("from.kind").toString()));
				listEnds.add(currentFrom);

				// build To Oxid
				Map<String, Object> toAttributes = new HashMap<String, Object>();
				toAttributes.put(ATTR_PHYSICALID, attributes.get(ATTR_TOPHYSICALID));
				toAttributes.put(ATTR_TYPE, attributes.get(ATTR_TOTYPE));
				Oxid currentTo = oxidService.buildOxidFromAttributesAndKind(toAttributes, BaseKind.fromString(attributes
						.get("to.kind").toString()));
				listEnds.add(currentTo);
				_logger.trace("-- From = {}, To = {}", currentFrom, currentTo);
				oxidToEnds.put(oxid, listEnds);
			} else {
				oxidToEnds.put(oxid, null);
			}
		}
		return oxidToEnds;

	}

	/**
	 * Get business objects and connections in paths pointing through the given INavBus.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param inp
	 *            lists of INavBus. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship.Can be <code>null</code>.
	 * @param isBranch
	 *            branch flag passed to the bulk navigation.
	 * @return a list of INavBus paths.
	 * @throws CommonWebException
	 *             failure.
	 */
	public static List<List<INavBus>> getPointingThroughPath_fromBusOrRel_Bulk(Context context, List<List<INavBus>> inp,
			String relType, boolean isBranch) throws CommonWebException {

		List<List<INavBus>> ret = new ArrayList<List<INavBus>>();
		List<List<String>> inpIds = new ArrayList<List<String>>();
		for (List<INavBus> inpi : inp) {
			inpIds.add(retrieveIdsFromNavBus(inpi));
		}
		try {
			Map<Oxid, INavBus> busByOxidCache = new HashMap<Oxid, INavBus>();

			// Registers every input instance, plus the child connections of objects and the ends
			// of connections. Later steps reuse these instances instead of creating new ones.
			for (List<INavBus> inpi : inp) {
				Map<Oxid, INavBus> busByOxidtmp = constructNavBusMapFromInput(inpi);
				busByOxidCache.putAll(busByOxidtmp);
			}

			// Get the paths as lists of attribute maps
			List<List<Map<String, Object>>> results;
			if (inpIds.size() == 1 && relType == null && !isBranch) {
				List<Map<String, Object>> lGet = NavigationTemplates.getPointingThroughPath_fromBusOrRel(context,
						inpIds.get(0), PathQuery.QueryKind.ENDS_WITH, null, null);
				results = Arrays.asList(lGet);
			} else
				results = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, inpIds, relType,
						isBranch);
			// Oxids from all paths are merged into one map, so an object or connection that
			// appears in several paths gets a single shared instance. A later duplicate overwrites
			// the earlier end list.
			Map<Oxid, List<Oxid>> oxidToEnds = new HashMap<Oxid, List<Oxid>>();
			for (int i = 0; i <results.size(); i++) {
				Map<Oxid, List<Oxid>> oidsi = createOxidsFromAttributes(context, results.get(i));
				oxidToEnds.putAll(oidsi);
			}
			// add ends
			Set<Oxid> allOxids = new HashSet<Oxid>();
			for (Oxid oxid : oxidToEnds.keySet()) {
				allOxids.add(oxid);
				List<Oxid> ends = oxidToEnds.get(oxid);
				if (ends != null && !ends.isEmpty()) {
					allOxids.add(ends.get(0));
					allOxids.add(ends.get(1));
				}
			}

			_logger.debug("Oxids built from objects retrieved during navigation call: {}", allOxids);

			// Construct INavBusObject from oxids in the above map
			Map<String, INavBusObject> busObjectsCache = createINavBusObjects(context, allOxids, busByOxidCache);

			// Construct INavBusConnection for the from and to Ends
			Map<String, INavBusConnection> connectionCache = createINavBusConnections(context, oxidToEnds, busObjectsCache, busByOxidCache);

			// fill-in the paths with either INavBusObject or INavBusConnection
			for (int i = 0; i < results.size(); i++) {
				List<Map<String, Object>> cresult = results.get(i);
				List<INavBus> path = new ArrayList<INavBus>();
				for (int j = 0; j < cresult.size(); j++) {
					INavBus currentBus = getINavBusFromAttributes(context, busObjectsCache, connectionCache, cresult.get(j));
					path.add(currentBus);
				}
				ret.add(path);
				_logger.trace("Adding path {} to the result", path);

			}

		} catch (MatrixException e) {
			// Only the MatrixException text is kept, appended to the message.
			throw new CommonWebException("BusinessObjectNavigationServices.getPointingThroughPath_fromBusOrRel_Bulk failed : "+ e);
		}
		return ret;
	}

	/**
	 * Utility method will construct the Map based Oxid from the list of INavBus passed as a method argument.
	 * 
	 * @param objects
	 *            list of INavBus. Cannot be <code>null</code>.
	 * @return map where key is the Oxid for INavBus. Cannot be <code>null</code>.
	 * @throws CommonWebException
	 *             failure
	 */
	private static Map<Oxid, INavBus> constructNavBusMapFromInput(List<?> objects) throws CommonWebException {

		Map<Oxid, INavBus> busByOxidCache = new HashMap<Oxid, INavBus>();
		for (INavBus bus : (List<INavBus>) (List) objects) {
			busByOxidCache.put(((IOxIdentifiable) bus).getOxid(), bus);
			if (bus instanceof INavBusObject) {
				INavBusObject busObject = (INavBusObject) bus;
				if (busObject.listChildren() != null && !busObject.listChildren().isEmpty()) {
					for (INavBusConnection navBusConnection : (List<INavBusConnection>) (List) busObject.listChildren()) {
						if (navBusConnection != null) {
							busByOxidCache.put(((IOxIdentifiable) navBusConnection).getOxid(), navBusConnection);
						}
					}
				}
			} else if (bus instanceof INavBusConnection) {
				INavBusConnection navBusConnection = (INavBusConnection) bus;
				INavBusObject from = navBusConnection.getFrom();
				INavBusObject to = navBusConnection.getTo();
				busByOxidCache.put(((IOxIdentifiable) from).getOxid(), from);
				busByOxidCache.put(((IOxIdentifiable) to).getOxid(), to);
			}
		}
		return busByOxidCache;
	}

	/**
	 * Get business objects and connections in paths from.
	 * 
	 * @param context
	 *            the context. Cannot be <code>null</code>.
	 * @param objects
	 *            list of INavBusObject. Cannot be <code>null</code>.
	 * @param relType
	 *            the type of the relationship.Can be <code>null</code>.
	 * @return for each INavBusObject, a list of INavBus paths.
	 * @throws CommonWebException
	 *             on null input or failure.
	 */

	public static List<List<List<INavBus>>> getPointedThroughPath_fromBusinessObjects(Context context, List<INavBusObject> objects, String relType) throws CommonWebException {

		List<List<List<INavBus>>> ret = new ArrayList<List<List<INavBus>>>();
		// A null list or a null element is rejected with badInput_ErrorCode before any id is read.
		// Without this check, retrieveIdsFromNavBusObjects would fail on a null element.
		if(objects==null|| objects.contains(null)){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input shouldn't be null");
		}
		List<String> ids = retrieveIdsFromNavBusObjects(objects);
		try {
			Map<Oxid, INavBus> busByOxidCache = new HashMap<Oxid, INavBus>();
			busByOxidCache.putAll(constructNavBusMapFromInput(objects));
			for (INavBusObject object : objects) {
				busByOxidCache.put(((IOxIdentifiable) object).getOxid(), object);
				if (object.listChildren() != null && !object.listChildren().isEmpty()) {
					for (INavBusConnection navBusConnection : (List<INavBusConnection>) (List) object.listChildren()) {
						if (navBusConnection != null) {
							busByOxidCache.put(((IOxIdentifiable) navBusConnection).getOxid(), navBusConnection);
						}
					}
				}
			}
			List<List<List<Map<String, Object>>>> results;
			
			if(ids.size()==1){
				List<List<Map<String, Object>>> lGet = NavigationTemplates.getPointedThroughPath_fromBusinessObject(context, ids.get(0), relType);
				results = Arrays.asList(lGet);
			}
			else{
				results= NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context,ids, relType);
			}
			// Results are paired with the input by index, so the template must return exactly one
			// path list per input object, in the same order.
			if(results.size() != objects.size()){
				throw new CommonWebException("BusinessObjectNavigationServices.getPointingThroughPath_fromBusOrRel_Bulk failed : returned list should have the same size as the provided bus list. ");
			}
			for (int i = 0; i <results.size(); i++) {
				List<List<INavBus>> pathList= new ArrayList<List<INavBus>>();
					for (int j = 0; j <results.get(i).size(); j++) {
						List<INavBus> path = new ArrayList<INavBus>();
						for (int k = 0; k <results.get(i).get(j).size(); k++) {
							// A row without a kind throws CommonWebException here, which aborts
							// the whole call.
							INavBus currentBus = getOrCreateINavBusFromAttributes(context, busByOxidCache, results.get(i).get(j).get(k));
							path.add(currentBus);
						}
						pathList.add(path);
					}
					ret.add(pathList);
					_logger.trace("Adding pathlist {} to the result", pathList);
					}
		} catch (MatrixException e) {
			throw new CommonWebException("BusinessObjectNavigationServices.getPointingThroughPath_fromBusOrRel_Bulk failed : "+ e);
		}
		return ret;
	}

}
