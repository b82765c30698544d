/*
 * Connects a session before each test, builds resources with parameter lists and an implement
 * link, and checks what two resource completion procedures return. bus creates an object and, when
 * a resource kind is given, adds that interface to it, while nav wraps a stored object as a
 * navigation object. The session name comes from a new store id, so each test gets a different
 * one.
 */
package com.lanvebex.platform.model.procedures;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscParameterListMngt;
import com.lanvebex.platform.model.resource.itf.IVPLMRscParameterListMngt.RscParameterType;
import com.lanvebex.platform.model.resource.services.IVPLMRscParameterListMngtProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The resource completion procedures return the ids they find from the ids given. */
class ResourceProceduresTest {

    private Context ctx;

    @BeforeEach
    void setUp() throws Exception {
        ctx = new Context("proc-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
    }

    private StandInStore.Bus bus(String type, String resourceKind) throws Exception {
        StandInStore.Bus b = ctx.store().create(type, "B" + StandInStore.newId(), "A", "vplm", "", "creator");
        // A null kind leaves a plain reference, which is how plainRef is made without a resource
        // kind.
        if (resourceKind != null) ctx.store().addInterface(b.id, resourceKind);
        return b;
    }

    private INavBusObject nav(StandInStore.Bus b) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, b.type, BaseKind.businessobject));
    }

    @Test
    void parameterListsAndImplementedResourcesAreFound() throws Exception {
        StandInStore.Bus robot = bus("VPMReference", "Robot"), plainRef = bus("VPMReference", null);
        StandInStore.Bus list = bus("DELResourceParameterListReference", null);
        INavBusObject listNav = nav(list);
        IVPLMRscParameterListMngt prm = IVPLMRscParameterListMngtProvider.getRscParameterListMngtItf();
        // The parameter-list service attaches the list to robot, then creates an input parameter
        // on it; the returned map is keyed by the list's navigation object.
        prm.AttachParameterList(ctx, List.of(nav(robot)), List.of(listNav));
        INavBusObject parameter = prm.CreateResourcePrmText(ctx, List.of(listNav), List.of(RscParameterType.DELResourcePrmINPUT)).get(listNav);
        // plainRef gets the same list through a raw relation, but the expected result below holds
        // only robot's attachment, so this relation is not expected in the output.
        ctx.store().connect("DELResourceParameterListRel", plainRef.id, list.id);
        // Reads back the relation that AttachParameterList made, taken as the first
        // DELResourceParameterListRel from robot.
        String attachment = ctx.store().relsFrom(robot.id, "DELResourceParameterListRel").get(0).id;

        List<String> found = new ProcedureCalls_GetResourceParameterListsAndParameters().main(ctx, List.of(robot.id, plainRef.id), List.of());
        // The order is checked: the attachment relation, then the list, then the parameter.
        assertEquals(List.of(attachment, list.id, ((IOxIdentifiable) parameter).getOxid().getPhysicalid()), found);

        StandInStore.Bus line = bus("VPMReference", "ResourceLine"), system = bus("DELLmiProductionSystemReference", null);
        String robotInstance = ctx.store().connect("VPMInstance", line.id, robot.id).id;
        // An implement-links discipline link on the system, whose semantic relation below points
        // at robot's instance under the line.
        String link = i3DxPPRBaseNavigationSevices.newLink(ctx, "DELSysImplementLinksDiscipline", system.id, null);
        i3DxPPRBaseNavigationSevices.srCreate(ctx, link, "DEL_LinkToWhereObject", "Reference", List.of(robotInstance));
        // Both the link and robot's own id are given, but only the instance reached through the
        // link is expected.
        assertEquals(List.of(robotInstance), new ProcedureCalls_GetResourceObjects().main(ctx, List.of(link, robot.id), List.of()));
    }
}
