/*
 * Tests the configuration hooks with objects built directly in the context's store. modelWithRules
 * links a Model to a Products object by a chosen relationship and attaches a Composition Binary
 * whose relationship attribute holds the rule text; applyAllRulesOnFilter appends that text to a
 * filter naming the model. Both the Products and Main Product relationships are tried. The split
 * test wraps an operation instance as a navigation connection, gets the duplication service from
 * ModelerImplAccessForConfigCommon, and checks that a copy to the same operation is made and
 * PARAM_SPLIT_OPERATION is set.
 */
package com.lanvebex.platform.model.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.ModelerImplAccessForConfigCommon;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.matrixone.apps.interfaces.IDuplicationServiceForConfiguredOperations;
import com.matrixone.apps.interfaces.IModelerImplAccessForConfig;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.db.StandInStore;
import org.junit.jupiter.api.Test;

/** The configuration hooks: composition rules applied on a filter, and the split (duplication) of configured instances. */
class ConfigHooksTest {

    /**
     * Each call logs in to a new tenant named from System.nanoTime, so tests never see each
     * other's models.
     */
    static Context connect() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        return ctx;
    }

    /** A model, named name, whose Products object, connected by the relationship given, holds a composition binary of the rules given. */
    static String modelWithRules(StandInStore s, String name, String relationship, String rules) throws Exception {
        String model = s.create("Model", name, "A", "vplm", "", "creator").id;
        String products = s.create("Products", name + "Products", "A", "vplm", "", "creator").id;
        String binary = s.create("Composition Binary", name + "Rules", "A", "vplm", "", "creator").id;
        // The tests pass Products and Main Product here, and both lead to the same rule being
        // applied on the filter.
        s.connect(relationship, model, products);
        // The rule text sits on the Child Composition Binary relationship from binary to products,
        // in its Composition Binary attribute; the relationship id comes from the connect result.
        s.setRelAttribute(s.connect("Child Composition Binary", binary, products).id, "Composition Binary", rules);
        return model;
    }

    @Test
    void compositionRulesAppliedOnFilter() throws Exception {
        Context ctx = connect();
        StandInStore s = ctx.store();
        String model = modelWithRules(s, "Car", "Products", "ENGINE");

        // Worked case: filter:<model>:V6 with rule ENGINE becomes filter:<model>:V6&ENGINE, the
        // rule joined by an ampersand.
        assertEquals("filter:" + model + ":V6&ENGINE", new ConfigCompositionRulesServices().applyAllRulesOnFilter(ctx, "filter:" + model + ":V6"));

        // a model already in the cache is not queried again; a model without rules gets the marker
        String other = s.create("Model", "Bike", "A", "vplm", "", "creator").id;
        // A model with no Products object gets its filter back unchanged.
        assertEquals("filter:" + other + ":Sport", new ConfigCompositionRulesServices().applyAllRulesOnFilter(ctx, "filter:" + other + ":Sport"));
        Map<String, String[]> cache = new HashMap<>();
        // A null value marks a model whose rules are not fetched yet.
        cache.put(other, null);
        // This call fills the null entry and returns true.
        assertTrue(new ConfigCompositionRulesServices().retrieveDictionaryRulesBinaries(ctx, cache));
        assertArrayEquals(new String[] { "NO_COMPOSITION_MATRIX_FOR_MODEL" }, cache.get(other));
        // With no null entry left, the repeat call returns false.
        assertFalse(new ConfigCompositionRulesServices().retrieveDictionaryRulesBinaries(ctx, cache));
    }

    @Test
    void mainProductRulesAppliedOnFilter() throws Exception {
        Context ctx = connect();
        String model = modelWithRules(ctx.store(), "Truck", "Main Product", "CABIN");

        assertEquals("filter:" + model + ":V6&CABIN", new ConfigCompositionRulesServices().applyAllRulesOnFilter(ctx, "filter:" + model + ":V6"));
    }

    @Test
    void configuredSplitDuplicatesInstances() throws Exception {
        Context ctx = connect();
        StandInStore s = ctx.store();
        String system = s.create("DELLmiGeneralSystemReference", "Line", "A", "vplm", "", "creator").id;
        String op = s.create("DELLmiHeaderOperationReference", "Screw", "A", "vplm", "", "creator").id;
        StandInStore.Rel rel = s.connect("DELLmiOperationInstance", system, op);
        INavBusConnection instance = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx,
                new Oxid(rel.id, rel.type, BaseKind.connection));

        IModelerImplAccessForConfig access = new ModelerImplAccessForConfigCommon();
        // only the duplication service is given
        assertNull(access.getModelerImplementationFromType(ctx, rel.type, Runnable.class));
        // Looked up from the connection itself, the same access object does return the duplication
        // service for this operation instance.
        IDuplicationServiceForConfiguredOperations split = access.getModelerImplementation(ctx, instance, IDuplicationServiceForConfiguredOperations.class);
        Hashtable<String, Object> options = new Hashtable<>();
        // The map keys each input connection to its copy; the call writes into options, so a
        // mutable Hashtable is passed.
        Map<INavBusConnection, INavBusConnection> copies = split.duplicateInstanceList(ctx, Set.of(instance), options);
        String copy = ((IOxIdentifiable) copies.get(instance)).getOxid().getPhysicalid();
        assertNotEquals(rel.id, copy);
        // The copy still leads to the same operation reference; only the instance connection is
        // new.
        assertEquals(op, s.rel(copy).toId);
        // The call sets PARAM_SPLIT_OPERATION to true in the options passed in.
        assertEquals(true, options.get("PARAM_SPLIT_OPERATION"));
    }
}
