/*
 * Records one ownership entry as an ownership XML element with up to four optional children. They
 * are written in the order organization, project, comment, access.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One ownership entry of an object: organization, project, comment and access.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "organization", "project", "comment", "access" })
@XmlRootElement(name = "ownership")
public class Ownership {

    // No field is marked required, so an entry whose fields are all null marshals as an empty
    // ownership element.
    protected Organization organization;
    protected Project project;
    protected String comment;
    // Access is its own element type rather than text, so its content is defined by that class.
    protected Access access;

    public Organization getOrganization() { return organization; }
    public void setOrganization(Organization value) { this.organization = value; }
    public Project getProject() { return project; }
    public void setProject(Project value) { this.project = value; }
    public String getComment() { return comment; }
    public void setComment(String value) { this.comment = value; }
    public Access getAccess() { return access; }
    public void setAccess(Access value) { this.access = value; }

}
