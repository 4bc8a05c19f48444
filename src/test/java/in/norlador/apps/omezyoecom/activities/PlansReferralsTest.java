/*
 * Drives the plans, referral, drawer-extra and image-slider screens the way a user reaches them,
 * starting from a home screen opened after logging in against the shared stub server. Before each
 * test, logIn resets the server, points the static AppConfig.BASE_URL at it and keeps the
 * resulting MainActivity in home. Screens are reached by tapping views or drawer entries, and the
 * started intent is taken from AppFlow's nextScreen or follow. Slow loads are awaited with
 * waitFor. Results are checked on screen and in the server's stored record for user 1, whose
 * subscription_expire field is read through expire.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.razorpay.Checkout;
import com.wuadam.awesomewebview.AwesomeWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.coupons.NearStoreNotifFragment;
import app.model.ImageSummary;
import app.model.Product;
import app.session.SessionManager;
import config.AppConfig;
import in.norlador.apps.omezyoecom.navigationdrawer.NavigationDrawerFragment;
import io.realm.Realm;
import menu.MenuAdapter;
import server.StubServer;
import testing.ShadowCheckout;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppFlow.click;
import static testing.AppFlow.follow;
import static testing.AppFlow.nextScreen;
import static testing.AppFlow.type;
import static testing.AppFlow.waitFor;

/**
 * Plans, referrals, the drawer's other entries and the image slider, each from where the user
 * starts it, logged in as the seeded user 1 against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlansReferralsTest {

    /**
     * The home screen every test starts from; planIsPaidAndTheDrawerShowsTheSubscription replaces
     * it with a fresh MainActivity so the session is read again.
     */
    private MainActivity home;

    @Before
    public void logIn() throws Exception {
        // The server is reset first so each test sees only seeded data, with no claims, payments
        // or edits left by an earlier test.
        StubServer.shared().reset();
        // BASE_URL is a static the app's requests read, so it must point at the server before any
        // screen is built.
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login, "asha@example.com");
        type(login, R.id.password, "secret123");
        // Connecting starts the next screen, and that screen, taken as a MainActivity, becomes
        // home.
        click(login, R.id.connect);
        home = follow(MainActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * only works for rows already on screen; otherwise .itemView throws.
     */
    private static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter's items, not the laid-out rows, so it reflects loaded data even for rows
     * off screen.
     */
    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Taps the drawer entry labelled with the string (its start) and returns what it started. */
    private Intent drawer(int label) throws Exception {
        // The fragment is needed only to call its onItemClick with the index found below.
        NavigationDrawerFragment nav = (NavigationDrawerFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer menu is the RecyclerView with id drawerLayout; each entry is a Product whose
        // name is the label shown.
        List<Product> entries = ((MenuAdapter) ((RecyclerView) home.findViewById(R.id.drawerLayout)).getAdapter()).getItems();
        for (int i = 0; i < entries.size(); i++) {
            // Matching on the label's start lets an entry whose name has more text after the label
            // still match; the first match wins.
            if (entries.get(i).getName().startsWith(home.getString(label))) {
                // Passes a null view, so this relies on onItemClick using only the position.
                nav.onItemClick(null, i);
                // Returns the intent the tap started, whether an activity screen, a share intent
                // or a link.
                return nextScreen();
            }
        }
        // Fails the test rather than returning null, so callers can use the intent directly.
        throw new AssertionError("no drawer entry " + home.getString(label));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the intent targets the expected screen before building it. An intent with no
        // component throws here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * User 1's expiry as the server stores it. The test checks it is empty before payment and
     * non-empty after.
     */
    private static String expire() {
        return StubServer.shared().user(1).get("subscription_expire").getAsString();
    }

    @Test
    public void planIsPaidAndTheDrawerShowsTheSubscription() throws Exception {
        // Only the intent of the join button is checked. The plans screen itself is opened through
        // tv_upgrade below.
        click(home, R.id.join_community);
        assertEquals(UpgradePlansActivity.class.getName(), nextScreen().getComponent().getClassName());
        click(home, R.id.tv_upgrade);
        final UpgradePlansActivity plans = follow(UpgradePlansActivity.class);
        // Plans arrive from the server after the screen opens, so the test waits for all three
        // before reading the first, Silver.
        waitFor(() -> rows(plans, R.id.list) == 3);
        assertEquals("Silver", ((TextView) row(plans, R.id.list, 0).findViewById(R.id.name)).getText().toString());

        final File card = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "memeber_ship_card.PNG");
        // Removes any card file left from an earlier run, so the download outcome depends only on
        // this test.
        card.delete();
        // With a folder in the card's place the card cannot be written, and the user is told so.
        assertTrue(card.mkdirs());
        // A directory now sits at the card's path, so the write fails and the failure toast is
        // awaited.
        row(plans, R.id.list, 0).findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Downloading failed.".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the empty folder frees the path, so the second download can write the file.
        card.delete();
        row(plans, R.id.list, 0).findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Downloading completed.".equals(ShadowToast.getTextOfLatestToast()));
        // Decoding the file back into a bitmap shows a real image was written, not just a file.
        assertTrue(BitmapFactory.decodeFile(card.getPath()) != null);

        // Unpaid (the stand-in's default): the failure panel, and no plan on the server.
        row(plans, R.id.list, 0).findViewById(R.id.btn_proceed).performClick();
        // Proceed shows a gateway chooser. The same dialog object is used again below for the
        // Razorpay attempt.
        Dialog gateway = ShadowDialog.getLatestDialog();
        ((RadioButton) gateway.findViewById(R.id.rb_paytm)).setChecked(true);
        click(gateway, R.id.submit);
        // The PayTM path ends on the order panel with the failed title, and the server keeps no
        // expiry.
        final UpgradePlanPayTMActivity paytm = follow(UpgradePlanPayTMActivity.class);
        waitFor(() -> paytm.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals(paytm.getString(R.string.order_failed), text(paytm, R.id.title_status));
        assertEquals("", expire());

        // Paid through Razorpay: the server records the plan.
        ((RadioButton) gateway.findViewById(R.id.rb_razorpay)).setChecked(true);
        click(gateway, R.id.submit);
        final RazorPayPaymentActivity razorpay = follow(RazorPayPaymentActivity.class);
        // The price is shown in rupees here, while planIsChargedInPaise checks the amount sent to
        // Checkout.
        assertEquals("INR 99", text(razorpay, R.id.tv_plan_price));
        // Primes Checkout so that the next payment comes back paid, with this payment id.
        Checkout.setNextPaymentPaid("pay_plan_1");
        click(razorpay, R.id.btn_pay);
        waitFor(() -> razorpay.findViewById(R.id.layout_order_placed).getVisibility() == View.VISIBLE);
        assertEquals(razorpay.getString(R.string.thank_you), text(razorpay, R.id.title_status));
        // A successful payment makes the server record an expiry for user 1.
        assertFalse(expire().isEmpty());

        // The home screen loads the session again; the drawer header shows the subscription.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> SessionManager.getSubscriptionStatus() == 1);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Closing and reopening the drawer without animation shows its header again with the
        // refreshed session.
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        waitFor(() -> text(home, R.id.tv_upgrade).equals("Subscribed"));
        // The stored expiry has the form yyyy-MM-dd HH:mm:ss and is parsed with the US locale. The
        // header shows it as dd-MM-yyyy in the default locale.
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(expire()));
        assertEquals("Expired On: " + day, text(home, R.id.tv_price));
    }

    @Test
    @Config(shadows = ShadowCheckout.class)
    public void planIsChargedInPaise() throws Exception {
        // Shadowed Checkout records the options the payment screen builds, so the amount can be
        // read without a real payment.
        click(home, R.id.tv_upgrade);
        final UpgradePlansActivity plans = follow(UpgradePlansActivity.class);
        waitFor(() -> rows(plans, R.id.list) == 3);
        row(plans, R.id.list, 0).findViewById(R.id.btn_proceed).performClick();
        Dialog gateway = ShadowDialog.getLatestDialog();
        ((RadioButton) gateway.findViewById(R.id.rb_razorpay)).setChecked(true);
        click(gateway, R.id.submit);
        click(follow(RazorPayPaymentActivity.class), R.id.btn_pay);
        // Silver costs 99 rupees: 9900 paise.
        assertEquals("9900", ShadowCheckout.lastOptions.getString("amount"));
    }

    @Test
    public void referralsListRefreshAndShare() throws Exception {
        // The referral screen is opened from the drawer's My referral entry; open also checks the
        // intent targets MyReferralActivity.
        final MyReferralActivity referrals = open(MyReferralActivity.class, drawer(R.string.myRefferal));
        waitFor(() -> rows(referrals, R.id.list) == 1);
        assertEquals("Ravi Kumar", ((TextView) row(referrals, R.id.list, 0).findViewById(R.id.ref_name)).getText().toString());
        // The toolbar title ends with the user's referral code in parentheses.
        assertTrue(text(referrals, R.id.toolbar_title).endsWith("(ASHA01)"));

        // Renaming the referred user, user 2, on the server shows that onRefresh loads the list
        // again rather than keeping cached rows.
        StubServer.shared().user(2).addProperty("name", "Ravi K");
        referrals.onRefresh();
        waitFor(() -> ((TextView) row(referrals, R.id.list, 0).findViewById(R.id.ref_name)).getText().toString().equals("Ravi K"));
        // Once the reload has shown the new name, the pull-to-refresh spinner must have stopped.
        assertFalse(((SwipeRefreshLayout) referrals.findViewById(R.id.refresh)).isRefreshing());

        // The Refer entry starts a plain ACTION_SEND share rather than a screen. Its text carries
        // the quoted code and the store link for this package, followed by a newline.
        Intent share = drawer(R.string.refer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"ASHA01\""));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + home.getPackageName() + "\n"));
    }

    @Test
    public void drawerExtrasOpenTheirScreens() throws Exception {
        // The social icons start intents whose data is the page URL from string resources.
        click(home, R.id.iv_insta);
        assertEquals(home.getString(R.string.instagram_page_url), nextScreen().getDataString());
        click(home, R.id.iv_fb);
        assertEquals(home.getString(R.string.facebook_page_url), nextScreen().getDataString());
        assertTrue(drawer(R.string.how_work).getDataString().startsWith("https://www.youtube.com/"));
        // Manage things starts a web view intent whose url extra is the server's webdashboard path
        // under BASE_URL.
        Intent web = drawer(R.string.ManageThings);
        assertEquals(AppConfig.BASE_URL + "/webdashboard/", web.getStringExtra("url"));
        // Building the web view activity with that intent shows it starts without error.
        Robolectric.buildActivity(AwesomeWebViewActivity.class, web).setup();

        // Each drawer screen is checked only for non-empty text. The profile screen shows the
        // seeded user's name.
        assertFalse(text(open(AboutActivity.class, drawer(R.string.about)), R.id.about_description_content).isEmpty());
        assertFalse(text(open(FAQActivity.class, drawer(R.string.faq_help)), R.id.page_text).isEmpty());
        assertFalse(text(open(BusinessCreditActivity.class, drawer(R.string.business_credit)), R.id.page_text).isEmpty());
        assertEquals("Asha Verma", text(open(ProfileActivity.class, drawer(R.string.editProfile)), R.id.profile_name));
        // ListUsersActivity has no drawer entry here, so it is built directly.
        assertFalse(text(Robolectric.buildActivity(ListUsersActivity.class).setup().get(), R.id.page_text).isEmpty());

        // Settings: the near-store switch is stored, and read back by a new screen.
        SettingActivity settings = open(SettingActivity.class, drawer(R.string.Settings));
        // PreferenceFragment lives in the framework FragmentManager, not the support one, inside
        // container_body.
        SwitchPreference near = (SwitchPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.container_body)).findPreference(NearStoreNotifFragment.nearStoreNotifKey);
        // The switch starts checked for a fresh install.
        assertTrue(near.isChecked());
        near.setChecked(false);
        // setChecked stores the value at once, as the static helper reads back false from the same
        // context.
        assertFalse(NearStoreNotifFragment.isNearStoreNotifEnabled(settings));
        // A new settings screen reading false shows the value persisted beyond the first screen.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.container_body)).findPreference(NearStoreNotifFragment.nearStoreNotifKey)).isChecked());

        // Liked events: the events kept on the device.
        ImageSummary event = new ImageSummary();
        event.setCaption("Food fest");
        // The event's start and end times are kept in the author and sourceUrl fields.
        event.setAuthor("2030-05-01 10:00:00");
        event.setSourceUrl("2030-05-03 22:00:00");
        // Stored in the default Realm so the liked-events screen finds it on the device without
        // the server.
        Realm.getDefaultInstance().copyToRealm(event);
        EventLikedActivity liked = open(EventLikedActivity.class, drawer(R.string.EventLike));
        assertEquals("Food fest", ((TextView) row(liked, R.id.list, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void storeImagesOpenInTheSlider() throws Exception {
        // Store 1 is the seeded store; the screen loads its details asynchronously by this id.
        Intent store = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("id", 1);
        final StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, store).setup().get();
        waitFor(() -> text(detail, R.id.store_name).equals("Spice Garden"));
        click(detail, R.id.btn_gallery);
        GalleryActivity gallery = follow(GalleryActivity.class);
        // Tapping the first gallery image starts the slider with that store's images.
        row(gallery, R.id.list, 0).findViewById(R.id.image).performClick();
        SliderActivity slider = follow(SliderActivity.class);
        ViewPager pager = (ViewPager) slider.findViewById(R.id.view_pager);
        // One image gives one page, displayed as a PhotoView.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
    }
}
