package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="adminProperties"/>
 *         &lt;element ref="custom" minOccurs="0"/>
 *         &lt;element ref="packageList" minOccurs="0"/>
 *         &lt;element ref="memberList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "custom", "packageList",
		"memberList" })
@XmlRootElement(name = "package")
public class Package {

	// Within this Java package the simple name Package refers to this class, not
	// java.lang.Package, because same-package types take precedence over the implicit java.lang
	// import. Code here that needs the platform class must use its full name. adminProperties is
	// the only required child.
	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	protected Custom custom;
	// packageList holds only packageRef strings, so nested packages are referenced by name rather
	// than embedded.
	protected PackageList packageList;
	protected MemberList memberList;
	// id is an optional attribute; a null id is left off the element entirely.
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Gets the value of the adminProperties property.
	 * 
	 * @return possible object is {@link AdminProperties }
	 * 
	 */
	public AdminProperties getAdminProperties() {
		return adminProperties;
	}

	/**
	 * Sets the value of the adminProperties property.
	 * 
	 * @param value
	 *            allowed object is {@link AdminProperties }
	 * 
	 */
	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	/**
	 * Gets the value of the custom property.
	 * 
	 * @return possible object is {@link Custom }
	 * 
	 */
	public Custom getCustom() {
		return custom;
	}

	/**
	 * Sets the value of the custom property.
	 * 
	 * @param value
	 *            allowed object is {@link Custom }
	 * 
	 */
	public void setCustom(Custom value) {
		this.custom = value;
	}

	/**
	 * Gets the value of the packageList property.
	 * 
	 * @return possible object is {@link PackageList }
	 * 
	 */
	public PackageList getPackageList() {
		return packageList;
	}

	/**
	 * Sets the value of the packageList property.
	 * 
	 * @param value
	 *            allowed object is {@link PackageList }
	 * 
	 */
	public void setPackageList(PackageList value) {
		this.packageList = value;
	}

	/**
	 * Gets the value of the memberList property.
	 * 
	 * @return possible object is {@link MemberList }
	 * 
	 */
	public MemberList getMemberList() {
		return memberList;
	}

	/**
	 * Sets the value of the memberList property.
	 * 
	 * @param value
	 *            allowed object is {@link MemberList }
	 * 
	 */
	public void setMemberList(MemberList value) {
		this.memberList = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
