package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			FileList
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
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{http://tempuri.org/ematrixml}file"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}directory"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="count" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fileOrDirectory"
})
@XmlRootElement(name = "fileList")
public class FileList {

    // The runtime class of each item picks the element name: File is written as file, and
    // Directory as directory. Items of any other type have no element mapping here, and
    // marshalling them fails.
    @XmlElements({
        @XmlElement(name = "file", type = File.class),
        @XmlElement(name = "directory", type = Directory.class)
    })
    protected List<Object> fileOrDirectory;
    // count is never computed from fileOrDirectory. Files and directories together make up the
    // list, but the attribute only changes through setCount.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the fileOrDirectory property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fileOrDirectory property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFileOrDirectory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link File }
     * {@link Directory }
     * 
     * 
     */
    public List<Object> getFileOrDirectory() {
        // The live list is created on first call. Files and directories are then added through it,
        // in the order they should appear.
        if (fileOrDirectory == null) {
            fileOrDirectory = new ArrayList<Object>();
        }
        return this.fileOrDirectory;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
