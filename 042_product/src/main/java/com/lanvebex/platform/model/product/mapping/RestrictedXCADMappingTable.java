package com.lanvebex.platform.model.product.mapping;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IRestrictedXCADMappingTable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.xcad.mapping.IMappingXCADTranslator;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADJSONTranslator;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADTable;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class wraps a MappingXCADTable, which can be built from a mapping table string. The string is translated against a transient owner
 * object created with a new UUID.
 *
 */
public class RestrictedXCADMappingTable implements IRestrictedXCADMappingTable {

    private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCADRestrictedServices.class);

    private MappingXCADTable mappingTable;
    /**
     * The same translator parses the input string and serializes the table in
     * getMappingTableAttributeValue.
     */
    private IMappingXCADTranslator mappingTranslator = new MappingXCADJSONTranslator();

    /**
     * Constructs a IRestrictedXCADMappingTable from an input string containing a table of mapping of an XCAD PLX proxy
     *
     * @param context
     *            Matrix context
     * @param mappingTableString
     *            input string containing a table of mapping of an XCAD PLX proxy
     * @throws CommonWebException,MatrixException
     */
    public RestrictedXCADMappingTable(Context context, String mappingTableString) throws CommonWebException, MatrixException {

        _xlog.entry("RestrictedXCADMappingTable creation");

        String dummyRelativePath = "dummy";

        // Each table built from a string gets its own owner with a fresh id. The type name is
        // fixed.
        String id = UUID.getNewUUIDHEXString();
        String type = "type";

        INavBusObject owner = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new Oxid(id, type, BaseKind.businessobject));

        mappingTable = mappingTranslator.translate(mappingTableString, owner, dummyRelativePath);

        _xlog.exit("RestrictedXCADMappingTable created");
    }

    /**
     * Constructs a IRestrictedXCADMappingTable from an input MappingXCADTable of an XCAD PLX proxy
     *
     * @param context
     *            Matrix context
     * @param mappingTable
     *            input table of mapping of an XCAD PLX proxy
     * @throws CommonWebException,MatrixException
     */
    protected RestrictedXCADMappingTable(Context context, MappingXCADTable mappingTable) throws CommonWebException, MatrixException {

        // The table is kept without copying, so changes made through this wrapper or the caller's
        // reference are visible to both. The context is not used here.
        this.mappingTable = mappingTable;
    }

    /**
     * Returns the mapping table
     *
     * @return MappingXCADTable MappingXCADTable
     */
    public MappingXCADTable getMappingTable() {
        return this.mappingTable;
    }

    @Override
    public String getMappingTableAttributeValue() throws CommonWebException, MatrixException {

        // Serialized from the current table on each call, so changes made after construction are
        // included.
        return MappingXCADJSONTranslator.decompressMappingTableIfNecessary(mappingTranslator.translate(this.mappingTable));
    }
}
