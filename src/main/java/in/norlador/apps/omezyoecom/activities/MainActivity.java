/*
 * Sets up the home screen once and shares its menu, cart badge view, screen width and foreground
 * flag through static fields that other screens read or write. The cart count is read from the
 * "omezyosp" preferences on create and again on every resume, so changes made elsewhere show on
 * return. On first creation, intent extras can open the coupons or reward list fragment over the
 * home fragment.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.coupons.MainFragment;
import app.coupons.MyCouponsFragment;
import app.coupons.RewardListFragment;
import app.ui.PrefsUtils;
import in.norlador.apps.omezyoecom.navigationdrawer.NavigationDrawerFragment;

/**
 * Home screen: toolbar with the cart badge, the side drawer and the tabbed MainFragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True only between onResume and onPause, so other code can tell whether the home screen is in
     * front.
     */
    private static boolean foreground = false;
    /**
     * The home menu (item_samplebadge, search_icon); the fragments update its bell badge.
     */
    public static Menu optionsMenu;
    /**
     * Screen width in pixels, taken in onCreate; it stays zero until the first home screen is
     * created.
     */
    public static int screenWidth;
    /**
     * Cart count in the toolbar; screens that change the cart write to it.
     */
    public static TextView badgeCountView;

    /**
     * Kept so that onBackPressed can close an open drawer instead of leaving the screen.
     */
    private DrawerLayout drawerLayout;

    public static boolean isForeground() {
        return foreground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.app_name);

        ImageView cartButton = (ImageView) toolbar.findViewById(R.id.imgbtn_cart);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, OrderSummaryActivity.class));
            }
        });
        badgeCountView = (TextView) toolbar.findViewById(R.id.tv_badgecount);
        SharedPreferences sp = PrefsUtils.getPrefs(this, "omezyosp");
        // BadgeItemCount is stored as a string; with no stored value the badge reads 0.
        badgeCountView.setText(sp.getString("BadgeItemCount", "0"));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp ties the drawer fragment to this drawer layout and toolbar.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        if (savedInstanceState == null) {
            // MainFragment is committed without a back stack entry, so it is the base the overlays
            // return to.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new MainFragment(), "mainfragment").commit();
            // "Check my orders" of the payment screens: the user's coupon orders over the home tabs.
            if (getIntent().getBooleanExtra("orders", false)) {
                // This is added to the back stack so that Back returns to the home tabs. If both
                // extras are set, the reward list goes on top, and two Back presses lead home.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new MyCouponsFragment()).addToBackStack(null).commit();
            }
            // After a reward claim (RewardDetailActivity's "JumpClaimReward"): the user's reward claims.
            if ("YES".equals(getIntent().getStringExtra("JumpClaimReward"))) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new RewardListFragment()).addToBackStack(null).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        SharedPreferences sp = PrefsUtils.getPrefs(this, "omezyosp");
        badgeCountView.setText(sp.getString("BadgeItemCount", "0"));
    }

    @Override
    protected void onPause() {
        foreground = false;
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The menu is stored statically each time it is created, so the fragments reach the
        // current one.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The badge menu item opens the order summary, just as the toolbar cart icon does.
        if (item.getItemId() == R.id.item_samplebadge) {
            startActivity(new Intent(this, OrderSummaryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
