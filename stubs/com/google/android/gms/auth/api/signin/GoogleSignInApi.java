// Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms.auth.api.signin). The
// sign-in intent is started for result by the app, as with the real service; the result read from
// that activity result is "cancelled" (not signed in) unless a test handed an account with
// setAccount before.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    /** Test only: the account the next sign-in answers with (null: not signed in). */
    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * This stub ignores data and answers from setAccount; the real API reads the result from the
     * intent.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount signedIn = account;
        account = null;
        if (signedIn == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED"));
        }
        return new GoogleSignInResult(signedIn, new Status(0, "SUCCESS"));
    }
}
