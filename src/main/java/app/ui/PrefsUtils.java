/*
 * Opens a private SharedPreferences file by name; the same name always reaches the same file.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named private preference files, such as the cart ("omezyosp").
 */
public class PrefsUtils {

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        // Each call makes a new editor, and nothing is saved until the caller calls apply or
        // commit on it.
        return getPrefs(context, name).edit();
    }
}
