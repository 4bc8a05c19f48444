/*
 * A lazily created singleton over the private "app_prefs" SharedPreferences, opened with the
 * AppController application context. getAuthToken reads the stored token.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import in.norlador.apps.omezyoecom.AppController;

public class PrefsManager {

    private static PrefsManager instance;

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
    }

    public static PrefsManager getInstance() {

        if (instance == null) {
            // Created on the first call only. The prefs and editor fields are static, so every
            // caller shares them.
            instance = new PrefsManager(AppController.getInstance().getApplicationContext());
        }

        return instance;
    }

    public String getAuthToken() {
        // Returns null when no "auth_token" key is stored, and ApiClient treats that the same as
        // an empty token.
        return prefs.getString("auth_token", null);
    }
}
