/*
 * Passes the given profile straight to SessionManager.refreshUser, which makes it the session's
 * profile.
 */
package sync;

import android.content.Context;

import app.model.UserProfile;
import app.session.SessionManager;

/**
 * Stores a user profile that came with a notification as the session's profile.
 */
public class UserSync {

    public static void refresh(UserProfile user, Context context) {
        SessionManager.refreshUser(user);
    }
}
