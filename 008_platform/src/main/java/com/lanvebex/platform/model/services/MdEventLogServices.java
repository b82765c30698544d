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
 * Internal services related to event log
 * 
 <strong>WARNING THIS API IS DEDICATED FOR INTERNAL USE ONLY</strong>
 * @goupname ModelerServices
 */
public class MdEventLogServices extends InternalEventLogServices
{





	 /**
	 * Log a create event 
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
     
    public static void logCreateEvent (Context iLog, String iEventType, INavBus iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB, INavBus iConn,
    		boolean iComplexLoggedEvent, Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    // Only MatrixException is translated here; runtime exceptions from the inherited logger
	    // pass through unchanged.
	    try
	    {
	    	// The two trailing arguments select the inherited ten-argument overload: an empty user
	    	// fact attribute name and user fact management turned off. Without them this method
	    	// would call itself. Arguments follow the declared order, so iObjectB is passed before
	    	// iConn.
	    	logCreateEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iConn, iComplexLoggedEvent, iAttributes, "", false);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        // The MatrixException is kept as the cause so callers can still inspect the original
	        // failure.
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }
   
	}
     
    
    
   


	/**
	 * Log a delete event 
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source instance (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iObjectB the end point of a connection
     * @param iComplexLoggedEvent indicates whether this event has to be logged or filtered out depending on a complexity criteria
	 * @param iAttributes a list of input parameters bound to the event
     * @exception CommonWebException exception
     
	 */
    public static void logDeleteEvent (Context iLog, String iEventType, INavBus iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB,
    		boolean iComplexLoggedEvent, Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    try
	    {
	    	// Same defaults as logCreateEvent: no user fact attribute name and user fact
	    	// management disabled.
	    	logDeleteEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iComplexLoggedEvent, iAttributes, "", false);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }
   
	}





	/**
	 * Log update event 
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source instance (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iObjectB the end point of a connection
     * @param iComplexLoggedEvent indicates whether this event has to be logged or filtered out depending on a complexity criteria
	 * @param iAttributes a list of input parameters bound to the event
     * @exception CommonWebException exception
     
	 */
	public static void logUpdateEvent (Context iLog, String iEventType, INavBus iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB,
    		boolean iComplexLoggedEvent, Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    try
	    {
	    	// Same defaults as logCreateEvent: no user fact attribute name and user fact
	    	// management disabled.
	    	logUpdateEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iComplexLoggedEvent, iAttributes, "", false);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }
	}




	/**
	 * Log a 3D move event 
	 * @param iLog The global context.
	 * @param iEventType The type of the event
	 * @param iSourceInstance The source connection (context on which the event is done)
	 * @param iObjectA The start point of a connection
	 * @param iObjectB the end point of a connection
	 * @param iAttributes a list of input parameters bound to the event
     * @exception CommonWebException exception
     
	 */
	public static void log3DMoveEvent (Context iLog, String iEventType, INavBusConnection iSourceInstance, INavBusObject iObjectA, INavBusObject iObjectB,
    		Hashtable<String,Object> iAttributes) throws CommonWebException
	{
	    try
	    {
	    	// The source must be a connection here, unlike the other log methods. The same
	    	// disabled user fact defaults apply.
	    	log3DMoveEvent(iLog, iEventType, iSourceInstance, iObjectA, iObjectB, iAttributes, "", false);
	    }
	    catch (MatrixException iMDMEx)
	    {
	        // The MatrixException stays attached as the cause.
	        throw new CommonWebException("An Error occured in the event logs.", iMDMEx);
	    }
	}
	

}
