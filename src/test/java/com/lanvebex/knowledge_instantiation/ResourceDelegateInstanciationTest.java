package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The knowledge engine creates resources (VPMReferences carrying a resource extension) through the resource delegate. */
class ResourceDelegateInstanciationTest {

    @Test
    void createsAResourceOnlyWithItsDiscipline() throws Exception {
        Context ctx = new Context("resource-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        String delegate = DELPLMRmKWDelegateInstanciation.class.getName();
        IKweInstance robot = StandInKnowledgeEngine.createWithDelegate(ctx, delegate, "Robot", Map.of("V_discipline", "Robot"), null, null, null, true);
        assertEquals("VPMReference", ctx.store().bus(robot.getId()).type);
        assertTrue(ctx.store().bus(robot.getId()).interfaces.contains("Robot"));
        // a proxy whose discipline is not that of its resource kind is refused
        assertNull(StandInKnowledgeEngine.createWithDelegate(ctx, delegate, "Robot", Map.of("V_discipline", "Conveyor"), null, null, null, true));
        assertEquals(1, ctx.store().allBuses().size());
    }
}
