/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability
 * (play-services-base). There is no Play services APK here: the stand-in reports the services
 * as available, so that the push token of FirebaseInstanceId (also a stand-in) is used.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
