/*
 * Tests the xCAD mapping table around cloning and serialisation. The first test registers a CAD
 * part id in a representation's table, clones the part and the representation, and passes both
 * pairs to the clone-revise hook; the cloned table must then name the clone's logical id while the
 * source table keeps the original. The other tests build tables directly. One checks that a stamp
 * update keyed by an upper-case id reaches an instance stored with a lower-case id, and one writes
 * a reference that carries only a byte stamp through the JSON translator and reads it back. The
 * output helper reads both ends with select data in the form the hook receives.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.product.ProductConstants;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.i3dx.core.interfaces.ICloneReviseServices;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.authoring.collaboration.PrdInternalCollaboration;
import com.lanvebex.platform.model.product.itf.IRestrictedXCADMappingTable;
import com.lanvebex.platform.model.product.mapping.MappingXCADRestrictedServices;
import com.lanvebex.platform.model.product.mapping.RestrictedXCADMappingTable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.StringList;
import org.junit.jupiter.api.Test;

/** After a clone, the cloned xCAD representation's mapping table names the cloned reference. */
class MappingXCADCloneReviseServicesTest {

    @Test
    void updatesTheClonedMappingTable() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        StandInStore s = ctx.store();
        INavBusObject part = object(ctx, s.create("VPMReference", "Part", "A", "vplm", "", "creator"));
        StandInStore.Bus repBus = s.create("XCADAssemblyRepReference", "PartRep", "A", "vplm", "", "creator");
        // The representation gets the XCADRepExtension interface and a SOLIDWORKS origin before it
        // is registered.
        s.addInterface(repBus.id, "XCADRepExtension");
        s.setAttribute(repBus.id, "XCADRepExtension.V_CADFileOrigin", ProductConstants.CADOrigin_SOLIDWORKS);
        INavBusObject rep = object(ctx, repBus);
        // Registers the part under the CAD id CAD_PART in the representation's mapping table.
        new MappingXCADServices().register(ctx, rep, part, "CAD_PART", false, ProductConstants.CADOrigin_SOLIDWORKS, new ArrayList<>(), new Hashtable<>());

        PrdInternalCollaboration collaboration = new PrdInternalCollaboration();
        INavBusObject partClone = collaboration.cloneObject(ctx, part, new Hashtable<>(), new Hashtable<>());
        INavBusObject repClone = collaboration.cloneObject(ctx, rep, new Hashtable<>(), new Hashtable<>());
        // The part and representation clone entries go to the hook together, so it can rewrite the
        // part mapping in the cloned table.
        List<I3DXCloneReviseOutput> clones = List.of(output(ctx, part, partClone), output(ctx, rep, repClone));
        ICloneReviseServices hook = new MappingXCADCloneReviseServices();
        hook.postProcessCloneReviseOperations(ctx, clones, new ArrayList<>());

        String partLogicalId = s.bus(id(part)).props.get("logicalid");
        String cloneLogicalId = s.bus(id(partClone)).props.get("logicalid");
        // Cloning must give a new logical id; otherwise the two checks below could not tell the
        // tables apart.
        assertNotEquals(partLogicalId, cloneLogicalId);
        assertEquals(cloneLogicalId, MappingXCADModelerServices.getMappingTable(ctx, repClone).getRefMappingFromXCADId("CAD_PART").get3DExpId());
        assertEquals(partLogicalId, MappingXCADModelerServices.getMappingTable(ctx, rep).getRefMappingFromXCADId("CAD_PART").get3DExpId());
    }

    @Test
    void updatesTheStampOfAnInstanceStoredInLowerCase() throws Exception {
        Context ctx = connect();
        MappingXCADTable table = table(ctx);
        // The instance id is stored in lower case and given in upper case in the update map, so
        // the update must match ids regardless of case.
        String refId = StandInStore.newId(), instId = StandInStore.newId().toLowerCase();
        MappingXCADReference ref = new MappingXCADReference("CAD_ASM", refId, "STAMP", "");
        table.register(ref);
        table.register(ref, new MappingXCADInstance("CAD_INST", instId, "OLD", "", false, refId));
        MappingXCADRestrictedServices services = new MappingXCADRestrictedServices();
        // The table is turned into JSON and parsed back by the restricted services before the
        // update, so the stored lower-case id goes through that round trip.
        IRestrictedXCADMappingTable updated = services.updateXCADMappingTable(ctx,
                services.getXCADMappingTableFromString(ctx, new MappingXCADJSONTranslator().translate(table)), Map.of(instId.toUpperCase(), "NEW"));
        assertEquals("NEW", ((RestrictedXCADMappingTable) updated).getMappingTable().getInstanceMappingFrom3DExpId(instId).getCEStamp());
    }

    /** A table whose reference carries only the synchro stamp (no CEStamp) is written, and read back with it. */
    @Test
    void writesAReferenceWithoutCEStamp() throws Exception {
        Context ctx = connect();
        MappingXCADTable table = table(ctx);
        // The reference has a byte stamp and no CEStamp; writing it and reading it back must keep
        // the stamp.
        table.register(new MappingXCADReference("CAD_ASM", StandInStore.newId(), new byte[] { 1, 2, 3 }, true, "", false));
        MappingXCADJSONTranslator translator = new MappingXCADJSONTranslator();
        // Reading needs the owner and the CAD origin in addition to the JSON text.
        MappingXCADTable read = translator.translate(translator.translate(table), table.getOwner(), ProductConstants.CADOrigin_SOLIDWORKS);
        assertEquals(table.getRootReference().getXSStamp(), read.getRootReference().getXSStamp());
    }

    private static Context connect() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        return ctx;
    }

    /**
     * Each table is owned by a new XCADAssemblyRepReference and uses the SOLIDWORKS origin.
     */
    private static MappingXCADTable table(Context ctx) throws Exception {
        return new MappingXCADTable(object(ctx, ctx.store().create("XCADAssemblyRepReference", "AsmRep", "A", "vplm", "", "creator")),
                ProductConstants.CADOrigin_SOLIDWORKS);
    }

    private static INavBusObject object(Context ctx, StandInStore.Bus b) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, b.type, BaseKind.businessobject));
    }

    private static String id(INavBusObject o) {
        return ((IOxIdentifiable) o).getOxid().getId();
    }

    /** The clone entry the platform hands to the hook: both ends read with their logical id and type. */
    private static I3DXCloneReviseOutput output(Context ctx, INavBusObject source, INavBusObject target) throws Exception {
        // logicalid, type and physicalid are selected for both ends; row 0 is the source and row 1
        // the target, in the order of the id array.
        StringList selects = new StringList(new String[] { "logicalid", "type", "physicalid" });
        BusinessObjectWithSelectList read = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { id(source), id(target) }, selects);
        return new I3DXCloneReviseBoOutput(id(source), read.get(0), id(target), read.get(1));
    }
}
