// Stand-in for the platform's API (not the platform's code): a policy; its revision sequence is
// major letters (A, B, ..., Z, AA, ...) and minor numbers from 1: revision (major, minor) = "A.1" for (0, 0).
package matrix.db;

import matrix.util.MatrixException;

public class Policy {
    private String name;
    public Policy() { this(""); }
    public Policy(String name) { this.name = name == null ? "" : name; }
    public String getName() { return name; }
    public void open(Context ctx) throws MatrixException {
        if (name.isEmpty()) throw new MatrixException("Policy name is empty");
    }
    public void close(Context ctx) { }

    public static String major(int n) {
        StringBuilder sb = new StringBuilder();
        for (n++; n > 0; n = (n - 1) / 26) sb.insert(0, (char) ('A' + (n - 1) % 26));
        return sb.toString();
    }

    public String getRevisionString(Context ctx, int majorOrder, int minorOrder) throws MatrixException {
        if (majorOrder < 0 || minorOrder < 0) throw new MatrixException("Invalid revision order");
        return major(majorOrder) + "." + (minorOrder + 1);
    }


    public String getNthInMajorSequence(Context ctx, int majorOrder) throws MatrixException { return getRevisionString(ctx, majorOrder, 0); }

    public String toString() { return name; }
}
