/*
 * Builds a mobile or DTH recharge request and hands it to ScantoPayActivity along with the details
 * of a store. The user picks a provider from a fixed spinner list and types an amount. When the
 * screen is created, it starts a lookup of a store id by a fixed number, and the result lands in
 * storeId, which the recharge button reads later. If the provider and amount are valid and storeId
 * is nonzero, the button fetches that store's details and offers, then starts the payment screen.
 * Both network calls go through the shared Volley queue and show a non-cancelable progress dialog
 * until a response or error arrives.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ImageDetails;
import app.model.UserProfile;
import app.model.Widget;
import app.parser.StoreOfferParser;
import app.session.SessionManager;
import app.ui.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import config.ApiUrls;
import config.AppConfig;

import location.LocationHelper;

import com.norlador.apps.omezyoecom.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.VolleySingleton;

import requests.CouponsRequest;

public class RechargeRequestActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText mobileNoField, amountField;
    Button rechargeButton;
    ArrayList<Object> items = new ArrayList<>();
    double amount = 0, discount = 0;
    /**
     * "0" means no provider is chosen, and the click handler refuses to proceed while it holds
     * that value; spinner selection replaces it with the chosen entry's code.
     */
    String providerCode = "0";
    HashMap providerMap;
    private ProgressDialog progressDialog ;
    private int category;
    private UserProfile user;
    private LocationHelper helper;
    private RequestQueue requestQueue;
    /**
     * 0 means no store is known. It is set only by fetchStoreIdByNumber's callbacks and reset to 0
     * on a failed lookup, an error response or unparsable JSON.
     */
    int storeId=0;
    private TextView titleView = null;
    private TextView descriptionView = null;
    private Widget categoryItem = null;
    /**
     * Each map holds a "name" shown in the spinner and a "code" sent on as the "code" extra; list
     * order gives the spinner positions.
     */
    List<Map<String, String>> providers = new ArrayList<Map<String, String>>();
    private static String TAG = RechargeRequestActivity.class.getName();
    /**
     * The first entry is a prompt with code "0", so the spinner's initial selection at position 0
     * leaves providerCode at "0" until the user picks a real provider. The list is never cleared,
     * so calling this again would append duplicate entries.
     */
    private void initProviders(){

        providerMap = new HashMap();
        providerMap.put("name", "Select Service provider");
        providerMap.put("code", "0");
        providers.add(providerMap);
        providerMap = new HashMap();
        providerMap.put("name", "Airtel");
        providerMap.put("code", "3");
        providers.add(providerMap);
        providerMap = new HashMap();
        providerMap.put("name", "Vodafone/Idea");
        providerMap.put("code", "37");
        providers.add(providerMap);
        providerMap = new HashMap();
        providerMap.put("name", "Reliance Jio");
        providerMap.put("code", "116");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "BSNL Talktime");
        providerMap.put("code", "4");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "BSNL - Special Tariff");
        providerMap.put("code", "5");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "BSNL J&k Special Tarrif");
        providerMap.put("code", "7");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "BSNL J&k Talktime");
        providerMap.put("code", "6");
        providers.add(providerMap);
        //dth
        providerMap = new HashMap();
        providerMap.put("name", "Dish Tv");
        providerMap.put("code", "53");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "Tata Sky");
        providerMap.put("code", "55");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "Videocon D2h");
        providerMap.put("code", "56");
        providers.add(providerMap);

        providerMap = new HashMap();
        providerMap.put("name", "Sun Direct");
        providerMap.put("code", "54");
        providers.add(providerMap);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Posts num as the "number" parameter and stores the returned id in storeId. For example,
     * success "1" with a result holding id_store "12" gives storeId 12, while any other success
     * value gives 0 and a toast.
     */
    public void fetchStoreIdByNumber(final String num) {

        final String url = ApiUrls.ApiEndpoints.GET_STORE_BY_NUMBER;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Details ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Request<String> getStoreRequest = new CouponsRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG) Log.e("getStoreResponse", response);
                    final JSONObject jsonObject = new JSONObject(response);
                    // success is compared as text ignoring case, so the string "1" passes; any
                    // other value takes the failure branch.
                    if(jsonObject.getString("success").equalsIgnoreCase("1")) {
                        // The result value is read as text and parsed again as JSON before
                        // id_store is taken from it and converted to an int.
                        JSONObject jResult = new JSONObject(jsonObject.getString("result"));
                        storeId = Integer.parseInt(jResult.getString("id_store"));
                    }
                    else {
                        storeId = 0;
                        Toast.makeText(RechargeRequestActivity.this, "Mobile number not valid", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    storeId = 0;
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                storeId = 0;
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("number", String.valueOf(num));
                return params;
            }
        };

        // Uses the timeout from CouponsRequest, allows one retry, and applies a backoff multiplier
        // of 1.0.
        getStoreRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(getStoreRequest);
    }

    /**
     * Posts storeId as "store_id", parses stores and offers from the reply, and starts
     * ScantoPayActivity with the first store. The amount and provider code are read when the reply
     * arrives, not when the button was tapped.
     */
    public void fetchStoreAndProceed(final int storeId) {

        final String url = ApiUrls.ApiEndpoints.GET_STORE;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Details ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Request<String> getStoreRequest = new CouponsRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {
                    if (AppConfig.DEBUG) Log.e("getStoreResponse", response);
                    final JSONObject jsonObject = new JSONObject(response);
                    final StoreOfferParser parser = new StoreOfferParser(jsonObject);

                    RealmList<ImageDetails> storeList = parser.parseStores();
                    ArrayList list_offer = parser.parseOffers();
                    if (AppConfig.DEBUG) Log.e("list_offer",""+list_offer.size());
                    // Only the first parsed store is used; an empty list shows the store_not_found
                    // message and stays on this screen.
                    if ( storeList.size() > 0) {

                        final ImageDetails store = storeList.get(0);
                        final Intent intent = new Intent(RechargeRequestActivity.this, ScantoPayActivity.class);
                        intent.putExtra("id_store", store.getId());
                        // Sent as the raw text of the field, so an edit made while the request is
                        // in flight is what gets passed on.
                        intent.putExtra("rechargeAmount",amountField.getText().toString());
                        intent.putExtra("code",providerCode);
                        intent.putExtra("name", store.getName());
                        intent.putExtra("address", store.getAddress());
                        intent.putExtra("list_offer", list_offer);
                        intent.putExtra("cashback", store.getCashback());
                        intent.putExtra("supercashback", store.getSupercashback());
                        intent.putExtra("redeem_cashback_percent", store.getRedeemCashbackPercent());
                        intent.putExtra("redeem_supercashback_percent", store.getRedeemSupercashbackPercent());
                        intent.putExtra("coupon_check", store.getCouponCheck());
                        intent.putExtra("supercashback_check", store.getSupercashbackCheck());
                        intent.putExtra("omecash_check", store.getOmecashCheck());
                        intent.putExtra("ome_cash_percent", store.getOmeCashPercent());
                        intent.putExtra("ome_min_amt_redeem_value", store.getOmeMinAmtRedeemValue());
                        intent.putExtra("redeem_cashback_check", store.getRedeemCashbackCheck());
                        intent.putExtra("redeem_cashback_min_value", store.getRedeemCashbackMinValue());
                        intent.putExtra("redeem_supercashback_check", store.getRedeemSupercashbackCheck());
                        intent.putExtra("redeem_supercashback_min_value", store.getRedeemSupercashbackMinValue());

                        startActivity(intent);

                    } else {
                        Toast.makeText(RechargeRequestActivity.this, getString(R.string.store_not_found), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // The dialog was already dismissed at the top of onResponse, so a parse
                    // failure leaves the user on this screen with no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("store_id", String.valueOf(storeId));
                if (AppConfig.DEBUG) Log.e("getStore params", "" + storeId);
                return params;
            }
        };
        getStoreRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(getStoreRequest);
    }

    public void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This later call overrides the true set two lines earlier, so the home icon display ends
        // up off.
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView) toolbar.findViewById(R.id.toolbar_description);
        AppUtils.setFont(this, descriptionView, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, titleView, "SourceSansPro-Black.otf");

        // Only the title line of the toolbar is used; it shows the category label set in onCreate.
        descriptionView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_request);

        setupToolbar();

        Realm realm = Realm.getDefaultInstance();
        // The launching intent must carry an int "category" extra, and a Widget whose "width"
        // equals it must exist in Realm, because its label is read without a null check.
        category= getIntent().getExtras().getInt("category");
        categoryItem = realm.where(Widget.class).equalTo("width", category).findFirst();
        titleView.setText(categoryItem.getLabelValue());

        rechargeButton = (Button) findViewById(R.id.btnRecharge);
        mobileNoField = (EditText) findViewById(R.id.etMobileNo);
        amountField = (EditText) findViewById(R.id.etAmount);
        helper = new LocationHelper(this);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        initProviders();


        // With a session, the mobile field is prefilled with the profile's getSessionKey value;
        // the recharge flow does not read this field.
        if(SessionManager.hasActiveSession()){
            user = SessionManager.getSession().getOwnerValue();
            mobileNoField.setText(""+user.getSessionKey());
        }

        Spinner spinner = (Spinner) findViewById(R.id.spdate);
        // The adapter maps each provider's "name" key onto text1 of the built-in list row, so
        // codes are never shown.
        SimpleAdapter adapter = new SimpleAdapter(RechargeRequestActivity.this, providers, android.R.layout.simple_list_item_1, new String[]{
                "name"},
                new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getSelectedItem returns the provider map itself, so the code is read straight
                // from the selected entry.
                Map provider = (Map) adapterView.getSelectedItem();
                String name = (String) provider.get("name");
                providerCode = (String) provider.get("code");
                Log.e(TAG +" ", "name =" + name+", code = "+providerCode);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //fetch store for Recharge
        fetchStoreIdByNumber("0123456789");

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: the provider first, then an empty or blank amount,
                // then the store. Only when all three pass does any network call start.
                if (providerCode.equals("0")) {
                    Toast.makeText(RechargeRequestActivity.this,"Please Select Service Provider.", Toast.LENGTH_SHORT).show();
                } else if (amountField.getText().toString().trim().equals("")) {
                    amountField.setError("Please enter Amount");
                    amountField.setFocusable(true);
                    Toast.makeText(RechargeRequestActivity.this,"Please enter Amount", Toast.LENGTH_SHORT).show();
                } else if (storeId!=0) {
                    fetchStoreAndProceed(storeId);
                }

                else {
                    Toast.makeText(RechargeRequestActivity.this,"Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item acts like the back button, the same as onSupportNavigateUp.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
