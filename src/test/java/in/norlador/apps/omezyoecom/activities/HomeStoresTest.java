/*
 * Drives the app's home, store and map screens end to end under Robolectric. Each test logs in
 * through the real login screens and talks HTTP to a shared StubServer, whose address setUp writes
 * into AppConfig before anything starts. Screens are opened through open, which pauses and stops
 * whatever is still shown, so one static list always holds the live controllers. Helpers force
 * RecyclerView layout to reach rows, find drawer entries by label and place the device with a
 * simulated GPS fix. Tests that need other data start a second server from an edited copy of the
 * seed and stop it in a finally block.
 */
package in.norlador.apps.omezyoecom.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.norlador.apps.omezyoecom.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.coupons.StoreListFragment;
import app.model.Widget;
import app.ui.PrefsUtils;
import config.AppConfig;
import in.norlador.apps.omezyoecom.navigationdrawer.NavigationDrawerFragment;
import menu.MenuAdapter;
import navigation.RouteFinder;
import server.StubServer;
import testing.AppFlow;
import ui.adapter.CheckableListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.click;
import static testing.AppFlow.follow;
import static testing.AppFlow.nextScreen;
import static testing.AppFlow.type;
import static testing.AppFlow.waitFor;

/**
 * The home, store and map jobs, from the home screen a logged-in user reaches, against the stub
 * server: drawer, tabs, call and badge; category preferences; the store home with its categories,
 * banners, chips, search and favourites; a store's detail; the stores map and the route to a store.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStoresTest {

    /**
     * One server for the whole class, reset in setUp before every test so reviews or preferences a
     * test writes start again from the seed.
     */
    private static final StubServer server = StubServer.shared();
    /**
     * Controllers of the activities open now; setUp clears it so a screen left by an earlier test
     * is never paused by a later one.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void setUp() {
        shown.clear();
        server.reset();
        // Every screen built afterwards reads the server address from AppConfig, so this must run
        // before home() starts the login; tests that switch to a second server overwrite it and
        // the next setUp puts it back.
        AppConfig.BASE_URL = server.getBaseUrl();
        RouteFinder.DIRECTIONS_URL = null; // unset: the backend answers directions
    }

    @After
    public void forgetTheDevicePosition() {
        // Puts the simulated fix back at 0,0 so a later test that never calls deviceAt does not
        // inherit this test's position.
        deviceAt(0, 0);
        // Built only after the fix is reset, so it is created while the device sits at 0,0.
        new location.LocationHelper(RuntimeEnvironment.getApplication());
    }

    /** Logs in through the login screen and lands on home; with {@code saved}, the preferences are already chosen. */
    private static MainActivity home(boolean saved) throws Exception {
        // The saved flag is written before login so MainActivity reads it when it starts; with
        // false the category preferences dialog, tagged dialog, is shown on arrival, as the
        // first-run test expects.
        new app.ui.SessionManager(RuntimeEnvironment.getApplication()).setCategoriesSaved(saved);
        // Login starts from the login-type screen: tapping ll_user starts LoginActivity, which
        // follow then picks up.
        click(Robolectric.buildActivity(LoginTypeActivity.class).setup().get(), R.id.ll_user);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login, "asha@example.com");
        type(login, R.id.password, "secret123");
        click(login, R.id.connect);
        // nextScreen gives the intent the login fired; open checks that it names MainActivity
        // before building it.
        return open(MainActivity.class, nextScreen());
    }

    /** Opens the screen an intent names, pausing the one shown before it, as the app would. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets another screen, so a test never drives the wrong
        // activity; an intent with no component throws here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> c : shown) {
            // Pause then stop matches the lifecycle of a screen covered by a new one; activities
            // already finishing are skipped.
            if (!c.get().isFinishing()) c.pause().stop();
        }
        shown.clear();
        // setup runs create, start, resume and makes the activity visible, so the returned screen
        // has its views attached.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity hands out each started intent once, so a second call for the same
        // start returns null.
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    private static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    private static int rows(RecyclerView list) {
        // A list whose adapter is not yet set counts as zero rows, so waitFor can poll it before
        // its data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Holders are bound only during layout, so the list is measured 1080 wide and up to 20000
        // tall and laid out first; a position past that height or past the end yields no holder
        // and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static StoreListFragment storeTab(MainActivity main) {
        // The pager's fragments sit under the fragment tagged mainfragment; FragmentPagerAdapter
        // tags each page android:switcher:<pager id>:<position>, so position 1 is the second tab,
        // shown in homeDrawerTabsCallAndBadge to be StoreListFragment.
        return (StoreListFragment) main.getSupportFragmentManager().findFragmentByTag("mainfragment").getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
    }

    private static void drawerEntry(MainActivity main, int label) {
        // Entries are matched by the start of their name against the label text, and the first
        // match is clicked through the drawer fragment's onItemClick with a null view and its
        // position.
        List<app.model.Product> items = ((MenuAdapter) list(main.getWindow().getDecorView(), R.id.drawerLayout).getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().startsWith(main.getString(label))) {
                ((NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer)).onItemClick(null, i);
                return;
            }
        }
        // A label with no entry fails the test rather than clicking nothing.
        throw new AssertionError("no drawer entry " + main.getString(label));
    }

    private static void deviceAt(double latitude, double longitude) {
        // The permission is granted before the fix is delivered, so the app's location reads are
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the location is simulated so the fix reaches
        // listeners and becomes the last known location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** A second server, seeded with the shared seed as {@code edit} changes it. */
    private static StubServer serverWith(Consumer<JsonObject> edit) throws Exception {
        // The seed is parsed afresh on every call, so an edit changes only this copy, never the
        // shared server's data.
        JsonObject seed = JsonParser.parseString(AppFlow.seed()).getAsJsonObject();
        edit.accept(seed);
        return AppFlow.serverWith(seed);
    }

    @Test
    public void homeDrawerTabsCallAndBadge() throws Exception {
        MainActivity main = home(true);

        // Each page title must equal the label AppConfig.tabs gives its position, and the page
        // classes must come in the order below.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            assertEquals(AppConfig.tabs.get(i).getLabelValue(), tabs.getPageTitle(i));
            kinds.add(tabs.getItem(i).getClass().getSimpleName());
        }
        assertEquals("[FeaturedFragment, StoreListFragment, CouponListFragment, ContactFragment, AboutFragment]", kinds.toString());

        // The call button fires ACTION_DIAL with a tel URI, which opens the dialer rather than
        // placing a call.
        main.findViewById(R.id.linCallOrder).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        // The bell shows the cart count.
        PrefsUtils.getPrefs(main, "omezyosp").edit().putString("BadgeItemCount", "2").commit();
        // Rebuilding the menu makes the badge read the count written above; idling the main looper
        // runs the rebuild before optionsMenu is read.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity.optionsMenu is static and holds the menu from the last rebuild, which
        // carries the badge view.
        View bell = MainActivity.optionsMenu.findItem(R.id.item_samplebadge).getActionView();
        assertEquals("2", text(bell, R.id.menu_badge));

        // Every drawer entry opens what it is dispatched to, and that screen starts.
        List<app.model.Product> items = ((MenuAdapter) list(main.getWindow().getDecorView(), R.id.drawerLayout).getAdapter()).getItems();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Logout ends the session and finishes main, so it is skipped here and checked last,
            // on its own.
            if (items.get(i).getName().equals(main.getString(R.string.Logout))) continue;
            drawer.onItemClick(null, i);
            // Idling runs whatever the click posted, so a started intent or shown dialog is
            // visible on the next line.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            // No intent means the entry showed a dialog fragment tagged dialog; its class is
            // recorded, its list is waited on until it fills, and it is closed so the next entry
            // starts with none shown.
            if (next == null) {
                final DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
                opened.add(dialog == null ? "-" : dialog.getClass().getSimpleName());
                waitFor(() -> rows(list(dialog.getDialog().getWindow().getDecorView(), R.id.recycler)) > 0);
                click(dialog.getDialog(), R.id.iv_close);
            } else if (next.getComponent() == null) {
                opened.add(next.getAction());
            } else {
                String name = next.getComponent().getClassName();
                opened.add(name.substring(name.lastIndexOf('.') + 1));
                // MainActivity is not rebuilt; every other target is built from its own intent and
                // must still be running after setup.
                if (!name.equals(MainActivity.class.getName())) {
                    assertTrue(name, !Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get().isFinishing());
                }
            }
        }
        // The expected list fixes both the drawer order and each entry's target, so adding, moving
        // or retargeting an entry changes it.
        assertEquals("[MainActivity, android.intent.action.VIEW, BusinessCreditActivity, CategoriesActivity,"
                + " CategoryPreferencesDialog, MapStoresListActivity, FavoriteStoreActivity, EventLikedActivity, WalletActivity,"
                + " TransactionsActivity, ProfileActivity, MyReferralActivity, AwesomeWebViewActivity,"
                + " AboutActivity, SettingActivity, android.intent.action.SEND, FAQActivity]", opened.toString());
        // Logout starts SplashActivity, finishes main and leaves no active session.
        drawerEntry(main, R.string.Logout);
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && !app.session.SessionManager.hasActiveSession());
    }

    /**
     * Reads CheckableListAdapter's static items and lists getWidthValue of each item whose
     * isVisibleValue is true; the first-run test reads these as the checked category ids, which
     * the saved preference string matches.
     */
    private static String checked() {
        List<Integer> ids = new ArrayList<>();
        for (Widget w : CheckableListAdapter.items) {
            if (w.isVisibleValue()) ids.add(w.getWidthValue());
        }
        return ids.toString();
    }

    /** Taps the check box of the category with this id in the preferences list. */
    private static void toggle(RecyclerView list, int id) {
        // Every item with that value is tapped, not just the first, each through row so its view
        // is laid out.
        for (int i = 0; i < CheckableListAdapter.items.size(); i++) {
            if (CheckableListAdapter.items.get(i).getWidthValue() == id) row(list, i).findViewById(R.id.checkbox).performClick();
        }
    }

    @Test
    public void categoryPreferencesFirstRunAndFromTheDrawer() throws Exception {
        final MainActivity main = home(false);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        final RecyclerView list = list(dialog.getDialog().getWindow().getDecorView(), R.id.recycler);
        waitFor(() -> rows(list) > 0);
        assertEquals(11, rows(list)); // 12 categories, the 10th left out
        // Before any change, categories 1, 2 and 3 are checked.
        assertEquals("[1, 2, 3]", checked());

        // Unchecking 3 leaves two, below the minimum of three, so submit is refused with a toast.
        toggle(list, 3);
        click(dialog.getDialog(), R.id.btn_submit);
        assertEquals("Please select min. 3 preferences.", ShadowToast.getTextOfLatestToast());
        // With 1, 2, 5 and 6 checked the save goes through, and user 1's user_prefrence on the
        // server becomes those ids joined by commas.
        toggle(list, 5);
        toggle(list, 6);
        click(dialog.getDialog(), R.id.btn_submit);
        waitFor(() -> "Saved Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1,2,5,6", server.user(1).get("user_prefrence").getAsString());
        assertTrue(new app.ui.SessionManager(main).hasPreferences());
        // A successful save also dismisses the dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));

        // From the drawer, on a server with fewer than 10 categories.
        StubServer small = serverWith(seed -> {
            while (seed.getAsJsonArray("categories").size() > 5) seed.getAsJsonArray("categories").remove(5);
        });
        // The drawer entry loads the categories from whatever BASE_URL now holds, so the dialog
        // lists the smaller server's five, none left out.
        try {
            AppConfig.BASE_URL = small.getBaseUrl();
            drawerEntry(main, R.string.prefrences);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            final RecyclerView again = list(dialog.getDialog().getWindow().getDecorView(), R.id.recycler);
            waitFor(() -> rows(again) > 0);
            assertEquals(5, rows(again));
        } finally {
            // Stopped in finally so a failed assertion never leaves the second server running;
            // BASE_URL is restored by the next setUp.
            small.stop();
        }
    }

    private static String names(RecyclerView stores) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's items, not from row views, so no layout is needed; the
        // adapter must be a StoreAdapter.
        for (int i = 0; i < rows(stores); i++) names.add(((adapters.StoreAdapter) stores.getAdapter()).getItem(i).getName());
        return names.toString();
    }

    /** Searches the stores shown by {@code screen} through its search dialog. */
    private static void search(Activity screen, String text, int distance) {
        // The search icon opens a dialog, taken as the latest one shown; the distance goes on its
        // SeekBar before the text is typed and doSearch is tapped.
        shadowOf(screen).clickMenuItem(R.id.search_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.distance)).setProgress(distance);
        type(dialog, R.id.search, text);
        click(dialog, R.id.doSearch);
    }

    @Test
    public void storeHomeCategoriesBannersChipsSearchAndFavourites() throws Exception {
        final MainActivity main = home(true);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Selecting position 1 first makes the store tab's view exist when storeTab reads it.
        final View tab = storeTab(main).getView();
        final RecyclerView stores = list(tab, R.id.list);
        // Waits for the five stores and twelve categories to load before anything is counted.
        waitFor(() -> rows(stores) == 5 && rows(list(tab, R.id.rl_cat)) == 12);
        assertEquals("[Spice Garden, Trend Wear, Gadget Hub, Quick Recharge, Fit Zone Gym]", names(stores));
        // The slider's first child is its pager, whose two pages are the slider images.
        assertEquals(2, ((ViewPager) ((ViewGroup) tab.findViewById(R.id.imageSlider)).getChildAt(0)).getAdapter().getCount());
        assertEquals(1, rows(list(tab, R.id.list_banners)));
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.banner)).getAdapter().getCount());
        assertTrue(text(tab, R.id.tvOmeCash).startsWith("SUPER CASH 300"));

        // A chip filters the stores by their coupons.
        assertEquals(15, rows(list(tab, R.id.listFilter)));
        row(list(tab, R.id.listFilter), 12).performClick(); // ONLY CASHBACK: none
        waitFor(() -> rows(stores) == 0);
        row(list(tab, R.id.listFilter), 3).performClick(); // MAX CASHBACK: every store with a coupon
        waitFor(() -> rows(stores) == 4);

        // Search by text, then by distance from the device.
        search(main, "spice", 100);
        waitFor(() -> names(stores).equals("[Spice Garden]"));
        // The device is put at Spice Garden's position; an empty search at distance 5 keeps three
        // stores, and at 100 brings back the four shown before.
        deviceAt(23.2599, 77.4126);
        search(main, "", 5);
        waitFor(() -> rows(stores) == 3);
        search(main, "", 100);
        waitFor(() -> rows(stores) == 4);

        // A category lists its stores; Recharge opens the recharge request.
        row(list(tab, R.id.rl_cat), 1).performClick();
        Intent fashion = shadowOf(main).getNextStartedActivity();
        assertEquals(2, fashion.getIntExtra("category", 0));
        final ListStoresActivity category = open(ListStoresActivity.class, fashion);
        assertEquals("Fashion", text(category.findViewById(R.id.app_bar), R.id.toolbar_title));
        waitFor(() -> names(list(category.findViewById(R.id.store_content), R.id.list)).equals("[Trend Wear]"));
        // Main's tab still answers clicks after open paused it; the fourth category starts
        // RechargeRequestActivity, not a store list.
        row(list(tab, R.id.rl_cat), 3).performClick();
        assertEquals(RechargeRequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The categories screen and the favourites, from the drawer.
        drawerEntry(main, R.string.Categories);
        final CategoriesActivity categories = next(main, CategoriesActivity.class);
        waitFor(() -> rows(list(categories.getWindow().getDecorView(), R.id.list)) == 12);
        row(list(categories.getWindow().getDecorView(), R.id.list), 2).performClick();
        // Row 2 sends category 3, matching the tab where row 1 sent category 2: here the id is the
        // position plus one.
        assertEquals(3, shadowOf(categories).getNextStartedActivity().getIntExtra("category", 0));
        drawerEntry(main, R.string.Favoris);
        final FavoriteStoreActivity favourites = next(main, FavoriteStoreActivity.class);
        // All five seeded stores are listed as favourites.
        waitFor(() -> rows(list(favourites.getWindow().getDecorView(), R.id.list)) == 5);
    }

    /** Taps the store button of a detail screen and returns the store it asks for. */
    private static int storeOf(final Activity detail) throws Exception {
        // The button gets its text once the store has loaded, so waiting for it keeps the tap from
        // firing too early; the tap goes to its layout, and the store comes back as the id extra.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.storeBtn).length() > 0);
        click(detail, R.id.storeBtnLayout);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("id", 0);
    }

    @Test
    public void storeDetailFromItsStartersWithOffersReviewsAndImages() throws Exception {
        MainActivity main = home(true);
        final RecyclerView stores = list(storeTab(main).getView(), R.id.list);
        waitFor(() -> rows(stores) == 5);
        // Row 0 is Spice Garden, whose detail carries one review.
        row(stores, 0).performClick();
        final StoreDetailActivity store = next(main, StoreDetailActivity.class);
        final RecyclerView reviews = list(store.getWindow().getDecorView(), R.id.store_reviews);
        waitFor(() -> rows(reviews) == 1);
        assertEquals("Spice Garden", text(store.getWindow().getDecorView(), R.id.store_name));
        assertEquals("Ravi Kumar", text(row(reviews, 0), R.id.name));
        assertEquals("Tasty food.", text(row(reviews, 0), R.id.detail));

        click(store, R.id.btn_gallery);
        final GalleryActivity gallery = next(store, GalleryActivity.class);
        final android.widget.ImageView image = (android.widget.ImageView) row(list(gallery.getWindow().getDecorView(), R.id.list), 0).findViewById(R.id.image);
        waitFor(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")); // the image, no more the placeholder

        // The store of a coupon, an offer and a reward.
        assertEquals(5, storeOf(open(CouponDetailActivity.class, new Intent(main, CouponDetailActivity.class).putExtra("coupon_id", 4))));
        assertEquals(2, storeOf(open(OfferDetailActivity.class, new Intent(main, OfferDetailActivity.class).putExtra("offer_id", 2))));
        assertEquals(3, storeOf(open(RewardDetailActivity.class, new Intent(main, RewardDetailActivity.class).putExtra("reward_id", 3))));

        // With more than six offers, the store shows six and a link to all of them.
        StubServer many = serverWith(seed -> {
            // Six deep copies of the first offer, ids 10 to 15, are added; deepCopy keeps each
            // edit off the seed's own offer.
            for (int i = 10; i < 16; i++) {
                JsonObject offer = seed.getAsJsonArray("offers").get(0).getAsJsonObject().deepCopy();
                offer.addProperty("id_offer", i);
                seed.getAsJsonArray("offers").add(offer);
            }
        });
        try {
            AppConfig.BASE_URL = many.getBaseUrl();
            final StoreDetailActivity full = open(StoreDetailActivity.class, new Intent(main, StoreDetailActivity.class).putExtra("id", 1));
            final ViewGroup offers = (ViewGroup) full.findViewById(R.id.store_offers);
            // The copies share the first offer's store, so store 1 then has seven offers: the
            // detail shows six plus a seventh child holding loadMore.
            waitFor(() -> offers.getChildCount() == 7);
            offers.getChildAt(0).performClick();
            // The first child opens offer 1.
            assertEquals(1, shadowOf(full).getNextStartedActivity().getIntExtra("offer_id", 0));
            offers.getChildAt(6).findViewById(R.id.loadMore).performClick();
            final OffersActivity all = next(full, OffersActivity.class);
            // OffersActivity lists all seven.
            waitFor(() -> rows(list(all.getWindow().getDecorView(), R.id.list)) == 7);
        } finally {
            many.stop();
        }
    }

    @Test
    public void aStoreReviewedFromTheAppOpensAgainWithTheReview() throws Exception {
        MainActivity main = home(true);
        final StoreDetailActivity store = open(StoreDetailActivity.class, new Intent(main, StoreDetailActivity.class).putExtra("id", 1));
        waitFor(() -> text(store.getWindow().getDecorView(), R.id.store_name).equals("Spice Garden"));
        // The pay screen names the store it was opened from.
        click(store, R.id.btn_pay);
        ScantoPayActivity pay = next(store, ScantoPayActivity.class);
        assertEquals("Pay to Spice Garden", text(pay.getWindow().getDecorView(), R.id.tv_send_money));
        click(pay, R.id.add_review);
        final Dialog rate = ShadowDialog.getLatestDialog();
        ((ViewGroup) rate.findViewById(R.id.lowerRatingBar)).getChildAt(3).performClick();
        click(rate, R.id.addReview);
        // The dialog closing is taken as the review being accepted.
        waitFor(() -> !rate.isShowing());

        // The reviewer has no picture: the server's default image stands for it.
        final StoreDetailActivity again = open(StoreDetailActivity.class, new Intent(main, StoreDetailActivity.class).putExtra("id", 1));
        final RecyclerView reviews = list(again.getWindow().getDecorView(), R.id.store_reviews);
        // A new detail screen loads two reviews: the one just written comes first, the seeded one
        // second.
        waitFor(() -> rows(reviews) == 2);
        assertEquals("Asha Verma", text(row(reviews, 0), R.id.name));
        assertEquals("Ravi Kumar", text(row(reviews, 1), R.id.name));
    }

    /** The map of a map screen, asked for as the screen asks for it. */
    private static GoogleMap mapOf(AppCompatActivity screen) {
        // getMapAsync answers through a callback; idling the main looper runs it, so the one-slot
        // array is filled before return, or left null if the map never became ready.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static String at(LatLng point) {
        // Four decimals in Locale.US keep a dot as separator whatever the default locale; 23.25
        // becomes 23.2500.
        return String.format(java.util.Locale.US, "%.4f,%.4f", point.latitude, point.longitude);
    }

    @Test
    public void storesMapAndTheRouteToAStore() throws Exception {
        // The device is placed before login so the store list and the map both see it from the
        // start.
        deviceAt(23.25, 77.40);
        MainActivity main = home(true);
        final RecyclerView stores = list(storeTab(main).getView(), R.id.list);
        waitFor(() -> rows(stores) == 5);

        drawerEntry(main, R.string.MapStoresMenu);
        GoogleMap all = mapOf(next(main, MapStoresListActivity.class));
        List<String> markers = new ArrayList<>();
        for (Marker marker : all.getMarkers()) markers.add(marker.getTitle() + "@" + at(marker.getPosition()));
        // All five stores get markers; Spice Garden's sits at 23.2599,77.4126.
        assertTrue(markers.toString(), markers.contains("Spice Garden@23.2599,77.4126") && markers.size() == 5);
        // The camera starts on the device, not on a store.
        assertEquals("23.2500,77.4000", at(all.getCameraPosition().target));

        // The way from the device to a store, from the store's screen (the list is nearest first).
        assertTrue(names(stores).startsWith("[Quick Recharge, Spice Garden"));
        // Row 1 is Spice Garden, since Quick Recharge sorts nearer.
        row(stores, 1).performClick();
        final StoreDetailActivity store = next(main, StoreDetailActivity.class);
        waitFor(() -> "Spice Garden".equals(text(store.getWindow().getDecorView(), R.id.store_name)));
        click(store, R.id.btn_direction);
        List<Runnable> routeRequests = new ArrayList<>();
        // Route requests run as AsyncTasks; queuing them here holds the route back until the
        // markers are checked and onConnected has run.
        ShadowPausedAsyncTask.overrideExecutor(routeRequests::add);
        MapDirectionActivity direction = next(store, MapDirectionActivity.class);
        final GoogleMap route = mapOf(direction);
        markers.clear();
        for (Marker marker : route.getMarkers()) markers.add(marker.getTitle() + "@" + at(marker.getPosition()));
        // Two markers, the store and the device's own position.
        assertEquals("[Spice Garden@23.2599,77.4126, My position@23.2500,77.4000]", markers.toString());
        // The location client connects after the map is ready, before the route arrives.
        direction.onConnected(null);
        // A direct executor is restored before the queued tasks run, so any task they start also
        // runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        routeRequests.forEach(Runnable::run);
        waitFor(() -> route.getPolylines().size() == 1);
        List<LatLng> line = route.getPolylines().get(0).getPoints();
        // The polyline runs from the device to the store.
        assertEquals("23.2500,77.4000", at(line.get(0)));
        assertEquals("23.2599,77.4126", at(line.get(line.size() - 1)));
    }

    @Test
    public void errorPathsNoNetworkServerDownAndEmptyLists() throws Exception {
        final MainActivity main = home(false);
        DialogFragment preferences = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        final RecyclerView choices = list(preferences.getDialog().getWindow().getDecorView(), R.id.recycler);
        waitFor(() -> rows(choices) > 0);

        // The server cannot be reached: saving the preferences says so; the store screen offers a retry.
        AppFlow.serverDown();
        click(preferences.getDialog(), R.id.btn_submit);
        waitFor(() -> AppFlow.dialogMessage() != null);
        assertEquals("#" + main.getString(R.string.check_nework), AppFlow.dialogMessage());
        assertTrue(!new app.ui.SessionManager(main).hasPreferences());
        // Both the store list and the store detail show their error view when the request fails.
        final ListStoresActivity unanswered = open(ListStoresActivity.class, new Intent(main, ListStoresActivity.class).putExtra("category", 1));
        waitFor(() -> unanswered.findViewById(R.id.store_content).findViewById(R.id.error).getVisibility() == View.VISIBLE);
        final StoreDetailActivity store = open(StoreDetailActivity.class, new Intent(main, StoreDetailActivity.class).putExtra("id", 2));
        waitFor(() -> store.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // BASE_URL is restored before the retry, so the retry reaches the server and store 2,
        // Trend Wear, loads.
        AppConfig.BASE_URL = server.getBaseUrl();
        store.findViewById(R.id.error).findViewById(R.id.btn).performClick();
        waitFor(() -> "Trend Wear".equals(text(store.getWindow().getDecorView(), R.id.store_name)));

        // No network at all: the store list says so.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the store list toasts check_network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(ListStoresActivity.class, new Intent(main, ListStoresActivity.class).putExtra("category", 1));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.check_network)));
        // Put back as connected Wi-Fi so the requests below go out.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Empty answers: a search that matches nothing, a store that does not exist.
        final ListStoresActivity food = open(ListStoresActivity.class, new Intent(main, ListStoresActivity.class).putExtra("category", 1));
        final RecyclerView stores = list(food.findViewById(R.id.store_content), R.id.list);
        // Category 1 holds one store, and a search matching nothing empties the list.
        waitFor(() -> rows(stores) == 1);
        search(food, "no such store", 100);
        waitFor(() -> rows(stores) == 0);
        // Store 99 is not in the data: the screen finishes itself and toasts store_not_found.
        final StoreDetailActivity missing = open(StoreDetailActivity.class, new Intent(main, StoreDetailActivity.class).putExtra("id", 99));
        waitFor(missing::isFinishing);
        assertEquals(main.getString(R.string.store_not_found), ShadowToast.getTextOfLatestToast());
    }
}
