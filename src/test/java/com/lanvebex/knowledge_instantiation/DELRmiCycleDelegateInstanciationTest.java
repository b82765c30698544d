/*
 * Tests that the cycle creation delegate creates an object of a cycle type and stores its
 * attribute under the abstract type's prefix, and that it returns null and creates nothing when
 * asked for VPMReference.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The knowledge engine creates cycles (kinds of DELRmiCycleReferenceAbstract) through their creation delegate, and nothing else. */
class DELRmiCycleDelegateInstanciationTest {

    private static final String DELEGATE = DELRmiCycleDelegateInstanciation.class.getName();

    @Test
    void createsCyclesOnly() throws Exception {
        Context ctx = new Context("cycle-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();

        // The attribute passed as V_ShiftData is looked up below under the
        // DELRmiCycleReferenceAbstract prefix.
        IKweInstance cycle = StandInKnowledgeEngine.createWithDelegate(ctx, DELEGATE, "DELRmiCycleReference", Map.of("V_ShiftData", "3x8"), null, null, null, true);
        StandInStore.Bus stored = ctx.store().bus(cycle.getId());
        assertEquals("DELRmiCycleReference", stored.type);
        assertEquals("3x8", stored.attributes.get("DELRmiCycleReferenceAbstract.V_ShiftData"));

        // VPMReference is refused with the final flag both true and false, so the store still
        // holds only the one cycle object.
        assertNull(StandInKnowledgeEngine.createWithDelegate(ctx, DELEGATE, "VPMReference", null, null, null, null, true));
        assertNull(StandInKnowledgeEngine.createWithDelegate(ctx, DELEGATE, "VPMReference", null, null, null, null, false));
        assertEquals(1, ctx.store().allBuses().size());
    }
}
