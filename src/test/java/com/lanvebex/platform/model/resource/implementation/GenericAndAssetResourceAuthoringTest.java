/*
 * Exercises the generic and asset resource authoring service end to end against objects written
 * directly into the context's store. setUp gives every test a new connected context and authoring
 * factory, so the tests share no store content. Each test builds its objects with resource, which
 * creates a bus with an optional resource-kind interface and wraps it as a navigation object; pid
 * reads the physical id back so assertions can compare store rows with the returned objects and
 * connections. The tests cover insertion, asset conversion, shift and cycle relations and their
 * selective deletion, replacement, flow links, close times, parameter lists, and rule checks that
 * must throw without writing.
 */
package com.lanvebex.platform.model.resource.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceAuthoring;
import com.lanvebex.platform.model.resource.itf.IVPLMRscParameterListMngt;
import com.lanvebex.platform.model.resource.itf.IVPLMRscParameterListMngt.RscParameterType;
import com.lanvebex.platform.model.resource.services.IVPLMRscParameterListMngtProvider;
import com.lanvebex.platform.model.resource.services.IVPLMRscFlowLinkProvider;
import com.lanvebex.platform.model.resource.services.ResourceServicesProvider;
import com.lanvebex.platform.model.resource.services.VPLMGenericAndAssetResourceServicesProvider;
import com.lanvebex.platform.model.resource.services.VPLMResourceAttributesAccess;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.util.Pair;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A resource inserted and made an asset gets shifts and cycles and is deleted; the aggregation, shift and delete rules refuse the rest. */
class GenericAndAssetResourceAuthoringTest {

    private Context ctx;
    private IVPLMGenericAndAssetResourceAuthoring auth;

    @BeforeEach
    void setUp() throws Exception {
        ctx = new Context("res-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        auth = VPLMGenericAndAssetResourceServicesProvider.getGenericAndAssetResourceAuthoringFactory();
    }

    private INavBusObject resource(String type, String resourceKind) throws Exception {
        // A new id in the name keeps two resources of the same type and kind distinct.
        StandInStore.Bus b = ctx.store().create(type, "R" + StandInStore.newId(), "A", "vplm", "VPLM_SMB_Definition", "creator");
        // A null kind leaves the bus with no resource-kind interface; shifts, cycles, lists and
        // the not-a-resource case are made this way.
        if (resourceKind != null) ctx.store().addInterface(b.id, resourceKind);
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, type, BaseKind.businessobject));
    }

    /**
     * Works for both objects and connections because both are cast to IOxIdentifiable; the
     * physical id is the key the store's bus and rel lookups take.
     */
    private static String pid(Object nav) {
        return ((IOxIdentifiable) nav).getOxid().getPhysicalid();
    }

    @Test
    void insertsAnAssetAndManagesItsShiftsAndCycles() throws Exception {
        INavBusObject line = resource("VPMReference", "ResourceLine");
        INavBusObject robot = resource("VPMReference", "Robot");
        INavBusObject shift = resource("DELRmiShiftReference", null);
        INavBusObject cycle = resource("DELRmiCycleReference", null);

        // Only the parent, the child and an empty attribute table are passed; every other argument
        // is null.
        INavBusConnection inst = auth.insertResource(ctx, line, robot, null, null, new Hashtable<>(), null, null);
        StandInStore.Rel instRel = ctx.store().rel(pid(inst));
        // The instance must be a VPMInstance from the line to the robot; checking all three values
        // as one list shows a swapped direction in the failure message.
        assertEquals(List.of("VPMInstance", pid(line), pid(robot)), List.of(instRel.type, instRel.fromId, instRel.toId));

        // Making the robot an asset adds the DELSerialNumber interface and stores the serial
        // number under its qualified attribute name.
        auth.transformOrUpdateToResourceAsset(ctx, robot, "SN-42");
        StandInStore.Bus robotBus = ctx.store().bus(pid(robot));
        assertTrue(robotBus.interfaces.contains("DELSerialNumber"));
        assertEquals("SN-42", robotBus.attributes.get("DELSerialNumber.V_SerialNumber"));

        INavBusConnection shiftRel = auth.createShiftRelation(ctx, robot, shift, "2024-01-08");
        INavBusConnection exceptionRel = auth.createExceptionShiftRelation(ctx, robot, shift, new Pair<>("2024-02-01", "2024-02-05"));
        INavBusConnection cycleRel = auth.createCycleRelation(ctx, robot, cycle, new Pair<>("2024-01-01", "2024-12-31"));
        // Navigation reads each relation kind on its own, so each returned list must hold only the
        // one relation of that kind.
        VPLMGenericAndAssetResourceNavFactory nav = new VPLMGenericAndAssetResourceNavFactory();
        assertEquals(List.of(pid(shiftRel)), pids(nav.getShiftRelations(ctx, robot)));
        assertEquals(List.of(pid(exceptionRel)), pids(nav.getExceptionShiftRelations(ctx, robot)));
        assertEquals(List.of(pid(cycleRel)), pids(nav.getCycleRelations(ctx, robot)));

        // Only shift and exception-shift relations are removed; the cycle relation made above must
        // survive.
        auth.deleteShiftAndExceptionsRelationsFromResourceAsset(ctx, List.of(robot));
        assertNull(ctx.store().rel(pid(shiftRel)));
        assertNull(ctx.store().rel(pid(exceptionRel)));
        assertEquals(List.of(pid(cycleRel)), pids(nav.getCycleRelations(ctx, robot)));

        // Deleting both references removes the robot, its instance under the line and its cycle
        // relation.
        ResourceServicesProvider.getResourceDeleteObjectsSerivces().deleteResourceReferences(ctx, List.of(line, robot), new Hashtable<>());
        assertNull(ctx.store().bus(pid(robot)));
        assertNull(ctx.store().rel(pid(inst)));
        assertNull(ctx.store().rel(pid(cycleRel)));
    }

    @Test
    void deletesCycleRelationsApartFromCycleExceptions() throws Exception {
        INavBusObject robot = resource("VPMReference", "Robot");
        INavBusConnection cycleRel = auth.createCycleRelation(ctx, robot, resource("DELRmiCycleReference", null), new Pair<>("2024-01-01", "2024-12-31"));
        // An exception cycle takes a text label and a pair of bounds instead of a cycle object.
        INavBusConnection exceptionRel = auth.createExceptionCycleRelation(ctx, robot, "maintenance", new Pair<>("2024-03-01", "2024-03-02"));
        VPLMGenericAndAssetResourceNavFactory nav = new VPLMGenericAndAssetResourceNavFactory();
        // Deleting cycle exceptions removes only the exception relation, and deleting cycle
        // relations below removes only the cycle relation, so the two calls never touch each
        // other's relations.
        auth.deleteCycleExceptionsRelationsFromResourceAsset(ctx, List.of(robot));
        assertNull(ctx.store().rel(pid(exceptionRel)));
        assertEquals(List.of(pid(cycleRel)), pids(nav.getCycleRelations(ctx, robot)));

        INavBusConnection keptException = auth.createExceptionCycleRelation(ctx, robot, "audit", new Pair<>("2024-04-01", "2024-04-02"));
        auth.deleteCycleRelationsFromResourceAsset(ctx, List.of(robot));
        assertNull(ctx.store().rel(pid(cycleRel)));
        assertEquals(List.of(pid(keptException)), pids(nav.getExceptionCycleRelations(ctx, robot)));
    }

    @Test
    void replacesARobotThenDeletesTheLineWithItsFlow() throws Exception {
        INavBusObject line = resource("VPMReference", "ResourceLine"), robot = resource("VPMReference", "Robot");
        INavBusObject conveyor = resource("VPMReference", "Conveyor"), robot2 = resource("VPMReference", "Robot");
        INavBusConnection first = auth.insertResource(ctx, line, robot, null, null, new Hashtable<>(), null, null);
        INavBusConnection second = auth.insertResource(ctx, line, conveyor, null, null, new Hashtable<>(), null, null);
        // Replacement takes the new child and the instance to replace; the returned instance must
        // now point to robot2.
        INavBusConnection replaced = auth.replaceResource(ctx, robot2, null, first, null, null, new Hashtable<>());
        assertEquals(pid(robot2), ctx.store().rel(pid(replaced)).toId);

        // One flow from the replaced instance to the conveyor instance; each argument is a list of
        // lists with one inner list per flow, so get(0) is this flow.
        INavBusObject flow = IVPLMRscFlowLinkProvider.getRscFlowLinkAuthoringItf().createRscFlowLinks(ctx, List.of(List.of(replaced)),
                List.of(List.of(second)), null, List.of(new Hashtable<>())).get(0).getConnection();
        // The flow is held in the store as a bus, and deleting the line with its children must
        // remove it too.
        ResourceServicesProvider.getResourceDeleteObjectsSerivces().deleteResourceReferences(ctx, List.of(line, robot2, conveyor), new Hashtable<>());
        assertNull(ctx.store().bus(pid(flow)));
    }

    @Test
    void refusesWhatTheRulesForbid() throws Exception {
        INavBusObject robot = resource("VPMReference", "Robot");
        INavBusObject otherRobot = resource("VPMReference", "Robot");
        INavBusObject line = resource("VPMReference", "ResourceLine");

        // A robot may not aggregate another robot, and the error code marks the failure as bad
        // input.
        CommonWebException e = assertThrows(CommonWebException.class,
                () -> auth.insertResource(ctx, robot, otherRobot, null, null, new Hashtable<>(), null, null));
        assertEquals(CommonWebException.badInput_ErrorCode, e.getErrorCode());
        // A line is neither a shift nor a cycle; the internal message is compared word for word,
        // so rewording it breaks this test.
        e = assertThrows(CommonWebException.class, () -> auth.createShiftRelation(ctx, robot, line, "2024-01-08"));
        assertEquals("iTo is not a shift or cycle", e.getInternalMessage());
        // Neither refused call may have left a relation starting at the robot.
        assertTrue(ctx.store().relsFrom(pid(robot), null).isEmpty());
        INavBusObject notAResource = resource("VPMReference", null);
        // A reference with no resource-kind interface is not a resource, so the delete service
        // refuses it and its bus stays in the store.
        e = assertThrows(CommonWebException.class, () -> ResourceServicesProvider.getResourceDeleteObjectsSerivces()
                .deleteResourceReferences(ctx, List.of(notAResource), new Hashtable<>()));
        assertEquals("Unsupported reference type.", e.getInternalMessage());
        assertNotNull(ctx.store().bus(pid(notAResource)));
    }

    @Test
    void aFlowWithoutConstrainedPathGetsANullEntry() throws Exception {
        INavBusObject line = resource("VPMReference", "ResourceLine"), robot = resource("VPMReference", "Robot");
        INavBusConnection first = auth.insertResource(ctx, line, robot, null, null, new Hashtable<>(), null, null);
        INavBusConnection second = auth.insertResource(ctx, line, resource("VPMReference", "Conveyor"), null, null, new Hashtable<>(), null, null);
        INavBusObject flow = IVPLMRscFlowLinkProvider.getRscFlowLinkAuthoringItf().createRscFlowLinks(ctx, List.of(List.of(first)),
                List.of(List.of(second)), null, List.of(new Hashtable<>())).get(0).getConnection();
        // Two connections give two entries in input order: the real flow yields information, while
        // a bare DELRmiFlowCnx bus with no constrained path yields null instead of being dropped,
        // so result indexes stay aligned with the input.
        List<LinkRelationInformation> got = IVPLMRscFlowLinkProvider.getRscFlowLinkNavItf()
                .getConstrainedFromListOfConnection(ctx, List.of(flow, resource("DELRmiFlowCnx", null)), new boolean[] { false, false });
        assertEquals(2, got.size());
        assertNotNull(got.get(0));
        assertNull(got.get(1));
    }

    @Test
    void keepsACloseTimeWithoutDescriptionWhenAnotherIsAdded() throws Exception {
        INavBusObject robot = resource("VPMReference", "Robot");
        // The first close time has an empty description; adding a second must keep it, and the
        // read returns both start values in the order they were set.
        VPLMResourceAttributesAccess.setStartEndCloseTimeDate(ctx, robot, List.of(new Pair<>(new Pair<>("2024-01-01", "2024-01-02"), "")));
        VPLMResourceAttributesAccess.addStartEndCloseTimeDate(ctx, robot, List.of(new Pair<>(new Pair<>("2024-03-01", "2024-03-02"), "audit")));
        List<Pair<Pair<String, String>, String>> got = VPLMResourceAttributesAccess.getStartEndCloseTimeDate(ctx, List.of(robot)).get(robot);
        assertEquals(List.of("2024-01-01", "2024-03-01"), got.stream().map(p -> p.getKey().getKey()).toList());
    }

    @Test
    void parameterListsKeepEachMagnitudeAndReportEachDetach() throws Exception {
        INavBusObject robot = resource("VPMReference", "Robot"), bare = resource("VPMReference", "Robot");
        INavBusObject l1 = resource("DELResourceParameterListReference", null), l2 = resource("DELResourceParameterListReference", null);
        IVPLMRscParameterListMngt prm = IVPLMRscParameterListMngtProvider.getRscParameterListMngtItf();
        // Lists, parameter types, magnitudes and units are parallel lists: l1 gets an output
        // parameter in LENGTH with mm, and l2 an input parameter in MASS with kg; the map links
        // each list to the parameter made for it.
        Map<INavBusObject, INavBusObject> made = prm.CreateResourcePrmWithMagnitude(ctx, List.of(l1, l2),
                List.of(RscParameterType.DELResourcePrmOUTPUT, RscParameterType.DELResourcePrmINPUT), List.of("LENGTH", "MASS"), List.of("mm", "kg"));
        assertEquals("LENGTH", prm.GetMagnitude(ctx, List.of(made.get(l1))).get(made.get(l1)));
        // The unit is passed as the symbol kg and read back as the name Kilogram.
        assertEquals("Kilogram", prm.GetUnit(ctx, List.of(made.get(l2))).get(made.get(l2)));

        // The robot appears twice so that it is paired with each of the two lists.
        prm.AttachParameterList(ctx, List.of(robot, robot), List.of(l1, l2));
        // There is one status per resource, in order: the robot with attachments succeeds, and the
        // bare robot with none fails; afterwards the robot has no outgoing relations.
        List<LinkOutputAndErrorInfo> detached = prm.deleteAllAttachementToParameterList(ctx, List.of(robot, bare));
        assertEquals(List.of(LinkOutputAndErrorInfo.status.succeeded, LinkOutputAndErrorInfo.status.failed),
                detached.stream().map(LinkOutputAndErrorInfo::getStatusValue).toList());
        assertTrue(ctx.store().relsFrom(pid(robot), null).isEmpty());
    }

    /**
     * Keeps list order, so the equality checks also depend on the order in which navigation
     * returns connections.
     */
    private static List<String> pids(List<? extends INavBusConnection> connections) {
        return connections.stream().map(c -> pid(c)).toList();
    }
}
