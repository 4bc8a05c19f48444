/*
 * Runs a coupon purchase through the Paytm payment SDK and then reports the result to the app's
 * server. onCreate reads the amount, checksum, order id and coupon details from the intent extras,
 * prepareOrder turns them into the gateway parameter map, and startPaytmTransaction opens the
 * payment screen. Only a transaction response leads on to updatePlan, which posts the gateway
 * fields together with the coupon fields held in this activity's member state; every cancel or
 * error callback just closes the screen. A server reply with success 1 empties the saved cart and
 * shows the success panel, and any other value shows the failure panel.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;
import app.ui.PrefsUtils;

import timber.log.Timber;

import com.google.gson.Gson;
import com.norlador.apps.omezyoecom.R;
import com.wang.avi.AVLoadingIndicatorView;

import app.model.Reading;

import config.AppConfig;
import config.ApiUrls;

import dialogs.CustomDialog;

import app.session.RealmUserHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import com.google.gson.reflect.TypeToken;

import android.support.v4.content.ContextCompat;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.UserParser;

public class BuyCouponPayTMActivity extends BaseActivity {

    @BindView(R.id.lbl_status)
    TextView lblStatus;
    @BindView(R.id.loader)
    AVLoadingIndicatorView loader;
    @BindView(R.id.icon_status)
    ImageView iconStatus;
    @BindView(R.id.status_message)
    TextView statusMessage;
    @BindView(R.id.title_status)
    TextView responseTitle;
    @BindView(R.id.btn_check_orders)
    TextView btnCheckOrders;
    @BindView(R.id.layout_order_placed)
    LinearLayout layoutOrderPlaced;

    /**
     * Shared Volley queue taken from VolleySingleton in onCreate; updatePlan adds to it, so it
     * must be set before any transaction response arrives.
     */
    private RequestQueue requestQueue;
    /**
     * Coupon and order fields copied from the intent extras in onCreate and read later, inside
     * updatePlan's getParams, when the request body is built. They stay empty strings when there
     * are no extras, and become null when a single extra is missing, because Bundle.getString
     * returns null for an absent key.
     */
    private String couponId = "";
    private String couponQuantity = "";
    private String userWalletAmount = "";
    private String couponCashback = "";
    private String orderData = "";
    /**
     * Recreated by each updatePlan call; it cannot be cancelled by the user and is dismissed by
     * whichever Volley listener runs.
     */
    private ProgressDialog loadingDialog;

    /**
     * Holds the last network error dialog so its title can be set after showMessageDialog has
     * already shown it.
     */
    private CustomDialog messageDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_tm;
    }
    /**
     * Empties the stored cart list and resets the badge count.
     */
    private void syncCartBadge() {
        SharedPreferences prefs = PrefsUtils.getPrefs(BuyCouponPayTMActivity.this, "omezyosp");
        String cartJson = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);
        // Only a stored list that is present and not the literal "[]" is rewritten; an absent or
        // already empty list leaves the prefs and the badge view untouched.
        if(cartJson!=null&&(!cartJson.equalsIgnoreCase("[]")))
        {
            Gson gson= new Gson();

            Type type = new TypeToken<List<Reading>>() {
            }.getType();
            List<Reading> cartItems = gson.fromJson(cartJson, type);
            // The parsed list is cleared and serialised again, so the stored value becomes "[]"
            // and the count written below is always "0"; parsing first keeps the stored format the
            // same as what Gson writes.
            cartItems.clear();

            SharedPreferences.Editor editor = PrefsUtils.getEditor(BuyCouponPayTMActivity.this, "omezyosp");
            String emptyCartJson = gson.toJson(cartItems);

            editor.putString(getResources().getString(R.string.sp_MenuItemsListObject),emptyCartJson);
            editor.putString("BadgeItemCount", String.valueOf(cartItems.size()));

            // The badge on MainActivity is a static view, updated here directly so it shows the
            // same count as the BadgeItemCount preference.
            MainActivity.badgeCountView.setText(String.valueOf(cartItems.size()));
            // commit writes the cart and badge values synchronously before the success panel is
            // shown.
            editor.commit();

        }else{
            System.out.println("No data to display");
        }
    }
    /**
     * Posts the Paytm transaction fields and the stored coupon fields to UPDATE_COUPON_URL and
     * turns the reply into the success or failure panel. A blocking progress dialog stays up until
     * either listener runs, so the user cannot act while the server records the purchase.
     */
    private void updatePlan(  final String userId,final String ORDERID, final String TXNID,final String PAYMENTMODE,final String STATUS,final String TXNAMOUNT,final String GATEWAYNAME,final String BANKTXNID,final String BANKNAME,final String TXNDATE,final int subscriptionId){
        loadingDialog = new ProgressDialog(BuyCouponPayTMActivity.this);
        loadingDialog.setMessage("Loading ...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // A logged-in user's rank is sent as guest_id; without a session the value is 0.
        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        Request<String> stringRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.UPDATE_COUPON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();

                        JSONObject jsonResponse;
                        int success ;
                        try {
                            if (AppConfig.DEBUG) {
                                Log.e("doUpdatePlan response",response);
                            }
                            jsonResponse = new JSONObject(response);
                            UserParser parser = new UserParser(jsonResponse);
                            // The reply must be JSON with a success field that parses as an
                            // integer; only 1 counts as success, so a reply whose success field is
                            // 0 shows the failure panel and leaves the cart as it is.
                            success = Integer.parseInt(parser.getField("success"));
                            if (success == 1) {
                                syncCartBadge();
                                showOrderResult(true);
                            } else {
                                showOrderResult(false);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Map<String, String> messages = new HashMap<>();
                            messages.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(BuyCouponPayTMActivity.this)
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    })
                                    .setNegativeListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    })
                                    .setMessage(Localizer.localizeOrDefault(buildMessageHtml(messages), "Message error")).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (AppConfig.DEBUG) {
                            Log.e("ERROR", error.toString());
                        }
                        loadingDialog.dismiss();
                        Map<String, String> messages = new HashMap<>();
                        messages.put("NetworkException:", getString(R.string.check_nework));
                        messageDialog = showMessageDialog(messages);
                        messageDialog.setTitle(R.string.network_error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("couponid", couponId);
                params.put("quantity", couponQuantity);
                params.put("user_wallet_amount", userWalletAmount);
                params.put("coupon_cashback", couponCashback);
                params.put("data", orderData);



                params.put("ORDERID", ORDERID);
                params.put("TXNID", TXNID);

                params.put("PAYMENTMODE", PAYMENTMODE);
                params.put("STATUS", STATUS);
                params.put("TXNAMOUNT", TXNAMOUNT);
                params.put("GATEWAYNAME", GATEWAYNAME);
                params.put("BANKTXNID", BANKTXNID);
                params.put("BANKNAME", BANKNAME);
                params.put("TXNDATE", TXNDATE);
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf((guestId)));
                if (AppConfig.DEBUG) {
                    // the auth token is kept out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.put("token", "***");
                    Log.e("__params__", loggedParams.toString());
                }

                return params;
            }
        };
        // Zero retries means the update is posted once; a timeout after CouponsRequest.TIMEOUT_MS
        // goes straight to the error listener instead of being sent again.
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
                        0, 1.0f));
        requestQueue.add(stringRequest);

    }


    /**
     * Builds the parameter map the Paytm SDK expects: merchant, channel, website and industry
     * values come from AppConfig, while amount, order id, customer id and checksum come from the
     * intent extras. The checksum is passed on unchanged and never computed here.
     */
    private void prepareOrder(String amount,String checksum,final String orderId,final String userId,final int subscriptionId) {
        setStatusText(R.string.msg_preparing_order);

        Map<String, String> params = new HashMap<>();
        // CALLBACK_URL is a format pattern that receives the order id, so each transaction gets
        // its own callback address.
        String callbackUrl = String.format(AppConfig.CALLBACK_URL, orderId);

        params.put("CALLBACK_URL", callbackUrl);
        params.put("CHANNEL_ID", AppConfig.CHANNEL_ID);
        // String concatenation turns a missing user id into the text "null" rather than failing
        // here.
        params.put("CUST_ID", "" + userId);
        params.put("INDUSTRY_TYPE_ID", AppConfig.INDUSTRY_TYPE_ID);
        params.put("MID", AppConfig.MERCHANT_ID);
        params.put("WEBSITE", AppConfig.WEBSITE);

        params.put("ORDER_ID", orderId);
        params.put("TXN_AMOUNT", amount);
        params.put("CHECKSUMHASH", checksum);
        if (AppConfig.DEBUG)
            Log.e("prepareOrder params",params.toString());
        startPaytmTransaction(params, userId,subscriptionId);


    }

    private void setStatusText(int res) {
        lblStatus.setText(res);
    }



    /**
     * Replaces the progress state with the result: the loader and status label are hidden, the
     * icon, colour and texts are set for success or failure, and the panel holding the
     * check-orders button is made visible.
     */
    private void showOrderResult(boolean isSuccess) {
        loader.setVisibility(View.GONE);
        lblStatus.setVisibility(View.GONE);

        if (isSuccess) {
            iconStatus.setImageResource(R.drawable.baseline_check_black_48);
            iconStatus.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen));
            responseTitle.setText(R.string.thank_you);
            statusMessage.setText(R.string.msg_order_placed_successfully);
        } else {
            iconStatus.setImageResource(R.drawable.baseline_close_black_48);
            iconStatus.setColorFilter(ContextCompat.getColor(this, R.color.btn_remove_item));
            responseTitle.setText(R.string.order_failed);
            statusMessage.setText(R.string.msg_order_placed_failed);
        }

        layoutOrderPlaced.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_tm);
        ButterKnife.bind(this);
        initToolbar();
        enableHomeAsUp();
        getSupportActionBar().setTitle(getString(R.string.upgrade));
        initStatusBar();

        // The queue must exist before prepareOrder starts a transaction whose response ends in
        // updatePlan.
        requestQueue = VolleySingleton.getInstance(BuyCouponPayTMActivity.this).getRequestQueue();

        Bundle bundle = getIntent().getExtras();
        // Without extras no order is prepared, so the screen stays on its loader with nothing
        // running.
        if (bundle != null) {

            String amount = bundle.getString("amount");

            couponId = bundle.getString("coupons");
            couponQuantity = bundle.getString("coupons_qtn");
            userWalletAmount = bundle.getString("cashback");
            couponCashback = bundle.getString("supercashback");


            String checksum = bundle.getString("checksum");
            String orderId = bundle.getString("order_id");
            String userId = bundle.getString("userId");
            orderData = bundle.getString("data");
            // getInt returns 0 when the extra is absent.
            int subscriptionid = bundle.getInt("subscriptionid");

            prepareOrder(amount,checksum,orderId,userId,subscriptionid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_check_orders)
    void onOrdersClick() {
        startActivity(
                new Intent(this, MainActivity.class)
                        .putExtra("orders", true)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Convert key values into HTML
     */
    public String buildMessageHtml(Map<String, String> list) {
        String dataExchange = "";

        for (String key : list.keySet()) {
            if (!dataExchange.equals(""))
                dataExchange += "<br>";
            dataExchange += "#" + list.get(key);
        }
        return dataExchange;
    }
    /**
     * Shows the redirect status, builds a PaytmOrder from the prepared parameters and hands
     * control to the SDK's payment screen. The callback decides what follows: only
     * onTransactionResponse reaches the server, and every other callback closes this activity
     * without recording anything.
     */
    public void startPaytmTransaction(Map<String, String> params, final String userId, final int subscriptionId) {
        setStatusText(R.string.msg_redirecting_to_paytm);

        PaytmPGService service;
        // AppConfig.IS_STAGING picks the SDK's staging or production service, so both the merchant
        // values and the checksum must belong to the same environment.
        if (AppConfig.IS_STAGING) {
            service = PaytmPGService.getStagingService();
        }else {
            service = PaytmPGService.getProductionService();
        }

        PaytmOrder order = new PaytmOrder(params);
        service.initialize(order, null);
        service.startPaymentTransaction(BuyCouponPayTMActivity.this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onBackPressedCancelTransaction() {
                // Cancelling with back gives a toast and closes the screen; no server update is
                // sent.
                Toast.makeText(BuyCouponPayTMActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void someUIErrorOccurred(String errorMessage) {
                Timber.w("someUIErrorOccurred: %s", errorMessage);
                finish();
            }

            @Override
            public void networkNotAvailable() {
                Timber.w("networkNotAvailable");

                finish();

            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                Timber.w("onErrorLoadingWebPage: %d | %s | %s", errorCode, errorMessage, failingUrl);
                finish();
            }

            @Override
            public void onTransactionCancel(String errorMessage, Bundle response) {
                Timber.w("onTransactionCancel: %s | %s", errorMessage, response);
                finish();
            }

            @Override
            public void clientAuthenticationFailed(String errorMessage) {
                Timber.w("clientAuthenticationFailed: %s", errorMessage);
                finish();
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                Timber.i("PayTM Transaction Response: %s", bundle.toString());

                String status = bundle.getString("STATUS");
                String CHECKSUMHASH = bundle.getString("CHECKSUMHASH");
                String BANKNAME = bundle.getString("BANKNAME");
                String ORDERID = bundle.getString("ORDERID");
                String TXNAMOUNT = bundle.getString("TXNAMOUNT");
                String TXNDATE = bundle.getString("TXNDATE");
                String MID = bundle.getString("MID");
                String TXNID = bundle.getString("TXNID");
                String RESPCODE = bundle.getString("RESPCODE");
                String PAYMENTMODE = bundle.getString("PAYMENTMODE");
                String BANKTXNID = bundle.getString("BANKTXNID");
                String CURRENCY = bundle.getString("CURRENCY");
                String GATEWAYNAME = bundle.getString("GATEWAYNAME");
                String RESPMSG = bundle.getString("RESPMSG");
                updatePlan(userId,ORDERID,TXNID,PAYMENTMODE,status,TXNAMOUNT,GATEWAYNAME,BANKTXNID,BANKNAME,TXNDATE,subscriptionId);
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, listing the map's values as HTML in the same
     * "#value<br>" form as buildMessageHtml, and returns it so the caller can still change it, for
     * example its title. Only the OK button closes it; the cancel button is hidden.
     */
    public CustomDialog showMessageDialog(Map<String, String> list) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        dialog.setCancelable(false);
        String dataExchange = "";

        for (String key : list.keySet()) {
            if (!dataExchange.equals(""))
                dataExchange += "<br>";
            dataExchange += "#" + list.get(key);
        }

        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        TextView messageView = (TextView) dialog.findViewById(R.id.msgbox);
        // An empty map leaves the message view with whatever text the layout gives it.
        if (!dataExchange.equals(""))
            messageView.setText(Html.fromHtml(dataExchange));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        cancel.setVisibility(View.GONE);

        dialog.show();

        return dialog;
    }
}
