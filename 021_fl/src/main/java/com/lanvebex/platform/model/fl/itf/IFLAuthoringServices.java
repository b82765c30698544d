package com.lanvebex.platform.model.fl.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Declaration of POJO Nav Bus authoring services
 */
public interface IFLAuthoringServices
{
	
	/**
	 * The key string carries an "FL_" prefix that the constant name lacks. Code looking the entry
	 * up by literal must use the value, not the constant's name.
	 */
	public static final String INSTANCE_PRIMARY_TYPE_LIST="FL_INSTANCE_PRIMARY_TYPE_LIST";

	/**
	 * This service allow to create Functional Flow (Exposition relation) 
	 * from list of pair of "source Physical and target Physical" occurrences<br><br>
	 * 
	 * Usage:<br>
	 * <pre>
	 * {@code
	 * Map<IMdProxy, List<List<INavBusConnection>>> connectionsByProxy = new HashMap<IMdProxy, List<List<INavBusConnection>>>();
	 * connectionsByProxy.put(proxy1, new ArrayList<List<INavBusConnection>>());
	 * List<INavBusConnection> connectionElements = new ArrayList<INavBusConnection>();
	 * connectionElements.add(connection1); //PNO
	 * connectionElements.add(connection2); //PO
	 * connectionElements.add(connection3); //VNO
	 * connectionElements.add(connection4); //VO
	 * connectionsByProxy.get(proxy1).add(connectionElements);
	 * 
	 * List<IMdProxy> childProxies = new ArrayList<IMdProxy>();
	 * childProxies.add(proxy2);
	 * 
	 * Map<IMdProxy, INavBusObject> connectionsMap = FLServicesRepository.getAuthoringServices().createFunctionalConnectionsBetweenExpositionInstances(context, childProxies, connectionsByProxy);
	 * }
	 * </pre>
	 * 
	 * @param context User Matrix's context
	 * @param proxies Objects that will be the source of the creation of Functional Flow from the given connections (PNO . VNO)
	 * @param connectionsByPorts Connections created previously. If there are VO going through more than 1 PO, it must be sent many times in the same array
	 * @return the map of child Occurrence to Functional Flow. Using Occurrence agency it is possible to determine the exposedPort and exposingPort owner of the connection
	 * @throws MatrixException
	 * @throws CommonWebException 
	 * @throws Exception 
	 */
	public Map<IMdProxy, INavBusObject> createFunctionalConnectionsBetweenExpositionInstances(Context context,List<IMdProxy> proxies, Map<IMdProxy, List<List<INavBusConnection>>> connectionsByPorts) throws CommonWebException, MatrixException, Exception;
	
	/**
	 * This service allow to create Logical Flow (Exposition relation) 
	 * from list of pair of "source Physical and target Physical" occurrences<br><br>
	 * 
	 * Usage:<br>
	 * <pre>
	 * {@code
	 * Map<IMdProxy, List<List<INavBusConnection>>> connectionsByProxy = new HashMap<IMdProxy, List<List<INavBusConnection>>>();
	 * connectionsByProxy.put(proxy1, new ArrayList<List<INavBusConnection>>());
	 * List<INavBusConnection> connectionElements = new ArrayList<INavBusConnection>();
	 * connectionElements.add(connection1); //PNO
	 * connectionElements.add(connection2); //PO
	 * connectionElements.add(connection3); //VNO
	 * connectionElements.add(connection4); //VO
	 * connectionsByProxy.get(proxy1).add(connectionElements);
	 * 
	 * List<IMdProxy> childProxies = new ArrayList<IMdProxy>();
	 * childProxies.add(proxy2);
	 * 
	 * Map<IMdProxy, INavBusObject> connectionsMap = FLServicesRepository.getAuthoringServices().createLogicalConnectionsBetweenExpositionInstances(context, childProxies, connectionsByProxy);
	 * }
	 * </pre>
	 * 
	 * @param context User Matrix's context
	 * @param proxies Objects that will be the source of the creation of Logical Flow from the given connections (PNO . VNO)
	 * @param connectionsByPorts Connections created previously. If there are VO going through more than 1 PO, it must be sent many times in the same array
	 * @return the map of child Occurrence to Logical Flow. Using Occurrence agency it is possible to determine the exposedPort and exposingPort owner of the connection
	 * @throws MatrixException
	 * @throws CommonWebException 
	 * @throws Exception 
	 */
	public Map<IMdProxy, INavBusObject> createLogicalConnectionsBetweenExpositionInstances(Context context,List<IMdProxy> proxies, Map<IMdProxy, List<List<INavBusConnection>>> connectionsByPorts) throws CommonWebException, MatrixException, Exception;
			
	/**
	 * This service allow to create Functional Flow (Exposition relation) 
	 * from list of pair of "source Physical and target Physical" occurrences<br><br>
	 * 
	 * Usage:<br>
	 * <pre>
	 * {@code
	 * // proxyObject1 corresponds to the PNO
	 * Map<IMdProxy, List<List<INavBusConnection>>> connectionsByProxy = new HashMap<IMdProxy, List<List<INavBusConnection>>>();
	 * connectionsByProxy.put(proxyObject1, new ArrayList<List<INavBusConnection>>());
	 * List<INavBusConnection> connectionElements = new ArrayList<INavBusConnection>();
	 * connectionElements.add(connection1); //PNO
	 * connectionElements.add(connection2); //PO
	 * connectionElements.add(connection3); //VNO
	 * connectionElements.add(connection4); //VO
	 * connectionsByProxy.get(proxyObject1).add(connectionElements);
	 * 
	 * Map<IMdProxy, INavBusObject> connectionsMap = FLServicesRepository.getAuthoringServices().createFunctionalConnectionsBetweenExpositionInstances(context, connectionsByProxy);
	 * }
	 * </pre>
	 * 
	 * @param context User Matrix's context
	 * @param connectionsByPorts map of proxy with the connections between the PNO, PO, VNO and VO
	 * @return the map of child Occurrence to Functional Flow. Using Occurrence agency it is possible to determine the exposedPort and exposingPort owner of the connection
	 * @throws CommonWebException 
	 */
	public Map<IMdProxy, INavBusObject> createFunctionalConnectionsBetweenExpositionInstances(Context context, Map<IMdProxy, List<List<INavBusConnection>>> connectionsByPorts) throws CommonWebException;
	
	/**
	 * This service allow to create Logical Flow (Exposition relation) 
	 * from list of pair of "source Physical and target Physical" occurrences<br><br>
	 * 
	 * Usage:<br>
	 * <pre>
	 * {@code
	 * // proxyObject1 corresponds to the PNO
	 * Map<IMdProxy, List<List<INavBusConnection>>> connectionsByProxy = new HashMap<IMdProxy, List<List<INavBusConnection>>>();
	 * connectionsByProxy.put(proxyObject1, new ArrayList<List<INavBusConnection>>());
	 * List<INavBusConnection> connectionElements = new ArrayList<INavBusConnection>();
	 * connectionElements.add(connection1); //PNO
	 * connectionElements.add(connection2); //PO
	 * connectionElements.add(connection3); //VNO
	 * connectionElements.add(connection4); //VO
	 * connectionsByProxy.get(proxyObject1).add(connectionElements);
	 * 
	 * Map<IMdProxy, INavBusObject> connectionsMap = FLServicesRepository.getAuthoringServices().createLogicalConnectionsBetweenExpositionInstances(context, connectionsByProxy);
	 * }
	 * </pre>
	 * 
	 * @param context User Matrix's context
	 * @param connectionsByPorts map of proxy with the connections between the PNO, PO, VNO and VO
	 * @return the map of child Occurrence to Logical Flow. Using Occurrence agency it is possible to determine the exposedPort and exposingPort owner of the connection
	 * @throws CommonWebException 
	 */
	public Map<IMdProxy, INavBusObject> createLogicalConnectionsBetweenExpositionInstances(Context context, Map<IMdProxy, List<List<INavBusConnection>>> connectionsByPorts) throws CommonWebException;
			
	/**
	 * This service is creating list of FL Port Logical  
	 * from list 
	 * @param context User Matrix context
	 * @param headObject The object that is the cause of the creation of virtual instances
	 * @param parameters Parameter containing Root.FL_TYPE_LIST attribute entry. This attribute must be containing a list of FL type to create in: "type;type'
	 * Their is some limitations in regards of creation of FL Functional port in term of type:
	 * FLCAFunctionalFlowPort and FLCCFunctionalFlowPort cannot be created of the same type if an interface is supplied : Exception will be raised
	 * If any virtual instance attribute parameter Root.FL_TYPE_LIST is not provided, headObject attributes will be used to generate attributes automatically
	 * @param interfaces List of interface POJO for multiplexer or demultiplexer port. List should contained either 0th or the same number of element as there is FL_TYPE_LIST
	 * @param attribute ownerObject attribute values based on which the NavBus attributes to be set on virtual instance creation must be extracted (like port position)
	 * @return List of the virtual instances (FL ports) created
	 * @throws CommonWebException 
	 */
	public List<INavBusObject> createFLPorts(Context context,Map<INavBusObject,INavBusObject> headObject,IBLParameters parameters,List<IPLMDictionaryPublicInterfaceItf> interfaces,List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attribute) throws CommonWebException;

	
		
	/**
	 * This service allows developer to create FL Port (Logical, resource , software, or functional ports),
	 * using the same MDParameter concept as for occurrence creation.
     * Allows to create virtual instances on Flow Logical Structure.<br><br>
	 * @param context User Matrix context
	 * @param flClass virtual instance Type to create, could be null in that case headObject.Type will be taken as default
	 * @param headObject The object that are the cause of the creation of virtual instances
	 * @param interfaces List of interface POJO for multiplexer or demultiplexer port. List should contained either 0th or the same number of element as there is FL_TYPE_LIST
	 * @param attribute Hashtable of attribute values, could be null
	 * @param mdParameters Additional parameters to be applied like Role set or other configuration information. Array should contains same element than headObject or no element at all and MdParameters should contain
	 * the following key sets for Occurrence creation: Root.[MdParameters.ROLE_SET] = {ROLE1,ROLE2} , Root.[MdParameters.CONTEXT] = [IOCCContext]
	 * @return List of the virtual instances (FL ports) created
	 * @throws CommonWebException 
	 */
	public List<INavBusObject> createFLPorts(Context context,IPLMDictionaryPublicClassItf flClass,List<INavBusObject> headObject,List<IPLMDictionaryPublicInterfaceItf> interfaces,List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attribute,List<IMdParameters> mdParameters) throws CommonWebException;
   
    /**
     * This service is creating list of FL virtual instances  
     * @param context User Matrix context
     * @param headObjects The object that is the cause of the creation of virtual instances
     * @return The map containing the headObject object being the key to the FlowLogical Aggregated representation object
     * @throws CommonWebException 
     */
    public Map<INavBusObject,INavBusObject> createFLAggregatedRepresentations(Context context,Map<IMdProxy,INavBusObject> headObjects) throws CommonWebException;	
	
    /**
     * This service allows to create connections between ports(Logical,resource , software, or functional ports). <b>This services will fail if the hierarchy of parent is not correctly usage prior to allow Logical Flow (MixedFlow) creation</b>
     * @param context User Matrix context
     * @param connect the list of 2 Nav Bus object (GUID or UUID), it is not allowed to create connection on parts coming from different parents , or by side at same hierarchical level 
     * @return Map of port pairs along with the connection created between them
     * @throws CommonWebException 
     */
    public Map<IMdProxy,INavBusObject> createFLConnectionsBetweenPorts(Context context,Map<IMdProxy,List<List<INavBus>>> connect) throws CommonWebException;	

    /**
     * This service allow to set FL Modeler dedicated attributes<br><br>
     * Attributes concerned are : Description, Criticality and Install
     * @param context User Matrix context
     * @param busesAttr Map containing a list of Navigator Bus and their Hashtable of attributes value to set
     * @throws MatrixException
     * @throws CommonWebException 
     */
    public void setNavBusFLModelerAttributes(Context context,Map<INavBus,Map<IPLMDictionaryPublicAttributeItf,Object>> busesAttr) throws MatrixException, CommonWebException;	
	
    /**
     * delete FL specific connection (Logical/physical). This must be a cached connection. This service is invalid if the object is not registered first.
     * @param context User Matrix context
     * @param connectionCached the cached connection to delete
     * @throws CommonWebException 
     * @throws MatrixException 
     */
    public void deleteFLConnection(Context context,INavBusObject connectionCached) throws CommonWebException, MatrixException ;

    /**
     * delete FL specific port (Logical , resource ,software, or functional ports). This must be a cached connection. 
     * This service is invalid if the object is not registered first.
     * @param context User Matrix context
     * @param port the port to delete
     * @throws CommonWebException 
     */
    public void deleteFLPort(Context context,INavBusObject port) throws CommonWebException;
    
	/**
	 * Allow to re establish FL Flow (Logical and Functional) between virtual instances (entry being an occurrence proxy) after any change of structure.<br><br>
	 * 
	 * If any given occurrence belong to a product (in product mode for instance), the virtual instance will only be created on the given occurrence if and only if the current context of the occurrence is on a path to reach any resource delegation, else it would be created on the given occurrence and on its resource delegation (generated virtual instances).<br>
	 * @param context User Matrix's context
	 * @param map Logical connections with, for each of them, the exposition instances to apply to the Logical Flow
	 * @throws CommonWebException 
	 */
    public void setNewExpositionInstancesOnFLPLMCoreConnection_bulk(Context context, Map<INavBusObject, List<List<INavBusConnection>>> map)  throws CommonWebException; 
}
