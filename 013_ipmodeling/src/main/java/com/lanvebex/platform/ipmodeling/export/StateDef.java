/*
 * Describes one state of a policy as a stateDef XML element with twenty-one children, written in
 * the fixed propOrder sequence. Most flags, such as revisionable, autoPromotion or published, are
 * element types rather than booleans, so each appears only when a non-null instance is assigned.
 * Access, notification, routing and signature settings follow, then the action and check programs
 * and a trigger list. Only name is required, and every other child is omitted when null.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One state of a policy: its flags, accesses, notifications, signatures, programs and triggers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "revisionable", "versionable", "majorrevisionable",
        "autoPromotion", "checkoutHistory", "published", "ownerAccess", "ownerRevoke",
        "publicAccess", "publicRevoke", "userAccessList", "notifyAllSigners", "notifyUserList",
        "notifyMessage", "routeUser", "routeMessage", "signatureDefList", "actionProgram",
        "checkProgram", "triggerList" })
@XmlRootElement(name = "stateDef")
public class StateDef {

    // This is the only field treated as a required element, though the setter does not enforce it.
    @XmlElement(required = true)
    protected String name;
    // These six fields hold object types. A non-null value writes its element and null omits it,
    // so none of them defaults to true or false here.
    protected Revisionable revisionable;
    protected Versionable versionable;
    protected Majorrevisionable majorrevisionable;
    protected AutoPromotion autoPromotion;
    protected CheckoutHistory checkoutHistory;
    protected Published published;
    // Owner and public grants and revokes are four independent fields, and nothing here stops a
    // grant and a revoke for the same party from both being set.
    protected OwnerAccess ownerAccess;
    protected OwnerRevoke ownerRevoke;
    protected PublicAccess publicAccess;
    protected PublicRevoke publicRevoke;
    protected UserAccessList userAccessList;
    // Notification settings come as a flag element, a user list and a text message, written in
    // that order.
    protected NotifyAllSigners notifyAllSigners;
    protected NotifyUserList notifyUserList;
    protected String notifyMessage;
    // Moving a field without updating propOrder changes the element order, and dropping a name
    // from propOrder makes JAXB reject the class.
    protected RouteUser routeUser;
    protected String routeMessage;
    // SignatureDefList keeps its count attribute separate from its list, so a caller adding
    // signature definitions must also set the count.
    protected SignatureDefList signatureDefList;
    // Under field access, element names come from field names. Renaming actionProgram or
    // checkProgram therefore renames the XML element, and the new name must also be changed in
    // propOrder.
    protected ActionProgram actionProgram;
    protected CheckProgram checkProgram;
    // The trigger list is last in propOrder, so when present it is always the final child of
    // stateDef.
    protected TriggerList triggerList;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public Revisionable getRevisionable() { return revisionable; }
    public void setRevisionable(Revisionable value) { this.revisionable = value; }
    public Versionable getVersionable() { return versionable; }
    public void setVersionable(Versionable value) { this.versionable = value; }
    public Majorrevisionable getMajorrevisionable() { return majorrevisionable; }
    public void setMajorrevisionable(Majorrevisionable value) { this.majorrevisionable = value; }
    public AutoPromotion getAutoPromotion() { return autoPromotion; }
    public void setAutoPromotion(AutoPromotion value) { this.autoPromotion = value; }
    public CheckoutHistory getCheckoutHistory() { return checkoutHistory; }
    public void setCheckoutHistory(CheckoutHistory value) { this.checkoutHistory = value; }
    public Published getPublished() { return published; }
    public void setPublished(Published value) { this.published = value; }
    public OwnerAccess getOwnerAccess() { return ownerAccess; }
    public void setOwnerAccess(OwnerAccess value) { this.ownerAccess = value; }
    public OwnerRevoke getOwnerRevoke() { return ownerRevoke; }
    public void setOwnerRevoke(OwnerRevoke value) { this.ownerRevoke = value; }
    public PublicAccess getPublicAccess() { return publicAccess; }
    public void setPublicAccess(PublicAccess value) { this.publicAccess = value; }
    public PublicRevoke getPublicRevoke() { return publicRevoke; }
    public void setPublicRevoke(PublicRevoke value) { this.publicRevoke = value; }
    public UserAccessList getUserAccessList() { return userAccessList; }
    public void setUserAccessList(UserAccessList value) { this.userAccessList = value; }
    public NotifyAllSigners getNotifyAllSigners() { return notifyAllSigners; }
    public void setNotifyAllSigners(NotifyAllSigners value) { this.notifyAllSigners = value; }
    public NotifyUserList getNotifyUserList() { return notifyUserList; }
    public void setNotifyUserList(NotifyUserList value) { this.notifyUserList = value; }
    public String getNotifyMessage() { return notifyMessage; }
    public void setNotifyMessage(String value) { this.notifyMessage = value; }
    public RouteUser getRouteUser() { return routeUser; }
    public void setRouteUser(RouteUser value) { this.routeUser = value; }
    public String getRouteMessage() { return routeMessage; }
    public void setRouteMessage(String value) { this.routeMessage = value; }
    public SignatureDefList getSignatureDefList() { return signatureDefList; }
    public void setSignatureDefList(SignatureDefList value) { this.signatureDefList = value; }
    public ActionProgram getActionProgram() { return actionProgram; }
    public void setActionProgram(ActionProgram value) { this.actionProgram = value; }
    public CheckProgram getCheckProgram() { return checkProgram; }
    public void setCheckProgram(CheckProgram value) { this.checkProgram = value; }
    public TriggerList getTriggerList() { return triggerList; }
    public void setTriggerList(TriggerList value) { this.triggerList = value; }

}
