/*
 * Exercises IPPRContextManagementItf on one fresh tenant: it attaches MBOM and process references
 * to a PPR context and refuses a product reference as MBOM. It navigates the attachments both
 * ways, attaches a filter to a product reference, then detaches. create makes each object in the
 * context's store and wraps it as a navigation object; pid reduces a result to its physical id so
 * lists compare by value. The steps run in order, so later assertions rely on earlier attachments.
 */
package com.lanvebex.platform.model.PPRContext.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PPRContext.itf.IPPRContextManagementItf;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import java.util.List;
import matrix.db.Context;
import org.junit.jupiter.api.Test;

/** MBOM and process references attached to a PPR context, and filters attached to references, through the provider. */
class PPRContextManagementProviderTest {

    /**
     * Casts to IOxIdentifiable, so a navigation result that does not implement it throws
     * ClassCastException here.
     */
    static String pid(INavBus n) { return ((IOxIdentifiable) n).getOxid().getPhysicalid(); }

    static INavBusObject create(Context ctx, String type) throws Exception {
        // Appending System.nanoTime to the type keeps names apart, so two objects of one type,
        // such as filter and option, do not collide.
        String id = ctx.store().create(type, type + System.nanoTime(), "A", "vplm", "", "creator").id;
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(id, type, BaseKind.businessobject));
    }

    @Test
    void attachNavigateAndDetach() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        // A new tenant per run keeps objects from other tests out of the navigation results.
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        INavBusObject context = create(ctx, "PLMPPRContextRef"), mbom = create(ctx, "CreateAssembly");
        INavBusObject process = create(ctx, "DELLmiGeneralSystemReference"), product = create(ctx, "VPMReference");

        IPPRContextManagementItf ppr = IPPRContextManagementProvider.getIPPRContextManagementItf();
        // Each attach call returns one status entry per input reference; with a one-element list,
        // entry 0 is that reference's outcome.
        assertEquals(status.succeeded, ppr.attachMBOMReferenceToPPRContext(ctx, List.of(mbom), context).get(0).getStatusValue());
        assertEquals(status.succeeded, ppr.attachProcessReferenceToPPRContext(ctx, List.of(process), context).get(0).getStatusValue());
        // a product is not an MBOM reference: refused for that entry, nothing attached
        assertEquals(status.notSupportedType, ppr.attachMBOMReferenceToPPRContext(ctx, List.of(product), context).get(0).getStatusValue());

        boolean[] crossNavigation = { true };
        // getPointedObjects gives a list of reached objects per entry; the expected [[mbom]] shows
        // the refused product was never attached.
        List<List<INavBus>> pointed = ppr.getAttachedMBOMs(ctx, context, crossNavigation).get(0).getPointedObjects();
        assertEquals(List.of(List.of(pid(mbom))), pointed.stream().map(p -> p.stream().map(PPRContextManagementProviderTest::pid).toList()).toList());
        assertEquals(1, ppr.getAttachedMBOMs(ctx, context, crossNavigation).size());
        // Navigates the other way, from the process to its contexts: outer list per process, inner
        // list per context.
        assertEquals(pid(context), pid(ppr.getListPPRContextAttachedToProcessRef(ctx, List.of(process)).get(0).get(0)));

        INavBusObject filter = create(ctx, "VPMReference"), option = create(ctx, "VPMReference");
        // Filter and option lists are passed alongside the product list; only the status for the
        // single product is checked.
        assertEquals(status.succeeded, ppr.attachFilterToProductReference(ctx, List.of(product), List.of(filter), List.of(option)).get(0).getStatusValue());
        // The result holds only the filter, not the option object.
        assertEquals(List.of(pid(filter)), ppr.getFilterAttachedToProductReference(ctx, List.of(product), null).stream().map(PPRContextManagementProviderTest::pid).toList());

        assertEquals(status.succeeded, ppr.deleteAttachementBetweenMBOMAndPPRContext(ctx, List.of(mbom), List.of(context)).get(0).getStatusValue());
        // Detaching again finds no link and reports noIL in its status rather than throwing.
        assertEquals(status.noIL, ppr.deleteAttachementBetweenMBOMAndPPRContext(ctx, List.of(mbom), List.of(context)).get(0).getStatusValue());
        // Detaching the MBOM leaves the process attachment in place: the MBOM list is empty while
        // the process list keeps one entry.
        assertTrue(ppr.getAttachedMBOMs(ctx, context, crossNavigation).isEmpty());
        assertEquals(1, ppr.getAttachedProcesses(ctx, context, crossNavigation).size());
    }
}
