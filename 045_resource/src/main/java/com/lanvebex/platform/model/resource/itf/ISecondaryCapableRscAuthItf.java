package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * Secondary Capable Resource Creation APIs
 *
 */
public interface ISecondaryCapableRscAuthItf
{
   /**
    * Create Secondary Capable Resource Link
    *
    * @param context
    *           ThreadContext
    * @param resources
    *           Parent Resources
    * @param secondaryCapables
    *           Secondary Capables
    * @param interfaces
    *           List of interfaces [Optional]
    * @param attributes
    *           List of attributes of the relation [Optional]
    * @param documents
    *           List of documents to be linked to relation [Optional]
    * @return output as list of LinkOutputAndErrorInfo
    */
   public List<LinkOutputAndErrorInfo> createSecondaryCapableResourceLink(Context context, List<INavBusObject> resources, List<INavBusObject> secondaryCapables,
      List<IPLMDictionaryPublicInterfaceItf> interfaces, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes, List<List<INavBusObject>> documents)
      throws CommonWebException, Exception;

   /**
    * Add documents to Secondary Capable Resource Link
    *
    * @param context
    *           ThreadContext
    * @param secondaryCapables
    *           Secondary Capable Resource Links
    * @param documents
    *           List of documents to be linked to relation [Optional]
    * @return output as list of LinkOutputAndErrorInfo
    */
   public List<LinkOutputAndErrorInfo> addDocumentsToSecondaryCapableRscLinks(Context context, List<INavBusObject> secondaryCapables, List<List<INavBusObject>> documents)
      throws CommonWebException, Exception;

   /**
    * Remove documents to Secondary Capable Resource Link
    *
    * @param context
    *           ThreadContext
    * @param secondaryCapable
    *           Secondary Capable Resource Link
    * @param documents
    *           List of documents to be unlinked from relation [Optional]
    * @return output as LinkOutputAndErrorInfo
    */
   public LinkOutputAndErrorInfo removeDocumentsToSecondaryCapableRscLink(Context context, INavBusObject secondaryCapable, List<INavBusObject> documents)
      throws CommonWebException, Exception;

   /**
    * Remove Secondary Capable Resource Link relationship
    *
    * @param context
    *           ThreadContext
    * @param secondaryCapable
    *           Secondary Capable
    * @return output as LinkOutputAndErrorInfo
    */
   public LinkOutputAndErrorInfo deleteSecondaryCapableResourceLink(Context context, INavBusObject secondaryCapable) throws CommonWebException, Exception;

}
