/*
 * Hosts a single StoreListFragment under a custom app bar. onCreate inflates the layout and calls
 * setupToolbar, which installs the toolbar and looks up its text views. It then sets the title
 * text and places the fragment in the store_content container. The up arrow in the bar closes the
 * activity.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.coupons.StoreListFragment;
import app.ui.AppUtils;

import com.norlador.apps.omezyoecom.R;

public class FavoriteStoreActivity extends AppCompatActivity {

    Toolbar toolbar;
    private TextView titleView = null;
    private TextView descriptionView = null;



    /**
     * Later calls override earlier ones, so the bar ends with the up arrow shown and its own title
     * hidden. The title is drawn instead by the toolbar_title view found below, and callers must
     * wait for this method before setting its text.
     */
    public void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.app_bar); // toolbar layout



        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView) toolbar.findViewById(R.id.toolbar_description);

        AppUtils.setFont(this, descriptionView, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, titleView, "SourceSansPro-Black.otf");

        // Only the title line is used on this screen.
        descriptionView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_store_favortie);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        setupToolbar();
        // This must follow setupToolbar, because titleView stays null until that method has run.
        titleView.setText(R.string.my_stores);

        Bundle args = new Bundle();

        args.putInt("fav", -1);


        Fragment fragment = new StoreListFragment();

        // The arguments are attached before the transaction, so the fragment can read "fav" as -1
        // when it is created.
        fragment.setArguments(args);

        // replace rather than add, so a container that already holds a fragment ends up holding
        // only this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.store_content, fragment).commit();

    }

    // Actionbar functionality
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id is the up arrow enabled in setupToolbar. Finishing here returns to the
        // screen that started this one, and the item is still passed on to the superclass.
        if (android.R.id.home == item.getItemId()) {

            finish();
        }

        return super.onOptionsItemSelected(item);

    }


}
