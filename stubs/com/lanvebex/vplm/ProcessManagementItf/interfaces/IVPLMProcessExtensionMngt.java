// Stand-in for the platform's API (not the platform's code): the extensions (quantities, times, filters...) of process objects; the project's VPLMProcessExtensionMngt implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import matrix.db.Context;

public interface IVPLMProcessExtensionMngt {
    void setQuantityToBeProducedExtension(Context iContext, INavBusObject iNavBusObject, ProcessQuantityMagnitude mag) throws CommonWebException, Exception;
    void addDELLmiRscQty(Context iContext, INavBusObject navBusLinkQualifier, ProcessQuantityMagnitude mag) throws CommonWebException, Exception;
    void setAdditionalTimeExtension(Context iContext, INavBusObject navBusLinkQualifier) throws CommonWebException, Exception;
    void setPinInfoExtension(Context iContext, INavBusObject navBusLinkQualifier) throws CommonWebException, Exception;
    void setPinInfoItfExtension(Context iContext, INavBusConnection navBusCnxLinkQualifier) throws CommonWebException, Exception;
    void removePinInfoItfExtension(Context iContext, INavBusConnection navBusCnxLinkQualifier) throws CommonWebException, Exception;
    void setQuantityExtensionOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navOperationOccurrence, ProcessQuantityMagnitude processQtyMagnitude) throws CommonWebException, Exception;
    void setQuantityExtensionOnWorkOrder(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navWorkOrder, ProcessQuantityMagnitude processQtyMagnitude) throws CommonWebException, Exception;
    void setGanttColorExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setAPSDataExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setMESDataExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setTimeZoneExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setMinStartDateExtension(Context iContext, INavBusObject navObject, MinStartDateType minStartDateType) throws CommonWebException, Exception;
    void setEstimatedTimeExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setRelativePositionExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setLogisticExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void setOnHoldExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception;
    void addDELLmiOperationFilteringExt(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    void removeDELLmiOperationFilteringExt(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    boolean IsDELLmiOperationFilteringExtAdded(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    void setScrapQuantityExtnOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navObject, ProcessQuantityMagnitude processQtyMagnitude) throws CommonWebException, Exception;
    void removeScrapQuantityExtnOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navObject) throws CommonWebException, Exception;
    ProcessQuantityMagnitude retrieveScrapQuantityExtnOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navObject) throws CommonWebException, Exception;
    void setWIPQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    void removeWIPQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    boolean isDELLmiWIPQuantityRatioExtnAdded(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    void setScrapQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    void removeScrapQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    boolean isDELLmiScrapQuantityRatioExtnAdded(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception;
    void addDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide, SendAheadQtyEnum sendAheadQtyMagnitude) throws CommonWebException, Exception;
    SendAheadQtyEnum retrieveDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide) throws CommonWebException, Exception;
    void removeDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide, SendAheadQtyEnum sendAheadQtyMagnitude) throws CommonWebException, Exception;
    void addImplicitFilteringExtn(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception;
    void removeImplicitFilteringExtn(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception;
    String retrieveImplicitFilteringExtn(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception;
    void addDELLotSizeSpecificationExtn(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject iQtyControlProcessRef, ProcessQuantityMagnitude iDELLotSizeSpecificationMagnitude) throws CommonWebException, Exception;
    ProcessQuantityMagnitude retrieveDELLotSizeSpecificationExtn(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject iQtyControlProcessRef) throws CommonWebException, Exception;
    void removeDELLotSizeSpecificationExtn(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject iQtyControlProcessRef) throws CommonWebException, Exception;
    void addRichTextExtn(Context iContext, INavBus iNavBusOcc) throws CommonWebException, Exception;
    void removeRichTextExtn(Context iContext, INavBus iNavBusOcc) throws CommonWebException, Exception;
    boolean isRichTextExtnAdded(Context iContext, INavBus iNavBusOcc) throws CommonWebException, Exception;
    void addServiceProcessRoleExtn(Context iContext, INavBusConnection iServiceUsageCnx) throws CommonWebException, Exception;
    void removeServiceProcessRoleExtn(Context iContext, INavBusConnection iServiceUsageCnx) throws CommonWebException, Exception;
    boolean isServiceProcessRoleExtnAdded(Context iContext, INavBusConnection iServiceUsageCnx) throws CommonWebException, Exception;

    enum ProcessQuantityMagnitude { Each_Mag, Length_Mag, Area_Mag, Volume_Mag, Weight_Mag }

    enum SendAheadQtyEnum { EACH, LENGTH, AREA, VOLUME, MASS }

    enum MinStartDateType { Auto, User, RawMaterial, SemiFinished }
}
