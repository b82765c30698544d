// Stand-in for the platform's API (not the platform's code): check-in of uploaded files onto business objects.
package com.matrixone.fcs.mcs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class Checkin {
    /**
     * Stores each file of the receipt's folder that a proxy names on the proxy's object, in the proxy's
     * format (append: kept beside the format's other files; else they are replaced). All files are read
     * before anything is stored; a missing object or file fails the whole check-in.
     */
    public static void doIt(Context ctx, String receipt, java.util.List<BusinessObjectProxy> bops, boolean readOnlyTicket) throws MatrixException {
        File dir = StandInFiles.ticketFolder(receipt);
        StandInStore s = ctx.store();
        byte[][] contents = new byte[bops.size()][];
        for (int i = 0; i < bops.size(); i++) {
            BusinessObjectProxy bop = bops.get(i);
            s.need(bop.getOID());
            File f = new File(dir, bop.getFileName());
            if (!f.isFile()) throw new MatrixException("File '" + bop.getFileName() + "' is not in receipt '" + receipt + "'");
            try {
                contents[i] = Files.readAllBytes(f.toPath());
            } catch (IOException e) {
                throw new MatrixException("Cannot read " + f, e);
            }
        }
        synchronized (s) {
            for (int i = 0; i < bops.size(); i++) {
                BusinessObjectProxy bop = bops.get(i);
                StandInStore.Bus b = s.need(bop.getOID());
                Map<String, byte[]> files = b.files.computeIfAbsent(bop.getFormat(), k -> new java.util.LinkedHashMap<>());
                if (!bop.isAppend()) files.clear();
                files.put(bop.getFileName(), contents[i]);
                s.setBasic(b.id, "description", b.description); // records the change
            }
        }
    }
}
