// Stand-in for the platform's API (not the platform's code): a JSON array, written from the project's calls.
package com.matrixone.json;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {
    public JSONArray() { }

    /** The array of a JSON text (strings, numbers, booleans, null and nested values as JSONObject.value gives them). */
    public JSONArray(String json) throws matrix.util.MatrixException {
        try (jakarta.json.JsonReader r = jakarta.json.Json.createReader(new java.io.StringReader(json))) {
            for (jakarta.json.JsonValue v : r.readArray()) add(JSONObject.value(v));
        } catch (jakarta.json.JsonException | IllegalStateException e) {
            throw new matrix.util.MatrixException("Not a JSON array: " + e.getMessage(), e);
        }
    }

    public int length() { return size(); }

    public JSONArray put(Object value) { add(value); return this; }

    /** The JSON text: strings quoted and escaped, numbers and booleans as they are. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size(); i++) {
            if (i > 0) sb.append(',');
            Object v = get(i);
            if (v == null || v instanceof Number || v instanceof Boolean || v instanceof JSONArray) sb.append(v);
            else {
                sb.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
        return sb.append(']').toString();
    }
}
