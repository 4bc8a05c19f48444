/*
 * Shows one reward (a Contact) with its store, dates, price and computed total, lets the user put
 * it in a cart kept as JSON in shared preferences, and claims it on the server. onCreate resolves
 * the reward id from intent extras or an app link. It then binds a cached copy from
 * RewardRepository, or fetches it with loadReward, whose response is cached and bound the same
 * way. bindReward turns the reward's percentages into promo, discount and donation amounts that
 * recalculateTotal folds into netTotal and baseTotal. applyCashBacks later derives cash-back
 * amounts from baseTotal, and addToCart reads all of these fields. StateLayoutManager switches
 * between loading, content and error views around each request.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import app.ui.AppUtils;
import app.ui.DateUtils;
import app.ui.HtmlLoadTask;
import app.ui.PrefsUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;

import app.linkify.LinkifyTextView;
import linkcore.LinkSettings;
import linkcore.UrlClickListener;

import io.realm.Realm;
import io.realm.RealmList;

import com.squareup.picasso.Picasso;

import app.model.Contact;
import app.model.Reading;
import app.model.UserProfile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import state.StateLayoutManager;

import requests.CouponsRequest;
import network.VolleySingleton;
import location.LocationHelper;
import location.DistanceCalculator;
import config.AppConfig;
import config.ApiUrls;
import tracking.ClickTracker;
import views.ViewUtils;
import app.session.SessionManager;
import app.parser.PromotionListParser;
import app.repository.RewardRepository;

public class RewardDetailActivity extends AppCompatActivity implements StateLayoutManager.RetryListener {
    /**
     * Used only as a log prefix for the claim response.
     */
    private static String TAG_NAME = RewardDetailActivity.class.getName();
    /**
     * Toolbar cart badge; holds the stored BadgeItemCount and is refreshed by addToCart.
     */
    public TextView badgeCountView;
    public TextView claimedView;
    UserProfile user;
    /**
     * Filled in onCreate from the profile's getFailedAttempts() value and sent as user_id by
     * claimReward.
     */
    int userId;
    /**
     * Assigned in showClaimSuccessDialog and set to null when its OK button is pressed, so it only
     * refers to a view while the dialog is up.
     */
    LottieAnimationView animationView;
    /**
     * Zero means no id has been resolved yet; onCreate tries several intent sources while it stays
     * zero.
     */
    private int rewardId = 0;
    /**
     * Set only after a reward is bound, so the share menu item does nothing until a cached or
     * loaded reward exists.
     */
    private Contact reward;
    TextView getRewardView;
    private ImageView imageView;
    private TextView priceView;
    private TextView distanceView;
    private TextView offerDetailView;
    private TextView storeButton;
    private LinearLayout storeButtonLayout;
    private TextView offerUpToView;
    private TextView totalCostView;
    private ImageButton plusButton;
    private ImageButton minusButton;
    private TextView quantityView;
    private RelativeLayout addToCartLayout;
    private TextView toolbarTitleView;
    private TextView toolbarDescriptionView;
    private AdView adView;
    private StateLayoutManager contentState;
    /**
     * Currency amounts derived in bindReward as amount * percent / 100; they stay 0 when the
     * matching feature flag is not "1", so they drop out of recalculateTotal.
     */
    private float promoDiscount = 0.0f;
    private float discount = 0.0f;
    private float tax = 0.0f;
    private float donation = 0.0f;
    private float superCashUsed = 0.0f;
    /**
     * netTotal is amount minus promo, discount, tax and super cash used, plus donation; baseTotal
     * is the same value and is the base for both cash-back percentages.
     */
    private float netTotal = 0.0f;
    private float baseTotal = 0.0f;
    /**
     * Parsed from reward.getClaimed(); falls back to 0 when that text is not an integer.
     */
    private int claimedCount = 0;
    /**
     * Written by applyCashBacks 300 ms after binding and copied into the cart entry by addToCart.
     */
    private float cashBackAmount = 0.0f;
    private float superCashAmount = 0.0f;
    LinearLayout claimRewardLayout;


    /**
     * The posted runnable runs after this method returns, and showClaimSuccessDialog assigns
     * animationView right after calling it. The 1 ms delay therefore lets the field point at the
     * dialog's view before the composition is applied. The Handler uses the looper of the calling
     * thread, which here is the UI thread.
     */
    private void showRibbonAnimation(Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                LottieComposition.Factory.fromAssetFileName(context, "congratulations_ribbon.json", composition -> {
                    animationView.setComposition(composition);
                    animationView.playAnimation();
                });

            }
        }, 1);
    }

    /**
     * Fills every view from the reward and wires its click handlers, then computes the price
     * figures. It is called from onCreate for a cached reward and from loadReward's response. If
     * the display dates cannot be formatted it returns early, leaving the claimed count, totals
     * and quantity buttons unbound.
     */
    private void bindReward(final Contact reward) {
        toolbarTitleView.setText(reward.getName());

        // Store name, distance and store link appear only when the reward belongs to a store
        // (storeId > 0); otherwise the whole store row is hidden.
        if (reward.getStoreId() > 0) {
            final IconicsDrawable icon = new IconicsDrawable(this)
                    .icon(CommunityMaterial.Icon.cmd_map_marker)
                    .color(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)).sizeDp(18);

            LocationHelper mLocationHelper = new LocationHelper(this);
            DistanceCalculator distanceCalculator = new DistanceCalculator();
            Double distance = distanceCalculator.calculate(mLocationHelper.getLatitude(), mLocationHelper.getLongitude(), reward.getLatitude(), reward.getLongitude());

            String unit = AppUtils.formatDistance(distance) + " " + AppUtils.getDistanceUnit(distance).toUpperCase();

            // A device position of exactly 0,0 is treated as no location fix, so the computed
            // distance is hidden rather than shown from a false origin.
            if (mLocationHelper.getLatitude() == 0.0 && mLocationHelper.getLongitude() == 0.0) {
                distanceView.setVisibility(View.GONE);
            }

            distanceView.setText(String.format(getString(R.string.rewardsIn), unit));
            storeButton.setText(reward.getStoreName());
            storeButton.setCompoundDrawables(icon, null, null, null);
            storeButton.setCompoundDrawablePadding(20);

            // OR-ing the underline flag into the existing paint flags keeps any flags already set
            // on the text.
            storeButton.setPaintFlags(storeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            storeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        // StoreDetailActivity is opened only if it is not already in the
                        // foreground. Any exception raised while opening it or running the Realm
                        // transaction shows the store_not_found toast instead.
                        if (!StoreDetailActivity.isForeground()) {
                            Intent intent = new Intent(RewardDetailActivity.this, StoreDetailActivity.class);
                            intent.putExtra("id", reward.getStoreId());
                            startActivity(intent);
                        }
                        realm.commitTransaction();

                    } catch (Exception e) {
                        if (AppConfig.DEBUG) {
                            e.printStackTrace();
                        }
                        Toast.makeText(RewardDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                    }
                }
            });

            storeButtonLayout.setVisibility(View.VISIBLE);
        } else {

            storeButtonLayout.setVisibility(View.GONE);
        }

        addToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart add goes ahead only while the stored badge count is below 1, so this
                // screen never adds a second entry to a cart that already has one. For example,
                // "0" adds, while "1" or "2" shows the one-coupon toast.
                String badgeCount = PrefsUtils.getPrefs(RewardDetailActivity.this, "omezyosp").getString("BadgeItemCount", "0");
                if (Integer.parseInt(badgeCount) < 1) {
                    // Passing "no" selects the append branch in addToCart, so index 0 is not used.
                    addToCart(reward, "no", 0);
                } else {
                    Toast.makeText(RewardDetailActivity.this, "At a time you can buy one coupon!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The image is loaded only when the reward has one; otherwise imageView keeps whatever the
        // layout gives it.
        if (reward.getImage() != null)
            Picasso.with(this)
                    .load(reward.getImage().getUrl())
                    .fit()
                    .centerCrop()
                    .into(imageView);

        // The plain description is set at once and is also handed to HtmlLoadTask for the same
        // view before links are made clickable.
        offerDetailView.setText(reward.getDescription());
        new HtmlLoadTask(offerDetailView).execute(reward.getDescription());

        LinkifyTextView.of(new LinkSettings(), offerDetailView)
                .autoLink()
                .addSpanFunction(new UrlClickListener() {
                    // Returning true tells the linkify helper that the click was handled by
                    // opening the URL in an in-app web view. Text that AppUtils.isUrl rejects
                    // returns false and is left to default handling.
                    @Override
                    public boolean matchesUrl(View textView, String url) {
                        if (AppUtils.isUrl(url)) {
                            new com.wuadam.awesomewebview.AwesomeWebView.Builder(RewardDetailActivity.this).showUrl(false)
                                    .statusBarColorRes(R.color.colorPrimary)
                                    .theme(R.style.FinestWebViewAppTheme)
                                    .titleColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                                    .toolbarColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                                    .show(url);
                            return true;
                        }
                        return false;
                    }
                })
                .apply();

        // Click tracking is best effort: a missing or non-numeric "cid" extra is swallowed
        // (printed only in debug) and binding continues.
        try {
            int createdById = Integer.parseInt(getIntent().getExtras().getString("cid"));
            ClickTracker.trackClick(createdById);
        } catch (Exception e) {
            if (AppConfig.DEBUG) e.printStackTrace();
        }

        // The human-readable dates are formatted first; if either fails, binding stops here. In
        // that case offerUpToView, claimedView and the totals keep their layout values.
        String startString = "";
        String endString = "";
        try {
            startString = DateUtils.formatDate(reward.getDateStart(), "dd MMMM yyyy", this);
            endString = DateUtils.formatDate(reward.getDateEnd(), "dd MMMM yyyy", this);
        } catch (Exception ee) {
            return;
        }

        // Both dates are re-formatted to a fixed pattern so DateUtils.millisUntil can parse them
        // with that same pattern. A positive result means the moment is still in the future.
        String startDate = DateUtils.formatDate(reward.getDateStart(), "yyyy-MM-dd HH:mm:ss", this);
        long millisToStart = DateUtils.millisUntil(startDate, "yyyy-MM-dd HH:mm:ss");

        if (AppConfig.DEBUG) {
            Log.e("_start_at_server", reward.getDateStart());
            Log.e("_start_at_device ", startString);
            Log.e("_start_at_diff ", String.valueOf(millisToStart));
        }

        // Three cases pick the label: start in the future gives "starts at", start past with end
        // in the future gives "ends at", and both past gives "ended at". For example, a start 2
        // hours ago and an end 3 days ahead yields the offer_end_at text with endString.
        if (millisToStart > 0) {
            offerUpToView.setText(String.format(getString(R.string.offer_start_at), startString.toString()));
        }

        String endDate = DateUtils.formatDate(reward.getDateEnd(), "yyyy-MM-dd HH:mm:ss", this);
        long millisToEnd = DateUtils.millisUntil(endDate, "yyyy-MM-dd HH:mm:ss");
        if (AppConfig.DEBUG) {
            Log.e("_end_at_server", reward.getDateEnd());
            Log.e("_end_at_device ", endString);
            Log.e("_end_at_diff ", String.valueOf(millisToEnd));
        }
        if (millisToEnd > 0 && millisToStart < 0) {
            offerUpToView.setText(String.format(getString(R.string.offer_end_at), endString.toString()));

        }
        if (millisToStart < 0 && millisToEnd < 0) {
            offerUpToView.setText(String.format(getString(R.string.offer_ended_at), endString.toString()));
        }
        final IconicsDrawable icon = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_calendar)
                .color(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)).sizeDp(18);

        offerUpToView.setCompoundDrawables(icon, null, null, null);
        offerUpToView.setCompoundDrawablePadding(20);

        claimedView.setText("Claimed Rewards: " + reward.getClaimed());
        try {
            claimedCount = Integer.parseInt(reward.getClaimed());
        } catch (NumberFormatException nfe) {
            claimedCount = 0;
        }

        // The promo and discount flags are compared as strings, so only "1" (in any case) turns a
        // feature on. With amount 200 and promoPercent 10, promoDiscount becomes 200 * 10 / 100 =
        // 20.
        if (reward.getPromoEnabled().equalsIgnoreCase("1")) {
            float promoPercent = Float.parseFloat(reward.getPromoPercent());

            promoDiscount = (reward.getAmount() * promoPercent / 100f);
            if (AppConfig.DEBUG) {
                Log.e("Apply promo code", String.valueOf(promoDiscount));
            }
            // This intermediate recalculation covers only the promo. The final totals come from
            // the calls after all the adjustments are set.
            recalculateTotal(reward);
        }

        if (reward.getDiscountEnabled().equalsIgnoreCase("1")) {
            float discountPercent = Float.parseFloat(reward.getDiscountPercent());

            discount = (reward.getAmount() * discountPercent / 100f);
            if (AppConfig.DEBUG) {
                Log.e("Discount", String.valueOf(discount));
            }
        }

        reward.getTaxEnabled().equalsIgnoreCase("1");

        // Donation is added to the total, not subtracted. With amount 200 and donationPercent 2,
        // donation is 4.
        if (reward.getDonationEnabled().equalsIgnoreCase("1")) {
            float donationPercent = Float.parseFloat(reward.getDonationPercent());

            donation = (reward.getAmount() * donationPercent / 100f);
            if (AppConfig.DEBUG) {
                Log.e("Donation/charges:", String.valueOf(donation));
            }
            recalculateTotal(reward);
        }

        if (reward.getSuperCashEnabled().equalsIgnoreCase("1")) {
            if (AppConfig.DEBUG) {
                Log.e("Redeem super cash", String.valueOf(superCashUsed));
            }
        }
        // Order matters. The first recalculation sets baseTotal from all the adjustments, and
        // applyCashBacks then schedules cash-back work that reads that baseTotal. For example,
        // amount 200 with promo 20, discount 10 and donation 4 gives netTotal 200 - 20 - 10 + 4 =
        // 174 and baseTotal 174.
        recalculateTotal(reward);
        applyCashBacks(reward);
        recalculateTotal(reward);

        // Pattern "#0" drops the fraction entirely and rounds to a whole number, so a price of
        // 149.6 shows as 150.
        final DecimalFormat decimalFormat = new DecimalFormat("#0");
        priceView.setText("" + decimalFormat.format(reward.getPrice()));

        // amount - (amount - netTotal) equals netTotal up to float rounding, so the label shows
        // the net total for quantity 1. Unlike the minus handler, it is not passed through
        // decimalFormat.
        final float[] totcost = {Float.parseFloat(reward.getAmount() + "") - ((Float.parseFloat(reward.getAmount() + "") - netTotal))};
        totalCostView.setText(getString(R.string.rupee) + totcost[0]);
        // A one-element array so the anonymous click listeners can change the quantity they
        // capture.
        final int[] qty = {1};

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The quantity is decremented first and the views are updated only if it is still
                // at least 1. A press at quantity 1 drops it to 0, changes nothing on screen, and
                // resets it to 1.
                qty[0]--;
                if (qty[0] >= 1) {
                    quantityView.setText("" + qty[0]);

                    // For example, with netTotal 174 and the quantity going from 3 to 2, the label
                    // becomes 348.
                    float total = (Float.parseFloat(reward.getAmount() + "") - (Float.parseFloat(reward.getAmount() + "") - netTotal)) * qty[0];
                    totalCostView.setText(getString(R.string.rupee) + decimalFormat.format(total));
                }

                if (qty[0] < 1) {
                    qty[0] = 1;
                }
            }
        });
    }

    /**
     * The cash-back amounts are computed 300 ms later on the main looper, from the baseTotal left
     * by the last recalculateTotal. Until that runnable runs, cashBackAmount and superCashAmount
     * keep their previous values.
     */
    private void applyCashBacks(final Contact reward) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String w_amnt = "00.00", sup_amnt = "00.00";
                // Each cash-back is computed only when its flag is "1". The wallet text falls back
                // to "00.00" when it is null or the literal string "null", so Float.parseFloat
                // does not fail on those two cases.
                if (reward.getCashBackEnabled().equalsIgnoreCase("1")) {
                    w_amnt = SessionManager.getWallet();
                    if (w_amnt == null) {
                        w_amnt = "00.00";
                    } else if (w_amnt.equalsIgnoreCase("null")) {
                        w_amnt = "00.00";
                    }

                    Float wAmount = Float.parseFloat(w_amnt);
                    float cashBackPercent = Float.parseFloat(reward.getCashBackPercent());

                    // For example, baseTotal 174 at 5 percent gives a cashBackAmount of 8.7.
                    float cashBackDiff = (baseTotal * cashBackPercent / 100f);
                    cashBackAmount = cashBackDiff;
                    if (AppConfig.DEBUG) {
                        Log.e("Redeem cash back", String.valueOf(cashBackAmount));
                    }
                }

                if (reward.getSuperCashBackEnabled().equalsIgnoreCase("1")) {

                    sup_amnt = SessionManager.getSuperCashback();
                    if (sup_amnt == null) {
                        sup_amnt = "00.00";
                    } else if (sup_amnt.equalsIgnoreCase("null")) {
                        sup_amnt = "00.00";
                    }
                    Float sAmount = Float.parseFloat(sup_amnt);
                    float superPercent = Float.parseFloat(reward.getSuperCashBackPercent());

                    // This uses the same base as the ordinary cash back, so both percentages apply
                    // to baseTotal and not to each other's result.
                    float superDiff = (baseTotal * superPercent / 100f);

                    superCashAmount = superDiff;
                    if (AppConfig.DEBUG) {
                        Log.e("Redeem super cash", String.valueOf(superCashUsed));
                    }
                }

            }
        }, 300);
    }

    /**
     * Recomputes netTotal from the amount and the current adjustment fields, shows it, and mirrors
     * it into baseTotal. It can be called repeatedly, and the last call wins. For example, amount
     * 100 with promo 10 and donation 5 gives 95.
     */
    private void recalculateTotal(final Contact reward) {
        netTotal = (Float.parseFloat(reward.getAmount() + "") - promoDiscount - discount + donation - tax - superCashUsed);
        final float[] totcost = {Float.parseFloat(reward.getAmount() + "") - ((Float.parseFloat(reward.getAmount() + "") - netTotal))};
        totalCostView.setText(getString(R.string.rupee) + totcost[0]);

        baseTotal = totcost[0];
    }

    /**
     * These RetryListener hooks leave the loading, error and empty views registered in onCreate
     * unchanged.
     */
    @Override
    public void customEmptyView(View view) {

    }

    @Override
    public void customErrorView(View view) {

    }

    @Override
    public void customLoadingView(View view) {

    }

    /**
     * Shows the loading view and posts a request for one reward. The first parsed promotion is
     * saved to RewardRepository, bound, and remembered in the reward field. An empty list shows
     * store_not_found and closes the screen. A JSONException leaves the content view showing but
     * unbound, while a network failure switches to the error view.
     */
    public void loadReward(final int rewardId) {
        contentState.showLoading();

        final LocationHelper locationHelper = new LocationHelper(RewardDetailActivity.this);
        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.Api.REWARDS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        contentState.showContent();

                        try {
                            if (AppConfig.DEBUG) {
                                Log.e("responseOffersString", response);
                            }

                            JSONObject jsonObject = new JSONObject(response);

                            PromotionListParser promotionListParser = new PromotionListParser(jsonObject);

                            RealmList<Contact> rewards = promotionListParser.getPromotions();

                            if (rewards.size() > 0) {
                                RewardRepository.saveRewards(rewards);
                                // The request asks for limit 1, so only the first element of the
                                // parsed list is used.
                                Contact reward = rewards.get(0);
                                bindReward(reward);
                                RewardDetailActivity.this.reward = reward;
                            } else {
                                Toast.makeText(RewardDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                                RewardDetailActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                contentState.showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Coordinates are sent only when location is enabled, so the server may receive
                // the request without latitude and longitude.
                if (locationHelper.isLocationEnabled()) {
                    params.put("latitude", "" + locationHelper.getLatitude());
                    params.put("longitude", "" + locationHelper.getLongitude());
                }

                params.put("limit", "1");
                params.put("superreward_id", "" + rewardId);
                if (AppConfig.DEBUG) {
                    Log.e("ListCouponFragment", "  params getCoupons :" + params.toString());
                }
                return params;
            }
        };
        // DefaultRetryPolicy with 1 retry and backoff multiplier 1.0 repeats a timed-out request
        // once with the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));

        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Has to run before bindReward, because it assigns toolbarTitleView and badgeCountView, which
     * bindReward and addToCart write to. onCreate calls it right after setContentView.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView cartButton = (ImageView) toolbar.findViewById(R.id.imgbtn_cart);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RewardDetailActivity.this, OrderSummaryActivity.class);
                startActivity(intent);
            }
        });


        badgeCountView = (TextView) toolbar.findViewById(R.id.tv_badgecount);

        // The badge starts from the stored count, with "0" when none has been saved yet.
        final SharedPreferences sp = PrefsUtils.getPrefs(this, "omezyosp");
        String badgeCount = sp.getString("BadgeItemCount", "0");

        badgeCountView.setText(badgeCount);


        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbarDescriptionView = (TextView) toolbar.findViewById(R.id.toolbar_description);
        toolbarDescriptionView.setVisibility(View.GONE);

        AppUtils.setFont(this, toolbarDescriptionView, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(this, toolbarTitleView, "fonts/OpenSans-Bold.ttf");

        toolbarTitleView.setText(R.string.store_title_detail);
        toolbarDescriptionView.setVisibility(View.GONE);
    }

    /**
     * Builds the success dialog, starts the ribbon animation, and waits for OK. OK returns to
     * MainActivity with the back stack cleared and JumpClaimReward set to "YES".
     */
    public void showClaimSuccessDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.dialog_reward_claimed_successfully, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        dialog.setView(dialoglayout);
        TextView tv_reward_claimed_msg = (TextView) dialoglayout.findViewById(R.id.tvMessage);
        tv_reward_claimed_msg.setText("Please Check Your Claim Reward in Reward Section.");
        showRibbonAnimation(context);
        animationView = (LottieAnimationView) dialoglayout.findViewById(R.id.lottie_animation_view);
        dialoglayout.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationView.cancelAnimation();
                animationView = null;

                Intent intent = new Intent(RewardDetailActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK starts MainActivity as the only activity in a
                // fresh task, so back navigation cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("JumpClaimReward", "YES");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Serializes the reward and the current price adjustments into a Reading and stores the whole
     * cart as JSON under sp_MenuItemsListObject. BadgeItemCount is set to the list size. With
     * isEditMode "yes" the entry at indexPosition is replaced if that index exists, and is
     * otherwise left out. Any other mode appends it.
     */
    public void addToCart(Contact reward, String isEditMode, int indexPosition) {
        SharedPreferences sp = PrefsUtils.getPrefs(this, "omezyosp");
        String MenuItemsListObject = (sp.getString(getString(R.string.sp_MenuItemsListObject), null));
        List<Reading> MenuItemsList = new ArrayList<>();
        Reading vo = new Reading();
        vo.setId(reward.getId());
        vo.setTax(String.valueOf(tax));
        vo.setSuperCash(String.valueOf(superCashUsed));
        vo.setPromoDiscount(String.valueOf(promoDiscount));
        vo.setDiscount(String.valueOf(discount));
        vo.setDonation(String.valueOf(donation));
        vo.setCashBack(String.valueOf(cashBackAmount));
        vo.setSuperCashBack(String.valueOf(superCashAmount));
        vo.setStoreId(reward.getStoreId());
        // Price is quantity times the unit price, while the total is read back from the label text
        // with the rupee sign removed. The stored total is therefore whatever the screen last
        // showed.
        vo.setPrice(Integer.parseInt(quantityView.getText().toString()) * reward.getPrice());
        vo.setTotal(Float.parseFloat(totalCostView.getText().toString().replace(getString(R.string.rupee), "")));
        // A reward without an image, or any failure reading its URL, stores an empty image string
        // instead of aborting the add.
        try {
            vo.setImage(reward.getImage().getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            vo.setImage("");
        }

        vo.setName(reward.getName());
        vo.setStoreName(reward.getStoreName());
        vo.setQuantity(Integer.parseInt(quantityView.getText().toString()));
        Log.e("menuitem", reward.getId() + "");
        Gson gson = new Gson();
        // An absent cart JSON starts a fresh list. Otherwise the stored list is decoded with a
        // TypeToken so Gson yields Reading objects rather than maps.
        if (MenuItemsListObject != null) {
            if (isEditMode != null && isEditMode.equals("yes")) {
                MenuItemsList = gson.fromJson(MenuItemsListObject, new TypeToken<List<Reading>>() {
                }.getType());
                if (MenuItemsList.size() > indexPosition) {
                    MenuItemsList.remove(indexPosition);
                    MenuItemsList.add(indexPosition, vo);
                }
            } else {
                MenuItemsList = gson.fromJson(MenuItemsListObject, new TypeToken<List<Reading>>() {
                }.getType());
                MenuItemsList.add(vo);
            }

        } else {
            MenuItemsList.add(vo);
        }
        String jsondata = gson.toJson(MenuItemsList);
        SharedPreferences.Editor editor = PrefsUtils.getEditor(this, "omezyosp");
        editor.putString(getResources().getString(R.string.sp_MenuItemsListObject), jsondata);
        editor.putString("BadgeItemCount", String.valueOf(MenuItemsList.size()));
        // The static badge on MainActivity and this screen's badge both show the new cart size
        // before the preferences are committed.
        MainActivity.badgeCountView.setText(String.valueOf(MenuItemsList.size()));
        badgeCountView.setText(String.valueOf(MenuItemsList.size()));
        // commit writes synchronously, so a following read of BadgeItemCount, such as the
        // one-coupon check, sees the new count.
        editor.commit();
        Toast.makeText(this, "Added to Cart !", Toast.LENGTH_SHORT).show();
        Log.d("Cart", jsondata);
    }


    @Override
    public void onBackPressed() {
        // If MainActivity is not in the foreground, it is started before this screen closes, so
        // back navigation from a deep link still lands in the app.
        if (!MainActivity.isForeground()) {
            Intent MainIntent = new Intent(RewardDetailActivity.this, MainActivity.class);
            startActivity(MainIntent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward_detail);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        setupToolbar();

        // The banner is shown only when both ad flags are on. Otherwise adView stays null, which
        // is why the lifecycle methods check it.
        if (AppConfig.showAds && AppConfig.adsEnabled) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("4A4BFF3CD3D60104B534B98068526A09")
                    .addTestDevice("3CD3B574C8EFE37BD25166FA0EB69D57")
                    .build();
            adView.loadAd(adRequest);
        }

        contentState = new StateLayoutManager(this);
        contentState.setLoadingView(findViewById(R.id.loading));
        contentState.setContentView(findViewById(R.id.content_offer));
        contentState.setErrorView(findViewById(R.id.error));
        contentState.setEmptyView(findViewById(R.id.empty));
        contentState.setRetryListener(this);


        // A current session with an owner profile is required here; userId is read from it before
        // any view is wired.
        user = SessionManager.getSession().getOwnerValue();
        userId = user.getFailedAttempts();
        contentState.showLoading();

        ViewUtils.setupWindow(this);
        claimRewardLayout = (LinearLayout) findViewById(R.id.linClaimReward);
        claimRewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimReward();
            }
        });


        imageView = (ImageView) findViewById(R.id.image);
        priceView = (TextView) findViewById(R.id.priceView);
        distanceView = (TextView) findViewById(R.id.distanceView);
        offerDetailView = (TextView) findViewById(R.id.detail_offer);

        storeButton = (TextView) findViewById(R.id.storeBtn);
        offerUpToView = (TextView) findViewById(R.id.offer_up_to);
        totalCostView = (TextView) findViewById(R.id.tv_totcost);

        claimedView = (TextView) findViewById(R.id.txtPurQtn);

        storeButtonLayout = (LinearLayout) findViewById(R.id.storeBtnLayout);

        quantityView = (TextView) findViewById(R.id.tv_qty);
        plusButton = (ImageButton) findViewById(R.id.imgbtn_plus);
        minusButton = (ImageButton) findViewById(R.id.imgbtn_minus);

        addToCartLayout = (RelativeLayout) findViewById(R.id.rl_addToCart);

        rewardId = getIntent().getIntExtra("reward_id", 0);

        getRewardView = (TextView) findViewById(R.id.tvGetReward);
        String button_label = getIntent().getStringExtra("button_label");
        String supercash_quantity = getIntent().getStringExtra("supercash_quantity");
        getRewardView.setText(button_label + "\n" + "(" + supercash_quantity + " supercash coin use)");

        // Id resolution stops at the first non-zero result. The "reward_id" int extra is tried
        // first (above), then an ACTION_VIEW app link's "coupon" id, then the "reward_id" and "id"
        // int extras, and finally a numeric "id" string. Any exception outside the app-link block
        // closes the activity.
        try {

            // Fall back to the id carried by an app link
            if (rewardId == 0) {
                try {
                    Intent appLinkIntent = getIntent();
                    String appLinkAction = appLinkIntent.getAction();
                    Uri appLinkData = appLinkIntent.getData();
                    // A missing action throws here and is caught by the inner handler, so
                    // resolution continues with the extras.
                    if (appLinkAction.equals(Intent.ACTION_VIEW)) {
                        if (AppConfig.DEBUG) {
                            Toast.makeText(getApplicationContext(), appLinkData.toString(), Toast.LENGTH_LONG).show();
                        }
                        rewardId = AppUtils.extractId(appLinkData.toString(), "coupon");
                        if (AppConfig.DEBUG) {
                            Log.e("reward_id", "" + rewardId);
                        }
                        if (AppConfig.DEBUG)
                            Toast.makeText(getApplicationContext(), "The ID: " + rewardId + " " + appLinkAction, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (rewardId == 0) {
                rewardId = getIntent().getExtras().getInt("reward_id");
            }

            if (rewardId == 0) {
                rewardId = getIntent().getExtras().getInt("id");
            }

            if (rewardId == 0) {
                rewardId = Integer.parseInt(getIntent().getExtras().getString("id"));
            }

            if (AppConfig.DEBUG) {
                Toast.makeText(this, String.valueOf(rewardId), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            finish();
        }

        // A cached reward is used only if the Realm object is still valid and loaded; otherwise it
        // is fetched from the server.
        Contact reward = RewardRepository.getReward(rewardId);

        if (reward != null && reward.isValid() && reward.isLoaded()) {
            contentState.showContent();
            bindReward(reward);
            this.reward = reward;
        } else {
            loadReward(rewardId);
        }

        // Formatting the cached reward's start date acts as a check. Any exception, including a
        // null reward, starts a network load and ends onCreate.
        try {
            String startString = DateUtils.formatDate(reward.getDateStart(), "dd MMMM yyyy" + "  hh:mm", this);
        } catch (Exception e) {
            loadReward(rewardId);
            return;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The send_location item is reused as the share action and given a share icon.
        menu.findItem(R.id.send_location).setVisible(true);

        IconicsDrawable icon = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_share_variant)
                .color(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null)).sizeDp(22);

        menu.findItem(R.id.send_location).setIcon(icon);

        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home behaves like back: MainActivity is started if it is not in the foreground, then
        // this screen finishes. Checking continues below and ends in super.
        if (android.R.id.home == item.getItemId()) {

            if (!MainActivity.isForeground()) {
                Intent MainIntent = new Intent(RewardDetailActivity.this, MainActivity.class);
                startActivity(MainIntent);
            }

            finish();
        }


        if (item.getItemId() == R.id.map_action) {
            Intent intent = new Intent(RewardDetailActivity.this, MapStoresListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);

        } else if (item.getItemId() == R.id.send_location && reward != null) {

            String sharedText = String.format(getString(R.string.shared_text), reward.getName(), getString(R.string.app_name), reward.getLink());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, sharedText);
            intent.setType("text/plain");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Posts the claim for this user and reward. A success of 1 opens the celebration dialog, and
     * the server's message is toasted in every parsed case. A missing "success" or "message" key
     * throws JSONException, which is printed only in debug builds.
     */
    public void claimReward() {
        contentState.showLoading();

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.Api.REWARD_CLAIMS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        contentState.showContent();

                        try {
                            if (AppConfig.DEBUG) {
                                Log.e("responseOffersString", response);
                            }

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(TAG_NAME + " ", " API_SUPER_REWARD_CLAIMS response jsonObject =" + jsonObject);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                showClaimSuccessDialog(RewardDetailActivity.this);
                            }
                            Toast.makeText(RewardDetailActivity.this, jsonObject.getString("message") + ".", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                contentState.showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + userId);
                params.put("superreward_id", "" + rewardId);
                if (AppConfig.DEBUG) {
                    Log.e("ListCouponFragment", "  params getCoupons :" + params.toString());
                }
                return params;
            }
        };
        // As in loadReward, a timed-out request is retried once with an unchanged timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

}
