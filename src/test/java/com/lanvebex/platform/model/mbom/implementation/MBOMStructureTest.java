/*
 * Tests the MBOM authoring and navigation services on a small structure rebuilt before each case.
 * The structure is an assembly root with one provide child under a function instance, and a
 * product root with one product instance. Objects and relationships are created directly in the
 * store and wrapped as navigation objects, so cases call the services on them and check the store
 * or read back through the navigation services. Cases cover scope, implement, assignment-filter,
 * materialization and how-to links, predecessors, duplication, alternates, substitutes, reorder
 * and deletion. Several of them check that a batch call reports each entry at its own index.
 */
package com.lanvebex.platform.model.mbom.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.services.MBOMAlternateRelProvider;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo.errorStatus;
import java.util.*;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The MBOM services on an MBOM structure made in the store (root -> child, scoped to a product). */
class MBOMStructureTest {

    /**
     * Static and never reset, so object names stay distinct across every case of the run, even
     * though each case gets a fresh instance.
     */
    private static int count;
    private Context ctx;
    private IMBOMAuthoringServices auth;
    private IMBOMNavigationServices nav;
    /**
     * mroot, mchild and minst are the MBOM side and proot and pinst the product side, all rebuilt
     * by structure before each case.
     */
    private INavBusObject mroot, mchild, proot;
    private INavBusConnection minst, pinst;

    /**
     * Names the object "mbomtest" plus the incremented counter, for example mbomtest1 and then
     * mbomtest2, creates it in the store and wraps it by id and type.
     */
    private INavBusObject obj(String type) throws Exception {
        StandInStore.Bus b = ctx.store().create(type, "mbomtest" + (++count), "A", "vplm", "VPLM_SMB", "creator");
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, type, BaseKind.businessobject));
    }

    /**
     * Connects parent to child by physical id in the store and wraps the new relationship as a
     * connection of the given type.
     */
    private INavBusConnection inst(String type, INavBusObject parent, INavBusObject child) throws Exception {
        StandInStore.Rel r = ctx.store().connect(type, pid(parent), pid(child));
        return NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, new Oxid(r.id, type, BaseKind.connection));
    }

    private static String pid(INavBus n) {
        return ((IOxIdentifiable) n).getOxid().getPhysicalid();
    }

    /**
     * Copies into an ArrayList, so the list passed to the services is mutable, unlike List.of.
     */
    private static <T> List<T> list(T t) {
        return new ArrayList<>(List.of(t));
    }

    @BeforeEach
    void structure() throws Exception {
        // Uses the no-argument session constructor, unlike the named sessions of the other test
        // classes.
        ctx = new Context();
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        auth = MBOMServicesProvider.getAuthoringServices();
        nav = MBOMServicesProvider.getNavigationServices();
        mroot = obj("CreateAssembly");
        mchild = obj("Provide");
        minst = inst("DELFmiFunctionIdentifiedInstance", mroot, mchild);
        proot = obj("VPMReference");
        // The product instance's child reference is created inline and not kept. Only the instance
        // is needed.
        pinst = inst("VPMInstance", proot, obj("VPMReference"));
    }

    @Test
    void scopeLinkCreatedAndDeleted() throws Exception {
        assertEquals(errorStatus.ok, auth.createScopeLink(ctx, mroot, proot).getErrorStatusValue());
        // Result index 0 belongs to mroot. Its pointed objects are paths, and the first element of
        // the first path is the scoped product root.
        List<List<INavBus>> scoped = nav.getScopedReferencesFromList(ctx, list(mroot), new boolean[] { true, false, false }).get(0).getPointedObjects();
        assertEquals(pid(proot), pid(scoped.get(0).get(0)));
        // Creating the same scope link again reports that it already existed instead of ok.
        assertEquals(errorStatus.SLAlreadyExistingSolved, auth.createScopeLink(ctx, mroot, proot).getErrorStatusValue());
        assertEquals(errorStatus.ok, auth.deleteScopeLink(ctx, mroot).getErrorStatusValue());
        // After deletion the result entry for mroot is null rather than an empty information
        // object.
        assertNull(nav.getScopedReferencesFromList(ctx, list(mroot), new boolean[] { true, false, false }).get(0));
        // refused: a product reference may not hold a scope; nothing is created
        int paths = ctx.store().allPaths().size();
        // The path count is taken before the refused call and compared after it, which shows the
        // refusal added no path.
        assertEquals(errorStatus.invalidArg, auth.createScopeLink(ctx, proot, obj("VPMReference")).getErrorStatusValue());
        assertEquals(paths, ctx.store().allPaths().size());
    }

    @Test
    void scopeSynchronisedUntilTheProductChanges() throws Exception {
        auth.createScopeLink(ctx, mroot, proot);
        boolean[] options = { true, true, false };
        // Right after creation the scope reports one status, synchronised.
        assertEquals(List.of(true), nav.getScopedReferencesFromList(ctx, list(mroot), options).get(0).getStatusIsSynchronized());
        // Changing only the product root's description is enough to turn the status to
        // unsynchronised.
        com.lanvebex.platform.model.services.MdAuthoringBaseServices.modifyBusinessobjectAttributes(ctx, pid(proot), Map.of("PLMEntity.V_description", "changed"));
        assertEquals(List.of(false), nav.getScopedReferencesFromList(ctx, list(mroot), options).get(0).getStatusIsSynchronized());
    }

    @Test
    void implementLinkCreatedAndDeleted() throws Exception {
        auth.createScopeLink(ctx, mroot, proot);
        // Each MBOM instance gets a list of paths. Here minst is implemented by one path that
        // consists of pinst alone.
        List<LinkOutputAndErrorInfo> out = auth.createImplementLinks(ctx, list(minst), list(list(pinst)));
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, out.get(0).getStatusValue());
        boolean[] options = { true, false, false, false };
        List<List<INavBus>> implemented = nav.getImplementedInstancesPathsFromList(ctx, list(minst), options).get(0).getPointedObjects();
        assertEquals(pid(pinst), pid(implemented.get(0).get(0)));
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, auth.deleteImplementLinks(ctx, list(minst)).get(0).getStatusValue());
        assertNull(nav.getImplementedInstancesPathsFromList(ctx, list(minst), options).get(0));
    }

    @Test
    void implementLinkBatchGoesOnPastAWrongPath() throws Exception {
        auth.createScopeLink(ctx, mroot, proot);
        boolean[] options = { true, false, false, false };
        // The first pair sets pinst against pinst, and the second sets minst against pinst. The
        // next assertion shows the second link is created despite the first entry.
        auth.createMBOMImplementLinks(ctx, List.of(list(pinst), list(minst)), List.of(list(pinst), list(pinst)));
        assertEquals(pid(pinst), pid(nav.getImplementedInstancesPathsFromList(ctx, list(minst), options).get(0).getPointedObjects().get(0).get(0)));
        // The delete batch reports invalidArg for the pinst path and success for minst, each at
        // its own index.
        List<LinkOutputAndErrorInfo> deleted = auth.deleteMBOMImplementLinks(ctx, List.of(list(pinst), list(minst)));
        assertEquals(List.of(LinkOutputAndErrorInfo.status.invalidArg, LinkOutputAndErrorInfo.status.succeeded),
                List.of(deleted.get(0).getStatusValue(), deleted.get(1).getStatusValue()));
        assertNull(nav.getImplementedInstancesPathsFromList(ctx, list(minst), options).get(0));
    }

    @Test
    void assignmentFilterUnderScopedRoot() throws Exception {
        auth.createScopeLink(ctx, mroot, proot);
        // The filtering assembly is placed under the scoped root before a filter is assigned to
        // it.
        INavBusObject filtering = obj("CreateAssembly");
        inst("DELFmiFunctionIdentifiedInstance", mroot, filtering);
        boolean[] options = { true, false, false, false, false };
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, auth.createAssignmentFilter(ctx, filtering, list(list(pinst))).get(0).getStatusValue());
        LinkRelationInformation filters = nav.getAssignmentFiltersFromList(ctx, list(filtering), options).get(0);
        assertEquals(pid(pinst), pid(filters.getPointedObjects().get(0).get(0)));
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, auth.deleteAssignmentFilter(ctx, filtering, list(list(pinst))).get(0).getStatusValue());
        assertNull(nav.getAssignmentFiltersFromList(ctx, list(filtering), options).get(0));
    }

    @Test
    void predecessorInsertedAndDeleted() throws Exception {
        INavBusConnection successor = inst("DELFmiFunctionIdentifiedInstance", mroot, obj("Installation"));
        Oxid successorId = ((IOxIdentifiable) successor).getOxid();
        // minst becomes the predecessor of successor, with an empty attribute table.
        auth.insertPredecessors(ctx, successor, list(minst), new Hashtable<>());
        // This overload takes one successor Oxid and returns the predecessors' Oxids.
        assertEquals(List.of(((IOxIdentifiable) minst).getOxid()), nav.getPredecessors(ctx, successorId));
        // The method name is spelled as declared. It removes the explicit link between this
        // successor and predecessor.
        auth.DeleteExplicitDRBetweenSucessorAndPredecessor(ctx, successor, minst);
        assertTrue(nav.getPredecessors(ctx, successorId).isEmpty());
    }

    @Test
    void predecessorAttributesForTwoSuccessorsOfOnePredecessor() throws Exception {
        INavBusConnection first = inst("DELFmiFunctionIdentifiedInstance", mroot, obj("Installation"));
        INavBusConnection second = inst("DELFmiFunctionIdentifiedInstance", mroot, obj("Installation"));
        auth.insertPredecessors(ctx, first, list(minst), new Hashtable<>());
        auth.insertPredecessors(ctx, second, list(minst), new Hashtable<>());
        // The list overload returns, for each successor, one attribute map per predecessor,
        // limited to the names asked for. Both successors have minst as predecessor.
        List<List<Map<String, Object>>> attributes = nav.getPredecessors(ctx,
                List.of(((IOxIdentifiable) first).getOxid(), ((IOxIdentifiable) second).getOxid()), List.of("PLMEntity.V_Name"));
        assertEquals(attributes.get(1).get(0), attributes.get(0).get(0));
        // The non-empty check keeps the equality above from passing on two empty maps.
        assertFalse(attributes.get(0).get(0).isEmpty());
    }

    @Test
    void duplicatesAProvideInstance() throws Exception {
        IInternalConnectionAuthoringServices modeler = (IInternalConnectionAuthoringServices) InternalAuthoringServicesProvider
                .getIModelerImplementationAccess(ctx, minst).getModelerImplementation(ctx, minst, IInternalConnectionAuthoringServices.class);
        // The duplicated instance is a new connection that still points to the same child
        // reference.
        assertEquals(pid(mchild), pid(modeler.duplicate(ctx, minst, new Hashtable<>()).getTo()));
    }

    @Test
    void dataMaterializationToA3DReferenceAndADrawing() throws Exception {
        MBOMDataMaterializationCnxAuth links = new MBOMDataMaterializationCnxAuth();
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, links.createDataMaterializationLink(ctx, mroot, obj("VPMReference"), new Hashtable<>()).getStatusValue());
        // A second materialization link from the same root to a drawing also succeeds.
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, links.createDataMaterializationLink(ctx, mroot, obj("Drawing"), new Hashtable<>()).getStatusValue());
    }

    @Test
    void howToLinkFromADetailedFastenToAFasten() throws Exception {
        assertEquals(errorStatus.ok, new MBOMHowToLinkAuth().createHowToLinks(ctx, list(obj("DetailedFasten")), list(obj("Fasten"))).get(0).getErrorStatusValue());
    }

    @Test
    void alternatesAndSubstitutes() throws Exception {
        INavBusObject alternate = obj("Provide");
        // One attribute map per source and alternate pair. The one-pair list carries an empty map.
        List<Map<String, Object>> values = list(new HashMap<>());
        var alternates = MBOMAlternateRelProvider.getAlternateRelAuthNavItf();
        assertEquals(LinkOutputAndErrorInfo.status.succeeded,
                alternates.createMfgProcessAlternateRelationship(ctx, list(mchild), list(alternate), new ArrayList<>(), values).get(0).getStatusValue());
        INavBusConnection rel = alternates.getMfgProcessAlternateRelFromSource(ctx, list(mchild)).get(0).get(0);
        assertEquals(pid(alternate), pid(rel.getTo()));
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, alternates.deleteMfgProcessAlternateRelationship(ctx, rel).getStatusValue());
        // Once the only alternate relationship is deleted, the entry for mchild is null.
        assertNull(alternates.getMfgProcessAlternateRelFromSource(ctx, list(mchild)).get(0));

        INavBusObject substitute = obj("Provide");
        LinkOutputAndErrorInfo created = MBOMServicesProvider.getMBOMSubstitutesAuthItf()
                .createSubstitueLinks(ctx, list(minst), list(substitute), list(new Hashtable<>()), null).get(0);
        assertEquals(LinkOutputAndErrorInfo.status.succeeded, created.getStatusValue());
        var substitutes = MBOMServicesProvider.getSubstituteNavServices();
        // The new link can be reached from the substitute reference side.
        assertEquals(pid(created.getConnection()), pid(substitutes.getSubstituteLinkConnectionsFromSubstituteMBOMReferences(ctx, list(substitute)).get(substitute).get(0)));
        assertEquals(LinkOutputAndErrorInfo.status.succeeded,
                MBOMServicesProvider.getMBOMSubstitutesAuthItf().deleteSubstitueLinks(ctx, list(created.getConnection())).get(0).getStatusValue());
        // From the instance side, no links means an empty list, whereas the alternate lookup above
        // gives null.
        assertTrue(substitutes.getSubstituteLinkConnectionsFromMBOMInstances(ctx, list(minst)).get(minst).isEmpty());
    }

    @Test
    void alternatesBatchReportsEachPairAlone() throws Exception {
        INavBusObject source2 = obj("Provide"), alternate1 = obj("Provide"), alternate2 = obj("Provide");
        // Two source and alternate pairs go through one call, with one attribute map each.
        List<LinkOutputAndErrorInfo> out = MBOMAlternateRelProvider.getAlternateRelAuthNavItf().createMfgProcessAlternateRelationship(ctx,
                List.of(mchild, source2), List.of(alternate1, alternate2), new ArrayList<>(), List.of(new HashMap<>(), new HashMap<>()));
        // Result index 1 names source2 as its source and index 0 names alternate1 as its target,
        // so each pair's outcome sits at that pair's index.
        assertEquals(List.of(pid(source2)), out.get(1).getImplementingInstance().stream().map(n -> pid((INavBus) n)).toList());
        assertEquals(List.of(pid(alternate1)), out.get(0).getImplementedInstancePath().stream().map(n -> pid((INavBus) n)).toList());
    }

    @Test
    void substituteLinkGivenTwice() throws Exception {
        INavBusObject substitute = obj("Provide");
        INavBusObject link = MBOMServicesProvider.getMBOMSubstitutesAuthItf()
                .createSubstitueLinks(ctx, list(minst), list(substitute), list(new Hashtable<>()), null).get(0).getConnection();
        var substitutes = MBOMServicesProvider.getSubstituteNavServices();
        // The same link is given twice. The second result is still filled in and points to the
        // substitute.
        List<LinkRelationInformation> targets = substitutes.getSubstituteTargetFromListOfLinks(ctx, List.of(link, link), new boolean[] { false, false });
        assertEquals(pid(substitute), pid(targets.get(1).getPointedObjects().get(0).get(0)));
    }

    @Test
    void reorderFollowsTheGivenOrder() throws Exception {
        // Three instances under mroot: minst and two new provide instances.
        List<INavBus> children = new ArrayList<>(List.of(minst, inst("DELFmiFunctionIdentifiedInstance", mroot, obj("Provide")),
                inst("DELFmiFunctionIdentifiedInstance", mroot, obj("Provide"))));
        // Reversing puts the newest instance first and minst last.
        Collections.reverse(children);
        AuthoringServicesProvider.getReorderServices().persistentReorder(ctx, children, children, new HashMap<>());
        // previous starts at -1, so the first stored order must exceed -1, and each later one must
        // exceed the one before it. This means the orders rise strictly in list order.
        double previous = -1;
        for (INavBus child : children) {
            double order = Double.parseDouble(ctx.store().rel(pid(child)).attributes.get("PLMInstance.V_TreeOrder"));
            assertTrue(order > previous);
            previous = order;
        }
    }

    @Test
    void deleteMBOMReference() throws Exception {
        INavBusObject alone = obj("Provide");
        // A provide reference with no links is removed from the store.
        MBOMServicesProvider.getMBOMDeleteServices().deleteMBOMReferences(ctx, list(alone), null);
        assertNull(ctx.store().bus(pid(alone)));
        // Deleting the product root through the MBOM delete service throws, and the object stays
        // in the store.
        assertThrows(Exception.class, () -> MBOMServicesProvider.getMBOMDeleteServices().deleteMBOMReferences(ctx, list(proot), null));
        assertNotNull(ctx.store().bus(pid(proot)));
    }
}
