/*
 * Builds a macro CE stamp for an assembly representation from its two shape units, then checks it
 * both quickly and in full. It then changes one unit from a second session and expects the full
 * check to fail with that unit reported. Both sessions open the same URL, so the second one writes
 * into the store the first one reads.
 */
package com.lanvebex.platform.model.product.MCES;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IXCADMCESPOD;
import com.lanvebex.platform.model.product.itf.IXCADMCESServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** A macro CE stamp built on a representation and its units, then checked after a unit changed. */
class XCADMCESServicesTest {

    @Test
    void buildsAndChecksMacroCEStamps() throws Exception {
        String url = "prd-" + StandInStore.newId();
        Context ctx = context(url);
        StandInStore s = ctx.store();
        INavBusObject assembly = object(ctx, s.create("XCADAssemblyRepReference", "Asm", "A", "vplm", "", "creator"));
        StandInStore.Bus changed = s.create("3DShape", "U2", "A", "vplm", "", "creator");
        Map<INavBusObject, List<INavBusObject>> units = Map.of(assembly,
                List.of(object(ctx, s.create("3DShape", "U1", "A", "vplm", "", "creator")), object(ctx, changed)));
        IXCADMCESServices mces = ProductBrowseProvider.getXCADMCESServices();

        // The returned map is keyed by representation, and the assembly's stamp must name the id
        // of the unit that is changed later, so the change can be traced back to it.
        Map<INavBusObject, String> stamps = mces.buildMCES(ctx, units, 1);
        assertTrue(stamps.get(assembly).contains(changed.id));
        assertTrue(mces.qcheckMCES(ctx, units, stamps));

        // Written through a new Context on the same URL rather than through ctx, so ctx only sees
        // the edit when checkMCES reads the store.
        context(url).store().setAttribute(changed.id, "PLMEntity.V_Name", "U2 bis"); // another session's change
        // checkMCES fills this list as an output; it starts empty, so index 0 is the first report
        // it adds.
        List<IXCADMCESPOD> pods = new ArrayList<>();
        assertFalse(mces.checkMCES(ctx, units, stamps, pods));
        assertEquals(Map.of(changed.id, List.of(IXCADMCESPOD.MOD_TYPES.ALT)), pods.get(0).getBlockingObjectsMap());
    }

    private static Context context(String url) throws Exception {
        Context ctx = new Context(url);
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        return ctx;
    }

    /**
     * Keeps the store type of the record, so representations and shape units are each wrapped with
     * their own type.
     */
    private static INavBusObject object(Context ctx, StandInStore.Bus b) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, b.type, BaseKind.businessobject));
    }
}
