/*
 * Checks that the modeler registry maps process, MBOM and product types to their modeler access
 * classes, and that creating an object through the business-object factory runs the chosen
 * modeler's creation logic. The create helper resolves the dictionary class, keys the attribute
 * values by dictionary attribute, calls the factory with a single value table, and reads the
 * created bus back from the store by physical id. The last block confirms that the MBOM creator
 * refuses a process type without adding an object.
 */
package com.lanvebex.platform.model.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.implementation.MBOMModelerImplementationAccess;
import com.lanvebex.platform.model.process.implementation.ProcessModelerImplAccess;
import com.lanvebex.platform.model.product.authoring.implementation.ModelerImplementationAccessForProductModeler;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The factory's creations go through the modeler the registry picks (process, MBOM, product) and its creation delegation. */
class InternalAuthoringServicesProviderTest {

    /** Creates one object of TYPE through the business-object factory, as the modelers' own code does. */
    private static StandInStore.Bus create(Context ctx, String type, Map<String, String> attributes) throws Exception {
        IPLMDictionaryPublicClassItf c = new IPLMDictionaryPublicFactory().getDictionary().getClass(ctx, type);
        Hashtable<IPLMDictionaryPublicAttributeItf, Object> values = new Hashtable<>();
        // Attribute names are resolved against the class, so each key must be an attribute of the
        // given type.
        for (Map.Entry<String, String> a : attributes.entrySet()) values.put(c.getAttribute(ctx, a.getKey()), a.getValue());
        // A single value table yields a single created object, which get(0) takes.
        INavBusObject created = AuthoringServicesProvider.getBusinessObjectFactory()
                .newBusinessObjectsFromType(ctx, new BLParameters(ctx), c, null, null, null, new ArrayList<>(List.of(values)), null).get(0);
        return ctx.store().bus(((IOxIdentifiable) created).getOxid().getPhysicalid());
    }

    @Test
    void registryPicksTheModelerThatCreates() throws Exception {
        Context ctx = new Context("registry-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();

        assertInstanceOf(ProcessModelerImplAccess.class, InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, "DELLmiGeneralSystemReference", false));
        IModelerImplementationAccess mbomModeler = InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, "CreateAssembly", false);
        assertInstanceOf(MBOMModelerImplementationAccess.class, mbomModeler);
        assertInstanceOf(ModelerImplementationAccessForProductModeler.class, InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, "VPMReference", false));

        // the process delegation gives a production system its two main ports
        StandInStore.Bus system = create(ctx, "DELLmiGeneralSystemReference", Map.of());
        // Ports are counted as relations of type VPLMrel/PLMPort/V_Owner that start at the system;
        // exactly two are expected.
        assertEquals(2, ctx.store().relsFrom(system.id, "VPLMrel/PLMPort/V_Owner").size());
        // the MBOM delegation adds the unit and lot extensions to a create-assembly
        StandInStore.Bus assembly = create(ctx, "CreateAssembly", Map.of("V_discipline", "CreateAssembly"));
        // List.copyOf keeps the interface order, so the unit extension must come before the lot
        // extension.
        assertEquals(List.of("DELAsmUnitRefRequired", "DELAsmLotRefRequired"), List.copyOf(assembly.interfaces));
        assertEquals("VPMReference", create(ctx, "VPMReference", Map.of()).type);
        // Five buses in all: the system, its two ports, the assembly and the product reference.
        assertEquals(5, ctx.store().allBuses().size());

        IInternalBusinessObjectAuthoringServices mbomCreation = (IInternalBusinessObjectAuthoringServices) mbomModeler
                .getModelerImplementationFromType(ctx, "CreateAssembly", IInternalBusinessObjectAuthoringServices.class);
        // The MBOM creator must throw for a process type, and the count must stay at five
        // afterwards.
        assertThrows(CommonWebException.class,
                () -> mbomCreation.newPLMObject(ctx, StandInKnowledgeEngine.newProxy(ctx, "DELLmiGeneralSystemReference", null, null), null));
        assertEquals(5, ctx.store().allBuses().size());
    }
}
