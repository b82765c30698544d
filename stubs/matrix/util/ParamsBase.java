// Stand-in for the platform's API (not the platform's code): what the creation parameters have in common.
package matrix.util;

import matrix.db.AttributeList;

/**
 * Plain holder of creation fields; policy and contentURL have no setter, so they stay null unless
 * subclass or same-package code assigns them.
 */
public class ParamsBase {
    protected String type, name, revision, policy, vault, physicalId, logicalId, contentURL;
    protected String[] interfaces;
    protected AttributeList attributeList;

    public String getType() { return type; }
    public void setType(String s) { type = s; }
    public String getName() { return name; }
    public void setName(String s) { name = s; }
    public String getRevision() { return revision; }
    public void setRevision(String s) { revision = s; }
    public String getPolicy() { return policy; }
    public String getVault() { return vault; }
    public void setVault(String s) { vault = s; }
    public String getPhysicalId() { return physicalId; }
    public void setPhysicalId(String s) { physicalId = s; }
    public String getLogicalId() { return logicalId; }
    public void setLogicalId(String s) { logicalId = s; }
    public String getContentURL() { return contentURL; }
    public String[] getInterfaces() { return interfaces; }
    public void setInterfaces(String[] s) { interfaces = s; }
    public AttributeList getAttributeList() { return attributeList; }
    public void setAttributeList(AttributeList l) { attributeList = l; }
}
