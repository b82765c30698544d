package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

public interface IVPLMRscImplLinkNav
{

   /**
    * Get Implementing the ScopeInstanceOfImplementingWhereRsc(connection) in Implementing Resource
    * 
    * @param context
    *           ThreadContext
    * @param listOfImplementings
    *           List of ScopeInstanceOfImplementingWhereRsc Element
    * @return List of Implementing connection from List of ScopeInstanceOfImplementingWhereRsc(A List of List of Implementing)
    * @throws CommonWebException
    */
   public List<List<INavBusObject>> getScopeFromImplementingRscReference(Context context, List<INavBusObject> listOfImplementings) throws CommonWebException, Exception;

   
   /**
    * Get Links from the ScopeInstanceOfImplementingWhereRsc(connection) in Implementing Resource Context Object connecting the Resource
    * and the instance of Implementing
    * 
    * @param context
    *           ThreadContext
    * @param paths
    *           List of ScopeRsc Element
    * @return List of Resource given implementing is implementing for List of Resource
    * @throws CommonWebException
    */
   public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplementingWhereRsc(Context context, List<List<INavBusConnection>> paths) throws CommonWebException, Exception;

   
   /**
    * Get Links from the ScopeInstanceOfImplementingWhereRsc(connection) in Implementing Resource Context Object connecting the provider Resource
    * and the instance of Implementing
    * 
    * @param context
    *           ThreadContext
    * @param paths
    *           List of ScopeRsc Element
    * @return List of Resource given implementing is implementing for List of Resource
    * @throws CommonWebException
    */
   public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplementingWithRsc(Context context, List<List<INavBusConnection>> paths) throws CommonWebException, Exception;
  
   /**
    * Get Links from the ScopeInstanceOfImplementingWhereRsc(connection) in Implementing Resource Context Object connecting the link
    * and the instance of Implementing
    * 
    * @param context
    *           ThreadContext
    * @param paths
    *           List of ScopeRsc Element
    * @return List of Resource given implementing is implementing for List of Resource
    * @throws CommonWebException
    */
   public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplementingWhoRsc(Context context, List<List<INavBusConnection>> paths) throws CommonWebException, Exception;

   
   /**
    * get if the Implementing Rsc has an Implemented Reference
    *      Cardinality 0:N
    * 
    * @param context
    *          The ThreadContext
    * @param implementings
    *          The Implementing Rsc object input
    * @param returnNavInformations
    *          Array of Boolean to provide information if we need to return
    *          information on Link
    * @return A list containing all Implemented connections 
    */
   public List<LinkRelationInformation> getImplementedFromLinks(Context context, List<INavBusObject> implementings,
         boolean[] returnNavInformations) throws CommonWebException, Exception;
   
   /**
    * Get Implemented Reference Process  Object of List of Implementing Resource
    *      Cardinality N:N
    * 
    * @param context
    *          The ThreadContext
    * @param implementings
    *          The Implementing Rsc Object input
    * @return A list containing all Implemented Context and references of Process
    */
   public List<List<INavBusObject>> getScopeFromImplementedProcessReference(Context context, List<INavBusObject> implementings) throws CommonWebException, Exception;

   
   /**
    * Get Links from the ScopeInstanceOfImplementingWhereRsc(connection) in the implemented Process Object Context connecting the link
    * and the instance of Implemented
    * 
    * @param context
    *           ThreadContext
    * @param paths
    *           List of ScopeRsc Element
    * @return List of Link given those process is implemented 
    * @throws CommonWebException
    */
   public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplemented(Context context, List<List<INavBusConnection>> paths) throws CommonWebException, Exception;
  
   /**
    * Get ImplementingWhereRsc from Implementing 
    * 
    * @param context
    *          The ThreadContext
    * @param listOfImplementings
    *          The Implementing input
    * @param returnNavInformations
    *          Array of Boolean to provide information if we need to return information (like the relationship itself)
    *          returnNavInformations[0] is for connection
    *         returnNavInformations[1] is true if nav from connection is requested
    *               returnNavInformations[2] is true if Nav to the user attributes is necessary, used only if returnNavInformations[1] is true  
    *         returnNavInformations[2] is true if linkdata is necessary
    *         returnNavInformations[3] is used only if previous link is true. if it is false, the attributes aren't loaded
    *         
    * @return A List with, for each Implementing Rsc Object, the following 
    * 0- list of ResourceFromEnds under ImplementingWhereRsc type
    * 1- connection 
    * 2- Navigation information on relation (same than BE_RscInterfaceWhereUsedByRscRel) 
    * 3- Navigation information on Linkdata (same than BE_InternalLinkdataOnRscInterfaceWhereUSedByRscRel ) 
    */
   public List<LinkRelationInformation> getImplementingWhereRscFromLinks(Context context, List<INavBusObject> listOfImplementings, boolean[] returnNavInformations) throws CommonWebException, Exception;

   
   /**
    * Get ImplementingWithRsc from Implementing 
    * 
    * @param context
    *          The ThreadContext
    * @param listOfImplementings
    *          The Implementing input
    * @param returnNavInformations
    *          Array of Boolean to provide information if we need to return information (like the relationship itself)
    *          returnNavInformations[0] is for connection
    *         returnNavInformations[1] is true if nav from connection is requested
    *               returnNavInformations[2] is true if Nav to the user attributes is necessary, used only if returnNavInformations[1] is true  
    *         returnNavInformations[2] is true if linkdata is necessary
    *         returnNavInformations[3] is used only if previous link is true. if it is false, the attributes aren't loaded
    *         
    * @return A List with, for each Implementing Rsc Object, the following 
    * 0- list of ResourceTo under ImplementingWithRsc type
    * 1- connection 
    * 2- Navigation information on relation (same than BE_RscInterfaceWithUsedByRscRel) 
    * 3- Navigation information on Linkdata (same than BE_InternalLinkdataOnRscInterfaceWithUSedByRscRel ) 
    */
   public List<LinkRelationInformation> getImplementingWithRscFromLinks(Context context, List<INavBusObject> listOfImplementings, boolean[] returnNavInformations) throws CommonWebException, Exception;
   
   /**
    * Get ImplementingWhoRsc from Implementing 
    * 
    * @param context
    *          The ThreadContext
    * @param listOfImplementings
    *          The Implementing input
    * @param returnNavInformations
    *          Array of Boolean to provide information if we need to return information (like the relationship itself)
    *          returnNavInformations[0] is for connection
    *         returnNavInformations[1] is true if nav from connection is requested
    *               returnNavInformations[2] is true if Nav to the user attributes is necessary, used only if returnNavInformations[1] is true  
    *         returnNavInformations[2] is true if linkdata is necessary
    *         returnNavInformations[3] is used only if previous link is true. if it is false, the attributes aren't loaded
    *         
    * @return A List with, for each Implementing Rsc Object, the following 
    * 0- list of ResourceTo under ImplementingWhoRsc type
    * 1- connection 
    * 2- Navigation information on relation (same than BE_RscInterfaceWhoUsedByRscRel) 
    * 3- Navigation information on Linkdata (same than BE_InternalLinkdataOnRscInterfaceWhoUSedByRscRel ) 
    */
   public List<LinkRelationInformation> getImplementingWhoRscFromLinks(Context context, List<INavBusObject> listOfImplementings, boolean[] returnNavInformations) throws CommonWebException, Exception;

}
