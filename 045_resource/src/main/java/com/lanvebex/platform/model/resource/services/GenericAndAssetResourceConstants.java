/*
 * Holds the string names of resource types, extension types and attributes as public static final
 * constants. Constants prefixed type_ and type_ext_ name types, and every attr_ value has the form
 * Owner.Attribute. In each attr_ value, the owner part repeats one of the type or extension
 * strings defined here.
 */
package com.lanvebex.platform.model.resource.services;

/**
 * Internal constants
 */
public class GenericAndAssetResourceConstants {
	/**
	 * Shift and cycle reference types; the Abstract cycle reference is the owner inside
	 * attr_CycleAbstract_V_ShiftData.
	 */
	public static final String		type_ShiftReference = "DELRmiShiftReference";
	public static final String  type_CycleReference = "DELRmiCycleReference";
	public static final String  type_DELRmiCycleReferenceAbstract = "DELRmiCycleReferenceAbstract";
		
	/**
	 * The shift, cycle and cycle exception relations each own attributes below, and the Abstract
	 * relation owns the start and end date attributes.
	 */
	public static final String		type_DELRmiShiftRelation = "DELRmiShiftRelation";
	public static final String  type_DELRmiCycleRelation = "DELRmiCycleRelation";
	public static final String  type_DELRmiCycleExceptionRelation = "DELRmiCycleExceptionRelation";
	public static final String  type_DELRmiCycleRelationAbstract = "DELRmiCycleRelationAbstract";

		
	/**
	 * Each type_ext_ value equals its constant name after the prefix, so the name shows the exact
	 * string, case included.
	 */
	public static final String type_ext_Resource = "Resource";
	public static final String type_ext_Robot = "Robot";
	public static final String type_ext_Worker = "Worker";
	public static final String type_ext_IndustrialMachine = "IndustrialMachine";
	public static final String type_ext_NCMachine = "NCMachine";
	public static final String type_ext_ResourceArea = "ResourceArea";
	public static final String type_ext_ToolDevice = "ToolDevice";
	public static final String type_ext_Organizational = "Organizational";
	public static final String type_ext_Inspect = "Inspect";
	public static final String type_ext_Transport = "Transport";
	public static final String type_ext_ResourceManufacturingSetup = "ResourceManufacturingSetup";
	public static final String type_ext_Conveyor = "Conveyor";
	public static final String type_ext_DELRmiPathway = "DELRmiPathway";

	public static final String type_ext_UserDefined= "UserDefined";

	public static final String type_ext_LogicController= "LogicController";

	public static final String type_ext_Sensor= "Sensor";

	public static final String type_ext_ControlDevice= "ControlDevice";

	public static final String type_ext_WorkCenter= "WorkCenter";
	public static final String type_ext_ResourceFactory= "ResourceFactory";
	public static final String type_ext_ResourceDepartment= "ResourceDepartment";
	public static final String type_ext_ResourceLine= "ResourceLine";
		
	public static final String type_ext_Pool = "Pool";

	public static final String type_ext_Storage = "Storage";

	public static final String type_ext_DELSerialNumber = "DELSerialNumber";
	public static final String type_ext_CloseTime = "CloseTime";

	public static final String type_ext_DELLmiAPSInternalInfo= "DELLmiAPSInternalInfo";

	//Attributes
	public static final String attr_DELRmiShiftRelation_V_Priority = "DELRmiShiftRelation.V_Priority";;
	public static final String attr_DELRmiCycleRelation_V_Priority = "DELRmiCycleRelation.V_Priority";;
	
	/**
	 * The constant names say CycleAbstractRelation, but the owner in the value is
	 * DELRmiCycleRelationAbstract, the same string as type_DELRmiCycleRelationAbstract.
	 */
	public static final String attr_DELRmiCycleAbstractRelation_V_StartDate = "DELRmiCycleRelationAbstract.V_StartDate";
	public static final String attr_DELRmiCycleAbstractRelation_V_EndDate= "DELRmiCycleRelationAbstract.V_EndDate";

	/**
	 * Owner is DELSerialNumber, the same string as type_ext_DELSerialNumber.
	 */
	public static final String attr_V_SerialNumber= "DELSerialNumber.V_SerialNumber";
		
	/**
	 * Both attributes belong to the owner named by type_ext_WorkCenter.
	 */
	public static final String attr_WorkCenter_V_FollowupType= "WorkCenter.V_FollowupType";
	public static final String attr_WorkCenter_V_SequenceBackward= "WorkCenter.V_SequenceBackward";
	
	/**
	 * Start date, end date and description attributes owned by the string of type_ext_CloseTime.
	 */
	public static final String attr_CloseTime_V_StartCTDate= "CloseTime.V_StartCTDate";
	public static final String attr_CloseTime_V_EndCTDate= "CloseTime.V_EndCTDate";
	public static final String attr_CloseTime_V_CTDescription= "CloseTime.V_CTDescription";
	
	public static final String attr_CycleAbstract_V_ShiftData= "DELRmiCycleReferenceAbstract.V_ShiftData";
	
	public static final String attr_DELRmiCycleExceptionRelation_V_ExceptionData = "DELRmiCycleExceptionRelation.V_ExceptionData";
	
	/**
	 * The value's attribute part is V_APSData, with a V_ prefix that the constant name leaves out.
	 */
	public static final String attr_DELLmiAPSInternalInfo_APSData = "DELLmiAPSInternalInfo.V_APSData";
	
	
	//Capacity
	public static final String type_ext_DELCapacityRscEach = "DELCapacityRscEach";
	/**
	 * Capacity extensions, one per measure, together with type_ext_DELCapacityRscEach just above:
	 * each, area, length, weight and volume.
	 */
	public static final String type_ext_DELCapacityRscArea = "DELCapacityRscArea";
	public static final String type_ext_DELCapacityRscLength = "DELCapacityRscLength";
	public static final String type_ext_DELCapacityRscWeight = "DELCapacityRscWeight";
	public static final String type_ext_DELCapacityRscVolume = "DELCapacityRscVolume";
	
	/**
	 * Warehouse and warehouse location references use the type_ prefix, not type_ext_.
	 */
	public static final String type_ResourceWarehouseReference = "ResourceWarehouseReference";
	public static final String type_ResourceWarehouseLocationReference = "ResourceWarehouseLocationReference";

}
