/*
 * Holds string constants naming types, attributes and an expand identifier for the msys model
 * code.
 */
package com.lanvebex.platform.model.msys.services;

public class MSysConstants {

	/**
	 * Type names for production system and operation references and their instances.
	 */
	public static final String type_DELLmiProductionSystemReference = "DELLmiProductionSystemReference";
	public static final String type_DELLmiOperationReference = "DELLmiOperationReference";
	public static final String type_DELLmiProductionSystemInstance = "DELLmiProductionSystemInstance";
	public static final String type_DELLmiOperationInstance = "DELLmiOperationInstance";
	
    /**
     * Attribute keys qualified by their owning type, such as PLMEntity.V_Name, unlike the plain
     * physicalid, type and kind keys below.
     */
    public static final String attr_PLMEntity_PLM_ExternalID        = "PLMEntity.PLM_ExternalID";
    public static final String attr_PLMEntity_V_Name                = "PLMEntity.V_Name";
    public static final String attr_PLMInstance_PLM_ExternalID        = "PLMInstance.PLM_ExternalID";
    public static final String attr_physicalID                      = "physicalid";
    public static final String attr_type                            = "type";
    public static final String attr_kind                            = "kind";
    
  
    
    /**
     * Identifier string for the structure expand.
     */
    public static final String expand_MSysStructure = "MSysStructureExpand";
}
