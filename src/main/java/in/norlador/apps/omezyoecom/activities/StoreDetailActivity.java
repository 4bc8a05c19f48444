/*
 * Shows one store, taken from the "id" extra, with its details, offers and reviews. onCreate wires
 * the views and the direction, gallery and pay buttons, then calls loadStore. loadStore posts the
 * store id to GET_STORE and keeps the parsed offers and images in fields. It hands the first store
 * to showStore and then starts loadReviews. The three button handlers read the store, offers,
 * images and distance fields that the response fills. A static foreground flag tracks whether any
 * instance is between onResume and onPause.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlador.apps.omezyoecom.R;

import app.adapters.ReviewAdapter;
import app.model.ImageDetails;
import app.model.OrderRealm;
import app.model.ProductRealm;
import app.model.Ticket;
import app.parser.ImageParser;
import app.parser.ReviewListParser;
import app.parser.StoreOfferParser;
import app.ui.AppUtils;
import config.ApiUrls;
import config.AppConfig;
import io.realm.RealmList;
import location.DistanceCalculator;
import location.LocationHelper;
import network.VolleySingleton;
import requests.CouponsRequest;
import state.StateLayoutManager;
import ui.adapter.OffersView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store (extra "id"): its details, offers and reviews, with the way to it, its images and
 * payment.
 */
public class StoreDetailActivity extends AppCompatActivity implements StateLayoutManager.RetryListener {

    /**
     * Static, so it is shared by all instances; onResume sets it and onPause clears it, and
     * isForeground exposes it.
     */
    private static boolean foreground = false;

    private StateLayoutManager stateManager;
    private TextView titleView, nameView, addressView, distanceView, phoneView, detailView;
    private LinearLayout offersLayout;
    private Button directionButton, galleryButton, payButton;
    private ReviewAdapter reviewAdapter;
    private int storeId;
    /**
     * Stays null until showStore runs. The button handlers dereference it, and showStore sets it
     * in the same step that switches the state layout to content.
     */
    private ImageDetails store;
    /**
     * Replaced by the parsed offers on a successful load. It is passed whole to ScantoPayActivity
     * as a Serializable extra and shown through OffersView.
     */
    private ArrayList<OrderRealm> offers = new ArrayList<>();
    /**
     * Stays empty unless the store JSON has an "images" entry; while it is empty the gallery
     * button is hidden.
     */
    private RealmList<Ticket> images = new RealmList<>();
    /**
     * Null means unknown. It comes from the "distance" extra if present, or showStore computes it
     * from the store's coordinates.
     */
    private Double distance;

    public static boolean isForeground() {
        return foreground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);
        titleView.setText(R.string.store_title_detail);

        stateManager = new StateLayoutManager(this);
        stateManager.setLoadingView(findViewById(R.id.loading));
        stateManager.setContentView(findViewById(R.id.content_store));
        stateManager.setErrorView(findViewById(R.id.error));
        stateManager.setEmptyView(findViewById(R.id.empty));
        stateManager.setRetryListener(this);

        nameView = (TextView) findViewById(R.id.store_name);
        addressView = (TextView) findViewById(R.id.store_address);
        distanceView = (TextView) findViewById(R.id.store_distance);
        phoneView = (TextView) findViewById(R.id.store_phone);
        detailView = (TextView) findViewById(R.id.store_detail);
        offersLayout = (LinearLayout) findViewById(R.id.store_offers);
        directionButton = (Button) findViewById(R.id.btn_direction);
        galleryButton = (Button) findViewById(R.id.btn_gallery);
        payButton = (Button) findViewById(R.id.btn_pay);

        RecyclerView reviewList = (RecyclerView) findViewById(R.id.store_reviews);
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        reviewList.setNestedScrollingEnabled(false);
        reviewAdapter = new ReviewAdapter(this, new ArrayList<ProductRealm>());
        reviewList.setAdapter(reviewAdapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "id" leaves storeId at 0, and that value is still sent to the server.
            storeId = extras.getInt("id");
            if (extras.containsKey("distance")) {
                // The caller has to put a Double here; any other Serializable type fails at this
                // cast.
                distance = (Double) extras.getSerializable("distance");
            }
        }

        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreDetailActivity.this, MapDirectionActivity.class);
                // The map screen receives coordinates and distance as strings; an unknown distance
                // is sent as "0.0".
                intent.putExtra("latitude", String.valueOf(store.getLatitude()));
                intent.putExtra("longitude", String.valueOf(store.getLongitude()));
                intent.putExtra("distance", String.valueOf(distance == null ? 0.0 : distance));
                intent.putExtra("name", store.getName());
                intent.putExtra("description", store.getAddress());
                startActivity(intent);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URLs are keyed by their index as strings. For example, two images give
                // {"0":url0,"1":url1}, which is passed on as one JSON string.
                JSONObject imageUrls = new JSONObject();
                try {
                    for (int i = 0; i < images.size(); i++) {
                        imageUrls.put("" + i, images.get(i).getUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(StoreDetailActivity.this, GalleryActivity.class);
                intent.putExtra(ImageDetails.TableNames.listImagesTable, imageUrls.toString());
                intent.putExtra("name", store.getName());
                startActivity(intent);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreDetailActivity.this, ScantoPayActivity.class);
                // Hands the pay screen the store identity, its offers and every cashback and
                // redeem setting read from the store model.
                intent.putExtra("id_store", store.getId());
                intent.putExtra("name", store.getName());
                intent.putExtra("address", store.getAddress());
                intent.putExtra("list_offer", offers);
                intent.putExtra("cashback", store.getCashback());
                intent.putExtra("supercashback", store.getSupercashback());
                intent.putExtra("redeem_cashback_percent", store.getRedeemCashbackPercent());
                intent.putExtra("redeem_supercashback_percent", store.getRedeemSupercashbackPercent());
                intent.putExtra("coupon_check", store.getCouponCheck());
                intent.putExtra("supercashback_check", store.getSupercashbackCheck());
                intent.putExtra("omecash_check", store.getOmecashCheck());
                intent.putExtra("ome_cash_percent", store.getOmeCashPercent());
                intent.putExtra("ome_min_amt_redeem_value", store.getOmeMinAmtRedeemValue());
                intent.putExtra("redeem_cashback_check", store.getRedeemCashbackCheck());
                intent.putExtra("redeem_cashback_min_value", store.getRedeemCashbackMinValue());
                intent.putExtra("redeem_supercashback_check", store.getRedeemSupercashbackCheck());
                intent.putExtra("redeem_supercashback_min_value", store.getRedeemSupercashbackMinValue());
                startActivity(intent);
            }
        });

        loadStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume so the flag is true only while this screen is actually resumed.
        foreground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so readers see false as soon as pausing begins.
        foreground = false;
        super.onPause();
    }

    /**
     * The store and its offers come from GET_STORE; its reviews are asked for once it is shown.
     */
    private void loadStore() {
        stateManager.showLoading();
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.GET_STORE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppConfig.DEBUG) Log.e("getStoreResponse", response);
                            JSONObject jsonObject = new JSONObject(response);
                            StoreOfferParser parser = new StoreOfferParser(jsonObject);
                            RealmList<ImageDetails> stores = parser.parseStores();
                            // An empty store list closes the screen with a toast instead of
                            // showing the empty view.
                            if (stores.size() > 0) {
                                offers = parser.parseOffers();
                                // The first store is read from "result" as an object keyed "0",
                                // not as an array element.
                                JSONObject storeJson = jsonObject.getJSONObject("result").getJSONObject("0");
                                if (storeJson.has("images")) {
                                    // "images" holds a JSON string, so it is parsed a second time
                                    // before ImageParser reads it.
                                    images = new ImageParser(new JSONObject(storeJson.getString("images"))).getImages();
                                }
                                // Reviews are requested only after a store was found, and
                                // showStore has already set the store field by the time they
                                // arrive.
                                showStore(stores.get(0));
                                loadReviews();
                            } else {
                                Toast.makeText(StoreDetailActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) e.printStackTrace();
                            // A malformed reply shows the error view, whose button calls loadStore
                            // again.
                            stateManager.showError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                stateManager.showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("store_id", String.valueOf(storeId));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    private void showStore(ImageDetails store) {
        this.store = store;
        stateManager.showContent();
        titleView.setText(store.getName());
        nameView.setText(store.getName());
        addressView.setText(store.getAddress());
        // The phone line is filled from getCopyright.
        phoneView.setText(store.getCopyright());
        // A null detail leaves the layout text in place; any other value is rendered as HTML.
        if (store.getDetail() != null) {
            detailView.setText(Html.fromHtml(store.getDetail()));
        }

        // The distance is computed only when none came with the intent and the store has both
        // coordinates. It is shown only if location is enabled; otherwise the line is hidden.
        LocationHelper locationHelper = new LocationHelper(this);
        if (distance == null && store.getLatitude() != null && store.getLongitude() != null) {
            distance = new DistanceCalculator().calculate(locationHelper.getLatitude(), locationHelper.getLongitude(),
                    store.getLatitude(), store.getLongitude());
        }
        if (distance != null && locationHelper.isLocationEnabled()) {
            // The offerIn string is filled with the formatted distance, a space and the
            // upper-cased unit.
            distanceView.setText(String.format(getString(R.string.offerIn),
                    AppUtils.formatDistance(distance) + " " + AppUtils.getDistanceUnit(distance).toUpperCase()));
        } else {
            distanceView.setVisibility(View.GONE);
        }

        galleryButton.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);

        // The click handler keeps this list, so a position always maps into the offers that were
        // actually drawn, even if the field is reassigned later.
        final List<OrderRealm> shownOffers = offers;
        OffersView offersView = OffersView.create(this).setLayout(R.layout.item_store_offer).setOffers(shownOffers);
        offersView.setListener(new OffersView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(StoreDetailActivity.this, OfferDetailActivity.class);
                intent.putExtra("offer_id", shownOffers.get(position).getOfferId());
                startActivity(intent);
            }
        });
        offersView.into(offersLayout);
    }

    /**
     * Asks for at most 7 reviews and appends them to the adapter without clearing it. Failures are
     * only logged and leave the screen's state alone.
     */
    private void loadReviews() {
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.GET_REVIEWS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List<ProductRealm> reviews = new ReviewListParser(new JSONObject(response)).getReviews();
                            for (int i = 0; i < reviews.size(); i++) {
                                reviewAdapter.addReview(reviews.get(i));
                            }
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("store_id", String.valueOf(storeId));
                params.put("limit", "7");
                return params;
            }
        };
        // One retry with an unchanged timeout, the same as the store request.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void customErrorView(View view) {
        // The error view's button restarts the whole store load, loading state included.
        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStore();
            }
        });
    }

    @Override
    public void customEmptyView(View view) {
    }

    @Override
    public void customLoadingView(View view) {
    }
}
