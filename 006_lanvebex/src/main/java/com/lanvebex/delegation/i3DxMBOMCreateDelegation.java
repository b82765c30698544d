/*
 * Checks a proxy reference handed to MBOM creation and turns it into a new PLM object, adjusting
 * its unit and lot extensions on the way. newPLMObject first sorts the proxy's PLM dictionary
 * class into kind flags and rejects non-function and disassemble references. It then scans the
 * proxy's supported types for extensions and checks that its V_discipline value matches its type
 * family. After i3DxPPRBaseAuthoringSevices builds the object, the method adds missing unit and
 * lot extensions for some kinds, rejects them for all others, and sets a contextual implement-link
 * attribute when the DELMIA_MBOMContextualIL environment variable is set. Failures inside the main
 * try block reach the caller as a CommonWebException wrapping the cause.
 */
package com.lanvebex.delegation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class present for delegation
 * This class is used especially to add extensions on MBOMs
 *
 */

public class i3DxMBOMCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices {

    /** XLogger for create method. */
    private static final XLogger _log = XLoggerFactory.getXLogger(i3DxMBOMCreateDelegation.class);

    /**
     * Main method, create new Object with proxy reference.
     *
     * @param context
     *            To get context.
     * @param oReferenceProxy
     *            Reference Proxy.
     * @param additionalAttributes
     *            Additional attributes.
     * @return IKweInstance
     *             IKweInstance
     * @throws CommonWebException
     *             CommonWebException
     * @see com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices#newPLMObject
     */
    @Override
    public IKweInstance newPLMObject(Object context, IKweInstance oReferenceProxy, Map<String, IKweValue> additionalAttributes) throws CommonWebException {

        // XLogger.entry logs at trace level, so this marker only shows when trace logging is
        // enabled for this class.
        _log.entry("Enter in i3DxMBOMCreateDelegation.createNewObject");

        // Kept outside the try so the KWE type read from the proxy stays in scope for the
        // discipline chain further down.
        IKweType myProxyType = null;
        // The cast runs before the try block, so a context that is not a matrix Context raises
        // ClassCastException directly instead of being wrapped in a CommonWebException.
        Context iContext = (Context) context;

        // Need this object to manipulate Types and business objects:
        IPLMDictionaryPublicItf publicClass = new IPLMDictionaryPublicFactory().getDictionary();
        // Filled from the proxy's type name and then used for every classification test through
        // isKindOf against dictionary class names.
        IPLMDictionaryPublicClassItf plmClass = null;

        // The catch at the end of this block wraps every exception, including the
        // CommonWebExceptions thrown by the checks below, in a new CommonWebException, so callers
        // see the original error as the cause.
        try {

            // A proxy is required because both its type and its extensions drive the rest of the
            // method; nothing is created when it is missing.
            if (oReferenceProxy == null) {
                _log.debug("Proxy in input null: not supported case, we need a proxy to be able to have the magnitude to apply to the continuous MBOM");
                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Proxy in input null: not supported case, we need a proxy");
            }

            // Get real input proxy type
            myProxyType = oReferenceProxy.getType();
            // The type name, not the Java class of the proxy, is the key used to look up the
            // dictionary class.
            String proxyTypeInput = myProxyType.getName();

            // Get KWEDictionary
            IKweDictionary dictionaryReference = KweInterfacesServices.getKweDictionary();

            // Retrieve PLM Class  for the type of dissemination Reference
            plmClass = publicClass.getClass(iContext, proxyTypeInput);

            // Exactly one of the continuous, create, phase or in-process, construction and
            // disassemble flags can become true, because the tests below form an else-if chain;
            // the unfasten, detailed fasten and service flags are set separately.
            boolean bMBOMisKindOfContinuous = false;
            boolean bMBOMisKindOfDisassemble = false;
            boolean bMBOMisKindOfCreate = false;
            boolean bMBOMisKindOfUnfasten = false;
            boolean bMBOMisKindOfDetailedFasten = false;
            boolean bMBOMisKindOfContinuousPhaseOrInProcess = false;
            boolean bMBOMisKindOfService = false;
            boolean bMBOMisKindOfConstructionCreate = false;

            // Any reference outside the DELFmiFunctionReference family is rejected before
            // classification, so the kind flags below only ever describe function references.
            if (! plmClass.isKindOf(iContext, "DELFmiFunctionReference")) {
                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "primary type is not a DELFmiFunctionreference");
            }

            // A class matching both service continuous and continuous names takes this first
            // branch, so the later branches are never tested for it; the order of the chain
            // decides which flag wins.
            if( plmClass.isKindOf(iContext,"DELFmiFunctionPPRContinuousReference")|| plmClass.isKindOf(iContext,"DELFmiFunctionServiceContinuousReference" ) ){  //Control if the MBOM that we want to create is a kind of continuous MBOM
                bMBOMisKindOfContinuous = true;
                _log.debug("MBOM is a Kind of continuous");
            } else if (plmClass.isKindOf(iContext,"DELFmiFunctionPPRCreateReference")) {
                // Unfasten and DetailedFasten are only checked for create references; the same
                // names on any other kind leave these sub-flags false.
                bMBOMisKindOfCreate = true;
                _log.debug("MBOM is a Kind of create MBOM");
                // The first sub-test that matches wins, so a class that is kind of both Unfasten
                // and DetailedFasten only sets the unfasten flag.
                if (plmClass.isKindOf(iContext,"Unfasten")) {
                    bMBOMisKindOfUnfasten = true;
                    _log.debug("MBOM is a Kind of unfasten");
                }
                else if (plmClass.isKindOf(iContext,"DetailedFasten")) {
                    bMBOMisKindOfDetailedFasten = true;
                    _log.debug("MBOM is a Kind of detailed fasten");
                }
            }
            else if( plmClass.isKindOf(iContext, "MBOMContinuousPhaseReference") ||plmClass.isKindOf(iContext, "MBOMContinuousInProcessItem")){
                // Phase references and in-process items share one flag because they get the same
                // extension handling later.
                bMBOMisKindOfContinuousPhaseOrInProcess = true;
                _log.debug("MBOM is a Kind of Phase or InProcessItem");
            }
            else if (plmClass.isKindOf(iContext,"DELFmiFunctionPPRConstructionCreateReference")) {
                bMBOMisKindOfConstructionCreate = true;
                _log.debug("MBOM is a Kind of Construction MBOM");
            }
            else if (plmClass.isKindOf(iContext,"Disassemble")) {
                // Reached only when no earlier branch matched, so a class that is also kind of a
                // continuous or create reference is not caught by the disassemble rejection below.
                bMBOMisKindOfDisassemble = true;
                _log.debug("MBOM is a Kind of disassemble");
            }

            // Tested outside the else-if chain, so the service flag can sit beside the continuous
            // or create flag; for example a DELFmiFunctionServiceContinuousReference class sets
            // both the continuous and the service flags.
            if (plmClass.isKindOf(iContext,"DELFmiFunctionServiceContinuousReference")||plmClass.isKindOf(iContext,"DELFmiFunctionPPRServiceCreateReference")) {
                bMBOMisKindOfService = true;
                _log.debug("MBOM is a Kind of Service");
            }

            // Disassemble references are refused outright, before any extension scan or object
            // creation takes place.
            if (bMBOMisKindOfDisassemble == true){
                _log.debug("it is not authorized to create a Disassemble MBOM");
                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "it is not authorized to create a Disassemble MBOM");
            }
            // Number of types the proxy supports; the scan loops below walk at most this many
            // entries.
            int numberOfAttribute = 0;
            // These flags record which extensions the proxy already carries; they decide later
            // whether extensions are added or whether creation is rejected.
            boolean bLotRequiredFound = false;
            boolean bUnitRequiredFound = false;
            boolean bOldMagnitudeContFound = false;
            IKweType[] iKweTypeList = null;
            boolean bMagnitudeExtFound = false;
            // One shared index is used by whichever scan loop runs, so only one of the two loops
            // walks the list.
            int i = 0;
            if(oReferenceProxy != null) {
                // The supported types include the proxy's extensions, which is what the isaKindOf
                // tests below look for.
                iKweTypeList = oReferenceProxy.listSupportedTypes();
                numberOfAttribute = iKweTypeList.length;
            }
            else {
                _log.debug("Proxy is null");
            }
            // Both types are fetched for every kind because both scan loops test the proxy's
            // supported types against them.
            IKweType typeUnitRequired = dictionaryReference.findType(iContext, "DELAsmUnitRefRequired");
            IKweType typeLotRequired = dictionaryReference.findType(iContext, "DELAsmLotRefRequired");
            // Continuous references also need the magnitude checks, so they use a wider scan than
            // the other kinds.
            if(bMBOMisKindOfContinuous == true) {
                // The four quantity types make up the older continuous extension family that the
                // check at the end of this block forbids.
                IKweType typeQuantityContinuousLength = dictionaryReference.findType(iContext,
                                "DELFmiContQuantity_Length");
                IKweType typeQuantityContinuousArea = dictionaryReference.findType(iContext,
                        "DELFmiContQuantity_Area");
                IKweType typeQuantityContinuousVolume = dictionaryReference.findType(iContext,
                        "DELFmiContQuantity_Volume");
                IKweType typeQuantityContinuousMass = dictionaryReference.findType(iContext,
                        "DELFmiContQuantity_Mass");
                // DELFmiMagnitudeExt is the extension a continuous reference is required to carry.
                IKweType typeMagnitudeExt = dictionaryReference.findType(iContext,
                        "DELFmiMagnitudeExt");

                // The loop stops early only once unit, lot and an old quantity type have all been
                // seen; since seeing an old quantity type fails creation anyway, any early exit
                // leads to an exception. Example: with five supported types, unit at index 1, lot
                // at index 3 and no old quantity type, all five entries are examined.
                while ((i < numberOfAttribute) && ((!bUnitRequiredFound) || (!bLotRequiredFound)
                        || (!bOldMagnitudeContFound))) {
                    // Any one of the four quantity kinds is enough to mark the old extension as
                    // present.
                    if ((iKweTypeList[i].isaKindOf(typeQuantityContinuousLength))
                            || (iKweTypeList[i].isaKindOf(typeQuantityContinuousArea))
                            || (iKweTypeList[i].isaKindOf(typeQuantityContinuousVolume))
                            || (iKweTypeList[i].isaKindOf(typeQuantityContinuousMass))) {
                        bOldMagnitudeContFound = true;
                    }
                    if ((iKweTypeList[i].isaKindOf(typeUnitRequired))) {
                        bUnitRequiredFound = true;
                        _log.debug("UnitRequiredFound equals true");
                    }
                    if ((iKweTypeList[i].isaKindOf(typeLotRequired))) {
                        bLotRequiredFound = true;
                        _log.debug("LotRequiredFound equals true");
                    }
                    // Unlike the other flags, the magnitude flag plays no part in the loop
                    // condition, so it never makes the scan stop early.
                    if (iKweTypeList[i].isaKindOf(typeMagnitudeExt)) {
                        bMagnitudeExtFound = true;
                        _log.debug("bMagnitudeExtFound equals true");
                    }
                    i++;
                }
                // Tested before the old-extension check, so a proxy that lacks the magnitude
                // extension and also carries an old quantity type fails with the magnitude
                // message.
                if(bMagnitudeExtFound == false){
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, we are trying to create a continuous MBOM without DELFmiMagnitudeExt extension.");
                }
                if(bOldMagnitudeContFound == true){
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, we are trying to create a continuous MBOM with old DELFmiContQuantity extension.");
                }
            }
            else {
                // Non-continuous kinds only look for the unit and lot extensions; the scan ends as
                // soon as both are found or the list runs out.
                while ((i < numberOfAttribute) && ((!bUnitRequiredFound) || (!bLotRequiredFound))) {
                    if ((iKweTypeList[i].isaKindOf(typeUnitRequired))) {
                        bUnitRequiredFound = true;
                        _log.debug("UnitRequiredFound equals true");
                    }
                    if ((iKweTypeList[i].isaKindOf(typeLotRequired))) {
                        bLotRequiredFound = true;
                        _log.debug("LotRequiredFound equals true");
                    }
                    i++;
                }
            }

            // All MBOM proxies are supposed to respect real discipline.
            String valueStringDiscipline = oReferenceProxy.getValue(iContext,"V_discipline").stringValue();
            // The discipline value is logged before the chain so a mismatch can be traced to the
            // value that was actually read.
            _log.debug("discipline: " + valueStringDiscipline);
            // Each branch pairs a proxy type family with the only discipline string it accepts;
            // the first family the KWE type matches wins, and a type that matches no branch gets
            // no discipline check at all.
            if (myProxyType.isaKindOf("Unfasten")) {//control for Unfasten MBOMs *****
                if (valueStringDiscipline.equals("Unfasten")) {// the proxy respect the upgrade constraint
                }
                else {
                    // A mismatched discipline is reported as corrupted data and stops the creation
                    // before any object is built.
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            //control for Disassemble MBOMs ***
            else if (myProxyType.isaKindOf("Disassemble")) {
                if (valueStringDiscipline.equals("Disassemble")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("Provide")) {
                if (valueStringDiscipline.equals("Provide")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DiscreteByProduct")) {
                if (valueStringDiscipline.equals("DiscreteByProduct")) {
                    // the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("ElementaryEndItem")) {
                // The expected discipline here is DELAsmElementaryEndItem rather than the family
                // name, so it cannot be derived from the type name alone.
                if (valueStringDiscipline.equals("DELAsmElementaryEndItem")) {
                    // the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("CreateAssembly")) {//control for CreateAssembly MBOMs ***
                if (valueStringDiscipline.equals("CreateAssembly")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("Fasten")) {
                if (valueStringDiscipline.equals("Fasten")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DetailedFasten")) {
                if (valueStringDiscipline.equals("DetailedFasten")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("SplitProcess")) {
                if (valueStringDiscipline.equals("SplitProcess")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("CreateMaterial")) {
                if (valueStringDiscipline.equals("CreateMaterial")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("CreateKit")) {
                if (valueStringDiscipline.equals("CreateKit")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("ProcessContinuousProvide")) {
                if (valueStringDiscipline.equals("ProcessContinuousProvide")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("ContinuousByProduct")) {
                if (valueStringDiscipline.equals("ContinuousByProduct")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            //control for Service case and the bump
            else if (myProxyType.isaKindOf("DELContinuousServicePartReference")) { // the proxy have ContinuousServicePart discipline
                if (valueStringDiscipline.equals("DELContinuousServicePartReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELServiceAssemblyReference")) { //the proxy have ServiceAssembly discipline
                if (valueStringDiscipline.equals("DELServiceAssemblyReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELServiceKitReference")) { //the proxy have ServiceKit discipline
                if (valueStringDiscipline.equals("DELServiceKitReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELServicePartReference")) { //the proxy have ServicePart discipline
                if (valueStringDiscipline.equals("DELServicePartReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("ProcessContinuousCreateMaterial")) {//control for Create Material MBOMs ***
                if (valueStringDiscipline.equals("ProcessContinuousCreateMaterial")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("Installation")) {
                if (valueStringDiscipline.equals("Installation")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("Transform")) {
                // Transform types are split further: RemoveMaterial with Machine expects
                // DELAsmMachine, RemoveMaterial without Machine expects RemoveMaterial, Marking
                // expects Marking, and any other Transform expects Transform.
                if (myProxyType.isaKindOf("RemoveMaterial")) {
                    // Machine is only tested inside RemoveMaterial, so a Transform that is a
                    // Machine but not a RemoveMaterial falls through to the Marking and plain
                    // Transform tests.
                    if (myProxyType.isaKindOf("Machine")) {//case transformation Machine
                        if (valueStringDiscipline.equals("DELAsmMachine")) {
                            // the proxy respect the upgrade constraint
                        }
                        else {

                            throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                        }
                    }
                    else {
                        // Worked case: a type that is kind of Transform and RemoveMaterial but not
                        // Machine only passes with the discipline RemoveMaterial.
                        if (valueStringDiscipline.equals("RemoveMaterial")) {// the proxy respect the upgrade constraint
                        }
                        else {

                            throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                        }
                    }
                }
                else if (myProxyType.isaKindOf("Marking")) {//case marking
                    if (valueStringDiscipline.equals("Marking")) {
                    }
                    else {
                        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                    }
                }
                else {
                    if (valueStringDiscipline.equals("Transform")) {// the proxy respect the upgrade constraint
                    }
                    else {
                        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                    }
                }
            }
            else if (myProxyType.isaKindOf("DELServiceAttachingItemReference")) { //the proxy have ServiceAttching discipline
                if (valueStringDiscipline.equals("DELServiceAttachingItemReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELServiceSpareItemReference")) { //the proxy have ServiceSpareItem discipline
                if (valueStringDiscipline.equals("DELServiceSpareItemReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("MBOMContinuousPhaseReference")) { //the proxy have MBOMContinuousPhase discipline
                // Phase and in-process types are checked here by KWE type, separately from the
                // dictionary class test that set the phase or in-process flag earlier.
                if (valueStringDiscipline.equals("MBOMContinuousPhaseReference")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("MBOMContinuousInProcessItem")) { //the proxy have MBOMContinuousInProcessItem discipline
                if (valueStringDiscipline.equals("MBOMContinuousInProcessItem")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionStructure")) { //the proxy have ConstructionStructure discipline
                if (valueStringDiscipline.equals("DELConstructionStructure")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkPackageEach")) { //the proxy have ConstructionWorkPackageEach discipline
                if (valueStringDiscipline.equals("DELConstructionWorkPackageEach")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkPackageGroup")) { //the proxy have ConstructionWorkPackageGroup discipline
                if (valueStringDiscipline.equals("DELConstructionWorkPackageGroup")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkPackageLength")) { //the proxy have ConstructionWorkPackageLength discipline
                if (valueStringDiscipline.equals("DELConstructionWorkPackageLength")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkPackageArea")) { //the proxy have ConstructionWorkPackageArea discipline
                if (valueStringDiscipline.equals("DELConstructionWorkPackageArea")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkElementEach")) { //the proxy have ConstructionWorkElementEach discipline
                if (valueStringDiscipline.equals("DELConstructionWorkElementEach")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkElementArea")) { //the proxy have ConstructionWorkElementArea discipline
                if (valueStringDiscipline.equals("DELConstructionWorkElementArea")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }
            else if (myProxyType.isaKindOf("DELConstructionWorkElementLength")) { //the proxy have ConstructionWorkElementLength discipline
                if (valueStringDiscipline.equals("DELConstructionWorkElementLength")) {// the proxy respect the upgrade constraint
                }
                else {
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on iProxy");
                }
            }

            //We will implement iProxy Kwrapper
            i3DxPPRBaseAuthoringSevices proxyServices = new i3DxPPRBaseAuthoringSevices();
            // The new PLM object is built from the proxy only after all classification, extension
            // and discipline checks have passed.
            IKweInstance LWCWrapper = proxyServices.createObjectFromProxy(iContext, oReferenceProxy);

            // This check only logs; it does not stop the flow, and the wrapper is still used and
            // returned below.
            if (null == LWCWrapper) {
                _log.debug("LWCWrapper is null in i3DxMBOMCreateDelegation.createNewObject");
            }
            // The navigation object is needed only to add extensions or to set the contextual
            // attribute, so it is built only in those cases.
            INavBusObject oReference = null; //stays null when no extension or contextual link has to be set
            // Filled only when the navigation object is built; the contextual attribute lookup
            // reads it, and the variable check in the condition below makes sure it is filled
            // whenever that lookup runs.
            String objReferenceType="";

            //environment variable activating the contextual MBOM creation
            String iContextForMBOM = System.getenv("DELMIA_MBOMContextualIL");

            // Both providers are fetched for every run, but their results are only used by the
            // guarded steps below.
            INavBusProvider busProvider = NavigationServicesProvider
                    .getNavBusProvider();

            IMBOMNavigationServices mbomNavigationSvc = MBOMServicesProvider
                    .getNavigationServices();
            /*
             * The navigation object of the created reference is needed when the unit or lot extension
             * has to be added, or when the contextual implement link attribute has to be set
             */
            if (((bMBOMisKindOfCreate==true && bMBOMisKindOfUnfasten==false && bMBOMisKindOfDetailedFasten==false && bMBOMisKindOfService==false)|| (bMBOMisKindOfContinuous==true && bMBOMisKindOfService==false) || bMBOMisKindOfContinuousPhaseOrInProcess==true || bMBOMisKindOfConstructionCreate==true) && (!bUnitRequiredFound||!bLotRequiredFound)|| iContextForMBOM != null ) {
                // Because && binds tighter than ||, this block runs when an eligible kind is
                // missing at least one of the unit and lot extensions, or whenever the contextual
                // environment variable is set. Example: a create reference that already has both
                // extensions builds the object only if the variable is set.
                String sNewRefID = LWCWrapper.getId();

                // The type is read from the underlying business object's "type" select, so it
                // reflects the object that was actually created rather than the proxy type name.
                BusinessObjectWithSelect proxyBO= (BusinessObjectWithSelect) LWCWrapper.getRealObject();
                objReferenceType=proxyBO.getSelectData("type");

                // The id and type of the new object together identify the business object the
                // navigation layer will resolve.
                Oxid ctxParameter = new Oxid(sNewRefID,objReferenceType, BaseKind.businessobject);

                /* Call services to get the INavBusObject for the proxy created*/
                oReference = busProvider.createNavBusObject(
                        iContext, ctxParameter);
            }


            // Same kind test as the navigation condition above, without the missing-extension and
            // contextual parts: eligible are create references that are not unfasten, detailed
            // fasten or service, non-service continuous references, phase or in-process items, and
            // construction references.
            if ((bMBOMisKindOfCreate == true && bMBOMisKindOfUnfasten == false && bMBOMisKindOfDetailedFasten == false && bMBOMisKindOfService==false)|| (bMBOMisKindOfContinuous==true && bMBOMisKindOfService==false) || bMBOMisKindOfContinuousPhaseOrInProcess==true || bMBOMisKindOfConstructionCreate==true) {

                // Only missing extensions are added; a proxy that already has an extension keeps
                // it and no second one is added.
                if(bUnitRequiredFound==false){
                    _log.debug("add extension unit on proxy");

                    // Any failure while adding the extension is replaced by a CommonWebException
                    // naming the extension, which the outer catch then wraps once more.
                    try {
                        String sTypeName = "DELAsmUnitRefRequired";
                        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, sTypeName, oReference);

                    }
                    catch (Exception e) {
                        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
                                "Corrupted data: we didn't succeed to create DELAsmUnitRefRequired extension");
                    }
                }
                // Runs independently of the unit step, so a proxy missing both gets both
                // extensions, unit first and then lot.
                if(bLotRequiredFound==false){
                    _log.debug("add extension lot on proxy");
                    try {
                        String sTypeName = "DELAsmLotRefRequired";
                        MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, sTypeName, oReference);

                    }

                    catch (Exception e) {
                        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
                                "Corrupted data: we didn't succeed to create DELAsmLotRefRequired extension");
                    }
                }
            }
            else{
                //Other MBOM kinds must not carry the unit and lot extensions
                if(bUnitRequiredFound==true){
                    // Non-eligible kinds must not carry the unit extension; for example an
                    // unfasten create reference or a service continuous reference that has
                    // DELAsmUnitRefRequired is rejected here after its object has already been
                    // built.
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
                            "Corrupted data: DELAsmUnitRefRequired extension must not be present on this MBOM");
                }

                // The unit test runs first, so a proxy carrying both extensions is reported with
                // the unit message.
                if(bLotRequiredFound==true){
                    throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
                            "Corrupted data: DELAsmLotRefRequired extension must not be present on this MBOM");
                }
            }
            //create contextual MBOM
            if(iContextForMBOM != null) {
                // Only whether the variable is set matters here; its value is never read.
                _log.debug("DELMIA_MBOMContextualIL activate ");
                // The attribute setter takes a map from navigation object to attribute values, so
                // a single entry is built for the new reference.
                Map<INavBusObject, Map<String, Object>> navBusModelerAttributeMap = new HashMap<>();
                Map<String, Object> localAttMap = new HashMap<>();
                // The attribute name depends on the object type read from the business object, so
                // different MBOM types can use different attribute names.
                String contextualImplementLinkAttrName= mbomNavigationSvc.getContextualImplementLinkAttrNameDependingOnMBOMType(iContext,objReferenceType);
                // A null or empty name means the type has no such attribute, and the step is
                // skipped without error.
                if(null != contextualImplementLinkAttrName && ! contextualImplementLinkAttrName.isEmpty()) {
                    // The contextual implement-link flag is set to true on the new reference.
                    localAttMap.put(contextualImplementLinkAttrName, true);
                    navBusModelerAttributeMap.put(oReference, localAttMap);
                    try {
                        MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, navBusModelerAttributeMap);
                    } catch (Exception e) {
                        // Despite the log text, the exception is rethrown on the next line, so a
                        // failure here ends the creation through the outer catch.
                        _log.debug("add V_ContextualImplementLink attribute on MBOM has failed but probably because it does not exist on this MBOM, nothing to do, we ignore this error");
                        throw e;
                    }
                }
            }

            // Reached only when every check and authoring step passed; the wrapper built from the
            // proxy is the result.
            return LWCWrapper;
        }
        catch (Exception e) {
            // The message is logged at debug level, and the cause carries the actual reason.
            _log.debug("creation of MBOM reference failed");
            // Every exception leaving the try block, including the CommonWebExceptions raised by
            // the checks, is wrapped once more so callers always get a CommonWebException.
            throw new CommonWebException(e);
        }
    }
}
