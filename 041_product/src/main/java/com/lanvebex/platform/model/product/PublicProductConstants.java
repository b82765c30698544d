/*
 * String constants for product code: request parameter keys, a profile name and the names of data
 * model types. Each constant is only a fixed literal.
 */
package com.lanvebex.platform.model.product;

/**
 * Product constants. 
 */
public class PublicProductConstants
{
   /**
    * Parameter keys come in singular and plural pairs, such as XCADID and XCADIDS; the value is
    * the key text itself, so changing it changes the key callers must use.
    */
   public final static String PARAM_XCADORIGIN = "PARAM_CADORIGIN";
   public final static String PARAM_XCADID = "PARAM_XCADID";
   public final static String PARAM_XCADIDS = "PARAM_XCADIDS";
   public final static String PARAM_V_MATRIX = "PARAM_V_MATRIX";
   public final static String PARAM_V_MATRICES = "PARAM_V_MATRICES";
   public final static String PARAM_XCADCUSTOMDATA = "PARAM_XCADCUSTOMDATA";
   public final static String PARAM_XCADCUSTOMDATAS = "PARAM_XCADCUSTOMDATAS";
   public final static String PARAM_XCADMAPPINGOWNER = "PARAM_XCADMAPPINGOWNER";
   public final static String PARAM_XCADMAPPINGOWNERS = "PARAM_XCADMAPPINGOWNERS";
   
   public static final String PROFILE_PRODUCT_XCAD = "PRODUCT_XCAD";
   
   public final static String TYPE_PRD_REFERENCE = "VPMReference";
   public final static String TYPE_XCAD_REPRESENTATION = "XCADAssemblyRepReference";
   public final static String TYPE_3DSHAPE = "3DShape";
   public final static String TYPE_DRAWING = "Drawing";
   public final static String TYPE_DERIVED_OUTPUT = "DerivedOutputEntity";
}
