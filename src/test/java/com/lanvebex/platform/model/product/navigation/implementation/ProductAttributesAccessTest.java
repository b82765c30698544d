/*
 * Sets a product instance position through the attributes access services, checks the raw value
 * stored on the relation, and reads the matrix back. It also expects adding a positioning spec
 * with no target to be refused. The instance is a VPMInstance relation made directly in the store
 * between two references.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.product.position.ProductPositionException;
import com.lanvebex.platform.model.itf.product.position.ProductPositionProvider;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The position of an instance set and read back; a positioning spec without target refused. */
class ProductAttributesAccessTest {

    @Test
    void setsAndReadsBackAnInstancePosition() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        StandInStore s = ctx.store();
        StandInStore.Rel rel = s.connect("VPMInstance", s.create("VPMReference", "Bike", "A", "vplm", "", "creator").id,
                s.create("VPMReference", "Wheel", "A", "vplm", "", "creator").id);
        INavBusConnection instance = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx,
                new Oxid(rel.id, "VPMInstance", BaseKind.connection));
        IProductAttributesAccess access = ProductBrowseProvider.getProductAttributesAccessServices();
        // Nine rotation values followed by three translation values, so the relation carries
        // twelve matrix attributes.
        CommonPositionMatrix quarterTurn = new CommonPositionMatrix(new double[] { 0, 1, 0, -1, 0, 0, 0, 0, 1 }, new double[] { 10, 20, 30 });

        access.setInstancePositionMatrix(ctx, instance, quarterTurn);

        // The twelfth value is the third translation component: 30 divided by 1000 gives 0.03.
        assertEquals("0.03", rel.attributes.get("LPAbstractInstance.V_matrix_12")); // stored in meters
        // The matrix read back must equal the one set, so the unit change made on write is undone
        // on read.
        assertEquals(quarterTurn, access.getInstancePositionMatrix(ctx, instance));
        ProductPositionException e = assertThrows(ProductPositionException.class,
                () -> ProductPositionProvider.getProductPositionAuthoring().addPositioningSpec(ctx, instance, null));
        // The refusal carries HTTP code 400.
        assertEquals(400, e.getHttpCode());
    }
}
