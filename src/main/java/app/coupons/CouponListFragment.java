/*
 * Shows a paged, filterable list of coupons fetched from a server. onCreateView wires up the
 * coupon list, pull-to-refresh, the loading, empty and error views, and the horizontal filter bar.
 * It then requests page 1 if the network is up. loadCoupons posts the search, date, filter, store
 * and location values. On an answer it waits 800 ms, then either replaces the list (page 1) or
 * appends to it, caches the page, and advances nextPage while the server's count is above the rows
 * shown. Scrolling to the end, refreshing, the retry buttons and filter taps all lead back into
 * loadCoupons, with canLoadMore gating the scroll trigger.
 */
package app.coupons;

import android.content.Intent;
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

import in.norlador.apps.omezyoecom.activities.CouponDetailActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;

import io.realm.Realm;
import io.realm.RealmList;

import app.model.NamedValue;
import app.model.Snapshot;

import app.adapters.CouponAdapter;
import app.adapters.FilterAdapter2;

import app.ui.AppUtils;
import app.ui.DateUtils;

import app.parser.CouponParser;

import location.LocationHelper;
import config.ApiUrls;
import config.AppConfig;
import auth.SessionHelper;
import views.ViewUtils;
import app.cache.CouponCache;
import cart.CartHelper;
import state.StateLayoutManager;
import network.NetworkUtils;
import network.VolleySingleton;
import requests.CouponsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for coupon taps, filter taps, pull-to-refresh and the state layout's
 * retry views, so every user action is handled by the methods below.
 */
public class CouponListFragment extends Fragment
    implements CouponAdapter.OnCouponClickListener,FilterAdapter2.OnFilterClickListener,
    SwipeRefreshLayout.OnRefreshListener,StateLayoutManager.RetryListener{

  private RecyclerView recyclerView,filterRecyclerView;

  private CouponAdapter couponAdapter;
 private FilterAdapter2 filterAdapter;
  public SwipeRefreshLayout swipeRefresh;
  private RequestQueue requestQueue;

  /**
   * Only read by the error-view retry button; nothing shown here changes it.
   */
  private int currentPage = 1;
  /**
   * Gate for the scroll trigger: cleared just before a scroll-started load, and set back by an
   * answer, a network error or the offline toast.
   */
  private boolean canLoadMore = true;
  /**
   * Total number of coupons reported in the server's "count" field; compared with the adapter size
   * to decide whether another page exists.
   */
  private int couponCount = 0;
  /**
   * Page that the next scroll-triggered load will request; reset to 1 whenever the list is
   * reloaded from the start.
   */
  private int nextPage = 1;
  /**
   * Backing list handed to CouponAdapter when it is created in onCreateView.
   */
  private List<Snapshot> coupons = new ArrayList<>();
  /**
   * These three are overwritten on every scroll event and only read by the end-of-list check.
   */
  int firstVisible;
  int visibleCount;
  int totalItemCount;
  private LinearLayoutManager layoutManager;

  /**
   * Sent as "radius" only while it is between 0 and 99. onCreate sets it from a string resource,
   * and a refresh resets it to -1 so no radius is sent.
   */
  private int radius = -1;
  private String searchText = "";
  /**
   * Fixed once in onCreate, so every request made by this fragment instance sends the same
   * timestamp.
   */
  private String date;
  /**
   * Zero means no "store_id" parameter is sent; a positive value comes from the "store_id"
   * fragment argument.
   */
  private int storeId = 0;
  /**
   * Index into filters that the filter bar highlights; 0 matches the default "ALL".
   */
  private int selectedFilter=0;

  private LocationHelper locationHelper;
  private List<NamedValue> filters = new ArrayList<>();
  /**
   * Sent as "filter_by"; it holds the label of the tapped filter exactly as shown.
   */
  private String filterBy = "ALL";

  public StateLayoutManager stateLayout;


  /**
   * Builds the filter bar's labels in display order. The tapped label is sent verbatim to the
   * server, and index 0 ("ALL") lines up with the defaults of filterBy and selectedFilter.
   */
  private void initFilters() {
    this.filters.add(new NamedValue("ALL"));
    this.filters.add(new NamedValue("POPULAR"));
    this.filters.add(new NamedValue("MAX DISCOUNT"));
    this.filters.add(new NamedValue("MAX CASHBACK"));
    this.filters.add(new NamedValue("5%OFF"));
    this.filters.add(new NamedValue("10%OFF"));
    this.filters.add(new NamedValue("15%OFF"));
    this.filters.add(new NamedValue("20%OFF"));
    this.filters.add(new NamedValue("25%OFF"));
    this.filters.add(new NamedValue("UPTO 50%OFF"));
    this.filters.add(new NamedValue("OFFER+CASHBACK"));
    this.filters.add(new NamedValue("ONLY OFFER"));
    this.filters.add(new NamedValue("ONLY CASHBACK"));
    this.filters.add(new NamedValue("REDEEM UNDER RS.500"));
    this.filters.add(new NamedValue("REDEEM UNDER RS 1000"));
  }
  /**
   * Shows the cart count as a red bell badge on the badge item of MainActivity's static options
   * menu, and hides the badge when the count is zero. This relies on MainActivity.optionsMenu
   * already being set.
   */
  private void updateFilterBadge() {

    if (CartHelper.CartCounter.getCount() > 0) {
      ActionItemBadge.update(getActivity(),MainActivity.optionsMenu.findItem(R.id.item_samplebadge),
          CommunityMaterial.Icon.cmd_bell_ring_outline, ActionItemBadge.BadgeStyles.RED,
          CartHelper.CartCounter.getCount());
    }
    else {
      ActionItemBadge.hide(MainActivity.optionsMenu.findItem(R.id.item_samplebadge));
    }
  }


  /**
   * Runs each time the menu is prepared: the search icon is hidden while this list is shown, and
   * the badge is brought up to date.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem menuItem=menu.findItem(R.id.search_icon);
    menuItem.setVisible(false);
    updateFilterBadge();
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
   * Requests one page of coupons. A fresh LocationHelper is created first so the parameters carry
   * the current location. The full-screen loading view is shown only when no rows are on screen;
   * otherwise the refresh spinner alone signals the load.
   */
  public void loadCoupons(final int page) {

    locationHelper = new LocationHelper(getActivity());

    swipeRefresh.setRefreshing(true);

    if (couponAdapter.getItemCount() == 0) {
      stateLayout.showLoading();
    }

    // The listener and error callbacks run on the main thread, so the Handlers created inside them
    // post to the main looper.
    final CouponsRequest httpServiceRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.COUPONS,new Response.Listener<String>() {
          @Override
          public void onResponse(final String response) {

            try {
              if (AppConfig.DEBUG) {
                Log.e("responseCouponsString", response);
              }
              JSONObject loadCouponsObject =
                  new JSONObject(response);
              final CouponParser parser = new CouponParser(loadCouponsObject);
              couponCount = 0;
              // couponCount is taken from the reply before the rows are parsed; the deferred
              // runnables below compare it with the adapter size.
              couponCount = parser.getInt("count");
              stateLayout.showContent();

              // A status of -1 hands off to the session-expired handling, but processing of the
              // reply continues.
              if (parser.getStatus() == -1) {
                SessionHelper.handleSessionExpired(getActivity());
              }

              // Page 1 replaces the list, which serves the first load, refresh, retry and filter
              // changes; later pages append in the else branch.
              if (page == 1) {
                new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                              RealmList<Snapshot> snapshots =
                                                  parser.parseCoupons();
                                              // Clearing here, inside the delayed runnable, keeps
                                              // the old rows visible during the 800 ms wait.
                                              couponAdapter.clear();

                                              for (int i = 0; i < snapshots.size(); i++) {
                                                Snapshot coupon_offer = snapshots.get(i);
                                                // A location of exactly 0,0 means no fix was
                                                // obtained, so each coupon's distance is forced to
                                                // 0.0.
                                                if ((locationHelper.getLongitude() == 0 &&
                                                    locationHelper.getLatitude() == 0)) {
                                                  coupon_offer.setDistance(0.0);
                                                }
                                                couponAdapter.addCoupon(coupon_offer);
                                              }

                                              // Only this page's snapshots are passed to the
                                              // cache.
                                              CouponCache.save(snapshots);

                                              swipeRefresh.setRefreshing(false);
                                              canLoadMore = true;
                                              stateLayout.showContent();

                                              // Example: the server reports 75 and page 1 brings
                                              // 30 rows, so nextPage goes from 1 to 2. After page
                                              // 2 there are 60 rows and it goes to 3. After page 3
                                              // there are 75 rows and it stays at 3, and the
                                              // scroll check stops requesting.
                                              if (couponCount > couponAdapter.getItemCount()) {
                                                nextPage += 1;
                                              }
                                              if (couponCount == 0) {
                                              } else if (couponAdapter.getItemCount() != 0) {
                                              }

                                              if (AppConfig.DEBUG) {
                                                Log.e("count ",
                                                    couponCount + " page = " + page);
                                              }
                                            }
                                          }
                    , 800);
              }
              else {
                new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                              RealmList<Snapshot> snapshots =
                                                  parser.parseCoupons();
                                              // Later pages are appended without clearing, with
                                              // the same zero-location distance rule as page 1.
                                              for (int i = 0; i < snapshots.size(); i++) {
                                                Snapshot coupon_offer = snapshots.get(i);
                                                if ((locationHelper.getLongitude() == 0 &&
                                                    locationHelper.getLatitude() == 0)) {
                                                  coupon_offer.setDistance(0.0);
                                                }
                                                couponAdapter.addCoupon(coupon_offer);
                                              }

                                              CouponCache.save(snapshots);
                                              swipeRefresh.setRefreshing(false);
                                              stateLayout.showContent();

                                              canLoadMore = true;

                                              if (couponCount > couponAdapter.getItemCount()) {
                                                nextPage += 1;
                                              }

                                              if (couponCount == 0) {
                                              } else if (couponAdapter.getItemCount() != 0) {
                                              }
                                            }
                                          }
                    , 800);
              }
            } catch (JSONException e) {
              if (AppConfig.DEBUG) {
                e.printStackTrace();
              }
              // On a malformed reply only the spinner is stopped; the rows already shown are kept.
              swipeRefresh.setRefreshing(false);
            }
          }
        }

        , new Response.ErrorListener() {

      // A network failure shows the error view even when rows are on screen, and reopens the
      // scroll trigger so a later scroll can try again.
      @Override
      public void onErrorResponse(VolleyError error) {
        if (AppConfig.DEBUG) {
          Log.e("ERROR",error.toString());
        }
        stateLayout.showError();
        swipeRefresh.setRefreshing(false);
        canLoadMore = true;
      }
    })
        
    {
          
          @Override
          protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();

            if (locationHelper.isLocationEnabled()) {
              params.put("latitude", "" + locationHelper.getLatitude());
              params.put("longitude", "" + locationHelper.getLongitude());
            }

            params.put("token", AppUtils.getToken(getActivity()));
            params.put("mac_adr", NetworkUtils.getMacAddress());
            params.put("limit", "30");
            params.put("page", "" + page);
            params.put("search", searchText);
            params.put("date", date);
            params.put("filter_by", filterBy);

            if (storeId > 0) {
              params.put("store_id", String.valueOf(storeId));
            }

            if (AppConfig.DEBUG) {
              // The session token is left out of the log
              Map<String, String> loggedParams = new HashMap<>(params);
              loggedParams.remove("token");
              Log.e("ListCouponsFragment", "  params getCoupons :" + loggedParams.toString());
            }



            // Added after the debug log, so it never appears in the logged parameters. The value
            // sent is radius times 1024; for example, a radius of 5 is sent as "5120".
            if (radius != -1 && radius <= 99) {
              params.put("radius", String.valueOf(radius * 1024));
            }

            return params;
          }
        };

    // One retry with a backoff multiplier of 1.0, so the retry waits the same
    // CouponsRequest.TIMEOUT_MS as the first attempt.
    httpServiceRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1,
        1.0F));
    requestQueue.add(httpServiceRequest);
  }


  /**
   * Opens the detail screen for the tapped row, passing that coupon's id as "coupon_id".
   */
  @Override
  public void onItemClick(View view, int position) {
    Intent intentDetailActivity=new Intent(getActivity(),CouponDetailActivity.class);
    intentDetailActivity.putExtra("coupon_id",couponAdapter.getCoupon(position).getCouponId());
    startActivity(intentDetailActivity);
  }

  /**
   * The empty view's button reloads from page 1. Resetting nextPage after the call is harmless:
   * the page is passed explicitly, and the answer arrives later on the main thread.
   */
  @Override
  public void customEmptyView(View view) {
    Button button = (Button) view.findViewById(R.id.btn);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        stateLayout.showLoading();
        loadCoupons(1);
        nextPage = 1;
      }
    });
  }

  /**
   * The error view's button first asks for location if it is off, then reloads page 1 the same way
   * as the empty view's button.
   */
  @Override
  public void customErrorView(View view) {
    Button button = (Button) view.findViewById(R.id.btn);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        locationHelper = new LocationHelper(getActivity());
        if(!locationHelper.isLocationEnabled() && currentPage==1){
          locationHelper.requestLocation();
        }

        loadCoupons(1);
        nextPage = 1;
        stateLayout.showLoading();
      }
    });
  }

  @Override
  public void customLoadingView(View view) {

  }

  /**
   * Enables the options-menu callbacks so onPrepareOptionsMenu runs. The radius resource must
   * parse as an integer, or Integer.parseInt throws here.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    super.onCreate(savedInstanceState);
    radius = Integer.parseInt(getResources().getString(R.string.distance_max_display_route));
    date = DateUtils.getCurrentDate("dd-MM-yyyy hh:mm");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu,inflater);
  }

  /**
   * The order matters here: the state layout, adapter and swipeRefresh must all exist before the
   * first loadCoupons call, because that call uses all three.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view= inflater.inflate(R.layout.fragment_coupons_list, container, false);
    ViewUtils.applyStyle(view);

    Realm.getDefaultInstance();

    try {
      // With no arguments getArguments() returns null, the exception is swallowed, and storeId
      // stays 0, which means no store filter.
      storeId = getArguments().getInt("store_id");
    }
    catch (Exception ignored) {
    }

    locationHelper = new LocationHelper(getActivity());
    requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

    stateLayout = new StateLayoutManager(getActivity());
    stateLayout.setLoadingView(view.findViewById(R.id.loading));
    stateLayout.setContentView(view.findViewById(R.id.content_my_store));
    stateLayout.setScrollView(view.findViewById(R.id.nscroll));
    stateLayout.setErrorView(view.findViewById(R.id.error));
    stateLayout.setEmptyView(view.findViewById(R.id.empty));
    stateLayout.setRetryListener(this);
    recyclerView =(RecyclerView) view.findViewById(R.id.list);

    couponAdapter = new CouponAdapter(getActivity(),coupons);
    couponAdapter.setOnItemClickListener(this);

    recyclerView.setHasFixedSize(true);

    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(couponAdapter);

    // Loads the next page once the end of the list is reached
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Example: the first visible position is 25 and 5 rows are on screen, so 25 + 5 >= 30
        // total means the end has been reached.
        visibleCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisible = layoutManager.findFirstVisibleItemPosition();

        if (canLoadMore) {
          if (firstVisible + visibleCount >= totalItemCount) {
            // Cleared before the request so that further scroll events can't start a second load.
            // An answer, an error or the offline toast sets it back to true.
            canLoadMore = false;
            if (NetworkUtils.isNetworkAvailable(getContext())) {
              // A new page is requested only while the server reported more coupons than the
              // adapter holds.
              if (couponCount > couponAdapter.getItemCount()) {
                loadCoupons(nextPage);
              }
            } else {

              Toast.makeText(getContext(),"Network not available ",Toast.LENGTH_SHORT).show();
              canLoadMore = true;
            }
          }
        }
      }
    });

    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
        R.color.colorPrimary, R.color.colorPrimary,R.color.colorPrimary);

    // The initial load uses nextPage, which is still 1 at this point.
    if (NetworkUtils.isNetworkAvailable(getActivity())) {
      loadCoupons(nextPage);
    }
    else {
      swipeRefresh.setRefreshing(false);
      Toast.makeText(getActivity(),getString(R.string.check_network),Toast.LENGTH_LONG).show();
      // The error view replaces the list only when there is nothing to show; otherwise the cached
      // rows stay visible.
      if (couponAdapter.getItemCount() == 0) {
        stateLayout.showError();
      }
    }
    initFilters();
    filterRecyclerView = (RecyclerView) view.findViewById(R.id.listFilter);
    // A separate horizontal manager for the filter bar; the field layoutManager stays attached to
    // the coupon list used by the scroll check.
    LinearLayoutManager layoutManager
        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    filterRecyclerView.setLayoutManager(layoutManager);
    filterAdapter = new FilterAdapter2(getActivity(),filters,selectedFilter);
    filterRecyclerView.setAdapter(filterAdapter);
    filterAdapter.setClickListener(this);
    return view;
  }


  /**
   * Refreshing needs location to be enabled. A refresh clears the search text and the radius but
   * keeps the chosen filter and store. Without location it stops the spinner, asks for location,
   * and shows the error view only if the list is empty.
   */
  @Override
  public void onRefresh() {


    locationHelper = new LocationHelper(getActivity());

    if (locationHelper.isLocationEnabled()) {
      searchText = "";
      nextPage = 1;
      radius = -1;
      loadCoupons(1);
    }
    else {
      swipeRefresh.setRefreshing(false);
      locationHelper.requestLocation();
      if (couponAdapter.getItemCount() == 0) {
        stateLayout.showError();
      }
    }
  }

  /**
   * A filter tap reloads page 1 with the new filter and moves the highlight to the tapped
   * position.
   */
  @Override
  public void onItemClick2(View view, int position) {
    nextPage = 1;
    // Set before loadCoupons(1): the request reads filterBy on the network thread, so it must
    // already hold the new filter.
    filterBy = filters.get(position).getName();
    selectedFilter=position;
    loadCoupons(1);
    // The highlight is moved right after the request is queued, without waiting for the reply.
    filterAdapter.setSelectedPosition(position);
    filterAdapter.notifyDataSetChanged();
  }

  /**
   * Menu handling is left entirely to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();
    return super.onOptionsItemSelected(item);
  }


}
