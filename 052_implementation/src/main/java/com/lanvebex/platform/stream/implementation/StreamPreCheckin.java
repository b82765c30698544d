package com.lanvebex.platform.stream.implementation;

import java.lang.reflect.Method;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamPreCheckin;
import com.lanvebex.vplmpolicy.chooser.DefaultConditionedObject;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;
import com.matrixone.fcs.mcs.PreCheckin;

import matrix.db.Context;
import matrix.db.TicketWrapper;

public class StreamPreCheckin implements IStreamPreCheckin {

	@Override
	/**
	 * Return the storeName of an object
	 * 
	 * @param id identifier of the object
	 * 
	 */
	public String getStore(Context ctx, String id) throws CommonWebException {
		DefaultConditionedObject object = new DefaultConditionedObject(id);
		object.setAttributes(ctx);
		Object o = null;
		String store = null;
		try {
			// Policy chooser is resolved by reflection and its static getStore invoked
			Class clazz = Class.forName("com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser");
			// getMethod matches declared parameter types exactly, so this must list
			// IConditionnedObject, not DefaultConditionedObject.
			Class[] argTypes = new Class[] { Context.class,IConditionnedObject.class };           
			Method method = clazz.getMethod("getStore", argTypes);
			// The receiver is null, so getStore must be static; an instance method would throw
			// NullPointerException, reported as an introspection error.
			store = (String)method.invoke(o, new Object[]{ctx,object});
		}catch(Exception e) {
			// Errors thrown by the chooser itself arrive wrapped in InvocationTargetException.
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Introspection error", e);
		}
		// An empty store name is rejected just like null.
		if(null == store || store.length() == 0) {
			throw new CommonWebException("StreamPreCheckin::getStore - No store retrieved");
		}
		return store;
	}

	@Override
	/**
	 * Returns a ticket in order to allow the check-in of an object.
	 * 
	 * @param busId of the object to precheckin
	 * @return a ticketWrapper object
	 * 
	 */
	public TicketWrapper getCheckInTicket(Context ctx, String busId,int onChildren) throws CommonWebException {
		TicketWrapper ticket = null;
		try {
			// The host is taken from the caller's session.
			ticket = PreCheckin.doIt(ctx, busId, ctx.getSession().getHost(), onChildren);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during pre-checkin.", e);			
		}
		return ticket;		
	}

}
