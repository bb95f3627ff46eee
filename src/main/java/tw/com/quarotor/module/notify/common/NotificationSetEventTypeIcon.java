/*
 * Lists numeric event codes and holds a code-to-description table that callers fill with
 * setEventTypeTable and read with getDescription. The table is a static field, so every instance
 * reads and replaces the same table. Setting it through one instance changes what all others see.
 */
package tw.com.quarotor.module.notify.common;

import java.util.Hashtable;

/*This is a set of all event Icon value */

public class NotificationSetEventTypeIcon {
	private final static String TAG = NotificationSetEventTypeIcon.class
			.getSimpleName();
	/* All the input source event type */
	public static final int ET_VIDEO_LOST = 3;
	public static final int ET_DISCONNECT = 6;
	public static final int ET_STORAGE_FULL = 52;
	public static final int ET_STORAGE_FAIL = 53;
	public static final int ET_STORAGE_IS_SLOW = 54;
	public static final int ET_STORAGE_LOST = 51;
	public static final int ET_FILE_UPLOAD_FAIL = 57;
	public static final int ET_QUEUE_IS_OVERFLOW = 56;
	public static final int ET_LOW_BATTERY = 62;

	public static final int ET_INTRUDER = 100;
	public static final int ET_MISS_OBJECT = 101;
	public static final int ET_UNATTENDED_OBJECT = 102;
	public static final int ET_SCENE_CHANGE = 103;
	public static final int ET_CROWD_DETECTION = 104;

	public static final int ET_VIDEO_ALARM = 149;

	/**
	 * Has the same name as NotificationDefineEventType.ET_POS_TRANSACTION but a different value,
	 * 5100 against 18, so codes from the two classes are not interchangeable.
	 */
	public static final int ET_POS_TRANSACTION = 5100;
	public static final int ET_PASSIVE_GEO_IPDEVICE_CONNECTION_LOST = 550;

	public static final int ET_HOST_LOGIN = 5000;
	public static final int ET_HOST_LOGOUT = 5001;
	public static final int ET_DISPATCH_TO_GUARD = 5002;
	public static final int ET_MOTION_STOP = 5003;
	public static final int ET_TRIGGER_STOP = 5004;
	public static final int ET_IO_RESUME = 5006;
	public static final int ET_SYSTEM_STARTUP = 5007;
	public static final int ET_SDCARD_ATTACHED = 5008;
	public static final int ET_START_MONITORING = 5009;
	public static final int ET_STOP_MONITORING = 5010;
	
	public static final int ET_SDCARD_UNMOUNTIN = 5011;
	public static final int ET_SDCARD_UNMOUNTIN_FAIL = 5012;
	
	public static final int ET_ENABLE_CLOUD_BACKUP = 5013;
	public static final int ET_DISENABLE_CLOUD_BACKUP = 5014;
	public static final int ET_ENABLE_LIVE_STREAM_SHARING = 5015;
	public static final int ET_DISENABLE_LIVE_STREAM_SHARING = 5016;
	public static final int ET_START_LIVE_STREAM_PUBLISHING = 5017;
	public static final int ET_STOP_LIVE_STREAM_PUBLISHING = 5018;
	public static final int ET_UPGRADE_OTG_FIRMWARE = 5019;
	public static final int ET_UPGRADE_LOCAL_FIRMWARE = 5020;
	public static final int ET_UPGRADE_WEB_FIRMWARE = 5021;
	public static final int ET_UPGRADE_OTG_FIRMWARE_FAIL = 5022;
	public static final int ET_UPGRADE_LOCAL_FIRMWARE_FAIL = 5023;
	public static final int ET_UPGRADE_WEB_FIRMWARE_FAIL = 5024;
	
	public static final int ET_NETWORK_RESUME = 5025;
	
	/**
	 * Starts empty, so lookups return null and getTypeSize returns 0 until a table is set or
	 * filled through getEventTypeTable.
	 */
	private static Hashtable<Integer, String> eventTypeTable = new Hashtable<Integer, String>();
	public String getDescription(int e) {
		// Hashtable.get returns null for a code with no entry, for example ET_LOW_BATTERY (62)
		// before any table holds it.
		return eventTypeTable.get(e);
	}
	
	public int getTypeSize() {
		int size = eventTypeTable.size();
		return size;
	}
	
	public Hashtable<Integer, String> getEventTypeTable() {
		// Returns the shared table itself, so entries put into the result are visible to every
		// instance.
		return eventTypeTable;
	}
	
	public void setEventTypeTable(Hashtable<Integer, String> table) {
		// Replaces the reference rather than merging, so entries from the previous table are no
		// longer reachable through this class. A null argument makes later getDescription and
		// getTypeSize calls throw NullPointerException.
		eventTypeTable = table;
	}
}
