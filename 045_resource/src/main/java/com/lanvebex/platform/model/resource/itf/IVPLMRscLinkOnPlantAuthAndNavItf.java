package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * Authoring calls take and return single links. createMfgLinkOnPlantCnx and
 * removeMfgLinkOnPlantCnx each report their result through one LinkOutputAndErrorInfo. Navigation
 * by source or target returns one inner list per input. getSourcesFromLinkOnPlantCnxs returns a
 * flat list. getTargetsFromLinkOnPlantCnxs takes returnNavInformations to choose what navigation
 * information it fills in. Link connections are typed as INavBusObject throughout, so the output
 * of one navigation can feed the next.
 */
public interface IVPLMRscLinkOnPlantAuthAndNavItf
{

   
   /**
    * Authoring API to create link between a resource and the plant
    * 
    * @param context
    *     			    The ThreadContext
    * @param source 
    * 	The source of the Link
    * @param target
    *  The plant to be linked 
    * @param attributes 
    * 	Hashtable of Attributes
    *  @return  The connection of the internal link
    */
   public LinkOutputAndErrorInfo createMfgLinkOnPlantCnx(Context context, INavBusObject source, INavBusObject target, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) throws CommonWebException, Exception;

   /**
    * * Authoring API to delete Link on Plant using wrapper class 
    * 
    * @param context
    *     			    The ThreadContext
    * @param connection 
    *     	The connection of the Link to be deleted
   */
   public LinkOutputAndErrorInfo removeMfgLinkOnPlantCnx(Context context, INavBusObject connection) throws CommonWebException, Exception;

   
   /**
    * * Navigation API to find List<INavBusObject of list of sources(either EBOM,Activity or CATRepInstance) 
    * 
    * @param context
    *     			    The ThreadContext
    * @param sources List of sources
    * @return set of internally Linked Connection (on Plant) of the provided Sources 
   */
   public List<List<INavBusObject>> getLinkOnPlantCnxsFromSources(Context context, List<INavBusObject> sources) throws CommonWebException, Exception;

 
   /**
    * * Navigation API to find the Link on Plant Connections of the provided targeted Plants 
    * 
    * @param context
    *     			    The ThreadContext
    * @param targets  List of targeted Plants
    * @return set of internally Linked Connection (on Plant) of the provided targets
   */
   public List<List<INavBusObject>> getLinkOnPlantCnxsFromTargets(Context context, List<INavBusObject> targets) throws CommonWebException, Exception;

   /**
    * Navigation API to navigate the Link on Plant from the Provided Link on Plant Connection 
    * 
    * @param context
    *     			    The ThreadContext
    * @param cnxs List of connections
    * @return set of Target/Connection (internally linked on Plant) of the provided connections
   */
   public List<LinkRelationInformation> getTargetsFromLinkOnPlantCnxs(Context context, List<INavBusObject> cnxs, boolean[] returnNavInformations) throws CommonWebException, Exception;

    /**
    * Navigation API to navigate the Link on Plant  from the provided connections 
    * 
    * @param context
    *     			    The ThreadContext
    * @param cnxs List of connections
    * @return List of Source of the Link On Plant
    */
   public List<INavBusObject> getSourcesFromLinkOnPlantCnxs(Context context, List<INavBusObject> cnxs) throws CommonWebException, Exception;
}
