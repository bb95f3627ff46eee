package tw.com.quarotor.notifyapp.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions between "yyyy-MM-dd HH:mm:ss" texts and epoch times. Parsers return milliseconds;
 * the "PosixTime" formatters take seconds. The "UTC" variants work in UTC, which is how the
 * servers hand over a host's local wall-clock time; the others use the phone's zone.
 */
public class DateTimeUtil {
    private static final String TAG = DateTimeUtil.class.getSimpleName();

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") in the phone's zone → epoch ms; 0 if unreadable. */
    public static long convertString_yyyymmddToMillisecondsTime(String dateTime) {
        return parse(dateTime, TimeZone.getDefault());
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") read as UTC → epoch ms; 0 if unreadable. */
    public static long convertString_yyyymmddToUtcMillisecondsTime(String dateTime) {
        return parse(dateTime, TimeZone.getTimeZone("UTC"));
    }

    /** epoch seconds → "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static String convertUTCPosixTimeToString_yyyymmdd_hhmmss(long posixTime) {
        return format(DATE_TIME, posixTime * 1000L, TimeZone.getTimeZone("UTC"));
    }

    /** epoch ms → "yyyy-MM-dd HH:mm:ss" in the phone's zone. */
    public static String convertMillisecondsTimeToString_yyyymmdd_hhmmss(long milliseconds) {
        return format(DATE_TIME, milliseconds, TimeZone.getDefault());
    }

    /** epoch seconds → "yyyy-MM-dd" in the phone's zone. */
    public static String convertPosixTimeToString_yyyymmdd(long posixTime) {
        return format(DATE, posixTime * 1000L, TimeZone.getDefault());
    }

    /** wall-clock seconds (local time written as posix seconds, as the statistics charts hold it) → "MM-dd". */
    public static String convertPosixTimeToString_mmdd(long posixTime) {
        return format("MM-dd", posixTime * 1000L, TimeZone.getTimeZone("UTC"));
    }

    /** wall-clock seconds (local time written as posix seconds, as the statistics charts hold it) → "dd HH:00". */
    public static String convertPosixTimeToString_ddhh(long posixTime) {
        return format("dd HH:00", posixTime * 1000L, TimeZone.getTimeZone("UTC"));
    }

    private static String format(String pattern, long milliseconds, TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(zone);
        return sdf.format(new Date(milliseconds));
    }

    private static long parse(String text, TimeZone zone) {
        if (text == null) {
            return 0;
        }
        String pattern = text.trim().length() > DATE.length() ? DATE_TIME : DATE;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(zone);
        try {
            return sdf.parse(text.trim()).getTime();
        } catch (ParseException e) {
            Log.e(TAG, "unreadable date time: " + text);
            return 0;
        }
    }
}
