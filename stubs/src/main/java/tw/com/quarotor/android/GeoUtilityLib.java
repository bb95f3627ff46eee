/*
 * Stand-in for the maker's SDK (geolib) and its cloud servers (auth server, message server, VSM
 * server, licence server), which cannot be had. Each request method the app calls returns a
 * positive request id at once; the reply is worked out by CloudServer from the cloud state file
 * (stubs/src/main/resources/geolib-cloud.json, or the file the system property "geolib.cloud"
 * names) and the request's arguments, and goes later, through the main looper, to every Handler in
 * the handler list, with the msg.what and the Bundle keys the app reads. The licence side always
 * refuses. PTZ and other device commands are accepted and change nothing the app reads back.
 * Only the tests call reloadCloudState, to start each case from the state file as it is.
 */
package tw.com.quarotor.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import tw.com.quarotor.android.bean.DeviceConnectResultBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.android.bean.QueryStatisticDataSelectedDeviceBean_v2;

public class GeoUtilityLib {

    /** Reply codes (msg.what). */
    public static final int MESSAGE_WHAT_GET_AUTH_SERVER_ACCOUNT_TOKEN = 40;
    public static final int MESSAGE_WHAT_REGISTER_MOBILE_DEVICE = 41;
    public static final int MESSAGE_WHAT_UPDATE_NOTIFICATION_STATUS = 46;
    public static final int MESSAGE_WHAT_QUERY_STATISTICS_DATA = 47;
    public static final int MESSAGE_WHAT_GET_HOST_LIST = 50;
    public static final int MESSAGE_WHAT_GET_HOST_STATUS = 51;
    public static final int MESSAGE_WHAT_GET_PURCHASABLE_PRODUCT_INFO = 53;
    public static final int MESSAGE_WHAT_SEND_RECEIPT_DATA = 54;
    public static final int MESSAGE_WHAT_QUERY_EVENT_LIST = 55;
    public static final int MESSAGE_WHAT_GET_NOTIFICATION_STATUS = 58;

    /** The statistics a query asks for: counter in/out or POS transactions, per hour or per day. */
    public enum CLOUD_CENTER_QUERY_STATISTICS_TYPE {
        CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_COUNTER_LOG_HOUR,
        CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_COUNTER_LOG_DAY,
        CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_TRANS_LOG_HOUR,
        CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_TRANS_LOG_DAY
    }

    /** The direction of a PTZ move. */
    public enum PTZ_CONTROL_MOVE {
        PTZ_CONTROL_MOVE_UP,
        PTZ_CONTROL_MOVE_DOWN,
        PTZ_CONTROL_MOVE_LEFT,
        PTZ_CONTROL_MOVE_RIGHT,
        PTZ_CONTROL_MOVE_UP_LEFT,
        PTZ_CONTROL_MOVE_UP_RIGHT,
        PTZ_CONTROL_MOVE_DOWN_LEFT,
        PTZ_CONTROL_MOVE_DOWN_RIGHT
    }

    /** The speed of a PTZ move, zoom or focus, slowest first. */
    public enum PTZ_CONTROL_MOVE_SPEED {
        PTZ_CONTROL_MOVE_SPEED_1,
        PTZ_CONTROL_MOVE_SPEED_2,
        PTZ_CONTROL_MOVE_SPEED_3,
        PTZ_CONTROL_MOVE_SPEED_4,
        PTZ_CONTROL_MOVE_SPEED_5
    }

    /** How a recording is fetched for playback. */
    public enum RPB_VIDEO_TYPE {
        RPB_VIDEO_TYPE_BY_FRAME,
        RPB_VIDEO_TYPE_BY_TIME
    }

    private final List<Handler> handlerList = new CopyOnWriteArrayList<>();
    private final AtomicLong lastRequestId = new AtomicLong(0);
    private final CloudServer cloud = new CloudServer();

    protected GeoUtilityLib() {
    }

    // ---------------------------------------------------------------- handlers and replies

    /** Registers a Handler for every reply; adding it twice has no effect. */
    public void addToHandlerList(Handler handler) {
        if (handler != null && !handlerList.contains(handler)) {
            handlerList.add(handler);
        }
    }

    public void removeFromHandlerList(Handler handler) {
        handlerList.remove(handler);
    }

    /** A reply worked out when it is delivered (on the main looper). */
    interface Reply {
        Bundle make(long requestId);
    }

    /** Gives out a request id and posts the reply to the main looper. */
    private long request(final int what, final Reply reply) {
        final long requestId = lastRequestId.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = reply.make(requestId);
                bundle.putLong("requestId", requestId);
                for (Handler handler : handlerList) {
                    Message message = Message.obtain(handler, what);
                    message.setData(new Bundle(bundle));
                    if (handler.getLooper() == Looper.myLooper()) {
                        handler.dispatchMessage(message);
                    } else {
                        handler.sendMessage(message);
                    }
                }
            }
        });
        return requestId;
    }

    // ---------------------------------------------------------------- auth and message servers

    /** Reply 40: requestResult, code (403 wrong credentials, 401 not activated), auth_server_tokenId, user_tokenId. */
    public long getAuthServerAccountTokenV2(final String user, final String password) {
        return request(MESSAGE_WHAT_GET_AUTH_SERVER_ACCOUNT_TOKEN, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.getAuthToken(user, password);
            }
        });
    }

    /** Reply 41: requestResult, code (202 the account has its maximum of phones), mobile_id. */
    public long registerMobileDeviceToGvMsgServerV2(final String registrationId, final String deviceName,
                                                     final String deviceType, final String userToken,
                                                     final String authToken, final String appName) {
        return request(MESSAGE_WHAT_REGISTER_MOBILE_DEVICE, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.registerMobileDevice(registrationId, deviceName, deviceType, userToken, authToken);
            }
        });
    }

    /** Reply 58: requestResult, code, hostNotificationStatusList (which hosts have unread messages). */
    public long getNotificationStatusToGvVSMServerV2(final String userToken, final String authToken) {
        return request(MESSAGE_WHAT_GET_NOTIFICATION_STATUS, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.getNotificationStatus(userToken, authToken);
            }
        });
    }

    /** Reply 46: requestId, requestResult; the hosts' messages are marked read. */
    public long updateNotificationStatusToGvVSMServerV2(final String userToken, final String authToken,
                                                        final String[] hostIds) {
        return request(MESSAGE_WHAT_UPDATE_NOTIFICATION_STATUS, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.updateNotificationStatus(userToken, authToken, hostIds);
            }
        });
    }

    /**
     * Reply 46 for the older form that names no account: the hosts' messages are marked read.
     * @deprecated use updateNotificationStatusToGvVSMServerV2
     */
    @Deprecated
    public long updateNotificationStatusToGvVSMServer(long previousRequestId, final String[] hostIds) {
        return request(MESSAGE_WHAT_UPDATE_NOTIFICATION_STATUS, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.updateNotificationStatus(null, null, hostIds);
            }
        });
    }

    /** Reply 47: requestId, code, requestResult, StatisticsInfoBeanList. deviceKind: 5050 counter, 5100 POS. */
    public long queryStatisticsDataFromGvMsgServerV2(final String userToken, final String authToken,
                                                     final List<QueryStatisticDataSelectedDeviceBean_v2> devices,
                                                     final int deviceKind,
                                                     final CLOUD_CENTER_QUERY_STATISTICS_TYPE type) {
        return request(MESSAGE_WHAT_QUERY_STATISTICS_DATA, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.queryStatistics(userToken, authToken, devices, deviceKind, type);
            }
        });
    }

    // ---------------------------------------------------------------- VSM server

    /**
     * Reply 50: requestResult, cloudVsmDeviceInfoBeanList, CloudVsmDeviceInfoLicenseInfoBean,
     * responseRawData. hostIds null = every host of the account; sharedOnly = only the hosts
     * shared with it.
     */
    public long getHostListFromGvVSMServerV2(final String userToken, final String authToken,
                                             final String[] hostIds, final boolean sharedOnly) {
        return request(MESSAGE_WHAT_GET_HOST_LIST, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.getHostList(userToken, authToken, hostIds, sharedOnly);
            }
        });
    }

    /** Reply 51: requestResult, requestId, responseRawData, cloudVsmHostStatusInfoBean. */
    public long getHostStatusFromGvVSMServerV2(final String userToken, final String authToken,
                                               final String[] hostIds) {
        return request(MESSAGE_WHAT_GET_HOST_STATUS, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.getHostStatus(userToken, authToken, hostIds);
            }
        });
    }

    /** Reply 55 (one page, newest first): requestResult, code, EventInfoBean. type: 0 all, 1 unread, 2 read. */
    public long queryEventListFromGvVSMServerV2(String userToken, String authToken, String[] hostIds,
                                                String[] eventTypes, long startTime, long endTime,
                                                int type, int limit, String lastKey) {
        return queryEventListFromGvVSMServerV2(userToken, authToken, hostIds, eventTypes, startTime, endTime,
                type, limit, lastKey, false);
    }

    /** As above; fromHead = the newest events whatever the range (the inbox). */
    public long queryEventListFromGvVSMServerV2(final String userToken, final String authToken,
                                                final String[] hostIds, final String[] eventTypes,
                                                final long startTime, final long endTime, final int type,
                                                final int limit, final String lastKey, final boolean fromHead) {
        return request(MESSAGE_WHAT_QUERY_EVENT_LIST, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.queryEventList(userToken, authToken, hostIds, eventTypes, startTime, endTime,
                        type, limit, lastKey, fromHead);
            }
        });
    }

    /** Opens a store session for the account (synchronous): its id, or 0 for unknown tokens. */
    public long createGvVSMFavorDevice(String userToken, String authToken) {
        return cloud.createFavorDevice(userToken, authToken);
    }

    /** Reply 53: requestResult, cloudVsmPurchasableProductInfoBean (the products of each host type). */
    public long getPurchasableProductInfoFromGvVSMServer(final long favorDeviceId) {
        return request(MESSAGE_WHAT_GET_PURCHASABLE_PRODUCT_INFO, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.getPurchasableProducts(favorDeviceId);
            }
        });
    }

    /** Reply 54: the licence server refuses every receipt (requestResult false). */
    public long sendReceiptDataToGvVSMServer(final long favorDeviceId, final String hostId, final String sku,
                                             final String purchaseToken, final String originalJson,
                                             final boolean isSubscription) {
        return request(MESSAGE_WHAT_SEND_RECEIPT_DATA, new Reply() {
            @Override
            public Bundle make(long requestId) {
                return cloud.sendReceipt(favorDeviceId, hostId, sku, purchaseToken, originalJson);
            }
        });
    }

    /**
     * The store title and price of a product the VSM server lists (for the billing stand-in):
     * {title, price}, or null for an unknown SKU.
     */
    public String[] getStoreProductDetails(String sku) {
        return cloud.productDetails(sku);
    }

    /**
     * A ticket for the web dashboard (synchronous, call it off the main thread): a ticket for
     * an auth-server token this cloud gave out in reply 40, null for any other token.
     */
    public String getDashboardTicketId(String authServerTokenId) {
        return cloud.issueDashboardTicket(authServerTokenId);
    }

    // ---------------------------------------------------------------- devices

    /**
     * What a connection to the device finds, from the cloud state: its functions, presets, outputs
     * and IO modules. Sets the result and the connect status on the bean. Null (status
     * CONNECT_FAILS) when the host is unknown or offline or has no such camera.
     */
    public DeviceConnectResultBean connectDevice(MyDeviceInfoBean device) {
        return cloud.connectDevice(device);
    }

    /** Drops the connection to the device; its connect status goes back to none. */
    public void disconnectDevice(MyDeviceInfoBean device, boolean isWaitForDisconnected) {
        cloud.disconnectDevice(device);
    }

    /**
     * A command to a connected device (PTZ move / zoom / focus / preset, output trigger, audio,
     * stream change, ...). Accepted when the device is connected and, for a command whose name
     * starts with "ptz", supports PTZ; it changes nothing the app reads back.
     */
    public boolean sendDeviceCommand(MyDeviceInfoBean device, String command) {
        return cloud.acceptDeviceCommand(device, command);
    }

    /** The speed for a stored speed setting 1..5; anything else gives the middle speed. */
    public static PTZ_CONTROL_MOVE_SPEED convert_ptz_control_move_speed(int speed) {
        PTZ_CONTROL_MOVE_SPEED[] speeds = PTZ_CONTROL_MOVE_SPEED.values();
        if (speed >= 1 && speed <= speeds.length) {
            return speeds[speed - 1];
        }
        return PTZ_CONTROL_MOVE_SPEED.PTZ_CONTROL_MOVE_SPEED_3;
    }

    public void setOpenglMaxTextureSize(int size) {
    }

    /** Reads the cloud state file again, dropping what requests changed (read marks, phones, store sessions). */
    public void reloadCloudState() {
        cloud.reload();
    }
}
