/*
 * Checks that the modeler registry maps shift and parameter-list types to their own
 * implementation-access classes, and that the creation service each one returns makes an object of
 * the requested type in the store. The helper asserts the access class before it fetches the
 * creation service, so a wrong registry mapping fails at that assertion rather than later. A shift
 * creator asked for another type must throw and leave the store holding two objects.
 */
package com.lanvebex.platform.model.resource.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The modeler registry hands shift and parameter-list creation to the resource delegations. */
class CycleAndShiftImplAccessTest {

    /**
     * Fetches the access with the last flag false, checks its class, then asks it for the creation
     * interface; the cast relies on that call returning an
     * IInternalBusinessObjectAuthoringServices.
     */
    private static IInternalBusinessObjectAuthoringServices creator(Context ctx, String type, Class<?> expectedAccess) throws Exception {
        IModelerImplementationAccess access = InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, type, false);
        assertInstanceOf(expectedAccess, access);
        return (IInternalBusinessObjectAuthoringServices) access.getModelerImplementationFromType(ctx, type, IInternalBusinessObjectAuthoringServices.class);
    }

    @Test
    void registryCreatesShiftsAndParameterLists() throws Exception {
        // A new id in the context name gives this run its own context; the final count of two
        // assumes the store has nothing else in it for this context.
        Context ctx = new Context("registry-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();

        IInternalBusinessObjectAuthoringServices shifts = creator(ctx, "DELRmiShiftReference", CycleAndShiftImplAccess.class);
        String shift = shifts.newPLMObject(ctx, StandInKnowledgeEngine.newProxy(ctx, "DELRmiShiftReference", null, null), null).getId();
        assertEquals("DELRmiShiftReference", ctx.store().bus(shift).type);
        IInternalBusinessObjectAuthoringServices lists = creator(ctx, "DELResourceParameterListReference", RscParameterListImplAccess.class);
        String list = lists.newPLMObject(ctx, StandInKnowledgeEngine.newProxy(ctx, "DELResourceParameterListReference", null, null), null).getId();
        assertEquals("DELResourceParameterListReference", ctx.store().bus(list).type);

        // The proxy names a product type, which the shift creator must refuse with
        // CommonWebException.
        assertThrows(CommonWebException.class, () -> shifts.newPLMObject(ctx, StandInKnowledgeEngine.newProxy(ctx, "VPMReference", null, null), null));
        // Two objects remain, the shift and the list, so the refused call must not have written
        // anything.
        assertEquals(2, ctx.store().allBuses().size());
    }
}
