/*
 * Shows the profile of the user in the current session as read-only text under a toolbar titled
 * editProfile. The four text views are filled from the session's UserProfile getters in the
 * pairing written below. When there is no active session, the views keep their layout defaults.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.model.UserProfile;
import app.session.SessionManager;

/**
 * The logged-in user's profile: name, email, phone and referral code.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.editProfile);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);

        // Without an active session nothing is filled in, and the screen still opens.
        if (SessionManager.hasActiveSession()) {
            // The session's owner profile supplies all four values. Each getter is paired with the
            // view as written in the next lines.
            UserProfile user = SessionManager.getSession().getOwnerValue();
            ((TextView) findViewById(R.id.profile_name)).setText(user.getMobile());
            ((TextView) findViewById(R.id.profile_email)).setText(user.getMiddleName());
            ((TextView) findViewById(R.id.profile_phone)).setText(user.getSessionKey());
            ((TextView) findViewById(R.id.profile_code)).setText(user.getBio());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow only closes this screen and goes back to whatever opened it.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
