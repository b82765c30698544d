package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			File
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
 *           &lt;element ref="{http://tempuri.org/ematrixml}stime"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}mtime"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeRef" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}ctime"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeFileAlias" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeFilename" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}uid" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}size" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}atime"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}locationRef" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeFileId" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}mode" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeFileChecksum" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}gid" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}diskFilename" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}fileContent" minOccurs="0"/>
 *         &lt;/choice>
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
    "content"
})
@XmlRootElement(name = "file")
public class File {

    // Each entry is either an Stime, Mtime, Ctime or Atime instance, written under its own
    // element, or a JAXBElement for one of the other referenced elements. For a JAXBElement, the
    // wrapper's name, not its value type, decides which element is written.
    @XmlElementRefs({
        // Every reference is optional because the schema wraps them in an unbounded choice. Any
        // element may appear any number of times and in any order. The list keeps that order and
        // any duplicates exactly as read, so per-element limits such as a single size are not
        // enforced here.
        @XmlElementRef(name = "stime", namespace = "http://tempuri.org/ematrixml", type = Stime.class, required = false),
        @XmlElementRef(name = "mtime", namespace = "http://tempuri.org/ematrixml", type = Mtime.class, required = false),
        @XmlElementRef(name = "storeRef", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "ctime", namespace = "http://tempuri.org/ematrixml", type = Ctime.class, required = false),
        @XmlElementRef(name = "storeFileAlias", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "storeFilename", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "uid", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "size", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "atime", namespace = "http://tempuri.org/ematrixml", type = Atime.class, required = false),
        @XmlElementRef(name = "locationRef", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "storeFileId", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "mode", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "storeFileChecksum", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "gid", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "diskFilename", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "fileContent", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false)
    })
    protected List<Object> content;

    /**
     * Gets the value of the content property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Stime }
     * {@link Mtime }
     * {@link Ctime }
     * {@link Atime }
     * {@link JAXBElement }
     * 
     * 
     */
    public List<Object> getContent() {
        // Lazy creation means an untouched File holds null here and marshals as an empty file
        // element.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

}
