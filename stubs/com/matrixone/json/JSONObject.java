// Stand-in for the platform's API (not the platform's code): a JSON object (names in the order put).
package com.matrixone.json;

import jakarta.json.Json;
import jakarta.json.JsonNumber;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import matrix.util.MatrixException;

public class JSONObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public JSONObject() { }

    public JSONObject(String json) throws MatrixException {
        try (JsonReader r = Json.createReader(new StringReader(json))) {
            r.readObject().forEach((k, v) -> values.put(k, value(v)));
        } catch (jakarta.json.JsonException | IllegalStateException e) {
            throw new MatrixException("Not a JSON object: " + e.getMessage(), e);
        }
    }

    static Object value(JsonValue v) {
        switch (v.getValueType()) {
            case STRING: return ((JsonString) v).getString();
            case NUMBER: return ((JsonNumber) v).isIntegral() ? (Object) ((JsonNumber) v).longValue() : ((JsonNumber) v).doubleValue();
            case TRUE: return Boolean.TRUE;
            case FALSE: return Boolean.FALSE;
            case NULL: return null;
            // Nested objects and arrays come back as their JSON text in this stub, unlike the
            // platform's JSONObject, which gives nested JSONObject and JSONArray values.
            default: return v.toString();
        }
    }

    /** Sets a name (a null value is written as JSON null). */
    public JSONObject put(String name, Object value) { values.put(name, value); return this; }

    /** The value of a name; null when absent or null. */
    public Object get(String name) throws MatrixException { return values.get(name); }

    public Iterator<String> keys() { return values.keySet().iterator(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(Json.createValue(e.getKey())).append(':');
            Object v = e.getValue();
            sb.append(v == null || v instanceof Number || v instanceof Boolean || v instanceof JSONArray || v instanceof JSONObject
                    ? String.valueOf(v) : Json.createValue(v.toString()).toString());
        }
        return sb.append('}').toString();
    }
}
