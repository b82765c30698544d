// Stand-in for the platform's API (not the platform's code): the separator of the values of a multi-valued
// select in a dump (BEL), and the split of such a dump.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectConstants {
    public static List<String> parseToStringList(String dump) {
        return new ArrayList<>(Arrays.asList(dump.split("\u0007")));
    }
}
