/*
 * Reports whether the running Android API level is at least the given value.
 */
package app.compat;

import android.os.Build;

public class SdkCheck {

    public static boolean isSdkAtLeast(int minSdkVersion) {
        return Build.VERSION.SDK_INT >= minSdkVersion;
    }
}
