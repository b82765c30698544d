// Stand-in for the platform's API (not the platform's code): basics to set on a clone (name -> value).
package matrix.db;

public class ComposeeProperty extends java.util.LinkedHashMap<String, String> {
    public ComposeeProperty() { }
}
