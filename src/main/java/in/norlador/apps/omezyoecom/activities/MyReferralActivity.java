/*
 * Lists the referrals of the signed-in user, fetched by a POST to the referrals endpoint and
 * reloaded by pull-to-refresh. onCreate builds the toolbar, the adapter and the refresh layout,
 * then calls fetchReferrals once, and onRefresh calls it again. The adapter is built over the
 * activity's referrals list, so the response handler clears and refills that same list and then
 * calls notifyDataSetChanged. The toolbar title, the description line and the no-referral view are
 * all updated from the same response.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.AppUtils;

import com.norlador.apps.omezyoecom.R;

import app.adapters.ReferralAdapter;

import config.ApiUrls;
import config.AppConfig;

import app.model.Referral;

import database.CartRepository;

import views.ViewUtils;

import app.session.SessionManager;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralActivity extends AppCompatActivity implements ReferralAdapter.ReferralClickListener, SwipeRefreshLayout.OnRefreshListener {

    ReferralAdapter referralAdapter;
    RecyclerView recyclerView;
    Toolbar toolbar;
    private TextView titleView = null;
    private RequestQueue requestQueue;
    private TextView descriptionView = null;
    /**
     * Sent as user_id; set in onCreate from getFailedAttempts() on the session owner.
     */
    int userId = 0;
    private SwipeRefreshLayout refreshLayout;
    private TextView noReferralView;
    /**
     * Shared with the adapter; it is changed only in the response handler, which Volley runs on
     * the main thread.
     */
    ArrayList<Referral> referrals = new ArrayList<>();

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Custom exit animation played after the default back handling finishes the activity.
        overridePendingTransition( R.anim.righttoleft_enter, R.anim.righttoleft_exit );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();

        // Must run before titleView.setText below, because setupToolbar is where titleView is
        // assigned.
        setupToolbar();

        noReferralView = (TextView) findViewById(R.id.noReferCode);
        titleView.setText(R.string.myRefferal);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setVisibility(View.VISIBLE);
         // Built over the referrals field, which fetchReferrals clears and refills before calling
         // notifyDataSetChanged.
         referralAdapter  = new ReferralAdapter(this,referrals);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(referralAdapter);


        referralAdapter.setItemClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        // First load on creation, sent without turning the refresh spinner on.
        fetchReferrals();

    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        titleView = (TextView)toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView)toolbar.findViewById(R.id.toolbar_description);

        AppUtils.setFont(this, descriptionView, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, titleView, "SourceSansPro-Black.otf");
        ViewUtils.applyStyle(descriptionView);
        ViewUtils.applyStyle(titleView);
        descriptionView.setVisibility(View.GONE);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {

            finish();
            overridePendingTransition( R.anim.righttoleft_enter, R.anim.righttoleft_exit );

        }
        return super.onOptionsItemSelected(item);
    }

   /**
    * Posts user_id and, when success is "1", replaces the list with the returned result array; any
    * other success value leaves the previous list in place.
    */
   private void fetchReferrals(){

        if (!NetworkUtils.isNetworkAvailable(this)) {
            CartRepository.getItems().size();
        }

       requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
       Request<String> stringRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.REFERRALS, new Response.Listener<String>() {
           @Override
           public void onResponse(String response) {


                // Stopped before parsing, so the spinner ends even when the JSON fails to parse.
                refreshLayout.setRefreshing(false);
               try {
                   if (AppConfig.DEBUG) {
                       Log.e("catsResponse", response);
                   }
                   JSONObject jsObj = new JSONObject(response);
                   // A missing success key throws JSONException, which is caught below, so nothing
                   // after this runs.
                   if (jsObj.getString("success").equalsIgnoreCase("1")) {

                       referrals.clear();
                       JSONArray jArr = jsObj.getJSONArray("result");
                       for (int i = 0; i < jArr.length(); i++) {
                           JSONObject jobj = jArr.getJSONObject(i);
                           Referral referral;
                           // Rewritten for every row, so the title ends with the last row's
                           // reffer_by_code; an empty result leaves the title as it was.
                           titleView.setText(getResources().getString(R.string.myRefferal)+" ("+jobj.getString("reffer_by_code")+")");
                           referral = new Referral(jobj.getString("referrer_code"),
                                   jobj.getString("reffer_date"), jobj.getString("name"),
                                   jobj.getString("reffer_by_code"), jobj.getString("cashback"));
                           referrals.add(referral);
                       }


                   }

                   // Uses the list as it stands, so after a reply whose success is not "1" the
                   // earlier referrals decide which view shows.
                   if(referrals.size()>0 ){
                        referralAdapter.notifyDataSetChanged();
                       noReferralView.setVisibility(View.GONE);
                       descriptionView.setVisibility(View.VISIBLE);
                       descriptionView.setText("15% off total referral cashback ");
                   }

                   else {
                       referralAdapter.notifyDataSetChanged();
                       noReferralView.setVisibility(View.VISIBLE);
                       descriptionView.setVisibility(View.GONE);
                   }

           } catch (JSONException e) {
               e.printStackTrace();
           }
           }
       }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               if (AppConfig.DEBUG) {
                   Log.e("ERROR",  error.toString());
               }
               refreshLayout.setRefreshing(false);
           }
       }) {
           @Override
           protected Map<String, String> getParams() {

               Map<String, String> params = new HashMap<String, String>();

               // user_id is the only form field sent.
               params.put("user_id",userId+ "");


               return params;
           }
       };
       // One retry, with the timeout left unchanged by the 1.0 multiplier.
       stringRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0F));
       requestQueue.add(stringRequest);
   }


    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the whole list again, since there is no paging here.
        fetchReferrals();
    }
}
