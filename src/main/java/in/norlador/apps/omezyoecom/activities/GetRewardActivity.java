/*
 * Shows a paged, filterable list of rewards fetched from the server by POST, and opens a detail
 * screen when one is tapped. loadRewards is the only place a request is built: its body is read
 * from the activity's current filter, search, location and radius fields, and its response handler
 * fills or extends the adapter after an 800 ms delay. Paging state is held in nextPage, totalCount
 * and canLoadMore, which the scroll listener, the response and error handlers, and the filter,
 * retry and refresh callbacks all read or reset. Two horizontal filter lists set filterBy and
 * filter, and StateLayoutManager switches among loading, content, empty and error views.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.FilterAdapter;
import app.adapters.FilterAdapter2;
import app.adapters.RewardsAdapter;
import auth.SessionHelper;
import config.ApiUrls;
import config.AppConfig;
import app.database.RealmHelper;
import location.LocationHelper;
import app.model.Contact;
import app.model.NamedValue;
import app.model.UserProfile;
import network.NetworkUtils;
import network.VolleySingleton;
import app.parser.SuperRewardListParser;
import requests.CouponsRequest;
import app.session.SessionManager;
import app.ui.AppUtils;
import app.ui.DateUtils;
import state.StateLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlador.apps.omezyoecom.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRewardActivity extends AppCompatActivity implements RewardsAdapter.OnRewardsClickListener, FilterAdapter2.OnFilterClickListener, FilterAdapter.OnFilterClickListener, SwipeRefreshLayout.OnRefreshListener, StateLayoutManager.RetryListener {

    public SwipeRefreshLayout swipeRefresh;
    public StateLayoutManager stateLayoutHelper;
    private RequestQueue requestQueue;
    /**
     * Assigned only when a session is active in onCreate, so it stays null otherwise.
     */
    private UserProfile user;
    private LocationHelper locationHelper;
    /**
     * Captured once in onCreate and sent as "date" in every request, so it does not advance while
     * the screen stays open.
     */
    private String currentDate;
    String userIdText = "";
    private int page = 1;
    /**
     * Gate for scroll-driven paging. The scroll listener clears it before a load, and the response
     * and error handlers set it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Total number of rewards reported by the server in "count". Paging continues only while it
     * exceeds the number of items in the adapter.
     */
    private int totalCount = 0;
    /**
     * Page number the next scroll load will request. Filter clicks, retries and refresh set it
     * back to 1, and a response moves it forward only while more items remain.
     */
    private int nextPage = 1;
    /**
     * Backing list handed to RewardsAdapter in onCreate. The adapter's clear and addItem calls
     * work on the rewards it holds.
     */
    private List<Contact> rewards = new ArrayList<Contact>();
    /**
     * A value of -1 keeps "radius" out of the request body. onCreate loads it from a string
     * resource, and onRefresh sets it back to -1.
     */
    private int radius = -1;
    /**
     * Sent as "search" with every request. In this class it is only ever set to the empty string,
     * by onRefresh.
     */
    private String searchQuery = "";
    /**
     * "store_id" is added to the request only when this is above zero.
     */
    private int storeId = 0;
    /**
     * Written by the scroll listener on each scroll event, from the layout manager's current
     * state.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private TextView toolbarTitle = null, toolbarDescription = null;
    Toolbar appBarToolbar;
    private RecyclerView priceFilterList, categoryFilterList;
    private FilterAdapter2 priceFilterAdapter;
    private FilterAdapter categoryFilterAdapter;
    /**
     * Passed to the filter adapters when they are built, so the chip at this index starts out
     * highlighted.
     */
    private int selectedPriceIndex = 0;
    private int selectedCategoryIndex = 0;
    private List<NamedValue> priceFilters = new ArrayList<NamedValue>();
    private List<NamedValue> categoryFilters = new ArrayList<NamedValue>();
    /**
     * Both filters start as "ALL". getParams reads these fields each time a request body is built,
     * so the first load in onCreate sends these defaults.
     */
    private String filterBy = "ALL";
    private String filter = "ALL";

    /**
     * The order of this list fixes the positions that onItemClick2 receives. Each name is sent
     * unchanged as filter_by.
     */
    private void populatePriceFilters() {
        priceFilters.add(new NamedValue("ALL"));
        priceFilters.add(new NamedValue("FREE"));
        priceFilters.add(new NamedValue("SHORT TERM"));
        priceFilters.add(new NamedValue("MID TERM"));
        priceFilters.add(new NamedValue("LONG TERM"));
        priceFilters.add(new NamedValue("PREMIUM"));
    }

    /**
     * Positions in this list are the ones onItemClick receives. The chosen name is sent unchanged
     * as the "filter" parameter.
     */
    private void populateCategoryFilters() {
        categoryFilters.add(new NamedValue("ALL"));
        categoryFilters.add(new NamedValue("RECHARGE"));
        categoryFilters.add(new NamedValue("MOVIE"));
        categoryFilters.add(new NamedValue("OFFERS"));
        categoryFilters.add(new NamedValue("ELECTRONICS"));
        categoryFilters.add(new NamedValue("FOOD"));
        categoryFilters.add(new NamedValue("GYM"));
        categoryFilters.add(new NamedValue("EDUCATION"));
        categoryFilters.add(new NamedValue("FASHION"));
        categoryFilters.add(new NamedValue("TRAVEL"));
        categoryFilters.add(new NamedValue("EVENT"));
        categoryFilters.add(new NamedValue("GIFT CARD"));
        categoryFilters.add(new NamedValue("SUBSCRIPTION"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework that the up action was handled here, by the
        // back-press behaviour.
        onBackPressed();
        return true;
    }


    @Override
    public void onItemClick3(View v, int position) {
        // The three extras are read from the adapter item at the tapped position, so the adapter
        // must still hold that position when the tap arrives.
        Intent intent = new Intent(this, RewardDetailActivity.class);
        String superCashValue = rewardsAdapter.getItem(position).getSuperCashQuantity();
        String buttonLabel = rewardsAdapter.getItem(position).getButtonLabel();
        String rewardId=rewardsAdapter.getItem(position).getRewardId();
        intent.putExtra("supercash_quantity",superCashValue);
        intent.putExtra("button_label", buttonLabel);
        // Integer.parseInt throws NumberFormatException unless the id is a decimal integer string.
        intent.putExtra("reward_id",Integer.parseInt(rewardId));

        startActivity(intent);
    }


    @Override
    public void customEmptyView(View emptyView) {
        // Wires the empty view's button as a retry. It always reloads from page 1, whatever page
        // was last loaded.
        Button btn = (Button) emptyView.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayoutHelper.showLoading();
                loadRewards(1);
                // This runs after loadRewards returns but before any response can be handled, so
                // the response handler starts counting pages from 1.
                nextPage = 1;
            }
        });
    }

    @Override
    public void customErrorView(View errorView) {
        Button btn = (Button) errorView.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh helper is created so the location check below reflects the current
                // settings.
                locationHelper = new LocationHelper(GetRewardActivity.this);
                // Location is requested only while it is off and page is 1. The load below runs
                // either way, without location if it is still off.
                if (!locationHelper.isLocationEnabled() && page == 1) {
                    locationHelper.requestLocation();
                }
                loadRewards(1);
                nextPage = 1;

                stateLayoutHelper.showLoading();

            }
        });
    }

    @Override
    public void customLoadingView(View loadingView) {


    }

    @Override
    public void onItemClick(View v, int position) {
        // The category name is stored before the call: the request reads filter when its body is
        // built, which can happen at once on the network thread.
        nextPage = 1;
        filter = categoryFilters.get(position).getName();
        loadRewards(1);
        // Updated after the request is queued. It only drives the chip highlight, so the order has
        // no effect on the request body.
        selectedCategoryIndex = position;
        categoryFilterAdapter.setSelectedId(position);
        categoryFilterAdapter.notifyDataSetChanged();
    }

    private RecyclerView rewardsRecyclerView;
    private RewardsAdapter rewardsAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_reward);
        // Add Toolbar to Activity
        setupToolbar();
        // setupToolbar must run first, because it is what assigns toolbarTitle.
        toolbarTitle.setText("Rewards");
        // Integer.parseInt throws NumberFormatException if the resource string is not a whole
        // number.
        radius = Integer.parseInt(getResources().getString(R.string.distance_max_display_route));
        currentDate = DateUtils.getCurrentDate("dd-MM-yyyy hh:mm");
        // Only the default Realm instance is fetched here. The reference is not stored.
        Realm.getDefaultInstance();
        if (SessionManager.hasActiveSession()) {
            user = SessionManager.getSession().getOwnerValue();
            userIdText = String.valueOf(user.getFailedAttempts());
        }
        locationHelper = new LocationHelper(GetRewardActivity.this);
        requestQueue = VolleySingleton.getInstance(GetRewardActivity.this).getRequestQueue();
        // Every view the state manager switches between is registered before any load can call
        // showLoading, showContent or showError.
        stateLayoutHelper = new StateLayoutManager(this);
        stateLayoutHelper.setLoadingView(findViewById(R.id.loading));
        stateLayoutHelper.setContentView(findViewById(R.id.content_my_store));
        stateLayoutHelper.setScrollView(findViewById(R.id.nscroll));
        stateLayoutHelper.setErrorView(findViewById(R.id.error));
        stateLayoutHelper.setEmptyView(findViewById(R.id.empty));
        stateLayoutHelper.setRetryListener(this);

        //recycler view code
        rewardsRecyclerView = (RecyclerView) findViewById(R.id.list);
        // The adapter wraps the rewards field, so it starts out empty until the first response is
        // handled.
        rewardsAdapter = new RewardsAdapter(this, rewards);
        rewardsAdapter.setOnItemClickListener(this);
        rewardsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rewardsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        rewardsRecyclerView.setLayoutManager(layoutManager);
        rewardsRecyclerView.setAdapter(rewardsAdapter);

        //Set Scroll Listener on the Recycler View to load the next page at the end of the list
        rewardsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Example: with 5 rows visible, the first visible at position 25 and 30 items in
                // all, 5 + 25 >= 30 holds, so the end of the list has been reached.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (canLoadMore) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {

                        // This is cleared before any request goes out, so repeated scroll events
                        // start at most one load. A parsed answer or an error sets it back to true.
                        canLoadMore = false;
                        if (NetworkUtils.isNetworkAvailable(GetRewardActivity.this)) {
                            // Only asks for another page while the server reported more items than
                            // are already shown. Example: count 75 with 60 shown loads nextPage.
                            if (totalCount > rewardsAdapter.getItemCount()) {
                                loadRewards(nextPage);

                            }
                        } else {
                            Toast.makeText(GetRewardActivity.this, "Network not available ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        // The first load uses nextPage, which is still 1 at this point.
        if (NetworkUtils.isNetworkAvailable(GetRewardActivity.this)) {
            loadRewards(nextPage);
        } else {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(GetRewardActivity.this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
            // The error view is shown only when nothing is listed yet, so an existing list stays
            // visible.
            if (rewardsAdapter.getItemCount() == 0) {
                stateLayoutHelper.showError();
            }
        }
        // The filters are filled after the first load was queued. That load reads filterBy and
        // filter rather than these lists, so the order is harmless.
        populatePriceFilters();
populateCategoryFilters();
        priceFilterList = (RecyclerView) findViewById(R.id.listFilter);
        categoryFilterList = (RecyclerView) findViewById(R.id.listFilter2);
        final LinearLayoutManager llmCategory = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager llmPrice = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        priceFilterList.setLayoutManager(llmPrice);
        categoryFilterList.setLayoutManager(llmCategory);
        priceFilterAdapter = new FilterAdapter2(this, priceFilters, selectedPriceIndex);
        priceFilterList.setAdapter(priceFilterAdapter);
        priceFilterAdapter.setClickListener(this);
        categoryFilterAdapter = new FilterAdapter(this, categoryFilters, selectedCategoryIndex);
        categoryFilterList.setAdapter(categoryFilterAdapter);
        categoryFilterAdapter.setOnFilterClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar's up arrow like a back press. Every other menu item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Queues one POST for the given page. Page 1 replaces the adapter's contents and any other
     * page appends to them. The spinner turns on at once, and the full loading view is shown only
     * while the list is empty.
     */
    public void loadRewards(final int pageNumber) {

        // Recreated on each call. getParams and the response handlers both read this helper, so
        // the coordinates they see come from the newest instance.
        locationHelper = new LocationHelper(GetRewardActivity.this);

        swipeRefresh.setRefreshing(true);
        if (rewardsAdapter.getItemCount() == 0) {
            stateLayoutHelper.showLoading();
        }
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.SUPER_REWARDS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            if (AppConfig.DEBUG)
                                Log.e("responseCouponsString", response);

                            // A malformed body throws JSONException, which the catch below handles
                            // by stopping the spinner.
                            JSONObject jsonObject = new JSONObject(response);

                            //	SuperRewards Parser code
                            final SuperRewardListParser parser = new SuperRewardListParser(jsonObject);

                            // Replaced by the server's "count" for every page, so a filter change
                            // that returns fewer items lowers the paging limit as well.
                            totalCount = 0;
                            totalCount = parser.getInt("count");
                            stateLayoutHelper.showContent();


                            // A status of -1 hands off to the session-expiry handler. The items in
                            // the response are still processed afterwards.
                            if (parser.getStatus() == -1) {
                                SessionHelper.handleSessionExpired(GetRewardActivity.this);
                            }
                            // Page 1 clears the adapter first, so a filter change or refresh
                            // replaces the list instead of appending to it.
                            if (pageNumber == 1) {

                                // A new Handler binds to the looper of the thread that delivers
                                // the response. The adapter is then changed after a fixed 800 ms
                                // delay.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        final RealmList<Contact> superRewards = parser.getSuperRewards();
                                        rewardsAdapter.clear();
                                        for (int i = 0; i < superRewards.size(); i++) {
                                            Contact item = superRewards.get(i);

                                            // When both coordinates are 0, the helper is treated
                                            // as having no fix, so each item's distance is set to
                                            // 0.0.
                                            if (locationHelper.getLongitude() == 0
                                                    && locationHelper.getLatitude() == 0) {
                                                item.setDistance(0.0);
                                            }


                                            rewardsAdapter.addItem(item);

                                        }
                                        // Every parsed page, first or later, is passed to
                                        // RealmHelper.cache.
                                        RealmHelper.cache(superRewards);
                                        swipeRefresh.setRefreshing(false);
                                        canLoadMore = true;
                                        stateLayoutHelper.showContent();
                                        // Example: count 75 with 30 items after page 1 gives 75 >
                                        // 30, so nextPage becomes 2. After page 3 brings the total
                                        // to 75, nextPage stays at 3.
                                        if (totalCount > rewardsAdapter.getItemCount()) {
                                            nextPage = nextPage + 1;

                                        }
                                        int s;
                                        if (totalCount == 0) {
                                            s = 0;
                                        } else {
                                            s = rewardsAdapter.getItemCount();
                                        }

                                        if (AppConfig.DEBUG)
                                            Log.e("count ", totalCount + " page = " + pageNumber);

                                    }
                                }, 800);

                            } else {
                                // Later pages follow the same steps as page 1 but never clear the
                                // adapter, so each page is added after the items already shown.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        final RealmList<Contact> superRewards = parser.getSuperRewards();
                                        for (int i = 0; i < superRewards.size(); i++) {
                                            Contact item = superRewards.get(i);
                                            if (locationHelper.getLongitude() == 0
                                                    && locationHelper.getLatitude() == 0) {
                                                item.setDistance(0.0);
                                            }
                                            rewardsAdapter.addItem(item);

                                        }
                                        RealmHelper.cache(superRewards);
                                        swipeRefresh.setRefreshing(false);
                                        stateLayoutHelper.showContent();
                                        canLoadMore = true;
                                        if (totalCount > rewardsAdapter.getItemCount()) {
                                            nextPage = nextPage + 1;

                                        }
                                        int s;
                                        if (totalCount == 0) {
                                            s = 0;
                                        } else {
                                            s = rewardsAdapter.getItemCount();
                                        }


                                    }
                                }, 800);
                            }


                        } catch (JSONException e) {
                            // A parse failure only stops the spinner. The state view and the
                            // loaded items are left as they were.
                            if (AppConfig.DEBUG)
                                e.printStackTrace();
                            swipeRefresh.setRefreshing(false);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this after the one retry allowed by the policy below has
                        // also failed.
                        if (AppConfig.DEBUG)
                            Log.e("ERROR", error.toString());
                        swipeRefresh.setRefreshing(false);
                        canLoadMore = true;
                        // The error view replaces the list only when nothing is shown. A failed
                        // later page leaves the loaded items in place.
                        if (rewardsAdapter.getItemCount() == 0) {
                            stateLayoutHelper.showError();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Coordinates are sent only while location is enabled, so otherwise the server
                // gets no position for this page.
                if (locationHelper.isLocationEnabled()) {
                    params.put("latitude", "" + locationHelper.getLatitude());
                    params.put("longitude", "" + locationHelper.getLongitude());
                }
                params.put("token", AppUtils.getToken(GetRewardActivity.this));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                // Pages hold 30 items, which is the step the scroll example in onCreate assumes.
                params.put("limit", "30");
                // pageNumber is captured when the request is created, so later changes to nextPage
                // do not alter a request already queued.
                params.put("page", pageNumber + "");
                params.put("search", searchQuery);
                params.put("date", currentDate);
                params.put("filter_by", filterBy);
                params.put("filter", filter);

                if (storeId > 0) {
                    params.put("store_id", String.valueOf(storeId));
                }
                if (AppConfig.DEBUG) {
                    // The session token is left out of the log
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("token");
                    Log.e("ListCouponsFragment", "  params API_GET_SUPERREWARDS :" + loggedParams.toString());
                }

                // Sent only for values up to 99 other than -1, multiplied by 1024. Example: radius
                // 5 is sent as "5120".
                if (radius != -1 && radius <= 99) {
                    params.put("radius", String.valueOf(radius * 1024));

                }
                return params;
            }

        };

        // One retry is allowed. With a backoff multiplier of 1, Volley doubles the timeout for
        // that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));

        // The request is sent asynchronously, and the listeners above run when the queue delivers
        // a result.
        requestQueue.add(request);
    }





    /**
     * Must run before anything uses toolbarTitle or toolbarDescription, since it is what assigns
     * them.
     */
    public void setupToolbar() {
        appBarToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This later call overrides the earlier true, so the home icon ends up hidden while the up
        // arrow stays enabled.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) appBarToolbar.findViewById(R.id.toolbar_title);
        toolbarDescription = (TextView) appBarToolbar.findViewById(R.id.toolbar_description);

        AppUtils.setFont(this, toolbarDescription, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, toolbarTitle, "SourceSansPro-Black.otf");
        // Only the title remains visible. The description view is hidden after its font is set.
        toolbarDescription.setVisibility(View.GONE);
    }


    /**
     * Pull-to-refresh reloads page 1 and clears the search and radius, but only while location is
     * enabled.
     */
    @Override
    public void onRefresh() {
        locationHelper = new LocationHelper(GetRewardActivity.this);
        if (locationHelper.isLocationEnabled()) {
            searchQuery = "";
            nextPage = 1;
            radius = -1;
            loadRewards(1);
        } else {
            // With location off, the spinner stops and location is requested instead. The current
            // list stays unless it is empty, in which case the error view replaces it.
            swipeRefresh.setRefreshing(false);
            locationHelper.requestLocation();
            if (rewardsAdapter.getItemCount() == 0) {
                stateLayoutHelper.showError();
            }
        }
    }

    @Override
    public void onItemClick2(View v, int position) {
        // The price filter is sent as filter_by. It is read when the request body is built, so it
        // is assigned before the call.
        nextPage = 1;
        filterBy = priceFilters.get(position).getName();
        loadRewards(1);
        // As with the category list, the index is stored after the request is queued, and it only
        // moves the highlight.
        selectedPriceIndex = position;
        priceFilterAdapter.setSelectedPosition(position);
        priceFilterAdapter.notifyDataSetChanged();
    }
}
