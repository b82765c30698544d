package com.lanvebex.platform.ipmodeling.liveupgrade.handlers;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.lanvebex.platform.ipmodeling.liveupgrade.handlers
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

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.lanvebex.platform.ipmodeling.liveupgrade.handlers
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UpgradeHandlers }
     *
     */
    public UpgradeHandlers createUpgradeHandlers() {
        return new UpgradeHandlers();
    }

    /**
     * Create an instance of {@link Handler }
     *
     */
    public Handler createHandler() {
        return new Handler();
    }

    /**
     * Create an instance of {@link Bind }
     *
     */
    public Bind createBind() {
        return new Bind();
    }

    /**
     * Create an instance of {@link HandlerDef }
     *
     */
    public HandlerDef createHandlerDef() {
        return new HandlerDef();
    }

}
