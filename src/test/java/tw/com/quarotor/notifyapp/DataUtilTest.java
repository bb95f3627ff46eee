package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.EncryptionUtil;

/** The time units the query screens and the purchase screens rest on, and the reply digest of the host polling. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    private TimeZone saved;

    @Before
    public void taipei() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void queryTimesAreParsedToMillisecondsInTheirZone() {
        // counter / POS query: phone's zone, milliseconds (the screens divide by 1000)
        assertEquals(1714701600000L, DateTimeUtil.convertString_yyyymmddToMillisecondsTime("2024-05-03 10:00:00"));
        // event query: host wall clock read as UTC, as the event times come back
        long utc = DateTimeUtil.convertString_yyyymmddToUtcMillisecondsTime("2024-05-03 10:00:00");
        assertEquals(1714730400000L, utc);
        assertEquals("2024-05-03 10:00:00", DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(utc / 1000));
        assertEquals(0L, DateTimeUtil.convertString_yyyymmddToMillisecondsTime("not a date"));
    }

    @Test
    public void expiryDateInSecondsIsShownAndReadBackAsThatDay() {
        long expirySec = 1714730400L; // 2024-05-03 18:00 in Taipei
        String shown = DateTimeUtil.convertPosixTimeToString_yyyymmdd(expirySec);
        assertEquals("2024-05-03", shown);
        // IAPStoreDetailActivity parses the shown date back to add the plan's days
        assertEquals(1714665600000L, DateTimeUtil.convertString_yyyymmddToMillisecondsTime(shown));
        // the statistics charts' helpers take wall-clock seconds (local time written as posix seconds)
        assertEquals("05-03", DateTimeUtil.convertPosixTimeToString_mmdd(expirySec));
        assertEquals("03 10:00", DateTimeUtil.convertPosixTimeToString_ddhh(expirySec));
    }

    @Test
    public void replyDigestTellsChangedRepliesApart() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptionUtil.getMD5EncryptedString("abc"));
        assertEquals(EncryptionUtil.getMD5EncryptedString(""), EncryptionUtil.getMD5EncryptedString(null));
        assertNotEquals(EncryptionUtil.getMD5EncryptedString("{\"h\":1}"), EncryptionUtil.getMD5EncryptedString("{\"h\":2}"));
    }
}
