/*
 * Holds string identifiers for types, connections, relation roles, attributes and expansions, plus
 * one enum of four continuous magnitudes. Nothing here is computed. Every field is a public static
 * final String set from a literal, so each is a compile-time constant that Java copies into the
 * classes that read it, and changing a value means recompiling those classes too. Some values
 * follow naming patterns, such as the semantic-relation strings that join a role name and a
 * Reference suffix. A few fields under different names hold identical strings.
 */
package com.lanvebex.platform.model.mbom.services;

public class MBOMConstants {
	/**
	 * The four constant names match the suffixes of the DELFmiContQuantity_ type strings below, so
	 * "DELFmiContQuantity_" + Length.name() equals type_DELFmiContQuantity_Length. Renaming a
	 * constant breaks that match, because name() returns the name exactly as declared.
	 */
	public enum MBOMcontinuousMagnitude{ 
		Length,
		Area,
		Volume,
		Mass
	}
	/**
	 * Nothing here validates a value, so a single wrong character goes unnoticed until a string
	 * comparison that uses it fails to match.
	 */
	static public final String type_DELFmiFunctionReference ="DELFmiFunctionReference";
	static public final String type_DELFmiFunctionPPRContinuousReference = "DELFmiFunctionPPRContinuousReference";
	static public final String type_DELFmiFunctionPPRDiscreteReference = "DELFmiFunctionPPRDiscreteReference";
	static public final String type_DELFmiFunctionPPRCreateReference = "DELFmiFunctionPPRCreateReference";
	static public final String type_DELFmiFunctionPPRAddReference = "DELFmiFunctionPPRAddReference";
	static public final String type_DELFmiFunctionPPRDivideReference = "DELFmiFunctionPPRDivideReference";
	static public final String type_DELFmiFunctionRepresentationReference = "DELFmiFunctionRepresentationReference";
	/**
	 * From here the values are bare names with no DELFmi prefix, and each field name repeats its
	 * value after type_ except type_UnFasten.
	 */
	static public final String type_CreateAssembly ="CreateAssembly";
	static public final String type_Installation ="Installation";
	static public final String type_CreateMaterial ="CreateMaterial";
	static public final String type_CreateKit ="CreateKit";
	static public final String type_Provide ="Provide";
	static public final String type_Fasten ="Fasten";
	static public final String type_DetailedFasten ="DetailedFasten";
	static public final String type_Transform ="Transform";
	static public final String type_Disassemble ="Disassemble";
	/**
	 * The field spells UnFasten with a capital F but the value is "Unfasten"; String.equals is
	 * case-sensitive, so "UnFasten" would not match this constant.
	 */
	static public final String type_UnFasten ="Unfasten";
	static public final String type_RemoveMaterial ="RemoveMaterial";
	static public final String type_Drill ="Drill";
	static public final String type_PreDrill ="PreDrill";
	static public final String type_NoDrill ="NoDrill";
	static public final String type_Cutting ="Cutting";
	static public final String type_Grinding ="Grinding";
	static public final String type_Beveling ="Beveling";
	static public final String type_Machine ="Machine";
	static public final String type_ElementaryEndItem ="ElementaryEndItem";
	static public final String type_SplitProcess ="SplitProcess";
	static public final String type_Marking ="Marking";
    static public final String type_Annotation = "Annotation";

    static public final String type_ProcessContinuousProvide ="ProcessContinuousProvide";
	static public final String type_ProcessContinuousCreateMaterial ="ProcessContinuousCreateMaterial";
	static public final String type_DELSerializedLotProvidedPart ="DELSerializedLotProvidedPart";
	static public final String type_DELSerializedUnitProvidedPart ="DELSerializedUnitProvidedPart";
	static public final String type_VPMReference ="VPMReference";
    public static final String type_Part = "Part";
	static public final String type_DELFmiFunctionInstance = "DELFmiFunctionInstance";
	/**
	 * The value is "EBOM", not "EBOMPart", so a lookup by value must use the shorter string.
	 */
	static public final String type_EBOMPart ="EBOM";
	public static final String type_VPMInstance="VPMInstance";
	public static final String type_DELServicePartReference="DELServicePartReference";
	public static final String type_DELServiceKitReference="DELServiceKitReference";
	public static final String type_DELServiceAssemblyReference="DELServiceAssemblyReference";
	public static final String type_DELFmiFunctionServiceContinuousReference="DELFmiFunctionServiceContinuousReference";
	public static final String type_DELContinuousServicePartReference="DELContinuousServicePartReference";
	public static final String type_DiscreteByProduct="DiscreteByProduct";
	public static final String type_ContinuousByProduct="ContinuousByProduct";
	public static final String type_DELServiceAttachingItemReference="DELServiceAttachingItemReference";
	public static final String type_DELServiceSpareItemReference ="DELServiceSpareItemReference";
    public static final String type_DELFmiFunctionPPRServiceCreateReference="DELFmiFunctionPPRServiceCreateReference";

	public static final String type_MBOMContinuousPhaseReference="MBOMContinuousPhaseReference";
	public static final String type_MBOMContinuousInProcessItem="MBOMContinuousInProcessItem";

	/**
	 * Work package types come in Abstract, Each, Group, Length and Area forms, and work element
	 * types in Abstract, Each, Area and Length forms; neither group has a Volume or Mass variant.
	 */
	public static final String type_DELFmiFunctionPPRConstructionCreateReference ="DELFmiFunctionPPRConstructionCreateReference";
	public static final String type_DELConstructionStructure="DELConstructionStructure";
	public static final String type_DELConstructionWorkPackageAbstract="DELConstructionWorkPackageAbstract";
	public static final String type_DELConstructionWorkElementAbstract="DELConstructionWorkElementAbstract";
	public static final String type_DELConstructionWorkPackageEach="DELConstructionWorkPackageEach";
	public static final String type_DELConstructionWorkPackageGroup="DELConstructionWorkPackageGroup";
	public static final String type_DELConstructionWorkPackageLength="DELConstructionWorkPackageLength";
	public static final String type_DELConstructionWorkPackageArea="DELConstructionWorkPackageArea";
	public static final String type_DELConstructionWorkElementEach="DELConstructionWorkElementEach";
	public static final String type_DELConstructionWorkElementArea="DELConstructionWorkElementArea";
	public static final String type_DELConstructionWorkElementLength="DELConstructionWorkElementLength";
		
	/**
	 * type_DELFmiProcessPrerequisiteCnxCust differs from type_DELFmiProcessPrerequisiteCnx only by
	 * its Cust suffix, so an equality test against one never matches the other.
	 */
	public static final String type_DELFmiProcessPrerequisiteCnx="DELFmiProcessPrerequisiteCnx";
	public static final String type_DELFmiProcessPrerequisiteCnxCust="DELFmiProcessPrerequisiteCnxCust";
	public static final String type_DELFmiProcessImplementCnx="DELFmiProcessImplementCnx";
	public static final String type_PLMAssignmentFilterCnx="PLMAssignmentFilterCnx";
	public static final String type_DELFmiMfgSubstituteCnx="DELFmiMfgSubstituteCnx";
	public static final String type_DELMBOMContextualImplementCnx="DELMBOMContextualImplementCnx";
	public static final String type_DELFmiFunctionIdentifiedInstance="DELFmiFunctionIdentifiedInstance";

    public static final String type_ProcessInstanceContinuous = "ProcessInstanceContinuous";
	public static final String type_ProcessInstanceSet ="ProcessInstanceSet";
	public static final String type_MBOMContinuousPhaseInstance = "MBOMContinuousPhaseInstance";
	
	/**
	 * Unlike the bare type names, these two are slash-separated paths of three segments and differ
	 * only in the middle one, PLMConnection versus PLMPort.
	 */
	public static final String type_Cnx_V_Owner ="VPLMrel/PLMConnection/V_Owner";
    static public final String type_Port_V_Owner ="VPLMrel/PLMPort/V_Owner";

    public static final String type_DELAsmUnitRefRequired = "DELAsmUnitRefRequired";
    public static final String type_DELAsmLotRefRequired = "DELAsmLotRefRequired";
	
	/**
	 * The suffixes Length, Area, Volume and Mass follow the MBOMcontinuousMagnitude enum in both
	 * order and spelling.
	 */
	public static final String type_DELFmiContQuantity_Length="DELFmiContQuantity_Length";
	public static final String type_DELFmiContQuantity_Area="DELFmiContQuantity_Area";
	public static final String type_DELFmiContQuantity_Volume="DELFmiContQuantity_Volume";
	public static final String type_DELFmiContQuantity_Mass="DELFmiContQuantity_Mass";

    public static final String type_DELFastenerClassification="DELFastenerClassification";

	static public final String type_FastenerCategoryInterface="FastenerCategoryInterface";

    public static final String type_DELFmiProcessPrerequisitePort ="DELFmiProcessPrerequisitePort";
	/**
	 * The value is the port type and its V_IOType attribute joined by a dot, the same
	 * Type.Attribute form as the attr_PLMEntity_ constants below.
	 */
	public static final String type_DELFmiProcessPrerequisitePort_IOType ="DELFmiProcessPrerequisitePort.V_IOType";

    public static final String type_ComputedDROutput="ComputedDROutput";
    public static final String type_WhatDROutput="WhatDROutput";
	/**
	 * Each typeFake value is "SemanticRelation|" followed by a role name and a semantics suffix
	 * with no separator between them. For example, "SemanticRelation|" +
	 * role_DELFmi_PrerequisiteCst_Target + semantics_Reference3 equals this value. Only the | acts
	 * as a delimiter.
	 */
	public static final String typeFake_SemanticRelation_DELFmi_PrerequisiteCst_Target="SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3";
	public static final String typeFake_SemanticRelation_DELFmi_PrerequisiteCst_Source="SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5";

    /**
     * As in the prerequisite pair above, the source pairs with Reference5 and the target with
     * Reference3.
     */
    public static final String typeFake_SemanticRelation_PLM_ImplementLink_Source="SemanticRelation|PLM_ImplementLink_SourceReference5";
	public static final String typeFake_SemanticRelation_PLM_ImplementLink_Target="SemanticRelation|PLM_ImplementLink_TargetReference3";

    /**
     * The assignment-filter source ends in Reference7 rather than Reference5, so the suffix cannot
     * be inferred from whether the role is a source.
     */
    public static final String typeFake_SemanticRelation_PLM_AssignmentFilter_Source="SemanticRelation|PLM_AssignmentFilter_SourceReference7";
    public static final String typeFake_SemanticRelation_PLM_AssignmentFilter_Target="SemanticRelation|PLM_AssignmentFilter_TargetReference3";
    /**
     * Built from role_PLM_SpecifyingReq and semantics_Reference3, this value has no source and
     * target pair.
     */
    public static final String typeFake_SemanticRelation_PLM_SpecifyingReq="SemanticRelation|PLM_SpecifyingReqReference3";
	/**
	 * These two hold exactly the same strings as
	 * typeFake_SemanticRelation_PLM_ImplementLink_Source and _Target. A value match therefore
	 * cannot tell which of the two field names was meant.
	 */
	public static final String typeFake_SemanticRelation_MBOMContextualImplSource="SemanticRelation|PLM_ImplementLink_SourceReference5";
	public static final String typeFake_SemanticRelation_MBOMContextualImplTarget="SemanticRelation|PLM_ImplementLink_TargetReference3";
	/**
	 * Each role name matches the middle part of a typeFake string above, except the
	 * DELMfgSubstitute pair, which has no typeFake string in this class.
	 */
	public static final String role_PLM_ImplementLink_Source="PLM_ImplementLink_Source";
	public static final String role_PLM_ImplementLink_Target="PLM_ImplementLink_Target";
    public static final String role_PLM_AssignmentFilter_Source="PLM_AssignmentFilter_Source";
    public static final String role_PLM_AssignmentFilter_Target="PLM_AssignmentFilter_Target";
    public static final String role_DELFmi_PrerequisiteCst_Source="DELFmi_PrerequisiteCst_Source";
    public static final String role_DELFmi_PrerequisiteCst_Target="DELFmi_PrerequisiteCst_Target";
    public static final String role_DELMfgSubstitute_Source="DELMfgSubstitute_Source";
    public static final String role_DELMfgSubstitute_Target="DELMfgSubstitute_Target";
    public static final String role_PLM_SpecifyingReq="PLM_SpecifyingReq";
    /**
     * These suffixes end the typeFake strings, appended directly after the role name.
     */
    public static final String semantics_Reference5="Reference5";
    public static final String semantics_Reference3="Reference3";
    public static final String semantics_Reference7="Reference7";
	public static final String semantics_Reference4="Reference4"; 
	/**
	 * These attribute keys use Type.Attribute form. The first and third differ only in the owning
	 * type, PLMEntity versus PLMInstance.
	 */
	public static final String attr_PLMEntity_PLM_ExternalID="PLMEntity.PLM_ExternalID";
	public static final String attr_PLMEntity_V_Name="PLMEntity.V_Name";
	public static final String attr_PLMInstance_PLM_ExternalID="PLMInstance.PLM_ExternalID";
	/**
	 * Unlike the dotted attribute names above, these three are single lowercase keys with no
	 * owning-type prefix.
	 */
	public static final String attr_physicalID="physicalid";
	static public final String attr_type="type";
	static public final String attr_kind="kind";
    /**
     * The two expansion names differ only by the word Structure.
     */
    static public final String expand_MBOMStructure = "MBOMStructureExpand";
	static public final String expand_MBOM = "MBOMExpand";
    /**
     * The four type_Magnitude constants hold the same strings as type_DELFmiContQuantity_Length
     * through _Mass above, so either name yields an equal value. Changing one set of literals
     * without the other would make them diverge.
     */
    public static final String type_MagnitudeLength="DELFmiContQuantity_Length";
    public static final String type_MagnitudeArea="DELFmiContQuantity_Area";
    public static final String type_MagnitudeVolume="DELFmiContQuantity_Volume";
    public static final String type_MagnitudeMass="DELFmiContQuantity_Mass";
    /**
     * Reference quantity types pair an Abstract name with one concrete name per magnitude, and the
     * limit-quantity group below repeats that pattern.
     */
    public static final String type_DELFmiRefQuantityAbstract = "DELFmiRefQuantityAbstract";
    public static final String type_DELFmiRefQuantity_Area = "DELFmiRefQuantity_Area";
    public static final String type_DELFmiRefQuantity_Length = "DELFmiRefQuantity_Length";
    public static final String type_DELFmiRefQuantity_Mass= "DELFmiRefQuantity_Mass";
    public static final String type_DELFmiRefQuantity_Volume = "DELFmiRefQuantity_Volume";
    public static final String type_DELFmiLossQuantity_Ratio = "DELFmiLossQuantity_Ratio";
    /**
     * In this group the weight variant is named Weight rather than Mass, and an Each variant is
     * added. These suffixes therefore do not line up one-to-one with MBOMcontinuousMagnitude.
     */
    public static final String type_DELLmiQtyToBeProducedPerTimeAbstract="DELLmiQtyToBeProducedPerTimeAbstract";
    public static final String type_DELLmiQtyToBeProducedPerTime_Each="DELLmiQtyToBeProducedPerTime_Each";
    public static final String type_DELLmiQtyToBeProducedPerTime_Length="DELLmiQtyToBeProducedPerTime_Length";
    public static final String type_DELLmiQtyToBeProducedPerTime_Volume="DELLmiQtyToBeProducedPerTime_Volume";
    public static final String type_DELLmiQtyToBeProducedPerTime_Weight="DELLmiQtyToBeProducedPerTime_Weight";
    public static final String type_DELLmiQtyToBeProducedPerTime_Area="DELLmiQtyToBeProducedPerTime_Area";
    public static final String type_DELLmiEstimatedTime="DELLmiEstimatedTime";
    public static final String type_DELLmi_relativePosition="DELLmi_relativePosition";
    public static final String type_DELLmiLogisticExt="DELLmiLogisticExt";
    public static final String type_DELFmiPartPositionMngt="DELFmiPartPositionMngt";
    public static final String type_DELDrillInfoAbstract="DELDrillInfoAbstract";
    public static final String type_DELDrillCounterboringInfo="DELDrillCounterboringInfo";
    public static final String type_DELDrillCountersinkingInfo="DELDrillCountersinkingInfo";
    public static final String type_DELDrillCounterdrillingInfo="DELDrillCounterdrillingInfo";
    public static final String type_DELDrillTaperedInfo="DELDrillTaperedInfo";
    public static final String type_DELThreadInfo="DELThreadInfo";
    public static final String type_DELDrillVBottom="DELDrillVBottom";
    public static final String type_DELDrillFitToleranceInfo="DELDrillFitToleranceInfo";
    public static final String type_DELFmiRatioOfDiscreteQuantity="DELFmiRatioOfDiscreteQuantity";
    public static final String type_DELFmiYieldQuantity_Ratio="DELFmiYieldQuantity_Ratio";
    public static final String type_DELFmiReplaceStatusExt="DELFmiReplaceStatusExt";
    public static final String type_DELFmiUseCaseExt="DELFmiUseCaseExt";
    public static final String type_DELFmiMagnitudeExt="DELFmiMagnitudeExt";
    /**
     * Field names and values differ here: type_Bundle holds "BundleFastener" and
     * type_BundleSecondary holds "BundleFastenerSecondary".
     */
    static public final String type_Bundle="BundleFastener";
    static public final String type_BundleSecondary="BundleFastenerSecondary";
    static public final String type_Drawing="Drawing";
    
    public static final String type_DELFmiLimitQuantityAbstract="DELFmiLimitQuantityAbstract";
    public static final String type_DELFmiLimitQuantity_Area="DELFmiLimitQuantity_Area";
    public static final String type_DELFmiLimitQuantity_Length="DELFmiLimitQuantity_Length";
    public static final String type_DELFmiLimitQuantity_Mass="DELFmiLimitQuantity_Mass";
    public static final String type_DELFmiLimitQuantity_Volume="DELFmiLimitQuantity_Volume";

    /**
     * Lot quantity types consist of one Each type plus an abstract continuous type whose Area,
     * Length, Mass and Volume variants match the four MBOMcontinuousMagnitude names.
     */
    public static final String type_DELMBOMLotQuantityMgtEach="DELMBOMLotQuantityMgtEach";
    public static final String type_DELMBOMLotQuantityMgtAbstractContinuous="DELMBOMLotQuantityMgtAbstractContinuous";
    public static final String type_DELMBOMLotQuantityMgtArea="DELMBOMLotQuantityMgtArea";
    public static final String type_DELMBOMLotQuantityMgtLength="DELMBOMLotQuantityMgtLength";
    public static final String type_DELMBOMLotQuantityMgtMass="DELMBOMLotQuantityMgtMass";
    public static final String type_DELMBOMLotQuantityMgtVolume="DELMBOMLotQuantityMgtVolume";
    
    /**
     * The LENGTH and AREA suffixes are uppercase, unlike the mixed-case Length and Area used
     * elsewhere here, so they cannot be built by appending an enum name().
     */
    public static final String type_DELFmiManualUnitTime = "DELFmiManualUnitTime";
    public static final String type_DELFmiInputForUnitTimeComputationAbstract = "DELFmiInputForUnitTimeComputationAbstract";
    public static final String type_DELFmiInputForUnitTimeComputation = "DELFmiInputForUnitTimeComputation";
    public static final String type_DELFmiInputForUnitTimeComputationLENGTH = "DELFmiInputForUnitTimeComputationLENGTH";
    public static final String type_DELFmiInputForUnitTimeComputationAREA = "DELFmiInputForUnitTimeComputationAREA";
    
    
	}
