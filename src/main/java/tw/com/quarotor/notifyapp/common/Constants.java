package tw.com.quarotor.notifyapp.common;

/**
 * App-wide values: the mobile device type sent to the message server, and the server token and
 * dashboard ticket of the signed-in session.
 */
public class Constants {

    /** Device type registered with the message server; the account row stores it as mobile type. */
    public static String Android_Device_Name = "android";

    private static String serverTokenId = "";
    private static String ticketId = "";

    /** Camera recording status, in the order of the server's rec-status codes (compared by ordinal). */
    public enum MONITORING_STATUS {
        MONITORING_STATUS_NORECORD,
        MONITORING_STATUS_RECORDING,
        MONITORING_STATUS_ABNORMAL
    }

    public static synchronized void setServerTokenId(String tokenId) {
        serverTokenId = tokenId;
    }

    public static synchronized String getServerTokenId() {
        return serverTokenId;
    }

    public static synchronized void setTicketId(String id) {
        ticketId = id;
    }

    public static synchronized String getTicketId() {
        return ticketId;
    }
}
