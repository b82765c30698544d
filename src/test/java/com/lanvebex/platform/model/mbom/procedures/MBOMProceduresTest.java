/*
 * Builds one small manufacturing structure in a connected store, runs each MBOM completion
 * procedure on ids from that structure, and checks the ids it returns. The structure has an
 * assembly with a child, a product root with a part, scope, implement and partial scope links, an
 * owned port, a predecessor, an alternate, a substitute and a responsibility. The helpers obj and
 * inst create a bus or relation in the store and wrap its id as a navigation object, and pid reads
 * the physical id back. The test assigns ctx before it calls any helper, because every helper
 * reads that field.
 */
package com.lanvebex.platform.model.mbom.procedures;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.MBOMAlternateRelProvider;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.*;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The MBOM completion procedures return the ids they find from the ids given. */
class MBOMProceduresTest {

    /**
     * Static, so it keeps rising across every object created in the class and each name "mbomproc"
     * plus the counter stays distinct, for example mbomproc1, mbomproc2.
     */
    private static int count;
    private Context ctx;

    /**
     * Creates the object in revision "A" directly in the store, then wraps the returned id with
     * the given type as a business-object Oxid.
     */
    private INavBusObject obj(String type) throws Exception {
        StandInStore.Bus b = ctx.store().create(type, "mbomproc" + (++count), "A", "vplm", "VPLM_SMB", "creator");
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, type, BaseKind.businessobject));
    }

    /**
     * Connects the two objects by their physical ids, then wraps the new relation id as a
     * connection Oxid of the same type.
     */
    private INavBusConnection inst(String type, INavBusObject parent, INavBusObject child) throws Exception {
        StandInStore.Rel r = ctx.store().connect(type, pid(parent), pid(child));
        return NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, new Oxid(r.id, type, BaseKind.connection));
    }

    private static String pid(INavBus n) {
        return ((IOxIdentifiable) n).getOxid().getPhysicalid();
    }

    /**
     * Gives a mutable one-element list for the authoring calls, which take lists or lists of
     * lists.
     */
    private static <T> List<T> list(T t) {
        return new ArrayList<>(List.of(t));
    }

    @Test
    void proceduresReturnTheIdsTheyFind() throws Exception {
        ctx = new Context();
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        IMBOMAuthoringServices auth = MBOMServicesProvider.getAuthoringServices();
        // mroot and mchild form the manufacturing side, proot and ppart the product side that the
        // links below tie together.
        INavBusObject mroot = obj("CreateAssembly"), mchild = obj("Provide"), proot = obj("VPMReference"), ppart = obj("VPMReference");
        INavBusConnection minst = inst("DELFmiFunctionIdentifiedInstance", mroot, mchild);
        INavBusConnection pinst = inst("VPMInstance", proot, ppart);
        INavBusObject scope = auth.createScopeLink(ctx, mroot, proot).getConnection();
        auth.createImplementLinks(ctx, list(minst), list(list(pinst)));
        INavBusObject partial = obj("CreateAssembly");
        auth.createPartialScopeLink(ctx, partial, ppart);
        // The port has an empty revision and is owned by mroot through the owner relation, so it
        // is the one id ExpandDRPorts should find from mroot.
        StandInStore.Bus port = ctx.store().create("DELFmiProcessPrerequisitePort", "mbomproc" + (++count), "", "vplm", "VPLM_SMB", "creator");
        ctx.store().connect("VPLMrel/PLMPort/V_Owner", pid(mroot), port.id);
        // The predecessor is inserted as a new instance from mroot to an Installation object, and
        // minst is given as the instance it follows.
        auth.insertPredecessors(ctx, inst("DELFmiFunctionIdentifiedInstance", mroot, obj("Installation")), list(minst), new Hashtable<>());
        INavBusObject alternate = obj("Provide"), substitute = obj("Provide"), organization = obj("VPMReference");
        // mchild gets alternate as its alternate, and the empty third list passes no further
        // objects.
        MBOMAlternateRelProvider.getAlternateRelAuthNavItf().createMfgProcessAlternateRelationship(ctx, list(mchild), list(alternate), new ArrayList<>(), list(new HashMap<>()));
        INavBusObject substituteLink = MBOMServicesProvider.getMBOMSubstitutesAuthItf()
                .createSubstitueLinks(ctx, list(minst), list(substitute), list(new Hashtable<>()), null).get(0).getConnection();
        INavBusObject responsibility = MBOMServicesProvider.getMBOMResponsibilityServices()
                .createMfgResponsibilityCnx(ctx, mchild, organization, new Hashtable<>()).getConnection();
        // Passed as whichever id list a procedure does not read; main takes two lists, and each
        // procedure below reads one of them.
        List<String> none = new ArrayList<>();

        // A second scope link on a fresh assembly, so the scope procedure gets two inputs and must
        // return both product roots.
        INavBusObject proot2 = obj("VPMReference"), scope2 = auth.createScopeLink(ctx, obj("CreateAssembly"), proot2).getConnection();
        List<String> scoped = new ProcedureCalls_ScopedRefsFromConnectionList().main(ctx, List.of(pid(scope), pid(scope2)), none);
        // Compared as sets because the order is not fixed, and the size check below rules out a
        // root returned twice.
        assertEquals(new TreeSet<>(List.of(pid(proot), pid(proot2))), new TreeSet<>(scoped));
        assertEquals(2, scoped.size());
        assertEquals(List.of(pid(ppart)), new ProcedureCalls_PartialScopeLink().main(ctx, list(pid(partial)), none));
        // This procedure reads its input from the second list, so minst goes there and the first
        // list stays empty.
        assertEquals(List.of(pid(pinst)), new ProcedureCalls_implementedComponentsFromSR().main(ctx, none, list(pid(minst))));
        assertEquals(List.of(port.id), new ProcedureCalls_ExpandDRPorts().main(ctx, list(pid(mroot)), none));
        List<String> cnxs = new ProcedureCalls_ExpandDRCnxs().main(ctx, list(pid(mroot)), none);
        // Only checks that some connection is found from mroot and that the scope link is not
        // among them.
        assertFalse(cnxs.isEmpty());
        assertFalse(cnxs.contains(pid(scope)));
        // Only the first returned id is checked.
        assertEquals(pid(alternate), new ProcedureCalls_MfgProcessAlternate().main(ctx, list(pid(mchild)), none).get(0));
        // The order is fixed: the substitute link first, then the substitute object it points to.
        assertEquals(List.of(pid(substituteLink), pid(substitute)), new ProcedureCalls_MfgSubstituteFromCnx().main(ctx, none, list(pid(minst))));
        assertEquals(List.of(pid(organization)), new ProcedureCalls_addResponsibilityFromCnx().main(ctx, list(pid(responsibility)), none));
    }
}
