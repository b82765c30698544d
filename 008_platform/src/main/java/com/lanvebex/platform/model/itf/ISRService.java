/*
 * Declares a service contract whose operations take a matrix.db.Context and Oxid values and create
 * (createSR, getOrCreateSR), delete (deleteSR) or duplicate (duplicateSR) relations described by
 * SRHolder objects, together with the string constants callers pass into them. The role-name
 * constants are gathered into SR_SupportedRolesNames and the semantics-name constants into
 * SR_SupportedSemanticsNames, which gives one place to test a name for membership before building
 * an SRHolder. Some role names and every semantics name have a paired value string, and
 * duplicateSR takes such a value as text rather than a name. Every operation declares both
 * MatrixException and CommonWebException, so each caller must catch or declare both.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.SRHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Fields in an interface are implicitly public static final and methods implicitly public
 * abstract, so an implementing class inherits every constant below and, unless it is abstract,
 * must provide all nine methods: two createSR, one getOrCreateSR, four deleteSR and two
 * duplicateSR.
 */
public interface ISRService {

	/**
	 * A role name and its value, where one exists, are linked only by the shared suffix after
	 * SR_RoleName_ and SR_RoleValue_, as with SR_RoleName_PrdDeformedFrom and
	 * SR_RoleValue_PrdDeformedFrom. Nothing else ties them together, so renaming one side without
	 * the other leaves code that builds the constant name by convention with no match.
	 */
	public static final String SR_RoleName_RFLPLM_FunctionalCnx_Ext = "RFLPLM_FunctionalCnx_Ext";
	public static final String SR_RoleName_LogicalPorts = "LogicalPorts";
	
	/**
	 * Only some roles have a paired RoleValue string; all the others have a name alone. The values
	 * are kept as text, which matches the String type of duplicateSR's iRoleValue parameter.
	 */
	public static final String SR_RoleName_PGPPMRInstanceToOccurrence = "PGPPMRInstanceToOccurrence";
	/**
	 * Every RoleValue string declared in this interface is distinct from the others, so a given
	 * value picks out at most one role name here. A lookup from value back to name can therefore
	 * use a plain map without losing entries.
	 */
	public static final String SR_RoleValue_PGPPMRInstanceToOccurrence = "476";

	public static final String SR_RoleName_PMRReferenceToOccurrence = "PMRReferenceToOccurrence";
	public static final String SR_RoleValue_PMRReferenceToOccurrence = "481";
	
	public static final String SR_RoleName_PMRInstanceToOccurrence = "PMRInstanceToOccurrence";
	public static final String SR_RoleValue_PMRInstanceToOccurrence = "519";
	
	public static final String SR_RoleName_PrdDeformedFrom = "PrdDeformedFrom";
	public static final String SR_RoleValue_PrdDeformedFrom = "567";
	
	/**
	 * This role is the last entry of SR_SupportedRolesNames rather than sitting beside
	 * PrdDeformedFrom. The position matters only to code that iterates over or indexes the list,
	 * not to contains checks.
	 */
	public static final String SR_RoleName_PrdPositioningSpec = "PrdPositioningSpec";
	public static final String SR_RoleValue_PrdPositioningSpec = "569";
		
	
    /**
     * No RoleValue constant is declared for any CFG role, so a duplicateSR caller that wants one
     * of these roles gets no value string from this interface.
     */
    public static final String SR_RoleName_CFG_AttachedModel = "CFG_AttachedModel";
    public static final String SR_RoleName_CFG_FilterableObject = "CFG_FilterableObject";
    public static final String SR_RoleName_CFG_CriteriaModel = "CFG_CriteriaModel";
    public static final String SR_RoleName_CFG_ExpressionCriteria = "CFG_ExpressionCriteria";
    public static final String SR_RoleName_CFG_ExpressionImpactingCriteria = "CFG_ExpressionImpactingCriteria";
    public static final String SR_RoleName_CFG_ConfiguredInstance = "CFG_ConfiguredInstance";
    public static final String SR_RoleName_CFG_SelectedConfiguration = "CFG_SelectedConfiguration";
    public static final String SR_RoleName_CFG_InheritedEffectivity = "CFG_InheritedEffectivity";
    public static final String SR_RoleName_CFG_InheritedEffectivityModel = "CFG_InheritedEffectivityModel";
    public static final String SR_RoleName_CFG_ExpressionRuleCriteria = "CFG_ExpressionRuleCriteria";
    public static final String SR_RoleName_CFG_ExpressionDefaultCriteria = "CFG_ExpressionDefaultCriteria";

    public static final String SR_RoleName_CATMaterialToReferenceLink = "CATMaterialToReferenceLink";
    /**
     * Of the three CATMaterial roles, only CATMaterialToReferenceLink has a paired value. MadeOf
     * and DressBy exist here as names alone.
     */
    public static final String SR_RoleValue_CATMaterialToReferenceLink = "10";
    public static final String SR_RoleName_CATMaterialMadeOfLink = "CATMaterialMadeOfLink";
    public static final String SR_RoleName_CATMaterialDressByLink = "CATMaterialDressByLink";

    public static final String SR_RoleName_PLM_AssignmentFilter_Source = "PLM_AssignmentFilter_Source";
    public static final String SR_RoleName_PLM_AssignmentFilter_Target = "PLM_AssignmentFilter_Target";
    public static final String SR_RoleValue_PLM_AssignmentFilter_Target = "448";
    /**
     * The Source value sorts below the Target value here ("447" before "448"), while for
     * ImplementLink below the Target value is the lower one ("51" before "52"). Direction
     * therefore can't be inferred from number order, and code must select the value by constant
     * name.
     */
    public static final String SR_RoleValue_PLM_AssignmentFilter_Source = "447";

	public static final String SR_RoleName_PLM_ImplementLink_Target = "PLM_ImplementLink_Target";
	public static final String SR_RoleValue_PLM_ImplementLink_Target = "51";
	public static final String SR_RoleName_PLM_ImplementLink_Source = "PLM_ImplementLink_Source";
	public static final String SR_RoleValue_PLM_ImplementLink_Source = "52";
	/**
	 * These value constants come before their names. The matching SR_RoleName_ constants are
	 * declared further down, at DELFmi_PrereqMaterialization_*, DELFmi_PrerequisiteCst_* and
	 * DELMfgSubstitute_*, and at PLM_SpecifyingReq just below.
	 */
	public static final String SR_RoleValue_DELFmi_PrereqMaterialization_Target = "149";
	public static final String SR_RoleValue_DELFmi_PrereqMaterialization_Source = "150";
	public static final String SR_RoleValue_DELFmi_PrerequisiteCst_Target = "55";
	public static final String SR_RoleValue_DELFmi_PrerequisiteCst_Source = "56";
	public static final String SR_RoleValue_DELMfgSubstitute_Source = "418";
	public static final String SR_RoleValue_DELMfgSubstitute_Target = "419";
	public static final String SR_RoleValue_PLM_SpecifyingReq = "324";
	
	/**
	 * Neither PPR/UPR link role has a value constant, so both are usable only where a role name,
	 * not a role value, is expected.
	 */
	public static final String SR_RoleName_PLM_LinkToPPRTargetObject = "PLM_LinkToPPRTargetObject";
	public static final String SR_RoleName_PLM_LinkToUPRSourceObject = "PLM_LinkToUPRSourceObject";

	public static final String SR_RoleName_PLM_SpecifiedByReq = "PLM_SpecifiedByReq";
	public static final String SR_RoleName_PLM_SpecifyingReq = "PLM_SpecifyingReq";
	
	public static final String SR_RoleName_PLM_PPRContextLink_Process = "PLM_PPRContextLink_Process";	
	public static final String SR_RoleName_PLM_PPRContextLink_System = "PLM_PPRContextLink_System";
	public static final String SR_RoleName_PLM_PPRContextLink_Resource = "PLM_PPRContextLink_Resource";
	public static final String SR_RoleName_PLM_PPRContextLink_Product = "PLM_PPRContextLink_Product";

	public static final String SR_RoleName_PLM_DerivedRequirement_Target = "PLM_DerivedRequirement_Target";
	public static final String SR_RoleName_PLM_DerivedRequirement_Source = "PLM_DerivedRequirement_Source";
	
	public static final String SR_RoleName_PLM_UsagePoint = "PLM_UsagePoint";
	
	public static final String SR_RoleName_Is_Controlling = "Is_Controlling";	
	public static final String SR_RoleName_Is_Controlled = "Is_Controlled";	
	/**
	 * This constant holds the same text as SR_RoleName_Is_Controlled. Any string comparison treats
	 * the two as one role, and SR_SupportedRolesNames therefore contains "Is_Controlled" twice.
	 */
	public static final String SR_RoleName_Is_SystemControlled = "Is_Controlled";
	public static final String SR_RoleName_Is_referencing_ProductCharacteristic = "Is_referencing_ProductCharacteristic";
	public static final String SR_RoleName_Is_referencing_ProcessCharacteristic = "Is_referencing_ProcessCharacteristic";
	public static final String SR_RoleName_Is_referencing_Operation = "Is_referencing_Operation";
	public static final String SR_RoleName_Is_referencing_RecoveryPlan = "Is_referencing_RecoveryPlan";
	/**
	 * The text here is "DEL_LinkToResources", identical to SR_RoleName_DEL_LinkToResources
	 * declared below. Either constant matches the same stored role, and the list holds that string
	 * twice.
	 */
	public static final String SR_RoleName_Is_referencing_CapableResource = "DEL_LinkToResources";
	public static final String SR_RoleName_Is_referencing_CapableResourceLink = "DEL_LinkToCapableRscLink";
	public static final String SR_RoleName_Is_referencing_HowToLink = "DEL_LinkToHowToLink";
	/**
	 * The text here equals SR_RoleName_DEL_LinkToDocument below. A role compared against either
	 * constant matches both, while HowToLink and CapableResourceLink above carry strings found in
	 * no other constant.
	 */
	public static final String SR_RoleName_Is_referencing_Template = "DEL_LinkToDocument";
	
	public static final String SR_RoleName_DELMfgSubstitute_Source = "DELMfgSubstitute_Source";
	public static final String SR_RoleName_DELMfgSubstitute_Target = "DELMfgSubstitute_Target";

	public static final String SR_RoleName_DELFmi_PrecedenceCst_Target = "DELFmi_PrecedenceCst_Target";
	public static final String SR_RoleName_DELFmi_PrecedenceCst_Source = "DELFmi_PrecedenceCst_Source";

	public static final String SR_RoleName_DELFmi_PrerequisiteCst_Target = "DELFmi_PrerequisiteCst_Target";
	public static final String SR_RoleName_DELFmi_PrerequisiteCst_Source = "DELFmi_PrerequisiteCst_Source";

	public static final String SR_RoleName_DELFmi_PrereqMaterialization_Target = "DELFmi_PrereqMaterialization_Target";
	public static final String SR_RoleName_DELFmi_PrereqMaterialization_Source = "DELFmi_PrereqMaterialization_Source";

	public static final String SR_RoleName_DELFmi_ExpositionCnx_Target = "DELFmi_ExpositionCnx_Target";
	public static final String SR_RoleName_DELFmi_ExpositionCnx_Source = "DELFmi_ExpositionCnx_Source";
	
	public static final String SR_RoleName_DELLmi_PreferredCandidateResource = "DELLmi_PreferredCandidateResource";

	public static final String SR_RoleName_DEL_RepToResourceInstance = "DEL_RepToResourceInstance";	
	public static final String SR_RoleName_DEL_ControlSignal = "DEL_ControlSignal";
	
	public static final String SR_RoleName_DEL_LinkFromActivityToResource = "DEL_LinkFromActivityToResource";
	public static final String SR_RoleName_DEL_LinkFromActivityToExternalData = "DEL_LinkFromActivityToExternalData";
	public static final String SR_RoleName_DEL_LinkFromOperationToTrajectory = "DEL_LinkFromOperationToTrajectory";
	
	public static final String SR_RoleName_DEL_LinkFromLibToRepRef = "DEL_LinkFromLibToRepRef";
	public static final String SR_RoleName_DEL_ControllerToResource = "DEL_ControllerToResource";
	public static final String SR_RoleName_DEL_LinkFromResultActivitytoSpecActivity = "DEL_LinkFromResultActivitytoSpecActivity";
	public static final String SR_RoleName_DEL_LinkFromActivitytoState = "DEL_LinkFromActivitytoState";
	
	public static final String SR_RoleName_DEL_PCU_Query = "DEL_PCU_Query";
	public static final String SR_RoleName_DEL_PCU_Owner = "DEL_PCU_Owner";
	public static final String SR_RoleName_DEL_PCU_Result = "DEL_PCU_Result";
	
	public static final String SR_RoleName_DEL_LinkIK_ReferencePart = "DEL_LinkIK_ReferencePart";
	public static final String SR_RoleName_DEL_LinkIK_BasePart = "DEL_LinkIK_BasePart";
	public static final String SR_RoleName_DEL_LinkIK_MountPart = "DEL_LinkIK_MountPart";
	public static final String SR_RoleName_DEL_LinkIK_MountFrame = "DEL_LinkIK_MountFrame";
	public static final String SR_RoleName_DEL_LinkIK_AlphaPart = "DEL_LinkIK_AlphaPart";
	public static final String SR_RoleName_DEL_LinkTP_AttachAlphaPart = "DEL_LinkTP_AttachAlphaPart";
	public static final String SR_RoleName_DEL_LinkIK_ToolPort = "DEL_LinkIK_ToolPort";
	
	public static final String SR_RoleName_DEL_HTD_ActivtyToHumanInterface = "DEL_HTD_ActivtyToHumanInterface";
	
	/**
	 * Because SR_RoleName_Is_referencing_CapableResource carries this same string, removing or
	 * renaming only one of the two constants still leaves "DEL_LinkToResources" in
	 * SR_SupportedRolesNames.
	 */
	public static final String SR_RoleName_DEL_LinkToResources ="DEL_LinkToResources";
	public static final String SR_RoleName_DEL_LinkToConstrainingObject = "DEL_LinkToConstrainingObject";
	public static final String SR_RoleName_DEL_LinkToConstrainedObject = "DEL_LinkToConstrainedObject";
	public static final String SR_RoleName_DEL_LinkToWithObjects = "DEL_LinkToWithObjects";
	public static final String SR_RoleName_DEL_LinkToWhereObject = "DEL_LinkToWhereObject";
	/**
	 * Within the DEL_LinkTo group only WithObjects and WhereObject have value strings, so only
	 * these two can be handed to duplicateSR as a constant from this interface.
	 */
	public static final String SR_RoleValue_DEL_LinkToWithObjects = "250";
	public static final String SR_RoleValue_DEL_LinkToWhereObject = "251";
	
	public static final String SR_RoleName_DEL_MaterialPath = "DEL_MaterialPath";
	public static final String SR_RoleName_DEL_GeneralMaterialPath = "DEL_GeneralMaterialPath";

	public static final String SR_RoleName_DEL_OperationLink = "DEL_OperationLink";
	public static final String SR_RoleName_DEL_LinkToRelativeObject = "DEL_LinkToRelativeObject";
	
	public static final String SR_RoleName_DEL_OperationLink2 = "DEL_OperationLink2";

	public static final String SR_RoleName_DEL_MaterialPathIN = "DEL_MaterialPathIN";
	public static final String SR_RoleName_DEL_MaterialPathOUT = "DEL_MaterialPathOUT";
	/**
	 * MaterialPathIN and MaterialPathOUT have values, while DEL_MaterialPath and
	 * DEL_GeneralMaterialPath above are names alone.
	 */
	public static final String SR_RoleValue_DEL_MaterialPathIN = "294";
	public static final String SR_RoleValue_DEL_MaterialPathOUT = "295";
	
	public static final String SR_RoleName_DEL_LinkToSystemIOPort = "DEL_LinkToSystemIOPort";
	
	public static final String SR_RoleName_DEL_LinkToPlugObject = "DEL_LinkToPlugObject";
	
	public static final String SR_RoleName_DEL_PlugLinkToProcess = "DEL_PlugLinkToProcess";
	public static final String SR_RoleName_DEL_PlugLinkToFilter =  "DEL_PlugLinkToFilter";
	
	public static final String SR_RoleName_DEL_LinkToPackagingObject = "DEL_LinkToPackagingObject";
	/**
	 * SR_RoleName_Is_referencing_Template holds this same text, so this string appears twice in
	 * SR_SupportedRolesNames.
	 */
	public static final String SR_RoleName_DEL_LinkToDocument = "DEL_LinkToDocument";
	public static final String SR_RoleName_DEL_LinkToRecommendedPackagingObject = "DEL_LinkToRecommendedPackagingObject";
	
	public static final String SR_RoleName_DEL_LinkFromActivityToAttachmentPoint = "DEL_LinkFromActivityToAttachmentPoint";
	public static final String SR_RoleName_DEL_LinkFromActivityToIncomingManufacturedPart = "DEL_LinkFromActivityToIncomingManufacturedPart";
	public static final String SR_RoleName_DEL_LinkFromActivityToOutgoingManufacturedPart = "DEL_LinkFromActivityToOutgoingManufacturedPart";
	
	public static final String SR_RoleName_DEL_IsFilteredBy = "DEL_IsFilteredBy";
	
	public static final String SR_RoleName_DEL_LinkToProduct = "DEL_LinkToProduct";
	public static final String SR_RoleName_DEL_LinkToMBOM = "DEL_LinkToMBOM";
	public static final String SR_RoleName_DEL_LinkToMountPorts = "DEL_LinkToMountPorts";
	
	public static final String SR_RoleName_DEL_LinkSLAToService = "DEL_LinkSLAToService";
	public static final String SR_RoleName_DEL_LinkToBehavior = "DEL_LinkToBehavior";
	public static final String SR_RoleName_DEL_IsSerializedFrom = "DEL_IsSerializedFrom";
	
	public static final String SR_RoleName_DEL_DependsOnCapableResource = "DEL_DependsOnCapableResource";
	public static final String SR_RoleName_DEL_LinkToCandResourceLink = "DEL_LinkToCandResourceLink";
	
	public static final String SR_RoleName_DEL_ContextForPreassignment = "DEL_ContextForPreassignment";

	public static final String SR_RoleName_DEL_RefPositionSubRscForBuildUpPos = "DEL_RefPositionSubRscForBuildUpPos";
	public static final String SR_RoleName_DEL_RefPositionSubRscForRscPos = "DEL_RefPositionSubRscForRscPos";
	
	public static final String SR_RoleName_DEL_SubRscForWki = "DEL_SubRscForWki";
	
	public static final String SR_RoleName_DEL_ContextForResourcePositioning = "DEL_ContextForResourcePositioning";
		
	//Simulation
	public static final String SR_RoleName_SIM_ByPassImpact = "SIM_ByPassImpact";
	/**
	 * None of the simulation roles has a RoleValue constant. They are listed under the Simulation
	 * comment inside SR_SupportedRolesNames in the same order as declared here.
	 */
	public static final String SR_RoleName_SIM_SimulatedProduct = "SIM_SimulatedProduct";
	public static final String SR_RoleName_SIM_Product = "SIM_Product";
	public static final String SR_RoleName_SIM_Environment = "SIM_Environment";
	public static final String SR_RoleName_SIM_UsesModel = "SIM_UsesModel";
	public static final String SR_RoleName_SIM_SrcScenario = "SIM_SrcScenario";
	
	/**
	 * Target is declared before Source here, but SR_SupportedRolesNames lists Source first.
	 * Membership checks are unaffected, and only code relying on list position sees the
	 * difference.
	 */
	public static final String SR_RoleName_DELMfgResp_Target = "DELMfgResp_Target";
	public static final String SR_RoleName_DELMfgResp_Source = "DELMfgResp_Source";
	
	public static final String SR_RoleName_Publish = "Publish";
	public static final String SR_RoleName_LogicalType = "LogicalType";
	
    /**
     * The list is built by Arrays.asList, so it has a fixed size: add or remove throws
     * UnsupportedOperationException. contains scans with String.equals, which is case-sensitive,
     * so "is_controlled" is not found. The list includes each role-name constant declared above,
     * but three strings ("Is_Controlled", "DEL_LinkToResources", "DEL_LinkToDocument") each occur
     * twice, so size() is three more than the number of distinct names.
     */
    public static final List<String> SR_SupportedRolesNames =
    		Arrays.asList(SR_RoleName_RFLPLM_FunctionalCnx_Ext,
    				SR_RoleName_LogicalPorts,
    				
    				SR_RoleName_PGPPMRInstanceToOccurrence,
    				
    				SR_RoleName_PMRReferenceToOccurrence,
    				
    				SR_RoleName_PMRInstanceToOccurrence,
    				
    				SR_RoleName_PrdDeformedFrom,
    				
    				SR_RoleName_CFG_AttachedModel,
    				SR_RoleName_CFG_FilterableObject,
    				SR_RoleName_CFG_CriteriaModel,
    				SR_RoleName_CFG_ExpressionCriteria,
    				SR_RoleName_CFG_ExpressionImpactingCriteria,
    				SR_RoleName_CFG_ConfiguredInstance,
    				SR_RoleName_CFG_SelectedConfiguration,
    				
    				SR_RoleName_CFG_InheritedEffectivity,
    				SR_RoleName_CFG_InheritedEffectivityModel,
    				SR_RoleName_CFG_ExpressionRuleCriteria,
    				SR_RoleName_CFG_ExpressionDefaultCriteria,

    				SR_RoleName_CATMaterialToReferenceLink,
    				SR_RoleName_CATMaterialMadeOfLink,
    				SR_RoleName_CATMaterialDressByLink,

    				SR_RoleName_PLM_AssignmentFilter_Source,
    				SR_RoleName_PLM_AssignmentFilter_Target,

    				SR_RoleName_PLM_ImplementLink_Target,
    				SR_RoleName_PLM_ImplementLink_Source,
    				
    				SR_RoleName_PLM_LinkToPPRTargetObject,
    				SR_RoleName_PLM_LinkToUPRSourceObject,
    				SR_RoleName_PLM_SpecifiedByReq,
    				SR_RoleName_PLM_SpecifyingReq,
    				
    				SR_RoleName_PLM_PPRContextLink_Process,
    				SR_RoleName_PLM_PPRContextLink_System,
    				SR_RoleName_PLM_PPRContextLink_Resource,
    				SR_RoleName_PLM_PPRContextLink_Product,
    				
    				SR_RoleName_PLM_DerivedRequirement_Target,
    				SR_RoleName_PLM_DerivedRequirement_Source,
    				
    				SR_RoleName_PLM_UsagePoint,
    				
    				SR_RoleName_Is_Controlling,
    				SR_RoleName_Is_Controlled,
    				SR_RoleName_Is_SystemControlled,
    				
    				SR_RoleName_Is_referencing_ProductCharacteristic,
    				SR_RoleName_Is_referencing_ProcessCharacteristic,
    				SR_RoleName_Is_referencing_Operation,
        			SR_RoleName_Is_referencing_RecoveryPlan,
    				SR_RoleName_Is_referencing_CapableResource,
    				SR_RoleName_Is_referencing_CapableResourceLink,
    				SR_RoleName_Is_referencing_HowToLink,
    				SR_RoleName_Is_referencing_Template,
    				
    				SR_RoleName_DELMfgSubstitute_Source,
    				SR_RoleName_DELMfgSubstitute_Target,
    				
    				SR_RoleName_DELFmi_PrecedenceCst_Target,
    				SR_RoleName_DELFmi_PrecedenceCst_Source,

    				SR_RoleName_DELFmi_PrerequisiteCst_Target,
    				SR_RoleName_DELFmi_PrerequisiteCst_Source,
    				
    				SR_RoleName_DELFmi_PrereqMaterialization_Target,
    				SR_RoleName_DELFmi_PrereqMaterialization_Source,

    				SR_RoleName_DELFmi_ExpositionCnx_Target,
    				SR_RoleName_DELFmi_ExpositionCnx_Source,
    				
    				SR_RoleName_DELLmi_PreferredCandidateResource,
    				
    				SR_RoleName_DEL_RepToResourceInstance,
    				SR_RoleName_DEL_ControlSignal,
    				
    				SR_RoleName_DEL_LinkFromActivityToResource,
    				SR_RoleName_DEL_LinkFromActivityToExternalData,
    				SR_RoleName_DEL_LinkFromOperationToTrajectory,
    				
    				SR_RoleName_DEL_LinkFromLibToRepRef,
    				SR_RoleName_DEL_ControllerToResource,
    				SR_RoleName_DEL_LinkFromResultActivitytoSpecActivity,
    				SR_RoleName_DEL_LinkFromActivitytoState,
    				
    				SR_RoleName_DEL_PCU_Query,
    				SR_RoleName_DEL_PCU_Owner,
    				SR_RoleName_DEL_PCU_Result,
    				
    				SR_RoleName_DEL_LinkIK_ReferencePart,
    				SR_RoleName_DEL_LinkIK_BasePart,
    				SR_RoleName_DEL_LinkIK_MountPart,
    				SR_RoleName_DEL_LinkIK_MountFrame,
    				SR_RoleName_DEL_LinkIK_AlphaPart,
    				SR_RoleName_DEL_LinkTP_AttachAlphaPart,
    				SR_RoleName_DEL_LinkIK_ToolPort,
    				
    				SR_RoleName_DEL_HTD_ActivtyToHumanInterface,
    				
    				SR_RoleName_DEL_LinkToResources,
    				SR_RoleName_DEL_LinkToConstrainingObject,
    				SR_RoleName_DEL_LinkToConstrainedObject,
    				
    				SR_RoleName_DEL_LinkToWithObjects,
    				SR_RoleName_DEL_LinkToWhereObject,
    				
    				SR_RoleName_DEL_MaterialPath,
    				SR_RoleName_DEL_GeneralMaterialPath,
    				
    				SR_RoleName_DEL_OperationLink,
    				SR_RoleName_DEL_LinkToRelativeObject,
    				
    				SR_RoleName_DEL_OperationLink2,
    				
    				SR_RoleName_DEL_MaterialPathIN,
    				SR_RoleName_DEL_MaterialPathOUT,
    				
    				SR_RoleName_DEL_LinkToSystemIOPort,
    				
    				SR_RoleName_DEL_LinkToPlugObject,
    				
    				SR_RoleName_DEL_PlugLinkToProcess,
    				SR_RoleName_DEL_PlugLinkToFilter,

    				SR_RoleName_DEL_LinkToPackagingObject,
    				SR_RoleName_DEL_LinkToDocument,
    				SR_RoleName_DEL_LinkToRecommendedPackagingObject,
    				
    				SR_RoleName_DEL_LinkFromActivityToAttachmentPoint,
    				SR_RoleName_DEL_LinkFromActivityToIncomingManufacturedPart,
    				SR_RoleName_DEL_LinkFromActivityToOutgoingManufacturedPart,
    				
    				SR_RoleName_DEL_IsFilteredBy,
    				
    				SR_RoleName_DEL_LinkToProduct,
    				SR_RoleName_DEL_LinkToMBOM,
    				SR_RoleName_DEL_LinkToMountPorts,
    				
    				SR_RoleName_DEL_LinkSLAToService,
    				SR_RoleName_DEL_LinkToBehavior,
    				SR_RoleName_DEL_IsSerializedFrom,
    				
    				SR_RoleName_DEL_DependsOnCapableResource,
    				SR_RoleName_DEL_LinkToCandResourceLink,
   				
    				SR_RoleName_DEL_ContextForPreassignment,
    				
    				SR_RoleName_DEL_RefPositionSubRscForBuildUpPos,
    				SR_RoleName_DEL_RefPositionSubRscForRscPos,
    				
    				SR_RoleName_DEL_SubRscForWki,
				
    				SR_RoleName_DEL_ContextForResourcePositioning,
    				
    				// Simulation
    				SR_RoleName_SIM_ByPassImpact,
    				SR_RoleName_SIM_SimulatedProduct,
    				SR_RoleName_SIM_Product,
    				SR_RoleName_SIM_Environment,
					SR_RoleName_SIM_UsesModel,
					SR_RoleName_SIM_SrcScenario,
					SR_RoleName_DELMfgResp_Source,
					SR_RoleName_DELMfgResp_Target,

					SR_RoleName_Publish,
					SR_RoleName_LogicalType,
					SR_RoleName_PrdPositioningSpec
    		);

    /**
     * Semantic values can't be derived from the name suffix. Reference2 maps to "4", not "2", and
     * Reference7 to "9". Code turning a semantics name into its value must therefore use these
     * constants, for example a map built from each name/value pair.
     */
    public static final String SR_SemanticsName_Reference = "Reference";
    public static final String SR_SemanticsValue_Reference = "1";

    public static final String SR_SemanticsName_Reference2 = "Reference2";
    public static final String SR_SemanticsValue_Reference2 = "4";

    public static final String SR_SemanticsName_Reference3 = "Reference3";
    public static final String SR_SemanticsValue_Reference3 = "5";

    public static final String SR_SemanticsName_Reference4 = "Reference4";
    public static final String SR_SemanticsValue_Reference4 = "6";

    public static final String SR_SemanticsName_Reference5 = "Reference5";
    public static final String SR_SemanticsValue_Reference5 = "7";

    public static final String SR_SemanticsName_Reference6 = "Reference6";
    public static final String SR_SemanticsValue_Reference6 = "8";

    public static final String SR_SemanticsName_Reference7 = "Reference7";
    public static final String SR_SemanticsValue_Reference7 = "9";

    /**
     * The seven names are distinct and listed in declaration order. No matching list of values
     * exists, so a name found here still needs its SR_SemanticsValue_ constant picked separately.
     * Like the role list, this one is fixed-size and rejects add or remove.
     */
    public static final List<String> SR_SupportedSemanticsNames =
    		Arrays.asList(SR_SemanticsName_Reference,
    				SR_SemanticsName_Reference2,
    				SR_SemanticsName_Reference3,
    				SR_SemanticsName_Reference4,
    				SR_SemanticsName_Reference5,
    				SR_SemanticsName_Reference6,
    				SR_SemanticsName_Reference7
    				);

	/**
	 * Create a semantic relation
	 * 
	 * @return SRid's of the sr
	 */
	List<String> createSR(final Context iContext, final Oxid iSrcOxid, final SRHolder iSr) throws MatrixException, CommonWebException;

	/**
	 * The two createSR overloads differ only by the static type of the third argument. Passing a
	 * literal null there is ambiguous between SRHolder and List<SRHolder> and fails to compile
	 * without a cast. Both return the relation ids as strings in a List.
	 */
	List<String> createSR(final Context iContext, final Oxid iSrcOxid, final List<SRHolder> iSrs)
			throws MatrixException, CommonWebException;

	/**
	 * getOrCreateSR takes the same arguments as the list form of createSR and also returns ids as
	 * strings. It has no single-SRHolder overload, so one holder must be wrapped first, for
	 * example with Collections.singletonList(sr).
	 */
	List<String> getOrCreateSR(final Context iContext,
			final Oxid iSrcOxid,
			final List<SRHolder> iSRs)
			throws MatrixException, CommonWebException;

	/**
	 * The four deleteSR overloads differ only in what follows the Oxid: nothing, a String role,
	 * one SRHolder, or a List of them. A call such as deleteSR(ctx, oxid, null) matches all three
	 * three-argument forms and won't compile until the null is cast.
	 */
	void deleteSR(final Context context, final Oxid oxid) throws MatrixException, CommonWebException;
	
	/**
	 * The role is plain text, so any SR_RoleName_ constant above, such as
	 * SR_RoleName_DEL_LinkToProduct, can be passed. The type system does not restrict the argument
	 * to the strings in SR_SupportedRolesNames.
	 */
	void deleteSR(final Context iContext, final Oxid iSRId, final String iRole) throws MatrixException, CommonWebException;	

	void deleteSR(final Context iContext, final Oxid iOxid, final SRHolder iSr) throws MatrixException, CommonWebException;

	/**
	 * The SRHolder and List<SRHolder> overloads stay distinct after generic erasure because
	 * SRHolder and List are different types. Adding another overload taking a List of a different
	 * element type would clash with this one.
	 */
	void deleteSR(final Context iContext, final Oxid iOxid, final List<SRHolder> iSrs) throws MatrixException, CommonWebException;

	/**
	 * iRoleValue takes a value string such as SR_RoleValue_DEL_MaterialPathIN rather than a role
	 * name. Roles without a value constant here, such as the CFG and SIM roles, have nothing to
	 * pass from this interface. invert is declared as a String, not a boolean.
	 */
	public List<String> duplicateSR(final Context iContext,
			final Oxid iSrcOxid,
			final Oxid iDstOxid,
			final String iRoleValue,
			final String invert) throws MatrixException, CommonWebException;	
	
	/**
	 * Each key in a Map holds exactly one value, so one key Oxid can't be paired with two others
	 * in a single call; a second put for the same key replaces the first. The call takes one
	 * iRoleValue and one invert for the whole map, so pairs needing different roles go in separate
	 * calls.
	 */
	public List<String> duplicateSR(final Context iContext,
			final Map<Oxid, Oxid> iMapOxid,
			final String iRoleValue,
			final String invert) throws MatrixException, CommonWebException;
}
