package in.norlador.apps.omezyoecom.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.model.Product;
import app.session.SessionManager;
import in.norlador.apps.omezyoecom.navigationdrawer.NavigationDrawerFragment;
import menu.MenuAdapter;
import config.AppConfig;
import server.StubServer;

import testing.AppFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/**
 * Each screen of this area opens with the extras its starter passes, against the stub server, and
 * shows what it loaded; the mended hand-overs (coupon → its store, reward list → reward detail,
 * drawer → wallet) reach the right screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensCeTest {

    private static void login() throws Exception {
        StubServer.shared().reset();
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();
        AppFlow.logIn();
        assertTrue(SessionManager.hasActiveSession());
    }

    private static ActivityController<?> shown;

    /** Opens the screen in front of the one shown last, which is paused as the app would be. */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        if (shown != null) {
            shown.pause().stop();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown = controller;
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void eachScreenOpensWithWhatItsStarterPasses() throws Exception {
        login();

        // Home: the drawer lists the wallet row, which opens the wallet.
        final MainActivity main = open(MainActivity.class, null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mainfragment") != null);
        NavigationDrawerFragment nav = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        List<Product> rows = ((MenuAdapter) ((RecyclerView) main.findViewById(R.id.drawerLayout)).getAdapter()).getItems();
        int walletRow = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getName().equals(main.getString(R.string.myWallet))) {
                walletRow = i;
            }
        }
        nav.onItemClick(null, walletRow);
        assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A store (as the store list opens it) with its offers; an offer row opens the offer.
        Intent storeExtras = new Intent();
        storeExtras.putExtra("id", 1);
        final StoreDetailActivity store = open(StoreDetailActivity.class, storeExtras);
        waitFor(() -> text(store, R.id.store_name).equals("Spice Garden"));
        LinearLayout offers = (LinearLayout) store.findViewById(R.id.store_offers);
        assertTrue(offers.getChildCount() > 0);
        offers.getChildAt(0).performClick();
        Intent offerIntent = shadowOf(store).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), offerIntent.getComponent().getClassName());
        final OfferDetailActivity offer = open(OfferDetailActivity.class, offerIntent);
        waitFor(() -> text(offer, R.id.tvLikeCount).length() > 0);

        // A coupon of store 5 opens store 5, not the store numbered like the coupon.
        Intent couponExtras = new Intent();
        couponExtras.putExtra("coupon_id", 4);
        final CouponDetailActivity coupon = open(CouponDetailActivity.class, couponExtras);
        waitFor(() -> ((TextView) coupon.findViewById(R.id.storeBtn)).getText().length() > 0);
        coupon.findViewById(R.id.storeBtnLayout).performClick();
        assertEquals(5, shadowOf(coupon).getNextStartedActivity().getIntExtra("id", 0));

        // A reward from the list opens its detail, which stays open and shows it.
        final GetRewardActivity rewards = open(GetRewardActivity.class, null);
        waitFor(() -> rows(rewards, R.id.list) > 0);
        rewards.onItemClick3(null, 0);
        final RewardDetailActivity reward = open(RewardDetailActivity.class, shadowOf(rewards).getNextStartedActivity());
        waitFor(() -> !text(reward, R.id.tv_totcost).isEmpty());
        assertFalse(reward.isFinishing());

        // The lists and the other screens the drawer and the detail screens start.
        Intent offersExtras = new Intent();
        offersExtras.putExtra("store_id", 1);
        final OffersActivity storeOffers = open(OffersActivity.class, offersExtras);
        waitFor(() -> rows(storeOffers, R.id.list) > 0);
        final CategoriesActivity categories = open(CategoriesActivity.class, null);
        waitFor(() -> rows(categories, R.id.list) > 0);
        final TransactionsActivity transactions = open(TransactionsActivity.class, null);
        waitFor(() -> rows(transactions, R.id.listdiscussion) > 0);
        final MyOrdersActivity orders = open(MyOrdersActivity.class, null);
        waitFor(() -> rows(orders, R.id.listdiscussion) > 0);
        final WalletActivity wallet = open(WalletActivity.class, null);
        waitFor(() -> text(wallet, R.id.tv_balance).contains("500"));
        OrderSummaryActivity cart = open(OrderSummaryActivity.class, null);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_noitems).getVisibility());
        Intent galleryExtras = new Intent();
        galleryExtras.putExtra("ListImages", "{\"0\":\"" + AppConfig.BASE_URL + "/images/a.png\"}");
        assertEquals(1, rows(open(GalleryActivity.class, galleryExtras), R.id.list));
        assertEquals("Asha Verma", text(open(ProfileActivity.class, null), R.id.profile_name));
        Class<?>[] plain = {EventLikedActivity.class, AboutActivity.class, SettingActivity.class, FAQActivity.class,
                BusinessCreditActivity.class, ListUsersActivity.class};
        for (Class<?> screen : plain) {
            Activity activity = open((Class<Activity>) screen, null);
            assertFalse(text(activity, R.id.toolbar_title).isEmpty());
        }
    }
}
