/*
 * Builds the screen that asks a host camera for one heat map over a time range of at most a day,
 * then opens the result screen once the data arrives. When the activity is created, the hosts are
 * loaded from the in-memory device list, or from the database when that list is empty. The camera
 * picker is built and the first camera is preselected. The start and end fields are then set to
 * the last full 24 hours. The search menu item checks the range, builds one device entry for the
 * chosen camera, and starts the query. A callback then reads the files written into the HeatMap
 * folder and either opens the result activity or shows a toast.
 */
package tw.com.quarotor.notifyapp.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import tw.com.quarotor.android.GeolibObjectKey;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.liveview.datahandle.RpbDataManager;
import tw.com.quarotor.module.notify.common.NotificationSetEventTypeIcon;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.HeatMapResultActivity;
import tw.com.quarotor.notifyapp.adapter.CameraListItem;
import tw.com.quarotor.notifyapp.adapter.CounterGraphicExpandableItem;
import tw.com.quarotor.notifyapp.adapter.CounterGraphicExpandableListAdapter;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.FileUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

/**
 * Selection state lives in fields shared by the picker listeners and the query code:
 * selectedHostIndex, selectedCameraIndex and selectCameraNumber. Each query is a new
 * RpbDataManager whose callback reports back here.
 */
public class QueryHeatMapFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The date listeners open a time picker after a date is chosen. The time listeners then write
     * the hour and refresh the text fields.
     */
    private DatePickerDialog.OnDateSetListener dateSetEndDateListener;
    private DatePickerDialog.OnDateSetListener dateSetStarDateListener;
    private TimePickerDialog.OnTimeSetListener timeSetEndTimeListener;
    private TimePickerDialog.OnTimeSetListener timeSetStartTimeListener;

    private EditText et_queryTarget;
    /**
     * Kept so that onDateSet opens a time picker only while the field is null.
     * showStartTimeDialog, showEndTimeDialog and the time listeners set them back to null.
     */
    private TimePickerDialog dialogEndTime, dialogStartTime;
    private AlertDialog overMonthDateAlertDialog;
    /**
     * Item id of the search action added in onCreateOptionsMenu and matched in onMenuItemClick.
     */
    private final int ACTIONBAR_MENU_ITEM_APPLY = 1;

    private ProgressDialog progressDialog;

    /**
     * Filled by setNotifyFilterData with the event type table keys as strings, in the key set's
     * order.
     */
    private String[] queryTargetEventType;
    /**
     * Sized to the whole source host list. A slot is filled only when that host's type passes the
     * filter, so other slots stay null.
     */
    private String[] queryTargetHostId;

    /**
     * Starts at -1 and becomes 1 once a camera is picked. prepareQueryHeatMap runs a query only
     * when it equals 1.
     */
    private int selectCameraNumber;
    private final int EDIT_VIEW_SHOW_START_TIME = 0;
    private final int EDIT_VIEW_SHOW_END_TIME = 1;

    //for time
    private EditText et_showStartTime;
    private EditText et_showEndTime;
    private ImageButton btn_startTimeHeatMap;
    private ImageButton btn_endTimeHeatMap;

    //for camera
    private AlertDialog choiceTargetDeviceAlertDialog;
    private ExpandableListView serverHostListView;
    private CounterGraphicExpandableListAdapter hostListAdapter;
    private View v_queryHeatMapItemList;
    private ImageButton btn_QueryTarget;

    /**
     * Picker groups, one per host whose server type is "VMS Server". Each group maps through
     * listDataItemMap to that host's camera rows.
     */
    private final List<CounterGraphicExpandableItem> listDataHeader;
    private final HashMap<CounterGraphicExpandableItem, List<CameraListItem>> listDataItemMap;
    /**
     * Hosts accepted by onActivityCreated, in source order. Groups index into it only through
     * groupHostIndexList.
     */
    private final List<VsmServerHostBean> serverHostList;
    // serverHostList index of the host shown at each group position of the picker.
    private final List<Integer> groupHostIndexList = new ArrayList<Integer>();

    /**
     * Keys of the event type icon table, set in setNotifyFilterData.
     */
    private ArrayList<Integer> typeCheckList;
    /**
     * Group and child positions of the last picked camera. The group position is mapped to a
     * serverHostList index before use.
     */
    private int selectedHostIndex, selectedCameraIndex;

    /**
     * findViews switches both calendars to GMT before setting fields. The local wall-clock date
     * and hour are therefore stored as GMT fields, and getTimeInMillis gives that wall time read
     * as UTC.
     */
    private final Calendar setDateStartTime, setDateEndTime;
    /**
     * Set by compareSelectHostStartTime when a host's share start time moves the query start.
     * prepareQueryHeatMap reads it to choose its message, then clears it at the end.
     */
    private boolean isUseShareTime;

    /**
     * Creates the collections once as final fields, so later setup clears and refills them rather
     * than replacing them.
     */
    public QueryHeatMapFragment() {
        listDataHeader = new ArrayList<CounterGraphicExpandableItem>();
        listDataItemMap = new HashMap<CounterGraphicExpandableItem, List<CameraListItem>>();
        serverHostList = new ArrayList<VsmServerHostBean>();

        selectCameraNumber = -1;

        isUseShareTime = false;
        setDateStartTime = Calendar.getInstance();
        setDateEndTime = Calendar.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        FileUtil.delAllFile(getActivity().getExternalFilesDir("HeatMap").getAbsolutePath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.query_heatmap_fragment, container, false);
        setToolBar();
        return view;
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The theme is set before super.onActivityCreated, so views created afterwards use it.
        getActivity().setTheme(R.style.AppTheme);
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.fragment_query_heatmap_title));

        // onActivityCreated may run again for the same instance, so all four lists are cleared.
        // groupHostIndexList must be cleared with listDataHeader to keep their positions aligned.
        serverHostList.clear();
        listDataHeader.clear();
        listDataItemMap.clear();
        groupHostIndexList.clear();

        // The in-memory list is preferred. The database path keeps only HTYPE_VMS hosts, while the
        // memory path keeps both HTYPE_VMS and HTYPE_AIGUARD.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            Log.d(TAG, "AAA_GeoVSMDeviceManage is Empty");

            List<VsmServerHostBean> vsmServerHostBeanList = DataBaseManagement.getInstance().queryAllUnderHostDataListByAccount(NotifyDaoDataCenter.getAccountName());
            // Sized to every bean, with i as the index, so host ids keep their source positions
            // even when hosts are skipped.
            queryTargetHostId = new String[vsmServerHostBeanList.size()];
            for (int i = 0; i < vsmServerHostBeanList.size(); ++i) {
                if (Constants.CLOUD_CENTER_HOST_TYPE.valueOf(vsmServerHostBeanList.get(i).getHostType()).equals(Constants.CLOUD_CENTER_HOST_TYPE.HTYPE_VMS)) {
                    serverHostList.add(vsmServerHostBeanList.get(i));
                    queryTargetHostId[i] = vsmServerHostBeanList.get(i).getHostId();
                }
            }
        } else {
            Log.d(TAG, "AAA_GeoVSMDeviceManage Memory");

            List<VsmServerHostBean> serverHostBeans = GeoVSMDeviceManage.getDeviceList();
            queryTargetHostId = new String[serverHostBeans.size()];
            for (int i = 0; i < serverHostBeans.size(); ++i) {
                Constants.CLOUD_CENTER_HOST_TYPE cloudCenterHostType = Constants.CLOUD_CENTER_HOST_TYPE.valueOf(serverHostBeans.get(i).getHostType());
                if (cloudCenterHostType.equals(Constants.CLOUD_CENTER_HOST_TYPE.HTYPE_VMS) || cloudCenterHostType.equals(Constants.CLOUD_CENTER_HOST_TYPE.HTYPE_AIGUARD)) {
                    serverHostList.add(serverHostBeans.get(i));
                    queryTargetHostId[i] = serverHostBeans.get(i).getHostId();
                }
            }
        }
        // The order matters: findViews needs getView from onCreateView, and setListener needs
        // those views. setCameraDataToAdapter fills the lists before queryTarget builds the list
        // view and adapter from them.
        setNotifyFilterData();

        findViews();

        setListener();
        setCameraDataToAdapter(serverHostList);
        // Passing false builds the list view and adapter without creating or showing a dialog.
        // choiceTargetDeviceAlertDialog therefore stays null, and the next tap rebuilds the view
        // inside a new dialog.
        queryTarget(false);

        List<CameraListItem> selectCameraList = new ArrayList<>();
        // An empty picker, for example when no host is a VMS server, leaves tempItems null. The
        // query field then keeps the "none" text.
        List<CameraListItem> tempItems = listDataHeader.isEmpty() ? null : listDataItemMap.get(listDataHeader.get(0));
        if (tempItems != null && tempItems.size() > 0) {
            CameraListItem cameraListItem = tempItems.get(0);
            // Preselects the first camera with the same toggle as onChildClick. A row created
            // unchecked flips to true, is added and flipped back to false. The list ends up with
            // one item, selectCameraNumber becomes 1, and the default target is group 0, child 0.
            cameraListItem.isTypeCheck = !cameraListItem.isTypeCheck;
            tempItems.set(0, cameraListItem);
            if (cameraListItem.isTypeCheck) {
                cameraListItem.isTypeCheck = !cameraListItem.isTypeCheck;
                selectCameraList.add(cameraListItem);
                selectCameraNumber = selectCameraList.size();
            }
            selectedHostIndex = 0;
            selectedCameraIndex = 0;
        }

        // selectCameraList holds at most one item here, so only the first two branches can set
        // text.
        if (selectCameraList.size() == 0) {
            et_queryTarget.setText(getString(R.string.query_events_none_target));
        } else if (selectCameraList.size() == 1) {
            CameraListItem queryTargetName = selectCameraList.get(0);
            et_queryTarget.setText(queryTargetName.camera_name);
        } else if (selectCameraList.size() > 1) {
            //multi select
            et_queryTarget.setText("" + getString(R.string.query_events_none_target));
            selectCameraList.clear();
        }
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on while this fragment is started, or clears the flag, depending on the
        // stored preference.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (ConfigSharedPreferencesUtil.isDisableScreenOff(getActivity(), sharedPreferences))
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Resets both times every time it runs. With a local time of 14:37, the end becomes today
     * 14:00 and the start becomes yesterday 14:00, exactly 24 hours apart.
     */
    private void findViews() {
        btn_QueryTarget = (ImageButton) getView().findViewById(R.id.imgbtn_query_target_heatmap);
        // Sets a tag of 0 on the query target button.
        btn_QueryTarget.setTag(0);
        btn_startTimeHeatMap = (ImageButton) getView().findViewById(R.id.btn_start_time_heatmap);
        btn_endTimeHeatMap = (ImageButton) getView().findViewById(R.id.btn_end_time_heatmap);
        et_queryTarget = (EditText) getView().findViewById(R.id.et_query_target_heatmap);
        et_queryTarget.setText(getString(R.string.query_events_none_target));

        et_showStartTime = (EditText) getView().findViewById(R.id.et_start_time_heatmap);
        et_showEndTime = (EditText) getView().findViewById(R.id.et_end_time_heatmap);

        // Must come before the set calls below, so the local date and hour are stored as GMT
        // fields and shown unchanged by displayStartOrEndTime.
        setDateStartTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        setDateEndTime.setTimeZone(TimeZone.getTimeZone("GMT"));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The five-argument set also zeroes the minute. Seconds and milliseconds are left at the
        // current value until the calls below clear them.
        setDateStartTime.set(year, month, day, hour, 00);
        setDateEndTime.set(year, month, day, hour, 00);

        // add moves the start back a full day and rolls the date, month or year as needed. For
        // example, 00:00 on January 1 becomes 00:00 on December 31 of the previous year.
        setDateStartTime.add(Calendar.HOUR_OF_DAY, -24);
        setDateStartTime.set(Calendar.SECOND, 0);
        setDateStartTime.set(Calendar.MILLISECOND, 0);
        setDateEndTime.set(Calendar.MINUTE, 0);
        setDateEndTime.set(Calendar.SECOND, 0);
        setDateEndTime.set(Calendar.MILLISECOND, 0);
        displayStartOrEndTime(EDIT_VIEW_SHOW_START_TIME);
        displayStartOrEndTime(EDIT_VIEW_SHOW_END_TIME);
    }

    /**
     * Writes "yyyy-MM-dd HH:00" into the start field for EDIT_VIEW_SHOW_START_TIME, and into the
     * end field for any other value. Calendar.MONTH counts from 0, so 1 is added: March shows as
     * "03". The minutes always show "00".
     */
    private void displayStartOrEndTime(int choiceModel) {
        if (choiceModel == EDIT_VIEW_SHOW_START_TIME) {
            int year = setDateStartTime.get(Calendar.YEAR);
            int month = setDateStartTime.get(Calendar.MONTH);
            month = month + 1;
            int day = setDateStartTime.get(Calendar.DAY_OF_MONTH);
            int hour = setDateStartTime.get(Calendar.HOUR_OF_DAY);
            et_showStartTime.setText(year + "-" +
                    transFormTo24Hour(month) + "-"
                    + transFormTo24Hour(day) + " "
                    + transFormTo24Hour(hour) + ":"
                    + transFormTo24Hour(00));
        } else {
            int year = setDateEndTime.get(Calendar.YEAR);
            int month = setDateEndTime.get(Calendar.MONTH);
            month = month + 1;
            int day = setDateEndTime.get(Calendar.DAY_OF_MONTH);
            int hour = setDateEndTime.get(Calendar.HOUR_OF_DAY);
            et_showEndTime.setText(year + "-"
                    + transFormTo24Hour(month) + "-"
                    + transFormTo24Hour(day) + " "
                    + transFormTo24Hour(hour) + ":"
                    + transFormTo24Hour(00));
        }
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12". Values of 100 or more pass through
     * unchanged.
     */
    private static String transFormTo24Hour(int date) {
        return date >= 10 ? String.valueOf(date) : "0" + String.valueOf(date);
    }

    /**
     * The field and the button for each time open the same dialog. The date listeners are created
     * here before any dialog can use them.
     */
    private void setListener() {
        //for queryTarget
        et_queryTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryTarget(true);
            }
        });

        //for start time show edit text, button
        et_showStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartTimeDialog();
            }
        });

        btn_startTimeHeatMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartTimeDialog();
            }
        });


        //for end time show edit text , button
        et_showEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimeDialog();
            }
        });
        btn_endTimeHeatMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimeDialog();
            }
        });

        //for start date,end date show select
        dateSetStarDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDateStartTime.set(year, monthOfYear, dayOfMonth);
                int hour = setDateStartTime.get(Calendar.HOUR_OF_DAY);
                // Opens at most one time picker per date pick. setCancelable(false) forces a time
                // choice, so the hour is always written.
                if (dialogStartTime == null) {
                    // The last argument false asks for a 12-hour picker. The minute starts at 0
                    // and is ignored in onTimeSet.
                    dialogStartTime = new TimePickerDialog(getActivity(), timeSetStartTimeListener, hour, 00, false);
                    dialogStartTime.setCancelable(false);
                    dialogStartTime.show();
                }
            }
        };

        dateSetEndDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDateEndTime.set(year, monthOfYear, dayOfMonth);
                int hour = setDateEndTime.get(Calendar.HOUR_OF_DAY);
                if (dialogEndTime == null) {
                    dialogEndTime = new TimePickerDialog(getActivity(), timeSetEndTimeListener, hour, 00, false);
                    dialogEndTime.setCancelable(false);
                    dialogEndTime.show();
                }
            }
        };


        timeSetStartTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Minutes, seconds and milliseconds are zeroed, so every range is a whole number
                // of hours and matches the ":00" display.
                setDateStartTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                setDateStartTime.set(Calendar.MINUTE, 0);
                setDateStartTime.set(Calendar.SECOND, 0);
                setDateStartTime.set(Calendar.MILLISECOND, 0);
                displayStartOrEndTime(EDIT_VIEW_SHOW_START_TIME);
                dialogStartTime = null;
            }
        };

        timeSetEndTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setDateEndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                setDateEndTime.set(Calendar.MINUTE, 0);
                setDateEndTime.set(Calendar.SECOND, 0);
                setDateEndTime.set(Calendar.MILLISECOND, 0);
                displayStartOrEndTime(EDIT_VIEW_SHOW_END_TIME);
                dialogStartTime = null;
            }
        };

        btn_QueryTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryTarget(true);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears menu items added by the activity, leaving only the search action, which is always
        // shown in the bar.
        menu.clear();
        MenuItem menuItem = menu.add(0, ACTIONBAR_MENU_ITEM_APPLY, 0, getString(R.string.action_bar_item_search_filter_result));
        menuItem.setIcon(R.drawable.ic_search);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * setToolBar attaches this to the activity's toolbar. Every item returns true, so clicks are
     * treated as handled here.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            switch (itemId) {
                case ACTIONBAR_MENU_ITEM_APPLY:
                    // Short-circuit order matters. The start-before-end check runs first and shows
                    // its toast. isOver1Day then runs only on a positive range, and isAdded is
                    // checked last.
                    if (isStartDayEarlierEndDay() || isOver1Day() || !isAdded()) {

                    } else {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                        String userName = ConfigSharedPreferencesUtil.getUserName(getActivity(), sharedPreferences);
                        String password = ConfigSharedPreferencesUtil.getPassword(getActivity(), sharedPreferences);

                        // The stored user name selects the account and host list. The password is
                        // read but not used by prepareQueryHeatMap.
                        prepareQueryHeatMap(userName, password);
                    }
                    return true;
            }
            return true;
        }
    };

    /**
     * The toolbar belongs to the activity, so this runs from onCreateView, where getActivity is
     * available.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void showStartTimeDialog() {
        int year = setDateStartTime.get(Calendar.YEAR);
        int month = setDateStartTime.get(Calendar.MONTH);
        int startDay = setDateStartTime.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "aaa_startDay:" + startDay);
        // A fresh date pick may open a new time picker, because onDateSet creates one only when
        // this field is null.
        dialogStartTime = null;
        overMonthDateAlertDialog = null;
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateSetStarDateListener, year, month, startDay);
        dpd.show();
        // Made non-cancelable after show. Dismissing with back is blocked, so the user must pick a
        // date.
        dpd.setCancelable(false);
    }

    // shows the date picker for the end time; the time picker follows once a date is set
    private void showEndTimeDialog() {
        int year = setDateEndTime.get(Calendar.YEAR);
        int month = setDateEndTime.get(Calendar.MONTH);
        int endDay = setDateEndTime.get(Calendar.DAY_OF_MONTH);
        dialogEndTime = null;
        overMonthDateAlertDialog = null;
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateSetEndDateListener, year, month, endDay);
        dpd.show();
        dpd.setCancelable(false);
    }

    /**
     * True only when the end is more than 86,400,000 ms, or 24 hours, after the start. The default
     * range is exactly 86,400,000 ms, so it passes. A negative gap returns false, because
     * isStartDayEarlierEndDay rejects it first.
     */
    private boolean isOver1Day() {
        boolean isOver = false;
        long isOutRange = 0;
        isOutRange = setDateEndTime.getTimeInMillis() - setDateStartTime.getTimeInMillis();
        isOver = (isOutRange < 0) ? false : isOutRange > 86400000 ? true : false;
        if (isOver == true) {
            Toast.makeText(MainApplication.getAppContext(), getString(R.string.dialog_notify_filter_select_range_over_one_date), Toast.LENGTH_SHORT).show();
        }
        return isOver;
    }


    // true (with a toast) when the start time is not earlier than the end time
    private boolean isStartDayEarlierEndDay() {
        boolean isEarlier = false;
        long startDay;
        long endDay;

        startDay = setDateStartTime.getTimeInMillis();
        endDay = setDateEndTime.getTimeInMillis();

        if (startDay > endDay) {
            isEarlier = true;
            Toast.makeText(MainApplication.getAppContext(), getString(R.string.dialog_notify_filter_select_endday_and_startday), Toast.LENGTH_SHORT).show();
        } else if (startDay == endDay) {
            isEarlier = true;
            Toast.makeText(MainApplication.getAppContext(), getString(R.string.dialog_notify_filter_select_endday_and_startday_can_not_the_same), Toast.LENGTH_SHORT).show();
        }
        return isEarlier;
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the device's default time
     * zone. For example, pattern "yyyy-MM-dd" gives only the date part.
     */
    public static String getDate(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String format_time = dateFormat.format(calendar.getTime());
        return format_time;
    }


    //for queryTarget setItem and AddViews
    private void setHeatMapItemListData() {
        if (hostListAdapter == null) {
            hostListAdapter = new CounterGraphicExpandableListAdapter(getActivity(), listDataHeader, listDataItemMap);
            serverHostListView.setAdapter(hostListAdapter);
        } else {
            serverHostListView.setAdapter(hostListAdapter);
            hostListAdapter.notifyDataSetChanged();
        }

        // Every group is expanded so all cameras show without tapping a host.
        for (int i = 0; i < listDataHeader.size(); i++) {
            serverHostListView.expandGroup(i);
        }
    }


    /**
     * Validates the selection, host status and camera index before querying. Every failure branch
     * closes the progress dialog and shows a toast. On success the dialog stays open until the
     * query callback closes it.
     */
    private void prepareQueryHeatMap(String userName, String password) {
        openProgressDialog();
        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(userName);

        // The condition reduces to selectCameraNumber == 1. That is the value set by the
        // preselection or by a picker tap, so -1 means no camera was ever chosen.
        if (selectCameraNumber > 0 && selectCameraNumber == 1) {
            // selectedHostIndex is a picker group position. groupHostIndexList converts it to the
            // serverHostList index, because hosts that are not VMS servers have no group.
            VsmServerHostBean zSelectedHostInfo = serverHostList.get(groupHostIndexList.get(selectedHostIndex));
            String hostId = zSelectedHostInfo.getHostId();
            if (zSelectedHostInfo.getHostOnline()) {
                List<VsmHostCameraBean> zSelectedCameraInfos = zSelectedHostInfo.getVsmHostCameraBean();
                // Guards the camera index against the host's current camera list, which can differ
                // from the rows built for the picker.
                if (selectedCameraIndex < zSelectedCameraInfos.size()) {
                    // Both bounds are taken in seconds from the GMT-field calendars.
                    long startTime = setDateStartTime.getTimeInMillis() / 1000; //in seconds
                    long endTime = setDateEndTime.getTimeInMillis() / 1000; //in seconds
                    // Returns either startTime unchanged or the host's share start time when that
                    // is later. It also sets isUseShareTime.
                    long shareStartTime = compareSelectHostStartTime(userName, hostId, startTime);

                    MyDeviceInfoBean myDeviceInfoBean = new MyDeviceInfoBean();
                    myDeviceInfoBean.setCameraIndex("" + zSelectedHostInfo.getVsmHostCameraBean().get(selectedCameraIndex).getCameraIndex());
                    myDeviceInfoBean.setWebPort("80");
                    myDeviceInfoBean.setCommandPort("80");
                    // Builds the single device entry that the playback layer connects to, using
                    // the cloud center connection type and the account's token as the password.
                    myDeviceInfoBean.setUsername(new MonitoringServerListFragment().isUseOriginalHostId(zSelectedHostInfo.getHostId()));
                    myDeviceInfoBean.setPassword(account.getAuth_server_token_id());
                    myDeviceInfoBean.setUid(zSelectedHostInfo.getHostDeviceId());
                    myDeviceInfoBean.setHostname(zSelectedHostInfo.getHostName());
                    myDeviceInfoBean.setConnectType(Constants.DEVICE_CONNECT_TYPE.DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT);
                    myDeviceInfoBean.setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE.valueOf(zSelectedHostInfo.getHostType()));

                    List<MyDeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
                    deviceInfoBeanList.add(myDeviceInfoBean);
                    // The shared device list is replaced with this one entry, and element 0 of
                    // that list is what queryHeatMap receives.
                    GeoDeviceManagement.setDeviceList(deviceInfoBeanList);

                    List<MyDeviceInfoBean> deviceList = GeoDeviceManagement.getDeviceList();
                    MyDeviceInfoBean deviceInfo = deviceList.get(0);

                    String heatmapSdCardPath = getActivity().getExternalFilesDir("HeatMap").getAbsolutePath();

                    // the share start time may move the query start later
                    if (shareStartTime == 0 || shareStartTime >= endTime) {
                        closeProgressDialog();
                        if (isUseShareTime) {
                            String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_heatmap_resopnse_code_no_data);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            connectFailed();
                        }
                    } else {
                        // The folder is emptied right before the query, so the callback can treat
                        // any file present as this query's output.
                        FileUtil.delAllFile(heatmapSdCardPath);
                        // A false return means the request could not be started, so the dialog is
                        // closed here instead of waiting for a callback.
                        if (!queryHeatMap(deviceInfo, heatmapSdCardPath, shareStartTime, endTime, Integer.valueOf(myDeviceInfoBean.getCameraIndex()), false)) {
                            closeProgressDialog();
                            connectFailed();
                        }
                    }
                } else {
                    closeProgressDialog();
                    connectFailed();
                }
            } else {
                closeProgressDialog();
                String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_the_host_is_offline);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            closeProgressDialog();
            String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_choose_at_least_one_camera);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        // Cleared on every path, so the next query starts without a share time until
        // compareSelectHostStartTime sets it again.
        isUseShareTime = false;
    }

    /**
     * Creates at most one dialog; a second call while one is showing does nothing.
     */
    private void openProgressDialog() {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.dialog_please_wait));
    }

    /**
     * Clearing the field lets openProgressDialog create a new dialog next time. Both the query
     * callback and the failure branches call this.
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Finds the host's share start time by id in the user's host list, or 0 when there is no
     * match. The raw offset, which ignores daylight saving, puts it in the same wall-time frame as
     * startTime.
     */
    private long compareSelectHostStartTime(String userName, String hostId, long startTime) {
        List<Host> hostList = QueryNotifyDaoUtil.getInstance().queryHostList(userName);

        long share_start_time = 0;
        for (int i = 0; i < hostList.size(); i++) {
            if (hostList.get(i).getHost_id().equals(hostId)) {
                share_start_time = hostList.get(i).getShare_start_time();
                break;
            }
        }
        GregorianCalendar calendar = new GregorianCalendar();
        TimeZone phonetimezone = calendar.getTimeZone();
        // Raw offset in seconds. UTC+8 gives 28800.
        long utcOffset = phonetimezone.getRawOffset() / 1000; //local raw UTC offset in seconds

        // With an offset of 28800 and share_start_time 1,000,000, this is 1,028,800. That value is
        // compared with the wall-time-as-UTC startTime.
        long shareStartTime = share_start_time + utcOffset;
        setDateStartTime.setTimeZone(TimeZone.getTimeZone("GMT"));

        // A later share start wins. Subtracting the offset returns the stored value, 1,000,000 in
        // the example above. Otherwise the caller's startTime is returned.
        if (shareStartTime >= startTime && shareStartTime != 0) {
            startTime = shareStartTime - utcOffset;
            isUseShareTime = true;
            return startTime;
        } else {
            return startTime;
        }
    }

    /**
     * Creates a new RpbDataManager per query and registers the callback before onCreate and
     * queryHeatMapData, so a result reported during the request is still handled.
     */
    private boolean queryHeatMap(MyDeviceInfoBean deviceInfo, String path, long startTime, long endTime, int cameraIndex, Boolean isShareDeviceAccount) {
        RpbDataManager rpbDataManager = new RpbDataManager(getActivity());
        rpbDataManager.setRpbHeapMapCallBackFunction(new RpbDataManager.RpbHeapMapCallBackFunction() {
            @Override
            public void queryHeatMapDataCallback(boolean zIsGeoIVS, int zResponseCode) {
                closeProgressDialog();
                // The dialog is closed first. The rest needs an attached fragment, for getActivity
                // and getString, so it stops when the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                if (zIsGeoIVS) {
                    // Any file in the folder counts as a result, since it is emptied before each query.
                    File[] heatMapFilesList = getActivity().getExternalFilesDir("HeatMap").listFiles();

                    // Reads the current picker times. These can differ from the queried range if
                    // the user changed them while waiting.
                    long startTime = setDateStartTime.getTimeInMillis() / 1000; //in seconds
                    long endTime = setDateEndTime.getTimeInMillis() / 1000; //in seconds

                    if (heatMapFilesList.length > 0) {
                        // Nonzero times open HeatMapResultActivity. No data is passed in the
                        // intent, since the result lives in the HeatMap folder.
                        if (startTime != 0 && endTime != 0) {
                            Intent intent = HeatMapResultActivity.newIntent(getActivity());
                            getActivity().startActivity(intent);
                        }
                    } else {
                        String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_heatmap_resopnse_code_no_data);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The two known failure codes map to "no data" and "no video". Any other code
                    // gets the generic retry message.
                    if (zResponseCode == GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_GET_HEATMAP_FAIL_NO_HEATMAP_DATA.value()) {
                        String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_heatmap_resopnse_code_no_data);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else if (zResponseCode == GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_GET_HEATMAP_FAIL_NO_HEATMAP_VIDEO.value()) {
                        String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_heatmap_resopnse_code_no_video);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        connectFailed();
                    }
                }
            }
        });
        rpbDataManager.onCreate(deviceInfo);
        return rpbDataManager.queryHeatMapData(path, startTime, endTime, cameraIndex, isShareDeviceAccount);
    }

    /**
     * Generic failure toast: the connection message plus "please try again".
     */
    private void connectFailed() {
        String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_try_again);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    //loads the event type table and collects the known event type keys
    private void setNotifyFilterData() {

        NotificationSetEventTypeIcon eventTypeTable = new NotificationSetEventTypeIcon();
        // Both lookups go through the EventMappingDBManager instance for the app's external files
        // directory.
        eventTypeTable.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeEnLanguage());

        // The list order follows the hash table's key set, so it carries no ordering rule.
        typeCheckList = new ArrayList<Integer>(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeIconHashTable().keySet());


        // Converts each key to its decimal string. For example, key 12 becomes "12".
        queryTargetEventType = new String[typeCheckList.size()];
        for (int k = 0; k < typeCheckList.size(); ++k) {
            queryTargetEventType[k] = "" + typeCheckList.get(k);
        }
    }

    //for queryVms CameraList Setting
    private void setCameraDataToAdapter(List<VsmServerHostBean> serverHostList) {
        // Only the camera and VMS icons are kept. They are shared by all rows and groups built
        // below.
        Bitmap camera = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_camera);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_recording);
        Bitmap vms = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_vms);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_cms);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_access);

        // Counts only the groups actually added, so it always equals the next index in
        // listDataHeader.
        int parentId = 0;
        for (int i = 0; i < serverHostList.size(); i++) {
            // Each host is handled in its own try block, so a host that throws is skipped without
            // stopping the rest.
            try {
                VsmServerHostBean serverHostBean = serverHostList.get(i);
                List<VsmHostCameraBean> cameraBeanList = serverHostBean.getVsmHostCameraBean();
                List<CameraListItem> cameraItemList = new ArrayList<>();
                for (int j = 0; j < cameraBeanList.size(); j++) {
                    CameraListItem cameraListItem = new CameraListItem();
                    cameraListItem.camera_name = cameraBeanList.get(j).getCameraName();
                    cameraListItem.cameraIcon = camera;
                    cameraListItem.linearLayout_camera_pos_detail_Visibility = View.GONE;
                    cameraListItem.isTypeCheck = false;
                    cameraItemList.add(cameraListItem);
                }
                CounterGraphicExpandableItem hostGraphicItem = new CounterGraphicExpandableItem();
                GCMServerType gcmServerType = new GCMServerType(getActivity());
                // Only hosts whose type resolves to "VMS Server" become groups. Others, including
                // AI guard hosts, are not shown.
                if (gcmServerType.getServerType(serverHostBean.getHostType()).equals("VMS Server")) {
                    hostGraphicItem.serverName = serverHostBean.getHostName();
                    hostGraphicItem.serverModel = gcmServerType.getServerType(serverHostBean.getHostType());
                    hostGraphicItem.txt_serverModelVisibility = View.VISIBLE;
                    hostGraphicItem.vg_hostPosDetailVisibility = View.GONE;
                    hostGraphicItem.serverIcon = vms;
                    hostGraphicItem.isOnLine = serverHostBean.getHostOnline();

                    listDataHeader.add(hostGraphicItem);
                    // Uses the item just added as the map key, so each group's rows are found by
                    // that header object.
                    listDataItemMap.put(listDataHeader.get(parentId), cameraItemList);
                    // Records the serverHostList index i for this group. prepareQueryHeatMap needs
                    // it to reach the right host.
                    groupHostIndexList.add(i);
                    parentId++;
                } else {
                    // The rows built for a skipped host are discarded.
                    cameraItemList.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does anything only while no dialog is held. With true it shows a new non-cancelable dialog
     * holding a freshly inflated host list. With false it only builds the list and listeners.
     */
    private void queryTarget(final boolean isCreateOptionAlertDialog) {
        if (choiceTargetDeviceAlertDialog == null) {
            // When false, no dialog is created, so the field stays null and the later show block
            // is skipped.
            if (isCreateOptionAlertDialog) {
                choiceTargetDeviceAlertDialog = new AlertDialog.Builder(getActivity()).create();
            }

            //select target dialog
            v_queryHeatMapItemList = LayoutInflater.from(getActivity()).inflate(R.layout.query_heatmap_view_list_item, null);
            serverHostListView = (ExpandableListView) v_queryHeatMapItemList.findViewById(R.id.eplv_host_list_heatmap);
            serverHostListView.setDivider(getResources().getDrawable(R.drawable.white));
            serverHostListView.setDividerHeight(1);
            serverHostListView.setChildDivider(getResources().getDrawable(R.drawable.address_expend_bg_color));

            // The adapter is attached before the dialog is shown, so the list appears filled and
            // expanded.
            setHeatMapItemListData();

            if (isCreateOptionAlertDialog) {
                choiceTargetDeviceAlertDialog.setView(v_queryHeatMapItemList);
                choiceTargetDeviceAlertDialog.setCancelable(false);
                choiceTargetDeviceAlertDialog.show();
            }

            serverHostListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {

                    // groupPosition counts only the hosts added to listDataHeader, and
                    // prepareQueryHeatMap maps it to serverHostList through groupHostIndexList.
                    selectedHostIndex = groupPosition;
                    selectedCameraIndex = childPosition;

                    // Looks up the rows through the same header objects used by the adapter, so
                    // the change is made on the adapter's data.
                    List<CameraListItem> tempItems = listDataItemMap.get(listDataHeader.get(groupPosition));
                    List<CameraListItem> selectCameraList = new ArrayList<>();
                    CameraListItem cameraListItem = tempItems.get(childPosition);

                    // set item color to check
                    cameraListItem.isTypeCheck = !cameraListItem.isTypeCheck;
                    tempItems.set(childPosition, cameraListItem);

                    // A row that was false flips to true, is added and flipped back to false,
                    // giving a selection count of 1. A row already true flips to false and is not
                    // added. selectCameraNumber keeps its old value, and the text shows "none".
                    if (cameraListItem.isTypeCheck) {
                        cameraListItem.isTypeCheck = !cameraListItem.isTypeCheck;
                        selectCameraList.add(cameraListItem);
                        selectCameraNumber = selectCameraList.size();
                    }

                    if (selectCameraList.size() == 0) {
                        et_queryTarget.setText(getString(R.string.query_events_none_target));
                    } else if (selectCameraList.size() == 1) {
                        CameraListItem queryTargetName = selectCameraList.get(0);
                        et_queryTarget.setText(queryTargetName.camera_name);
                    } else if (selectCameraList.size() > 1) {
                        //multi select
                        et_queryTarget.setText(getString(R.string.query_events_none_target));
                        selectCameraList.clear();
                    }

                    // Closing and clearing the dialog after one pick lets the next tap on the
                    // target field build a new one.
                    if (choiceTargetDeviceAlertDialog != null) {
                        choiceTargetDeviceAlertDialog.dismiss();
                        choiceTargetDeviceAlertDialog = null;
                    }
                    return true;
                }
            });

            // A back key release on the list closes and clears the dialog, because the dialog was
            // made non-cancelable. Other keys return false and are handled normally.
            serverHostListView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                            !event.isCanceled()) {
                        if (choiceTargetDeviceAlertDialog != null) {
                            choiceTargetDeviceAlertDialog.dismiss();
                            choiceTargetDeviceAlertDialog = null;
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
