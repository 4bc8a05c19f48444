/*
 * Ends the user's session and restarts the app at the login screen.
 */
package auth;

import android.content.Context;
import android.content.Intent;

import app.session.SessionManager;
import in.norlador.apps.omezyoecom.activities.LoginActivity;

/**
 * Run when the server answers -1: the session is no longer valid.
 */
public class SessionHelper {

    /**
     * Logs the user out and opens the login screen in place of the app's screens.
     */
    public static void handleSessionExpired(Context context) {
        SessionManager.logout();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an Activity start the screen. CLEAR_TASK, which
        // needs NEW_TASK, removes the app's existing screens so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
