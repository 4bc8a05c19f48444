/*
 * Shows one coupon, lets the user choose a quantity and how cash back or super cash is used, and
 * saves the priced result as a cart entry in shared preferences. onCreate resolves the coupon id
 * from an app link or the launch extras, then shows a cached Snapshot or fetches one with
 * loadCoupon; both paths end in showCoupon, which fills the views and wires every listener. The
 * price pieces live in shared float fields that updateTotals combines into totalPayable and
 * totalSaved, and the checkbox listeners and restoreCheckStates rewrite those fields in chains.
 * addToCart reads the fields and the on-screen quantity and total, so the listeners must run
 * before it. setupToolbar has to run before showCoupon, because showCoupon writes the coupon title
 * into the toolbar view it finds.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.linkify.LinkifyTextView;
import app.ui.AppUtils;
import app.ui.DateUtils;
import app.ui.HtmlLoadTask;
import app.ui.PrefsUtils;
import app.parser.CouponParser;
import app.session.SessionManager;

import app.cache.CouponCache;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;

import config.AppConfig;

import linkcore.LinkSettings;
import linkcore.UrlClickListener;
import config.ApiUrls;

import io.realm.Realm;
import io.realm.RealmList;

import com.squareup.picasso.Picasso;

import location.DistanceCalculator;
import location.LocationHelper;

import app.model.Snapshot;
import app.model.Reading;

import network.VolleySingleton;

import requests.CouponsRequest;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import state.StateLayoutManager;

import tracking.ClickTracker;

import views.ViewUtils;

/**
 * Registers itself as the RetryListener of its own StateLayoutManager; the three custom view
 * callbacks it implements below do nothing.
 */
public class CouponDetailActivity extends AppCompatActivity implements StateLayoutManager.RetryListener {

    /**
     * Tapping this layout adds the coupon to the cart, but only while the stored cart count is
     * below one.
     */
    private RelativeLayout addToCartLayout;
    /**
     * Zero means the id is not resolved yet; each id source in onCreate is tried only while the
     * value is still zero.
     */
    private int couponId = 0;

    private ImageView offerImage;

    private TextView priceText, distanceText, detailText;
    private LinearLayout storeLayout;
    private TextView storeLinkText;
    private TextView offerUpToText;
    private TextView totalCostText, saveText;
    public TextView purchaseQuantityText;
    /**
     * Mirrors the BadgeItemCount preference; it is set in setupToolbar and refreshed only by
     * addToCart.
     */
    public TextView badgeCountText;
    /**
     * The promo, discount and donation boxes only display their amounts; the cash back and super
     * cash redeem boxes take from the user's balances.
     */
    private CheckBox promoCheckBox, discountCheckBox, cashBackCheckBox, donationCheckBox, superCashRedeemCheckBox;
    /**
     * These two option boxes earn a rate-based percentage of totalSaved. The code keeps them as a
     * group that excludes the two redeem boxes.
     */
    private CheckBox cashBackOptionCheckBox, superCashOptionCheckBox;
    private TextView totalText;
    /**
     * Rupee amounts that are terms of the updateTotals formula. Promo, discount and donation are
     * set in showCoupon when the coupon enables them, and they count toward the total whatever
     * their box's checked state is.
     */
    private float promoDiscount = 0.0f, discountAmount = 0.0f, cashBackRedeemed = 0.0f, donationAmount = 0.0f, superCashRedeemed = 0.0f;
    /**
     * Price minus promo and discount, plus donation, minus both redeemed amounts; updateTotals is
     * the only place that assigns it.
     */
    private float totalPayable = 0.0f;
    /**
     * After each updateTotals this holds the same value as totalPayable. The cash back and super
     * cash option amounts are computed as a percent of it.
     */
    private float totalSaved = 0.0f;
    private TextView quantityText;
    private ImageButton plusButton, minusButton;
    /**
     * The purchase limit parsed from the coupon. It is zero when that text is not a number, and
     * then the plus button can never raise the count.
     */
    private int quantity = 0;
    private AdView adView;
    /**
     * Option amounts shown on the option boxes; addToCart stores both in the cart entry.
     */
    private float cashBackValue = 0.0f;
    private float superCashValue = 0.0f;

    private StateLayoutManager stateManager;

    /**
     * Stays null until a coupon has been shown. The share menu item does nothing while it is null.
     */
    private Snapshot coupon;
    private TextView toolbarTitle;
    private TextView toolbarDescription;

    @Override
    public void onBackPressed() {
        // When MainActivity is not in front, it is started before this screen closes, so going
        // back lands on the main screen.
        if (!MainActivity.isForeground()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        setupToolbar();

        //load ads
        if (AppConfig.adsEnabled && AppConfig.showAds) {
            // adView is assigned only when both ad flags are on; onPause, onResume and onDestroy
            // check it for null for that reason.
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("4A4BFF3CD3D60104B534B98068526A09")
                    .addTestDevice("3CD3B574C8EFE37BD25166FA0EB69D57")
                    .build();
            adView.loadAd(adRequest);
        }



        //init state manager
        stateManager = new StateLayoutManager(this);
        stateManager.setLoadingView(findViewById(R.id.loading));
        stateManager.setContentView(findViewById(R.id.content_offer));
        stateManager.setErrorView(findViewById(R.id.error));
        stateManager.setEmptyView(findViewById(R.id.empty));
        stateManager.setRetryListener(this);
        // The loading view stays up until a cached coupon is shown or the network request answers.
        stateManager.showLoading();


        ViewUtils.setupWindow(this);

        offerImage = (ImageView) findViewById(R.id.image);
        priceText = (TextView) findViewById(R.id.priceView);
        distanceText = (TextView) findViewById(R.id.distanceView);
        detailText = (TextView) findViewById(R.id.detail_offer);
        storeLinkText = (TextView) findViewById(R.id.storeBtn);
        offerUpToText = (TextView) findViewById(R.id.offer_up_to);

        totalCostText = findViewById(R.id.tv_totcost);
        saveText = findViewById(R.id.tv_save);

        promoCheckBox = (CheckBox) findViewById(R.id.txt_promocode);
        discountCheckBox = (CheckBox) findViewById(R.id.txt_discount);
        cashBackCheckBox = (CheckBox) findViewById(R.id.txt_reedmecashback);
        donationCheckBox = (CheckBox) findViewById(R.id.txt_donation);
        superCashRedeemCheckBox = (CheckBox) findViewById(R.id.txt_redmeesupercash);

        cashBackOptionCheckBox = (CheckBox) findViewById(R.id.txt_caseback);
        superCashOptionCheckBox = (CheckBox) findViewById(R.id.txt_supercase);

        totalText = (TextView) findViewById(R.id.txtTotal);
        purchaseQuantityText = (TextView) findViewById(R.id.txtPurQtn);

        storeLayout = findViewById(R.id.storeBtnLayout);

        quantityText = (TextView) findViewById(R.id.tv_qty);
        plusButton = (ImageButton) findViewById(R.id.imgbtn_plus);
        minusButton = (ImageButton) findViewById(R.id.imgbtn_minus);

        addToCartLayout = (RelativeLayout) findViewById(R.id.rl_addToCart);

        //get offer id if used app links
        try {
            // App links are checked first. A null intent action throws here, and the catch below
            // only prints the trace, so id resolution goes on with the extras.
            if(couponId == 0){
                Intent appLinkIntent = getIntent();
                String appLinkAction = appLinkIntent.getAction();
                Uri appLinkData = appLinkIntent.getData();
                if (appLinkAction.equals("android.intent.action.VIEW")) {
                    if (AppConfig.DEBUG)
                        Toast.makeText(getApplicationContext(), appLinkData.toString(), Toast.LENGTH_LONG).show();

                    //extract coupon id
                    couponId = AppUtils.extractId(appLinkData.toString(), "coupon");
                    if (AppConfig.DEBUG)  Log.e("coupon_id", "" + couponId);

                    if (AppConfig.DEBUG)
                        Toast.makeText(getApplicationContext(), "The ID: " + couponId + " " + appLinkAction, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // finish is reached only if printing the stack trace itself throws; otherwise a failed
            // link lookup leaves the activity running.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                finish();
            }
        }

        /*get data from bundle*/
        try {
            // Extras are tried in this order: int "coupon_id", then int "id", then "id" as a
            // string. A missing extras bundle, or an "id" string that is absent or not a number,
            // throws and ends in finish.
            if(couponId == 0)
                couponId = getIntent().getExtras().getInt("coupon_id");
            if(couponId == 0)
                couponId = getIntent().getExtras().getInt("id");
            if(couponId == 0) {
                String couponIdStr = getIntent().getExtras().getString("id");
                couponId = Integer.parseInt(couponIdStr);
            }
            if (AppConfig.DEBUG) Toast.makeText(this, String.valueOf(couponId), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            // finish only schedules the close, so the cache lookup and loadCoupon below still run,
            // possibly with an id of zero.
            finish();
        }

        // The cached copy is used only when it exists and is still valid and loaded; anything else
        // falls through to a fresh network load.
        Snapshot tempCoupon = CouponCache.get(couponId);

        //load cache or fresh data
        if (tempCoupon != null && tempCoupon.isValid() && tempCoupon.isLoaded())  {
            //show uptodate coupon
            stateManager.showContent();
            // Shows the cached coupon at once and then keeps it in the coupon field, which enables
            // sharing and the date check that follows.
            showCoupon(tempCoupon);
            this.coupon = tempCoupon;
        } else {
            // On this path the coupon field stays null until the response handler in loadCoupon
            // assigns it.
            loadCoupon(couponId);
        }

        // reload when the cached coupon shown above has a start date that cannot be formatted
        try {
            if (coupon != null) {
                DateUtils.formatDate(tempCoupon.getStartAt(), "dd MMMM yyyy  hh:mm", this);
            }
        } catch (Exception e) {
            // loadCoupon shows the loading view again, and the fetched coupon is drawn over the
            // cached one through a second showCoupon call.
            loadCoupon(couponId);
        }
    }



    /**
     * Called from both the cache path and the network response. It fills every view and attaches
     * all listeners; when date formatting fails it returns early, and nothing after the dates is
     * set up.
     */
    private void showCoupon(final Snapshot coupon) {

        toolbarTitle.setText(coupon.getTitle());


        // The store row is shown only for a positive store id; it carries the distance, the
        // underlined store name and a link to the store screen.
        if (coupon.getStoreId() > 0) {
            final Drawable mapMarkerIcon = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_map_marker)
                    .color(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null))
                    .sizeDp(18);

            // The distance runs from the helper's current latitude and longitude to the coupon's
            // coordinates, and the unit text is upper-cased.
            LocationHelper locationHelper = new LocationHelper(this);
            
            //calculate distance
            Double distance = new DistanceCalculator().calculate(locationHelper.getLatitude(),
                    locationHelper.getLongitude(),
                    coupon.getLatitude(),
                    coupon.getLongitude());

            String formattedDst = AppUtils.formatDistance(distance);
            String distanceUnit = AppUtils.getDistanceUnit(distance).toUpperCase();
            String showDistance = formattedDst + " " + distanceUnit;

            // A position of exactly 0,0 is treated as no location, so the distance view is hidden,
            // though its text is still filled in below.
            if(locationHelper.getLatitude() == 0.0 && locationHelper.getLongitude() == 0.0 ) {
                distanceText.setVisibility(View.GONE);
            }

            //set distance from user
            distanceText.setText(String.format(getString(R.string.offerIn), showDistance));

            //set store name
            storeLinkText.setText(coupon.getStoreName());
            storeLinkText.setCompoundDrawables(mapMarkerIcon, null,null, null);
            storeLinkText.setCompoundDrawablePadding(20);
            storeLinkText.setPaintFlags(storeLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            //open store details
            storeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // StoreDetailActivity is started only when
                        // StoreDetailActivity.isForeground() is false, and it receives
                        // coupon.getStoreId() under "id". Any exception shows the store-not-found
                        // message instead.
                        if (!StoreDetailActivity.isForeground()) {
                            Intent intent = new Intent(CouponDetailActivity.this, StoreDetailActivity.class);
                            intent.putExtra("id", coupon.getStoreId());
                            startActivity(intent);
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        if (AppConfig.DEBUG) e.printStackTrace();
                        Toast.makeText(CouponDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                    }
                }
            });
            storeLayout.setVisibility(View.VISIBLE);
        }else{
            storeLayout.setVisibility(View.GONE);
        }

        // Add to cart
        addToCartLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sp = PrefsUtils.getPrefs(CouponDetailActivity.this, "omezyosp");
                        // The cart count is kept as a string preference and parsed here; with no
                        // preference it reads "0", so the first coupon can be added.
                        int cartSize= Integer.parseInt(sp.getString("BadgeItemCount","0"));

                            if (cartSize<1){
                            // "no" with position 0 makes addToCart append the entry rather than
                            // replace one.
                            addToCart(coupon, "no", 0);
                            }
                            else
                            {
                            Toast.makeText(CouponDetailActivity.this, "At a time you can buy one coupon!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // Without an image object the image view keeps whatever it already shows.
        if(coupon.getImage() != null)
            Picasso.with(this).load(coupon.getImage().getUrl()).fit().centerCrop().into(offerImage);

        detailText.setText(coupon.getDetail());

        // The plain detail text is set first, and then HtmlLoadTask receives the same text; the
        // link handling below is attached to that view.
        new HtmlLoadTask(detailText).execute(coupon.getDetail());
        LinkifyTextView.of(new LinkSettings(), detailText).autoLink().addSpanFunction(new UrlClickListener() {
            @Override
            public boolean matchesUrl(View view, String url) {
                // Only texts that AppUtils.isUrl accepts open in the in-app web view and report
                // the click as handled; other links return false.
                if (AppUtils.isUrl(url)) {
                    new com.wuadam.awesomewebview.AwesomeWebView.Builder(CouponDetailActivity.this)
                            .showUrl(false)
                            .statusBarColorRes(R.color.colorPrimary)
                            .theme(R.style.FinestWebViewAppTheme)
                            .titleColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                            .toolbarColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                            .show(url);
                    return true;
                }else {
                    return false;
                }
            }
        }).apply();

        //track click on cupon
        try {
            // Click tracking needs a "cid" string extra; when it is missing or not a number the
            // exception is swallowed and nothing is tracked.
            int cid = Integer.parseInt(getIntent().getExtras().getString("cid"));
            ClickTracker.trackClick(cid);
        } catch (Exception e) {
            if(AppConfig.DEBUG) e.printStackTrace();
        }

        //show offer upto
         String startAt;
         String endAt;

        try {
           // Both dates must format with the day-month-year pattern. If either fails, showCoupon
           // returns here, and the quantity, prices, checkbox listeners and plus and minus buttons
           // are never set up.
           startAt = DateUtils.formatDate(coupon.getStartAt(), "dd MMMM yyyy", this);
           endAt = DateUtils.formatDate(coupon.getEndAt(), "dd MMMM yyyy", this);
        } catch (Exception e) {
            return;
        }

       // The start date is reformatted to a 24-hour pattern and passed to millisUntil; a positive
       // result is treated as a date still ahead.
       long start_at_local = DateUtils.millisUntil(DateUtils.formatDate(coupon.getStartAt(), "yyyy-MM-dd HH:mm:ss", this), "yyyy-MM-dd HH:mm:ss");
        if(AppConfig.DEBUG) {
            Log.e("_start_at_server", coupon.getStartAt());
            Log.e("_start_at_device ", startAt);
            Log.e("_start_at_diff ", String.valueOf(start_at_local));
        }

        // A start still ahead shows the "starts at" text.
        if (start_at_local > 0) {
            offerUpToText.setText(String.format(getString(R.string.offer_start_at), startAt.toString()));
        }

        long end_at_local = DateUtils.millisUntil(DateUtils.formatDate(coupon.getEndAt(), "yyyy-MM-dd HH:mm:ss", this), "yyyy-MM-dd HH:mm:ss");
        if(AppConfig.DEBUG) {
            Log.e("_end_at_server", coupon.getEndAt());
            Log.e("_end_at_device ", endAt);
            Log.e("_end_at_diff ", String.valueOf(end_at_local));
        }

        // A start already passed with an end still ahead shows the "ends at" text. Results of
        // exactly zero match none of the three cases and leave the text unchanged.
        if (end_at_local > 0 && start_at_local < 0) {
            offerUpToText.setText(String.format(getString(R.string.offer_end_at), endAt.toString()));
        }

        // Both dates passed shows the "ended at" text with the end date.
        if (start_at_local < 0 && end_at_local < 0) {
            offerUpToText.setText(String.format(getString(R.string.offer_ended_at), endAt.toString()));
        }


        //set calender icon
        Drawable calendarIcon = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_calendar)
                .color(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null))
                .sizeDp(18);
        offerUpToText.setCompoundDrawables(calendarIcon, null,null, null);
        offerUpToText.setCompoundDrawablePadding(20);

        /*Set Puchase Limit*/
        purchaseQuantityText.setText("Purchase Quantity: " +coupon.getQuantity());
        try {
            // The purchase limit becomes zero when the quantity text is not an integer.
            quantity = Integer.parseInt(coupon.getQuantity());
        }
        catch (NumberFormatException nfe){
            quantity = 0;
        }


        /*Promo Code*/
        if (coupon.getPromoEnabled().equalsIgnoreCase("1")) {
            // Promo amount is percent × price / 100; for example 10% of a 200 price gives 20.0,
            // which is shown on the box and subtracted in updateTotals.
            final float promoPercent = Float.parseFloat(coupon.getPromoPercent());
            promoDiscount = (promoPercent * (float) coupon.getPrice()) / 100;
            promoCheckBox.setVisibility(View.VISIBLE);
            promoCheckBox.setText("Apply promo code :  (" + getResources().getString(R.string.rupee) + String.valueOf(promoDiscount)+  ")");
            if (AppConfig.DEBUG) Log.e("Apply promo code", String.valueOf(promoDiscount));

            //update total saved
            updateTotals(coupon);
        } else {
            promoCheckBox.setVisibility(View.GONE);
        }


            /*discount*/
        if (coupon.getDiscountEnabled().equalsIgnoreCase("1")) {
            final float discountPercent = Float.parseFloat(coupon.getDiscountPercent());
            // Same rule as the promo: 5% of a 200 price gives 10.0. The total picks it up at the
            // next updateTotals call.
            discountAmount = (discountPercent * (float) coupon.getPrice()) / 100;
            discountCheckBox.setVisibility(View.VISIBLE);
            discountCheckBox.setText("Discount :  (" + getResources().getString(R.string.rupee) + String.valueOf(discountAmount)+  ")");
            if (AppConfig.DEBUG) Log.e("Discount", String.valueOf(discountAmount));
        } else {
            discountCheckBox.setVisibility(View.GONE);
        }


        /*Reedem cashback*/
        if (coupon.getCashBackEnabled().equalsIgnoreCase("1")) {
            cashBackCheckBox.setVisibility(View.VISIBLE);
            // The first label shows the cash back percent together with whatever cashBackRedeemed
            // currently holds.
            cashBackCheckBox.setText("Redeem cash back : " +coupon.getCashBackPercent()+"% ("+ getResources().getString(R.string.rupee) + String.valueOf(cashBackRedeemed)+  ")");
        } else {
            cashBackCheckBox.setVisibility(View.GONE);
        }

        // Checking redeems wallet balance up to the coupon's cash back percent of the price.
        // Unchecking zeroes it and can give the option boxes back.
        cashBackCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String walletAmount = SessionManager.getWallet();
                    // A null wallet or the text "null" counts as a zero balance.
                    float walletAmountToApply = Float.parseFloat((walletAmount == null || walletAmount.equalsIgnoreCase("null") ? "00.00" : walletAmount));

                    // A cash back percent of "null" counts as 0, and the redeemed amount is then
                    // zero.
                    float cashBackBalanceToApply = Float.parseFloat(!(coupon.getCashBackPercent().equalsIgnoreCase("null")) ? coupon.getCashBackPercent() : "0.00");

                    float cashBackAmount = (cashBackBalanceToApply * (float) coupon.getPrice()) / 100;
                    // The lower of the wallet and the cap is taken: with price 100 and 10%, the
                    // cap is 10, so a wallet of 30 redeems 10 and a wallet of 4 redeems 4. A
                    // wallet equal to the cap also redeems its full value through the else branch.
                    if (walletAmountToApply > cashBackAmount) {
                        cashBackRedeemed = cashBackAmount;

                    } else {
                        if (walletAmountToApply > 0) {
                            cashBackRedeemed = walletAmountToApply ;
                        } else {
                            cashBackRedeemed = 0;
                        }
                    }
                    cashBackCheckBox.setText("Redeem cash back : (" + getResources().getString(R.string.rupee) + String.valueOf(cashBackRedeemed)+  ")");
                    if (AppConfig.DEBUG) Log.e("Redeem cash back", String.valueOf(cashBackRedeemed));
                    // Redeeming turns both option boxes off and pulls the super cash redeem box
                    // on. Each setChecked that changes a state runs that box's listener, so these
                    // calls chain.
                    cashBackOptionCheckBox.setChecked(false);
                    superCashOptionCheckBox.setChecked(false);
                    superCashRedeemCheckBox.setChecked(true);

                    //update total saved
                    updateTotals(coupon);
                } else {
                    cashBackRedeemed = 0;
                    cashBackCheckBox.setText("Redeem cash back : (" + getResources().getString(R.string.rupee) + String.valueOf(cashBackRedeemed)+  ")");
                    if (AppConfig.DEBUG) Log.e("Redeem cash back", String.valueOf(cashBackRedeemed));
                    // The option boxes come back only when the coupon has a cash back rate other
                    // than "null". restoreCheckStates then re-applies them after its delay.
                    if(!coupon.getCashBackRate().equalsIgnoreCase("null")){
                        cashBackOptionCheckBox.setChecked(true);
                        superCashOptionCheckBox.setChecked(true);
                    }

                    //update total saved
                    updateTotals(coupon);
                    restoreCheckStates(coupon);


                }
            }
        });


        /*Donation*/
        if (coupon.getDonationEnabled().equalsIgnoreCase("1")) {
            final float donationPercent = Float.parseFloat(coupon.getDonationPercent());
            // Donation is added to the payable amount rather than subtracted: 2% of a 100 price
            // adds 2.0.
            donationAmount = (donationPercent * (float) coupon.getPrice()) / 100;
            if (AppConfig.DEBUG) Log.e("Donation/charges:", String.valueOf(donationAmount));
            updateTotals(coupon);
            donationCheckBox.setVisibility(View.VISIBLE);
            donationCheckBox.setText("Donation/charges:  (" + getResources().getString(R.string.rupee) + String.valueOf(donationAmount)+  ")");
        } else {
            donationCheckBox.setVisibility(View.GONE);
        }
        /*Reedem Super Cash*/
        if (coupon.getSuperCashEnabled().equalsIgnoreCase("1")) {
            if (AppConfig.DEBUG) Log.e("Redeem super cash", String.valueOf(superCashRedeemed));
            superCashRedeemCheckBox.setVisibility(View.VISIBLE);
            // The first label shows the super cash percent and the current super cash redeemed
            // amount.
            superCashRedeemCheckBox.setText("Redeem super cash: " +coupon.getSuperCashPercent()+"% ("  + getResources().getString(R.string.rupee) + String.valueOf(superCashRedeemed)+  ")");

        } else {
            superCashRedeemCheckBox.setVisibility(View.GONE);
        }

        // Mirrors the cash back redeem listener, but it draws on the super cash balance, and a
        // balance equal to the cap redeems the cap.
        superCashRedeemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    String walletAmount = SessionManager.getSuperCashback();
                    float walletAmountToApply = Float.parseFloat((walletAmount == null || walletAmount.equalsIgnoreCase("null") ? "00.00" : walletAmount));

                    float superCashBalanceToApply = Float.parseFloat(coupon.getSuperCashPercent());
                    // With price 100 and 5% the cap is 5; a balance of 5 or more redeems 5, and a
                    // balance of 3 redeems 3.
                    float superCashAmount = (superCashBalanceToApply * (float) coupon.getPrice()) / 100;

                    if (walletAmountToApply >= superCashAmount) {

                        superCashRedeemed = superCashAmount;
                    } else {
                        if (walletAmountToApply > 0) {
                            superCashRedeemed = walletAmountToApply;
                        } else {
                            superCashRedeemed = 0;
                        }
                    }
                    superCashRedeemCheckBox.setText("Redeem super cash:  (" + getResources().getString(R.string.rupee) + String.valueOf(superCashRedeemed)+  ")");
                    if (AppConfig.DEBUG) Log.e("Redeem super cash", String.valueOf(superCashRedeemed));
                    cashBackOptionCheckBox.setChecked(false);
                    superCashOptionCheckBox.setChecked(false);
                    // Redeeming super cash also checks cash back redeem, so the two redeem boxes
                    // turn on together.
                    cashBackCheckBox.setChecked(true);
                    //update total saved
                    updateTotals(coupon);

                } else {
                    superCashRedeemed = 0;
                    superCashRedeemCheckBox.setText("Redeem super cash:  (" + getResources().getString(R.string.rupee) + String.valueOf(superCashRedeemed)+  ")");
                    if (AppConfig.DEBUG) Log.e("Redeem super cash", String.valueOf(superCashRedeemed));
                    // The option boxes return only when the super cash rate is present and not the
                    // text "null".
                    if(coupon.getSuperCashRate() != null && !coupon.getSuperCashRate().equalsIgnoreCase("null")){
                        superCashOptionCheckBox.setChecked(true);
                        cashBackOptionCheckBox.setChecked(true);
                    }
                    updateTotals(coupon);
                    restoreCheckStates(coupon);

                }
            }
        });

       // Runs once every enabled amount is set, so totalSaved is current before any option amount
       // is computed from it.
       updateTotals(coupon);


           /*Reedem Cash Back*/
            cashBackOptionCheckBox.setChecked(true);
            superCashOptionCheckBox.setChecked(true);
           restoreCheckStates(coupon);

        // Checking this box earns the cash back rate on totalSaved and clears both redeem boxes.
        // Unchecking turns both redeem boxes back on.
        cashBackOptionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // The total is refreshed first so the percentage below uses the current
                    // totalSaved.
                    updateTotals(coupon);
                    String walletAmount = SessionManager.getWallet();
                    // throws if the stored wallet balance is not a number
                    Float.parseFloat((walletAmount == null || walletAmount.equalsIgnoreCase("null") ? "00.00" : walletAmount));

                    float cashBackBalanceToApply = Float.parseFloat(!(coupon.getCashBackRate().equalsIgnoreCase("null")) ? coupon.getCashBackRate() : "0.00");

                    // For example, a 5% rate on a totalSaved of 87 gives 4.35.
                    float cashBackAmount = (cashBackBalanceToApply * (float) totalSaved) / 100;

                            cashBackValue = cashBackAmount;

                    cashBackOptionCheckBox.setText("Cash back : (" + getResources().getString(R.string.rupee)  + String.valueOf(cashBackValue)+  ")");
                    if (AppConfig.DEBUG) Log.e("Redeem cash back", String.valueOf(cashBackValue));
                    // Turning off the redeem boxes runs their listeners, which zero the redeemed
                    // amounts. The second updateTotals then sees those cleared values.
                    superCashRedeemCheckBox.setChecked(false);
                    cashBackCheckBox.setChecked(false);
                    superCashOptionCheckBox.setChecked(true);
                    //update total saved
                    updateTotals(coupon);
                    restoreCheckStates(coupon);

                } else {
                    updateTotals(coupon);
                    // Re-checking both redeem boxes runs their listeners, which recompute the
                    // redeemed amounts and uncheck the option boxes again.
                    superCashRedeemCheckBox.setChecked(true);
                    cashBackCheckBox.setChecked(true);
                    cashBackValue = 0;
                    cashBackOptionCheckBox.setText("Cash back : (" + getResources().getString(R.string.rupee) + String.valueOf(cashBackValue) + ")");
                    //update total saved
                    updateTotals(coupon);
                }
            }
        });

        // Mirrors the cash back option listener, using the super cash rate; a rate of "null"
        // counts as 0.
        superCashOptionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    updateTotals(coupon);
                    String walletAmount = SessionManager.getSuperCashback();
                    // throws if the stored super cash balance is not a number
                    Float.parseFloat((walletAmount == null || walletAmount.equalsIgnoreCase("null") ? "00.00" : walletAmount));

                    float superCashBalanceToApply = Float.parseFloat(!(coupon.getSuperCashRate().equalsIgnoreCase("null")) ? coupon.getSuperCashRate() : "0.00");

                    // For example, a 2% rate on a totalSaved of 87 gives 1.74.
                    float superCashAmount = (superCashBalanceToApply * (float) totalSaved) / 100;
                            superCashValue = superCashAmount;
                    superCashOptionCheckBox.setText("Super cash:  (" + getResources().getString(R.string.rupee) + String.valueOf(superCashValue)+  ")");
                    if (AppConfig.DEBUG) Log.e("Redeem super cash", String.valueOf(superCashRedeemed));
                    superCashRedeemCheckBox.setChecked(false);
                    cashBackCheckBox.setChecked(false);
                    cashBackOptionCheckBox.setChecked(true);
                    //update total saved
                    updateTotals(coupon);
                    restoreCheckStates(coupon);

                } else {
                    // Turning the redeem boxes on runs their listeners first, and only then is the
                    // super cash option amount cleared.
                    superCashRedeemCheckBox.setChecked(true);
                    cashBackCheckBox.setChecked(true);
                    superCashValue = 0;
                    superCashOptionCheckBox.setText("Super cash:  (" + getResources().getString(R.string.rupee) + String.valueOf(superCashValue) + ")");
                    //update total saved
                    updateTotals(coupon);
                }
            }
        });
        // A final refresh after all listeners are attached, so the labels and totalSaved match the
        // present box states.
        updateTotals(coupon);

        // One-element arrays let the anonymous click listeners change the count and total. The
        // count starts at 1.
        final int[] qtyCount = {1};
        DecimalFormat precision = new DecimalFormat("#0");
        // The "#0" pattern shows the unit price with no decimals.
        priceText.setText(getString(R.string.rupee) + precision.format(coupon.getUnitPrice()));
        float[] totalCost = new float[1];
        // price − (price − totalPayable) equals totalPayable, so the first total shown is the
        // payable amount for one unit.
        totalCost[0] = (coupon.getPrice() - (coupon.getPrice() - totalPayable));
        String editTextString = "You save " + getString(R.string.rupee) + coupon.getPrice() + " - " + getString(R.string.rupee) + (coupon.getPrice() - totalPayable) + " = " + getString(R.string.rupee)+totalCost[0];
        saveText.setText(editTextString);

        totalCostText.setText(getString(R.string.rupee) + (totalCost[0]));

        // Each step multiplies the single-unit payable by the count: with a payable of 87 and a
        // count of 2, the text reads 174.0.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never rises above the purchase limit. The total keeps its decimals, so
                // the cart line is exactly the count times the unit total.
                if ((qtyCount[0] + 1) <= quantity) {
                    qtyCount[0]++;
                    quantityText.setText(qtyCount[0] + "");
                    totalCost[0] = (coupon.getPrice() - (coupon.getPrice() - totalPayable)) * qtyCount[0];
                    String editTextString = "You save " + getString(R.string.rupee) + (coupon.getPrice() * qtyCount[0]) + " - " + getString(R.string.rupee) + ((coupon.getPrice() - totalPayable) * qtyCount[0]) + " = " + getString(R.string.rupee)+totalCost[0];
                    saveText.setText(editTextString);
                    totalCostText.setText(getString(R.string.rupee) + totalCost[0]);
                }
            }
        });

        // The count never goes below one. Here the total text is rounded to a whole number by the
        // "#0" format, and addToCart later parses that text.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((qtyCount[0] - 1) >= 1 ) {
                    qtyCount[0]--;
                    quantityText.setText(qtyCount[0] + "");
                    totalCost[0] = (coupon.getPrice() - (coupon.getPrice() - totalPayable)) * qtyCount[0];
                    String editTextString = "You save " + getString(R.string.rupee) + (coupon.getPrice() * qtyCount[0]) + " - " + getString(R.string.rupee) + ((coupon.getPrice() - totalPayable) * qtyCount[0]) + " = " + getString(R.string.rupee)+totalCost[0];
                    saveText.setText(editTextString);
                    totalCostText.setText(getString(R.string.rupee) + precision.format(totalCost[0]));
                }

                // Extra floor: if the count were somehow below one, it is reset to one.
                if (qtyCount[0] < 1)
                    qtyCount[0] = 1;

            }
        });
    }

    /**
     * Runs 300 ms later on the main thread, after showCoupon has attached every listener. It
     * re-applies each option whose coupon flag is "1", using totalSaved as it stands when it runs.
     */
    private void restoreCheckStates(final Snapshot coupon) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (coupon.isCashBackRedeemable().equalsIgnoreCase("1")) {

                    String walletAmount = SessionManager.getWallet();
                    // throws if the stored wallet balance is not a number
                    Float.parseFloat((walletAmount == null || walletAmount.equalsIgnoreCase("null") ? "00.00" : walletAmount));

                    // The rate is parsed here with no "null" substitution, unlike in the option
                    // listener.
                    float cashBackBalanceToApply = Float.parseFloat((coupon.getCashBackRate()));

                    float cashBackAmount = (cashBackBalanceToApply * (float) totalSaved) / 100;

                    cashBackValue = cashBackAmount;

                    cashBackOptionCheckBox.setText("Cash back : (" + getResources().getString(R.string.rupee)+ String.valueOf(cashBackValue) + ")");
                    if (AppConfig.DEBUG) Log.e("Redeem cash back", String.valueOf(cashBackValue));
                    // Clearing the redeem boxes and setting the other option box go through their
                    // listeners, so the amounts and totals are recomputed along the way.
                    superCashRedeemCheckBox.setChecked(false);
                    cashBackCheckBox.setChecked(false);
                    superCashOptionCheckBox.setChecked(true);
                }
                // When both flags are "1", this block runs second, so its state changes are the
                // last applied.
                if (coupon.isSuperCashRedeemable().equalsIgnoreCase("1")) {

                    String walletAmount = SessionManager.getSuperCashback();
                    // throws if the stored super cash balance is not a number
                    Float.parseFloat((walletAmount == null || walletAmount.equalsIgnoreCase("null") ? "00.00" : walletAmount));

                    float superCashBalanceToApply = Float.parseFloat((coupon.getSuperCashRate()));

                    float superCashAmount = (superCashBalanceToApply * (float) totalSaved) / 100;

                            superCashValue = superCashAmount;
                    superCashOptionCheckBox.setText("Super cash:  (" + getResources().getString(R.string.rupee)+ String.valueOf(superCashValue)+ ")");
                    if (AppConfig.DEBUG) Log.e("Redeem super cash", String.valueOf(superCashRedeemed));
                    superCashRedeemCheckBox.setChecked(false);
                    cashBackCheckBox.setChecked(false);
                    cashBackOptionCheckBox.setChecked(true);
                }
            }
        }, 300);
    }

    /**
     * Example: price 100, promo 20, discount 10, donation 2, no redemptions → payable 72, "Total
     * Discount" 28, and the save line reads 100 − 28 = 72.
     */
    private void updateTotals(Snapshot coupon) {

            totalPayable = (coupon.getPrice() - promoDiscount - discountAmount) + (donationAmount) - cashBackRedeemed - superCashRedeemed;
            // The discount line is shown only when the payable amount differs from the price,
            // whether higher or lower.
            if((coupon.getPrice() - totalPayable) > 0 || (coupon.getPrice() - totalPayable) < 0){
                totalText.setVisibility(View.VISIBLE);
            }
            else {
                totalText.setVisibility(View.GONE);
            }
            totalText.setText("Total Discount: " + getResources().getString(R.string.rupee) + String.valueOf( (coupon.getPrice()) - totalPayable ));

            float[] totalCost = new float[1];
            totalCost[0] = (coupon.getPrice() - (coupon.getPrice() - totalPayable));
        String editTextString = "You save " + getString(R.string.rupee) + coupon.getPrice() + " - " + getString(R.string.rupee) + (coupon.getPrice() - totalPayable) + " = " + getString(R.string.rupee)+totalCost[0];
        saveText.setText(editTextString);
        totalCostText.setText(getString(R.string.rupee) + (totalCost[0]));
        // Option listeners and restoreCheckStates take their percentages from this value.
        totalSaved=totalCost[0];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The send_location item is made visible and given a share icon. Selecting it shares the
        // coupon in onOptionsItemSelected.
        MenuItem getAction = menu.findItem(R.id.send_location);
        getAction.setVisible(true);

        //setup menu item
        Drawable shareDrawable = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_share_variant)
                .color(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                .sizeDp(22);
        menu.findItem(R.id.send_location).setIcon(shareDrawable);
        return true;
    }


    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home starts MainActivity when it is not in front and then finishes. It falls through to
        // the checks below and to the superclass.
        if (android.R.id.home == item.getItemId()) {
            if (!MainActivity.isForeground()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        if (item.getItemId() == R.id.map_action) {
            // The map item opens the store map list with a left-to-right transition.
            startActivity(new Intent(this, MapStoresListActivity.class));
            overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
        } else if (item.getItemId() == R.id.send_location && coupon != null) {
            //share coupon
            String shareMsg = String.format(getString(R.string.shared_text), coupon.getTitle(), getString(R.string.app_name), coupon.getLink());
            // The share text is formatted from the coupon title, the app name and the coupon link,
            // and is sent as plain text.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            intent.setType("text/plain");
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPause() {
        // Ad lifecycle calls follow the activity lifecycle; adView is null when ads are off.
        if (adView != null)
            adView.pause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        if (adView != null)
            adView.resume();
        super.onResume();
    }



    @Override
    public void customErrorView(View view) {

    }

    @Override
    public void customEmptyView(View view) {

    }

    @Override
    public void customLoadingView(View view) {

    }




    /**
     * Sends a POST for one coupon by id and shows the loading view until the response arrives. A
     * coupon that parses is cached and then shown; an empty result closes the screen.
     */
    public void loadCoupon(final int id) {
       stateManager.showLoading();

        final LocationHelper locationHelper = new LocationHelper(CouponDetailActivity.this);
        //load coupon
        CouponsRequest couponsRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.COUPONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseOffersString) {
                        // Content is shown before parsing, so when the JSON fails to parse the
                        // content view stays up with nothing filled in.
                        stateManager.showContent();
                        try {
                            if (AppConfig.DEBUG) Log.e("responseOffersString", responseOffersString);
                            JSONObject responseOffersJson = new JSONObject(responseOffersString);

                            //parse coupons
                            CouponParser couponParser = new CouponParser(responseOffersJson);
                            RealmList<Snapshot> coupons = couponParser.parseCoupons();

                            // Only the first parsed coupon is shown, though the whole list is
                            // saved to the cache.
                            if (coupons.size() > 0) {
                                //add to database cache
                                CouponCache.save(coupons);
                                showCoupon(coupons.get(0));
                                CouponDetailActivity.this.coupon = coupons.get(0);
                            } else {
                                Toast.makeText(CouponDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                                // An empty result shows the not-found toast and closes this
                                // screen.
                                finish();
                            }
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                // Network failures show the error view.
                stateManager.showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Coordinates are sent only when location is enabled.
                if (locationHelper.isLocationEnabled()) {
                    params.put("lat", locationHelper.getLatitude() + "");
                    params.put("lng", locationHelper.getLongitude() + "");
                }
                //add limit
                params.put("limit","1");
                params.put("coupon_id", id + "");

                if (AppConfig.DEBUG)
                    Log.e("ListCouponFragment", "  params getCoupons :" + params.toString());
                return params;
            }
        };
        // The request uses the shared timeout with one retry and a backoff multiplier of 1.0.
        couponsRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(CouponDetailActivity.this).getRequestQueue().add(couponsRequest);
    }


    /**
     * Must run before showCoupon, because it assigns toolbarTitle and badgeCountText, which
     * showCoupon and addToCart write to.
     */
    public void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final ImageView cartButton = (ImageView) mToolbar.findViewById(R.id.imgbtn_cart);

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart icon opens the order summary screen.
                Intent intent = new Intent(CouponDetailActivity.this, OrderSummaryActivity.class);

                startActivity(intent);


            }
        });

        badgeCountText = (TextView) mToolbar.findViewById(R.id.tv_badgecount);
        SharedPreferences sp = PrefsUtils.getPrefs(this, "omezyosp");

        // The badge shows the stored cart count, or "0" when none is stored.
        badgeCountText.setText(sp.getString("BadgeItemCount", "0"));

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolbarDescription = (TextView) mToolbar.findViewById(R.id.toolbar_description);
        toolbarDescription.setVisibility(View.GONE);
        AppUtils.setFont(this, toolbarDescription, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(this, toolbarTitle, "fonts/OpenSans-Bold.ttf");

        // The placeholder title set here is replaced by the coupon title in showCoupon.
        toolbarTitle.setText(R.string.store_title_detail);
        toolbarDescription.setVisibility(View.GONE);
    }

    /**
     * Builds one cart entry from the current amount fields and the on-screen quantity and total.
     * It merges the entry into the cart JSON in preferences and updates both badge views.
     */
    public void addToCart(Snapshot coupon,String replace,int position) {

        SharedPreferences sp = PrefsUtils.getPrefs(CouponDetailActivity.this, "omezyosp");
        // A null value here means no cart has been saved yet.
        String menuitemsJson = sp.getString(getString(R.string.sp_MenuItemsListObject), null);
        List<Reading> menuItems = new ArrayList<>();
        final Reading reading = new Reading();
        // The Reading fields carry the coupon data in this order: redeemed cash back and super
        // cash, promo, discount, donation, the two option amounts, and the coupon's id.
        reading.setChannel(coupon.getCouponId());
        reading.setTitle(String.valueOf(cashBackRedeemed));
        reading.setDescription(String.valueOf(superCashRedeemed));
        reading.setUnitName(String.valueOf(promoDiscount));

        reading.setCategory(String.valueOf(discountAmount));
        reading.setStatus(String.valueOf(donationAmount));
        reading.setOwner(String.valueOf(cashBackValue));
        reading.setRemark(String.valueOf(superCashValue));
        reading.setBatch(coupon.getId());
        // The list price for the chosen count: a count of 2 at a unit price of 150 gives 300.
        reading.setMinimum(Integer.parseInt(String.valueOf(quantityText.getText().toString()))*coupon.getUnitPrice());
        // The payable total is parsed back from the displayed text once the rupee string is
        // removed.
        reading.setValue(Float.parseFloat(totalCostText.getText().toString().replace(getString(R.string.rupee),"")));
        try {
            // A missing image stores an empty image URL instead of failing the add.
            reading.setSensorName(coupon.getImage().getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            reading.setSensorName("");
        }
        reading.setAuthor(coupon.getTitle());
        reading.setLocation(coupon.getStoreName());

        // The quantity text is parsed again as an integer and stored as the count.
        reading.setLevel(Integer.parseInt(quantityText.getText().toString()));
         Log.e("menuitem", ""+coupon.getCouponId());



        Gson gson = new Gson();
        if(menuitemsJson != null)
        {
            // "yes" replaces the entry at position only when that index exists; otherwise the
            // list is saved unchanged. Any other value appends.
            if(replace!=null && replace.equals("yes"))
            {
                Type type = new TypeToken<List<Reading>>(){}.getType();
                menuItems = gson.fromJson(menuitemsJson, type);
                if(menuItems.size()>position) {
                    menuItems.remove(position);
                    menuItems.add(position, reading);
                }
            }
            else
            {
                // The saved list is parsed and the new entry is appended.
                Type type = new TypeToken<List<Reading>>(){}.getType();
                menuItems = gson.fromJson(menuitemsJson, type);
                menuItems.add(reading);
            }
        }
        else
        {
            // With no saved cart, the list holds just this entry.
            menuItems.add(reading);
        }

        String cartJson = gson.toJson(menuItems);

        SharedPreferences.Editor editor = PrefsUtils.getEditor(CouponDetailActivity.this, "omezyosp");
        editor.putString(getResources().getString(R.string.sp_MenuItemsListObject), cartJson);
        // The badge count is the size of the list after the add.
        editor.putString("BadgeItemCount",String.valueOf(menuItems.size()));
        // The main screen's static badge view is updated directly, so it shows the new count
        // without reloading.
        MainActivity.badgeCountView.setText(String.valueOf(menuItems.size()));
        badgeCountText.setText(String.valueOf(menuItems.size()));
        // commit changes
        editor.commit();
        // The toast appears after the write; commit has already saved the preferences by then.
        Toast.makeText(CouponDetailActivity.this, "Added to Cart !", Toast.LENGTH_SHORT).show();
        Log.d("Cart", cartJson);

    }
}
