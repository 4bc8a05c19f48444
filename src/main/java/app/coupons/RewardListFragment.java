/*
 * Shows the user's claimed super rewards in a paged RecyclerView fed by a POST request to the
 * reward-orders endpoint. onCreateView wires up the state layouts, the adapter, the scroll
 * listener and swipe refresh, then loads the first page when the network is up. loadRewards sends
 * user_id, page and sometimes radius. Each response is parsed and applied after an 800 ms delay,
 * saved through RewardStorage, and moves pageNumber on while the server count exceeds the items
 * held. canLoadMore, pageNumber and totalCount are shared by the scroll listener, the retry
 * buttons, the refresh gesture and the response handlers.
 */
package app.coupons;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.norlador.apps.omezyoecom.R;

import in.norlador.apps.omezyoecom.activities.MainActivity;

import io.realm.RealmList;

import app.adapters.MyRewardAdapter;
import auth.SessionHelper;
import cart.CartHelper;
import config.ApiUrls;
import config.AppConfig;
import location.LocationHelper;
import app.model.ProductDetailRealm;
import network.NetworkUtils;
import network.VolleySingleton;
import app.parser.SuperRewardClaimParser;
import requests.CouponsRequest;
import app.session.SessionManager;
import state.StateLayoutManager;
import storage.RewardStorage;
import app.ui.DateUtils;
import views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardListFragment extends Fragment implements MyRewardAdapter.OnRewardClickListener,
        SwipeRefreshLayout.OnRefreshListener, StateLayoutManager.RetryListener {
    /**
     * Switches among the loading, content, empty and error layouts; it is built in onCreateView
     * and must exist before loadRewards runs, since loadRewards uses it at once.
     */
    public StateLayoutManager stateView;
    public SwipeRefreshLayout refreshLayout;
    View rootView;
    private static String logTag = "RewardListFragment";
    /**
     * Item count from the "count" field of the latest response, compared with the adapter size to
     * decide whether another page exists.
     */
    private int totalCount = 0;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Lets one arrival at the bottom of the list start at most one request until something sets
     * the flag again.
     */
    private boolean canLoadMore = true;
    /**
     * Next page for scroll loads; starts at 1 and grows by one after each applied response that
     * leaves the adapter short of totalCount.
     */
    private int pageNumber = 1;

    private int startPage = 1;
    private LocationHelper location;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MyRewardAdapter rewardsAdapter;
    private List<ProductDetailRealm> rewards = new ArrayList<>();
    private String lastUpdated;

    /**
     * -1 means no radius is sent; onCreate replaces it from a string resource and onRefresh puts
     * it back to -1.
     */
    private int searchRadius = -1;
    private String searchText = "";
    private RequestQueue requestQueue;
    int userId = 0;
    private int storeId = 0;

    /**
     * Shows the red bell badge with the cart count when the count is positive and hides it
     * otherwise, relying on MainActivity.optionsMenu already holding the inflated menu.
     */
    private void updateNotificationBadge() {
        if (CartHelper.CartCounter.getCount() > 0) {
            ActionItemBadge.update(getActivity(),
                    MainActivity.optionsMenu.findItem(R.id.item_samplebadge),
                    CommunityMaterial.Icon.cmd_bell_ring_outline, ActionItemBadge.BadgeStyles.RED,
                    CartHelper.CartCounter.getCount());

        } else {
            ActionItemBadge.hide(MainActivity.optionsMenu.findItem(R.id.item_samplebadge));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.search_icon).setVisible(false);
        updateNotificationBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getArguments();
    }

    /**
     * Requests the reward orders from the server.
     *
     * @param page 1 replaces the list with the response, any other page appends to it
     */
    public void loadRewards(final int page) {

        Log.e(logTag + " ", " API_GET_MY_SUPER_REWARD_ORDERS ="
                + ApiUrls.ApiEndpoints.API_GET_MY_SUPER_REWARD_ORDERS);
        location = new LocationHelper(getActivity());
        // The spinner shows on every load, but the full-screen loading layout shows only when
        // nothing is listed yet, so appending a page keeps the current list visible.
        refreshLayout.setRefreshing(true);
        if (rewardsAdapter.getItemCount() == 0) {
            stateView.showLoading();
        }
        Request<String> request = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.API_GET_MY_SUPER_REWARD_ORDERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppConfig.DEBUG) {
                                Log.e("responseMyCouponsString", response);
                            }
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.e(logTag + " ", " 296  jsonObject.length() " + jsonObject.length());
                            final SuperRewardClaimParser parser = new SuperRewardClaimParser(jsonObject);
                            Log.e(logTag + " ", " COUNT IN_BEFOR-API = " + totalCount);
                            totalCount=0;
                            // Overwritten on every response, appended pages included, so the
                            // server's latest count always decides whether more pages remain.
                            totalCount = parser.getInt("count");
                            Log.e(logTag + " ", " COUNT IN-API = " + totalCount);
                            // Content shows at once; the delayed runnable may still switch to the
                            // empty layout.
                            stateView.showContent();
                            // A status of -1 goes to the session-expired handler, but the response
                            // below is still applied.
                            if (parser.getStatus() == -1) {
                                SessionHelper.handleSessionExpired(getActivity());
                            }
                            // Page 1 clears the adapter before adding, so a refresh or retry
                            // replaces the list; any other page appends to it.
                            if (page == 1) {
                                // The list update waits 800 ms; the parser is final so the
                                // runnable can still read the parsed claims after onResponse has
                                // returned.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RealmList<ProductDetailRealm> rewardResults = parser.getSuperRewardClaims();
                                        rewardsAdapter.clear();
                                        Log.e(logTag + " ", " MyRewards-list = " + rewardResults.size());
                                        for (int i = 0; i < rewardResults.size(); i++) {
                                            ProductDetailRealm result = rewardResults.get(i);
                                            rewardsAdapter.addReward(result);
                                        }
                                        RewardStorage.save(rewardResults);
                                        refreshLayout.setRefreshing(false);
                                        canLoadMore = true;
                                        stateView.showContent();
                                        // Example: a count of 25 with 10 items after the first
                                        // page moves pageNumber from 1 to 2; once 25 items are
                                        // held it stops growing.
                                        if (totalCount > rewardsAdapter.getItemCount()) {
                                            ++pageNumber;
                                        }
                                        // The empty layout replaces the earlier showContent when
                                        // the server reports zero or nothing ended up in the
                                        // adapter.
                                        if (totalCount == 0 || rewardsAdapter.getItemCount() == 0) {
                                            stateView.showEmpty();
                                        }
                                        if (AppConfig.DEBUG) {
                                            Log.e("count ", totalCount + " page = " + page);
                                        }
                                    }
                                }, 800);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RealmList<ProductDetailRealm> rewardResults = parser.getSuperRewardClaims();
                                        // Appends without clearing, so each page number must reach
                                        // this path only once or its items repeat.
                                        for (int i = 0; i < rewardResults.size(); i++) {
                                            ProductDetailRealm result = rewardResults.get(i);
                                            rewardsAdapter.addReward(result);
                                        }
                                        RewardStorage.save(rewardResults);
                                        refreshLayout.setRefreshing(false);
                                        stateView.showContent();
                                        // Re-enables the scroll trigger once a response has been
                                        // applied.
                                        canLoadMore = true;
                                        if (totalCount > rewardsAdapter.getItemCount()) {

                                            ++pageNumber;
                                        }
                                        if (totalCount == 0 || rewardsAdapter.getItemCount() == 0) {
                                            stateView.showEmpty();
                                        }
                                    }
                                }, 800);
                            }

                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) {
                                e.printStackTrace();
                            }
                            if (rewardsAdapter.getItemCount() == 0) {
                                stateView.showEmpty();
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (AppConfig.DEBUG) {
                            Log.e("ERROR", error.toString());
                        }
                        stateView.showError();
                        refreshLayout.setRefreshing(false);
                        canLoadMore = true;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for these form fields when it builds the request body, so
                // searchRadius is read at that moment, not when loadRewards was called.
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", "" + userId);
                params.put("page", "" + page);
                if (AppConfig.DEBUG) {
                    Log.e(logTag + " ", "  params :" + params.toString());
                }
                // Any value other than -1 up to 99 is sent multiplied by 1024, so 5 becomes
                // "5120"; -1 and values above 99 send no radius.
                if (searchRadius != -1 && searchRadius <= 99) {
                    params.put("radius", String.valueOf(searchRadius * 1024));
                }
                return params;
            }
        };
        // One retry means at most two attempts, each with CouponsRequest.TIMEOUT_MS as the base
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                CouponsRequest.TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void customEmptyView(View view) {
        ((Button) view.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.showLoading();
                Log.e(logTag + " ", " getCoupons-----APICALLING FROM Line 525 PAGE =" + pageNumber);
                loadRewards(1);
                pageNumber = 1;
            }
        });
    }

    @Override
    public void customErrorView(View view) {
        ((Button) view.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location = new LocationHelper(getActivity());
                if (!location.isLocationEnabled())
                    if (startPage == 1) {
                        location.requestLocation();
                    }
                Log.e(logTag + " ", " getCoupons-----APICALLING FROM Line 503 PAGE =" + pageNumber);
                loadRewards(1);
                pageNumber = 1;
                stateView.showLoading();
            }
        });
    }

    @Override
    public void customLoadingView(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed for onPrepareOptionsMenu to run for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number.
        searchRadius = Integer.parseInt(getResources().getString(R.string.distance_max_display_route));
        lastUpdated = DateUtils.getCurrentDate("dd-MM-yyyy hh:mm");
        // for getting userId
        userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();
        Log.e("userID: ", String.valueOf(userId));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning the cached view on re-creation keeps the adapter, listeners and list, and
        // skips a second initial load.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_reward_list, container, false);
        ViewUtils.applyStyle(rootView);
        // storeId stays 0 when the arguments are missing or hold no int under "store_id"; any
        // exception here is swallowed.
        try {
            storeId = getArguments().getInt("store_id");
        } catch (Exception e) {

        }
        location = new LocationHelper(getActivity());
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        stateView = new StateLayoutManager(getActivity());
        stateView.setLoadingView(rootView.findViewById(R.id.loading));
        stateView.setContentView(rootView.findViewById(R.id.content_my_store));
        stateView.setScrollView(rootView.findViewById(R.id.nscroll));
        stateView.setErrorView(rootView.findViewById(R.id.error));
        stateView.setEmptyView(rootView.findViewById(R.id.empty));
        stateView.setRetryListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // The adapter is built over the rewards list field, and clear/addReward go through the
        // adapter.
        rewardsAdapter = new MyRewardAdapter(getActivity(), rewards);
        rewardsAdapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rewardsAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Bottom check example: with 10 items, first visible position 6 and 4 children, 6
                // + 4 >= 10, so a load is tried.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // canLoadMore is cleared when the last item becomes visible and is set again once
                // a response is applied, an error comes back or the offline toast shows.
                if (canLoadMore) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // When totalCount is already reached, no request starts, and the flag
                        // stays false until a later response or error sets it again.
                        canLoadMore = false;
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            Log.e(logTag + " ", " COUNT = " + totalCount);
                            Log.e(logTag + " ", " adapter.getItemCount() = " + rewardsAdapter.getItemCount());
                            if (totalCount > rewardsAdapter.getItemCount()) {
                                Log.e(logTag + " ", " getCoupons-----APICALLING FROM Line 219 PAGE =" + pageNumber);
                                loadRewards(pageNumber);
                            }
                        } else {
                            // Offline: the flag is set again at once, so the next scroll event
                            // tries again.
                            Toast.makeText(getContext(), "Network not available ", Toast.LENGTH_SHORT).show();
                            canLoadMore = true;
                        }
                    }
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);

        // The first creation loads page 1, since pageNumber starts at 1.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            Log.e(logTag + " ", " getCoupons-----APICALLING FROM Line 246 PAGE =" + pageNumber);
            loadRewards(pageNumber);
        } else {


            // Offline at creation: no request is sent, and the error layout shows only if nothing
            // is listed yet.
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(),
                    getString(R.string.check_network),
                    Toast.LENGTH_LONG).show();

            if (rewardsAdapter.getItemCount() == 0) {
                stateView.showError();
            }
        }

        return rootView;

    }

    @Override
    public void onRefresh() {
        location = new LocationHelper(getActivity());
        if (location.isLocationEnabled()) {

            searchText = "";
            pageNumber = 1;
            searchRadius = -1;
            Log.e(logTag + " ", " getCoupons-----APICALLING FROM Line 265 PAGE =" + pageNumber);
            loadRewards(1);

        } else {
            refreshLayout.setRefreshing(false);
            location.requestLocation();
            if (rewardsAdapter.getItemCount() == 0) {
                stateView.showError();
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
