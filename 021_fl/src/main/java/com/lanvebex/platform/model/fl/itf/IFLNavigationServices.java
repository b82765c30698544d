package com.lanvebex.platform.model.fl.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.fl.FLNavBusContainer;
import com.lanvebex.platform.model.fl.IFLPLMCoreConnection;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Declaration of POJO Navigation services 
 */
public interface IFLNavigationServices
{
	
	/**
	 * Creating and Returning an FL Expand Profile POJO 
	 * @param expAgggregated If true, the aggregated mapping is followed
	 * @param expandCategoryFlow If true, the exposition access will be used
     * @param lev The deep level of the expand command, very important to avoid too much information to be navigated.
	 * @param includedRel List of included relationship type to be used during navigation
	 * @param includedObjects List of included system type to be used during navigation
	 * @param restriction the restriction all included type and relationship should respect
	 * @return the FL expand profile
	 */
	public IExpandProfile createFLExpandProfile(boolean expAgggregated,boolean expandCategoryFlow,short lev,List<String> includedRel,List<String> includedObjects,String restriction,String sortRel, String sortObjs);	
	
	/**
	 * This POJO Service allows to retrieve the objects connected through Functional connections.
	 * A Flow is only an instance of Connection, thus for a bulk list of objects passed as input, the result will be either a list of array or list of expand data
	 * This service is expecting only non- POJO INM objects. In order to access Logical connection, previous dedicated POJO layer service should be used ({@link #getFLPLMCoreConnections_bulk}). 
	 * @param context : User matrix context
	 * @param connectedBuses : list of buses for which the connected buses are needed
	 * @return the connected objects in the result map using the same position as in the input object list
	 * @throws CommonWebException  
	 * @throws MatrixException 
	 */
	public Map<INavBusObject,List<List<Oxid>>> getConnectedObjectsForFunctionalConnections(Context context,List<INavBusObject> connectedBuses) throws CommonWebException, MatrixException;
	
	/**
	 * for the same input signature set than in {@link #getConnectedObjectsForFunctionalConnections}
	 * @param context : User matrix context
	 * @param connectedBuses : list of buses for which the connected buses are needed
	 * @return the connected objects in the result map using the same position as in the input object list
	 * @throws MatrixException 
	 * @throws CommonWebException 
	 */
	public Map<INavBusObject,List<List<Oxid>>> getConnectedObjectsForLogicalConnections(Context context, List<INavBusObject> connectedBuses) throws CommonWebException, MatrixException;
		
	/**
     * This POJO Service allows to retrieve ports (Physical or Adapted Logical) 
	 * @param context : User matrix context
	 * @param objects : A List of object for which Ports needs to be retrieved (either as a POJO instance or a map as expand result)
	 * @return a Map of Occurrences(as INMPhysicalHardwareObject) and it Port(s) (as INMPhysical Hardware Interface)
	 * @throws CommonWebException  
	 */
	public Map<INavBusObject,List<INavBusObject>> getFLPorts(Context context,List<INavBusObject> objects ) throws CommonWebException;

	/**
	 * Allow to retrieve the object Exposing FL Port (exposition port) from this PLM connection
	 * @param context User Matrix context
	 * @param mapExposingFLps the map containing port connection
	 * @return list of FLPLMCoreConnections in the same position as the data in the input Map. If the connection already exists its related element in List of IFLPLMCoreConnection will be null
	 * Client must iterate over the list implementing IFLPLMCoreConnection.
	 * If any returned POJO instance is null, this means that this connection exposing data already exists. Thus the IFLPLMMCoreConnection will not be returned
	 * @throws CommonWebException 
	 */
	public List<IFLPLMCoreConnection> getExposingFLPort_bulk(Context context, Map<INavBusConnection, INavBusObject> mapExposingFLps) throws CommonWebException;
		
	/**
	 * Allow to retrieve the object Exposed FL Port (from exposition port) from this PLM connection
	 * @param context User Matrix context
	 * @param exposedFLPorts the list of ports to get exposed 
	 * @return list of FLPLM core connection for each exposing port. If the connection already exists its related element in List of IFLPLMCoreConnection will be null
	 * with same dimension as exposedFLPorts. On FLPLMCoreConnection object it is possible to have
	 * the exposed Port and exposed Instance using {@link IFLPLMCoreConnection#getExposedFLPort()} and {@link IFLPLMCoreConnection#getExposedFLInstance()}
	 * @throws CommonWebException 
	 */
	public List<List<IFLPLMCoreConnection>> getExposedFLPorts_bulk(Context context, List<INavBusObject> exposedFLPorts) throws CommonWebException;
	
	/**
	 * Allow to retrieve the list of Object exposed from the Exposing Proxy POJO passed as input of the service
	 * @param context User Matrix context
	 * @param mapPortConnections the map containing port connection
	 * @return list of FLPLM core connection for each input entry. Will return the connected object exposed from this input using 
	 * {@link IFLPLMCoreConnection#getPLMConnection()}
	 * @throws CommonWebException 
	 */
	public List<IFLPLMCoreConnection> getConnectedObjectsForFLPort_bulk(Context context, Map<INavBusConnection,INavBusObject>mapPortConnections ) throws CommonWebException;
	 
	 /**
	  * Allow to retrieve the logical port connection from the input list of FL objects to be used to collect data.
	  * Navigation is made using Aggregated relation pointing to the PLM connection from a PLMInstance, see {@link IFLPLMCoreConnection#getPLMConnection()} to have direct access to the connection.
	  * @param context User Matrix context
	  * @param exposedFLPorts the list of exposed Port to get PLMConnection from
	  * @return Map of connection for each port 
	  * @throws CommonWebException 
	  */
	public Map<INavBusObject,List<INavBusObject>> getFLPLMCoreConnections_bulk(Context context, List<INavBusObject> exposedFLPorts) throws CommonWebException;
	
	/**
	 * allow to fetch the Port Type from a Port object (physical or logical) passed as input in the list object
	 * @param context User Matrix context
	 * @param flPorts : the FL port Object to be used to collect the Port Type
	 * @return the flow connected to the port
	 * @throws CommonWebException 
	 */
	public Map<INavBusObject,List<INavBus>> getFLPortTypeORFlow_bulk(Context context,List<INavBusObject> flPorts) throws CommonWebException;
	
	/**
	 * allow to fetch the exposing and exposed ports from the logical Connection Object, see {@link IFLPLMCoreConnection} 
	 * @param context User Matrix context
	 * @param flLogicalConnection : the FL connection (Physical or Logical) Object to be used to collect the exposed and exposing port (in this strict order)
	 * @return a map of each input connection to its connection points, the first one being the exposed port and the second being the exposing port
	 * @throws CommonWebException 
	 */
	public Map<INavBus,List<FLNavBusContainer>> getConnectionPoints_bulk(Context context,List<INavBus> flLogicalConnection) throws CommonWebException;
}
