// Stand-in for the platform's API (not the platform's code): new unique identifiers.
package matrix.util;

public class UUID {
    public static String getNewUUIDString() { return java.util.UUID.randomUUID().toString(); }
    public static String getNewUUIDHEXString() { return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase(); }
}
