package com.lanvebex.platform.ipmodeling.liveupgrade.status;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.lanvebex.platform.ipmodeling.liveupgrade.status
 * package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _LastAction_QNAME = new QName("", "lastAction");

    private final static QName _SnapshotDate_QNAME = new QName("", "snapshotDate");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.lanvebex.platform.ipmodeling.liveupgrade.status
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UpgradeStatus }
     *
     */
    public UpgradeStatus createUpgradeStatus() {
        return new UpgradeStatus();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "lastAction")
    public JAXBElement<String> createLastAction(String value) {
        return new JAXBElement<String>(_LastAction_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "snapshotDate")
    public JAXBElement<String> createSnapshotDate(String value) {
        return new JAXBElement<String>(_SnapshotDate_QNAME, String.class, null, value);
    }

}
