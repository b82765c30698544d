/*
 * Service entry points that pass their arguments to MacroCEStamp's static bulk build and bulk
 * compare and rewrap any CommonWebException with a message naming the operation and the original
 * as cause. checkMCES and qcheckMCES differ only in the stop-on-difference flag and in whether
 * change-log PODs are returned. A separate pair of methods maps each stamp string to its MD5
 * digest.
 */
package com.lanvebex.platform.model.product.MCES;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IXCADMCESPOD;
import com.lanvebex.platform.model.product.itf.IXCADMCESServices;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Services exposed to the Enovia world<br>
 *
 */
public class XCADMCESServices  implements IXCADMCESServices {

    public boolean checkMCES(Context xContext, Map<INavBusObject, List<INavBusObject>> rootsToUnits, Map<INavBusObject, String> computedMCESMap, List<IXCADMCESPOD> results) throws CommonWebException {

        boolean status = false;

        try {
            // False makes compare_bulk examine every root in full instead of returning at the
            // first difference, and the PODs still holding a change log after filtering are
            // appended to results.
            status =  MacroCEStamp.compare_bulk(xContext, rootsToUnits, computedMCESMap, false, results);
        }
        catch (CommonWebException exc) {
            throw new CommonWebException("XCADMCESServices", "Error in the MacroCEStamp full check.", exc);
        }
        return status;
    }

    public boolean qcheckMCES(Context xContext, Map<INavBusObject, List<INavBusObject>> rootsToUnits, Map<INavBusObject, String> computedMCESmap) throws CommonWebException {

        boolean status = false;
        try {
            // True lets the comparison return false at the first difference; with null results no
            // change log is handed back, so only the boolean carries the answer.
            status =  MacroCEStamp.compare_bulk(xContext, rootsToUnits, computedMCESmap, true, null);
        }
        catch (CommonWebException exc) {
            throw new CommonWebException("XCADMCESServices", "Error in the MacroCEStamp quick check.", exc);
        }

        return status;
    }

    public  Map<INavBusObject, String> buildMCES(Context xContext, Map<INavBusObject, List<INavBusObject>> rootToUnitsMap, int mcesVersion) throws CommonWebException {

        Map<INavBusObject, String> resultMap = null;
        try {
            // mcesVersion picks the MCESProperties header and body layout; compute_bulk throws if
            // any root yields a null or empty stamp.
            resultMap =  MacroCEStamp.compute_bulk(xContext, rootToUnitsMap, mcesVersion);
        }
        catch (CommonWebException exc) {
            throw new CommonWebException("XCADMCESServices", "Error while building the MacroCEStamp.", exc);
        }

        return resultMap;
    }

    public  byte[] getMD5(String macroCEStamp) throws CommonWebException {
        Hashtable<String, byte[]> resultMap = getMD5_bulk(Arrays.asList(macroCEStamp));
        // The lookup uses the same string that was hashed, so it finds the single entry put by
        // getMD5_bulk.
        return resultMap.isEmpty() ? new byte[0] : resultMap.get(macroCEStamp);
    }

    public  Hashtable<String, byte[]> getMD5_bulk(List<String> macroCEStamps) throws CommonWebException {

        if (macroCEStamps == null){
            throw new CommonWebException("Input MacroCEstamp List is empty or null. Nothing to do.");
        }
        // Duplicate stamps share one key, so the table can end up with fewer entries than the
        // list.
        Hashtable<String, byte[]> resultMap = new Hashtable<String, byte[]>(macroCEStamps.size());

        /* Get an Algorithm instance*/
        try {
            MessageDigest md = null;
            byte tabOctet[] ;

            md = MessageDigest.getInstance("MD5");

            /*
             * Now, compute hash value
             */

            for (String macroCEStamp : macroCEStamps) {
                // digest() also resets the MessageDigest, which lets one instance serve every
                // stamp; getBytes uses the platform default charset, and a null entry fails here
                // with NullPointerException.
                tabOctet = md.digest((macroCEStamp).getBytes());
                resultMap.put(macroCEStamp, tabOctet);
            }
            return resultMap;
        }
        catch (NoSuchAlgorithmException nsae) {
            throw new CommonWebException("XCADMCESServices", "Failed to find MD5 Algorithm.", nsae);
        }
    }
}
