// Stand-in for the platform's API (not the platform's code): a list of strings.
package matrix.util;

import java.util.Arrays;
import java.util.Collection;

public class StringList extends List<String> {
    public StringList() { }
    public StringList(int capacity) { }
    public StringList(String s) { add(s); }
    public StringList(String[] a) { super(Arrays.asList(a)); }
    public StringList(Collection<String> c) { super(c); }

    public static StringList create(String... a) { return new StringList(a); }
    public static StringList create(Collection<String> c) { return new StringList(c); }
    public static StringList asList(String... a) { return new StringList(a); }

    public java.util.List<String> toList() { return new java.util.ArrayList<>(this); }
    public String join(String sep) { return String.join(sep, this); }
}
