/*
 * Exercises the coupon screens while logged in: the list tab with paging, filters and refresh; the
 * detail screen's price breakdown and cart; the order summary; payment through Paytm and Razorpay;
 * the user's orders with redeem and resend; and the refusals met along the way. The static server
 * field always names the stub the current test talks to, so boughtLine and the table checks read
 * the right one. AppConfig.BASE_URL is switched between that stub and failing paths to make the
 * server unreachable. Screens are built directly with Robolectric, the next screen is taken from
 * the started-intent queue, and waitFor polls until network answers have been applied.
 */
package in.norlador.apps.omezyoecom.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.norlador.apps.omezyoecom.R;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.coupons.CouponListFragment;
import app.coupons.MyCouponsFragment;
import app.ui.PrefsUtils;
import config.AppConfig;
import network.VolleySingleton;
import server.StubServer;

import testing.AppFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/**
 * Logged in against the stub server: the coupon list tab, a coupon's detail and cart,
 * the order summary and its checkout through both gateways, the user's coupon orders with redeem
 * and resend; then what is refused on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Set by login and by the tests that build their own server; read by boughtLine and by the
     * assertions on server tables.
     */
    private static StubServer server;

    /**
     * Points the app at the given server, logs in through AppFlow, then builds a fresh home screen
     * so that it starts with that session.
     */
    private static MainActivity login(StubServer to) throws Exception {
        server = to;
        AppConfig.BASE_URL = to.getBaseUrl();
        AppFlow.logIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Location on, at the first store: the lists' pull to refresh needs a known position. */
    private static void locate() {
        // The permission, an enabled GPS provider and a last known fix at fixed coordinates are
        // all set, so any code that asks the location manager gets this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.2599);
        here.setLongitude(77.4126);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Searches the top-level fragments and one level of their child fragments, and returns the
     * first instance of the type, or null; deeper nesting is not searched.
     */
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    private static int rows(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.list);
        // A list whose adapter is not set yet counts as zero rows, so waitFor can poll before the
        // first answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Row `index` of a RecyclerView, laid out tall enough to hold every row. */
    private static View row(View root, int listId, int index) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        // measure(0, 0) measures with an unspecified size, and the layout then gives the list a
        // 4000 by 8000 area so that its rows are created as children. getChildAt returns null when
        // the index is past the rows laid out.
        list.measure(0, 0);
        list.layout(0, 0, 4000, 8000);
        return list.getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next intent started by that activity, checks its target class, and builds
        // the screen with that intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static CouponDetailActivity detail(Activity from, int couponId) throws Exception {
        // Opens the detail screen directly with the coupon id extra, skipping the list.
        Intent intent = new Intent(from, CouponDetailActivity.class).putExtra("coupon_id", couponId);
        final CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        // The price text stays empty until the coupon's data is shown; the main looper's clock is
        // then advanced 400 ms so that work posted with a delay runs before the assertions.
        waitFor(() -> text(detail, R.id.priceView).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return detail;
    }

    /** Checkout opens the gateway sheet; the gateway's button asks COUPON_CHECKSUM, then its screen. */
    private static void checkout(final OrderSummaryActivity summary, int gateway) throws Exception {
        summary.findViewById(R.id.rl_checkout).performClick();
        summary.findViewById(gateway).performClick();
        // peek leaves the intent in the queue, so the caller's next() can still take it and build
        // the gateway screen.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
    }

    private static String cart() {
        // The cart count is kept as a string under BadgeItemCount, and a missing entry reads as
        // "0".
        return PrefsUtils.getPrefs(RuntimeEnvironment.getApplication(), "omezyosp").getString("BadgeItemCount", "0");
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The server's one bought line: its coupon, its applied state and its price. */
    private static void boughtLine(String couponId, String applied, String price) {
        // Exactly one line must exist, so a test that calls this must have bought exactly one
        // coupon line in total.
        assertEquals(1, server.table("purchase_lines").size());
        com.google.gson.JsonObject line = server.table("purchase_lines").get(0);
        assertEquals(couponId, line.get("coupon_id").getAsString());
        assertEquals(applied, line.get("is_coupon_applied").getAsString());
        assertEquals(price, line.get("price").getAsString());
    }

    @Before
    public void freshServer() {
        // Resetting before each test removes the tables and codes left by an earlier test.
        StubServer.shared().reset();
    }

    /** Answers still on their way would otherwise reach this test's screens during the next test. */
    @After
    public void dropRequestsInFlight() {
        // Tests leave BASE_URL on a failing path or on a stopped server, so it is set back before
        // the next test.
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();
        // The filter accepts every request, so all pending requests in the shared Volley queue are
        // dropped.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Test
    public void couponListTabPagesFiltersRefreshesAndOpensACoupon() throws Exception {
        // A server with 35 live coupons: 31 copies of the first one (20% off) beside the seed's four.
        JSONObject data = new JSONObject(AppFlow.seed());
        JSONArray coupons = data.getJSONArray("coupons");
        // Each copy is made from the first coupon's JSON text, with a new id from 101 to 131 and
        // featured set to 0; the 4 seeded coupons plus 31 added ones give 35.
        for (int id = 101; id <= 131; id++) {
            coupons.put(new JSONObject(coupons.getJSONObject(0).toString()).put("id_coupon", id).put("featured", 0));
        }
        StubServer big = AppFlow.serverWith(data);
        try {
            locate();
            MainActivity main = login(big);
            CouponListFragment tab = find(main, CouponListFragment.class);
            final View root = tab.getView();
            // The first page holds 30 rows; scrolling by 10 pixels asks for the next page, which
            // brings the last 5.
            waitFor(() -> rows(root) == 30);
            ((RecyclerView) root.findViewById(R.id.list)).scrollBy(0, 10);
            waitFor(() -> rows(root) == 35);
            // A refresh starts again from page one and drops the second page.
            tab.onRefresh();
            waitFor(() -> rows(root) == 30);

            // The ninth filter chip is the 25% one, and only one coupon has that value because all
            // the copies are 20% off.
            View chip = row(root, R.id.listFilter, 8);
            assertEquals("25%OFF", text(chip, R.id.title));
            chip.performClick();
            waitFor(() -> rows(root) == 1);
            View coupon = row(root, R.id.list, 0);
            assertEquals("Rs 1000 off on headphones", text(coupon, R.id.name));
            coupon.performClick();
            // Clicking the row starts the detail screen with coupon id 3.
            assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("coupon_id", 0));
        } finally {
            // The extra server is stopped even when an assertion fails.
            big.stop();
        }
    }

    @Test
    public void failedLoadsStopTheSpinnersAndMyCouponsPageOnceEach() throws Exception {
        // 32 coupon orders of the seeded user.
        JSONObject data = new JSONObject(AppFlow.seed());
        JSONArray purchases = new JSONArray();
        // 32 orders of user 1, all for coupon 2 and each with its own order id, which is one more
        // page than the 30 rows that fit on the first.
        for (int id = 1; id <= 32; id++) {
            purchases.put(new JSONObject().put("coupon_purchase_id", "" + id).put("user_id", "1").put("coupon_id", "2").put("order_id", "ORD" + id)
                    .put("total_amount", "10.00").put("purchase_date", "2024-05-01 10:00:00"));
        }
        StubServer big = AppFlow.serverWith(data.put("purchases", purchases));
        try {
            server = big;
            AppConfig.BASE_URL = big.getBaseUrl();
            // Logging in needs a working server, so the base URL is made to fail only after this.
            AppFlow.logIn();
            // The server does not answer: both lists show their error, and their spinners stop.
            AppConfig.BASE_URL = big.getBaseUrl() + "/down";
            // A new home screen is built so that the list tab loads with the failing URL.
            final CouponListFragment tab = find(Robolectric.buildActivity(MainActivity.class).setup().get(), CouponListFragment.class);
            waitFor(() -> tab.getView().findViewById(R.id.error).getVisibility() == View.VISIBLE);
            // The spinner must stop on a failure as well as on a success.
            assertTrue(!tab.swipeRefresh.isRefreshing());
            // The "orders" extra opens home on the user's coupon orders instead of the coupon
            // list.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("orders", true)).setup().get();
            final MyCouponsFragment orders = find(home, MyCouponsFragment.class);
            waitFor(() -> orders.getView().findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertTrue(!orders.swipeRefresh.isRefreshing());

            // The orders' retry loads page 1 (30), then page 2 with the last two.
            AppConfig.BASE_URL = big.getBaseUrl();
            // The retry button sits inside the error view. Once the URL is restored, retry loads
            // page one, and page two follows without further input.
            orders.getView().findViewById(R.id.error).findViewById(R.id.btn).performClick();
            waitFor(() -> rows(orders.getView()) == 30);
            waitFor(() -> rows(orders.getView()) == 32);
        } finally {
            big.stop();
        }
    }

    @Test
    public void couponDetailPricesLinksAndAddsToTheCart() throws Exception {
        MainActivity main = login(StubServer.shared());
        final View tab = find(main, CouponListFragment.class).getView();
        // The server holds four live coupons at this point, and the first row is the dinner
        // coupon.
        waitFor(() -> rows(tab) == 4);
        row(tab, R.id.list, 0).performClick();
        final CouponDetailActivity detail = next(main, CouponDetailActivity.class);
        waitFor(() -> text(detail, R.id.toolbar_title).equals("20% off on dinner"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Price 99: promo 5% and discount 20% off; cash back 10% and super cash 5% of the rest earned.
        assertEquals("₹99", text(detail, R.id.priceView));
        assertEquals("Apply promo code :  (₹4.95)", text(detail, R.id.txt_promocode));
        assertEquals("Discount :  (₹19.8)", text(detail, R.id.txt_discount));
        // 74.25 is 99 − 4.95 − 19.8; cash back of 7.425 and super cash of 3.7125 are 10% and 5% of
        // that total, shown unrounded.
        assertEquals("₹74.25", text(detail, R.id.tv_totcost));
        assertEquals("Cash back : (₹7.425)", text(detail, R.id.txt_caseback));
        assertEquals("Super cash:  (₹3.7125)", text(detail, R.id.txt_supercase));
        // Redeeming 10% cash back takes 10% super cash too, and earns nothing.
        detail.findViewById(R.id.txt_reedmecashback).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Redeeming takes 9.9 (10% of 99) as cash back and another 9.9 as super cash, so 74.25 −
        // 9.9 − 9.9 = 54.45, and the cash back earned drops to 0.
        assertEquals("Redeem super cash:  (₹9.9)", text(detail, R.id.txt_redmeesupercash));
        assertEquals("Cash back : (₹0.0)", text(detail, R.id.txt_caseback));
        assertTrue(text(detail, R.id.tv_totcost).startsWith("₹54.4"));

        // The description's link opens in the in-app web view.
        TextView about = (TextView) detail.findViewById(R.id.detail_offer);
        ((Spanned) about.getText()).getSpans(0, about.length(), ClickableSpan.class)[0].onClick(about);
        // The first clickable span in the description is the link, and clicking it starts the web
        // view screen with the link in the "url" extra.
        assertEquals("https://example.com/menu", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

        detail.findViewById(R.id.rl_addToCart).performClick();
        assertEquals("Added to Cart !", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(detail, R.id.tv_badgecount));
        // Adding to the cart updates both the detail screen's badge and the static badge view on
        // MainActivity.
        assertEquals("1", MainActivity.badgeCountView.getText().toString());
        detail.findViewById(R.id.imgbtn_cart).performClick();
        OrderSummaryActivity summary = next(detail, OrderSummaryActivity.class);
        // The summary carries the redeemed price from the detail screen, shown with two decimals.
        assertEquals("Total: ₹54.45", text(summary, R.id.tv_totcost));
    }

    @Test
    public void plusAddsUnitsUpToThePurchaseLimitAndTheOrderIsForThem() throws Exception {
        MainActivity main = login(StubServer.shared());
        CouponDetailActivity detail = detail(main, 1);
        detail.findViewById(R.id.imgbtn_plus).performClick();
        assertEquals("2", text(detail, R.id.tv_qty));
        // For two units, 198.0 is 2 × 99 and 148.5 is 2 × 74.25, so 49.5 is the promo plus
        // discount on both units.
        assertEquals("You save ₹198.0 - ₹49.5 = ₹148.5", text(detail, R.id.tv_save));
        assertEquals("₹148.5", text(detail, R.id.tv_totcost));
        detail.findViewById(R.id.rl_addToCart).performClick();
        detail.findViewById(R.id.imgbtn_cart).performClick();
        OrderSummaryActivity summary = next(detail, OrderSummaryActivity.class);
        ListView lines = (ListView) summary.findViewById(R.id.menuList);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Qty: 2", text(line, R.id.qtyTxt));
        assertEquals("₹148.5", text(line, R.id.productpriceTxt));
        // The line shows the quantity and its price, and the total reformats 148.5 to two
        // decimals.
        assertEquals("Total: ₹148.50", text(summary, R.id.tv_totcost));
        checkout(summary, R.id.imgPayTm);
        // The paid result must be queued before the Paytm screen is built: in
        // refusedCartsAndPayments the same screen built without it ends in "Order failed".
        PaytmPGService.setNextPaymentPaid("TXN2");
        final BuyCouponPayTMActivity paytm = next(summary, BuyCouponPayTMActivity.class);
        waitFor(() -> paytm.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals("2", server.table("purchase_lines").get(0).get("quantity").getAsString());
        // The server stored one line for coupon 1, not applied ("0"), at the two-unit price.
        boughtLine("1", "0", "148.50");

        // The purchase quantity is as far as plus goes.
        assertEquals("Purchase Quantity: 12", text(detail, R.id.txtPurQtn));
        for (int i = 0; i < 20; i++) {
            detail.findViewById(R.id.imgbtn_plus).performClick();
        }
        assertEquals("12", text(detail, R.id.tv_qty));
    }

    @Test
    public void orderSummaryRemovesALineAndPaysWithRazorpay() throws Exception {
        MainActivity main = login(StubServer.shared());
        CouponDetailActivity detail = detail(main, 3);
        detail.findViewById(R.id.rl_addToCart).performClick();
        detail.findViewById(R.id.imgbtn_cart).performClick();
        final OrderSummaryActivity summary = next(detail, OrderSummaryActivity.class);
        ListView lines = (ListView) summary.findViewById(R.id.menuList);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Rs 1000 off on headphones", text(line, R.id.productnameTxt));
        // Coupon 3's line and the order total show the same price for one unit.
        assertEquals("₹569.24", text(line, R.id.productpriceTxt));
        assertEquals("Total: ₹569.24", text(summary, R.id.tv_totcost));

        // Deleting asks for confirmation, and after it the list, the total and the home badge all
        // drop to empty.
        line.findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(0, lines.getAdapter().getCount());
        assertEquals("Total: ₹0.00", text(summary, R.id.tv_totcost));
        assertEquals("0", MainActivity.badgeCountView.getText().toString());

        detail.findViewById(R.id.rl_addToCart).performClick();
        // A new summary built with no intent reads the cart again, which now holds the re-added
        // coupon.
        final OrderSummaryActivity again = Robolectric.buildActivity(OrderSummaryActivity.class).setup().get();
        checkout(again, R.id.imgRazPay);
        final RazorPayCouponActivity razorpay = next(again, RazorPayCouponActivity.class);
        assertEquals("INR 569.24", text(razorpay, R.id.tv_plan_price));
        // Queued before the pay button is clicked, so the payment it opens completes as paid.
        Checkout.setNextPaymentPaid("pay_1");
        razorpay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> razorpay.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals("Thank you", text(razorpay, R.id.title_status));
        // A paid order empties the cart and the badge, and the server then has one line and one
        // purchase at the same total.
        assertEquals("0", cart());
        assertEquals("0", MainActivity.badgeCountView.getText().toString());
        boughtLine("3", "0", "569.24");
        assertEquals("569.24", server.table("purchases").get(0).get("total_amount").getAsString());
    }

    @Test
    public void myCouponsAfterAPaytmPurchaseRedeemAndResend() throws Exception {
        // Location is set before login because the orders list's pull to refresh needs a known
        // position later in this test.
        locate();
        MainActivity main = login(StubServer.shared());
        CouponDetailActivity detail = detail(main, 2);
        detail.findViewById(R.id.rl_addToCart).performClick();
        detail.findViewById(R.id.imgbtn_cart).performClick();
        OrderSummaryActivity summary = next(detail, OrderSummaryActivity.class);
        checkout(summary, R.id.imgPayTm);
        // Queued before the Paytm screen is built, as in the quantity test.
        PaytmPGService.setNextPaymentPaid("TXN1");
        final BuyCouponPayTMActivity paytm = next(summary, BuyCouponPayTMActivity.class);
        waitFor(() -> paytm.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals("Thank you", text(paytm, R.id.title_status));
        assertEquals("0", cart());

        // "Check my orders": the home shows the user's coupon orders.
        paytm.findViewById(R.id.btn_check_orders).performClick();
        final MainActivity home = next(paytm, MainActivity.class);
        final MyCouponsFragment orders = find(home, MyCouponsFragment.class);
        waitFor(() -> rows(orders.getView()) == 1);
        View order = row(orders.getView(), R.id.list, 0);
        // The first purchase gets order id ORD000001, with the amount paid for coupon 2.
        assertEquals("Order ID: ORD000001", text(order, R.id.orderID));
        assertEquals("₹179.10", text(order, R.id.amount));
        order.findViewById(R.id.couponCount).performClick();
        // Clicking the order's count opens its coupon lines, titled with the order id.
        final orderedCouponList lines = next(home, orderedCouponList.class);
        assertEquals("ORD000001", text(lines, R.id.toolbar_title));
        View line = row(lines.getWindow().getDecorView(), R.id.list, 0);
        assertEquals("Buy 1 get 1 on shirts", text(line, R.id.coupon_name));
        // Before redeeming, a line offers redeem and hides resend.
        assertEquals(View.GONE, line.findViewById(R.id.btnReSend).getVisibility());
        // With the server out of reach the user is told to check the network.
        AppConfig.BASE_URL = server.getBaseUrl() + "/gone";
        line.findViewById(R.id.btnRedeem).performClick();
        confirm();
        waitFor(() -> lines.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        AppConfig.BASE_URL = server.getBaseUrl();
        line.findViewById(R.id.btnRedeem).performClick();
        confirm();
        // Waits until redeem has started the next screen, which is home, after showing its toast.
        waitFor(() -> shadowOf(lines).peekNextStartedActivity() != null);
        assertEquals("Show the code sent to your mobile at the store", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
        // On the server, the line's applied state is now "2".
        boughtLine("2", "2", "179.10");

        // Back on the orders, pulled to refresh: the line waits for its code, which is sent again.
        orders.onRefresh();
        // The refresh is over when the spinner stops, and the line opened next is rebuilt from the
        // new server data.
        waitFor(() -> !orders.swipeRefresh.isRefreshing());
        row(orders.getView(), R.id.list, 0).findViewById(R.id.couponCount).performClick();
        final orderedCouponList pending = next(home, orderedCouponList.class);
        View waiting = row(pending.getWindow().getDecorView(), R.id.list, 0);
        // A redeemed line shows Pending, hides redeem and offers resend.
        assertEquals("Pending", text(waiting, R.id.btnApply));
        assertEquals(View.GONE, waiting.findViewById(R.id.btnRedeem).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btnReSend).getVisibility());
        AppConfig.BASE_URL = server.getBaseUrl() + "/gone";
        waiting.findViewById(R.id.btnReSend).performClick();
        confirm();
        waitFor(() -> pending.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        AppConfig.BASE_URL = server.getBaseUrl();
        waiting.findViewById(R.id.btnReSend).performClick();
        confirm();
        waitFor(() -> "The code was sent to your mobile again".equals(ShadowToast.getTextOfLatestToast()));

        // Once the coupon has expired, its line offers neither redeem nor resend.
        server.table("coupons").get(1).addProperty("date_end", "2020-01-01 00:00:00"); // the shirts
        // The coupons row just edited now has an end date in the past, so this refresh loads the
        // line as expired.
        orders.onRefresh();
        waitFor(() -> !orders.swipeRefresh.isRefreshing());
        row(orders.getView(), R.id.list, 0).findViewById(R.id.couponCount).performClick();
        View expired = row(next(home, orderedCouponList.class).getWindow().getDecorView(), R.id.list, 0);
        // An expired line hides both buttons even though it was pending.
        assertEquals(View.GONE, expired.findViewById(R.id.btnRedeem).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.btnReSend).getVisibility());
    }

    @Test
    public void refusedCartsAndPayments() throws Exception {
        MainActivity main = login(StubServer.shared());
        // Empty cart: checkout only asks for products.
        OrderSummaryActivity empty = Robolectric.buildActivity(OrderSummaryActivity.class).setup().get();
        // With nothing in the cart, the empty message shows and checkout only asks for products.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noitems).getVisibility());
        empty.findViewById(R.id.rl_checkout).performClick();
        assertEquals("Please add products to your cart.", ShadowToast.getTextOfLatestToast());

        // One coupon at a time (this one has expired since).
        CouponDetailActivity detail = detail(main, 5);
        detail.findViewById(R.id.rl_addToCart).performClick();
        // The second add is refused, and the cart count stays at 1.
        detail.findViewById(R.id.rl_addToCart).performClick();
        assertEquals("At a time you can buy one coupon!!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", cart());

        // Unpaid: Razorpay shows the failure; Paytm's failed payment is refused by the server.
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class).setup().get();
        // No payment is queued, so Razorpay reports a cancelled payment; the toast is posted,
        // which is why the looper is idled before reading it.
        checkout(summary, R.id.imgRazPay);
        RazorPayCouponActivity razorpay = next(summary, RazorPayCouponActivity.class);
        razorpay.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment failed: 0 Payment cancelled", ShadowToast.getTextOfLatestToast());
        // Paytm with no queued payment ends in a refused order, and the cart is kept.
        checkout(summary, R.id.imgPayTm);
        final BuyCouponPayTMActivity paytm = next(summary, BuyCouponPayTMActivity.class);
        waitFor(() -> paytm.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals("Order failed", text(paytm, R.id.title_status));
        assertEquals("1", cart());
        // Nothing bought: "Check my orders" shows no orders.
        paytm.findViewById(R.id.btn_check_orders).performClick();
        final MyCouponsFragment orders = find(next(paytm, MainActivity.class), MyCouponsFragment.class);
        // Nothing was bought, so the orders list shows its empty view.
        waitFor(() -> orders.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        // Paid, but the server refuses the expired coupon: the order fails and the cart stays.
        Checkout.setNextPaymentPaid("pay_2");
        // The Razorpay screen from above is still alive. Paying from it now succeeds at the
        // gateway, but the coupon has expired, so the server refuses it and records no purchase.
        final RazorPayCouponActivity refused = razorpay;
        refused.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> refused.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals("Order failed", text(refused, R.id.title_status));
        assertEquals("1", cart());
        assertEquals(0, server.table("purchases").size());
    }

    @Test
    public void aCouponNotCachedIsAskedOnceAndSharedOnlyOnceLoaded() throws Exception {
        server = StubServer.shared();
        AppConfig.BASE_URL = server.getBaseUrl();
        AppFlow.logIn();
        // A one-element array lets the lambda add to the count.
        final int[] asked = new int[1];
        // Counts the finished requests whose URL ends in /coupons.
        RequestQueue.RequestFinishedListener<Object> counter = request -> asked[0] += request.getUrl().endsWith("/coupons") ? 1 : 0;
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestFinishedListener(counter);
        // No list has been loaded in this test, so the detail screen has no cached copy of the
        // coupon and must ask the server for it.
        final CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, new Intent().putExtra("coupon_id", 3)).setup().get();
        waitFor(() -> text(detail, R.id.priceView).length() > 0);
        // The extra time lets any second request run and finish before counting stops; the
        // listener is then removed so later requests do not add to the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        queue.removeRequestFinishedListener(counter);
        // Exactly one request was made for the coupon.
        assertEquals(1, asked[0]);

        // The server cannot be reached: share waits for a coupon that could not load.
        AppFlow.serverDown();
        final CouponDetailActivity unloaded = Robolectric.buildActivity(CouponDetailActivity.class, new Intent().putExtra("coupon_id", 2)).setup().get();
        waitFor(() -> unloaded.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // Sharing from the menu starts nothing while the coupon has failed to load.
        shadowOf(unloaded).clickMenuItem(R.id.send_location);
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
