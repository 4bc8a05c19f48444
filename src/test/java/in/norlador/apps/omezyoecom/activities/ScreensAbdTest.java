package in.norlador.apps.omezyoecom.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import app.data.CouponRepository;
import app.model.CartItemRealm;
import app.model.OrderRealm;
import app.model.Widget;
import app.session.SessionManager;
import config.AppConfig;
import io.realm.Realm;
import io.realm.RealmList;
import server.StubServer;

import testing.AppFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/**
 * Each screen of the accounts, scan-to-pay and payment areas opens with the extras its starter
 * passes, against the stub server, and shows its views and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensAbdTest {

    private static void login() throws Exception {
        AppFlow.logIn();
        assertTrue(SessionManager.hasActiveSession());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent extras() {
        return new Intent();
    }

    @Test
    public void eachScreenOpensWithWhatItsStarterPasses() throws Exception {
        StubServer.shared().reset();
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();

        // Launcher: the first launch goes to the intro, which shows its six slides.
        Activity splash = open(SplashActivity.class, null);
        assertEquals(IntroSliderActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        IntroSliderActivity intro = open(IntroSliderActivity.class, null);
        assertEquals(6, ((ViewPager) intro.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(getString(R.string.next), text(intro, R.id.btn_next));

        // Accounts, logged out.
        assertEquals(View.VISIBLE, open(LoginTypeActivity.class, null).findViewById(R.id.ll_user).getVisibility());
        LoginActivity login = open(LoginActivity.class, null);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.connect).isEnabled());
        assertTrue(open(SignupActivity.class, null).findViewById(R.id.signup).isShown());
        assertTrue(open(SignupVerifyActivity.class, extras().putExtra("user_id", 1)).findViewById(R.id.verifyInput).isShown());
        assertTrue(open(ForgotPwdVerifyActivity.class, extras().putExtra("user_id", 1)).findViewById(R.id.link_sendAgain).isShown());
        assertTrue(open(ForgotResetPassword.class, extras().putExtra("user_id", 1)).findViewById(R.id.submitButton).isShown());
        SliderActivity slider = open(SliderActivity.class,
                extras().putExtra("ListImages", "{\"0\":\"" + AppConfig.BASE_URL + "/images/store_1.png\"}"));
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.view_pager)).getAdapter().getCount());

        // Logged in.
        login();
        MyReferralActivity referrals = open(MyReferralActivity.class, null);
        waitFor(() -> text(referrals, R.id.toolbar_title).contains("("));

        CartItemRealm purchase = new CartItemRealm();
        purchase.setSku("7");
        purchase.setOrderId("ORD-7");
        RealmList<CartItemRealm> purchases = new RealmList<>();
        purchases.add(purchase);
        CouponRepository.saveCoupons(purchases);
        assertEquals("ORD-7", text(open(orderedCouponList.class, extras().putExtra("p_id", "7")), R.id.toolbar_title));

        final Widget recharge = new Widget(9, "Recharge", 0, 0);
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(recharge);
            }
        });
        assertEquals("Recharge", text(open(RechargeRequestActivity.class, extras().putExtra("category", 9)), R.id.toolbar_title));
        ScantoPayActivity pay = open(ScantoPayActivity.class, extras().putExtra("id_store", 1).putExtra("name", "Spice Garden")
                .putExtra("address", "12 MG Road, Bhopal").putExtra("list_offer", new ArrayList<OrderRealm>())
                .putExtra("coupon_check", 1).putExtra("supercashback_check", 1).putExtra("omecash_check", 1)
                .putExtra("ome_cash_percent", 20).putExtra("ome_min_amt_redeem_value", 100f)
                .putExtra("redeem_cashback_check", "1").putExtra("redeem_cashback_min_value", "100")
                .putExtra("redeem_cashback_percent", "10").putExtra("redeem_supercashback_check", "1")
                .putExtra("redeem_supercashback_min_value", "100").putExtra("redeem_supercashback_percent", "10")
                .putExtra("rechargeAmount", "199").putExtra("code", "3").putExtra("cashback", "10").putExtra("supercashback", "5"));
        assertEquals("Pay to Spice Garden", text(pay, R.id.tv_send_money));
        assertEquals("Super Cash 5", text(pay, R.id.tvSuperCash));
        assertTrue(open(ScanToPayVerifyActivity.class, extras().putExtra("user_id", "1").putExtra("reward_points", "00.00"))
                .findViewById(R.id.otpInput).isShown());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapDirectionActivity direction = open(MapDirectionActivity.class, extras().putExtra("latitude", "23.2599")
                .putExtra("longitude", "77.4126").putExtra("distance", "1.5").putExtra("name", "Spice Garden")
                .putExtra("description", "12 MG Road, Bhopal"));
        assertEquals("Spice Garden", text(direction, R.id.toolbar_title));
        assertEquals("Map", text(open(MapStoresListActivity.class, null), R.id.toolbar_title));

        // Payment screens, with the extras of OrderSummary, UpgradePlans and ScantoPay.
        assertEquals("INR 99.00", text(open(RazorPayCouponActivity.class, extras().putExtra("coupon_price", "99.00")
                .putExtra("userId", "1").putExtra("order_id", "O1").putExtra("coupons", "1").putExtra("cashback", "0")
                .putExtra("supercashback", "0").putExtra("coupons_qtn", "1").putExtra("data", "[]")), R.id.tv_plan_price));
        assertEquals("Silver", text(open(RazorPayPaymentActivity.class, extras().putExtra("subscription_price", "99")
                .putExtra("userId", "1").putExtra("subscription_id", 1).putExtra("subscription_title", "Silver")
                .putExtra("order_id", "O2").putExtra("checksum", "c")), R.id.tv_plan));
        assertEquals("Spice Garden", text(open(WalletRazorPayPaymentActivity.class, extras().putExtra("amount", "200")
                .putExtra("checksum", "c").putExtra("code", "0").putExtra("order_id", "O3").putExtra("userId", "1")
                .putExtra("isFromSCANtoPAY", true).putExtra("id_store", 1).putExtra("name", "Spice Garden")
                .putExtra("transaction_amount", 200.0).putExtra("offer_id", 0).putExtra("lat", "23.2")
                .putExtra("lng", "77.4").putExtra("transaction_id", 5)), R.id.tv_plan));
        assertTrue(open(PayTMActivity.class, null).findViewById(R.id.loader).isShown());
        UpgradePlansActivity plans = open(UpgradePlansActivity.class, null);
        waitFor(() -> ((RecyclerView) plans.findViewById(R.id.list)).getAdapter().getItemCount() == 3);
        // The Paytm screens start the transaction at once; the stand-in answers unpaid (TXN_FAILURE) and they stay to report it.
        Activity[] paytm = {
                open(UpgradePlanPayTMActivity.class, extras().putExtra("amount", "99").putExtra("checksum", "c")
                        .putExtra("order_id", "O4").putExtra("userId", "1").putExtra("subscriptionid", 1)),
                open(BuyCouponPayTMActivity.class, extras().putExtra("amount", "99.00").putExtra("checksum", "c")
                        .putExtra("order_id", "O5").putExtra("userId", "1").putExtra("coupons", "1")
                        .putExtra("coupons_qtn", "1").putExtra("cashback", "0").putExtra("supercashback", "0").putExtra("data", "[]")),
                open(WalletPayTMActivity.class, extras().putExtra("amount", "200").putExtra("checksum", "c")
                        .putExtra("order_id", "O6").putExtra("userId", "1").putExtra("isFromSCANtoPAY", true).putExtra("id_store", 1))};
        for (Activity screen : paytm) {
            assertEquals(getString(R.string.msg_redirecting_to_paytm), text(screen, R.id.lbl_status));
            assertFalse(screen.isFinishing());
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
