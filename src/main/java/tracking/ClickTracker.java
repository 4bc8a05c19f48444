/*
 * Keeps a per-link click counter in the private "clicks" preferences of the application instance.
 */
package tracking;

import android.content.Context;
import android.content.SharedPreferences;

import in.norlador.apps.omezyoecom.AppController;

/**
 * Counts the opens of shared links: a detail screen opened with a "cid" extra counts one click for
 * that link id (prefs "clicks").
 */
public class ClickTracker {

    public static void trackClick(int cid) {
        SharedPreferences prefs = AppController.getInstance().getSharedPreferences("clicks", Context.MODE_PRIVATE);
        // The counter's key is the id as text. A missing key counts as 0, so the first click
        // stores 1. apply() writes the change in the background.
        prefs.edit().putInt(String.valueOf(cid), prefs.getInt(String.valueOf(cid), 0) + 1).apply();
    }
}
