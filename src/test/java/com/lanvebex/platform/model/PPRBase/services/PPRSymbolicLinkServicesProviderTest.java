/*
 * Checks that getOrCreateSymbolicID, obtained from IPPRSymbolicLinkServicesProvider, gives an
 * object the SymbolicID interface on its first call and stores the returned id in its V_SymbolicID
 * attribute. A second call returns that same id, and a null object raises CommonWebException. The
 * object is created directly in the context's store and wrapped as a navigation object through its
 * Oxid.
 */
package com.lanvebex.platform.model.PPRBase.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PPRBase.itf.IPPRSymbolicLinkServicesItf;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The symbolic id of an object, created once and then kept, through the provider the platform calls. */
class PPRSymbolicLinkServicesProviderTest {

    @Test
    void symbolicIdCreatedOnceThenKept() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        StandInStore.Bus part = ctx.store().create("PLMPPRContextRef", "Ctx1", "A", "vplm", "", "creator");
        INavBusObject bus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(part.id, part.type, BaseKind.businessobject));

        IPPRSymbolicLinkServicesItf links = IPPRSymbolicLinkServicesProvider.getIPPRSymbolicLinkServicesItf();
        // Opens an update transaction, since the first call writes the interface and attribute;
        // the null case below runs after commit, outside it.
        ctx.start(true);
        String id = links.getOrCreateSymbolicID(ctx, bus);
        assertFalse(id.isEmpty());
        assertTrue(ctx.store().bus(part.id).interfaces.contains("SymbolicID"));
        assertEquals(id, ctx.store().bus(part.id).attributes.get("SymbolicID.V_SymbolicID"));
        // A second call on the same object must return the stored id instead of making a new one.
        assertEquals(id, links.getOrCreateSymbolicID(ctx, bus));
        ctx.commit();

        // an object without identifier is refused
        assertThrows(CommonWebException.class, () -> links.getOrCreateSymbolicID(ctx, null));
    }
}
