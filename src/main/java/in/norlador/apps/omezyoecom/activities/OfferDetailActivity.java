/*
 * Shows one offer's details. onCreate finds the offer id in an app-link URL or in the intent
 * extras. It then shows a cached offer if one is ready, or else fetches the offer with a Volley
 * POST, and bindOffer fills the image, price, store link, distance, description and date label. A
 * like or dislike tap posts a rating; on success a reward dialog appears, and closing it reloads
 * the offer so bindOffer can lock the rating buttons. The discount button posts a chat message
 * carrying the offer's discount code. A StateLayoutManager switches between the loading, content
 * and error views around each request, and the field offer holds the offer bound last, for sharing
 * and for the discount message.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.android.gms.ads.AdRequest;

import location.DistanceCalculator;
import location.LocationHelper;

import app.ui.AppUtils;
import app.ui.DateUtils;
import app.ui.HtmlLoadTask;
import app.ui.Localizer;
import app.ui.PriceFormatter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.google.android.gms.ads.AdView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;

import app.linkify.LinkifyTextView;
import linkcore.LinkSettings;
import linkcore.UrlClickListener;

import config.ApiUrls;
import config.AppConfig;

import io.realm.Realm;
import io.realm.RealmList;

import com.squareup.picasso.Picasso;

import app.model.OrderRealm;
import app.model.Quota;
import app.model.UserProfile;

import tracking.ClickTracker;

import views.ViewUtils;

import app.session.SessionManager;

import cache.OfferCache;

import state.StateLayoutManager;

import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.MessageListParser;
import app.parser.OffersParser;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailActivity extends AppCompatActivity implements StateLayoutManager.RetryListener {
    /**
     * Prefix for the like/dislike response log in sendLikeDislike.
     */
    private static String TAG = OfferDetailActivity.class.getCanonicalName();

    /**
     * Set only when both ad flags are on in onCreate; the lifecycle methods below check it for
     * null before passing pause, resume and destroy on to it.
     */
    private AdView adView;

    /**
     * The three RetryListener callbacks are given a state view and leave it unchanged; this
     * activity changes only the state and never the state views themselves.
     */
    @Override
    public void customLoadingView(View view) {

    }

    @Override
    public void customEmptyView(View view) {

    }

    @Override
    public void customErrorView(View view) {

    }

    private RequestQueue requestQueue;
    private TextView toolbarTitle;
    private TextView toolbarDescription;
    /**
     * Assigned in showClaimedDialog from the dialog's layout and set back to null when that
     * dialog's OK button is pressed.
     */
    LottieAnimationView ribbonAnimation;
    /**
     * The offer bound most recently, from the cache in onCreate or from loadOffer's response. The
     * share menu item and the discount button read it.
     */
    private OrderRealm offer;
    private StateLayoutManager loadingHelper;
    private ImageView offerImage;
    private TextView priceView;
    private TextView distanceView;
    private TextView detailView;
    private TextView storeButton;
    private TextView offerUpToView;
    private LinearLayout storeBtnLayout;
    LinearLayout dislikeLayout;
    LinearLayout likeLayout;
    /**
     * Taken in onCreate from the session profile's getFailedAttempts value. It is sent as
     * offer_user_id when loading and as user_id when rating.
     */
    int userId;
    UserProfile sessionUser;
    /**
     * Zero means no id has been found yet; onCreate tries each source in turn only while it is
     * still zero.
     */
    private int offerId = 0;
    private TextView discountCodeButton;
    private TextView likeCountView;
    private TextView dislikeCountView;

    /**
     * The Handler is created on the calling thread, which here is the main thread. Posting with a
     * 1 ms delay makes the run happen on a later pass of the loop, after showClaimedDialog has
     * assigned ribbonAnimation from the dialog view. The composition loads from assets and is then
     * applied to whatever view the field holds when the callback fires.
     */
    private void playRibbonAnimation(Context context) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                LottieComposition.Factory.fromAssetFileName(context, "congratulations_ribbon.json", composition -> {
                    ribbonAnimation.setComposition(composition);
                    ribbonAnimation.playAnimation();
                });
            }
        };

        handler.postDelayed(runnable, 1);
    }

    /**
     * Called from sendMessageRequest's success listener. The loading view shown by the discount
     * button is cleared first, and the chat toast appears whatever the server returned.
     */
    private void handleMessageResponse(JSONObject jsonObject) {
        if (AppConfig.DEBUG) {
            Log.e("messageDelivered", jsonObject.toString());
        }
        loadingHelper.showContent();
        Toast.makeText(this, "Please open your chat window to get discount details.", Toast.LENGTH_SHORT).show();
        MessageListParser parser = new MessageListParser(jsonObject);
        // A missing or non-numeric success field throws here; sendMessageRequest's catch handles
        // it, after the view was already switched back to content.
        int success = Integer.parseInt(parser.getField("success"));
        String messageId = parser.getField("messageId");
        if (AppConfig.DEBUG) {
            Log.e("tempMessageId", messageId);
        }
        // Only when success equals 1 is the first parsed Quota given a used count of 0 and a limit
        // of 2; parse errors are printed and then ignored.
        if (success == 1) {
            try {
                List<Quota> messages = parser.getMessages();

                if (messages.size() > 0) {
                    Quota message = messages.get(0);
                    message.setUsed(0);
                    message.setLimit(2);

                    if (AppConfig.DEBUG) {
                        Log.e("__messenger__", "Save ===> " + message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills every content view from one offer. It runs from onCreate on a cache hit and from
     * loadOffer's success listener, so all the view fields must already be found. If the start or
     * end date cannot be formatted, it returns early and skips the date label, calendar icon, like
     * counts and rating lock.
     */
    private void bindOffer(final OrderRealm offer) {

        toolbarTitle.setText(offer.getName());

        int store_id = offer.getStoreId();
        // A store id of zero or less hides the whole store row, and no distance or store click is
        // set up.
        if (store_id > 0) {
            IconicsDrawable storeIcon = new IconicsDrawable(this)
                    .icon(CommunityMaterial.Icon.cmd_map_marker)
                    .color((ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)))
                    .sizeDp(18);

            LocationHelper locationHelper = new LocationHelper(this);

            DistanceCalculator distanceCalculator = new DistanceCalculator();
            // Distance from the device position held by LocationHelper to the offer's coordinates,
            // formatted as number plus upper-cased unit, both from AppUtils.
            Double distance = distanceCalculator.calculate(locationHelper.getLatitude(), locationHelper.getLongitude(), offer.getLatitude(), offer.getLongitude());

            String distanceText = AppUtils.formatDistance(distance) + " " + AppUtils.getDistanceUnit(distance).toUpperCase();
            // A device position of exactly 0,0 hides the distance row; its text is still filled in
            // below.
            if (locationHelper.getLatitude() == 0 && locationHelper.getLongitude() == 0) {
                distanceView.setVisibility(View.GONE);
            }
            distanceView.setText(String.format(getString(R.string.offerIn), distanceText));
            storeButton.setText(offer.getStoreName());
            storeButton.setCompoundDrawables(storeIcon, null, null, null);
            storeButton.setCompoundDrawablePadding(20);
            storeButton.setPaintFlags(storeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The store screen opens inside a default-Realm transaction and only if
            // StoreDetailActivity is not already in the foreground. Any exception while opening
            // Realm, in the transaction or while starting the activity shows the store-not-found
            // toast instead.
            storeBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        if (!StoreDetailActivity.isForeground()) {
                            Intent intent = new Intent(OfferDetailActivity.this, StoreDetailActivity.class);
                            intent.putExtra("id", offer.getStoreId());
                            startActivity(intent);
                        }

                        realm.commitTransaction();
                    } catch (Exception ex) {
                        if (AppConfig.DEBUG) {
                            ex.printStackTrace();
                        }
                        Toast.makeText(OfferDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                    }
                }
            });
            storeBtnLayout.setVisibility(View.VISIBLE);
        } else {
            storeBtnLayout.setVisibility(View.GONE);
        }


        // A nonzero Percent value is rounded to a whole number, for example 12.6 becomes "13%". A
        // nonzero Price value is formatted with the offer's currency. Any other type, or a value
        // of zero, shows the promo string.
        if (offer.getValueType().equalsIgnoreCase("Percent") && (offer.getOfferValue() > 0 || offer.getOfferValue() < 0)) {
            DecimalFormat df = new DecimalFormat("#0");
            priceView.setText(df.format(offer.getOfferValue()) + "%");
        } else {
            priceView.setText(
                    (offer.getValueType().equalsIgnoreCase("Price") && offer.getOfferValue() != 0
                            ? PriceFormatter.format(offer.getOfferValue(), offer.getCurrency())
                            : getString(R.string.promo)));
        }

        // A null image leaves the ImageView as it is; otherwise Picasso scales and center-crops
        // the image to fill the view.
        if (offer.getImage() != null) {
            Picasso.with(this).load(offer.getImage().getUrl())
                    .fit()
                    .centerCrop()
                    .into(offerImage);
        }
        // The raw description is set first, so text appears before HtmlLoadTask, given the same
        // view and text, runs.
        detailView.setText(offer.getDescription());
        new HtmlLoadTask(detailView).execute(offer.getDescription());
        // Each detected link goes through matchesUrl: text that AppUtils.isUrl accepts opens in
        // the in-app web view and returns true, and anything else returns false without opening a
        // view.
        LinkifyTextView.of(new LinkSettings(), detailView)
                .autoLink()
                .addSpanFunction(new UrlClickListener() {
                    @Override
                    public boolean matchesUrl(View v, String url) {
                        // open web links in the in-app browser
                        if (AppUtils.isUrl(url)) {
                            new com.wuadam.awesomewebview.AwesomeWebView.Builder(OfferDetailActivity.this)
                                    .showUrl(false)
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

        try {
            // A numeric "cid" extra, for example "12", is passed to ClickTracker as 12. Missing
            // extras or non-numeric text throw, and the catch ignores this.
            if (getIntent().getExtras().getString("cid") != null) {
                ClickTracker.trackClick(Integer.parseInt(getIntent().getExtras().getString("cid")));
            }
        } catch (Exception ex) {
            if (AppConfig.DEBUG) {
                ex.printStackTrace();
            }
        }

        String offerStartsFromText = "";
        String offerUpToText = "";
        String labelToShow = "";
        String endDateDevice = "";
        String startDateDevice = "";
        try {
            // These two dates use the display pattern for the label text; if either fails, the
            // method returns here.
            startDateDevice = DateUtils.formatDate(offer.getDateStart(), "dd MMMM yyyy", this);
            endDateDevice = DateUtils.formatDate(offer.getDateEnd(), "dd MMMM yyyy", this);
        } catch (Exception ex) {
            return;
        }
        long millisOfferUpTo;
        long millisOfferStartsFrom;

        // Each date is formatted again in a full timestamp pattern so that millisUntil can parse
        // it back. Only the sign of the result picks the label below.
        String deviceStartsFromDate = DateUtils.formatDate(offer.getDateStart(), "yyyy-MM-dd HH:mm:ss", this);
        millisOfferStartsFrom = DateUtils.millisUntil(deviceStartsFromDate, "yyyy-MM-dd HH:mm:ss");
        if (AppConfig.DEBUG) {
            Log.e("_start_at_server", offer.getDateStart());

            Log.e("_start_at_device ", startDateDevice);
            Log.e("_start_at_diff ", String.valueOf(millisOfferStartsFrom));
        }
        // A positive start value shows the start label. The next two checks both require a
        // negative start value, so they cannot overwrite it.
        if (millisOfferStartsFrom > 0) {
            offerStartsFromText = startDateDevice;
            labelToShow = String.format(getString(R.string.offer_start_at), offerStartsFromText.toString());
            offerUpToView.setText(labelToShow);
        }

        String deviceUpToDate = DateUtils.formatDate(offer.getDateEnd(), "yyyy-MM-dd HH:mm:ss", this);
        millisOfferUpTo = DateUtils.millisUntil(deviceUpToDate, "yyyy-MM-dd HH:mm:ss");
        if (AppConfig.DEBUG) {
            Log.e("_end_at_server", offer.getDateEnd());
            Log.e("_end_at_device ", endDateDevice);
            Log.e("_end_at_diff ", String.valueOf(millisOfferUpTo));
        }
        // A negative start with a positive end shows the end label; negative values for both show
        // the ended label. If either value is exactly zero and the start is not positive, none of
        // the three applies and the label keeps its earlier text.
        if (millisOfferUpTo > 0 && millisOfferStartsFrom < 0) {
            offerUpToText = endDateDevice;
            labelToShow = String.format(getString(R.string.offer_end_at), offerUpToText.toString());
            offerUpToView.setText(labelToShow);
        }
        if (millisOfferStartsFrom < 0 && millisOfferUpTo < 0) {
            offerUpToText = endDateDevice;
            labelToShow = String.format(getString(R.string.offer_ended_at), offerUpToText.toString());
            offerUpToView.setText(labelToShow);
        }

        IconicsDrawable  calendarIcon = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_calendar)
                .color((ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)))
                .sizeDp(18);
        offerUpToView.setCompoundDrawables(calendarIcon, null, null, null);
        offerUpToView.setCompoundDrawablePadding(20);

        likeCountView.setText(offer.getLikeCount());
        dislikeCountView.setText(offer.getDislikeCount());

        if (AppConfig.DEBUG) {
            Log.e("like_dislike_status", offer.getLikeDislikeStatus());
            Toast.makeText(this, "like_dislike_status-" + offer.getLikeDislikeStatus() + " | ", Toast.LENGTH_LONG);
        }

        // already rated, or rating not allowed for this offer
        if ((offer.getLikeDislikeStatus() != null) && (offer.getLikeDislikeStatus().equalsIgnoreCase("1")) ||
                (offer.getLikeDislikeStatus() != null) && (offer.getLikeDislikeStatus().equalsIgnoreCase("2")) ||
                (offer.getLikeDislikeEnabled() == null ? false : true & offer.getLikeDislikeEnabled().equalsIgnoreCase("0"))) {
            // Status values 1 and 2 are the same values sendLikeDislike sends for like and
            // dislike. An enabled flag of "0" also locks the buttons, while a null flag leaves
            // them active. Locked buttons are disabled and grayed.
            likeLayout.setEnabled(false);
            dislikeLayout.setEnabled(false);
            likeLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray, null));
            dislikeLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray, null));
        }
    }

    /**
     * The messageId argument is not put into the request; the params map already carries it under
     * "messageId".
     */
    private void sendMessageRequest(final Map<String, String> params, String messageId) {
        Response.Listener<String> sendSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("__response", response);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // Parse errors and any exception from handleMessageResponse are printed and
                    // swallowed, so the screen stays as it is.
                    handleMessageResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener sendErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", volleyError.toString());
                }
                // On a network error the loading view is cleared, and only debug builds show a
                // toast.
                loadingHelper.showContent();
                if (AppConfig.DEBUG) {
                    Toast.makeText(OfferDetailActivity.this, Localizer.localizeOrDefault("Error sending", "Error sending"), Toast.LENGTH_LONG).show();
                    volleyError.printStackTrace();
                }
            }
        };

        Request<String> sendRequest = new CouponsRequest(
                Request.Method.POST,
                ApiUrls.ApiEndpoints.messageUrl,
                sendSuccessListener,
                sendErrorListener) {
            // Returns the map built by sendMessage unchanged as the POST form fields.
            @Override
            protected Map<String, String> getParams() {

                return params;
            }
        };

        // Volley's retry policy here allows one retry, and the multiplier of 1.0 doubles the
        // timeout for that retry.
        sendRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(sendRequest);
    }

    /**
     * Builds a temporary id from epoch seconds and a random number from 1 to 90000. For example,
     * 1234567 ms and a random value of 42 give "1234:42". The request is queued only when
     * AppConfig.MESSENGER_ENABLED is on.
     */
    private void sendMessage(int senderId, int receiverId, String message) {
        int random = (int) (Math.random() * 90000) + 1;

        String tempMessageId = (System.currentTimeMillis() / 1000) + ":" + random;

        Map<String, String> params = new HashMap<>();
        params.put("sender_id", String.valueOf(senderId));
        params.put("receiver_id", String.valueOf(receiverId));
        params.put("content", message);
        params.put("messageId", tempMessageId);

        Log.e("__messeneger_request", params.toString());

        if (AppConfig.MESSENGER_ENABLED) {
            if (AppConfig.DEBUG) {
                Log.e("__messeneger_request", params.toString());
            }
            sendMessageRequest(params, tempMessageId);
        }
    }

    /**
     * Fetches one offer by id and binds it, replacing the cached copy. The parameter shadows the
     * field, so the request sends the argument passed in. Success shows the content, saves the
     * parsed offers to OfferCache and binds the first one. An empty list shows the store-not-found
     * toast and closes the screen. A network error shows the error view.
     */
    public void loadOffer(final int offerId) {
        loadingHelper.showLoading();
        final LocationHelper locationHelper = new LocationHelper(this);

        final Response.Listener<String> reqListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingHelper.showContent();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("responseOffersString", response);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    RealmList<OrderRealm> offers = new OffersParser(jsonObject).getOffers();
                    if (offers.size() > 0) {
                        OfferCache.save(offers);
                        OfferDetailActivity.this.offer = offers.get(0);
                        bindOffer(offers.get(0));
                    } else {
                        Toast.makeText(OfferDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                        finish();
                    }

                } catch (JSONException e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", volleyError.toString());
                }
                loadingHelper.showError();
            }
        };
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.offersUrl, reqListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Latitude and longitude are sent only when location is enabled. limit 1 together
                // with offer_id asks for just this offer.
                if (locationHelper.isLocationEnabled()) {
                    params.put("lat", "" + locationHelper.getLatitude());
                    params.put("lng", "" + locationHelper.getLongitude());
                }
                params.put("limit", "1");
                params.put("offer_id", "" + offerId);

                params.put("offer_user_id", ""+userId);

                if(AppConfig.DEBUG) {
                    Log.e("OfferDetailActivity", "  params getOffers :" + params.toString());
                }

                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Posts 1 for like or 2 for dislike, together with the field offerId and userId. When success
     * equals 1, both buttons are disabled and the reward dialog opens. Otherwise the server's
     * message is shown with a period added. A network error switches to the error view.
     */
    public void sendLikeDislike(final int like_dislike_status) {
        loadingHelper.showLoading();
        final Response.Listener<String> reqListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingHelper.showContent();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("responseOffersString", response);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    if(AppConfig.DEBUG) {
                        Log.e(TAG + " ", " API_LIKE_DISLIKE_CLAIM response jsonObject =" + jsonObject);
                    }

                    // A response without success or message throws JSONException, which is logged
                    // only in debug builds.
                    if (jsonObject.getInt("success") == 1) {
                        likeLayout.setEnabled(false);
                        dislikeLayout.setEnabled(false);
                        showClaimedDialog(OfferDetailActivity.this);
                    } else {

                        Toast.makeText(OfferDetailActivity.this, jsonObject.getString("message") + ".", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", volleyError.toString());
                }
                loadingHelper.showError();
            }
        };

        Request<String> claimReq = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.likeDislikeUrl, reqListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + userId);
                params.put("offer_id", "" + offerId);
                params.put("like_dislike_status", "" + like_dislike_status);

                if (AppConfig.DEBUG) {
                    Log.e("OfferDetailActivity", "  params likeDislikeClaim :" + params.toString());
                }

                return params;
            }
        };

        claimReq.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));

        VolleySingleton.getInstance(this).getRequestQueue().add(claimReq);
    }

    /**
     * Must run right after setContentView, since bindOffer later writes the offer name into
     * toolbarTitle, which is found here.
     */
    public void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);

        // set the toolbar in the activity
        setSupportActionBar(toolbar);

        // configure the action bar
        getSupportActionBar().setTitle("");
        // Of the two setDisplayShowHomeEnabled calls the later one, false, takes effect, so the up
        // arrow shows but the home icon does not.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarDescription = (TextView) toolbar.findViewById(R.id.toolbar_description);
        toolbarDescription.setVisibility(View.GONE);
        AppUtils.setFont(this, toolbarDescription, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(this, toolbarTitle, "fonts/OpenSans-Bold.ttf");
        // Placeholder title, replaced by the offer name when bindOffer runs.
        toolbarTitle.setText(R.string.store_title_detail);
        toolbarDescription.setVisibility(View.GONE);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK stops and releases the ribbon
     * animation, dismisses the dialog and reloads the offer with the field offerId, so that the
     * new status can lock the rating buttons.
     */
    public void showClaimedDialog(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View claimedDialogView = factory.inflate(R.layout.dialog_like_dislike_claimed_successfully, null);
        AlertDialog.Builder alertDlgBldr = new AlertDialog.Builder(context);
        final AlertDialog claimedDialog = alertDlgBldr.create();
        claimedDialog.setView(claimedDialogView);
        claimedDialog.setCancelable(false);
        TextView tvMessage = ((TextView) claimedDialogView.findViewById(R.id.tvMessage));
        tvMessage.setText("Congratulations! You have Earned Supercash Rewards points.");
        // The animation is only posted here; it plays after the next line has assigned
        // ribbonAnimation, as explained at playRibbonAnimation.
        playRibbonAnimation(context);
        ribbonAnimation = (LottieAnimationView)claimedDialogView.findViewById(R.id.lottie_animation_view);
        claimedDialogView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ribbonAnimation.cancelAnimation();
                ribbonAnimation = null;
                claimedDialog.dismiss();
                loadOffer(offerId);
            }
        });
        claimedDialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the main screen is not in the foreground it is started first, so leaving an offer
        // opened from a link lands there instead of exiting the app.
        if (!MainActivity.isForeground()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
        setupToolbar();

        // The request queue kept here is used only by sendMessageRequest; loadOffer and
        // sendLikeDislike fetch the queue from VolleySingleton each time.
        requestQueue = VolleySingleton.getInstance(OfferDetailActivity.this).getRequestQueue();

        // The banner loads only when both AppConfig.showAds and AppConfig.adsEnabled are on; the
        // listed ids are test devices registered with AdRequest.
        if (AppConfig.showAds && AppConfig.adsEnabled) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("4AAE836D80D95083F82DFFBF607229D9")
                    .addTestDevice("3C8590934EEC8BC0BFC4BB76D896C9AD")
                    .build();

            adView.loadAd(adRequest);
        }

        // The four state views are registered before the first showLoading call; this activity is
        // passed as the retry listener.
        loadingHelper = new StateLayoutManager(this);
        loadingHelper.setLoadingView(findViewById(R.id.loading));
        loadingHelper.setContentView(findViewById(R.id.content_offer));
        loadingHelper.setErrorView(findViewById(R.id.error));
        loadingHelper.setEmptyView(findViewById(R.id.empty));
        loadingHelper.setRetryListener(this/* retry listener */);

        sessionUser = SessionManager.getSession().getOwnerValue();
        userId = sessionUser.getFailedAttempts();
        loadingHelper.showLoading();

        // init all views
        ViewUtils.setupWindow(this);
        likeLayout = ((LinearLayout) findViewById(R.id.llLike));
        dislikeLayout = ((LinearLayout) findViewById(R.id.llDislike));

        // One sound player serves both buttons; it plays before the rating request is sent.
        final MediaPlayer likeSound = MediaPlayer.create(this, R.raw.like);

        // set click lister
        likeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                likeSound.start();
                sendLikeDislike(1);
            }
        });
        dislikeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                likeSound.start();
                sendLikeDislike(2);
            }
        });

        // All content views are found before the cache check below, because a cache hit calls
        // bindOffer at once.
        offerImage = (ImageView) findViewById(com.norlador.apps.omezyoecom.R.id.image);
        priceView = (TextView) findViewById(R.id.priceView);
        discountCodeButton = (TextView) findViewById(R.id.getDiscountCode);
        distanceView = (TextView) findViewById(R.id.distanceView);
        detailView = (TextView) findViewById(R.id.detail_offer);
        storeButton = (TextView) findViewById(R.id.storeBtn);
        offerUpToView = (TextView) findViewById(R.id.offer_up_to);
        storeBtnLayout = (LinearLayout) findViewById(R.id.storeBtnLayout);

        likeCountView = (TextView)findViewById(R.id.tvLikeCount);
        dislikeCountView = (TextView)findViewById(R.id.tvDislikeCount);

        try {
            /// add for app link
            if (offerId == 0) {
                Intent appLinkIntent = getIntent();
                String appLinkAction = appLinkIntent.getAction();
                Uri appLinkData = appLinkIntent.getData();

                if (appLinkAction != null && appLinkAction.equals(Intent.ACTION_VIEW)) {
                    if(AppConfig.DEBUG) {
                        Toast.makeText(getApplicationContext(), "appLinkData- " + appLinkData.toString(), Toast.LENGTH_LONG).show();
                    }

                    String appLinkURL = appLinkData.toString();
                    offerId = AppUtils.extractId(appLinkURL, "offer");

                    if(AppConfig.DEBUG) {
                        Log.e("offer_id", offerId+"");
                    }

                    if(AppConfig.DEBUG) {
                        Toast.makeText(getApplicationContext(), "The ID: " + offerId + " " + appLinkAction, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // fall back to the intent extras
            if (offerId == 0) {
                offerId = getIntent().getExtras().getInt("offer_id");
            }

            if (offerId == 0) {
                offerId = getIntent().getExtras().getInt("id");
            }

            if (offerId == 0) {
                offerId = Integer.parseInt(getIntent().getExtras().getString("id"));
            }

            if(AppConfig.DEBUG) {
                Toast.makeText(this, "offer_id - " + String.valueOf(offerId), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {

            ex.printStackTrace();

            finish();
        }

        // A cached offer that is valid and loaded is bound at once without any network call;
        // otherwise loadOffer shows the loading view and fetches it.
        final OrderRealm cachedOffer = OfferCache.findById(offerId);

        if (cachedOffer != null && cachedOffer.isValid() && cachedOffer.isLoaded()) {
            loadingHelper.showContent();
            bindOffer(cachedOffer);
            offer = cachedOffer;
        } else {
            loadOffer(offerId);
        }

        // reload when the cached offer shown above has a start date that cannot be formatted
        try {
            // Volley delivers responses on the main thread later, so at this point offer is
            // non-null only after a cache hit, and cachedOffer is then also non-null. If its start
            // date fails to format in this pattern, the offer is fetched again.
            if (offer != null) {
                DateUtils.formatDate(cachedOffer.getDateStart(), "dd MMMM yyyy  hh:mm", this);
            }
        } catch (Exception ex) {
            loadOffer(offerId);
        }

        // The discount message is built from the offer bound last (cached or just loaded). It is
        // sent with the store id as sender and the current user's id as receiver.
        discountCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view shown here is cleared by handleMessageResponse or by
                // sendMessageRequest's error listener.
                loadingHelper.showLoading();
                UserProfile user = SessionManager.getSession().getOwnerValue();
                int receiverId = user.getFailedAttempts();
                String userPhone = user.getMobile();
                String message = "Hi " + userPhone + "  special offer for you " + offer.getName()
                        + " Discount code is " + offer.getDiscountCode()
                        + " VISIT STORE & SHOW YOUR CODE TO BILLER.";

                sendMessage(offer.getStoreId(), receiverId, message);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The send_location item is reused as a share button and given a share icon.
        menu.findItem(R.id.send_location).setVisible(true);
        IconicsDrawable shareIcon = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_share_variant).color(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null)).sizeDp(22);
        menu.findItem(R.id.send_location).setIcon(shareIcon);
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
        // Home works like back: it opens the main screen if it is not in the foreground, then
        // finishes. The checks below still run, and super gets the item last.
        if (android.R.id.home == item.getItemId()) {

            if (!MainActivity.isForeground()) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        if (item.getItemId() == R.id.map_action) {
            startActivity(new Intent(this, MapStoresListActivity.class));
            overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
        } else if (item.getItemId() == R.id.send_location && offer != null) {
            String message = String.format(getString(R.string.shared_text), offer.getName(), getString(R.string.app_name), offer.getLink());
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, message);
            share.setType("text/plain");
            startActivity(share);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Each ad lifecycle call runs only when onCreate created the AdView.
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
}
