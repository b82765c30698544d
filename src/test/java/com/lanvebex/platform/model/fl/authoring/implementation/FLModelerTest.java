/*
 * Exercises the functional and logical authoring and navigation services on business objects
 * created directly in the store and wrapped as navigation objects. A fresh session and fresh
 * service handles are set up before each case. The helpers create typed objects, read physical
 * ids, build connection proxies and read tree order. The first case builds a system with two
 * function instances, exposes a flow on each and gives it a port, then connects the expositions,
 * reorders, duplicates and deletes, checking the store after each step. The second case creates
 * one functional and one logical connection, then moves one end of each to a new exposition in a
 * single bulk call.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.fl.FLNavBusContainer;
import com.lanvebex.platform.model.fl.FunctionalDirection;
import com.lanvebex.platform.model.fl.itf.IFLAuthoringServices;
import com.lanvebex.platform.model.fl.itf.IFLNavigationServices;
import com.lanvebex.platform.model.fl.services.FLServicesProvider;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A functional structure with flows, ports and a connection, navigated, reordered, duplicated and cut. */
class FLModelerTest {

    /**
     * Every field is reassigned by connect before each case.
     */
    Context ctx;
    IPLMDictionaryPublicItf dico;
    IConnectionAuthoringServices authoring;
    IFLAuthoringServices fl;
    IFLNavigationServices nav;

    /** A session of its own, and the services the cases call. */
    @BeforeEach
    void connect() throws Exception {
        // The session name is built from a new store id, so each case gets a different name.
        ctx = new Context("fl-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        // The dictionary is used to look up classes and attributes by name, for attribute keys and
        // for proxy types.
        dico = new IPLMDictionaryPublicFactory().getDictionary();
        authoring = AuthoringServicesProvider.getConnectionAuthoringServices();
        fl = FLServicesProvider.getFLAuthoringServices();
        nav = FLServicesProvider.getFLNavigationServices();
    }

    /**
     * Casts to IOxIdentifiable to reach the physical id, so anything passed here must implement
     * that interface or a ClassCastException follows.
     */
    static String pid(INavBus n) { return ((IOxIdentifiable) n).getOxid().getPhysicalid(); }

    /**
     * Builds the name from the type plus the nanosecond clock, so repeated calls with one type get
     * distinct names. It then wraps the new id as a business-object navigation object of that
     * type.
     */
    static INavBusObject create(Context ctx, String type) throws Exception {
        String id = ctx.store().create(type, type + System.nanoTime(), "A", "vplm", "", "creator").id;
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(id, type, BaseKind.businessobject));
    }

    @Test
    void structurePortsConnectionsNavigation() throws Exception {
        INavBusObject system = create(ctx, "RFLPLMFunctionalReference");
        INavBusObject f1 = create(ctx, "RFLPLMFunctionalReference"), f2 = create(ctx, "RFLPLMFunctionalReference");
        // Every optional argument is null. The assertion below checks that the instance created
        // from system to f1 has the functional instance type.
        INavBusConnection i1 = authoring.insert(ctx, system, f1, null, null, null, null, null);
        INavBusConnection i2 = authoring.insert(ctx, system, f2, null, null, null, null, null);
        assertEquals("RFLPLMFunctionalInstance", ctx.store().rel(pid(i1)).type);

        // each function exposes a flow, with a direction, and gets a port on it
        IPLMDictionaryPublicAttributeItf expoDir = dico.getClass(ctx, "RFLPLMFlowExpositionInstance").getAttribute(ctx, "RFLPLMFlowExpositionInstance.V_Direction");
        // Both direction attributes are looked up once, before the loop, and reused as map keys
        // for both functions.
        IPLMDictionaryPublicAttributeItf portDir = dico.getClass(ctx, "RFLPLMFunctionalConnector").getAttribute(ctx, "RFLPLMFunctionalConnector.V_Direction");
        INavBusObject[] functions = { f1, f2 };
        INavBusConnection[] expos = new INavBusConnection[2];
        INavBusObject[] ports = new INavBusObject[2];
        // Pass k=0 handles f1 and pass k=1 handles f2. The exposition direction is "1" and then
        // "2", and the port direction is consumption and then emission.
        for (int k = 0; k < 2; k++) {
            INavBusObject flow = create(ctx, "RFLPLMFlowReference");
            Hashtable<String, Object> params = new Hashtable<>();
            // PARAM_INSTANCE_TYPE names the instance type that insert creates from the function to
            // the flow.
            params.put("PARAM_INSTANCE_TYPE", "RFLPLMFlowExpositionInstance");
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrs = new Hashtable<>();
            attrs.put(expoDir, String.valueOf(k + 1));
            expos[k] = authoring.insert(ctx, functions[k], flow, null, null, attrs, null, params);
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> portAttrs = new Hashtable<>();
            portAttrs.put(portDir, k == 0 ? FunctionalDirection.CONSUMPTION : FunctionalDirection.EMISSION);
            // The one-entry map pairs the flow with its function, and the one-entry attribute list
            // matches it. get(0) takes the single port created.
            ports[k] = fl.createFLPorts(ctx, Map.of(flow, functions[k]), null, null, Arrays.asList(portAttrs)).get(0);
        }
        // The exposition instance must have received an identifier on creation. It is only checked
        // for being non-empty.
        assertFalse(ctx.store().rel(pid(expos[0])).attributes.get("FunctionalAbstractFlowInstance.V_Identifier").isEmpty());
        // ports[1] was created with EMISSION, which the store holds as "2".
        assertEquals("2", ctx.store().bus(pid(ports[1])).attributes.get("RFLPLMFunctionalConnector.V_Direction"));
        assertEquals(pid(ports[0]), pid(nav.getFLPorts(ctx, Arrays.asList(f1)).get(f1).get(0)));
        assertEquals(pid(expos[0]), pid(nav.getFLPortTypeORFlow_bulk(ctx, Arrays.asList(ports[0])).get(ports[0]).get(0)));
        // Connection points are read in bulk and keyed by function, so f1's list is taken out of
        // the map.
        List<FLNavBusContainer> points = nav.getConnectionPoints_bulk(ctx, Arrays.asList(f1)).get(f1);
        assertEquals(2, points.size()); // the port and the flow exposition

        // a connection between the two exposed flows, owned by the system
        Map<IMdProxy, List<List<INavBusConnection>>> request = Map.of(newConnectionProxy(ctx, dico, system),
                Arrays.asList(Arrays.asList(i1, expos[0]), Arrays.asList(i2, expos[1])));
        // The request maps one connection proxy to its end paths, each path being an instance
        // followed by its exposition. The single connection created is the first value of the
        // result map.
        INavBusObject connection = fl.createFunctionalConnectionsBetweenExpositionInstances(ctx, request).values().iterator().next();
        // The system's core connections must list this connection first.
        assertEquals(pid(connection), pid(nav.getFLPLMCoreConnections_bulk(ctx, Arrays.asList(system)).get(system).get(0)));
        List<List<Oxid>> ends = nav.getConnectedObjectsForFunctionalConnections(ctx, Arrays.asList(connection)).get(connection);
        // The first end reads back as instance then exposition, the same order as the first path
        // of the request.
        assertEquals(Arrays.asList(pid(i1), pid(expos[0])), Arrays.asList(ends.get(0).get(0).getPhysicalid(), ends.get(0).get(1).getPhysicalid()));

        // two flows exposed in the same direction cannot be connected
        Map<IMdProxy, List<List<INavBusConnection>>> sameDirection = Map.of(newConnectionProxy(ctx, dico, system),
                Arrays.asList(Arrays.asList(i1, expos[0]), Arrays.asList(i1, expos[0])));
        // The same path (i1, expos[0]) is given for both ends, so both ends carry direction "1"
        // and the call has to throw.
        assertThrows(CommonWebException.class, () -> fl.createFunctionalConnectionsBetweenExpositionInstances(ctx, sameDirection));

        // The list is the reverse of the insertion order, and it is passed both as the list to
        // reorder and as the target order.
        List<INavBus> order = Arrays.asList(i2, i1);
        AuthoringServicesProvider.getReorderServices().persistentReorder(ctx, order, order, null);
        // Compares the stored V_TreeOrder values, where a smaller value comes first.
        assertTrue(treeOrder(ctx, i2) < treeOrder(ctx, i1));

        // Reaches duplicate by fetching i1's modeler implementation through internal access and
        // casting it to the internal connection interface.
        IInternalConnectionAuthoringServices instances = (IInternalConnectionAuthoringServices) InternalAuthoringServicesProvider
                .getIModelerImplementationAccess(ctx, i1).getModelerImplementation(ctx, i1, IInternalConnectionAuthoringServices.class);
        INavBusConnection copy = instances.duplicate(ctx, i1, new Hashtable<>());
        assertNotEquals(pid(i1), pid(copy));
        // The copy is a new relationship that still points to the same child, f1.
        assertEquals(pid(f1), ctx.store().rel(pid(copy)).toId);

        // The connection and the port are removed first. The assertion after them expects delete
        // to return 0 for i2.
        fl.deleteFLConnection(ctx, connection);
        fl.deleteFLPort(ctx, ports[1]);
        assertEquals(0, authoring.delete(ctx, i2, null));
        assertNull(ctx.store().bus(pid(connection)));
        assertNull(ctx.store().bus(pid(ports[1])));
        assertNull(ctx.store().rel(pid(i2)));
        // Two functional instances remain under system, i1 and its duplicate, because i2 is gone.
        assertEquals(2, ctx.store().relsFrom(pid(system), "RFLPLMFunctionalInstance").size());
    }

    @Test
    void newExpositionsOnAFunctionalAndALogicalConnectionInOneCall() throws Exception {
        // a functional and a logical connection, each between two exposed ends; the first end gets a second exposition
        String[][] kinds = { { "RFLPLMFunctionalReference", "RFLPLMFlowReference", "RFLPLMFlowExpositionInstance", "RFLPLMFunctionalConnection" },
                { "RFLVPMLogicalReference", "RFLVPMSystemTypeReference", "RFLVPMSystemTypeExpositionInstance", "RFLVPMLogicalConnection" } };
        // Row 0 of kinds is functional and row 1 is logical. The columns are owner type, exposed
        // type, exposition instance type and connection type.
        INavBusObject[] connections = new INavBusObject[2];
        INavBusConnection[] newExpositions = new INavBusConnection[2];
        Map<INavBusObject, List<List<INavBusConnection>>> newEnds = new HashMap<>();
        for (int k = 0; k < 2; k++) {
            INavBusObject system = create(ctx, kinds[k][0]);
            IPLMDictionaryPublicAttributeItf dir = dico.getClass(ctx, kinds[k][2]).getAttribute(ctx, kinds[k][2] + ".V_Direction");
            INavBusConnection[] inst = new INavBusConnection[2], expo = new INavBusConnection[3];
            // Pass e=0 and pass e=2 put expositions on the first instance's child (e%2 is 0) with
            // direction "1". Pass e=1 puts one on the second child with "2". Instances are made
            // only while e<2, so inst[0] already exists when expo[2] needs it.
            for (int e = 0; e < 3; e++) {
                if (e < 2) inst[e] = authoring.insert(ctx, system, create(ctx, kinds[k][0]), null, null, null, null, null);
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("PARAM_INSTANCE_TYPE", kinds[k][2]);
                Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrs = new Hashtable<>();
                attrs.put(dir, e == 1 ? "2" : "1");
                expo[e] = authoring.insert(ctx, inst[e % 2].getTo(), create(ctx, kinds[k][1]), null, null, attrs, null, params);
            }
            // Builds a proxy of the connection type for this row, with this row's system in the
            // owner list.
            IMdProxy proxy = AuthoringServicesProvider.getProxyFactory()
                    .createBusinessObjectsProxyFromType(ctx, null, dico.getClass(ctx, kinds[k][3]), null, null, Arrays.asList(system), null, 1, null).get(0);
            Map<IMdProxy, List<List<INavBusConnection>>> request = Map.of(proxy, Arrays.asList(Arrays.asList(inst[0], expo[0]), Arrays.asList(inst[1], expo[1])));
            // The functional row goes through the functional create call and the logical row
            // through the logical one. In both cases the single result value is kept.
            connections[k] = (k == 0 ? fl.createFunctionalConnectionsBetweenExpositionInstances(ctx, request)
                    : fl.createLogicalConnectionsBetweenExpositionInstances(ctx, request)).values().iterator().next();
            // The new ends keep the second end and swap the first end's exposition, expo[0], for
            // expo[2], which has the same direction "1".
            newEnds.put(connections[k], Arrays.asList(Arrays.asList(inst[0], expo[2]), Arrays.asList(inst[1], expo[1])));
            newExpositions[k] = expo[2];
        }

        // Both connections, one functional and one logical, go through one bulk call.
        fl.setNewExpositionInstancesOnFLPLMCoreConnection_bulk(ctx, newEnds);
        List<List<Oxid>> functionalEnds = nav.getConnectedObjectsForFunctionalConnections(ctx, Arrays.asList(connections[0])).get(connections[0]);
        List<List<Oxid>> logicalEnds = nav.getConnectedObjectsForLogicalConnections(ctx, Arrays.asList(connections[1])).get(connections[1]);
        // Index 1 of the first end path is its exposition, which must now be the new one for each
        // kind.
        assertEquals(pid(newExpositions[0]), functionalEnds.get(0).get(1).getPhysicalid());
        assertEquals(pid(newExpositions[1]), logicalEnds.get(0).get(1).getPhysicalid());
    }

    /**
     * Returns the first proxy the factory builds for the functional connection type, with the
     * given object in its owner list.
     */
    static IMdProxy newConnectionProxy(Context ctx, IPLMDictionaryPublicItf dico, INavBusObject owner) throws Exception {
        return AuthoringServicesProvider.getProxyFactory()
                .createBusinessObjectsProxyFromType(ctx, null, dico.getClass(ctx, "RFLPLMFunctionalConnection"), null, null, Arrays.asList(owner), null, 1, null).get(0);
    }

    /**
     * Parses the stored V_TreeOrder string as a double. A missing attribute makes parseDouble
     * throw NullPointerException.
     */
    static double treeOrder(Context ctx, INavBus instance) {
        return Double.parseDouble(ctx.store().rel(pid(instance)).attributes.get("PLMInstance.V_TreeOrder"));
    }
}
