// Stand-in for the platform's API (not the platform's code): the parameters of a clone.
package matrix.db;

public class CloneParameters {
    private final String name, revision, vault;
    private boolean copyPaths;

    public CloneParameters(String name, String revision, String vault, boolean copyFiles, boolean b1, boolean b2,
            String s1, String s2, String s3, String s4, String s5, int majorOrder, int minorOrder) {
        this.name = name; this.revision = revision; this.vault = vault;
    }

    public String getName() { return name; }
    public String getRevision() { return revision; }
    public String getVault() { return vault; }
    public boolean isCopyPaths() { return copyPaths; }
    public void setCopyPaths(boolean b) { copyPaths = b; }
}
