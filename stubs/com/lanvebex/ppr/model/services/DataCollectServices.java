// Stand-in for the platform's API (not the platform's code): values of data-collect parameters: a number and a unit symbol
// ("12.5 mm"), checked against a magnitude and converted to and from the MKS unit.
package com.lanvebex.ppr.model.services;

import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.StandInKwe;
import com.lanvebex.platform.model.CommonWebException;
import matrix.db.Context;

public class DataCollectServices {
    /** True when the value is a number followed by the given unit symbol, and the unit measures the magnitude. */
    public boolean isRightUnit(Context ctx, String value, String magnitude, String unit) {
        String[] v = split(value);
        Object[] u = StandInKwe.unitBySymbol(v[1]);
        return v[1].equals(unit) && u != null && ((String) u[0]).equalsIgnoreCase(magnitude) && number(v[0]) != null;
    }

    /** The value in the MKS unit of its magnitude, as a plain number. */
    public String convertToMKS(Context ctx, String value, String magnitude) throws CommonWebException {
        String[] v = split(value);
        Object[] u = StandInKwe.unitBySymbol(v[1]);
        Double n = number(v[0]);
        if (u == null || n == null || !((String) u[0]).equalsIgnoreCase(magnitude))
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "'" + value + "' is not a " + magnitude + " value");
        return String.valueOf(n * (Double) u[1]);
    }

    /** An MKS value given in the unit, followed by its symbol; an empty value stays empty. */
    public String convertToUnit(IKweUnit unit, String mksValue) throws CommonWebException {
        Double n = number(mksValue == null ? "" : mksValue.trim());
        if (mksValue == null || mksValue.trim().isEmpty()) return "";
        Object[] u = StandInKwe.unitBySymbol(unit.getSymbol());
        if (u == null || n == null) throw new CommonWebException(CommonWebException.badInput_ErrorCode, "cannot convert '" + mksValue + "' to " + unit.getSymbol());
        return (n / (Double) u[1]) + " " + unit.getSymbol();
    }

    private static String[] split(String value) {
        String s = value == null ? "" : value.trim();
        int i = s.lastIndexOf(' ');
        return i < 0 ? new String[] { s, "" } : new String[] { s.substring(0, i).trim(), s.substring(i + 1) };
    }

    private static Double number(String s) {
        try { return Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }
}
