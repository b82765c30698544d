package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the access element. With FIELD access, JAXB reads and writes the fields directly and
 * bypasses the getters and setters. Logic added to a setter would therefore not run for parsed
 * XML, and logic added to a getter would not change the output. The propOrder list sets the order
 * of child elements when marshalling and must name every field exactly once. If a field is added,
 * removed or renamed without editing the list, JAXBContext creation fails. The empty type name
 * keeps the type anonymous, so it is reached only through its access root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "all", "none", "readAccess", "modifyAccess", "deleteAccess", "checkoutAccess", "checkinAccess", "lockAccess",
        "unlockAccess", "changeOwnerAccess", "createAccess", "promoteAccess", "demoteAccess", "enableAccess",
        "disableAccess", "overrideAccess", "scheduleAccess", "reviseAccess", "changeVaultAccess", "changeNameAccess",
        "changePolicyAccess", "changeTypeAccess", "fromConnectAccess", "toConnectAccess", "fromDisconnectAccess",
        "toDisconnectAccess", "freezeAccess", "thawAccess", "executeAccess", "modifyFormAccess", "viewFormAccess",
        "grantAccess", "revokeAccess", "showAccess", "majorreviseAccess", "approveAccess", "rejectAccess",
        "ignoreAccess", "reserveAccess", "unreserveAccess", "changeSOVAccess" })
@XmlRootElement(name = "access")
public class Access
{

    // Each field becomes a child element named after the field, not after its type, so renaming a
    // field changes the XML element name as well as the propOrder entry. A null field is left out
    // when marshalling and stays null when its element is absent from the input.
    protected All                 all;
    protected None                none;
    protected ReadAccess          readAccess;
    protected ModifyAccess        modifyAccess;
    protected DeleteAccess        deleteAccess;
    protected CheckoutAccess      checkoutAccess;
    protected CheckinAccess       checkinAccess;
    protected LockAccess          lockAccess;
    protected UnlockAccess        unlockAccess;
    protected ChangeOwnerAccess   changeOwnerAccess;
    protected CreateAccess        createAccess;
    protected PromoteAccess       promoteAccess;
    protected DemoteAccess        demoteAccess;
    protected EnableAccess        enableAccess;
    protected DisableAccess       disableAccess;
    protected OverrideAccess      overrideAccess;
    protected ScheduleAccess      scheduleAccess;
    protected ReviseAccess        reviseAccess;
    protected ChangeVaultAccess   changeVaultAccess;
    protected ChangeNameAccess    changeNameAccess;
    protected ChangePolicyAccess  changePolicyAccess;
    protected ChangeTypeAccess    changeTypeAccess;
    protected FromConnectAccess   fromConnectAccess;
    protected ToConnectAccess     toConnectAccess;
    protected FromDisconnectAccess fromDisconnectAccess;
    protected ToDisconnectAccess  toDisconnectAccess;
    protected FreezeAccess        freezeAccess;
    protected ThawAccess          thawAccess;
    protected ExecuteAccess       executeAccess;
    protected ModifyFormAccess    modifyFormAccess;
    protected ViewFormAccess      viewFormAccess;
    protected GrantAccess         grantAccess;
    protected RevokeAccess        revokeAccess;
    protected ShowAccess          showAccess;
    // The element name follows the field's spelling exactly, majorreviseAccess with a lower-case
    // r, so readers and writers of the XML must use the same spelling.
    protected MajorreviseAccess   majorreviseAccess;
    protected ApproveAccess       approveAccess;
    protected RejectAccess        rejectAccess;
    protected IgnoreAccess        ignoreAccess;
    protected ReserveAccess       reserveAccess;
    protected UnreserveAccess     unreserveAccess;
    // The element name keeps the capitals as written, changeSOVAccess. This is the last entry in
    // propOrder, so it is always written after every other child that is set.
    protected ChangeSOVAccess     changeSOVAccess;

    /**
     * @return the all
     */
    public All getAll()
    {
        return this.all;
    }

    /**
     * @param all
     *            the all to set
     */
    public void setAll(All all)
    {
        this.all = all;
    }

    // Returns null when the parsed XML had no none element. Otherwise it returns the stored
    // reference itself, not a copy.
    public None getNone()
    {
        return this.none;
    }

    // Passing null drops the none element from the next marshalled output. JAXB does not call this
    // during unmarshalling.
    public void setNone(None none)
    {
        this.none = none;
    }

    // Returns null when the input had no readAccess element. Otherwise it returns the stored
    // reference itself.
    public ReadAccess getReadAccess()
    {
        return this.readAccess;
    }

    // Passing null drops the readAccess element from the output. JAXB fills the field without
    // calling this.
    public void setReadAccess(ReadAccess readAccess)
    {
        this.readAccess = readAccess;
    }

    // Returns null when the input had no modifyAccess element. Otherwise it returns the stored
    // reference itself.
    public ModifyAccess getModifyAccess()
    {
        return this.modifyAccess;
    }

    // Passing null drops the modifyAccess element from the output. JAXB fills the field without
    // calling this.
    public void setModifyAccess(ModifyAccess modifyAccess)
    {
        this.modifyAccess = modifyAccess;
    }

    /**
     * @return the deleteAccess
     */
    public DeleteAccess getDeleteAccess()
    {
        return this.deleteAccess;
    }

    /**
     * @param deleteAccess
     *            the deleteAccess to set
     */
    public void setDeleteAccess(DeleteAccess deleteAccess)
    {
        this.deleteAccess = deleteAccess;
    }

    /**
     * @return the checkoutAccess
     */
    public CheckoutAccess getCheckoutAccess()
    {
        return this.checkoutAccess;
    }

    /**
     * @param checkoutAccess
     *            the checkoutAccess to set
     */
    public void setCheckoutAccess(CheckoutAccess checkoutAccess)
    {
        this.checkoutAccess = checkoutAccess;
    }

    /**
     * @return the checkinAccess
     */
    public CheckinAccess getCheckinAccess()
    {
        return this.checkinAccess;
    }

    /**
     * @param checkinAccess
     *            the checkinAccess to set
     */
    public void setCheckinAccess(CheckinAccess checkinAccess)
    {
        this.checkinAccess = checkinAccess;
    }

    /**
     * @return the lockAccess
     */
    public LockAccess getLockAccess()
    {
        return this.lockAccess;
    }

    /**
     * @param lockAccess
     *            the lockAccess to set
     */
    public void setLockAccess(LockAccess lockAccess)
    {
        this.lockAccess = lockAccess;
    }

    /**
     * @return the unlockAccess
     */
    public UnlockAccess getUnlockAccess()
    {
        return this.unlockAccess;
    }

    /**
     * @param unlockAccess
     *            the unlockAccess to set
     */
    public void setUnlockAccess(UnlockAccess unlockAccess)
    {
        this.unlockAccess = unlockAccess;
    }

    /**
     * @return the changeOwnerAccess
     */
    public ChangeOwnerAccess getChangeOwnerAccess()
    {
        return this.changeOwnerAccess;
    }

    /**
     * @param changeOwnerAccess
     *            the changeOwnerAccess to set
     */
    public void setChangeOwnerAccess(ChangeOwnerAccess changeOwnerAccess)
    {
        this.changeOwnerAccess = changeOwnerAccess;
    }

    /**
     * @return the createAccess
     */
    public CreateAccess getCreateAccess()
    {
        return this.createAccess;
    }

    /**
     * @param createAccess
     *            the createAccess to set
     */
    public void setCreateAccess(CreateAccess createAccess)
    {
        this.createAccess = createAccess;
    }

    /**
     * @return the promoteAccess
     */
    public PromoteAccess getPromoteAccess()
    {
        return this.promoteAccess;
    }

    /**
     * @param promoteAccess
     *            the promoteAccess to set
     */
    public void setPromoteAccess(PromoteAccess promoteAccess)
    {
        this.promoteAccess = promoteAccess;
    }

    /**
     * @return the demoteAccess
     */
    public DemoteAccess getDemoteAccess()
    {
        return this.demoteAccess;
    }

    /**
     * @param demoteAccess
     *            the demoteAccess to set
     */
    public void setDemoteAccess(DemoteAccess demoteAccess)
    {
        this.demoteAccess = demoteAccess;
    }

    /**
     * @return the enableAccess
     */
    public EnableAccess getEnableAccess()
    {
        return this.enableAccess;
    }

    /**
     * @param enableAccess
     *            the enableAccess to set
     */
    public void setEnableAccess(EnableAccess enableAccess)
    {
        this.enableAccess = enableAccess;
    }

    /**
     * @return the disableAccess
     */
    public DisableAccess getDisableAccess()
    {
        return this.disableAccess;
    }

    /**
     * @param disableAccess
     *            the disableAccess to set
     */
    public void setDisableAccess(DisableAccess disableAccess)
    {
        this.disableAccess = disableAccess;
    }

    /**
     * @return the overrideAccess
     */
    public OverrideAccess getOverrideAccess()
    {
        return this.overrideAccess;
    }

    /**
     * @param overrideAccess
     *            the overrideAccess to set
     */
    public void setOverrideAccess(OverrideAccess overrideAccess)
    {
        this.overrideAccess = overrideAccess;
    }

    /**
     * @return the scheduleAccess
     */
    public ScheduleAccess getScheduleAccess()
    {
        return this.scheduleAccess;
    }

    /**
     * @param scheduleAccess
     *            the scheduleAccess to set
     */
    public void setScheduleAccess(ScheduleAccess scheduleAccess)
    {
        this.scheduleAccess = scheduleAccess;
    }

    /**
     * @return the reviseAccess
     */
    public ReviseAccess getReviseAccess()
    {
        return this.reviseAccess;
    }

    /**
     * @param reviseAccess
     *            the reviseAccess to set
     */
    public void setReviseAccess(ReviseAccess reviseAccess)
    {
        this.reviseAccess = reviseAccess;
    }

    /**
     * @return the changeVaultAccess
     */
    public ChangeVaultAccess getChangeVaultAccess()
    {
        return this.changeVaultAccess;
    }

    /**
     * @param changeVaultAccess
     *            the changeVaultAccess to set
     */
    public void setChangeVaultAccess(ChangeVaultAccess changeVaultAccess)
    {
        this.changeVaultAccess = changeVaultAccess;
    }

    /**
     * @return the changeNameAccess
     */
    public ChangeNameAccess getChangeNameAccess()
    {
        return this.changeNameAccess;
    }

    /**
     * @param changeNameAccess
     *            the changeNameAccess to set
     */
    public void setChangeNameAccess(ChangeNameAccess changeNameAccess)
    {
        this.changeNameAccess = changeNameAccess;
    }

    /**
     * @return the changePolicyAccess
     */
    public ChangePolicyAccess getChangePolicyAccess()
    {
        return this.changePolicyAccess;
    }

    /**
     * @param changePolicyAccess
     *            the changePolicyAccess to set
     */
    public void setChangePolicyAccess(ChangePolicyAccess changePolicyAccess)
    {
        this.changePolicyAccess = changePolicyAccess;
    }

    /**
     * @return the changeTypeAccess
     */
    public ChangeTypeAccess getChangeTypeAccess()
    {
        return this.changeTypeAccess;
    }

    /**
     * @param changeTypeAccess
     *            the changeTypeAccess to set
     */
    public void setChangeTypeAccess(ChangeTypeAccess changeTypeAccess)
    {
        this.changeTypeAccess = changeTypeAccess;
    }

    /**
     * @return the fromConnectAccess
     */
    public FromConnectAccess getFromConnectAccess()
    {
        return this.fromConnectAccess;
    }

    /**
     * @param fromConnectAccess
     *            the fromConnectAccess to set
     */
    public void setFromConnectAccess(FromConnectAccess fromConnectAccess)
    {
        this.fromConnectAccess = fromConnectAccess;
    }

    /**
     * @return the toConnectAccess
     */
    public ToConnectAccess getToConnectAccess()
    {
        return this.toConnectAccess;
    }

    /**
     * @param toConnectAccess
     *            the toConnectAccess to set
     */
    public void setToConnectAccess(ToConnectAccess toConnectAccess)
    {
        this.toConnectAccess = toConnectAccess;
    }

    /**
     * @return the fromDisconnectAccess
     */
    public FromDisconnectAccess getFromDisconnectAccess()
    {
        return this.fromDisconnectAccess;
    }

    /**
     * @param fromDisconnectAccess
     *            the fromDisconnectAccess to set
     */
    public void setFromDisconnectAccess(FromDisconnectAccess fromDisconnectAccess)
    {
        this.fromDisconnectAccess = fromDisconnectAccess;
    }

    /**
     * @return the toDisconnectAccess
     */
    public ToDisconnectAccess getToDisconnectAccess()
    {
        return this.toDisconnectAccess;
    }

    /**
     * @param toDisconnectAccess
     *            the toDisconnectAccess to set
     */
    public void setToDisconnectAccess(ToDisconnectAccess toDisconnectAccess)
    {
        this.toDisconnectAccess = toDisconnectAccess;
    }

    /**
     * @return the freezeAccess
     */
    public FreezeAccess getFreezeAccess()
    {
        return this.freezeAccess;
    }

    /**
     * @param freezeAccess
     *            the freezeAccess to set
     */
    public void setFreezeAccess(FreezeAccess freezeAccess)
    {
        this.freezeAccess = freezeAccess;
    }

    /**
     * @return the thawAccess
     */
    public ThawAccess getThawAccess()
    {
        return this.thawAccess;
    }

    /**
     * @param thawAccess
     *            the thawAccess to set
     */
    public void setThawAccess(ThawAccess thawAccess)
    {
        this.thawAccess = thawAccess;
    }

    /**
     * @return the executeAccess
     */
    public ExecuteAccess getExecuteAccess()
    {
        return this.executeAccess;
    }

    /**
     * @param executeAccess
     *            the executeAccess to set
     */
    public void setExecuteAccess(ExecuteAccess executeAccess)
    {
        this.executeAccess = executeAccess;
    }

    /**
     * @return the modifyFormAccess
     */
    public ModifyFormAccess getModifyFormAccess()
    {
        return this.modifyFormAccess;
    }

    /**
     * @param modifyFormAccess
     *            the modifyFormAccess to set
     */
    public void setModifyFormAccess(ModifyFormAccess modifyFormAccess)
    {
        this.modifyFormAccess = modifyFormAccess;
    }

    /**
     * @return the viewFormAccess
     */
    public ViewFormAccess getViewFormAccess()
    {
        return this.viewFormAccess;
    }

    /**
     * @param viewFormAccess
     *            the viewFormAccess to set
     */
    public void setViewFormAccess(ViewFormAccess viewFormAccess)
    {
        this.viewFormAccess = viewFormAccess;
    }

    /**
     * @return the grantAccess
     */
    public GrantAccess getGrantAccess()
    {
        return this.grantAccess;
    }

    /**
     * @param grantAccess
     *            the grantAccess to set
     */
    public void setGrantAccess(GrantAccess grantAccess)
    {
        this.grantAccess = grantAccess;
    }

    /**
     * @return the revokeAccess
     */
    public RevokeAccess getRevokeAccess()
    {
        return this.revokeAccess;
    }

    /**
     * @param revokeAccess
     *            the revokeAccess to set
     */
    public void setRevokeAccess(RevokeAccess revokeAccess)
    {
        this.revokeAccess = revokeAccess;
    }

    /**
     * @return the showAccess
     */
    public ShowAccess getShowAccess()
    {
        return this.showAccess;
    }

    /**
     * @param showAccess
     *            the showAccess to set
     */
    public void setShowAccess(ShowAccess showAccess)
    {
        this.showAccess = showAccess;
    }

    /**
     * @return the majorreviseAccess
     */
    public MajorreviseAccess getMajorreviseAccess()
    {
        return this.majorreviseAccess;
    }

    /**
     * @param majorreviseAccess
     *            the majorreviseAccess to set
     */
    public void setMajorreviseAccess(MajorreviseAccess majorreviseAccess)
    {
        this.majorreviseAccess = majorreviseAccess;
    }

    /**
     * @return the approveAccess
     */
    public ApproveAccess getApproveAccess()
    {
        return this.approveAccess;
    }

    /**
     * @param approveAccess
     *            the approveAccess to set
     */
    public void setApproveAccess(ApproveAccess approveAccess)
    {
        this.approveAccess = approveAccess;
    }

    /**
     * @return the rejectAccess
     */
    public RejectAccess getRejectAccess()
    {
        return this.rejectAccess;
    }

    /**
     * @param rejectAccess
     *            the rejectAccess to set
     */
    public void setRejectAccess(RejectAccess rejectAccess)
    {
        this.rejectAccess = rejectAccess;
    }

    /**
     * @return the ignoreAccess
     */
    public IgnoreAccess getIgnoreAccess()
    {
        return this.ignoreAccess;
    }

    /**
     * @param ignoreAccess
     *            the ignoreAccess to set
     */
    public void setIgnoreAccess(IgnoreAccess ignoreAccess)
    {
        this.ignoreAccess = ignoreAccess;
    }

    /**
     * @return the reserveAccess
     */
    public ReserveAccess getReserveAccess()
    {
        return this.reserveAccess;
    }

    /**
     * @param reserveAccess
     *            the reserveAccess to set
     */
    public void setReserveAccess(ReserveAccess reserveAccess)
    {
        this.reserveAccess = reserveAccess;
    }

    /**
     * @return the unreserveAccess
     */
    public UnreserveAccess getUnreserveAccess()
    {
        return this.unreserveAccess;
    }

    /**
     * @param unreserveAccess
     *            the unreserveAccess to set
     */
    public void setUnreserveAccess(UnreserveAccess unreserveAccess)
    {
        this.unreserveAccess = unreserveAccess;
    }

    /**
     * @return the changeSOVAccess
     */
    public ChangeSOVAccess getChangeSOVAccess()
    {
        return this.changeSOVAccess;
    }

    /**
     * @param changeSOVAccess
     *            the changeSOVAccess to set
     */
    public void setChangeSOVAccess(ChangeSOVAccess changeSOVAccess)
    {
        this.changeSOVAccess = changeSOVAccess;
    }

   

}
