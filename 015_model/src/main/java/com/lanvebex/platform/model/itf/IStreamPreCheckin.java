package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import matrix.db.Context;
import matrix.db.TicketWrapper;

/**
 * Services to prepare a stream check-in.
 * 
 * 
 */

public interface IStreamPreCheckin {

    /**
     * This method gets the target store in preparation of check-in.
     * 
     * @param ctx
     * @param id
     *            : The identifier of the master object
     * @return String : the target store
     * @throws CommonWebException
     * 
     */

    public String getStore(Context ctx, String id) throws CommonWebException;

    /**
     * This method creates a check-in ticket for Checkin
     * 
     * @param ctx
     * @param id
     *            : The identifier of the master object
     * @param ticketFormat
     *            : the format of the ticket
     * @return the Ticket
     * @throws CommonWebException
     * 
     */

    public TicketWrapper getCheckInTicket(Context ctx, String id,
            int ticketFormat) throws CommonWebException;

}
