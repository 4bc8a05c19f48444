/*
 * Exercises super rewards and offers end to end: browsing with paging and filter chips, reward
 * detail, cart, claims and their confirm or reject, offer likes and discount-code messages, and
 * the error paths of each screen. Each test gets a reset shared server in freshServer. After each
 * test every queued Volley request is cancelled and BASE_URL is restored, because several tests
 * repoint it to a larger seeded server or to a failing path. Screens are chained through next,
 * which opens the activity the previous one started. The row helper forces a layout so view
 * holders exist, and ribbonDialog waits until the reward dialog's animation has loaded before its
 * buttons are used.
 */
package in.norlador.apps.omezyoecom.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.norlador.apps.omezyoecom.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.adapters.OfferAdapter;
import app.coupons.RewardListFragment;
import app.coupons.StoreListFragment;
import app.model.OrderRealm;
import app.ui.PrefsUtils;
import config.AppConfig;
import network.VolleySingleton;
import server.StubServer;

import testing.AppFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/**
 * Super rewards (browse, detail, claim, cart, my claims) and offers (detail, like, discount code
 * message), run from the screens that start them, logged in, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Static so helpers and lambdas can read it; freshServer sets it again and resets it before
     * every test.
     */
    private static StubServer server;

    @Before
    public void freshServer() {
        server = StubServer.shared();
        server.reset();
        AppConfig.BASE_URL = server.getBaseUrl();
    }

    @After
    public void dropRequestsInFlight() {
        // The filter accepts every request, so nothing still queued or running can answer into the
        // next test.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Tests point BASE_URL at other servers or at a failing path, so it is set back to the
        // shared server.
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();
    }

    private static void login() throws Exception {
        AppFlow.logIn();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one started last, opened with the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started screens in order. It returns null if none is left, and getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static View row(Activity activity, int list, int position) {
        return row((RecyclerView) activity.findViewById(list), position);
    }

    private static View row(RecyclerView view, int position) {
        // Measuring and laying out at 4000 by 4000 makes the RecyclerView bind holders for its
        // rows even when the activity has not drawn. Without it findViewHolderForAdapterPosition
        // returns null.
        view.measure(0, 0);
        view.layout(0, 0, 4000, 4000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog shown last, once its ribbon animation has loaded (as it has before a user taps OK). */
    private static Dialog ribbonDialog() throws Exception {
        // Waits until the latest dialog is showing, holds the Lottie view and that view has a
        // loaded composition, so its buttons are tapped only once it is fully set up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lottie_animation_view) != null
                && ((LottieAnimationView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_animation_view)).getComposition() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity home() throws Exception {
        login();
        // Opened with a null intent after logging in; it is ready once the store-list child
        // fragment has a view.
        final MainActivity main = open(MainActivity.class, null);
        waitFor(() -> storeHome(main) != null && storeHome(main).getView() != null);
        return main;
    }

    private static StoreListFragment storeHome(MainActivity main) {
        // The store list is a child fragment of the fragment tagged mainfragment. The method
        // returns null until that fragment is attached, which waitFor in home retries past.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentByTag("mainfragment").getChildFragmentManager().getFragments()) {
            if (fragment instanceof StoreListFragment) {
                return (StoreListFragment) fragment;
            }
        }
        return null;
    }

    private static GetRewardActivity rewardsFromHome(MainActivity main) {
        storeHome(main).getView().findViewById(R.id.linGetReward).performClick();
        // The Get Reward tile goes through StartGetRewardActivity first, so next is applied twice
        // to reach the list.
        return next(next(main, StartGetRewardActivity.class), GetRewardActivity.class);
    }

    private static void locationAt(double latitude, double longitude) {
        // Grants fine location and enables GPS with a last-known fix stamped now, so a screen that
        // reads the location finds one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void browseRewardsByPageChipAndRefresh() throws Exception {
        // 33 rewards: the seed's three and 30 more like "Free coffee" (FREE, store 1, Food).
        JSONObject data = new JSONObject(AppFlow.seed());
        JSONArray rewards = data.getJSONArray("superrewards");
        for (int id = 4; id <= 33; id++) {
            // Copies the seed's reward at index 1 as a template, changing only id and name. Ids 4
            // to 33 give 30 more, 33 in all.
            rewards.put(new JSONObject(rewards.getJSONObject(1).toString()).put("id_superreward", id).put("name", "Coffee " + id));
        }
        // A separate server carries this larger seed. BASE_URL is switched to it, and it is
        // stopped in finally whatever the outcome.
        StubServer big = AppFlow.serverWith(data);
        AppConfig.BASE_URL = big.getBaseUrl();
        try {
            final GetRewardActivity screen = rewardsFromHome(home());

            assertEquals("Rewards", text(screen, R.id.toolbar_title));
            // Page 1 (30) and, with the end of the list in sight, page 2.
            waitFor(() -> rows(screen, R.id.list) == 30);
            waitFor(() -> rows(screen, R.id.list) == 33);

            // Category chip FOOD: starts again from page 1, then page 2 (32 rewards of store 1).
            row(screen, R.id.listFilter2, 5).performClick();
            waitFor(() -> rows(screen, R.id.list) == 30);
            waitFor(() -> rows(screen, R.id.list) == 32);

            // Refresh (location on): page 1 replaces the list, then paging goes on.
            locationAt(23.2599, 77.4126);
            screen.onRefresh();
            waitFor(() -> rows(screen, R.id.list) == 30);
            waitFor(() -> rows(screen, R.id.list) == 32);

            // Price chip PREMIUM, then category ALL: only the smart watch.
            row(screen, R.id.listFilter, 5).performClick();
            waitFor(() -> rows(screen, R.id.list) == 0);
            row(screen, R.id.listFilter2, 0).performClick();
            waitFor(() -> rows(screen, R.id.list) == 1);
            assertEquals("Smart watch", ((TextView) row(screen, R.id.list, 0).findViewById(R.id.name)).getText().toString());
        } finally {
            big.stop();
        }
    }

    @Test
    public void rewardDetailShowsClaimsAndGoesToCart() throws Exception {
        MainActivity main = home();
        final GetRewardActivity list = rewardsFromHome(main);
        // The three seeded rewards; row 0 is the movie ticket.
        waitFor(() -> rows(list, R.id.list) == 3);
        row(list, R.id.list, 0).performClick();
        final RewardDetailActivity detail = next(list, RewardDetailActivity.class);
        waitFor(() -> text(detail, R.id.toolbar_title).equals("Free movie ticket"));
        assertFalse(detail.isFinishing());
        assertEquals("250", text(detail, R.id.priceView));
        // The same price of 250 appears plain in priceView and as a rupee amount with one decimal
        // in the total.
        assertEquals(detail.getString(R.string.rupee) + "250.0", text(detail, R.id.tv_totcost));
        assertEquals("Claimed Rewards: 5", text(detail, R.id.txtPurQtn));
        assertEquals("Get Reward\n(100 supercash coin use)", text(detail, R.id.tvGetReward));

        // Add to cart: one at a time.
        detail.findViewById(R.id.rl_addToCart).performClick();
        assertEquals("Added to Cart !", toast());
        assertEquals("1", text(detail, R.id.tv_badgecount));
        // badgeCountView is a static on MainActivity, so the detail screen's add updates the home
        // badge too.
        assertEquals("1", MainActivity.badgeCountView.getText().toString());
        // The cart is kept as a JSON array in the omezyosp preferences, under a key taken from a
        // string resource.
        assertTrue(PrefsUtils.getPrefs(detail, "omezyosp").getString(detail.getString(R.string.sp_MenuItemsListObject), "").contains("Free movie ticket"));
        detail.findViewById(R.id.rl_addToCart).performClick();
        assertEquals("At a time you can buy one coupon!!", toast());
        // The refused second add leaves exactly one item stored.
        assertEquals(1, new JSONArray(PrefsUtils.getPrefs(detail, "omezyosp").getString(detail.getString(R.string.sp_MenuItemsListObject), "")).length());

        // Claim: 100 super cash is spent, the dialog leads home.
        detail.findViewById(R.id.linClaimReward).performClick();
        Dialog dialog = ribbonDialog();
        assertEquals("Please Check Your Claim Reward in Reward Section.", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Reward claimed.", toast());
        // The movie ticket costs 100 super cash: the seeded 300 drops to 200.
        assertEquals(200.0, server.user(1).get("super_cash").getAsDouble(), 0.001);
        assertEquals(1, server.table("claims").size());
        dialog.findViewById(R.id.tvOK).performClick();
        // OK starts MainActivity with JumpClaimReward set to YES, which other tests use to open My
        // claims directly.
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("YES", home.getStringExtra("JumpClaimReward"));
    }

    /** Claims a reward on its detail screen (opened as the list opens it); the dialog's OK leads home. */
    private static Intent claim(int rewardId, final String name) throws Exception {
        // Opens the detail screen with the extras the list passes, so no list has to load first.
        final RewardDetailActivity detail = open(RewardDetailActivity.class, new Intent().putExtra("reward_id", rewardId)
                .putExtra("button_label", "Claim").putExtra("supercash_quantity", "0"));
        waitFor(() -> text(detail, R.id.toolbar_title).equals(name));
        detail.findViewById(R.id.linClaimReward).performClick();
        ribbonDialog().findViewById(R.id.tvOK).performClick();
        // Returns the intent the dialog's OK started, which leads home to the claims list.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void myClaimsConfirmAndReject() throws Exception {
        home();
        // The coffee is claimed first, then the movie ticket. The movie claim's intent opens home,
        // which shows the claims fragment.
        claim(2, "Free coffee");
        final MainActivity main = open(MainActivity.class, claim(1, "Free movie ticket"));
        final Fragment claims = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(claims instanceof RewardListFragment);
        final RecyclerView list = (RecyclerView) claims.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the newer claim, the movie ticket, second in the server's claims table.
        View newest = row(list, 0);
        assertEquals("Reward ID: 2", ((TextView) newest.findViewById(R.id.orderID)).getText().toString());
        assertEquals(main.getString(R.string.rupee) + "100", ((TextView) newest.findViewById(R.id.amount)).getText().toString());

        // View Reward: the claim's reward, pending; "No", then confirming, rejects it.
        ((TextView) newest.findViewById(R.id.couponCount)).performClick();
        OrderedRewardListActivity movie = next(main, OrderedRewardListActivity.class);
        assertEquals("Free movie ticket", text(movie, R.id.toolbar_title));
        View reward = row((RecyclerView) movie.findViewById(R.id.list), 0);
        assertEquals("Pending", ((TextView) reward.findViewById(R.id.tvClaim)).getText().toString());
        reward.findViewById(R.id.tvClaim).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("Have you got this Reward?", ((TextView) asked.findViewById(R.id.tvMessage)).getText().toString());
        // No on the first question leads to a second dialog, and its Yes confirms the rejection.
        asked.findViewById(R.id.tvNo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> "Reward rejected, your super cash is back".equals(toast()));
        assertEquals(MainActivity.class.getName(), shadowOf(movie).getNextStartedActivity().getComponent().getClassName());
        // Status 2 marks the movie claim rejected. Its 100 comes back: 200 becomes 300.
        assertEquals("2", server.table("claims").get(1).get("is_superreward_applied").getAsString());
        assertEquals(300.0, server.user(1).get("super_cash").getAsDouble(), 0.001);

        // The other claim: "Yes, I got it" confirms it.
        row(list, 1).findViewById(R.id.couponCount).performClick();
        OrderedRewardListActivity coffee = next(main, OrderedRewardListActivity.class);
        row((RecyclerView) coffee.findViewById(R.id.list), 0).findViewById(R.id.tvClaim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> "Enjoy your reward".equals(toast()));
        assertEquals("1", server.table("claims").get(0).get("is_superreward_applied").getAsString());
    }

    @Test
    public void myClaimsAfterAFailedLoadPageOnceEach() throws Exception {
        // 32 claims of the seeded user, each of the movie ticket.
        JSONObject data = new JSONObject(AppFlow.seed());
        JSONArray claims = new JSONArray();
        for (int id = 1; id <= 32; id++) {
            // Every claim is for superreward 1 and not yet applied, so the list pages through 32
            // identical rows.
            claims.put(new JSONObject().put("superreward_claim_id", "" + id).put("user_id", "1").put("superreward_id", "1")
                    .put("purchase_date", "2024-05-01 10:00:00").put("is_superreward_applied", "0").put("quantity", "1"));
        }
        // put replaces the seed's claims with these 32 before the server starts.
        StubServer big = AppFlow.serverWith(data.put("claims", claims));
        AppConfig.BASE_URL = big.getBaseUrl();
        try {
            // Logging in happens while the server is still reachable; only the claims load is sent
            // to the failing path.
            login();
            // The server does not answer: the error view, and the spinner stops.
            AppConfig.BASE_URL = big.getBaseUrl() + "/down";
            // JumpClaimReward YES makes MainActivity show the claims fragment in container_body
            // straight away.
            MainActivity main = open(MainActivity.class, new Intent().putExtra("JumpClaimReward", "YES"));
            final RewardListFragment mine = (RewardListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            waitFor(() -> mine.getView().findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertFalse(mine.refreshLayout.isRefreshing());

            // Its retry loads page 1 (30), then page 2 with the last two.
            AppConfig.BASE_URL = big.getBaseUrl();
            mine.getView().findViewById(R.id.error).findViewById(R.id.btn).performClick();
            final RecyclerView list = (RecyclerView) mine.getView().findViewById(R.id.list);
            // As with rewards, 30 arrive first, then page 2 adds the last two for 32.
            waitFor(() -> list.getAdapter().getItemCount() == 30);
            waitFor(() -> list.getAdapter().getItemCount() == 32);
        } finally {
            big.stop();
        }
    }

    @Test
    public void offerDetailLikesAndSendsItsCode() throws Exception {
        // Registers the like sound's resource with ShadowMediaPlayer, so playing it after a like
        // finds a known source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.like), new ShadowMediaPlayer.MediaInfo());
        home();
        Intent storeExtras = new Intent();
        storeExtras.putExtra("id", 1);
        final StoreDetailActivity store = open(StoreDetailActivity.class, storeExtras);
        // The store's offers are added as child views once loaded, so the test waits for at least
        // one.
        waitFor(() -> ((LinearLayout) store.findViewById(R.id.store_offers)).getChildCount() > 0);
        ((LinearLayout) store.findViewById(R.id.store_offers)).getChildAt(0).performClick();
        final OfferDetailActivity offer = next(store, OfferDetailActivity.class);
        waitFor(() -> text(offer, R.id.toolbar_title).equals("Happy hours 15% off"));
        assertEquals("15%", text(offer, R.id.priceView));
        assertEquals("0", text(offer, R.id.tvLikeCount));
        assertTrue(offer.findViewById(R.id.llLike).isEnabled());

        // Like: the dialog, then the offer again with its count and rating locked.
        offer.findViewById(R.id.llLike).performClick();
        Dialog dialog = ribbonDialog();
        assertEquals("Congratulations! You have Earned Supercash Rewards points.", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // A like earns 5 super cash: 300 becomes 305.
        assertEquals(305.0, server.user(1).get("super_cash").getAsDouble(), 0.001);
        dialog.findViewById(R.id.tvOK).performClick();
        // After OK the offer shows again with one like, and both rating buttons stay disabled.
        waitFor(() -> text(offer, R.id.tvLikeCount).equals("1"));
        assertEquals("0", text(offer, R.id.tvDislikeCount));
        assertFalse(offer.findViewById(R.id.llLike).isEnabled() || offer.findViewById(R.id.llDislike).isEnabled());

        // The discount code goes to the user as a chat message.
        offer.findViewById(R.id.getDiscountCode).performClick();
        waitFor(() -> server.table("messages").size() == 1);
        JsonObject message = server.table("messages").get(0);
        assertTrue(message.get("content").getAsString().contains("Discount code is HAPPY15"));
        // The message is addressed to user 1, the logged-in user.
        assertEquals(1, message.get("receiver_id").getAsInt());
        waitFor(() -> "Please open your chat window to get discount details.".equals(toast()));

        // A row of the store's offer list sends it too, from the offer's owner.
        final OffersActivity offers = open(OffersActivity.class, new Intent().putExtra("store_id", 1));
        waitFor(() -> rows(offers, R.id.list) == 1);
        row(offers, R.id.list, 0).findViewById(R.id.getDiscountCode).performClick();
        waitFor(() -> server.table("messages").size() == 2);
        assertTrue(server.table("messages").get(1).get("content").getAsString().contains("Discount code is HAPPY15"));
        // Here the message comes from user 1, the offer's owner.
        assertEquals(1, server.table("messages").get(1).get("sender_id").getAsInt());

        // A row that showed the coin, reused for an offer without one, hides it.
        OrderRealm coined = new OrderRealm();
        coined.setCoinStatus("1");
        coined.setCoinValue(10.0);
        // The adapter is built directly with one coined and one plain offer, and one holder is
        // bound twice. This mirrors a recycled row.
        OfferAdapter adapter = new OfferAdapter(offers, Arrays.asList(coined, new OrderRealm()));
        OfferAdapter.OfferViewHolder holder = adapter.createViewHolder((RecyclerView) offers.findViewById(R.id.list), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.coinImage.getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.coinImage.getVisibility());
    }

    @Test
    public void errorPathsTheScreensCheck() throws Exception {
        MainActivity main = home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // Rewards offline: the error view, then its button loads once back online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final GetRewardActivity list = rewardsFromHome(main);
        // The toast is checked without waiting, so the offline check happens before any request is
        // sent.
        assertEquals(list.getString(R.string.check_network), toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.error).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        list.findViewById(R.id.error).findViewById(R.id.btn).performClick();
        waitFor(() -> rows(list, R.id.list) == 3);
        // Refresh with location off asks for it and keeps the list.
        list.onRefresh();
        // The refresh with location off asks for fine location, the latest permission requested.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, list.findViewById(R.id.error).getVisibility());

        // A reward the server does not know closes its screen.
        final RewardDetailActivity unknown = open(RewardDetailActivity.class, new Intent().putExtra("reward_id", 99));
        waitFor(() -> unknown.isFinishing());
        assertEquals(unknown.getString(R.string.store_not_found), toast());

        // Not enough super cash (300 of 1000): the server's message, no dialog, nothing spent.
        row(list, R.id.list, 2).performClick();
        final RewardDetailActivity watch = next(list, RewardDetailActivity.class);
        waitFor(() -> text(watch, R.id.toolbar_title).equals("Smart watch"));
        Dialog before = ShadowDialog.getLatestDialog();
        watch.findViewById(R.id.linClaimReward).performClick();
        waitFor(() -> "Not enough super cash.".equals(toast()));
        // The same latest dialog as before the tap shows that no claim dialog opened.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(300.0, server.user(1).get("super_cash").getAsDouble(), 0.001);

        // Offers: rating off locks both buttons; a vote already given elsewhere is refused.
        final OfferDetailActivity guard = open(OfferDetailActivity.class, new Intent().putExtra("offer_id", 3));
        waitFor(() -> text(guard, R.id.toolbar_title).equals("Free screen guard"));
        assertFalse(guard.findViewById(R.id.llLike).isEnabled() || guard.findViewById(R.id.llDislike).isEnabled());
        // Registered again before offer 2's votes, since a vote may play the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.like), new ShadowMediaPlayer.MediaInfo());
        final OfferDetailActivity first = open(OfferDetailActivity.class, new Intent().putExtra("offer_id", 2));
        // Two screens of the same offer load before either votes, so the second still allows a
        // vote the server will refuse.
        final OfferDetailActivity second = open(OfferDetailActivity.class, new Intent().putExtra("offer_id", 2));
        // A title longer than 10 characters shows the offer has loaded on the first screen.
        waitFor(() -> second.findViewById(R.id.llDislike).isEnabled() && text(first, R.id.toolbar_title).length() > 10);
        first.findViewById(R.id.llDislike).performClick();
        waitFor(() -> server.table("likes").size() == 1);
        second.findViewById(R.id.llLike).performClick();
        waitFor(() -> "You have already rated this offer.".equals(toast()));
        // The stored vote is the first screen's dislike, status 2. The refused like is not
        // recorded.
        assertEquals("2", server.table("likes").get(0).get("like_dislike_status").getAsString());

        // My claims: none yet shows the empty view; a claim already updated elsewhere is refused.
        Intent claimsIntent = new Intent().putExtra("JumpClaimReward", "YES");
        // No claims exist yet in this test, so the claims fragment shows its empty view.
        final Fragment none = open(MainActivity.class, claimsIntent).getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitFor(() -> none.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        final MainActivity claims = open(MainActivity.class, claim(2, "Free coffee"));
        final RecyclerView claimList = (RecyclerView) claims.getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.list);
        waitFor(() -> claimList.getAdapter().getItemCount() == 1);
        // Two claim screens are opened for the same claim before either acts, so the later one
        // works from stale data.
        row(claimList, 0).findViewById(R.id.couponCount).performClick();
        OrderedRewardListActivity early = next(claims, OrderedRewardListActivity.class);
        row(claimList, 0).findViewById(R.id.couponCount).performClick();
        OrderedRewardListActivity late = next(claims, OrderedRewardListActivity.class);
        row((RecyclerView) early.findViewById(R.id.list), 0).findViewById(R.id.tvClaim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> "Enjoy your reward".equals(toast()));
        row((RecyclerView) late.findViewById(R.id.list), 0).findViewById(R.id.tvClaim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The refused confirm shows a dialog with msgbox rather than a toast.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.msgbox) != null);
        assertEquals(late.getString(R.string.some_thing_wrong),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgbox)).getText().toString());
    }

    @Test
    public void screensWithoutSessionOrServer() throws Exception {
        // No session: the rewards list still opens and loads.
        final GetRewardActivity rewards = open(GetRewardActivity.class, null);
        waitFor(() -> rows(rewards, R.id.list) == 3);

        // The server cannot be reached: the rewards list stops loading and offers a retry.
        StubServer down = AppFlow.serverDown();
        final GetRewardActivity failed = open(GetRewardActivity.class, null);
        waitFor(() -> failed.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // After the failure the spinner must have stopped, leaving the error view's retry.
        assertFalse(failed.swipeRefresh.isRefreshing());

        // An offer not yet cached is asked for once.
        AppConfig.BASE_URL = server.getBaseUrl();
        login();
        // A one-element array lets the listener lambda count, since lambdas cannot assign local
        // variables.
        final int[] asked = new int[1];
        // Counts finished requests whose URL ends with /offersurl; other requests add nothing.
        RequestQueue.RequestFinishedListener<Object> counter = request -> asked[0] += request.getUrl().endsWith("/offersurl") ? 1 : 0;
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestFinishedListener(counter);
        final OfferDetailActivity offer = open(OfferDetailActivity.class, new Intent().putExtra("offer_id", 2));
        waitFor(() -> text(offer, R.id.toolbar_title).length() > 10);
        // Idling the main looper for 500 ms lets any delayed second fetch run and finish before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        queue.removeRequestFinishedListener(counter);
        assertEquals(1, asked[0]);

        // Server gone: the discount code's message fails and the offer shows again; share waits
        // for an offer that could not load.
        AppConfig.BASE_URL = down.getBaseUrl();
        offer.findViewById(R.id.getDiscountCode).performClick();
        // After the failed send the offer content is shown again.
        waitFor(() -> offer.findViewById(R.id.content_offer).getVisibility() == View.VISIBLE);
        final OfferDetailActivity unloaded = open(OfferDetailActivity.class, new Intent().putExtra("offer_id", 3));
        waitFor(() -> unloaded.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // With offer 3 never loaded, the send_location menu item starts nothing.
        shadowOf(unloaded).clickMenuItem(R.id.send_location);
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
