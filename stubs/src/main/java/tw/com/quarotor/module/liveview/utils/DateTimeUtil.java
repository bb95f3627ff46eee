package tw.com.quarotor.module.liveview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the date helpers of the maker's video module (tw.com.quarotor.module.liveview),
 * which is not available: plain formatting and parsing with java.text.
 */
public class DateTimeUtil {

    /** Parses "yyyy-MM-dd HH:mm:ss" in the phone's time zone; 0 when the text does not parse. */
    public static long convertString_yyyymmddToMillisecondsTime(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Formats epoch seconds as "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static String convertUTCPosixTimeToString_yyyymmdd_hhmmss(long posixSec) {
        return utc("yyyy-MM-dd HH:mm:ss").format(new Date(posixSec * 1000L));
    }

    /** Formats milliseconds as "HH:mm:ss.SSS" in UTC. */
    public static String convertMillisecondsTimeToString_hhmmssSSS(long milliseconds) {
        return utc("HH:mm:ss.SSS").format(new Date(milliseconds));
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
