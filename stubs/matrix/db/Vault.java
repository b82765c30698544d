// Stand-in for the platform's API (not the platform's code): a vault, by name.
package matrix.db;

public class Vault {
    private String name;
    public Vault() { this(""); }
    public Vault(String name) { this.name = name == null ? "" : name; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public void open(Context ctx) throws matrix.util.MatrixException {
        if (!ctx.store().vaults().contains(name)) throw new matrix.util.MatrixException("Vault '" + name + "' does not exist");
    }
    public void close(Context ctx) { }
    public String toString() { return name; }
}
