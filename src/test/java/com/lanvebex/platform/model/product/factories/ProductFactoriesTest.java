/*
 * Creates product objects through the factories and position services and checks what lands in the
 * store. The objects are a named reference, a 3DShape representation, a 3D part with its own
 * shape, and an axis system with an external position on it. Each test opens its own session; the
 * named helper builds the attribute table the factories take, and the bus helper reads back the
 * stored record behind any returned object. The last test sets up xCAD data directly in the store
 * and registers the mapping before calling the bulk factory.
 */
package com.lanvebex.platform.model.product.factories;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.product.position.ProductPositionProvider;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.product.services.ProductRestrictedProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADServices;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        // The dictionary classes select what each factory creates and also supply the V_Name
        // attribute that the named helper looks up.
        IPLMDictionaryPublicClassItf reference = new IPLMDictionaryPublicFactory().getDictionary().getClass(ctx, "VPMReference");
        IPLMDictionaryPublicClassItf shape = new IPLMDictionaryPublicFactory().getDictionary().getClass(ctx, "3DShape");

        StandInStore.Bus bike = bus(ctx, ProductBrowseProvider.getReferenceFactory().createProductReferenceFromType(ctx,
                new BLParameters(ctx), reference, null, named(ctx, reference, "Bike"), new Hashtable<>()));
        assertEquals("VPMReference", bike.type);
        assertEquals("Bike", bike.attributes.get("PLMEntity.V_Name"));

        StandInStore.Bus frame = bus(ctx, ProductBrowseProvider.getRepresentationFactory().createProductRepresentationFromType(ctx,
                new BLParameters(ctx), shape, null, named(ctx, shape, "Frame"), new Hashtable<>()));
        assertEquals("3DShape", frame.type);
        // A representation made from the 3DShape class gets that class name as its usage.
        assertEquals("3DShape", frame.attributes.get("PLMEntity.V_usage"));

        StandInStore.Bus part = bus(ctx, ProductBrowseProvider.get3DPartFactory().create3DPartFromType(ctx, reference, null,
                named(ctx, reference, "Bolt"), new Hashtable<>(), new BLParameters(ctx), null, new Hashtable<>()));
        assertEquals("3DPart", part.attributes.get("PLMEntity.V_usage"));
        assertEquals("TRUE", part.attributes.get("PLMCoreReference.V_isTerminal"));
        // A 3D part comes with exactly one VPMRepInstance from the part, and the shape it points
        // to is a 3DShape marked once-instantiable.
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
        // Navigating from the position back to its axis must give the same store record as the
        // axis system created above.
        assertEquals(bus(ctx, axis).id, bus(ctx, ProductPositionProvider.getProductPositionNavigation().getAssociatedPositionAxis(ctx, position)).id);
    }

    /** A batch mixing an xCAD and a V6 reference is refused, and the xCAD rep keeps its assembly rep instance. */
    @Test
    void refusesAMixedXCADBatchWithoutDeletingTheAssemblyRepInstance() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        StandInStore s = ctx.store();
        StandInStore.Bus xcad = s.create("VPMReference", "Xcad", "A", "vplm", "", "creator");
        s.addInterface(xcad.id, "XCADExtension");
        // The xCAD reference and its representation get the same CAD origin, so they match before
        // the batch runs.
        s.setAttribute(xcad.id, "XCADExtension.V_CADOrigin", ProductConstants.CADOrigin_SOLIDWORKS);
        StandInStore.Bus rep = s.create("XCADAssemblyRepReference", "XcadRep", "A", "vplm", "", "creator");
        s.addInterface(rep.id, "XCADRepExtension");
        s.setAttribute(rep.id, "XCADRepExtension.V_CADFileOrigin", ProductConstants.CADOrigin_SOLIDWORKS);
        s.connect("PLMCoreRepInstance", xcad.id, rep.id);
        // Kept so the test can check, after the refused batch, that this relation still exists.
        StandInStore.Rel asmRepInstance = s.connect("XCADAssemblyRepInstance", xcad.id, rep.id);
        // Registers the mapping between the representation and the xCAD reference before the
        // batch, so the refused call meets a mapped assembly representation.
        new MappingXCADServices().register(ctx, object(ctx, rep), object(ctx, xcad), "CAD_PART", false, ProductConstants.CADOrigin_SOLIDWORKS, new ArrayList<>(), new Hashtable<>());
        StandInStore.Bus v6 = s.create("VPMReference", "V6", "A", "vplm", "", "creator");
        // The V6 reference has the extension but no CAD origin attribute, unlike the xCAD one.
        s.addInterface(v6.id, "XCADExtension");

        // A LinkedHashMap keeps the xCAD reference ahead of the V6 one when the batch is iterated.
        Map<INavBusObject, IMdProxy> refs = new LinkedHashMap<>();
        refs.put(object(ctx, xcad), null);
        refs.put(object(ctx, v6), null);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("PARAM_CADORIGIN", ProductConstants.CADOrigin_SOLIDWORKS);
        CommonWebException refused = assertThrows(CommonWebException.class, () -> ProductRestrictedProvider.getRestrictedXCADFactory().bulk_createXCAD3DPartFromReference(ctx, refs, params));
        // The reason is read from the cause of the CommonWebException, not from the exception's
        // own message.
        assertTrue(refused.getCause().toString().contains("both V6 and XCAD"));
        assertNotNull(s.rel(asmRepInstance.id));
    }

    private static INavBusObject object(Context ctx, StandInStore.Bus b) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, b.type, BaseKind.businessobject));
    }

    /**
     * Keys the name by the class's own V_Name attribute and wraps it as a KWE string, the form the
     * factories take for attribute values.
     */
    private static Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> named(Context ctx, IPLMDictionaryPublicClassItf type, String name) throws Exception {
        Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes = new Hashtable<>();
        attributes.put(type.getAttribute(ctx, "V_Name"), KweInterfacesServices.getKweValueFactory().createString(ctx, name));
        return attributes;
    }

    /**
     * Reads the store record by the object's Oxid id; it works for any object the factories or
     * navigation return.
     */
    private static StandInStore.Bus bus(Context ctx, INavBusObject object) {
        return ctx.store().bus(((IOxIdentifiable) object).getOxid().getId());
    }
}
