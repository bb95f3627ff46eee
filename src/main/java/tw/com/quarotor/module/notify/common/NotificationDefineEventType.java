/*
 * Maps notification event type codes to drawable resource ids used as notification icons. The map
 * is static and shared by every instance. The first constructor call resolves each icon by
 * resource name in the calling app's package and fills the map. Later instances reuse that map, so
 * getNotifyDrawable on any instance reads what the first call stored.
 */
package tw.com.quarotor.module.notify.common;

import android.content.Context;
import android.util.SparseIntArray;

public class NotificationDefineEventType {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Set once per process by the first constructor call and never reset, so a later context
	 * cannot refill the table.
	 */
	private static boolean isInitialized = false;
	
	public static final int ET_MOTION = 1;
	public static final int ET_LOG_OUT = 2;
	public static final int ET_IO_TRIGGER = 5;
	public static final int ET_CAMERA_CONNECT = 6;
	public static final int ET_IO_CONNECTION = 7;
	public static final int ET_SYSTEM = 8;
	public static final int ET_VIDEO_ANALYTICS = 9;
	public static final int ET_POS = 10;
	public static final int ET_IO_ALERT = 11;
	public static final int ET_STATUS= 12;
	public static final int ET_HOST_CONNECTION= 14;
	public static final int ET_ACCESS_CONTROL= 16;
	public static final int ET_STORAGE = 17;
	public static final int ET_POS_TRANSACTION = 18;
	public static final int ET_SIGNAGE = 19;
	public static final int ET_FACE_EVENT = 20;
	public static final int ET_PVD_ALERT = 21;
	
	/**
	 * Fallback code with its own icon. The table does no fallback itself, so a caller must pass
	 * this code for an unrecognized event to get that icon.
	 */
	public static final int ET_UNKNOWN = -1;

	private static final SparseIntArray eventImageNotifyTable =  new SparseIntArray();
	 

	public NotificationDefineEventType(final Context context) {
		super();
		boolean bDoInit = false;/***標記是否已初始化***/
		// The lock covers only reading and setting the flag, so exactly one constructor call sees
		// bDoInit true; the puts below run after the lock is released.
		synchronized (eventImageNotifyTable) {
			bDoInit = !isInitialized;
			isInitialized = true;
		}
		/***未初始化則設定初始值***/
		if(bDoInit) {
			// getIdentifier looks up a drawable by name in the app's own package and yields 0 when
			// none exists, so a missing resource leaves 0 stored for that code.
			eventImageNotifyTable.put(ET_LOG_OUT, context.getResources().getIdentifier("ic_notify_startrecycle", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_MOTION, context.getResources().getIdentifier("ic_motion_active", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_IO_TRIGGER, context.getResources().getIdentifier("ic_ioalert_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_CAMERA_CONNECT, context.getResources().getIdentifier("ic_notify_hdremove", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_IO_CONNECTION, context.getResources().getIdentifier("ic_ioevent_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_SYSTEM, context.getResources().getIdentifier("ic_config_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_VIDEO_ANALYTICS, context.getResources().getIdentifier("ic_cameraevent_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_POS, context.getResources().getIdentifier("ic_pos_white", "drawable", context.getPackageName()));
			// Several codes share a drawable: IO connection and IO alert use one icon, the three
			// POS-related codes share another, and motion, face and PVD events share a third.
			eventImageNotifyTable.put(ET_IO_ALERT, context.getResources().getIdentifier("ic_ioevent_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_STATUS, context.getResources().getIdentifier("ic_tool_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_HOST_CONNECTION, context.getResources().getIdentifier("ic_connect_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_ACCESS_CONTROL, context.getResources().getIdentifier("ic_accesscontrol_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_STORAGE, context.getResources().getIdentifier("ic_storage_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_POS_TRANSACTION, context.getResources().getIdentifier("ic_pos_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_SIGNAGE, context.getResources().getIdentifier("ic_pos_white", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_FACE_EVENT, context.getResources().getIdentifier("ic_motion_active", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_PVD_ALERT, context.getResources().getIdentifier("ic_motion_active", "drawable", context.getPackageName()));
			eventImageNotifyTable.put(ET_UNKNOWN, context.getResources().getIdentifier("ic_undefined_white", "drawable", context.getPackageName()));
		}


	}
	
	/**
	 * SparseIntArray.get returns 0 for a key it lacks, so the result is never null. For example,
	 * code 3, which has no constant here, yields 0 rather than the ET_UNKNOWN icon.
	 */
	public Integer getNotifyDrawable(int id) {
		return eventImageNotifyTable.get(id);
	}
}
