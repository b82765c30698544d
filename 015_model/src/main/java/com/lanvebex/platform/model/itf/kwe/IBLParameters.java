package com.lanvebex.platform.model.itf.kwe;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdParameters;

import java.util.List;
import java.util.Map;

/**
 * Parameters to a BL Object creation
 * 
 * 
 */
public interface IBLParameters extends IMdParameters {

    /**
     * Set the ID initialization parameters of Operation and details
     * 
     * @param operationId
     *            -the IdInit_operationId desired
     * @param operationDetail
     *            -the IdInit_operationDetail
     */
    void setOperationIdAndDetailForInit(String operationId, String operationDetail);

    /**
     * Sets the value of an optional initialization string to be evaluated together with the
     * operationID
     * 
     * @param idString
     *            -an initialization string depending on the operation
     */
    void setIdStringForInit(String idString);

    /**
     * Sets the cloning initialization string.
     * 
     * @param idCloningString
     *            -an initialization string for the cloning operation
     */
    void setIdCloningStringForInit(String idCloningString);

    /**
     * @param coupledRefs,
     *            a list of IKweInstance representing the coupled references
     */
    void setCoupledRefsForInit(List<IKweInstance> coupledRefs);

    /**
     * Takes a single coupled reference; the list form above takes several.
     */
    void setCoupledRefForInit(IKweInstance coupledRef);

    /**
     * returns true when the coupled ref is set
     */
    boolean hasCoupledRefs();

    /**
     * Returns the initialization infos map
     */
    Map<String, IKweValue> getMapInfosForInit();

    /**
     * Bulk version of {@link #getMapInfosForInit()}
     */
    List<Map<String, IKweValue>> bulk_getMapInfosForInit() throws CommonWebException;

    /***************************************************************************
     * * Possible values for OperationId when preparing to set an initial PLM Identifier value
     */
    public enum IdInit_OperationId {
        /**
         * Names and declaration order are part of this enum's behavior. valueOf and name() depend
         * on the names, while ordinal() and compareTo depend on the order, so add new values at
         * the end. setOperationIdAndDetailForInit takes plain Strings, so these values are not
         * type-checked there.
         */
        New,
        Implicit,
        Cloning,
        /**
         * For ImportAsNew
         */
        ImportAsNew,
        Default,
        NewFrom,
        /**
         * Import as ref operation
         */
        ImportAsRef
    }

    /***************************************************************************
     * * Possible values for OperationDetail for preparing to set an initial PLM Identifier
     * value
     */
    public enum IdInit_OperationDetail {
        /**
         * Undetermined
         */
        None,
        /**
         * None is declared first, so it has ordinal 0 and means undetermined. Inserting a value
         * before Create shifts every later ordinal.
         */
        Create,
        /**
         * copypasting
         */
        CopyPaste,
        ConfiguredSplit,
        ReplaceReference,
        CloneDistantData,
        WorkspaceSynchronization,
        WorkspaceDelivery,
        NewEvolution,
        AssemblySymmetry,
        ProductFiltering,
        ProductFilteringAndMerging,
        ProductSimplificationAndMerging
    }

}
