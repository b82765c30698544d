// Stand-in for the platform's API (not the platform's code): base-64 decoding as the REST services call it.
package matrix.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Mime64 {
    public static byte[] decode(String s) {
        return Base64.getMimeDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
    }
}
