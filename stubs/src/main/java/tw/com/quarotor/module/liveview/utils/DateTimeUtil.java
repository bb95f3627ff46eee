package tw.com.quarotor.module.liveview.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the date helpers of the maker's video module (tw.com.quarotor.module.liveview),
 * which is not available. The two conversions the app's own DateTimeUtil also has are its.
 */
public class DateTimeUtil {

    /** Parses "yyyy-MM-dd HH:mm:ss" in the phone's time zone; 0 when the text does not parse. */
    public static long convertString_yyyymmddToMillisecondsTime(String dateTime) {
        return tw.com.quarotor.notifyapp.utils.DateTimeUtil.convertString_yyyymmddToMillisecondsTime(dateTime);
    }

    /** Formats epoch seconds as "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static String convertUTCPosixTimeToString_yyyymmdd_hhmmss(long posixSec) {
        return tw.com.quarotor.notifyapp.utils.DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(posixSec);
    }

    /** Formats milliseconds as "HH:mm:ss.SSS" in UTC. */
    public static String convertMillisecondsTimeToString_hhmmssSSS(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milliseconds));
    }
}
