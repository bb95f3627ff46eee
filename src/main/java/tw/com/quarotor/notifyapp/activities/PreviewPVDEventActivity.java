/*
 * Shows the snapshot and text details of one tapped event, and its play icon opens
 * SingleRpbViewActivity to play the recording at the event's time. Callers build the intent with
 * newIntent, which stores the device bean, the event item and the 360 flag under private keys that
 * onCreate reads back. The extras therefore have to come from that factory.
 */
package tw.com.quarotor.notifyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.MessageEventListItem;

public class PreviewPVDEventActivity extends AppCompatActivity {

    private static final String TAG = "PreviewPVDEventActivity";

    /**
     * The keys are private, so only newIntent and onCreate write and read them.
     */
    private static final String BUNDLE_KEY_EVENT_DEVICE_INFO_BEAN = "deviceInfoBean";
    private static final String BUNDLE_KEY_EVENT_MESSAGE_ITEM = "event_message_item";
    private static final String BUNDLE_DATA_KEY_SUPPORT_360 = "camera_support_360";
    /**
     * Kept in fields because the play-icon listener uses them after onCreate returns.
     */
    private MyDeviceInfoBean deviceInfoBean;
    private MessageEventListItem myMessageEventListItem;

    private boolean isSupport360;
    /**
     * 提供cameraInfo, 剛被點擊的 event item, 讓使用者能預覽原本圖像/影像
     *
     * @param context      : 必要
     * @param deviceInfo   : 必要
     * @param eventMsgItem : 必要
     * @param support360   : 是否支援360
     * @return context 為 null 時回傳 null
     */
    public static Intent newIntent(Context context, MyDeviceInfoBean deviceInfo, MessageEventListItem eventMsgItem, boolean support360) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PreviewPVDEventActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_KEY_EVENT_DEVICE_INFO_BEAN, deviceInfo);
            bundle.putSerializable(BUNDLE_KEY_EVENT_MESSAGE_ITEM, eventMsgItem);
            bundle.putBoolean(BUNDLE_DATA_KEY_SUPPORT_360, support360);
            intent.putExtras(bundle);
            return intent;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_pvd_event_activity);

        Log.d(TAG, "onCreate");


        //取回device info bean
        Bundle bundle = this.getIntent().getExtras();
        deviceInfoBean = (MyDeviceInfoBean) bundle.getSerializable(BUNDLE_KEY_EVENT_DEVICE_INFO_BEAN);

        //取回 myMessageEventListItem event item
        myMessageEventListItem = (MessageEventListItem) bundle.getSerializable(BUNDLE_KEY_EVENT_MESSAGE_ITEM);

        //取回是否是360
        isSupport360 = bundle.getBoolean(BUNDLE_DATA_KEY_SUPPORT_360, false);

        ImageView iv_previewImage = findViewById(R.id.iv_snapshot);

        // Picasso loads the snapshot only for a non-null, non-empty URL. Otherwise the ImageView
        // keeps whatever the layout gives it.
        String fileUrlStringStr = myMessageEventListItem.snapshotUrl;
        if (fileUrlStringStr != null && !fileUrlStringStr.equals("")) {
            Picasso.get().load(fileUrlStringStr).into(iv_previewImage);
        }

        //填上遠端傳來的event string
        TextView tv_pvd_title = findViewById(R.id.tv_pvd_title);
        tv_pvd_title.setText(myMessageEventListItem.devName_EventInfoBean);

        //填上主機名稱
        TextView tv_host_name = findViewById(R.id.tv_host_name);
        tv_host_name.setText(myMessageEventListItem.hostName_EventInfoBean);

        //填上CamName
        TextView tv_cam_name = findViewById(R.id.tv_camera_name);
        tv_cam_name.setText(myMessageEventListItem.index1_eventInfoBean);

        //填上eventTime
        TextView tv_event_time = findViewById(R.id.tv_event_time);
        tv_event_time.setText(myMessageEventListItem.eventTime);

        //點擊檢視影片
        ImageView iv_pvd_player_icon = findViewById(R.id.iv_pvd_player_icon);
        iv_pvd_player_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DST rollback flag and the event's local and UTC times come from the event
                // item. They are passed along with the device bean and the 360 flag so playback
                // can start at the event.
                boolean dstRollbackLong = myMessageEventListItem.dstRollBack_EventInfoBean;
                long LocalTimeLong = myMessageEventListItem.eventLocalTime_EventInfoBean;
                long UTCTimeLong = myMessageEventListItem.eventUtcTime_EventInfoBean;

                Intent intent = SingleRpbViewActivity.newIntent(PreviewPVDEventActivity.this,
                        deviceInfoBean,dstRollbackLong, LocalTimeLong,UTCTimeLong, isSupport360);
                PreviewPVDEventActivity.this.startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
