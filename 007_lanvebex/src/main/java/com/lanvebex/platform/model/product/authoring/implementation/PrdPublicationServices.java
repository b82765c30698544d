package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.TreeOrderServices;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdPublicationServices;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.ClientTask;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Creates and lists publications (ports) aggregated under a reference or a
 * representation.
 * 
 */
public class PrdPublicationServices implements IPrdPublicationServices {
    /**
     * One logger is shared by every instance. It traces entry and inputs of createPublication and
     * getPublications.
     */
    private static XLogger _logger = XLoggerFactory.getXLogger(PrdPublicationServices.class);
    /**
     * Check if the specified name for publication is correct.
     * 
     * @param pubName
     *            proposed name for Publication
     * @throws CommonWebException
     */
    private void checkPublicationIdentifier(String pubName) throws CommonWebException {

        // All three rejections carry this same message, so only the error code tells them apart.
        String errorMessage = "checkPublicationIdentifier failed";

        // check pub name is specified
        if (pubName == null || pubName.equals("")) {
            // Null and "" both get the empty-name code. A name made only of spaces passes here but
            // fails the edge-space rule below.
            throw new CommonWebException(CommonWebException.createPubNameEmpty_ErrorCode, errorMessage);
        }

        // check if pubName is too long (> 100 characters)
        if (pubName.length() > 100) {
            // The limit counts Java chars, so a name of exactly 100 chars is accepted and one of
            // 101 is rejected.
            throw new CommonWebException(CommonWebException.createPubNameTooLong_ErrorCode, errorMessage);
        }

        // The name is at least one char long here, so both substring calls are in range. Inner
        // spaces are allowed: "Pub A" passes, while " Pub", "Pub " and "A:B" fail. A single " "
        // fails as a leading space.
        if (pubName.contains("!") || pubName.contains(":") || pubName.contains("<") || pubName.contains(">")
                || pubName.substring(0, 1).equals(" ")
                || pubName.substring(pubName.length() - 1, pubName.length()).equals(" ")) {
            throw new CommonWebException(CommonWebException.createPubInvalidName_ErrorCode, errorMessage);
        }
    }

    /**
     * Check the unicity of the publication name under the parent requested
     * 
     * @param iContext
     *            ENO context
     * @param iPubName
     *            publication name
     * @param iAggregatingObject
     *            aggregation parent
     * @throws CommonWebException
     */
    private void CheckUnicityOfPubUnderParent(Context iContext, String iPubName, INavBusObject iAggregatingObject)
            throws CommonWebException {

        // The parent's current publications are listed with null extras, which getPublications
        // replaces with an empty map.
        List<INavBusObject> iPublications = null;

        // get exisiting publications in the new parent
        try {
            iPublications = getPublications(iContext, iAggregatingObject, null);
        } catch (MatrixException matrixExp) {
            // Listing errors are rethrown as CommonWebException, so callers handle one exception
            // type.
            throw new CommonWebException("getPublications failed");
        }

        List<String> listId = new ArrayList<String>();
        // get the ids of the existing publications
        for (INavBusObject eachPub : iPublications) {
            // Only ids are kept, because the attribute query below works on ids.
            listId.add(((IOxIdentifiable) eachPub).getOxid().getId());
        }

        // get all the fucntionnal names of existing publications
        List<Map> listPubInfo = null;

        // This is the same attribute that createPublication writes the name into, so uniqueness is
        // checked against names set here.
        String[] tabStringAttributes = { "LPAbstractPort.V_FunctionalName" };

        try {
            listPubInfo = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, listId,
                    Arrays.asList(tabStringAttributes));
        } catch (MatrixException matrixExp) {
            throw new CommonWebException("getAttributesFromRelationships" + " failed", matrixExp);
        }

        List<String> listStringName = new ArrayList<String>();

        // get all the fucntionnal names of existing publications
        for (Map oneMap : listPubInfo) {
            // A publication without this attribute adds null. A null entry never matches, because
            // iPubName is already known to be non-empty.
            String sNewName = (String) oneMap.get("LPAbstractPort.V_FunctionalName");

            listStringName.add(sNewName);
        }

        // check that name of new publication is not present in the list of
        // existing publications in the parent
        if (listStringName.contains(iPubName)) {
            // contains uses String.equals, so the test is exact and case sensitive: "Pub" and
            // "pub" can both exist under one parent.
            throw new CommonWebException(CommonWebException.createPubNameNotUnique_ErrorCode,
                    "CheckUnicityOfPubUnderParent failed");
        }
    }

    /**
     * Enable to create a Publication inside an Aggregation Context.
     * 
     * @param iContext
     *            : ENO context for a transaction
     * @param iAggregatingObject
     *            Part or ShapeRepresentation object to aggregate to
     * @param iPubName
     *            publication name
     * @param iPLMPortInterfaceList
     *            list of Interfaces to apply on the feature.
     * @param iParameters
     *            [Extra]: parameters context for Business Logics execution (Plug
     *            in/Plug out).
     * @param iExtras
     *            [Extra]: map which can be used to store any kind of information.
     * @return an INavBusObject representing the new publication
     * @throws CommonWebException
     */
    @Override
    public INavBusObject createPublication(Context iContext, INavBusObject iAggregatingObject, String iPubName,
            List<IPLMDictionaryPublicInterfaceItf> iPLMPortInterfaceList, IBLParameters iParameters,
            Hashtable<String, Object> iExtras) throws CommonWebException {
        // Each stepProfile below marks a phase inside this profile. endProfile at the end uses the
        // same label.
        MdProfilingServices.startProfile("Create Publication", "PRODUCT_XCAD");

        // check the input
        if (iContext == null) {
            throw new CommonWebException(" Input parameter : iContext is mandatory");
        }
        if (iAggregatingObject == null) {
            throw new CommonWebException(" Input parameter : iAggregatingObject is mandatory");
        }
        // Extras are defaulted so that the debug log and logCreateEvent always get a map.
        if (iExtras == null) {
            iExtras = new Hashtable<String, Object>();
        }
        // check the publication name correctness
        checkPublicationIdentifier(iPubName);

        // Uniqueness is checked only after the syntax check, so an ill-formed name never costs a
        // database query. Both name checks also run before the parent-type check.
        CheckUnicityOfPubUnderParent(iContext, iPubName, iAggregatingObject);

        // Tracing starts only after validation, so rejected calls log no entry.
        _logger.entry(new Object[] { "createPublication" });
        _logger.debug("Input parameters are : ");
        _logger.debug(" - Aggregating Object = {}", iAggregatingObject);
        _logger.debug(" - Pub Name = {}", iPubName);
        _logger.debug(" - Extensions = {}", iPLMPortInterfaceList);
        _logger.debug(" - BL Parameters = {}", iParameters);
        _logger.debug(" - Extras Parameters = {}", iExtras);

        List<String> iInterfacesName = null;
        // A null interface list is passed to createPort as null, while an empty list becomes an
        // empty name list.
        if (iPLMPortInterfaceList != null) {
            // first we extract interfaces name.
            iInterfacesName = new ArrayList<String>();
            for (IPLMDictionaryPublicInterfaceItf itInterface : iPLMPortInterfaceList) {
                iInterfacesName.add(itInterface.getName());
            }
        }

        IKweInstance lightFather = null;
        MdProfilingServices.stepProfile("Convert to IKweInstance Objects", "PRODUCT_XCAD");
        // convert input object to IKweInstance
        try {
            // The light instance is used for the kind check and is also the father passed to
            // createPort. Any conversion failure is wrapped.
            lightFather = MdConvertServicesProvider.getConvertServices()
                    .convertINavBusObjectInLightIKweInstance(iContext, iAggregatingObject);
        } catch (Exception e1) {
            throw new CommonWebException("Failed to convert input NavBus Object to IKweInstance", e1);
        }

        IKweType fatherType = lightFather.getType();
        // isaKindOf also accepts subtypes of VPMReference and VPMRepReference.
        boolean isReference = fatherType.isaKindOf("VPMReference");
        boolean isRepresentation = fatherType.isaKindOf("VPMRepReference");

        if (!isReference && !isRepresentation) {
            String sMessage = "Not able to create publication in a father which is not a reference, nor a representation : "
                    + iAggregatingObject.toString();
            throw new CommonWebException(CommonWebException.createPubAllowOnlyIntoRepOrRef_ErrorCode, sMessage);
        }

        // Properties builds the link properties for creation LWC template.
        Map<String, ?> iproperties = new HashMap<String, Object>();

        MdProfilingServices.stepProfile("BL Parameters", "PRODUCT_XCAD");
        // Missing BL parameters are built from the context.
        if (null == iParameters) {
            iParameters = new BLParameters(iContext);
        }
        // The Implicit/None init operation is also set on parameters supplied by the caller.
        iParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Implicit.toString(),
                IBLParameters.IdInit_OperationDetail.None.toString());

        // If parameters are not null, we will extract map for initialization of
        // parameters for BL layer.
        if (null != iParameters) {
            // The init map replaces the empty map and becomes the properties given to createPort.
            iproperties = iParameters.getMapInfosForInit();

        }
        MdProfilingServices.stepProfile("Internal Create Pub Template", "PRODUCT_XCAD");
        // Instantiate the LWCTemplate
        // Creation is performed when LWCTemplate.doCreate() method is invoked.
        LWCTemplate lwcTemplate = null;
        // The template factory and createPort only build the template. Nothing is persisted until
        // doCreate.
        LWCTemplateFactory templateFactory = new LWCTemplateFactory();
        // Create the LWC templates thanks to KWEInterface
        // Note that LWC template are performing creation on doCreate() call

        IPLMKweFactoryWithBLs fac = KweInterfacesServices.getPLMKweFactoryWithBLs();
        if (null == fac) {
            throw new CommonWebException("Failed to retrieve the IPLMKweFactoryWithBLs.");
        }

        _logger.debug("Let's create a port");

        // The port type is always VPMPort. The other null arguments are passed through unchanged.
        try {
            // The port type is fixed to VPMPort.
            lwcTemplate = (LWCTemplate) fac.createPort(iContext, templateFactory, iproperties,
                    "VPMPort", null, iInterfacesName, null, lightFather);
        } catch (PLMKweException e) {
            throw new CommonWebException("Failed to create the Port : LWCTemplate creation failed.", e);
        }
        // Check if there is still some warnings

        for (ClientTask iTask : (List<ClientTask>) (List) iContext.getClientTasks().getTypedList()) {
            String iTaskData = iTask.getTaskData();
            if (ClientTask.reasonWarningMsg == iTask.getReason()) {
                String noAttVPLMWarningPattern = "Relationship has no attribute ";
                if (iTaskData.startsWith(noAttVPLMWarningPattern)) {
                    String attNamePattern = "'";
                    String attName = iTaskData.substring(noAttVPLMWarningPattern.length()).replaceAll(attNamePattern, "");
                    throw new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] { attName },
                            iTaskData);
                }
            }
        }

        // The warning scan comes first, so an attribute warning is reported ahead of a null
        // template.
        if (lwcTemplate == null) {
            throw new CommonWebException("Failed to insert : LWCTemplate creation failed.");
        }

        // set name for created port
        lwcTemplate.setAttributeValue(iContext, "LPAbstractPort.V_FunctionalName", iPubName);

        // set a default value for tree order for new port
        lwcTemplate.setAttributeValue(iContext, "PLMPort.V_PortTreeOrder",
                TreeOrderServices.createDefaultTreeOrderValue().toString());
        
        MdProfilingServices.stepProfile("Internal Create Pub", "PRODUCT_XCAD");
        // Now perform the doCreate() on the LWC template
        String pubId = null;
        try {
            // doCreate returns the id of the created object, which is used to build the Oxid
            // below.
            pubId = lwcTemplate.doCreate();
        } catch (IOException | MatrixException e1) {
            // get the alias of the father on which publication creation failed
            String aliasOfFather = IdentificationServicesProvider.getAliasService().getAlias(iContext,
                    iAggregatingObject, null);
            String[] m = { aliasOfFather };
            throw new CommonWebException(CommonWebException.createPubDoCreateFailed_ErrorCode, m,
                    "DoCreate on LWC Template fails");
        }

        MdProfilingServices.stepProfile("Convert to INavBusConnection", "PRODUCT_XCAD");
        
        // Get the plmtype string from LWCTemplate
        IKweType feaType = lwcTemplate.getType();

        INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

        Oxid pubOxid;
        try {
            // The Oxid takes its type from the template, so it matches the port type that was
            // created.
            pubOxid = new Oxid(pubId, feaType.toString(), BaseKind.businessobject);
        } catch (MatrixException e) {
            throw new CommonWebException("Create Oxid failed", e);
        }
        INavBusObject newPub = provider.createNavBusObject(iContext, pubOxid);
        MdProfilingServices.stepProfile("Log Create Event", "PRODUCT_XCAD");
        
        // The event records the new publication with its parent and the extras map.
        MdEventLogServices.logCreateEvent(iContext, "An create operation has been performed.", newPub, iAggregatingObject, null, null, false, iExtras);
        MdProfilingServices.endProfile("Create Publication", "PRODUCT_XCAD");
        
        return newPub;
    }

    /**
     * Get the Publications on which Port(s) is aggregated to this Part or
     * ShapeRepresentation.
     * 
     * @param iContext
     *            : ENO context for a transaction
     * @param iAggregatingObject
     *            Part or ShapeRepresentation object related to the Publication
     * @param iExtras
     *            parameters: map which can be used to store any kind of
     *            information.
     * @return a List of INavBusObject representing the requested Publication(s)
     * @throws CommonWebException
     * @throws MatrixException
     */
    @Override
    public List<INavBusObject> getPublications(Context iContext, INavBusObject iAggregatingObject,
            Hashtable<String, Object> iExtras) throws CommonWebException, MatrixException {
        // The profile starts before input checks, so a rejected call leaves it without endProfile.
        MdProfilingServices.startProfile("Get Publications", "PRODUCT_XCAD");
        List<INavBusObject> rtnList = new ArrayList<INavBusObject>();
        // check the input
        if (iContext == null) {
            throw new CommonWebException(" Input parameter : iContext is mandatory");
        }
        if (iAggregatingObject == null) {
            throw new CommonWebException(" Input parameter : iAggregatingObject is mandatory");
        }
        if (iExtras == null) {
            iExtras = new Hashtable<String, Object>();
        }

        _logger.entry(new Object[] { "getPublications" });
        _logger.debug("Input parameters are : ");
        _logger.debug(" - Aggregating Object = {}", iAggregatingObject);
        _logger.debug(" - Extras Parameters = {}", iExtras);

        // physicalid and type are exactly what each Oxid below needs.
        List<String> iBusSelect = new ArrayList<String>();
        iBusSelect.add("physicalid");
        iBusSelect.add("type");
        // Only direct V_Owner links to VPMPort objects are followed, so publications of child
        // objects are not included.
        Map<INavBusObject, List<Map<String, Object>>> ret = BusinessObjectNavigationServices
                .getDirectBusinessObjectsToBusinessObjects(iContext, Arrays.asList(iAggregatingObject),
                        "VPLMrel/PLMPort/V_Owner", "VPMPort", iBusSelect);
        // Check the result table.
        if (null != ret) {
            // A null result gives an empty list, never null.
            INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

            // Iterate on each publication owned by the aggregating object.
            List<Map<String, Object>> items = ret.get(iAggregatingObject);
            for (Map<String, Object> objectInfo : items) {
                String pubPhysicalId = (String) objectInfo.get("physicalid");
                String pubType = (String) objectInfo.get("type");
                // Each entry becomes a business-object Oxid built from its physicalid and type.
                rtnList.add(provider.createNavBusObject(iContext,
                        new Oxid(pubPhysicalId, pubType, BaseKind.businessobject)));
            }
        }
        MdProfilingServices.endProfile("Get Publications", "PRODUCT_XCAD");
        return rtnList;
    }
}
