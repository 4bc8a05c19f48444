// Stand-in for the Facebook SDK's LoginManager (com.facebook.login). A login starts an activity for
// result, as the SDK does; when that result comes back through the CallbackManager, the login is
// cancelled (not signed in) unless a test handed an account with setAccount before.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String LOGIN_ACTION = "com.facebook.LOGIN";

    private static final LoginManager instance = new LoginManager();
    private static AccessToken account;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Test only: the account the next login answers with (null: not signed in). */
    public static void setAccount(AccessToken token) {
        account = token;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                AccessToken token = account;
                account = null;
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION), LOGIN_REQUEST_CODE);
    }
}
