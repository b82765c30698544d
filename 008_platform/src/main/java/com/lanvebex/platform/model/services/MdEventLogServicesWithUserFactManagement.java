package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalEventLogServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Internal services related to event log with user facts management
 * 
 <strong>WARNING THIS API IS DEDICATED FOR INTERNAL USE ONLY</strong>
 * @goupname ModelerServices
 */
public class MdEventLogServicesWithUserFactManagement extends InternalEventLogServices
{
	 /**
	 * Log a create event with activation of the feature "user facts event reconnect"
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source instance (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iConn The connection instance
	 * @param iObjectB the end point of a connection
     * @param iComplexLoggedEvent indicates whether this event has to be logged or filtered out depending on a complexity criteria
	 * @param iAttributes a list of input parameters bound to the event
     * @exception CommonWebException exception
     
	 */
	public static void logCreateEventWithUserFactManagement (Context iLog, String iEventType, INavBus iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB, INavBus iConn,
    		boolean iComplexLoggedEvent, Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    try
	    {
	    	// Passing true turns user fact management on. The attribute name stays empty for
	    	// create, delete and update; only the 3D move variant takes one from the caller.
	    	// Arguments match the inherited order, so iObjectB is passed before iConn.
	    	logCreateEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iConn, iComplexLoggedEvent, iAttributes, "", true);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        // Only MatrixException is wrapped, and it is kept as the cause. Other exceptions
	        // propagate unchanged.
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    } 
	}

	/**
	 * Log a delete event with activation of the feature "user facts event reconnect"
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source instance (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iObjectB the end point of a connection
     * @param iComplexLoggedEvent indicates whether this event has to be logged or filtered out depending on a complexity criteria
	 * @param iAttributes a list of input parameters bound to the event
     * @exception CommonWebException exception
     
	 */
    public static void logDeleteEventWithUserFactManagement (Context iLog, String iEventType, INavBus iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB,
    		boolean iComplexLoggedEvent, Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    try
	    {
	    	// Same settings as the create variant: user fact management on, no attribute name.
	    	logDeleteEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iComplexLoggedEvent, iAttributes, "", true);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }   
	}

	/**
	 * Log update event with activation of the feature "user facts event reconnect"
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source instance (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iObjectB the end point of a connection
     * @param iComplexLoggedEvent indicates whether this event has to be logged or filtered out depending on a complexity criteria
	 * @param iAttributes a list of input parameters bound to the event
     * @exception CommonWebException exception
     
	 */
	public static void logUpdateEventWithUserFactManagement (Context iLog, String iEventType, INavBus iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB,
    		boolean iComplexLoggedEvent, Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    try
	    {
	    	// Same settings as the create variant: user fact management on, no attribute name.
	    	logUpdateEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iComplexLoggedEvent, iAttributes, "", true);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }
	}
	
	/**
	 * Log a 3D move event with activation of the user facts management
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source connection (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iObjectB the end point of a connection
	 * @param iAttributes a list of input parameters bound to the event
	 * @param iUserFactAttrName the user fact attribute name
     * @exception CommonWebException exception
     
	 */
	public static void log3DMoveEventWithUserFactManagement (Context iLog, String iEventType, INavBusConnection iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB,
    		Hashtable<String,Object> iAttributes, String iUserFactAttrName) throws CommonWebException
	{
	    try
	    {
	    	// Unlike the other variants, this forwards the caller's attribute name together with
	    	// the enabled flag.
	    	log3DMoveEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iAttributes, iUserFactAttrName, true);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }
	}

}
