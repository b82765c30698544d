// Stand-in for the platform's API (not the platform's code): check-out tickets for files of business objects.
package com.matrixone.fcs.mcs;

import java.util.*;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class Checkout {
    /** A ticket whose folder holds a copy of each file the proxies name; a missing object or file fails. */
    public static TicketWrapper doIt(Context ctx, String connectString, List<BusinessObjectProxy> bops) throws MatrixException {
        for (BusinessObjectProxy bop : bops) StandInFiles.content(ctx, bop);
        TicketWrapper t = StandInFiles.newTicket();
        StandInFiles.copyOut(ctx, bops, StandInFiles.ticketFolder(t.getExportString()));
        return t;
    }

    public static TicketWrapper doIt(Context ctx, boolean includeSubs, String site, String connectString, List<BusinessObjectProxy> bops)
            throws MatrixException {
        return doIt(ctx, connectString, bops);
    }

    public static TicketWrapper doIt(Context ctx, boolean includeSubs, String fileName, String site, String connectString,
            List<BusinessObjectProxy> bops) throws MatrixException {
        return doIt(ctx, connectString, bops);
    }

    /**
     * Per object id, each proxy asked with its copy as held (its size; one site, so every file counts as
     * replicated).
     */
    public static Map<String, List<BusinessObjectProxy.BopInOutPair>> getReplicationStatus(Context ctx, List<BusinessObjectProxy> bops)
            throws MatrixException {
        Map<String, List<BusinessObjectProxy.BopInOutPair>> out = new LinkedHashMap<>();
        for (BusinessObjectProxy bop : bops) {
            BusinessObjectProxy copy = new BusinessObjectProxy(bop.getOID(), bop.getFormat(), bop.getFileName(), false, false);
            copy.setFileSize(StandInFiles.content(ctx, bop).length);
            copy.setReplicated(true);
            out.computeIfAbsent(bop.getOID(), k -> new ArrayList<>()).add(new BusinessObjectProxy.BopInOutPair(bop, copy));
        }
        return out;
    }
}
