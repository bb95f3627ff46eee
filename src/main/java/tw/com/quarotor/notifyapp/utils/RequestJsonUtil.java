/*
 * Turns incoming push payloads into JsonInfoBean event records. The Baidu parser takes a JSON
 * string whose event fields sit in a nested m_body string under custom_content. The FCM parser
 * reads m_guid and m_body from a RemoteMessage data map. Both read the same body fields into local
 * defaults, copy them into a new bean and keep the raw text. They differ on failure: the Baidu
 * path still returns a bean holding whatever was parsed, while the FCM path returns null.
 * toArrayList converts the FCM ex_info array into strings.
 */
package tw.com.quarotor.notifyapp.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.quarotor.notifyapp.bean.JsonInfoBean;

public class RequestJsonUtil {

    public static final String TAG = "RequestJsonUtil";

    @Nullable
    public static JsonInfoBean getDataFromServerRequestBaidu(String requestData) {
        // Null or empty input yields null; every other input yields a bean.
        if(requestData == null || requestData.isEmpty()){
            return null;
        }
        // These defaults remain when a field is absent or parsing stops early: guid and index
        // "-1", numbers -1 or 0, strings empty, dst_rollback false.
        String m_guid = "-1";
        String m_index = "-1";
        String h_id = "";
        int h_type = -1;
        String object_id = "";
        String m_trigger_time = "";
        long received_utc_event_time = 0;
        long received_local_event_time = 0;
        long e_time = 0;
        String timezone_id = "";
        boolean dst_rollback = false;
        int m_event_type = -1;
        int e_id = -1;
        String h_name = "";
        String dev_name = "";
        String s_type = "";
        try {
            JSONObject jsonObject = new JSONObject(requestData);
            // Without custom_content nothing is parsed, and the bean carries only these defaults
            // and the raw data.
            if(!jsonObject.isNull("custom_content")) {
                jsonObject = jsonObject.getJSONObject("custom_content");
                // m_body is itself a JSON string, so it is parsed a second time. m_guid is read
                // from custom_content, not from the body.
                final String m_body = jsonObject.getString("m_body");
                JSONObject jsonObject1 = new JSONObject(m_body);
                m_guid = Integer.valueOf(jsonObject.getInt("m_guid")).toString();
                // i1 is optional: when absent the index stays "-1"; otherwise a value such as 3
                // becomes "3".
                int get_index = jsonObject1.optInt("i1", -1);
                if (get_index != -1) {
                    m_index = Integer.valueOf(get_index).toString();
                }
                h_id = jsonObject1.getString("h_id");
                // h_type arrives as a string and is converted with Integer.valueOf. A non-numeric
                // value throws NumberFormatException, which the JSONException handler below does
                // not catch.
                h_type = Integer.valueOf(jsonObject1.getString("h_type"));
                object_id = jsonObject1.optString("object_id");
                // e_time feeds both the local event time and the formatted trigger time. utc_time,
                // timezone_id and dst_rollback are optional and fall back to 0, empty and false.
                e_time = jsonObject1.getLong("e_time");
                received_local_event_time = e_time;
                m_trigger_time = DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(e_time);
                received_utc_event_time = jsonObject1.optLong("utc_time");
                timezone_id = jsonObject1.optString("timezone_id");
                dst_rollback = jsonObject1.optBoolean("dst_rollback");
                m_event_type = jsonObject1.getInt("e_type");
                e_id = jsonObject1.getInt("e_id");
                h_name = jsonObject1.getString("h_name");
                dev_name = jsonObject1.optString("dev_name");
                s_type = "" + jsonObject1.optString("s_type");
            }
        }
        catch(JSONException jex) {
            // After a JSON error, fields assigned before it keep their values, later ones keep
            // their defaults, and the bean is still built.
            jex.printStackTrace();
        }
        JsonInfoBean jsonInfo = new JsonInfoBean();
        jsonInfo.setM_guid(m_guid);
        jsonInfo.setM_index(m_index);
        jsonInfo.setH_id(h_id);
        jsonInfo.setH_type(h_type);
        jsonInfo.setObject_id(object_id);
        jsonInfo.setE_time(e_time);
        jsonInfo.setReceived_local_event_time(received_local_event_time);
        jsonInfo.setM_trigger_time(m_trigger_time);
        jsonInfo.setReceived_utc_event_time(received_utc_event_time);
        jsonInfo.setTimezone_id(timezone_id);
        jsonInfo.setDst_rollback(dst_rollback);
        jsonInfo.setM_event_type(m_event_type);
        jsonInfo.setE_id(e_id);
        jsonInfo.setHost_name(h_name);
        jsonInfo.setDevice_name(dev_name);
        jsonInfo.setS_type(s_type);
        jsonInfo.setRaw_data(requestData);
        Log.e("-*-----event-------*-", "H_ID" + jsonInfo.getH_id());
        return jsonInfo;
    }


    @Nullable
    public static JsonInfoBean getDataFromServerRequestFcm(RemoteMessage remoteMessage) {
        // requestData and temp1 both hold m_body. When it is missing, the method returns null at
        // the check below before any parsing.
        String requestData = remoteMessage.getData().get("m_body");
        String m_guid = "";
        String m_index = "";
        String h_id = "";
        int h_type = -1;
        int e_id = -1;
        String object_id = "";
        String m_trigger_time = "";
        long received_utc_event_time = 0;
        long received_local_event_time = 0;
        long e_time = 0;
        String timezone_id = "";
        boolean dst_rollback = false;
        int m_event_type = -1;
        String h_name = "";
        String dev_name = "";
        String s_type = "";
        String snapshot_type = "";
        String snapshot_url = "";
        ArrayList<String> mExtraInfo;

        Map<String, String> params = remoteMessage.getData();

        // m_guid comes straight from the data map, not from the body, and is null when the key is
        // absent.
        m_guid = params.get("m_guid");
        String temp1 = params.get("m_body");
        if (temp1 == null) {
            return null;
        }
        Log.e(TAG, temp1);
        try {
            JSONObject jsonObject1 = new JSONObject(requestData);
            h_id = jsonObject1.getString("h_id");
            h_type = Integer.valueOf(jsonObject1.getString("h_type"));
            object_id = jsonObject1.optString("object_id");
            e_time = jsonObject1.getLong("e_time");
            received_local_event_time = e_time;
            m_trigger_time = DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(e_time);
            received_utc_event_time = jsonObject1.optLong("utc_time");
            timezone_id = jsonObject1.optString("timezone_id");
            dst_rollback = jsonObject1.optBoolean("dst_rollback");
            m_event_type = jsonObject1.getInt("e_type");
            e_id = jsonObject1.getInt("e_id");
            h_name = jsonObject1.getString("h_name");
            dev_name = jsonObject1.optString("dev_name");

            // Unlike the Baidu path, a missing i1 gives "0" here because optInt defaults to 0.
            // s_type is required, and its absence returns null.
            m_index = "" + jsonObject1.optInt("i1");
            s_type = "" + jsonObject1.getString("s_type");
            // ex_info, snapshot_type and snapshot_url are optional: a missing array gives an empty
            // list, and missing snapshot fields stay empty strings.
            JSONArray jsonarray = jsonObject1.optJSONArray("ex_info");
            if(jsonObject1.has("snapshot_type")) {
                snapshot_type = jsonObject1.getString("snapshot_type");
            }
            if(jsonObject1.has("snapshot_url")) {
                snapshot_url = jsonObject1.getString("snapshot_url");
            }
            if (jsonarray == null) {
                mExtraInfo = new ArrayList<>();
            } else {
                mExtraInfo = toArrayList(jsonarray);
            }
        }
        catch(JSONException jex) {
            // Any JSON error discards the event, including a missing required field or a bad
            // ex_info element.
            jex.printStackTrace();
            return null;
        }
        JsonInfoBean jsonInfo = new JsonInfoBean();
        jsonInfo.setM_guid(m_guid);
        jsonInfo.setM_index(m_index);
        jsonInfo.setH_id(h_id);
        jsonInfo.setH_type(h_type);
        jsonInfo.setObject_id(object_id);
        jsonInfo.setE_time(e_time);
        jsonInfo.setReceived_local_event_time(received_local_event_time);
        jsonInfo.setM_trigger_time(m_trigger_time);
        jsonInfo.setReceived_utc_event_time(received_utc_event_time);
        jsonInfo.setTimezone_id(timezone_id);
        jsonInfo.setDst_rollback(dst_rollback);
        jsonInfo.setM_event_type(m_event_type);
        jsonInfo.setE_id(e_id);
        jsonInfo.setHost_name(h_name);
        jsonInfo.setDevice_name(dev_name);
        jsonInfo.setS_type(s_type);
        jsonInfo.setExtraInfo(mExtraInfo);
        // Raw data here is the m_body text, not the whole message.
        jsonInfo.setRaw_data(requestData);
        jsonInfo.setSnapshot_type(snapshot_type);
        jsonInfo.setSnapshot_url(snapshot_url);
        Log.e("-*-----event-------*-", "H_ID" + jsonInfo.getH_id());
        return jsonInfo;
    }

    /**
     * Copies each element as a string, in order. A JSONException while reading an element
     * propagates to the FCM parser's catch, which then returns null.
     */
    private static ArrayList<String> toArrayList(JSONArray array) throws JSONException {
        // Logs the array text directly followed by its length, for example ["a","b"]2.
        Log.e(TAG, array.toString() + array.length());
        ArrayList<String> i_list = new ArrayList<>();
        for(int i = 0; i < array.length(); i++){
            String item = array.getString(i);
            i_list.add(item);
        }
        return i_list;
    }

}
