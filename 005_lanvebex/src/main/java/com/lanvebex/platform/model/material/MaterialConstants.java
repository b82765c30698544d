/*
 * Holds the type names, link roles, select keys and attribute names that the material code passes
 * to the platform, built as plain strings, some of them by concatenation. The one method takes a
 * connection type and the dictionary service and returns the role for an applied material link:
 * core connections get the made-of role, covering connections get the dress-by role, and other
 * types get null.
 */
package com.lanvebex.platform.model.material;

import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.Arrays;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * 
 * This class contain all constants used in CATIAMaterialBase Framework
 */
public final class MaterialConstants
// CATIAMatBusConstants <ADD-INTF]>  (DO NO REMOVE)
//CATIAMatBusConstants  <USR> BEGIN (Write userland code OUTSIDE of this block)
{
	/**
	 * Reference type names. The two vector types are also listed in UnsupportedMaterialType below.
	 */
	public final static String BaseMatCoreReference               = "dsc_matref_ref_Core";
	public final static String BaseMatCoveringReference           = "dsc_matref_ref_Covering";
	public final static String BaseMatCoreCoveringReference       = "dsc_matref_ref_Material";
	public final static String BaseMatCoreVectorReference		  = "dsc_matref_ref_CoreVector";
	public final static String BaseMatCoveringVectorReference     = "dsc_matref_ref_CoveringVector";

	/**
	 * Connection type names. The core and covering types are the ones MatApplyServices passes to
	 * MatApplyUtils to pick out the core or covering connections of a support.
	 */
	public final static String BaseMatCoreConnection              = "dsc_mat_cnx_Core";
	public final static String BaseMatCoveringConnection          = "dsc_mat_cnx_Covering";
	public final static String BaseMatCoreConnectionDesign        = "dsc_mat_cnx_Core_Design";
	public final static String BaseMatCoreConnectionEval          = "dsc_mat_cnx_Core_Eval";
	public final static String BaseMatCoveringConnectionDesign    = "dsc_mat_cnx_Covering_Design";
	public final static String BaseMatCoveringConnectionEval      = "dsc_mat_cnx_Covering_Eval";

	/**
	 * Holds the same literals as BaseMatCoreVectorReference and BaseMatCoveringVectorReference
	 * rather than referring to them. A change to either constant must be made here too. The list
	 * comes from Arrays.asList, so it has a fixed size.
	 */
	public final static List<String> UnsupportedMaterialType      = Arrays.asList("dsc_matref_ref_CoreVector",
																				  "dsc_matref_ref_CoveringVector" );

	public final static String      SemanticMaterialToReferenceLink = "Reference3";
	public final static String      SemanticMaterialMadeOfLink 		= "Reference5";
	public final static String      RoleMaterialToReferenceLink     = "CATMaterialToReferenceLink";
	public final static String      RoleMaterialMadeOfLink          = "CATMaterialMadeOfLink";
	public final static String      RoleMaterialDressByLink         = "CATMaterialDressByLink";
	/**
	 * Concatenates the two strings, giving "CATMaterialToReferenceLinkReference3".
	 */
	public final static String      RoleSemanticToReferenceLink     = "CATMaterialToReferenceLink" + SemanticMaterialToReferenceLink;

	/**
	 * Select keys for business object data. The from. and to. forms read the two ends of a
	 * relationship.
	 */
	public final static String      Physicalid                      = "physicalid";
	public final static String      CEStamp                         = "cestamp";
	public final static String      Logicalid                       = "logicalid";
	public final static String      Majorid                         = "majorid";
	public final static String      Description                     = "description";
	public final static String      Type                            = "type";
	public final static String		Kind							= "kind";
	public final static String      From_physicalid                 = "from.physicalid";
	public final static String      From_type                       = "from.type";
	public final static String      To_physicalid                   = "to.physicalid";
	public final static String      To_type                         = "to.type";
	public final static String      Name                            = "name";
	
	

	/**
	 * Base type names, used as prefixes for the qualified attribute names below.
	 */
	public final static String      BasePLMEntity                   = "PLMEntity";
	public final static String      BasePLMCoreStreamStorage        = "PLMCoreStreamStorage";
	public final static String      BaseCATMatConnection            = "CATMatConnection";

	public final static String      PLMExternalID_AttrName          = "PLM_ExternalID";
	public final static String      Stream_AttrName                 = "Stream";
	public final static String      VLayer_AttrName                 = "V_Layer";

	public final static String      VName_AttrName          		= "V_Name";
	public final static String      VDescription_AttrName           = "V_description";
	
	
	public final static String      RelationshipPLMConnectionType   = "VPLMrel/PLMConnection/V_Owner";
	
	public final static String      BasePrdRepInstance				= "VPMRepInstance";
	public final static String      BasePrdInstance					= "VPMInstance";
	
	/**
	 * Qualified attribute names have the form type, dot, attribute, for example
	 * "PLMEntity.PLM_ExternalID". CATMatConnection_MatLayer_AttrName, which is
	 * "CATMatConnection.V_Layer", is the key MatApplyServices reads for a covering layer.
	 */
	public final static String      PLMEntity_PLMExternalID_AttrName                 = BasePLMEntity  + "." + PLMExternalID_AttrName;
	public final static String      CATMatConnection_MatLayer_AttrName                 	 = BaseCATMatConnection  + "." + VLayer_AttrName;
	public final static String      PLMCoreStreamStorage_Stream_AttrName                 = BasePLMCoreStreamStorage  + "." + Stream_AttrName;

	/**
	 * Get the Role attached to semantic when Applied Material connection are created or remove
	 *
	 * @param in_connectionType Define the type business object linked to the connection
	 * @return The role name
	 */
	public final static String MatConnnectionRoleByConnectionType(Context in_context,String in_connectionType ) throws MatrixException{
		// Stays null when the type is a kind of neither connection, and the caller receives that
		// null.
		String notParameterizableLinkName = null;
		final MdDictionaryServices dictionnarySrv =MdDictionaryServices.getDictionaryServices();
		// The core test runs first, so a type that is a kind of both base connections gets the
		// made-of role. A MatrixException from the dictionary is thrown to the caller.
		if(dictionnarySrv.isKindOf(in_context, in_connectionType, BaseMatCoreConnection)) 
		{
			notParameterizableLinkName = MaterialConstants.RoleMaterialMadeOfLink;					
		}
		else if(dictionnarySrv.isKindOf(in_context, in_connectionType, BaseMatCoveringConnection)) 
		{
			notParameterizableLinkName = MaterialConstants.RoleMaterialDressByLink;					
		}
		return notParameterizableLinkName;
	}

}
// CATIAMatBusConstants <IMP-PART]>  (DO NOT COUPLE WITH CMOD)
//CATIAMatBusConstants  <USR> END  (DO NO REMOVE)
