/*
 * Builds and drives the app's side navigation drawer: a header showing the signed-in user's
 * details, balances and subscription state, plus a RecyclerView menu whose entries launch screens,
 * dialogs, a web dashboard or a share sheet. onCreate reads whether the user has already seen the
 * drawer, onCreateView fills the header and builds the menu through buildMenuItems, and the host
 * must then call setUp, which needs the view to exist. Each menu Product carries a numeric id in
 * its quantity field; onItemClick switches on that id, so list order and click handling are
 * decoupled. The DrawerLayout is kept in a static field shared with other code through
 * getDrawerLayout.
 */
package in.norlador.apps.omezyoecom.navigationdrawer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import account.AccountActions;
import database.CartRepository;
import config.AppConfig;
import app.coupons.CategoryPreferencesDialog;
import app.coupons.MainFragment;
import app.ui.Icons;
import menu.MenuAdapter;
import app.model.Product;
import app.model.UserProfile;
import app.session.SessionManager;
import app.ui.AppUtils;

import in.norlador.apps.omezyoecom.activities.AboutActivity;
import in.norlador.apps.omezyoecom.activities.BusinessCreditActivity;
import in.norlador.apps.omezyoecom.activities.CategoriesActivity;
import in.norlador.apps.omezyoecom.activities.EventLikedActivity;
import in.norlador.apps.omezyoecom.activities.FAQActivity;
import in.norlador.apps.omezyoecom.activities.FavoriteStoreActivity;
import in.norlador.apps.omezyoecom.activities.ListUsersActivity;
import in.norlador.apps.omezyoecom.activities.LoginActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import in.norlador.apps.omezyoecom.activities.MapStoresListActivity;
import in.norlador.apps.omezyoecom.activities.MyReferralActivity;
import in.norlador.apps.omezyoecom.activities.ProfileActivity;
import in.norlador.apps.omezyoecom.activities.SettingActivity;
import in.norlador.apps.omezyoecom.activities.SplashActivity;
import in.norlador.apps.omezyoecom.activities.TransactionsActivity;
import in.norlador.apps.omezyoecom.activities.UpgradePlansActivity;
import in.norlador.apps.omezyoecom.activities.WalletActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself with the MenuAdapter so that taps on menu rows arrive in onItemClick with the
 * adapter position.
 */
public class NavigationDrawerFragment extends Fragment implements MenuAdapter.MenuItemClickListener {

    /**
     * Request code that onActivityResult checks for; any result delivered with this value resets
     * the weight of the menu entry at adapter position 1.
     */
    public static int requestCode = 5;
    /**
     * Replaced by a fresh ArrayList on every buildMenuItems call; the adapter receives the list
     * built in onCreateView.
     */
    List<Product> menuItems = Arrays.asList();
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set in onCreate when a saved state exists, so a recreated fragment does not auto-open the
     * drawer again in setUp.
     */
    private boolean restoredFromState;
    private View drawerView;
    /**
     * Static, so the latest layout passed to setUp is shared by every instance and reachable
     * without a fragment reference.
     */
    private static DrawerLayout drawerLayout;
    /**
     * Mirrors the "learned_user_drawer" preference; once true, setUp no longer opens the drawer
     * automatically.
     */
    private boolean learnedDrawer;
    private RecyclerView menuList;
    private MenuAdapter adapter;
    private ImageView instaIcon, facebookIcon;
    private TextView balanceView, priceView, nameView, walletView, cashbackView, supercashView;
    private Button upgradeButton;
    /**
     * Output format for the subscription expiry date shown in the header; created in onCreateView
     * and reused by onDrawerOpened.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Loaded only in onCreateView when a session is active; the share entry reads its bio as the
     * referral code.
     */
    private UserProfile user;

    public NavigationDrawerFragment() {
    }

    /**
     * Returns null until setUp has run on some instance.
     */
    public static DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Reads a string from the private "testpref" preferences file, returning deflt when the key is
     * absent.
     */
    public static String readPreference(Context context, String name, String deflt) {
        SharedPreferences settings = context.getSharedPreferences("testpref", Context.MODE_PRIVATE);
        return settings.getString(name, deflt);
    }

    /**
     * Stores the string in the same "testpref" file readPreference uses; apply writes to disk
     * asynchronously and returns at once.
     */
    public static void writePreference(Context context, String name, String value) {
        SharedPreferences settings = context.getSharedPreferences("testpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.apply();


    }


    /**
     * Creates every menu entry, then adds them in display order, filtering by each entry's
     * isActive flag, the session state and AppConfig.webEnabled. Each call returns a new list, so
     * the result reflects the cart size and referrer count at the time of the call.
     */
    public List<Product> buildMenuItems() {
        menuItems.clear();
        menuItems = new ArrayList<>();
        Product product, product2, product3, product4, product5, product6, product7, product8, product9, product10, product11, product12, product14, home,how_it_works,business_credit;
        // The cart size is appended to the Categories label; for example three items yield the
        // label followed by " (3)", while an empty cart leaves the label bare.
        int itemCount = CartRepository.getItems().size();
        String menuText = getResources().getString(R.string.Categories);
        if (itemCount > 0) {
            menuText = menuText + " (" + itemCount + ")";
        }
        home = new Product();
        home.setName(getResources().getString(R.string.Home));
        home.setCategory(Icons.IconType.HOME);
        // The quantity field serves as the menu id; onItemClick switches on it, so each id must
        // stay unique and match a case there.
        home.setQuantity(1);

        product = new Product();
        product.setName(menuText);
        product.setCategory(Icons.IconType.FORMAT_LIST_BULLETED);
        product.setQuantity(2);

        business_credit= new Product();
        business_credit.setName(getResources().getString(R.string.business_credit));
        business_credit.setCategory(Icons.IconType.APPLE_MOBILEME);
        business_credit.setQuantity(19);

        product5 = new Product();
        product5.setName(getResources().getString(R.string.Favoris));
        product5.setCategory(Icons.IconType.BOOKMARK_CHECK);
        product5.setQuantity(5);


        product6 = new Product();
        product6.setName(getResources().getString(R.string.EventLike));
        product6.setCategory(Icons.IconType.ALARM_CHECK);
        product6.setQuantity(6);

        product7 = new Product();
        product7.setName(getResources().getString(R.string.editProfile));
        product7.setCategory(Icons.IconType.ACCOUNT);
        product7.setQuantity(7);

        product8 = new Product();
        product8.setName(getResources().getString(R.string.about));
        product8.setCategory(Icons.IconType.INFORMATION_OUTLINE);
        product8.setQuantity(8);

        product9 = new Product();
        product9.setName(getResources().getString(R.string.store_create_btn));
        product9.setCategory(Icons.IconType.PLUS_BOX);
        product9.setQuantity(9);

        product12 = new Product();
        product12.setName(getResources().getString(R.string.Settings));
        product12.setCategory(Icons.IconType.SETTINGS);
        product12.setQuantity(10);

        product10 = new Product();
        product10.setName(getResources().getString(R.string.ManageThings));
        product10.setCategory(Icons.IconType.WEB);
        product10.setQuantity(12);

        product11 = new Product();
        product11.setName(getResources().getString(R.string.MapStoresMenu));
        product11.setCategory(Icons.IconType.MAP_MARKER_RADIUS);
        product11.setQuantity(13);

        product14 = new Product();
        product14.setName(getResources().getString(R.string.myWallet));
        product14.setCategory(Icons.IconType.WALLET);
        product14.setQuantity(14);

        product2 = new Product();
        product2.setName(getResources().getString(R.string.transactions));
        product2.setCategory(Icons.IconType.TRANSFER);
        product2.setQuantity(15);

        Product product13 = new Product();
        product13.setName(getResources().getString(R.string.faq_help));
        product13.setCategory(Icons.IconType.HELP);
        product13.setQuantity(16);

        // The referrer count is shown in brackets after the refer label, so a count of "5" gives
        // the label followed by " (5)".
        String referCount = SessionManager.getReferrerCount();
        product3 = new Product();
        product3.setName(getResources().getString(R.string.refer) + " (" + referCount + ")");
        product3.setCategory(Icons.IconType.PLAY);
        product3.setQuantity(17);

        product4 = new Product();
        product4.setName(getResources().getString(R.string.prefrences));
        product4.setCategory(Icons.IconType.PRESENTATION);
        product4.setQuantity(18);

        how_it_works=new Product();
        how_it_works.setName(getResources().getString(R.string.how_work));
        how_it_works.setCategory(Icons.IconType.YOUTUBE_PLAY);
        how_it_works.setQuantity(20);

        Product product15 = new Product();
        product15.setName(getResources().getString(R.string.myRefferal));
        product15.setCategory(Icons.IconType.REPLY_ALL);
        product15.setQuantity(21);

        // Entries are appended in this order, which is the order they appear on screen; because
        // clicks dispatch by id rather than position, reordering here does not change what a tap
        // does, except for the position-based update in onActivityResult.
        if(home.isActive()){
            menuItems.add(home);
        }

        if(how_it_works.isActive()){
            menuItems.add(how_it_works);
        }

        // Business credit, preferences and map stores are added regardless of isActive or session
        // state.
        menuItems.add(business_credit);
        if (product.isActive()) {
            menuItems.add(product);
        }
        menuItems.add(product4);
        menuItems.add(product11);

        if (product5.isActive()) {
            menuItems.add(product5);
        }
        if (product6.isActive()) {
            menuItems.add(product6);
        }

        {
            Product logoutproduct = new Product();
            logoutproduct.setName(getResources().getString(R.string.Logout));
            logoutproduct.setCategory(Icons.IconType.LOGOUT);
            logoutproduct.setQuantity(11);
            // Wallet, transactions, profile, logout and referral entries appear only while a
            // session is active; their cases in onItemClick assume a logged-in user.
            if (SessionManager.hasActiveSession()) {
                menuItems.add(product14);
                menuItems.add(product2);
                menuItems.add(product7);
                menuItems.add(logoutproduct);
                menuItems.add(product15);
            }
        }
        // The web dashboard entry is shown only when the web feature is enabled; onItemClick
        // checks the same flag again before opening it.
        if (AppConfig.webEnabled) {
            menuItems.add(product10);
        }
        if (product8.isActive()) {
            menuItems.add(product8);
        }
        if (product12.isActive()) {
            menuItems.add(product12);
        }

        // The refer and FAQ entries always close the list, whether or not a user is signed in.
        menuItems.add(product3);
        menuItems.add(product13);


        return menuItems;
    }

    /**
     * Must be called after onCreateView, since it looks up the drawer view through getView().
     * Builds the toggle that links the toolbar's navigation button to the drawer, records the
     * layout in the static field and installs the toggle as the drawer listener.
     */
    public void setUp(int fragmentId, DrawerLayout drawer, Toolbar toolbar) {
        drawerView = getView().findViewById(fragmentId);
        drawerLayout = drawer;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The first open marks the drawer as learned and persists "true", so later setUp
                // calls skip the automatic open.
                if (!learnedDrawer) {

                    learnedDrawer = true;
                    writePreference(getActivity(), "learned_user_drawer", "" + learnedDrawer);
                }

                String wallet = SessionManager.getWallet();
                String cashback = SessionManager.getCashback();
                String supercash = SessionManager.getSuperCashback();
                int subsStatus = SessionManager.getSubscriptionStatus();
                String subsTime = SessionManager.getExpiredOn();


                // A missing value or the text "null" in any letter case is shown as "00.00"; the
                // same rule applies to cashback and supercash below.
                if (wallet == null || wallet.equalsIgnoreCase("null")) {
                    wallet = "00.00";
                }
                if (cashback == null || cashback.equalsIgnoreCase("null")) {
                    cashback = "00.00";
                }
                if (supercash == null || supercash.equalsIgnoreCase("null")) {
                    supercash = "00.00";
                }

                walletView.setText(wallet);
                cashbackView.setText(cashback);
                supercashView.setText(supercash);
                // Only status 1 switches the button to the subscribed look; other values leave the
                // button as it is.
                if (subsStatus == 1) {
                    upgradeButton.setText("Subscribed");
                    upgradeButton.setClickable(false);
                    upgradeButton.setBackground(getResources().getDrawable(R.color.colorGreen));
                    if (subsTime != null) {
                        String dateinput = subsTime;
                        // The stored expiry must match year-month-day hour:minute:second; it is
                        // re-printed as day-month-year, and if parsing fails the price text stays
                        // unchanged.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date myDate = formatter.parse(dateinput);
                            priceView.setText("Expired On: " + dateFormat.format(myDate));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Asks the activity to rebuild its options menu, so the action bar can reflect the
                // drawer's new open or closed state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }


        };
        // Opens the drawer once for a user who has not seen it yet, but not when the fragment was
        // recreated from saved state.
        if (!(learnedDrawer || restoredFromState)) {
            drawerLayout.openDrawer(drawerView);
        }
        // Lets the toggle receive open, close and slide events, which drive the callbacks above
        // and the toolbar icon animation.
        drawerLayout.setDrawerListener(drawerToggle);
        // Syncing is posted so it runs after the layout has been measured and the drawer's
        // restored open state is known, keeping the toolbar icon consistent with it.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    /**
     * Dispatches a menu tap by the tapped entry's id, not by its position. Most cases close the
     * drawer and start an activity, several with a left-to-right transition; unknown ids,
     * including any id with no case here, do nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent i;
        MainFragment fragmentById = (MainFragment) getFragmentManager().findFragmentByTag("mainfragment");
        // The position comes from the adapter, so it indexes the same list the adapter displays.
        Product item = adapter.getItems().get(position);
        if (item instanceof Product) {
            // Ids match those set in buildMenuItems; for example the map stores entry carries 13
            // and opens MapStoresListActivity.
            switch (item.getQuantity()) {
                case 1:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 2:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), CategoriesActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 3:
                    // Without an active session this entry does nothing at all.
                    if (!SessionManager.hasActiveSession()) {
                        return;
                    }
                    i = new Intent(getActivity(), ListUsersActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 4:
                    // This entry only leads to the login screen when no user is signed in; with a
                    // session it does nothing.
                    if (!SessionManager.hasActiveSession()) {
                        i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                    }
                    break;
                case 5:
                    i = new Intent(getActivity(), FavoriteStoreActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 6:
                    i = new Intent(getActivity(), EventLikedActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 7:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(i);
                    break;
                case 8:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), AboutActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 10:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), SettingActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                // Clears the account state and the session before leaving; the current activity is
                // finished and the splash screen started, so the app restarts its flow signed out.
                case 11:
                    AccountActions.getInstance().clear();
                    SessionManager.logout();
                    getActivity().finish();
                    i = new Intent(getActivity(), SplashActivity.class);
                    startActivity(i);
                    break;
                case 12:
                    // Re-checks the web flag, so a tap on id 12 while the feature is disabled is
                    // ignored.
                    if (!AppConfig.webEnabled) {
                        return;
                    }
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    String url = AppConfig.BASE_URL + "/webdashboard/";
                    // Cookies are accepted globally and enabled in the web view before the
                    // dashboard under the configured base URL is shown in an in-app browser with a
                    // themed toolbar.
                    CookieManager.getInstance().setAcceptCookie(true);
                    new com.wuadam.awesomewebview.AwesomeWebView.Builder(getActivity()).webViewCookieEnabled(true).showUrl(false).backPressToClose(true).statusBarColorRes(R.color.colorPrimary)
                            .theme(R.style.FinestWebViewAppTheme).titleColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null)).toolbarColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null)).show(url);
                    break;
                case 13:
                    i = new Intent(getActivity(), MapStoresListActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 14:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), WalletActivity.class);
                    startActivity(i);
                    break;
                case 15:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), TransactionsActivity.class);
                    startActivity(i);
                    break;
                case 16:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), FAQActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;
                case 17:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    try {
                        // Builds a plain-text message holding a promo line, the user's code and a
                        // store listing link derived from this app's package name, then hands it
                        // to any app that accepts ACTION_SEND. Any exception here, such as user
                        // being null because no session existed when the view was created, is
                        // caught and no share sheet appears.
                        String extra = "Refer your friends to download using your code \"" + user.getBio() + "\" to get lifetime earning.";
                        extra = extra + "\n\n";
                        String shareMessage = "\nExplore excited local Discounts & offers around you..\n\n";
                        shareMessage = shareMessage + extra;
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);

                    } catch (Exception e) {
                        // sharing failed, nothing else to do
                    }
                    break;
                case 18:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    // Shows the category preferences dialog through the activity's support
                    // fragment manager; it is not cancelable, so back presses and outside taps do
                    // not dismiss it.
                    FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                    DialogFragment dialogFragment = new CategoryPreferencesDialog();
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(ft, "dialog");
                    break;
                case 19:
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), BusinessCreditActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                    break;

                case 20:
                    // Opens an external video link; if no installed app can handle the view
                    // intent, the exception is caught and the tap has no effect.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=OxMm0TivMdw"));

                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        // no app can open the link
                    }
                    break;

                case 21:

                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                    i = new Intent(getActivity(), MyReferralActivity.class);
                    startActivity(i);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * When a result arrives with this fragment's request code, sets the weight of the entry at
     * adapter position 1 to zero and tells the adapter to redraw that row. Which entry sits there
     * depends on the filtering in buildMenuItems.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NavigationDrawerFragment.requestCode) {
            adapter.getItems().get(1).setWeight(0);
            adapter.updateItem(1, adapter.getItems().get(1));
        }
    }

    /**
     * Runs before onCreateView and setUp, so both flags used to decide the automatic drawer open
     * are ready by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.valueOf yields true only for the text "true", ignoring case; the default
        // "false", or any other value, leaves the drawer unlearned.
        learnedDrawer = Boolean.valueOf(readPreference(getActivity(), "learned_user_drawer", "false"));
        if (savedInstanceState != null) {
            restoredFromState = true;
        }
    }

    /**
     * Inflates the drawer content, fills the header from the session when one exists, wires the
     * upgrade and social icons and attaches the menu adapter. The header values are read again in
     * onDrawerOpened, so changes made after creation appear the next time the drawer opens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.navigation_drawer_content, container, false);
        // A clickable root consumes touches, so taps on empty drawer space do not fall through to
        // the content beneath.
        inflatedView.setClickable(true);
        // Both branches produce the same day-month-year pattern in the device's default locale.
        dateFormat = android.text.format.DateFormat.is24HourFormat(getActivity()) ?
                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()) : new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        nameView = (TextView) inflatedView.findViewById(R.id.tv_name);
        balanceView = (TextView) inflatedView.findViewById(R.id.tv_balance);
        walletView = (TextView) inflatedView.findViewById(R.id.tv_wallet);
        cashbackView = (TextView) inflatedView.findViewById(R.id.tv_cashback);
        supercashView = (TextView) inflatedView.findViewById(R.id.tv_supercash);
        priceView = (TextView) inflatedView.findViewById(R.id.tv_price);
        upgradeButton = (Button) inflatedView.findViewById(R.id.tv_upgrade);

        // Without a session the header keeps its layout defaults and user stays null.
        if (SessionManager.hasActiveSession()) {
            // The name view shows the mobile value, and the second header line shows the session
            // key value, with null or "null" shown as empty.
            user = SessionManager.getSession().getOwnerValue();
            nameView.setText(user.getMobile());
            String telephone = user.getSessionKey();
            // The telephone number; null or the literal text "null" is shown as empty.
            if ((telephone != null && telephone.equalsIgnoreCase("null")) || telephone == null) {
                telephone = "";
            }
            balanceView.setText(telephone);

            String wallet = SessionManager.getWallet();
            String cashback = SessionManager.getCashback();
            String supercash = SessionManager.getSuperCashback();
            int subsStatus = SessionManager.getSubscriptionStatus();
            String subsTime = SessionManager.getExpiredOn();

            // Same fallback as in onDrawerOpened: null or the text "null" in any case becomes
            // "00.00".
            if (wallet == null || wallet.equalsIgnoreCase("null")) {
                wallet = "00.00";
            }
            if (cashback == null || cashback.equalsIgnoreCase("null")) {
                cashback = "00.00";
            }
            if (supercash == null || supercash.equalsIgnoreCase("null")) {
                supercash = "00.00";
            }

            walletView.setText(wallet);
            cashbackView.setText(cashback);
            supercashView.setText(supercash);
            // Same subscription handling as in onDrawerOpened; an expiry that fails to parse
            // leaves the price view untouched.
            if (subsStatus == 1) {
                upgradeButton.setText("Subscribed");
                upgradeButton.setClickable(false);
                upgradeButton.setBackground(getResources().getDrawable(R.color.colorGreen));
                if (subsTime != null) {
                    String dateinput = subsTime;
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date myDate = formatter.parse(dateinput);
                        priceView.setText("Expired On: " + dateFormat.format(myDate));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Tapping the upgrade button starts the plans screen.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UpgradePlansActivity.class);
                startActivity(intent);
            }
        });

        // The social icons start whatever intents AppUtils builds for Instagram and Facebook.
        instaIcon = (ImageView) inflatedView.findViewById(R.id.iv_insta);
        facebookIcon = (ImageView) inflatedView.findViewById(R.id.iv_fb);
        instaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppUtils.getInstagramIntent(getActivity()));
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppUtils.getFacebookIntent(getActivity()));
            }
        });
        // The RecyclerView holding the menu uses the drawerLayout id inside this fragment's
        // layout; it is separate from the DrawerLayout passed to setUp.
        menuList = (RecyclerView) inflatedView.findViewById(R.id.drawerLayout);
        menuList.setVisibility(View.VISIBLE);
        // The adapter receives the list built here; later changes in session state or cart size
        // are not reflected until the view is created again.
        adapter = new MenuAdapter(getActivity(), buildMenuItems());
        menuList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuList.setLayoutManager(layoutManager);
        menuList.setAdapter(adapter);
        // From here on, row taps are routed to onItemClick on this fragment.
        adapter.setMenuItemClickListener(this);
        return inflatedView;
    }
}
