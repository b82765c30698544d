package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}userAccessKind" minOccurs="0"/>
 *         &lt;element ref="{}userRef" minOccurs="0"/>
 *         &lt;element ref="{}userAccessRevoke" minOccurs="0"/>
 *         &lt;element ref="{}userAccessLoginRole" minOccurs="0"/>
 *         &lt;element ref="{}userAccessKey" minOccurs="0"/>
 *         &lt;element ref="{}matchOrganization" minOccurs="0"/>
 *         &lt;element ref="{}matchProject" minOccurs="0"/>
 *         &lt;element ref="{}matchOwner" minOccurs="0"/>
 *         &lt;element ref="{}matchReserve" minOccurs="0"/>
 *         &lt;element ref="{}matchMaturity" minOccurs="0"/>
 *         &lt;element ref="{}matchCategory" minOccurs="0"/>
 *         &lt;element ref="{}expressionFilter" minOccurs="0"/>
 *         &lt;element ref="{}localExpressionFilter" minOccurs="0"/>
 *         &lt;element ref="{}access" minOccurs="0"/>
 *         &lt;element ref="{}stateRule" minOccurs="0"/>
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
    "userAccessKind",
    "userRef",
    "userAccessRevoke",
    "userAccessLoginRole",
    "userAccessKey",
    "matchOrganization",
    "matchProject",
    "matchOwner",
    "matchReserve",
    "matchMaturity",
    "matchCategory",
    "expressionFilter",
    "localExpressionFilter",
    "access",
    "stateRule"
})
@XmlRootElement(name = "userAccess")
public class UserAccess {

    // Every child is optional and this type has no attributes. With field access each field name
    // is its element name, and propOrder alone fixes the output order; changing propOrder reorders
    // the XML, while moving field declarations does not. A propOrder entry naming no field stops
    // the JAXB context from building.
    protected String userAccessKind;
    protected String userRef;
    // UserAccessRevoke has no content, so this works as a presence flag: non-null writes an empty
    // userAccessRevoke element, null writes nothing. Unmarshalling an empty element yields a
    // non-null object.
    protected UserAccessRevoke userAccessRevoke;
    // Presence flag like userAccessRevoke, since UserAccessLoginRole is also empty.
    protected UserAccessLoginRole userAccessLoginRole;
    // Stored as plain text; no format is checked here.
    protected String userAccessKey;
    // The match fields are carried as raw strings. Nothing in this class interprets or validates
    // them, so any value, including an empty string, is written exactly as set, and null omits the
    // element.
    protected String matchOrganization;
    protected String matchProject;
    protected String matchOwner;
    protected String matchReserve;
    protected String matchMaturity;
    protected String matchCategory;
    // Filter expressions are kept as unparsed text; a syntax error here is only found by whatever
    // reads the exported file.
    protected String expressionFilter;
    // Also unparsed text, written independently of expressionFilter; both may be present at once.
    protected String localExpressionFilter;
    // Nested element; null leaves it out. Its content is defined by Access, not checked here.
    protected Access access;
    // Last in propOrder, so it is always written after access when both are set.
    protected StateRule stateRule;

    /**
     * Gets the value of the userAccessKind property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserAccessKind() {
        return userAccessKind;
    }

    /**
     * Sets the value of the userAccessKind property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserAccessKind(String value) {
        this.userAccessKind = value;
    }

    /**
     * Gets the value of the userRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserRef() {
        return userRef;
    }

    /**
     * Sets the value of the userRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserRef(String value) {
        this.userRef = value;
    }

    /**
     * Gets the value of the userAccessRevoke property.
     * 
     * @return
     *     possible object is
     *     {@link UserAccessRevoke }
     *     
     */
    public UserAccessRevoke getUserAccessRevoke() {
        return userAccessRevoke;
    }

    /**
     * Sets the value of the userAccessRevoke property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserAccessRevoke }
     *     
     */
    public void setUserAccessRevoke(UserAccessRevoke value) {
        // Passing null clears the revoke flag from the output; any non-null instance sets it.
        this.userAccessRevoke = value;
    }

    /**
     * Gets the value of the userAccessLoginRole property.
     * 
     * @return
     *     possible object is
     *     {@link UserAccessLoginRole }
     *     
     */
    public UserAccessLoginRole getUserAccessLoginRole() {
        return userAccessLoginRole;
    }

    /**
     * Sets the value of the userAccessLoginRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserAccessLoginRole }
     *     
     */
    public void setUserAccessLoginRole(UserAccessLoginRole value) {
        // Passing null clears the login role flag; any non-null instance sets it.
        this.userAccessLoginRole = value;
    }

    /**
     * Gets the value of the userAccessKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserAccessKey() {
        return userAccessKey;
    }

    /**
     * Sets the value of the userAccessKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserAccessKey(String value) {
        this.userAccessKey = value;
    }

    /**
     * Gets the value of the matchOrganization property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchOrganization() {
        return matchOrganization;
    }

    /**
     * Sets the value of the matchOrganization property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchOrganization(String value) {
        this.matchOrganization = value;
    }

    /**
     * Gets the value of the matchProject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchProject() {
        return matchProject;
    }

    /**
     * Sets the value of the matchProject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchProject(String value) {
        this.matchProject = value;
    }

    /**
     * Gets the value of the matchOwner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchOwner() {
        return matchOwner;
    }

    /**
     * Sets the value of the matchOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchOwner(String value) {
        this.matchOwner = value;
    }

    /**
     * Gets the value of the matchReserve property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchReserve() {
        return matchReserve;
    }

    /**
     * Sets the value of the matchReserve property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchReserve(String value) {
        this.matchReserve = value;
    }

    /**
     * Gets the value of the matchMaturity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchMaturity() {
        return matchMaturity;
    }

    /**
     * Sets the value of the matchMaturity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchMaturity(String value) {
        this.matchMaturity = value;
    }

    /**
     * Gets the value of the matchCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchCategory() {
        return matchCategory;
    }

    /**
     * Sets the value of the matchCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchCategory(String value) {
        this.matchCategory = value;
    }

    /**
     * Gets the value of the expressionFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpressionFilter() {
        return expressionFilter;
    }

    /**
     * Sets the value of the expressionFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

    /**
     * Gets the value of the localExpressionFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocalExpressionFilter() {
        return localExpressionFilter;
    }

    /**
     * Sets the value of the localExpressionFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocalExpressionFilter(String value) {
        this.localExpressionFilter = value;
    }

    /**
     * Gets the value of the access property.
     * 
     * @return
     *     possible object is
     *     {@link Access }
     *     
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     * 
     * @param value
     *     allowed object is
     *     {@link Access }
     *     
     */
    public void setAccess(Access value) {
        this.access = value;
    }

    /**
     * Gets the value of the stateRule property.
     * 
     * @return
     *     possible object is
     *     {@link StateRule }
     *     
     */
    public StateRule getStateRule() {
        return stateRule;
    }

    /**
     * Sets the value of the stateRule property.
     * 
     * @param value
     *     allowed object is
     *     {@link StateRule }
     *     
     */
    public void setStateRule(StateRule value) {
        this.stateRule = value;
    }

}
