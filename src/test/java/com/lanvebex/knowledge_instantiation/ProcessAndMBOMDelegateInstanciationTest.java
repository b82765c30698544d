/*
 * Tests six process and MBOM creation delegates: each creates objects of its own type with the
 * interfaces and ports the assertions expect, and each returns null and creates nothing when given
 * a type that another of these delegates creates. connect opens a context under a name made unique
 * by newId, and create wraps the engine call and gives back the stored object or null.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The knowledge engine creates process and MBOM objects through their creation delegates, and only of their types. */
class ProcessAndMBOMDelegateInstanciationTest {

    private static final String PORT_OWNER = "VPLMrel/PLMPort/V_Owner";

    private static Context connect() throws Exception {
        Context ctx = new Context("process-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        return ctx;
    }

    private static StandInStore.Bus create(Context ctx, Class<?> delegate, String type, Map<String, String> attributes) throws Exception {
        IKweInstance created = StandInKnowledgeEngine.createWithDelegate(ctx, delegate.getName(), type, attributes, null, null, null, true);
        // A null result means the delegate refused the type; it is passed on as null rather than
        // looked up in the store, which the refusal test relies on.
        return created == null ? null : ctx.store().bus(created.getId());
    }

    @Test
    void createsObjectsOfTheirType() throws Exception {
        Context ctx = connect();

        StandInStore.Bus workOrder = create(ctx, DELLmiWorkOrderDelegateInstanciation.class, "DELLmiWorkOrderReference", null);
        assertEquals("DELLmiWorkOrderReference", workOrder.type);
        assertTrue(workOrder.interfaces.contains("DELLmiProdSysAndResourceReferenceExt"));

        StandInStore.Bus system = create(ctx, DELMPProdSystemAdvDelegateInstanciation.class, "DELLmiGeneralSystemReference", null);
        assertEquals("DELLmiGeneralSystemReference", system.type);
        // The general system delegate gives the new system two ports through the owner
        // relationship.
        assertEquals(2, ctx.store().relsFrom(system.id, PORT_OWNER).size());

        StandInStore.Bus mbom = create(ctx, DELPLMFProcessAdvDelegateInstanciation.class, "CreateAssembly", Map.of("V_discipline", "CreateAssembly"));
        // List.copyOf keeps the interfaces' iteration order, so both the members and their order
        // are compared.
        assertEquals(List.of("DELAsmUnitRefRequired", "DELAsmLotRefRequired"), List.copyOf(mbom.interfaces));
        assertEquals(1, ctx.store().relsFrom(mbom.id, PORT_OWNER).size());

        StandInStore.Bus disassembly = create(ctx, DELPLMFProcessAdvDelegateInstanciation.class, "Disassemble", Map.of("V_discipline", "Disassemble"));
        List<String> ports = new ArrayList<>();
        for (StandInStore.Rel r : ctx.store().relsFrom(disassembly.id, PORT_OWNER)) ports.add(ctx.store().bus(r.toId).type);
        // Port types are gathered by following each owner relationship to its target; containsAll
        // allows further ports, and the message lists the types found if one is missing.
        assertTrue(ports.containsAll(List.of("ComputedDROutput", "WhatDROutput")), ports.toString());

        assertEquals("DELLmiOperationUPRReference", create(ctx, DELLmiExecOpDelegateInstanciation.class, "DELLmiOperationUPRReference", null).type);
        assertEquals("DELLmiProductionPlanReference", create(ctx, DELLmiProductionPlanDelegateInstanciation.class, "DELLmiProductionPlanReference", null).type);
        assertEquals("DELPPRCompiled3DWkiReference", create(ctx, DELWorkInstructionDelegateInstanciation.class, "DELPPRCompiled3DWkiReference", null).type);
    }

    @Test
    void refusesAProxyOfAnotherType() throws Exception {
        Context ctx = connect();
        // The LinkedHashMap runs the cases in a fixed order; each delegate is paired with a type
        // that a different delegate creates in createsObjectsOfTheirType.
        Map<Class<?>, String> wrong = new LinkedHashMap<>();
        wrong.put(DELLmiWorkOrderDelegateInstanciation.class, "DELLmiProductionPlanReference");
        wrong.put(DELLmiExecOpDelegateInstanciation.class, "DELLmiWorkOrderReference");
        wrong.put(DELLmiProductionPlanDelegateInstanciation.class, "DELLmiWorkOrderReference");
        wrong.put(DELMPProdSystemAdvDelegateInstanciation.class, "DELLmiWorkOrderReference");
        wrong.put(DELWorkInstructionDelegateInstanciation.class, "DELLmiWorkOrderReference");
        wrong.put(DELPLMFProcessAdvDelegateInstanciation.class, "DELLmiGeneralSystemReference");
        for (Map.Entry<Class<?>, String> w : wrong.entrySet())
            assertNull(create(ctx, w.getKey(), w.getValue(), null), w.getKey().getSimpleName());
        // The empty store confirms that none of the six refusals left an object behind.
        assertTrue(ctx.store().allBuses().isEmpty());
    }
}
