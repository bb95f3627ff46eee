/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService
 * (firebase-messaging). A real android.app.Service: a MESSAGING_EVENT Intent that carries a new
 * token (sent by the FirebaseInstanceId stand-in) goes to onNewToken, any other one is a pushed
 * message whose string extras become the RemoteMessage's data map, passed to onMessageReceived.
 * Each event is handled on a worker thread, as with the real library; the service stops itself
 * when it has nothing left to do.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** Extra that carries a new token instead of a message. */
    public static final String EXTRA_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int pending;

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        synchronized (this) {
            pending++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) {
                        String token = intent.getStringExtra(EXTRA_TOKEN);
                        if (token != null) {
                            onNewToken(token);
                        } else {
                            onMessageReceived(new RemoteMessage(intent.getExtras()));
                        }
                    }
                } finally {
                    synchronized (FirebaseMessagingService.this) {
                        if (--pending == 0) {
                            stopSelf(startId);
                        }
                    }
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
