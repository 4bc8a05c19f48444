/*
 * Routing screen with no layout that opens exactly one next screen and then finishes. On the first
 * launch it opens the intro slides, with an active session it opens MainActivity, and otherwise it
 * opens LoginTypeActivity.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.session.SessionManager;

/**
 * Launcher: the intro on the first launch, then the home screen with a session, else the login
 * type choice.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two different SessionManager classes are used here: an app.ui instance holds the
        // first-launch flag, and the static app.session one holds the login session.
        if (new app.ui.SessionManager(this).isFirstTimeLaunch()) {
            startActivity(new Intent(this, IntroSliderActivity.class));
        } else if (SessionManager.hasActiveSession()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginTypeActivity.class));
        }
        // Finishing right away keeps this screen off the back stack, so Back from the next screen
        // leaves the app.
        finish();
    }
}
