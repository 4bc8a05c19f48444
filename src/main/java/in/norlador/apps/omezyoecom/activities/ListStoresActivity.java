/*
 * Reads the category id from the intent and titles the toolbar with the label of the matching
 * Widget in the default Realm. It then places StoreListFragment with that id in its arguments.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.coupons.StoreListFragment;
import app.model.Widget;
import io.realm.Realm;

/**
 * The stores of one category (extra "category": its id), shown by StoreListFragment, as
 * FavoriteStoreActivity shows the favourite stores.
 */
public class ListStoresActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_store_favortie);

        // A missing extra gives 0, and both the title lookup and the fragment then use 0.
        int category = getIntent().getIntExtra("category", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);
        // The lookup matches the Widget's width field against the id, which is the same value
        // CategoriesActivity sends from getWidthValue. If no row matches, the title keeps its
        // layout text.
        Widget widget = Realm.getDefaultInstance().where(Widget.class).equalTo("width", category).findFirst();
        if (widget != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(widget.getLabelValue());
        }

        // The fragment is created only on first start; after recreation the fragment manager
        // restores the existing one along with its arguments.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("category", category);
            Fragment fragment = new StoreListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.store_content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen, and the item is then still passed on to the default handling.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
