/*
 * Creates, duplicates and deletes PLM instance relationships between a parent reference and a
 * child reference or representation, returning navigation-bus connections for the ones it creates.
 * Creation and duplication take the same path. They convert the navigation objects into light
 * knowledge instances and run type checks. They then build an LWC template through the BL-aware
 * factory, or through the plain template factory when BLs are off. Next they write caller
 * attributes, organization and project onto the template and call doCreate. Finally they scan the
 * context's client tasks for an unknown-attribute warning and wrap the new relationship id in an
 * Oxid. Deletion checks, logs an event and removes each relationship by id. Extra-parameter keys
 * declared at the top steer these steps, and each operation is bracketed by profiling calls under
 * the same profile name.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweInstanceModifiedAttributes;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.TreeOrderServices;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionOperationWrapperInfo;
import com.lanvebex.platform.model.util.MdConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Stateless holder of static operations; the only shared state is the logger and the constant keys
 * and texts below.
 */
public class MdPLMInstanceServices {

	/** Extension Constants */
	public static final String PARAM_DUPLICATE_ATTRIBUTES_MANUAL_RESET = "PARAM_DUPLICATE_ATTRIBUTES_MANUAL_RESET";
	/**
	 * When the flag behind this key is set, creation uses the plain template factory instead of
	 * the BL-aware one, skips the BL init map and then requires PARAM_INSTANCE_TYPE.
	 */
	public static final String PARAM_DEACTIVATE_BL = "PARAM_DEACTIVATE_BL";
	/**
	 * Names the instance type handed to the template factories; an empty value is treated the same
	 * as no value.
	 */
	public static final String PARAM_INSTANCE_TYPE = "PARAM_INSTANCE_TYPE";
	/**
	 * When set, creation skips the parent-type, child-kind and aggregated-rep checks; duplication
	 * has no such switch and always runs its checks.
	 */
	public static final String PARAM_DEACTIVATE_MODELER_CHECKS = "PARAM_DEACTIVATE_MODELER_CHECKS";
	/**
	 * Written on every created instance with a default tree order value, and on a duplicate only
	 * when the duplication is flagged as a reparent operation.
	 */
	public static final String TREE_ORDER_ATTRIBUTE_NAME = "PLMInstance.V_TreeOrder";

	private final static XLogger _logger = XLoggerFactory.getXLogger(MdPLMInstanceServices.class);
	/**
	 * Description passed to the create event log when MIB mode is off.
	 */
	private static final String EVENT_CREATE_DESC = "An Insert operation has been performed.";
	/**
	 * Description passed to the delete event log for connections whose from-side Oxid is not MIB.
	 */
	private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";
	/**
	 * Dictionary attribute names read on the parent's class when organization or project are not
	 * supplied in the extra parameters.
	 */
	public static final String ORGANIZATION_ATTRIBUTE_NAME = "organization";
	public static final String PROJECT_ATTRIBUTE_NAME = "project";

	/**
	 * Create PLM Instance
	 * 
	 * @param iContext
	 * @param iAggregatingObject,
	 *            the parent object of the relationship to insert. Mandatory.
	 * @param iNewChildObject,
	 *            the child object of the relationship to insert (can be a
	 *            reference or a representation). Mandatory.
	 * @param iExtensions,
	 *            the list of extensions to apply on the new LWC template.
	 *            Empty list or null ignored.
	 * @param iAttributes,
	 *            the list of attributes to set on the new LWC template. Attribute name
	 *            is key and value is value.
	 * @param iBLParameters,
	 *            the BL parameters.
	 * @param iExtraParameters,
	 *            the extra parameters, among them:
	 *            &lt;br/&gt; 1) PARAM_DEACTIVATE_MODELER_CHECKS,
	 *            &lt;br/&gt; 2) PARAM_DEACTIVATE_BL, &lt;br/&gt; 3)
	 *            PARAM_INSTANCE_TYPE
	 * @return an object corresponding to the relationship iNewChildObject
	 * @exception CommonWebException
	 *                if the method fails
	 */
	public static INavBusConnection createPLMInstance(Context iContext, INavBusObject iAggregatingObject, INavBusObject iNewChildObject, Set<String> iExtensions, Hashtable<String, Object> iAttributes, IBLParameters iBLParameters, Hashtable<String, Object> iExtraParameters) throws CommonWebException, MatrixException {
		// Profiling is started here but endProfile is only reached on the success path; any
		// exception below leaves the profile open.
		MdProfilingServices.startProfile("Create PLMInstance", "I3DX_COMMON_PROFILE");

		//CHECKS ON INPUT PARAMETERS
		//--------------------------
		if ((iContext == null) || (iAggregatingObject == null) || (iNewChildObject == null))
			throw new CommonWebException("One the input mandatory attribute is not initialized");
		// Rejects a relationship whose child is its own parent, which would form a one-step cycle.
		if (iNewChildObject.equals(iAggregatingObject))
			throw new CommonWebException(CommonWebException.insertNotAllowToHaveCycle_ErrorCode, " Input parameters : iNewChildObject and iAggregatingObject are the same");
		// Substituting an empty table lets the flag and type lookups below, and the stable-id
		// check, work on a table even when the caller passed none.
		if (iExtraParameters == null)
			iExtraParameters = new Hashtable<String, Object>();

		_logger.entry("createPLMInstance");
		_logger.debug("Input parameters are : ");
		_logger.debug(" - Aggregating Object = {}", iAggregatingObject);
		_logger.debug(" - New Child Object = {}", iNewChildObject);
		_logger.debug(" - Extensions = {}", iExtensions);
		_logger.debug(" - Attributes = {}", iAttributes);
		_logger.debug(" - BL Parameters = {}", iBLParameters);
		_logger.debug(" - Extras Parameters = {}", iExtraParameters);

		//INITIALIZATION
		//--------------
		MdProfilingServices.stepProfile("Reformat Inputs", "I3DX_COMMON_PROFILE");
		// The factory wants a List, so the set is copied into one; a null set becomes an empty
		// list rather than being passed on as null.
		List<String> lstExtensions = new ArrayList<String>();
		if (iExtensions != null)
			lstExtensions = iExtensions.stream().collect(Collectors.toList());

		//CONVERT INPUTS IN IKWEINSTANCE
		//------------------------------
		MdProfilingServices.stepProfile("Convert to IKweInstance Objects", "I3DX_COMMON_PROFILE");
		IKweInstance pAggregatingInstance;
		IKweInstance pNewChildInstance;
		try {
			IMdConvertServices lConvertServices = MdConvertServicesProvider.getConvertServices();
			// Both objects are converted before any check because the type checks below read the
			// knowledge types, not the navigation objects.
			pAggregatingInstance = lConvertServices.convertINavBusObjectInLightIKweInstance(iContext, iAggregatingObject);
			pNewChildInstance = lConvertServices.convertINavBusObjectInLightIKweInstance(iContext, iNewChildObject);
		} catch (Exception anException) {
			throw new CommonWebException("Failed to convert input NavBus Object to IKweInstance", anException);
		}
		final IKweType aChildAgentType = pNewChildInstance.getType();
		// These two kinds pick the template path: a reference child gets an instance, a
		// representation child gets a rep instance.
		boolean isaRef = aChildAgentType.isaKindOf("PLMCoreReference");
		boolean isaRep = aChildAgentType.isaKindOf("PLMCoreRepReference");

		//MODELERS CHECK
		//--------------
		boolean lDoModelerChecks = !MdExtraParamsServices.getExtraBooleanParameter(PARAM_DEACTIVATE_MODELER_CHECKS, iExtraParameters).booleanValue();
		// With checks off, none of these errors is raised; a child that is neither kind then
		// produces no template and fails at the null-template test further down.
		if (lDoModelerChecks) {
			MdProfilingServices.stepProfile("Modelers Checks", "I3DX_COMMON_PROFILE");
			if (!pAggregatingInstance.getType().isaKindOf("PLMCoreReference")) {
				String lErrMsg = " Input parameter : iAggregatingObject should be of type PLMCoreReference. And the input father is : " + iAggregatingObject.toString();
				throw new CommonWebException(CommonWebException.insertAllowOnlyIntoRef_ErrorCode, lErrMsg);
			}

			if (!isaRef && !isaRep) {
				String lErrMsg = "Not able to insert child object which is not a reference, nor a representation : " + iNewChildObject.toString();
				throw new CommonWebException(CommonWebException.insertAllowOnlyForRepOrRef_ErrorCode, lErrMsg);
			}

			// A representation already aggregated elsewhere may not be inserted again; references
			// are not subject to this test.
			if ((isaRep) && (MdPLMReferenceServices.isAggregatedRep(iContext, iNewChildObject))) {
				throw new CommonWebException(CommonWebException.aggregatedRep_insertNotAllow_ErrorCode, " Input parameter : iNewChildObject is an aggregated Rep, not allow to insert");
			}
		}

		//INTERNAL CHECKS AND INITIALIZATION
		//----------------------------------
		// check input parameters
		boolean lExecuteBL = !MdExtraParamsServices.getExtraBooleanParameter(PARAM_DEACTIVATE_BL, iExtraParameters).booleanValue();
		// Without BLs the plain factory cannot infer the instance type, so it must be given.
		// Example: the deactivate-BL flag set and type "" throws; BL on and type "" goes on with a
		// null type.
		String lInstanceType = MdExtraParamsServices.getExtraStringParameter(PARAM_INSTANCE_TYPE, iExtraParameters);
		if ((!lExecuteBL) && ((lInstanceType == null) || (lInstanceType.isEmpty())))
			throw new CommonWebException("If BL are deactivated, you should add the PARAM_INSTANCE_TYPE");
		// An empty type is turned into null so the factories receive the same value as when the
		// key was absent.
		if ((lInstanceType != null) && (lInstanceType.isEmpty()))
			lInstanceType = null;

		//BL PARAMETERS TREATMENT
		//-----------------------
		Map<?, ?> lMapForInit = new HashMap<Object, Object>();
		// The init map is only filled when BLs run; otherwise it stays empty and is not used,
		// since the plain factory calls do not take it.
		if (lExecuteBL) {
			MdProfilingServices.stepProfile("BL Parameters", "I3DX_COMMON_PROFILE");
			if (null != iBLParameters) {
				lMapForInit = iBLParameters.getMapInfosForInit();
			}
		}

		//LWC TEMPLATE CREATION
		//---------------------
		MdProfilingServices.stepProfile("Internal Create PLMInstance Template", "I3DX_COMMON_PROFILE");
		LWCTemplate aTemplate = null;
		LWCTemplateFactory aFactory = new LWCTemplateFactory();
		// The BL factory is looked up even when BLs are off, so a missing factory fails creation
		// in both modes.
		IPLMKweFactoryWithBLs pfactory = KweInterfacesServices.getPLMKweFactoryWithBLs();
		if (pfactory == null) {
			throw new CommonWebException("Failed to retrieve the IPLMKweFactoryWithBLs.");
		}
		// With BLs on, the factory receives the init map, the instance type (possibly null) and
		// the extension list; the plain factory call takes none of the extensions, so they are
		// dropped when BLs are off.
		if (isaRef) {
			_logger.debug("Let's create a ref instance");
			try {
				if (lExecuteBL)
					aTemplate = (LWCTemplate) pfactory.createInstance(iContext, aFactory, lMapForInit, lInstanceType, null, pAggregatingInstance, pNewChildInstance, lstExtensions);
				else
					aTemplate = aFactory.createInstance(iContext, lInstanceType, pAggregatingInstance, pNewChildInstance);
			} catch (PLMKweException aExpetion) {
				throw new CommonWebException("Failed to create the Instance : LWCTemplate creation failed.", aExpetion);
			}
		}
		// Checked separately from the reference branch, so a type that is a kind of both ends with
		// the rep template.
		if (isaRep) {
			_logger.debug("Let's create a rep instance");
			try {
				if (lExecuteBL)
					aTemplate = (LWCTemplate) pfactory.createRepInstance(iContext, aFactory, lMapForInit, lInstanceType, null, pAggregatingInstance, pNewChildInstance, lstExtensions);
				else
					aTemplate = aFactory.createRepInstance(iContext, lInstanceType, pAggregatingInstance, pNewChildInstance);
			} catch (PLMKweException aExpetion) {
				throw new CommonWebException("Failed to create the RepInstance : LWCTemplate creation failed.", aExpetion);
			}
		}
		// Reached with null only when the child was neither a reference nor a representation,
		// which is possible only when modeler checks were turned off.
		if (aTemplate == null) {
			throw new CommonWebException("Failed to insert : LWCTemplate creation failed.");
		}

		//SETTING ATTRIBUTES ON THE NEW TEMPLATE
		//--------------------------------------
		MdProfilingServices.stepProfile("Set Attribute Values on Template", "I3DX_COMMON_PROFILE");
		// Working on a copy leaves the caller's table unchanged; the tree order is put after the
		// copy, so it replaces any tree order the caller supplied.
		Hashtable<Object, Object> lAttributes = iAttributes == null ? new Hashtable<Object, Object>() : new Hashtable<Object, Object>(iAttributes);
		lAttributes.put(TREE_ORDER_ATTRIBUTE_NAME, TreeOrderServices.createDefaultTreeOrderValue());
		_logger.debug("Attributes set on the new instance ");
		_logger.debug("{}", lAttributes);
		// Each key is cast to String as the attribute name. A List value becomes a multi-value
		// StringList of each element's toString. Any other value is set as its single string form;
		// Hashtable holds no null values, so toString always has an object to call on.
		Iterator<?> itAtt = lAttributes.entrySet().iterator();
		while (itAtt.hasNext()) {
			Entry<?, ?> currentAttribute = (Entry<?, ?>) itAtt.next();
			Object value = currentAttribute.getValue();
			if (value instanceof List<?>) {
				StringList valList = new StringList();
				for (Object oneValue : (List<?>) value) {
					valList.add(oneValue.toString());
				}
				aTemplate.setAttributeValues(iContext, (String) currentAttribute.getKey(), valList);
			} else {
				aTemplate.setAttributeValue(iContext, (String) currentAttribute.getKey(), value.toString());
			}
		}

		//The stable logicalid is trusted only if the modeler key is authorized
		boolean isStableLID = (iExtraParameters != null && iExtraParameters.containsKey("PARAM_STABLELOGICALID"));
		// The stable logical id is only honoured together with the expected proxy modeler key; a
		// wrong or missing key throws even when the id itself is empty.
		if (isStableLID) {
			String lmodelerKey = (String) iExtraParameters.get("PROXY_MODELER_KEY");
			if (!MdConstants.i3DxProxyModelerKey.equals(lmodelerKey))
				throw new CommonWebException("Invalid modeler key");
			String lstableid = (String) iExtraParameters.get("PARAM_STABLELOGICALID");
			_logger.debug("Params contain the stable logicalid param [{}]", lstableid);
			// When an id is given, it becomes the template's logical id and a freshly generated
			// physical id is set alongside it; an empty or null id leaves both as the factory made
			// them.
			if (lstableid != null && !lstableid.isEmpty()) {
				_logger.debug("Logicalid [{}] is propagated to the instance [{}]", lstableid, aTemplate.getId());
				aTemplate.setLogicalid(lstableid);
				aTemplate.setPhysicalid(UUID.getNewUUIDHEXString());
			}
		}

		// Organization and project come from the extra parameters or, failing that, from the
		// aggregating object's attributes.
		setOrganizationAndProject(iContext, iAggregatingObject, iExtraParameters, aTemplate);

		// CREATION ON MATRIX DATABASE
		//----------------------------
		MdProfilingServices.stepProfile("Internal Create PLMInstance", "I3DX_COMMON_PROFILE");

		// The context's tasks are set aside and cleared so that the scan after doCreate sees only
		// tasks produced by this creation; the set-aside list is added back afterwards.
		ClientTaskList aTasksBefore = iContext.getClientTasks();
		if (!iContext.getClientTasks().isEmpty())
			iContext.clearClientTasks();

		String relId;
		try {
			relId = aTemplate.doCreate();
		} catch (IOException | MatrixException aExpetion) {
			// On failure the aliases of parent and child are resolved only to build the functional
			// error, and the root exception is logged, not chained, into it.
			String pAggregatingAlias = IdentificationServicesProvider.getAliasService().getAlias(iContext, iAggregatingObject, null);
			String pNewChildAlias = IdentificationServicesProvider.getAliasService().getAlias(iContext, iNewChildObject, null);
			String[] sAlias = { pAggregatingAlias, pNewChildAlias };
			String lFunctionnalMsg = "DoCreate on LWC Template fails";
			_logger.error("Root exception message : [{}]", aExpetion.getMessage());
			throw new CommonWebException(CommonWebException.insertDoCreateFailed_ErrorCode, sAlias, lFunctionnalMsg);
		}
		ClientTaskList aTasks = iContext.getClientTasks();
		List<ClientTask> aListTasks = (List<ClientTask>) (List<?>) aTasks.getTypedList();
		for (final ClientTask aTask : aListTasks) {
			final String sMessage = aTask.getTaskData();
			final short wReason = aTask.getReason();
			// The prefix is 30 characters long, so substring(30) keeps only the attribute part.
			// Example: "Relationship has no attribute 'Mass'" yields "Mass" once the quotes are
			// removed.
			if ((wReason == ClientTask.reasonWarningMsg) && sMessage.startsWith("Relationship has no attribute ")) {
				// Alias of unknown Attribute
				final String attributeAlias = sMessage.substring(30).replaceAll("'", "");
				// Before throwing, the context is rebuilt to hold this creation's tasks followed
				// by the set-aside ones, so the caller still sees every message.
				iContext.clearClientTasks();
				iContext.addClientTasks(aTasks);
				iContext.addClientTasks(aTasksBefore);
				throw new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] { attributeAlias }, sMessage);
			}
		}
		// On success the new tasks stay in the context and the earlier ones are appended after
		// them.
		iContext.addClientTasks(aTasksBefore);

		//CONVERSION INTO INAVBUSCONNECTION
		//---------------------------------
		MdProfilingServices.stepProfile("Convert to INavBusConnection", "I3DX_COMMON_PROFILE");
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		IKweType createdType = aTemplate.getType();
		// The returned connection takes its type from the created template, which may differ from
		// PARAM_INSTANCE_TYPE when BLs chose the type.
		INavBusConnection iNavBusCon = navBusProvider.createNavBusConnection(iContext, new Oxid(relId, createdType.toString(), BaseKind.connection), iAggregatingObject, iNewChildObject);

		//EVENT LOGGING (if !MIB)
		//-----------------------
		if (!MdConstants.isMIBActivated()) {
			MdProfilingServices.stepProfile("Log Create Event", "I3DX_COMMON_PROFILE");
			MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(iContext, EVENT_CREATE_DESC, iNavBusCon, iAggregatingObject, iNewChildObject, null, true, iExtraParameters);
		}

		// END
		MdProfilingServices.endProfile("Create PLMInstance", "I3DX_COMMON_PROFILE");
		return iNavBusCon;
	}

	/**
	 * Duplicate PLM Instance
	 * 
	 * @param iContext
	 * @param iNewParentObject
	 * @param iNewChildObject
	 * @param iInstanceToDuplicate
	 * @param iAttributesToSet
	 * @param iBLParameters
	 * @param oAttributesModified
	 * @param iDuplicateSameContent
	 * @param iExtraParameters,
	 *            the extra parameters, among them:
	 *            &lt;br/&gt; 1) PARAM_DUPLICATE_ATTRIBUTES_MANUAL_RESET,
	 *            &lt;br/&gt; 2) PARAM_REPARENT_OPERATION
	 * @throws MatrixException
	 * @return an object corresponding to the relationship iNewChildObject
	 * @exception CommonWebException
	 *                if the method fails
	 */
	public static INavBusConnection duplicatePLMInstance(Context iContext, INavBusObject iNewParentObject, INavBusObject iNewChildObject, INavBusConnection iInstanceToDuplicate, Hashtable<String, Object> iAttributesToSet, IBLParameters iBLParameters, List<String> oAttributesModified, boolean iDuplicateSameContent, Hashtable<String, Object> iExtraParameters)
			throws CommonWebException, MatrixException {
		// Duplication has no switches for modeler checks or BLs; every check below and the BL
		// factory always run.
		MdProfilingServices.startProfile("Duplicate PLMInstance", "I3DX_COMMON_PROFILE");
		//CHECKS ON INPUT PARAMETERS
		//--------------------------
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNewParentObject == null)
			throw new CommonWebException(" Input parameter : iNewParentObject is mandatory");
		if (iNewChildObject == null)
			throw new CommonWebException(" Input parameter : iNewChildObject is mandatory");
		if (iInstanceToDuplicate == null)
			throw new CommonWebException(" Input parameter : iInstanceToDuplicate is mandatory");
		_logger.entry("duplicate");
		_logger.debug("Input parameters are : ");
		_logger.debug("New parent Object = {}", iNewParentObject);
		_logger.debug("New Child Object = {}", iNewChildObject);
		_logger.debug("Instance = {}", iInstanceToDuplicate);
		_logger.debug("Attributes = {}", iAttributesToSet);
		_logger.debug("BL Parameters = {}", iBLParameters);
		_logger.debug("Extras Parameters = {}", iExtraParameters);

		//CONVERSION TO IKWEINSTANCE
		//--------------------------
		MdProfilingServices.stepProfile("Convert to IKweInstance Objects", "I3DX_COMMON_PROFILE");
		IKweInstance pFatherlightInstance;
		IKweInstance pNewChildlightInstance;
		IKweInstance pInstance;
		RelationshipWithSelect pRelSelect;
		try {
			IMdConvertServices lConvertServices = MdConvertServicesProvider.getConvertServices();
			pFatherlightInstance = lConvertServices.convertINavBusObjectInLightIKweInstance(iContext, iNewParentObject);
			pNewChildlightInstance = lConvertServices.convertINavBusObjectInLightIKweInstance(iContext, iNewChildObject);
			// The source instance is read both as a RelationshipWithSelect, which is cloned, and
			// as a knowledge instance, which is handed to the BL factory as the origin.
			pRelSelect = lConvertServices.convertINavBusConnectionInLightRelationshipWithSelect(iContext, iInstanceToDuplicate);
			pInstance = lConvertServices.convertRelationshipWithSelectInIKweInstance(iContext, pRelSelect);
			pRelSelect.close(iContext);
		} catch (Exception anException) {
			throw new CommonWebException("Failed to convert input NavBus Object to IKweInstance", anException);
		}

		//MODELERS CHECK
		//--------------
		MdProfilingServices.stepProfile("Modelers Checks", "I3DX_COMMON_PROFILE");
		// Keeping the same parent is allowed whatever its type; only a move to a different parent
		// requires that parent to be a PLMCoreReference.
		if (!iNewParentObject.equals(iInstanceToDuplicate.getFrom()))
			if (!pFatherlightInstance.getType().isaKindOf("PLMCoreReference")) {
				String lErrMsg = " Input parameter : iNewParentObject should be of type PLMCoreReference. And the input father is : " + iNewParentObject.toString();
				throw new CommonWebException(CommonWebException.insertAllowOnlyIntoRef_ErrorCode, lErrMsg);
			}
		final IKweType aChildAgentType = pNewChildlightInstance.getType();
		boolean isaRef = aChildAgentType.isaKindOf("PLMCoreReference");
		boolean isaRep = aChildAgentType.isaKindOf("PLMCoreRepReference");
		if (!isaRef && !isaRep) {
			String lErrMsg = "Not able to insert child object which is not a reference, nor a representation : " + iNewChildObject.toString();
			throw new CommonWebException(CommonWebException.insertAllowOnlyForRepOrRef_ErrorCode, lErrMsg);
		}
		// For a representation child, both the new target and the original instance's target are
		// checked, so neither may be an aggregated rep.
		if (isaRep) {
			if (MdPLMReferenceServices.isAggregatedRep(iContext, iNewChildObject))
				throw new CommonWebException(CommonWebException.aggregatedRep_insertNotAllow_ErrorCode, " Input parameter : iNewChildObject is an aggregated Rep, not allow to insert");
			if (MdPLMReferenceServices.isAggregatedRep(iContext, iInstanceToDuplicate.getTo()))
				throw new CommonWebException(CommonWebException.aggregatedRep_insertNotAllow_ErrorCode, " Input parameter : iInstanceToDuplicate.getTo() is an aggregated Rep, not allow to insert");
		}

		//BL PARAMETERS TREATMENT
		//-----------------------
		MdProfilingServices.stepProfile("BL Parameters", "I3DX_COMMON_PROFILE");
		// The init map defaults to empty and is filled from the BL parameters only when they are
		// given.
		Map<?, ?> lMapForInit = new HashMap<Object, Object>();
		if (null != iBLParameters) {
			lMapForInit = iBLParameters.getMapInfosForInit();
		}

		//CREATION OF THE NEW TEMPLATE.
		//-----------------------------
		MdProfilingServices.stepProfile("Create clone template", "I3DX_COMMON_PROFILE");
		LWCTemplate aNewTemplate;
		LWCTemplateFactory aFactory = new LWCTemplateFactory();
		try {
			// The clone is made on the new parent and child; the last argument is passed through
			// to the clone as is.
			aNewTemplate = aFactory.cloneRelTemplate(iContext, pRelSelect, pFatherlightInstance, pNewChildlightInstance, iDuplicateSameContent);
		} catch (MatrixException aExpetion) {
			throw new CommonWebException("Failed to duplicate : cloneRelTemplate failed.", aExpetion);
		}
		if (aNewTemplate == null) {
			throw new CommonWebException("Failed to duplicate : LWCTemplate clone failed.");
		}

		//MANUAL RESET OF CERTAIN ATTRIBUTES AFTER THE CLONING
		//-----------------------------------------------------
		MdProfilingServices.stepProfile("Manual reset some attributes", "I3DX_COMMON_PROFILE");
		// These four instance attributes are cleared on every clone before the BL factory sees it.
		aNewTemplate.clearAttribute("PLMInstance.V_isVPLMControlled");
		aNewTemplate.clearAttribute("PLMInstance.V_hasConfigEffectivity");
		aNewTemplate.clearAttribute("PLMInstance.V_hasConfigStaticMapping");
		aNewTemplate.clearAttribute("PLMInstance.V_EffectivityCompiledForm");

		// Extra attributes to clear may be supplied as a List of attribute names under this key;
		// the cast assumes that element type. The table itself is dereferenced without a null
		// test, so callers must pass one.
		if (iExtraParameters.get(PARAM_DUPLICATE_ATTRIBUTES_MANUAL_RESET) != null) {
			List<String> listAttributesToReset = (List<String>) MdExtraParamsServices.getExtraParameter(PARAM_DUPLICATE_ATTRIBUTES_MANUAL_RESET, iExtraParameters);

			for (String attributeToReset : listAttributesToReset)
				aNewTemplate.clearAttribute(attributeToReset);
		}

		//2) CREATION OF THE NEW INSTANCE FROM THE NEW TEMPLATE
		//----------------------------------------------------- 
		MdProfilingServices.stepProfile("Create Instance from clone template", "I3DX_COMMON_PROFILE");
		IKweInstance pNewInstance;
		IPLMKweFactoryWithBLs pfactory = KweInterfacesServices.getPLMKweFactoryWithBLs();
		if (pfactory == null) {
			throw new CommonWebException("Failed to retrieve the IPLMKweFactoryWithBLs.");
		}
		try {
			// The BL factory turns the clone into the new instance using the new parent, the new
			// child and the original instance; the result is used as an LWCTemplate from here on.
			pNewInstance = pfactory.createInstanceFrom(iContext, aNewTemplate, lMapForInit, pFatherlightInstance, pNewChildlightInstance, pInstance);
		} catch (PLMKweException aExpetion) {
			throw new CommonWebException("Failed to duplicate : createInstanceFrom failed.", aExpetion);
		}

		//SETTING ATTRIBUTES ON THE NEW TEMPLATE
		//--------------------------------------
		MdProfilingServices.stepProfile("Set Attribute Values on Template", "I3DX_COMMON_PROFILE");
		// Caller attributes are applied after the BL factory ran, so they override values set by
		// BLs; keys are cast to String, and a List value becomes a StringList as in creation.
		Hashtable<?, ?> lAttributes = iAttributesToSet == null ? new Hashtable<Object, Object>() : new Hashtable<Object, Object>(iAttributesToSet);
		Iterator<?> itAtt = lAttributes.entrySet().iterator();
		while (itAtt.hasNext()) {
			Entry<?, ?> currentAttribute = (Entry<?, ?>) itAtt.next();
			Object value = currentAttribute.getValue();
			if (value instanceof List<?>) {
				StringList valList = new StringList();
				for (Object oneValue : (List<?>) value) {
					valList.add(oneValue.toString());
				}
				((LWCTemplate) pNewInstance).setAttributeValues(iContext, (String) currentAttribute.getKey(), valList);
			} else {
				((LWCTemplate) pNewInstance).setAttributeValue(iContext, (String) currentAttribute.getKey(), value.toString());
			}
		}

		//TREE ORDER MANAGEMENT (only for reparenting)
		//--------------------
		MdProfilingServices.stepProfile("Tree Order Management", "I3DX_COMMON_PROFILE");
		// Only a reparent duplication gets a fresh default tree order; otherwise this method does
		// not touch the tree order on the new instance.
		boolean isDuplicatingForReparenting = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPARENT_OPERATION", iExtraParameters);
		if (isDuplicatingForReparenting) {
			((LWCTemplate) pNewInstance).setAttributeValue(iContext, TREE_ORDER_ATTRIBUTE_NAME, TreeOrderServices.createDefaultTreeOrderValue().toString());
		}
		// The organization and project fallback reads from the new parent, not from the source
		// instance's parent.
		setOrganizationAndProject(iContext, iNewParentObject, iExtraParameters, (LWCTemplate) pNewInstance);

		// 4) CREATION ON MATRIx DATABASE
		//-------------------------------
		MdProfilingServices.stepProfile("LWCTemplate doCreate", "I3DX_COMMON_PROFILE");
		String relId;
		try {
			relId = ((LWCTemplate) pNewInstance).doCreate();
		} catch (IOException | MatrixException aExpetion) {
			String pAggregatingAlias = IdentificationServicesProvider.getAliasService().getAlias(iContext, iNewParentObject, null);
			String pNewChildAlias = IdentificationServicesProvider.getAliasService().getAlias(iContext, iNewChildObject, null);
			String[] sAlias = { pAggregatingAlias, pNewChildAlias };
			String lFunctionnalMsg = "DoCreate on LWC Template fails";
			_logger.error("Root exception message : [{}]", aExpetion.getMessage());
			throw new CommonWebException(CommonWebException.duplicateDoCreateFailed_ErrorCode, sAlias, lFunctionnalMsg);
		}
		// Unlike creation, tasks are not cleared before doCreate and not restored here, so every
		// task already in the context is scanned, and a matching one throws.
		ClientTaskList aTasks = iContext.getClientTasks();
		List<ClientTask> aListTasks = (List<ClientTask>) (List<?>) aTasks.getTypedList();
		for (final ClientTask aTask : aListTasks) {
			final String sMessage = aTask.getTaskData();
			final short wReason = aTask.getReason();
			if ((wReason == ClientTask.reasonWarningMsg) && sMessage.startsWith("Relationship has no attribute ")) {
				final String attributeAlias = sMessage.substring(30).replaceAll("'", "");
				throw new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] { attributeAlias }, sMessage);
			}
		}

		// Names of attributes changed on the new instance are appended, not replaced, so a list
		// shared across calls accumulates entries.
		if (null != oAttributesModified) {
			IKweInstanceModifiedAttributes modifiedAttributes = (IKweInstanceModifiedAttributes) pNewInstance;
			if (null != modifiedAttributes.getModifiedAttributeNames())
				oAttributesModified.addAll(modifiedAttributes.getModifiedAttributeNames());
		}

		// 5) CONVERSION INTO INAVBUSCONNECTION
		//-------------------------------------
		MdProfilingServices.stepProfile("create INavBusConnection", "I3DX_COMMON_PROFILE");
		IKweType rKweType = pNewInstance.getType();

		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		INavBusConnection rNavBusCon;
		Oxid iOxid;
		try {
			// The Oxid uses the type of the new instance, which the BL factory may have set
			// differently from the source.
			iOxid = new Oxid(relId, rKweType.toString(), BaseKind.connection);
		} catch (MatrixException aExpetion) {
			throw new CommonWebException("Oxid creation fails", aExpetion);
		}
		rNavBusCon = navBusProvider.createNavBusConnection(iContext, iOxid, iNewParentObject, iNewChildObject);

		MdProfilingServices.endProfile("Duplicate PLMInstance", "I3DX_COMMON_PROFILE");
		return rNavBusCon;
	}

	/**
	 * Duplicates each wrapped connection in list order with the same attributes, BL parameters and
	 * extra parameters. The result maps each source connection to its copy, so a connection listed
	 * twice keeps only its last copy. The first failure propagates, and no map is returned.
	 */
	@SuppressWarnings("javadoc")
	public static Map<INavBusConnection, INavBusConnection> duplicatePLMInstance(Context iContext, List<NavBusConnectionOperationWrapperInfo> iLstInstances, Hashtable<String, Object> iAttributesToSet, IBLParameters iBLParameters, List<String> oAttributesModified, boolean iDuplicateSameContent, Hashtable<String, Object> iExtraParameters)
			throws CommonWebException, MatrixException {
		Map<INavBusConnection, INavBusConnection> mapConnet = new HashMap<>();
		// A null list is not handled here and fails on iteration; an empty list yields an empty
		// map.
		for (NavBusConnectionOperationWrapperInfo navBus : iLstInstances) {

			INavBusObject iNewParentObject = navBus.getiConnectionFrom();
			INavBusObject iNewChildObject = navBus.getiConnectionTo();
			INavBusConnection iInstanceToDuplicate = navBus.getiInstance();

			INavBusConnection rNavBusCon = duplicatePLMInstance(iContext, iNewParentObject, iNewChildObject, iInstanceToDuplicate, iAttributesToSet, iBLParameters, oAttributesModified, iDuplicateSameContent, iExtraParameters);
			mapConnet.put(iInstanceToDuplicate, rNavBusCon);
		}
		return mapConnet;
	}

	/**
	 * Fills the template's organization and project. Values come from the extra parameters when
	 * both are present. Otherwise both are read from the parent's attributes, so one supplied
	 * value is also replaced. Only non-empty results are written. The parent must implement
	 * IOxIdentifiable.
	 */
	private static void setOrganizationAndProject(Context iContext, INavBus iNewParentObject, Hashtable<String, Object> iExtraParameters, LWCTemplate iTemplate) throws MatrixException, CommonWebException {
		String lOrga = MdExtraParamsServices.getExtraStringParameter("PARAM_PARENT_ORGANIZATION", iExtraParameters);
		String lProject = MdExtraParamsServices.getExtraStringParameter("PARAM_PARENT_PROJECT", iExtraParameters);
		// Either value missing triggers the lookup. Example: organization given and project empty
		// leads to both being read from the parent.
		if (lOrga == null || lOrga.isEmpty() || lProject == null || lProject.isEmpty()) {
			_logger.warn("duplicatePLMInstance : Parent organization/project value null or empty in params. organization : {}. project : {}", lOrga, lProject);
			IPLMDictionaryPublicFactory fact = new IPLMDictionaryPublicFactory();
			// The parent's class is looked up in the dictionary by the type held in its Oxid, and
			// both attributes are resolved on that class.
			IPLMDictionaryPublicClassItf theClass = fact.getDictionary().getClass(iContext, ((IOxIdentifiable) iNewParentObject).getOxid().getType());
			IPLMDictionaryPublicAttributeItf orga = theClass.getAttribute(iContext, ORGANIZATION_ATTRIBUTE_NAME);
			IPLMDictionaryPublicAttributeItf project = theClass.getAttribute(iContext, PROJECT_ATTRIBUTE_NAME);

			List<IPLMDictionaryPublicAttributeItf> lListAttributes = new ArrayList<>();
			lListAttributes.add(orga);
			lListAttributes.add(project);
			// The bulk read returns per-object maps, and the parent's own map is keyed by the
			// dictionary attribute objects used below.
			Map<?, ?> navBusAttributes = (Map<?, ?>) BrowseServicesProvider.getAttributesAccessServices().getPublicAttributes_bulk(iContext, Arrays.asList(iNewParentObject), lListAttributes).get(iNewParentObject);
			// Values are taken only when exactly two attributes came back; any other count is
			// logged and the parameter values are kept as they were.
			if (navBusAttributes.size() == 2) {
				try {
					lOrga = ((IKweValue) navBusAttributes.get(orga)).stringValue();
					lProject = ((IKweValue) navBusAttributes.get(project)).stringValue();
				} catch (KweValueException aExpetion) {
					throw new CommonWebException("stringValue fails", aExpetion);
				}
			} else
				_logger.warn("wrong number of attribute retrieved for organization and project : {}", navBusAttributes.size());
		}

		// A null or empty result leaves the template's own organization or project unchanged.
		if (lOrga != null && !lOrga.isEmpty()) {
			iTemplate.setOrganization(lOrga);
		}
		if (lProject != null && !lProject.isEmpty()) {
			iTemplate.setProject(lProject);
		}
	}

	/**
	 *
	 * @param iContext
	 *            Context mandatory
	 * @param iInstance
	 *            Instances mandatory
	 * @param extraParameters
	 *            null allowed
	 * @throws CommonWebException
	 *             if the method fails
	 */
	public static void deletePLMInstance(Context iContext, List<INavBusConnection> iInstance, Hashtable<String, Object> extraParameters) throws CommonWebException {
		// An empty list is rejected the same as null; at least one connection is required.
		MdProfilingServices.startProfile("Delete PLMInstance", "I3DX_COMMON_PROFILE");
		// Checks input parameters
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iInstance == null || iInstance.isEmpty())
			throw new CommonWebException(" Input parameter : iInstance is mandatory");
		_logger.entry("delete");

		_logger.debug("Input parameters are : ");
		_logger.debug("Instance = {}", iInstance);
		_logger.debug("Extras Parameters = {}", extraParameters);

		MdProfilingServices.stepProfile("Modelers Checks", "I3DX_COMMON_PROFILE");
		// Each connection is checked, logged and removed before the next one is looked at, so a
		// refusal or failure on a later item occurs after earlier items were deleted in this call.
		for (INavBusConnection navBusCon : iInstance) {
			try {
				// Deleting an instance whose target is an aggregated rep is refused; a failure of
				// the test itself is wrapped with its cause.
				if (MdPLMReferenceServices.isAggregatedRep(iContext, navBusCon.getTo()))
					throw new CommonWebException(CommonWebException.aggregatedRep_deleteNotAllow_ErrorCode, " Input parameter : iNewChildObject is an aggregated Rep, not allow to insert");
			} catch (MatrixException aExpetion) {
				throw new CommonWebException("MdPLMReferenceServices.isAggregatedRep failed : ", aExpetion);
			}

			MdProfilingServices.stepProfile("Log event", "I3DX_COMMON_PROFILE");
			// The MIB test uses the Oxid of the connection's from-side object; the delete event is
			// logged only when that Oxid is not MIB, and before the relationship is removed.
			IOxIdentifiable oxiForTo = (IOxIdentifiable) navBusCon.getFrom();
			if (!oxiForTo.getOxid().isMIB())
				MdEventLogServices.logDeleteEvent(iContext, EVENT_DELETE_DESC, navBusCon, navBusCon.getFrom(), navBusCon.getTo(), true, extraParameters);

			MdProfilingServices.stepProfile("Delete relationship", "I3DX_COMMON_PROFILE");
			// The relationship is removed through its database id taken from the connection's
			// Oxid.
			String relId = ((IOxIdentifiable) navBusCon).getOxid().getId();
			_logger.debug("Instance to delete = {}", ((IOxIdentifiable) navBusCon).getOxid().toString());
			try {
				Relationship matrixRelDelete = new Relationship(relId);
				matrixRelDelete.remove(iContext);
			} catch (MatrixException aExpetion) {
				// On failure the connection's alias goes into the error, and the database
				// exception is chained as its cause.
				String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, navBusCon, null);
				String[] sAlias = { alias };
				throw new CommonWebException(CommonWebException.deleteRelationshipFailed_ErrorCode, sAlias, "deleteRelationship fails", aExpetion);
			}

		}
		// Reached only when every connection in the list was processed without an exception.
		MdProfilingServices.endProfile("Delete PLMInstance", "I3DX_COMMON_PROFILE");
	}

}
