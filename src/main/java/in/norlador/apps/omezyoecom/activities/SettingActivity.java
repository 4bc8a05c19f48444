/*
 * Hosts NearStoreNotifFragment in activity_fragment_host under a toolbar titled Settings. The
 * fragment is added only on first creation, and the toolbar's home arrow closes the screen.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.coupons.NearStoreNotifFragment;

/**
 * Hosts the settings, NearStoreNotifFragment.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.Settings);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);

        // After a recreation the fragment manager restores the fragment that was already added, so
        // replacing it again would build a second, fresh instance.
        if (savedInstanceState == null) {
            // getFragmentManager is the platform manager, so the hosted fragment has to be a
            // platform fragment and not a support one.
            getFragmentManager().beginTransaction().replace(R.id.container_body, new NearStoreNotifFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
