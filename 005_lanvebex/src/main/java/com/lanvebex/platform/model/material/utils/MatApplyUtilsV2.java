/*
 * Finds the PLMConnection objects linked to a navigation object through semantic relations,
 * deletes the first of them, and resolves the material that such a connection points to. Every
 * connection lookup goes through retrievePLMConnectionsFromNavBus, which queries semantic
 * relations with a key built from the object's physical id and a fixed role value. The reference
 * and path variants only choose which object to pass in. Results are wrapped as business-object
 * Oxids, so callers can pass them straight into the material lookup.
 */
package com.lanvebex.platform.model.material.utils;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MatApplyUtilsV2 {
	
	private static final XLogger _logger = XLoggerFactory.getXLogger(MatApplyUtilsV2.class);
	
	//SR
	private static final String _SRToRefLink = "SemanticRelation|CATMaterialToReferenceLinkReference3";
	/**
	 * Role value appended after a pipe to a physical id to form the lookup key for semantic
	 * relations.
	 */
	private static final String _SRMadeOfValue = "11";
	
	/*
	 * Given a NavBus, get all the PLMConnections which are possibly related to
	 */
	public static List<INavBusObject> retrievePLMConnectionsFromNavBus(Context iContext, INavBus iNavBus)
			throws CommonWebException, MatrixException {
		List<INavBusObject> aListOfConnections = new ArrayList<>();
		
		// Only one key is queried, of the form physicalid|11, and owner.type is requested as an
		// extra selectable so that each returned path carries its owner's type.
		List<PathQueryIterator> pathQueryItList = NavigationTemplates.getSRsFromLastPIDAndRole(iContext, new HashSet<>(Arrays.asList(((IOxIdentifiable)iNavBus).getOxid().getPhysicalid()+"|"+_SRMadeOfValue)), Arrays.asList("owner.type"));
		for(PathQueryIterator pathQuery : pathQueryItList) {
			while(pathQuery.hasNext()) {
				PathWithSelect pathWithSelect = pathQuery.next();
				// Each path's owner becomes a business-object Oxid, so the list holds several
				// connections when several relations match.
				aListOfConnections.add(new NavBusObjectOxid(iContext, new Oxid(pathWithSelect.getSelectData("owner.physicalid"), pathWithSelect.getSelectData("owner.type"), BaseKind.businessobject)));
			}
			// Closes each iterator once it has been drained, before moving on to the next one.
			pathQuery.close();
		}
		
		return aListOfConnections;
	}
	
	/*
	 * Given a NavBus, delete its corresponding PLMConnection
	 */
	public static void deletePLMConnectionsFromNavBus(Context context, INavBus iNavBus)
			throws CommonWebException, MatrixException {
		List<INavBusObject> aListOfConnections = retrievePLMConnectionsFromNavBus(context, iNavBus);
		// No matching connection means there is nothing to delete, so the method returns without
		// touching the database.
		if (aListOfConnections.isEmpty()) {
			return;
		}
		
		// Only the first connection returned is removed; any further matches stay in place.
		BusinessObject BO = new BusinessObject(((IOxIdentifiable)aListOfConnections.get(0)).getOxid().getPhysicalid());
		BO.remove(context);
	}
	
	/*
	 * Get PLMConnection from a Reference
	 */
	public static List<INavBusObject> retrievePLMConnectionsFromReference(Context iContext, INavBusObject iRef, String iRole)
			throws CommonWebException, MatrixException {
		// The role argument is not passed on, so the reference is looked up exactly as a NavBus
		// would be.
		List<INavBusObject> aNavBusList = retrievePLMConnectionsFromNavBus(iContext, iRef);
		return aNavBusList;
	}
	
	/*
	 * Given one or more NavBus as part of a path, get all the PLMConnections which are possibly related to
	 */
	public static List<INavBusObject> retrievePLMConnectionsFromPathOfInstances(Context context,
			List<INavBusConnection> iNavBusConnectionList, String iCtx)
			throws CommonWebException, MatrixException {
		
		// Only the last element of the path is used, so earlier instances do not affect the
		// result. That element must be an INavBus or the cast fails, and an empty list throws
		// before any query runs.
		INavBus aNavBus = (INavBus)iNavBusConnectionList.get(iNavBusConnectionList.size()-1);
		return retrievePLMConnectionsFromNavBus(context, aNavBus);
	}
	
	/*
	 * Retrieve a Material from a PLMConnection
	 */
	public static Optional<INavBusObject> retrieveMaterialFromPLMConnection(Context iContext, INavBusObject iPLMConnection)
			throws CommonWebException, MatrixException {
		try {
			List<List<Map<String, Object>>> aMaterial = NavigationTemplates.getPointedThroughPath_fromBusinessObject(iContext, ((IOxIdentifiable)iPLMConnection).getOxid().getPhysicalid(), _SRToRefLink);
			// Takes the first entry of the first result row. When either list is empty, the get
			// throws IndexOutOfBoundsException, which the catch below turns into an empty
			// Optional.
			Map<String,Object> aMat1stEntry = aMaterial.get(0).get(0);
			
			return Optional.of(new NavBusObjectOxid(iContext, new Oxid((String)aMat1stEntry.get("physicalid"), (String)aMat1stEntry.get("type"), BaseKind.businessobject)));
		} 
		catch (IndexOutOfBoundsException e) {
			// Logged only at debug level, because a connection without a material is reported to
			// the caller through the empty Optional rather than as an error.
			_logger.debug("ERROR: MatApplyUtilsV2.retrieveMaterialFromPLMConnection: No material found on the PLMConnection {}", iPLMConnection);
			return Optional.empty();
		}
	}
	
}
