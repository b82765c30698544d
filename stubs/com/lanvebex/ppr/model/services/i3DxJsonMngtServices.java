// Stand-in for the platform's API (not the platform's code): reads and writes one key of a JSON text held by an attribute
// ("Owner.attribute"); a key is a dotted path, e.g. "RangeLimits.maxLimit".
package com.lanvebex.ppr.model.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import java.io.IOException;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class i3DxJsonMngtServices {
    public enum PPRJsonObjectType { String, Integer, Double, Boolean }

    private static final ObjectMapper JSON = new ObjectMapper();

    public static void SetValueInJsonObject(Context ctx, INavBus object, String owner, String attribute, String key, Object value,
            PPRJsonObjectType type) throws CommonWebException {
        String pid = i3DxPPRBaseNavigationSevices.pid(object), attr = owner + "." + attribute;
        try {
            ObjectNode root = read(ctx, pid, attr), node = root;
            String[] path = key.split("\\.");
            for (int i = 0; i < path.length - 1; i++) node = node.get(path[i]) instanceof ObjectNode ? (ObjectNode) node.get(path[i]) : node.putObject(path[i]);
            String last = path[path.length - 1], v = value == null ? null : value.toString();
            if (v == null) node.putNull(last);
            else if (type == PPRJsonObjectType.Integer) node.put(last, Long.parseLong(v));
            else if (type == PPRJsonObjectType.Double) node.put(last, Double.parseDouble(v));
            else if (type == PPRJsonObjectType.Boolean) node.put(last, Boolean.parseBoolean(v));
            else node.put(last, v);
            StandInStore s = ctx.store();
            String text = JSON.writeValueAsString(root);
            if (s.bus(pid) != null) s.setAttribute(pid, attr, text); else s.setRelAttribute(pid, attr, text);
        } catch (IOException | MatrixException | RuntimeException e) {
            throw new CommonWebException("cannot set " + key + " in " + attr, e);
        }
    }

    public static Object GetValueFromJsonObject(Context ctx, INavBus object, String owner, String attribute, String key) throws CommonWebException {
        String attr = owner + "." + attribute;
        try {
            JsonNode node = read(ctx, i3DxPPRBaseNavigationSevices.pid(object), attr);
            for (String p : key.split("\\.")) node = node == null ? null : node.get(p);
            if (node == null || node.isNull()) return null;
            return node.isTextual() ? node.asText() : node.isInt() || node.isLong() ? (Object) node.asLong()
                    : node.isNumber() ? (Object) node.asDouble() : node.isBoolean() ? (Object) node.asBoolean() : node.toString();
        } catch (IOException | MatrixException e) {
            throw new CommonWebException("cannot read " + key + " in " + attr, e);
        }
    }

    private static ObjectNode read(Context ctx, String pid, String attr) throws IOException, MatrixException {
        StandInStore s = ctx.store();
        StandInStore.Bus b = s.bus(pid);
        String text = b != null ? b.attributes.get(attr) : s.needRel(pid).attributes.get(attr);
        JsonNode n = text == null || text.isEmpty() ? null : JSON.readTree(text);
        return n instanceof ObjectNode ? (ObjectNode) n : JSON.createObjectNode();
    }
}
