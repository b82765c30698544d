/*
 * Exercises the GetDeformable and GetDeformeds functions through the knowledge engine against
 * product references built in a store reached through a fresh Context. Each test opens its own
 * session, creates references in the store and marks them through the deformable services. Only
 * after that does it load the product EKL library and call the functions by name with raw object
 * ids. The reference helper wraps a store id as a VPMReference business object so the deformable
 * services accept it.
 */
package com.lanvebex.platform.model.product.EKL;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IDeformableServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** EKL GetDeformable and GetDeformeds on a deformable and its deformed reference. */
class ProductEKLFunctionsImplementationTest {

    /**
     * Builds a connected session whose URL carries a new id from the store, so each test sees only
     * the objects it creates itself.
     */
    static Context session() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        return ctx;
    }

    @Test
    void findsTheDeformableAndItsDeformeds() throws Exception {
        Context ctx = session();
        String spring = ctx.store().create("VPMReference", "Spring", "A", "vplm", "", "creator").id;
        String compressed = ctx.store().create("VPMReference", "Compressed", "A", "vplm", "", "creator").id;
        String other = ctx.store().create("VPMReference", "Other", "A", "vplm", "", "creator").id;
        IDeformableServices deformables = ProductBrowseProvider.getDeformableServices();
        deformables.setAsDeformable(ctx, new ArrayList<>(List.of(reference(ctx, spring))));
        Map<INavBusObject, INavBusObject> deformed = new HashMap<>();
        // The map goes from the deformed reference to its deformable, so Compressed is recorded as
        // a deformed of Spring.
        deformed.put(reference(ctx, compressed), reference(ctx, spring));
        deformables.setAsDeformed(ctx, deformed);
        // another semantic relation, of another role, that ends on the deformable: GetDeformeds keeps only the deformed
        MdAuthoringBaseServices.CreateSRs(ctx, reference(ctx, other), new ArrayList<>(List.of(reference(ctx, spring))),
                new ArrayList<>(List.of("Reference3")), new ArrayList<>(List.of("PLM_ImplementLink_Target")));

        // The library must be loaded into this session before callFunction can resolve the EKL
        // function names used below.
        StandInKnowledgeEngine.loadLibrary(ctx, I3DxMdProductEKLPackage.I3DxMdProductEKLPackageImpl.class.getName());

        IKweInstance deformable = StandInKnowledgeEngine.callFunction(ctx, "GetDeformable", compressed).instanceValue();
        assertEquals(spring, deformable.getId());
        // a reference with no deformable: an undefined value of the declared VPMReference type
        IKweValue none = StandInKnowledgeEngine.callFunction(ctx, "GetDeformable", other);
        assertEquals("VPMReference", none.getType().getName());
        assertTrue(none.isNull());
        // The list is 1-based: with a size of 1, GetItem(1) is its only element, which must be the
        // Compressed reference and not Other.
        IKweList deformeds = (IKweList) StandInKnowledgeEngine.callFunction(ctx, "GetDeformeds", spring).instanceValue();
        assertEquals(1, deformeds.GetSize());
        assertEquals(compressed, deformeds.GetItem(1).instanceValue().getId());
    }

    @Test
    void aDeformableMayCarryAnotherExtension() throws Exception {
        Context ctx = session();
        String spring = ctx.store().create("VPMReference", "XSpring", "A", "vplm", "", "creator").id;
        // The extra interface is added before setAsDeformable, so the check covers a reference
        // that already carries another extension.
        ctx.store().addInterface(spring, "XCADExtension");
        IDeformableServices deformables = ProductBrowseProvider.getDeformableServices();
        deformables.setAsDeformable(ctx, new ArrayList<>(List.of(reference(ctx, spring))));
        assertTrue(deformables.getDeformablePropertiesValues(ctx, reference(ctx, spring)).isDeformable());
    }

    /**
     * Builds an Oxid with BaseKind.businessobject and the fixed VPMReference type; every id passed
     * here comes from a VPMReference created in the store.
     */
    private static INavBusObject reference(Context ctx, String id) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(id, "VPMReference", BaseKind.businessobject));
    }
}
