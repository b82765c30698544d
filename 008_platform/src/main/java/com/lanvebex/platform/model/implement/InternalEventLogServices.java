package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Internal Common Services to log Events for Create, Delete, Update, 3DMove operations.
 */
public class InternalEventLogServices
{
	//
	// - user fact
	//
	/** user fact place holder for MODIFY operation **/
	public static final String	USERFACT_MODIFY	= "MODIFY";
	/** user fact place holder for replace operation **/
	public static final String	USERFACT_REPLACE	= "REPLACE";
	/** user fact place holder for split in context of cut/paste operation **/
	public static final String	USERFACT_SPLIT	= "SPLIT";
	/** id of user fact **/
	public static final String	USERFACT_ID		= "userfactId";
	
	//
	// - LOG EVENTS
	//
	/** log event for create if operation was successful **/
	protected static final String LOGEVENT_CREATE = "Create";
	/** log event for delete if operation was successful **/
	protected static final String LOGEVENT_DELETE = "Delete";
	/** log event for update if operation was successful **/
	protected static final String LOGEVENT_UPDATE = "Update";
	/** log event for new version if operation was successful **/
	protected static final String LOGEVENT_NEWVERSION = "NewVersion";
	/** log event for new minor version if operation was successful **/
	protected static final String LOGEVENT_NEWMINORVERSION = "NewMinorVersion";
	/** log event for clone if operation was successful **/
	protected static final String LOGEVENT_CLONE = "Clone";	
	/** log event for change of status if operation was successful **/
	protected static final String LOGEVENT_CHANGESTATUS = "ChangeStatus";	
	/** log event for lock if operation was successful **/
	protected static final String LOGEVENT_LOCK = "Lock";
	/** log event for unlock if operation was successful **/
	protected static final String LOGEVENT_UNLOCK = "UnLock";
	/** log event for transferownership if operation was successful **/
	protected static final String LOGEVENT_TRANSFEROWNERSHIP = "TransferOwnership";

	//
	// - INFOS WITHIN MAP
	//
	/** key to access the fakeID within the configurationOption Hashtable **/
	protected static final String MAPKEY_FAKE_ID		= "fakeID";
	
	//
	// - IN CONFIGURATIOPN OPTIONS (Hashtable)
	//
	/** key to stop event logging within a given operation */
	public static final String CFGOP_DONOTLOGEVENT = "CFGOP_DONOTLOGEVENT";
	
	protected static final String errorMessage =  "An Error occured in the event logs.";
	
	/**
	 * userfactId is not passed on; logLWCEvent gets an empty string, so a user fact started there
	 * has an empty id.
	 */
	protected static void logCreateEvent (Context iContext, String iEventDetail, INavBus iNavElt, INavBusObject iParent, INavBusObject iChild,
			INavBus iSource, boolean isConnection, Hashtable<String, Object> iConfigOptions, String userfactId, boolean needUserFact) 
		throws CommonWebException, MatrixException
	{
		// iParent and iChild must be non-null for a connection
		if (null == iNavElt || (isConnection && (null == iParent || null == iChild)))
			throw new CommonWebException("logCreateEvent, Wrong input argument");

		// 1/ Add ID, type and clarify if it is a connection
		Map<String, String> eventDetails = ExtractInfoForEvent( iContext, iNavElt, isConnection );
		
		// 2/ Add ScopedParent (if we have it)
		Map<String, String> parentDetails = null;
		if (iParent != null)
		{
			parentDetails = ExtractInfoForEvent( iContext, iParent, false );
		}
		
		// 3/ Add ScopingChild (if we have it)
		Map<String, String> childDetails = null;
		if (iChild != null)
		{
			childDetails = ExtractInfoForEvent( iContext, iChild, false );
		}
		
		// 4/ Add CloneOf id (if we have it)
		Map<String, String> cloneOfDetails = null;
		// The source is read with the same isConnection flag, so for a connection the source must
		// itself be a connection or ExtractInfoForEvent throws.
		if (iSource != null)
		{
			cloneOfDetails = ExtractInfoForEvent( iContext, iSource, isConnection );
		}
		
		// A fakeID option replaces id and Mid of the clone-of block only; its Lid and TypeName
		// keep the source's values.
		if (null != cloneOfDetails && null != iConfigOptions && iConfigOptions.get (MAPKEY_FAKE_ID) instanceof String)
		{
			String fakeId = (String) iConfigOptions.get (MAPKEY_FAKE_ID);
			cloneOfDetails.put("id", fakeId);
			cloneOfDetails.put("Mid", fakeId);
		}
		
		
		// 5/ Log Event
		logLWCEvent(iContext, LOGEVENT_CREATE, iEventDetail, eventDetails, parentDetails, childDetails, cloneOfDetails, iConfigOptions, "", needUserFact);
	}

	protected static void logDeleteEvent (Context iContext, String iEventDetail, INavBus iNavElt, INavBusObject iParent, INavBusObject iChild,
			boolean isConnection, Hashtable<String, Object> iConfigOptions, String userfactId, boolean needUserFact) 
		throws CommonWebException, MatrixException
	{
		// delete will fail if iParent and iChild are null for a connection
		if (null == iNavElt || (isConnection && (null == iParent || null == iChild) ) )
			throw new CommonWebException("logDeleteEvent, Wrong input argument");

		// 1/ Add ID, type and clarify if it is a connection
		Map<String, String> eventDetails = ExtractInfoForEvent( iContext, iNavElt, isConnection );
		// For delete, a fakeID option replaces the deleted element's own id and Mid.
		if (null != iConfigOptions && iConfigOptions.get (MAPKEY_FAKE_ID) instanceof String)
		{
			String fakeId = (String) iConfigOptions.get (MAPKEY_FAKE_ID);
			eventDetails.put("id", fakeId);
			eventDetails.put("Mid", fakeId);
		}

		
		// 2/ Add ScopedParent (if we have it)
		Map<String, String> parentDetails = null;
		if (iParent != null)
		{
			parentDetails = ExtractInfoForEvent( iContext, iParent, false );
		}
		
		// 3/ Add ScopingChild (if we have it)
		Map<String, String> childDetails = null;
		if (iChild != null)
		{
			childDetails = ExtractInfoForEvent( iContext, iChild, false );
		}
				
		// 4/ Log Event
		logLWCEvent(iContext, LOGEVENT_DELETE, iEventDetail, eventDetails, parentDetails, childDetails, null, iConfigOptions, "", needUserFact);
	}
	
	protected static void logUpdateEvent (Context iContext, String iEventDetail, INavBus iNavElt, INavBusObject iParent, INavBusObject iChild,
			boolean isConnection, Hashtable<String, Object> iConfigOptions, String userfactId, boolean needUserFact) 
		throws CommonWebException, MatrixException
	{
		// iParent and iChild must be non-null for a connection
		if (null == iNavElt || (isConnection && (null == iParent || null == iChild)))
			throw new CommonWebException("logUpdateEvent, Wrong input argument");

		// 1/ Add ID, type and clarify if it is a connection
		Map<String, String> eventDetails = ExtractInfoForEvent( iContext, iNavElt, isConnection );
		
		// 2/ Add ScopedParent (if we have it)
		Map<String, String> parentDetails = null;
		if (iParent != null)
		{
			parentDetails = ExtractInfoForEvent( iContext, iParent, false );
		}
		
		// 3/ Add ScopingChild (if we have it)
		Map<String, String> childDetails = null;
		if (iChild != null)
		{
			childDetails = ExtractInfoForEvent( iContext, iChild, false );
		}
				
		// 4/ Log Event
		logLWCEvent(iContext, LOGEVENT_UPDATE, iEventDetail, eventDetails, parentDetails, childDetails, null, iConfigOptions, "", needUserFact);
	}
	
	/**
	 * All three arguments are required, the event is logged as Update, and this is the only logger
	 * here that passes userfactId on.
	 */
	protected static void log3DMoveEvent (Context iContext, String iEventDetail, INavBusConnection iNavElt, INavBusObject iParent,
			INavBusObject iChild, Hashtable<String, Object> iConfigOptions, String userfactId, boolean needUserFact) 
		throws CommonWebException, MatrixException
	{
		if (null == iNavElt || null == iParent || null == iChild)
			throw new CommonWebException ("log3DMoveEvent, Wrong input, null argument");
		
		// 1/ Add ID, type and clarify if it is a connection
		Map<String, String> eventDetails = ExtractInfoForEvent( iContext, iNavElt, true );
		
		// 2/ Add ScopedParent (if we have it)
		Map<String, String> parentDetails = null;
		if (iParent != null)
		{
			parentDetails = ExtractInfoForEvent( iContext, iParent, false );
		}
		
		// 3/ Add ScopingChild (if we have it)
		Map<String, String> childDetails = null;
		if (iChild != null)
		{
			childDetails = ExtractInfoForEvent( iContext, iChild, false );
		}
		
		// 4/ Log Event
		logLWCEvent(iContext, LOGEVENT_UPDATE, iEventDetail, eventDetails, parentDetails, childDetails, null, iConfigOptions, userfactId, needUserFact);
	}

	/**
	 * Returns the keys id, TypeName, isRel, Mid and Lid. With isConnection false any element is
	 * accepted, but it must implement IOxIdentifiable for the cast below.
	 */
	protected static Map<String, String> ExtractInfoForEvent(Context iContext, INavBus iNavElt, boolean isConnection) throws CommonWebException
	{
		if (null == iNavElt || (isConnection && !(iNavElt instanceof INavBusConnection)) )
			throw new CommonWebException("logLWCEvent, Wrong input argument");
		
		Map<String, String> map = new HashMap<String, String>();
		
		// Fill ID + Type + if is connection
		Oxid anOxid;
		
		anOxid = ((IOxIdentifiable)iNavElt).getOxid();
		
		map.put("id", anOxid.getId());
		map.put("TypeName", anOxid.getType());
		// Stored as "true" or "false" and parsed back by logLWCEvent.
		map.put("isRel", Boolean.toString(isConnection));
		// Fill Logical and Major IDs
		Map<String, String> attrMap = null;
		List<String> attrList = new ArrayList<String>();
		attrList.add("majorid");
		attrList.add("logicalid");
		
		try
		{
			// An element that is neither a business object nor a connection leaves attrMap null
			// and is rejected below.
			if (iNavElt instanceof INavBusObject)
				attrMap = MdNavigationBaseServices.getAttributesFromBusinessObject(iContext, anOxid.getId(), attrList);
			else if (iNavElt instanceof INavBusConnection)
				attrMap = MdNavigationBaseServices.getAttributesFromRelationship(iContext, anOxid.getId(), attrList);
		}
		catch (MatrixException e)
		{
			// The MatrixException is not chained; only this message reaches the caller.
			throw new CommonWebException("logLWCEvent, Error extracting infos");
		}
		if (null == attrMap || attrMap.isEmpty())
			throw new CommonWebException("logLWCEvent, Error extracting infos");
		
		map.put("Mid", attrMap.get("majorid"));
		map.put("Lid", attrMap.get("logicalid"));
		
		return map;
	}
	

	@SuppressWarnings("PMD.AvoidInstanceofChecksInCatchClause")
	protected static void logLWCEvent(Context iContext, String iEvent, String iEventDetail,
									  Map<String, String> iElementInfo, Map<String, String> iParentInfo, Map<String, String> iChildInfo,
									  Map<String, String> iCloneOfInfo, Hashtable<String, Object> iConfigOptions, String userfactId, boolean needUserFact) 
		throws CommonWebException, MatrixException
	{
		// Check if we do not to log event
		if (null != iConfigOptions && !iConfigOptions.isEmpty() && iConfigOptions.get (CFGOP_DONOTLOGEVENT) != null)
			return;

		// Logging is skipped above whenever CFGOP_DONOTLOGEVENT maps to any value, even false.
		// That check runs before input validation, so bad input passes silently while the key is
		// set.
		List<LWCEvent> eventList = new ArrayList<LWCEvent>(1);
		LWCEvent lwcEvent = null;
		
		if (null == iElementInfo || iElementInfo.isEmpty() || null == iEvent || iEvent.isEmpty() )
			throw new CommonWebException("logLWCEvent, Wrong input argument");
				
		String id		= iElementInfo.get("id");
		String lid		= iElementInfo.get("Lid");
		String mid		= iElementInfo.get("Mid");
		String type		= iElementInfo.get("TypeName");
		boolean isRel	= Boolean.valueOf(iElementInfo.get("isRel")).booleanValue();
		
		lwcEvent = new LWCEvent(id, lid, mid, type, isRel, iEvent, iEventDetail);

		// Empty maps are skipped the same way as null, leaving owner, instance-of or derived-from
		// unset.
		if (null != iParentInfo && !iParentInfo.isEmpty())
		{
			String oid	= iParentInfo.get("id");
			String olid	= iParentInfo.get("Lid");
			String omid	= iParentInfo.get("Mid");
			String otype= iParentInfo.get("TypeName");
			lwcEvent.setOwner(oid, olid, omid, otype);
		}
		
		if (null != iChildInfo && !iChildInfo.isEmpty())
		{
			String cid	= iChildInfo.get("id");
			String clid	= iChildInfo.get("Lid");
			String cmid	= iChildInfo.get("Mid");
			String ctype= iChildInfo.get("TypeName");
			lwcEvent.setInstanceOf(cid, clid, cmid, ctype);
		}
		
		if (null != iCloneOfInfo && !iCloneOfInfo.isEmpty() )
		{
			String did	= iCloneOfInfo.get("id");
			String dlid	= iCloneOfInfo.get("Lid");
			String dmid	= iCloneOfInfo.get("Mid");
			String dtype= iCloneOfInfo.get("TypeName");
			lwcEvent.setDerivedFrom(did, dlid, dmid, dtype);
		}
			
		eventList.add(lwcEvent);
				
		// Log Event
		boolean isWSStarted = false;
		try  
		{ 									
			// isWSStarted is set before beginUserfact so the finally also ends a user fact whose
			// start threw. A user fact already running belongs to the caller and is left open.
			if (needUserFact && !LWCServices.isUserFactStarted(iContext))
			{
				isWSStarted = true;
		        LWCServices.beginUserfact(iContext, USERFACT_MODIFY, (userfactId != null ? userfactId : ""));
			}
			LWCServices.logEvents(iContext, eventList); 
		} 
		finally 
		{
			if(isWSStarted)
				LWCServices.endUserfact(iContext);
		}
	}
}
