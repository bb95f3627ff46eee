/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid), which asks
 * Google's servers for a push token. Here the token is made once per install (a random id) and
 * kept in the app's private storage (SharedPreferences "com.google.firebase.iid"); it stays the
 * same until the app's data is cleared. When a token is made, the app's messaging service (the
 * service that handles com.google.firebase.MESSAGING_EVENT) gets it through onNewToken, as with
 * the real library.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private final Context appContext;

    private FirebaseInstanceId(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The instance of this process's application. (The real library gets the application from a
     * ContentProvider it declares; the stand-in asks the process's ActivityThread.)
     */
    public static FirebaseInstanceId getInstance() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            return new FirebaseInstanceId(application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The install's push token, made on the first call. */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            return getOrMakeToken();
        }
    }

    private String getOrMakeToken() {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "")
                    + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
            notifyNewToken(token);
        }
        return token;
    }

    private void notifyNewToken(String token) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setPackage(appContext.getPackageName());
        List<ResolveInfo> services = appContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        intent.setClassName(appContext.getPackageName(), services.get(0).serviceInfo.name);
        intent.putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        appContext.startService(intent);
    }
}
