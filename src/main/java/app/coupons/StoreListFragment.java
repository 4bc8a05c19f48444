/*
 * Shows a home screen of stores: a category grid, an image slider, an offers list, a banner
 * carousel, a horizontal filter bar and a two-column store grid, all filled from two POST requests
 * on a shared Volley queue. loadHome fetches categories, banners and the user record, stores
 * categories in Realm and saves the user to SessionManager. loadStores fetches one page of stores,
 * with parameters built from the filter, search text, radius, category and favorite-mode fields.
 * onCreateView must run first, because both loaders use the adapters, views, queue and
 * StateLayoutManager it creates, and onResume runs both again. Filter taps, the search dialog and
 * the retry buttons change those fields and call loadStores(1), which replaces the grid's content
 * after a short delay.
 */
package app.coupons;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.norlador.apps.omezyoecom.R;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.wuadam.awesomewebview.AwesomeWebView;
import com.sunzn.banner.library.Banner;

import in.norlador.apps.omezyoecom.activities.ListStoresActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import in.norlador.apps.omezyoecom.activities.RechargeRequestActivity;
import in.norlador.apps.omezyoecom.activities.StartGetRewardActivity;
import in.norlador.apps.omezyoecom.activities.StoreDetailActivity;
import in.norlador.apps.omezyoecom.activities.UpgradePlansActivity;

import io.realm.Realm;
import io.realm.RealmList;

import app.model.CartEntry;
import models.CategoryItem;
import app.model.ImageDetails;
import app.model.NamedValue;
import app.model.StringHolder;
import app.model.TokenHolder;
import app.model.UserProfile;
import app.model.Widget;

import app.adapters.BannerAdapter;
import app.adapters.CategoryAdapter;
import app.adapters.FilterAdapter2;
import adapters.StoreAdapter;
import app.parser.HomeParser;
import parser.StoreParser;
import app.session.SessionManager;
import app.ui.AppUtils;

import cart.CartHelper;
import config.AppConfig;
import config.ApiUrls;
import network.NetworkUtils;
import network.VolleySingleton;
import requests.CouponsRequest;
import state.StateLayoutManager;
import location.LocationHelper;
import auth.SessionHelper;
import cache.StoreIdCache;
import views.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click interfaces of its adapters and the retry interface of StateLayoutManager;
 * onCreateView gives this instance to storeAdapter, filterAdapter and loadingHelper, and loadHome
 * passes it on to CategoryAdapter.
 */
public class StoreListFragment extends Fragment implements StoreAdapter.OnStoreClickListener, BannerAdapter.OnItemClickListener, FilterAdapter2.OnFilterClickListener, StateLayoutManager.RetryListener, CategoryAdapter.OnCategoryClickListener {

    private static String TAG = "StoreListFragment";
    /**
     * Switches among the loading, content, error and empty views that onCreateView registers with
     * it.
     */
    public StateLayoutManager loadingHelper;
    GridLayoutManager storesLayoutManager;
    GridLayoutManager offersLayoutManager;
    SliderLayout imageSlider;
    private StoreAdapter storeAdapter;
    private BannerAdapter offersAdapter;
    private RequestQueue requestQueue;
    private Widget category;
    private LocationHelper location;
    private RecyclerView categoryList;
    private RecyclerView storeList;
    private Banner<TokenHolder> bannerView;
    private RecyclerView bannersList;
    private RecyclerView filterList;
    private FilterAdapter2 filterAdapter;
    /**
     * Starts at 1 and is only read by the error view's retry, where it gates the location request.
     */
    private int page = 1;
    private boolean isLoading = true;
    /**
     * Total store count from the last stores response; it is compared with the adapter's size to
     * decide whether another page exists.
     */
    private int storeCount = 0;
    /**
     * Next page to request. The delayed store callbacks add one while the server count exceeds the
     * stores shown: with count 75 and 30 shown it moves from 1 to 2. onCreateView passes it to
     * loadStores, and retry and search reset it to 1.
     */
    private int nextPage = 1;
    /**
     * Index into filters of the highlighted chip; 0 is "ALL", which matches the initial filterBy.
     */
    private int selectedFilterPos = 0;
    private List<ImageDetails> stores = new ArrayList<ImageDetails>();
    private List<NamedValue> filters = new ArrayList<>();
    private List<StringHolder> offers = new ArrayList<>();
    /**
     * Search radius. onCreate replaces the -1 with a value from a string resource, and loadStores
     * sends it as radius only when it is not -1 and at most 99.
     */
    private int maxDistance = -1;
    private String searchText = "";
    /**
     * Label of the chosen filter, sent as filter_by; it starts as the first entry that loadFilters
     * adds.
     */
    private String filterBy = "ALL";
    /**
     * Read from the "fav" argument in onStart; -1 makes loadStores send the cached store ids
     * instead of category parameters.
     */
    private int favorite = 0;
    /**
     * Set from the "user_id" argument and 0 when that is absent. loadStores sends user_id only
     * when this is above 0, but it takes the value from the session, not from this field.
     */
    private int userId = 0;

    private TextView cashText;

    public StoreListFragment() {

    }

    /**
     * Each label is both the chip text and the exact filter_by value that onItemClick2 sends, so
     * position i in FilterAdapter2 maps to the i-th entry added here.
     */
    private void loadFilters() {

        filters.add(new NamedValue("ALL"));
        filters.add(new NamedValue("POPULAR"));
        filters.add(new NamedValue("MAX DISCOUNT"));
        filters.add(new NamedValue("MAX CASHBACK"));
        filters.add(new NamedValue("5%OFF"));
        filters.add(new NamedValue("10%OFF"));
        filters.add(new NamedValue("15%OFF"));
        filters.add(new NamedValue("20%OFF"));
        filters.add(new NamedValue("25%OFF"));
        filters.add(new NamedValue("UPTO 50%OFF"));
        filters.add(new NamedValue("OFFER+CASHBACK"));
        filters.add(new NamedValue("ONLY OFFER"));
        filters.add(new NamedValue("ONLY CASHBACK"));
        filters.add(new NamedValue("REDEEM UNDER RS.500"));
        filters.add(new NamedValue("REDEEM UNDER RS 1000"));
    }

    /**
     * Posts to the categories endpoint and, on the main thread, rebuilds the category grid,
     * slider, offers list and carousel, then refreshes the session user. The listener goes to
     * CategoryAdapter so that taps reach onCategoryClicked. The first call is queued before
     * onCreateView assigns bannerView, which still works because Volley delivers the response on
     * the main thread only after onCreateView has returned.
     */
    private void loadHome(final CategoryAdapter.OnCategoryClickListener listener) {

        // Captured once per call, so getParams sends the id that the session held when loadHome
        // started.
        final int userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();

        requestQueue = VolleySingleton.getInstance(getContext()).getRequestQueue();

        Request<String> stringRequest = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.CATEGORIES, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    if (AppConfig.DEBUG) {
                        Log.e("loadcatsResponse", response);
                    }

                    JSONObject responseObj = new JSONObject(response);
                    HomeParser parser = new HomeParser(responseObj);

                    int success = Integer.parseInt(parser.getField("success"));
                    // Any other value leaves every section as it was.
                    if (success == 1) {
                        final RealmList<Widget> widgets = parser.parseCategories();
                        // Kept by id, so that a store list opened for one of these categories
                        // finds it (onCreateView looks the "category" argument up by width).
                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                for (Widget widget : widgets) {
                                    // copyToRealmOrUpdate overwrites a stored widget that has the
                                    // same primary key, so repeated loads do not duplicate
                                    // categories.
                                    realm.copyToRealmOrUpdate(widget);
                                }
                            }
                        });

                        ArrayList<CategoryItem> items = new ArrayList<>();


                        // Icons are taken by position: category i gets the i-th resource of
                        // cat_icons. getResourceId returns the default 0 when i is past the
                        // array's end, for example for a tenth category when there are nine icons.
                        TypedArray imageArray = getResources().obtainTypedArray(R.array.cat_icons);

                        for (int i = 0; i < widgets.size(); i++) {
                            // The widget's getWidthValue becomes the item id, which
                            // onCategoryClicked later sends as the "category" extra.
                            CategoryItem item = new CategoryItem(widgets.get(i).getWidthValue(), widgets.get(i).getLabelValue(), imageArray.getResourceId(i, 0), "#FFFFFF");
                            items.add(item);

                        }

                        CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), items, listener);
                        categoryList.setAdapter(categoryAdapter);
                        // Five columns, so 12 categories fill three rows.
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
                        categoryList.setLayoutManager(layoutManager);


                        ArrayList<CartEntry> banners = parser.parseBanners();
                        ArrayList<TokenHolder> tokens = new ArrayList<>();
                        // Offers and slides are cleared on every load because onResume calls this again.
                        offersAdapter.clearItems();
                        imageSlider.clearSliderViews();

                        if (banners.size() > 0) {

                            for (int i = 0; i < banners.size(); i++) {
                                // getPrice picks the target: 1 adds a slide, 2 an offers row and 3
                                // a carousel image, and any other value is skipped. Each of the
                                // three takes getProduct().getOwner() as the value it shows.
                                if (banners.get(i).getPrice() == 1) {
                                    DefaultSliderView sliderView = new DefaultSliderView(getContext());
                                    sliderView.setImageUrl(banners.get(i).getProduct().getOwner());
                                    sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
                                    sliderView.setDescriptionTextSize(10.0F);
                                    sliderView.setDescription(banners.get(i).getName());
                                   // A final copy of i for the anonymous listener; the debug toast
                                   // numbers slides from 1.
                                   final int index = i;
                                    sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(SliderView slider) {
                                            if (AppConfig.DEBUG) {
                                                Toast.makeText(getActivity(), "This is slider "+ (index+1), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    imageSlider.addSliderView(sliderView);

                                } else if (banners.get(i).getPrice() == 2) {
                                    StringHolder item = new StringHolder();
                                    item.setValue(banners.get(i).getProduct().getOwner());
                                    offersAdapter.addItem(item);
                                } else if (banners.get(i).getPrice() == 3) {
                                    tokens.add(new TokenHolder(banners.get(i).getProduct().getOwner()));
                                }
                            }
                            // The carousel is only given data when at least one type-3 banner
                            // arrived, so a response without them leaves its earlier data in
                            // place.
                            if (tokens.size() > 0) {
                                bannerView.setBannerData(tokens);
                            }

                            // The offers list gets its one-column layout and its adapter only once
                            // it has rows.
                            if (offersAdapter.getItemCount() > 0) {
                                offersLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
                                bannersList.setLayoutManager(offersLayoutManager);
                                bannersList.setAdapter(offersAdapter);
                            }
                        }

                        List<UserProfile> users = parser.parseUsers();
                        // Only the first user record is saved. showSuperCash then reads the
                        // cashback again from SessionManager.
                        if (users.size() > 0) {
                            SessionManager.saveSession(users.get(0).getAddress(),
                                    users.get(0).getTax(),
                                    users.get(0).getDiscount(),
                                    users.get(0).getRating(),
                                    users.get(0).getPhone(),
                                    users.get(0).getWebsite(),
                                    users.get(0).getNote(),
                                    users.get(0).getTimezone());

                            showSuperCash();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, and the screen keeps whatever it showed.
                    Log.e("load", "error");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike loadStores, a failure here shows no error view; it is only logged in
                // debug builds.
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + userId);
                if (AppConfig.DEBUG) {
                    Log.e("load params", params.toString());
                }
                return params;
            }
        };
        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                CouponsRequest.TIMEOUT_MS,
                1,
                1.0f));

        requestQueue.add(stringRequest);
    }

    /**
     * A null cashback or the literal text "null" shows as "SUPER CASH 00.00"; any other value is
     * shown as stored. cashText must be bound first, which onCreateView does just before its first
     * call.
     */
    private void showSuperCash() {
        String cashback = SessionManager.getSuperCashback();
        if (cashback == null || cashback.equalsIgnoreCase("null")) {
            cashback = "00.00";
        }

        cashText.setText("SUPER CASH " + cashback);

    }

    /**
     * Reads the menu through MainActivity.optionsMenu rather than a menu passed in. A positive
     * CartHelper.CartCounter count shows a red bell badge with that number; a count of zero or
     * less hides the badge.
     */
    private void updateNotificationBadge() {
        if (CartHelper.CartCounter.getCount() > 0) {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            ActionItemBadge.update(getActivity(), item, CommunityMaterial.Icon.cmd_bell_ring_outline,
                    ActionItemBadge.BadgeStyles.RED, CartHelper.CartCounter.getCount());
        } else {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            ActionItemBadge.hide(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.search_icon);
        item.setVisible(true);
        updateNotificationBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHome(this);
        loadStores(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if (args != null) {
            favorite = args.getInt("fav");
        }
    }


    /**
     * Requests one page of stores. Page 1 replaces the grid and later pages are appended. A
     * spinner HUD shows on every call, and the full loading view shows only while the grid is
     * empty. It needs requestQueue, storeAdapter and loadingHelper from onCreateView.
     */
    public void loadStores(final int pageNumber) {
        UserProfile currentUser = SessionManager.getSession().getOwnerValue();
        // Session values are captured now, and getParams sends these copies later.
        final int userId = currentUser.getFailedAttempts();
        final String timezone = currentUser.getTimezone();
        final KProgressHUD progressHUD = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5F)
                .show();
        // A new LocationHelper on each call. getParams and the page-1 callback read this field
        // rather than a local, so they use whichever helper is current when they run.
        location = new LocationHelper(getContext());
        if (storeAdapter.getItemCount() == 0) {
            loadingHelper.showLoading();
        }


        // When there is no category, catId is 0, which adds neither category_id nor order_by.
        int catId = category != null ? category.getWidthValue() : 0;


        // Read at call time; it is sent only in favorite mode or for catId -1.
        String storeIds = StoreIdCache.getStoreIds();
        Request<String> stringRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.STORES, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first so that the spinner closes even when parsing fails.
                progressHUD.dismiss();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("responseStoresString", response);
                    }
                    JSONObject responseObj = new JSONObject(response);

                    StoreParser parser = new StoreParser(responseObj);
                    storeCount = 0;
                    storeCount = parser.getInt("count");
                    // The content view shows before the delayed update, so the old list stays
                    // visible for the 800 ms until the new page replaces it.
                    loadingHelper.showContent();

                    int status = parser.getStatus();

                    // A status of -1 is handed to SessionHelper, but the stores in the response
                    // are still processed below.
                    if (status == -1) {
                        SessionHelper.handleSessionExpired(getContext());
                    }
                    if (pageNumber == 1) {
                        // the first page replaces the current list
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RealmList<ImageDetails> stores = parser.getStores();
                                if (stores.size() > 0)
                                    StoreIdCache.save(stores);
                                // The clear happens inside the delayed block, so the old page
                                // stays on screen until the new one is ready.
                                storeAdapter.clearItems();
                                for (int i = 0; i < stores.size(); i++) {
                                    ImageDetails store = stores.get(i);
                                    // A 0,0 position is treated as "no location". Every store in
                                    // the page then gets distance 0.
                                    if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                                        store.setAltitude(0.0);
                                    }
                                    storeAdapter.addItem(store);
                                }
                                isLoading = true;
                                loadingHelper.showContent();
                                // Example: a count of 75 after the first 30 stores gives 75 > 30,
                                // so nextPage becomes 2; with a count of 20 it stays unchanged.
                                if (storeCount > storeAdapter.getItemCount()) {
                                    nextPage += 1;
                                }
                                if (storeCount != 0)
                                    storeAdapter.getItemCount();

                                if (AppConfig.DEBUG) {
                                    Log.e("countgetStores ", storeCount + " page = " + pageNumber);
                                }
                            }
                        }, 800);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RealmList<ImageDetails> stores = parser.getStores();
                                // Later pages make their own LocationHelper from the activity
                                // before the 0,0 test.
                                location = new LocationHelper(getActivity());
                                if (stores.size() > 0)
                                    StoreIdCache.save(stores);

                                // Stores are appended, so a second page of 30 grows the grid from
                                // 30 to 60 items.
                                for (int i = 0; i < stores.size(); i++) {
                                    ImageDetails store = stores.get(i);
                                    if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                                        store.setAltitude(0.0);
                                    }
                                    storeAdapter.addItem(store);
                                }
                                loadingHelper.showContent();
                                isLoading = true;
                                if (storeCount > storeAdapter.getItemCount()) {
                                    nextPage += 1;
                                }
                                if (storeCount != 0)
                                    storeAdapter.getItemCount();
                            }
                        }, 800);
                    }
                } catch (JSONException e) {
                    // A malformed body leaves the current list and the content view unchanged, and
                    // the HUD is already dismissed.
                    if (AppConfig.DEBUG) {
                        Log.e("getStores", "---Exception---");
                        e.printStackTrace();
                    }
                    storeAdapter.getItemCount();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error view replaces the screen only when nothing is loaded, so a failed
                // later page keeps the stores already shown.
                progressHUD.dismiss();
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                if (storeAdapter.getItemCount() == 0)
                    loadingHelper.showError();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Coordinates are sent only while location is enabled; otherwise the request
                // carries no position.
                if (location.isLocationEnabled()) {
                    params.put("latitude", "" + location.getLatitude());
                    params.put("longitude", "" + location.getLongitude());
                }

                // The "radius" parameter takes the distance chosen in the search dialog when it is
                // below the dialog's top value ("+100"), else the user's getTimezone value.
                params.put("radius", maxDistance != -1 && maxDistance <= 99 ? String.valueOf(maxDistance) : timezone);

                params.put("limit", "30");
                if (StoreListFragment.this.userId > 0)
                    params.put("user_id", String.valueOf(SessionManager.getSession().getOwnerValue().getFailedAttempts()));

                // Favorite mode (-1) sends only the cached store ids, or "0" when the cache is
                // empty, and skips every category parameter.
                if (favorite == -1) {
                    if (!storeIds.equals("")) {
                        params.put("store_ids", storeIds);
                    } else {
                        params.put("store_ids", "0");
                    }
                } else {
                    // Outside favorite mode, catId -1 also sends the cached ids, or "0" when the
                    // cache is empty.
                    if (catId == -1) {
                        if (!storeIds.equals("")) {
                            params.put("store_ids", storeIds);
                        } else {
                            params.put("store_ids", "0");
                        }
                    }
                    if (catId == -2) {
                        params.put("order_by", String.valueOf(-2));
                    }
                    // The else-if belongs to the -3 test only, so -3 adds order_by alone, while
                    // any other nonzero catId, for example 7, is sent as category_id.
                    if (catId == -3) {
                        params.put("order_by", String.valueOf(-3));
                    } else if (catId != 0) {
                        params.put("category_id", "" + catId);
                    }
                }


                // search is always sent, as an empty string when no query is set.
                params.put("page", "" + pageNumber);
                params.put("search", searchText);
                params.put("filter_by", filterBy);
                // offer_user_id uses the session id captured at the start of the call.
                params.put("offer_user_id", "" + userId);

                if (AppConfig.DEBUG)
                    Log.e("ListStoreFragment", "  params getStores :"
                            + params.toString());

                return params;
            }
        };
        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                CouponsRequest.TIMEOUT_MS,
                1,
                1.0f));

        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(View view, int position) {
        ImageDetails store = storeAdapter.getItem(position);
        if (store != null) {
            if (AppConfig.DEBUG) {
                Log.e("_1_store_id", String.valueOf(store.getId()));
            }
            Intent in = new Intent(getContext(), StoreDetailActivity.class);
            in.putExtra("id", store.getId());
            in.putExtra("distance", store.getDistance());
            in.putExtra("lat", store.getLatitude());
            in.putExtra("lng", store.getLongitude());
            startActivity(in);

        }
    }


    @Override
    public void customEmptyView(View emptyView) {
        Button tryAgainBtn = emptyView.findViewById(R.id.btn);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingHelper.showLoading();
                loadStores(1);
                nextPage = 1;

            }
        });
    }

    @Override
    public void customErrorView(View errorView) {
        Button retryBtn = errorView.findViewById(R.id.btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                location = new LocationHelper(getContext());
                if (!location.isLocationEnabled() && page == 1) {
                    location.requestLocation();
                }

                loadStores(1);
                nextPage = 1;

                loadingHelper.showLoading();
            }
        });
    }

    @Override
    public void customLoadingView(View loadingView) {

    }

    @Override
    public void onCategoryClicked(CategoryItem item) {
        if (AppConfig.DEBUG) {
            Log.e(TAG+" ", " item.text " + item.text + " is clicked.....");
        }
        Log.e(TAG+" ", " item.text " + item.text);
        Log.e(TAG+" ", " item.id " + item.id);
        Intent intent = null;
        if (item.text.equals("Recharge")) {//check it is recharge then open "Recharge Request Activity"
            Log.e(TAG+" ", " item.id = " + item.id);
            intent = new Intent(getContext(), RechargeRequestActivity.class);
        } else {//else list stores of the clicked category
            Log.e(TAG+" ", " item.id = " + item.id);
            intent = new Intent(getContext(), ListStoresActivity.class);
        }
        intent.putExtra("category", item.id);

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the host call this fragment's onPrepareOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // parseInt throws if the resource string is not an integer. The value replaces the -1
        // default and is compared with 99 in loadStores.
        maxDistance = Integer.parseInt(getResources().getString(R.string.distance_max_display_route));

        Log.e("RadiusS: ", String.valueOf(SessionManager.getSession().getOwnerValue().getTimezone()));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_store_list, container, false);

        Log.e(AppUtils.getTag() + " "," onCreate  =======");

        ViewUtils.applyStyle(view);

        final Realm realm = Realm.getDefaultInstance();

        try {
            // Without an arguments bundle this throws inside the try and userId stays 0; a bundle
            // without the key also gives 0.
            userId = getArguments().getInt("user_id");
        } catch (Exception e) {

        }
        Button regBusiness = view.findViewById(R.id.reg_your_business);
        Button joinCommunity = view.findViewById(R.id.join_community);
        LinearLayout getReward = view.findViewById(R.id.linGetReward);
        ImageView rupeeImage = view.findViewById(R.id.imgRupee);
        cashText = view.findViewById(R.id.tvOmeCash);
        // Shows the cashback stored by an earlier load before loadHome refreshes it.
        showSuperCash();
        Animation flip = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.flip_ani);
        rupeeImage.startAnimation(flip);
        regBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the signup page under AppConfig.BASE_URL in an in-app web view, with
                // cookies enabled both in CookieManager and in the web view.
                String url = AppConfig.BASE_URL + "/user/signup";
                CookieManager.getInstance().setAcceptCookie(true);
                new AwesomeWebView.Builder(getContext())
                        .webViewCookieEnabled(true)
                        .showUrl(false)
                        .backPressToClose(true)
                        .statusBarColorRes(R.color.colorPrimary)
                        .theme(R.style.FinestWebViewAppTheme)
                        .titleColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                        .toolbarColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                        .show(url);
            }
        });
        joinCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), UpgradePlansActivity.class);
                startActivity(in);
            }
        });

        getReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), StartGetRewardActivity.class);
                startActivity(in);
            }
        });

        try {
            // A missing argument or an unmatched width leaves category null. loadStores then
            // treats that as catId 0.
            int catnum = getArguments().getInt("category");
            category = realm.where(Widget.class).equalTo("width", catnum).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set here as well as in loadHome, because loadStores below only reads the field.
        requestQueue = VolleySingleton.getInstance(this.getContext()).getRequestQueue();

        // Must exist before loadStores below, which calls showLoading or showError on it.
        loadingHelper = new StateLayoutManager(this.getContext());

        loadingHelper.setLoadingView(view.findViewById(R.id.loading));
        loadingHelper.setContentView(view.findViewById(R.id.content_my_store));
        loadingHelper.setScrollView(view.findViewById(R.id.nscroll));
        loadingHelper.setErrorView(view.findViewById(R.id.error));
        loadingHelper.setEmptyView(view.findViewById(R.id.empty));
        loadingHelper.setRetryListener(this);
        categoryList = view.findViewById(R.id.rl_cat);
        imageSlider = view.findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.SWAP);
        imageSlider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        imageSlider.setScrollTimeInSec(2); //set scroll delay in seconds

        storeList = view.findViewById(R.id.list);


        // use this setting to improve performance if you know that changes
// in content do not change the layout size of the RecyclerView
        storeList.setHasFixedSize(true);
        // Keeps up to 20 off-screen items bound, so scrolling back does not bind them again.
        storeList.setItemViewCacheSize(20);
        storeList.setDrawingCacheEnabled(true);
        // Nested scrolling is off so that the enclosing nscroll view moves the grid together with
        // the rest of the page.
        ViewCompat.setNestedScrollingEnabled(storeList, false);

        bannersList = view.findViewById(R.id.list_banners);

        // The filters are filled before FilterAdapter2 is built on the same list.
        loadFilters();
        storeAdapter = new StoreAdapter(getContext(), stores);
        filterList = view.findViewById(R.id.listFilter);

        filterList.setNestedScrollingEnabled(false);


// use this setting to improve performance if you know that changes
// in content do not change the layout size of the RecyclerView
        filterList.setHasFixedSize(true);

// use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(mLayoutManager);


        // With selectedFilterPos at 0, the "ALL" chip is highlighted, matching the initial
        // filterBy.
        filterAdapter = new FilterAdapter2(getContext(), filters, selectedFilterPos);
        storesLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        filterList.setAdapter(filterAdapter);


        filterAdapter.setClickListener(this);
        storeAdapter.setClickListener(this);

        offersAdapter = new BannerAdapter(getContext(), offers);

        storesLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        storeList.setLayoutManager(storesLayoutManager);
        storeList.setAdapter(storeAdapter);


        // Comes after the adapter setup that both loaders use. Without a network, the error view
        // shows only when the grid is empty, and its retry button calls loadStores again.
        if (NetworkUtils.isNetworkAvailable(getContext())) {

            loadStores(nextPage);
            loadHome(this);
        } else {
            Toast.makeText(getContext(), getString(R.string.check_network), Toast.LENGTH_LONG).show();
            if (storeAdapter.getItemCount() == 0) {
                loadingHelper.showError();
            }
        }

        bannerView = view.findViewById(R.id.banner);

        bannerView.setOnItemClickListener(new Banner.OnItemClickListener<TokenHolder>() {
            @Override
            public void onItemClick(int position, TokenHolder data) {
            }
        });
        //设置图片加载
        bannerView.setOnItemBindListener(new Banner.OnItemBindListener<TokenHolder>() {
            @Override
            public void onItemBind(int position, TokenHolder data, ImageView imageView) {

                Glide.with(FacebookSdk.getApplicationContext())
                        .load(data.getValue())
                        .apply(new RequestOptions().centerCrop())
                        .into(imageView);

            }
        });
        return view;
    }


    @Override
    public void onItemClick2(View view, int position) {
        filterBy = filters.get(position).getName();
        selectedFilterPos = position;
        searchText = "";
        loadStores(1);
        filterAdapter.setSelectedPosition(position);
        filterAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search_icon) {
            SearchDialog.create(getActivity())
                    .setListener(new SearchDialog.SearchListener() {
                        @Override
                        public void onSearch(SearchDialog dialog, String query, int radius) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (AppConfig.DEBUG)
                                Toast.makeText(getActivity(), query + " " + radius, Toast.LENGTH_LONG).show();

                            maxDistance = radius;
                            searchText = query;
                            nextPage = 1;
                            loadStores(1);
                        }
                    }).setSearchBy(getString(R.string.searchOnStores))
                    .showIfHidden();
        }

        return super.onOptionsItemSelected(item);
    }


}
