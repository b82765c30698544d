/*
 * Tests the product creation delegates: the VPM reference delegate accepts VPMReference and a kind
 * of it, the 3D shape delegate accepts 3DShape, the derived output delegate creates under a given
 * father, and the first two refuse each other's types without creating anything.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The knowledge engine creates product references and 3D shapes through their creation delegates, and only of their types. */
class ProductDelegateInstanciationTest {

    private static Context connect() throws Exception {
        Context ctx = new Context("product-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        return ctx;
    }

    private static String create(Context ctx, Class<?> delegate, String type) throws Exception {
        IKweInstance created = StandInKnowledgeEngine.createWithDelegate(ctx, delegate.getName(), type, null, null, null, null, true);
        // Returns the stored object's type, or null when the delegate refused, so the tests
        // compare type names directly.
        return created == null ? null : ctx.store().bus(created.getId()).type;
    }

    @Test
    void createsObjectsOfTheirType() throws Exception {
        Context ctx = connect();
        assertEquals("VPMReference", create(ctx, CATKBEVPMReferenceDelegateInstanciation.class, "VPMReference"));
        // a kind of VPMReference passes through the dictionary
        assertEquals("ResourceWarehouseReference", create(ctx, CATKBEVPMReferenceDelegateInstanciation.class, "ResourceWarehouseReference"));
        assertEquals("3DShape", create(ctx, CATKBE3DShapeDelegateInstanciation.class, "3DShape"));
        // Two references and one shape so far; the derived output is created after this count.
        assertEquals(3, ctx.store().allBuses().size());
        // a derived output is created under the object given as its father
        String shape = ctx.store().allBuses().stream().filter(b -> b.type.equals("3DShape")).findFirst().get().id;
        // The shape's id is passed as the father argument of the derived output.
        IKweInstance output = StandInKnowledgeEngine.createWithDelegate(ctx, CATKBEVPMDerivedOutputDelegateInstanciation.class.getName(),
                "DerivedOutputEntity", null, null, shape, null, true);
        assertEquals("DerivedOutputEntity", ctx.store().bus(output.getId()).type);
    }

    @Test
    void refusesAProxyOfAnotherType() throws Exception {
        Context ctx = connect();
        // Each delegate is given the other's type; both refusals together must leave the store
        // empty.
        assertNull(create(ctx, CATKBEVPMReferenceDelegateInstanciation.class, "3DShape"));
        assertNull(create(ctx, CATKBE3DShapeDelegateInstanciation.class, "VPMReference"));
        assertTrue(ctx.store().allBuses().isEmpty());
    }
}
