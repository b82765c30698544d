package com.lanvebex.platform.model.product;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * List of attributes or physical integration related constants
 **/
public final class ProductConstants
{
	/**
	 * A random UUID generated once per class load. It differs on every process start, so it cannot
	 * be persisted or compared across processes.
	 */
	public final static String ProductModelerKey = UUID.randomUUID().toString();

	/**
	 * A fixed key name that is the same in every process, unlike ProductModelerKey.
	 */
	public final static String ModelerKey = "MODELER_KEY";
	
    /**
     * Technical name of the Product Reference type in dictionary
     **/
    public final static String BasePrdReference = "VPMReference"; 

    /**
     * Technical name of the Product Instance type in dictionary
     **/
    public final static String BasePrdInstance = "VPMInstance"; 

    /**
     * Technical name of the Product Representation Reference type in dictionary
     **/
    public final static String BasePrdRepReference = "VPMRepReference"; 

    /**
     * Technical name of the Product Representation Instance type in dictionary
     **/
    public final static String BasePrdRepInstance = "VPMRepInstance"; 

    /**
     * Technical name of the Product Port type in dictionary
     **/
    public final static String BasePrdPublication = "VPMPort"; 

    /**
     * Technical name of the Product 3DShape type in dictionary
     **/
    public final static String BasePrd3DShape  = "3DShape"; 

    /**
     * Technical name of 3DPart type in dictionary
     **/
	public final static String BasePrd3DPart = "3DPart";
	
    /**
     * Technical name of HybridRepresentation type in dictionary
     **/
	public final static String BaseHybridRepReference = "HybridRepresentation";
	
    /**
     * Technical name of PLM Reference type in dictionary
     **/
	public final static String BasePLMReference = "PLMReference";
	
    /**
     * Technical name of PLM Instance type in dictionary
     **/
	public final static String BasePLMInstance = "PLMInstance";

    /**
     * Technical name of PLM Core Reference type in dictionary
     **/
	public final static String BasePLMCoreReference = "PLMCoreReference";
	
    /**
     * Technical name of PLM Core Instance type in dictionary
     **/
	public final static String BasePLMCoreInstance = "PLMCoreInstance";

    /**
     * Technical name of PLM Core Rep Reference type in dictionary
     **/
	public final static String BasePLMCoreRepReference = "PLMCoreRepReference";
	
    /**
     * Technical name of PLM Core Rep Instance type in dictionary
     **/
	public final static String BasePLMCoreRepInstance = "PLMCoreRepInstance";

    /**
     * Technical name of PLM Entity type in dictionary
     **/
	public final static String BasePLMEntity = "PLMEntity";
	
    /**
     * Technical name of PLM Port type in dictionary
     **/
	public final static String BasePLMPort = "PLMPort";

    /**
     * Technical name of XCAD representation type in dictionary
     **/
	public final static String BaseXCADRepresentation = "XCADAssemblyRepReference";
	
    /**
     * Technical name of XCAD instance type in dictionary
     **/
	public final static String BaseXCADRepInstance = "XCADAssemblyRepInstance";
	
    /**
     * Technical name of Drawing type in dictionary
     **/
	public final static String BaseDrawing = "Drawing";

    /**
     * NLS Technical name of Drawing V_Usage in dictionary
     **/
	public final static String DrawingVUsageValue = "DraftingRepresentation";

    /**
     * Technical name of Derived Output type in dictionary
     **/
	public final static String BaseDerivedOutput = "DerivedOutputEntity";

    /**
     * Technical name of representation type in dictionary
     **/
	public final static String HybridRepresentation = "HybridRepresentation"; 
	
	/**
     * Technical name of Extension V_CADOrigin
     **/
	public final static String XCADExtension = "XCADExtension"; 
	/**
     * Technical name of Rep Extension V_CADFileOrigin
     **/
	public final static String XCADRepExtension = "XCADRepExtension"; 
	
	/**
	 * Technical name of PGP Show extension
	 **/
	public final static String PGPShowExtension = "PGPShowExtension";
	
	/**
	 * Technical name of PGP Show attribute
	 **/
	public final static String PGPShowAttrName = "V_PGP_Show";
	
	/**
	 * Technical name of PGP Show attribute with extension name
	 **/
	public final static String PGPShowExtension_PGPShowAttrName = "PGPShowExtension."+PGPShowAttrName;
	
	/**
	 * Technical name of PGP Pick extension
	 **/
	public final static String PGPPickExtension = "PGPPickExtension";
	
	/**
	 * Technical name of PGP Pick attribute
	 **/
	public final static String PGPPickAttrName = "V_PGP_Pick";
	
	/**
	 * Technical name of PGP Pick attribute with extension name
	 **/
	public final static String PGPPickExtension_PGPPickAttrName = "PGPPickExtension."+PGPPickAttrName;
	
	/**
	 * Technical name of PGP Color extension
	 **/
	public final static String PGPColorExtension = "PGPColorExtension";
	
	/**
	 * Technical name of PGP Color attribute
	 **/
	public final static String PGPColorAttrName = "V_PGP_ColorRGB";
	
	/**
	 * Technical name of PGP Color attribute with extension name
	 **/
	public final static String PGPColorExtension_PGPColorAttrName = "PGPColorExtension."+PGPColorAttrName;
	
	/**
	 * Technical name of PGP Opacity extension
	 **/
	public final static String PGPOpacityExtension = "PGPOpacityExtension";
	
	/**
	 * Technical name of PGP Opacity attribute
	 **/
	public final static String PGPOpacityAttrName = "V_PGP_Opacity";
	
	/**
	 * Technical name of PGP Opacity attribute with extension name
	 **/
	public final static String PGPOpacityExtension_PGPOpacityAttrName = "PGPOpacityExtension."+PGPOpacityAttrName;
	
	/**
	 * Technical name of PGP Width extension
	 **/
	public final static String PGPWidthExtension = "PGPWidthExtension";
	
	/**
	 * Technical name of PGP Width attribute
	 **/
	public final static String PGPWidthAttrName = "V_PGP_Width";
	
	/**
	 * Technical name of PGP Width attribute with extension name
	 **/
	public final static String PGPWidthExtension_PGPWidthAttrName = "PGPWidthExtension."+PGPWidthAttrName;
	
	/**
	 * Technical name of PGP LineType extension
	 **/
	public final static String PGPLineTypeExtension = "PGPLineTypeExtension";
	
	/**
	 * Technical name of PGP LineType attribute
	 **/
	public final static String PGPLineTypeAttrName = "V_PGP_LineType";
	
	/**
	 * Technical name of PGP LineType attribute with extension name
	 **/
	public final static String PGPLineTypeExtension_PGPLineTypeAttrName = "PGPLineTypeExtension."+PGPLineTypeAttrName;
	
	/**
	 * Technical name of PGP Inheritance extension
	 **/
	public final static String PGPInheritanceExtension = "PGPInheritanceExtension";
	
	/**
	 * Technical name of PGP Inheritance attribute
	 **/
	public final static String PGPInheritanceAttrName = "V_PGP_Inheritance";
	
	/**
	 * Technical name of PGP Inheritance attribute with extension name
	 **/
	public final static String PGPInheritanceExtension_PGPInheritanceAttrName = "PGPInheritanceExtension."+PGPInheritanceAttrName;
	
	/**
	 * List of technical name of PGP attribute by extension name
	 **/
	public final static List<String> PGPAttributes = Collections.unmodifiableList(Arrays.asList(
			PGPShowExtension_PGPShowAttrName, PGPPickExtension_PGPPickAttrName, PGPColorExtension_PGPColorAttrName,
			PGPOpacityExtension_PGPOpacityAttrName, PGPWidthExtension_PGPWidthAttrName, PGPLineTypeExtension_PGPLineTypeAttrName,
			PGPInheritanceExtension_PGPInheritanceAttrName));
	
	/**
	 * Inheritance color bit static value in V_PGP_Inheritance attribute
	 **/
	public final static int colorBit = 0x01;
	
	/**
	 * Inheritance opacity bit static value in V_PGP_Inheritance attribute
	 **/
	public final static int opacityBit =0x02;
	
	/**
	 * Inheritance lineType bit static value in V_PGP_Inheritance attribute
	 **/
	public final static int lineTypeBit = 0x08;
	
	/**
	 * Inheritance width bit static value in V_PGP_Inheritance attribute
	 **/
	public final static int widthBit = 0x10;
	
	/**
	 * Technical name of Repositionable extension
	 **/
	public final static String PMRRepositionableExtension = "PMRRepositionableExtension";
	
	/**
	 * Technical name of Matrix attribute
	 **/
	public final static String PMRMatrixAttrName = "V_PMR_MathConventionMatrix";
	
	/**
	 * Technical name of Matrix attribute with extension name
	 **/
	public final static String PMRRepositionableExtension_PMRMatrixAttrName = PMRRepositionableExtension+"."+PMRMatrixAttrName;
	
	/**
	 * Technical name of Deformable extension
	 **/
	public final static String DeformableExtension = "PrdDeformableExtension";
	/**	
	 * SynchroEBOMExtension
	 **/
	public final static String SynchroEBOMExtension = "SynchroEBOMExt";
	
	/**
	 * A bare attribute name. Use SynchroEBOMExtension_InEBOMApplicative when the
	 * extension-qualified form is needed.
	 */
	public final static String InEBOMApplicative = "V_InEBOMApplicative";
	public final static String InEBOMUser = "V_InEBOMUser";
	/**
	 * Gives "SynchroEBOMExt.V_InEBOMApplicative". The prefix is the extension's technical name
	 * "SynchroEBOMExt", not the constant's name.
	 */
	public final static String SynchroEBOMExtension_InEBOMApplicative=SynchroEBOMExtension+"."+InEBOMApplicative;
	/**
	 * Gives "SynchroEBOMExt.V_InEBOMUser", built the same way as the line above.
	 */
	public final static String SynchroEBOMExtension_InEBOMUser=SynchroEBOMExtension+"."+InEBOMUser;
	
	// Test customization extension and attribute names
	public final static String DICTestVPMRefCustoExtension1_ExtName = "DICTestVPMRefCustoExtension11";
	/**
	 * The attribute name stands on its own and is not prefixed with the extension name above.
	 */
	public final static String DICTestCustoExt11AttrInt_AttrName    = "DICTestCustoExt11AttrInt";
	// Key names for physical quantity extensions
	public final static String ContinuousQuantity_Extension = "ContinuousQuantity_Extension";
	/**
	 * Unlike the PGP names, these quantity attribute names carry no "extension." prefix.
	 */
	public final static String DELFmiContQuantity_Volume = "DELFmiContQuantity_Volume";
	public final static String DELFmiContQuantity_Mass = "DELFmiContQuantity_Mass";

	/**
     * Technical name of the Product V_TreeOrder attribute in dictionary
     **/
	public final static String TreeOrder_SimpleAttrName = "V_TreeOrder";
	
	/**
     * Technical name of the PLM Instance V_TreeOrder attribute in dictionary
     **/
	public final static String TreeOrder_AttrName = BasePLMInstance+"."+TreeOrder_SimpleAttrName;
	
	/**
     * Technical name of the Port V_TreeOrder attribute in dictionary
     **/
	public final static String PortTreeOrder_AttrName = BasePLMPort+".V_PortTreeOrder";
	
	/**
     * Technical name of the V_FunctionalName attribute in dictionary
     **/
	public final static String FunctionalName_AttreName = "V_FunctionalName";
	
	/**
     * Technical name of the abstract port V_FunctionalName attribute in dictionary
     **/
	public final static String PubFunctionalName_AttreName = "LPAbstractPort."+FunctionalName_AttreName;

	/**
     * Technical name of the compositional relationship type between port and instance
     **/
	public final static String PortCompositionalRelationship  = "VPLMrel/"+BasePLMPort+"/V_Owner"; 
	
	/**
     * Technical name of the "Physicalid" attributes
     **/
	public final static String Physicalid  = "physicalid"; 

	/**
     * Technical name of the "cestamp" attributes
     **/
	public final static String CEStamp  = "cestamp"; 
	
	/**
     * Technical name of the "logicalid" attributes
     **/
	public final static String Logicalid  = "logicalid"; 

	/**
     * Technical name of the "majorid" attributes
     **/
	public final static String Majorid  = "majorid"; 

	/**
     * Technical name of the "description" attributes
     **/
	public final static String Description  = "description";

	/**
     * Technical name of the "type" attributes
     **/
	public final static String Type  = "type"; 
	
	/**
     * Technical name of the "kind" attributes
     **/
	public final static String Kind  = "kind"; 

	/**
     * Technical name of the "from.physicalid" attributes
     **/
	public final static String from_physicalid  = "from.physicalid"; 

	/**
     * Technical name of the "from.type" attributes
     **/
	public final static String from_type  = "from.type"; 

	/**
     * Technical name of the "to.physicalid" attributes
     **/
	public final static String to_physicalid  = "to.physicalid"; 

	/**
     * Technical name of the "to.type" attributes
     **/
	public final static String to_type  = "to.type"; 

	/**
     * Technical name of the "name" attributes
     **/
	public final static String name  = "name";

	/**
     * Technical name of the "versionid" attributes
     **/
	public final static String versionid  = "versionid";

	/**
     * Technical name of the "V_IsFixedInstance" attributes
     **/
	public final static String isFixedInstance  = "V_IsFixedInstance"; 
	
    /**
     * Technical name of the "V_isLastVersion" attributes
     **/
	public final static String isLastVersion  = "V_isLastVersion";

	/**
     * Technical name of the "majororder" attributes
     **/
	public final static String majororder  = "majororder";

	/**
     * Technical name of the "minororder" attributes
     **/
	public final static String minororder  = "minororder";

	/**
     * Technical name of the "organization" attributes
     **/
	public final static String organization  = "organization";

	/**
     * Technical name of the "project" attributes
     **/
	public final static String project  = "project";

	/**
     * Technical name of the "revision" attributes
     **/
	public final static String revision  = "revision";

	
	/**
     * Technical name of the V_Name attribute
     **/
	public final static String VName_AttrName  = "V_Name";	
    /**
     * Technical name of the PLM Entity V_Name attribute
     **/
	public final static String PLMEntity_VName_AttrName  = BasePLMEntity+"."+VName_AttrName;	
    /**
     * Technical name of the PLM Instance V_Name attribute
     **/
	public final static String PLMInstance_VName_AttrName  = BasePLMInstance+"."+VName_AttrName;	
	
	/**
     * Technical name of the V_description attribute
     **/
	public final static String VDescription_AttrName = "V_description";	
    /**
     * Technical name of the PLM Entity V_description attribute
     **/
	public final static String PLMEntity_VDescription_AttrName  = BasePLMEntity+"."+VDescription_AttrName;	
    /**
     * Technical name of the PLM Instance V_description attribute
     **/
	public final static String PLMInstance_VDescription_AttrName  = BasePLMInstance+"."+VDescription_AttrName;	
	
	/**
     * Technical name of the PLM_ExternalID attribute
     **/
	public final static String PLMExternalID_AttrName = "PLM_ExternalID";	
	/**
     * Technical name of the PLM Instance PLM_ExternalID attribute
     **/
	public final static String PLMInstance_PLMExternalID_AttrName = BasePLMInstance+"."+PLMExternalID_AttrName;	
    /**
     * Technical name of the PLM Entity PLM_ExternalID attribute
     **/
	public final static String PLMEntity_PLMExternalID_AttrName  = BasePLMEntity+"."+PLMExternalID_AttrName;	
    
	/**
     * Technical name of the V_usage attribute
     **/
	public final static String Usage_AttrName  = "PLMEntity.V_usage";	
	
	/**
     * Technical name of the V_discipline attribute
     **/
	public final static String Discipline_AttrName  = "PLMEntity.V_discipline";	

	/**
     * Technical name of the V_hasConfigEffectivity attribute
     **/
	public final static String HasConfigEffectivity_AttrName = "PLMInstance.V_hasConfigEffectivity";
	
	/**
     * Technical name of the V_hasConfigStaticMapping attribute
     **/
	public final static String HasConfigStaticMapping_AttrName = "PLMInstance.V_hasConfigStaticMapping";

	/**
     * Technical name of the V_isVPLMControlled attribute for instance part
     **/
	public final static String IsVPLMControlled_AttrName = "PLMInstance.V_isVPLMControlled";

	/**
     * Technical name of the V_EffectivityCompiledForm attribute
     **/
	public final static String EffectivityCompiledForm_AttrName = "PLMInstance.V_EffectivityCompiledForm";  
	
    /**
     * Technical name of the C_updatestamp attribute
     **/
	public final static String CUpdateStamp_AttrName = "PLMInstance.C_updatestamp";  

    /**
     * Technical name of the V_isVPLMControlled attribute for reference part
     **/
	public final static String PLMReference_IsVPLMControlled_AttrName = "PLMReference.V_isVPLMControlled";

	/**
     * Technical name of the StreamDescriptors attribute
     **/
	public final static String StreamDescriptors_AttrName = "StreamDescriptors";

	/**
     * Technical name of the Reference terminality V_isTerminal attribute
     **/
	public final static String RefTerminality_AttrName = "PLMCoreReference.V_isTerminal";
	
	/**
     * Technical name of the Rep Reference V_isOnceInstantiable attribute
     **/
	public final static String RepOnceInstantiable_AttrName = "PLMCoreRepReference.V_isOnceInstantiable";

	/**
     * Technical name of AbstractReference value on dictionary
     **/
	private final static String AbstractReference = "LPAbstractReference";
	
	/**
     * Technical name of AbstractInstance value on dictionary
     **/
	private final static String AbstractInstance = "LPAbstractInstance";
	
	/**
     * Technical name of AbstractRepReference value on dictionary
     **/
	private final static String AbstractRepReference = "LPAbstractRepReference";
		
	/**
     * Technical name of V_isMandatory attribute of the Rep Reference
     **/
	public final static String RepIsMandatory_AttrName = AbstractRepReference+".V_isMandatory";
	
	/**
     * Technical names of the Abstract Instance position matrix attributes
     **/
	public final static List<String> PositionMatrix = Collections.unmodifiableList(Arrays.asList( AbstractInstance+".V_matrix_1",
																				 				 AbstractInstance+".V_matrix_2",
																				 				 AbstractInstance+".V_matrix_3",
																				 				 AbstractInstance+".V_matrix_4",
																				 				 AbstractInstance+".V_matrix_5",
																				 				 AbstractInstance+".V_matrix_6",
																				 				 AbstractInstance+".V_matrix_7",
																				 				 AbstractInstance+".V_matrix_8",
																				 				 AbstractInstance+".V_matrix_9",
																				 				 AbstractInstance+".V_matrix_10",
																				 				 AbstractInstance+".V_matrix_11",
																				 				 AbstractInstance+".V_matrix_12"));
	
	/**
     * Technical name of the Abstract Instance V_hasInstanciationValue attribute
     **/
	public final static String AbstractInstance_HasInstanciationValue_AttrName = AbstractInstance+".V_hasInstanciationValue";
		
	/**
     * Technical name of the Abstract Instance V_hasPGPRep attribute
     **/
	public final static String AbstractInstance_HasPGPRep_AttrName = AbstractInstance+".V_hasPGPRep";
	
	/**
     * Technical name of the Abstract Reference V_hasInstanciationDefinition attribute
     **/
	public final static String AbstractReference_HasInstanciationDefinition_AttrName = AbstractReference+".V_hasInstanciationDefinition";
	
	/**
     * Technical name of the Abstract Reference V_hasPGPRep attribute
     **/
	public final static String AbstractReference_HasPGPRep_AttrName = AbstractReference+".V_hasPGPRep";
	
	/**
     * Technical names of the AbstractInstance V_IsFixedInstance
     **/
	public final static String AbstractInstance_IsFixedInstance_AttrName = AbstractInstance+".V_IsFixedInstance";
	
	/**
     * Technical name of the V_Qualification attribute
     **/
	public final static String VQualification_AttrName = "VPMRepInstance.V_Qualification";

	/**
     * Technical name of the V_IsManufacturable attribute
     **/
	public final static String VIsManufacturable_AttrName  = "VPMReference.V_IsManufacturable";


   /**
    * Technical name of the V_CADOrigin attribute
    **/
	public final static String VCADOrigin_AttrName = "V_CADOrigin"; 

   /**
    * Technical name of the XCADExtension V_CADOrigin attribute
    **/
	public final static String XCADOrigin_AttrName = XCADExtension+"."+VCADOrigin_AttrName; 

	
   /**
    * Technical name of the XCADRepExtension V_CADFileOrigin attribute
    **/
	public final static String RepXCADFileOrigin_AttrName = XCADRepExtension+".V_CADFileOrigin"; 

	/**
    * Technical name of the XCADExtension V_CADOrigin attribute
    **/
	public final static String RefXCADOrigin_AttrName = XCADExtension+"."+VCADOrigin_AttrName; 

   /**
    * Technical name of the XCADRepExtension V_PSMappingTable attribute
    **/
	public final static String RepXCADPSMappingTable_AttrName = "XCADRepExtension.V_PSMappingTable"; 

   /**
    * Technical name of the CATIA V5 XCAD origin
    **/
	public final static String CADOrigin_CATIAV5 = "CATIAV5"; 
   /**
    * Technical name of the SolidWorks XCAD origin
    **/
	public final static String CADOrigin_SOLIDWORKS = "SOLIDWORKS"; 
   /**
    * Technical name of the NX XCAD origin
    **/
	public final static String CADOrigin_NX = "NX"; 

    /**
     * Technical name of 3DShape special values
     **/
	public final static String Internal3DShape = "Internal3DShape";
	
    /**
     * Technical name of module
     **/
	public final static String Module_AttrName = "module";

    /**
     * Technical name of branch
     **/
	public final static String Branch_AttrName = "attachedbranch";

    /**
     * Technical name of iteration
     **/
	public final static String Iteration_AttrName = "iteration";

    /**
     * Technical name of data container url
     **/
	public final static String ContentURL_AttrName = "contenturl";
	
    /**
     * Technical name of attached data url for data model
     **/
	public final static String FullContentURL_AttrName = "fullcontenturl";

    /**
     * Technical name of data container url
     **/
	public final static String from_ContentURL_AttrName = "from.contenturl";

    /**
     * Technical name of branch
     **/
	public final static String from_Branch_AttrName = "from.attachedbranch";

    /**
     * Technical name of Content of the instance
     **/
	public final static String ContentID_AttrName = ContentURL_AttrName+"/"+Branch_AttrName;

	/**
	 * Branch_Name Internal parameter for module and branch in the knowledge expert bl parameter class
	 */
	public final static String BRANCH_NAME ="branch_name";
	
	/**
	 * Module_Name Internal parameter for module and branch in the knowledge expert bl parameter class
	 */
	public final static String MODULE_NAME ="module_name";
	
	/**
	 * coupledRef BLparam
	 */
	public final static String coupledRef_BLParam ="CoupledRef";
	
    /**
     * EC_Relationship for Composite ID
     **/
	public final static String EC_RelationshipName = "XCADComposition";
}
