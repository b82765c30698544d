// Stand-in for the platform's API (not the platform's code): the parameters of a business object creation.
package matrix.db;

/**
 * Carries the settings for creating an object: the constructor fills the inherited type, name,
 * revision, policy and vault, and the other fields have plain accessors.
 */
public class CreateParameters extends matrix.util.ParamsBase {
    protected String branch, module, organization, project;
    protected int majorOrder, minorOrder;

    public CreateParameters() { }
    public CreateParameters(String type, String name, String revision, String policy, String vault) {
        this.type = type; this.name = name; this.revision = revision; this.policy = policy; this.vault = vault;
    }

    public String getBranch() { return branch; }
    public void setBranch(String s) { branch = s; }
    public String getModule() { return module; }
    public void setModule(String s) { module = s; }
    public String getOrganization() { return organization; }
    public void setOrganization(String s) { organization = s; }
    public String getProject() { return project; }
    public void setProject(String s) { project = s; }
    public int getMajorOrder() { return majorOrder; }
    public void setMajorOrder(int n) { majorOrder = n; }
    public int getMinorOrder() { return minorOrder; }
    public void setMinorOrder(int n) { minorOrder = n; }
}
