// Stand-in for the platform's API (not the platform's code): the platform's date formats (the one the store prints).
package matrix.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {
    public static DateFormat getGenericDateFormat() { return new SimpleDateFormat(matrix.db.StandInSelect.DATE_FORMAT, Locale.US); }
    public static DateFormat initDateFormat(matrix.db.Context ctx, Locale locale) throws MatrixException {
        return new SimpleDateFormat(matrix.db.StandInSelect.DATE_FORMAT, locale == null ? Locale.US : locale);
    }
}
