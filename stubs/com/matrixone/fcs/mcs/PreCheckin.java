// Stand-in for the platform's API (not the platform's code): the ticket to upload files for a check-in.
package com.matrixone.fcs.mcs;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class PreCheckin {
    /** A new upload folder for an existing object; its export string is the receipt Checkin.doIt takes. */
    public static TicketWrapper doIt(Context ctx, String busId, String host, int onChildren) throws MatrixException {
        ctx.store().need(busId);
        return StandInFiles.newTicket();
    }
}
