package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/**
 * Resource Flow Link Navigation APIs
 *
 */
public interface IVPLMRscFlowLinkNav
{
    /**
     * Get Constrained From Resource Flow
     *
     * @param context
     *           ThreadContext
     * @param connections
     *           Resource Flow Objects
     * @param returnNavInformations 
     *           Array of Boolean to provide information if we need to return navigation information
     * @return List of constrained objects(A List of List of constrained Element) from resource Flow
     *         List of relationship for each constrained
     * @throws CommonWebException
     */
    List<LinkRelationInformation> getConstrainedFromListOfConnection(Context context, List<INavBusObject> connections, boolean[] returnNavInformations) throws CommonWebException, Exception;

    /**
     * Get Relation from Constrained(connection) in Resource Flow
     *
     * @param context
     *           ThreadContext
     * @param constrained
     *           List of constrained Element
     * @param getAll
     *           if true return all relation from the given constrained connections
     *           otherwise 
     * @return List of Resource Flow from List of constrained(A List of List of Resource flow)
     * @throws CommonWebException
     */
    List<List<INavBusObject>> getConnectionsFromListOfConstrained(Context context, List<List<INavBusConnection>> constrained, boolean getAll)  throws CommonWebException, Exception;
    
    /**
     * Get Constraining From Resource Flow
     *
     * @param context
     *           ThreadContext
     * @param connections
     *           Resource Flow Objects
     * @param returnNavInformations 
     *           Array of Boolean to provide information if we need to return information (like the relationship itself)
     * @return List of constraining object(A List of List of constraining Element) from resource Flow
     *         List of relationship for each constraining
     * @throws CommonWebException
     */
    List<LinkRelationInformation> getConstrainingFromListOfConnection(Context context, List<INavBusObject> connections, boolean[] returnNavInformations) throws CommonWebException, Exception;

    /**
     * Get Relation from Constraining(connection) in Resource Flow
     *
     * @param context
     *           ThreadContext
     * @param constrainings
     *           List of constraining Element
     * @param getAll
     *           if true return all relation from the given constrained connections
     *           otherwise 
     * @return List of Resource Flow from List of constraining(A List of List of Resource flow)
     * @throws CommonWebException
     */
    List<List<INavBusObject>> getConnectionsFromListOfConstraining(Context context, List<List<INavBusConnection>> constrainings, boolean getAll)  throws CommonWebException, Exception;

      /**
      * 
      * This method returns all the Resource Flow(object) aggregated in the given Resource Flow
      * The return of this API is not the root Object but the direct Resource Flow
      * to work on the direct Resource Flow, see the other Navigation
      * 
      *        2
      *  1  -----  3
      *        5
      *  
      *        6
      *       ---- 4
      *  
      *  Example, calling this method with 5 will return 1,2 and 3
      *  Calling with 2 will return 1
      *  if 1 is given, it will throw an error
      *  If 6 is given the return should be 4
      *  the return won't go to 5
      *  
      * The return is real Resource Flow
      * to access the connected elements constrained or constraining, call, after this method,
      * getConstrainedFromListOfConnection or getConstrainingFromListOfConnection
      * 
      * @param context
      *           ThreadContext
      * @param listOfResourceFlow
      *           List of input Resource Flow Object
      * @return list, for each resource flow, of the connections of its aggregation       
      * @throws CommonWebException
      */
     List<List<INavBusObject>> getAllAggregatedRscFlowConnections(Context context, List<INavBusObject> listOfResourceFlow) throws CommonWebException, Exception;

}
