/*
 * Builds and posts the system notification for a device alert, and registers the channel that
 * notification targets. notifyAlert packs the device and message beans into an Intent for
 * NotificationClickActivity and wraps it in a PendingIntent. It posts the notification under one
 * fixed id, and only when a password is stored in the default shared preferences. addChannel
 * creates channel "1", the id the builder uses, so on API 26 and later it has to run before alerts
 * can appear.
 */
package tw.com.quarotor.notifyapp.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.NotificationClickActivity;
import tw.com.quarotor.notifyapp.bean.MessageInfoBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;

public class NotifyAlertUtil {
    /**
     * Every alert is posted with this same id, so a new alert replaces the one still shown instead
     * of adding a second.
     */
    private final static int notifyId = 99999;

    private NotifyAlertUtil(){

    }

    public static void notifyAlert(VsmServerHostBean deviceBean, MessageInfoBean messageBean, int index,
                                  String deviceType, String deviceName,
                                  String state, String message, Context context){
        /**產生一個Intent，並指定要啟動的Activity*/
        Intent resultIntent = new Intent(context, NotificationClickActivity.class);
        // These extras reach NotificationClickActivity when the alert is tapped: both beans, the
        // flag true under "notify", and the position under "index".
        Bundle bundle = new Bundle();
        bundle.putSerializable("devicebean", deviceBean);
        bundle.putSerializable("notification", messageBean);
        bundle.putSerializable("notify", true);
        bundle.putSerializable("index", index);
        resultIntent.putExtras(bundle);

        // The request code is uptime in milliseconds cast to int, so successive alerts normally
        // get different codes. With FLAG_UPDATE_CURRENT, a repeated code would overwrite the
        // extras of the earlier PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Title and ticker add only a colon between the parts. For example, "NVR", "Lobby" and "
        // offline" give "NVR:Lobby offline", so any space before the state must be inside state.
        // The message is wrapped in parentheses, and auto-cancel removes the alert once tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(deviceType + ":" + deviceName + state)
                        .setTicker(deviceType + ":" + deviceName + state)
                        .setContentText("(" + message + ")")
                        .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                        .setSound(alarmSound)
                        .setSmallIcon(R.drawable.notify_system)
                        .setChannelId("1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String password = ConfigSharedPreferencesUtil.getPassword(context, prefs);
        // With no stored password, the notification is built but never posted.
        if(!password.equals("")) {

            /**以getSystemService取得NotificationManager以發送通知請求*/
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            /**將NotificationCompat.Builder.build()取得的Notification物件,傳入notify()方法中,傳入的第 1 個參數為id,之後可使用這個id來更新這個通知*/
            notificationManager.notify(notifyId, mBuilder.build());
        }

    }


    /**
     * NotificationChannel exists only from API 26, so callers must guard this call by version.
     * Light colour and badge settings apply to every alert posted to channel "1".
     */
    @TargetApi(26)
    public static void addChannel(@NonNull Context context) {
        NotificationChannel channel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

}
