/*
 * Binds the ematrix root element of an export file through JAXB. It carries one optional
 * creationProperties block and then one list for each kind of exported object, written in the
 * order that propOrder fixes. Callers fill and read the export through the list getters. Those
 * getters create a list on first use and return the live list, so there are no setters for the
 * lists.
 */
package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of an export: what the export is, then the exported objects, one list per kind.
 * Each list is created on first access, so a kind absent from the file gives an empty list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "creationProperties", "accessRule", "application", "association",
        "attributeDef", "businessObject", "channel", "command", "dimension", "eventmonitor",
        "expressionObject", "form", "format", "group", "index", "inheritanceRule", "inquiry",
        "interfaceType", "location", "menu", "_package", "page", "pathDef", "person", "policy",
        "portal", "process", "product", "program", "relationship", "relationshipDef", "report",
        "resource", "role", "server", "site", "store", "table", "tenant", "type", "uniquekey",
        "vault", "workflow" })
@XmlRootElement(name = "ematrix")
public class Ematrix {

    // A single object, not a list, and no getter creates it; it stays null until
    // setCreationProperties is called.
    protected CreationProperties creationProperties;
    protected List<AccessRule> accessRule;
    protected List<Application> application;
    protected List<Association> association;
    protected List<AttributeDef> attributeDef;
    protected List<BusinessObject> businessObject;
    protected List<Channel> channel;
    protected List<Command> command;
    protected List<Dimension> dimension;
    protected List<Eventmonitor> eventmonitor;
    protected List<ExpressionObject> expressionObject;
    protected List<Form> form;
    protected List<Format> format;
    protected List<Group> group;
    protected List<Index> index;
    protected List<InheritanceRule> inheritanceRule;
    protected List<Inquiry> inquiry;
    protected List<InterfaceType> interfaceType;
    protected List<Location> location;
    protected List<Menu> menu;
    // The Java keyword package cannot be a field name, so the field is named _package. This
    // annotation restores the element name package, while propOrder refers to the field as
    // _package.
    @XmlElement(name = "package")
    protected List<Package> _package;
    protected List<Page> page;
    protected List<PathDef> pathDef;
    protected List<Person> person;
    protected List<Policy> policy;
    protected List<Portal> portal;
    // Process here resolves to the class of this package, not java.lang.Process, because a type in
    // the same package takes precedence over java.lang. The same rule makes Package on the
    // _package field resolve to this package's class.
    protected List<Process> process;
    protected List<Product> product;
    protected List<Program> program;
    protected List<Relationship> relationship;
    protected List<RelationshipDef> relationshipDef;
    protected List<Report> report;
    protected List<Resource> resource;
    protected List<Role> role;
    protected List<Server> server;
    protected List<Site> site;
    protected List<Store> store;
    protected List<Table> table;
    protected List<Tenant> tenant;
    // Type is the class of this package; java.lang.reflect.Type is not imported, so there is no
    // clash.
    protected List<Type> type;
    protected List<Uniquekey> uniquekey;
    protected List<Vault> vault;
    protected List<Workflow> workflow;

    public CreationProperties getCreationProperties() { return creationProperties; }
    public void setCreationProperties(CreationProperties value) { this.creationProperties = value; }
    // Every list getter below follows the same pattern. If the field is null, it stores a new
    // empty ArrayList there and then returns the field itself. Elements added to the returned list
    // therefore become part of this object. For example, getAccessRule().add(r) twice leaves
    // getAccessRule().size() equal to 2.
    public List<AccessRule> getAccessRule() {
        if (accessRule == null) {
            accessRule = new ArrayList<AccessRule>();
        }
        return this.accessRule;
    }
    // The lazily created list is kept in the field, so two calls return the same instance and a
    // caller never sees null from these getters.
    public List<Application> getApplication() {
        if (application == null) {
            application = new ArrayList<Application>();
        }
        return this.application;
    }
    public List<Association> getAssociation() {
        if (association == null) {
            association = new ArrayList<Association>();
        }
        return this.association;
    }
    public List<AttributeDef> getAttributeDef() {
        if (attributeDef == null) {
            attributeDef = new ArrayList<AttributeDef>();
        }
        return this.attributeDef;
    }
    // Only the field access type binds the lists; marshalling reads and writes the fields directly
    // and does not rely on these getters.
    public List<BusinessObject> getBusinessObject() {
        if (businessObject == null) {
            businessObject = new ArrayList<BusinessObject>();
        }
        return this.businessObject;
    }
    public List<Channel> getChannel() {
        if (channel == null) {
            channel = new ArrayList<Channel>();
        }
        return this.channel;
    }
    public List<Command> getCommand() {
        if (command == null) {
            command = new ArrayList<Command>();
        }
        return this.command;
    }
    public List<Dimension> getDimension() {
        if (dimension == null) {
            dimension = new ArrayList<Dimension>();
        }
        return this.dimension;
    }
    public List<Eventmonitor> getEventmonitor() {
        if (eventmonitor == null) {
            eventmonitor = new ArrayList<Eventmonitor>();
        }
        return this.eventmonitor;
    }
    public List<ExpressionObject> getExpressionObject() {
        if (expressionObject == null) {
            expressionObject = new ArrayList<ExpressionObject>();
        }
        return this.expressionObject;
    }
    public List<Form> getForm() {
        if (form == null) {
            form = new ArrayList<Form>();
        }
        return this.form;
    }
    public List<Format> getFormat() {
        if (format == null) {
            format = new ArrayList<Format>();
        }
        return this.format;
    }
    public List<Group> getGroup() {
        if (group == null) {
            group = new ArrayList<Group>();
        }
        return this.group;
    }
    public List<Index> getIndex() {
        if (index == null) {
            index = new ArrayList<Index>();
        }
        return this.index;
    }
    public List<InheritanceRule> getInheritanceRule() {
        if (inheritanceRule == null) {
            inheritanceRule = new ArrayList<InheritanceRule>();
        }
        return this.inheritanceRule;
    }
    public List<Inquiry> getInquiry() {
        if (inquiry == null) {
            inquiry = new ArrayList<Inquiry>();
        }
        return this.inquiry;
    }
    public List<InterfaceType> getInterfaceType() {
        if (interfaceType == null) {
            interfaceType = new ArrayList<InterfaceType>();
        }
        return this.interfaceType;
    }
    public List<Location> getLocation() {
        if (location == null) {
            location = new ArrayList<Location>();
        }
        return this.location;
    }
    public List<Menu> getMenu() {
        if (menu == null) {
            menu = new ArrayList<Menu>();
        }
        return this.menu;
    }
    // The getter name follows the element name package and not the field name _package, and it
    // creates and returns the same stored list in the same way.
    public List<Package> getPackage() {
        if (_package == null) {
            _package = new ArrayList<Package>();
        }
        return this._package;
    }
    public List<Page> getPage() {
        if (page == null) {
            page = new ArrayList<Page>();
        }
        return this.page;
    }
    public List<PathDef> getPathDef() {
        if (pathDef == null) {
            pathDef = new ArrayList<PathDef>();
        }
        return this.pathDef;
    }
    public List<Person> getPerson() {
        if (person == null) {
            person = new ArrayList<Person>();
        }
        return this.person;
    }
    public List<Policy> getPolicy() {
        if (policy == null) {
            policy = new ArrayList<Policy>();
        }
        return this.policy;
    }
    public List<Portal> getPortal() {
        if (portal == null) {
            portal = new ArrayList<Portal>();
        }
        return this.portal;
    }
    public List<Process> getProcess() {
        if (process == null) {
            process = new ArrayList<Process>();
        }
        return this.process;
    }
    public List<Product> getProduct() {
        if (product == null) {
            product = new ArrayList<Product>();
        }
        return this.product;
    }
    // On a fresh Ematrix, getProgram() returns an empty list of size 0. That list is now stored,
    // so a later getProgram().add(p) makes getProgram().size() equal to 1.
    public List<Program> getProgram() {
        if (program == null) {
            program = new ArrayList<Program>();
        }
        return this.program;
    }
    public List<Relationship> getRelationship() {
        if (relationship == null) {
            relationship = new ArrayList<Relationship>();
        }
        return this.relationship;
    }
    public List<RelationshipDef> getRelationshipDef() {
        if (relationshipDef == null) {
            relationshipDef = new ArrayList<RelationshipDef>();
        }
        return this.relationshipDef;
    }
    public List<Report> getReport() {
        if (report == null) {
            report = new ArrayList<Report>();
        }
        return this.report;
    }
    public List<Resource> getResource() {
        if (resource == null) {
            resource = new ArrayList<Resource>();
        }
        return this.resource;
    }
    public List<Role> getRole() {
        if (role == null) {
            role = new ArrayList<Role>();
        }
        return this.role;
    }
    public List<Server> getServer() {
        if (server == null) {
            server = new ArrayList<Server>();
        }
        return this.server;
    }
    public List<Site> getSite() {
        if (site == null) {
            site = new ArrayList<Site>();
        }
        return this.site;
    }
    public List<Store> getStore() {
        if (store == null) {
            store = new ArrayList<Store>();
        }
        return this.store;
    }
    public List<Table> getTable() {
        if (table == null) {
            table = new ArrayList<Table>();
        }
        return this.table;
    }
    public List<Tenant> getTenant() {
        if (tenant == null) {
            tenant = new ArrayList<Tenant>();
        }
        return this.tenant;
    }
    // Calling a getter only to read a kind still allocates and keeps an empty list for it. The
    // field is then no longer null, although the list holds no elements.
    public List<Type> getType() {
        if (type == null) {
            type = new ArrayList<Type>();
        }
        return this.type;
    }
    public List<Uniquekey> getUniquekey() {
        if (uniquekey == null) {
            uniquekey = new ArrayList<Uniquekey>();
        }
        return this.uniquekey;
    }
    public List<Vault> getVault() {
        if (vault == null) {
            vault = new ArrayList<Vault>();
        }
        return this.vault;
    }
    // The last kind in propOrder; the order of the fields in the class does not affect element
    // order, propOrder does.
    public List<Workflow> getWorkflow() {
        if (workflow == null) {
            workflow = new ArrayList<Workflow>();
        }
        return this.workflow;
    }

}
