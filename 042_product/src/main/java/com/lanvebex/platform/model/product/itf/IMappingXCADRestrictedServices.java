package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Reads and rewrites the XCADMappingTable content of XCAD proxies through
 * IRestrictedXCADMappingTable.
 */
public interface IMappingXCADRestrictedServices {

    /**
     * Written as custom data on every reference of each table by setHackForRevitV6inCustomData. A
     * change here changes what is stored on the objects.
     */
    public static final String customDataValueForRevitHardcode = "RevitV6Hardcode";

    /**
     * Update XCADMappingTable by replacing CESStamp
     *
     * @param context
     *            Matrix context
     * @param table
     *            IRestrictedXCADMappingTable of a PLXProxy
     * @param stampReplacementMap
     *            Map of (3D Exp ID, new CESStamp).
     * @return Updated IRestrictedXCADMappingTable
     * @throws CommonWebException,
     *             MatrixException
     */
    IRestrictedXCADMappingTable updateXCADMappingTable(Context context, IRestrictedXCADMappingTable table, Map<String, String> stampReplacementMap)
            throws CommonWebException, MatrixException;

    /**
     * Creates a XCADMappingTable from a well-formated mapping table string (the input string is not compressed)
     *
     * @param context
     *            Matrix context
     * @param mappingTableString
     *            XCADMappingTable string which has not been compressed
     * @return IRestrictedXCADMappingTable containing the input string
     * @throws CommonWebException,
     *             MatrixException
     */
    IRestrictedXCADMappingTable getXCADMappingTableFromString(Context context, String mappingTableString) throws CommonWebException, MatrixException;

    /**
     * Sets the custom data of every reference in the XCADMappingTable of the input objects to customDataValueForRevitHardcode, then stores the
     * updated tables back on the objects
     *
     * @param context
     *            Matrix context
     * @param objects
     *            List of INavBusObject whose XCADMappingTable must be updated
     * @throws CommonWebException,
     *             MatrixException
     */
    void setHackForRevitV6inCustomData(Context context, List<INavBusObject> objects) throws CommonWebException, MatrixException;
}
