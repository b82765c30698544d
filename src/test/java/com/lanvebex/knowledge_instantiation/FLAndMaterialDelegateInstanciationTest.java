/*
 * Tests three creation delegates on one connected context: the functional delegate creates a
 * reference, creates a connector under a given father and refuses a reference under a father, and
 * the material delegate creates its reference type.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The knowledge engine creates FL objects and material references through their creation delegates. */
class FLAndMaterialDelegateInstanciationTest {

    @Test
    void createsFunctionsPortsAndMaterials() throws Exception {
        Context ctx = new Context("fl-mat-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();

        String fl = CATEFctDelegateInstanciation.class.getName();
        IKweInstance function = StandInKnowledgeEngine.createWithDelegate(ctx, fl, "RFLPLMFunctionalReference", Map.of("V_Name", "Pump"), null, null, null, true);
        // The V_Name attribute passed in is stored under the PLMEntity prefix.
        assertEquals("Pump", ctx.store().bus(function.getId()).attributes.get("PLMEntity.V_Name"));

        // with no proxy, the delegate builds one from the type, under the father
        IKweInstance port = StandInKnowledgeEngine.createWithDelegate(ctx, fl, "RFLPLMFunctionalConnector", null, null, function.getId(), null, false);
        assertEquals("RFLPLMFunctionalConnector", ctx.store().bus(port.getId()).type);
        // The connector is linked from the function through the port owner relationship, so the
        // target of the first such relationship is the new port.
        assertEquals(port.getId(), ctx.store().relsFrom(function.getId(), "VPLMrel/PLMPort/V_Owner").get(0).toId);
        // a reference is not created under a father
        assertNull(StandInKnowledgeEngine.createWithDelegate(ctx, fl, "RFLPLMFunctionalReference", null, null, function.getId(), null, false));

        IKweInstance material = StandInKnowledgeEngine.createWithDelegate(ctx, CATMRCReferenceDelegateInstanciation.class.getName(),
                "dsc_matref_ref_Core", Map.of("V_Name", "Steel"), null, null, null, true);
        assertEquals("dsc_matref_ref_Core", ctx.store().bus(material.getId()).type);
        // Three objects in all: the function, its port and the material; the reference refused
        // under a father added none.
        assertEquals(3, ctx.store().allBuses().size());
    }
}
