/*
 * Drives the app's wallet, transactions, recharge and scan-to-pay screens end to end under
 * Robolectric, starting each flow the way a logged-in user would and checking both what the
 * screens show and what the shared stub server recorded. Every test first goes through logIn, and
 * most then open a screen through the drawer, the home category grid or payAtSpiceGarden. The
 * small helpers read views, pick a payment gateway and wait for result panels. Payment outcomes
 * are steered by arming Checkout or PaytmPGService before the gateway is submitted. Tests that
 * need other answers from the backend repoint AppConfig.BASE_URL at a second server and restore
 * the shared one before they finish.
 */
package in.norlador.apps.omezyoecom.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.coupons.StoreListFragment;
import app.model.OrderRealm;
import app.model.Product;
import config.AppConfig;
import in.norlador.apps.omezyoecom.navigationdrawer.NavigationDrawerFragment;
import menu.MenuAdapter;
import repositories.ImageParser;
import requests.CouponsRequest;
import server.StubServer;
import testing.AppFlow;
import testing.ShadowCheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.click;
import static testing.AppFlow.closeDialog;
import static testing.AppFlow.dialogMessage;
import static testing.AppFlow.follow;
import static testing.AppFlow.nextScreen;
import static testing.AppFlow.type;
import static testing.AppFlow.waitFor;

/**
 * Wallet, transactions, recharge and scan-to-pay, each from where the user starts it, logged in,
 * against the stub server (the device stands at 23.2599, 77.4126).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * One stub server is shared by every test, so its tables keep whatever a test wrote until
     * reset is called; that is why both setUp and tearDown reset it.
     */
    private static final StubServer server = StubServer.shared();

    @Before
    public void setUp() {
        // Reset before repointing BASE_URL, so the first request of the test already sees the seed
        // data.
        server.reset();
        // Tests that swap in their own server overwrite this field, so it is set again here for
        // every test rather than once.
        AppConfig.BASE_URL = server.getBaseUrl();
        // Granted before any screen starts, so code that asks for location finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.2599);
        here.setLongitude(77.4126);
        // The fix is stamped with the current time, so its age measured from now is close to zero.
        here.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is stored, so a screen that checks the provider
        // and then reads the last known location finds both.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The next tests start from the seed too. */
    @After
    public void tearDown() {
        // Clears rows and balances a test added, for example the 1000 wallet balance left by the
        // top-up test.
        server.reset();
    }

    /**
     * Walks the real login path: the login-type screen, the user row, then the credentials form.
     * It returns the MainActivity that login starts, so callers begin from a logged-in home.
     */
    private static MainActivity logIn() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        click(Robolectric.buildActivity(LoginTypeActivity.class).setup().get(), R.id.ll_user);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login, "asha@example.com");
        type(login, R.id.password, "secret123");
        click(login, R.id.connect);
        // follow returns the activity whose start the previous screen requested, so this only
        // succeeds if the credentials are accepted.
        return follow(MainActivity.class);
    }

    /** Taps the drawer row with this label and opens the screen it starts. */
    private static <T extends Activity> T drawer(MainActivity main, int label, Class<T> screen) throws Exception {
        // The drawer fragment handles the click, while the row list is read from the adapter's
        // items.
        NavigationDrawerFragment nav = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        List<Product> rows = ((MenuAdapter) ((RecyclerView) main.findViewById(R.id.drawerLayout)).getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            // Matches on the visible label resolved from the string resource, so a renamed
            // resource text still finds its row; every row with that label gets clicked.
            if (rows.get(i).getName().equals(main.getString(label))) {
                // Calls the fragment's click handler directly with the row index instead of
                // touching a view, so the row does not need to be laid out.
                nav.onItemClick(null, i);
            }
        }
        // Returns the screen the click started; a label with no matching row leaves nothing to
        // follow.
        return follow(screen);
    }

    private static String text(Object root, int id) {
        // Accepts either a Dialog or an Activity; any other root makes the cast throw, and a view
        // that is not a TextView fails the second cast.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Returns the latest toast only after the main looper has run, because a toast posted from a
     * callback is not shown until its message is handled.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the balance of user 1 from the server's record, not from the screen, so it shows what
     * was actually credited.
     */
    private static double wallet() {
        return server.user(1).get("wallet").getAsDouble();
    }

    /** Picks a gateway in the gateway dialog and submits it. */
    private static void gateway(Dialog dialog, int radio) {
        // Selecting the radio first matters: submit acts on whichever gateway is checked at that
        // moment.
        click(dialog, radio);
        click(dialog, R.id.submit);
    }

    /** The payment screen's result panel once it shows: its title. */
    private static String panel(final Activity payment) throws Exception {
        // Polls until the order-placed layout becomes visible, since the gateway result arrives
        // asynchronously; only then is the status title read.
        waitFor(() -> payment.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        return text(payment, R.id.title_status);
    }

    /** Taps a view where it shows on the screen, as a finger does: a view with no width can't be hit. */
    private static void tap(Activity screen, int id) {
        // The looper is idled first so pending layout passes have run and the view has a real
        // position and size.
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the centre of the view in window coordinates; a view of width or height zero
        // gives a point that does not land inside it, so the tap misses, which is the point of
        // using it.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share the same down time, with UP 50 ms later, so the pair reads as one
        // short tap rather than a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idled again so the click handler posted by the UP event runs before the caller checks
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reviews the store on the scan-to-pay screen: the rating dialog, then SEND_REVIEW. */
    private static void review(ScantoPayActivity pay) throws Exception {
        // A review is required before payment; the later check for "Please Add Review!" relies on
        // this.
        click(pay, R.id.add_review);
        // The rating dialog is the newest dialog right after the tap, so it is taken from
        // ShadowDialog rather than from the activity.
        Dialog rate = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) rate.findViewById(R.id.lowerRatingBar)).getChildAt(3).performClick();
        // A rating has to be chosen before this tap; the line above clicks the fourth child of the
        // lower rating bar.
        click(rate, R.id.addReview);
        // Waits for the send to finish and close the dialog before checking the thank-you toast,
        // which is posted after the request.
        waitFor(() -> !rate.isShowing());
        assertEquals(pay.getString(R.string.thankYou), ShadowToast.getTextOfLatestToast());
    }

    /** The scan-to-pay screen at store 1 with the store's settings, as a scanned store opens it. */
    private static ScantoPayActivity payAtSpiceGarden() {
        // The extras are the store's settings as the screen reads them: OME cash 20 % with a
        // minimum bill of 100, cashback redeem 10 % from 200 and super cash redeem 5 % from 300.
        // Some values are strings, some numbers, matching the types the screen expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScantoPayActivity.class)
                .putExtra("id_store", 1).putExtra("name", "Spice Garden").putExtra("address", "12 MG Road, Bhopal")
                .putExtra("list_offer", new ArrayList<OrderRealm>()).putExtra("coupon_check", 1)
                .putExtra("supercashback_check", 1).putExtra("omecash_check", 1).putExtra("ome_cash_percent", 20)
                .putExtra("ome_min_amt_redeem_value", 100f).putExtra("redeem_cashback_check", "1")
                .putExtra("redeem_cashback_min_value", "200").putExtra("redeem_cashback_percent", "10")
                .putExtra("redeem_supercashback_check", "1").putExtra("redeem_supercashback_min_value", "300")
                .putExtra("redeem_supercashback_percent", "5").putExtra("cashback", "5").putExtra("supercashback", "2");
        // Built directly instead of through a scan, so the same store with the same settings can
        // be opened several times in one test.
        return Robolectric.buildActivity(ScantoPayActivity.class, intent).setup().get();
    }

    /** A server of the test's own, set as the app's backend: it answers path with this text after a delay, counting the requests. */
    private static HttpServer fake(String path, final String answer, final long delayMs, final AtomicInteger hits) throws Exception {
        // Port 0 lets the system choose a free port on the loopback address; the real port is read
        // back when BASE_URL is built.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads let the test JVM exit even if a handler is still sleeping when the server
        // is stopped.
        fake.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run);
            thread.setDaemon(true);
            return thread;
        }));
        fake.createContext(path, exchange -> {
            // Counted before the delay, so a request still counts when the client stops waiting
            // before the answer is written.
            hits.incrementAndGet();
            try {
                Thread.sleep(delayMs);
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // The exact body length is sent so the client knows where the response ends.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                // the app gave up waiting
            }
            // The exchange is closed whether or not the write succeeded, freeing the connection in
            // both cases.
            exchange.close();
        });
        fake.start();
        // Every request the app makes from here on goes to this server until the caller restores
        // BASE_URL, including paths the fake has no context for.
        AppConfig.BASE_URL = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + fake.getAddress().getPort();
        return fake;
    }

    /** Home, then the Recharge category of the home's category grid. */
    private static RechargeRequestActivity rechargeScreen() throws Exception {
        // Comes in through the home screen so the recharge store is reached the same way a user
        // reaches it.
        MainActivity main = logIn();
        StoreListFragment stores = null;
        // Scans the child fragments of the main fragment; the last StoreListFragment found is the
        // one used.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentByTag("mainfragment").getChildFragmentManager().getFragments()) {
            stores = fragment instanceof StoreListFragment ? (StoreListFragment) fragment : stores;
        }
        final RecyclerView categories = (RecyclerView) stores.getView().findViewById(R.id.rl_cat);
        // The grid fills asynchronously; waiting for all 12 category cells ensures the Recharge
        // cell has been bound before the labels are compared.
        waitFor(() -> categories.getChildCount() == 12);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (((TextView) categories.getChildAt(i).findViewById(R.id.textView)).getText().toString().equals("Recharge")) {
                // Clicks every cell labelled Recharge, matching by visible text rather than
                // position.
                categories.getChildAt(i).performClick();
            }
        }
        final RechargeRequestActivity recharge = follow(RechargeRequestActivity.class);
        assertEquals("Recharge", text(recharge, R.id.toolbar_title));
        // The recharge screen shows a dialog while it loads; waiting for it to close means its
        // data has arrived before the caller interacts.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return recharge;
    }

    /**
     * Tops up 250 twice from a 500 balance: each gateway first reports unpaid, which must leave
     * the balance as it is, then paid, which credits it (500 to 750 to 1000).
     */
    @Test
    public void walletTopUpCreditsOnlyAPaidPayment() throws Exception {
        final WalletActivity wallet = drawer(logIn(), R.string.myWallet, WalletActivity.class);
        // The balance text is formatted with two decimals, so 500 shows as 500.00.
        waitFor(() -> text(wallet, R.id.tv_balance).equals("Available Balance : \u20B9 500.00"));
        type(wallet, R.id.amount, "250");
        click(wallet, R.id.save);
        Dialog picker = ShadowDialog.getLatestDialog();

        // Razorpay: unpaid, then paid.
        gateway(picker, R.id.rb_razorpay);
        WalletRazorPayPaymentActivity razorpay = follow(WalletRazorPayPaymentActivity.class);
        assertEquals("INR 250.0", text(razorpay, R.id.tv_plan_price));
        click(razorpay, R.id.btn_pay);
        // An unpaid result only shows a toast; the server balance checked next must not move.
        assertTrue(toast().startsWith("Payment failed"));
        assertEquals(500.0, wallet(), 0.001);
        // Arms the next Razorpay checkout to come back paid with this payment id; the tap that
        // follows consumes it.
        Checkout.setNextPaymentPaid("pay_R1");
        click(razorpay, R.id.btn_pay);
        assertEquals(razorpay.getString(R.string.thank_you), panel(razorpay));
        assertEquals(750.0, wallet(), 0.001);

        // Paytm (the gateway dialog is still open): unpaid, then paid.
        gateway(picker, R.id.rb_paytm);
        assertEquals(wallet.getString(R.string.order_failed), panel(follow(WalletPayTMActivity.class)));
        assertEquals(750.0, wallet(), 0.001);
        // Armed only after the unpaid Paytm attempt, so that attempt comes back unpaid.
        PaytmPGService.setNextPaymentPaid("TXN_P1");
        gateway(picker, R.id.rb_paytm);
        WalletPayTMActivity paytm = follow(WalletPayTMActivity.class);
        assertEquals(wallet.getString(R.string.thank_you), panel(paytm));
        assertEquals(1000.0, wallet(), 0.001);

        // "Check my orders": the orders list over home; the wallet shows the new balance.
        click(paytm, R.id.btn_check_orders);
        // The button queues two screen starts; the first taken is the orders list and the second
        // the home beneath it.
        Intent top = nextScreen();
        Intent below = nextScreen();
        assertEquals(MyOrdersActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, below).setup().get();
        final MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, top).setup().get();
        // Waits for the orders list to load two rows before going on.
        waitFor(() -> rows(orders, R.id.listdiscussion) == 2);
        final WalletActivity again = drawer(home, R.string.myWallet, WalletActivity.class);
        // A fresh wallet screen opened from the home reads the new balance from the server, not a
        // cached one.
        waitFor(() -> text(again, R.id.tv_balance).equals("Available Balance : \u20B9 1000.00"));
    }

    /**
     * The shadow records the options handed to Razorpay's checkout, so the amount sent can be read
     * back.
     */
    @Test
    @Config(shadows = ShadowCheckout.class)
    public void walletTopUpIsChargedInPaise() throws Exception {
        WalletActivity wallet = drawer(logIn(), R.string.myWallet, WalletActivity.class);
        type(wallet, R.id.amount, "100.333");
        click(wallet, R.id.save);
        gateway(ShadowDialog.getLatestDialog(), R.id.rb_razorpay);
        click(follow(WalletRazorPayPaymentActivity.class), R.id.btn_pay);
        // 100.333 rupees is sent as the string 10033 paise: 100.333 × 100 = 10033.3, and the
        // fraction below one paisa is dropped.
        assertEquals("10033", ShadowCheckout.lastOptions.getString("amount"));
    }

    /**
     * Builds a server whose ledger pages, then checks order, labels and the amount line of the
     * first and last rows.
     */
    @Test
    public void transactionsListThePagesOfTheUsersLedger() throws Exception {
        // A server whose ledger holds 14 more payments of user 1 at store 2.
        JSONObject data = new JSONObject(AppFlow.seed());
        // Each added entry is a copy of ledger entry 2, so it keeps that entry's user and store
        // and only the listed fields change.
        JSONArray ledger = data.getJSONArray("transactions");
        for (int n = 0; n < 14; n++) {
            // The ids run 100 to 113, and only the last has status "2", so the newest row (#113)
            // should read Cancelled and the rest Completed.
            ledger.put(new JSONObject(ledger.getJSONObject(2).toString()).put("transaction_id", 100 + n)
                    .put("total_transaction_amount", "300.00").put("transaction_amount", "250.00").put("reward_amount", "50.00")
                    .put("transaction_date", "2024-04-02 10:00:00").put("transaction_status", n == 13 ? "2" : "1"));
        }
        StubServer big = AppFlow.serverWith(data);
        // Points the app at the larger server before logging in, so the login and the list both
        // use it.
        AppConfig.BASE_URL = big.getBaseUrl();
        final TransactionsActivity list = drawer(logIn(), R.string.transactions, TransactionsActivity.class);
        assertEquals("Transactions", text(list, R.id.toolbar_title));
        // 17 entries, newest first, 12 a page; the wallet credit is not listed.
        waitFor(() -> rows(list, R.id.listdiscussion) == 12);
        waitFor(() -> rows(list, R.id.listdiscussion) == 16);
        RecyclerView view = (RecyclerView) list.findViewById(R.id.listdiscussion);
        // The list is measured and laid out into a tall area so that all 16 rows get view holders
        // and can be read by position.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 20000);
        View newest = view.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Transaction #113", ((TextView) newest.findViewById(R.id.trans_no)).getText().toString());
        assertEquals("Trend Wear", ((TextView) newest.findViewById(R.id.storeName)).getText().toString());
        assertEquals("Online Debit", ((TextView) newest.findViewById(R.id.pay)).getText().toString());
        assertEquals("Cancelled", ((TextView) newest.findViewById(R.id.order_status)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.date)).getText().toString().contains("2 Apr"));
        View oldest = view.findViewHolderForAdapterPosition(15).itemView;
        assertEquals("Transaction #1", ((TextView) oldest.findViewById(R.id.trans_no)).getText().toString());
        assertEquals("Spice Garden", ((TextView) oldest.findViewById(R.id.storeName)).getText().toString());
        // The oldest row shows the full total, then the paid part plus the OME cash part.
        assertEquals("-\u20B9 450.00 = 400.00 + 50.00(OME Cash)", ((TextView) oldest.findViewById(R.id.amount)).getText().toString());
        assertEquals("Completed", ((TextView) oldest.findViewById(R.id.order_status)).getText().toString());
        // Stopped and BASE_URL restored at the end, so later tests use the shared server.
        big.stop();
        AppConfig.BASE_URL = server.getBaseUrl();
    }

    /**
     * Both lists must end in the error state with loading stopped, then recover on refresh once
     * the server is back.
     */
    @Test
    public void transactionListsStopLoadingWhenTheServerIsDown() throws Exception {
        MainActivity home = logIn();
        // Logging in first means only the list requests meet the unreachable server.
        AppFlow.serverDown();
        final TransactionsActivity list;
        try {
            // The transactions, then the orders, while the server can't be reached: the error shows.
            list = drawer(home, R.string.transactions, TransactionsActivity.class);
            final MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
            for (Activity screen : new Activity[]{list, orders}) {
                // Waits for the error view, then checks that neither the pull-to-refresh spinner
                // nor the loading view is still showing.
                waitFor(() -> screen.findViewById(R.id.error).getVisibility() == View.VISIBLE);
                assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.refresh)).isRefreshing());
                assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
            }
        } finally {
            // Restored in finally so a failed check cannot leave later tests pointed at an
            // unreachable server.
            AppConfig.BASE_URL = server.getBaseUrl();
        }
        // Back up: pulling to refresh lists them.
        list.onRefresh();
        // onRefresh is called directly, as a pull would; the error must clear and rows must
        // arrive.
        waitFor(() -> list.findViewById(R.id.error).getVisibility() == View.GONE && rows(list, R.id.listdiscussion) > 0);
    }

    /**
     * Recharging means paying the recharge store through scan-to-pay; the recharge request is sent
     * only after that payment is paid.
     */
    @Test
    public void rechargePaysTheRechargeStoreAndSendsTheRecharge() throws Exception {
        RechargeRequestActivity recharge = rechargeScreen();
        ((Spinner) recharge.findViewById(R.id.spdate)).setSelection(1);
        // Idling lets the spinner's selection listener run before the amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(recharge, R.id.etAmount, "199");
        click(recharge, R.id.btnRecharge);
        Intent store = nextScreen();
        // The recharge screen opens store 4 with the selected provider's code in the extras; that
        // code comes back as the recharge's spkey.
        assertEquals(4, store.getIntExtra("id_store", 0));
        assertEquals("Quick Recharge", store.getStringExtra("name"));
        assertEquals("3", store.getStringExtra("code"));
        assertEquals("1", store.getStringExtra("cashback"));
        assertEquals("0", store.getStringExtra("supercashback"));

        // The store's scan-to-pay screen: amount set, paid online only.
        ScantoPayActivity pay = Robolectric.buildActivity(ScantoPayActivity.class, store).setup().get();
        assertEquals("199", text(pay, R.id.amount));
        // The cash option is hidden for this store, leaving only online payment.
        assertEquals(View.GONE, pay.findViewById(R.id.rb_cash).getVisibility());
        review(pay);
        click(pay, R.id.save);
        gateway(ShadowDialog.getLatestDialog(), R.id.rb_razorpay);
        WalletRazorPayPaymentActivity razorpay = follow(WalletRazorPayPaymentActivity.class);
        assertEquals("INR 199.0", text(razorpay, R.id.tv_plan_price));
        click(razorpay, R.id.btn_pay);
        assertTrue(toast().startsWith("Payment failed"));
        // An unpaid payment must not create any recharge.
        assertTrue(server.table("recharges").isEmpty());
        Checkout.setNextPaymentPaid("pay_R2");
        click(razorpay, R.id.btn_pay);
        assertEquals(razorpay.getString(R.string.thank_you), panel(razorpay));

        // The store is paid; the recharge goes out for the user's number, id and position.
        JsonObject paid = server.table("transactions").get(server.table("transactions").size() - 1);
        assertEquals("1", paid.get("transaction_status").getAsString());
        assertEquals("199.00", paid.get("total_transaction_amount").getAsString());
        // The recharge is sent after the paid result, so it is waited for rather than read at
        // once.
        waitFor(() -> server.table("recharges").size() == 1);
        JsonObject sent = server.table("recharges").get(0);
        assertEquals("9876543210", sent.get("account").getAsString());
        assertEquals("3", sent.get("spkey").getAsString());
        assertEquals(1, sent.get("user_id").getAsInt());
        // The position is the one set in setUp, read by the app when the recharge is sent.
        assertEquals(23.2599, sent.get("latitude").getAsDouble(), 1e-6);
        assertEquals(77.4126, sent.get("longitude").getAsDouble(), 1e-6);
    }

    /**
     * With the user's phone number emptied on the server, a paid payment has to end on the failure
     * panel and send no recharge.
     */
    @Test
    public void refusedRechargeIsNotShownAsDone() throws Exception {
        // Changed on the server before login, so the app gets the empty number when it loads the
        // user.
        server.user(1).addProperty("telephone", ""); // an account with no mobile number to recharge
        RechargeRequestActivity recharge = rechargeScreen();
        ((Spinner) recharge.findViewById(R.id.spdate)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(recharge, R.id.etAmount, "199");
        click(recharge, R.id.btnRecharge);
        ScantoPayActivity pay = Robolectric.buildActivity(ScantoPayActivity.class, nextScreen()).setup().get();
        review(pay);
        click(pay, R.id.save);
        gateway(ShadowDialog.getLatestDialog(), R.id.rb_razorpay);
        WalletRazorPayPaymentActivity razorpay = follow(WalletRazorPayPaymentActivity.class);
        Checkout.setNextPaymentPaid("pay_R3");
        click(razorpay, R.id.btn_pay);
        assertEquals(razorpay.getString(R.string.order_failed), panel(razorpay));
        assertTrue(server.table("recharges").isEmpty());
    }

    /**
     * The OME balance shown after the amount edits must reach the verification screen, and a
     * verification request that times out must have been sent only once.
     */
    @Test
    public void cashPaymentAfterEditsKeepsTheOmeBalanceAndGoesOutOnce() throws Exception {
        logIn();
        ScantoPayActivity pay = payAtSpiceGarden();
        // The checkbox label gains the store's OME cash balance once it loads; waiting keeps the
        // later check from racing that request.
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.cb_omecash)).getText().toString().contains("150.00"));
        review(pay);
        // Two edits with OME cash off, then OME cash on: the balance goes with the payment.
        type(pay, R.id.amount, "500");
        type(pay, R.id.amount, "600");
        click(pay, R.id.cb_omecash);
        tap(pay, R.id.rb_cash);
        click(pay, R.id.save);
        ScanToPayVerifyActivity verify = follow(ScanToPayVerifyActivity.class);
        // The full held balance of 150.00 is handed to the verification screen.
        assertEquals("150.00", verify.getIntent().getStringExtra("reward_points"));

        // A server slower than the app waits gets the code once.
        AtomicInteger hits = new AtomicInteger();
        // The fake answers only after 2000 ms, well past the 300 ms timeout set next.
        HttpServer slow = fake("/verify_otp", "{\"success\":0}", 2000, hits);
        int timeout = CouponsRequest.TIMEOUT_MS;
        // The request timeout is a static field, so it is saved and restored in finally to keep
        // other tests on the normal value.
        CouponsRequest.TIMEOUT_MS = 300;
        try {
            // The code is taken from the shared stub server even though verification now goes to
            // the slow fake.
            type(verify, R.id.otpInput, server.lastOtp(1));
            click(verify, R.id.verifyInput);
            waitFor(() -> ("#" + verify.getString(R.string.check_nework)).equals(dialogMessage()));
            // Exactly one hit shows the timed-out request was not sent again.
            assertEquals(1, hits.get());
        } finally {
            CouponsRequest.TIMEOUT_MS = timeout;
            slow.stop(0);
            AppConfig.BASE_URL = server.getBaseUrl();
        }
    }

    /**
     * Clearing the amount must drop an earlier cashback redeem, and a balance answer whose amount
     * is null must show zero OME cash.
     */
    @Test
    public void redeemAfterAClearedAmountAndAMissingOmeBalance() throws Exception {
        logIn();
        // Cashback redeem on, the amount cleared, then super cash redeem on a new amount: only
        // the super cash (5 % of 300) is taken off.
        ScantoPayActivity pay = payAtSpiceGarden();
        type(pay, R.id.amount, "200");
        click(pay, R.id.cb_re_caseback);
        type(pay, R.id.amount, "");
        type(pay, R.id.amount, "300");
        click(pay, R.id.cb_re_supercash);
        // 5 % of 300 is 15, so 300 - 15 = 285; the cashback redeem chosen at 200 is no longer
        // taken off.
        assertEquals("Net Amount to Pay : \u20B9300.0 - \u20B915 = \u20B9285.0", text(pay, R.id.tv_pay));

        // A server that has no OME cash amount for the store: none is offered.
        AtomicInteger hits = new AtomicInteger();
        // From here every request goes to this fake; only the balance path is answered, with a
        // null amount.
        HttpServer odd = fake("/wallet_balance_url", "{\"success\":1,\"result\":{\"0\":{\"amount\":null}}}", 0, hits);
        try {
            ScantoPayActivity none = payAtSpiceGarden();
            // A null amount is shown as 00.00 in the label.
            waitFor(() -> ((CheckBox) none.findViewById(R.id.cb_omecash)).getText().toString().contains("( \u20B9 00.00 )"));
        } finally {
            odd.stop(0);
            AppConfig.BASE_URL = server.getBaseUrl();
        }
    }

    /**
     * Pays 500 in cash with OME cash and a verification code, then pays online through Paytm,
     * first unpaid and then paid.
     */
    @Test
    public void scanToPayByCashWithOtpAndByWallet() throws Exception {
        logIn();
        // The home's store list is kept on the device; a review is counted in it.
        waitFor(() -> ImageParser.findById(1) != null);
        ScantoPayActivity pay = payAtSpiceGarden();
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.cb_omecash)).getText().toString().contains("150.00"));
        review(pay);

        // 500 with OME cash: 20 % of it, 100 of the 150 held at this store.
        type(pay, R.id.amount, "500");
        click(pay, R.id.cb_omecash);
        // 20 % of 500 is 100, under the 150 held, so 100 is taken off: 500 - 100 = 400.
        assertEquals("Net Amount to Pay : \u20B9500.0 - \u20B9100.0 = \u20B9400.0", text(pay, R.id.tv_pay));
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_apply_coupon)).isChecked());
        // Tapped at its position rather than clicked, so the test fails if the cash option is not
        // actually visible.
        tap(pay, R.id.rb_cash);
        assertTrue(((RadioButton) pay.findViewById(R.id.rb_cash)).isChecked());
        click(pay, R.id.save);
        final ScanToPayVerifyActivity verify = follow(ScanToPayVerifyActivity.class);
        String first = server.lastOtp(1);

        // Empty, wrong, then a resent code, which completes the payment.
        click(verify, R.id.verifyInput);
        assertEquals("Please enter code.", ((EditText) verify.findViewById(R.id.otpInput)).getError().toString());
        // Picks a code guaranteed to differ from the one just sent: 1001 if the real code is 1000,
        // otherwise 1000.
        type(verify, R.id.otpInput, first.equals("1000") ? "1001" : "1000");
        click(verify, R.id.verifyInput);
        waitFor(() -> "Invalid OTP".equals(dialogMessage()));
        closeDialog();
        // Resending makes the server issue a new code, so lastOtp is read again below instead of
        // reusing the first.
        click(verify, R.id.link_sendAgain);
        waitFor(() -> "OTP sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.otpInput, server.lastOtp(1));
        click(verify, R.id.verifyInput);
        // ProgressDialog is itself an AlertDialog, so it is excluded to wait past the progress
        // spinner for the result dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Payment done Successfully!", shadowOf((android.app.AlertDialog) done).getMessage().toString());
        ((android.app.AlertDialog) done).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        follow(MainActivity.class);
        JsonObject cash = server.table("transactions").get(server.table("transactions").size() - 1);
        assertEquals("1", cash.get("transaction_status").getAsString());
        assertEquals("400.00", cash.get("transaction_amount").getAsString());
        // The store's OME balance falls from 150 by the 100 used, leaving 50.
        assertEquals(50.0, server.user(1).getAsJsonObject("ome_cash").get("1").getAsDouble(), 0.001);

        // By wallet through Paytm: unpaid leaves the payment waiting, paid completes it.
        for (String txn : new String[]{null, "TXN_S1"}) {
            ScantoPayActivity online = payAtSpiceGarden();
            type(online, R.id.amount, "300");
            click(online, R.id.save);
            // Armed before the gateway is submitted, since submitting starts the Paytm flow that
            // reads it.
            PaytmPGService.setNextPaymentPaid(txn);
            gateway(ShadowDialog.getLatestDialog(), R.id.rb_paytm);
            String title = panel(follow(WalletPayTMActivity.class));
            JsonObject tx = server.table("transactions").get(server.table("transactions").size() - 1);
            assertEquals(online.getString(txn == null ? R.string.order_failed : R.string.thank_you), title);
            assertEquals(txn == null ? "0" : "1", tx.get("transaction_status").getAsString());
        }
    }

    /**
     * Each missing field or unmet minimum must stop the screen with its message or leave an option
     * unavailable, without saving a payment.
     */
    @Test
    public void screensCheckWhatIsMissing() throws Exception {
        // Recharge: no provider, no amount.
        RechargeRequestActivity recharge = rechargeScreen();
        click(recharge, R.id.btnRecharge);
        // With no provider chosen the check stops at the provider, before the amount is looked at.
        assertEquals("Please Select Service Provider.", toast());
        ((Spinner) recharge.findViewById(R.id.spdate)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(recharge, R.id.btnRecharge);
        // The missing amount shows as an error on the field, not as a toast.
        assertEquals("Please enter Amount", ((EditText) recharge.findViewById(R.id.etAmount)).getError().toString());

        // Scan-to-pay: no review yet, then no amount; OME cash and redeem below their minimums.
        ScantoPayActivity pay = payAtSpiceGarden();
        type(pay, R.id.amount, "150");
        click(pay, R.id.save);
        // The review is checked before the amount, so a valid amount still gets the review
        // message.
        assertEquals("Please Add Review!", toast());
        review(pay);
        type(pay, R.id.amount, "");
        click(pay, R.id.save);
        assertEquals("Please enter valid amount!", ((EditText) pay.findViewById(R.id.amount)).getError().toString());
        type(pay, R.id.amount, "99");
        // 99 is under the OME cash minimum of 100, so the option is disabled; 150 enables it.
        assertFalse(pay.findViewById(R.id.cb_omecash).isEnabled());
        type(pay, R.id.amount, "150");
        assertTrue(pay.findViewById(R.id.cb_omecash).isEnabled());
        click(pay, R.id.cb_re_caseback);
        // 150 is under the cashback redeem minimum of 200, so the tap does not keep the box
        // checked.
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_re_caseback)).isChecked());
        type(pay, R.id.amount, "200");
        click(pay, R.id.cb_re_caseback);
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_re_caseback)).isChecked());
        // 10 % of 200 is 20, so 200 - 20 = 180.
        assertEquals("Net Amount to Pay : \u20B9200.0 - \u20B920 = \u20B9180.0", text(pay, R.id.tv_pay));
        // Both redeems stack (10 % cashback, 5 % super cash from 300); the coupon pair clears them.
        type(pay, R.id.amount, "300");
        click(pay, R.id.cb_re_supercash);
        // Both redeems now apply: 10 % of 300 is 30 and 5 % is 15, 45 in all, so 300 - 45 = 255.
        assertEquals("Net Amount to Pay : \u20B9300.0 - \u20B945 = \u20B9255.0", text(pay, R.id.tv_pay));
        click(pay, R.id.cb_apply_coupon);
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_supercash)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_re_caseback)).isChecked());
        // Still the three transactions of the seed: none of these checks saved a payment.
        assertTrue(server.table("transactions").size() == 3);

        // Wallet: no amount.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        click(wallet, R.id.save);
        // An empty amount on the wallet stops at the fill-all-fields toast before any gateway is
        // offered.
        assertEquals(wallet.getString(R.string.fill_all_fields), toast());
    }
}
