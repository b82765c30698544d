/*
 * Creates product representation business objects, either from a dictionary type with interfaces
 * and attribute values or from prepared proxies. Type-based inputs are first turned into
 * proxy-based inputs. Each proxy is then checked for its type and its parameter list is completed
 * with product and common internal parameters. Its knowledge proxy is given XCAD, 3DPart or
 * 3DShape and module/branch attributes before the object is created, and the collected attribute
 * values are written in one batch at the end. The per-proxy steps share the input's IMdParameters
 * list and must run in order, because later steps read the PrdInternalParameters that earlier
 * steps add. A separate entry point builds private XCADAssemblyRepReference representations for a
 * list of references, either composed onto them or linked to them afterwards through
 * XCADAssemblyRepInstance PLM instances.
 */
package com.lanvebex.platform.model.product.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.MdBusinessObjectFactory;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParameters;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.implement.MdCommonInternalParameters;
import com.lanvebex.platform.model.implement.MdProxyFactory;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.implement.XCADParameters;
import com.lanvebex.platform.model.itf.IMIBParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IMdProxyFactory;
import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.product.PrdInternalParameters;
import com.lanvebex.platform.model.product.itf.IPrdRepresentationFactory;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

/**
 * This Factory allows user to create Representation with an IProxy or a Type.
 */
public class PrdRepresentationFactory implements IPrdRepresentationFactory {

    /**
     * Logger shared by every method of the instance; debug-only dumps and readbacks are guarded by
     * isDebugEnabled so they cost nothing otherwise.
     */
    private I3DxLogger _log = new I3DxLogger("I3DX_PRODUCT_LOGGER", this.getClass());

    /**
     * This API creates & returns the Product Representation INavBusObject {@link INavBusObject} with the provided
     * type {@link IPLMDictionaryPublicClassItf}, interfaces{@link IPLMDictionaryPublicInterfaceItf},
     * attributes {@link IKweValue} name=value pairs and parameters {@link IBLParameters}.
     *
     * @param context:
     *            logged-in context or user coming from the request.
     * @param parameters:
     *            additional parameters to control some pieces of the process.
     * @param type:
     *            Type to create the Representation {@link IPLMDictionaryPublicClassItf}.
     * @param interfaces:
     *            List of Interfaces {@link IPLMDictionaryPublicInterfaceItf} to add on the Representation.
     * @param attributes:
     *            Hashtable <IPLMDictionaryPublicAttributeItf,IKweValue>: attributes on the Representation to create.
     * @param extraParams:
     *            Hashtable <String, Object>: extra Map of parameters with information.
     * @return the created Representation
     * @throws CommonWebException
     */
    public INavBusObject createProductRepresentationFromType(Context context,
            IBLParameters parameters,
            IPLMDictionaryPublicClassItf type,
            List<IPLMDictionaryPublicInterfaceItf> interfaces,
            Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes,
            Hashtable<String, Object> extraParams) throws CommonWebException {
        _log.entry();

        // Left null, so the bulk call builds its single input with no composer.
        List<INavBusObject> composersList = null;
        List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesListTable = new ArrayList<>();
        // A null or empty table is replaced by one empty table because the bulk call rejects an
        // empty list and uses the list length as the number of objects to create, so this path
        // always asks for exactly one representation.
        if (attributes != null && !attributes.isEmpty()) {
            attributesListTable.add(attributes);
        } else {
            Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> theAttributes = new Hashtable<>();
            attributesListTable.add(theAttributes);
        }

        List<INavBusObject> refs = null;
        refs = bulk_createProductRepresentationFromType(context, parameters, type, interfaces, composersList, attributesListTable, extraParams);
        // The bulk path checks that the result size equals the input size, so index 0 is the one
        // representation just created.
        return refs.get(0);
    }

    public INavBusObject createProductRepresentationFromProxy(Context context, IMdProxy proxy, Hashtable<String, Object> extraParams) throws CommonWebException {
        _log.entry();

        // The single proxy is wrapped in a one-element list so the bulk path does all checks and
        // creation; its first result is returned.
        List<IMdProxy> proxies = new ArrayList<>();
        proxies.add(proxy);
        List<INavBusObject> reps = bulk_createProductRepresentationFromProxy(context, proxies, extraParams);
        return reps.get(0);
    }

    public List<INavBusObject> bulk_createProductRepresentationFromType(Context context, IBLParameters parameters, IPLMDictionaryPublicClassItf type,
            List<IPLMDictionaryPublicInterfaceItf> interfaces,
            List<INavBusObject> composersList, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesList, Hashtable<String, Object> extraParams)
            throws CommonWebException {
        _log.entry();

        // check mandatory inputs
        if (context == null || type == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context and Type cannot be null.");
        }
        // The attributes list is mandatory because its length decides how many representations are
        // created.
        if (attributesList == null || attributesList.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Attributes parameters can't be null/empty.");
        }

        // Build complete input attributes list
        List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> entryAttributes = UtilsForPrdFactories.buildAttributesListWithObject(attributesList);
        // The count comes from the converted attribute list: three attribute tables give three
        // representations, and a non-empty composers list or parameter list is then read at
        // indexes 0, 1 and 2, so each needs at least that many entries.
        int nbToCreate = entryAttributes.size();

        // One IMdParameters list is built per object to create, from the extra parameters and the
        // business-logic parameters.
        List<List<IMdParameters>> mdParametersList = MdBusinessObjectInputParametersFactory.createMdParamsList(extraParams, nbToCreate, parameters);

        // These are declared outside the loop, so when a source list is null or empty the value
        // stays null for every input.
        INavBusObject refComposer = null;
        Hashtable<IPLMDictionaryPublicAttributeItf, Object> entryAttribute = null;
        List<IMdParameters> mdParameters = null;
        // Prepare the input parameters for Representations creation
        List<IMdBusinessObjectInputParameters> iBOInputParamsList = new ArrayList<>();
        for (int i = 0; i < nbToCreate; i++) {

            // composer entry can be null
            if (null != composersList && !composersList.isEmpty()) {
                // A non-empty composers list is read at the same index as the attributes, pairing
                // composer i with attribute table i.
                refComposer = composersList.get(i);
            }

            // attributes entry can't be null
            if (null != entryAttributes && !entryAttributes.isEmpty()) {
                entryAttribute = entryAttributes.get(i);
            }

            // mdParameters entry can't be null
            if (null != mdParametersList && !mdParametersList.isEmpty()) {
                mdParameters = mdParametersList.get(i);
            }
            // The proxy argument is null, which marks this input as type-based so the later
            // conversion routes it through proxy creation.
            IMdBusinessObjectInputParameters iParams = new MdBusinessObjectInputParameters(type, null, interfaces, refComposer, entryAttribute, mdParameters);
            iBOInputParamsList.add(iParams);
        }
        List<INavBusObject> representations = new ArrayList<>();
        try {
            // Any failure, including a CommonWebException with its own code, is rethrown with
            // busCreationFailedFromType and the original as the cause.
            representations = bulk_createProductRepresentation(context, iBOInputParamsList);
        } catch (Exception e) {
            // The creation failed, throw an exception saying it.
            throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "Failed to create the Business objects.", e);
        }
        return representations;
    }

    /**
     * This API is bulk version of API that creates Product Representation INavBusObjects {@link INavBusObject} with the
     * provided proxies {@link IMdProxy}.
     *
     * @param context:
     *            logged-in context or user coming from the request.
     * @param proxies:
     *            list of {@link IMdProxy}.
     * @param extraParams:
     *            Hashtable <String, Object>: extra Map of parameters with information.
     * @return the created Representations
     * @throws CommonWebException
     */
    public List<INavBusObject> bulk_createProductRepresentationFromProxy(Context context, List<IMdProxy> proxies, Hashtable<String, Object> extraParams)
            throws CommonWebException {
        _log.entry();

        List<INavBusObject> representations = new ArrayList<>();
        // check mandatory inputs
        if (context == null || proxies == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context and Proxy List cannot be null.");
        }
        // check input for empty list
        if (proxies.isEmpty()) {
            // An empty list is rejected separately from a null one, with its own message.
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input proxie(s) cannot be null.");
        }
        int nbToCreate = proxies.size();

        // No business-logic parameters are passed here, only the extra parameters, giving one
        // parameter list per proxy.
        List<List<IMdParameters>> mdParametersList = MdBusinessObjectInputParametersFactory.createMdParamsList(extraParams, nbToCreate, null);

        // Prepare the input parameters for Representations creation
        List<IMdBusinessObjectInputParameters> inputParams = new ArrayList<>();
        List<IMdParameters> mdParameters = null;
        for (int i = 0; i < nbToCreate; i++) {
            // mdParameters entry can't be null
            if (null != mdParametersList && !mdParametersList.isEmpty()) {
                mdParameters = mdParametersList.get(i);
            }
            // This input has a proxy and no primary type, so the conversion step passes it through
            // unchanged.
            IMdBusinessObjectInputParameters iParams = new MdBusinessObjectInputParameters(proxies.get(i), mdParameters);
            inputParams.add(iParams);
        }
        // bulk_create the representations
        try {
            // Failures are rewrapped with the same busCreationFailedFromType code used by the
            // type-based path.
            representations = bulk_createProductRepresentation(context, inputParams);
        } catch (Exception e) {
            // The creation failed, throw an exception saying it.
            throw new CommonWebException(CommonWebException.busCreationFailedFromType_ErrorCode, "Failed to create the Business objects.", e);
        }
        return representations;
    }

    public List<INavBusObject> bulk_createProductRepresentation(Context context, List<IMdBusinessObjectInputParameters> iBOInputParamsList)
            throws CommonWebException {
        List<INavBusObject> refs = new ArrayList<>();
        _log.entry();

        // check mandatory inputs
        if (context == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");
        }
        // check input for empty list
        if (iBOInputParamsList == null || iBOInputParamsList.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "iMdBusinessObjectsInputParameters list can't be null/empty.");
        }
        int nbToCreate = iBOInputParamsList.size();
        // Proxy-based inputs are returned first and converted type-based ones after them, so with
        // a mixed input list the results do not follow the caller's order.
        List<IMdBusinessObjectInputParameters> iBOInputParamsProxyList = convertMdBOInputParamsFromTypeToProxy(context, iBOInputParamsList);
        // This calls the protected overload that takes input parameters, which validates,
        // decorates and creates each object.
        refs = bulk_createProductRepresentationFromProxy(context, iBOInputParamsProxyList);
        // The size check guarantees callers one result per input, which the single-object wrappers
        // rely on when they read index 0.
        if (refs.size() != nbToCreate) {
            throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
                    "The returned Product Reference list should have the same size as the provided IMdBusinessObjectsInputParameters list.");
        }
        // Cleanup works on the caller's original inputs, whose parameter lists were extended
        // during conversion and validation.
        UtilsForPrdFactories.removeProductInternalParametersAfterBOsCreation(iBOInputParamsList);
        return refs;
    }

    /**
     * API creates private XCADAssemblyRepReference representations attached to the given references.
     * 
     * @param xCadAssemblyRepRefAttributesList
     *            to be set on the private reps
     * @param xCadOrigin:
     *            mandatory parameter used to identify the XCAD product named (Solidworks, PV, ASM,....)
     * @param mdParametersList
     *            to be set on the private reps
     * @return the created private representations
     * @throws CommonWebException
     */
    public List<INavBusObject> addAggregatedXCADAssemblyRepRefs(Context context, List<INavBusObject> refs,
            Map<INavBusObject, Map<String, Object>> xCadAssemblyRepRefAttributesList,
            String xCadOrigin, List<List<IMdParameters>> mdParametersList) throws CommonWebException {
        _log.entry();
        List<INavBusObject> privateRepreferences = new ArrayList<>();
        // One private representation is made per reference; refs must not be null, and
        // mdParametersList is read at each proxy index so it needs at least that many entries.
        int nbToCreate = refs.size();
        List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributesListTable = new ArrayList<>();
        for (int i = 0; i < nbToCreate; i++) {

            attributesListTable.add(new Hashtable<>());
        }
        try {
            IMdProxyFactory proxyFactory = new MdProxyFactory();
            List<IMdProxy> nonAttachedReferencesProxies = new ArrayList<>();
            List<IMdBusinessObjectInputParameters> inputParameters = new ArrayList<>();

            // get the IPLMDictionaryPublicItf instance to get the XCAD rep type and extension
            IPLMDictionaryPublicItf dictionaryue = (new IPLMDictionaryPublicFactory()).getDictionary();
            final IPLMDictionaryPublicClassItf xcadRepRefType = dictionaryue.getClass(context, "XCADAssemblyRepReference");
            List<IPLMDictionaryPublicInterfaceItf> extensions = new ArrayList<>();
            IPLMDictionaryPublicInterfaceItf xcadExt = dictionaryue.getInterface(context, "XCADRepExtension");
            extensions.add(xcadExt);

            // When composition is forced for this type, the references are passed as composers to
            // the proxy factory and no PLM instance is created; otherwise standalone proxies are
            // made and each one is linked to its reference afterwards.
            if (MdConstants.forceRepCompositionForType("XCADAssemblyRepReference")) {
                nonAttachedReferencesProxies = proxyFactory.createBusinessObjectsProxyFromType(context, null, xcadRepRefType, null, extensions, refs, null, nbToCreate, null);
                // The true flag makes the attribute step skip the once-instantiable and
                // last-version values for composed reps.
                setAggregatedXCADAssemblyRepRefAttributes(context, nonAttachedReferencesProxies, xCadOrigin, refs, xCadAssemblyRepRefAttributesList, true);

                for (int i = 0; i < nonAttachedReferencesProxies.size(); i++) {
                    IMdProxy proxy = nonAttachedReferencesProxies.get(i);
                    // Adding at index i appends, because the list grows in the same order as the
                    // proxies.
                    inputParameters.add(i, new MdBusinessObjectInputParameters(proxy, mdParametersList.get(i)));
                }
                // This goes straight to the protected proxy overload, so the type conversion, the
                // result-size check and the parameter cleanup of the public bulk path are not
                // applied here.
                privateRepreferences = bulk_createProductRepresentationFromProxy(context, inputParameters);

            } else {
                nonAttachedReferencesProxies = proxyFactory.createBusinessObjectsProxyFromType(context, null, xcadRepRefType, null, extensions, null, null, nbToCreate,
                        null);
                // The false flag lets every origin-derived attribute be set, including
                // once-instantiable and last-version.
                setAggregatedXCADAssemblyRepRefAttributes(context, nonAttachedReferencesProxies, xCadOrigin, refs, xCadAssemblyRepRefAttributesList, false);

                for (int i = 0; i < nonAttachedReferencesProxies.size(); i++) {
                    IMdProxy proxy = nonAttachedReferencesProxies.get(i);
                    inputParameters.add(i, new MdBusinessObjectInputParameters(proxy, mdParametersList.get(i)));
                }
                privateRepreferences = bulk_createProductRepresentationFromProxy(context, inputParameters);

                // Debug only: reads back three attributes from each created rep and logs every key
                // and value.
                if (_log.isDebugEnabled()) {
                    List<String> attributes = new ArrayList<>();
                    attributes.add("PLMCoreRepReference.V_isOnceInstantiable");
                    attributes.add("XCADRepExtension.V_CADFileOrigin");
                    attributes.add("XCADRepExtension.V_PSMappingTable");
                    for (INavBusObject ref : privateRepreferences) {
                        Map<String, String> repAttributes = MdNavigationBaseServices.getNavBusModelerAttribute(context, ref, attributes);
                        repAttributes.keySet().stream().forEach(key -> _log.debug(" KEY IS : {} VALUE IS : {}", key, repAttributes.get(key)));
                    }
                }
                // now Create a PLMInstance between the private representations and the XCAD Representations
                List<INavBusConnection> plmInstances = new ArrayList<>();
                Set<String> expandKeys = null;
                // Each link between a reference and its private rep is created as an instance of
                // this type.
                final String instanceType = "XCADAssemblyRepInstance";

                // Generic relationship attributes are copied into a Hashtable because the instance
                // creation takes that type.
                Map<String, Object> commonRelAttributeMap = UtilsForPrdFactories.getGenericAttributeListForRelationships();
                Hashtable<String, Object> attributeMap = new Hashtable<>();
                attributeMap.putAll(commonRelAttributeMap);
                IBLParameters pFromAttachment = null;

                // The extra parameters name the instance type and switch off business logic and
                // modeler checks for these links.
                Hashtable<String, Object> extraParams = new Hashtable<>();
                extraParams.put("PARAM_INSTANCE_TYPE", instanceType);
                extraParams.put("PARAM_DEACTIVATE_BL", true);
                extraParams.put("PARAM_DEACTIVATE_MODELER_CHECKS", true);
                // This flag makes the organization and project lookup run only once, from the
                // first reference, and the values are reused for every instance.
                boolean organizationInParamsStatus = false;

                for (int i = 0; i < nbToCreate; i++) {

                    // Reference i is paired with private rep i, relying on the creation results
                    // keeping the input order.
                    INavBusObject rep1 = refs.get(i);
                    INavBusObject rep2 = privateRepreferences.get(i);

                    // the parent rep and the child rep should exists
                    if (null != rep1 && null != rep2) {
                        if (!organizationInParamsStatus) {
                            // set organization & project in InParams if needed.
                            UtilsForCommonFactories.setOrganizationAndProjectInParams(context, refs.get(0), extraParams);
                            organizationInParamsStatus = true;
                        }
                        INavBusConnection oPLMRep = MdPLMInstanceServices.createPLMInstance(context, rep1, rep2, expandKeys, attributeMap, pFromAttachment, extraParams);
                        plmInstances.add(oPLMRep);
                    } else {
                        // A null reference or rep stops the loop with an error, and the links
                        // already made in earlier iterations have been created by then.
                        throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to link private rep with a rep. Ref or Rep is null.");
                    }
                }
            }
        } catch (CommonWebException exception) {
            // Every failure leaves as internalDefault; the message depends only on the exception
            // class (CommonWebException, MatrixException or anything else), not on which step
            // failed.
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to create private repref", exception);
        } catch (MatrixException exception) {
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to create private representations.", exception);
        } catch (Exception exception) {
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve XCAD RepRef Type.", exception);
        }
        return privateRepreferences;

    }

    private void setAggregatedXCADAssemblyRepRefAttributes(Context context, List<IMdProxy> xCadAssemblyRepRefProxies, String xCadOrigin, List<INavBusObject> refs,
            Map<INavBusObject, Map<String, Object>> xCadAssemblyRepRefAttributesList, boolean composedRep) throws CommonWebException {
        // The knowledge proxies are read by index below, in the same order as refs.
        List<IKweInstance> xcadRepRefKweProxies = UtilsForPrdFactories.extractKweProxiesFromMdProxies(xCadAssemblyRepRefProxies);
        _log.entry();
        // A null or empty map propagates nothing. The origin-derived attributes below are still
        // set.
        if (null == xCadAssemblyRepRefAttributesList || xCadAssemblyRepRefAttributesList.keySet().isEmpty()) {
            xCadAssemblyRepRefAttributesList = new HashMap<>();
        }
        int nbToCreate = refs.size();
        // Attribute maps are looked up by reference object; a reference missing from the map gets
        // null and then receives only the origin-derived attributes.
        List<Map<String, Object>> entryAttributesList = new ArrayList<>(nbToCreate);
        for (int i = 0; i < nbToCreate; i++) {
            entryAttributesList.add(i, xCadAssemblyRepRefAttributesList.get(refs.get(i)));
        }
        // get Rep attributes from xCADOrigin information
        Map<String, IKweValue> repAttrs = UtilsForPrdFactories.getXCADRepExtensionKweAttribute(context, xCadOrigin);
        _log.debug("Setting attributes on the XCAD reps' proxies:");
        for (int i = 0; i < nbToCreate; i++) {
            IKweInstance repHubRepresentation = xcadRepRefKweProxies.get(i);
            _log.debug("On rep [{}]:", repHubRepresentation.getId());
            // set the rep attributes from the xCADOrigin information,
            // except the once-instantiable and last-version ones for a composed rep
            for (String oneRepAttr : repAttrs.keySet()) {
                // For a standalone rep every key is set; for a composed rep the keys
                // PLMCoreRepReference.V_isOnceInstantiable and PLMReference.V_isLastVersion are
                // skipped.
                if (!composedRep || !(oneRepAttr.equals("PLMCoreRepReference.V_isOnceInstantiable")
                        || oneRepAttr.equals("PLMReference.V_isLastVersion"))) {
                    _log.debug("- [{}] = [{}]", oneRepAttr, repAttrs.get(oneRepAttr).asString());
                    // Each value is written as a string through asString, whatever its type.
                    MdProxyServices.setStringAttribute(context, repHubRepresentation, oneRepAttr, repAttrs.get(oneRepAttr).asString());
                }
            }
            Map<String, Object> entryAttributes = entryAttributesList.get(i);
            if (entryAttributes != null) {
                _log.debug("- Propagating attributes from XCAD reference");
                // majororder may be an Integer or a numeric String: 3 and "3" both give 3. Any
                // other type throws, and a non-numeric String makes parseInt throw
                // NumberFormatException.
                if (entryAttributes.containsKey("majororder")) {
                    int majorOrder = 0;
                    Object majorOrderIntegerOrString = entryAttributes.get("majororder");
                    if (majorOrderIntegerOrString instanceof Integer) {
                        majorOrder = (int) majorOrderIntegerOrString;
                    } else if (majorOrderIntegerOrString instanceof String) {
                        majorOrder = Integer.parseInt((String) majorOrderIntegerOrString);
                    } else {
                        throw new CommonWebException("Couldn't retrieve majororder to propagate to the xcad rep");
                    }
                    MdProxyServices.setMajorOrder(repHubRepresentation, majorOrder);
                    _log.debug("- [{}] = [{}]", "majororder", majorOrder);
                }
                // minororder follows the same Integer-or-String rule as majororder.
                if (entryAttributes.containsKey("minororder")) {
                    int minorOrder = 0;
                    Object minorOrderIntegerOrString = entryAttributes.get("minororder");
                    if (minorOrderIntegerOrString instanceof Integer) {
                        minorOrder = (int) minorOrderIntegerOrString;
                    } else if (minorOrderIntegerOrString instanceof String) {
                        minorOrder = Integer.parseInt((String) minorOrderIntegerOrString);
                    } else {
                        throw new CommonWebException("Couldn't retrieve minororder to propagate to the xcad rep");
                    }

                    MdProxyServices.setMinorOrder(repHubRepresentation, minorOrder);
                    _log.debug("- [{}] = [{}]", "minororder", minorOrder);
                }
                // organization must be a String; any other value type throws.
                if (entryAttributes.containsKey("organization")) {
                    String organization = "";
                    Object organizationString = entryAttributes.get("organization");
                    if (organizationString instanceof String) {
                        organization = (String) organizationString;
                    } else {
                        throw new CommonWebException("Couldn't retrieve organization to propagate to the xcad rep");
                    }
                    MdProxyServices.setOrganization(repHubRepresentation, organization);
                    _log.debug("- [{}] = [{}]", "organization", organization);
                }

                // project must be a String; any other value type throws.
                if (entryAttributes.containsKey("project")) {
                    String project = "";
                    Object projectString = entryAttributes.get("project");
                    if (projectString instanceof String) {
                        project = (String) projectString;
                    } else {
                        throw new CommonWebException("Couldn't retrieve project to propagate to the xcad rep");
                    }
                    MdProxyServices.setProject(repHubRepresentation, project);
                    _log.debug("- [{}] = [{}]", "project", project);
                }

                // revision must be a String; any other value type throws.
                if (entryAttributes.containsKey("revision")) {
                    String revision = "";
                    Object revisionString = entryAttributes.get("revision");
                    if (revisionString instanceof String) {
                        revision = (String) revisionString;
                    } else {
                        throw new CommonWebException("Couldn't retrieve revision to propagate to the xcad rep");
                    }
                    MdProxyServices.setRevision(repHubRepresentation, revision);
                    _log.debug("- [{}] = [{}]", "revision", revision);
                }
            }
        }
    }

    private List<IMdBusinessObjectInputParameters> convertMdBOInputParamsFromTypeToProxy(Context context, List<IMdBusinessObjectInputParameters> inputParamsFromType)
            throws CommonWebException {
        _log.entry();

        // check mandatory inputs
        List<IMdBusinessObjectInputParameters> inputParamList = new ArrayList<>();
        if (context == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");
        }
        // check input for empty list
        if (inputParamsFromType == null || inputParamsFromType.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "inputParamsFromType list can't be null/empty.");
        }
        // A copy is iterated so that iterator.remove drops proxy-based entries without changing
        // the caller's list.
        List<IMdBusinessObjectInputParameters> inputParamsFromTypeList = new ArrayList<>(inputParamsFromType);

        // Each input must have exactly one of proxy and primary type: proxy-only inputs go
        // straight to the output, type-only ones stay for conversion, and any other combination,
        // including both null, throws.
        for (Iterator<IMdBusinessObjectInputParameters> iterator = inputParamsFromTypeList.iterator(); iterator.hasNext();) {
            IMdBusinessObjectInputParameters inputParam = iterator.next();
            if (null == inputParam) {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMdBusinessObjectInputParameters object Context cannot be null.");
            }
            IMdProxy iProxy = inputParam.getProxy();
            IPLMDictionaryPublicClassItf primaryType = inputParam.getPrimaryType();
            if (null != iProxy && null == primaryType) {
                inputParamList.add(inputParam);
                iterator.remove();
            } else {
                if (null == iProxy && null != primaryType) {
                    // create Product Parameters if needed, given the XCAD information.

                    createMdParametersForRepresentation(context, inputParam);

                } else {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                            "There is an IMdBusinessObjectInputParameters object with both primaryType and proxy not NULL.");
                }
            }
        }
        MdBusinessObjectInputParametersFactory converter = new MdBusinessObjectInputParametersFactory();
        List<IMdBusinessObjectInputParameters> inputParamsFromProxies = new ArrayList<>();
        // The remaining type-based inputs are converted in one bulk call, and their attributes are
        // then set on the new proxies.
        if (!inputParamsFromTypeList.isEmpty()) {
            inputParamsFromProxies = converter.convertMdBOInputParamsFromTypeToProxy(context, inputParamsFromTypeList);
            inputParamsFromProxies = UtilsForPrdFactories.setAttributesOnProxies(inputParamsFromProxies);
        }
        if (!inputParamsFromProxies.isEmpty()) {
            // Converted entries are appended after the proxy-based ones already collected.
            inputParamList.addAll(inputParamsFromProxies);
        }
        return inputParamList;
    }

    private void createMdParametersForRepresentation(Context context, IMdBusinessObjectInputParameters inputParam) throws CommonWebException {

        List<IMdParameters> mdParametersList;
        XCADParameters xcadParametersCheck = null;
        PrdInternalParameters prodParametersCheck = null;

        // Runs before the parameter list is read, which is then scanned and appended to.
        MdBusinessObjectInputParametersFactory.initializeMdParametersList(inputParam);
        mdParametersList = inputParam.getMdParameters();

        // If several parameters of the same kind are present, the last one in the list is used.
        for (IMdParameters iMdParameters : mdParametersList) {
            if (iMdParameters instanceof IXCADParameters) {
                xcadParametersCheck = (XCADParameters) (iMdParameters);
            }
            if (iMdParameters instanceof PrdInternalParameters) {
                prodParametersCheck = (PrdInternalParameters) iMdParameters;
            }
        }
        PrdInternalParameters prodParametersFinal = prodParametersCheck;
        if (null == prodParametersFinal) {
            // The PrdInternalParameters is to add.
            prodParametersFinal = new PrdInternalParameters();
        }
        // The reference type is set to Representation whether the product parameters were found or
        // newly made, replacing any earlier type.
        prodParametersFinal.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.Representation);

        if (_log.isDebugEnabled()) {
            UtilsForPrdFactories.dumpParams(mdParametersList, "INPUT FOR CREATE PRODUCT REP FROM TYPE");
        }

        // Check XCAD case then
        boolean isXCADRep = (null != xcadParametersCheck) ? true : false;

        // Fetch the Extensions list.
        List<IPLMDictionaryPublicInterfaceItf> extensions = inputParam.getExtensions();
        List<IPLMDictionaryPublicInterfaceItf> extensionsFinal = new ArrayList<>();
        if (null != extensions && !extensions.isEmpty()) {
            extensionsFinal.addAll(extensions);
        }
        // For the XCAD case only, a XCADRepExtension is required to be
        // set.
        try {
            // XCAD with no XCADRepExtension gets it added; non-XCAD with the extension is
            // rejected; otherwise the extensions stay as given.
            IPLMDictionaryPublicInterfaceItf xcadExt = UtilsForPrdFactories.getXCADRepExtension(context);
            boolean extHasXcadRep = UtilsForPrdFactories.listHasExtension(extensionsFinal, xcadExt.getName());
            if (isXCADRep && !extHasXcadRep) {
                extensionsFinal.add(xcadExt);
            } else if (!isXCADRep && extHasXcadRep) {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "XCAD Extension detected but not an XCAD Scenario.");
            } // Otherwise the needed Extensions are already set,
              // do nothing.
        } catch (CommonWebException e) {
            // Any CommonWebException in the block, including the mismatch thrown just above,
            // leaves as internalDefault with this message.
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve the XCAD Rep Extension.");
        }
        // Add the Product MdParameters if needed.
        if (!mdParametersList.contains(prodParametersFinal)) {
            mdParametersList.add(prodParametersFinal);
        }
        // The input is cast to the MdBusinessObjectInputParameters implementation to write the
        // extensions back; an empty list leaves the input's extensions unchanged.
        if (null != extensionsFinal && !extensionsFinal.isEmpty()) {
            // Set the Extensions.
            ((MdBusinessObjectInputParameters) inputParam).setExtensions(extensionsFinal);
        }
    }

    /**
     * Sets the 3DPart core attributes on the given proxy.
     * 
     * @param context
     * @param proxy
     * @throws CommonWebException
     */
    private void apply3DPartRepSpecificitiesOnProxy(Context context, IKweInstance proxy) throws CommonWebException {
        _log.entry();

        // Every 3DPart core attribute value is written through toString as a string attribute on
        // the proxy.
        Map<String, Object> attList = UtilsForPrdFactories.getRepCoreAttributeListFor3DPart();
        // update CAD attributes
        try {
            for (String onekey : attList.keySet()) {
                MdProxyServices.setStringAttribute(context, proxy, onekey, attList.get(onekey).toString());
            }
        } catch (Exception e) {
            // Any failure while setting values is rethrown as internalDefault with the cause
            // attached.
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to update core attributes.", e);
        }

    }

    /**
     * Sets the 3DShape core attributes on the given proxy.
     * 
     * @param context
     * @param proxy
     * @param composer
     * @param xcadParam
     * @throws CommonWebException
     */
    private void apply3DShapeRepSpecificitiesOnProxy(Context context, IKweInstance proxy, INavBusObject composer, IXCADParameters xcadParam) throws CommonWebException {
        _log.entry();

        // The base 3DShape attributes apply only when the proxy type is a kind of 3DShape;
        // otherwise nothing is set.
        Map<String, Object> attList = UtilsForPrdFactories.getRepCoreAttributeListFor3DShape();
        // update CAD attributes
        try {
            // Check the proxy type for 3DShape
            if (proxy.getType().isaKindOf("3DShape")) {
                // With a composer and the SOLIDWORKS XCAD origin, the internal 3DShape attributes
                // are merged in, overriding base keys with the same name.
                if (null != composer && null != xcadParam && xcadParam.getXCADOrigin().equals("SOLIDWORKS")) {
                    attList.putAll(UtilsForPrdFactories.getRepCoreAttributeListForInternal3DShape());
                }

                for (String onekey : attList.keySet()) {
                    MdProxyServices.setStringAttribute(context, proxy, onekey, attList.get(onekey).toString());
                }
            }
        } catch (Exception e) {
            // Any failure, including the type check, is rethrown as internalDefault with the
            // cause.
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to update core attributes.", e);
        }

    }

    /**
     * This API creates & returns the Product Representation INavBusObjects {@link INavBusObject} with the provided
     * input parameters {@link IMdBusinessObjectInputParameters} holding the proxies.
     *
     * @param context:
     *            logged-in context or user coming from the request.
     * @param iBOInputParamsList:
     *            list of {@link IMdBusinessObjectInputParameters}.
     *
     * @return the created Representations
     * @throws CommonWebException
     */
    protected List<INavBusObject> bulk_createProductRepresentationFromProxy(Context context, List<IMdBusinessObjectInputParameters> iBOInputParamsList)
            throws CommonWebException {

        _log.entry();
        List<INavBusObject> refs = new ArrayList<>();

        // parameters checking
        if (context == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Context cannot be null.");
        }
        if (iBOInputParamsList == null || iBOInputParamsList.isEmpty()) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "iBOInputParamsList cannot be null or empty.");
        }

        INavBusObject repref = null;
        // declare the map
        Map repModelerAttributesToSet = new HashMap<>();
        for (IMdBusinessObjectInputParameters iInputParams : iBOInputParamsList) {
            // control input proxy
            IMdProxy iProxy = iInputParams.getProxy();
            // A null proxy is rejected before the try block, so its badInput code reaches the
            // caller unwrapped.
            if (null == iProxy) {
                _log.error("Bad input, proxy is null.");
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iProxies" }, " proxy is null.");
            }
            // Starts true and is narrowed below: it stays true only for a kind of
            // XCADAssemblyRepReference, so a kind of VPMRepReference gives false.
            boolean isPrivateRep = true;
            try {
                // control input proxy's type
                IPLMDictionaryPublicClassItf type = iProxy.getPrimaryType();
                if (null == type) {
                    _log.error("Bad input, at least one proxy has no primaryType");
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iProxies" }, "at least one proxy has no primaryType");
                }
                String typeName = type.getName();

                // The exact name VPMRepReference is forbidden, while its subtypes and
                // XCADAssemblyRepReference kinds are accepted; any other type is rejected.
                if (typeName.equals("VPMRepReference")) {
                    _log.error("Forbidden input type[{}]", typeName);
                    throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
                            "Trying to create a Product Representation with a forbidden type [" + typeName + "] !");
                } else if (type.isKindOf(context, "VPMRepReference")
                        || type.isKindOf(context, "XCADAssemblyRepReference")) {
                    // control input mdParameters
                    isPrivateRep &= type.isKindOf(context, "XCADAssemblyRepReference");
                } else {
                    _log.error("Invalid input type[{}]", typeName);
                    throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
                            "Trying to create a Product Reference with an invalid type [" + typeName + "] !");
                }

                // The order matters: this step makes sure PrdInternalParameters exists, the next
                // sets the private flag on it, and the XCAD extension check then reads that flag.
                validate3DShapeInCaseOf3DPart(iInputParams, typeName);
                // Done with checking...
                createMdCommonParameters(context, iInputParams, isPrivateRep);
                // validate the Extensions.
                validateXCADExtension(iInputParams);

                // Type validated, create the knowledge instance.
                IKweInstance kweRef = decorateKnowledgeProxy(context, iInputParams);
                // Business Object creation
                repref = createRepresentation(context, iInputParams, kweRef);

                // Setting Attributes if needed.
                Hashtable<IPLMDictionaryPublicAttributeItf, Object> entryAttributes = iInputParams.getAttributes();
                // Attributes are only collected here; they are written after the loop.
                if (null != entryAttributes) {
                    Map repAttributesMap = UtilsForCommonFactories.buildMapToSetNavBusAttributes(context, entryAttributes);
                    repModelerAttributesToSet.put(repref, repAttributesMap);
                }
                refs.add(repref);
            } catch (Exception e) {
                // Any exception in these steps, including the badInput and unsupportedType errors
                // above, is rewrapped as internalDefault with the original as cause.
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, e);
            }
        }

        // An empty map skips the batch write, as when no input carried attributes.
        if (null != repModelerAttributesToSet && !repModelerAttributesToSet.isEmpty()) {
            // set if any
            try {
                // Only MatrixException is caught and rewrapped here; other exceptions propagate as
                // thrown.
                MdAuthoringBaseServices.setNavBusModelerAttributes(context, repModelerAttributesToSet);
            } catch (MatrixException e) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode, e);
            }
        }

        return refs;
    }

    private INavBusObject createRepresentation(Context context, IMdBusinessObjectInputParameters iInputParams, IKweInstance kweRef) throws CommonWebException {
        INavBusObject repref = null;
        MdBusinessObjectFactory objFactory = new MdBusinessObjectFactory();
        // The type name is needed to build the object id for the direct creation path.
        String typeName = iInputParams.getProxy().getPrimaryType().getName();

        //
        // get private rep and/or XCAD indicator
        //
        boolean isXCADRep = false;
        boolean isPrivateRep = false;
        PrdInternalParameters prodParams = null;
        List<IMdParameters> mdParameters = iInputParams.getMdParameters();
        XCADParameters xcadParams = null;
        // Scans for the XCAD and product parameters; the product parameters are expected here
        // because createMdCommonParameters added them.
        for (IMdParameters iMdParameters2 : mdParameters) {
            if (iMdParameters2 instanceof IXCADParameters) {
                xcadParams = (XCADParameters) iMdParameters2;
            }
            if (iMdParameters2 instanceof PrdInternalParameters) {
                prodParams = (PrdInternalParameters) iMdParameters2;
            }
        }
        isPrivateRep = prodParams.isPrivateRep();
        isXCADRep = (null != xcadParams) ? true : false;

        // Only XCAD private reps are created directly from the knowledge proxy; all other cases go
        // through the business-object factory.
        if (isXCADRep && isPrivateRep) {
            _log.debug("Base Representation creation routine.");
            INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
            // The returned id, the type name and the businessobject kind form the Oxid from which
            // the navigation object is built.
            String representationId = MdProxyServices.doCreate(context, kweRef);
            // building Nav Bus for the rep.
            try {
                Oxid refOxid = new Oxid(representationId, typeName, BaseKind.businessobject);
                repref = navBusProvider.createNavBusObject(context, refOxid);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to get Oxid from Id.", e);
            }

            // The creation event is logged only when MIB is not activated; a null navigation
            // object is an error.
            if (null != repref) {
                // Don't premature write nav ojb in case of MIB activated
                if (!MdConstants.isMIBActivated()) {
                    // setup Event tracking
                    MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(context, null, repref, null, null, null, false, null);
                }
            } else {
                throw new CommonWebException(CommonWebException.busCreationFailedFromProxies_ErrorCode,
                        "createProductRepresentationFromProxy - Failed to build XCADAssemblyRepReference's NavBusObject.");
            }
        } else {
            // All other cases than an XCAD private rep
            _log.debug("typeHasKnownDelegation Representation creation routine.");
            // Non-private or non-XCAD representations are delegated to the generic factory, which
            // takes the whole input.
            repref = objFactory.createBusinessObjectFromProxy(context, iInputParams);
        }
        return repref;
    }

    private IKweInstance decorateKnowledgeProxy(Context context, IMdBusinessObjectInputParameters iInputParams) throws CommonWebException {
        IKweInstance kweRef = null;
        // Type validated, create the knowledge instance.
        IMdProxy iProxy = iInputParams.getProxy();
        try {
            // The knowledge proxy is taken from the Md proxy, and every attribute change below is
            // made on it before creation.
            kweRef = UtilsForPrdFactories.extractKweProxyFromMdProxy(iProxy);
        } catch (Exception e) {
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to extract Kwe proxies.", e);
        }

        //
        // get private rep and/or XCAD indicator
        //
        boolean isXCADRep = false;
        boolean is3DPart = false;
        List<IMdParameters> mdParameters = iInputParams.getMdParameters();
        XCADParameters xcadParams = null;
        PrdInternalParameters prodParams = null;
        IMIBParameters mibParams = null;
        // The last parameter of each kind in the list is the one used.
        for (IMdParameters iMdParameters2 : mdParameters) {
            if (iMdParameters2 instanceof IXCADParameters) {
                xcadParams = (XCADParameters) iMdParameters2;
            }
            if (iMdParameters2 instanceof PrdInternalParameters) {
                prodParams = (PrdInternalParameters) iMdParameters2;
            }
            if (iMdParameters2 instanceof IMIBParameters) {
                mibParams = (IMIBParameters) iMdParameters2;
            }
        }
        isXCADRep = (null != xcadParams) ? true : false;
        // With no reference type set, the rep is treated as not 3DPart and takes the 3DShape
        // branch.
        if (null != prodParams.getPrdReferenceType()) {
            is3DPart = UtilsForPrdFactories.is3DPart(prodParams);
        }
        //
        // Update attributes Mapping & Core Attributes
        //
        // XCAD Specificity
        if (isXCADRep) {
            // XCAD attributes are applied first: origin, generated name and ids, and the mapping
            // table.
            applyXCADRepSpecificitiesOnProxy(context, kweRef, mdParameters);
        }

        // apply 3DPart specificities.
        if (is3DPart) {
            // update the proxy with 3DPart core attributes.
            try {
                apply3DPartRepSpecificitiesOnProxy(context, kweRef);
            } catch (CommonWebException e) {
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to apply 3DPart specificities to representations.");
            }
        }
        // Exactly one of the 3DPart and 3DShape branches runs; the 3DShape one sets values only
        // when the proxy type is a kind of 3DShape.
        if (!is3DPart) {
            // update the proxy with core attributes.
            try {
                apply3DShapeRepSpecificitiesOnProxy(context, kweRef, iInputParams.getComposer(), xcadParams);
            } catch (CommonWebException e) {
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to apply 3DPart specificities to representations.");
            }
        }

        // Apply proxy param
        if (UtilsForPrdFactories.isXCADPrivateRep(mdParameters)) {
            setMibParams(context, kweRef, mibParams);
        }
        return kweRef;
    }

    /**
     * @param context
     * @param iInputParams
     * @param isPrivateRep
     */
    private void createMdCommonParameters(Context context, IMdBusinessObjectInputParameters iInputParams, boolean isPrivateRep) throws CommonWebException {

        List<IMdParameters> mdParameters = null;
        // Create Default MdParams instance
        MdCommonInternalParameters defaultMdParam = null;
        PrdInternalParameters prodParametersFinal = null;

        mdParameters = iInputParams.getMdParameters();

        // A null list is replaced by a new one, which is written back to the input at the end.
        if (null == mdParameters) {
            mdParameters = new ArrayList<>();
        }
        for (IMdParameters iMdParameters : mdParameters) {
            if (iMdParameters instanceof MdCommonInternalParameters) {
                defaultMdParam = (MdCommonInternalParameters) iMdParameters;
            }
            if (iMdParameters instanceof PrdInternalParameters) {
                prodParametersFinal = (PrdInternalParameters) iMdParameters;
            }
        }
        // The proxy token check is skipped only when existing common parameters already carry the
        // i3DxProxyModelerKey; a missing parameter object, a null key or any other key triggers
        // it.
        if (null == defaultMdParam || defaultMdParam.getProxyModelerKey() == null || !defaultMdParam.getProxyModelerKey().equals(MdConstants.i3DxProxyModelerKey)) {
            // Let's check this proxy is a valid one for the creation.
            MdProxyServices.checkProxyToken(context, iInputParams.getProxy());
        }

        // A new PrdInternalParameters is added with type Representation when none is present.
        if (null == prodParametersFinal) {
            // The PrdInternalParameters is to add.
            prodParametersFinal = new PrdInternalParameters();
            prodParametersFinal.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.Representation);
            mdParameters.add(prodParametersFinal);
        }

        // Set isPrivateRepParam
        prodParametersFinal.setIsPrivateRep(isPrivateRep);

        // A private rep has its reference type raised to PrivateRepresentation, replacing the
        // Representation set earlier.
        if (isPrivateRep) {
            prodParametersFinal.setPrdReferenceType(PrdInternalParameters.ProductReferenceType.PrivateRepresentation);

        }
        if (null == defaultMdParam) {
            defaultMdParam = new MdCommonInternalParameters();
        }
        // A missing modeler key is set, so the parameters carry a key from here on.
        if (defaultMdParam.getProxyModelerKey() == null) {
            defaultMdParam.setProxyModelerKey();
        }
        // contains prevents adding the reused common parameters twice.
        if (!mdParameters.contains(defaultMdParam)) {
            mdParameters.add(defaultMdParam);
        }
        // Set the MdParameters.
        ((MdBusinessObjectInputParameters) iInputParams).setMdParameters(mdParameters);

    }

    /**
     * @param iInputParams
     * @param typeName
     */
    private void validate3DShapeInCaseOf3DPart(IMdBusinessObjectInputParameters iInputParams, String typeName) throws CommonWebException {
        List<IMdParameters> mdParameters = null;
        PrdInternalParameters prodParametersFinal = null;
        mdParameters = iInputParams.getMdParameters();
        // A null list is replaced by a new one, which is written back to the input at the end.
        if (null == mdParameters) {
            mdParameters = new ArrayList<>();
        }
        for (IMdParameters iMdParameters : mdParameters) {
            if (iMdParameters instanceof PrdInternalParameters) {
                prodParametersFinal = (PrdInternalParameters) iMdParameters;
            }
        }
        // The PrdInternalParameters added here has no reference type, which the next steps set.
        if (null == prodParametersFinal) {
            // The PrdInternalParameters is to add.
            prodParametersFinal = new PrdInternalParameters();
            mdParameters.add(prodParametersFinal);
        }

        Boolean is3DPart = null;
        // is3DPart is boxed, so a null result counts as not 3DPart.
        is3DPart = UtilsForPrdFactories.is3DPart(prodParametersFinal);
        if (null != is3DPart && is3DPart) {
            // A 3DPart needs the exact type name 3DShape; subtypes of 3DShape are rejected.
            if (!typeName.equals("3DShape")) {
                throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, "Trying to create a 3DPart with [" + typeName + "] instead of a 3DShape.");
            }
        }

        // Set the MdParameters.
        ((MdBusinessObjectInputParameters) iInputParams).setMdParameters(mdParameters);

    }

    /**
     * @param iInputParams
     * @throws CommonWebException
     */
    private void validateXCADExtension(IMdBusinessObjectInputParameters iInputParams) throws CommonWebException {
        IMdProxy iProxy = iInputParams.getProxy();
        List<IMdParameters> mdParameters = null;
        mdParameters = iInputParams.getMdParameters();
        //
        // get XCAD Indicator & private Rep
        //
        XCADParameters xcadParams = null;
        PrdInternalParameters prodParams = null;
        for (IMdParameters iMdParameters : mdParameters) {
            if (iMdParameters instanceof IXCADParameters) {
                xcadParams = (XCADParameters) iMdParameters;
            }
            if (iMdParameters instanceof PrdInternalParameters) {
                prodParams = (PrdInternalParameters) iMdParameters;
            }
        }
        boolean isXCADRep = (null != xcadParams) ? true : false;
        // The private flag was set by createMdCommonParameters and is read without a null check.
        Boolean isPrivateRep = prodParams.isPrivateRep();
        List<String> proxyExtensionsList = new ArrayList<String>();
        try {
            proxyExtensionsList.addAll(iProxy.getInputExtensions());
            // Because ^ binds tighter than &&, private reps skip the check; for the others, XCAD
            // parameters and an XCADRepExtension input extension must both be present or both
            // absent, so XCAD parameters without the extension fail.
            if (!isPrivateRep && isXCADRep ^ proxyExtensionsList.contains("XCADRepExtension")) {
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Mismatch between proxies extensions and XCAD scenario type.");
            }
        } catch (Exception e) {
            // The mismatch thrown above is inside this try, so it also leaves with this retrieval
            // message and the mismatch as cause.
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "createProductRepresentationFromProxy : Failed to retrieve Input Extensions.", e);
        }

        // Set the MdParameters.
        ((MdBusinessObjectInputParameters) iInputParams).setMdParameters(mdParameters);
    }

    /**
     * @param context
     * @param instance
     * @param mibParams
     * @throws CommonWebException
     */
    private void setMibParams(Context context, IKweInstance instance, IMIBParameters mibParams) throws CommonWebException {
        // Null parameters or an empty map set nothing; otherwise each key and value pair is set as
        // module and branch on the knowledge instance.
        if (null != mibParams) {
            Map<String, String> mibParameters = mibParams.getMIBParameters();
            if (null != mibParameters && !mibParameters.isEmpty()) {
                for (Map.Entry<String, String> param : mibParameters.entrySet()) {
                    MdProxyServices.setModuleAndBranch(instance, param.getKey(), param.getValue());
                }
            }
        }

    }

    /**
     * @param context
     * @param instance
     * @param mdParameters
     * @throws CommonWebException
     */
    private void applyXCADRepSpecificitiesOnProxy(Context context, IKweInstance instance, List<IMdParameters> mdParameters) throws CommonWebException {
        _log.entry();
        //
        // Mapping table.
        //
        IXCADParameters xcadParams = null;
        PrdInternalParameters prodParams = null;
        for (IMdParameters iMdParameters : mdParameters) {
            if (iMdParameters instanceof IXCADParameters) {
                xcadParams = (XCADParameters) iMdParameters;
            }
            if (iMdParameters instanceof PrdInternalParameters) {
                prodParams = (PrdInternalParameters) iMdParameters;
            }
        }
        // The XCAD origin is required because it becomes the CADFileOrigin attribute and drives
        // the mapping.
        String xCadOrigin = xcadParams.getXCADOrigin();
        if (xCadOrigin == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input params must contain the CADOrigin information.");
        }

        // A rep is internal when a context XCAD LID is already present; only non-internal reps get
        // generated ids.
        boolean isInternalXCADRep = (null != prodParams.getContextXCADLID()) ? true : false;
        String inputReferenceLid = null;
        // XCAD information see CADFileOrigin
        try {
            MdProxyServices.setStringAttribute(context, instance, "XCADRepExtension.V_CADFileOrigin", xCadOrigin);
            // Every XCAD rep gets a fresh UUID hex string as its name.
            MdProxyServices.setName(instance, UUID.getNewUUIDHEXString());
            if (!isInternalXCADRep) {
                String randomReferenceLid = UUID.getNewUUIDHEXString();
                // The same random UUID is used as both physical and logical id.
                MdProxyServices.setPhysicalidAndLogicalid(instance, randomReferenceLid);
                inputReferenceLid = randomReferenceLid;
            }
        } catch (CommonWebException e) {
            throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to update core CADFileOrigin on Rep.", e);
        }
        if (!isInternalXCADRep) {
            // The generated id is stored as the context reference LID so the mapping step below
            // sees it.
            prodParams.setContextReferenceLID(inputReferenceLid);
        }

        // The mapping table is set last, after origin, name, ids and LID are in place.
        UtilsForPrdFactories.setMappingOnRepProxy(context, instance, xcadParams, prodParams);
    }

    /**
     * check given type and composer
     * 
     * @param iMdBusinessObjectInputParameters
     * @throws CommonWebException
     */
    @SuppressWarnings("unused")
    private void checkComposedAndOnceInstanciableRepresentation(Context context, IMdBusinessObjectInputParameters iMdBusinessObjectInputParameters)
            throws CommonWebException {
        IPLMDictionaryPublicClassItf primaryType = null;
        String coreType = null;
        String coreTypename = null;
        INavBusObject composer = null;
        try {
            if (null != iMdBusinessObjectInputParameters) {
                primaryType = iMdBusinessObjectInputParameters.getPrimaryType();
                coreType = primaryType.getCoreType(context);
                coreTypename = primaryType.getName();
                composer = iMdBusinessObjectInputParameters.getComposer();
            }
            // A VPMPointCloudRepReference requires a composer.
            if (coreTypename.equals("VPMPointCloudRepReference")) {
                if (null == composer) {
                    _log.error("checkComposedAndOnceInstanciableRepresentation : Bad input composer, it should not be null.");
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "composer" }, "composer, it It should not be null");
                }
            } else if (null != coreType && coreType.equals("PLMCoreRepReference")) {
                if (null != composer) {
                    String isRepCompositionActivated = primaryType.getPropertyValue(context, "IsRepCompositionActivated");
                    // For a PLMCoreRepReference core type with a composer, the type's
                    // IsRepCompositionActivated property must agree with
                    // forceRepCompositionForType: a value other than Yes with forced composition
                    // fails, and Yes without forced composition fails; a null property skips the
                    // check.
                    if ((null != isRepCompositionActivated && !isRepCompositionActivated.equals("Yes") && MdConstants.forceRepCompositionForType(coreTypename))
                            || (null != isRepCompositionActivated && isRepCompositionActivated.equals("Yes")
                                    && !MdConstants.forceRepCompositionForType(coreTypename))) {
                        throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "composer" },
                                "composer, coreType PLMCoreRepReference | not activated to create composed Rep with type " + coreTypename);
                    }
                }
            }
        } catch (MatrixException e) {
            // MatrixException is converted into a CommonWebException whose message includes the
            // exception text.
            throw new CommonWebException("checkComposedAndOnceInstanciableRepresentation failed : " + e);
        }

    }
}
