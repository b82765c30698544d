/*
 * Constant names for the derived-output business type, relationship, policy and default revision;
 * attribute keys for file properties and stream-manifest entries; and the representation types
 * allowed to carry derived outputs.
 */
package com.lanvebex.platform.model.implementation;

import java.util.Arrays;
import java.util.List;

public final class DerivedOutputDefinition {

    public static final String BO_BUS_TYPE = "DerivedOutputEntity";
    public static final String BO_REL_TYPE = "DerivedOutputRelationship";

    public static final String BO_POLICY = "VPLM_PRIVATE";
    public static final String BO_DEFAULT_REVISION = "---.000";

    /**
     * ATTRIBUTES
     */
    public static final String ATTR_STREAM_MANIFEST = "DerivedOutputEntity.DerivedOutputStreamManifest";

    public static final String PHYSICAL_ID = "physicalid";
    public static final String TYPE = "type";
    public static final String CORELATION_ID = "corelationID";
    public static final String CESTAMP = "cestamp";

    public static final String MCS_FILENAME = "format.file.name";
    public static final String MCS_FORMAT = "format.file.format";
    public static final String MCS_CHECKSUM = "format.file.checksum";

    /**
     * These keys differ from the format.file.* keys above, so a value read under one set cannot be
     * looked up with the other.
     */
    public static final String SM_FILENAME = "filename";
    public static final String SM_FORMAT = "format";
    public static final String SM_CONVERTER_NAME = "converterName";
    public static final String SM_CHECKSUM = "checksum";
    public static final String SM_SYNCHRO_STAMP = "synchroStamp";

    public static final String INTERNAL_DELIMITER = "_";

    /**
     * Same value as SM_CHECKSUM, so both constants address the same entry.
     */
    public static final String MAIN_STREAM_CHECKSUM = "checksum";

    public static final String PRODUCT_REP = "VPMRepReference";
    public static final String XCAD_REP = "XCADAssemblyRepReference";

    /**
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
     * so the authorized types stay exactly these two.
     */
    public static final List<String> LIST_DO_AUTHORIZED_TYPES = Arrays.asList(PRODUCT_REP, XCAD_REP);
}
