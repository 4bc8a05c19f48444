package app.coupons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.norlador.apps.omezyoecom.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.CouponAdapter2;
import app.model.CategoryRealm;
import app.model.Ticket;
import app.session.SessionManager;
import config.AppConfig;
import in.norlador.apps.omezyoecom.activities.ListStoresActivity;
import in.norlador.apps.omezyoecom.activities.LoginActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import network.VolleySingleton;
import server.StubServer;

import testing.AppFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/**
 * The home tabs, store lists, coupon lists, claims and dialogs of app/coupons show in the screens
 * that host them, with the arguments their creators pass, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsScreensTest {

    private static void login(String baseUrl) throws Exception {
        AppConfig.BASE_URL = baseUrl;
        AppFlow.logIn();
    }

    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static int rows(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static ListStoresActivity storesOf(int category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListStoresActivity.class);
        intent.putExtra("category", category);
        return Robolectric.buildActivity(ListStoresActivity.class, intent).setup().get();
    }

    private static Fragment host(ListStoresActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.store_content, fragment).commitNow();
        return fragment;
    }

    /** Answers still on their way would otherwise reach this test's screens during the next test. */
    @After
    public void dropRequestsInFlight() {
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Test
    public void eachFragmentShowsInItsHost() throws Exception {
        StubServer.shared().reset();
        login(StubServer.shared().getBaseUrl());

        // Home: one tab per AppConfig.tabs entry; the pager keeps every tab, so each one is built.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(AppConfig.tabs.size(), pager.getAdapter().getCount());
        LinearLayout strip = (LinearLayout) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Coupons", ((TextView) strip.getChildAt(2).findViewById(R.id.tabrow)).getText().toString());
        waitFor(() -> find(main, ContactFragment.class) != null && find(main, AboutFragment.class) != null);
        final StoreListFragment stores = find(main, StoreListFragment.class);
        final CouponListFragment coupons = find(main, CouponListFragment.class);
        final FeaturedFragment featured = find(main, FeaturedFragment.class);
        waitFor(() -> rows(stores.getView(), R.id.list) == 5 && rows(stores.getView(), R.id.rl_cat) == 12);
        waitFor(() -> rows(coupons.getView(), R.id.list) == 4 && rows(featured.getView(), R.id.list) == 2);
        assertTrue(((TextView) stores.getView().findViewById(R.id.tvOmeCash)).getText().toString().startsWith("SUPER CASH"));

        // First run: the preferences dialog lists the categories with the saved ones checked.
        final CategoryPreferencesDialog preferences = find(main, CategoryPreferencesDialog.class);
        assertNotNull(preferences);
        waitFor(() -> rows(preferences.getView(), R.id.recycler) == 11);

        // A category of the grid opens its stores; the list holds only that category's store.
        final ListStoresActivity food = storesOf(1);
        final StoreListFragment foodStores = (StoreListFragment) food.getSupportFragmentManager().findFragmentById(R.id.store_content);
        waitFor(() -> rows(foodStores.getView(), R.id.list) == 1);
        assertEquals("Food", ((TextView) food.findViewById(R.id.toolbar_title)).getText().toString());

        // The fragments no screen of the first commit creates, in a store-list screen's place.
        final Fragment myCoupons = host(food, new MyCouponsFragment());
        waitFor(() -> myCoupons.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        Fragment loginPrompt = host(food, new LoginFragment());
        loginPrompt.getView().findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(food).getNextStartedActivity().getComponent().getClassName());
        food.getFragmentManager().beginTransaction().add(new NearStoreNotifFragment(), "notif").commit();
        food.getFragmentManager().executePendingTransactions();
        assertTrue(NearStoreNotifFragment.isNearStoreNotifEnabled(food));
    }

    @Test
    public void searchDistancePreferencesAndCouponRows() throws Exception {
        // A server with only four categories: the preferences dialog must not need ten.
        File seed = File.createTempFile("seed", ".json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        data.put("categories", new org.json.JSONArray(Arrays.asList(
                data.getJSONArray("categories").get(0), data.getJSONArray("categories").get(1),
                data.getJSONArray("categories").get(2), data.getJSONArray("categories").get(3))));
        Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        String before = System.getProperty("stub.seed");
        System.setProperty("stub.seed", seed.getPath());
        StubServer small = StubServer.start();
        if (before == null) System.clearProperty("stub.seed"); else System.setProperty("stub.seed", before);
        try {
            login(small.getBaseUrl());
            // Store lists are reached from the home, whose menu carries the bell badge they update.
            Robolectric.buildActivity(MainActivity.class).setup();
            final ListStoresActivity all = storesOf(0);
            final StoreListFragment stores = (StoreListFragment) all.getSupportFragmentManager().findFragmentById(R.id.store_content);
            waitFor(() -> rows(stores.getView(), R.id.list) == 5);

            // The search dialog's distance is sent as the store list's radius.
            final List<String> bodies = new ArrayList<>();
            VolleySingleton.getInstance(all).getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    try {
                        bodies.add(request.getUrl() + "?" + new String(request.getBody(), StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        bodies.add(e.toString());
                    }
                }
            });
            stores.onOptionsItemSelected(new RoboMenuItem(R.id.search_icon));
            Dialog search = ShadowDialog.getLatestDialog();
            ((SeekBar) search.findViewById(R.id.distance)).setProgress(5);
            ((TextView) search.findViewById(R.id.search)).setText("Spice");
            search.findViewById(R.id.doSearch).performClick();
            waitFor(() -> rows(stores.getView(), R.id.list) == 1);
            String storesRequest = bodies.get(bodies.size() - 1);
            assertTrue(storesRequest, storesRequest.contains("/stores?") && storesRequest.contains("radius=5&") && storesRequest.contains("search=Spice"));

            // Four categories load, the saved three checked; fewer than three checked is refused.
            final CategoryPreferencesDialog dialog = new CategoryPreferencesDialog();
            dialog.show(all.getSupportFragmentManager(), "dialog");
            waitFor(() -> dialog.getView() != null && rows(dialog.getView(), R.id.recycler) == 4);
            RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.recycler);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).performClick();
            dialog.getView().findViewById(R.id.btn_submit).performClick();
            assertEquals("Please select min. 3 preferences.", ShadowToast.getTextOfLatestToast());
            ((CheckBox) list.getChildAt(3).findViewById(R.id.checkbox)).performClick();
            dialog.getView().findViewById(R.id.btn_submit).performClick();
            waitFor(() -> "Saved Successfully!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("2,3,4", small.user(1).get("user_prefrence").getAsString());
            assertTrue(new app.ui.SessionManager(all).hasPreferences());
        } finally {
            small.stop();
            AppConfig.BASE_URL = StubServer.shared().getBaseUrl();
        }

        // A bought coupon line: redeem while active and unused, resend while pending, neither once expired.
        List<CategoryRealm> lines = new ArrayList<>();
        for (String[] state : new String[][]{{"active", "0"}, {"active", "2"}, {"expired", "2"}}) {
            CategoryRealm line = new CategoryRealm();
            line.setCouponStatus(state[0]);
            line.setCouponApplied(state[1]);
            Ticket logo = new Ticket();
            logo.setOwner(AppConfig.BASE_URL + "/images/a.png");
            line.setImage(logo);
            lines.add(line);
        }
        Activity activity = Robolectric.buildActivity(ListStoresActivity.class).get();
        CouponAdapter2 adapter = new CouponAdapter2(activity, lines, "1");
        int[][] expected = {{View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}, {View.GONE, View.GONE}};
        for (int i = 0; i < lines.size(); i++) {
            CouponAdapter2.CouponViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(activity), 0);
            holder.resendButton.setVisibility(View.GONE);
            adapter.onBindViewHolder(holder, i);
            assertEquals("row " + i, expected[i][0], holder.redeemButton.getVisibility());
            assertEquals("row " + i, expected[i][1], holder.resendButton.getVisibility());
        }
    }
}
