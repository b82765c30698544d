/*
 * Checks the PGP optimisation report and the graphic property services on product references and
 * instances. The report tests build references and instances with colour and inheritance
 * extensions directly in the store and run the optimisation. They then parse the XML report it
 * writes into a map of warnings keyed by object id. The service tests put a reference in a
 * container, write properties through the PGP services, delete or update some of them and read the
 * rest back.
 */
package com.lanvebex.platform.model.product.pgp.optimisation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.product.PGPPropertiesValues;
import com.lanvebex.platform.model.product.PGPPropertiesValues.PGPPropertyType;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.itf.IPGPServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The PGP optimisation report flags an instance colour that repeats its reference's. */
class VPLMJPrdPGPOptimisationTest {

    /**
     * A new store id in the URL gives each test an empty store.
     */
    static Context session() throws Exception {
        Context ctx = new Context("prd-" + StandInStore.newId());
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.connect();
        return ctx;
    }

    @Test
    void reportsUselessGraphicProperties() throws Exception {
        Context ctx = session();
        StandInStore s = ctx.store();
        String bike = s.create("VPMReference", "Bike", "A", "vplm", "", "creator").id;
        String wheel = red(s, "Wheel", "1");
        // Both instances carry inheritance 1; only the first repeats the colour string of Wheel,
        // so only it should be flagged for Color.
        String sameColour = coloured(s, bike, wheel, "255 0 0");
        String ownColour = coloured(s, bike, wheel, "0 0 255");
        Map<String, String> warnings = report(ctx);
        assertTrue(warnings.get(sameColour).contains("Color"), warnings.toString());
        // The instance with its own colour must still have a WARNINGS entry, since a null from get
        // would make contains throw rather than fail.
        assertFalse(warnings.get(ownColour).contains("Color"), warnings.toString());
    }

    @Test
    void goesOnPastAReferenceWithoutInheritance() throws Exception {
        Context ctx = session();
        StandInStore s = ctx.store();
        String bike = s.create("VPMReference", "Bike", "A", "vplm", "", "creator").id;
        // Hub gets a colour but no inheritance extension, and its instance comes before the Wheel
        // one.
        String hub = red(s, "Hub", null);
        coloured(s, bike, hub, "255 0 0");
        String wheel = red(s, "Wheel", "1");
        String sameColour = coloured(s, bike, wheel, "255 0 0");
        Map<String, String> warnings = report(ctx);
        // containsKey guards the lookup, so a missing entry fails the assertion instead of
        // throwing.
        assertTrue(warnings.containsKey(sameColour) && warnings.get(sameColour).contains("Color"), warnings.toString());
    }

    /** A red reference, with an inheritance value when one is given. */
    private static String red(StandInStore s, String name, String inheritance) throws Exception {
        String ref = s.create("VPMReference", name, "A", "vplm", "", "creator").id;
        s.addInterface(ref, "PGPColorExtension");
        s.setAttribute(ref, "PGPColorExtension.V_PGP_ColorRGB", "255 0 0");
        // With a null inheritance the reference keeps only the colour extension.
        if (inheritance != null) {
            s.addInterface(ref, "PGPInheritanceExtension");
            s.setAttribute(ref, "PGPInheritanceExtension.V_PGP_Inheritance", inheritance);
        }
        return ref;
    }

    /** Runs the optimisation report; the WARNINGS of each entry, by object id. */
    private static Map<String, String> report(Context ctx) throws Exception {
        // runOptim writes this file, and an HTML report beside it, in the working directory; the
        // finally block deletes both whether or not parsing succeeds.
        File xml = new File("PGPOptimisationReport.xml");
        try {
            // reinitialize is called before every runOptim, so both report tests start the
            // optimisation the same way.
            VPLMJPrdPGPOptimisation.reinitialize();
            VPLMJPrdPGPOptimisation.runOptim(ctx, false);

            Map<String, String> warnings = new HashMap<>();
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("TO_OPTIMIZE");
            for (int i = 0; i < entries.getLength(); i++) {
                NodeList values = ((Element) entries.item(i)).getElementsByTagName("VAL");
                // Only VAL elements named WARNINGS are kept for each TO_OPTIMIZE entry; if an
                // entry had several, the last would win, and an entry with none is left out of the
                // map.
                for (int j = 0; j < values.getLength(); j++)
                    if ("WARNINGS".equals(((Element) values.item(j)).getAttribute("NAME")))
                        warnings.put(((Element) entries.item(i)).getAttribute("OBJECTID"), values.item(j).getTextContent());
            }
            return warnings;
        } finally {
            xml.delete();
            new File("PGPOptimisationReport.html").delete();
        }
    }

    @Test
    void deletesOneGraphicPropertyAndKeepsTheOthers() throws Exception {
        Context ctx = session();
        PrdNavBusContainer container = wheel(ctx);
        PGPPropertiesValues values = new PGPPropertiesValues();
        // The last argument of setColor is the colour's inheritance flag, which the next test
        // reads back with getInheritance.
        values.setColor(0, 0, 255, true);
        values.setOpacity(128, true);
        IPGPServices pgp = ProductBrowseProvider.getPGPServices();
        pgp.createOrUpdateGraphicProperties(ctx, container, values);
        // Only Color is deleted, so opacity 128 must survive on the same container.
        pgp.deleteGraphicProperties(ctx, container, Set.of(PGPPropertyType.Color));
        PGPPropertiesValues left = pgp.getGraphicProperties(ctx, Set.of(container)).get(container);
        assertFalse(left.isPropertySet(PGPPropertyType.Color));
        assertEquals(128, left.getOpacity());
    }

    @Test
    void keepsTheStoredColourInheritanceWhenOnlyTheOpacityChanges() throws Exception {
        Context ctx = session();
        PrdNavBusContainer container = wheel(ctx);
        PGPPropertiesValues colour = new PGPPropertiesValues();
        colour.setColor(0, 0, 255, false);
        PGPPropertiesValues opacity = new PGPPropertiesValues();
        opacity.setOpacity(128, true);
        IPGPServices pgp = ProductBrowseProvider.getPGPServices();
        pgp.createOrUpdateGraphicProperties(ctx, container, colour);
        // The second write carries only opacity, so the colour and its inheritance value of false
        // from the first write must stay as stored.
        pgp.createOrUpdateGraphicProperties(ctx, container, opacity);
        assertFalse(pgp.getGraphicProperties(ctx, Set.of(container)).get(container).getInheritance(PGPPropertyType.Color));
    }

    /** A reference, Wheel, made in the store, in a container. */
    private static PrdNavBusContainer wheel(Context ctx) throws Exception {
        // Wrapped as a VPMReference business object and held in a single-object container, the
        // form the PGP services take.
        String wheel = ctx.store().create("VPMReference", "Wheel", "A", "vplm", "", "creator").id;
        return new PrdNavBusContainer(NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx,
                new Oxid(wheel, "VPMReference", BaseKind.businessobject)));
    }

    private static String coloured(StandInStore s, String from, String to, String colour) throws Exception {
        // Creates the instance from parent to child and puts both extensions and their values on
        // the relation, always with inheritance 1.
        String id = s.connect("VPMInstance", from, to).id;
        s.addInterface(id, "PGPColorExtension");
        s.addInterface(id, "PGPInheritanceExtension");
        s.setRelAttribute(id, "PGPColorExtension.V_PGP_ColorRGB", colour);
        s.setRelAttribute(id, "PGPInheritanceExtension.V_PGP_Inheritance", "1");
        return id;
    }
}
