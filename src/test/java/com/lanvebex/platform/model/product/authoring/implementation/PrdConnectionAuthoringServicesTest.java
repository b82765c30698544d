/*
 * Drives product instance authoring through the services that the modeler registry returns for the
 * VPMInstance type, plus the restricted, PMR and publication services, against one store per test.
 * setUp builds a fresh session, looks up the connection authoring implementation, and puts the
 * instance type in the shared options table that the insert calls pass. Helpers create named
 * references and read the store record behind a connection, which lets the tests check names, ends
 * and deletion directly in the store.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.product.services.ProductRestrictedProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Product instances through the modeler registry: insert, duplicate, reorder, delete, bulk names, paths; a refused position. */
class PrdConnectionAuthoringServicesTest {

    private Context ctx;
    private IModelerImplementationAccess access;
    private IInternalConnectionAuthoringServices auth;
    /**
     * Filled in setUp and reused by every insert within a test; the last test adds a position
     * matrix to it before inserting.
     */
    private final Hashtable<String, Object> options = new Hashtable<>();

    @BeforeEach
    void setUp() throws Exception {
        ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        // Kept as a field because the reorder test asks it for a second implementation of the same
        // VPMInstance type.
        access = InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, "VPMInstance", false);
        auth = (IInternalConnectionAuthoringServices) access.getModelerImplementationFromType(ctx, "VPMInstance",
                IInternalConnectionAuthoringServices.class);
        options.put("PARAM_INSTANCE_TYPE", "VPMInstance");
    }

    private INavBusObject object(String type, String name) throws Exception {
        // V_Name is set as well as the store name, since expected instance names such as Wheel.1
        // are built from the child's name.
        StandInStore.Bus b = ctx.store().create(type, name, "A", "vplm", "VPLM_SMB_Definition", "creator");
        ctx.store().setAttribute(b.id, "PLMEntity.V_Name", name);
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(b.id, type, BaseKind.businessobject));
    }

    private StandInStore.Rel rel(INavBusConnection c) {
        // Looks the relation up by the connection's Oxid id; it yields null once the relation is
        // gone, which the delete check depends on.
        return ctx.store().rel(((IOxIdentifiable) c).getOxid().getId());
    }

    @Test
    void insertsDuplicatesReordersAndDeletesInstances() throws Exception {
        INavBusObject bike = object("VPMReference", "Bike");
        INavBusObject wheel = object("VPMReference", "Wheel");

        INavBusConnection front = auth.insert(ctx, bike, wheel, null, null, new Hashtable<>(), null, options);
        // The first instance of Wheel under Bike gets the child name with the suffix .1.
        assertEquals("Wheel.1", rel(front).attributes.get("PLMInstance.PLM_ExternalID"));
        INavBusConnection rear = auth.duplicate(ctx, front, options);
        assertNotEquals(rel(front).id, rel(rear).id);
        // The duplicate is a new relation with the same parent and child as the original.
        assertEquals(List.of(rel(front).fromId, rel(front).toId), List.of(rel(rear).fromId, rel(rear).toId));

        IInternalReorderServices reorder = (IInternalReorderServices) access.getModelerImplementationFromType(ctx, "VPMInstance",
                IInternalReorderServices.class);
        // Swapping the two values read here and writing them back must return exactly the swapped
        // map, so each instance keeps its own stored value.
        Map<INavBus, Double> order = reorder.getTreeOrderValues(ctx, List.of(front, rear), null);
        Map<INavBus, Double> swapped = new HashMap<>();
        swapped.put(front, order.get(rear));
        swapped.put(rear, order.get(front));
        reorder.setTreeOrderValues(ctx, swapped, null);
        assertEquals(swapped, reorder.getTreeOrderValues(ctx, List.of(front, rear), null));

        auth.delete(ctx, front, new Hashtable<>());
        // Deleting one instance removes only its relation; the duplicate of the same child stays
        // in the store.
        assertNull(rel(front));
        assertNotNull(rel(rear));
    }

    @Test
    void namesTwoNewInstancesOfOneChildApart() throws Exception {
        INavBusObject bike = object("VPMReference", "Bike");
        INavBusObject wheel = object("VPMReference", "Wheel");
        // Two wrappers with the same parent and child, inserted in one inner list, must still get
        // distinct names.
        NavBusConnectionWrapperInfo one = new NavBusConnectionWrapperInfo(bike, wheel, null, new Hashtable<>(), null);
        NavBusConnectionWrapperInfo two = new NavBusConnectionWrapperInfo(bike, wheel, null, new Hashtable<>(), null);
        // The outer list holds one result list per batch given; get(0) is the result for the only
        // batch passed here.
        List<INavBusConnection> made = ProductRestrictedProvider.getPrdRestrictedConnectionAuthoringServices()
                .insertWithStableLogicalIds(ctx, Arrays.asList(Arrays.asList(one, two)), null, new Hashtable<>()).get(0);
        // Sorted before comparing so the check does not depend on the order in which the instances
        // come back.
        assertEquals(List.of("Wheel.1", "Wheel.2"), made.stream().map(c -> rel(c).attributes.get("PLMInstance.PLM_ExternalID")).sorted().toList());
    }

    @Test
    void keepsTheNameOfAnInstanceOfALongNamedChildWithinItsLimit() throws Exception {
        INavBusConnection made = auth.insert(ctx, object("VPMReference", "Bike"), object("VPMReference", "W".repeat(100)), null, null, new Hashtable<>(), null, options);
        // The expected name has 96 characters: the 100-character child name cut to 94, then the
        // suffix .1.
        assertEquals("W".repeat(94) + ".1", rel(made).attributes.get("PLMInstance.PLM_ExternalID"));
    }

    @Test
    void findsTheRepositionableOccurrencesOwnedByAReference() throws Exception {
        INavBusObject bike = object("VPMReference", "Bike");
        INavBusConnection front = auth.insert(ctx, bike, object("VPMReference", "Wheel"), null, null, new Hashtable<>(), null, options);
        PMRServices pmr = (PMRServices) ProductBrowseProvider.getPMRServices();
        PrdNavBusContainer occurrence = new PrdNavBusContainer(ctx, List.of(front));
        pmr.setRepositionable(ctx, occurrence);
        // The result is keyed by owner; the inner map for Bike must have the repositionable
        // occurrence as its only key.
        assertEquals(Set.of(occurrence), pmr.getPMRSRsFromOwnersForReroot(ctx, new HashSet<>(List.of(bike))).get(bike).keySet());
    }

    @Test
    void takesAPathThroughAnotherRevisionOfTheSameMajor() throws Exception {
        INavBusObject wheel = object("VPMReference", "Wheel");
        INavBusObject wheelB = object("VPMReference", "WheelB");
        // Setting majorid to the Wheel id places WheelB in the same major as Wheel.
        ctx.store().bus(((IOxIdentifiable) wheelB).getOxid().getId()).props.put("majorid", ((IOxIdentifiable) wheel).getOxid().getId());
        INavBusConnection toWheel = auth.insert(ctx, object("VPMReference", "Bike"), wheel, null, null, new Hashtable<>(), null, options);
        INavBusConnection fromWheelB = auth.insert(ctx, wheelB, object("VPMReference", "Hub"), null, null, new Hashtable<>(), null, options);
        // The path goes from Bike to Wheel, then from WheelB to Hub; both connections stay in it
        // although the second starts on another revision.
        assertEquals(2, new PrdNavBusContainer(ctx, List.of(toWheel, fromWheelB)).getNavBusList().size());
    }

    @Test
    void namesAPublicationAndRefusesASecondOfOneName() throws Exception {
        INavBusObject bike = object("VPMReference", "Bike");
        INavBusObject pub = ProductBrowseProvider.getPublicationServices().createPublication(ctx, bike, "Axle", null, null, null);
        // The given name is stored in V_FunctionalName of the new publication object.
        assertEquals("Axle", ctx.store().bus(((IOxIdentifiable) pub).getOxid().getId()).attributes.get("LPAbstractPort.V_FunctionalName"));
        // A second publication with the same name on the same reference is refused.
        assertThrows(CommonWebException.class, () -> ProductBrowseProvider.getPublicationServices().createPublication(ctx, bike, "Axle", null, null, null));
    }

    @Test
    void refusesAPositionOnAChildThatIsNoProductReference() throws Exception {
        INavBusObject bike = object("VPMReference", "Bike");
        INavBusObject shape = object("3DShape", "Shape");
        // A position is passed in the options so the insert reaches the check on the child's type.
        options.put("PARAM_V_MATRIX", new CommonPositionMatrix(new double[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 }, new double[] { 0, 0, 5 }));

        CommonWebException e = assertThrows(CommonWebException.class,
                () -> auth.insert(ctx, bike, shape, null, null, new Hashtable<>(), null, options));
        assertTrue(e.getInternalMessage().contains("not a VPMReference"), e.getInternalMessage());
        // The refused insert leaves no relation behind in the store.
        assertTrue(ctx.store().allRels().isEmpty());
    }
}
