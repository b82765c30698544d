// Stand-in for the platform's API (not the platform's code): the parameters of a creation under an owner object.
package matrix.db;

public class ComposeeParameters extends CreateParameters {
    protected String ownerId;

    public ComposeeParameters() { }
    public ComposeeParameters(String type, String name, String revision, String policy, String vault, String ownerId) {
        super(type, name, revision, policy, vault);
        this.ownerId = ownerId;
    }

    /** The id of the owner (composer) object. */
    public String getOwnerId() { return ownerId; }
}
