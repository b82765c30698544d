/*
 * Holds the database type and attribute names used to build and navigate product positions, as
 * public string constants shared by the position code.
 */
package com.lanvebex.platform.model.itf.product.position;

public class ProductPositionDeclarations {
	public static final String type_VPMReference = "VPMReference"; 
	public static final String type_VPMRepReference = "VPMRepReference"; 
	public static final String type_VPMReferenceExtPos = "VPMReferenceExtPos"; 
	public static final String type_AxisSystemReference = "AxisSystemReference";
	public static final String type_ShellAxisSystemReference = "ShellAxisSystemReference"; 
	public static final String type_3DPart = "3DPart"; 
	public static final String type_3DShape = "3DShape"; 
	public static final String type_Drawing = "Drawing"; 
	public static final String type_VPMInstance = "VPMInstance";
	public static final String type_VPMRepInstance = "VPMRepInstance";
	public static final String type_AxisSystemInstance = "AxisSystemInstance";
	public static final String type_PositioningArch = "PositioningArch";
	/**
	 * The constant name and its value differ: positioning specs are matched by the type name
	 * PathPositioningSpec.
	 */
	public static final String type_PositioningSpec = "PathPositioningSpec";
	/**
	 * Attribute names are qualified with their owning type, in the form Type.Attribute.
	 */
	public static final String attr_V_IsManufacturable = "VPMReference.V_IsManufacturable";
	public static final String attr_V_IsFixedInstance = "LPAbstractInstance.V_IsFixedInstance";
}
