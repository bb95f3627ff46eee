/*
 * Defines integer-coded enums for device connection types, cloud-center host types and relay
 * status, plus a connection-status enum that has no codes. Each coded enum keeps its number in a
 * field set by the constructor and maps a number back to a constant, returning null when no
 * constant matches, so callers must check the result for null before using it.
 */
package tw.com.quarotor.module.utility.common;

public class Constants {
    /**
     * Each constant's code equals its position, 0 to 6, and valueOf(int) repeats that mapping in a
     * switch, so a new constant needs both a constructor code and a matching case.
     */
    public enum DEVICE_CONNECT_TYPE {
        DEVICE_CONNECT_TYPE_IPCAM (0),
        DEVICE_CONNECT_TYPE_CLOUD_CAM (1),
        DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT(2),
        DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_PLAIN_TEXT(3),
        DEVICE_CONNECT_TYPE_ONVIF(4),
        DEVICE_CONNECT_TYPE_RTSP(5),
        DEVICE_CONNECT_TYPE_RELAY_ACER_MITOSIS(6);

        private int value;

        DEVICE_CONNECT_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String). For example, valueOf(5) gives
         * DEVICE_CONNECT_TYPE_RTSP, and valueOf(7) or any negative number gives null.
         */
        public static DEVICE_CONNECT_TYPE valueOf (int value) {
            switch (value) {
                case 0: return DEVICE_CONNECT_TYPE_IPCAM;
                case 1: return DEVICE_CONNECT_TYPE_CLOUD_CAM;
                case 2: return DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT;
                case 3: return DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_PLAIN_TEXT;
                case 4: return DEVICE_CONNECT_TYPE_ONVIF;
                case 5: return DEVICE_CONNECT_TYPE_RTSP;
                case 6: return DEVICE_CONNECT_TYPE_RELAY_ACER_MITOSIS;
            }
            return null;
        }
    }

    /**
     * Declares no explicit codes, so its only numeric form is the ordinal, and that changes if the
     * constants are reordered.
     */
    public enum DEVICE_CONNECT_STATUS {
        DEVICE_CONNECT_STATUS_NONE,
        DEVICE_CONNECT_STATUS_DISCONNECTED,
        DEVICE_CONNECT_STATUS_CONNECTED,
        DEVICE_CONNECT_STATUS_TRY_TO_CONNECTING,
        DEVICE_CONNECT_STATUS_TRY_TO_DISCONNECTING,
        DEVICE_CONNECT_STATUS_CONNECT_FAILS,
        DEVICE_CONNECT_STATUS_CONNECTION_LOST,
        DEVICE_CONNECT_STATUS_VIDEO_LOST,
        DEVICE_CONNECT_STATUS_USER_PSW_ERROR,
        DEVICE_CONNECT_STATUS_TOO_MANY_USER_ERROR,
        DEVICE_CONNECT_STATUS_LICENSE_EXPIRE
    }

    public enum CLOUD_CENTER_HOST_TYPE {
        HTYPE_UNKNOWN(0),
        HTYPE_CLOUD_CAM(1),
        HTYPE_VMS(2),
        HTYPE_RECORDING_SVR(3),
        HTYPE_ACCESS_CONTROL(4),
        HTYPE_CMS_SVR(5),
        HTYPE_SNVR(6),
        HTYPE_IOBOX(7),
        HTYPE_AIGUARD(8);

        private int value;

        private CLOUD_CENTER_HOST_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Maps codes 0 to 8 to their constants. Numbers outside that range give null, not
         * HTYPE_UNKNOWN, even though HTYPE_UNKNOWN holds code 0.
         */
        public static CLOUD_CENTER_HOST_TYPE valueOf (int value) {
            switch (value) {
                case 0: return HTYPE_UNKNOWN;
                case 1: return HTYPE_CLOUD_CAM;
                case 2: return HTYPE_VMS;
                case 3: return HTYPE_RECORDING_SVR;
                case 4: return HTYPE_ACCESS_CONTROL;
                case 5: return HTYPE_CMS_SVR;
                case 6: return HTYPE_SNVR;
                case 7: return HTYPE_IOBOX;
                case 8: return HTYPE_AIGUARD;
            }
            return null;
        }
    }

    public enum RELAY_STATUS_TYPE {
        RELAY_NOT_BINDING_ACCOUNT(0),
        RELAY_BINDING_ACCOUNT_BUT_NEVER_REMAINING_DATA(1),
        RELAY_BINDING_ACCOUNT_AND_HAVE_REMAINING_DATA(2),
        RELAY_BINDING_ACCOUNT_BUT_GET_REMAINING_DATA_ING(3),
        NONE_RELAY(4);
        private final int value;

        RELAY_STATUS_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }


        /**
         * Walks values() in declaration order and returns the first constant whose code equals
         * value, or null if none does; unlike the switches above, it needs no change when a
         * constant is added.
         */
        public static RELAY_STATUS_TYPE getEnum(int value) {
            for (RELAY_STATUS_TYPE cusDayType : RELAY_STATUS_TYPE.values()) {
                if (value == cusDayType.getValue()) {
                    return cusDayType;
                }
            }
            return null;
        }

        /**
         * Returns the code of the constant equal to the argument, which is the same number
         * getValue() gives. A null argument matches nothing and yields -1.
         */
        public static int getIndexEnum(RELAY_STATUS_TYPE cusDayType) {
            for (RELAY_STATUS_TYPE cusDayType2 : RELAY_STATUS_TYPE.values()) {
                if (RELAY_STATUS_TYPE.getEnum(cusDayType2.getValue()).equals(cusDayType)) {
                    return cusDayType2.getValue();
                }
            }
            return -1;
        }
    }
}
