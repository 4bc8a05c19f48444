/*
 * Shows the signed-in user's purchased coupons as a paged list, loaded by POST requests that carry
 * the user id and a page number. onCreateView builds the view once and keeps it in rootView. It
 * also wires the StateLayoutManager's loading, content, error and empty views, and requests page
 * 1. A scroll listener asks for the next page when the end of the list is visible, with
 * canLoadMore stopping overlapping requests. Each answer is parsed by CouponPurchaseParser, then
 * after an 800 ms delay it is put into the adapter and saved through CouponRepository. Swipe
 * refresh and the retry buttons start again from page 1.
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

import app.adapters.MyCouponAdapter;
import auth.SessionHelper;
import cart.CartHelper;
import config.ApiUrls;
import config.AppConfig;
import app.data.CouponRepository;
import location.LocationHelper;
import app.model.CartItemRealm;
import network.NetworkUtils;
import network.VolleySingleton;
import app.parser.CouponPurchaseParser;
import requests.CouponsRequest;
import app.session.SessionManager;
import state.StateLayoutManager;
import app.ui.DateUtils;
import views.ViewUtils;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's click listener, the swipe-refresh listener and the state layout's retry
 * listener, and every reload path here ends in fetchCoupons.
 */
public class MyCouponsFragment extends Fragment implements MyCouponAdapter.CouponClickListener, SwipeRefreshLayout.OnRefreshListener, StateLayoutManager.RetryListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    View rootView;
    private MyCouponAdapter adapter;
    private RequestQueue requestQueue;
    public StateLayoutManager stateLayout;
    /**
     * Never reassigned in this class; it is read only by the error view's retry button, where 1
     * allows the location request.
     */
    private int cacheMode = 1;
    /**
     * Gate for scroll-triggered paging: cleared when a page request is about to be sent, and set
     * back to true by a processed answer, a network error or the offline toast.
     */
    private boolean canLoadMore = true;
    /**
     * These three are recomputed from the layout manager on every scroll callback.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    private String formattedDate;
    /**
     * The server's "count" from the latest answer; compared with the adapter's item count to
     * decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Page to request next by scrolling; starts at 1 and is advanced only after an answer leaves
     * totalCount above the number of items shown.
     */
    private int currentPage = 1;
    private List<CartItemRealm> coupons = new ArrayList<>();
    /**
     * Loaded from a string resource in onCreate; -1 means no radius parameter is sent, and
     * onRefresh sets it back to -1.
     */
    private int radius = -1;
    private String searchText = "";
    int userId = 0;
    private LocationHelper locationHelper;
    private int storeId =0;

    /**
     * Reads the static MainActivity.optionsMenu, so it depends on the activity having built its
     * menu first: a positive cart count shows a red badge with that number, zero hides the badge.
     */
    private void updateCartBadge()
    {
        if(CartHelper.CartCounter.getCount()>0)
        {
            ActionItemBadge.update(getActivity(), MainActivity.optionsMenu.findItem(R.id.item_samplebadge), CommunityMaterial.Icon.cmd_bell_ring_outline, ActionItemBadge.BadgeStyles.RED, CartHelper.CartCounter.getCount());
        }else{
            ActionItemBadge.hide(MainActivity.optionsMenu.findItem(R.id.item_samplebadge));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The search action is hidden while this list is shown; the badge is refreshed each time
        // the menu is prepared.
        menu.findItem(R.id.search_icon).setVisible(false);
        updateCartBadge();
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, the options-menu callbacks below would not run for this fragment, and the
        // badge would not be updated.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer.
        radius = Integer.parseInt(getResources().getString(R.string.distance_max_display_route));

        formattedDate = DateUtils.getCurrentDate("dd-MM-yyyy hh:mm");
        // This value is sent as "user_id" with every coupon request.
        userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();
        Log.e("userID: ", String.valueOf(userId));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate and return the layout
        if (rootView != null) {
            // Reusing the inflated view keeps the adapter, its items and the paging counters when
            // the fragment's view is created again, so no new page-1 fetch happens.
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_coupons_list, container, false);

            ViewUtils.applyStyle(rootView);
            try{
                // The catch covers missing arguments; storeId then stays 0.
                storeId =  getArguments().getInt("store_id");
            }catch (Exception ex){}
            locationHelper = new LocationHelper(getActivity());
            requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

            stateLayout = new StateLayoutManager(getActivity());
            stateLayout.setLoadingView(rootView.findViewById(R.id.loading));
            stateLayout.setContentView(rootView.findViewById(R.id.content_my_store));
            stateLayout.setScrollView(rootView.findViewById(R.id.nscroll));
            stateLayout.setErrorView(rootView.findViewById(R.id.error));
            stateLayout.setEmptyView(rootView.findViewById(R.id.empty));
            // The retry listener makes the state layout call customLoadingView, customEmptyView
            // and customErrorView below, where the retry buttons are wired.
            stateLayout.setRetryListener(this);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
            adapter = new MyCouponAdapter(getActivity(), coupons);
            adapter.setItemClickListener(this);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // check whether the end of the list is reached so that we can load the next page
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Lazy load
                    if (canLoadMore) {
                        // Example: first visible 5 plus 5 visible children against 10 items gives
                        // 10 >= 10, so the last row is on screen and a page load starts.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            // Cleared before fetching so that repeated scroll callbacks don't
                            // queue duplicate page requests. An answer, an error or the offline toast
                            // sets it back to true.
                            canLoadMore = false;

                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                // When the server count does not exceed the items shown, no
                                // request is sent and canLoadMore stays false, so scroll paging
                                // stays off until a later answer or error resets it.
                                if (totalCount > adapter.getItemCount())
                                    fetchCoupons(currentPage);
                            } else {

                                Toast.makeText(getContext(), "Network not available ", Toast.LENGTH_SHORT).show();
                                canLoadMore = true;
                            }
                        }
                    }
                }
            });

            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                    R.color.colorPrimary,
                    R.color.colorPrimary,
                    R.color.colorPrimary);

            // First load on creating the view; offline, only an empty list falls back to the error
            // state.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                fetchCoupons(currentPage);
            } else {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.check_network), Toast.LENGTH_LONG).show();
                if (adapter.getItemCount() == 0)
                    stateLayout.showError();
            }

            return rootView;
        }
    }

    @Override
    public void onItemClick(View view, int position) {}

    /**
     * Starts the spinner, shows the full loading state only when the list is empty, and queues one
     * POST on the shared Volley queue; the answer either replaces the list (page 1) or appends to
     * it.
     */
    public void fetchCoupons(final int page) {
        locationHelper = new LocationHelper(getActivity());

        swipeRefresh.setRefreshing(true);
        if (adapter.getItemCount() == 0)
            stateLayout.showLoading();

            Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.GET_COUPON_ORDERS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                if (AppConfig.DEBUG) {
                                    Log.e("responseMyCouponsString", response);
                                }

                                JSONObject jsonObject = new JSONObject(response);
                                final CouponPurchaseParser parser = new CouponPurchaseParser(jsonObject);

                                // The count is read before the list is touched, so the delayed
                                // runnables below compare against this answer's total.
                                totalCount = 0;

                                totalCount = parser.getInt("count");

                                stateLayout.showContent();
                                // A status of -1 hands the session-expired case to SessionHelper,
                                // but the answer is still processed below.
                                if (parser.getStatus() == -1) SessionHelper.handleSessionExpired(getActivity());

                                if (page == 1) {
                                    // The Handler posts to the looper of the thread delivering the
                                    // Volley answer; the parser is captured as final so the
                                    // runnable can read it 800 ms later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RealmList<CartItemRealm> newList = parser.getCouponPurchases();
                                            // Page 1 replaces everything shown, so a refresh does
                                            // not duplicate earlier pages.
                                            adapter.clearCoupons();
                                            for (int i = 0; i < newList.size(); i++) {
                                                CartItemRealm item = newList.get(i);
                                                adapter.addCoupon(item);
                                            }
                                            CouponRepository.saveCoupons(newList);
                                            swipeRefresh.setRefreshing(false);
                                            canLoadMore = true;
                                            stateLayout.showContent();
                                            // Example: count 25 and 10 items after page 1 gives 25
                                            // > 10, so currentPage becomes 2 for the next scroll
                                            // load.
                                            if (totalCount > adapter.getItemCount()) {
                                                currentPage++;
                                            }
                                            // Either a zero count or an empty adapter after
                                            // filling switches to the empty view, overriding the
                                            // content view shown just above.
                                            if (totalCount == 0 || adapter.getItemCount() == 0) {
                                                stateLayout.showEmpty();
                                            }
                                            if (AppConfig.DEBUG) {
                                                Log.e("count ", totalCount + " page = " + page);
                                            }
                                        }
                                    }, 800);
                                } else {
                                    // Later pages are appended to what the adapter already holds,
                                    // and the same items are also saved through CouponRepository.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RealmList<CartItemRealm> newList = parser.getCouponPurchases();

                                            for (int i = 0; i < newList.size(); i++) {
                                                CartItemRealm item = newList.get(i);
                                                adapter.addCoupon(item);
                                            }
                                            CouponRepository.saveCoupons(newList);
                                            swipeRefresh.setRefreshing(false);
                                            stateLayout.showContent();
                                            canLoadMore = true;
                                            if (totalCount > adapter.getItemCount()) {
                                                currentPage++;
                                            }
                                            if (totalCount == 0 || adapter.getItemCount() == 0) {
                                                stateLayout.showEmpty();
                                            }
                                        }
                                    }, 800);
                                }

                            } catch (JSONException e) {
                                if (AppConfig.DEBUG) {
                                    e.printStackTrace();
                                }
                                // A body that is not valid JSON shows the empty state only when
                                // nothing is listed yet, leaving existing items visible.
                                if (adapter.getItemCount() == 0)
                                    stateLayout.showEmpty();
                                swipeRefresh.setRefreshing(false);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // show the error state
                            if (AppConfig.DEBUG) {
                                Log.e("ERROR", error.toString());
                            }
                            // Any network failure switches to the error view, even when items are
                            // already listed, and re-enables scroll paging.
                            stateLayout.showError();
                            swipeRefresh.setRefreshing(false);
                            canLoadMore = true;
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", userId+"");
                    params.put("page", "" + page);
                    if (AppConfig.DEBUG) {
                        Log.e("ListMyCouponsFragment", "  params getCouponOrders :" + params.toString());
                    }
                    // Radius is sent only when it is not -1 and at most 99; for example 5 is sent
                    // as "5120".
                    if (radius != -1 && radius <= 99)
                        params.put("radius", String.valueOf(radius * 1024));

                    return params;
                }
            };
            int socketTimeout = CouponsRequest.TIMEOUT_MS;
            // One retry, with the same timeout for both tries since the backoff multiplier is 1.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            request.setRetryPolicy(policy);
            requestQueue.add(request);

    }

    @Override
    public void onRefresh() {
        locationHelper = new LocationHelper(getActivity());
        // A refresh needs location to be enabled; otherwise it stops the spinner, asks for
        // location and shows the error state if the list is empty.
        if (locationHelper.isLocationEnabled()) {
            searchText = "";
            currentPage = 1;
            // Resetting radius to -1 drops the radius field from this and later requests.
            radius = -1;
            fetchCoupons(1);
        } else {
            swipeRefresh.setRefreshing(false);
            locationHelper.requestLocation();
            if (adapter.getItemCount() == 0)
                stateLayout.showError();
        }
    }

    @Override
    public void customLoadingView(View view) {

    }
    @Override
    public void customEmptyView(View view) {
        // The empty view's button reloads from page 1, showing the loading state first.
        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading();
                fetchCoupons(1);
                currentPage = 1;
            }
        });
    }
    @Override
    public void customErrorView(View view) {
        Button btn = (Button) view.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new LocationHelper is made on each tap so the enabled check reflects the
                // current settings.
                locationHelper = new LocationHelper(getActivity());

                // requestLocation() is called only when isLocationEnabled() is false and cacheMode is 1. The fetch below runs
                // either way.
                if (!locationHelper.isLocationEnabled() && cacheMode == 1)
                    locationHelper.requestLocation();

                // The error retry always reloads page 1 and resets paging, then shows the loading
                // view in place of the error.
                fetchCoupons(1);
                currentPage = 1;
                stateLayout.showLoading();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but nothing is matched, so every item is handled by the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
