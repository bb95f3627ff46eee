package tw.com.quarotor.notifyapp.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.android.bean.CloudVsmHostNotificationStatusInfoBean.HostNotificationStatus;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.QueryEventResultActivity;
import tw.com.quarotor.notifyapp.adapter.HostListItem;
import tw.com.quarotor.notifyapp.adapter.MessageHostListAdapter;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.service.NotifyAppService;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;

/**
 * The message inbox: the account's hosts, each marked when it has unread messages. A tap opens
 * the host's messages (QueryEventResultActivity in inbox mode), which marks them read on back;
 * the service's notification-status broadcasts refresh the marks.
 */
public class MessageInBoxFragment extends Fragment {

	private final List<HostListItem> listItemHostListData = new ArrayList<HostListItem>();
	private MessageHostListAdapter messageHostListAdapter;
	private NotifyAppService myBinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.message_inbox_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(getString(R.string.events_message_inbox_title));

		// Hosts come from the in-memory list, or from the database before the service has filled it.
		List<VsmServerHostBean> deviceList = GeoVSMDeviceManage.getDeviceList();
		if (deviceList.isEmpty()) {
			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			deviceList = DataBaseManagement.getInstance().queryAllUnderHostDataListByAccount(ConfigSharedPreferencesUtil.getUserName(getActivity(), sharedPreferences));
		}
		for (VsmServerHostBean bean : deviceList) {
			final HostListItem item = new HostListItem();
			item.host_id = bean.getHostId();
			item.server_name = bean.getHostName();
			item.server_model = new GCMServerType(getActivity()).getServerType(bean.getHostType());
			item.serverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camerasuccess);
			item.txt_server_model_Visibility = View.VISIBLE;
			item.txt_server_expired_time_Visibility = View.GONE;
			// null until the notification status arrives: the row shows a spinner meanwhile
			item.unreadCount = null;
			listItemHostListData.add(item);
		}

		final ListView listView = (ListView) getView().findViewById(R.id.lv_message_inbox_host_list);
		messageHostListAdapter = new MessageHostListAdapter(getActivity(), 0, listItemHostListData);
		listView.setAdapter(messageHostListAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				final Intent intent = new Intent(getActivity(), QueryEventResultActivity.class);
				final Bundle extras = new Bundle();
				extras.putStringArray(QueryEventResultActivity.BUNDLE_QUERY_EVENT_HOST_ID, new String[] { listItemHostListData.get(position).host_id });
				extras.putStringArray(QueryEventResultActivity.BUNDLE_QUERY_EVENT_TYPE_LIST, null);
				extras.putLong(QueryEventResultActivity.BUNDLE_QUERY_EVENT_START_TIME, 0);
				extras.putLong(QueryEventResultActivity.BUNDLE_QUERY_EVENT_END_TIME, 0);
				extras.putInt(QueryEventResultActivity.BUNDLE_QUERY_EVENT_TYPE, 0);
				extras.putString(QueryEventResultActivity.BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG, QueryEventFragment.BUNDLE_FLAG_MESSAGE_INBOX_FRAGMENT);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		// Registered for the life of the view: the mark-read reply comes while the messages screen
		// is closing, before this fragment is started again.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NotifyAppService.MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS_TO_VSM_SERVER);
		intentFilter.addAction(NotifyAppService.MY_BROADCAST_ACTION_CAMERA_MANUAL_BATCH_UPDATE_NOTIFICATION_STATUS);
		getActivity().registerReceiver(notificationStatusReceiver, intentFilter);

		getActivity().bindService(new Intent(getActivity(), NotifyAppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(notificationStatusReceiver);
		getActivity().unbindService(serviceConnection);
		myBinder = null;
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			myBinder = ((NotifyAppService.NotifyAppServiceBinder) service).getService();
			myBinder.getNotificationStatusToGvVSMServer();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			myBinder = null;
		}
	};

	private final BroadcastReceiver notificationStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (NotifyAppService.MY_BROADCAST_ACTION_CAMERA_MANUAL_BATCH_UPDATE_NOTIFICATION_STATUS.equals(intent.getAction())) {
				// Messages were marked read: ask for the status again.
				if (myBinder != null) {
					myBinder.getNotificationStatusToGvVSMServer();
				}
				return;
			}
			final Bundle bundle = intent.getExtras();
			@SuppressWarnings("unchecked")
			final ArrayList<HostNotificationStatus> statusList = (ArrayList<HostNotificationStatus>) bundle.getSerializable(NotifyAppService.MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS);
			if (!bundle.getBoolean(NotifyAppService.MY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_GET_NOTIFICATION_STATUS_IS_SUCCESS) || statusList == null) {
				return;
			}
			// A host that the reply does not name has no unread messages.
			for (HostListItem item : listItemHostListData) {
				item.unreadCount = 0;
				for (HostNotificationStatus status : statusList) {
					if (item.host_id.equals(status.getHost_id())) {
						item.unreadCount = status.getUnread_count();
					}
				}
			}
			messageHostListAdapter.notifyDataSetChanged();
		}
	};
}
