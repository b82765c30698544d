// Stand-in for the platform's API (not the platform's code): positions kept in a JSON attribute of an object:
// {"<key>":{"Transfo_a".."Transfo_i" (rotation row by row),"Transfo_x".."Transfo_z"}}.
package com.lanvebex.vplm.CommonPositionMngt.implementation;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import matrix.db.Context;
import matrix.db.StandInStore;

public class CommonPositionImplPPR {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[] KEYS = { "Transfo_a", "Transfo_b", "Transfo_c", "Transfo_d", "Transfo_e", "Transfo_f", "Transfo_g",
            "Transfo_h", "Transfo_i", "Transfo_x", "Transfo_y", "Transfo_z" };

    /** Writes the position under KEY in ATTRIBUTE (full name), adding EXTENSION first when given and missing. */
    public void setPositionWithJson(Context ctx, INavBus object, CommonPositionMatrix position, String key, String attribute, String extension)
            throws CommonWebException {
        String id = i3DxPPRBaseNavigationSevices.pid(object);
        try {
            StandInStore s = ctx.store();
            if (extension != null && !StandInStore.itfsOf(s.needItem(id)).contains(extension)) s.addInterface(id, extension);
            ObjectNode root = read(ctx, id, attribute), pos = root.putObject(key);
            double[] r = position.getRotationMatrixByLine(), t = position.getTranslationVector();
            for (int i = 0; i < 12; i++) pos.put(KEYS[i], i < 9 ? r[i] : t[i - 9]);
            s.setAnyAttribute(id, attribute, JSON.writeValueAsString(root));
        } catch (Exception e) {
            throw new CommonWebException("cannot set the position of " + id, e);
        }
    }

    /** The position under KEY, or null when none is set. */
    public CommonPositionMatrix getPositionWithJson(Context ctx, INavBus object, String key, String attribute) throws CommonWebException {
        String id = i3DxPPRBaseNavigationSevices.pid(object);
        try {
            JsonNode pos = read(ctx, id, attribute).get(key);
            if (pos == null) return null;
            double[] r = new double[9], t = new double[3];
            for (int i = 0; i < 12; i++) if (i < 9) r[i] = pos.path(KEYS[i]).asDouble(); else t[i - 9] = pos.path(KEYS[i]).asDouble();
            return new CommonPositionMatrix(r, t);
        } catch (Exception e) {
            throw new CommonWebException("cannot read the position of " + id, e);
        }
    }

    public void removePositionWithJson(Context ctx, INavBus object, String key, String attribute) throws CommonWebException {
        String id = i3DxPPRBaseNavigationSevices.pid(object);
        try {
            ObjectNode root = read(ctx, id, attribute);
            if (root.remove(key) != null) ctx.store().setAnyAttribute(id, attribute, JSON.writeValueAsString(root));
        } catch (Exception e) {
            throw new CommonWebException("cannot remove the position of " + id, e);
        }
    }

    private static ObjectNode read(Context ctx, String id, String attribute) throws Exception {
        String text = StandInStore.attrsOf(ctx.store().needItem(id)).get(attribute);
        if (text == null) throw new CommonWebException("'" + id + "' has no attribute " + attribute);
        JsonNode n = text.isEmpty() ? null : JSON.readTree(text);
        return n instanceof ObjectNode ? (ObjectNode) n : JSON.createObjectNode();
    }
}
