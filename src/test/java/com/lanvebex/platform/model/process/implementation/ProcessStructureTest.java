/*
 * Drives process-modeler authoring on a fresh session for each test and checks the stored result
 * after each step. It covers inserting operations under a general system and the refusal of a
 * child type that is not allowed, reordering, duplicating and deleting an instance together with
 * its time constraint, replacing a child, and deleting a system with its port. It also covers the
 * serialization link and resource positioning. The helpers create objects, read physical ids and
 * tree orders back, and open sessions with a nanoTime tenant name.
 */
package com.lanvebex.platform.model.process.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.vplm.ProcessManagementItf.services.IVPLMTimeConstraintLinkProvider;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** A process structure built, reordered, duplicated and cut through the process modeler. */
class ProcessStructureTest {

    static String pid(INavBus n) { return ((IOxIdentifiable) n).getOxid().getPhysicalid(); }

    static INavBusObject create(Context ctx, String type) throws Exception {
        // Type plus System.nanoTime makes each name distinct within the session.
        String id = ctx.store().create(type, type + System.nanoTime(), "A", "vplm", "", "creator").id;
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(id, type, BaseKind.businessobject));
    }

    /**
     * Parses the instance relation's V_TreeOrder attribute; parseDouble throws if the attribute is
     * absent.
     */
    static double treeOrder(Context ctx, INavBus instance) {
        return Double.parseDouble(ctx.store().rel(pid(instance)).attributes.get("PLMInstance.V_TreeOrder"));
    }

    static Context session() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        return ctx;
    }

    @Test
    void insertUnderRulesReorderDuplicateDelete() throws Exception {
        Context ctx = session();

        INavBusObject system = create(ctx, "DELLmiGeneralSystemReference");
        INavBusObject op1 = create(ctx, "DELLmiHeaderOperationReference"), op2 = create(ctx, "DELLmiHeaderOperationReference");
        IConnectionAuthoringServices authoring = AuthoringServicesProvider.getConnectionAuthoringServices();
        // The five trailing nulls pass no extra options; the returned connection runs from system
        // to op1.
        INavBusConnection first = authoring.insert(ctx, system, op1, null, null, null, null, null);
        INavBusConnection second = authoring.insert(ctx, system, op2, null, null, null, null, null);
        assertEquals(pid(op1), ctx.store().rel(pid(first)).toId);
        // Both inserts made DELLmiProductionSystemInstance relations from the system.
        assertEquals(2, ctx.store().relsFrom(pid(system), "DELLmiProductionSystemInstance").size());

        // a work order is not allowed under a general system
        CommonWebException refused = assertThrows(CommonWebException.class,
                () -> authoring.insert(ctx, system, create(ctx, "DELLmiWorkOrderReference"), null, null, null, null, null));
        assertEquals(CommonWebException.Reference_insertNotAllow_ErrorCode, refused.getErrorCode());
        // A null type counts relations of every type, so the refused insert left no relation
        // behind.
        assertEquals(2, ctx.store().relsFrom(pid(system), null).size());

        List<INavBus> order = List.of(second, first);
        // The same list is passed as both order arguments, with second before first, and
        // afterwards second's tree order is lower.
        AuthoringServicesProvider.getReorderServices().persistentReorder(ctx, order, order, null);
        assertTrue(treeOrder(ctx, second) < treeOrder(ctx, first));

        // Gets the internal connection authoring that the modeler registers for first's type,
        // because duplicate is not on the public authoring interface.
        IInternalConnectionAuthoringServices instances = (IInternalConnectionAuthoringServices) InternalAuthoringServicesProvider
                .getIModelerImplementationAccess(ctx, first).getModelerImplementation(ctx, first, IInternalConnectionAuthoringServices.class);
        // The copy has a new id but still points to op1.
        INavBusConnection copy = instances.duplicate(ctx, first, new Hashtable<>());
        assertNotEquals(pid(first), pid(copy));
        assertEquals(pid(op1), ctx.store().rel(pid(copy)).toId);

        // a time constraint between the two instances (made by the provider's authoring) goes with the deleted one
        INavBusObject constraint = IVPLMTimeConstraintLinkProvider.getTimeConstraintLinkAuthoringItf().createTimeConstraintLinks(ctx, List.of(List.of(first)),
                List.of(List.of(second)), null, List.of(new Hashtable<>()), false).get(0).getConnection();
        // delete returns 0, first's relation and the constraint object both leave the store, and
        // second stays.
        assertEquals(0, authoring.delete(ctx, first, null));
        assertNull(ctx.store().rel(pid(first)));
        assertNull(ctx.store().bus(pid(constraint)));
        assertNotNull(ctx.store().rel(pid(second)));
    }

    @Test
    void replacedInstancePointsToTheNewChild() throws Exception {
        Context ctx = session();
        INavBusObject system = create(ctx, "DELLmiGeneralSystemReference");
        INavBusObject op1 = create(ctx, "DELLmiHeaderOperationReference"), op3 = create(ctx, "DELLmiHeaderOperationReference");
        IConnectionAuthoringServices authoring = AuthoringServicesProvider.getConnectionAuthoringServices();
        INavBusConnection old = authoring.insert(ctx, system, op1, null, null, null, null, null);
        // Replacing with op3 keeps the parent, so the new relation runs from system to op3 and the
        // old relation is gone.
        INavBusConnection replaced = authoring.replace(ctx, op3, null, old, null, null, new Hashtable<>());
        assertEquals(List.of(pid(system), pid(op3)), List.of(ctx.store().rel(pid(replaced)).fromId, ctx.store().rel(pid(replaced)).toId));
        assertNull(ctx.store().rel(pid(old)));
    }

    @Test
    void deletedSystemTakesItsPorts() throws Exception {
        Context ctx = session();
        INavBusObject system = create(ctx, "DELLmiGeneralSystemReference");
        StandInStore.Bus port = ctx.store().create("DELLmiProdSystemIOPort", "P" + System.nanoTime(), "A", "vplm", "", "creator");
        ctx.store().connect("VPLMrel/PLMPort/V_Owner", pid(system), port.id);
        // The port is tied to the system only by the owner relation, and deleting the system
        // removes the port as well.
        new ProcessDeleteObjectsServices().deleteProcessReferences(ctx, List.of(system), null);
        assertNull(ctx.store().bus(pid(system)));
        assertNull(ctx.store().bus(port.id));
    }

    @Test
    void serializationOfAReferenceWithoutInstanceGoesOnTheReference() throws Exception {
        Context ctx = session();
        // A UPR operation reference with no instance; the source is an operation instance between
        // a fresh system and a header operation.
        INavBusObject serialized = create(ctx, "DELLmiUPROperationReference");
        String cnx = ctx.store().connect("DELLmiOperationInstance", pid(create(ctx, "DELLmiGeneralSystemReference")),
                pid(create(ctx, "DELLmiHeaderOperationReference"))).id;
        INavBusConnection source = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, new Oxid(cnx, "DELLmiOperationInstance", BaseKind.connection));
        new VPLMProcessAndWorkOrderAuth().setNewSerializationLink(ctx, serialized, List.of(source));
        // The first element of the first path reached from the reference through
        // DEL_IsSerializedFromReference3 must be the source connection, so the link is stored on
        // the reference.
        assertEquals(cnx, NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(ctx, List.of(pid(serialized)),
                "SemanticRelation|DEL_IsSerializedFromReference3").get(pid(serialized)).get(0).get(0).get("physicalid"));
    }

    @Test
    void resourcePositionIsStoredIsometric() throws Exception {
        Context ctx = session();
        INavBusObject link = create(ctx, "DELAsmProcessCanUseCnx");
        // A rotation part scaled by 1.01 on each axis, with translation (10, 0, 5).
        CommonPositionMatrix scaled = new CommonPositionMatrix(new double[] { 1.01, 0, 0, 0, 1.01, 0, 0, 0, 1.01 }, new double[] { 10, 0, 5 });
        new i3DxMdCapableRscPositioningAuth().SetResourcePosition(ctx, List.of(link), List.of(scaled), List.of(1));
        String spec = ctx.store().bus(pid(link)).attributes.get("DELLmiPositionMngt.V_PositioningSpec");
        // The stored spec is JSON; its ResourcePositioning object holds the transform terms.
        jakarta.json.JsonObject pos = jakarta.json.Json.createReader(new java.io.StringReader(spec)).readObject().getJsonObject("ResourcePositioning");
        // Each diagonal term comes back as 1.0 within 1e-9, so the 1.01 scale is removed before
        // storing.
        for (String unit : List.of("Transfo_a", "Transfo_e", "Transfo_i")) assertEquals(1.0, pos.getJsonNumber(unit).doubleValue(), 1e-9, unit);
        // The translation terms stay exactly 10 and 5.
        assertEquals(List.of(10.0, 5.0), List.of(pos.getJsonNumber("Transfo_x").doubleValue(), pos.getJsonNumber("Transfo_z").doubleValue()));
    }
}
