/*
 * Walks one part through the material workflow in a single case. It creates two core material
 * references and one covering reference and builds core and covering supports on the part. It then
 * applies a core, sees a second core refused, replaces the core, applies a covering, calls the
 * material functions through the knowledge engine, checks the delete preprocess, and deletes the
 * applied materials. Results are read back through the query services or from the store by
 * physical id, so each assertion depends on the state left by the steps before it.
 */
package com.lanvebex.platform.model.material.authoring.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.StandInKnowledgeEngine;
import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.itf.IMatApplyFactory;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyServices;
import com.lanvebex.platform.model.material.itf.IMatReferenceFactory;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.services.MaterialBrowseProvider;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.util.Pair;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** Material references applied, replaced, queried and deleted on a part; the delete check and the EKL functions. */
class MaterialsTest {

    /**
     * Casts to IOxIdentifiable to read the physical id, so the argument must implement that
     * interface.
     */
    static String pid(INavBus n) { return ((IOxIdentifiable) n).getOxid().getPhysicalid(); }

    @Test
    void applyReplaceQueryDeleteMaterials() throws Exception {
        // The session name carries a new store id, giving this run a distinct name.
        Context ctx = new Context("mat-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        IMatReferenceFactory references = MaterialBrowseProvider.getReferenceFactory();
        // steel and alu share the core class, and paint uses the covering class.
        INavBusObject steel = references.createMaterialReference(ctx, null, dico.getClass(ctx, "dsc_matref_ref_Core"), null, null, null);
        INavBusObject alu = references.createMaterialReference(ctx, null, dico.getClass(ctx, "dsc_matref_ref_Core"), null, null, null);
        INavBusObject paint = references.createMaterialReference(ctx, null, dico.getClass(ctx, "dsc_matref_ref_Covering"), null, null, null);
        assertEquals("dsc_matref_ref_Core", ctx.store().bus(pid(steel)).type);

        String partId = ctx.store().create("VPMReference", "part", "A", "vplm", "", "creator").id;
        INavBusObject part = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(partId, "VPMReference", BaseKind.businessobject));
        // Optional.get throws NoSuchElementException if the factory returns no support.
        IMatSupportCore core = MaterialBrowseProvider.getMatSupportFactory().createSupportCore(ctx, new MatNavBusContainer(part)).get();
        IMatSupportCovering covering = MaterialBrowseProvider.getMatSupportFactory().createSupportCovering(ctx, new MatNavBusContainer(part)).get();
        // The part is marked terminal before the next call, which builds a core support from a
        // product container and must report the part itself as its reference.
        ctx.store().setAttribute(partId, "PLMCoreReference.V_isTerminal", "TRUE");
        assertEquals(partId, pid(MaterialBrowseProvider.getMatSupportFactory().createSupportCore(ctx, new PrdNavBusContainer(part)).get().getReference().get()));

        IMatApplyFactory apply = MaterialBrowseProvider.getMatApplyFactory();
        IMatApplyServices services = MaterialBrowseProvider.getMatApplyServices();
        Pair<INavBusObject, IMatSupportCore> steelOnPart = new Pair<>(steel, core);
        // The result map is keyed by the same Pair instance that was passed in, and the Optional
        // holds the applied material.
        INavBusObject applied = apply.applyMaterialCoreOnSupport_bulk(ctx, Arrays.asList(steelOnPart)).get(steelOnPart).get();
        assertEquals(pid(steel), pid(services.queryMaterialCoreFromSupport_bulk(ctx, Arrays.asList(core)).get(core).get()));

        // a part holds one core material only
        Map<INavBusObject, CommonWebException> errors = new HashMap<>();
        Pair<INavBusObject, IMatSupportCore> aluOnPart = new Pair<>(alu, core);
        // The overload taking an error map returns an empty Optional for the refused pair and
        // files the error under the material, alu.
        assertEquals(Optional.empty(), apply.applyMaterialCoreOnSupport_bulk(ctx, Arrays.asList(aluOnPart), errors).get(aluOnPart));
        assertTrue(errors.get(alu).getInternalMessage().contains("only have one core material"));

        Pair<INavBusObject, INavBusObject> replace = new Pair<>(alu, applied);
        // Each pair is the new core reference followed by the applied material whose core is
        // replaced.
        apply.replaceMaterialCoreOnAppliedMaterial_bulk(ctx, Arrays.asList(replace));
        assertEquals(pid(alu), pid(services.queryMaterialCoreFromSupport_bulk(ctx, Arrays.asList(core)).get(core).get()));

        Pair<INavBusObject, IMatSupportCovering> paintOnPart = new Pair<>(paint, covering);
        INavBusObject painted = apply.applyMaterialCoveringOnSupport_bulk(ctx, Arrays.asList(paintOnPart)).get(paintOnPart).get();
        assertEquals(pid(paint), pid(services.queryMaterialCoveringFromSupport_bulk(ctx, Arrays.asList(covering)).get(covering).get()));

        // Loads the package implementation by binary class name, where $ separates the nested
        // implementation class from its outer interface.
        StandInKnowledgeEngine.loadLibrary(ctx, "com.lanvebex.platform.model.material.EKL.I3DxMdMaterialEKLPackage$I3DxMdMaterialEKLPackageImpl");
        // After the replacement, the applied material resolves to alu rather than steel.
        assertEquals(pid(alu), StandInKnowledgeEngine.callFunction(ctx, "GetMaterialReference", pid(applied)).instanceValue().getId());
        // An object of the applied material's type that has no material linked yields a value that
        // is null but still typed as the material class.
        IKweValue none = StandInKnowledgeEngine.callFunction(ctx, "GetMaterialReference",
                ctx.store().create(ctx.store().bus(pid(applied)).type, "bare", "A", "vplm", "", "creator").id);
        assertEquals("dsc_matref_ref_Material", none.getType().getName());
        assertTrue(none.isNull());
        // The target path is a knowledge list whose items are read from index 1. Here it holds
        // exactly one item, the part.
        IKweList target = (IKweList) StandInKnowledgeEngine.callFunction(ctx, "GetTargetPath", pid(applied)).instanceValue();
        assertEquals(1, target.GetSize());
        assertEquals(partId, target.GetItem(1).instanceValue().getId());

        // the applied aluminium cannot be deleted, the unused steel can
        Hashtable<String, CompletionData> toDelete = new Hashtable<>();
        // Entries are keyed by physical id, and each carries its own validity flag, which
        // Preprocess sets.
        toDelete.put(pid(alu), new CompletionData("dsc_matref_ref_Core"));
        toDelete.put(pid(steel), new CompletionData("dsc_matref_ref_Core"));
        MaterialLifecycleExtension lifecycle = new MaterialLifecycleExtension();
        // One of the two entries is refused, so the overall result is partial, and the flags below
        // show which one.
        assertEquals("{\"result\":\"partial\"}", lifecycle.Preprocess(ctx, "Delete", true, new CompletionObject(toDelete)));
        assertFalse(toDelete.get(pid(alu)).isValidForCommand());
        assertTrue(toDelete.get(pid(steel)).isValidForCommand());

        // Takes the first applied-core info for the support and unwraps its Optional, so the
        // delete below acts on that application.
        IMatApplyInfoCore info = services.queryMaterialCoreFromSupportWithInfo_bulk(ctx, Arrays.asList(core)).get(core).get(0).get();
        services.deleteAppliedMaterialCore_bulk(ctx, Arrays.asList(info));
        assertNull(ctx.store().bus(pid(applied)));
        // Once the applied core is deleted, the support no longer reports any core material.
        assertFalse(services.queryMaterialCoreFromSupport_bulk(ctx, Arrays.asList(core)).get(core).isPresent());
        Hashtable<String, CompletionData> again = new Hashtable<>();
        again.put(pid(alu), new CompletionData("dsc_matref_ref_Core"));
        // With no application left, the same delete check on alu now succeeds for every entry.
        assertEquals("{\"result\":\"success\"}", lifecycle.Preprocess(ctx, "Delete", true, new CompletionObject(again)));
        assertTrue(again.get(pid(alu)).isValidForCommand());
        // The covering is removed through the generic bulk delete of applied materials, given the
        // applied object itself.
        services.deleteAppliedMaterial_bulk(ctx, Arrays.asList(painted));
        assertNull(ctx.store().bus(pid(painted)));
    }
}
