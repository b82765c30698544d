/*
 * Builds a reference and a representation joined by one composition in a fresh tenant. It then
 * runs each completion function from one end and checks that it returns the composition followed
 * by the object at the other end.
 */
package com.lanvebex.platform.model.ekl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import matrix.db.Context;
import org.junit.jupiter.api.Test;

/** The composed-representation completions answer the composition and the object at its other end. */
class ComposedRepCompletionTest {

    @Test
    void compositionAndOtherEnd() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        // Appending the nanosecond clock gives each run a tenant name of its own.
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        String ref = ctx.store().create("VPMReference", "REF1", "A", "vplm", "", "creator").id;
        String rep = ctx.store().create("VPMRepReference", "REP1", "A", "vplm", "", "creator").id;
        String composition = ctx.store().connect("PLMCoreRepComposition", ref, rep).id;
        // List equality compares element by element, so the composition id has to come before the
        // id of the far-end object.
        assertEquals(List.of(composition, rep), new ComposedRepCompletion_getAllComposedReps().main(ctx, List.of(ref), List.of()));
        assertEquals(List.of(composition, ref), new ComposedRepCompletion_getComposerRef().main(ctx, List.of(rep), List.of()));
    }
}
