package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMIBParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation class of the IMdBusinessObjectFactory interface.
 * It is in charge of creating Buisness Objects from proxy or from type.
 */
public class MdBusinessObjectFactory implements IMdBusinessObjectFactory {

    /**
     * Logger for this class
     */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    /**
     * Given a list of parameters contained in a map of type java.util.List, creates a Business Object List for each parameter.
     * @param iContext {@link Context} The user context.
     * @param iPrimaryType {@link IPLMDictionaryPublicClassItf} The primary type of the resulting Business Object list.
     * @param iSecondaryType {@link IPLMDictionaryPublicInterfaceItf} The secondary type of the resulting Business Object list.
     * @param iInterfaces {@link List<IPLMDictionaryPublicInterfaceItf>} The interfaces of the resulting Business Object list.
     * @param iComposers {@link List<INavBusObject>} Optional INavBusObject list that must gave the same size then the attributes list.
     * @param iAttributes List of {@link Hashtable} containing attributes to be setted on created Business Objects.
     * @param iOptions {@link Map} of options {@link Map<String, Object>}. optional field
     * To add an option iOptions.put(option_MAP_Key,optionValue);
     * @return The List of Business Objects.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    @Override
    public List<INavBusObject> createBusinessObjectsFromTypeWithoutInitializationBLInvokation(Context iContext, IPLMDictionaryPublicClassItf iPrimaryType,
                                                                                              IPLMDictionaryPublicInterfaceItf iSecondaryType, List<IPLMDictionaryPublicInterfaceItf> iInterfaces,
                                                                                              List<INavBusObject> iComposers, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iAttributes,
                                                                                              Map<String, Object> iOptions) throws CommonWebException {
        // Retrieve attributes List of Object, cast of List of Hashtable contained in IKweValue is not possible
        List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>  lAttributes = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
        lAttributes = newAttributesList(iAttributes);
        return newBusinessObjectsFromTypeWithoutInitializationBLInvokation(iContext, iPrimaryType, iSecondaryType, iInterfaces,  iComposers, lAttributes, iOptions);
    }

    /**
     * Given a list of parameters contained in a map of type java.util.List, creates a Business Object List for each parameter without Initialization BL Invokation.
     * @param iContext {@link Context} The user context.
     * @param iPrimaryType {@link IPLMDictionaryPublicClassItf} The primary type of the resulting Business Object list.
     * @param iSecondaryType {@link IPLMDictionaryPublicInterfaceItf} The secondary type of the resulting Business Object list.
     * @param iInterfaces {@link List<IPLMDictionaryPublicInterfaceItf>} The interfaces of the resulting Business Object list.
     * @param iComposers {@link List<INavBusObject>} Optional INavBusObject list that must gave the same size then the attributes list.
     * @param iAttributes List of {@link Hashtable} containing attributes to be setted on created Business Objects.
     * @param iOptions {@link Map} of options {@link Map<String, Object>}. optional field
     * To add an option iOptions.put(option_MAP_Key,optionValue);
     * @return The List of Business Objects.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    @Override
    public List<INavBusObject> newBusinessObjectsFromTypeWithoutInitializationBLInvokation(Context iContext, IPLMDictionaryPublicClassItf iPrimaryType, IPLMDictionaryPublicInterfaceItf iSecondaryType,
                                                                                           List<IPLMDictionaryPublicInterfaceItf> iInterfaces, List<INavBusObject> iComposers,
                                                                                           List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributes, Map<String, Object> iOptions) throws CommonWebException {

        List<INavBusObject> lCreatedObjects = new ArrayList<INavBusObject>();

        /**
         * Deactivate the Setting of Initialization BL by BusinessObjectFactory
         */
        boolean lDesactivationInitBL = true;

		/*
         * If options map is null, create options map
		 */
        if(null == iOptions) {
            // A null map is replaced so the flag can be added. A map passed in by the caller
            // receives the flag itself and still holds it after the call.
            iOptions = new HashMap<String, Object>();
        }

        /**
         * Addition of Parameter DesactivationInitBL request at true to avoid the
         * setting of Initialization BL
         */
        iOptions.put("DesactivationInitBL", lDesactivationInitBL);


        // The BL scope is always null on this path; the DesactivationInitBL option is what
        // suppresses the initialization BL.
        lCreatedObjects = this.createBusinessObjects(iContext, null,  iPrimaryType, iSecondaryType, iInterfaces,  iComposers, iAttributes, iOptions);

        return lCreatedObjects;
    }


    /**
     * Given a list of proxies, create and returns a Business Object list for each proxy in this list.
     *
     * @param iContext {@link Context} The user context.
     * @param iProxies {@link List<IMdProxy>} The proxy list to create the Business Object list from.
     * @param iOptions {@link Map} of options {@link Map<String, Object>}. optional field. To add an option iOptions.put(option_MAP_Key,optionValue);
     * @return The List of Business Objects.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    public List<INavBusObject> createBusinessObjectsFromProxies(Context iContext, List<IMdProxy> iProxies, Map<String, Object> iOptions) throws CommonWebException {

        _log.debug(">> createBusinessObjectsFromProxies <<");

        List<INavBusObject> lCreatedObjects = new ArrayList<INavBusObject>();
        // Both the context and the proxy list are required, and an empty list is rejected just
        // below.
        if (iContext == null || iProxies == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::createBusinessObjectsFromProxies - Context and Proxy List cannot be null.");
        }
        if (iProxies.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::createBusinessObjectsFromProxies - Input Proxy List is Empty. Abort.");
        }

        int lProxiesSize = iProxies.size();
        // A null BL scope is passed because proxies already carry their type.
        List<List<IMdParameters>> lMdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(iOptions, lProxiesSize, null);

        List<IMdBusinessObjectInputParameters> lInputParams = new ArrayList<IMdBusinessObjectInputParameters>();
        for (int i = 0; i < lProxiesSize; i++) {
            List<IMdParameters> lMdParameters = null;
            // Options may produce no parameter lists at all. When they do, there must be one per
            // proxy, taken at the same index.
            if (null != lMdParamsList && !lMdParamsList.isEmpty()) {
                lMdParameters = lMdParamsList.get(i);
            }
            MdBusinessObjectInputParameters lInputParam = new MdBusinessObjectInputParameters(iProxies.get(i), lMdParameters);
            lInputParams.add(lInputParam);
        }

        try {
            lCreatedObjects = newBusinessObjects(iContext, lInputParams);
        } catch (Exception e) {
            if (e instanceof CommonWebException) {
                // Rethrowing the caught Exception compiles because the try block can only throw
                // CommonWebException or unchecked exceptions. Any other exception is wrapped with
                // busCreationFailedFromType_ErrorCode.
                throw e;
            }
            throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "PrdReferenceFactory::bulk_createProductReferenceFromType - Failed to create the Business objects.", e);
        }
        return lCreatedObjects;
    }

    /**
     * Based on type iPrimaryType, iSecondaryType, iInterfaces, for each defined Hashtable of (IPLMDictionaryPublicAttributeItf (Ma attribute Dico),
     * IKweValue (Ma valeur Kwe)) in the iAttributes List, creates
     * a Business Object List for each set parameters.
     * @param iContext {@link Context} The user context.
     * @param iBlScope {@link IBLParameters} There is no need to set this parameter
     * @param iPrimaryType {@link IPLMDictionaryPublicClassItf} The primary type of the resulting Business Object list.
     * @param iSecondaryType {@link IPLMDictionaryPublicInterfaceItf} The secondary type of the resulting Business Object list.
     * @param iInterfaces {@link List<IPLMDictionaryPublicInterfaceItf>} The interfaces of the resulting Business Object list.
     * @param iComposers {@link List<INavBusObject>} Optional INavBusObject list that must gave the same size then the attributes list.
     * @param iAttributes List of {@link Hashtable} containing attributes to be setted on created Business Objects.
     * @param iOptions {@link Map} of options {@link Map<String, Object>}. optional field
     * To add an option iOptions.put(option_MAP_Key,optionValue);
     * @return The List of Business Objects.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    @Override
    public List<INavBusObject> createBusinessObjectsFromType(Context iContext, IBLParameters iBlScope, IPLMDictionaryPublicClassItf iPrimaryType,
                                                             IPLMDictionaryPublicInterfaceItf iSecondaryType, List<IPLMDictionaryPublicInterfaceItf> iInterfaces,
                                                             List<INavBusObject> iComposers, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iAttributes,
                                                             Map<String, Object> iOptions) throws CommonWebException {

        List<INavBusObject> lCreatedObjects = new ArrayList<INavBusObject>();
        // Retrieve attributes List of Object, cast of List of Hashtable contained in IKweValue is not possible
        List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>  lAttributes = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
        lAttributes = newAttributesList(iAttributes);
        lCreatedObjects = newBusinessObjectsFromType(iContext, iBlScope, iPrimaryType, iSecondaryType, iInterfaces,  iComposers, lAttributes, iOptions);
        return lCreatedObjects;

    }

    /**
     * Same flow as the WithoutInitializationBLInvokation variant, except that the caller's BL
     * scope is passed through and no DesactivationInitBL flag is added.
     */
    @Override
    public List<INavBusObject> newBusinessObjectsFromType(Context iContext, IBLParameters iBlScope, IPLMDictionaryPublicClassItf iPrimaryType,
                                                          IPLMDictionaryPublicInterfaceItf iSecondaryType, List<IPLMDictionaryPublicInterfaceItf> iInterfaces,
                                                          List<INavBusObject> iComposers, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributes,
                                                          Map<String, Object> iOptions) throws CommonWebException {
        List<INavBusObject> lCreatedObjects = new ArrayList<INavBusObject>();
        lCreatedObjects = this.createBusinessObjects(iContext, iBlScope,  iPrimaryType, iSecondaryType, iInterfaces,  iComposers, iAttributes, iOptions);
        return lCreatedObjects;
    }


    /**
     * Given a list of the parameters, creates a Business Object List for each set of parameters.
     *
     * @param iContext  {@link Context} The user context.
     * @param iParamsList {@link List<IMdBusinessObjectInputParameters>} A list of the parameters.
     * @return {@link List<INavBusObject>} A list of the created Business Objects.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    @Override
    public List<INavBusObject> newBusinessObjects(Context iContext, List<IMdBusinessObjectInputParameters> iParamsList) throws CommonWebException {

        if (iContext == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory.newBusinessObjects - Context cannot be null.");
        }
        if (iParamsList == null || iParamsList.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory.newBusinessObjects - iMdBusinessObjectsInputParameters list cannot be null or empty.");
        }
        // The size is read before the conversion below, because the conversion removes the
        // proxy-given entries from iParamsList. The count created must still match the number of
        // entries the caller passed.
        int lProxiesSize = iParamsList.size();
        List<IMdBusinessObjectInputParameters> lParamsList = convertMdBOInputParamsFromTypeToProxy(iContext, iParamsList);

        List<INavBusObject> lCreatedBusObjects = new ArrayList<INavBusObject>();
        Map<INavBusObject, Map<String, Object>> lAttributes = new HashMap<INavBusObject, Map<String, Object>>();
        INavBusObject lINavBusObject;
        Map<String, Object> lInitializedKweValueAttributes;
        for(IMdBusinessObjectInputParameters lBoParam : lParamsList){
            lINavBusObject =  null;

            if (null == lBoParam) {
                _log.debug("ERROR: MdBusinessObjectFactory.newBusinessObjects: bad input, at least one IMdBusinessObjectInputParameters is null");
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iMdBusinessObjectInputParameters" }, " at least one IMdBusinessObjectInputParameters is null");
            }

            IMdProxy lProxy = lBoParam.getProxy();
            if (null != lProxy) {
                /**
                 *  Check for resource on the proxy.
                 */
                UtilsForCommonFactories.PRIVATE_CheckForResource(iContext, lProxy);

                lINavBusObject = createBusinessObjectFromProxy(iContext, lBoParam);

                // Attributes are collected per created object and written in one call after the
                // loop, so none are written until every object has been created.
                if(null != lBoParam.getAttributes() && !lBoParam.getAttributes().isEmpty()) {
                    lInitializedKweValueAttributes=UtilsForCommonFactories.buildMapToSetNavBusAttributes(iContext, lBoParam.getAttributes());
                    lAttributes.put(lINavBusObject, lInitializedKweValueAttributes);
                }

                // A null result is not added here; the size check after the loop turns it into an
                // error.
                if(null != lINavBusObject) {
                    lCreatedBusObjects.add(lINavBusObject);

                }
            } else {
                _log.debug("ERROR: MdBusinessObjectFactory.newBusinessObjects: bad input, at least one mdBusinessObjectInputParameters has a null primaryType and a null proxy.");
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {
                        "iPrimaryType" },
                        " at least one mdBusinessObjectInputParameters that has a null primaryType and a null proxy.");
            }
        }
        // Null objects are skipped when collecting, so a creation that yields null shows up here
        // as an exception rather than as a shorter list. Attributes are only written after this
        // check, so a mismatch leaves none of the objects attributed.
        if(lCreatedBusObjects.size() != lProxiesSize){
            throw new CommonWebException("MdBusinessObjectFactory.newBusinessObjects - the returned Business Object list should have the same size as the provided IMdBusinessObjectsInputParameters list.");
        }
        if(null != lAttributes && !lAttributes.isEmpty()) {
            try {
                MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, lAttributes);
            } catch (MatrixException e) {
                throw new CommonWebException("MdBusinessObjectFactory.newBusinessObjects : setNavBusModelerAttributes failed.", e);
            }
        }

        // By this point iParamsList holds only the entries that were given by type, because the
        // conversion took the proxy-given ones out of it.
        UtilsForCommonFactories.removeInternalCommonParametersAfterBOsCreation(iParamsList);

        return lCreatedBusObjects;


    }

    /**
     * Given a proxy, creates a Business Object.
     *
     * @param iContext  {@link Context} The user context.
     * @param iProxyParams {@link IMdBusinessObjectInputParameters} The input parameters holding the proxy to create the Business Object from.
     * @return The resulting Business Object.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    public INavBusObject createBusinessObjectFromProxy(Context iContext, IMdBusinessObjectInputParameters iProxyParams) throws CommonWebException {

        INavBusObject lCreatedObject = null;

        String lProxyCoreParentName = "";
        IKweInstance lKnowledgeProxy;
        if (iContext == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::createBusinessObjectFromProxy - Context cannot be null.");
        }

        if (iProxyParams == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::createBusinessObjectFromProxy - IMdBusinessObjectInputParameters cannot be null.");
        }


        IMdProxy lProxy = iProxyParams.getProxy();
        List<IMdParameters> lMdParams = iProxyParams.getMdParameters();

        if (null == lProxy) {
            _log.debug("ERROR: MdBusinessObjectFactory.createBusinessObjectFromProxy: bad input, the input proxy is null");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iProxy" }, "the input proxy is null");
        }

        IKweDictionary lDico = KweInterfacesServices.getKweDictionary();
        KweInterfacesServices.getKweObjectOperationsServices();

        // An absent parameter list is treated as empty.
        if (null == lMdParams) {
            lMdParams = new ArrayList<IMdParameters>();
        }

        IPLMDictionaryPublicClassItf lPrimaryType = lProxy.getPrimaryType();

        // A proxy without a primary type cannot be checked against the reference core types, so it
        // is rejected.
        if (null == lPrimaryType) {
            _log.debug("ERROR: MdBusinessObjectFactory.createBusinessObjectFromProxy: bad input, the input proxy has no primaryType");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iProxy" }, "at least one proxy has no primaryType");
        }

        // A null core type passes the check below. Otherwise the core type must be
        // PLMCoreReference or PLMCoreRepReference, or the primary type name must equal
        // DerivedOutputEntity, ignoring case.
        try {
            lProxyCoreParentName = lPrimaryType.getCoreType(iContext);
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }

        /*
         * Check if the instanciation primary type is a reference, a representation reference or a Derived Output
         */
        if (null != lProxyCoreParentName && !lProxyCoreParentName.equals("PLMCoreReference")
                && !lProxyCoreParentName.equals("PLMCoreRepReference")
                && !lPrimaryType.getName().equalsIgnoreCase("DerivedOutputEntity")) {
            _log.debug("ERROR: MdBusinessObjectFactory.createBusinessObjectFromProxy: bad input, the input proxy is not a reference, a representation reference or a Derived Output");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iProxy" }, "the input proxy is not a reference, a representation reference or a Derived Output");
        }

        IPLMDictionaryPublicInterfaceItf lSecondary = lProxy.getSecondaryType();
        String lLogicalClassName = null;

        // The secondary type name, when present, takes precedence over the primary type name. The
        // representation check further down therefore compares against the secondary name whenever
        // one is set.
        if (null != lSecondary) {
            lLogicalClassName = lSecondary.getName();
        } else {
            lLogicalClassName = lPrimaryType.getName();
        }

        /*
         * Looks up the type from the logical Class Name
         */
        lDico.findType(iContext, lLogicalClassName);

        /*
         * Checks the token provided with the proxy
         */
        UtilsForCommonFactories.checkProxyToken(iContext, iProxyParams);

        /**
         * Add missing Mib Parameters if any, to Kwe Parameters
         */
        Map<String, IKweValue> lKweParams = setMIBAdditionalParameters(iContext, iProxyParams);

        lKnowledgeProxy = MdProxyServices.getKnowledgeProxy(lProxy);


        /*
         * Copy PLM_ExternalID into the attribute "name" when it is set on the proxy.
         */
        String lExternalIdName =  "PLM_ExternalID";
        String lVisibleName =  "name";
        IKweValue lProxyExternalID = lKnowledgeProxy.getValue(iContext, lExternalIdName);
        // The external ID is copied into "name" only when it is non-null and non-empty; otherwise
        // "name" keeps its current value.
        if (null == lProxyExternalID || lProxyExternalID.asString().isEmpty()) {
            _log.debug(" ***** PLMID EMPTY - " + lKnowledgeProxy.getValue(iContext, lExternalIdName));
        }else{
            lKnowledgeProxy.setValue(iContext, lVisibleName, lProxyExternalID);
            _log.debug(" ***** PLMID - " + lKnowledgeProxy.getValue(iContext, lExternalIdName));
            _log.debug(" ***** VNAME - " + lKnowledgeProxy.getValue(iContext, lVisibleName));
        }

        IInternalBusinessObjectAuthoringServices lInternalBusinessObjectAuthoringServicesModeler;
        lInternalBusinessObjectAuthoringServicesModeler = getInternalBusinessObjectAuthoringServiceModelerImpl(iContext, lKnowledgeProxy);
        // A null result means no modeler implementation access was found for this proxy, and
        // nothing can be created without one.
        if(null == lInternalBusinessObjectAuthoringServicesModeler){
            throw new CommonWebException("ERROR: not able to retrieve the modeler");
        }

        // Creates the kwe object wrapper
        IKweInstance lNewKweInstance = lInternalBusinessObjectAuthoringServicesModeler.newPLMObject(iContext, lKnowledgeProxy, lKweParams);

        List<IKweInstance> lKweInstanceList = new ArrayList<IKweInstance>();
        lKweInstanceList.add(lNewKweInstance);

        IMdConvertServices lConvertServices = MdConvertServicesProvider.getConvertServices();
        // Conversion services are required to turn the kernel wrapper into a business object.
        if (null == lConvertServices) {
            _log.debug("ERROR: MdBusinessObjectFactory.createBusinessObjectsFromProxies: convertServices not found");
            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdConvertServices" }, "convertServices not found");
        }
        List<INavBusObject> lCreatedObjects = new ArrayList<INavBusObject>();
        lCreatedObjects = lConvertServices.convertLWCKweKernelObjectWrappersInINabusObjects(iContext, lKweInstanceList);
        // Exactly one kernel wrapper is converted, so the first element is the object just
        // created.
        INavBusObject lNewObject = lCreatedObjects.get(0);
        lCreatedObject = lNewObject;

        // A representation instance is created only for these two logical class names, and only
        // when a composer was given. The new instance is also registered as a child on the
        // composer's modeler.
        if ((lLogicalClassName.equals("VPMPointCloudRepReference")  ||  lLogicalClassName.equals("3DShape"))    &&  null != iProxyParams.getComposer()){

            INavBusConnection lRepInstantiationConnection	= null;
            // Create the connection between the Composer and the new representation
            Hashtable<String, Object> lRepInstanceAdditionnalAttrs = new Hashtable<String, Object>();
            try{
                INavBusObject lComposer         			= iProxyParams.getComposer();
                lRepInstantiationConnection		= MdPLMInstanceServices.createPLMInstance(iContext,iProxyParams.getComposer(),lNewObject,null,null,null,lRepInstanceAdditionnalAttrs);
                ((INavBusObjectModeler) lComposer).addChildren(lRepInstantiationConnection);
            } catch (MatrixException e) {
                throw new CommonWebException("ERROR: MdBusinessObjectFactory.createBusinessObjectFromProxy : create RepInstance failed : ",e);
            }
            Map<String, Object> lInternalRepAttrs = new HashMap<String, Object>();
            // Representations created under a composer are flagged as instantiable once.
            lInternalRepAttrs.put("PLMCoreRepReference.V_isOnceInstantiable", true);
            //Re-attach the last version only if the value is not empty, if isLastVersion is not setted, don't modify its value.
            String lIsLastVersionValue = MdConstants.getIsLastVersionValueFromVariable();
            // An empty value means the last-version flag was not provided, so V_isLastVersion
            // keeps whatever value creation gave it.
            if(!lIsLastVersionValue.isEmpty()) {
                lInternalRepAttrs.put("PLMReference.V_isLastVersion", lIsLastVersionValue);
            }
            try {
                MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, lNewObject, lInternalRepAttrs);
            } catch (MatrixException e) {
                throw new CommonWebException(e);
            }
        }

        // The creation event is logged here only when MIB is not activated.
        if (!com.lanvebex.platform.model.util.MdConstants.isMIBActivated()) {
            MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(iContext, null, lCreatedObject, lProxy.getComposer(), null, null, false, null);
        }

        /**
         * Removal of internal parameters after Business Object creation
         */
        UtilsForCommonFactories.removeInternalCommonParametersAfterBOsCreation( Arrays.asList(new IMdBusinessObjectInputParameters[] {iProxyParams}));

        return lCreatedObject;

    }


    /**
     * Look for Kwe MIB parameter in the IMdBusinessObjectInputParameters and build the matching attributes.
     * @param iContext {@link Context} The user context.
     * @param iParams {@link IMdBusinessObjectInputParameters} Initial IMdBusinessObjectInputParameters.
     * @return  {@link Map} The MIB attributes to set on the new PLM object, empty if there is no MIB parameter.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    private Map<String,IKweValue> setMIBAdditionalParameters(Context iContext, IMdBusinessObjectInputParameters iParams) throws CommonWebException {

        Map<String,IKweValue> lOutMibMap = new HashMap<String,IKweValue>();

        List<IMdParameters> lMIBAdditionalInitialMdParams = iParams.getMdParameters();
        IMIBParameters lMIBInitialParams = null;
        if( null != lMIBAdditionalInitialMdParams && ! lMIBAdditionalInitialMdParams.isEmpty()) {
            // If several IMIBParameters are present, the last one in the list wins.
            for (IMdParameters lParamsItf : lMIBAdditionalInitialMdParams) {
                if(lParamsItf instanceof IMIBParameters){
                    lMIBInitialParams = (IMIBParameters) lParamsItf ;
                }
            }
        }

        if(null != lMIBInitialParams) {
            // Without an IMIBParameters entry the returned map is empty, never null.
            lOutMibMap.putAll(UtilsForCommonFactories.setMibForNewPLMObject(iContext, lMIBInitialParams));
        }
        return lOutMibMap;
    }


    /**
     * Given a list of the parameters, creates a Business Object List for each set of parameters.
     * @param iContext {@link Context} The user context.
     * @param iBlScope {@link IBLParameters} There is no need to set this parameter.
     * @param iPrimaryType The primary type of the Business Object.
     * @param iSecondaryType The secondary type of the Business Object list.
     * @param iInterfaces Interfaces of the resulting Business Object list.
     * @param iComposers Optional Business Object List from which the Business Objects are composed form.
     * @param iAttributes List of attributes Map.
     * @param iOptions The options Map.
     * @return The List of Business Objects.
     * @throws CommonWebException To encapsulate all exceptions coming from model services.
     */
    private List<INavBusObject> createBusinessObjects(Context iContext, IBLParameters iBlScope,
                                                      IPLMDictionaryPublicClassItf iPrimaryType, IPLMDictionaryPublicInterfaceItf iSecondaryType,
                                                      List<IPLMDictionaryPublicInterfaceItf> iInterfaces, List<INavBusObject> iComposers,
                                                      List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributes, Map<String, Object> iOptions) throws CommonWebException {

        if (null == iPrimaryType) {
            _log.debug("ERROR: MdBusinessObjectFactory.createBusinessObjects: bad input, iPrimaryType is null");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is null");
        }

        List<INavBusObject> lCreatedObjects = new ArrayList<INavBusObject>();

        // The size of iAttributes sets how many objects are built, for example three tables give
        // three objects; null builds one object without attributes. An empty list gives no input
        // parameters, which newBusinessObjects rejects as bad input.
        int lProxiesSize = null == iAttributes ? 1 : iAttributes.size();
        List<List<IMdParameters>> lMdParamsList = MdBusinessObjectInputParametersFactory.createMdParamsList(iOptions, lProxiesSize, iBlScope);

        INavBusObject lINavBusObject;
        Hashtable<IPLMDictionaryPublicAttributeItf, Object>  lNavBusKweAttributes;
        List<INavBusObject> lComposers;

        // iComposers may be null or empty. Otherwise it must have exactly one composer per
        // attribute table, matched by index.
        List<IMdBusinessObjectInputParameters> lInputParams = new ArrayList<IMdBusinessObjectInputParameters>();

        /*
         * Ensures a composer is provided for each attributes set
         */
        if(iComposers != null && !iComposers.isEmpty() && iComposers.size() != lProxiesSize) {
            _log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: bad input iComposers, it must have same size as iAttributes size");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iComposers" }, "iComposers, it must have same size as iAttributes size");
        }

        for (int i = 0; i < lProxiesSize; i++) {

            lINavBusObject = null;
            lNavBusKweAttributes = null;
            List<IMdParameters> lMdParameters = null;

            if (null != iComposers && !iComposers.isEmpty()) {
                lComposers = iComposers;
                lINavBusObject = lComposers.get(i);
            }
            if (null != iAttributes && !iAttributes.isEmpty()) {
                lNavBusKweAttributes = iAttributes.get(i);
            }
            // The parameter lists are read by index, so when the list is non-empty it must have at
            // least one entry per object.
            if (null != lMdParamsList && !lMdParamsList.isEmpty()) {
                lMdParameters = lMdParamsList.get(i);
            }

            MdBusinessObjectInputParameters lInputParam = new MdBusinessObjectInputParameters(iPrimaryType,iSecondaryType,iInterfaces,lINavBusObject,lNavBusKweAttributes,lMdParameters);
            lInputParams.add(lInputParam);

        }

        try {
            lCreatedObjects = newBusinessObjects(iContext, lInputParams);
        } catch (Exception e) {
            if (e instanceof CommonWebException) {
                throw e;
            }
            throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "MdBusinessObjectFactory::bulk_createProductReferenceFromType - Failed to create the Business objects.", e);
        }
        return lCreatedObjects;
    }


    /**
     * Build a List of Hashtable which is able to attributes values as Objects to be compatible with newBusinessObjects
     * @param iAttributes 	List of Hashtable containing IKweValue as Object.
     * @return The List of Hashtable holding the same attributes with Object values.
     */
    private List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> newAttributesList(List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iAttributes)
    {
        List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> lAttributes = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();

        Hashtable<IPLMDictionaryPublicAttributeItf, Object> lCloseAttribute = null;

        // The new tables hold the same IKweValue references. They are only needed because a
        // Hashtable with IKweValue values cannot be assigned to one with Object values.
        // iAttributes must not be null.
        for (Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> lAttribute : iAttributes) {
            lCloseAttribute = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
            for(Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry : lAttribute.entrySet()) {
                lCloseAttribute.put(entry.getKey(), entry.getValue());
            }
            lAttributes.add(lCloseAttribute);
        }
        return lAttributes;
    }


    /**
     * Given a knowledge instance wrapper, get its InternalBusinessObjectAuthoringServicesModelerImpl
     * @param iContext  {@link Context} The user context.
     * @param iKwEInstanceWrapper Given IKwEInstance wrapper
     * @return IInternalBusinessObjectAuthoringServices The associated InternalBusinessObjectAuthoringServices
     * @throws CommonWebException To encapsulate all exceptions.
     */
    private IInternalBusinessObjectAuthoringServices getInternalBusinessObjectAuthoringServiceModelerImpl(Context iContext, IKweInstance iKwEInstanceWrapper) throws CommonWebException
    {

        IInternalBusinessObjectAuthoringServices lNavBusObjectAuthoringServicesModeler = null;
        IModelerImplementationAccess lModelerImplementationAccess = InternalAuthoringServicesProvider.getIModelerImplementationAccessFromProxies(iContext, iKwEInstanceWrapper);
        // Returns null when no implementation access exists for the wrapper; the caller reports
        // that as an error.
        if(lModelerImplementationAccess != null){
            lNavBusObjectAuthoringServicesModeler = (IInternalBusinessObjectAuthoringServices) lModelerImplementationAccess.getModelerImplementationFromProxies(iContext, iKwEInstanceWrapper, IInternalBusinessObjectAuthoringServices.class);
        }

        return lNavBusObjectAuthoringServicesModeler;
    }

    /**
     * Converts the parameters given by type in List <b>iInputParamsFromType</b> into parameters given by proxy.
     * @param iContext  {@link Context} The user context.
     * @param iInputParamsFromType    The parameters list.
     * @return The List of parameters given by proxy.
     * @throws CommonWebException To encapsulate all exceptions.
     **/
    private List<IMdBusinessObjectInputParameters> convertMdBOInputParamsFromTypeToProxy(Context iContext, List<IMdBusinessObjectInputParameters> iInputParamsFromType)  throws CommonWebException{

        _log.debug(">> MdBusinessObjectFactory::convertMdBOInputParamsFromTypeToProxy <<");
        if (iContext == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::convertMdBOInputParamsFromTypeToProxy - Context cannot be null.");
        }
        if (iInputParamsFromType == null || iInputParamsFromType.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::convertMdBOInputParamsFromTypeToProxy - inputParamsFromType list can't be null/empty.");
        }

        Iterator<IMdBusinessObjectInputParameters> lIter 		= iInputParamsFromType.iterator();
        List<IMdBusinessObjectInputParameters> lInputParamsFromProxy 		= new ArrayList<IMdBusinessObjectInputParameters>();

        while (lIter.hasNext()) {
            IMdBusinessObjectInputParameters lMdBOInputParams = lIter.next();

            if (null == lMdBOInputParams) {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::convertMdBOInputParamsFromTypeToProxy - IMdBusinessObjectInputParameters object Context cannot be null.");
            }

            IMdProxy lProxy = 	lMdBOInputParams.getProxy();
            IPLMDictionaryPublicClassItf lType  = 	lMdBOInputParams.getPrimaryType();

            String lCoreName = null;

            if(null != lProxy && null == lType){
                lInputParamsFromProxy.add(lMdBOInputParams);
                // Proxy-given entries are moved out of the caller's list as they are found. Only
                // the type-given entries stay in iInputParamsFromType, and the returned list holds
                // the proxy-given ones first, so the output order can differ from the input order.
                lIter.remove();

            }else if(null == lProxy && null != lType){
                try {
                    lCoreName = lType.getCoreType(iContext);
                } catch (MatrixException e) {
                    throw new CommonWebException("MdBusinessObjectFactory.convertMdBOInputParamsFromTypeToProxy failed. ", e);
                }

                if (null == MdDictionaryServices.getDictionaryServices()) {
                    _log.debug("ERROR: MdBusinessObjectFactory.convertMdBOInputParamsFromTypeToProxy: MdDictionaryServices not found");
                    throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
                }

                // Connections and ports cannot be created through this factory and are rejected
                // before any proxy is built.
                if("PLMConnection".equals(lCoreName) || "PLMPort".equals(lCoreName) ){
                    String logicalName = lType.getName();
                    _log.debug("ERROR: MdBusinessObjectFactory.convertMdBOInputParamsFromTypeToProxy: Unsupported type" + logicalName);
                    throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { logicalName }, "not supported type");
                }
            }else{
                // Each entry must carry exactly one of a proxy or a primary type. Having both, or
                // neither, is rejected.
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectFactory::convertMdBOInputParamsFromTypeToProxy - There is an IMdBusinessObjectInputParameters object with both primaryType and proxy not NULL.");
            }
        }

        MdBusinessObjectInputParametersFactory lInputParamsFactory = new MdBusinessObjectInputParametersFactory();

        // The input parameters factory is only called when at least one type-given entry remains.
        if (!iInputParamsFromType.isEmpty()) {
            // the remaining parameters given by type are converted into parameters given by proxy
            lInputParamsFromProxy.addAll(lInputParamsFactory.convertMdBOInputParamsFromTypeToProxy(iContext, iInputParamsFromType));
        }

        // Attributes are pushed onto the knowledge proxies before any object exists, so creation
        // starts from proxies that already hold them.
        lInputParamsFromProxy= setProxiesAttributes(iContext, lInputParamsFromProxy);
        return lInputParamsFromProxy;

    }

    /**
     * Sets attributesMap in the knowledge proxy instance.
     *
     * @param iContext The user context.
     * @param iObjectsAttributesList List of IMdBusinessObjectInputParameters containing the object and the attributes Map.
     * @return The List of IMdBusinessObjectInputParameters to create the Business Objects from.
     * @throws CommonWebException To encapsulate all exceptions.
     */
    private List<IMdBusinessObjectInputParameters> setProxiesAttributes(Context iContext, List<IMdBusinessObjectInputParameters> iObjectsAttributesList)  throws CommonWebException {

        List<IMdBusinessObjectInputParameters> lLwcparametersList = new ArrayList<IMdBusinessObjectInputParameters>();
        IKweValueFactory lValueFactory = KweInterfacesServices.getKweValueFactory();
        IMdBusinessObjectInputParameters lObjectsAttributes ;

        try {
            for(IMdBusinessObjectInputParameters lCurrent : iObjectsAttributesList) {
                lObjectsAttributes = lCurrent;
                IMdProxy lProxy = lCurrent.getProxy();
                List<IMdParameters> lParams = lCurrent.getMdParameters();
                Hashtable<IPLMDictionaryPublicAttributeItf, Object> lAttributesMap = lCurrent.getAttributes();
                String lAttributeFullName = "";

                IKweInstance lKwEInstanceWrapper = MdProxyServices.getKnowledgeProxy(lProxy);

                if(null != lAttributesMap && !lAttributesMap.isEmpty()){
                    Set<Map.Entry<IPLMDictionaryPublicAttributeItf, Object>>  set = lAttributesMap.entrySet();
                    for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> entry : set)  {

                        IPLMDictionaryPublicAttributeItf lDicoAttribute = entry.getKey();
                        lAttributeFullName = lDicoAttribute.getFullName(iContext);
                        /**
                         * Verification of Attribute Protection
                         */
                        if (! MdDictionaryServices.getDictionaryServices().isPublicModifiableAttribute(iContext, lDicoAttribute)) {
                            _log.debug("ERROR: MdBusinessObjectFactory.setProxiesAttributes: attribute "
                                    + lAttributeFullName + " is not modifiable regarding protection");
                            throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode,
                                    new String[] { lAttributeFullName }, "attribute " + lAttributeFullName
                                    + " is not modifiable regarding protection");
                        }
                        Object lObjectValue = entry.getValue();

                        if (lObjectValue instanceof IKweValue) {
                            IKweValue lKweValueFromEntry = (IKweValue) lObjectValue;
                            if(null != lKweValueFromEntry){
                            String lAttributeName = lDicoAttribute.getName();
                            IKweInstance lKnowledgeProxy = MdProxyServices.getKnowledgeProxy(lProxy);
                            lKnowledgeProxy.setValue(iContext, lAttributeName, lKweValueFromEntry);
                            if("PLMEntity.PLM_ExternalID".equals(lAttributeFullName)){
                                try {
                                    // stringValue throws KweValueException for a non-string value;
                                    // in that case "name" is left unchanged.
                                    String lExternalID = lKweValueFromEntry.stringValue();
                                    lKwEInstanceWrapper.setValue(iContext, "name", lKweValueFromEntry);
                                    } catch (KweValueException e) {
                                    // Not a string value: the name is left unchanged
                                    }
                            }
                            }
                            // Once an IKweValue has been written onto the knowledge proxy, the
                            // entry is rebuilt with only the proxy and its parameters. Its
                            // attributes are then not set a second time after creation. Entries
                            // with plain Object values keep their attribute map and are set again
                            // in newBusinessObjects.
                            lObjectsAttributes = new MdBusinessObjectInputParameters(lProxy, lParams);
                        }else{
                            setAttributesWithObjectOnProxy(iContext, lProxy, lDicoAttribute, lObjectValue);

                            if("PLMEntity.PLM_ExternalID".equals(lAttributeFullName)){
                                // A non-IKweValue external ID must be a String or this cast fails.
                                // An empty string leaves both "name" and PLM_ExternalID unchanged.
                                String lExternalID = (String) lObjectValue;
                                if (!lExternalID.isEmpty()) {
                                IKweValue lPlmExternalId = lValueFactory.createString(iContext, lExternalID);
                                lKwEInstanceWrapper.setValue(iContext, "name", lPlmExternalId);
                                lKwEInstanceWrapper.setValue(iContext, "PLM_ExternalID", lPlmExternalId);
                                }
                            }
                        }

                    }
                }

                lLwcparametersList.add(lObjectsAttributes);
            }

        return lLwcparametersList;
        } catch (Exception e) {
            // Every failure in the loop, including the protection error thrown above, reaches the
            // caller with internalDefault_ErrorCode. The original exception is kept as the cause.
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "MdBusinessObjectFactory::setProxiesAttributes - Failed to set public attributes on proxies.", e);
        }

    }


    /**
     * Sets attributeValue value in the wrapper associated to iProxy.
     *
     * @param iContext The user context.
     * @param iProxy MdProxy to which attribute will be set.
     * @param iDictAtt The attribute (Dictionary Attribute Itf) to setValue on.
     * @param iAttributeValue The corresponding typed attribute value.
     * @throws CommonWebException To encapsulate all kind of internal exceptions.
     * @throws MatrixException To encapsulate all kind of matrix exceptions.
     */
    private void setAttributesWithObjectOnProxy(Context iContext, IMdProxy iProxy, IPLMDictionaryPublicAttributeItf iDictAtt, Object iAttributeValue) throws CommonWebException, MatrixException {

        IKweValue lKweValue = null;

        // A null value is rejected rather than clearing the attribute.
        if (null == iAttributeValue) {
            throw new CommonWebException("MdBusinessObjectFactory::setAttributesWithObjectOnProxy - FAttribute value cannot be null.");
        }

        if (null != iDictAtt) {
            // Multi-valued attributes are built as a value list from the whole object.
            // Single-valued ones are built from its string form.
            if (iDictAtt.isMultiValuated(iContext)) {
                lKweValue = UtilsForCommonFactories.buildTypedIKweValueListFromDicoAttributeWithObjectValue(iContext, iDictAtt, iAttributeValue, null);
            } else {
                // The "kind" attribute is normalised through BaseKind before the value is built.
                if(iDictAtt.getName().equals("kind")) {
                    lKweValue = MdNavigationBaseServices.buildTypedIKweValueFromDicoAttribute(iContext, iDictAtt, BaseKind.fromString(iAttributeValue.toString()).toString(), null);
                }else {
                    lKweValue = MdNavigationBaseServices.buildTypedIKweValueFromDicoAttribute(iContext, iDictAtt, iAttributeValue.toString(), null);
                }
            }
        }
        // Nothing is written when no dictionary attribute was given or no value could be built.
        if (null != lKweValue) {
            String lAttributeName = iDictAtt.getName();
            IKweInstance lKnowledgeProxy = MdProxyServices.getKnowledgeProxy(iProxy);
            lKnowledgeProxy.setValue(iContext, lAttributeName, lKweValue);
        }
    }
}
