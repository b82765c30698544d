package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Checks out a batch of streams in one call. One ticket data object is returned for the whole list
 * of checkout infos, not one per stream.
 */
public interface IStreamCommonCheckout {
    /**
     * Get the ticket for a set of snapshots' checkout infos.
     * 
     * @param ctx
     *            the matrix context
     * @param infos
     *            the checkout informations of the streams
     * @param allocateTicket
     *            whether a ticket must be allocated
     * @return the checkout ticket data
     * @throws CommonWebException
     * @throws MatrixException
     */
    public ICommonCheckoutTicketData getCheckoutTicket(Context ctx,
            List<IStreamCheckoutInformations> infos, boolean allocateTicket)
            throws CommonWebException, MatrixException;
}
