package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * Resource Flow Link Creation APIs
 *
 */
public interface IVPLMRscFlowLinkAuthoring
{

   /**
    * Create Resource Flow Link
    *
    * @param context
    *           ThreadContext
    * @param constrainedObjects
    *           constrained objects for the Resource Flow Links
    * @param constrainingObjects
    *           constraining objects for the Resource Flow Links
    * @param interfaces
    *           List of Interfaces to be instantiated [Optional]
    * @param attributes
    *           List of Attributes to be set on relation [Optional]
    * @return list of LinkOutputAndErrorInfo for the created Resource Flow Links
    */
   public List<LinkOutputAndErrorInfo> createRscFlowLinks(Context context, List<List<INavBusConnection>> constrainedObjects, List<List<INavBusConnection>> constrainingObjects,
            List<IPLMDictionaryPublicInterfaceItf> interfaces, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes) throws CommonWebException, Exception;


    /**
     * Add internal extension to resource flow
     * 
     * @param context
     * @param rscFLows
     * @param atrributes
     * @throws CommonWebException
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> addInternalInfoExtensionOnRscFlow(Context context, List<INavBusObject> rscFLows, List<Hashtable<String, String>> atrributes) throws CommonWebException, Exception;


    /**
     * Set Flow Data on internal extension
     *      @param context
     * @param rscFLows
     * @param flowData
     * @throws CommonWebException
     * @throws Exception
     */
    public void setFlowDataOnInternalInfoExtension(Context context, List<INavBusObject> rscFLows, List<String> flowData) throws CommonWebException, Exception;


    /**
     * Delete Resource Flow Link
     *
     * @param context
     *           ThreadContext
     * @param rscFlows
     *           Resource Flow Objects
     * @throws CommonWebException
     */
   public List<LinkOutputAndErrorInfo> deleteRscFlows(Context context, List<INavBusObject> rscFlows) throws CommonWebException, Exception;

}
