// Stand-in for the platform's API (not the platform's code): the kernel's version.
package matrix.util;

public class Version {
    public static final String VERSION = "stand-in";

    public static String getVersionString() { return VERSION; }
}
