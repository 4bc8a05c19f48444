package app.coupons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class NearStoreNotifFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Absent from preferences, the setting counts as enabled.
     */
    public static String nearStoreNotifKey = "key_notif_near_store";

    public static boolean isNearStoreNotifEnabled(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(nearStoreNotifKey, true);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
