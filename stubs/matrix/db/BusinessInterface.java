// Stand-in for the platform's API (not the platform's code): an interface (extension) by name.
package matrix.db;

public class BusinessInterface {
    private final String name;
    private final Vault vault;
    public BusinessInterface(String name, Vault vault) { this.name = name; this.vault = vault; }
    public String getName() { return name; }
    public Vault getVault() { return vault; }
    public void open(Context ctx) throws matrix.util.MatrixException {
        if (!"interface".equals(StandInTypes.kind(name))) throw new matrix.util.MatrixException("Interface '" + name + "' does not exist");
    }
    public void close(Context ctx) { }
    public String toString() { return name; }
}
