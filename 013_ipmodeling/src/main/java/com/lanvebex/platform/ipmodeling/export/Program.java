/*
 * Models a program element for JAXB: an optional id attribute and seventeen child elements,
 * written in the fixed propOrder sequence. Most children are objects of other element types in
 * this package, and a few are plain strings. Only adminProperties and code are marked required.
 * That marking shapes a generated schema, but the setters accept null and nothing here checks
 * them. A field left null is omitted when marshalled, so setting a child is the only way to make
 * its element appear.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This order decides the order of child elements in the XML, and a reader validating against a
 * schema built from these classes expects it. Any new field must also be listed here, or building
 * the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "accessRuleRef",
    "code",
    "mqlProgram",
    "needsContext",
    "usesInterface",
    "wizard",
    "frameList",
    "deferred",
    "downloadable",
    "mqlPipe",
    "pooled",
    "javaProgram",
    "cSharpProgram",
    "eklProgram",
    "userRef",
    "backslashUpgraded"
})
@XmlRootElement(name = "program")
public class Program {

    // Required in the generated schema only. Marshalling does not check it by itself unless a
    // schema is set for validation.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Held as a plain reference string rather than a nested object, so it is written as a
    // text-only element.
    protected String accessRuleRef;
    // Required alongside adminProperties; the text is stored and written exactly as set.
    @XmlElement(required = true)
    protected String code;
    protected MqlProgram mqlProgram;
    protected NeedsContext needsContext;
    protected UsesInterface usesInterface;
    protected Wizard wizard;
    protected FrameList frameList;
    protected Deferred deferred;
    protected Downloadable downloadable;
    protected MqlPipe mqlPipe;
    protected Pooled pooled;
    protected JavaProgram javaProgram;
    protected CSharpProgram cSharpProgram;
    protected EklProgram eklProgram;
    // Like accessRuleRef, this is a bare string reference written as text.
    protected String userRef;
    protected BackslashUpgraded backslashUpgraded;
    // Optional attribute, written on the program element only when non-null.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getAccessRuleRef() {
        return accessRuleRef;
    }

    public void setAccessRuleRef(String value) {
        this.accessRuleRef = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public MqlProgram getMqlProgram() {
        return mqlProgram;
    }

    public void setMqlProgram(MqlProgram value) {
        this.mqlProgram = value;
    }

    public NeedsContext getNeedsContext() {
        return needsContext;
    }

    public void setNeedsContext(NeedsContext value) {
        this.needsContext = value;
    }

    public UsesInterface getUsesInterface() {
        return usesInterface;
    }

    public void setUsesInterface(UsesInterface value) {
        this.usesInterface = value;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard value) {
        this.wizard = value;
    }

    public FrameList getFrameList() {
        return frameList;
    }

    public void setFrameList(FrameList value) {
        this.frameList = value;
    }

    public Deferred getDeferred() {
        return deferred;
    }

    public void setDeferred(Deferred value) {
        this.deferred = value;
    }

    public Downloadable getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(Downloadable value) {
        this.downloadable = value;
    }

    public MqlPipe getMqlPipe() {
        return mqlPipe;
    }

    public void setMqlPipe(MqlPipe value) {
        this.mqlPipe = value;
    }

    public Pooled getPooled() {
        return pooled;
    }

    public void setPooled(Pooled value) {
        this.pooled = value;
    }

    public JavaProgram getJavaProgram() {
        return javaProgram;
    }

    public void setJavaProgram(JavaProgram value) {
        this.javaProgram = value;
    }

    // Binding uses the field name cSharpProgram, so the capitalisation of this accessor has no
    // effect on the XML.
    public CSharpProgram getCSharpProgram() {
        return cSharpProgram;
    }

    public void setCSharpProgram(CSharpProgram value) {
        this.cSharpProgram = value;
    }

    public EklProgram getEklProgram() {
        return eklProgram;
    }

    public void setEklProgram(EklProgram value) {
        this.eklProgram = value;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

    public BackslashUpgraded getBackslashUpgraded() {
        return backslashUpgraded;
    }

    public void setBackslashUpgraded(BackslashUpgraded value) {
        this.backslashUpgraded = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
