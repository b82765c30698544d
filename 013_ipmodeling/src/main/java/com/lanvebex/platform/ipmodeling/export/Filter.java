package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Filter
 * 			
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}active" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}traverseForewards" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}traverseBackwards" minOccurs="0"/>
 *         &lt;element name="targetType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}queryStatement"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}visibleUserList" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}creationInfo" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}modificationInfo" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}hidden" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}propertyList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "active",
    "traverseForewards",
    "traverseBackwards",
    "targetType",
    "queryStatement",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "filter")
public class Filter {

    // name, targetType and queryStatement are the mandatory elements. The annotations record this
    // for the schema, but the setters accept null, and a null required field is simply omitted on
    // output.
    @XmlElement(required = true)
    protected String name;
    // active and the two traversal references are optional objects, and null leaves each element
    // out. The field name traverseForewards is also the element name under field access, so its
    // spelling must match the schema.
    protected Active active;
    protected TraverseForewards traverseForewards;
    protected TraverseBackwards traverseBackwards;
    // targetType follows the three optional references in propOrder, so it is written after them
    // even though it is required.
    @XmlElement(required = true)
    protected String targetType;
    // queryStatement is held as its own referenced class. The setter stores the given instance, so
    // later changes to that instance show through this filter.
    @XmlElement(required = true)
    protected QueryStatement queryStatement;
    // The remaining references are all optional. Each is written only when non-null, in the order
    // listed in propOrder.
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    protected Hidden hidden;
    protected PropertyList propertyList;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        // No check on the name. Null or empty values are stored as given.
        this.name = value;
    }

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link Active }
     *     
     */
    public Active getActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link Active }
     *     
     */
    public void setActive(Active value) {
        this.active = value;
    }

    /**
     * Gets the value of the traverseForewards property.
     * 
     * @return
     *     possible object is
     *     {@link TraverseForewards }
     *     
     */
    public TraverseForewards getTraverseForewards() {
        return traverseForewards;
    }

    /**
     * Sets the value of the traverseForewards property.
     * 
     * @param value
     *     allowed object is
     *     {@link TraverseForewards }
     *     
     */
    public void setTraverseForewards(TraverseForewards value) {
        this.traverseForewards = value;
    }

    /**
     * Gets the value of the traverseBackwards property.
     * 
     * @return
     *     possible object is
     *     {@link TraverseBackwards }
     *     
     */
    public TraverseBackwards getTraverseBackwards() {
        return traverseBackwards;
    }

    /**
     * Sets the value of the traverseBackwards property.
     * 
     * @param value
     *     allowed object is
     *     {@link TraverseBackwards }
     *     
     */
    public void setTraverseBackwards(TraverseBackwards value) {
        this.traverseBackwards = value;
    }

    /**
     * Gets the value of the targetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetType() {
        return targetType;
    }

    /**
     * Sets the value of the targetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetType(String value) {
        this.targetType = value;
    }

    /**
     * Gets the value of the queryStatement property.
     * 
     * @return
     *     possible object is
     *     {@link QueryStatement }
     *     
     */
    public QueryStatement getQueryStatement() {
        return queryStatement;
    }

    /**
     * Sets the value of the queryStatement property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryStatement }
     *     
     */
    public void setQueryStatement(QueryStatement value) {
        this.queryStatement = value;
    }

    /**
     * Gets the value of the visibleUserList property.
     * 
     * @return
     *     possible object is
     *     {@link VisibleUserList }
     *     
     */
    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    /**
     * Sets the value of the visibleUserList property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibleUserList }
     *     
     */
    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    /**
     * Gets the value of the creationInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CreationInfo }
     *     
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * Sets the value of the creationInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreationInfo }
     *     
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Gets the value of the modificationInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ModificationInfo }
     *     
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * Sets the value of the modificationInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModificationInfo }
     *     
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Gets the value of the hidden property.
     * 
     * @return
     *     possible object is
     *     {@link Hidden }
     *     
     */
    public Hidden getHidden() {
        return hidden;
    }

    /**
     * Sets the value of the hidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link Hidden }
     *     
     */
    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    /**
     * Gets the value of the propertyList property.
     * 
     * @return
     *     possible object is
     *     {@link PropertyList }
     *     
     */
    public PropertyList getPropertyList() {
        return propertyList;
    }

    /**
     * Sets the value of the propertyList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertyList }
     *     
     */
    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
