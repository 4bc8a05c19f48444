/*
 * Runs a Paytm payment for a plan upgrade and then reports the outcome to the app's server.
 * onCreate reads the amount, checksum, order id, user id and subscription id from the intent
 * extras and passes them to prepareOrder, which builds the Paytm order parameters.
 * startPaytmTransaction launches the Paytm SDK flow, and its response callback forwards the
 * returned transaction fields to doUpdatePlan, which posts them to the upgrade endpoint. The
 * server's "success" field decides which panel showPaymentResult reveals. Every cancel or SDK
 * error callback simply closes the activity.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.parser.UserParser;
import app.session.RealmUserHelper;
import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlador.apps.omezyoecom.R;
import com.wang.avi.AVLoadingIndicatorView;

import dialogs.CustomDialog;

import config.ApiUrls;
import config.AppConfig;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import android.support.v4.content.ContextCompat;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

public class UpgradePlanPayTMActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate; the null initialisers hold only
     * until then.
     */
    @BindView(R.id.lbl_status)
    TextView lblStatus = null;

    @BindView(R.id.loader)
    AVLoadingIndicatorView loader = null;
    @BindView(R.id.icon_status)
    ImageView iconStatus = null;
    @BindView(R.id.status_message)
    TextView statusMessage = null;
    @BindView(R.id.title_status)
    TextView responseTitle = null;

    /**
     * Non-cancelable spinner shown while the upgrade post is in flight; both the success and error
     * listeners dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent network-error dialog so its title can be set after showMessageDialog
     * returns it.
     */
    private CustomDialog dialog;

    private RequestQueue requestQueue;

    @BindView(R.id.btn_check_orders)
    TextView btnCheckOrders = null;

    @BindView(R.id.layout_order_placed)
    LinearLayout layoutOrderPlaced = null;


    /**
     * Opens MainActivity as a new task and clears the old one, so pressing back cannot return to
     * this payment screen.
     */
    @OnClick(R.id.btn_check_orders)
    void onOrdersClick() {

        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_tm;
    }

    /**
     * Posts the Paytm result to the upgrade endpoint with the user and subscription ids. Only the
     * server's reply decides whether the success or the failure panel is shown.
     */
    private void doUpdatePlan(
            final String userId,
            final String orderId,
            final String txnId,
            final String paymentMode,
            final String status,
            final String amount,
            final String gateway,
            final String bankTxnId,
            final String bankName,
            final String txnDate,
            final int subscriptionId) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Sent as guest_id: the current Realm user's rank when someone is logged in, otherwise 0.
        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        CouponsRequest request = new CouponsRequest(
                Request.Method.POST,
                ApiUrls.ApiEndpoints.UPGRADE_PLAN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        try {

                            if (AppConfig.DEBUG) {
                                Log.e("doUpdatePlan response", response);
                            }

                            JSONObject js = new JSONObject(response);
                            final UserParser parser = new UserParser(js);
                            // Only a value of exactly 1 counts as success; 0 or any other integer
                            // shows the failure panel.
                            final int success = Integer.parseInt(parser.getField("success"));
                            if (success == 1) {

                                showPaymentResult(true);

                            } else {
                                showPaymentResult(false);
                            }
                        } catch (JSONException e) {

                            // For a reply that is not valid JSON, buildErrorMessage turns the
                            // single entry into "#Try later \"Json parser\"", which is passed to
                            // Localizer with "Message error" as the fallback. Both dialog buttons
                            // only dismiss it.
                            e.printStackTrace();
                            Map<String, String> errorMessages = new HashMap<String, String>();
                            errorMessages.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(UpgradePlanPayTMActivity.this).setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().dismiss();
                                }
                            }).setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().dismiss();
                                }
                            }).setMessage(Localizer.localizeOrDefault(buildErrorMessage(errorMessages), "Message error")).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (AppConfig.DEBUG) {
                            Log.e("ERROR", error.toString());
                        }
                        // Network failures show the localized check-network text under a
                        // network-error title; the payment result panel is never revealed in this
                        // case.
                        progressDialog.dismiss();
                        Map<String, String> messages = new HashMap<String, String>();
                        messages.put("NetworkException:", getString(R.string.check_nework));
                        dialog = showMessageDialog(messages);
                        dialog.setTitle(R.string.network_error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // The uppercase keys repeat the fields read from the Paytm response, so the server
                // receives the transaction as Paytm reported it, plus the token, MAC address, an
                // auth_type of "mobile" and guest_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("subscriptionid", "" + subscriptionId);
                params.put("ORDERID", orderId);
                params.put("TXNID", txnId);
                params.put("PAYMENTMODE", paymentMode);
                params.put("STATUS", status);
                params.put("TXNAMOUNT", amount);
                params.put("GATEWAYNAME", gateway);
                params.put("BANKTXNID", bankTxnId);
                params.put("BANKNAME", bankName);
                params.put("TXNDATE", txnDate);

                params.put("token", AppUtils.getToken(UpgradePlanPayTMActivity.this.getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guestId));

                if (AppConfig.DEBUG) {
                    Log.e("__params__", params.toString());
                }

                return params;
            }
        };

        // With zero retries, a timed-out upgrade post is not sent a second time; the backoff
        // multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 0, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Builds the Paytm order map. CALLBACK_URL is produced by formatting AppConfig.CALLBACK_URL
     * with the order id, and the checksum from the extras is passed through unchanged.
     */
    private void prepareOrder(String amount, String checksum,
                              String order_id, String userId, int subscriptionId) {


        setStatusText(R.string.msg_preparing_order);

        Map<String, String> paramMap = new HashMap<String, String>();


        paramMap.put("CALLBACK_URL", String.format(AppConfig.CALLBACK_URL, order_id));
        paramMap.put("CHANNEL_ID", AppConfig.CHANNEL_ID);
        paramMap.put("CUST_ID", "" + userId);
        paramMap.put("INDUSTRY_TYPE_ID", AppConfig.INDUSTRY_TYPE_ID);
        paramMap.put("MID", AppConfig.MERCHANT_ID);
        paramMap.put("WEBSITE", AppConfig.WEBSITE);
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("CHECKSUMHASH", checksum);


        if (AppConfig.DEBUG) {
            Log.e("prepareOrder params", paramMap.toString());
        }

        startPaytmTransaction(paramMap, userId, subscriptionId);

    }

    private void setStatusText(int message) {
        lblStatus.setText(message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // setContentView must run before ButterKnife.bind, because binding looks up views in the
        // content just set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_pay_tm);
        ButterKnife.bind(this);
        initToolbar();
        enableHomeAsUp();
        getSupportActionBar().setTitle(getString(R.string.upgrade));
        initStatusBar();


        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        Bundle extras = getIntent().getExtras();
        // Without extras no order is prepared, and the screen stays in its initial layout.
        if (extras != null) {

            final String amount = extras.getString("amount");
            final String checksum = extras.getString("checksum");
            final String order_id = extras.getString("order_id");
            final String userId = extras.getString("userId");
            // Bundle.getInt returns 0 when the key is missing.
            final int subscriptionId = extras.getInt("subscriptionid");


            prepareOrder(amount, checksum, order_id, userId, subscriptionId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // The up arrow closes the screen and reports the menu event as handled.
            case android.R.id.home:

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startPaytmTransaction(Map<String, String> params, final String userId, final int subscriptionId) {

        // AppConfig.IS_STAGING picks the Paytm staging or production service for this order.
        setStatusText(R.string.msg_redirecting_to_paytm);

        PaytmPGService paytmService;
        if (AppConfig.IS_STAGING) {
            paytmService = PaytmPGService.getStagingService();
        } else {
            paytmService = PaytmPGService.getProductionService();
        }

        PaytmOrder order = new PaytmOrder(params);
        paytmService.initialize(order, null);

        paytmService.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {

                Timber.i("PayTM Transaction Response: %s", inResponse.toString());

                String status = inResponse.getString("STATUS");
                String checksum = inResponse.getString("CHECKSUMHASH");
                String bankName = inResponse.getString("BANKNAME");
                String orderId = inResponse.getString("ORDERID");
                String txnAmount = inResponse.getString("TXNAMOUNT");
                String txnDate = inResponse.getString("TXNDATE");
                String mid = inResponse.getString("MID");
                String txnId = inResponse.getString("TXNID");
                String respCode = inResponse.getString("RESPCODE");
                String paymentMode = inResponse.getString("PAYMENTMODE");
                String bankTxnId = inResponse.getString("BANKTXNID");
                String currency = inResponse.getString("CURRENCY");
                String gatewayName = inResponse.getString("GATEWAYNAME");
                String respMsg = inResponse.getString("RESPMSG");


                doUpdatePlan(
                        userId,
                        orderId,
                        txnId,
                        paymentMode,
                        status,
                        txnAmount,
                        gatewayName,
                        bankTxnId,
                        bankName,
                        txnDate, subscriptionId);

            }

            @Override
            public void networkNotAvailable() {
                Timber.w("networkNotAvailable");
                UpgradePlanPayTMActivity.this.finish();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(UpgradePlanPayTMActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();

                UpgradePlanPayTMActivity.this.finish();
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Timber.w("clientAuthenticationFailed: %s", inErrorMessage);

                UpgradePlanPayTMActivity.this.finish();
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                Timber.w("onErrorLoadingWebPage: %d | %s | %s", errorCode, errorMessage, failingUrl);

                UpgradePlanPayTMActivity.this.finish();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Timber.w("onTransactionCancel: %s | %s", inErrorMessage, inResponse);

                UpgradePlanPayTMActivity.this.finish();

            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Timber.w("someUIErrorOccurred: %s", inErrorMessage);

                UpgradePlanPayTMActivity.this.finish();
            }
        });
    }

    /**
     * Non-cancelable dialog whose text joins each message value as "#value", separated by "<br>"
     * and rendered as HTML. For example, {"NetworkException:": "X"} gives "#X", and two entries
     * give "#A<br>#B" in HashMap iteration order. The cancel button is hidden and does nothing,
     * and OK dismisses the dialog.
     */
    public CustomDialog showMessageDialog(Map<String, String> errorMessages) {

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);

        dialog.setCancelable(false);

        String result = "";

        for (String key : errorMessages.keySet()) {

            if (!result.equals("")) {
                result += "<br>";
            }
            result += "#" + errorMessages.get(key);
        }


        final Button ok = (Button) dialog.findViewById(R.id.ok);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final TextView msg = (TextView) dialog.findViewById(R.id.msgbox);

        if (!result.equals("")) {
            msg.setText(Html.fromHtml(result));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        cancel.setVisibility(View.GONE);

        dialog.show();
        return dialog;
    }

    /**
     * Uses the same joining as showMessageDialog without showing anything; an empty map yields "".
     */
    public String buildErrorMessage(Map<String, String> errorMessages) {

        String result = "";

        for (String key : errorMessages.keySet()) {

            if (!result.equals("")) {
                result += "<br>";
            }

            result += "#" + errorMessages.get(key);
        }

        return result;
    }


    /**
     * Hides the loader and status label, sets the icon, its tint, the title and the message for
     * success or failure, and then reveals the result layout.
     */
    private void showPaymentResult(boolean success) {

        loader.setVisibility(View.GONE);
        lblStatus.setVisibility(View.GONE);


        if (success) {
            iconStatus.setImageResource(R.drawable.baseline_check_black_48);
            iconStatus.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen));
            responseTitle.setText(R.string.thank_you);
            statusMessage.setText(R.string.msg_plan_upgrade_successfully);
        } else {

            iconStatus.setImageResource(R.drawable.baseline_close_black_48);
            iconStatus.setColorFilter(ContextCompat.getColor(this, R.color.btn_remove_item));
            responseTitle.setText(R.string.order_failed);
            statusMessage.setText(R.string.msg_order_placed_failed);
        }

        layoutOrderPlaced.setVisibility(View.VISIBLE);
    }


}
