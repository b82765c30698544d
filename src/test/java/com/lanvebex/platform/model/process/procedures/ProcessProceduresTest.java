/*
 * Connects a fresh session before each test, builds process objects and links directly in the
 * store, and runs each process completion procedure on chosen ids. bus and rel create objects and
 * relations, and link adds a PLM connection owned by a given object, with an optional semantic
 * relation. run loads the procedure class by name through reflection and calls its main with the
 * given ids as the first list and an empty mutable second list. Each assertion fixes both the ids
 * returned and their order.
 */
package com.lanvebex.platform.model.process.procedures;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The process completion procedures find their ids from the ids given, on a store made here. */
class ProcessProceduresTest {

    Context ctx;

    @BeforeEach
    void connect() throws Exception {
        ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
    }

    String bus(String type) throws Exception { return ctx.store().create(type, type + System.nanoTime(), "A", "vplm", "", "creator").id; }

    String rel(String type, String from, String to) throws Exception { return ctx.store().connect(type, from, to).id; }

    /** A PLM connection aggregated under the owner, with one semantic relation to the elements. */
    String link(String owner, String type, String role, String semantics, String... elements) throws Exception {
        // The semantic relation is created only when a role is given; GetTriggerSpecCnx below uses
        // a null role to get a bare connection.
        String id = bus(type);
        ctx.store().connect("VPLMrel/PLMConnection/V_Owner", owner, id);
        if (role != null) i3DxPPRBaseNavigationSevices.srCreate(ctx, id, role, semantics, List.of(elements));
        return id;
    }

    List<String> run(String procedure, String... ids) throws Exception {
        // Builds the class name as this package plus "ProcedureCalls_" plus the procedure name;
        // Class.forName throws if no such class exists.
        CompletionJava p = (CompletionJava) Class.forName(getClass().getPackageName() + ".ProcedureCalls_" + procedure)
                .getDeclaredConstructor().newInstance();
        return p.main(ctx, List.of(ids), new ArrayList<>());
    }

    @Test
    void proceduresReturnTheIdsTheyFind() throws Exception {
        String scoped = bus("DELLmiGeneralSystemReference"), unscoped = bus("DELLmiGeneralSystemReference");
        String op = bus("DELLmiHeaderOperationReference"), product = bus("VPMReference"), part = bus("VPMReference");
        // scoped holds op, and product holds part; unscoped holds its own child, and only scoped
        // gets an implement link below.
        String opInst = rel("DELLmiPPRSystemInstance", scoped, op), partInst = rel("VPMInstance", product, part);
        String child = bus("DELLmiHeaderOperationReference"), childInst = rel("DELLmiPPRSystemInstance", unscoped, child);
        String implLink = link(scoped, "MfgProductionPlanning", "PLM_ImplementLink_Source", "Reference5", opInst);
        // The target relation lists partInst then part, while the expected result below comes back
        // as part then partInst.
        i3DxPPRBaseNavigationSevices.srCreate(ctx, implLink, "PLM_ImplementLink_Target", "Reference3", List.of(partInst, part));
        assertEquals(List.of(part, partInst), run("GetImplementedFromImplementCnx", implLink));
        assertEquals(List.of(opInst), run("GetImplementingFromImplementCnx", implLink));
        assertEquals(List.of(partInst, part), run("GetPartialScopedObjects", scoped));
        // Only scoped owns an implement link, so unscoped is left out.
        assertEquals(List.of(scoped), run("GetSystemWithScope", scoped, unscoped));
        // each root once, though its expand tree holds it again
        assertEquals(List.of(unscoped, childInst, child), run("GetSystemWithoutScope", unscoped, scoped));
        // the implement link's target names scoped as having a resource scope; every input is looked at
        SemanticRelationsServices.getSRServices().createSR(ctx, new Oxid(bus("MfgProductionPlanning"), "MfgProductionPlanning", BaseKind.businessobject),
                new SRHolder(new ArrayList<>(List.of(new PathHolder(new String[] { scoped }))), "Reference3", "PLM_ImplementLink_Target"));
        // The new semantic relation sits on a separate MfgProductionPlanning object yet still
        // excludes scoped, while unscoped comes back with its child instance and child.
        assertEquals(List.of(unscoped, childInst, child), run("GetSystemWithoutResourceScope", scoped, unscoped));

        String positioning = bus("DELLmiGeneralSystemReference");
        i3DxPPRBaseNavigationSevices.srCreate(ctx, unscoped, "DEL_ContextForResourcePositioning", "Reference", List.of(positioning));
        // unscoped's DEL_ContextForResourcePositioning relation points to positioning, the one id
        // returned.
        assertEquals(List.of(positioning), run("ContextForResourcePositioning", unscoped));

        String resource = bus("VPMReference"), changeOver = bus("DELLmiChangeOverOperationReference");
        link(changeOver, "DELAsmProcessCanUseCnx", "DEL_LinkToResources", "Reference", resource);
        // Going from the resource back to the change-over operation that owns the can-use
        // connection pointing to it.
        assertEquals(List.of(changeOver), run("ChangeOverOprnRefFromResource", resource));

        String wo1 = bus("DELLmiWorkOrderReference"), wo2 = bus("DELLmiWorkOrderReference");
        // op is not a work order and adds nothing; only the one relation from wo1 to wo2 is
        // returned.
        assertEquals(List.of(rel("DELLmiExecTimeConstraintRelation", wo1, wo2)), run("ExecutionTimeCst", wo1, wo2, op));

        String opPPR = bus("DELLmiOperationPPRReference"), plan = bus("DELResourceParameterPlanReference");
        // The plan instance relation comes first, then the plan; op adds nothing.
        assertEquals(List.of(rel("DELResourceParameterPlanInstance", opPPR, plan), plan), run("GetResourceParameterPlansAndParameters", opPPR, op));

        String qtyControl = bus("DELLmiQtyControlProcessReference");
        // A connection with no semantic relation, whose own id is the expected result.
        assertEquals(List.of(link(qtyControl, "DELLmiQtyControlTriggerSpecCnx", null, null)), run("GetTriggerSpecCnx", qtyControl));

        String preAssigned = bus("VPMReference");
        link(op, "AllocatedResourceLink", "DEL_PCU_Query", "Reference", preAssigned);
        // The preassigned resource is reached through op's AllocatedResourceLink.
        assertEquals(List.of(preAssigned), run("PreAssignedRscContextLink", op));
    }

    @Test
    void unknownIdIsSkippedWithoutLosingTheOthers() throws Exception {
        String system = bus("DELLmiGeneralSystemReference"), child = bus("DELLmiHeaderOperationReference");
        String childInst = rel("DELLmiPPRSystemInstance", system, child);
        // The unknown id comes first, and the result still holds the system, its child instance
        // and the child, in that order.
        assertEquals(List.of(system, childInst, child), run("GetSystemWithoutResourceScope", "0123456789ABCDEF0123456789ABCDEF", system));
    }
}
