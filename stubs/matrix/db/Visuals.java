// Stand-in for the platform's API (not the platform's code): display settings given at creation (unused by the store).
package matrix.db;

public class Visuals {
    public Visuals() { }
}
