/*
 * Covers the core authoring, navigation, remote-object, bulk-attribute, vault-pattern and matrix
 * services against the context's store. connect gives each call a new tenant taken from the
 * nanosecond clock and the vplm vault, and instance writes two references joined by a VPMInstance
 * straight into the store, so a test can start from stored rows without going through the
 * authoring services. TranslationProviderTest also gets its context from connect.
 */
package com.lanvebex.platform.model.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.AuthoringModelerActivatedFeatures;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.math.Math3x3Matrix;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** Core model services on objects made in the stand-in's store. */
class CoreModelServicesTest {

    static Context connect() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        // The tenant name comes from System.nanoTime, so each call gets a different tenant.
        ctx.setTenant("T" + System.nanoTime());
        ctx.setVault("vplm");
        ctx.connect();
        return ctx;
    }

    /** An instance of one reference under another, both made in the store. */
    static StandInStore.Rel instance(Context ctx) throws Exception {
        // The rows are written straight to the store; the returned rel has the parent in fromId
        // and the child in toId.
        String p = ctx.store().create("VPMReference", "R1", "A", "vplm", "VPLM_SMB_Definition", "creator").id;
        String c = ctx.store().create("VPMReference", "R2", "A", "vplm", "VPLM_SMB_Definition", "creator").id;
        return ctx.store().connect("VPMInstance", p, c);
    }

    @Test
    void createReadModifyNavigateDelete() throws Exception {
        Context ctx = connect();
        // With every feature deactivated, the create call is expected to keep the given V_Name and
        // to return the selected keys.
        AuthoringModelerActivatedFeatures none = new AuthoringModelerActivatedFeatures();
        none.deactivateAll();
        Map<String, Object> parent = MdAuthoringBaseServices.createBusinessObject(ctx, "VPMReference", "P1", "A", null, "vplm",
                null, null, null, Map.of("PLMEntity.V_Name", "Parent"), List.of("physicalid", "PLMEntity.V_Name"), none);
        Map<String, Object> child = MdAuthoringBaseServices.createBusinessObject(ctx, "VPMReference", "C1", "A", null, "vplm",
                null, null, null, Map.of(), List.of("physicalid"), none);
        String pid = (String) parent.get("physicalid"), cid = (String) child.get("physicalid");
        assertEquals("Parent", parent.get("PLMEntity.V_Name"));

        // The instance goes from the parent to the child; its physical id is kept so the instance
        // can be deleted before the child.
        Map<String, Object> inst = MdAuthoringBaseServices.createRelationship(ctx, "VPMInstance", pid, cid, null, null, null,
                Map.of(), List.of("physicalid"));

        MdAuthoringBaseServices.modifyBusinessobjectAttributes(ctx, pid, Map.of("PLMEntity.V_Name", "Renamed"));
        Map<String, Object> read = MdNavigationBaseServices.getAttributesFromBusinessObject(ctx, pid, List.of("PLMEntity.V_Name"));
        assertEquals("Renamed", read.get("PLMEntity.V_Name"));
        // an attribute the type does not have is refused
        assertThrows(CommonWebException.class,
                () -> MdAuthoringBaseServices.modifyBusinessobjectAttributes(ctx, pid, Map.of("Nope", "1")));

        // The relationship is deleted first and then the child bus, whose absence the null lookup
        // confirms.
        MdAuthoringBaseServices.deleteRelationship(ctx, (String) inst.get("physicalid"));
        MdAuthoringBaseServices.deleteBusinessObject(ctx, cid);
        assertNull(ctx.store().bus(cid));
    }

    @Test
    void createdWithTheIdentificationBusinessLogic() throws Exception {
        AuthoringModelerActivatedFeatures bl = new AuthoringModelerActivatedFeatures();
        bl.deactivateAll();
        // Only attribute computation by business logic is active and the name is null, so the
        // external id must be computed as the type name followed by eight digits.
        bl.activateFeature(AuthoringModelerActivatedFeatures.AutomaticComputation.AttributeComputationWithBusinessLogic);
        Map<String, Object> created = MdAuthoringBaseServices.createBusinessObject(connect(), "VPMReference", null, "A", "VPLM_SMB_Definition",
                "vplm", null, null, null, null, List.of("PLMEntity.PLM_ExternalID"), bl);
        assertTrue(((String) created.get("PLMEntity.PLM_ExternalID")).matches("VPMReference\\d{8}"));
    }

    @Test
    void remoteObjectsOfAnObjectAndAnInstance() throws Exception {
        Context ctx = connect();
        StandInStore.Rel i = instance(ctx);
        // One object id (the parent) and one instance id give a description from which
        // createRemoteNavBus builds two remote objects.
        String json = MdRemoteObjectServicesProvider.getMdRemoteObjectServices().getInfoToCreateRemoteObjects(ctx, "svc", List.of(i.fromId), List.of(i.id));
        assertEquals(2, MdRemoteObjectServicesProvider.getMdRemoteObjectServices().createRemoteNavBus(ctx, json).size());
    }

    @Test
    void instanceAttributesSetInBulk() throws Exception {
        Context ctx = connect();
        String i = instance(ctx).id;
        // Oxids and attribute maps are parallel lists, and the instance is addressed as a
        // connection.
        BrowseServicesProvider.getAttributesAccessServices().setAttributes_bulk(ctx,
                List.of(new Oxid(i, "VPMInstance", BaseKind.connection)), List.of(Map.of("PLMEntity.V_Name", "Wheel")));
        assertEquals("Wheel", ctx.store().rel(i).attributes.get("PLMEntity.V_Name"));
    }

    @Test
    void vaultPatternOfADictionaryType() throws Exception {
        Context ctx = connect();
        // The pattern is a comma-separated vault list whose entries must equal the store's vault
        // set.
        String pattern = UtilsForCommonFactories.retrieveVaultPattern(ctx, new HashSet<>(List.of("VPMReference")));
        assertEquals(ctx.store().vaults(), Set.of(pattern.split(",")));
    }

    @Test
    void scaledGeneralMatrixInverts() {
        // Scaling by 2 doubles every entry; the matrix stays triangular with determinant 2 × 2 × 2
        // = 8, so inverse() must succeed.
        Math3x3Matrix m = new Math3x3Matrix(1, 2, 0, 0, 1, 0, 0, 0, 1);
        m.scalar(2);
        // The copy is inverted in place, so m keeps the scaled values for the product below.
        Math3x3Matrix inverse = new Math3x3Matrix(m);
        assertTrue(inverse.inverse());
        // product writes m times its inverse into m, which must then equal a default-constructed
        // Math3x3Matrix to within 1e-12 in infinite norm.
        m.product(inverse);
        assertEquals(0, Math3x3Matrix.minus(m, new Math3x3Matrix()).infiniteNorm(), 1e-12);
    }
}
