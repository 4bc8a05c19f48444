/*
 * Shows every offer of one store as a list and opens the tapped offer in OfferDetailActivity with
 * its "offer_id". onCreate sets up the toolbar and the state layout, attaches an empty adapter and
 * then calls loadOffers once. loadOffers posts the store id to GET_STORE and parses the offers
 * from the reply. It refills the adapter and switches the state layout to content, empty or error.
 * The adapter and stateManager are shared between onCreate, the response callbacks and the retry
 * button. The retry button on the error view is the only other caller of loadOffers.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlador.apps.omezyoecom.R;

import app.adapters.OfferAdapter;
import app.model.OrderRealm;
import app.parser.StoreOfferParser;
import config.ApiUrls;
import config.AppConfig;
import network.VolleySingleton;
import requests.CouponsRequest;
import state.StateLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All offers of one store (extra "store_id"); a tap opens the offer.
 */
public class OffersActivity extends AppCompatActivity implements OfferAdapter.OnOfferClickListener, StateLayoutManager.RetryListener {

    /**
     * Switches which one of the loading, list, error and empty views is visible; onCreate
     * registers all four before the first load.
     */
    private StateLayoutManager stateManager;
    private OfferAdapter adapter;
    private int storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.offers);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);

        stateManager = new StateLayoutManager(this);
        stateManager.setLoadingView(findViewById(R.id.loading));
        stateManager.setContentView(findViewById(R.id.list));
        stateManager.setErrorView(findViewById(R.id.error));
        stateManager.setEmptyView(findViewById(R.id.empty));
        stateManager.setRetryListener(this);

        // A missing extra gives 0, and the request still goes out with store_id "0".
        storeId = getIntent().getIntExtra("store_id", 0);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the list can be attached before any response arrives; the response
        // callback fills it later.
        adapter = new OfferAdapter(this, new ArrayList<OrderRealm>());
        adapter.setOnOfferClickListener(this);
        list.setAdapter(adapter);

        loadOffers();
    }

    private void loadOffers() {
        // The loading view stays up until one of the two callbacks below switches the state.
        stateManager.showLoading();
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.GET_STORE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List<OrderRealm> offers = new StoreOfferParser(new JSONObject(response)).parseOffers();
                            // Clearing first means a retry after a partial earlier load cannot
                            // leave duplicate rows.
                            adapter.clear();
                            for (int i = 0; i < offers.size(); i++) {
                                adapter.addOffer(offers.get(i));
                            }
                            // A reply that parses but holds no offers shows the empty view; a
                            // reply that fails to parse falls to the catch and shows the error
                            // view.
                            if (offers.size() == 0) {
                                stateManager.showEmpty();
                            } else {
                                stateManager.showContent();
                            }
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) e.printStackTrace();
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
                // Volley calls getParams when it builds the POST body, so the current storeId is
                // read at send time.
                Map<String, String> params = new HashMap<>();
                params.put("store_id", String.valueOf(storeId));
                return params;
            }
        };
        // One retry, and the multiplier 1.0 keeps the same timeout on the retry instead of growing
        // it.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, OfferDetailActivity.class);
        // The position indexes the adapter's current list, which only the response callback
        // replaces.
        intent.putExtra("offer_id", adapter.getOffer(position).getOfferId());
        startActivity(intent);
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
        // The error view's button reruns the whole load, loading state included.
        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOffers();
            }
        });
    }

    @Override
    public void customEmptyView(View view) {
        // The empty view offers no retry, because an empty reply is a valid answer.
        view.findViewById(R.id.btn).setVisibility(View.GONE);
    }

    @Override
    public void customLoadingView(View view) {
    }
}
