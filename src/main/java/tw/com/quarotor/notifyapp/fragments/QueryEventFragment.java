/*
 * Builds an event query filter from target hosts, one event status, event types and a start/end
 * time window, then starts QueryEventResultActivity with those filters as intent extras.
 * onActivityCreated fills serverHostList from the in-memory device list or the database, loads
 * every event type value, then calls findViews before setLister, because the listeners attach to
 * the views that findViews looks up. The three selection dialogs share row lists and adapters that
 * outlive each dialog, so checked states carry over between openings. A date picker chains into a
 * time picker, and the time listeners check order and a roughly one-month span; they set
 * queryError, which blocks the toolbar search. queryTargetHostId and queryTargetEventType start
 * out holding all values and are replaced on each confirmed selection.
 */
package tw.com.quarotor.notifyapp.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import tw.com.quarotor.module.notify.common.NotificationSetEventTypeIcon;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.QueryEventResultActivity;
import tw.com.quarotor.notifyapp.adapter.HostListItem;
import tw.com.quarotor.notifyapp.adapter.NotifyEventFilterTypeAdapter;
import tw.com.quarotor.notifyapp.adapter.NotifyFilterTypeListItem;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;

/**
 * Fragment for user to setup filter condition to query events
 * 
 */
public class QueryEventFragment extends Fragment {

	private static final String TAG = QueryEventFragment.class.getSimpleName();

	/**
	 * Item id given to the search action in onCreateOptionsMenu and matched in onMenuItemClick.
	 */
	final private int ACTIONBAR_MENU_ITEM_APPLY = 1;// Title button on Toolbar

	/**
	 * Each field is non-null only while its dialog is open. The choice methods build a dialog only
	 * when the field is null, and OK sets it back to null, so repeated taps cannot stack dialogs.
	 */
	private AlertDialog choiceTargetDeviceAlertDialog;
	private AlertDialog choiceEventStatusAlertDialog;
	private AlertDialog choiceEventTypeAlertDialog;

	private ImageButton btn_selectTargetDevice;
	private ImageButton btn_selectEventStatus;
	private ImageButton btn_selectEventType;

	private EditText et_showTargetDevice;
	private EditText et_targetEventStatus;
	private EditText et_showTargetEventType;
	private EditText et_showStartTime;
	private EditText et_showEndTime;

	private ImageButton btn_startTime;
	private ImageButton btn_endTime;

	/**
	 * The key to bundle extras from query event fragment
	 */
	public static final String BUNDLE_FLAG_QUERY_EVENT_FRAGMENT = "queryEventFragment";

	/**
	 * The key to bundle extras from message inbox fragment
	 */
	public static final String BUNDLE_FLAG_MESSAGE_INBOX_FRAGMENT = "messageInBoxFragment";

	/**
	 * Created on the first opening of the matching dialog and reused afterwards, so checks survive
	 * between openings. Each wraps one of the row lists below.
	 */
	private NotifyEventFilterTypeAdapter notifyTargetFilterDeviceAdapter;
	private NotifyEventFilterTypeAdapter notifyEventFilterStatusAdapter;
	private NotifyEventFilterTypeAdapter notifyEventFilterTypeAdapter;

	/**
	 * Source of hosts for the stored account in reloadDataformDB.
	 */
	private DataBaseManagement devicelistfomdb = DataBaseManagement.getInstance();

	/**
	 * Committed start of the query window, shown in et_showStartTime. The month is zero-based, as
	 * in Calendar.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;
	private int startHour;
	private int startMinute;

	/**
	 * Committed end of the window. The defaults set in findViews end at 23:59 of the current day.
	 */
	private int endYear;
	private int endMonth;
	private int endDay;
	private int endHour;
	private int endMinute;

	/**
	 * Date taken from the start date dialog and held until the chained time dialog confirms it. It
	 * is reset when validation rejects the choice.
	 */
	private int setStartYear;
	private int setStartMonthOfYear;
	private int setStartDayOfMonth;

	/**
	 * Pending end date, handled the same way as the pending start date.
	 */
	private int setEndYear;
	private int setEndMonthOfYear;
	private int setEndDayOfMonth;

	// Identity for which is the start time and which is endTime
	final private int EDIT_VIEW_SHOW_START_TIME = 0;
	/**
	 * Flag that selects which text field displaySTartTime writes.
	 */
	final private int EDIT_VIEW_SHOW_END_TIME = 1;

	/**
	 * Set once in findViews: calendarEnd is the current time and calendarStart is the same moment
	 * one month earlier. The time listeners reset the pending dates to these on a span error.
	 */
	private Calendar calendarStart;
	private Calendar calendarEnd;

	/**
	 * Full date-times compared by the time listeners. Seconds and milliseconds are kept at zero so
	 * that two equal minutes compare equal.
	 */
	private Calendar setDateStartTime;
	private Calendar setDateEndTime;

	/**
	 * Set to null before each date dialog opens, so onDateSet shows one time dialog per picking
	 * session.
	 */
	private TimePickerDialog startTimeDialog;
	private TimePickerDialog endTimeDialog;

	/**
	 * True after the last time edit was rejected; the toolbar search does nothing while it is set.
	 * Only the time listeners change it.
	 */
	private boolean queryError;

	/**
	 * List data for notify list items
	 */
	private final List<NotifyFilterTypeListItem> listItemDeviceFilterListData = new ArrayList<NotifyFilterTypeListItem>();
	/**
	 * Rows for the status dialog. At most one is checked, and its index is kept in
	 * statusSelectedItem.
	 */
	private final List<NotifyFilterTypeListItem> listItemStatusFilterListData = new ArrayList<NotifyFilterTypeListItem>();
	/**
	 * Rows for the event type dialog. Row i stands for typeValueList.get(i).
	 */
	private final List<NotifyFilterTypeListItem> listItemNotifyFilterListData = new ArrayList<NotifyFilterTypeListItem>();

	/**
	 * List data for show on fragment
	 */
	private final List<HostListItem> listItemHostListData = new ArrayList<HostListItem>();

	/**
	 * Server host list
	 */
	private final List<VsmServerHostBean> serverHostList = new ArrayList<VsmServerHostBean>();

	/**
	 * Assigned in setLister after the click listeners that use them. Those handlers read the
	 * fields at click time, so they see the assigned listeners.
	 */
	private DatePickerDialog.OnDateSetListener dateSetStarDateListener;
	private DatePickerDialog.OnDateSetListener dateSetEndDateListener;
	private TimePickerDialog.OnTimeSetListener timeSetEndTimeListener;
	private TimePickerDialog.OnTimeSetListener timeSetStartTimeListener;

	/**
	 * Host ids and event type values sent as query extras. Both start out holding every known
	 * value.
	 */
	private String[] queryTargetHostId;
	private String[] queryTargetEventType;

	/**
	 * Index into R.array.query_eventType of the chosen status. It defaults to 0, matching the
	 * first row, which setStatusFilterDataToAdapter checks.
	 */
	private int statusSelectedItem;
	/**
	 * Event type values in the iteration order of the mapping database's key set. Dialog rows and
	 * queryTargetEventType follow this order.
	 */
	private ArrayList<Integer> typeValueList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is not called and the search action never appears.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.query_event_fragment, container, false);
		// The toolbar is looked up in the host activity, not in this fragment's view, so the
		// activity layout must contain R.id.toolbar.
		setToolBar();

		Log.d(TAG, "AAA_onCreateView");

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "AAA_onResume");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The theme is applied to the activity before super.onActivityCreated runs.
		this.getActivity().setTheme(R.style.AppTheme);
		super.onActivityCreated(savedInstanceState);

		this.getActivity().setTitle(getString(R.string.fragment_query_events_title));

		// Read host data from DB when the device list is empty
		if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
			// Refills serverHostList and queryTargetHostId from the database for the stored
			// account.
			reloadDataformDB();
		}
		else {
			// Copies each device into serverHostList and its id into queryTargetHostId, so the
			// default host filter covers every device.
			final List<VsmServerHostBean> deviceList = GeoVSMDeviceManage.getDeviceList();
			queryTargetHostId = new String[deviceList.size()];

			for (int i = 0; i < deviceList.size(); i++) {
				serverHostList.add(deviceList.get(i));
				queryTargetHostId[i] = deviceList.get(i).getHostId();
			}
			// Appends one display row per host to listItemHostListData.
			setDataToAdapter(serverHostList);
		}

		// Load event type values for the filter
		setNotifyFilterData();

		// Find view from the layout
		findViews();

		// Set listener for the view and button
		setLister();
		Log.d(TAG, "AAA_onActivityCreated");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "AAA_onStart");
		// The preference is read on every start, so a change made in settings applies when the
		// user returns.
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (ConfigSharedPreferencesUtil.isDisableScreenOff(getActivity(), sharedPreferences)) {
			// Keep screen on
			this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Find view form the layout
	 */
	private void findViews() {
		final CoordinatorLayout cl_container = (CoordinatorLayout) getView().findViewById(R.id.cl_container);

		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned the inflated layout.
		btn_selectTargetDevice = (ImageButton) getView().findViewById(R.id.btn_query_target);
		btn_selectEventStatus = (ImageButton) getView().findViewById(R.id.btn_query_event_status);
		btn_selectEventType = (ImageButton) getView().findViewById(R.id.btn_query_event_type_filter);

		// Show target device
		et_showTargetDevice = (EditText) getView().findViewById(R.id.et_query_target);

		// Show target event status
		et_targetEventStatus = (EditText) getView().findViewById(R.id.et_query_event_status);

		// Show target event type
		et_showTargetEventType = (EditText) getView().findViewById(R.id.et_query_event_type);

		// Show start time
		et_showStartTime = (EditText) getView().findViewById(R.id.et_start_time_display);
		// Pick start time
		btn_startTime = (ImageButton) getView().findViewById(R.id.btn_pick_date);

		// Show end time
		et_showEndTime = (EditText) getView().findViewById(R.id.et_end_time_display);

		// Pick end time
		btn_endTime = (ImageButton) getView().findViewById(R.id.btn_pick_time);

		// Show last update time
		final TextView tv_update_time = (TextView) getView().findViewById(R.id.tv_show_update_time);

		// Initial the Tag of the target device button
		btn_selectTargetDevice.setTag(0);

		// Initialize end and start calendar
		calendarEnd = Calendar.getInstance();
		// Default end shown to the user: the current day at 23:59.
		endYear = calendarEnd.get(Calendar.YEAR);
		endMonth = calendarEnd.get(Calendar.MONTH);
		endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
		endHour = 23;
		endMinute = 59;

		calendarStart = Calendar.getInstance();
		// Default start: the same day one month earlier at 00:00. Calendar clamps the day, so a
		// 31st moved into a 30-day month becomes the 30th.
		calendarStart.add(Calendar.MONTH, -1);
		startYear = calendarStart.get(Calendar.YEAR);
		startMonth = calendarStart.get(Calendar.MONTH);
		startDay = calendarStart.get(Calendar.DAY_OF_MONTH);
		startHour = 0;
		startMinute = 0;

		// Initial setDateTime
		setDateStartTime = Calendar.getInstance();
		// setDateStartTime copies calendarStart's current hour and minute, not the 00:00 shown in
		// the field. At 14:30, for example, the comparison value is 14:30 one month ago until the
		// user picks a time.
		setDateStartTime.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
		setDateStartTime.set(Calendar.MONTH, calendarStart.get(Calendar.MONTH));
		setDateStartTime.set(Calendar.DATE, calendarStart.get(Calendar.DATE));
		setDateStartTime.set(Calendar.HOUR_OF_DAY, calendarStart.get(Calendar.HOUR_OF_DAY));
		setDateStartTime.set(Calendar.MINUTE, calendarStart.get(Calendar.MINUTE));
		setDateStartTime.set(Calendar.SECOND, 0);
		setDateStartTime.set(Calendar.MILLISECOND, 0);
		// The end comparison value is likewise the current time today, not the 23:59 shown.
		setDateEndTime = Calendar.getInstance();
		setDateEndTime.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR));
		setDateEndTime.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH));
		setDateEndTime.set(Calendar.DATE, calendarEnd.get(Calendar.DATE));
		setDateEndTime.set(Calendar.HOUR_OF_DAY, calendarEnd.get(Calendar.HOUR_OF_DAY));
		setDateEndTime.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE));
		setDateEndTime.set(Calendar.SECOND, 0);
		setDateEndTime.set(Calendar.MILLISECOND, 0);

		// Display date for start and end calendar
		displaySTartTime(EDIT_VIEW_SHOW_START_TIME);
		displaySTartTime(EDIT_VIEW_SHOW_END_TIME);
	}

	/**
	 * Display end time and start time
	 * 
	 * @param flag
	 *            : EDIT_VIEW_SHOW_START_TIME for start time, otherwise end time
	 */
	private void displaySTartTime(int flag) {
		// Writes yyyy-MM-dd HH:mm. The month gets one added, so month index 0, day 5, hour 0 and
		// minute 0 show as "-01-05 00:00" after the year.
		if (flag == EDIT_VIEW_SHOW_START_TIME) {
			et_showStartTime.setText(new StringBuilder().append(startYear).append("-").append(pad(startMonth + 1)).append("-").append(pad(startDay)).append(" ").append(pad(startHour)).append(":").append(pad(startMinute)));
		}
		else {
			et_showEndTime.setText(new StringBuilder().append(endYear).append("-").append(pad(endMonth + 1)).append("-").append(pad(endDay)).append(" ").append(pad(endHour)).append(":").append(pad(endMinute)));
		}
	}

	/**
	 * Format the time string for display
	 */
	private static String pad(int c) {
		// Pads to two digits: 7 gives "07" and 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Each text field and its image button open the same dialog. This method also builds the
	 * date-then-time listener chain used for the start and end of the window.
	 */
	private void setLister() {

		// Tapping the host field opens the host selection dialog, as the host button does.
		et_showTargetDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceTargetDeviceFilter();
			}
		});
		et_targetEventStatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceEventStatusFilter();
			}
		});
		et_showTargetEventType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceEventTypeFilter();
			}
		});
		et_showStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing startTimeDialog lets the next onDateSet open a fresh time dialog.
				startTimeDialog = null;
				// The picker opens on the committed start date, not on a pending choice that was
				// rejected.
				DatePickerDialog picker = new DatePickerDialog(getActivity(), dateSetStarDateListener, startYear, startMonth, startDay);
				picker.show();
				// Cancelling is disabled, so the user must pick a date; the time step always
				// follows.
				picker.setCancelable(false);
			}
		});

		et_showEndTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				endTimeDialog = null;
				DatePickerDialog picker = new DatePickerDialog(getActivity(), dateSetEndDateListener, endYear, endMonth, endDay);
				picker.show();
				picker.setCancelable(false);
			}

		});

		// Keeps the picked date as pending and opens the time dialog, preset to the committed hour
		// and minute. The date takes effect only after onTimeSet accepts it.
		dateSetStarDateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
				setStartYear = year;
				setStartMonthOfYear = monthOfYear;
				setStartDayOfMonth = dayOfMonth;
				if (startTimeDialog == null) {
					// The false argument selects a 12-hour clock in the dialog.
					startTimeDialog = new TimePickerDialog(getActivity(), timeSetStartTimeListener, startHour, startMinute, false);
					startTimeDialog.setCancelable(false);
					startTimeDialog.show();
				}
			}

		};

		dateSetEndDateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
				// The pending end date is held until the end time dialog validates it.
				setEndYear = year;
				setEndMonthOfYear = monthOfYear;
				setEndDayOfMonth = dayOfMonth;

				if (endTimeDialog == null) {
					// The end time dialog opens preset to the committed end hour and minute.
					endTimeDialog = new TimePickerDialog(getActivity(), timeSetEndTimeListener, endHour, endMinute, false);
					endTimeDialog.setCancelable(false);
					endTimeDialog.show();
				}
			}
		};

		timeSetStartTimeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Candidate start is the pending date plus the picked time. Seconds and
				// milliseconds are zero, so comparisons are exact to the minute.
				setDateStartTime.set(setStartYear, setStartMonthOfYear, setStartDayOfMonth, hourOfDay, minute, 0);
				setDateStartTime.set(Calendar.MILLISECOND, 0);

				// The start must be at or before the current end; otherwise the else branch
				// rejects it.
				if (setDateStartTime.compareTo(setDateEndTime) == 0 || setDateStartTime.before(setDateEndTime)) {
					// Month lengths let a start on the last day of a short month pair with an end
					// on the last day of a longer month.
					int setDateStartTimeMaxDay = setDateStartTime.getActualMaximum(Calendar.DATE);
					int setDateEndTimeMaxDay = setDateEndTime.getActualMaximum(Calendar.DATE);
					int setDateStartTimeDay = setDateStartTime.get(Calendar.DATE);
					int setDateEndTimeDay = setDateEndTime.get(Calendar.DATE);
					Calendar tempDate = Calendar.getInstance();

					// Handle month-end dates when the months differ in length
					if ((setDateStartTimeMaxDay < setDateEndTimeMaxDay) && (setDateStartTimeDay == setDateStartTimeMaxDay) && (setDateEndTimeDay == setDateEndTimeMaxDay)) {
						// Example: start on February 28 in a non-leap year and end on March 31.
						// Day 31 in February rolls over to March 3 on a lenient Calendar, and one
						// month later is April 3, so the March 31 end is accepted. Without this
						// case the limit would be March 28 at 23:59 and the end would be rejected.
						tempDate.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), setDateEndTimeMaxDay, hourOfDay, 0, 0);
					}
					else {
						tempDate.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), setDateStartTime.get(Calendar.DATE), hourOfDay, 0, 0);
					}

					// Latest allowed end is the start day one month later at 23:59. For example, a
					// start on day 10 allows an end up to day 10 of the next month. Calendar
					// clamps day 31 plus one month to the last day of the shorter month.
					tempDate.add(Calendar.MONTH, 1);
					tempDate.set(Calendar.MILLISECOND, 0);
					tempDate.set(Calendar.HOUR_OF_DAY, 23);
					tempDate.set(Calendar.MINUTE, 59);
					// Span longer than a month: the pending date reverts to the calendarStart
					// defaults, and setDateStartTime goes back to the committed start.
					if (setDateEndTime.after(tempDate)) {
						setStartYear = calendarStart.get(Calendar.YEAR);
						setStartMonthOfYear = calendarStart.get(Calendar.MONTH);
						setStartDayOfMonth = calendarStart.get(Calendar.DATE);

						setDateStartTime.set(startYear, startMonth, startDay, startHour, startMinute, 0);
						setDateStartTime.set(Calendar.MILLISECOND, 0);
						Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_SHORT).show();
						queryError = true;
					}
					else {
						// Accepted: the pending date and the picked time become the committed
						// start, and the error flag clears.
						queryError = false;
						startYear = setStartYear;
						startMonth = setStartMonthOfYear;
						startDay = setStartDayOfMonth;
						startHour = hourOfDay;
						startMinute = minute;
						setDateStartTime.set(startYear, startMonth, startDay, hourOfDay, minute, 0);
						setDateStartTime.set(Calendar.MILLISECOND, 0);
					}
					// Redisplays the committed start, which is either the new value or the
					// unchanged old one.
					displaySTartTime(EDIT_VIEW_SHOW_START_TIME);
				}
				else {
					// Start after end: a toast reports it and setDateStartTime returns to the
					// committed start. Milliseconds are already zero from the earlier set.
					queryError = true;
					Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_endday_and_startday), Toast.LENGTH_SHORT).show();
					setDateStartTime.set(startYear, startMonth, startDay, startHour, startMinute, 0);
				}
			}
		};

		timeSetEndTimeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Candidate end is built the same way as the candidate start, from the pending end
				// date and the picked time.
				setDateEndTime.set(setEndYear, setEndMonthOfYear, setEndDayOfMonth, hourOfDay, minute, 0);
				setDateEndTime.set(Calendar.MILLISECOND, 0);

				// Same order check as for the start, now with the new end.
				if (setDateStartTime.compareTo(setDateEndTime) == 0 || setDateStartTime.before(setDateEndTime)) {

					int setDateStartTimeMaxDay = setDateStartTime.getActualMaximum(Calendar.DATE);
					int setDateEndTimeMaxDay = setDateEndTime.getActualMaximum(Calendar.DATE);
					int setDateStartTimeDay = setDateStartTime.get(Calendar.DATE);
					int setDateEndTimeDay = setDateEndTime.get(Calendar.DATE);
					Calendar tempDate = Calendar.getInstance();
					// tempDate starts at the candidate end's day and is then moved to the earliest
					// allowed start.
					tempDate.set(setDateEndTime.get(Calendar.YEAR), setDateEndTime.get(Calendar.MONTH), setDateEndTime.get(Calendar.DATE), hourOfDay, 0, 0);

					// Handle month-end dates when the months differ in length
					tempDate.add(Calendar.MONTH, -1);
					// Earliest allowed start is the end day one month earlier at 00:00. For
					// example, an end on day 15 allows a start from day 15 of the previous month.
					tempDate.set(Calendar.MILLISECOND, 0);
					tempDate.set(Calendar.HOUR, 0);
					tempDate.set(Calendar.HOUR_OF_DAY, 0);
					tempDate.set(Calendar.MINUTE, 0);
					// Example: end on March 31 and start on February 28 in a non-leap year. Minus
					// one month clamps to February 28, and this sets day 28 again, so a February
					// 28 start at or after 00:00 passes.
					if ((setDateStartTimeMaxDay < setDateEndTimeMaxDay) && (setDateStartTimeDay == setDateStartTimeMaxDay) && (setDateEndTimeDay == setDateEndTimeMaxDay)) {
						tempDate.set(Calendar.DATE, setDateStartTimeMaxDay);
					}

					// A start before the earliest allowed day means the span is over a month. The
					// pending end reverts to the calendarEnd defaults, and setDateEndTime goes
					// back to the committed end.
					if (tempDate.after(setDateStartTime)) {
						setEndYear = calendarEnd.get(Calendar.YEAR);
						setEndMonthOfYear = calendarEnd.get(Calendar.MONTH);
						setEndDayOfMonth = calendarEnd.get(Calendar.DATE);

						setDateEndTime.set(endYear, endMonth, endDay, endHour, endMinute, 0);
						setDateEndTime.set(Calendar.MILLISECOND, 0);
						Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_SHORT).show();
						queryError = true;
					}
					else {
						// Accepted: the pending date and the picked time become the committed end,
						// and the error flag clears.
						queryError = false;
						endYear = setEndYear;
						endMonth = setEndMonthOfYear;
						endDay = setEndDayOfMonth;
						endHour = hourOfDay;
						endMinute = minute;
						setDateEndTime.set(endYear, endMonth, endDay, hourOfDay, minute, 0);
						setDateEndTime.set(Calendar.MILLISECOND, 0);
					}

					// Redisplays the committed end, whether or not it changed.
					displaySTartTime(EDIT_VIEW_SHOW_END_TIME);
				}
				else {
					// End before start: a toast reports it and the comparison value returns to the
					// committed end.
					queryError = true;
					Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_endday_and_startday), Toast.LENGTH_SHORT).show();
					setDateEndTime.set(endYear, endMonth, endDay, endHour, endMinute, 0);
				}

			}
		};

		// The three image buttons open the same selection dialogs as tapping their text fields.
		btn_selectTargetDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				choiceTargetDeviceFilter();
			}
		});

		btn_selectEventStatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				choiceEventStatusFilter();
			}
		});
		btn_selectEventType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				choiceEventTypeFilter();
			}
		});
		// Same flow as tapping the start field: reset the chained time dialog, then pick a date
		// from the committed start.
		btn_startTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimeDialog = null;
				DatePickerDialog picker = new DatePickerDialog(getActivity(), dateSetStarDateListener, startYear, startMonth, startDay);
				picker.setCancelable(false);
				picker.show();
			}
		});
		// Same flow as tapping the end field, starting from the committed end date.
		btn_endTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				endTimeDialog = null;
				DatePickerDialog picker = new DatePickerDialog(getActivity(), dateSetEndDateListener, endYear, endMonth, endDay);
				picker.setCancelable(false);
				picker.show();
			}
		});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added elsewhere, so the search action is the only item this fragment shows.
		menu.clear();
		final MenuItem buttonItemSearch = menu.add(0, ACTIONBAR_MENU_ITEM_APPLY, 0, getString(R.string.action_bar_item_search_filter_result));
		buttonItemSearch.setIcon(R.drawable.ic_search);
		// Always shown on the toolbar as an icon rather than moved into the overflow menu.
		buttonItemSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	private void setToolBar() {
		final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		// Menu clicks reach this fragment through the toolbar listener rather than
		// onOptionsItemSelected.
		toolbar.setOnMenuItemClickListener(onMenuItemClick);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Runs the query only when the last time edit was accepted. It returns true, so every menu
	 * click is consumed, including items other than search.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			final int itemId = menuItem.getItemId();
			if (itemId == ACTIONBAR_MENU_ITEM_APPLY) {
				if (queryError != true) {
					getEventListFromSVMServer();
				}
			}

			return true;
		}
	};

	/**
	 * Reload host list data from DB
	 */
	private void reloadDataformDB() {
		// Both lists are cleared first, so a reload replaces entries instead of adding them after
		// old ones.
		listItemHostListData.clear();
		serverHostList.clear();

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Get account name
		final String accountName = ConfigSharedPreferencesUtil.getUserName(getActivity(), sharedPreferences);

		// Hosts for the stored account name. queryTargetHostId gets one id per host, so the
		// default filter covers all of them.
		final List<VsmServerHostBean> deviceList = devicelistfomdb.queryAllUnderHostDataListByAccount(accountName);
		queryTargetHostId = new String[deviceList.size()];
		for (int i = 0; i < deviceList.size(); i++) {
			serverHostList.add(deviceList.get(i));
			queryTargetHostId[i] = deviceList.get(i).getHostId();
		}
		setDataToAdapter(serverHostList);

	}

	/**
	 * Set the host list data for display
	 * 
	 * @param serverHostList
	 *            : The host data from DB
	 */
	private void setDataToAdapter(List<VsmServerHostBean> serverHostList) {
		// Builds one HostListItem per host into listItemHostListData. A failure for one host is
		// printed and that host is skipped, leaving the others. Only the first row hides the
		// expired-time field.
		for (int i = 0; i < serverHostList.size(); i++) {
			try {
				final VsmServerHostBean bean = serverHostList.get(i);
				final HostListItem item = new HostListItem();
				item.server_name = bean.getHostName();
				item.server_model = new GCMServerType(getActivity()).getServerType(bean.getHostType());
				item.serverIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_camerasuccess);

				item.txt_unread_count_Visibility = View.GONE;
				if (i == 0) {
					item.txt_server_expired_time_Visibility = View.GONE;
				}

				listItemHostListData.add(item);

			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Start the query result activity with the selected filter conditions
	 */
	private void getEventListFromSVMServer() {
		// The fields hold only hours and minutes, so ":00" adds seconds to give text shaped like
		// yyyy-MM-dd HH:mm:ss for the converter.
		final String startToastTime = et_showStartTime.getText().toString() + ":00";
		final String endToastTime = et_showEndTime.getText().toString() + ":00";

		// The converter returns milliseconds; dividing by 1000 gives seconds since the epoch.
		final long startNotifyEventToastTimeLong = (DateTimeUtil.convertString_yyyymmddToUtcMillisecondsTime(startToastTime) / 1000);
		final long endNotifyEventToastTimeLong = (DateTimeUtil.convertString_yyyymmddToUtcMillisecondsTime(endToastTime) / 1000);

		final Intent intent = new Intent();
		intent.setClass(getActivity(), QueryEventResultActivity.class);
		final Bundle extras = new Bundle();
		// Keys read by QueryEventResultActivity. The last extra marks this fragment as the source
		// of the query.
		extras.putStringArray("host_id", queryTargetHostId);
		extras.putStringArray("event_type_id", queryTargetEventType);
		extras.putLong("start_time", startNotifyEventToastTimeLong);
		extras.putLong("end_time", endNotifyEventToastTimeLong);
		extras.putInt("type", statusSelectedItem);
		extras.putString("com.notifiapp.from.queryEvent.Fragment.tw", BUNDLE_FLAG_QUERY_EVENT_FRAGMENT);
		intent.putExtras(extras);

		this.getActivity().startActivity(intent);
	}

	/**
	 * Set dialog hint when user do not select target
	 */
	private void selectTargetError() {
		// Runs when the host dialog was confirmed with nothing checked. queryTargetHostId is
		// resized to the row count, and its entries stay null until OK in this alert fills them.
		final List<VsmServerHostBean> deviceList = serverHostList;
		queryTargetHostId = new String[listItemDeviceFilterListData.size()];

		final AlertDialog.Builder alterDialogBuilder = new AlertDialog.Builder(getActivity());
		alterDialogBuilder.setMessage(getString(R.string.dialog_notify_filter_select_target_error)).setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Checks every row again and restores each host id, so the query falls back to all
				// hosts. Rows were built one per host in the same order, so index i matches in
				// both lists.
				for (int i = 0; i < deviceList.size(); i++) {
					final NotifyFilterTypeListItem item = listItemDeviceFilterListData.get(i);
					item.isTypeCheck = true;
					if (item.isTypeCheck) {
						queryTargetHostId[i] = deviceList.get(i).getHostId();
						listItemDeviceFilterListData.set(i, item);
						notifyTargetFilterDeviceAdapter.notifyDataSetChanged();
					}

					et_showTargetDevice.setText(getString(R.string.query_events_target_all_device));
				}
			}
		});
		alterDialogBuilder.show();
	}

	/**
	 * Set dialog hint when user do not select event type
	 */
	private void selectEventTypeError() {
		// Every type value is restored into queryTargetEventType before the alert is shown, so the
		// filter covers all types even before OK is pressed.
		queryTargetEventType = new String[typeValueList.size()];
		for (int i = 0; i < typeValueList.size(); i++) {
			queryTargetEventType[i] = "" + String.valueOf((typeValueList.get(i)));
		}

		final AlertDialog.Builder alterDialogBuilder = new AlertDialog.Builder(getActivity());
		alterDialogBuilder.setMessage(getString(R.string.dialog_notify_filter_select_event_type_error)).setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (int i = 0; i < typeValueList.size(); i++) {
					final NotifyFilterTypeListItem item = listItemNotifyFilterListData.get(i);
					// All rows were unchecked when this alert was raised, so toggling makes each
					// one checked again.
					item.isTypeCheck = !item.isTypeCheck;
					if (item.isTypeCheck) {
						queryTargetEventType[i] = "" + String.valueOf((typeValueList.get(i)));
						listItemNotifyFilterListData.set(i, item);
						notifyEventFilterTypeAdapter.notifyDataSetChanged();
					}

					et_showTargetEventType.setText(getString(R.string.query_events_target_all_events));
				}
			}
		});
		alterDialogBuilder.show();
	}

	/**
	 * Set data to event status adapter list
	 * 
	 * @param statusFilterItem
	 *            : Status type array
	 */
	private void setStatusFilterDataToAdapter(String[] statusFilterItem) {

		// Rebuilds the status rows from the status names. Only the first row starts checked,
		// matching the default statusSelectedItem of 0.
		listItemStatusFilterListData.clear();
		for (int i = 0; i < statusFilterItem.length; i++) {
			try {
				final NotifyFilterTypeListItem itemCount = new NotifyFilterTypeListItem();
				// The leading spaces indent the text, because the icon is hidden.
				itemCount.type_description = "   " + statusFilterItem[i];
				itemCount.type_icon_Visibility = View.GONE;
				itemCount.type_icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_device);
				if (i == 0) {
					itemCount.isTypeCheck = true;
				}
				else {
					itemCount.isTypeCheck = false;
				}
				listItemStatusFilterListData.add(itemCount);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the English event type table into a helper, then returns the key set of the mapping
	 * database's icon table. The key set's iteration order fixes the row order.
	 */
	private Set<Integer> setUpTypeValue() {
		NotificationSetEventTypeIcon setIcon = new NotificationSetEventTypeIcon();
		setIcon.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), this.getActivity().getExternalFilesDir(null)).getEventTypeEnLanguage());
		Set<Integer> typeValue = EventMappingDBManager.getInstance(getContext(), this.getActivity().getExternalFilesDir(null)).getEventTypeIconHashTable().keySet();

		return typeValue;
	}

	/**
	 * Set data to typeFilterdata filter condition
	 */
	private void setNotifyFilterData() {
		// Called from onActivityCreated, so the default type filter holds every known value before
		// the type dialog is first opened.
		Set<Integer> typeValueSet = setUpTypeValue();
		typeValueList = new ArrayList<>(typeValueSet);
		queryTargetEventType = new String[typeValueList.size()];
		for (int i = 0; i < typeValueList.size(); i++) {
			queryTargetEventType[i] = "" + String.valueOf((typeValueList.get(i)));
		}
	}

	/**
	 * set data to typeFilterdata adapter list
	 */
	private void setNotifyFilterDataToAdapter() {

		// Rebuilds the rows and typeValueList together, so row i always matches index i. It also
		// resets the type filter to every value.
		listItemNotifyFilterListData.clear();
		NotificationSetEventTypeIcon setIcon = new NotificationSetEventTypeIcon();

		Set<Integer> typeValueSet = setUpTypeValue();
		typeValueList = new ArrayList<>(typeValueSet);

		queryTargetEventType = new String[typeValueList.size()];
		for (int i = 0; i < typeValueList.size(); i++) {
			try {
				queryTargetEventType[i] = "" + String.valueOf((typeValueList.get(i)));
				final NotifyFilterTypeListItem itemCount = new NotifyFilterTypeListItem();
				itemCount.type_description = setIcon.getDescription(typeValueList.get(i));
				itemCount.type_icon_Visibility = View.VISIBLE;
				// The icon is read from a file named after the type value with ".png", in the
				// eventMapping external files directory. decodeFile returns null when that file
				// cannot be decoded.
				String iconName = String.valueOf(typeValueList.get(i)) + ".png";
				itemCount.type_icon = BitmapFactory.decodeFile(new File(getActivity().getExternalFilesDir("eventMapping"), iconName).getAbsolutePath());
				itemCount.isTypeCheck = true;

				listItemNotifyFilterListData.add(itemCount);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one checked row per host, in serverHostList order, choosing the icon from the host type
	 * value.
	 */
	private void setTargetDeviceDataToAdapter(List<VsmServerHostBean> serverHostList) {
		Bitmap Icon_recording = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_normal_recording);
		Bitmap Icon_access = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_normal_access);
		Bitmap Icon_VMS = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_normal_vms);
		Bitmap Icon_CMS = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_connect_cms);
		// Unknown host types keep the icon of the previous host
		Bitmap iconBitmap = null;

		for (int i = 0; i < serverHostList.size(); i++) {
			try {
				final VsmServerHostBean bean = serverHostList.get(i);
				final NotifyFilterTypeListItem itemCount = new NotifyFilterTypeListItem();
				itemCount.type_description = bean.getHostName();
				itemCount.type_icon_Visibility = View.VISIBLE;

				// Types 1 and 3 share the recording icon.
				if (bean.getHostType() == 3 || bean.getHostType() == 1) {
					iconBitmap = Icon_recording;
				}
				else if (bean.getHostType() == 4) {
					iconBitmap = Icon_access;
				}
				else if (bean.getHostType() == 2) {
					iconBitmap = Icon_VMS;
				}
				else if (bean.getHostType() == 5) {
					iconBitmap = Icon_CMS;
				}

				itemCount.type_icon = iconBitmap;

				itemCount.isTypeCheck = true;
				listItemDeviceFilterListData.add(itemCount);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The "datalist" extra holds the host ids returned by the called activity.
		final ArrayList<String> datalist = data.getStringArrayListExtra("datalist");

		// Only request code 0 with RESULT_OK replaces the host filter; all other results are
		// ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == this.getActivity().RESULT_OK) {
				queryTargetHostId = new String[datalist.size()];
				for (int i = 0; i < datalist.size(); i++) {
					queryTargetHostId[i] = datalist.get(i);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dialog to select target host to filter events
	 */
	private void choiceTargetDeviceFilter() {

		// A fresh view is inflated on every call but is used only when no host dialog is already
		// open.
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
		final ListView lv_messageResultList = (ListView) view.findViewById(R.id.lv_messageResultList);
		final RelativeLayout vg_title_container = (RelativeLayout) view.findViewById(R.id.vg_title_container);

		vg_title_container.setVisibility(View.VISIBLE);
		final TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText(getString(R.string.fragment_all_device_list_1) + " " + getString(R.string.fragment_all_device_list_2));
		final CheckBox selectAll = (CheckBox) view.findViewById(R.id.checkBoxAll);

		final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setVisibility(View.VISIBLE);

		if (choiceTargetDeviceAlertDialog == null) {
			choiceTargetDeviceAlertDialog = new AlertDialog.Builder(getActivity()).create();

			// The first opening builds rows from serverHostList and creates the adapter. Later
			// openings reuse both, keeping the earlier checks.
			if (notifyTargetFilterDeviceAdapter == null) {
				setTargetDeviceDataToAdapter(serverHostList);
				notifyTargetFilterDeviceAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemDeviceFilterListData);
				lv_messageResultList.setAdapter(notifyTargetFilterDeviceAdapter);
			}
			else {
				lv_messageResultList.setAdapter(notifyTargetFilterDeviceAdapter);
				notifyTargetFilterDeviceAdapter.notifyDataSetChanged();
			}
			// Select-all starts checked only when every row is checked: 3 of 3 checks it, 2 of 3
			// leaves it clear.
			int totalCheck = 0;
			for (int i = 0; i < listItemDeviceFilterListData.size(); i++) {
				if (listItemDeviceFilterListData.get(i).isTypeCheck) {
					totalCheck++;
				}
			}
			if (totalCheck == listItemDeviceFilterListData.size()) {
				selectAll.setChecked(true);
			}
			lv_messageResultList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Unchecking any row clears select-all; checking the last unchecked row does
					// not set it again.
					NotifyFilterTypeListItem item = listItemDeviceFilterListData.get(position);
					item.isTypeCheck = !item.isTypeCheck;
					if (!item.isTypeCheck) {
						selectAll.setChecked(false);
					}
					listItemDeviceFilterListData.set(position, item);
					notifyTargetFilterDeviceAdapter.notifyDataSetChanged();
				}
			});
			choiceTargetDeviceAlertDialog.setView(view);

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row i maps to serverHostList index i, because rows were added in host order.
					final ArrayList<String> selectHostArrayList_id = new ArrayList<String>();
					final ArrayList<String> selectHostArrayList_name = new ArrayList<String>();
					for (int i = 0; i < listItemDeviceFilterListData.size(); i++) {
						if (listItemDeviceFilterListData.get(i).isTypeCheck) {
							selectHostArrayList_id.add(serverHostList.get(i).getHostId());
							selectHostArrayList_name.add(serverHostList.get(i).getHostName());
						}
					}
					queryTargetHostId = new String[selectHostArrayList_id.size()];
					for (int i = 0; i < selectHostArrayList_id.size(); i++) {
						queryTargetHostId[i] = selectHostArrayList_id.get(i);
					}

					// More than one but not all shows "multiple"; all shows "all"; exactly one
					// shows its name; none raises the error alert. With a single host, checking it
					// matches the "all" branch first.
					if (selectHostArrayList_id.size() > 1 && selectHostArrayList_id.size() < serverHostList.size()) {
						et_showTargetDevice.setText(getString(R.string.query_events_target_multiple_device));
					}
					else if (selectHostArrayList_id.size() == serverHostList.size()) {
						et_showTargetDevice.setText(getString(R.string.query_events_target_all_device));
					}
					else if (selectHostArrayList_id.size() == 1) {
						et_showTargetDevice.setText(selectHostArrayList_name.get(0));
					}
					else if (selectHostArrayList_id.isEmpty()) {
						selectTargetError();
					}

					// Clearing the field lets the next tap open a new dialog.
					choiceTargetDeviceAlertDialog.dismiss();
					choiceTargetDeviceAlertDialog = null;
				}
			});

			selectAll.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Copies the checkbox state to every row.
					for (int i = 0; i < listItemDeviceFilterListData.size(); i++) {
						final NotifyFilterTypeListItem item = listItemDeviceFilterListData.get(i);
						item.isTypeCheck = selectAll.isChecked();
						listItemDeviceFilterListData.set(i, item);
					}
					notifyTargetFilterDeviceAdapter.notifyDataSetChanged();
				}
			});
			choiceTargetDeviceAlertDialog.setCancelable(false);
			choiceTargetDeviceAlertDialog.show();
		}
	}

	/**
	 * Choice filter event status from it
	 */
	private void choiceEventStatusFilter() {
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
		final ListView lv_messageResultList = (ListView) view.findViewById(R.id.lv_messageResultList);

		final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setVisibility(View.VISIBLE);
		if (choiceEventStatusAlertDialog == null) {
			choiceEventStatusAlertDialog = new AlertDialog.Builder(getActivity()).create();

			// Status names from resources; row index equals array index and is what gets sent as
			// "type".
			final String[] status = getResources().getStringArray(R.array.query_eventType);

			if (notifyEventFilterStatusAdapter == null) {
				setStatusFilterDataToAdapter(status);
				notifyEventFilterStatusAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemStatusFilterListData);
				lv_messageResultList.setAdapter(notifyEventFilterStatusAdapter);
			}
			else {
				lv_messageResultList.setAdapter(notifyEventFilterStatusAdapter);
				notifyEventFilterStatusAdapter.notifyDataSetChanged();
			}

			lv_messageResultList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Single choice: the tapped row toggles and every other row is unchecked.
					// Tapping the checked row again leaves none checked, while statusSelectedItem
					// keeps its old index.
					NotifyFilterTypeListItem item = listItemStatusFilterListData.get(position);
					item.isTypeCheck = !item.isTypeCheck;
					if (item.isTypeCheck) {
						statusSelectedItem = position;
					}
					listItemStatusFilterListData.set(position, item);
					for (int i = 0; i < listItemStatusFilterListData.size(); i++) {
						if (i != position) {
							NotifyFilterTypeListItem item1 = listItemStatusFilterListData.get(i);
							item1.isTypeCheck = false;
							listItemStatusFilterListData.set(i, item1);
						}
					}
					notifyEventFilterStatusAdapter.notifyDataSetChanged();
				}
			});

			choiceEventStatusAlertDialog.setView(view);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label shows the status at statusSelectedItem, so it always names one
					// status even when no row is checked.
					et_targetEventStatus.setText(status[statusSelectedItem]);
					choiceEventStatusAlertDialog.dismiss();
					choiceEventStatusAlertDialog = null;
				}
			});

			choiceEventStatusAlertDialog.setCancelable(false);
			choiceEventStatusAlertDialog.show();
		}
	}

	/**
	 * Choice filter event status type from it
	 */
	private void choiceEventTypeFilter() {
		// Load the event type table for the descriptions
		final NotificationSetEventTypeIcon setEventTypeIcon = new NotificationSetEventTypeIcon();
		// The type table is loaded here so a single chosen type can be shown by its description.
		setEventTypeIcon.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), this.getActivity().getExternalFilesDir(null)).getEventTypeEnLanguage());

		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
		final ListView lv_messageResultList = (ListView) view.findViewById(R.id.lv_messageResultList);

		final RelativeLayout vg_title_container = (RelativeLayout) view.findViewById(R.id.vg_title_container);
		vg_title_container.setVisibility(View.VISIBLE);

		final CheckBox selectAll = (CheckBox) view.findViewById(R.id.checkBoxAll);

		final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setVisibility(View.VISIBLE);
		if (choiceEventTypeAlertDialog == null) {
			choiceEventTypeAlertDialog = new AlertDialog.Builder(getActivity()).create();
			// The first opening builds the rows, typeValueList and the adapter. Later openings
			// reuse them with their checks.
			if (notifyEventFilterTypeAdapter == null) {
				setNotifyFilterDataToAdapter();
				notifyEventFilterTypeAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemNotifyFilterListData);
				lv_messageResultList.setAdapter(notifyEventFilterTypeAdapter);
			}
			else {
				lv_messageResultList.setAdapter(notifyEventFilterTypeAdapter);
				notifyEventFilterTypeAdapter.notifyDataSetChanged();
			}
			// Select-all starts checked only when every type row is checked.
			int totalCheck = 0;
			for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {
				if (listItemNotifyFilterListData.get(i).isTypeCheck) {
					totalCheck++;
				}
			}
			if (totalCheck == listItemNotifyFilterListData.size()) {
				selectAll.setChecked(true);
			}
			lv_messageResultList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					NotifyFilterTypeListItem item = listItemNotifyFilterListData.get(position);
					// Unchecking any type row clears select-all.
					item.isTypeCheck = !item.isTypeCheck;
					if (!item.isTypeCheck) {
						selectAll.setChecked(false);
					}
					listItemNotifyFilterListData.set(position, item);
					notifyEventFilterTypeAdapter.notifyDataSetChanged();
				}
			});

			choiceEventTypeAlertDialog.setView(view);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type table is loaded again before the description lookup for a single
					// selection.
					setEventTypeIcon.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeEnLanguage());

					ArrayList<String> selectTypeArrayList_value = new ArrayList<String>();

					for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {
						if (listItemNotifyFilterListData.get(i).isTypeCheck) {
							// Row i stands for typeValueList index i, so the checked rows give
							// their type values.
							selectTypeArrayList_value.add("" + String.valueOf((typeValueList.get(i))));
						}
					}
					queryTargetEventType = new String[selectTypeArrayList_value.size()];
					for (int i = 0; i < selectTypeArrayList_value.size(); i++) {
						queryTargetEventType[i] = selectTypeArrayList_value.get(i);
					}

					// Labels follow the same rules as the host dialog: several, all, one by
					// description, or none, which raises the error alert.
					if (selectTypeArrayList_value.size() > 1 && selectTypeArrayList_value.size() < typeValueList.size()) {
						et_showTargetEventType.setText(getString(R.string.query_events_target_multiple_events));
					}
					else if (selectTypeArrayList_value.size() == typeValueList.size()) {
						et_showTargetEventType.setText(getString(R.string.query_events_target_all_events));
					}
					else if (selectTypeArrayList_value.size() == 1) {
						et_showTargetEventType.setText(setEventTypeIcon.getDescription(Integer.valueOf(selectTypeArrayList_value.get(0))));
					}
					else if (selectTypeArrayList_value.isEmpty()) {
						selectEventTypeError();
					}

					// Clearing the field lets the next tap open a new type dialog.
					choiceEventTypeAlertDialog.dismiss();
					choiceEventTypeAlertDialog = null;
				}
			});

			selectAll.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Copies the select-all state to every type row, then refreshes the list.
					for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {
						final NotifyFilterTypeListItem item = listItemNotifyFilterListData.get(i);
						item.isTypeCheck = selectAll.isChecked();
						listItemNotifyFilterListData.set(i, item);
					}
					notifyEventFilterTypeAdapter.notifyDataSetChanged();
				}
			});

			// Cancelling is disabled, so the dialog closes only through OK, which also updates the
			// filter.
			choiceEventTypeAlertDialog.setCancelable(false);
			choiceEventTypeAlertDialog.show();
		}
	}

}
