/*
 * Binds the criteria of a query as pattern strings for vault, type, owner, name and revision, plus
 * an optional expandType element and an optional where clause, written in that order. Patterns and
 * the clause are stored verbatim; nothing here parses, trims or checks them, so any syntax rules
 * belong to whatever reads the XML.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultPattern",
    "typePattern",
    "expandType",
    "ownerPattern",
    "namePattern",
    "revisionPattern",
    "whereClause"
})
@XmlRootElement(name = "queryStatement")
public class QueryStatement {

    // The five pattern fields are marked required, so a generated schema rejects a statement
    // lacking any of them, though the setters still accept null.
    @XmlElement(required = true)
    protected String vaultPattern;
    @XmlElement(required = true)
    protected String typePattern;
    // Placed between typePattern and ownerPattern in propOrder, so when non-null its element
    // appears there in the output.
    protected ExpandType expandType;
    @XmlElement(required = true)
    protected String ownerPattern;
    @XmlElement(required = true)
    protected String namePattern;
    @XmlElement(required = true)
    protected String revisionPattern;
    // Optional; a null clause is omitted rather than written as an empty element.
    protected String whereClause;

    public String getVaultPattern() {
        return vaultPattern;
    }

    public void setVaultPattern(String value) {
        this.vaultPattern = value;
    }

    public String getTypePattern() {
        return typePattern;
    }

    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    public ExpandType getExpandType() {
        return expandType;
    }

    public void setExpandType(ExpandType value) {
        this.expandType = value;
    }

    public String getOwnerPattern() {
        return ownerPattern;
    }

    public void setOwnerPattern(String value) {
        this.ownerPattern = value;
    }

    public String getNamePattern() {
        return namePattern;
    }

    public void setNamePattern(String value) {
        this.namePattern = value;
    }

    public String getRevisionPattern() {
        return revisionPattern;
    }

    public void setRevisionPattern(String value) {
        this.revisionPattern = value;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String value) {
        this.whereClause = value;
    }

}
