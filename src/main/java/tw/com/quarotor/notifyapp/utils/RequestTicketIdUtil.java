package tw.com.quarotor.notifyapp.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.common.Constants;
import tw.com.quarotor.notifyapp.common.MainController;

/**
 * Asks the cloud for a dashboard ticket for the auth-server token of the session. The ticket is
 * stored with Constants.setTicketId, then MainController gets message 1; when the cloud gives
 * none, message 2.
 */
public class RequestTicketIdUtil extends AsyncTask<String, Void, String> {
    private final String TAG = getClass().getSimpleName();

    private static final int MSG_GET_SERVER_TICKET_ID_SUCCESS = 1;
    private static final int MSG_GET_SERVER_TICKET_ID_FAIL = 2;

    private final String serverTokenId;

    public RequestTicketIdUtil(String serverTokenId) {
        this.serverTokenId = serverTokenId;
    }

    @Override
    protected String doInBackground(String... params) {
        if (TextUtils.isEmpty(serverTokenId)) {
            return null;
        }
        // a synchronous request to the cloud
        return MainApplication.getGeoLib().getDashboardTicketId(serverTokenId);
    }

    @Override
    protected void onPostExecute(String ticketId) {
        if (TextUtils.isEmpty(ticketId)) {
            Log.d(TAG, "no ticket id for the server token");
            MainController.getInstance().sendEmptyMessage(MSG_GET_SERVER_TICKET_ID_FAIL);
            return;
        }
        Constants.setTicketId(ticketId);
        MainController.getInstance().sendEmptyMessage(MSG_GET_SERVER_TICKET_ID_SUCCESS);
    }
}
