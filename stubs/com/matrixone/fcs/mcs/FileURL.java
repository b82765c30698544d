// Stand-in for the platform's API (not the platform's code): URLs of files of business objects.
package com.matrixone.fcs.mcs;

import java.util.List;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

public class FileURL {
    /** One URL per proxy (null for a null proxy); a missing object or file fails. */
    public static String[] getFileURLs(Context ctx, String connectString, List<BusinessObjectProxy> bops, FileURLDefaultPolicy policy)
            throws MatrixException {
        String[] out = new String[bops.size()];
        for (int i = 0; i < out.length; i++) out[i] = bops.get(i) == null ? null : StandInFiles.url(ctx, bops.get(i));
        return out;
    }
}
