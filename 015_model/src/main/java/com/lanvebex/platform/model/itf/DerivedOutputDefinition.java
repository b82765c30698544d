/*
 * Holds only string constants and one constant list, with no instance members. They cover object,
 * relationship, policy and revision names, attribute keys, file keys prefixed "format.file.",
 * plain stream manifest keys, and representation type names.
 */
package com.lanvebex.platform.model.itf;

import java.util.Arrays;
import java.util.List;

public final class DerivedOutputDefinition {
	public static final String BO_BUS_TYPE = "DerivedOutputEntity";
	public static final String BO_REL_TYPE = "DerivedOutputRelationship";
	public static final String BO_POLICY = "VPLM_PRIVATE";
	public static final String BO_DEFAULT_REVISION = "---.000";
	
	public static final String ATTR_STREAM_MANIFEST = "DerivedOutputEntity.DerivedOutputStreamManifest";
	public static final String PHYSICAL_ID = "physicalid";

	
	public static final String TYPE = "type";
	
	public static final String CORELATION_ID = "corelationID";

	public static final String CESTAMP = "cestamp";

	public static final String NAME = "name";
	
	public static final String PROJECT = "project";
	
	public static final String ORGANIZATION = "organization";
	
	public static final String ContentURL_AttrName = "contenturl";
	
	public static final String Branch_AttrName = "attachedbranch";
	
	public static final String Computed_ID = "computed_id";
	
	public static final String MCS_FILENAME = "format.file.name";
	public static final String MCS_FORMAT = "format.file.format";
	public static final String MCS_CHECKSUM = "format.file.checksum";
	
	/**
	 * These SM_ keys are the attribute names fixed by the DerivedOutputAttribute factory methods.
	 */
	public static final String SM_FILENAME = "filename";
	public static final String SM_FORMAT = "format";
	public static final String SM_CONVERTER_NAME = "converterName";
	public static final String SM_CHECKSUM = "checksum";
	public static final String SM_SYNCHRO_STAMP = "synchroStamp";
		
	public static final String INTERNAL_DELIMITER = "_";
	
	/**
	 * Same text as SM_CHECKSUM.
	 */
	public static final String MAIN_STREAM_CHECKSUM = "checksum";
	
	public static final String PRODUCT_REP = "VPMRepReference";
	public static final String XCAD_REP = "XCADAssemblyRepReference";
	public static final String NON_PS_REP = "XCADNonPSBaseRepReference";
	
	/**
	 * Fixed-size list from Arrays.asList, so add and remove throw UnsupportedOperationException.
	 * It contains PRODUCT_REP and NON_PS_REP but not XCAD_REP.
	 */
	public static final List<String> LIST_DO_AUTHORIZED_TYPES = Arrays.asList(PRODUCT_REP, NON_PS_REP);
	
}
