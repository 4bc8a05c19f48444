/*
 * Each time its view is created, builds the list and sends one POST to the coupon endpoint with
 * location, token, device MAC address, date and paging parameters. The response is parsed by
 * CouponParser, and the adapter is refilled with only the entries whose featured flag is nonzero.
 * Both the success path and the error path end by showing the empty view when the adapter holds
 * nothing. A JSONException is printed only when AppConfig.DEBUG is set.
 */
package app.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlador.apps.omezyoecom.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.CouponAdapter;
import app.model.Snapshot;
import app.parser.CouponParser;
import app.ui.AppUtils;
import app.ui.DateUtils;
import config.ApiUrls;
import config.AppConfig;
import in.norlador.apps.omezyoecom.activities.CouponDetailActivity;
import io.realm.RealmList;
import location.LocationHelper;
import network.NetworkUtils;
import network.VolleySingleton;
import requests.CouponsRequest;
import views.ViewUtils;

/**
 * The featured tab: the coupons the server marks as featured, from the first page of the coupon
 * list. A tap opens the coupon.
 */
public class FeaturedFragment extends Fragment implements CouponAdapter.OnCouponClickListener {

    private CouponAdapter couponAdapter;
    /**
     * Given to the adapter when the view is built, and kept across view re-creation because it is
     * a field.
     */
    private List<Snapshot> coupons = new ArrayList<>();
    private View emptyView;

    public FeaturedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        ViewUtils.applyStyle(view);
        emptyView = view.findViewById(R.id.featured_empty);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new CouponAdapter(getActivity(), coupons);
        couponAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(couponAdapter);

        // Runs every time the view is created, so coming back to this tab sends a new request.
        loadFeatured();
        return view;
    }

    private void loadFeatured() {
        // Made here but read inside getParams, which Volley calls when it builds the request body,
        // so the location sent is the one at send time.
        final LocationHelper locationHelper = new LocationHelper(getActivity());
        final String token = AppUtils.getToken(getActivity());
        // hh is the 12-hour clock and the pattern has no AM/PM marker, so 14:05 and 02:05 both
        // give "02:05" in the time part.
        final String date = DateUtils.getCurrentDate("dd-MM-yyyy hh:mm");

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.COUPONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    RealmList<Snapshot> snapshots = new CouponParser(new JSONObject(response)).parseCoupons();
                    // Cleared before adding, so a repeated response replaces the list instead of
                    // appending duplicates.
                    couponAdapter.clear();
                    for (int i = 0; i < snapshots.size(); i++) {
                        // Any nonzero flag counts as featured. For example, 1 is kept and 0 is
                        // skipped.
                        if (snapshots.get(i).getFeatured() != 0) {
                            couponAdapter.addCoupon(snapshots.get(i));
                        }
                    }
                } catch (JSONException e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                // Volley delivers responses on the main thread, so the views can be changed here
                // directly.
                emptyView.setVisibility(couponAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                // A failed request leaves whatever the adapter already held. The empty view shows
                // only if that is nothing.
                emptyView.setVisibility(couponAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // When location is off, the latitude and longitude keys are left out altogether.
                // When it is on, they are sent as plain decimal text.
                if (locationHelper.isLocationEnabled()) {
                    params.put("latitude", "" + locationHelper.getLatitude());
                    params.put("longitude", "" + locationHelper.getLongitude());
                }
                params.put("token", token);
                params.put("mac_adr", NetworkUtils.getMacAddress());
                // Only the first page of 30 coupons is fetched, so a featured coupon beyond it is
                // never shown.
                params.put("limit", "30");
                params.put("page", "1");
                params.put("search", "");
                params.put("date", date);
                params.put("filter_by", "ALL");
                return params;
            }
        };
        // One retry with a backoff multiplier of 1.0 gives at most two attempts, both with the
        // same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        // The position comes from the adapter's click, and the coupon's id goes to the detail
        // screen as "coupon_id".
        intent.putExtra("coupon_id", couponAdapter.getCoupon(position).getCouponId());
        startActivity(intent);
    }
}
