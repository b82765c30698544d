package com.lanvebex.platform.model.services;

import com.lanvebex.i3dx.command.I3DXDeleteEngine;
import com.lanvebex.i3dx.command.I3DXDeleteInputBuilder;
import com.lanvebex.i3dx.core.model.I3DXDeleteOptions;
import com.lanvebex.i3dx.core.model.I3DXDeleteOutputs;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweAttribute;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweEnumType;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.business_logic.TemplateKweInstance;
import com.lanvebex.platform.business_logic.WebCoreBLIdentificationInitializationServices;
import com.lanvebex.platform.business_logic.WebCoreBLParameters;
import com.lanvebex.platform.model.AuthoringModelerActivatedFeatures;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.implement.nav.NavBusProvider;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusPath;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBus;
import com.lanvebex.platform.model.itf.nav.IRemoteOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;
import com.lanvebex.vplmsecurity.PLMSecurityToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.db.Visuals;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base services relative to create/delete/update of bag, instance, link, relation or property.
 *
 */
public final class MdAuthoringBaseServices extends MdNavigationBaseServices {

    private static final XLogger _logger = XLoggerFactory.getXLogger(MdAuthoringBaseServices.class);

    private static final String sBLEstablishment = "PLMRelationEstablishmentCheck";

    private static final String sBLDeletion = "PLMRelationSuppressionCheck";

    private static final String relationType = "RelationType";

    private static final String nameEstablishmentCheckBL = "EstablishmentCheckBL";

    private static final String nameDeletionCheckBL = "DeletionCheckBL";

    private static final String target = "Target";

    private static final String source = "Source";

    private static final String composer = "composer";

    private static final String iscomposee = "iscomposee";

    public static final String PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE = "PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE";

    public static final String PARAM_FORCELASTVERSIONDELETION = "PARAM_FORCELASTVERSIONDELETION";

    /*
     * List of roles cross service compliant
     */
    private static List<String> crossServiceCompliantRoles = new ArrayList<>();
    static {
        crossServiceCompliantRoles = Arrays.asList(new String[] {"DEL_IsSerializedFrom", "DEL_LinkToResources", "PLM_ImplementLink_Target", "DEL_ContextForPreassignment", "DEL_IsFilteredBy", "DEL_PCU_Result"});
    }

    /**
     * Set the modeler attributes on a Nav Bus.
     * 
     * @param context
     * @param attributesMap
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static void setNavBusModelerAttributes(final Context context, final Map<? extends INavBus, ? extends Map<String, ?>> attributesMap) throws CommonWebException, MatrixException {

        for (INavBus busItem : attributesMap.keySet()) {

            Oxid currentInstanceTypeName = ((IOxIdentifiable) busItem).getOxid();
            if (currentInstanceTypeName.getKind().equals(BaseKind.businessobject)) {
                modifyBusinessobjectAttributes(context, currentInstanceTypeName.getId(), attributesMap.get(busItem));
            } else if (currentInstanceTypeName.getKind().equals(BaseKind.connection)) {
                modifyRelationshipAttributes(context, currentInstanceTypeName.getId(), attributesMap.get(busItem));
            } else if (currentInstanceTypeName.getKind().equals(BaseKind.path)) {
                modifyPathAttributes(context, currentInstanceTypeName.getId(), attributesMap.get(busItem));
            }

        }
    }

    /**
     * Set the modeler attributes on a Nav Bus.
     * 
     * @param context
     * @param inavbus
     * @param attributesMap
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static void setNavBusModelerAttributes(final Context context, final INavBus inavbus, final Map<String, ?> attributesMap) throws CommonWebException, MatrixException {

        Map<INavBus, Map<String, ?>> map = new HashMap<>();
        map.put(inavbus, attributesMap);
        setNavBusModelerAttributes(context, map);
    }

    // ***********************************************************
    // Instances
    // ***********************************************************

    /**
     * Modify a bag of type Business Object
     * 
     * @param context
     * @param id
     *            bag id
     * @param attribute
     *            modeler attribute to modifiy
     * @throws CommonWebException
     * @throws MatrixException
     */
    @Deprecated
    public static void modifyBusinessobjectAttributes(final Context context, final String id, final Map<String, ?> attribute) throws CommonWebException, MatrixException {

        _logger.debug("Modify business object {} with attributes {}", id, attribute);

        final ClientTaskList previousClientTasks = context.getClientTasks();
        if (!context.getClientTasks().isEmpty()) {
            context.clearClientTasks();
        }

        final BusinessObject bag = new BusinessObject(id);

        AttributeList listAttributes = new AttributeList();

        for (String attributeName : attribute.keySet()) {

            String treatName = treatBasicAttrFullName(attributeName);

            if (!MdDictionaryServices.getDictionaryServices().isBasicAttribute(treatName)) {
                Attribute attr = convertToAttribute(attributeName, attribute.get(attributeName));
                listAttributes.add(attr);
            }
            // Case where attribute is name of bag
            else if (treatName.equals("name")) {
                bag.open(context);
                bag.change(context, bag.getTypeName(), attribute.get(attributeName).toString(), bag.getRevision(), bag.getVault(), bag.getPolicy(context).getName());
                bag.close(context);
            } // attribute is description
            else if (treatName.equals("description")) {

                String desc = attribute.get(attributeName).toString();
                _logger.debug("Desc :  {}", desc);

                bag.open(context);
                bag.setDescription(context, attribute.get(attributeName).toString());
                bag.update(context);
                bag.close(context);

            } // attribute is updatestamp
            else if (treatName.equals("updatestamp")) {

                String stamp = attribute.get(attributeName).toString();
                _logger.debug("Updatestamp :  {}", stamp);

                bag.setUpdateStamp(context, stamp);

            }

        }

        bag.setAttributeValues(context, listAttributes);

        // report unknown attributes
        final ClientTaskList clientTaskList = context.getClientTasks();
        for (ClientTask currentClientTask : (List<ClientTask>) clientTaskList.getTypedList()) {

            String tmpString = currentClientTask.getTaskData();
            if ((currentClientTask.getReason() == ClientTask.reasonWarningMsg) && tmpString.startsWith("Business object has no attribute ")) {
                // restore pre-existing elements :
                context.clearClientTasks();
                context.addClientTasks(clientTaskList);
                context.addClientTasks(previousClientTasks);
                throw new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[]{tmpString.substring(33).replaceAll("'", "")}, tmpString);
            }
        }

        // restore pre-existing elements :
        context.addClientTasks(previousClientTasks);
    }

    /**
     * Modify an instance of type Connection
     * 
     * @param context
     * @param id
     *            instance id
     * @param attribute
     *            modeler attribute to modifiy
     * @throws MatrixException
     *             , CommonWebException
     */
    @Deprecated
    public static void modifyRelationshipAttributes(final Context context, final String id, final Map<String, ?> attribute) throws MatrixException, CommonWebException {
        _logger.debug("Modify relationship {} with attributes {} ", id, attribute);

        final ClientTaskList previousClientTasks = context.getClientTasks();
        if (!context.getClientTasks().isEmpty()) {
            context.clearClientTasks();
        }

        final Relationship connection = new Relationship(id);

        AttributeList listAttributes = new AttributeList();
        for (String attributeName : attribute.keySet()) {

            // Case where attribute is not basic
            if (!MdDictionaryServices.getDictionaryServices().isBasicAttribute(attributeName)) {
                Attribute attr = convertToAttribute(attributeName, attribute.get(attributeName));
                listAttributes.add(attr);
            } else {

                if (attributeName.equals("updatestamp")) {

                    String stamp = (String) attribute.get(attributeName);
                    _logger.debug("Updatestamp :  {}", stamp);

                    connection.setUpdateStamp(context, stamp);
                }

            }

        }

        connection.setAttributeValues(context, listAttributes);

        // report unknown attributes
        final ClientTaskList clientTaskList = context.getClientTasks();
        for (ClientTask currentClientTask : (List<ClientTask>) clientTaskList.getTypedList()) {

            String tmpString = currentClientTask.getTaskData();
            if ((currentClientTask.getReason() == ClientTask.reasonWarningMsg) && tmpString.startsWith("Relationship has no attribute ")) {
                // restore pre-existing elements :
                context.clearClientTasks();
                context.addClientTasks(clientTaskList);
                context.addClientTasks(previousClientTasks);
                throw new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[]{tmpString.substring(30).replaceAll("'", "")}, tmpString);
            }
        }

        // restore pre-existing elements :
        context.addClientTasks(previousClientTasks);

    }

    /**
     * Modify a path
     * 
     * @param context
     * @param id
     *            path id
     * @param attribute
     *            modeler attribute to modifiy
     * @throws CommonWebException
     * @throws MatrixException
     */
    @Deprecated
    public static void modifyPathAttributes(final Context context, final String id, final Map<String, ?> attribute) throws CommonWebException, MatrixException {

        _logger.debug("Modify path {} with attributes {}", id, attribute);

        final ClientTaskList previousClientTasks = context.getClientTasks();
        if (!context.getClientTasks().isEmpty()) {
            context.clearClientTasks();
        }

        final Path path = new Path(id);

        AttributeList listAttributes = new AttributeList();

        for (String attributeName : attribute.keySet()) {

            // Case where attribute is not basic
            if (!MdDictionaryServices.getDictionaryServices().isBasicAttribute(attributeName)) {
                Attribute attr = convertToAttribute(attributeName, attribute.get(attributeName));
                listAttributes.add(attr);
            }
            // Case where attribute is name of path
            else if (attributeName.equals("name")) {
                path.open(context);
                path.setName((String) attribute.get(attributeName));
                path.update(context);
                path.close(context);
            }
        }

        path.setAttributeValues(context, listAttributes);

        // report unknown attributes
        final ClientTaskList clientTaskList = context.getClientTasks();
        for (ClientTask currentClientTask : (List<ClientTask>) clientTaskList.getTypedList()) {

            String tmpString = currentClientTask.getTaskData();
            if ((currentClientTask.getReason() == ClientTask.reasonWarningMsg) && tmpString.startsWith("Business object has no attribute ")) {
                // restore pre-existing elements :
                context.clearClientTasks();
                context.addClientTasks(clientTaskList);
                context.addClientTasks(previousClientTasks);
                throw new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[]{tmpString.substring(33).replaceAll("'", "")}, tmpString);
            }
        }

        // restore pre-existing elements :
        context.addClientTasks(previousClientTasks);
    }

    /**
     * Create a Business object
     * 
     * @param context
     * @param type
     *            of bag
     * @param name
     *            of bag
     * @param revision
     *            of bag
     * @param policy
     *            of bag
     * @param interfacesList
     *            interfaces of bag
     * @param attributes
     *            of bag
     * @param attributesToReturn
     *            name of attribute to return
     * @return bag as a map with attribute names as key
     * @throws CommonWebException
     * @throws MatrixException
     */
    // TODO: remove this depreciated method
    @Deprecated
    public static Map<String, Object> createBusinessObject(final Context context,
            final String type,
            final String name,
            final String revision,
            final String policy,
            final String vault,
            final String organization,
            final String project,
            final List<String> interfacesList,
            final Map<String, Object> attributes,
            final List<String> attributesToReturn,
            final AuthoringModelerActivatedFeatures features) throws CommonWebException, MatrixException {

        boolean bInconsistency = false;
        bInconsistency = (bInconsistency || (null != name && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.NameComputationFromUniqueKey)));
        bInconsistency = (bInconsistency || (null != name && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.AttributeComputationWithBusinessLogic)));
        bInconsistency = (bInconsistency || (null != revision && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.RevisionComputationWithPolicy)));
        bInconsistency = (bInconsistency || (null != policy && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.PolicyComputationWithBusinessLogic)));
        bInconsistency = (bInconsistency || (null != vault && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.VaultComputationWithBusinessLogic)));
        bInconsistency = (bInconsistency || (null != organization && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.OrganizationComputedWithContext)));
        bInconsistency = (bInconsistency || (null != project && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.ProjectComputedWithContext)));
        bInconsistency = (bInconsistency || (null != attributes && null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.AttributeComputationWithBusinessLogic)));
        if (bInconsistency) {
            // throw an exception because parameters are inconsistent
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Non consistent parameters");
        }

        if ((null == vault) || "".equals(vault)) {
            throw new MatrixException("vault '" + "" + "' does not exist");
        }

        _logger.debug("Creating BO with type:{}, name:{}, revision:{}, policy:{}, vault:{}", type, name, revision, policy, vault);

        // Declaration of computed parameters:
        String computedPolicy = null;
        String computedVault = null;
        String computedRevision = null;
        List<String> computedInterfaces = null;
        Map<String, Object> computedAttributes = null;
        List<IKweAttribute> computedValuesFromBL = null;

        String finalPolicy = null;
        String finalVault = null;
        String finalRevision = null;
        List<String> finalInterfaces = null;
        String computedName = null;

        if (null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.PolicyComputationWithBusinessLogic)) {
            computedPolicy = MdPolicyServices.computePolicy(context, type);
        }
        finalPolicy = (null != computedPolicy) ? computedPolicy : policy;

        if (null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.VaultComputationWithBusinessLogic)) {
        }
        finalVault = (null != computedVault) ? computedVault : vault;

        if (null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.RevisionComputationWithPolicy)) {
            computedRevision = MdPolicyServices.getStartingRevision(context, finalPolicy);
        }
        finalRevision = (null != computedRevision) ? computedRevision : revision;

        if (null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.AdditionalInterfacesComputationWithBusinessLogic)) {
            List<IPLMDictionaryPublicInterfaceItf> computedInterfacesObjectList = MdDictionaryServices.getDictionaryServices().computeDefaultInterfaces(context, type, finalPolicy);
            computedInterfaces = new ArrayList<>();
            for (IPLMDictionaryPublicInterfaceItf itf : computedInterfacesObjectList) {
                computedInterfaces.add(itf.getName());
            }
        }
        Set<String> finalInterfacesSet = new HashSet<>();
        if (null != interfacesList) {
            finalInterfacesSet.addAll(interfacesList);
        }
        if (null != computedInterfaces) {
            finalInterfacesSet.addAll(computedInterfaces);
        }
        finalInterfaces = new ArrayList<>();
        finalInterfaces.addAll(finalInterfacesSet);

        TemplateKweInstance instance = null;

        if (null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.AttributeComputationWithBusinessLogic)) {
            instance = new TemplateKweInstance(context, type, finalPolicy, finalInterfaces);
            int rc;
            try {
                rc = WebCoreBLIdentificationInitializationServices.RunInitialization(instance, new WebCoreBLParameters(context));
            } catch (Exception e) {
                throw new CommonWebException(e);
            }
            if (rc != 0) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during init BL");
            }

            computedValuesFromBL = instance.listAttributes(true);

            // Collect the values of the static public attributes computed by the BL
            computedAttributes = new HashMap<String, Object>();
            String currentAttributeName;
            try {
                for (IKweAttribute currentAttribute : computedValuesFromBL) {
                    currentAttributeName = currentAttribute.getName();
                    if (MdDictionaryServices.getDictionaryServices().isValidLocalAttribute(context, currentAttributeName, type) && !"".equals(currentAttributeName)
                            && !currentAttribute.isDynamic()) {
                        String localAttrType = MdDictionaryServices.getDictionaryServices().getFullNameAttributeFromLocalNameAndType(context, currentAttributeName, type);

                        if (!MdDictionaryServices.getDictionaryServices().isPublicAttribute(context, localAttrType)
                                || MdDictionaryServices.getDictionaryServices().isBasicAttribute(localAttrType)) {
                            continue;
                        }

                        final IKweValue currentValue = instance.getValue(context, currentAttributeName);

                        String attributeValue = "";
                        IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
                        if ((null != currentValue) && currentValue.getType().isaKindOf(kweDictionary.findType(context, "Integer"))) {
                            int integerValue = currentValue.intValue();
                            attributeValue = Integer.toString(integerValue);
                        } else if ((null != currentValue) && currentValue.getType().isaKindOf(kweDictionary.findType(context, "Real"))) {
                            double doubleValue = currentValue.realValue();
                            attributeValue = Double.toString(doubleValue);
                        } else if ((null != currentValue) && currentValue.getType().isaKindOf(kweDictionary.findType(context, "Boolean"))) {
                            boolean booleanValue = currentValue.booleanValue();
                            attributeValue = Boolean.toString(booleanValue);
                        } else if ((null != currentValue) && currentValue.getType().isaKindOf(kweDictionary.findType(context, "Date")) && currentValue.dateValue() != null) {
                            attributeValue = currentValue.dateValue().toString();
                        } else if ((null != currentValue) && currentValue.getType().isaKindOf(kweDictionary.findType(context, "String"))) {
                            attributeValue = currentValue.stringValue();
                        } else if ((null != currentValue) && currentValue.getType().isaKindOf(kweDictionary.findType(context, "Enumere"))) {
                            List<String> enumValues = ((IKweEnumType) currentValue.getType()).getValues();
                            attributeValue = Integer.toString(0);
                            for (int i = 0; i < enumValues.size(); i++) {
                                if (currentValue.asString().equals(enumValues.get(i))) {
                                    attributeValue = Integer.toString(i);
                                    break;
                                }
                            }
                        }

                        if (!("".equals(attributeValue))) {
                            computedAttributes.put(localAttrType, attributeValue);
                        }
                    }
                }
            } catch (KweValueException e) {
                throw new CommonWebException(e);
            }
        }

        Map<String, Object> finalAttValues = new HashMap<>();
        if (null != computedAttributes) {
            finalAttValues.putAll(computedAttributes);
        }
        if (null != attributes) {
            finalAttValues.putAll(attributes);
        }

        List<String> finalKeysForDollarTen = null;
        if (null != features && features.isFeatureActivated(AuthoringModelerActivatedFeatures.AutomaticComputation.NameComputationFromUniqueKey)) {
            finalKeysForDollarTen = MdDictionaryServices.getDictionaryServices().getDeclaredUniqueKeyItems(context, type);
        }

        if (null == name && null != finalKeysForDollarTen) {
            if (null != instance) {
                if (!finalKeysForDollarTen.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    boolean isFirst = true;
                    for (String currentKey : finalKeysForDollarTen) {

                        if (!isFirst) {
                            builder.append('_');
                        }
                        isFirst = false;
                        builder.append(instance.getValue(context, currentKey).asString());
                    }
                    computedName = builder.toString().substring(0, Math.min(100, builder.length()));
                }
                // new name is a unique ID
                else {
                    computedName = UUID.getNewUUIDHEXString();
                }
            }
        }

        final String finalName = (null != computedName) ? computedName : name;

        final BusinessObject bag = new BusinessObject(type, finalName, finalRevision, finalVault);
        final BusinessInterfaceList biList = new BusinessInterfaceList();
        if (null != finalInterfaces) {
            for (String currentInterface : finalInterfaces) {
                final BusinessInterface bi = new BusinessInterface(currentInterface, new Vault(finalVault));
                biList.add(bi);
            }
        }
        // Visuals for Formats
        final Visuals vs = new Visuals();
        // Creation
        final AttributeList listAttributes = new AttributeList();
        final List<String> keys = null == finalAttValues ? new ArrayList<>() : Arrays.asList(finalAttValues.keySet().toArray(new String[0]));
        for (String key : keys) {
            final Attribute attr = convertToAttribute(key, finalAttValues.get(key));
            listAttributes.add(attr);
        }
        bag.create(context, finalPolicy, vs, listAttributes, organization, project, biList);

        final List<String> attributesToReturn2 = attributesToReturn == null ? new ArrayList<String>() : attributesToReturn;

        return getAttributesFromBusinessObject(context, bag.getObjectId(), attributesToReturn2);
    }

    /**
     * Create a Business object as composee of an owner
     * 
     * @param context
     * @param type
     *            of bag
     * @param name
     *            of bag
     * @param revision
     *            of bag
     * @param policy
     *            of bag
     * @param interfacesList
     *            interfaces of bag
     * @param attributes
     *            of bag
     * @param attributesToReturn
     *            name of attribute to return
     * @return bag as a map with attribute names as key
     * @throws CommonWebException
     * @throws MatrixException
     */
    @Deprecated
    /*
     * Keep as it is for backward compatibility: should no more exist in futur versions of
     * MdAuthoringBaseServices
     */
    public static Map<String, Object> createAggregatedBusinessObject(final Context context, final String type, final String name, final String revision, final String policy,
            final String organization, final String project, final List<String> interfacesList, final Map<String, Object> attributes, final String vault, final String owner,
            final List<String> attributesToReturn) throws MatrixException, CommonWebException {

        _logger.debug("Creating BO with type:{}, name:{}, revision:{}, policy:{}", type, name, revision, policy);

        final BusinessObject bag = new BusinessObject(type, name, revision, null);

        final AttributeList listAttributes = new AttributeList();
        final List<String> keys = null == attributes ? new ArrayList<String>() : Arrays.asList(attributes.keySet().toArray(new String[0]));
        for (String key : keys) {
            final Attribute attr = convertToAttribute(key, attributes.get(key));
            listAttributes.add(attr);
        }

        // Create as composee
        bag.createAsComposee(context, policy, owner, vault);

        // Attributes
        bag.setAttributeValues(context, listAttributes);

        // Project visibility
        if (null != project) {
            bag.setProjectOwner(context, project);
        }
        if (null != organization) {
            bag.setOrganizationOwner(context, organization);
        }

        // Interfaces
        if (null != interfacesList) {
            for (String intName : interfacesList) {
                BusinessInterface bi = new BusinessInterface(intName, new Vault(null));
                bag.addBusinessInterface(context, bi);
            }
        }

        final List<String> attributesToReturn2 = attributesToReturn == null ? new ArrayList<String>() : attributesToReturn;

        return getAttributesFromBusinessObject(context, bag.getObjectId(), attributesToReturn2);
    }

    @Deprecated
    /*
     * Keep as it is for backward compatibility: should no more exist in futur versions of
     * MdAuthoringBaseServices
     */
    public static Map<String, Object> createAggregatedBusinessObject(final Context context, final String type, final String name, final String revision, final String policy,
            final Map<String, Object> attributes, final String vault,
            final String owner, final List<String> attributesToReturn) throws MatrixException, CommonWebException {

        return createAggregatedBusinessObject(context, type, name, revision, policy, null, null, null, attributes, vault, owner, attributesToReturn);
    }

    @Deprecated
    /*
     * Keep as it is for backward compatibility: should no more exist in futur versions of
     * MdAuthoringBaseServices
     */
    public static void deleteBusinessObject(final Context context, final String bagId) throws MatrixException, CommonWebException {
        _logger.debug("Deleting BO with pid:{}", bagId);
        final BusinessObject bo = new BusinessObject(bagId);
        bo.remove(context);
    }

    /**
     * Create a relationship between two business objects
     * 
     * @param context
     * @param type
     *            of relationship
     * @param fromBusinessObjectPID
     * @param toBusinessObjectPID
     * @param interfacesList
     *            interfaces to add on the relationship
     * @param attributes
     *            to add on the relationship
     * @param attributesToReturn
     *            name of attribute to return
     * @return Relationship with attributes
     * @throws MatrixException
     *             , CommonWebException
     */
    public static Map<String, Object> createRelationship(final Context context, final String type, final String fromBusinessObjectPID, final String toBusinessObjectPID,
            final String name, final String revision, final List<String> interfacesList, final Map<String, Object> attributes, final List<String> attributesToReturn)
            throws MatrixException,
            CommonWebException {

        _logger.debug("Creating CN with type:{}, from:{}, to:{}", type, fromBusinessObjectPID, toBusinessObjectPID);

        // Get objects and vault to connect
        final BusinessObject fromBO = new BusinessObject(fromBusinessObjectPID);
        final String vault = fromBO.getVault();
        final BusinessObject toBO = new BusinessObject(toBusinessObjectPID);

        final BusinessInterfaceList biList = new BusinessInterfaceList();
        if (null != interfacesList) {
            for (String currentInterface : interfacesList) {
                final BusinessInterface bi = new BusinessInterface(currentInterface, new Vault(vault));
                biList.add(bi);
            }
        }
        // Visuals for Formats
        final Visuals vs = new Visuals();
        // Relationship type
        final RelationshipType relType = new RelationshipType(type);

        // Create Attributes
        final AttributeList listAttributes = new AttributeList();
        final List<String> keys = null == attributes ? new ArrayList<String>() : Arrays.asList(attributes.keySet().toArray(new String[0]));
        for (String key : keys) {
            final Attribute attr = convertToAttribute(key, attributes.get(key));
            listAttributes.add(attr);
        }

        // Connect
        final Relationship rel = fromBO.connect(context, vs, relType, true, toBO, biList, listAttributes, null, name, revision);

        final List<String> attributesToReturn2 = attributesToReturn == null ? new ArrayList<String>() : attributesToReturn;

        return getAttributesFromRelationship(context, rel.getName(), attributesToReturn2);
    }

    /**
     * Create a relationship between two business objects
     * 
     * @param context
     * @param type
     *            of relationship
     * @param fromBusinessObjectPID
     * @param toBusinessObjectPID
     * @param interfacesList
     *            interfaces to add on the relationship
     * @param attributes
     *            to add on the relationship
     * @param attributesToReturn
     *            name of attribute to return
     * @return Relationship with attributes
     * @throws MatrixException
     *             , CommonWebException
     */
    public static Map<String, Object> createRelationship(final Context context, final String type, final String fromBusinessObjectPID, final String toBusinessObjectPID,
            final List<String> interfacesList, final Map<String, Object> attributes, final List<String> attributesToReturn) throws MatrixException,
            CommonWebException {

        return createRelationship(context, type, fromBusinessObjectPID, toBusinessObjectPID, null, null, interfacesList, attributes, attributesToReturn);
    }

    /**
     * Delete the relationship between two objects
     * (disconnect)
     * 
     * @param context
     * @param relationshipPID
     * @throws MatrixException
     *             , CommonWebException
     */
    @Deprecated
    /*
     * Keep as it is for backward compatibility: should no more exist in futur versions of
     * MdAuthoringBaseServices
     */
    public static void deleteRelationship(final Context context, final String relationshipPID) throws MatrixException, CommonWebException {
        _logger.debug("Deleting CN with id:{}", relationshipPID);
        final Relationship relationship = new Relationship(relationshipPID);
        relationship.remove(context);
    }

    /**
     * convert an attribute to MxAttribute
     * 
     * @param attName
     * @param attObject
     * @return Attribute
     * @throws MatrixException
     */
    private static Attribute convertToAttribute(final String attName, final Object attObject) throws MatrixException {
        String string = null;
        StringList stringList = null;

        if (attObject instanceof String) {
            final String tmp = (String) attObject;
            String[] tmps = tmp.split("\u0007");
            if (tmps.length == 1) {
                string = (String) attObject;
            } else {
                stringList = new StringList();
                for (String current : tmps) {
                    stringList.add(current);
                }
            }
        } else if (attObject instanceof List) {
            stringList = new StringList();
            for (Object current : (List<?>) attObject) {
                stringList.add(current.toString());
            }
        } else if (attObject instanceof Object[]) {
            stringList = new StringList();
            for (Object current : (Object[]) attObject) {
                stringList.add(current.toString());
            }
        } else if (attObject instanceof Double) {
            string = String.valueOf(attObject);

        } else {
            string = attObject.toString();
        }
        final Attribute attribute;
        if (string != null) {
            attribute = new Attribute(new AttributeType(attName), string);
        } else {
            attribute = new Attribute(new AttributeType(attName), stringList);
        }
        return attribute;
    }

    /**
     * Update the attributes of a business object or a relationship, handling extension attributes
     * 
     * @param context
     * @param plmid
     * @param attlist
     * @throws Exception
     */
    public static void updateAttributes(Context context, String plmid, Map<String, Object> attlist) throws Exception {

        if (attlist.isEmpty() || plmid.isEmpty()) {
            return;
        }

        String id = MdIDBaseServices.getPhysicalIDfromPLMId(plmid);

        MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();

        BusinessObject businessObject = new BusinessObject(id);

        if (businessObject.exists(context)) {
            for (String fullnameattribut : new HashSet<String>(attlist.keySet())) {
                String thetype = businessObject.getTypeName();

                String valueattr = fullnameattribut;
                if (fullnameattribut.contains("Ext(") && fullnameattribut.contains("/")) {
                    //
                    // Extension attribute
                    //
                    thetype = fullnameattribut.substring(fullnameattribut.indexOf('/') + 1, fullnameattribut.indexOf(")."));
                    valueattr = fullnameattribut.substring(fullnameattribut.indexOf(").") + 2);
                    _logger.debug("[MdAuthoringBaseServices::updateAttributes]--> extension typeName = " + thetype + " / attributeName = " + valueattr);
                }

                String namedic = dict.getFullNameAttributeFromLocalNameAndType(context, valueattr, thetype);
                _logger.debug("[MdAuthoringBaseServices::updateAttributes]--> currentAttributeName " + valueattr + " is public/modifiable? " + dict.isPublicModifiableAttribute(context, namedic)
                        + " / fullname=" + namedic);

                Object value = attlist.remove(fullnameattribut);
                if (dict.isPublicModifiableAttribute(context, namedic)) {
                    attlist.put(namedic, value);
                }
            }
            modifyBusinessobjectAttributes(context, id, attlist);
        } else {
            Relationship relationship = new Relationship(id);
            try {
                relationship.open(context);
                relationship.close(context);
            } catch (MatrixException e) {
                throw new MatrixException("[MdNavigationBaseServices::updateAttributes]--> object " + plmid + " no longer exists");
            }

            for (String fullnameattribut : new HashSet<String>(attlist.keySet())) {
                String thetype = relationship.getTypeName();

                String valueattr = fullnameattribut;
                if (fullnameattribut.contains("Ext(") && fullnameattribut.contains("/")) {
                    //
                    // Extension attribute
                    //
                    thetype = fullnameattribut.substring(fullnameattribut.indexOf('/') + 1, fullnameattribut.indexOf(")."));
                    valueattr = fullnameattribut.substring(fullnameattribut.indexOf(").") + 2);
                    _logger.debug("[MdAuthoringBaseServices::updateAttributes]--> extension typeName = " + thetype + " / attributeName = " + valueattr);
                }

                String namedic = dict.getFullNameAttributeFromLocalNameAndType(context, valueattr, thetype);
                _logger.debug("[MdAuthoringBaseServices::updateAttributes]--> currentAttributeName " + valueattr + " is public/modifiable? " + dict.isPublicModifiableAttribute(context, namedic)
                        + " / fullname=" + namedic);

                Object value = attlist.remove(fullnameattribut);
                if (dict.isPublicModifiableAttribute(context, namedic)) {
                    attlist.put(namedic, value);
                }
            }
            modifyRelationshipAttributes(context, id, attlist);
        }
    }

    /**
     * Reconnect the "from" end of a connection to another instance
     * 
     * @param context
     * @param idConnection
     *            the PID of the connection
     * @param idFrom
     *            the PID of the instance
     * @return
     */
    @Deprecated
    public static Boolean modifyRelFrom(Context context, String idConnection, String idFrom) {
        return modifyRel(context, idConnection, idFrom, true);
    }

    @Deprecated
    public static Boolean modifyRelTo(Context context, String idConnection, String idTo) {
        return modifyRel(context, idConnection, idTo, false);
    }

    @Deprecated
    private static Boolean modifyRel(Context context, String idConnection, String idTo, Boolean from) {

        MQLCommand mqlCommand = new MQLCommand();
        try {
            List<String> params = new ArrayList<>();
            params.add(idConnection);
            params.add(idTo);
            String command = "modify connection $1 to $2";
            if (from) {
                command = "modify connection $1 from $2";
            }
            mqlCommand.open(context);
            _logger.debug("[MdAuthoringBaseServices::modifyRel]--> mqlCommand = " + command + " with parameters = " + params);
            Boolean res = mqlCommand.executeCommand(context, command, params);
            if (res == false) {
                _logger.debug("[MdAuthoringBaseServices::modifyRel]--> Error = " + mqlCommand.getError());
                _logger.error(mqlCommand.getError());
            }
            return res;
        } catch (Exception e) {
            _logger.error("Error", e);
            _logger.error(mqlCommand.getError());
            return false;
        } finally {
            try {
                mqlCommand.close(context);
            } catch (Exception e) {
                _logger.error("Error", e);
            }
        }
    }

    /**
     * Create semantic relations (no validation). validation is done in the connector, which knows
     * the MI model under MI0)
     * 
     * @param iContext
     * @param iFrom
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static void CreateSRs(Context iContext, INavBus iFrom, List<INavBusObject> iTo, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {

        List<List<IUniversalNavBus>> iListOfPaths = new ArrayList<>();
        for (IUniversalNavBus busObj : iTo) {
            List<IUniversalNavBus> lpath = new ArrayList<>();
            lpath.add(busObj);
            iListOfPaths.add(lpath);
        }
        CreateSRsWithPaths(iContext, iFrom, iListOfPaths, iListOfSemantics, iListOfRole);
    }

    public static void GetOrCreateSRs(Context iContext, INavBus iFrom, List<INavBusObject> iTo, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {

        List<List<IUniversalNavBus>> iListOfPaths = new ArrayList<>();
        for (IUniversalNavBus busObj : iTo) {
            List<IUniversalNavBus> lpath = new ArrayList<>();
            lpath.add(busObj);
            iListOfPaths.add(lpath);
        }
        GetOrCreateSRsWithPaths(iContext, iFrom, iListOfPaths, iListOfSemantics, iListOfRole);
    }

    public static class BLoutput {
        private int _rc;

        public BLoutput(final int iRC, final String iMessageInfos, final String iNlsmessageInfos) {
            this._rc = iRC;
            this._message = iMessageInfos;
            this._NlsmessageInfos = iNlsmessageInfos;
        }

        public int getRc() {
            return this._rc;
        }

        public String getMessage() {
            return this._message;
        }

        public String getNlsMessageInfos() {
            return this._NlsmessageInfos;
        }

        public void setRc(final int iValue) {
            this._rc = iValue;
        }

        public void setMessage(final String iValue) {
            this._message = iValue;
        }

        public void setNlsMessageInfos(final String iValue) {
            this._NlsmessageInfos = iValue;
        }

        private String _message;
        private String _NlsmessageInfos;

    };

    /**
     * Run the relation establishment check business logic
     */
    public static BLoutput runEstablishmentBL(final Context iContext, final String iRelationshipType, final INavBus iVPLMconnection, final List<? extends INavBus> iSource,
            final List<? extends INavBus> iTarget) throws CommonWebException {
        return runBLWithNameAndOpenningID(iContext, iRelationshipType, iVPLMconnection, iSource, iTarget, nameEstablishmentCheckBL, sBLEstablishment);
    }

    /**
     * Run the relation suppression check business logic
     */
    public static BLoutput runDeletionCheckBL(final Context iContext, final String iRelationshipType, final INavBus iVPLMconnection, final List<? extends INavBus> iSource,
            final List<? extends INavBus> iTarget) throws CommonWebException {
        return runBLWithNameAndOpenningID(iContext, iRelationshipType, iVPLMconnection, iSource, iTarget, nameDeletionCheckBL, sBLDeletion);
    }

    private static BLoutput runBLWithNameAndOpenningID(final Context iContext, final String iRelationshipType, final INavBus iVPLMconnection, final List<? extends INavBus> iSource,
            final List<? extends INavBus> iTarget, final String iBlName, final String iBlOpenningID)
            throws CommonWebException {
        BLoutput output = new BLoutput(0, "", "");

        if ((iContext == null) || iRelationshipType.isEmpty() || (iVPLMconnection == null) || iBlName.isEmpty() || iBlOpenningID.isEmpty()) {
            throw new CommonWebException(
                    "MdAuthoringBaseServices.runEstablishmentBL : Null or empty input arguments");
        }

        // Run the BL for establishment
        String userID = iContext.getUser();
        PLMSecurityToken token = new PLMSecurityToken(iContext);
        String roleID = token.getRoleId();
        String projectID = token.getProjectId();
        String organizationID = token.getOrganizationId();

        // * Get the BR on context service
        // * Create a Context instance
        // * Complete the context with state variables. (Role, Organization, Project)
        IKweBRServices iBRServices = KweInterfacesServices.getBRServicesWithCacheForCtx(iContext);
        IKweValueFactory iValueFactory = KweInterfacesServices.getKweValueFactory();
        IKweInstance iLocalContext = iBRServices.generateContext(iContext, iBlName, iBlOpenningID, userID, roleID, projectID, organizationID);

        iLocalContext.setValue(iContext, relationType, iValueFactory.createString(iContext, iRelationshipType));

        IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();

        // * Then create the business relation context instance
        IKweInstance iRelationCtx = null;
        Oxid currentInstanceTypeName = getOxid(iVPLMconnection);
        if (currentInstanceTypeName.getKind().equals(BaseKind.businessobject)) {
            List<INavBusObject> businessobjects = new ArrayList<INavBusObject>(1);
            businessobjects.add((INavBusObject) iVPLMconnection);
            iRelationCtx = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, businessobjects).get(0);
        } else if (currentInstanceTypeName.getKind().equals(BaseKind.connection)) {
            List<INavBusConnection> businessobjects = new ArrayList<INavBusConnection>(1);
            businessobjects.add((INavBusConnection) iVPLMconnection);
            iRelationCtx = convertServices.convertINavBusConnectionsInLWCKweKernelObjectWrappers(iContext, businessobjects).get(0);
        }

        if (iRelationCtx == null) {
            throw new CommonWebException("MdAuthoringBaseServices.runEstablishmentBL : cannot process aggregating reference argument");
        }

        // * set Target attribute with iTarget instance list

        IKweValue target = convertListINavBusToIKweValue(iContext, iTarget, convertServices, iValueFactory);
        if (target == null) {
            throw new CommonWebException("MdAuthoringBaseServices.runEstablishmentBL : cannot process input Target argument");
        } else {
            iLocalContext.setValue(iContext, MdAuthoringBaseServices.target, target);
        }

        // * set Source attribute with iSource instance list
        if (!iSource.isEmpty()) {
            IKweValue source = convertListINavBusToIKweValue(iContext, iSource, convertServices, iValueFactory);
            if (source == null) {
                throw new CommonWebException("MdAuthoringBaseServices.runEstablishmentBL : cannot process input Source argument");
            } else {
                iLocalContext.setValue(iContext, MdAuthoringBaseServices.source, source);
            }
        }

        propagateFactAttributeToBRContext(iContext, iRelationCtx, iLocalContext);

        int rules = iBRServices.hasOpening(iContext, iBlOpenningID, iRelationCtx.getType(), iLocalContext);

        if (rules >= 0) {
            int rc = iBRServices.executeValidationService(iContext, iBlOpenningID, iRelationCtx, iLocalContext);
            if (rc < 0)
            // raise error
            {
                String errorMsg = getBRErrors(iBRServices);
                output.setMessage(errorMsg);
            }
            // else special call for messages
            else {
                String sMessage = "";
                IKweValue iMessage = iLocalContext.getValue(iContext, "Message");
                if (!iMessage.isNull()) {
                    sMessage = getStringFromIKweValue(iMessage);
                }
                _logger.trace("=== message: " + sMessage);

                String sNLSMessage = "";
                IKweValue iNLSMessage = iLocalContext.getValue(iContext, "NLSMessage");
                if (!iNLSMessage.isNull()) {
                    sNLSMessage = getStringFromIKweValue(iNLSMessage);
                }
                _logger.trace("=== nlsMessage: " + sNLSMessage);

                output.setMessage(sMessage);
                output.setNlsMessageInfos(sNLSMessage);
            }
            output.setRc(rc);
        }

        return output;
    }

    private static String getStringFromIKweValue(IKweValue iValue) {
        String sMessage = "";
        if ((null != iValue) && !iValue.isNull()) {
            sMessage = iValue.asString();
            _logger.trace("==== sMessage:" + sMessage);
        }
        return sMessage;
    }

    private static void propagateFactAttributeToBRContext(final Context iContext, final IKweInstance iRelationCtx, final IKweInstance iLocalContext) {
        IKweDictionary kweDic = KweInterfacesServices.getKweDictionary();
        IKweValueFactory iValueFactory = KweInterfacesServices.getKweValueFactory();

        // * extract discipline attribute from V_discipline
        String sDiscipline = "";

        IKweValue value = iRelationCtx.getValue(iContext, "V_discipline");
        if ((value != null) && !value.isNull()) {
            try {
                sDiscipline = value.stringValue();
            } catch (KweValueException e) {
                _logger.error("Error", e);
            }
        }

        // add the new discipline attribute in the context instance:
        if ((sDiscipline != null) && !sDiscipline.equals("")) {
            ((IKweDynamicAttributes) iLocalContext).addAttribute("Discipline", kweDic.findType(iContext, "String"));
            iLocalContext.setValue(iContext, "Discipline", iValueFactory.createString(iContext, sDiscipline));
            _logger.debug("Report discipline on context : {}", sDiscipline);
        }

        // Add Policy on context
        ((IKweDynamicAttributes) iLocalContext).addAttribute("Policy",
                KweInterfacesServices.getKweDictionary().findType(iContext, "String"));
        IKweValue policy = iRelationCtx.getValue(iContext, "policy");
        if (policy != null) {
            iLocalContext.setValue(iContext, "Policy", policy);
            _logger.debug("policy -> Policy : {}", policy);
        } else {
            _logger.debug("policy -> Policy : policy object not found (?)");
        }

    }

    private static String getBRErrors(IKweBRServices iBRServices) {
        List<Throwable> errorList = iBRServices.getLastErrorMessage().getErrors();
        StringBuffer allErrors = new StringBuffer().append('[');
        for (int i = 0; i < errorList.size(); i++) {
            if (i > 0) {
                allErrors.append("; ");
            }
            Throwable exception = errorList.get(i);
            allErrors.append(exception.getMessage());
        }
        allErrors.append(']');

        return allErrors.toString();
    }

    private static IKweValue convertListINavBusToIKweValue(Context iContext, List<? extends INavBus> iNavBus, IMdConvertServices iConvertServices, IKweValueFactory iValueFactory)
            throws CommonWebException {
        try {
            IKweValue result = null;
            if (!iNavBus.isEmpty() && (iContext != null) && (iConvertServices != null) && (iValueFactory != null)) {
                BaseKind currentInstanceTypeName = ((IOxIdentifiable) iNavBus.get(0)).getOxid().getKind();
                if (currentInstanceTypeName == BaseKind.businessobject) {
                    List<INavBusObject> iNavBusObjects = new ArrayList<INavBusObject>();
                    for (int i = 0; i < iNavBus.size(); i++) {
                        iNavBusObjects.add((INavBusObject) iNavBus.get(i));
                    }
                    List<IKweInstance> targetLightWrapper = new ArrayList<IKweInstance>();
                    targetLightWrapper = iConvertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, iNavBusObjects);
                    List<IKweValue> valTarget = new ArrayList<IKweValue>();
                    for (int i = 0; i < targetLightWrapper.size(); i++) {
                        valTarget.add(iValueFactory.createValueFromInstance(iContext, targetLightWrapper.get(i)));
                    }
                    result = KweInterfacesServices.getKweDictionary().findType(iContext, "List").createNonNullValue(iContext, null);
                    IKweList resultCasted = (IKweList) result.instanceValue();
                    for (int i = 0; i < valTarget.size(); i++) {
                        resultCasted.InsertItem(i + 1, valTarget.get(i));
                    }
                } else if (currentInstanceTypeName == BaseKind.connection) {
                    List<INavBusConnection> connections = new ArrayList<INavBusConnection>();
                    List<IKweInstance> navbusKWE = new ArrayList<IKweInstance>();
                    INavBus lastNavBus = iNavBus.get(iNavBus.size() - 1);
                    if (((IOxIdentifiable) lastNavBus).getOxid().getKind() == BaseKind.businessobject) {
                        for (int i = 0; i < iNavBus.size() - 1; i++) {
                            connections.add((INavBusConnection) iNavBus.get(i));
                        }
                        navbusKWE = iConvertServices.convertINavBusConnectionsInLWCKweKernelObjectWrappers(iContext, connections);
                        navbusKWE.add(iConvertServices.convertINavBusObjectInLightIKweInstance(iContext, (INavBusObject) lastNavBus));
                    } else {
                        for (int i = 0; i < iNavBus.size(); i++) {
                            connections.add((INavBusConnection) iNavBus.get(i));
                        }
                        navbusKWE = iConvertServices.convertINavBusConnectionsInLWCKweKernelObjectWrappers(iContext, connections);
                    }

                    List<IKweValue> valTarget = new ArrayList<IKweValue>();
                    for (int i = 0; i < navbusKWE.size(); i++) {
                        valTarget.add(iValueFactory.createValueFromInstance(iContext, navbusKWE.get(i)));
                    }
                    result = KweInterfacesServices.getKweDictionary().findType(iContext, "List").createNonNullValue(iContext, null);
                    IKweList resultCasted = (IKweList) result.instanceValue();
                    for (int i = 0; i < valTarget.size(); i++) {
                        resultCasted.InsertItem(i + 1, valTarget.get(i));
                    }

                }

            }
            return result;
        } catch (KweValueException e) {
            throw new CommonWebException(e);
        }
    }

    /**
     * Create semantic relations (no validation). validation is done in the connector, which knows
     * the MI model under MI0)
     * 
     * @param iContext
     * @param iFrom
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static void CreateSRsWithPathsOfInstances(Context iContext, INavBus iFrom, List<? extends List<? extends INavBus>> iListOfPaths, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {
        try {

            List<List<IUniversalNavBus>> iListOfPathsOfPlmObjects = new ArrayList<>();
            List<IUniversalNavBus> iCurrentPathOfPlmObjects;
            for (List<? extends INavBus> iCurrentSemanticpathNavBus : iListOfPaths) {
                iCurrentPathOfPlmObjects = new ArrayList<>();
                for (IUniversalNavBus iCurrentConnectionNavBus : iCurrentSemanticpathNavBus) {
                    if (iCurrentConnectionNavBus == null)
                    // raise an error
                    {
                        throw new CommonWebException(CommonWebException.badInput_ErrorCode, "instance cannot be null.");
                    } else {
                        iCurrentPathOfPlmObjects.add(iCurrentConnectionNavBus);
                    }

                }
                iListOfPathsOfPlmObjects.add(iCurrentPathOfPlmObjects);

            }

            CreateSRsWithPaths(iContext, iFrom, iListOfPathsOfPlmObjects, iListOfSemantics, iListOfRole);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Create semantic relations (no validation). validation is done in the connector, which knows
     * the MI model under MI0)
     * 
     * @param iContext
     * @param iNavBusObj
     *            : the instance under which the first instances of paths to create will be created
     * @param iListOfPath
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static void CreateSRsWithPaths(Context iContext, INavBus iFrom, List<? extends List<? extends IUniversalNavBus>> iListOfPaths, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {
        GetCreateSRsWithPaths(iContext, iFrom, iListOfPaths, iListOfSemantics, iListOfRole, false);
    }

    /**
     * get or create semantic relations (no validation). validation is done in the connector, which
     * knows the MI model under MI0)
     * 
     * @param iContext
     * @param iNavBusObj
     *            : the instance under which the first instances of paths to create will be created
     * @param iListOfPath
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static void GetOrCreateSRsWithPaths(Context iContext, INavBus iFrom, List<? extends List<? extends IUniversalNavBus>> iListOfPaths, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {
        GetCreateSRsWithPaths(iContext, iFrom, iListOfPaths, iListOfSemantics, iListOfRole, true);
    }

    /**
     * Create or get semantic relations (no validation). validation is done in the connector, which
     * knows the MI model under MI0)
     * 
     * @param iContext
     * @param iNavBusObj
     *            : the instance under which the first instances of paths to create will be created
     * @param iListOfPath
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    private static void GetCreateSRsWithPaths(Context iContext,
            INavBus iFrom,
            List<? extends List<? extends IUniversalNavBus>> iListOfPaths,
            List<String> iListOfSemantics,
            List<String> iListOfRole,
            boolean aOrGet) throws CommonWebException, MatrixException {

        if ((null == iListOfPaths) || (null == iListOfSemantics) || (null == iListOfRole)) {
            return;
        }
        int pathSize = iListOfPaths.size();
        int semanticSize = iListOfSemantics.size();
        int roleSize = iListOfRole.size();

        if ((pathSize != semanticSize) || (roleSize != semanticSize) || pathSize != roleSize) {
            _logger.debug("ERROR: MdBOWithNODelegationServices.CreateSRsWithPaths: bad input, mismatch in size of iListOfPaths and iListOfSemantics and iListOfRoles");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iListOfPathsOfInstances and iListOfSemanticsAndRole"},
                    " mismatch in size of iListOfPaths and iListOfSemantics and iListOfRoles");
        }

        ISRService iSRService = SemanticRelationsServices.getSRServices();
        // SRs grouped by role, semantic and service
        Map<String, SRHolder> mapOfGroupedSRsByRoleAndSemantics = new HashMap<String, SRHolder>();

        Oxid fromOXID = ((IOxIdentifiable) iFrom).getOxid();
        for (int i = 0; i < pathSize; i++) {
            List<PathHolder> iPathList = new ArrayList<PathHolder>(1);
            ;
            List<? extends IUniversalNavBus> aCurrentPath = iListOfPaths.get(i);
            String currentTypeOfService = "";
            for (IUniversalNavBus aNode : aCurrentPath) {
                if (aNode instanceof IRemoteNavBus) {
                    currentTypeOfService = ((IRemoteOxIdentifiable) aNode).getRemoteOxid().getServiceName();
                    break;
                }
            }
            String currentRole = iListOfRole.get(i);
            if (!currentTypeOfService.isEmpty() && !crossServiceCompliantRoles.contains(currentRole)) {
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append("ERROR: MdBOWithNODelegationServices.CreateSRsWithPaths: the following role ").append(currentRole).append(" is not cross service compliant");
                throw new CommonWebException(strBuilder.toString());
            }
            PathHolder iPath = new PathHolder(aCurrentPath);
            iPathList.add(iPath);
            String currentSemantic = iListOfSemantics.get(i);
            SRHolder iSRHolder = new SRHolder(iPathList, currentSemantic, currentRole, currentTypeOfService);
            String roleAndSemantic = currentRole + "|" + currentSemantic + "|" + currentTypeOfService;
            SRHolder grouppedSRHolder = mapOfGroupedSRsByRoleAndSemantics.get(roleAndSemantic);
            if (grouppedSRHolder != null) {
                List<PathHolder> grouppedPathHolders = grouppedSRHolder.getPaths();
                grouppedPathHolders.add(iPath);
                grouppedSRHolder = new SRHolder(grouppedPathHolders, currentSemantic, currentRole, currentTypeOfService);
                mapOfGroupedSRsByRoleAndSemantics.put(roleAndSemantic, grouppedSRHolder);
            } else {
                mapOfGroupedSRsByRoleAndSemantics.put(roleAndSemantic, iSRHolder);
            }
        }

        if (aOrGet) {
            iSRService.getOrCreateSR(iContext, fromOXID, mapOfGroupedSRsByRoleAndSemantics.values().parallelStream().toList());
        } else {
            iSRService.createSR(iContext, fromOXID, mapOfGroupedSRsByRoleAndSemantics.values().parallelStream().toList());
        }
    }

    /**
     * Create semantic relations (no validation). validation is done in the connector, which knows
     * the MI model under MI0)
     * 
     * @param iContext
     * @param iFrom
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static List<INavBusPath> getOrCreateSRsWithPathsOfInstances(Context iContext, Oxid iFrom, List<List<INavBusConnection>> iListOfPaths, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {
        ISRService iSRService = SemanticRelationsServices.getSRServices();

        if ((null == iListOfPaths) || (null == iListOfSemantics) || (null == iListOfRole)) {
            throw new CommonWebException("Input list parameter is empty");
        }
        int pathSize = iListOfPaths.size();
        int semanticSize = iListOfSemantics.size();
        int roleSize = iListOfRole.size();

        if ((pathSize != semanticSize) || (roleSize != semanticSize) || pathSize != roleSize) {
            _logger.debug("ERROR: MdBOWithNODelegationServices.getOrCreateSRsWithPathsOfInstances: bad input, mismatch in size of iListOfPathsOfInstances and iListOfSemantics and iListOfRoles");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iListOfPathsOfInstances and iListOfSemanticsAndRole"},
                    " mismatch in size of iListOfPathsOfInstances and iListOfSemantics and iListOfRoles");
        }

        List<INavBusPath> path = new ArrayList<>(roleSize);
        Map<String, SRHolder> mapOfGroupedSRsByRoleAndSemantics = new HashMap<String, SRHolder>();
        for (int i = 0; i < pathSize; i++) {
            List<PathHolder> iPathList = new ArrayList<PathHolder>(1);
            ;
            List<INavBusConnection> iCurrentPathOfPLMobject = iListOfPaths.get(i);
            // conversion is potentially necessary
            List<INavBusConnection> iCurrentPathOfPLMobject2 = new ArrayList<>(iCurrentPathOfPLMobject.size());
            for (INavBusConnection busObj : iCurrentPathOfPLMobject) {
                iCurrentPathOfPLMobject2.add(busObj);
            }
            PathHolder iPath = new PathHolder(iCurrentPathOfPLMobject2);
            iPathList.add(iPath);
            String currentSemantic = iListOfSemantics.get(i);
            String currentRole = iListOfRole.get(i);
            SRHolder iSRHolder = new SRHolder(iPathList, currentSemantic, currentRole, false);
            String roleAndSemantic = currentRole + "|" + currentSemantic;
            SRHolder grouppedSRHolder = mapOfGroupedSRsByRoleAndSemantics.get(roleAndSemantic);
            if (grouppedSRHolder != null) {
                List<PathHolder> grouppedPathHolders = grouppedSRHolder.getPaths();
                grouppedPathHolders.add(iPath);
                grouppedSRHolder = new SRHolder(grouppedPathHolders, currentSemantic, currentRole, false);
                mapOfGroupedSRsByRoleAndSemantics.put(roleAndSemantic, grouppedSRHolder);
            } else {
                mapOfGroupedSRsByRoleAndSemantics.put(roleAndSemantic, iSRHolder);
            }
        }

        List<String> currentList = iSRService.getOrCreateSR(iContext, iFrom, mapOfGroupedSRsByRoleAndSemantics.values().parallelStream().toList());
        for (String aSR : currentList) {
            Oxid currentOxid = new Oxid(aSR, "SemanticRelation", BaseKind.path);
            path.add(((NavBusProvider) NavigationServicesProvider.getNavBusProvider()).createNavBusPath(iContext, currentOxid));
        }

        return path;
    }

    /**
     * Delete semantic relations (no validation). validation is done in the connector, which knows
     * the MI model under MI0)
     * 
     * @param iContext
     * @param iFrom
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @param iListOfSemanticsAndRole
     *            : pre-qualifer target and pre-qualifier source to build semantic relation,
     *            semantics is given as "target role", "source role" and "semantics"
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static void deleteSRsWithPathsOfInstances(Context iContext, Oxid iFrom, List<List<INavBusConnection>> iListOfPaths, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {
        ISRService iSRService = SemanticRelationsServices.getSRServices();

        if ((null == iListOfPaths) || (null == iListOfSemantics) || (null == iListOfRole)) {
            throw new CommonWebException("Input list parameter is empty");
        }
        int pathSize = iListOfPaths.size();
        int semanticSize = iListOfSemantics.size();
        int roleSize = iListOfRole.size();

        if ((pathSize != semanticSize) || (roleSize != semanticSize) || pathSize != roleSize) {
            _logger.debug("ERROR: MdAuthoringBaseServices.deleteSRsWithPathsOfInstances: bad input, mismatch in size of iListOfPathsOfInstances and iListOfSemantics and iListOfRoles");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iListOfPathsOfInstances and iListOfSemanticsAndRole"},
                    " mismatch in size of iListOfPathsOfInstances and iListOfSemantics and iListOfRoles");
        }

        List<SRHolder> srhToDelete = new ArrayList<SRHolder>(roleSize);
        for (int i = 0; i < pathSize; i++) {
            List<PathHolder> iPathList = new ArrayList<PathHolder>(1);
            ;
            List<INavBusConnection> iCurrentPathOfPLMobject = iListOfPaths.get(i);
            // conversion is potentially necessary
            List<INavBusConnection> iCurrentPathOfPLMobject2 = new ArrayList<>(iCurrentPathOfPLMobject.size());
            for (INavBusConnection busObj : iCurrentPathOfPLMobject) {
                iCurrentPathOfPLMobject2.add(busObj);
            }
            PathHolder iPath = new PathHolder(iCurrentPathOfPLMobject2);
            iPathList.add(iPath);
            String currentSemantic = iListOfSemantics.get(i);
            String currentRole = iListOfRole.get(i);
            SRHolder iSRHolder = new SRHolder(iPathList, currentSemantic, currentRole);
            srhToDelete.add(iSRHolder);
        }

        iSRService.deleteSR(iContext, iFrom, srhToDelete);
    }

    /**
     * Delete semantic relations from instance (no validation). validation is done in the connector,
     * which knows
     * the MI model under MI0)
     * 
     * @param iContext
     * @param iFrom
     *            : the MI path is given as the list iListOfPath. The first element read from its
     *            end (last element) is
     *            automatically considered as the source plm object while the rest of the path is
     *            interpreted as the
     *            path connecting the source object to the destination object. The reading and
     *            interpretation of the MI path
     *            relies on the fact that semantics and role at same indice in iListOfSemantics and
     *            iListOfRole are the ones
     *            descritbing the semantic relation. So the 1st semantic object given in
     *            iListOfSemantics and 1st roles give
     *            in iListOfRole are the key to obtain the destination object
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static void deleteSRs(Context iContext, Oxid iFrom, List<INavBusObject> iTo, List<String> iListOfSemantics, List<String> iListOfRole)
            throws CommonWebException, MatrixException {
        ISRService iSRService = SemanticRelationsServices.getSRServices();

        if ((null == iTo) || (null == iListOfSemantics) || (null == iListOfRole)) {
            throw new CommonWebException("Input list parameter is empty");
        }
        int objSize = iTo.size();
        int semanticSize = iListOfSemantics.size();
        int roleSize = iListOfRole.size();

        if ((objSize != semanticSize) || (roleSize != semanticSize) || objSize != roleSize) {
            _logger.debug("ERROR: MdAuthoringBaseServices.deleteSRsWithPathsOfInstances: bad input, mismatch in size of iListOfPathsOfInstances and iListOfSemantics and iListOfRoles");
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iListOfPathsOfInstances and iListOfSemanticsAndRole"},
                    " mismatch in size of iListOfPathsOfInstances and iListOfSemantics and iListOfRoles");
        }

        List<SRHolder> srhToDelete = new ArrayList<SRHolder>(roleSize);
        for (int i = 0; i < objSize; i++) {
            List<PathHolder> iPathList = new ArrayList<PathHolder>(1);
            ;
            INavBusObject iCurrentObj = iTo.get(i);
            List<IUniversalNavBus> iCurrentObjCast = new ArrayList<>();
            iCurrentObjCast.add(iCurrentObj);
            PathHolder iPath = new PathHolder(iCurrentObjCast);
            iPathList.add(iPath);
            String currentSemantic = iListOfSemantics.get(i);
            String currentRole = iListOfRole.get(i);
            SRHolder iSRHolder = new SRHolder(iPathList, currentSemantic, currentRole);
            srhToDelete.add(iSRHolder);
        }

        iSRService.deleteSR(iContext, iFrom, srhToDelete);
    }

    /**
     *
     * @param iNavBus
     * @return
     * @throws CommonWebException
     */
    private static Oxid getOxid(INavBus iNavBus) throws CommonWebException {
        Oxid currentInstanceTypeName = null;
        if (iNavBus instanceof IOxIdentifiable) {
            currentInstanceTypeName = ((IOxIdentifiable) iNavBus).getOxid();
        }
        if (currentInstanceTypeName == null) {
            throw new CommonWebException("Unable to get the Oxid of input object");
        }
        return currentInstanceTypeName;
    }

    /**
     * @param context
     * @param iBusinessInterfaceName
     * @param iVPLMObject
     * @throws CommonWebException
     */
    public static void addInterfaceOnNavBus(Context context, String iBusinessInterfaceName, INavBus iVPLMObject) throws CommonWebException {

        BusinessObject BO = null;
        Relationship REL = null;
        Path path = null;
        Oxid nodeOxid = ((IOxIdentifiable) iVPLMObject).getOxid();
        if (null == nodeOxid) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"INavBusObject"}, "INavBusObject has no Oxid");
        }
        String id = nodeOxid.getId();
        if (null == id) {
            throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] {"Oxid.getId"}, "get PID of INavBusObject failed");
        }
        BaseKind kind = nodeOxid.getKind();
        if (kind.equals(BaseKind.connection)) {
            REL = new Relationship(id);
            INavBusConnection rel = (INavBusConnection) iVPLMObject;
            try {
                BO = new BusinessObject(((IOxIdentifiable) rel.getFrom()).getOxid().getId());
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to create new BusinessObject", e);
            }
            String vault = BO.getVault();
            BusinessInterface bI = new BusinessInterface(iBusinessInterfaceName, new Vault(vault));
            try {
                REL.addBusinessInterface(context, bI);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to add BusinessInterface", e);
            }
        } else if (kind.equals(BaseKind.businessobject)) {

            try {
                BO = new BusinessObject(id);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to create new BusinessObject", e);
            }
            String vault = BO.getVault();
            BusinessInterface bI = new BusinessInterface(iBusinessInterfaceName, new Vault(vault));
            try {
                BO.addBusinessInterface(context, bI);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to add BusinessInterface", e);
            }
        } else if (kind.equals(BaseKind.path)) {
            path = new Path(id);
            BusinessInterface bI = new BusinessInterface(iBusinessInterfaceName, new Vault(null));
            try {
                path.addBusinessInterface(context, bI);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to add BusinessInterface", e);
            }
        }
    }

    /**
     * @param context
     * @param iBusinessInterfaceName
     * @param iVPLMObject
     * @throws CommonWebException
     */
    public static void removeInterfaceOnNavBus(Context context, String iBusinessInterfaceName, INavBus iVPLMObject) throws CommonWebException {

        BusinessObject BO = null;
        Relationship REL = null;
        Path path = null;
        Oxid nodeOxid = ((IOxIdentifiable) iVPLMObject).getOxid();
        if (null == nodeOxid) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"INavBusObject"}, "INavBusObject has no Oxid");
        }
        String id = nodeOxid.getId();
        if (null == id) {
            throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] {"Oxid.getId"}, "get PID of INavBusObject failed");
        }
        BaseKind kind = nodeOxid.getKind();
        if (kind.equals(BaseKind.connection)) {
            REL = new Relationship(id);
            INavBusConnection rel = (INavBusConnection) iVPLMObject;
            try {
                BO = new BusinessObject(((IOxIdentifiable) rel.getFrom()).getOxid().getId());
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to create new BusinessObject", e);
            }
            String vault = BO.getVault();
            BusinessInterface bI = new BusinessInterface(iBusinessInterfaceName, new Vault(vault));
            try {
                REL.removeBusinessInterface(context, bI);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to remove BusinessInterface", e);
            }
        } else if (kind.equals(BaseKind.businessobject)) {

            try {
                BO = new BusinessObject(id);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to create new BusinessObject", e);
            }
            String vault = BO.getVault();
            BusinessInterface bI = new BusinessInterface(iBusinessInterfaceName, new Vault(vault));
            try {
                BO.removeBusinessInterface(context, bI);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to remove BusinessInterface", e);
            }
        } else if (kind.equals(BaseKind.path)) {
            path = new Path(id);
            BusinessInterface bI = new BusinessInterface(iBusinessInterfaceName, new Vault(null));
            try {
                path.removeBusinessInterface(context, bI);
            } catch (MatrixException e) {
                throw new CommonWebException("Failed to remove BusinessInterface", e);
            }
        }
    }

    /**
     * Will clone elements under the composer, without cloning the semantic relations
     * 
     * @param iContext
     * @param iComposer
     * @param iComposees
     * @param iSemanticsToKeep
     * @return
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static List<INavBusObject> cloneLinkWithoutSRUnderComposer(Context iContext,
            INavBusObject iComposer,
            List<INavBusObject> iComposees,
            List<List<String>> iSemanticsToKeep) throws CommonWebException, MatrixException {

        if ((iComposer != null) && (iComposees != null) && !iComposees.isEmpty() && !iSemanticsToKeep.isEmpty() && iComposees.size() == iSemanticsToKeep.size()) {

            String composerPID = ((IOxIdentifiable) iComposer).getOxid().getId();

            BusinessObject.CloneReviseInput[] listOfCloneReviseInputs = new BusinessObject.CloneReviseInput[iComposees.size()];

            for (int i = 0; i < iComposees.size(); i++) {
                String compoundPID = ((IOxIdentifiable) iComposees.get(i)).getOxid().getId();
                BusinessObject firstBO = new BusinessObject(compoundPID);
                Policy policy = firstBO.getPolicy(iContext);
                String name = UUID.getNewUUIDHEXString();
                String revision = policy.getRevisionString(iContext, 0, 0);
                boolean copyFiles = true;

                CloneParameters cloneParameter = new CloneParameters(name,
                        revision,
                        null,
                        copyFiles,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0,
                        0);
                cloneParameter.setCopyPaths(true);

                ComposeeProperty propertySetValues = new ComposeeProperty();
                listOfCloneReviseInputs[i] = new BusinessObject.CloneReviseInput(compoundPID, cloneParameter, propertySetValues, "VPLMrel/PLMConnection/V_Owner");

            }

            Map<String, String> clones = BusinessObject.cloneUnderComposer(iContext, listOfCloneReviseInputs, composerPID);

            // for each clone, delete its semantic relations: all of them when no role list is given,
            // otherwise those of the listed roles
            List<INavBusObject> outClonedObjects = new ArrayList<>();
            for (int i = 0; i < iComposees.size(); i++) {
                String clonedPID = clones.get("B" + ((IOxIdentifiable) iComposees.get(i)).getOxid().getId());
                if (!clonedPID.isEmpty()) {
                    String Pid = clonedPID.substring(1);
                    Oxid clonedOxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(iContext, Pid);

                    ISRService iSRServices = SemanticRelationsServices.getSRServices();
                    if (iSemanticsToKeep.get(i) == null) {
                        iSRServices.deleteSR(iContext, clonedOxid);
                    } else if (iSemanticsToKeep.get(i).size() > 0) {
                        for (String semanticRole : iSemanticsToKeep.get(i)) {
                            iSRServices.deleteSR(iContext, clonedOxid, semanticRole);
                        }
                    }
                    // re-create BO in local scope.
                    INavBusObject clonedObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(iContext, clonedOxid);
                    outClonedObjects.add(clonedObj);
                    // log the creation
                    MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(iContext, null, clonedObj, iComposer, null, null, false, null);
                }
            }

            return outClonedObjects;
        } else
        // Raise an invalid argument exception
        {
            throw new CommonWebException("cloneLinkWithoutSRUnderComposer: invalid arguments");
        }

    }

    /**
     * @param iNavBusObjects
     * @return A map of INavBus in outside scope and related connection that breaks the scope
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static Map<INavBusObject, List<INavBusConnection>> retrieveInstanceConnectionOutsideScope(Context iContext, List<INavBusObject> iNavBusObjects)
            throws MatrixException, CommonWebException {
        List<Oxid> oxidLists = new ArrayList<Oxid>();
        List<INavBusObject> navbusObjectList_IRPC = new ArrayList<INavBusObject>();
        List<INavBusObject> navbusObjectList_REP = new ArrayList<INavBusObject>();
        List<INavBusObject> navbusObjectList_ER = new ArrayList<INavBusObject>();
        Map<INavBusObject, List<INavBusConnection>> instancesOutsideScope = new HashMap<INavBusObject, List<INavBusConnection>>();
        ;
        Map<INavBusObject, List<INavBusConnection>> mapINavBusConnectionTo = new HashMap<INavBusObject, List<INavBusConnection>>();
        MdDictionaryServices dict = MdDictionaryServices.getDictionaryServices();
        IMdExpandBaseServices iMdExpandBaseServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();
        _logger.debug("enter in MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope");
        if ((iNavBusObjects != null) && !iNavBusObjects.isEmpty()) {

            if (_logger.isTraceEnabled()) {
                _logger.trace("Input parameters to check incoming connections outside scope : ");
                _logger.trace("iNavBusObjects         =  {}", Arrays.toString(iNavBusObjects.toArray()));
                _logger.trace("Number of NavBus    =  {}", iNavBusObjects.size());

            }

            for (final INavBusObject obj : iNavBusObjects) {
                if (dict.isKindOf(iContext, ((IOxIdentifiable) obj).getOxid().getType(), "PLMCoreReference")) {
                    navbusObjectList_IRPC.add(obj);
                } else if (dict.isKindOf(iContext, ((IOxIdentifiable) obj).getOxid().getType(), "PLMCoreRepReference")) {
                    navbusObjectList_REP.add(obj);
                } else {
                    navbusObjectList_ER.add(obj);
                }
                oxidLists.add(((IOxIdentifiable) obj).getOxid());
            }

            boolean containsIRPCorREP = !navbusObjectList_IRPC.isEmpty() || !navbusObjectList_REP.isEmpty();

            if (!navbusObjectList_ER.isEmpty() && containsIRPCorREP) {
                _logger.trace("either only IRPC or only ER data required");
                throw new CommonWebException("Only IRPC or only ER data required");
            }

            UtilsForCommonFactories.setUserAgentContext(iContext);
            try {
                if (navbusObjectList_ER.isEmpty() && containsIRPCorREP) {
                    if (!navbusObjectList_IRPC.isEmpty()) {
                        mapINavBusConnectionTo.putAll(iMdExpandBaseServices.getConnectionsTo(iContext, navbusObjectList_IRPC, _dico.getRelationClass(iContext, "PLMCoreInstance")));
                    }
                    if (!navbusObjectList_REP.isEmpty()) {
                        mapINavBusConnectionTo.putAll(iMdExpandBaseServices.getConnectionsTo(iContext, navbusObjectList_REP, _dico.getRelationClass(iContext, "PLMCoreRepInstance")));
                    }
                } else {
                    String ERClasstype = _dico.getClass(iContext, ((IOxIdentifiable) navbusObjectList_ER.get(0)).getOxid().getType()).getName();
                    mapINavBusConnectionTo = iMdExpandBaseServices.getConnectionsTo(iContext,
                            navbusObjectList_ER,
                            _dico.retrieveTypeInstance(iContext, ERClasstype, null));

                }
                UtilsForCommonFactories.unsetUserAgentContext(iContext);
            } catch (Exception e) {
                try {
                    UtilsForCommonFactories.unsetUserAgentContext(iContext);
                } catch (Exception e2) {
                    _logger.error("Error", e2);
                }
                throw new CommonWebException(e);
            }
            for (final INavBusObject obj : iNavBusObjects) {
                List<INavBusConnection> outsideConnections;
                List<INavBusConnection> instantiations = mapINavBusConnectionTo.get(obj);
                outsideConnections = new ArrayList<INavBusConnection>();
                if (!instantiations.isEmpty()) {
                    for (final INavBusConnection plmInstance : instantiations) {
                        if (!(oxidLists.contains(((IOxIdentifiable) plmInstance.getFrom()).getOxid()))) {
                            outsideConnections.add(plmInstance);
                        }
                    }
                    if (!outsideConnections.isEmpty()) {
                        instancesOutsideScope.put(obj, outsideConnections);
                    }
                }
            }

            _logger.debug("Objects instaltiated outside are : {}", instancesOutsideScope.keySet().toString());
            _logger.debug("exit from MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope");
        } else {
            _logger.debug("empty iNavBus objects");
            throw new CommonWebException("Invalid source objects list");
        }
        return instancesOutsideScope;
    }

    /**
     * @param iNavBusObjects
     * @param InputParams
     * @throws CommonWebException
     * @throws MatrixException
     */
    public static void deleteObjects(final Context iContext, final List<INavBusObject> iNavBusObjects, Hashtable<String, Object> InputParams)
            throws CommonWebException, MatrixException {
        List listBOToDelete = new ArrayList<>();

        boolean forcelastversiondeletion = false;
        boolean skipretrieveinstanceenglobal = false;
        String composer = null;
        INavBusObject composerNOBJ = null;
        String iscomposeeASstring = null;
        boolean iscomposee = false;;

        _logger.debug("enter in MdAuthoringBaseServices.deleteObjects");
        if ((iNavBusObjects != null) && !iNavBusObjects.isEmpty()) {

            if (_logger.isTraceEnabled()) {
                _logger.trace("Input objects for delete : ");
                _logger.trace("iNavBusObjects         =  {}", Arrays.toString(iNavBusObjects.toArray()));
                _logger.trace("Number of NavBus    =  {}", iNavBusObjects.size());

            }
            if (InputParams == null) {
                InputParams = new Hashtable<String, Object>();
            }
            Object PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPETemp = InputParams.get(MdAuthoringBaseServices.PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE);
            if (PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPETemp != null) {
                if (PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPETemp instanceof Boolean) {
                    skipretrieveinstanceenglobal = (Boolean) PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPETemp;
                } else if (PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPETemp instanceof String) {
                    skipretrieveinstanceenglobal = Boolean.parseBoolean((String) PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPETemp);
                } else {
                    throw new CommonWebException("The input parameter : PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE is neither a boolean or a string ... ");

                }
            }

            Object PARAM_FORCELASTVERSIONDELETIONTemp = InputParams.get(MdAuthoringBaseServices.PARAM_FORCELASTVERSIONDELETION);
            if (PARAM_FORCELASTVERSIONDELETIONTemp != null) {
                if (PARAM_FORCELASTVERSIONDELETIONTemp instanceof Boolean) {
                    forcelastversiondeletion = (Boolean) PARAM_FORCELASTVERSIONDELETIONTemp;
                } else if (PARAM_FORCELASTVERSIONDELETIONTemp instanceof String) {
                    forcelastversiondeletion = Boolean.parseBoolean((String) PARAM_FORCELASTVERSIONDELETIONTemp);
                } else {
                    throw new CommonWebException("The input parameter : PARAM_FORCELASTVERSIONDELETION is neither a boolean or a string ... ");

                }
            }

            if (!skipretrieveinstanceenglobal) {
                _logger.debug("calling in MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope");
                Map<INavBusObject, List<INavBusConnection>> instancesOutsideScope = retrieveInstanceConnectionOutsideScope(iContext, iNavBusObjects);
                _logger.debug("ending MdAuthoringBaseServices.retrieveInstanceConnectionOutsideScope");
                if (!instancesOutsideScope.isEmpty()) {
                    throw new CommonWebException("objects are instanatiated outside delete scope :" + instancesOutsideScope.keySet().toString());

                }
            }
            StringList selectProgram = new StringList();

            selectProgram.add(MdAuthoringBaseServices.composer);
            selectProgram.add(MdAuthoringBaseServices.iscomposee);
            BusinessObjectWithSelect BOWS;
            for (INavBusObject obj : iNavBusObjects) {
                BOWS = new BusinessObject(((IOxIdentifiable) obj).getOxid().getPhysicalid()).select(iContext, selectProgram);
                composer = BOWS.getSelectData("composer");
                iscomposeeASstring = BOWS.getSelectData("iscomposee");
                iscomposee = Boolean.parseBoolean(iscomposeeASstring);
                composerNOBJ = null;

                if (iscomposee) {
                    composerNOBJ = NavigationServicesProvider.getNavBusProvider().createNavBusObject(iContext, new BusinessObject(composer));
                }

                try {
                    MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(iContext, null, obj, composerNOBJ, null, false, InputParams);
                    _logger.debug("log delete event");

                } catch (Exception e) {
                    throw new CommonWebException(e);
                }

                Oxid nodeOxid = ((IOxIdentifiable) obj).getOxid();
                if (null == nodeOxid) {
                    throw new CommonWebException("Invalid Oxid");
                }
                String id = nodeOxid.getId();
                listBOToDelete.add(new I3DXDeleteInputBuilder(id, false).build());

            }

            I3DXDeleteOptions iOptions = new I3DXDeleteOptions();
            if (forcelastversiondeletion) {
                iOptions.setForceLastVersionDeletion(forcelastversiondeletion);
            }
            I3DXDeleteOutputs out = I3DXDeleteEngine.executeDelete(iContext, listBOToDelete, iOptions);
            if ((null != out) && !out.isSuccessfull()) {
                String reason = out.getErrorTag();
                String eltFailId = out.getFailingInput().toString();
                _logger.debug("Error: unable to delete  " + eltFailId + "as " + reason);
                throw new CommonWebException("Unable to delete object " + eltFailId + ". " + reason);
            }

            _logger.debug("exit from MdAuthoringBaseServices.deleteObjects");

        } else {
            _logger.debug("empty iNavBus objects to delete");
            throw new CommonWebException("Invalid source objects list");

        }

    }

}
