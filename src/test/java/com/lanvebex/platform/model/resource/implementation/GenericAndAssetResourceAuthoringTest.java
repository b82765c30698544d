package com.lanvebex.platform.model.resource.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceAuthoring;
import com.lanvebex.platform.model.resource.services.VPLMGenericAndAssetResourceServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 16: resources are inserted under the aggregation rules, made assets, and given shifts. */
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
        StandInStore.Bus b = ctx.store().create(type, "R" + StandInStore.newId(), "A", "vplm", "VPLM_SMB_Definition", "creator");
        if (resourceKind != null) ctx.store().addInterface(b.id, resourceKind);
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, type, BaseKind.businessobject));
    }

    private static String pid(Object nav) {
        return ((IOxIdentifiable) nav).getOxid().getPhysicalid();
    }

    @Test
    void insertsAssetAndManagesItsShifts() throws Exception {
        INavBusObject line = resource("VPMReference", "ResourceLine");
        INavBusObject robot = resource("VPMReference", "Robot");
        INavBusObject shift = resource("DELRmiShiftReference", null);

        INavBusConnection inst = auth.insertResource(ctx, line, robot, null, null, new Hashtable<>(), null, null);
        StandInStore.Rel rel = ctx.store().rel(pid(inst));
        assertEquals(List.of(pid(line), pid(robot)), List.of(rel.fromId, rel.toId));

        auth.transformOrUpdateToResourceAsset(ctx, robot, "SN-42");
        StandInStore.Bus robotBus = ctx.store().bus(pid(robot));
        assertTrue(robotBus.interfaces.contains("DELSerialNumber"));
        assertEquals("SN-42", robotBus.attributes.get("DELSerialNumber.V_SerialNumber"));

        INavBusConnection shiftRel = auth.createShiftRelation(ctx, robot, shift, "2024-01-08");
        VPLMGenericAndAssetResourceNavFactory nav = new VPLMGenericAndAssetResourceNavFactory();
        assertEquals(List.of(pid(shiftRel)), nav.getShiftRelations(ctx, robot).stream().map(c -> pid(c)).toList());

        auth.deleteShiftRelationsFromResourceAsset(ctx, List.of(robot));
        assertNull(ctx.store().rel(pid(shiftRel)));
        assertTrue(nav.getShiftRelations(ctx, robot).isEmpty());
    }

    @Test
    void refusesWhatTheRulesForbid() throws Exception {
        INavBusObject line = resource("VPMReference", "ResourceLine");
        INavBusObject robot = resource("VPMReference", "Robot");

        CommonWebException e = assertThrows(CommonWebException.class,
                () -> auth.insertResource(ctx, robot, line, null, null, new Hashtable<>(), null, null));
        assertTrue(e.getMessage().contains("can't aggregate"), e.getMessage());
        e = assertThrows(CommonWebException.class, () -> auth.createShiftRelation(ctx, robot, line, "2024-01-08"));
        assertTrue(e.getMessage().contains("not a shift or cycle"), e.getMessage());
        assertTrue(ctx.store().relsFrom(pid(robot), null).isEmpty());
    }
}
