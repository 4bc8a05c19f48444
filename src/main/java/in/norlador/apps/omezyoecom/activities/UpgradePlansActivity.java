/*
 * Shows the subscription plans the server offers to the signed-in user and starts payment for one
 * of them. onCreate builds the toolbar and an empty list. With a session and a network it calls
 * loadPlans, which posts the user id and fills the adapter from the parsed response; without a
 * session it opens login and closes. Tapping a plan opens a gateway choice dialog, and submitting
 * that dialog calls initiatePayment. It posts amount, ids, location and device data to get a
 * checksum and order id, then starts the PayTM or Razorpay screen. Each request shows a
 * non-cancelable progress dialog until its response or error arrives.
 */
package in.norlador.apps.omezyoecom.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.PlanAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;

import config.ApiUrls;
import config.AppConfig;

import database.CartRepository;

import dialogs.CustomDialog;

import io.realm.RealmList;

import location.LocationHelper;

import app.model.Reservation;
import app.model.UserProfile;

import network.NetworkUtils;
import network.VolleySingleton;

import app.parser.ResultParser;
import app.parser.SubscriptionParser;

import requests.CouponsRequest;

import app.session.SessionManager;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own plan click listener, so adapter taps land in onItemClick, and as a refresh
 * listener whose callback reloads the list.
 */
public class UpgradePlansActivity extends AppCompatActivity implements PlanAdapter.OnPlanClickListener, SwipeRefreshLayout.OnRefreshListener {

    Toolbar toolbar;
    /**
     * Set by setupToolbar, which onCreate must call before it sets the title text, because these
     * start out null.
     */
    private TextView titleView = null;
    private TextView descriptionView = null;
    RecyclerView recyclerView;
    PlanAdapter planAdapter;
    /**
     * Assigned only inside loadPlans. initiatePayment relies on loadPlans having run first, which
     * holds because plans can only be tapped after loadPlans has filled the adapter.
     */
    private RequestQueue requestQueue;
    /**
     * Replaced by a new dialog on every request, so each callback dismisses whichever dialog was
     * created most recently.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate before any request; initiatePayment reads its latitude and longitude
     * when a payment starts.
     */
    private LocationHelper locationTracker;
    /**
     * Set in onCreate only when a session exists; initiatePayment takes the user id from it.
     */
    private UserProfile user;
    /**
     * Holds the last network error dialog so its title can be set after showCustomDialog returns
     * it.
     */
    private CustomDialog customDialog;
    /**
     * Asks the server for a checksum and order id for the chosen plan, then hands them to the
     * payment screen that matches type. The comparison is case-insensitive: "isPAYTM" selects
     * PayTM, and any other value, null included, selects Razorpay.
     */
    private void initiatePayment(final int subscriptionId, final String amount, final String title, final String type) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Taken once here and captured by getParams, so the body carries the values from the
        // moment the payment started.
        final String userId = String.valueOf(user.getFailedAttempts());
        // Latitude and longitude are read before the request is queued; getParams later sends
        // these captured numbers, not fresh readings.
        final double lat = locationTracker.getLatitude();
        final double lng = locationTracker.getLongitude();

        Request<String> req = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.GENERATE_CHECKSUM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so the progress dialog closes on every parsed outcome,
                        // including the JSON failure below.
                        progressDialog.dismiss();
                        try {
                            if (AppConfig.DEBUG) Log.e("response", response);


                            JSONObject jsonObject = new JSONObject(response);

                            final ResultParser resultParser = new ResultParser(jsonObject);

                            // Only a success value of exactly 1 continues to the payment screens;
                            // any other number shows the generic payment message.
                            final int success = Integer.parseInt(resultParser.getField("success"));
                            if (success == 1) {

                                final String checksum = resultParser.getResult();
                                final String orderid = resultParser.getOrderId();

                                // When success is 1 but no checksum is present, nothing further
                                // happens: the progress dialog is already gone and no message is
                                // shown.
                                if (null != checksum) {
                                    if (AppConfig.DEBUG) Log.e("__", "checksum " + checksum);
                                    if (null != type && type.equalsIgnoreCase("isPAYTM")) {
                                        //PAYTM
                                        Intent intent = new Intent(UpgradePlansActivity.this, UpgradePlanPayTMActivity.class);
                                        // The PayTM screen reads the keys "amount" and
                                        // "subscriptionid", while the Razorpay branch below uses
                                        // "subscription_price" and "subscription_id". Keep each
                                        // set in step with the screen that reads it.
                                        intent.putExtra("amount", amount);
                                        intent.putExtra("checksum", checksum);
                                        intent.putExtra("order_id", orderid);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("subscriptionid", subscriptionId);
                                        startActivity(intent);
                                    } else {
                                        //RAZOR PAY
                                        Intent intent = new Intent(UpgradePlansActivity.this, RazorPayPaymentActivity.class);
                                        intent.putExtra("subscription_price", amount);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("subscription_id", subscriptionId);
                                        intent.putExtra("subscription_title", title);
                                        intent.putExtra("order_id", orderid);
                                        intent.putExtra("checksum", checksum);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Only the map's value reaches the user; buildMessageHtml drops
                                // the key, so this message renders as a single "#"-prefixed line.
                                final Map<String, String> hashMap = new HashMap<>();
                                hashMap.put("JSONException:", "Try later \"Unable to process payment\"");

                                final DialogHelper dialogHelper = DialogHelper.with(UpgradePlansActivity.this);

                                // Both buttons do the same thing and close the dialog through
                                // DialogHelper.getInstance().
                                dialogHelper.setPositiveListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       DialogHelper.getInstance().dismiss();
                                                   }
                                               }
                                ).setNegativeListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      DialogHelper.getInstance().dismiss();
                                                                  }
                                                              }
                                ).setMessage(Localizer.localizeOrDefault(buildMessageHtml(hashMap), "Message error")).show();

                            }
                        } catch (JSONException e) {
                            // A malformed response body lands here and produces the same kind of
                            // dialog as a failed result, with a different message text.
                            e.printStackTrace();
                            final Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("JSONException:", "Try later \"Json parser\"");

                            final DialogHelper dialogHelper = DialogHelper.with(UpgradePlansActivity.this);

                            dialogHelper.setPositiveListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   DialogHelper.getInstance().dismiss();
                                               }
                                           }
                            ).setNegativeListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  DialogHelper.getInstance().dismiss();
                                                              }
                                                          }
                            ).setMessage(Localizer.localizeOrDefault(buildMessageHtml(hashMap), "Message error")).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and server error statuses both end here, after the retry
                // policy's attempts are used up.
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                progressDialog.dismiss();
                Map<String, String> messageMap = new HashMap<String, String>();
                messageMap.put("NetworkException:", getString(R.string.check_nework));
                // The returned dialog is already showing; setting its title afterwards still
                // updates the visible dialog.
                customDialog = showCustomDialog(messageMap);
                customDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            @SuppressLint("LongLogTag")
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("TXN_AMOUNT", amount);
                params.put("userid", userId);
                // Appending to the empty string turns the int id into text; 12 becomes "12".
                params.put("subscriptionid", subscriptionId + "");
                params.put("lat", String.valueOf(lat));
                params.put("lng", String.valueOf(lng));

                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                // The tag is longer than Android's tag limit, which the LongLogTag suppression
                // above allows.
                if (AppConfig.DEBUG) Log.e("UpgradePlanActivity doAddMoney params", params.toString());
                return params;
            }
        };
        // Uses one retry with a backoff multiplier of 1, so a timed-out request is sent at most
        // twice, each time with the same timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        requestQueue.add(req);
    }

    /**
     * Fetches the plan list for the signed-in user and replaces the adapter contents with it. It
     * also stores the shared request queue that initiatePayment uses later.
     */
    private void loadPlans() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            CartRepository.getItems().size();
        }
        // This local shadows the user field. It reads the session again, so it needs an active
        // session, which onCreate checks before calling here.
        final UserProfile user = SessionManager.getSession().getOwnerValue();
        final int userId = user.getFailedAttempts();

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        Request<String> req = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.GET_SUBSCRIPTIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            if(AppConfig.DEBUG)Log.e("plansResponse", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // parsing
                            SubscriptionParser parser = new SubscriptionParser(jsonObject);
                            int success = Integer.parseInt(parser.getField("success"));
                            if (success == 1){
                                RealmList<Reservation> plans = parser.parseSubscriptions();
                                // The old items are cleared only on success, so a failed or
                                // malformed response leaves the previous list on screen.
                                planAdapter.clearItems();
                                // Items are added in the parser's order. For example, three parsed
                                // plans become adapter positions 0, 1 and 2, which onItemClick
                                // later receives as pos.
                                for (int i =0;i<plans.size();i++){
                                    planAdapter.addItem(plans.get(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the progress dialog; the list keeps whatever it held before
                // and no message is shown.
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId + "");
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        requestQueue.add(req);

    }

    /**
     * Builds a gateway choice dialog for one plan and forwards the plan's id, amount and title to
     * initiatePayment with the chosen gateway tag.
     */
    private void showGatewayDialog(final int subscriptionId, final String amount, final String title) {
        final Dialog dialogSelectPayGateway = new Dialog(this);
        dialogSelectPayGateway.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectPayGateway.setContentView(R.layout.dialog_select_pay_gateway_layout);
        // A transparent window background lets the rounded or padded layout show without the
        // default dialog frame.
        dialogSelectPayGateway.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button dismiss = (Button) dialogSelectPayGateway
                .findViewById(R.id.dismiss);
        final Button submit = (Button) dialogSelectPayGateway
                .findViewById(R.id.submit);

        final RadioButton rb_paytm = (RadioButton) dialogSelectPayGateway
                .findViewById(R.id.rb_paytm);

        final RadioButton rb_razorpay = (RadioButton) dialogSelectPayGateway
                .findViewById(R.id.rb_razorpay);



        // if button is clicked, close the custom dialog
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectPayGateway.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than PayTM checked, including neither option checked, sends
                // "isRAZORPAY".
                if (rb_paytm.isChecked()) {
                    initiatePayment(subscriptionId,amount,title, "isPAYTM");
                } else {
                    initiatePayment(subscriptionId,amount,title, "isRAZORPAY");
                }

            }
        });
        dialogSelectPayGateway.show();

    }

    @Override
    public void onItemClick(View v, int pos) {
        // The adapter item's getSeats value is passed as the subscription id, getCheckOut as the
        // amount and getHotel as the title, in that order.
        showGatewayDialog(planAdapter.getItem(pos).getSeats(),planAdapter.getItem(pos).getCheckOut(),planAdapter.getItem(pos).getHotel());
    }

    /**
     * Joins the map's values into HTML, prefixing each with "#" and separating them with "<br>";
     * the keys are ignored. For {a: "x", b: "y"} the result is "#x<br>#y" or "#y<br>#x", because
     * HashMap iteration order is not fixed. An empty map gives "".
     */
    public String buildMessageHtml(Map<String, String> messageMap) {
        String message = "";
        for (String key : messageMap.keySet()) {
            // The separator goes before every value except the first, so no leading or trailing
            // "<br>" appears.
            if (!message.equals("")) {
                message += "<br>";
            }
            message += "#" + messageMap.get(key);
        }
        return message;
    }

    /**
     * Binds the toolbar views and styles them. It must run after setContentView, because it looks
     * the views up in the inflated layout.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This later call leaves the home icon hidden, while the up arrow enabled above remains.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView) toolbar.findViewById(R.id.toolbar_description);
        AppUtils.setFont(this, descriptionView, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, titleView, "SourceSansPro-Black.otf");
        ViewUtils.applyStyle(descriptionView);
        ViewUtils.applyStyle(titleView);
        // Only the title line is shown on this screen.
        descriptionView.setVisibility(View.GONE);

    }

    /**
     * Shows a non-cancelable single-button dialog whose text is built the same way as
     * buildMessageHtml, rendered through Html.fromHtml so that "<br>" becomes a line break.
     */
    public CustomDialog showCustomDialog(Map<String, String> messageMap) {

        final CustomDialog customDialog = new CustomDialog(UpgradePlansActivity.this);
        customDialog.setContentView(R.layout.fragment_dialog_costum);
        customDialog.setCancelable(false);
        String message = "";
        for (String key : messageMap.keySet()) {
            if (!message.equals("")) {
                message += "<br>";
            }
            message += "#" + messageMap.get(key);
        }
        final Button ok = (Button) customDialog.findViewById(R.id.ok);
        final Button cancel = (Button) customDialog.findViewById(R.id.cancel);
        final TextView messageTx = (TextView) customDialog.findViewById(R.id.msgbox);
        // For an empty map the message view keeps its text from the layout.
        if (!message.equals("")) {
            messageTx.setText(Html.fromHtml(message));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The cancel button is hidden, so OK is the only way to close the dialog, since
        // setCancelable(false) also blocks back presses.
        cancel.setVisibility(View.GONE);
        customDialog.show();
        return customDialog;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation applies to the activity finishing from the
        // back press.
        overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_plans);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        setupToolbar();
        titleView.setText(R.string.upgrade);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter starts empty and loadPlans fills it later, so the list is attached before
        // any network response can arrive.
        ArrayList<Reservation> reservationsObj = new ArrayList<>();
        planAdapter = new PlanAdapter(this, reservationsObj);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(planAdapter);
        planAdapter.setClickListener(this);

        locationTracker = new LocationHelper(this);
        // The session is checked before user is read, so both requests that later depend on user
        // run only with an active session.
        if (SessionManager.hasActiveSession()) {
            user = SessionManager.getSession().getOwnerValue();
            final boolean connected = NetworkUtils.isNetworkAvailable(this);
            if (connected) {
                loadPlans();
            } else {
                // When offline no request is made; the list stays empty and requestQueue stays
                // unset.
                Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
            }
        } else {
            // start login activity
            startActivity(new Intent(this, in.norlador.apps.omezyoecom.activities.LoginActivity.class));
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button finishes the screen with the same slide animation as a back
        // press, then still passes the item to super.
        if (android.R.id.home == item.getItemId()) {
            finish();
            overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the plans through the same path as onCreate. Unlike onCreate, it does not check the
     * network first, so an offline reload ends in loadPlans' error listener.
     */
    @Override
    public void onRefresh() {
        // reload plans
        loadPlans();
    }
}
