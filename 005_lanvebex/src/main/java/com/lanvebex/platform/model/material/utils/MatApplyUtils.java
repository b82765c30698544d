/*
 * Static helpers that find, resolve and delete material connections in the PLM model. Connection
 * lookups follow V_Owner relationships from an owning object (a reference, or the top reference of
 * an instance path). They keep the to-side objects of the requested connection type and, where
 * asked, only those whose made-of or dress-by semantic relation path points at the expected
 * reference or instance path. Material and target lookups run one bulk semantic relation query and
 * pair the i-th result with the i-th input connection. The class holds only immutable static
 * constants, so its methods share no mutable state.
 */
package com.lanvebex.platform.model.material.utils;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.MaterialConstants;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every method is static and takes the caller's Context, which it passes to each query and to each
 * NavBusObjectOxid it builds.
 */
public class MatApplyUtils
{
    private static final XLogger _logger = XLoggerFactory.getXLogger(MatApplyUtils.class);
    /**
     * Selects needed to build an Oxid: each to-side query asks for physicalid and type, and the
     * results are read back under those same keys.
     */
    private static final List<String> attrListForOxid = Collections.unmodifiableList(Arrays.asList("physicalid",
                                                                                                   "type"));

    /**
     * Names of the semantic relations linking a material connection to its core (made of) or covering (dress by) target
     */
    private static final String _SRMadeOfLink = "SemanticRelation|CATMaterialMadeOfLinkReference5";
    private static final String _SRDressByLink = "SemanticRelation|CATMaterialDressByLinkReference5";

    /**
     * The Material semantic relation name to retrieve Material properties
     */
    private static final String _SRToRefLink = "SemanticRelation|CATMaterialToReferenceLinkReference3";

    /**
     * The value of the role of the Semantic relations used to connect with the Materials
     */
    private static final String _SRMadeOfValue = "11";

    /**
     * Retrieve the list of core ("dsc_mat_cnx_Core") or covering ("dsc_mat_cnx_Covering")
     * PLM connections attached to a "supportedMaterialAssociationType"(Shape or AppliedShape) instance.
     * 
     * @param context
     *            Context object (current user)
     * @param reference
     *            NavBusObject (must be "PLMConnectionOwner")
     * @param connectionType
     *            Material connection type for filtering (expected values are "dsc_mat_cnx_Core" or
     *            "dsc_mat_cnx_Covering" types)
     * @return List of filtered PLM connections or empty list if not found
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static List<INavBusObject> retrievePLMConnectionsFromReference(Context context, INavBusObject reference, String connectionType)
            throws CommonWebException, MatrixException
    {
        // Lists the V_Owner relationships leaving the reference, reading only each relationship's
        // physicalid; the reference must implement IOxIdentifiable, or this cast throws
        // ClassCastException outside the loop's try.
        List<Map<String, String>> results = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(context,
                                                                                                        ((IOxIdentifiable) reference).getOxid().getPhysicalid(),
                                                                                                        "VPLMrel/PLMConnection/V_Owner",
                                                                                                        Arrays.asList("physicalid"));
        List<INavBusObject> PLMConnections = new ArrayList<>();

        for (Map<String, String> element : results)
        {
            try
            {
                String PLMConnectionPID = element.get("physicalid");
                // Follows the relationship to its to-side object, filtered by connectionType; an
                // empty map makes the loop skip this relationship.
                Map<String, String> resultPLMConnection = NavigationTemplates.getToBusinessObject_fromRelationship(context, PLMConnectionPID, connectionType,
                                                                                                                   attrListForOxid);

                if (!resultPLMConnection.isEmpty())
                {
                    // Keeps the connection only when the reference's physicalid appears anywhere
                    // on the first path of its made-of (core) or dress-by (covering) semantic
                    // relation.
                    if (connectionPointToReference(context, resultPLMConnection.get("physicalid"), ((IOxIdentifiable) reference).getOxid(),
                                                   connectionType) == true)
                    {
                        PLMConnections.add(new NavBusObjectOxid(context, new Oxid(resultPLMConnection.get("physicalid"),
                                                                                  resultPLMConnection.get("type"),
                                                                                  BaseKind.businessobject)));
                    }

                }

            }

            catch (Exception e)
            {
                // Any exception for one relationship, such as the IndexOutOfBoundsException thrown
                // when connectionPointToReference finds no pointed path, only drops that
                // relationship; the loop goes on and the connections gathered so far are still
                // returned.
                _logger.trace("Searched connections does not have the right Type" + connectionType);
            }
        }

        return PLMConnections;
    }

    /***
     * Retrieve the list of core ("dsc_mat_cnx_Core") or covering ("dsc_mat_cnx_Covering")
     * PLM connections attached to the part instance contained in the top reference
     * 
     * @param context
     *            Context object (current user)
     * @param lastTargetPathElement
     *            Path of instances, starting from the top reference
     * @param connectionType
     *            Material connection type for filtering (expected values are "dsc_mat_cnx_Core" or
     *            "dsc_mat_cnx_Covering" types)
     * @return List of filtered PLM connections
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static List<INavBusObject> retrievePLMConnectionsFromPathOfInstances(Context context, List<INavBusConnection> lastTargetPathElement,
            String connectionType) throws CommonWebException, MatrixException
    {
        // Finds the top reference by taking the from-side VPMReference of the first instance of
        // the path; an empty path makes get(0) throw IndexOutOfBoundsException, which reaches the
        // caller because this call is outside the loop's try.
        Map<String, String> rootP = NavigationTemplates.getFromBusinessObject_fromRelationship(context,
                                                                                               ((IOxIdentifiable) lastTargetPathElement.get(0)).getOxid().getPhysicalid(),
                                                                                               "VPMReference",
                                                                                               Arrays.asList("physicalid"));

        // Lists the connections owned by that top reference, the same way
        // retrievePLMConnectionsFromReference does for a single reference.
        List<Map<String, String>> results = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(context,
                                                                                                        rootP.get("physicalid"),
                                                                                                        "VPLMrel/PLMConnection/V_Owner",
                                                                                                        Arrays.asList("physicalid"));

        List<INavBusObject> PLMConnections = new ArrayList<>();

        for (Map<String, String> element : results)
        {
            try
            {
                String PLMConnectionPID = element.get("physicalid");
                Map<String, String> resultPLMConnection = NavigationTemplates.getToBusinessObject_fromRelationship(context, PLMConnectionPID, connectionType,
                                                                                                                   attrListForOxid);

                if (!resultPLMConnection.isEmpty())
                {
                    // Unlike the reference variant, the match here is positional: the connection's
                    // pointed path must start with the given instance path, as worked through in
                    // connectionPointToPathOfInstances.
                    if (connectionPointToPathOfInstances(context, resultPLMConnection.get("physicalid"), lastTargetPathElement,
                                                         connectionType) == true)
                    {
                        PLMConnections.add(new NavBusObjectOxid(context, new Oxid(resultPLMConnection.get("physicalid"),
                                                                                  resultPLMConnection.get("type"),
                                                                                  BaseKind.businessobject)));
                    }

                }

            }

            catch (Exception e)
            {
                // As in retrievePLMConnectionsFromReference, a failure on one relationship drops
                // only that relationship from the result.
                _logger.trace("Searched connections does not have the right Type" + connectionType);
            }
        }

        return PLMConnections;
    }

    /**
     * Retrieve the Semantic relation content linked to a PLM connection.
     * 
     * @param context
     *            Context object (current user)
     * @param connectionNavBusObject
     *            NavBusObject (must be a PLM connection)
     * @param connectionType
     *            Name of the semantic relation to follow
     * @return First element of the first pointed path
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static Map<String, Object> retrieveSRsFromPLMConnection(Context context, INavBusObject connectionNavBusObject, String connectionType)
            throws CommonWebException, MatrixException
    {
        // Here connectionType is used directly as the semantic relation name; it is not mapped
        // from a connection type.
        List<List<Map<String, Object>>> resultSRs = NavigationTemplates.getPointedThroughPath_fromBusinessObject(context,
                                                                                                                 ((IOxIdentifiable) connectionNavBusObject).getOxid().getPhysicalid(),
                                                                                                                 connectionType);

        // Returns the attribute map of the first node of the first pointed path; when the
        // connection has no pointed path, or that path is empty, get(0) throws
        // IndexOutOfBoundsException to the caller.
        return resultSRs.get(0).get(0);
    }

    /**
     * Tells whether a material connection's semantic relation points at a reference.
     * dsc_mat_cnx_Core selects the made-of link and dsc_mat_cnx_Covering the dress-by link. Only
     * the first pointed path is scanned, and the reference's physicalid matching at any position
     * returns true; for example a path [instance I, reference R] matches R. No pointed path makes
     * get(0) throw IndexOutOfBoundsException.
     */
    public static boolean connectionPointToReference(Context context, String connectionPID, Oxid referencePID, String connectionType) throws MatrixException
    {

        // Any connectionType other than the two material ones keeps the name "Error", which is
        // then passed as the relation name to the query.
        String SRMaterialLinkName = new String("Error");
        if (connectionType.equals("dsc_mat_cnx_Core"))
        {
            SRMaterialLinkName = _SRMadeOfLink;
        }
        else if (connectionType.equals("dsc_mat_cnx_Covering"))
        {
            SRMaterialLinkName = _SRDressByLink;
        }

        List<List<Map<String, String>>> resultSRs = NavigationTemplates.getPointedThroughPath_fromBusinessObject(context,
                                                                                                                 connectionPID,
                                                                                                                 SRMaterialLinkName);
        for (Map<String, String> pathElementAttributeMap : resultSRs.get(0))
        {
            _logger.debug("connectionPointToReference" + " pathElementAttributeMap " + pathElementAttributeMap.get("physicalid"));
            if (pathElementAttributeMap.get("physicalid").equals(referencePID.getPhysicalid()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether the connection's pointed path matches the given instance path from its start.
     * Nodes are compared by physicalid at the same index; the first matching node of type
     * VPMRepInstance ends the check with true, and nodes after it are ignored. Otherwise both
     * paths must have the same length. For example, given [I1, I2], pointed [I1, I2] gives true
     * and pointed [I1, I2, X] without a VPMRepInstance gives false; given [I1, R] with R a
     * VPMRepInstance, pointed [I1, R, X] gives true.
     */
    public static boolean connectionPointToPathOfInstances(Context context, String connectionPID, List<INavBusConnection> lastTargetPathElement, String connectionType)
            throws MatrixException
    {
        // Same type-to-relation mapping as connectionPointToReference, including the "Error" name
        // for other types.
        String SRMaterialLinkName = new String("Error");
        if (connectionType.equals("dsc_mat_cnx_Core"))
        {
            SRMaterialLinkName = _SRMadeOfLink;
        }
        else if (connectionType.equals("dsc_mat_cnx_Covering"))
        {
            SRMaterialLinkName = _SRDressByLink;
        }

        List<List<Map<String, String>>> resultSRs = NavigationTemplates.getPointedThroughPath_fromBusinessObject(context,
                                                                                                                 connectionPID,
                                                                                                                 SRMaterialLinkName);
        // Only the first pointed path is compared; no pointed path at all makes get(0) throw
        // IndexOutOfBoundsException, which retrievePLMConnectionsFromPathOfInstances catches per
        // relationship.
        List<Map<String, String>> PointedPath = resultSRs.get(0);
        int connectedPathSize = lastTargetPathElement.size();
        int thePathSize = PointedPath.size();
        // A given path longer than the pointed path can never be its prefix, so it fails before
        // any comparison.
        if (connectedPathSize > thePathSize)
            return false;

        for (int i = 0; i < thePathSize; i++)
        {
            // Reaching the end of the given path while the pointed path goes on, with no
            // VPMRepInstance met yet, means the pointed path is longer, so the match fails.
            if (i == connectedPathSize)
                return false;
            Map<String, String> pathElementAttributeMap = PointedPath.get(i);
            if (!pathElementAttributeMap.get("physicalid").equals(((IOxIdentifiable) lastTargetPathElement.get(i)).getOxid().getPhysicalid()))
                return false;

            // A VPMRepInstance node ends the match; the rest of the pointed path is not compared.
            if (pathElementAttributeMap.get("type").equals("VPMRepInstance"))
            {
                return true;
            }

        }

        // Reached only when both paths have the same length and every node matched; two empty
        // paths also give true.
        return true;
    }

    /**
     * Retrieve all connections of a "supportedMaterialAssociationType" (Shape, AppliedShape) of a specific selected Material connection type
     *
     * @param context
     *            Context object (current user)
     * @param navigationObject
     *            NavBusObject (must be a "MaterialAssociation" type)
     * @param connectionType
     *            Material connection type for filtering (expected values are "dsc_mat_cnx_Core" or
     *            "dsc_mat_cnx_Covering" types)
     * @return List of filtered PLM connections
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static List<INavBusObject> retrieveAllMaterialConnectionsUnderContext(Context context, INavBusObject navigationObject, String connectionType)
            throws CommonWebException, MatrixException
    {

        // Unlike retrievePLMConnectionsFromReference, there is no try and no check on the pointed
        // target. Each owned connection of connectionType adds one entry, in query order.
        List<Map<String, String>> resultPLMConnections = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(context,
                                                                                                                     ((IOxIdentifiable) navigationObject).getOxid().getPhysicalid(),
                                                                                                                     "VPLMrel/PLMConnection/V_Owner",
                                                                                                                     Arrays.asList("physicalid"));

        List<INavBusObject> navigationResult = new ArrayList<>();

        for (Map<String, String> element : resultPLMConnections)
        {
            String PLMConnectionPID = element.get("physicalid");
            Map<String, String> resultPLMConnection = NavigationTemplates.getToBusinessObject_fromRelationship(context, PLMConnectionPID, connectionType,
                                                                                                               attrListForOxid);

            // An empty map adds nothing; a non-empty map adds one business object built from its
            // physicalid and type.
            if (!resultPLMConnection.isEmpty())
            {
                navigationResult.add(new NavBusObjectOxid(context, new Oxid(resultPLMConnection.get("physicalid"),
                                                                            resultPLMConnection.get("type"),
                                                                            BaseKind.businessobject)));
            }

        }

        return navigationResult;
    }


    /**
     * Retrieve the material connected to PLM connections of one supportedMaterialAssociationType ((Shape, AppliedShape))
     *
     * @param context
     *            Context object (current user)
     * @param connectionNavBusObjectList
     *            List of NavBusObject (must be PLMConnection type)
     * @return Material of each given connection; connections with an unsupported material are left out
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static Map<INavBusObject, Optional<INavBusObject>> retrieveMaterialsFromPLMConnection(Context context, List<INavBusObject> connectionNavBusObjectList)
            throws CommonWebException, MatrixException
    {

        // Keys are the input connections; a connection gets an entry only when its material is
        // found and supported, and that entry always holds a present Optional, so a missing
        // material shows up as an absent key (get returns null), never as Optional.empty().
        Map<INavBusObject, Optional<INavBusObject>> pathToRet = new HashMap<>();

        List<List<List<Map<String, Object>>>> resultSRsList = null;

        try
        {
            List<String> connectionNavBusObjectPIDList = new ArrayList<String>();

            for (INavBusObject connectionNavBusObject : connectionNavBusObjectList)
            {
                connectionNavBusObjectPIDList.add(((IOxIdentifiable) connectionNavBusObject).getOxid().getPhysicalid());
            }

            // One bulk query for all connections; its i-th element holds the pointed paths of the
            // i-th physicalid, which is how the loop below pairs results with
            // connectionNavBusObjectList.
            resultSRsList = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, connectionNavBusObjectPIDList, _SRToRefLink);

            for (int i = 0; i < connectionNavBusObjectList.size(); i++)
            {
                try
                {
                // resultSRsList.get(i).get(0).get(0) is the first node of the first pointed path
                // of connection i, taken as its material; when any of these levels is missing, a
                // get call throws and the inner catch skips the connection.
                if (MaterialConstants.UnsupportedMaterialType.contains((String) resultSRsList.get(i).get(0).get(0).get("type")))
                {
                    // A material whose type is in MaterialConstants.UnsupportedMaterialType is
                    // only logged; its connection gets no entry.
                    _logger.debug("WARNING: MatApplyUtils.retrieveMaterialFromPLMConnection: The material belong to unsupportedMaterialType {}");
                }

                else
                {
                    pathToRet.put(connectionNavBusObjectList.get(i), Optional.of(new NavBusObjectOxid(context,
                                                                                                      new Oxid((String) (resultSRsList.get(i).get(0).get(0)
                                                                                                                                      .get("physicalid")),
                                                                                                               (String) (resultSRsList.get(i).get(0).get(0)
                                                                                                                                      .get("type")),
                                                                                                               BaseKind.businessobject))));
                }
                }
                catch (IndexOutOfBoundsException e)
                {
                    // No pointed path for this connection: it is logged and left out, and the loop
                    // moves on to the next index.
                    _logger.debug("ERROR: MatApplyUtils.retrieveMaterialFromPLMConnection: No material found on the PLMConnection {}");
                }

            }
        }

        catch (IndexOutOfBoundsException e)
        {
            // The bulk query returned fewer results than connections. Entries already added are
            // returned, and the remaining connections get no entry.
            _logger.debug("ERROR: MatApplyUtils.retrieveMaterialFromPLMConnection: No material found on the PLMConnection {}");
        }

        return pathToRet;
    }

    /**
     * Retrieve the target path of covering/core material connections (connection or instance) in a bulk way.
     *
     * @param context
     *            Context object (current user)
     * @param connectionNavBusObjectList
     *            List of NavBusObject (must be a Material connection type, which are CompositeDesignEntity)
     * @return Target elements of the given connections, null container when no target is found
     * @throws CommonWebException
     */
    public static Map<INavBusObject, MatNavBusContainer> retrieveTargetPathFromConnection_bulk(Context context, List<INavBusObject> connectionNavBusObjectList)
            throws CommonWebException, MatrixException
    {

        // Each core or covering connection maps to a container built from the first path its
        // dress-by or made-of relation points to; connections of neither kind get no entry.
        Map<INavBusObject, MatNavBusContainer> pathToRet = new HashMap<>();

        try
        {
            List<String> coreConnectionNavBusObjectIdList = new ArrayList<>();
            List<String> coveringConnectionNavBusObjectIdList = new ArrayList<>();
            List<INavBusObject> coreConnectionNavBusObjectList = new ArrayList<>();
            List<INavBusObject> coveringConnectionNavBusObjectList = new ArrayList<>();

            // The input is sorted by kind through the dictionary; core is tested first, so a type
            // that is a kind of both goes to the core list only. The ids gathered come from
            // getId(), not from the physicalid used elsewhere in this class.
            MdDictionaryServices dicoSvc = MdDictionaryServices.getDictionaryServices();
            for (INavBusObject connectionNavBusObject : connectionNavBusObjectList)
            {
                String currentNavBusObjectId = ((IOxIdentifiable) connectionNavBusObject).getOxid().getId();
                if (dicoSvc.isKindOf(context, ((IOxIdentifiable) connectionNavBusObject).getOxid().getType(), "dsc_mat_cnx_Core"))
                {
                    coreConnectionNavBusObjectIdList.add(currentNavBusObjectId);
                    coreConnectionNavBusObjectList.add(connectionNavBusObject);
                }
                else if (dicoSvc.isKindOf(context, ((IOxIdentifiable) connectionNavBusObject).getOxid().getType(), "dsc_mat_cnx_Covering"))
                {
                    coveringConnectionNavBusObjectIdList.add(currentNavBusObjectId);
                    coveringConnectionNavBusObjectList.add(connectionNavBusObject);
                }
            }
            // Same order as the pointed paths below: covering connections first, then core ones
            List<INavBusObject> connectionNavBusObjectSortedList = new ArrayList<>(coveringConnectionNavBusObjectList);
            connectionNavBusObjectSortedList.addAll(coreConnectionNavBusObjectList);

            // Starts as an empty list so that the core results can be appended even when there are
            // no covering connections; covering results come first and core results are appended
            // after them, matching connectionNavBusObjectSortedList. For example, input [C1 core,
            // V1 covering, C2 core] gives the sorted list [V1, C1, C2] and pointed paths in that
            // same order.
            List<List<List<Map<String, Object>>>> pointedPathsList = new ArrayList<>();
            if (!coveringConnectionNavBusObjectIdList.isEmpty())
            {
                pointedPathsList = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, coveringConnectionNavBusObjectIdList,
                                                                                                 _SRDressByLink);
            }
            if (!coreConnectionNavBusObjectIdList.isEmpty())
            {
                pointedPathsList.addAll(NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, coreConnectionNavBusObjectIdList, _SRMadeOfLink));
            }

            for (int i = 0; i < connectionNavBusObjectSortedList.size(); i++)
            {
                // Only the first pointed path of each connection is used; a connection with none
                // makes get(0) throw, which the catch below turns into CommonWebException.
                List<Map<String, Object>> pointedPath = pointedPathsList.get(i).get(0);

                List<INavBus> intermediateTargetNavigationBusObjectList = new ArrayList<>();
                for (Map<String, Object> pointedPathNode : pointedPath)
                {
                    // Each node's own kind attribute decides how its Oxid is built; nodes whose
                    // kind is neither business object nor connection are not added to the list.
                    Oxid currentOxid = IdentificationServicesProvider.getOxidService().buildOxidFromAttributesAndKind((Map) pointedPathNode,
                                                                                                                      BaseKind.fromString(pointedPathNode.get("kind")
                                                                                                                                                         .toString()));
                    INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
                    if (currentOxid.getKind().equals(BaseKind.businessobject))
                    {
                        intermediateTargetNavigationBusObjectList.add(navBusProvider.createNavBusObject(context, currentOxid));
                    }
                    else if (currentOxid.getKind().equals(BaseKind.connection))
                    {
                        intermediateTargetNavigationBusObjectList.add(navBusProvider.createNavBusConnection(context, currentOxid));
                    }
                }

                // A single business object is the target itself, otherwise the path is made of connections
                MatNavBusContainer matNavBusContainerToPut = null;
                if (intermediateTargetNavigationBusObjectList.size() == 1 && intermediateTargetNavigationBusObjectList.get(0) instanceof INavBusObject)
                {
                    matNavBusContainerToPut = new MatNavBusContainer(
                                                                     (INavBusObject) intermediateTargetNavigationBusObjectList.get(0));
                }
                else if (!intermediateTargetNavigationBusObjectList.isEmpty())
                {
                    List<INavBusConnection> intermediateTargetNavigationBusConnectionList = new ArrayList<>();
                    for (INavBus intermediateTargetNavigationBusObject : intermediateTargetNavigationBusObjectList)
                    {
                        // Every node is cast to INavBusConnection, so a path mixing a business
                        // object with connections throws ClassCastException, which the catch below
                        // turns into CommonWebException.
                        intermediateTargetNavigationBusConnectionList
                                .add((INavBusConnection) intermediateTargetNavigationBusObject);
                    }
                    matNavBusContainerToPut = new MatNavBusContainer(
                                                                     intermediateTargetNavigationBusConnectionList);
                }
                // An empty node list leaves the container null, and that null is still stored for
                // the connection.
                pathToRet.put(connectionNavBusObjectSortedList.get(i),
                              matNavBusContainerToPut);
            }
        }

        catch (Exception e)
        {
            String eMsg = "ERROR: MatApplyUtils.retrieveTargetFromConnection_bulk - Failed to retrieve target path for provided PLMConnections.";
            _logger.debug(eMsg);
            // Any failure, including the index and cast failures above, discards the partial map
            // and reaches the caller as CommonWebException with the original exception as cause.
            throw new CommonWebException(eMsg, e);
        }
        return pathToRet;
    }

    /**
     * Deleting PLMConnections
     * 
     * @param context
     * @param navBusObjectList
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static void deletePLMConnections(Context context, List<INavBusObject> navBusObjectList) throws CommonWebException, MatrixException
    {
        // Avoid retrieving connection, we do not need them.
        Hashtable<String, Object> settings = new Hashtable<>();
        settings.put("PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE", true);
        // The whole list goes to deleteObjects in one call, together with the settings table.
        MdAuthoringBaseServices.deleteObjects(context, navBusObjectList, settings);
    }

    /**
     * Deleting PLMConnections attached to the provided NavBus
     * 
     * @param context
     * @param navBusObject
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static void deletePLMConnectionsFromNavBus(Context context, INavBus navBusObject) throws CommonWebException, MatrixException
    {
        // Collects every owner first, with each query iterator already closed, and only then
        // deletes them in one call; if the collection throws, nothing is deleted.
        deletePLMConnections(context, retrievePLMConnectionsFromNavBus(context, navBusObject));
    }

    /**
     * Retrieve the owners of the semantic relations pointing to the given navbus.
     * 
     * @param context
     * @param navBusObject
     * @return
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static List<INavBusObject> retrievePLMConnectionsFromNavBus(Context context, INavBus navBusObject) throws CommonWebException, MatrixException
    {
        // Owners are not deduplicated, so an owner with several matching semantic relation paths
        // appears once per path.
        final List<INavBusObject> navBusObjectToDeleteList = new ArrayList<>();
        // Get all SRs whose last element is the given object, with the material role
        HashSet<String> potentialFilterString = new HashSet<>();
        // The filter key is the object's physicalid, a pipe and the role value: for physicalid P
        // it is "P|11".
        potentialFilterString.add(((IOxIdentifiable) navBusObject).getOxid().getPhysicalid() + "|" + _SRMadeOfValue);
        // The result is iterated as a list of PathQueryIterator through raw casts; each iterator
        // yields PathWithSelect paths whose owner selects identify the object owning the relation.
        for (PathQueryIterator listSr : (List<PathQueryIterator>) (List) NavigationTemplates.getSRsFromLastPIDAndRole(context, potentialFilterString,
                                                                                                                    Arrays.asList("owner.type")))
        {
            while (listSr.hasNext())
            {
                PathWithSelect pathAsSelect = (PathWithSelect) (Object) listSr.next();
                // Each path's owner becomes a business object built from its owner.physicalid and
                // owner.type selects.
                navBusObjectToDeleteList.add(new NavBusObjectOxid(context,
                        new Oxid(pathAsSelect.getSelectData("owner.physicalid"), pathAsSelect.getSelectData("owner.type"),
                                 BaseKind.businessobject)));
            }

            // Each iterator is closed once it has been drained, before the next one is read.
            listSr.close();
        }
        return navBusObjectToDeleteList;
    }
}
