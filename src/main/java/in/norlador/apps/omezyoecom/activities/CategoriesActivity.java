/*
 * Loads the categories from the server with a POST, fills a two-column grid adapter with them, and
 * switches a StateLayoutManager between loading, content, empty and error views. The result of the
 * request picks the state: a failed request, a JSON error or a success field other than 1 shows
 * the error view, whose button runs the load again. A tap passes the category's getWidthValue to
 * ListStoresActivity as the int extra "category".
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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

import app.adapters.StoreAdapter;
import app.model.Widget;
import app.parser.HomeParser;
import app.session.SessionManager;
import config.ApiUrls;
import config.AppConfig;
import io.realm.RealmList;
import network.VolleySingleton;
import requests.CouponsRequest;
import state.StateLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store categories with their store counts; a tap lists the category's stores.
 */
public class CategoriesActivity extends AppCompatActivity implements StoreAdapter.OnStoreClickListener, StateLayoutManager.RetryListener {

    /**
     * Holds the four state views registered in onCreate; loadCategories and the callbacks switch
     * which one is shown.
     */
    private StateLayoutManager stateManager;
    private StoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.Categories);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);

        // All four views and the retry listener are registered before the first load, so
        // showLoading already has its view.
        stateManager = new StateLayoutManager(this);
        stateManager.setLoadingView(findViewById(R.id.loading));
        stateManager.setContentView(findViewById(R.id.list));
        stateManager.setErrorView(findViewById(R.id.error));
        stateManager.setEmptyView(findViewById(R.id.empty));
        stateManager.setRetryListener(this);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new StoreAdapter(this, new ArrayList<Widget>());
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);

        loadCategories();
    }

    private void loadCategories() {
        stateManager.showLoading();
        // The user_id parameter is read from the active session's owner through getFailedAttempts,
        // or is 0 when no session is active. It is captured when the request is built, so Volley's
        // own retry sends the same value.
        final int userId = SessionManager.hasActiveSession() ? SessionManager.getSession().getOwnerValue().getFailedAttempts() : 0;
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.CATEGORIES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            HomeParser parser = new HomeParser(new JSONObject(response));
                            // Only a success value of exactly 1 counts; 0 or any other number
                            // shows the error view and leaves the adapter as it was.
                            if (Integer.parseInt(parser.getField("success")) != 1) {
                                stateManager.showError();
                                return;
                            }
                            RealmList<Widget> categories = parser.parseCategories();
                            // Clearing before adding means a reload after a retry replaces the
                            // grid rather than adding to it.
                            adapter.clearStores();
                            for (int i = 0; i < categories.size(); i++) {
                                adapter.addStore(categories.get(i));
                            }
                            // An empty category list shows the empty view, whose button
                            // customEmptyView hides, so that state offers no retry.
                            if (categories.size() == 0) {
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(userId));
                return params;
            }
        };
        // This allows one retry at CouponsRequest.TIMEOUT_MS. Volley's DefaultRetryPolicy grows
        // the timeout by the multiplier, so with 1.0 the retry waits twice as long, for example
        // 10000 ms and then 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    @Override
    public void onItemClick(View view, int pos) {
        Widget category = adapter.getStore(pos);
        if (category != null) {
            Intent intent = new Intent(this, ListStoresActivity.class);
            // ListStoresActivity looks up the Widget whose width equals this value to set its
            // title, and passes the value on to StoreListFragment.
            intent.putExtra("category", category.getWidthValue());
            startActivity(intent);
        }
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
        // The error view's button starts a fresh load, which first shows the loading view again.
        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }

    @Override
    public void customEmptyView(View view) {
        view.findViewById(R.id.btn).setVisibility(View.GONE);
    }

    /**
     * The loading view is used as laid out.
     */
    @Override
    public void customLoadingView(View view) {
    }
}
