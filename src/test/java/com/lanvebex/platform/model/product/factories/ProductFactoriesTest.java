package com.lanvebex.platform.model.product.factories;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.product.position.ProductPositionProvider;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** A reference, a representation and a 3D part made by the product factories. */
class ProductFactoriesTest {

    @Test
    void createsReferenceRepresentationAnd3DPart() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        IPLMDictionaryPublicClassItf reference = new IPLMDictionaryPublicFactory().getDictionary().getClass(ctx, "VPMReference");
        IPLMDictionaryPublicClassItf shape = new IPLMDictionaryPublicFactory().getDictionary().getClass(ctx, "3DShape");

        StandInStore.Bus bike = bus(ctx, ProductBrowseProvider.getReferenceFactory().createProductReferenceFromType(ctx,
                new BLParameters(ctx), reference, null, named(ctx, reference, "Bike"), new Hashtable<>()));
        assertEquals("VPMReference", bike.type);
        assertEquals("Bike", bike.attributes.get("PLMEntity.V_Name"));

        StandInStore.Bus frame = bus(ctx, ProductBrowseProvider.getRepresentationFactory().createProductRepresentationFromType(ctx,
                new BLParameters(ctx), shape, null, named(ctx, shape, "Frame"), new Hashtable<>()));
        assertEquals("3DShape", frame.type);
        assertEquals("3DShape", frame.attributes.get("PLMEntity.V_usage"));

        StandInStore.Bus part = bus(ctx, ProductBrowseProvider.get3DPartFactory().create3DPartFromType(ctx, reference, null,
                named(ctx, reference, "Bolt"), new Hashtable<>(), new BLParameters(ctx), null, new Hashtable<>()));
        assertEquals("3DPart", part.attributes.get("PLMEntity.V_usage"));
        assertEquals("TRUE", part.attributes.get("PLMCoreReference.V_isTerminal"));
        List<StandInStore.Rel> repInstances = ctx.store().relsFrom(part.id, "VPMRepInstance");
        assertEquals(1, repInstances.size());
        StandInStore.Bus partShape = ctx.store().bus(repInstances.get(0).toId);
        assertEquals("3DShape", partShape.type);
        assertEquals("TRUE", partShape.attributes.get("PLMCoreRepReference.V_isOnceInstantiable"));
    }

    @Test
    void createsAnAxisSystemAndAnExternalPositionOnIt() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        INavBusObject axis = ProductPositionProvider.getProductPositionFactory().newAxisSystemReference(ctx, null, null, null);
        INavBusObject position = ProductPositionProvider.getProductPositionFactory().newVPMReferenceExtPos(ctx, axis, null, null, null);
        assertEquals("VPMReferenceExtPos", bus(ctx, position).type);
        assertEquals(bus(ctx, axis).id, bus(ctx, ProductPositionProvider.getProductPositionNavigation().getAssociatedPositionAxis(ctx, position)).id);
    }

    private static Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> named(Context ctx, IPLMDictionaryPublicClassItf type, String name) throws Exception {
        Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes = new Hashtable<>();
        attributes.put(type.getAttribute(ctx, "V_Name"), KweInterfacesServices.getKweValueFactory().createString(ctx, name));
        return attributes;
    }

    private static StandInStore.Bus bus(Context ctx, INavBusObject object) {
        return ctx.store().bus(((IOxIdentifiable) object).getOxid().getId());
    }
}
