package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;

import matrix.util.MatrixException;

/**
 * Exposes only the serialized attribute value of an XCAD mapping table.
 */
public interface IRestrictedXCADMappingTable {

    /**
     * Returns CAD Mapping Table Attribute value
     *
     * @return String
     * @throws CommonWebException,MatrixException
     */
    public String getMappingTableAttributeValue() throws CommonWebException, MatrixException;
}
