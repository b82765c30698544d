/*
 * Binds a workflow XML element through JAXB field access. Its name, process reference, owner,
 * creation and modification info, node status and three lists are written as children in propOrder
 * sequence, plus an id attribute. JAXB reads and writes the fields directly, and the accessors
 * only pass references through. A list object set here therefore stays shared with whoever passed
 * it.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A workflow: its process, owner, dates, status, attributes, nodes and history.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "processRef", "owner", "creationInfo", "modificationInfo",
        "nodeStatus", "attributeList", "nodeList", "historyList" })
@XmlRootElement(name = "workflow")
public class Workflow {

    // name is the only required child, though the setter does not reject null.
    @XmlElement(required = true)
    protected String name;
    protected String processRef;
    protected Owner owner;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // nodeStatus is free text; no set of allowed states is checked here.
    protected String nodeStatus;
    protected AttributeList attributeList;
    protected NodeList nodeList;
    protected HistoryList historyList;
    // id is an optional attribute, not a child element, which is why it is missing from propOrder.
    // A null id is omitted.
    @XmlAttribute(name = "id")
    protected String id;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getProcessRef() { return processRef; }
    public void setProcessRef(String value) { this.processRef = value; }
    public Owner getOwner() { return owner; }
    public void setOwner(Owner value) { this.owner = value; }
    public CreationInfo getCreationInfo() { return creationInfo; }
    public void setCreationInfo(CreationInfo value) { this.creationInfo = value; }
    public ModificationInfo getModificationInfo() { return modificationInfo; }
    public void setModificationInfo(ModificationInfo value) { this.modificationInfo = value; }
    public String getNodeStatus() { return nodeStatus; }
    public void setNodeStatus(String value) { this.nodeStatus = value; }
    public AttributeList getAttributeList() { return attributeList; }
    public void setAttributeList(AttributeList value) { this.attributeList = value; }
    public NodeList getNodeList() { return nodeList; }
    public void setNodeList(NodeList value) { this.nodeList = value; }
    public HistoryList getHistoryList() { return historyList; }
    public void setHistoryList(HistoryList value) { this.historyList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
