/*
 * Builds a production system that holds one operation and one part, asks the production-system
 * expand-profile factory for downward and upward structure profiles, and runs each through
 * ExpandService from a fixed start object. The tests compare the physical ids of the reached
 * targets. targets drains the node iterator that an expansion returns. Each test connects with a
 * tenant name built from System.nanoTime, so every test gets a different name.
 */
package com.lanvebex.platform.model.msys.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.ExpandService;
import com.lanvebex.platform.model.itf.IExpandNode;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IExpandProfileInternal;
import com.lanvebex.platform.model.msys.itf.IMSysExpandProfileFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** Production-system structure expanded down and up with the profiles of the factory the platform loads. */
class MSysServicesProviderTest {

    /**
     * Reads each node's target physical id in iteration order, and uses up the iterator.
     */
    static List<String> targets(Iterator<IExpandNode> nodes) throws Exception {
        List<String> out = new ArrayList<>();
        while (nodes.hasNext()) out.add(nodes.next().getTargetBusOxid().getPhysicalid());
        return out;
    }

    @Test
    void expandDownAndUp() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        StandInStore s = ctx.store();
        // The system holds op through an operation instance and part through a product instance,
        // so the downward expansion can reach two children.
        String system = s.create("DELLmiGeneralSystemReference", "Line", "A", "vplm", "", "creator").id;
        String op = s.create("DELLmiGeneralOperationReference", "Screw", "A", "vplm", "", "creator").id;
        String part = s.create("VPMReference", "Bolt", "A", "vplm", "", "creator").id;
        s.connect("DELLmiOperationInstance", system, op);
        s.connect("VPMInstance", system, part);

        IMSysExpandProfileFactory factory = MSysServicesProvider.getExpandProfileFactory();
        // Attributes to load on reached references and instances; the tests only read physical
        // ids.
        List<String> refAttrs = List.of(MSysConstants.attr_physicalID, MSysConstants.attr_PLMEntity_V_Name);
        List<String> instAttrs = List.of(MSysConstants.attr_physicalID, MSysConstants.attr_PLMInstance_PLM_ExternalID);
        // a product type is not a production-system type: the profile leaves it out
        IExpandProfile down = factory.getStructureExpandProfile(ctx, List.of("VPMReference", MSysConstants.type_DELLmiOperationReference), instAttrs, refAttrs, (short) 1);
        // The pattern keeps only the operation reference type, showing that VPMReference was
        // dropped from the requested types.
        assertEquals(MSysConstants.type_DELLmiOperationReference, ((IExpandProfileInternal) down).getBusinessTypesPattern());
        // With depth 1, expanding down from the system returns only op and not the part.
        assertEquals(List.of(op), targets(new ExpandService().expand(ctx, new Oxid(system, "DELLmiGeneralSystemReference", BaseKind.businessobject), down)));

        // The requested type is DELLmiProductionSystemReference while the stored parent is a
        // DELLmiGeneralSystemReference, and the expansion is still expected to reach it.
        IExpandProfile up = factory.getStructureReverseExpandProfile(ctx, List.of(MSysConstants.type_DELLmiProductionSystemReference), instAttrs, refAttrs, (short) 1);
        assertEquals(List.of(system), targets(new ExpandService().expand(ctx, new Oxid(op, "DELLmiGeneralOperationReference", BaseKind.businessobject), up)));
    }

    @Test
    void reverseProfileWithoutTargetTypesTakesTheDefaults() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        // The smallest structure needed: one system holding one operation.
        String system = ctx.store().create("DELLmiGeneralSystemReference", "Line", "A", "vplm", "", "creator").id;
        String op = ctx.store().create("DELLmiGeneralOperationReference", "Screw", "A", "vplm", "", "creator").id;
        ctx.store().connect("DELLmiOperationInstance", system, op);
        // like the forward profile, a null type list stands for both production-system base types
        IExpandProfile up = MSysServicesProvider.getExpandProfileFactory().getStructureReverseExpandProfile(ctx, null,
                List.of(MSysConstants.attr_physicalID), List.of(MSysConstants.attr_physicalID), (short) 1);
        // Going up from op with the default types reaches the system.
        assertEquals(List.of(system), targets(new ExpandService().expand(ctx, new Oxid(op, "DELLmiGeneralOperationReference", BaseKind.businessobject), up)));
    }
}
