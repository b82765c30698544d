/*
 * Attaches, checks and removes extension interfaces on process-model objects and relationships.
 * The interface is chosen from the object's dictionary type and, for the quantity families, from a
 * magnitude enum. Most public methods take the same path: read the Oxid of the navigation object,
 * validate its type through the knowledge or PLM dictionary, scan the interfaces already on the
 * underlying BusinessObject or Relationship, and only then call MdAuthoringBaseServices to add or
 * remove one. Paired add and remove methods hand the existence test to a matching is/retrieve
 * method, so type errors come from that query. Three static dictionary handles are resolved once
 * at class load and shared by all instances.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMProcessExtensionMngt;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Keeps no per-call state: every method works only from its arguments and the static dictionary
 * handles, so the public methods can be called in any order.
 */
public class VPLMProcessExtensionMngt implements IVPLMProcessExtensionMngt {

    /**
     * Each rejected input is logged, at debug level or at trace level for null inputs, just before
     * the matching exception is thrown.
     */
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

    /**
     * Type name shared by setQuantityToBeProducedExtension and by the estimated-time,
     * relative-position and logistic checks. Because those checks use isaKindOf, subtypes of this
     * type are accepted too.
     */
    private static final String         _typeAsmProcessCanUseCnxRsc = "DELAsmProcessCanUseCnx";
    /**
     * Second accepted type for the estimated-time, relative-position and logistic extensions,
     * tested alongside _typeAsmProcessCanUseCnxRsc.
     */
    private static final String         _typeCnxCapable              = "DELLmiCandidateResourcesCnx";

    /**
     * PLM dictionary built once at class load. It resolves interface names found on objects to
     * dictionary interfaces and, in the send-ahead and lot-size methods, checks object classes.
     * Several query methods build their own dictionary through the factory instead of using this
     * one.
     */
    private static final IPLMDictionaryPublicItf _dico               = (new IPLMDictionaryPublicFactory()).getDictionary();
    /**
     * Dictionary services used for name-based kind-of tests in the send-ahead and lot-size
     * lookups. private_retrieveDELLmiSendAheadQuantityExtn null-checks it before use; the lot-size
     * lookup uses it directly.
     */
    private static final MdDictionaryServices    _dicoServices       = MdDictionaryServices.getDictionaryServices();
    /**
     * Knowledge dictionary fetched once; only private_isaKindOf reads it, while the public methods
     * fetch their own copy on each call and null-check it.
     */
    private static final IKweDictionary          _kweDico            = KweInterfacesServices.getKweDictionary();

    /**
     * Ensures exactly one quantity-to-be-produced interface of the requested magnitude on an
     * operation reference, resource link or can-use connection. A second call with the same
     * magnitude changes nothing. A call with a magnitude other than the one already present throws
     * ExtensionNotUnique instead of replacing the existing interface.
     */
    @Override
    public void setQuantityToBeProducedExtension(Context iContext, INavBusObject iNavBusObject, IVPLMProcessExtensionMngt.ProcessQuantityMagnitude mag) throws CommonWebException,
            Exception {
        // The cast requires every navigation object passed here to implement IOxIdentifiable. The
        // Oxid carries both the type name checked below and the physical id used to read the
        // stored interfaces.
        Oxid oxid = ((IOxIdentifiable) iNavBusObject).getOxid();
        String instanceType = oxid.getType();
        // The knowledge dictionary is fetched and null-checked on each call rather than taken from
        // the static _kweDico; a missing dictionary ends the call with serviceNotFound before any
        // type check.
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setQuantityToBeProducedExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        // findType resolves the instance type name so that isaKindOf also accepts subtypes; an
        // object whose type derives from AllocatedResourceLink, for example, passes the gate
        // below.
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        // Rejects the object unless its type is a kind of at least one of the six accepted types;
        // the exception carries the offending type name as its parameter.
        if ((!typeInstance.isaKindOf("DELLmiOperationPPRReference")) && (!typeInstance.isaKindOf("DELLmiOperationUPRReference"))
                && (!typeInstance.isaKindOf("CandidateResourceLink")) && (!typeInstance.isaKindOf("SecondaryCandidateResourceLink")) && (!typeInstance.isaKindOf("AllocatedResourceLink"))
                && (!typeInstance.isaKindOf(_typeAsmProcessCanUseCnxRsc))) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setQuantityToBeProducedExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        // Maps the magnitude to a concrete interface name, e.g. Volume_Mag gives
        // DELLmiQtyToBeProducedPerTime_Volume. If mag matches none of the five branches, itfName
        // stays empty.
        String itfName = "";
        if (mag.equals(ProcessQuantityMagnitude.Each_Mag))
            itfName = "DELLmiQtyToBeProducedPerTime_Each";
        else if (mag.equals(ProcessQuantityMagnitude.Length_Mag))
            itfName = "DELLmiQtyToBeProducedPerTime_Length";
        else if (mag.equals(ProcessQuantityMagnitude.Volume_Mag))
            itfName = "DELLmiQtyToBeProducedPerTime_Volume";
        else if (mag.equals(ProcessQuantityMagnitude.Weight_Mag))
            itfName = "DELLmiQtyToBeProducedPerTime_Weight";
        else if (mag.equals(ProcessQuantityMagnitude.Area_Mag))
            itfName = "DELLmiQtyToBeProducedPerTime_Area";
        // Existing interfaces are read from the stored business object found by physical id, not
        // from the navigation object itself.
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        // Scans every interface already on the object; names the PLM dictionary does not know are
        // skipped rather than treated as errors.
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            // Only interfaces derived from the abstract family matter here. Example: the object
            // carries the _Length variant and mag is Length_Mag, so the method returns without
            // change; with mag Each_Mag the same object raises ExtensionNotUnique, because a
            // second family member may not be added.
            if (dicoItf.isKindOf(iContext, "DELLmiQtyToBeProducedPerTimeAbstract")) {
                if (dicoItf != null && dicoItf.isKindOf(iContext, itfName))
                    return;
                else {
                    String traceMessage = "another extension of same abstract type already exist iNavBusObject";
                    _log.debug("ERROR: VPLMProcessExtensionMngt.setQuantityToBeProducedExtension: " + traceMessage);
                    throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode);
                }
            }
        }
        // Reached only when no interface of the abstract family exists on the object, so this add
        // never creates a duplicate or a second magnitude.
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, iNavBusObject);
    }

    /**
     * Same scheme as setQuantityToBeProducedExtension but for resource-quantity interfaces. It is
     * accepted only on a link whose type is a kind of SecondaryCandidateResourceLink, and the
     * family that must stay unique is DELLmiRscQtyAbstract.
     */
    @Override
    public void addDELLmiRscQty(Context iContext, INavBusObject navBusLinkQualifier, IVPLMProcessExtensionMngt.ProcessQuantityMagnitude mag) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navBusLinkQualifier).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.addDELLmiRscQty: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        // Single-type gate: any other link kind, including the other candidate and allocated
        // resource links accepted by setQuantityToBeProducedExtension, is rejected with
        // unsupportedType.
        if (!typeInstance.isaKindOf("SecondaryCandidateResourceLink")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.addDELLmiRscQty: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "";
        // Example: Weight_Mag selects DELLmiRscQtyWeight. Here the weight name ends in Weight,
        // whereas the scrap and lot-size mappings further down use Mass for the same magnitude.
        if (mag.equals(ProcessQuantityMagnitude.Each_Mag))
            itfName = "DELLmiRscQtyEach";
        else if (mag.equals(ProcessQuantityMagnitude.Length_Mag))
            itfName = "DELLmiRscQtyLength";
        else if (mag.equals(ProcessQuantityMagnitude.Volume_Mag))
            itfName = "DELLmiRscQtyVolume";
        else if (mag.equals(ProcessQuantityMagnitude.Weight_Mag))
            itfName = "DELLmiRscQtyWeight";
        else if (mag.equals(ProcessQuantityMagnitude.Area_Mag))
            itfName = "DELLmiRscQtyArea";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        // Interfaces are read from the business object behind the link's physical id, as in the
        // other reference-based methods.
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            // A present member of DELLmiRscQtyAbstract either satisfies the request (same kind as
            // itfName, return) or conflicts with it (throw), so at most one resource-quantity
            // interface ends up on the link.
            if (dicoItf.isKindOf(iContext, "DELLmiRscQtyAbstract")) {
                if (dicoItf.isKindOf(iContext, itfName))
                    return;
                else {
                    String traceMessage = "another extension of same abstract type already exist iNavBusObject";
                    _log.debug("ERROR: VPLMProcessExtensionMngt.addDELLmiRscQty: " + traceMessage);
                    throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode);
                }
            }
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navBusLinkQualifier);
    }

    /**
     * Adds DELLmiAdditionalTime to a PPR or UPR operation reference unless an interface of that
     * kind is already present. There is no family conflict check, so repeated calls are harmless
     * and never throw for an existing extension.
     */
    @Override
    public void setAdditionalTimeExtension(Context iContext, INavBusObject navBusLinkQualifier) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navBusLinkQualifier).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setAdditionalTimeExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        // Accepts only types that are a kind of the PPR or the UPR operation reference.
        if ((!typeInstance.isaKindOf("DELLmiOperationPPRReference")) && (!typeInstance.isaKindOf("DELLmiOperationUPRReference"))) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setAdditionalTimeExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiAdditionalTime";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            // isKindOf also matches interfaces derived from DELLmiAdditionalTime, so a subtype
            // already on the object counts as present and nothing is added.
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navBusLinkQualifier);
    }

    /**
     * Adds DELLmiEOPinInfo once to a UPR operation reference or an allocated resource link. An
     * existing interface of that kind, including a derived one, makes the call return without
     * change.
     */
    @Override
    public void setPinInfoExtension(Context iContext, INavBusObject navBusLinkQualifier) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navBusLinkQualifier).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setPinInfoExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if ((!typeInstance.isaKindOf("DELLmiOperationUPRReference")) &&
            (!typeInstance.isaKindOf("AllocatedResourceLink")))
        {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setPinInfoExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiEOPinInfo";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navBusLinkQualifier);
    }

    /**
     * Connection counterpart of setPinInfoExtension. The target must be a kind of
     * UPR_LinkToWhoResource, and its interfaces are read through a Relationship built from the
     * physical id instead of a BusinessObject.
     */
    @Override
    public void setPinInfoItfExtension(Context iContext, INavBusConnection navBusCnxLinkQualifier) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navBusCnxLinkQualifier).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setPinInfoItfExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);

        if (!typeInstance.isaKindOf("UPR_LinkToWhoResource")) {
            String traceMessage = "unsupported type for iAllocatedLink";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setPinInfoItfExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String itfName = "DELLmiEOPinInfoItf";
        String objectId = oxid.getPhysicalid();
        // The physical id here identifies a relationship, so its interfaces are read through
        // Relationship rather than BusinessObject.
        Relationship relShip = new Relationship(objectId);
        BusinessInterfaceList itfList = relShip.getBusinessInterfaces(iContext);

        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navBusCnxLinkQualifier);
    }

    /**
     * Removes DELLmiEOPinInfoItf from a UPR_LinkToWhoResource relationship if present. When the
     * interface is absent it returns quietly, unlike the send-ahead and lot-size removals, which
     * throw.
     */
    @Override
    public void removePinInfoItfExtension(Context iContext, INavBusConnection navBusCnxLinkQualifier) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navBusCnxLinkQualifier).getOxid();
        String instanceType = oxid.getType();

        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setPinInfoItfExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);

        if (!typeInstance.isaKindOf("UPR_LinkToWhoResource")) {
            String traceMessage = "unsupported type for iAllocatedLink";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setPinInfoItfExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String itfName = "DELLmiEOPinInfoItf";
        String objectId = oxid.getPhysicalid();
        Relationship relShip = new Relationship(objectId);
        BusinessInterfaceList itfList = relShip.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;

            // The remove is issued with the fixed name itfName even when the match is a derived
            // interface. The loop continues after a match, so each matching interface triggers its
            // own remove call.
            if (dicoItf.isKindOf(iContext, itfName)) {
                MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, itfName, navBusCnxLinkQualifier);
            }
        }
    }

    /**
     * Ensures one execution-operation quantity interface of the requested magnitude on a UPR
     * operation reference. It follows the same family rule with DELLmiEOQuantityAbstract: the same
     * magnitude returns, a different magnitude throws ExtensionNotUnique.
     */
    @Override
    public void setQuantityExtensionOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navOperationOccurrence,
            IVPLMProcessExtensionMngt.ProcessQuantityMagnitude processQtyMagnitude) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navOperationOccurrence).getOxid();
        String instanceType = oxid.getType();
        // The method name is kept in one variable and reused in every debug message of this
        // method.
        String methodName = "VPLMProcessExtensionMngt.setQuantityExtensionOnExecOperation";
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: " + methodName + ": " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiOperationUPRReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: " + methodName + ": " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "";
        // Example: Area_Mag gives DELLmiEOQuantity_Area. The five magnitudes map one to one onto
        // the _Each, _Length, _Volume, _Weight and _Area names.
        if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Each_Mag))
            itfName = "DELLmiEOQuantity_Each";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Length_Mag))
            itfName = "DELLmiEOQuantity_Length";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Volume_Mag))
            itfName = "DELLmiEOQuantity_Volume";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Weight_Mag))
            itfName = "DELLmiEOQuantity_Weight";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Area_Mag))
            itfName = "DELLmiEOQuantity_Area";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null) {
                continue;
            }
            // The family test comes first, so an existing interface outside
            // DELLmiEOQuantityAbstract never blocks the add and never raises the uniqueness error.
            if (dicoItf.isKindOf(iContext, "DELLmiEOQuantityAbstract")) {

                if (dicoItf.isKindOf(iContext, itfName))
                    return;
                else {
                    String traceMessage = "another extension of same abstract type already exist iNavBusObject";
                    _log.debug("ERROR: " + methodName + ": " + traceMessage);
                    throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode);
                }
            }
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navOperationOccurrence);
    }

    /**
     * Work-order variant of the same rule: it accepts only kinds of DELLmiWorkOrderReference and
     * keeps at most one member of DELLmiWOQuantityAbstract on the object.
     */
    @Override
    public void setQuantityExtensionOnWorkOrder(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navWorkOrder,
            IVPLMProcessExtensionMngt.ProcessQuantityMagnitude processQtyMagnitude) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navWorkOrder).getOxid();
        String instanceType = oxid.getType();
        String methodName = "VPLMProcessExtensionMngt.setQuantityExtensionOnWorkOrder";
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: " + methodName + ": " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiWorkOrderReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: " + methodName + ": " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "";
        if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Each_Mag))
            itfName = "DELLmiWOQuantity_Each";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Length_Mag))
            itfName = "DELLmiWOQuantity_Length";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Volume_Mag))
            itfName = "DELLmiWOQuantity_Volume";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Weight_Mag))
            itfName = "DELLmiWOQuantity_Weight";
        else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Area_Mag))
            itfName = "DELLmiWOQuantity_Area";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null) {
                continue;
            }
            // Example: a work order already holding DELLmiWOQuantity_Each and called with
            // Volume_Mag throws ExtensionNotUnique; called again with Each_Mag, it returns
            // quietly.
            if (dicoItf.isKindOf(iContext, "DELLmiWOQuantityAbstract")) {

                if (dicoItf.isKindOf(iContext, itfName))
                    return;
                else {
                    String traceMessage = "another extension of same abstract type already exist iNavBusObject";
                    _log.debug("ERROR: " + methodName + ": " + traceMessage);
                    throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode);
                }
            }
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navWorkOrder);
    }

    /**
     * Adds DELLmiProdSysAndResourceReferenceExt to a work-order or quantity-control process
     * reference when no interface of that kind is present; repeated calls have no further effect.
     */
    @Override
    public void setGanttColorExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setGanttColorExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiWorkOrderReference") && !typeInstance.isaKindOf("DELLmiQtyControlProcessReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setGanttColorExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiProdSysAndResourceReferenceExt";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELLmiAPSInternalInfo once to a UPR operation reference, a UPR system reference or a
     * production plan. All three accepted types are tested with isaKindOf, so their subtypes pass
     * too.
     */
    @Override
    public void setAPSDataExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setAPSDataExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiOperationUPRReference") && !typeInstance.isaKindOf("DELLmiUPRSystemReference") && !typeInstance.isaKindOf("DELSProductionPlanAbstract")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setAPSDataExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiAPSInternalInfo";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELLmiMESInternalInfo once to a UPR operation reference or a work-order reference; an
     * existing interface of that kind ends the call early.
     */
    @Override
    public void setMESDataExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setMESDataExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiOperationUPRReference") && !typeInstance.isaKindOf("DELLmiWorkOrderReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setMESDataExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiMESInternalInfo";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELTimeZone once to an object whose type is a kind of DELSProductionPlanAbstract; every
     * other type is rejected with unsupportedType.
     */
    @Override
    public void setTimeZoneExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setTimeZoneExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELSProductionPlanAbstract")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setTimeZoneExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELTimeZone";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds the minimum-start-date interface for the given type to a UPR operation reference. Only
     * the requested kind is looked for among existing interfaces, with no family exclusion. An
     * object holding DELLmiMinStartDateUser therefore still receives DELLmiMinStartDateAuto when
     * Auto is requested, unless the present interface is itself a kind of the requested one.
     */
    @Override
    public void setMinStartDateExtension(Context iContext, INavBusObject navObject, IVPLMProcessExtensionMngt.MinStartDateType minStartDateType) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setMinStartDateExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiOperationUPRReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setMinStartDateExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "";
        // Four enum values map to four interface names; any other value leaves itfName empty.
        if (minStartDateType.equals(MinStartDateType.User))
            itfName = "DELLmiMinStartDateUser";
        else if (minStartDateType.equals(MinStartDateType.RawMaterial))
            itfName = "DELLmiMinStartDateRawMaterial";
        else if (minStartDateType.equals(MinStartDateType.SemiFinished))
            itfName = "DELLmiMinStartDateSemiFinished";
        else if (minStartDateType.equals(MinStartDateType.Auto))
            itfName = "DELLmiMinStartDateAuto";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELLmiEstimatedTime once to an object whose type is a kind of either type held in the
     * two static constants.
     */
    @Override
    public void setEstimatedTimeExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setEstimatedTimeExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf(_typeAsmProcessCanUseCnxRsc) && !typeInstance.isaKindOf(_typeCnxCapable)) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setEstimatedTimeExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiEstimatedTime";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELLmi_relativePosition once, under the same two-type gate as
     * setEstimatedTimeExtension.
     */
    @Override
    public void setRelativePositionExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setRelativePositionExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf(_typeAsmProcessCanUseCnxRsc) && !typeInstance.isaKindOf(_typeCnxCapable)) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setRelativePositionExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmi_relativePosition";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELLmiLogisticExt once, accepting the same two types as the estimated-time and
     * relative-position methods.
     */
    @Override
    public void setLogisticExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setLogisticExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf(_typeAsmProcessCanUseCnxRsc) && !typeInstance.isaKindOf(_typeCnxCapable)) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setLogisticExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELLmiLogisticExt";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds DELOnHold once to a UPR operation reference or a work-order reference, the same pair of
     * types accepted by setMESDataExtension.
     */
    @Override
    public void setOnHoldExtension(Context iContext, INavBusObject navObject) throws CommonWebException, Exception {
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setOnHoldExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiOperationUPRReference") && !typeInstance.isaKindOf("DELLmiWorkOrderReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setOnHoldExtension: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String itfName = "DELOnHold";
        String objectId = oxid.getPhysicalid();
        BusinessObject bo = new BusinessObject(objectId);
        BusinessInterfaceList itfList = bo.getBusinessInterfaces(iContext);
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
            if (dicoItf == null)
                continue;
            if (dicoItf.isKindOf(iContext, itfName))
                return;
        }
        // no interface found
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);
    }

    /**
     * Adds "DELLmiOperationFilteringExt" extension to "DELLmiOperationPPRInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiOperationPPRInstance" relation instance
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public void addDELLmiOperationFilteringExt(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // The type check and the presence test both run inside IsDELLmiOperationFilteringExtAdded,
        // so an unsupported relation throws from there before anything is added.
        int addExtension = 0;

        // Check if extension is already added
        if (!IsDELLmiOperationFilteringExtAdded(iContext, navOperationRelation)) {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "DELLmiOperationFilteringExt", navOperationRelation);
        }
    }

    /**
     * Removes "DELLmiOperationFilteringExt" extension from "DELLmiOperationPPRInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiOperationPPRInstance" relation instance
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public void removeDELLmiOperationFilteringExt(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Removal runs only when the query reports the extension; an absent extension leaves the
        // relation untouched and raises no error.
        int addExtension = 0;

        // Check if extension is added
        if (IsDELLmiOperationFilteringExtAdded(iContext, navOperationRelation)) {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "DELLmiOperationFilteringExt", navOperationRelation);
        }
    }

    /**
     * Checks if "DELLmiOperationFilteringExt" extension is added to "DELLmiOperationPPRInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiOperationPPRInstance" relation instance
     * @return boolean value indicating if extension is added or not
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public boolean IsDELLmiOperationFilteringExtAdded(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Validation here goes through the PLM dictionary's relation classes rather than the
        // knowledge dictionary, because the input is a relationship instance.
        Oxid oxid = ((IOxIdentifiable) navOperationRelation).getOxid();

        String instanceType = oxid.getType();
        boolean op = false;

        // A new dictionary is built through the factory on each call instead of using the static
        // _dico. The null check guards this lookup, and its error still names IKweDictionary as
        // the missing service.
        IPLMDictionaryPublicItf theDico = (new IPLMDictionaryPublicFactory()).getDictionary();
        if (null == theDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.IsDELLmiOperationFilteringExtAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }

        String traceMessage = "";

        IPLMDictionaryPublicRelationClassItf typeInstance = theDico.getRelationClass(iContext, instanceType);

        // isKindOf also accepts relation classes derived from DELLmiOperationPPRInstance.
        if (!typeInstance.isKindOf(iContext, "DELLmiOperationPPRInstance")) {
            traceMessage = "unsupported type for iOperationInstance";
            _log.debug("ERROR: VPLMProcessExtensionMngt.IsDELLmiOperationFilteringExtAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String itfName = "DELLmiOperationFilteringExt";
        String objectId = oxid.getPhysicalid();
        Relationship relShip = new Relationship(objectId);
        BusinessInterfaceList itfList = relShip.getBusinessInterfaces(iContext);

        // The loop does not stop at the first match, but op only ever goes from false to true, so
        // the result is the same as an early exit.
        for (int i = 0; i < itfList.size(); i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = theDico.getInterface(iContext, boItfName);

            if (dicoItf == null)
                continue;

            if (dicoItf.isKindOf(iContext, itfName)) {
                op = true;

            }
        }
        return op;
    }

    /**
     * Adds "DELLmiEOScrapQuantity_Each" or "DELLmiEOScrapQuantity_Length" or "DELLmiEOScrapQuantity_Volume" or "DELLmiEOScrapQuantity_Mass" or "DELLmiEOScrapQuantity_Area" extension to
     * "DELLmiOperationUPRReference"
     * 
     * @param iContext
     *            (In): the current context
     * @param navObject
     *            (In): "DELLmiOperationUPRReference" object
     * @param processQtyMagnitude
     *            (In): The process quantity magnitude enum value
     * @exception CommonWebException
     *                if the dictionary is not found or the object type is not supported
     */
    @Override
    public void setScrapQuantityExtnOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navObject,
            IVPLMProcessExtensionMngt.ProcessQuantityMagnitude processQtyMagnitude) throws CommonWebException, Exception {

        // retrieveScrapQuantityExtnOnExecOperation both validates the type and reports the current
        // scrap magnitude. Any existing scrap extension, whatever its magnitude, makes this call
        // do nothing rather than throw.
        IVPLMProcessExtensionMngt.ProcessQuantityMagnitude resultProcessQtyMagnitude = null;
        resultProcessQtyMagnitude = retrieveScrapQuantityExtnOnExecOperation(iContext, navObject);
        if (null == resultProcessQtyMagnitude) {
            String itfName = "";
            // Weight_Mag maps to the _Mass name here. Example: Weight_Mag adds
            // DELLmiEOScrapQuantity_Mass, which the retrieve method later reports back as
            // Weight_Mag.
            if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Each_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Each";
            } else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Length_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Length";
            } else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Volume_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Volume";
            } else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Weight_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Mass";
            } else if (processQtyMagnitude.equals(ProcessQuantityMagnitude.Area_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Area";
            }

            // no interface found
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, itfName, navObject);

        }
    }

    /**
     * Removes "DELLmiEOScrapQuantity_Each" or "DELLmiEOScrapQuantity_Length" or "DELLmiEOScrapQuantity_Volume" or "DELLmiEOScrapQuantity_Mass" or "DELLmiEOScrapQuantity_Area" extension from
     * "DELLmiOperationUPRReference"
     * 
     * @param iContext
     *            (In): the current context
     * @param navObject
     *            (In): "DELLmiOperationUPRReference" object
     * @exception CommonWebException
     *                if the dictionary is not found or the object type is not supported
     */
    @Override
    public void removeScrapQuantityExtnOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navObject) throws CommonWebException, Exception {

        // The interface to remove is derived from the magnitude found on the object, not from a
        // caller argument. With no scrap extension present, nothing happens and no error is
        // raised.
        IVPLMProcessExtensionMngt.ProcessQuantityMagnitude resultProcessQtyMagnitude = null;
        resultProcessQtyMagnitude = retrieveScrapQuantityExtnOnExecOperation(iContext, navObject);
        if (null != resultProcessQtyMagnitude) {
            String itfName = "";
            if (resultProcessQtyMagnitude.equals(ProcessQuantityMagnitude.Each_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Each";
            } else if (resultProcessQtyMagnitude.equals(ProcessQuantityMagnitude.Length_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Length";
            } else if (resultProcessQtyMagnitude.equals(ProcessQuantityMagnitude.Volume_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Volume";
            } else if (resultProcessQtyMagnitude.equals(ProcessQuantityMagnitude.Weight_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Mass";
            } else if (resultProcessQtyMagnitude.equals(ProcessQuantityMagnitude.Area_Mag)) {
                itfName = "DELLmiEOScrapQuantity_Area";
            }

            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, itfName, navObject);
        }
    }

    /**
     * Retrieves "DELLmiEOScrapQuantity_Each" or "DELLmiEOScrapQuantity_Length" or "DELLmiEOScrapQuantity_Volume" or "DELLmiEOScrapQuantity_Mass" or "DELLmiEOScrapQuantity_Area" extension
     * from "DELLmiOperationUPRReference"
     * 
     * @param iContext
     *            (In): the current context
     * @param navObject
     *            (In): "DELLmiOperationUPRReference" object
     * @return ProcessQuantityMagnitude, or null if no such extension is found
     * @exception CommonWebException
     *                if the dictionary is not found or the object type is not supported
     */
    @Override
    public IVPLMProcessExtensionMngt.ProcessQuantityMagnitude retrieveScrapQuantityExtnOnExecOperation(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject navObject)
            throws CommonWebException, Exception {
        // Null is the none-found result that the set and remove methods test for.
        IVPLMProcessExtensionMngt.ProcessQuantityMagnitude processQtyMagnitude = null;
        Oxid oxid = ((IOxIdentifiable) navObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setScrapQuantityExtnOnExecOperation: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        String traceMessage = "unsupported type for iNavBusObject";
        if (!typeInstance.isaKindOf("DELLmiOperationUPRReference")) {
            traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setScrapQuantityExtnOnExecOperation: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String objectId = oxid.getPhysicalid();

        String itfName = "";
        BusinessInterfaceList itfList = null;
        final BusinessObject bo = new BusinessObject(objectId);
        // The list is null-checked below, so a null return simply yields a null magnitude.
        itfList = bo.getBusinessInterfaces(iContext);

        if (null != itfList) {
            for (int i = 0; i < itfList.size(); i++) {

                // Interface names are resolved through the knowledge dictionary here, not through
                // the PLM dictionary used by the other scans; names it cannot resolve are skipped.
                final IKweType theInterface = theKweDico.findType(iContext, ((BusinessInterface) itfList.get(i)).getName());
                if (null == theInterface)
                    continue;
                // The loop keeps going after a match, so if several scrap interfaces are present,
                // the last one in list order decides the result. Within one interface the tests
                // run in the order Each, Mass, Volume, Length, Area.
                if (theInterface.isaKindOf("DELLmiEOScrapQuantity_Each")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Each_Mag;
                } else if (theInterface.isaKindOf("DELLmiEOScrapQuantity_Mass")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Weight_Mag;
                } else if (theInterface.isaKindOf("DELLmiEOScrapQuantity_Volume")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Volume_Mag;
                } else if (theInterface.isaKindOf("DELLmiEOScrapQuantity_Length")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Length_Mag;
                } else if (theInterface.isaKindOf("DELLmiEOScrapQuantity_Area")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Area_Mag;
                }
            }

        }

        return processQtyMagnitude;
    }

    /**
     * Adds "DELLmiWIPQuantity_Ratio" extension to "DELLmiHeaderOperationInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiHeaderOperationInstance" relation instance
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public void setWIPQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Type validation for DELLmiHeaderOperationInstance and the presence test both run in
        // isDELLmiWIPQuantityRatioExtnAdded; the add happens only when that query returns false.
        int addExtension = 0;

        // Check if extension is already added
        if (!isDELLmiWIPQuantityRatioExtnAdded(iContext, navOperationRelation)) {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "DELLmiWIPQuantity_Ratio", navOperationRelation);
        }

    }

    /**
     * Removes "DELLmiWIPQuantity_Ratio" extension from "DELLmiHeaderOperationInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiHeaderOperationInstance" relation instance
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public void removeWIPQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Removes the extension only when the query finds it; an absent extension is not an error.
        int addExtension = 0;

        // Check if extension is added
        if (isDELLmiWIPQuantityRatioExtnAdded(iContext, navOperationRelation)) {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "DELLmiWIPQuantity_Ratio", navOperationRelation);
        }

    }

    /**
     * Checks if extension "DELLmiWIPQuantity_Ratio" is added to "DELLmiHeaderOperationInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiHeaderOperationInstance" relation instance
     * @return boolean value indicating if extension is added or not
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public boolean isDELLmiWIPQuantityRatioExtnAdded(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Same check as IsDELLmiOperationFilteringExtAdded, but for header-operation relations and
        // the DELLmiWIPQuantity_Ratio interface.
        Oxid oxid = ((IOxIdentifiable) navOperationRelation).getOxid();

        String instanceType = oxid.getType();
        boolean op = false;

        IPLMDictionaryPublicItf theDico = (new IPLMDictionaryPublicFactory()).getDictionary();

        if (null == theDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isDELLmiWIPQuantityRatioExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }

        String traceMessage = "";

        IPLMDictionaryPublicRelationClassItf typeInstance = theDico.getRelationClass(iContext, instanceType);

        // Relation classes derived from DELLmiHeaderOperationInstance pass as well; any other
        // relation type throws unsupportedType.
        if (!typeInstance.isKindOf(iContext, "DELLmiHeaderOperationInstance")) {
            traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isDELLmiWIPQuantityRatioExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String itfName = "DELLmiWIPQuantity_Ratio";
        String objectId = oxid.getPhysicalid();
        Relationship relShip = new Relationship(objectId);
        BusinessInterfaceList itfList = relShip.getBusinessInterfaces(iContext);

        // The !op condition ends the scan at the first interface of the wanted kind.
        for (int i = 0; i < itfList.size() && !op; i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = theDico.getInterface(iContext, boItfName);

            if (dicoItf == null)
                continue;

            if (dicoItf.isKindOf(iContext, itfName)) {
                op = true;

            }
        }
        return op;

    }

    /**
     * Adds "DELLmiScrapQuantity_Ratio" extension to "DELLmiHeaderOperationInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiHeaderOperationInstance" relation instance
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public void setScrapQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Adds DELLmiScrapQuantity_Ratio when isDELLmiScrapQuantityRatioExtnAdded, which also
        // validates the relation type, reports it absent.
        int addExtension = 0;

        // Check if extension is already added
        if (!isDELLmiScrapQuantityRatioExtnAdded(iContext, navOperationRelation)) {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "DELLmiScrapQuantity_Ratio", navOperationRelation);
        }

    }

    /**
     * Removes "DELLmiScrapQuantity_Ratio" extension from "DELLmiHeaderOperationInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiHeaderOperationInstance" relation instance
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public void removeScrapQuantityRatioExtn(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Guarded by the same query, so calling it on a relation without the extension does
        // nothing.
        int addExtension = 0;

        // Check if extension is added
        if (isDELLmiScrapQuantityRatioExtnAdded(iContext, navOperationRelation)) {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "DELLmiScrapQuantity_Ratio", navOperationRelation);
        }

    }

    /**
     * Checks if extension "DELLmiScrapQuantity_Ratio" is added to "DELLmiHeaderOperationInstance"
     * 
     * @param iContext
     *            (In): the current context
     * @param navOperationRelation
     *            (In): "DELLmiHeaderOperationInstance" relation instance
     * @return boolean value indicating if extension is added or not
     * @exception CommonWebException
     *                if the dictionary is not found or the relation type is not supported
     */
    @Override
    public boolean isDELLmiScrapQuantityRatioExtnAdded(Context iContext, INavBusConnection navOperationRelation) throws CommonWebException, Exception {

        // Mirrors isDELLmiWIPQuantityRatioExtnAdded with DELLmiScrapQuantity_Ratio. It validates
        // the relation class against DELLmiHeaderOperationInstance, then scans the relationship's
        // interfaces until one of that kind is found.
        Oxid oxid = ((IOxIdentifiable) navOperationRelation).getOxid();

        String instanceType = oxid.getType();
        boolean op = false;

        IPLMDictionaryPublicItf theDico = (new IPLMDictionaryPublicFactory()).getDictionary();

        if (null == theDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isDELLmiScrapQuantityRatioExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }

        String traceMessage = "";

        IPLMDictionaryPublicRelationClassItf typeInstance = theDico.getRelationClass(iContext, instanceType);

        if (!typeInstance.isKindOf(iContext, "DELLmiHeaderOperationInstance")) {
            traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isDELLmiScrapQuantityRatioExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String itfName = "DELLmiScrapQuantity_Ratio";
        String objectId = oxid.getPhysicalid();
        Relationship relShip = new Relationship(objectId);
        BusinessInterfaceList itfList = relShip.getBusinessInterfaces(iContext);

        for (int i = 0; i < itfList.size() && !op; i++) {
            BusinessInterface boItf = (BusinessInterface) itfList.get(i);
            String boItfName = boItf.getName();
            IPLMDictionaryPublicInterfaceItf dicoItf = theDico.getInterface(iContext, boItfName);

            if (dicoItf == null)
                continue;

            if (dicoItf.isKindOf(iContext, itfName)) {
                op = true;

            }
        }
        return op;

    }

    /**
     * Puts a single send-ahead quantity interface on a MfgProductionPlanning object whose
     * implementing source is an operation occurrence. Validation runs in order: null inputs,
     * planning type, then source check; only after that is the existing extension read. Re-adding
     * the same magnitude changes nothing, while a different magnitude throws ExtensionNotUnique.
     */
    @Override
    public void addDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide,
            IVPLMProcessExtensionMngt.SendAheadQtyEnum sendAheadQtyMagnitude) throws CommonWebException, Exception {

        // All three inputs are required; a null here becomes badInput before any dictionary
        // access.
        if (null == iContext || null == iMfgPlanningCnxOrProvide || null == sendAheadQtyMagnitude) {
            java.lang.String traceMessage = "input is null ";
            _log.trace("[IVPLMProcessExtensionMngt.addDELLmiSendAheadQuantityExtn]: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }

        // Checking that the object is a MfgProductionPlanning. If not,
        // throwing an exception
        Oxid oxid = ((IOxIdentifiable) iMfgPlanningCnxOrProvide).getOxid();
        String objectType = oxid.getType();
        // getClass resolves the class so that isKindOf accepts subtypes of MfgProductionPlanning.
        if (!_dico.getClass(iContext, objectType).isKindOf(iContext, "MfgProductionPlanning")) {
            java.lang.String traceMessage = "iImplLinkConnection is not of type MfgProductionPlanning.";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.addDELLmiSendAheadQuantityExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType }, "type " + objectType + " is not supported");
        }

        // The source check follows the implement link. When the link does not resolve to exactly
        // one path ending on an operation-instance connection, the call fails with
        // unsupportedType.
        if (false == private_CheckSourceIsOperationOcc(iContext, iMfgPlanningCnxOrProvide)) {
            java.lang.String traceMessage = "iImplLinkConnection source is not operation occurrence.";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.addDELLmiSendAheadQuantityExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, traceMessage);
        }

        // An empty string means no send-ahead extension is present; otherwise this holds the
        // interface name exactly as found on the object.
        String existingSendAheadQtyExt = private_retrieveDELLmiSendAheadQuantityExtn(iContext, iMfgPlanningCnxOrProvide);

        // Example: with nothing present and MASS requested, DELLmiSendAheadQty_Weight is added. If
        // DELLmiSendAheadQty_Weight is already present, the same call matches neither branch and
        // returns quietly.
        if (0 == existingSendAheadQtyExt.length()) {

            String extNameAux = private_mapEnumToDELLmiSendAheadQuantityExtType(sendAheadQtyMagnitude);

            // The length test skips the add when the enum maps to no name through the switch
            // default.
            if (extNameAux.length() > 0) {
                MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, extNameAux, iMfgPlanningCnxOrProvide);
            }

        } else if (!(existingSendAheadQtyExt.equals(private_mapEnumToDELLmiSendAheadQuantityExtType(sendAheadQtyMagnitude)))) {
            // Reached when a different send-ahead name is present. The comparison is by exact
            // name, so only the mapped name for the requested magnitude counts as the same
            // extension.
            java.lang.String traceMessage = "Another extension " + existingSendAheadQtyExt + " already exists on iImplLinkConnection" + "It is not allowed to add more than one continuous quantity extensions.";

            _log.debug("ERROR: IVPLMProcessExtensionMngt.addDELLmiSendAheadQuantityExtn: another extension of same type already exist on iImplLinkConnection");

            throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode, traceMessage);
        }

    }

    /**
     * Reports the send-ahead magnitude on a MfgProductionPlanning object, or null when none is
     * present. Unlike add, it does not check the implementing source.
     */
    @Override
    public IVPLMProcessExtensionMngt.SendAheadQtyEnum retrieveDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide) throws CommonWebException,
            Exception {
        IVPLMProcessExtensionMngt.SendAheadQtyEnum sendAheadQtyMagnitude = null;
        if (iContext == null || iMfgPlanningCnxOrProvide == null) {
            java.lang.String traceMessage = "input is null ";
            _log.trace("[IVPLMProcessExtensionMngt.retrieveDELLmiSendAheadQuantityExtn]: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }

        // Checking that the object is a MfgProductionPlanning. If
        // not, throwing an exception
        Oxid oxid = ((IOxIdentifiable) iMfgPlanningCnxOrProvide).getOxid();
        String objectType = oxid.getType();
        if (!_dico.getClass(iContext, objectType).isKindOf(iContext, "MfgProductionPlanning")) {
            java.lang.String traceMessage = "iImplLinkConnection is not of type MfgProductionPlanning.";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.retrieveDELLmiSendAheadQuantityExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType }, "type " + objectType + " is not supported");
        }

        String extNameAux = private_retrieveDELLmiSendAheadQuantityExtn(iContext, iMfgPlanningCnxOrProvide);

        // Reverse of private_mapEnumToDELLmiSendAheadQuantityExtType, with the _Weight name coming
        // back as MASS. A found name that equals none of the five, such as a derived interface
        // name, also gives null.
        if (extNameAux.length() > 0) {
            if (extNameAux.equals("DELLmiSendAheadQty_Area")) {
                sendAheadQtyMagnitude = SendAheadQtyEnum.AREA;
            } else if (extNameAux.equals("DELLmiSendAheadQty_Length")) {
                sendAheadQtyMagnitude = SendAheadQtyEnum.LENGTH;
            } else if (extNameAux.equals("DELLmiSendAheadQty_Weight")) {
                sendAheadQtyMagnitude = SendAheadQtyEnum.MASS;
            } else if (extNameAux.equals("DELLmiSendAheadQty_Volume")) {
                sendAheadQtyMagnitude = SendAheadQtyEnum.VOLUME;
            } else if (extNameAux.equals("DELLmiSendAheadQty_Each")) {
                sendAheadQtyMagnitude = SendAheadQtyEnum.EACH;
            }
        }
        return sendAheadQtyMagnitude;

    }

    /**
     * Removes the send-ahead interface only when the caller names the magnitude actually present.
     * A mismatch or a missing extension both throw internalDefault with the requested name as
     * parameter. Unlike add, the implementing source is not checked.
     */
    @Override
    public void removeDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide,
            IVPLMProcessExtensionMngt.SendAheadQtyEnum sendAheadQtyMagnitude) throws CommonWebException, Exception {
        if (null == iContext || null == iMfgPlanningCnxOrProvide || null == sendAheadQtyMagnitude) {
            java.lang.String traceMessage = "input is null ";
            _log.trace("[IVPLMProcessExtensionMngt.removeDELLmiSendAheadQuantityExtn]: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }

        // Checking that the object is a MfgProductionPlanning. If
        // not, throwing an exception
        Oxid oxid = ((IOxIdentifiable) iMfgPlanningCnxOrProvide).getOxid();
        String objectType = oxid.getType();
        if (!_dico.getClass(iContext, objectType).isKindOf(iContext, "MfgProductionPlanning")) {
            java.lang.String traceMessage = "iImplLinkConnection is not of type MfgProductionPlanning.";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.removeDELLmiSendAheadQuantityExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType }, "type " + objectType + " is not supported");
        }

        String existingSendAheadQtyExt = private_retrieveDELLmiSendAheadQuantityExtn(iContext, iMfgPlanningCnxOrProvide);

        if (existingSendAheadQtyExt.length() > 0) {

            String extName = private_mapEnumToDELLmiSendAheadQuantityExtType(sendAheadQtyMagnitude);

            // Example: the object holds DELLmiSendAheadQty_Area and the caller passes VOLUME, so
            // extName is DELLmiSendAheadQty_Volume; the names differ and the call throws without
            // removing anything.
            if (!(existingSendAheadQtyExt.equals(extName))) {
                java.lang.String traceMessage = "Input SendAheadQtyMagnitude extn does not match with extension on iImplLinkConnection";
                _log.debug("ERROR: IVPLMProcessExtensionMngt.removeDELLmiSendAheadQuantityExtn: " + traceMessage);
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, new String[] { extName }, "Extension " + extName + " doesn't match with extenion on iMfgPlanningCnxOrProvide");
            } else {
                MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, extName, iMfgPlanningCnxOrProvide);
                return;
            }

        } else {
            // No extension is present; the expected name is still computed so the exception can
            // report it.
            String extName = private_mapEnumToDELLmiSendAheadQuantityExtType(sendAheadQtyMagnitude);
            java.lang.String traceMessage = "SendAheadQtyMagnitude extn does not exist on iImplLinkConnection";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.removeDELLmiSendAheadQuantityExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, new String[] { extName }, "Extension " + extName + " doesn't exist on iMfgPlanningCnxOrProvide");

        }
    }

    /**
     * Tests a type name against an ancestor through the static knowledge dictionary; an unknown
     * type name yields false rather than an exception.
     */
    private boolean private_isaKindOf(Context iContext, String iObjctTypeNam, String iTestedTypeNam) throws CommonWebException, Exception {
        boolean isaKindOf = false;
        IKweType theTypeToTest = _kweDico.findType(iContext, iObjctTypeNam);
        if (null != theTypeToTest) {
            if (theTypeToTest.isaKindOf(iTestedTypeNam))
                isaKindOf = true;
        }
        return isaKindOf;
    }

    /**
     * Follows the implement link of the given planning object to the objects it points at. It
     * reports whether the last pointed object is a connection whose type is a kind of
     * DELLmiOperationInstance. An unexpected shape at any step yields false instead of an
     * exception.
     */
    private boolean private_CheckSourceIsOperationOcc(Context iContext, INavBusObject iImplLinkCnx) throws Exception {
        boolean isOccurrence = false;
        if (null == iContext || null == iImplLinkCnx) {
            return isOccurrence;
        }

        // Get CommonImplementLinkNavigationItf
        ICommonImplementLinkNavigationItf commonImplementLinkItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
        // Without the navigation service the source cannot be resolved, so the check returns
        // false.
        if (null == commonImplementLinkItf)
            return isOccurrence;
        // Get linked input entities
        List<INavBusObject> listIn = new ArrayList<INavBusObject>();
        // apply filters (none)
        boolean options[] = { false, false, false };
        // The service takes a list of links; a one-element list is passed, with all three filter
        // options off.
        listIn.add(iImplLinkCnx);

        // get list of implementing objects
        List<LinkRelationInformation> listOut = commonImplementLinkItf.getImplementingFromListOfLinks(iContext, listIn, options);
        // Exactly one result holding exactly one non-null pointed path is required; zero or
        // several results leave the answer false.
        if (null != listOut && 1 == listOut.size()) {
            LinkRelationInformation out = listOut.get(0);
            if (null != out) {
                List<List<INavBusObject>> linkEnds = out.getPointedObjects();
                if ((null != linkEnds) && (1 == linkEnds.size()) && (null != linkEnds.get(0))) {
                    List<INavBusObject> pointedObjects = linkEnds.get(0);
                    int nbObjects = pointedObjects.size();
                    if (nbObjects > 0) {
                        // Only the last element of the pointed path is tested. Example: for a path
                        // of three objects A, B, C, only C is checked for connection kind and
                        // operation-instance type; an empty path gives false.
                        INavBus arg = (INavBus) pointedObjects.get(nbObjects - 1);
                        if (null != arg) {
                            Oxid resultOxid = ((IOxIdentifiable) arg).getOxid();
                            // check if instance
                            if (resultOxid.getKind().equals(BaseKind.connection)) {
                                // Only connections qualify; a pointed object of business-object
                                // kind leaves the result false even if its type name would match.
                                String iObjctTypeNam = resultOxid.getType();
                                isOccurrence = private_isaKindOf(iContext, iObjctTypeNam, "DELLmiOperationInstance");
                            }
                        }
                    }
                }
            }
        }

        return isOccurrence;
    }

    /**
     * Maps the send-ahead enum to its interface name, with MASS going to the _Weight name. Any
     * other value returns the empty string, which callers treat as no extension. Callers check the
     * enum for null first, since a switch on null throws a NullPointerException.
     */
    private String private_mapEnumToDELLmiSendAheadQuantityExtType(IVPLMProcessExtensionMngt.SendAheadQtyEnum sendAheadQtyMagnitude) {
        String extName = "";
        switch (sendAheadQtyMagnitude) {
            case AREA:
                extName = "DELLmiSendAheadQty_Area";
                break;
            case VOLUME:
                extName = "DELLmiSendAheadQty_Volume";
                break;
            case MASS:
                extName = "DELLmiSendAheadQty_Weight";
                break;
            case LENGTH:
                extName = "DELLmiSendAheadQty_Length";
                break;
            case EACH:
                extName = "DELLmiSendAheadQty_Each";
                break;
            default:
                break;

        }
        return extName;
    }

    /**
     * Returns the name of the first interface on the object that is a kind of any of the five
     * send-ahead interfaces, or the empty string when none is found. Both public send-ahead
     * methods and the add path build their decisions on this result.
     */
    private String private_retrieveDELLmiSendAheadQuantityExtn(Context iContext, INavBusObject iMfgPlanningCnxOrProvide) throws CommonWebException, Exception {

        String extName = "";
        if (iContext == null || iMfgPlanningCnxOrProvide == null) {
            java.lang.String traceMessage = "input is null ";
            _log.trace("[IVPLMProcessExtensionMngt.private_retrieveDELLmiSendAheadQuantityExtn]: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }

        Oxid oxid = ((IOxIdentifiable) iMfgPlanningCnxOrProvide).getOxid();

        if (null == _dicoServices) {
            java.lang.String traceMessage = "MdDictionaryServices not found";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.private_retrieveDELLmiSendAheadQuantityExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new java.lang.String[] { "MdDictionaryServices" }, traceMessage);
        }

        String objectId = oxid.getPhysicalid();

        BusinessInterfaceList itfList = null;
        // Interfaces are read only for business-object kinds. For any other kind itfList stays
        // null and the method returns the empty string, so such an object never reports a
        // send-ahead extension here.
        if (BaseKind.businessobject == oxid.getKind()) {
            final BusinessObject bo = new BusinessObject(objectId);
            itfList = bo.getBusinessInterfaces(iContext);
        }

        if (null != itfList) {
            for (int i = 0; i < itfList.size(); i++) {
                BusinessInterface boItf = (BusinessInterface) itfList.get(i);
                String boItfName = boItf.getName();

                if (_dicoServices.isKindOf(iContext, boItfName, "DELLmiSendAheadQty_Area") || _dicoServices.isKindOf(iContext, boItfName, "DELLmiSendAheadQty_Length")
                        || _dicoServices.isKindOf(iContext, boItfName, "DELLmiSendAheadQty_Weight") || _dicoServices.isKindOf(iContext, boItfName, "DELLmiSendAheadQty_Volume")
                        || _dicoServices.isKindOf(iContext, boItfName, "DELLmiSendAheadQty_Each")) {
                    // The name is returned as stored on the object, which may be a derived
                    // interface rather than one of the five base names; callers compare it by
                    // exact name.
                    return boItfName;
                }
            }
        }
        return extName;
    }

    /**
     * Adds DELLmiImplicitFilteringExt to a PPR system reference that acts as a scope, that is, one
     * that is the implementing reference of at least one MfgProductionPlanning link. A non-scope
     * throws badInput; an object already carrying the extension throws ExtensionNotUnique.
     */
    @Override
    public void addImplicitFilteringExtn(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception {
        String itfName = "";
        // The scope test runs first, so a non-scope fails with badInput whatever its type; the PPR
        // system reference check only happens inside retrieveImplicitFilteringExtn.
        if (private_isaScope(iContext, iNavBusObject)) {
            if (retrieveImplicitFilteringExtn(iContext, iNavBusObject) != "DELLmiImplicitFilteringExt") {
                MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "DELLmiImplicitFilteringExt", iNavBusObject);
            } else {
                java.lang.String traceMessage = "extension  already exists on System.";
                throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode, traceMessage);
            }
        } else {
            java.lang.String traceMessage = "Scope not exists on System.";
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, traceMessage);
        }
    }

    @Override
    public void removeImplicitFilteringExtn(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception {
        String itfName = "";
        // Removal is skipped when the extension is absent, but the type validation inside
        // retrieveImplicitFilteringExtn still throws for anything that is not a PPR system
        // reference.
        if (retrieveImplicitFilteringExtn(iContext, iNavBusObject) == "DELLmiImplicitFilteringExt") {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "DELLmiImplicitFilteringExt", iNavBusObject);
        }
    }

    /**
     * Returns DELLmiImplicitFilteringExt when the PPR system reference carries an interface of
     * that kind, otherwise the empty string; other object types are rejected with unsupportedType.
     */
    @Override
    public String retrieveImplicitFilteringExtn(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception {
        String extName = "";
        Oxid oxid = ((IOxIdentifiable) iNavBusObject).getOxid();
        String instanceType = oxid.getType();
        IKweDictionary theKweDico = KweInterfacesServices.getKweDictionary();
        if (null == theKweDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.setScrapQuantityExtnOnExecOperation: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }

        IKweType typeInstance = theKweDico.findType(iContext, instanceType);
        if (!typeInstance.isaKindOf("DELLmiPPRSystemReference")) {
            String traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.addImplicitFilteringExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
        String objectId = oxid.getPhysicalid();
        String itfName = "";
        BusinessInterfaceList itfList = null;
        final BusinessObject bo = new BusinessObject(objectId);
        itfList = bo.getBusinessInterfaces(iContext);

        if (null != itfList) {
            for (int i = 0; i < itfList.size(); i++) {
                String boItfName = ((BusinessInterface) itfList.get(i)).getName();
                IPLMDictionaryPublicInterfaceItf dicoItf = _dico.getInterface(iContext, boItfName);
                if (dicoItf == null)
                    continue;
                // A derived interface also counts, but the value returned is the base name, not
                // the name stored on the object.
                if (dicoItf.isKindOf(iContext, "DELLmiImplicitFilteringExt")) {
                    extName = "DELLmiImplicitFilteringExt";
                }
            }

        }
        return extName;
    }

    /**
     * Asks the implement-link service for links of class MfgProductionPlanning whose implementing
     * reference is the given object; a non-empty first result list means the object is a scope.
     */
    private boolean private_isaScope(Context iContext, INavBusObject iNavBusObject) throws CommonWebException, Exception {
        boolean isaScope = false;
        ICommonImplementLinkNavigationItf commonLinkNavItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
        IPLMDictionaryPublicItf dico = (new IPLMDictionaryPublicFactory()).getDictionary();
        IPLMDictionaryPublicClassItf objType = (IPLMDictionaryPublicClassItf) dico.getClass(iContext, "MfgProductionPlanning");
        List<INavBusObject> listOfTypes = new ArrayList<INavBusObject>();
        listOfTypes.add(iNavBusObject);
        // One input object gives one inner list, so only the first list is inspected; a null or
        // empty outer result leaves the answer false.
        List<List<INavBusObject>> impLink = commonLinkNavItf.getImplLinksFromImplementingReference(iContext, objType, listOfTypes);

        if ((null != impLink) && (impLink.size() >= 1)) {
            if (!(impLink.get(0).isEmpty())) {
                isaScope = true;
            }
        }
        return isaScope;
    }

    /**
     * Adds the lot-size specification interface for the given magnitude to a quantity-control
     * process reference. Any lot-size interface already present, of any magnitude, throws
     * ExtensionNotUnique. A second identical call therefore fails instead of returning quietly.
     */
    @Override
    public void addDELLotSizeSpecificationExtn(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject iQtyControlProcessRef, IVPLMProcessExtensionMngt.ProcessQuantityMagnitude iDELLotSizeSpecificationMagnitude) throws CommonWebException, Exception {

        if (null == iContext || null == iQtyControlProcessRef || null == iDELLotSizeSpecificationMagnitude) {
            java.lang.String traceMessage = "input is null ";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.retrieveDELLotSizeSpecificationExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }

        IVPLMProcessExtensionMngt.ProcessQuantityMagnitude existingDELLotSizeSpecification = null;

        // This call also enforces the DELLmiQtyControlProcessReference type, so an unsupported
        // object throws there before the add.
        existingDELLotSizeSpecification = retrieveDELLotSizeSpecificationExtn(iContext, iQtyControlProcessRef);

        if (existingDELLotSizeSpecification != null) {
            java.lang.String traceMessage = "Extension already exists";

            _log.debug("ERROR: IVPLMProcessExtensionMngt.addDELLotSizeSpecificationExtn: extension already exists ");

            throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode, traceMessage);
        }
        // The magnitude becomes an interface name through private_mapEnumToLotSizeSpecExtType, so
        // Weight_Mag adds DELLotSizeSpecificationMass.
        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, private_mapEnumToLotSizeSpecExtType(iDELLotSizeSpecificationMagnitude), iQtyControlProcessRef);

    }

    /**
     * Returns the magnitude of the first lot-size interface found on a quantity-control process
     * reference, or null when none is present.
     */
    @Override
    public IVPLMProcessExtensionMngt.ProcessQuantityMagnitude retrieveDELLotSizeSpecificationExtn(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject iQtyControlProcessRef)
            throws CommonWebException, Exception {

        IVPLMProcessExtensionMngt.ProcessQuantityMagnitude processQtyMagnitude = null;
        if (iContext == null || iQtyControlProcessRef == null) {
            java.lang.String traceMessage = "input is null ";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.retrieveDELLotSizeSpecificationExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }

        // Checking that the object is an DELLmiQtyControlProcessReference. If
        // not, throwing an exception
        Oxid oxid = ((IOxIdentifiable) iQtyControlProcessRef).getOxid();
        String objectType = oxid.getType();
        // getClass resolves the class so that subtypes of DELLmiQtyControlProcessReference pass;
        // any other type throws unsupportedType.
        if (!_dico.getClass(iContext, objectType).isKindOf(iContext, "DELLmiQtyControlProcessReference")) {
            java.lang.String traceMessage = "iQtyControlProcessRef is not of type DELLmiQtyControlProcessReference.";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.retrieveDELLotSizeSpecificationExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType }, "type " + objectType + " is not supported");
        }

        BusinessInterfaceList itfList = null;
        // This BusinessObject is built from oxid.getId(), whereas the other scans in this class
        // use the physical id.
        final BusinessObject bo = new BusinessObject(oxid.getId());
        itfList = bo.getBusinessInterfaces(iContext);

        if (null != itfList) {
            for (int i = 0; i < itfList.size(); i++) {
                BusinessInterface boItf = (BusinessInterface) itfList.get(i);
                String boItfName = boItf.getName();

                // Returns on the first interface of a lot-size kind; within one interface the
                // tests run in the order Each, Area, Length, Mass, Volume. Example: a
                // DELLotSizeSpecificationMass interface returns Weight_Mag.
                if (_dicoServices.isKindOf(iContext, boItfName, "DELLotSizeSpecificationEach")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Each_Mag;
                    return processQtyMagnitude;
                } else if (_dicoServices.isKindOf(iContext, boItfName, "DELLotSizeSpecificationArea")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Area_Mag;
                    return processQtyMagnitude;
                } else if (_dicoServices.isKindOf(iContext, boItfName, "DELLotSizeSpecificationLength")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Length_Mag;
                    return processQtyMagnitude;
                } else if (_dicoServices.isKindOf(iContext, boItfName, "DELLotSizeSpecificationMass")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Weight_Mag;
                    return processQtyMagnitude;
                } else if (_dicoServices.isKindOf(iContext, boItfName, "DELLotSizeSpecificationVolume")) {
                    processQtyMagnitude = ProcessQuantityMagnitude.Volume_Mag;
                    return processQtyMagnitude;
                }
            }
        }
        return processQtyMagnitude;
    }

    /**
     * Removes whichever lot-size interface is present, with no magnitude argument; when none
     * exists it throws internalDefault rather than returning quietly.
     */
    @Override
    public void removeDELLotSizeSpecificationExtn(Context iContext, com.lanvebex.platform.model.itf.nav.INavBusObject iQtyControlProcessRef) throws CommonWebException, Exception {

        if (iContext == null || iQtyControlProcessRef == null) {
            java.lang.String traceMessage = "input is null ";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.removeDELLotSizeSpecificationExtn: " + traceMessage);
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "One of the inputs is null");
        }
        IVPLMProcessExtensionMngt.ProcessQuantityMagnitude existingDELLotSizeSpecification = null;
        existingDELLotSizeSpecification = retrieveDELLotSizeSpecificationExtn(iContext, iQtyControlProcessRef);
        if (existingDELLotSizeSpecification == null) {
            java.lang.String traceMessage = "Extension doesn't exist";
            _log.debug("ERROR: IVPLMProcessExtensionMngt.removeDELLotSizeSpecificationExtn: extension doesn't exist");

            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, traceMessage);
        }
        // The name to remove is rebuilt from the magnitude found, so it is one of the five base
        // lot-size names even if the stored interface derives from one of them.
        MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, private_mapEnumToLotSizeSpecExtType(existingDELLotSizeSpecification), iQtyControlProcessRef);
    }

    /**
     * Maps a magnitude to its lot-size interface name, with Weight_Mag going to the Mass name;
     * unmatched values give the empty string. Callers pass non-null values, since a switch on null
     * would throw.
     */
    private String private_mapEnumToLotSizeSpecExtType(IVPLMProcessExtensionMngt.ProcessQuantityMagnitude magnitude) {
        String extName = "";
        switch (magnitude) {
            case Each_Mag:
                extName = "DELLotSizeSpecificationEach";
                break;
            case Area_Mag:
                extName = "DELLotSizeSpecificationArea";
                break;
            case Length_Mag:
                extName = "DELLotSizeSpecificationLength";
                break;
            case Weight_Mag:
                extName = "DELLotSizeSpecificationMass";
                break;
            case Volume_Mag:
                extName = "DELLotSizeSpecificationVolume";
                break;
            default:
                break;

        }
        return extName;
    }

    /**
     * Adds DELLmiRichText when isRichTextExtnAdded, which also validates the type, reports it
     * absent. The target can be a production-entity object or a production-system or operation
     * instance.
     */
    @Override
    public void addRichTextExtn(Context iContext, INavBus iNavBusOcc) throws CommonWebException, Exception {
        int addExtension = 0;
        if (!isRichTextExtnAdded(iContext, iNavBusOcc)) {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "DELLmiRichText", iNavBusOcc);
        }
    }

    /**
     * Removes DELLmiRichText only when present; absence is not an error.
     */
    @Override
    public void removeRichTextExtn(Context iContext, INavBus iNavBusOcc) throws CommonWebException, Exception {

        int addExtension = 0;
        if (isRichTextExtnAdded(iContext, iNavBusOcc)) {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "DELLmiRichText", iNavBusOcc);
        }
    }

    /**
     * Decides from the dictionary type whether the input is an object or a relationship. It then
     * reads interfaces from the matching BusinessObject or Relationship and looks for
     * DELLmiRichText by name.
     */
    @Override
    public boolean isRichTextExtnAdded(Context iContext, INavBus iNavBusOcc) throws CommonWebException, Exception {

        Oxid oxid = ((IOxIdentifiable) iNavBusOcc).getOxid();
        String instanceType = oxid.getType();
        boolean op = false;
        IPLMDictionaryPublicItf theDico = (new IPLMDictionaryPublicFactory()).getDictionary();
        if (null == theDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isRichTextExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        String traceMessage = "";

        boolean isPLMObject = false;
        boolean isPLMLink = false;

        // Both a relation class and a class are looked up for the same type name, since the input
        // may be either kind.
        IPLMDictionaryPublicRelationClassItf theRelInstance = theDico.getRelationClass(iContext, instanceType);

        IPLMDictionaryPublicClassItf classItf = theDico.getClass(iContext, instanceType);

        // Object path: the type must be a kind of DELLmiAbstractProductionEntity.
        if (classItf.isKindOf(iContext, "DELLmiAbstractProductionEntity")) {
            isPLMObject = true;
        }
        if (null != theRelInstance) {
            // Link path: the relation class must derive from DELLmiProductionSystemInstance or
            // DELLmiOperationInstance.
            if (theRelInstance.isKindOf(iContext, "DELLmiProductionSystemInstance") || theRelInstance.isKindOf(iContext, "DELLmiOperationInstance")) {
                isPLMLink = true;
            }
        }
        if (!isPLMObject && !isPLMLink) {
            traceMessage = "unsupported type for iNavBusObject";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isRichTextExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }

        String itfName = "DELLmiRichText";
        String objectId = oxid.getPhysicalid();
        BusinessInterfaceList itfList = null;
        // When a type qualifies on both paths, the object path wins and interfaces are read from a
        // BusinessObject.
        if (isPLMObject) {
            BusinessObject bo = new BusinessObject(objectId);
            itfList = bo.getBusinessInterfaces(iContext);
        } else if (isPLMLink) {
            Relationship rel = new Relationship(objectId);
            itfList = rel.getBusinessInterfaces(iContext);
        }
        boolean found = false;

        if (null != itfList) {

            for (int i = 0; i < itfList.size() && !found; i++) {
                BusinessInterface boItf = (BusinessInterface) itfList.get(i);
                String boItfName = boItf.getName();
                // Exact name match, so an interface derived from DELLmiRichText would not count,
                // unlike the isKindOf scans elsewhere in the class.
                if (boItfName.equals(itfName)) {
                    found = true;
                    op = true;

                }
            }
        }
        return op;
    }

    /**
     * Adds DELServiceProcessRoleExt to a service-usage connection when
     * isServiceProcessRoleExtnAdded, which validates both the relation type and its from end,
     * reports it absent.
     */
    @Override
    public void addServiceProcessRoleExtn(Context iContext, INavBusConnection iServiceUsageCnx) throws CommonWebException, Exception {

        int addExtension = 0;

        // Check if extension is already added
        if (!isServiceProcessRoleExtnAdded(iContext, iServiceUsageCnx)) {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "DELServiceProcessRoleExt", iServiceUsageCnx);
        }

    }

    /**
     * Removes the extension only when the query finds it; validation errors still come from that
     * query.
     */
    @Override
    public void removeServiceProcessRoleExtn(Context iContext, INavBusConnection iServiceUsageCnx) throws CommonWebException, Exception {

        int addExtension = 0;
        // Check if extension is added
        if (isServiceProcessRoleExtnAdded(iContext, iServiceUsageCnx)) {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "DELServiceProcessRoleExt", iServiceUsageCnx);
        }

    }

    /**
     * Requires two things before looking at interfaces. The connection's from end must be a kind
     * of DELLmiServiceWorkPlanSystemReference, and the relation class must derive from one of four
     * instance types. Failing either test throws unsupportedType.
     */
    @Override
    public boolean isServiceProcessRoleExtnAdded(Context iContext, INavBusConnection iServiceUsageCnx) throws CommonWebException, Exception {

        Oxid oxid = ((IOxIdentifiable) iServiceUsageCnx).getOxid();
        String instanceType = oxid.getType();
        // The from end is read before the dictionary is fetched; its type is checked further down
        // against the service work-plan system reference.
        String objectFromType = ((IOxIdentifiable) iServiceUsageCnx.getFrom()).getOxid().getType();
        boolean op = false;

        IPLMDictionaryPublicItf theDico = (new IPLMDictionaryPublicFactory()).getDictionary();
        if (null == theDico) {
            java.lang.String traceMessage = "knowledge dictionary is not found";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isServiceProcessRoleExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new java.lang.String[] { "IKweDictionary" }, traceMessage);
        }
        String traceMessage = "";

        boolean isvalidfromtype = false;
        boolean isvalidreltype = false;

        IPLMDictionaryPublicRelationClassItf theRelInstance = theDico.getRelationClass(iContext, instanceType);
        IPLMDictionaryPublicClassItf fromObjectInstance = theDico.getClass(iContext, objectFromType);
        if (fromObjectInstance.isKindOf(iContext, "DELLmiServiceWorkPlanSystemReference")) {
            isvalidfromtype = true;
        }
        if (null != theRelInstance) {
            // Example: a DELWkiPPRInstance connection whose from end is a service work-plan system
            // reference passes; the same connection from any other reference type is rejected.
            if (theRelInstance.isKindOf(iContext, "DELLmiServiceWorkPlanSystemInstance") || theRelInstance.isKindOf(iContext, "DELLmiOperationPPRInstance")
                    || theRelInstance.isKindOf(iContext, "DELLmiHeaderOperationInstance") || theRelInstance.isKindOf(iContext, "DELWkiPPRInstance")) {
                isvalidreltype = true;
            }
        }
        if (isvalidreltype && isvalidfromtype) {
            String itfName = "DELServiceProcessRoleExt";
            String objectId = oxid.getPhysicalid();
            Relationship rel = new Relationship(objectId);
            BusinessInterfaceList itfList = rel.getBusinessInterfaces(iContext);

            boolean found = false;

            if (null != itfList) {

                for (int i = 0; i < itfList.size() && !found; i++) {
                    BusinessInterface boItf = (BusinessInterface) itfList.get(i);
                    String boItfName = boItf.getName();
                    // Exact name equality, as in isRichTextExtnAdded; the loop stops at the first
                    // hit.
                    if (boItfName.equals(itfName)) {
                        found = true;
                        op = true;

                    }
                }
            }
            return op;
        } else {
            traceMessage = "unsupported type for iNavBusConnection";
            _log.debug("ERROR: VPLMProcessExtensionMngt.isServiceProcessRoleExtnAdded: " + traceMessage);
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType }, "type " + instanceType + " is not supported");
        }
    }

}
