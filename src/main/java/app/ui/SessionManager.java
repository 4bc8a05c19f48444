/*
 * Keeps two flags in the private "app_intro" preference file, read through one SharedPreferences
 * held from construction. isFirstTimeLaunch stays true until setFirstTimeLaunch(false) is stored,
 * and hasPreferences stays false until setCategoriesSaved(true) is stored.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small preferences: whether this is the first launch (the intro is shown once)
 * and whether the user has saved the categories they prefer. The user's session is
 * app.session.SessionManager.
 */
public class SessionManager {

    private static final String PREFS_NAME = "app_intro";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String CATEGORIES_SAVED = "categories_saved";

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        // The default of true makes a fresh install count as a first launch.
        return prefs.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply() saves in the background, but reads through prefs see the new value at once.
        prefs.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public void setCategoriesSaved(boolean saved) {
        prefs.edit().putBoolean(CATEGORIES_SAVED, saved).apply();
    }

    /**
     * Whether the user has saved their preferred categories.
     */
    public boolean hasPreferences() {
        return prefs.getBoolean(CATEGORIES_SAVED, false);
    }
}
