/*
 * Shows the user's transactions as a paged list in a RecyclerView, with swipe-to-refresh and
 * loading of more rows on scroll. onResume starts the first load when the adapter is empty. The
 * scroll listener and onRefresh both call loadTransactions with nextPage, which posts a form
 * request through the shared Volley queue. Each response is parsed and added to the adapter after
 * an 800 ms delay. The fields canLoadMore, nextPage and totalCount together decide when the next
 * page may be requested, and StateLayoutManager switches between the loading, content, empty and
 * error views.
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

import app.adapters.TransactionAdapter;
import app.model.UrlSet;
import app.model.UserProfile;
import app.parser.TransactionParser;
import app.session.SessionManager;
import app.ui.AppUtils;
import app.ui.Localizer;

import location.LocationHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;

import config.ApiUrls;
import config.AppConfig;

import in.norlador.apps.omezyoecom.dtmessenger.DCMBroadcastReceiver;

import io.realm.Realm;
import io.realm.RealmList;

import auth.SessionHelper;

import sync.UserSync;

import state.StateLayoutManager;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own row-click listener, state-view customiser and retry listener, broadcast listener
 * and swipe-refresh listener, so all of these callbacks land on this activity.
 */
public class TransactionsActivity extends AppCompatActivity
        implements TransactionAdapter.OnTransactionClickListener, StateLayoutManager.RetryListener, DCMBroadcastReceiver.Listener,
        SwipeRefreshLayout.OnRefreshListener {
    public int pageLimit = 120;
    public StateLayoutManager stateManager;
    Toolbar toolbar;
    private UserProfile user;
    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    /**
     * Scroll bookkeeping, recomputed on every onScrolled call from the layout manager before the
     * load-more test.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Gate that keeps load-more requests one at a time. The scroll listener clears it before
     * asking for a page, and each success runnable and the error listener set it back to true.
     */
    private boolean canLoadMore;
    private Realm realm;
    private LocationHelper locationHelper;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Stays 1 in the shown code and is only read in onCreate; loadTransactions takes its own page
     * parameter, which shadows this field inside that method.
     */
    private int page;
    /**
     * Total number of records reported by the server in "count"; compared with the adapter's item
     * count to tell whether another page exists.
     */
    private int totalCount;
    /**
     * Page number for the next request. It starts at 1, is incremented after a response while
     * totalCount still exceeds the rows shown, and is reset to 1 by onRefresh.
     */
    private int nextPage;
    private String searchQuery;
    private int sortOrder;

    private TextView toolbarTitle = null, toolbarDescription = null;

    private RequestQueue requestQueue;

    /**
     * Defaults are set when the activity object is constructed, before onCreate, and the default
     * Realm instance is obtained at that point as well.
     */
    public TransactionsActivity() {
        this.realm = Realm.getDefaultInstance();
        this.page = 1;
        this.canLoadMore = true;
        this.totalCount = 0;
        this.nextPage = 1;
        this.searchQuery = "";
        this.sortOrder = -1;
    }

    /**
     * Requests one page from the transactions endpoint. Page 1 replaces the list and any other
     * page appends to it. Nothing is sent unless the session value used as user_id is positive.
     */
    private void loadTransactions(final int page) {

        // getParams reads this field only when Volley builds the request body, so whichever helper
        // is current at that moment supplies the location check and coordinates.
        this.locationHelper = new LocationHelper(this);

        swipeRefresh.setRefreshing(true);
        stateManager.showLoading();

        // The value read from the session owner's getFailedAttempts is what gets sent as user_id
        // below; 0 or a negative value skips the request entirely.
        final int userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();

        if (userId > 0) {

            CouponsRequest request = new CouponsRequest(
                    Request.Method.POST,
                    ApiUrls.ApiEndpoints.TRANSACTIONS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Switches to the content view as soon as any response arrives, before
                            // parsing; the delayed runnable may later switch it to the empty view.
                            stateManager.showContent();
                            try {

                                final JSONObject js = new JSONObject(response);
                                if (AppConfig.DEBUG) {
                                    Log.e("response", js.toString());
                                }

                                final TransactionParser parser = new TransactionParser(js);
                                TransactionsActivity.this.totalCount = parser.getInt("count");
                                // A status of -1 hands control to the session-expired handler, but
                                // parsing of this response still continues below.
                                if (parser.getStatus() == -1) {
                                    SessionHelper.handleSessionExpired(TransactionsActivity.this);
                                }
                                // Page 1 comes from the first load or from a refresh, so existing
                                // rows are cleared first; without this, a refresh would duplicate
                                // the list.
                                if (page == 1) {
                                    adapter.clearItems();
                                    if (AppConfig.DEBUG) {
                                        Log.e("count", "" + TransactionsActivity.this.totalCount);
                                    }
                                    // The Handler is created on the thread running onResponse,
                                    // which Volley delivers on the main thread, so the adapter is
                                    // changed on the UI thread 800 ms later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            locationHelper = new LocationHelper(TransactionsActivity.this);
                                            RealmList<UrlSet> items = parser.parseTransactions();
                                            for (int i = 0; i < items.size(); i++) {
                                                UrlSet item = items.get(i);
                                                adapter.addItem(item);
                                            }

                                            if (AppConfig.DEBUG) {
                                                Log.e("TransactionParserCount", "" + adapter.getItemCount());
                                            }
                                            swipeRefresh.setRefreshing(false);
                                            canLoadMore = true;
                                            // The server is always asked for 12 rows per page.
                                            // With count 30: after page 1 the adapter holds 12 and
                                            // nextPage becomes 2, after page 2 it holds 24 and
                                            // nextPage becomes 3, and after page 3 it holds 30 and
                                            // nextPage stays at 3.
                                            if (totalCount > adapter.getItemCount()) {
                                                nextPage++;
                                            }
                                            // On the first page, the empty view depends only on
                                            // the server's count, not on how many rows were
                                            // parsed.
                                            if (totalCount == 0) {
                                                stateManager.showEmpty();
                                            } else {
                                                stateManager.showContent();
                                            }
                                        }
                                    }, 800);
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RealmList<UrlSet> items = parser.parseTransactions();
                                            for (int i = 0; i < items.size(); i++) {
                                                UrlSet item = items.get(i);
                                                adapter.addItem(item);
                                            }
                                            swipeRefresh.setRefreshing(false);
                                            stateManager.showContent();
                                            canLoadMore = true;
                                            if (totalCount > adapter.getItemCount()) {
                                                nextPage++;
                                            }

                                            // On later pages, the empty view is shown if either
                                            // the server count or the adapter is at zero.
                                            if (totalCount == 0 || adapter.getItemCount() == 0) {
                                                stateManager.showEmpty();
                                            }
                                        }
                                    }, 800);
                                }


                            } catch (Exception e) {
                                // Parse failures are only printed; the response is otherwise
                                // dropped.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Restoring canLoadMore lets a later scroll ask for the same page
                            // again after a network error.
                            Log.e("ERROR", error.toString());
                            swipeRefresh.setRefreshing(false);
                            canLoadMore = true;
                            stateManager.showError();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();


                    if (locationHelper.isLocationEnabled()) {
                        params.put("latitude", "" + locationHelper.getLatitude());
                        params.put("longitude", "" + locationHelper.getLongitude());
                    }
                    params.put("user_id", "" + userId);
                    params.put("token", AppUtils.getToken(TransactionsActivity.this));
                    params.put("mac_adr", NetworkUtils.getMacAddress());
                    params.put("limit", "12");
                    params.put("page", "" + page);

                    if (AppConfig.DEBUG) {
                        Log.e("loadTransactions params", params.toString());
                    }

                    return params;
                }
            };
            // Allows one retry, and the backoff multiplier of 1.0 keeps the timeout from growing
            // between attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
            requestQueue.add(request);
        }
    }

    /**
     * Row taps reach this listener but have no effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Replaces the empty-state text with the localized "No Records" and hides that layout's
     * button.
     */
    @Override
    public void customEmptyView(View view) {

        TextView emptyTextView = view.findViewById(R.id.text);
        Button emptyButton = view.findViewById(com.norlador.apps.omezyoecom.R.id.btn);

        emptyTextView.setText(Localizer.localizeOrDefault("No Records", null));

        emptyButton.setVisibility(View.GONE);
    }

    @Override
    public void customErrorView(View view) {
        // Hides the error layout's button, leaving pull-to-refresh as the visible way to reload.
        view.findViewById(R.id.btn).setVisibility(View.GONE);
    }

    @Override
    public void customLoadingView(View view) {
    }

    @Override
    public void onUserNotification() {
        // Asks UserSync to refresh the profile that onCreate read from the session.
        UserSync.refresh(this.user, this);
    }

    @Override
    public void onNotification() {
    }

    /**
     * Gives the adapter a new, empty, mutable list; onResume then sees zero items and starts the
     * first load.
     */
    public List<UrlSet> createEmptyItems() {
        return new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Setup order matters. The state manager and adapter must exist before onResume, which uses
     * both, and swipeRefresh must be bound before any loadTransactions call touches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.norlador.apps.omezyoecom.R.layout.activity_transactions);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        this.locationHelper = new LocationHelper(this);
        // Location is requested only when it is disabled; page is always 1 here, so that inner
        // check always passes.
        if (!locationHelper.isLocationEnabled()) {
            if (page == 1) {
                locationHelper.requestLocation();
            }
        }

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        // With no active session, finishAffinity finishes this activity and those below it in the
        // task, and the login screen is started with a slide animation.
        if (!SessionManager.hasActiveSession()) {

            android.support.v4.app.ActivityCompat.finishAffinity(TransactionsActivity.this);
            startActivity(new Intent(TransactionsActivity.this, LoginActivity.class));
            overridePendingTransition(com.norlador.apps.omezyoecom.R.anim.lefttoright_enter,
                    com.norlador.apps.omezyoecom.R.anim.righttoleft_exit);
        }

        // Registers the five state views; later showLoading, showContent, showEmpty and showError
        // calls toggle among them.
        stateManager = new StateLayoutManager(getApplicationContext());
        stateManager.setLoadingView(findViewById(com.norlador.apps.omezyoecom.R.id.loading));
        stateManager.setNoLoadingView(findViewById(com.norlador.apps.omezyoecom.R.id.no_loading));
        stateManager.setContentView(findViewById(com.norlador.apps.omezyoecom.R.id.nscroll));
        stateManager.setErrorView(findViewById(com.norlador.apps.omezyoecom.R.id.error));
        stateManager.setEmptyView(findViewById(com.norlador.apps.omezyoecom.R.id.empty));
        stateManager.showLoading();
        stateManager.setRetryListener(this);

        this.setupToolbar();

        this.user = SessionManager.getSession().getOwnerValue();

        adapter = new TransactionAdapter(this, createEmptyItems());
        recyclerView = (RecyclerView) findViewById(com.norlador.apps.omezyoecom.R.id.listdiscussion);

        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        // Load-more test. For example, with 12 items, the first visible at position 5 and 7
        // visible, 5 + 7 >= 12 triggers it. canLoadMore is cleared before the count check, so once
        // every record is shown it stays false until a refresh completes.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (canLoadMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    canLoadMore = false;
                    if (totalCount > adapter.getItemCount()) {
                        loadTransactions(nextPage);
                    }
                }
            }
        });


        // The same primary color is passed four times, so the refresh spinner does not cycle
        // colors.
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(com.norlador.apps.omezyoecom.R.id.refresh);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(com.norlador.apps.omezyoecom.R.color.colorPrimary,
                com.norlador.apps.omezyoecom.R.color.colorPrimary, com.norlador.apps.omezyoecom.R.color.colorPrimary,
                com.norlador.apps.omezyoecom.R.color.colorPrimary);


        adapter.setClickListener(this);


        this.swipeRefresh = (SwipeRefreshLayout) findViewById(com.norlador.apps.omezyoecom.R.id.refresh);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(com.norlador.apps.omezyoecom.R.color.colorPrimary,
                com.norlador.apps.omezyoecom.R.color.colorPrimary, com.norlador.apps.omezyoecom.R.color.colorPrimary,
                com.norlador.apps.omezyoecom.R.color.colorPrimary);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen; the call still falls through to the
        // superclass.
        if (android.R.id.home == item.getItemId()) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only when the list is empty, so returning to this screen keeps rows already
        // fetched instead of refetching them.
        if (adapter.getItemCount() == 0) {

            stateManager.showLoading();

            loadTransactions(nextPage);
        }
    }

    /**
     * The action bar's own title and home icon are turned off; the title is shown in a custom
     * TextView inside the toolbar, and the description view is hidden.
     */
    public void setupToolbar() {

        toolbar = (Toolbar) findViewById(com.norlador.apps.omezyoecom.R.id.app_bar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);


        toolbarTitle = (TextView) toolbar.findViewById(com.norlador.apps.omezyoecom.R.id.toolbar_title);
        toolbarDescription = (TextView) toolbar.findViewById(com.norlador.apps.omezyoecom.R.id.toolbar_description);

        AppUtils.setFont(this, toolbarDescription, "Comfortaa_Bold.ttf");
        AppUtils.setFont(this, toolbarTitle, "Comfortaa_Bold.ttf");


        toolbarTitle.setText(Localizer.localizeOrDefault("Transactions", "Transactions"));
        toolbarDescription.setVisibility(View.GONE);


    }

    /**
     * With location enabled, resets paging, search and sort, then reloads page 1. Otherwise it
     * stops the spinner and requests location instead of loading.
     */
    @Override
    public void onRefresh() {
        this.locationHelper = new LocationHelper(this);
        if (locationHelper.isLocationEnabled()) {
            this.searchQuery = "";
            this.nextPage = 1;
            this.sortOrder = -1;
            this.loadTransactions(nextPage);
        } else {
            swipeRefresh.setRefreshing(false);
            locationHelper.requestLocation();
        }
    }
}
