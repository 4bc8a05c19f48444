/*
 * Shows a preference screen inflated from the pref_near_store resource, whose boolean under
 * nearStoreNotifKey says whether near-store notifications are on; other code reads it through
 * isNearStoreNotifEnabled without creating the fragment.
 */
package app.coupons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.norlador.apps.omezyoecom.R;

public class NearStoreNotifFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public static String nearStoreNotifKey = "key_notif_near_store";

    public static boolean isNearStoreNotifEnabled(Context ctx) {
        // Reads the default shared preferences, so a key that was never set counts as enabled.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(nearStoreNotifKey, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_near_store);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
