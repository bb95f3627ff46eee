/*
 * Shows a web dashboard for one monitored host inside a WebView, behind a one-time ticket fetched
 * from the server. On resume the fragment registers with MainController and starts a ticket
 * request for the chosen host. The result comes back to handleMessage as message 1 or 2. Message 1
 * clears cookies and loads the dashboard URL; message 2 reports failure. The host list comes from
 * the in-memory device cache or, if that is empty, from the database for the signed-in account,
 * and the first host is the default. A toolbar item opens a single-choice dialog that changes the
 * host and fetches a new ticket.
 */
package tw.com.quarotor.notifyapp.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.NotifyEventFilterTypeAdapter;
import tw.com.quarotor.notifyapp.adapter.NotifyFilterTypeListItem;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.Constants;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.MainController;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.RequestTicketIdUtil;

public class DashBoardFragment extends Fragment implements Handler.Callback {

    private final String TAG = getClass().getSimpleName();

    /**
     * The dashboard URL is built from these three pieces in handleMessage. For example, ticket
     * "abc" and host "h1" give "...dashboard?ticket=abc&host_id=h1&webview=true".
     */
    private final String MY_GV_CLOUD_URL = "https://dashboard.monitor-cloud.example/site/dashboard?ticket=";
    private final String HOST_ID = "&host_id=";
    private final String WEB_VIEW = "&webview=true";
    /**
     * Stays null until a host is known. onResume checks it to decide between requesting a ticket
     * and reporting failure, and the OK button resets it before rescanning the checked rows.
     */
    private String chooseHostId = null;
    /**
     * Menu item id that onCreateOptionsMenu assigns and onMenuItemClick matches to open the host
     * picker.
     */
    private final int ACTIONBAR_MENU_ITEM_HOSTID_LISTS = 1;

    /**
     * Null whenever no wait dialog is on screen. progressDialogIsShow and progressDialogIsDismiss
     * keep to this, so at most one dialog exists at a time.
     */
    private ProgressDialog progressDialog;
    private WebView dashboard_WebView;

    /**
     * Rows of the host picker, kept in the same order as serverHostList. The OK button maps a
     * checked row index straight to the host at that index.
     */
    private final List<NotifyFilterTypeListItem> listItemDeviceFilterListData = new ArrayList<NotifyFilterTypeListItem>();
    private NotifyEventFilterTypeAdapter notifyTargetFilterDeviceAdapter;
    private final List<VsmServerHostBean> serverHostList = new ArrayList<VsmServerHostBean>();
    /**
     * Non-null while the picker is open. chooseHostIdListsAlertDialog only builds a new dialog
     * when this is null, and the OK handler sets it back to null.
     */
    private AlertDialog chooseHostIdAlertDialog = null;
    private DataBaseManagement devicelistfomdb = DataBaseManagement.getInstance();



    public DashBoardFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This must run before any WebView is created in the process, so it comes before the
        // layout holding the WebView is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        View fragmentView = inflater.inflate(R.layout.dashboard_fragment , container, false);
        // Configures the activity's toolbar, not a view in this fragment's layout, so it only
        // needs getActivity().
        setToolBar();

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        findViews();

        // The device cache is used when it has entries; otherwise the list is rebuilt from the
        // database for the current account.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            reloadDataFromDB();
        } else {
            List<VsmServerHostBean> listHostData = GeoVSMDeviceManage.getDeviceList();
            for (int count = 0; count < listHostData.size(); count++) {
                VsmServerHostBean bean = listHostData.get(count);
                serverHostList.add(bean);
            }
        }

        // With no hosts, chooseHostId stays null, and onResume then takes the failure path instead
        // of requesting a ticket.
        if (serverHostList.size() > 0) {
            VsmServerHostBean bean = serverHostList.get(0);
            chooseHostId = bean.getHostId();
            Log.e(TAG, "hostId: " + chooseHostId);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-read on every start, so a change to the keep-screen-on preference takes effect when
        // the user returns to this screen.
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isDisableScreenOff = ConfigSharedPreferencesUtil.isDisableScreenOff(getActivity(), mySharedPreferences);
        if (isDisableScreenOff) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with deregisterUiListener in onPause, so this fragment is registered as a
        // listener only between resume and pause.
        MainController.getInstance().registerUiListener(this);

        // Every resume asks for a fresh ticket and reloads the page; it does not keep the earlier
        // session.
        if (null != chooseHostId) {
            requestServerTicketId();
        } else {
            // 2: ticket id request failed
            MainController.getInstance().sendEmptyMessage(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MainController.getInstance().deregisterUiListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the host-list button as the only item in this fragment's menu.
        menu.clear();
        MenuItem item = menu.add(Menu.NONE, ACTIONBAR_MENU_ITEM_HOSTID_LISTS, Menu.NONE,
                getString(R.string.action_bar_item_host_id_lists));
        item.setIcon(R.drawable.ic_hostlist);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private void setToolBar() {
        Toolbar toolBar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.fragment_dashboard_title);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolBar);

        toolBar.setOnMenuItemClickListener(onMenuItemClick);

        ((AppCompatActivity)getActivity()).getSupportActionBar();
    }


    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            //Your operations when one of menu buttons clicked
            if (item.getItemId() == ACTIONBAR_MENU_ITEM_HOSTID_LISTS) {
                Log.d(TAG, "Select host id lists.");
                chooseHostIdListsAlertDialog();
            }

            // Returns true for every item, so any click reaching this listener counts as handled.
            return true;
        }
    };

    private void findViews () {
        dashboard_WebView = (WebView) getView().findViewById(R.id.dashboard_webview);
        WebSettings webSettings = dashboard_WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        dashboard_WebView.requestFocusFromTouch();
        dashboard_WebView.getSettings().setLoadsImagesAutomatically(true);
        dashboard_WebView.getSettings().setUseWideViewPort(true);
        dashboard_WebView.setInitialScale( 1 );
        dashboard_WebView.requestFocus();
        dashboard_WebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Loads every followed link inside the same WebView, and returning true stops the
                // default handling of the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, "onReceivedError : " + error);
                // Any load error closes the wait dialog, so the spinner is not left on screen
                // after a failure.
                progressDialogIsDismiss();
                Toast.makeText(getActivity(), getString(R.string.dialog_fragment_webview_http_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,WebResourceResponse errorResponse) {
                // The WebView calls this for any resource of the page that returns an HTTP error,
                // not only the main document, so one failing resource also shows the toast.
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, "onReceivedHttpError is for connect url fail");
                progressDialogIsDismiss();
                Toast.makeText(getActivity(), getString(R.string.dialog_fragment_webview_http_error), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d(TAG, "on Page Finished");
                // Normal end of a load: the wait dialog opened by requestServerTicketId is closed
                // here.
                progressDialogIsDismiss();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });




    }



    @Override
    public boolean handleMessage(Message msg) {
        // Only codes 1 and 2 are handled; any other message is ignored.
        switch (msg.what) {
            case 1: // ticket id received
                Log.d(TAG, "MSG_GET_SERVER_TICKET_ID_SUCCESS. chooseHostId: " + chooseHostId);
                // Cookies are cleared before loading so the new ticket does not share a session
                // with the previous host's page.
                removeAllCookies();
                // The ticket is read from Constants at this point, and chooseHostId is whatever
                // host was chosen when the request was made.
                String urlString = MY_GV_CLOUD_URL + Constants.getTicketId() + HOST_ID + chooseHostId + WEB_VIEW;
                dashboard_WebView.loadUrl(urlString);
                Log.e(TAG, "WEB VIEW :" + HOST_ID + chooseHostId + WEB_VIEW);
                break;
            case 2: // ticket id request failed
                Log.d(TAG, "MSG_GET_SERVER_TICKET_ID_FAIL.");
                progressDialogIsDismiss();
                Toast.makeText(getActivity(), getString(R.string.dialog_fragment_webview_http_error), Toast.LENGTH_LONG).show();
                break;
        }


        // Returning false tells the Handler the message was not consumed, so the Handler's own
        // handleMessage still sees it.
        return false;
    }

    private void requestServerTicketId() {
        // The wait dialog opens before the asynchronous request. It closes on failure message 2,
        // or when the WebView finishes or fails the page load.
        progressDialogIsShow();
        new RequestTicketIdUtil(Constants.getServerTokenId()).execute();
    }

    @SuppressWarnings("deprecation")
    private void removeAllCookies(){
        // CookieSyncManager.getInstance throws unless createInstance has been called first, so the
        // order of these two lines matters.
        CookieSyncManager.createInstance(MainApplication.getAppContext());
        CookieSyncManager.getInstance().startSync() ;
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {

            @Override
            public void onReceiveValue(Boolean value) {
                Log.d(TAG, "onReceiveValue " + value);
            }
        });
    }


    /**
     * Builds the host picker from the shared row list, so checks made earlier are still shown when
     * it is reopened.
     */
    private void chooseHostIdListsAlertDialog() {
        Log.d(TAG, "chooseHostIdListsAlertDialog");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View loadCameraListView = inflater.inflate(R.layout.choose_host_id_list, null);
        ListView loadCameraList = (ListView) loadCameraListView.findViewById(R.id.lv_messageResultList);
        RelativeLayout vg_title_container = (RelativeLayout)loadCameraListView.findViewById(R.id.vg_title_container);
        vg_title_container.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView)loadCameraListView.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.fragment_all_device_list_1) + " " + getString(R.string.fragment_all_device_list_2));
        Button btn_ok = (Button)loadCameraListView.findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);

        // A second menu tap while the picker is open does nothing.
        if (chooseHostIdAlertDialog == null) {
            chooseHostIdAlertDialog = new AlertDialog.Builder(getActivity()).create();

            // Rows are filled from serverHostList only the first time. Later openings reuse the
            // same adapter and list, so hosts added to serverHostList afterwards do not appear.
            if (notifyTargetFilterDeviceAdapter == null) {
                setTargetDeviceDataToAdapter(serverHostList);
                notifyTargetFilterDeviceAdapter = new NotifyEventFilterTypeAdapter(getActivity(),
                        0,
                        listItemDeviceFilterListData);
                loadCameraList.setAdapter(notifyTargetFilterDeviceAdapter);
            } else {
                loadCameraList.setAdapter(notifyTargetFilterDeviceAdapter);
                notifyTargetFilterDeviceAdapter.notifyDataSetChanged();
            }

            loadCameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long itemId) {
                    // Single choice: every other checked row is cleared, then the tapped row is
                    // toggled. For example, with row 0 checked, tapping row 2 leaves only row 2
                    // checked, and tapping row 2 again leaves no row checked.
                    NotifyFilterTypeListItem item = listItemDeviceFilterListData.get(position);

                    for (int i = 0; i < listItemDeviceFilterListData.size(); i++) {
                        if ((listItemDeviceFilterListData.get(i).isTypeCheck) && (i != position)) {
                            listItemDeviceFilterListData.get(i).isTypeCheck = false;
                        }
                    }


                    if (!item.isTypeCheck) {
                        item.isTypeCheck = true;
                    } else {
                        item.isTypeCheck = false;
                    }
                    listItemDeviceFilterListData.set(position, item);
                    notifyTargetFilterDeviceAdapter.notifyDataSetChanged();
                }
            });

            chooseHostIdAlertDialog.setView(loadCameraListView);
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click handler allows at most one checked row, so chooseHostId ends as
                    // that row's host, or null if nothing is checked.
                    chooseHostId = null;
                    for (int i = 0; i < listItemDeviceFilterListData.size(); i++) {

                        if (listItemDeviceFilterListData.get(i).isTypeCheck) {
                            VsmServerHostBean bean = serverHostList.get(i);
                            chooseHostId = bean.getHostId();
                        }
                    }

                    if (chooseHostId != null) {
                        Log.d(TAG, "Choose host id: " + chooseHostId);
                        // The dialog is dismissed and its reference set to null, so the next menu
                        // tap builds a fresh picker.
                        chooseHostIdAlertDialog.dismiss();
                        chooseHostIdAlertDialog = null;
                        requestServerTicketId();
                    } else {
                        // With no selection the dialog stays open, because it cannot be cancelled.
                        Toast.makeText(getActivity(), getString(R.string.dialog_fragment_webview_choose_host_id_error), Toast.LENGTH_LONG).show();
                    }

                }
            });

            // Back and outside taps are ignored, so the only way out is OK with a host selected.
            chooseHostIdAlertDialog.setCancelable(false);
            chooseHostIdAlertDialog.show();
        }
    }

    /**
     * Adds one picker row per host, with the host name as its text and an icon chosen from the
     * host type code.
     */
    private void setTargetDeviceDataToAdapter(List<VsmServerHostBean> serverHostList) {
        Bitmap accessBitmap = null;
        Bitmap recBitmap = null;
        Bitmap vmsBitmap = null;
        Bitmap scsBitmap = null;
        recBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_recording);
        accessBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_access);
        vmsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_vms);
        scsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_cms);
        // an unknown host type keeps the previous item's icon
        Bitmap bitmap = null;

        for (int count = 0; count < serverHostList.size(); count++) {
            try {
                VsmServerHostBean hostItem = serverHostList.get(count);
                NotifyFilterTypeListItem targetItem = new NotifyFilterTypeListItem();
                targetItem.type_description = hostItem.getHostName();
                targetItem.type_icon_Visibility = View.VISIBLE;
                // Types 1 and 3 share the recording icon, 4 uses the access icon, 2 the VMS icon
                // and 5 the connect icon.
                if (hostItem.getHostType() == 3 || hostItem.getHostType() == 1) {
                    bitmap = recBitmap;
                } else if (hostItem.getHostType() == 4) {
                    bitmap = accessBitmap;
                } else if (hostItem.getHostType() == 2) {
                    bitmap = vmsBitmap;
                } else if (hostItem.getHostType() == 5) {
                    bitmap = scsBitmap;
                }

                targetItem.type_icon = bitmap;
                targetItem.isTypeCheck = false;
                listItemDeviceFilterListData.add(targetItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Empties the host list first and then fills it with every host the database holds for the
     * user name stored in preferences.
     */
    private void reloadDataFromDB() {
        serverHostList.clear();
        SharedPreferences mySharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        String accountName = ConfigSharedPreferencesUtil.getUserName(getActivity(), mySharedPreferences);
        List<VsmServerHostBean> listHostData = devicelistfomdb.queryAllUnderHostDataListByAccount(accountName);

        for (int count = 0; count < listHostData.size(); count++) {
            VsmServerHostBean bean = listHostData.get(count);
            serverHostList.add(bean);
        }

    }

    private void progressDialogIsShow() {
        // The null check keeps a resume and a host change from stacking two wait dialogs.
        if(null == progressDialog) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.dialog_please_wait));
        }
    }

    private void progressDialogIsDismiss() {
        // Does nothing when no dialog is showing, so the several error and finish callbacks can
        // each call it.
        if(null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }



}
