/*
 * Parses each pushed message into a JsonInfoBean, finds the matching host and its list position,
 * builds a MessageInfoBean and hands them to NotifyAlertUtil for display. The host is looked up in
 * GeoVSMDeviceManage first, and in the database rows for the stored user name only when that
 * returns null. A new push token is only stored through GcmUtil.
 */
package tw.com.quarotor.notifyapp.service;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.notifyapp.bean.JsonInfoBean;
import tw.com.quarotor.notifyapp.bean.MessageInfoBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.GcmUtil;
import tw.com.quarotor.notifyapp.utils.NotifyAlertUtil;
import tw.com.quarotor.notifyapp.utils.RequestJsonUtil;

/**
 * Receives the pushed event messages and the push token. A message becomes a notification whose
 * tap opens NotificationClickActivity with the message and its host.
 */
public class NotifyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = NotifyFirebaseMessagingService.class.getSimpleName();

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// A message that cannot be parsed is logged and dropped without a notification.
		final JsonInfoBean jsonInfoBean = RequestJsonUtil.getDataFromServerRequestFcm(remoteMessage);
		if (jsonInfoBean == null) {
			Log.e(TAG, "unreadable message");
			return;
		}
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String userName = ConfigSharedPreferencesUtil.getUserName(this, sharedPreferences);

		// The host comes from the in-memory list, or from the database when the app was not running.
		VsmServerHostBean hostBean = GeoVSMDeviceManage.findDeviceByHostId(jsonInfoBean.getH_id());
		// The index is looked up separately and is replaced only when the database search finds
		// the host; if neither search finds it, hostBean stays null and is passed on as is.
		int index = GeoVSMDeviceManage.findIndexInDeviceListByhostId(jsonInfoBean.getH_id());
		if (hostBean == null) {
			final List<VsmServerHostBean> hostList = DataBaseManagement.getInstance().queryAllUnderHostDataListByAccount(userName);
			// The loop keeps scanning after a match, so with duplicate host ids the last one wins;
			// index is then the position in this database list.
			for (int i = 0; i < hostList.size(); i++) {
				if (hostList.get(i).getHostId().equals(jsonInfoBean.getH_id())) {
					hostBean = hostList.get(i);
					index = i;
				}
			}
		}

		final MessageInfoBean messageInfoBean = toMessageInfoBean(jsonInfoBean, userName);
		// The event description is looked up by e_id; when the map has no entry, the trigger time
		// is shown as the notification text instead.
		final String description = EventMappingDBManager.getInstance(this, getExternalFilesDir(null)).getEventTypeTwoEnTcJpLanguage().get(jsonInfoBean.getE_id());
		// A non-empty device name gets a leading slash, e.g. "Cam1" becomes "/Cam1"; an empty or
		// null name gives "".
		final String deviceName = TextUtils.isEmpty(jsonInfoBean.getDevice_name()) ? "" : "/" + jsonInfoBean.getDevice_name();

		// Notification channels exist only from API 26 on.
		if (Build.VERSION.SDK_INT >= 26) {
			NotifyAlertUtil.addChannel(this);
		}
		NotifyAlertUtil.notifyAlert(hostBean, messageInfoBean, index,
				new GCMServerType(this).getServerType(jsonInfoBean.getH_type()), jsonInfoBean.getHost_name(), deviceName,
				description != null ? description : jsonInfoBean.getM_trigger_time(), this);
	}

	@Override
	public void onNewToken(String token) {
		GcmUtil.storeRegistrationId(this, token);
	}

	private static MessageInfoBean toMessageInfoBean(JsonInfoBean json, String userName) {
		final MessageInfoBean bean = new MessageInfoBean();
		// Numeric text fields go through toInt, so a missing or malformed value becomes -1 instead
		// of throwing.
		bean.setMessage_guid(toInt(json.getM_guid()));
		bean.setMessage_service_type_id(toInt(json.getS_type()));
		bean.setMessage_event_host_id_info(json.getH_id());
		bean.setMessage_event_host_type_id(json.getH_type());
		bean.setMessage_event_host_name(json.getHost_name());
		bean.setMessage_event_device_name(json.getDevice_name());
		bean.setMessage_event_object_id_info(json.getObject_id());
		bean.setMessage_event_time(json.getM_trigger_time());
		bean.setMessage_event_utc_long_tme(json.getReceived_utc_event_time());
		bean.setMessage_event_local_long_tme(json.getReceived_local_event_time());
		bean.setMessage_event_timezone_id(json.getTimezone_id());
		bean.setMessage_event_dst_rollback(json.getDst_rollback());
		// e_type is the event's type (20 face, 21 PVD), e_id the event itself (type2)
		bean.setMessage_event_type_id(json.getM_event_type());
		bean.setMessage_event_type2_id(json.getE_id());
		bean.setMessage_event_device_index1(toInt(json.getM_index()));
		bean.setUsername(userName);
		bean.setMessage_snapshot_url(json.getSnapshot_url());
		bean.setMessage_snapshot_type(json.getSnapshot_type());
		return bean;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and all
	 * of these give -1; e.g. "12" gives 12 and "x" gives -1.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}
}
