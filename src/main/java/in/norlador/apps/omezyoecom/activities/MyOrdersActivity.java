/*
 * Shows the signed-in user's transactions in a paged list with pull-to-refresh, loaded by a POST
 * to the transactions endpoint. onCreate wires up the state views, the adapter and the scroll
 * listener. onResume starts the first load when the adapter is empty, and loadTransactions fetches
 * one page of 12, whose response handler fills the adapter after an 800 ms delay. The fields
 * totalCount, nextPage and canLoadMore are shared between that handler and the scroll listener:
 * the handler advances nextPage and re-arms canLoadMore, and the listener disarms it before asking
 * for the next page. onRefresh goes back to page 1, but only when location is enabled.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import location.LocationHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.AppUtils;
import app.ui.Localizer;

import com.norlador.apps.omezyoecom.R;

import app.adapters.TransactionAdapter;

import config.ApiUrls;
import config.AppConfig;

import in.norlador.apps.omezyoecom.dtmessenger.DCMBroadcastReceiver;

import io.realm.Realm;
import io.realm.RealmList;

import app.model.UrlSet;
import app.model.UserProfile;

import auth.SessionHelper;

import sync.UserSync;

import app.session.SessionManager;

import state.StateLayoutManager;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.TransactionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for adapter clicks, state-view callbacks, push notifications and
 * pull-to-refresh.
 */
public class MyOrdersActivity extends AppCompatActivity implements
        TransactionAdapter.OnTransactionClickListener, StateLayoutManager.RetryListener, DCMBroadcastReceiver.Listener, SwipeRefreshLayout.OnRefreshListener {
    private Realm realm = Realm.getDefaultInstance();
    /**
     * Only the value 1 is checked, in onCreate, to decide whether to ask for location when it is
     * off.
     */
    private int locationRequestMode = 1;
    /**
     * Keeps the scroll listener from sending a second page request while one is pending; it is set
     * false before a scroll-triggered load and true again in the response and error handlers.
     */
    private boolean canLoadMore = true;
    /**
     * Server-reported total across all pages, read from the "count" key and compared with the
     * adapter's item count to decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * 1-based page number the next load asks for; it only grows while the server total exceeds the
     * items shown, and onRefresh resets it to 1.
     */
    private int nextPage = 1;
    private String filter = "";
    private int selectedFilterId = -1;
    private int visibleItemCount, firstVisibleItem;
    public int timeoutMillis = 1 * 120;
    private RecyclerView recyclerView;
    private TextView titleView = null;
    private TextView descriptionView = null;
    private UserProfile currentUser;

    private RequestQueue requestQueue;
    private SwipeRefreshLayout refreshLayout;
    public StateLayoutManager stateViewHelper;
    private TransactionAdapter transactionAdapter;
    private int totalItemCount;
    private LocationHelper locationHelper;
    Toolbar toolbar;

    /**
     * Posts a request for one page and, on success, appends that page's items to the adapter,
     * clearing it first for page 1. No request is sent when the session id is not positive.
     */
    private void loadTransactions(final int page) {
        // Recreated here so that getParams, which reads this field, sees the current location
        // state.
        locationHelper = new LocationHelper(this);

        refreshLayout.setRefreshing(true);
        stateViewHelper.showLoading();
        // The value sent as user_id comes from getFailedAttempts() on the session owner, and a
        // value of 0 or less skips the request entirely.
        final int userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();

        if (userId >0) {
            Request<String> stringRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.TRANSACTIONS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Leaves the loading view as soon as any response arrives; the delayed blocks
                    // below later choose between content and empty.
                    stateViewHelper.showContent();
                    try {
                        JSONObject jsObj = new JSONObject(response);
                        if (AppConfig.DEBUG) {
                            Log.e("response", jsObj.toString());
                        }

                        final TransactionParser parser = new TransactionParser(jsObj);
                        // Read before the status check, so a session-expired response still sets
                        // totalCount.
                        totalCount = parser.getInt("count");
                        // Status -1 hands off to the session-expired handling but does not stop
                        // processing, so any items are still parsed and added.
                        if(parser.getStatus() == -1){
                            SessionHelper.handleSessionExpired(MyOrdersActivity.this);
                        }

                        if (page == 1) {
                            // The adapter is cleared at once while the new items arrive 800 ms
                            // later, so a refresh briefly shows an empty list.
                            transactionAdapter.clearItems();
                            if (AppConfig.DEBUG) {
                                Log.e("count", totalCount + "");
                            }


                            // Items are parsed and added on the main thread after 800 ms, using
                            // the parser captured from this response.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    locationHelper = new LocationHelper(MyOrdersActivity.this);
                                    RealmList<UrlSet> items = parser.parseTransactions();


                                    for (int k = 0; k < items.size(); k++) {
                                        UrlSet transactionItem = items.get(k);
                                        transactionAdapter.addItem(transactionItem);
                                    }

                                    if (AppConfig.DEBUG) {
                                        Log.e("TransactionParserCount", transactionAdapter.getItemCount() + "");
                                    }

                                    refreshLayout.setRefreshing(false);
                                    // Scroll paging is re-armed here, once a page has been added,
                                    // and when a request fails.
                                    canLoadMore = true;

                                    // Worked example with limit 12 and count 30: page 1 brings 12
                                    // items and 30 > 12, so nextPage becomes 2; after page 2 there
                                    // are 24 and nextPage becomes 3; after page 3 there are 30,
                                    // which is not less than the total, so nextPage stays 3 and
                                    // scrolling stops asking.
                                    if (totalCount > transactionAdapter.getItemCount()) nextPage += 1;

                                    // Only totalCount is checked here, so a first page with no
                                    // items but a nonzero count still shows the content view.
                                    if (totalCount == 0) {
                                        stateViewHelper.showEmpty();
                                    } else {
                                        stateViewHelper.showContent();
                                    }
                                }
                            }, 800);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RealmList<UrlSet> items = parser.parseTransactions();

                                    for (int k = 0; k < items.size(); k++) {
                                        UrlSet transactionItem = items.get(k);
                                        transactionAdapter.addItem(transactionItem);
                                    }

                                    refreshLayout.setRefreshing(false);
                                    stateViewHelper.showContent();
                                    canLoadMore = true;
                                    if (totalCount > transactionAdapter.getItemCount()) nextPage += 1;
                                    // On later pages the empty view is chosen when either the
                                    // server total or the adapter count is zero.
                                    if (totalCount == 0 || transactionAdapter.getItemCount() == 0) {
                                        stateViewHelper.showEmpty();
                                    }
                                }
                            }, 800);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a parser failure is only printed, and the spinner and
                        // canLoadMore keep the state they had before the response.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Any Volley failure, including a timeout after the one retry, stops the
                    // spinner, re-arms paging so scrolling can try again, and shows the error
                    // view.
                    Log.e("ERROR", error.toString());
                    refreshLayout.setRefreshing(false);
                    canLoadMore = true;
                    stateViewHelper.showError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    // Coordinates are sent only when location is enabled; otherwise the keys are
                    // left out rather than sent empty.
                    if (locationHelper.isLocationEnabled()) {
                        params.put("latitude", "" + locationHelper.getLatitude());
                        params.put("longitude", "" + locationHelper.getLongitude());
                    }

                    params.put("user_id", userId + "");
                    params.put("token", AppUtils.getToken(MyOrdersActivity.this));
                    params.put("mac_adr", NetworkUtils.getMacAddress());
                    // Page size of 12 items; page is the 1-based number passed into
                    // loadTransactions.
                    params.put("limit", "12");
                    params.put("page", page + "");

                    if (AppConfig.DEBUG) {
                        // The session token is kept out of the log.
                        Map<String, String> loggedParams = new HashMap<String, String>(params);
                        loggedParams.remove("token");
                        Log.e("loadTransactions params", loggedParams.toString());
                    }
                    return params;
                }
            };
            // One retry at the same timeout, because a backoff multiplier of 1.0 keeps the timeout
            // from growing.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0F));
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * StateLayoutManager callback for the empty view: sets the localized "No Records" title and
     * hides its button, so pull-to-refresh is the way to reload.
     */
    @Override
    public void customEmptyView(View emptyView) {
        TextView titleTextView = (TextView) emptyView.findViewById(R.id.text);
        Button retryButton = (Button) emptyView.findViewById(R.id.btn);

        titleTextView.setText(Localizer.localizeOrDefault("No Records", null));
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void customErrorView(View errorView) {
        // As on the empty view, pulling to refresh is the way to reload.
        errorView.findViewById(R.id.btn).setVisibility(View.GONE);
    }

    @Override
    public void customLoadingView(View loadingView) {

    }


    @Override
    public void onUserNotification() {
        // On a user notification, refreshes the profile captured in onCreate through UserSync.
        UserSync.refresh(currentUser,this);
    }

    /**
     * Fresh mutable list given to the adapter as its starting data.
     */
    public List<UrlSet> emptyTransactionList() {
        List<UrlSet> userItems = new ArrayList<>();
        return userItems;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);


        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        locationHelper = new LocationHelper(this);

        // Asks for location at start when it is off, since onRefresh will not reload without it.
        if (!locationHelper.isLocationEnabled() && locationRequestMode == 1) {
            locationHelper.requestLocation();
        }

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        // If there is no active session, jump to the LoginActivity.
        if (!SessionManager.hasActiveSession()) {
            // The method does not return here, so the rest of onCreate still runs after
            // LoginActivity is started.
            android.support.v4.app.ActivityCompat.finishAffinity(this);
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.lefttoright_enter, R.anim.righttoleft_exit);
        }


        // Switches among the loading, no-loading, error and empty views of this layout, and calls
        // back into this activity to customize them.
        stateViewHelper = new StateLayoutManager(getApplicationContext());
        stateViewHelper.setLoadingView(findViewById(R.id.loading));
        stateViewHelper.setNoLoadingView(findViewById(R.id.no_loading));
        stateViewHelper.setErrorView(findViewById(R.id.error));
        stateViewHelper.setEmptyView(findViewById(R.id.empty));
        stateViewHelper.showLoading();

        stateViewHelper.setRetryListener(this);

        setupToolbar();
        // Captured once for onUserNotification and not read again afterwards.
        currentUser = SessionManager.getSession().getOwnerValue();
        transactionAdapter = new TransactionAdapter(this, emptyTransactionList());

        recyclerView = (RecyclerView) findViewById(R.id.listdiscussion);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(transactionAdapter);
        // Loads the next page when the last item comes into view: with 8 children shown from
        // position 4 of 12 items, 8 + 4 >= 12, so it fires.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                    if (canLoadMore && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                            // Disarmed before the count check, so when every item is already
                            // loaded it stays false until a later response or error handler sets
                            // it back.
                            canLoadMore = false;
                            if (totalCount > transactionAdapter.getItemCount()) {
                                loadTransactions(nextPage);
                        }
                    }
            }
        });


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary);

        transactionAdapter.setClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {

            finish();


        }
        // After finishing on home, the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the adapter is empty, so coming back to a filled list does not refetch;
        // the first visit asks for page 1.
        if(transactionAdapter.getItemCount() == 0){
            stateViewHelper.showLoading();
            loadTransactions(nextPage);
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The action bar title is blanked and hidden, and the custom toolbar_title view carries
        // the text instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        titleView = (TextView)toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView)toolbar.findViewById(R.id.toolbar_description);

        AppUtils.setFont(this,descriptionView,"Comfortaa_Bold.ttf");
        AppUtils.setFont(this,titleView,"Comfortaa_Bold.ttf");

        titleView.setText(Localizer.localizeOrDefault("Transactions", "Transactions"));
        descriptionView.setVisibility(View.GONE);
    }

    @Override
    public void onNotification() {

    }

    @Override
    public void onRefresh() {
        // Refresh needs location enabled; otherwise the spinner stops, location is requested and
        // nothing is reloaded.
        locationHelper = new LocationHelper(this);

        if (locationHelper.isLocationEnabled()) {
            filter = "";
            // Back to page 1, so the response handler clears the adapter before adding the fresh
            // items.
            nextPage = 1;
            selectedFilterId = -1;
            loadTransactions(nextPage);
        } else {
            refreshLayout.setRefreshing(false);
            locationHelper.requestLocation();
        }
    }

}
