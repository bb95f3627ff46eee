/*
 * Keeps the signed-in account's host and camera data in step with a remote server and reports
 * changes to the rest of the app through broadcast Intents. Every request goes out through the
 * shared GeoUtilityLib, which returns a request id; the reply comes back later as a Message to
 * NotifyAppServiceHandler, which matches it against the pending-id lists by its "requestId". A
 * host-list reply (what 50) compares the MD5 of the raw response with the hash stored on the
 * account. If the hash changed, it rebuilds the device tables on a new thread; if not, it asks for
 * the status of the hosts already in memory. Status replies (what 51) run on a single-thread pool
 * as HostListsCallbackJob, which writes host state and device tables. The handler must be
 * registered in onCreate before any request, polling starts only through
 * startToRunUpdateCameraList, and onDestroy undoes both.
 */
package tw.com.quarotor.notifyapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmDeviceInfoLicenseInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostNotificationStatusInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.EventInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.notify.asynctask.EventMappingAsyncTask;
import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.DeleteNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.EncryptionUtil;
import tw.com.quarotor.notifyapp.utils.InsertNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.NotifyDaoDataComparisonUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.UpdateNotifyDaoUtil;

/**
 * Clients reach the running instance by binding and calling NotifyAppServiceBinder.getService,
 * then call the public request and broadcast methods directly.
 */
public class NotifyAppService extends Service {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Polling period in seconds; the thread sleeps 1000 * 60 = 60000 ms between host-list
	 * requests.
	 */
	private final static int GET_DEVICE_INFO_THREAD_SLEEP_TIME_SECOND = 60;
	/**
	 * Singleton used to write single account fields such as the stored hashes, and to insert and
	 * query the device tables.
	 */
	private DataBaseManagement dataBaseInsertUtil = DataBaseManagement
			.getInstance();

	/**
	 * License broadcast action; the bundle value under the key below is the subscribed-status
	 * integer from the host-list reply, or -1 when the reply carried no license bean.
	 */
	public final static String MY_BROADCAST_MESSAGE_IS_ALREADY_BUY_LICENSE = "liscense.broadcast";

	public final static String MY_BROADCAST_MESSAGE_BUNDLE_DATA_IS_ALREADY_BUY_LICENSE = "liscense";
	private final GeoUtilityLib lib = MainApplication.getGeoLib();
	/**
	 * Only the newest polling thread is kept here; startToRunUpdateCameraList replaces it after
	 * telling the old one to stop.
	 */
	private GetCameraListThread getCameraListThread;
	private NotifyAppServiceBinder serviceBinder = new NotifyAppServiceBinder();
	/**
	 * Ids of host-list requests sent with isForceUpdate true; a failed host-list reply removes its
	 * matching id here.
	 */
	private ArrayList<Long> queryIdForManualUpdateCameraList = new ArrayList<Long>();
	/**
	 * Ids of host-status requests still waiting for a reply. Adds and removes lock on this list
	 * because it is filled from several threads and drained on the pool thread; once it empties,
	 * the job broadcasts that every host status has arrived.
	 */
	private ArrayList<Long> queryIdForManualUpdateCameraListByHostId = new ArrayList<Long>();
	/**
	 * Ids of notification-status updates sent from worker threads; handler case 46 reacts only to
	 * replies whose id is listed here.
	 */
	private ArrayList<Long> updateNotificationStatusRequestIdList = new ArrayList<Long>();

	/**
	 * Passed to the polling thread as isForceUpdate, so polls stay forced until
	 * HostListsCallbackJob handles a successful status reply and sets this to false.
	 */
	private boolean isFirstOpenApp = true;
	public static final String MY_BROADCAST_ACTION_CAMERA_HAS_REMOVED_FROM_PAGE = "tw.com.quarotor.notifyapp.service.CameraHasRemovedFromPage";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_REMOVED_DEVICE_BEAN = "removieDeviceBean";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_REMOVED_INDEX = "removieDeviceIndex";
	public static final String MY_BROADCAST_ACTION_CAMERA_MANUAL_REFRESH_LIST = "tw.com.quarotor.notifyapp.service.cameraManualRefreshList";

	public static final String MY_BROADCAST_ACTION_CAMERA_MANUAL_NOTIFICATION_STATUS = "tw.com.quarotor.notifyapp.service.UpdateNotificationStatus";
	public static final String MY_BROADCAST_ACTION_CAMERA_MANUAL_BATCH_UPDATE_NOTIFICATION_STATUS = "tw.com.quarotor.notifyapp.service.batchUpdateNotificationStatus";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_BATCH_UPDATE_NOTIFICATION_STATUS_RESULT = "batchUpdateNotificationStatusResult";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS = "getNotificationStatusToGvVSMServer";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS_IS_SUCCESS = "getNotificationStatusToGvVSMServerIsSuccess";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS_TO_VSM_SERVER = "tw.com.quarotor.notifyapp.service.get.notification.server.status";

	public static final String MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST = "tw.com.tw.quarotor.notifyapp.service.the.host.list";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST_IS_EMPTY = "tw.com.tw.quarotor.notifyapp.service.the.host.list.is.empty";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST_IS_NOT_EMPTY = "tw.com.tw.quarotor.notifyapp.service.the.host.list.is.not.empty";
	public static final String MY_BROADCAST_ACTION_ACCOUNT_LOGIN_FAIL = "tw.com.quarotor.notifyapp.service.AccountLoginFail";
	public static final String MY_BROADCAST_ACTION_NOTIFY_LIST_BACK_BATCH_UPDATE_NOTIFICATION_STATUS = "tw.com.quarotor.notifyapp.service.batchUpdateNotificationStatusToAddressBook";

	public static final String MY_BROADCAST_ACTION_CAMERA_CHANGE_COUNT = "tw.com.quarotor.notifyapp.service.cameraChangeCount";
	/**
	 * A single worker thread, so status replies are handled one at a time, in arrival order and
	 * off the main thread.
	 */
	private ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * Holds this service only weakly; onCreate registers it with lib so server replies are
	 * delivered to it.
	 */
	private NotifyAppServiceHandler notifyAppServiceHandler = new NotifyAppServiceHandler(
			this);
	public static final String MY_BROADCAST_ACTION_QUERY_RANGE_EVNET_LIST = "tw.com.quarotor.notifyapp.service.reloadQueryRangeEventListFormServer";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO = "twMY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO.com.quarotor.notifyapp.service.queryRangeEventListResult";
	public static final String MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO_IS_SUCCESS = "tw.com.quarotor.notifyapp.service.queryRangeEventListResultIsSuccess";

	/**
	 * The old thread only checks its flag at the top of its loop, so it may still send one more
	 * request after its current sleep. The new thread sends its first request at once.
	 */
	public void startToRunUpdateCameraList() {
		if (getCameraListThread != null) {
			getCameraListThread.stopThisThread();
		}
		getCameraListThread = new GetCameraListThread();
		getCameraListThread.start();
	}

	/**
	 * Only clears the flag, without interrupting, so a sleeping thread ends after its current
	 * 60-second wait; onDestroy also interrupts.
	 */
	public void stopToRunGetCameraList() {
		if (getCameraListThread != null) {
			getCameraListThread.stopThisThread();
		}
	}

	/**
	 * Runs only when the stored account has both tokens; it then sends a forced host-list request,
	 * so a failure is broadcast at once and a success is tracked by its id.
	 */
	public void manualUpdateCameraList() {
		Log.d(TAG, "aaa_[NotifyAppServiceBinder]manualUpdateCameraList() executed");
		String userName = ConfigSharedPreferencesUtil.getUserName(
				NotifyAppService.this, PreferenceManager
						.getDefaultSharedPreferences(NotifyAppService.this));
		Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
				userName);
		if (account != null && account.getAuth_server_token_id() != null
				&& account.getUser_token_id() != null) {
			sendCommandToUpdateCameraList(true);
		} else {
			Log.e(TAG, "account is null!!!");
		}
	}

	/**
	 * Precondition: an account row must exist for NotifyDaoDataCenter's account name, because its
	 * token getters are called without a null check. The user token is passed first, the
	 * auth-server token second.
	 */
	public void sendCommandToUpdateNotificationStatusToGvVSMServer(
			String[] notificationHostIdArray) {
		Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
				NotifyDaoDataCenter.getAccountName());
		sendCommandToUpdateNotificationStatusToGvVSMServerV2(
				account.getUser_token_id(),
				account.getAuth_server_token_id(), notificationHostIdArray);
	}

	/**
	 * Falls back to the account stored for the preference user name when none is given, and
	 * returns -1 without sending when no account is found. Otherwise it returns lib's request id;
	 * the reply arrives as handler case 55 and is rebroadcast by
	 * sendReloadQueryRangeEventListFormServer.
	 */
	public long manualGetEventListFromSVMServer(String[] hostIdList,
			String[] deviceIIdList, long requestStartTime,
			long requestEndtTime, int skip, int limit,String ITCheckisChecke, boolean isPagination,
			boolean isQueryStartFromHead, Account account) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getAppContext());
		String userName = ConfigSharedPreferencesUtil.getUserName(
				MainApplication.getAppContext(), defaultSharedPreferences);
		if (account == null) {
			account = QueryNotifyDaoUtil.getInstance().queryAccount(userName);
		}
		long requestId = -1;
		if (account != null) {
			requestId = sendCommandGetEventListFromSVMServer(account,
					hostIdList, deviceIIdList, requestStartTime,
					requestEndtTime, skip, limit, ITCheckisChecke,isPagination, isQueryStartFromHead);
		}
		return requestId;
	}

	@Override
	public void onCreate() {
		// Registration must come before any request, or replies issued by lib have no handler to
		// reach.
		super.onCreate();
		/*
		 * 加入處理廣域的Handler
		 */
		lib.addToHandlerList(notifyAppServiceHandler);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Teardown order: unregister from lib, clear the poll flag, then interrupt so a sleeping
		// poll thread wakes and sees the cleared flag, drop queued handler messages, and stop the
		// pool from taking new jobs.
		super.onDestroy();
		lib.removeFromHandlerList(notifyAppServiceHandler);
		stopToRunGetCameraList();
		if (getCameraListThread != null) {
			getCameraListThread.interrupt();
		}
		notifyAppServiceHandler.removeCallbacksAndMessages(null);
		pool.shutdown();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return serviceBinder;
	}

	/**
	 * Polling loop stopped by a volatile flag, so a flag cleared on another thread is seen at the
	 * next loop check.
	 */
	private class GetCameraListThread extends Thread {
		private volatile boolean startFlag;

		public GetCameraListThread() {
			startFlag = true;
		}

		public void stopThisThread() {
			startFlag = false;
		}

		@Override
		public void run() {
			// An InterruptedException is only printed; the loop ends only when the flag is false
			// when it is checked again.
			while (startFlag) {
				sendCommandToUpdateCameraList(isFirstOpenApp);
				try {
					sleep(1000 * GET_DEVICE_INFO_THREAD_SLEEP_TIME_SECOND);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends one host-list request. Both branches send the same request; only the forced branch
	 * reports a failed send at once and records the id for matching the reply.
	 */
	private void sendCommandToUpdateCameraList(boolean isForceUpdate) {
		// Nothing is sent once the account's last login is more than five days old; see
		// isOverLogin5DayFormDB.
		if (isOverLogin5DayFormDB()) {
			return;// 超過5天立即跳出
		}
		if (!isForceUpdate) {
			String userName = ConfigSharedPreferencesUtil.getUserName(
					NotifyAppService.this, PreferenceManager
							.getDefaultSharedPreferences(NotifyAppService.this));
			Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
					userName);
			if (account == null) {
				return;
			}
			// The id is not recorded here; handler case 50 still processes the reply, because its
			// success path does not look at pending ids.
			long requestId = lib.getHostListFromGvVSMServerV2(
					account.getUser_token_id(),
					account.getAuth_server_token_id(), null, false);
		} else {
			String userName = ConfigSharedPreferencesUtil.getUserName(
					NotifyAppService.this, PreferenceManager
							.getDefaultSharedPreferences(NotifyAppService.this));
			Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
					userName);
			if (account == null) {
				return;
			}
			long requestId = lib.getHostListFromGvVSMServerV2(
					account.getUser_token_id(),
					account.getAuth_server_token_id(), null, false);
			Log.d(TAG, "手動取得攝影機列表");
			// A non-positive id means lib sent nothing, so subscribers get "search finished" with
			// host status not finished.
			if (requestId <= 0) {
				sendManualGetCameraListToAddressBook(true, false);
			} else {
				queryIdForManualUpdateCameraList.add(requestId);
			}
		}
	}

	/**
	 * Needs a positive request id to send anything; a positive id returned by lib is recorded so
	 * handler case 46 can match the reply.
	 */
	@Deprecated
	private void sendCommandToUpdateNotificationStatusToGvVSMServer(
			final long requestId, final String[] notificationHostIdArray) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (requestId > 0) {
					long requestId1 = lib.updateNotificationStatusToGvVSMServer(
							requestId, notificationHostIdArray);
					if (requestId1 > 0) {
						synchronized (updateNotificationStatusRequestIdList) {
							updateNotificationStatusRequestIdList.add(requestId1);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 訂閱通知伺服器id
	 */

	private void sendCommandToUpdateNotificationStatusToGvVSMServerV2(
			final String authToken, final String accessToken,
			final String[] notificationHostIdArray) {
		// The network call runs on a new thread; a positive id is added under the list's lock so
		// case 46 can recognise the reply.
		new Thread(new Runnable() {

			@Override
			public void run() {

				long requestId = lib.updateNotificationStatusToGvVSMServerV2(
						authToken, accessToken, notificationHostIdArray);
				if (requestId > 0) {
					synchronized (updateNotificationStatusRequestIdList) {
						updateNotificationStatusRequestIdList.add(requestId);
					}
				}
			}
		}).start();
	}

	/**
	 * Needs an existing account row, since its tokens are read without a null check; the reply is
	 * handled by case 58 and rebroadcast with the status list.
	 */
	public void getNotificationStatusToGvVSMServer() {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getAppContext());
		String userName = ConfigSharedPreferencesUtil.getUserName(
				MainApplication.getAppContext(), defaultSharedPreferences);
		Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
				userName);
		lib.getNotificationStatusToGvVSMServerV2(
				account.getUser_token_id(),
				account.getAuth_server_token_id());
	}

	private long sendCommandGetEventListFromSVMServer(final Account account,
			final String[] hostIdList, final String[] deviceIIdList,
			final long requestStartTime, final long requestEndtTime,
			final int skip, final int limit,final String ITCheckisChecke, final boolean isPagination,
			final boolean isQueryStartFromHead) {
		// Starting from the head ignores the caller's range and paging, and sends start 0, end 0,
		// skip 0, limit 100 with a trailing true; otherwise the caller's values go through
		// unchanged.
		final long requestId = isQueryStartFromHead ? lib
						.queryEventListFromGvVSMServerV2(
								account.getUser_token_id(),
								account.getAuth_server_token_id(), hostIdList,
								deviceIIdList, 0L, 0L, 0, 100,ITCheckisChecke,true)
						: lib.queryEventListFromGvVSMServerV2(
								account.getUser_token_id(),
								account.getAuth_server_token_id(), hostIdList,
								deviceIIdList, requestStartTime, requestEndtTime,
								skip, limit,ITCheckisChecke);
		if (requestId <= 0) {
			for (int i = 0; i < queryIdForManualUpdateCameraList.size(); i++) {
				if (requestId == queryIdForManualUpdateCameraList.get(i)) {
					queryIdForManualUpdateCameraList.remove(i);
				}
			}
		}
		return requestId;
	}

	/**
	 * Runs on a plain thread started by handler case 50 when the host-list hash changed. It stores
	 * the new device beans, reloads all hosts for the user into GeoVSMDeviceManage, and then
	 * requests status for those hosts.
	 */
	private void refreshDeviceList(
			final ArrayList<CloudVsmDeviceInfoBean> cloudVsmDeviceInfoBeanList,
			final long requestId) {

		String userName = ConfigSharedPreferencesUtil.getUserName(
				NotifyAppService.this, PreferenceManager
						.getDefaultSharedPreferences(NotifyAppService.this));

		// Runs only when an account user name is set and a device list is already in memory.
		if (!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())
				&& !GeoVSMDeviceManage.getDeviceList().isEmpty()) {
			dataBaseInsertUtil.updateAccountToDB(
					"hostlist_law_data", "");

		}

		dataBaseInsertUtil.insertOneToDeviceDB(cloudVsmDeviceInfoBeanList);

		// The in-memory device list is replaced with what the database now holds, so later lookups
		// by host id see the new hosts.
		List<VsmServerHostBean> vsmServerHostBeanList = dataBaseInsertUtil
				.queryAllUnderHostDataListByAccount(userName);
		GeoVSMDeviceManage.setDeviceList(vsmServerHostBeanList);
		if (!vsmServerHostBeanList.isEmpty()) {

			// Example: hosts "A" and "B" give ["A","B"], and both go out in a single status
			// request; no request is sent when the list is empty.
			String[] hostIds = new String[vsmServerHostBeanList.size()];
			for (int i = 0; i < vsmServerHostBeanList.size(); i++) {
				hostIds[i] = vsmServerHostBeanList.get(i).getHostId();
			}
			getCameraListByHostIdList(hostIds);
		}
	}

	/**
	 * Handles one host-status reply (handler case 51) on the pool thread. For a pending id it
	 * copies each host's online state, VIP expiry, time zone and video duration into memory and
	 * the host table, and rewrites the device tables when the data changed.
	 */
	public class HostListsCallbackJob implements Runnable {
		private Bundle bundle;

		public HostListsCallbackJob(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public void run() {
			// Nothing happens on a failed reply, not even a broadcast, and isFirstOpenApp stays
			// true.
			boolean requestResult = bundle.getBoolean("requestResult");
			long requestId = bundle.getLong("requestId");
			if (requestResult) {
				SharedPreferences defaultSharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(NotifyAppService.this);
				String userName = ConfigSharedPreferencesUtil.getUserName(
						NotifyAppService.this, defaultSharedPreferences);

				String cameralistRawDataString = bundle
						.getString("responseRawData");
				// The raw response is reduced to its MD5 so it can be compared with the hash saved
				// on the account.
				cameralistRawDataString = EncryptionUtil
						.getMD5EncryptedString(cameralistRawDataString);

				// Set when any in-memory host has a non-null but empty camera list; it forces the
				// device tables to be rewritten even if the hash did not change.
				boolean isCameralistRawDataEmpty = false;
				for (int i = 0; i < GeoVSMDeviceManage.getDeviceList().size(); i++) {
					VsmServerHostBean vsmServerHostBean = GeoVSMDeviceManage
							.getDeviceList().get(i);
					if (vsmServerHostBean.getVsmHostCameraBean() != null) {
						if (vsmServerHostBean.getVsmHostCameraBean().isEmpty()) {

							isCameralistRawDataEmpty = true;
						}
					}
				}
				String accountCameralistRawDataDBString = "";
				Account account = QueryNotifyDaoUtil.getInstance()
						.queryAccount(userName);
				if (account != null) {
					accountCameralistRawDataDBString = account
							.getCameralist_raw_data();
				}
				// Only a reply whose id is still pending is applied; any other reply skips
				// straight to the completion broadcast below.
				if (NotifyAppService.this.queryIdForManualUpdateCameraListByHostId
						.size() > 0) {
					CloudVsmHostStatusInfoBean cloudVsmHostStatusInfoBean = (CloudVsmHostStatusInfoBean) bundle
							.getSerializable("cloudVsmHostStatusInfoBean");
					// These maps are keyed by host id and filled as each host in the reply is
					// visited, then handed together to insertAccountAllHostDeviceLists.
					HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo>> cameraMap = new HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo>>();
					HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo>> storageMap = new HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo>>();
					HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo>> moduleMap = new HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo>>();
					HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo>> posMap = new HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo>>();
					HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo>> cmsDeviceMap = new HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo>>();
					for (int index = 0; index < NotifyAppService.this.queryIdForManualUpdateCameraListByHostId
							.size(); index++) {
						if (NotifyAppService.this.queryIdForManualUpdateCameraListByHostId
								.get(index) == requestId) {
							ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo> cloudVsmHostStatusInfoList = cloudVsmHostStatusInfoBean
									.getHostInfo();
							for (int j = 0; j < cloudVsmHostStatusInfoList
									.size(); j++) {
								CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo cloudVsmHostStatusInfo = cloudVsmHostStatusInfoList
										.get(j);
								cameraMap.put(cloudVsmHostStatusInfo.getHostID(), cloudVsmHostStatusInfo
										.getCameraInfo());
								storageMap
										.put(cloudVsmHostStatusInfo
												.getHostID(),
												cloudVsmHostStatusInfo
														.getStorageInfo());
								moduleMap
										.put(cloudVsmHostStatusInfo
												.getHostID(),
												cloudVsmHostStatusInfo
														.getModuleInfo());
								posMap.put(cloudVsmHostStatusInfo.getHostID(),
										cloudVsmHostStatusInfo.getPostInfo());
								cmsDeviceMap
										.put(cloudVsmHostStatusInfo
												.getHostID(),
												cloudVsmHostStatusInfo
														.getCmsDeviceInfo());
								// 保存設備狀態相關列表

								VsmServerHostBean vsmServerHostBean = GeoVSMDeviceManage
										.findDeviceByHostId(cloudVsmHostStatusInfo
												.getHostID());
								int indexOfDeviceBeanList = GeoVSMDeviceManage
										.findIndexInDeviceListByhostId(cloudVsmHostStatusInfo
												.getHostID());
								// Updates the cached bean and writes it back at the same index in
								// the in-memory device list; the host's local time is reset to an
								// empty string.
								vsmServerHostBean
										.setHostOnline(cloudVsmHostStatusInfo.getOnline());
								vsmServerHostBean
										.setHostVipExpireTime(cloudVsmHostStatusInfo
												.getVipExpireTime());
								vsmServerHostBean
										.setCameraLastUpdateTime(cloudVsmHostStatusInfo
												.getCameraLastUpdateTime());
								vsmServerHostBean
										.setHostTimeZoneIanaID(cloudVsmHostStatusInfo
												.getTimeZoneIanaID());
								vsmServerHostBean
										.setHostTimeZoneName(cloudVsmHostStatusInfo
												.getTimeZoneName());
								vsmServerHostBean.setHostLocalTime("");
								vsmServerHostBean
										.setVideoDurationSec(cloudVsmHostStatusInfo
												.getVideoDurationSec());
								GeoVSMDeviceManage
										.modifyCloudDeviceListByIndex(
												indexOfDeviceBeanList,
												vsmServerHostBean);

								// Each host row for the account whose id matches is re-saved
								// through NotifyDaoDataCenter.setHostData, followed by the
								// argument-less updateHost call; keep them in that order.
								ArrayList<Host> hostList = QueryNotifyDaoUtil
										.getInstance().queryHostList(
												NotifyDaoDataCenter
														.getAccount()
														.getUsername());

								for (int j1 = 0; j1 < hostList.size(); j1++) {
									if (hostList.get(j1).getHost_id()
											.equals(cloudVsmHostStatusInfo
													.getHostID())) {
										boolean isOnline = cloudVsmHostStatusInfo
												.getOnline();
										long vipExpireTime = cloudVsmHostStatusInfo
												.getVipExpireTime();
										// The server value wins when it is non-null; for example,
										// a null time zone in the reply keeps the zone already
										// stored for the host.
										String timeZoneIanaID = cloudVsmHostStatusInfo
												.getTimeZoneIanaID() != null ? cloudVsmHostStatusInfo
												.getTimeZoneIanaID()
												: hostList.get(j1)
														.getHost_timeZoneIanaID();
										String timeZoneIanaName = cloudVsmHostStatusInfo
												.getTimeZoneName() != null ? cloudVsmHostStatusInfo
												.getTimeZoneName()
												: hostList.get(j1)
														.getHost_timeZoneName();
										// Sharing details are not in the status reply, so they are
										// copied from the stored row to survive the update.
										String share_original_hid = hostList
												.get(j1)
												.getShare_original_hid();
										String share_original_uid = hostList
												.get(j1)
												.getShare_original_uid();
										String share_original_user_name = hostList
												.get(j1)
												.getShare_original_user_name();
										String share_original_user_email = hostList
												.get(j1)
												.getShare_original_user_email();
										long share_start_time = hostList
												.get(j1).getShare_start_time();
										NotifyDaoDataCenter
												.setHostData(
														hostList.get(j1)
																.getHost_id(),
														hostList.get(j1)
																.getHost_name(),
														hostList.get(j1)
																.getHost_type(),
														hostList.get(j1)
																.getHost_service_id(),
														hostList.get(j1)
																.getHost_device_id(),
														timeZoneIanaID,
														timeZoneIanaName,
														"",
														isOnline,
														vipExpireTime,
														cloudVsmHostStatusInfo
																.getVideoDurationSec(),
														share_original_hid,
														share_original_uid,
														share_original_user_name,
														share_original_user_email,
														share_start_time);
										UpdateNotifyDaoUtil.getInstance()
												.updateHost();
									}
								}

								// Runs inside the per-host loop, so the insert at that point
								// covers only the hosts processed so far in this reply. It happens
								// when the hash differs from the stored one or when some host had
								// an empty camera list.
								if (!cameralistRawDataString
										.equals(accountCameralistRawDataDBString)
										|| isCameralistRawDataEmpty) {// 後台有更新或資料庫中cameralistList為空，紀錄資料庫
									dataBaseInsertUtil
											.updateAccountToDB(
													"cameralist_law_data",
													cameralistRawDataString);
									if (!TextUtils
											.isEmpty(NotifyDaoDataCenter
													.getAccount()
													.getUsername())
											&& !GeoVSMDeviceManage
													.getDeviceList().isEmpty()) {
										dataBaseInsertUtil
												.updateAccountToDB(
														"cameralist_law_data",
														cameralistRawDataString);
									}
									dataBaseInsertUtil
											.insertAccountAllHostDeviceLists(
													cameraMap, storageMap,
													moduleMap, posMap,
													cmsDeviceMap);
								}
							}
							synchronized (NotifyAppService.this.queryIdForManualUpdateCameraListByHostId) {
								NotifyAppService.this.queryIdForManualUpdateCameraListByHostId
										.remove(index);
							}
						}
					}
				}
				// The first flag tells subscribers whether every pending status request has been
				// answered; the second is always true here.
				if (NotifyAppService.this.queryIdForManualUpdateCameraListByHostId
						.isEmpty()) {
					// 全部收到狀態回覆
					sendManualGetCameraListToAddressBook(true, true);
				} else {
					// 尚未完全收到狀態回覆
					sendManualGetCameraListToAddressBook(false, true);
				}

				// The first successful status reply switches polling from forced to normal
				// requests.
				isFirstOpenApp = false;
			}
		}
	}

	/**
	 * Holds the service only weakly, so queued replies do not keep a destroyed service in memory;
	 * a message that arrives after the service is gone is ignored.
	 */
	private static class NotifyAppServiceHandler extends Handler {
		private final String TAG = this.getClass().getSimpleName();
		private final WeakReference<NotifyAppService> weakReference;

		public NotifyAppServiceHandler(NotifyAppService notifyAppService) {
			weakReference = new WeakReference<NotifyAppService>(
					notifyAppService);
		}

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			final NotifyAppService notifyAppService = weakReference.get();
			if (notifyAppService == null) {
				return;
			}

			// Stops if the thread running the handler has been interrupted.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			switch (msg.what) {
			case 50: // 取得網域列表回覆

				Log.d(TAG,
						"aaa_MESSAGE_WHAT_CALL_BACK_GET_HOST_LIST_FROM_VSM_SERVER_1");
				long requestId = bundle.getLong("requestId");
				boolean requestResult1 = bundle.getBoolean("requestResult");
				// On success: store license info, broadcast the host list, sync the host table,
				// and then either rebuild the device data or only refresh host status.
				if (requestResult1) {
					SharedPreferences defaultSharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(notifyAppService);
					String userName = ConfigSharedPreferencesUtil.getUserName(
							notifyAppService, defaultSharedPreferences);

					@SuppressWarnings("unchecked")
					final ArrayList<CloudVsmDeviceInfoBean> cloudVsmDeviceInfoBeanList = (ArrayList<CloudVsmDeviceInfoBean>) bundle
							.getSerializable("cloudVsmDeviceInfoBeanList");
					final CloudVsmDeviceInfoLicenseInfoBean cloudVsmDeviceInfoLicenseInfoBean = (CloudVsmDeviceInfoLicenseInfoBean) bundle
							.getSerializable("CloudVsmDeviceInfoLicenseInfoBean");
					// With a license bean, its subscribed-status value and display time go into
					// default preferences and the status is broadcast. The demo flag is true when
					// the user name equals one fixed address or when the bean marks a demo
					// account.
					if (cloudVsmDeviceInfoLicenseInfoBean != null) {

						Integer vsmHostLicenseSubscribedStatusEnum = cloudVsmDeviceInfoLicenseInfoBean
								.getSubscribedStatusEnum().getValue();
						defaultSharedPreferences
								.edit()
								.putInt(notifyAppService
										.getString(R.string.config_host_list_from_vsm_server_is_got_license_info_bean),
										vsmHostLicenseSubscribedStatusEnum)
								.putLong(
										notifyAppService
												.getString(R.string.config_host_list_from_vsm_server_display_time),
										cloudVsmDeviceInfoLicenseInfoBean
												.getDisplayTime()).apply();
						Log.d(TAG,
								"AAA_ExpireTime "
										+ cloudVsmDeviceInfoLicenseInfoBean
												.getExpireTime()
										+ "  DisplayTime "
										+ cloudVsmDeviceInfoLicenseInfoBean
												.getDisplayTime());
						notifyAppService
								.isLicenseSendBroadCast(vsmHostLicenseSubscribedStatusEnum);

						if (ConfigSharedPreferencesUtil
								.getUserName(
										notifyAppService,
										PreferenceManager
												.getDefaultSharedPreferences(notifyAppService))
								.equals("sample.user@example.com")
								|| cloudVsmDeviceInfoLicenseInfoBean
										.isDemoAccount()) {
							ConfigSharedPreferencesUtil.setIsDemoAccount(
									notifyAppService, true);
							Log.d(TAG, "AAA_isDemoAccount :true");

						} else {
							ConfigSharedPreferencesUtil.setIsDemoAccount(
									notifyAppService, false);
							Log.d(TAG, "AAA_is DemoAccount false");

						}
					} else {
						// Without a license bean, -1 is stored and broadcast as the status, and
						// the demo flag takes its default from resources.
						Log.e(TAG, " CloudVsmDeviceInfoBean is null .... "
								+ cloudVsmDeviceInfoBeanList);
						defaultSharedPreferences
								.edit()
								.putInt(notifyAppService
										.getString(R.string.config_host_list_from_vsm_server_is_got_license_info_bean),
										-1).apply();
						notifyAppService.isLicenseSendBroadCast(-1);
						ConfigSharedPreferencesUtil
								.setIsDemoAccount(
										notifyAppService,
										notifyAppService
												.getResources()
												.getBoolean(
														R.bool.config_host_list_from_vsm_server_is_demo_account_default_value));
					}
					// Runs before the size check, so an empty host list is still broadcast and
					// clears stored hosts.
					notifyAppService.hostListCheck(cloudVsmDeviceInfoBeanList);

					if (cloudVsmDeviceInfoBeanList.size() > 0) {

						final String cameralistRawDataString = bundle
								.getString("responseRawData");
						// The account's last_cameralist_timestamp field is written with an empty
						// string before the hash comparison.
						notifyAppService.dataBaseInsertUtil.updateAccountToDB(
								"last_cameralist_timestamp",
								"");
						String cameralistRawDataMd5 = EncryptionUtil
								.getMD5EncryptedString(cameralistRawDataString);

						String accountHostListRawDataString = null;
						final Account account = QueryNotifyDaoUtil.getInstance()
								.queryAccount(userName);
						if (account != null) {
							accountHostListRawDataString = account
									.getHostlist_raw_data();
						}
						// Example: on first use the stored hash is null, so any hash differs; it
						// is saved, and refreshDeviceList rebuilds the device tables on a new
						// thread.
						if (!cameralistRawDataMd5
								.equals(accountHostListRawDataString)) {

							notifyAppService.dataBaseInsertUtil
									.updateAccountToDB(
											"hostlist_law_data",
											cameralistRawDataMd5);
							final long requestIdF = requestId;
							// A separate thread keeps the database inserts and the follow-up
							// request off the handler's thread.
							new Thread() {
								@Override
								public void run() {
									notifyAppService.refreshDeviceList(
											cloudVsmDeviceInfoBeanList,
											requestIdF);}
							}.start();
						} else {
							// 網域列表無改變
							ArrayList<VsmServerHostBean> vsmServerHostBeanList = (ArrayList<VsmServerHostBean>) GeoVSMDeviceManage
									.getDeviceList();
							if (!vsmServerHostBeanList.isEmpty()) {
								String[] hostIds = new String[vsmServerHostBeanList
										.size()];
								for (int index1 = 0; index1 < vsmServerHostBeanList
										.size(); index1++) {
									hostIds[index1] = vsmServerHostBeanList
											.get(index1).getHostId();
								}
								notifyAppService
										.getCameraListByHostIdList(hostIds);

							}
						}

					}
				} else {
					// A failed host-list reply drops its id from the forced-request list and
					// broadcasts "search finished" without host status.
					for (int index = 0; index < notifyAppService.queryIdForManualUpdateCameraList
							.size(); index++) {
						if (requestId == notifyAppService.queryIdForManualUpdateCameraList
								.get(index)) {
							notifyAppService.queryIdForManualUpdateCameraList
									.remove(index);
						}
					}
					notifyAppService.sendManualGetCameraListToAddressBook(true,
							false);
				}
				break;
			case 51: // 取得攝影機列表回覆

				// The status reply is handed to the single-thread pool so its database writes
				// leave the handler's thread and run in order.
				notifyAppService.pool.execute(notifyAppService.new HostListsCallbackJob(bundle));

				break;
			case 46: // 批次通知
				// Only replies to updates this service sent are handled. A success removes the id
				// and broadcasts true; a failure broadcasts false and leaves the id in the list.
				requestId = bundle.getLong("requestId");
				final boolean requestResult3 = bundle.getBoolean("requestResult");
				if (notifyAppService.updateNotificationStatusRequestIdList
						.contains(requestId)) {
					if (requestResult3) {
						synchronized (notifyAppService.updateNotificationStatusRequestIdList) {
							notifyAppService.updateNotificationStatusRequestIdList
									.remove((Long) requestId);
						}
						notifyAppService
								.sendManualToBatchUpdateNotificationStatus(true);
					} else {
						notifyAppService
								.sendManualToBatchUpdateNotificationStatus(false);
					}
				}
				break;
			case 58: // 取得通知狀態回覆
				final Bundle bundle1 = msg.getData();
				final int code = bundle1.getInt("code");

				// The status bean is read without a null check, so this case relies on the reply
				// always carrying it.
				final CloudVsmHostNotificationStatusInfoBean cloudVsmHostNotificationStatusInfoBean = (CloudVsmHostNotificationStatusInfoBean) bundle1
						.getSerializable("hostNotificationStatusList");
				final boolean requestResult2 = bundle1
						.getBoolean("requestResult");
				notifyAppService
						.sendHostNotificationStatusList(
								cloudVsmHostNotificationStatusInfoBean
										.getHostNotificationStatusList(),
								requestResult2);

				break;
			case 55: // 取得事件列表回覆

				// The event bean is read only for a successful reply; a failure is broadcast with
				// a null bean.
				final boolean requestResult = bundle
						.getBoolean("requestResult");
				final int callBackCode = bundle.getInt("code");
				if (requestResult) {
					notifyAppService.sendReloadQueryRangeEventListFormServer(
							(EventInfoBean) bundle.getSerializable("EventInfoBean"), requestResult);
				} else {
					notifyAppService.sendReloadQueryRangeEventListFormServer(
							null, requestResult);
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * The success flag and the event bean share one bundle, so subscribers check the flag before
	 * reading the bean.
	 */
	public void sendReloadQueryRangeEventListFormServer(
			EventInfoBean eventInfoBean, boolean requestResult) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO_IS_SUCCESS,
				requestResult);
		bundle.putSerializable(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO,
				eventInfoBean);
		Intent intent = new Intent(MY_BROADCAST_ACTION_QUERY_RANGE_EVNET_LIST);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Returned from onBind; it gives bound clients direct access to this service instance.
	 */
	public class NotifyAppServiceBinder extends Binder {
		public NotifyAppService getService() {
			return NotifyAppService.this;
		}
	}

	/**
	 * Needs an existing account row, since its tokens are read without a null check. A positive id
	 * is added under the list's lock so HostListsCallbackJob can match the reply.
	 */
	private void getCameraListByHostIdList(String[] hostIds) {// 指定網域取得列表
		String userName = ConfigSharedPreferencesUtil.getUserName(
				NotifyAppService.this, PreferenceManager
						.getDefaultSharedPreferences(NotifyAppService.this));
		Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
				userName);
		long requestId = lib.getHostStatusFromGvVSMServerV2(
				account.getUser_token_id(),
				account.getAuth_server_token_id(), hostIds);
		if (requestId > 0) {
			synchronized (queryIdForManualUpdateCameraListByHostId) {
				queryIdForManualUpdateCameraListByHostId.add(requestId);
			}
		}
	}

	/**
	 * Broadcasts the "Monitoring" action. It sends nothing when no account row exists, and adds
	 * the last update time only when it is non-zero; the account's timestamp must be non-null.
	 */
	public void sendManualGetCameraListToAddressBook(Boolean isSearchFinished,
			Boolean isGetHostStatusFinished) {
		Bundle bundle = new Bundle();
		Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
				NotifyDaoDataCenter.getAccountName());
		if (account != null) {
			long lastCameraListTimestampLong = account
					.getLast_cameralist_timestamp().getTime();
			if (lastCameraListTimestampLong != 0) {
				bundle.putLong(
						"MonitoringStatusResultLastUpdateTime",
						lastCameraListTimestampLong);
			}
			bundle.putBoolean("MonitoringStatusResultFinsh",
					isSearchFinished);
			bundle.putBoolean("MonitoringHostStatus",
					isGetHostStatusFinished);
			Intent intent = new Intent("Monitoring");
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}

	/**
	 * Passes the server's per-host notification list on together with the success flag.
	 */
	public void sendHostNotificationStatusList(
			ArrayList<CloudVsmHostNotificationStatusInfoBean.HostNotificationStatus> hostNotificationStatusList,
			boolean requestResult) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS,
				hostNotificationStatusList);
		bundle.putBoolean(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS_IS_SUCCESS,
				requestResult);
		Intent intent = new Intent(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS_TO_VSM_SERVER);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * The only payload is whether the batch update succeeded.
	 */
	public void sendManualToBatchUpdateNotificationStatus(boolean requestResult) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_BATCH_UPDATE_NOTIFICATION_STATUS_RESULT,
				requestResult);
		Intent intent = new Intent(
				MY_BROADCAST_ACTION_CAMERA_MANUAL_BATCH_UPDATE_NOTIFICATION_STATUS);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Carries no extras; the action alone tells subscribers the login failed.
	 */
	public void sendLoginFail() {
		Intent intent = new Intent(
				MY_BROADCAST_ACTION_ACCOUNT_LOGIN_FAIL);
		sendBroadcast(intent);
	}

	/**
	 * Tells subscribers which device bean was removed and its index in the page.
	 */
	public void sendCameraHasRemoveFromPage(MyDeviceInfoBean myDeviceInfoBean,
			int index) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_REMOVED_DEVICE_BEAN,
				myDeviceInfoBean);
		bundle.putInt(MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_REMOVED_INDEX, index);

		Intent intent = new Intent();
		intent.setAction(MY_BROADCAST_ACTION_CAMERA_HAS_REMOVED_FROM_PAGE);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * With no account row the start time is now, so the check is false and polling goes on. The
	 * current time is formatted to seconds and turned back into milliseconds through DateTimeUtil
	 * before the comparison.
	 */
	private boolean isOverLogin5DayFormDB() {
		String userName = ConfigSharedPreferencesUtil.getUserName(
				NotifyAppService.this, PreferenceManager
						.getDefaultSharedPreferences(NotifyAppService.this));
		Account account = QueryNotifyDaoUtil.getInstance().queryAccount(
				userName);
		Date date = (account != null) ? account.getLast_login_datetime()
				: new Date();
		long start = date.getTime();
		SimpleDateFormat dateFormatAndTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		String endString = dateFormatAndTimeFormat.format(new Date(System
				.currentTimeMillis()));

		return over5Days(start,
				DateTimeUtil.convertString_yyyymmddToMillisecondsTime(endString));

	}

	/**
	 * Adds five calendar days to start and is true only when end is strictly later. Example: start
	 * on day 1 at 10:00 gives a limit of day 6 at 10:00, so day 6 at 10:00 is false and day 6 at
	 * 10:01 is true.
	 */
	private boolean over5Days(long start, long end) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(start);
		c.add(java.util.Calendar.DAY_OF_MONTH, 5);
		Calendar startCalendar = c;
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(end);
		return endCalendar.after(startCalendar);
	}

	/**
	 * The status is stored as a Serializable Integer under the license key; -1 marks a reply
	 * without license info.
	 */
	private void isLicenseSendBroadCast(Integer isAlreadyBuyLicense) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				MY_BROADCAST_MESSAGE_BUNDLE_DATA_IS_ALREADY_BUY_LICENSE,
				isAlreadyBuyLicense);
		intent.setAction(MY_BROADCAST_MESSAGE_IS_ALREADY_BUY_LICENSE);
		intent.putExtras(bundle);
		sendBroadcast(intent);

	}

	/**
	 * Saves the current host rows through setRemoveHostList before anything changes. It then
	 * broadcasts the list under an empty or non-empty action, and syncs the host table.
	 */
	private void hostListCheck(
			ArrayList<CloudVsmDeviceInfoBean> cloudVsmDeviceInfoBeanList) {

		ArrayList<Host> hostList = QueryNotifyDaoUtil.getInstance()
				.queryHostList(NotifyDaoDataCenter.getAccountName());
		NotifyDaoDataCenter.setRemoveHostList(hostList);

		if (cloudVsmDeviceInfoBeanList.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST,
					cloudVsmDeviceInfoBeanList);
			intent.setAction(MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST_IS_NOT_EMPTY);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST,
					cloudVsmDeviceInfoBeanList);
			intent.setAction(MY_BROADCAST_MESSAGE_BUNDLE_THE_HOSTLIST_IS_EMPTY);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}

		// For a non-empty list, existing rows are deleted when the comparison util returns true,
		// and the list is then inserted. For an empty list, stored hosts are deleted if there are
		// any.
		if (cloudVsmDeviceInfoBeanList.size() > 0) {
			if (NotifyDaoDataComparisonUtil.getInstance().isDaoHostListComparison(
					cloudVsmDeviceInfoBeanList)) {
				DeleteNotifyDaoUtil.getInstance().deleteHostList();
			}
			InsertNotifyDaoUtil.getInstance().insertHostList(
					cloudVsmDeviceInfoBeanList);
		} else {
			if (hostList.size() > 0) {
				DeleteNotifyDaoUtil.getInstance().deleteHostList();
			}
		}
	}

	/**
	 * Downloads the event mapping XML and updates the event mapping database.
	 */
	public void eventSystemTypeXMLDownload(Context context) {
		// The "eventMapping" folder in app-specific external storage is where the task works with
		// the XML.
		File mEevntMappingXMLFile = getExternalFilesDir("eventMapping");

		EventMappingAsyncTask mEventMappingAsyncTask = new EventMappingAsyncTask(
				mEevntMappingXMLFile);
		mEventMappingAsyncTask
				.setEventMappingXMLCallBackFunction(new EventMappingAsyncTask.EventMappingXMLCallBackFunction() {
					@Override
					public void taskOnFinish(EventMappingXMLBean xmlBean) {

						Log.d(TAG,
								"taskOnFinish:" + Thread.currentThread().getId());
						// A null result and a failed download both leave the database untouched.
						// On success the image loader is set up before the mapping database is
						// updated.
						if (xmlBean != null) {
							initImageLoader(NotifyAppService.this);
							EventMappingDBManager eventMappingDB = EventMappingDBManager
									.getInstance(NotifyAppService.this,
											getExternalFilesDir(null));
							eventMappingDB.isUpdateEventMappingDB(xmlBean);
						}
					}

					@Override
					public void taskDownloadFail() {

					}
				});

		mEventMappingAsyncTask.execute();
	}

	/**
	 * Sets up the ImageLoader singleton with lower thread priority, a 30 * 1024 * 1024 =
	 * 31,457,280-byte disk cache named by MD5 and last-in-first-out loading. It is only set up if
	 * not already initialised, so repeated calls have no effect.
	 */
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(30 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader mImageLoader = ImageLoader.getInstance();
		if (!mImageLoader.isInited()) {
			mImageLoader.init(config);
		}
	}

}
