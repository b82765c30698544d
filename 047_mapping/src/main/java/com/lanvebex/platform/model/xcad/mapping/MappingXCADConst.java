package com.lanvebex.platform.model.xcad.mapping;

/**
 * Constants of the Mapping Services.
 * <p>
 * The aim of this Class is to name the attributes relative to the xCAD mapping.
 * </p>
 * <p>
 * <b>Warning : Internal use only !</b>
 * </p>
 */
public class MappingXCADConst
{

    /**
     * ACP V_PSMappingTable attribute. <br>
     * the related type of this attribute is a String.
     */
    public static final String ATTR_PS_MAPPING_TABLE = "XCADRepExtension.V_PSMappingTable";

    /**
     * ACP V_CADFileOrigin attribute. <br>
     * The related type of this attribute is a String.
     */
    public static final String ATTR_CAD_FILE_ORIGIN = "XCADRepExtension.V_CADFileOrigin";
}
