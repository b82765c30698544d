package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.TicketWrapper;

/** 
 * Encapsulates pieces of information coming from file check-out ticket retrieval process along with own objects responsible for further requesting FCS.<BR>
 *  
 * <P>
 * IMPORTANT: method names corresponds to properties names from technical point of view.
 */
public interface ICommonCheckoutTicketData {

	/**
	 * Per the interface note, getter names are property names, so renaming any getter changes the
	 * exposed property.
	 */
	public TicketWrapper getTicketWrapper();
	
	public INavBusObject getNavBusObject(String oxId);
	
	public String getProjectionFileName(String oxId);
	
	public String getTicket();
	
	public String getFcsUrl();
}
