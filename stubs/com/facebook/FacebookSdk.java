// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): keeps the application id and the
// application context that the app's calls hand it. No Facebook service is reached.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static String applicationId;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * This stub gives null before sdkInitialize, while the real SDK throws because it is not
     * initialized.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
