// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): the
// stand-in services (GoogleApiClient, maps, location) are always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * This stub always gives SUCCESS, with none of the real check of the device.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
