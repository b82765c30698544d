package com.lanvebex.platform.model.PPRContext.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

public interface IPPRContextManagementItf {

    /****************************************************************************/
    /**                                                                        **/
    /** ATTACH LINK BETWEEN MBOM REF AND PPR CONTEXT **/
    /**                                                                        **/
    /****************************************************************************/
    /**
     * Attach List of MBOMReference to an associated PPRContext
     * All attached ProductStandard and PPRContext have mandatory this type :
     * CATIAIdentifier
     * PLMPPRContextRef
     * 
     * If a problem is found when attaching MBOMReference[i] to the PPRContext
     * An error message is returned in the OutputAndErrorInfo[i].reason
     * 
     * @param pContext
     * @param carbonCopyProductStandard
     *                                  must be an ENXBOMReference business object. All bo in the list must have same type
     * @param associatedPPRContext
     *                                  must be an ENXPPRContext business object
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkOutputAndErrorInfo> attachMBOMReferenceToPPRContext(final Context pContext,
            final List<INavBusObject> carbonCopyProductStandard, final INavBusObject associatedPPRContext) throws CommonWebException,
            Exception;

    /****************************************************************************/
    /**                                                                        **/
    /** ATTACH LINK BETWEEN PROCESS REF AND PPR CONTEXT **/
    /**                                                                        **/
    /****************************************************************************/
    /**
     * Attach List of ProcessReference to an associated PPRContext
     * All attached ProductStandard and PPRContext have mandatory this type :
     * CATIAIdentifier
     * PLMPPRContextRef
     * 
     * If a problem is found when attaching ProcessReference[i] to the PPRContext
     * An error message is returned in the OutputAndErrorInfo[i].reason
     * 
     * @param pContext
     * @param inputCarbonCopyProcessBO
     *                                 must be an ENXProcessReference business object. All bo in the list must have same type
     * @param inputAssociatedPPRContextBO
     *                                 must be an ENXPPRContext business object
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkOutputAndErrorInfo> attachProcessReferenceToPPRContext(final Context pContext,
            final List<INavBusObject> inputCarbonCopyProcessBO, final INavBusObject inputAssociatedPPRContextBO) throws CommonWebException,
            Exception;

    /**
     * Retrieve the attached MBOM related to the pprContext.
     * 
     * @param context
     * @param pprContextBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkRelationInformation> getAttachedMBOMs(Context context, final INavBusObject pprContextBO, final boolean[] resultSupportXNavigator)
            throws CommonWebException, Exception;

    /**
     * Retrieve the attached Process related to the pprContext.
     * 
     * @param context
     * @param pprContextBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkRelationInformation> getAttachedProcesses(Context context, final INavBusObject pprContextBO,
            final boolean[] resultSupportXNavigator) throws CommonWebException, Exception;

    /**
     * Get list of PPRContext attached to each input MBOM reference.
     * 
     * @param pContext
     * @param inputCarbonCopyBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<List<INavBusObject>> getListPPRContextAttachedToMBOMRef(final Context pContext, final List<INavBusObject> inputCarbonCopyBO)
            throws CommonWebException, Exception;

    /**
     * Get list of PPRContext attached to each input Process reference.
     * 
     * @param pContext
     * @param inputCarbonCopyBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<List<INavBusObject>> getListPPRContextAttachedToProcessRef(final Context pContext,
            final List<INavBusObject> inputCarbonCopyBO) throws CommonWebException, Exception;

    /****************************************************************************/
    /**                                                                        **/
    /** DELETE LINK BETWEEN MBOM REF AND PPR CONTEXT **/
    /**                                                                        **/
    /****************************************************************************/

    /**
     * Delete all attachment relations to the given MBOM reference.
     * 
     * @param pContext
     * @param inputCarbonCopyBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkOutputAndErrorInfo> deleteAllAttachementToMBOM(final Context pContext, final INavBusObject inputCarbonCopyBO)
            throws CommonWebException, Exception;

    /**
     * Delete all attachment relations to the given Process reference.
     * 
     * @param pContext
     * @param inputCarbonCopyBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkOutputAndErrorInfo> deleteAllAttachementToProcess(final Context pContext, final INavBusObject inputCarbonCopyBO)
            throws CommonWebException, Exception;

    /**
     * Input : list of attached couple of MBOM and PPRContext.
     * If one of the couple is not connected this is considered as an error (nothing to delete)
     * Deletion of the attachment will occur with success, or one of the object will be wrongly given.
     * See LinkOutputAndErrorInfo for the return
     * 
     * @param context
     * @param inputCarbonCopyBO
     * @param inputAssociatedPPRContextBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkOutputAndErrorInfo> deleteAttachementBetweenMBOMAndPPRContext(final Context context,
            final List<INavBusObject> inputCarbonCopyBO, final List<INavBusObject> inputAssociatedPPRContextBO) throws CommonWebException,
            Exception;

    /**
     * Input : list of attached couple of Process and PPRContext.
     * If one of the couple is not connected this is considered as an error (nothing to delete)
     * Deletion of the attachment will occur with success, or one of the object will be wrongly given.
     * See LinkOutputAndErrorInfo for the return
     * 
     * @param context
     * @param inputCarbonCopyBO
     * @param inputAssociatedPPRContextBO
     * @throws Exception
     * @throws CommonWebException
     */
    public List<LinkOutputAndErrorInfo> deleteAttachementBetweenProcessAndPPRContext(final Context context,
            final List<INavBusObject> inputCarbonCopyBO, final List<INavBusObject> inputAssociatedPPRContextBO) throws CommonWebException,
            Exception;

    /**
     * Attach a list of filter to a list of MBOMReference
     * inMbomRefBOList[i] attach to inFilterBOList[i] with the filter option inFilterOptionBOList[i]
     * 
     * @param pContext
     *                                 the pContext
     * @param inMbomRefBOList
     *                                 list of input MBOM reference as mainBO
     * @param inFilterBOList
     *                                 list of input filter
     * @param inFilterOptionBOList
     *                                 can be null. If not null must have the same number of element than mainBO and related bo
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> attachFilterToMBOMReference(final Context pContext, final List<INavBusObject> inMbomRefBOList,
            final List<INavBusObject> inFilterBOList, final List<INavBusObject> inFilterOptionBOList) throws CommonWebException, Exception;

    /**
     * Returns the filters attached to the given MBOM references, in the same way as the Process,
     * Resource and Product variants. The inFilterTypeBOList argument narrows the search by filter
     * type. The result is one flat list for all inputs, so it cannot be used to tell which input
     * reference a returned filter came from. Callers that need that mapping must query one
     * reference at a time.
     */
    public List<INavBusObject> getFilterAttachedToMBOMReference(final Context pContext, final List<INavBusObject> inMbomRefBOList,
            final List<INavBusObject> inFilterTypeBOList) throws CommonWebException, Exception;

    /**
     * Counterpart of attachFilterToMBOMReference. The two lists are read as parallel lists, so
     * inMbomRefBOList[i] is detached from inFilterBOList[i], and both lists must be the same
     * length. Each pair's outcome comes back as its own LinkOutputAndErrorInfo entry in input
     * order, so a pair that could not be removed shows up there and not as an exception.
     */
    public List<LinkOutputAndErrorInfo> removeFilterFromMBOMReference(final Context pContext, final List<INavBusObject> inMbomRefBOList,
            final List<INavBusObject> inFilterBOList) throws CommonWebException, Exception;

    /**
     * Attach a list of filter to a list of ProcessReference
     * inProcessRefBOList[i] attach to inFilterBOList[i] with the filter option inFilterOptionBOList[i]
     * 
     * @param pContext
     *                                 the pContext
     * @param inProcessRefBOList
     *                                 list of input Process reference as mainBO
     * @param inFilterBOList
     *                                 list of input filter
     * @param inFilterOptionBOList
     *                                 can be null. If not null must have the same number of element than mainBO and related bo
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> attachFilterToProcessReference(final Context pContext, final List<INavBusObject> inProcessRefBOList,
            final List<INavBusObject> inFilterBOList, final List<INavBusObject> inFilterOptionBOList) throws CommonWebException, Exception;

    /**
     * Get the list of filter (or filterBO) attach to process reference
     * 
     * @param pContext
     *                             the pContext
     * @param inProcessRefBOList
     *                             list of input Process reference as mainBO
     * @param inFilterTypeBOList
     *                             list of input filter type (for ONE_TYPE but not for ONE_PARAMETER or ONE_PROPERTY)
     * @return list of attached filters
     * @throws Exception
     */
    public List<INavBusObject> getFilterAttachedToProcessReference(final Context pContext, final List<INavBusObject> inProcessRefBOList,
            final List<INavBusObject> inFilterTypeBOList) throws CommonWebException, Exception;

    /**
     * Remove list of filter from the list of Process reference
     * 
     * @param pContext
     *                             the pContext
     * @param inProcessRefBOList
     *                             list of input process reference as mainBO
     * @param inFilterBOList
     *                             list of input filter to be removed
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> removeFilterFromProcessReference(final Context pContext,
            final List<INavBusObject> inProcessRefBOList, final List<INavBusObject> inFilterBOList) throws CommonWebException, Exception;

    /**
     * Attach a list of filter to a list of ResourceReference
     * inResourceRefBOList[i] attach to inFilterBOList[i] with the filter option inFilterOptionBOList[i]
     * 
     * @param pContext
     *                                 the pContext
     * @param inResourceRefBOList
     *                                 list of input Resource reference as mainBO
     * @param inFilterBOList
     *                                 list of input filter
     * @param inFilterOptionBOList
     *                                 can be null. If not null must have the same number of element than mainBO and related bo
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> attachFilterToResourceReference(final Context pContext,
            final List<INavBusObject> inResourceRefBOList, final List<INavBusObject> inFilterBOList, final List<INavBusObject> inFilterOptionBOList)
            throws CommonWebException, Exception;

    /**
     * Get the list of filter (or filterBO) attach to resource reference
     * 
     * @param pContext
     *                             the pContext
     * @param inResourceRefBOList
     *                             list of input Resource reference as mainBO
     * @param inFilterTypeBOList
     *                             list of input filter
     * @return list of attached filters
     * @throws Exception
     */
    public List<INavBusObject> getFilterAttachedToResourceReference(final Context pContext, final List<INavBusObject> inResourceRefBOList,
            final List<INavBusObject> inFilterTypeBOList) throws CommonWebException, Exception;

    /**
     * Remove list of filter from the list of Resource reference
     * 
     * @param pContext
     *                             the pContext
     * @param inResourceRefBOList
     *                             list of input Resource reference as mainBO
     * @param inFilterBOList
     *                             list of input filter to be removed
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> removeFilterFromResourceReference(final Context pContext,
            final List<INavBusObject> inResourceRefBOList, final List<INavBusObject> inFilterBOList) throws CommonWebException, Exception;

    /**
     * Attach a list of filter to a list of ProductReference
     * inProductRefBOList[i] attach to inFilterBOList[i] with the filter option inFilterOptionBOList[i]
     * 
     * @param pContext
     *                                 the pContext
     * @param inProductRefBOList
     *                                 list of input Product reference as mainBO
     * @param inFilterBOList
     *                                 list of input filter
     * @param inFilterOptionBOList
     *                                 can be null. If not null must have the same number of element than mainBO and related bo
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> attachFilterToProductReference(final Context pContext, final List<INavBusObject> inProductRefBOList,
            final List<INavBusObject> inFilterBOList, final List<INavBusObject> inFilterOptionBOList) throws CommonWebException, Exception;

    /**
     * Get the list of filter (or filterBO) attach to product reference
     * 
     * @param pContext
     *                             the pContext
     * @param inProductRefBOList
     *                             list of input Product reference as mainBO
     * @param inFilterTypeBOList
     *                             list of input filter
     * @return list of attached filters
     * @throws Exception
     */
    public List<INavBusObject> getFilterAttachedToProductReference(final Context pContext, final List<INavBusObject> inProductRefBOList,
            final List<INavBusObject> inFilterTypeBOList) throws CommonWebException, Exception;

    /**
     * Remove list of filter from the list of Product reference
     * 
     * @param pContext
     *                             the pContext
     * @param inProductRefBOList
     *                             list of input Product reference as mainBO
     * @param inFilterBOList
     *                             list of input filter to be removed
     * @return list of output of the callout. (Some information ignored).
     *         Use OutputAndErrorInfo.reason != null to know if operation has succeeded
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> removeFilterFromProductReference(final Context pContext, final List<INavBusObject> inProductRefBOList,
            final List<INavBusObject> inFilterBOList) throws CommonWebException, Exception;
}
