// Stand-in for the platform's API (not the platform's code): redirect URLs to files of business objects.
package com.matrixone.fcs.rest;

import com.matrixone.fcs.mcs.StandInFiles;
import java.util.ArrayList;
import java.util.List;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

public class FCSRedirectURL {
    /** One URL per proxy, in order; a missing object or file fails. */
    public static List<String> getURL(Context ctx, List<BusinessObjectProxy> bops) throws MatrixException {
        List<String> out = new ArrayList<>();
        for (BusinessObjectProxy bop : bops) out.add(StandInFiles.url(ctx, bop));
        return out;
    }
}
