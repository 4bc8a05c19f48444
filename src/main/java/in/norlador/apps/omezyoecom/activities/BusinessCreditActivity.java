/*
 * Static text page: it sets the toolbar title, hides the description line and fills the page text
 * with the business credit string; Up closes it.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

/**
 * What business credit is and how a store gets it.
 */
public class BusinessCreditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is turned off because the layout's own toolbar_title view shows the
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.business_credit);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.page_text)).setText(R.string.business_credit_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity and returns true, so the default handling does not also run.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
