/*
 * Runs a Paytm wallet payment for an order passed in through the launching intent, then shows the
 * result. onCreate reads the amount, checksum, order id and user id from the extras and calls
 * prepareOrder. prepareOrder builds the gateway parameter map and hands it to
 * startPaytmTransaction. A gateway response is sent on by doUpdateWallet as a POST to the wallet
 * update endpoint, and the server's success field decides whether showOrderStatus shows the placed
 * view or the failed view. Every other gateway outcome closes the screen. The request queue is set
 * in onCreate before prepareOrder starts this chain.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.DialogHelper;
import app.ui.Localizer;
import app.ui.AppUtils;

import dialogs.CustomDialog;

import com.norlador.apps.omezyoecom.R;
import com.wang.avi.AVLoadingIndicatorView;

import app.model.OrderRealm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.session.RealmUserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import app.parser.UserParser;

import config.AppConfig;
import config.ApiUrls.ApiEndpoints;

import requests.CouponsRequest;

import network.NetworkUtils;
import network.VolleySingleton;

import android.support.v4.content.ContextCompat;

import com.paytm.pgsdk.PaytmPGService;

import timber.log.Timber;

public class WalletPayTMActivity extends BaseActivity {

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
     * Created again on each wallet update; both the response listener and the error listener
     * dismiss it.
     */
    private ProgressDialog progressDialog;
    private CustomDialog customDialog;
    private RequestQueue requestQueue;
    private String totalAmount;
    /**
     * Sent as store_id to the gateway and as id_store to the server; it is 0 when the extra is
     * missing, because Bundle.getInt defaults to 0.
     */
    private int storeId;
    private int couponCheck;
    private int superCashbackCheck;
    private int omeCashCheck;
    private int omeCashPercent;
    private float omeMinAmtRedeemValue;
    private String name;
    private String address;
    private ArrayList<OrderRealm> offerList;

    /**
     * Sends the gateway's transaction fields as form parameters and covers the screen with a
     * progress dialog the user cannot cancel until Volley calls back.
     */
    private void doUpdateWallet(final String user_id, final String order_id, final String transaction_id, final String payment_mode,
                                final String status, final String txn_amount, final String gateway_name, final String bank_txn_id,
                                final String bankname, final String txn_date, final boolean isFromSCANtoPAY) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A logged-in user's rank is sent as guest_id; everyone else sends 0.
        final int guest_id = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
        Request<String> stringRequest = new CouponsRequest(Request.Method.POST, ApiEndpoints.UPDATE_WALLET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            if (AppConfig.DEBUG) Log.e("doUpdateWallet response", response);
                            JSONObject jsonreply = new JSONObject(response);
                            UserParser userParser = new UserParser(jsonreply);
                            // Only a success field that parses to 1 counts as a placed order; any
                            // other number shows the failure view.
                            if (Integer.parseInt(userParser.getField("success")) == 1) {
                                showOrderStatus(true);
                            } else {
                                showOrderStatus(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Map<String, String> errors = new HashMap<>();
                            errors.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(WalletPayTMActivity.this)
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    })
                                    .setNegativeListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    })
                                    .setMessage(Localizer.localizeOrDefault(formatMap(errors), "Message error"))
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and HTTP errors arrive here. showErrorDialog has already shown the
                // dialog with the no-network text before its title is set.
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                progressDialog.dismiss();
                Map<String, String> errors = new HashMap<>();
                errors.put("NetworkException:", getString(R.string.check_nework));
                customDialog = showErrorDialog(errors);
                customDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Uppercase keys carry the gateway's response fields unchanged; the session token,
                // MAC address, auth type, store and guest id are added to them.
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("user_id", user_id);
                loginMap.put("ORDERID", order_id);
                loginMap.put("TXNID", transaction_id);
                loginMap.put("PAYMENTMODE", payment_mode);
                loginMap.put("STATUS", status);
                loginMap.put("TXNAMOUNT", txn_amount);
                loginMap.put("GATEWAYNAME", gateway_name);
                loginMap.put("BANKTXNID", bank_txn_id);
                loginMap.put("BANKNAME", bankname);
                loginMap.put("TXNDATE", txn_date);
                loginMap.put("token", AppUtils.getToken(getBaseContext()));
                loginMap.put("mac_adr", NetworkUtils.getMacAddress());
                loginMap.put("auth_type", "mobile");
                loginMap.put("id_store", storeId + "");
                loginMap.put("guest_id", String.valueOf(guest_id));
                if (AppConfig.DEBUG) {
                    // the session token is kept out of the log
                    Map<String, String> loggedMap = new HashMap<>(loginMap);
                    loggedMap.remove("token");
                    Log.e("__params__", loggedMap.toString());
                }
                return loginMap;
            }
        };

        // Zero retries with a backoff of 1.0 means the POST is sent once and fails after
        // TIMEOUT_MS rather than being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 0, 1.0f));
        // Volley delivers both listeners on the main thread, so they can change views and dialogs
        // directly.
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the parameter map that PaytmOrder is created from; price, checksum and order id come
     * straight from the intent extras.
     */
    private void prepareOrder(String price, String checksum, String orderId, String userId, boolean isFromSCANtoPAY) {
        setStatusText(R.string.msg_preparing_order);
        Map<String, String> paramMap = new HashMap<>();
        // CALLBACK_URL is a format string, and the order id fills its placeholder.
        paramMap.put("CALLBACK_URL", String.format(AppConfig.CALLBACK_URL, orderId));
        paramMap.put("CHANNEL_ID", AppConfig.CHANNEL_ID);
        // Prepending "" turns a null userId into the string "null" instead of putting a null into
        // the map.
        paramMap.put("CUST_ID", "" + userId);
        paramMap.put("INDUSTRY_TYPE_ID", AppConfig.INDUSTRY_TYPE_ID);
        paramMap.put("MID", AppConfig.MERCHANT_ID);
        paramMap.put("WEBSITE", AppConfig.WEBSITE);
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("TXN_AMOUNT", price);
        paramMap.put("CHECKSUMHASH", checksum);
        paramMap.put("store_id", storeId + "");

        if (AppConfig.DEBUG) Log.e("prepareOrder params", paramMap.toString());
        startPaytmTransaction(paramMap, userId, isFromSCANtoPAY);
    }

    private void setStatusText(int textId) {
        lblStatus.setText(textId);
    }

    /**
     * Hides the loader and status label and fills the result panel: a green check with thank-you
     * text on success, a red cross with failure text otherwise. The panel is shown only after it
     * has been filled.
     */
    private void showOrderStatus(boolean success) {
        loader.setVisibility(View.GONE);
        lblStatus.setVisibility(View.GONE);
        if (success) {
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
    public int getLayoutId() {
        return R.layout.activity_pay_tm;
    }

    /**
     * Joins the map values (the keys are ignored) as '#'-prefixed entries separated by <br>, in
     * HashMap iteration order. For example, values x and y give "#x<br>#y", and an empty map gives
     * "".
     */
    public String formatMap(Map<String, String> error) {
        String messages = "";
        for (String key : error.keySet()) {
            if (!messages.equals("")) {
                messages += "<br>";
            }
            messages += "#" + error.get(key);
        }
        return messages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_tm);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        // Binding has to come after setContentView, because ButterKnife looks up the views in the
        // inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        enableHomeAsUp();

        getSupportActionBar().setTitle(getString(R.string.myWallet));
        initStatusBar();

        // Fetched before prepareOrder, since the gateway response later adds the wallet update to
        // this queue.
        requestQueue = VolleySingleton.getInstance(WalletPayTMActivity.this).getRequestQueue();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras no payment starts, and the screen keeps its initial layout.
        if (bundle != null) {
            String price = bundle.getString("amount");
            String checksum = bundle.getString("checksum");
            String orderId = bundle.getString("order_id");
            String userId = bundle.getString("userId");
            // Missing extras give false, 0 or null by Bundle defaults; only price, checksum, order
            // id, user id and the boolean go on to prepareOrder.
            boolean isFromSCANtoPAY = bundle.getBoolean("isFromSCANtoPAY");
            totalAmount = bundle.getString("TOTALAMOUNT");
            storeId = bundle.getInt("id_store");
            name = bundle.getString("name");
            address = bundle.getString("address");
            // Unchecked cast of the serialized list; it is null when the extra is absent.
            offerList = (ArrayList<OrderRealm>) bundle.getSerializable("list_offer");
            couponCheck = bundle.getInt("coupon_check");
            superCashbackCheck = bundle.getInt("supercashback_check");
            omeCashCheck = bundle.getInt("omecash_check");
            omeCashPercent = bundle.getInt("ome_cash_percent");
            omeMinAmtRedeemValue = bundle.getFloat("ome_min_amt_redeem_value");
            prepareOrder(price, checksum, orderId, userId, isFromSCANtoPAY);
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

    /**
     * Starts a fresh task with MainActivity at the bottom and MyOrdersActivity on top. Because
     * CLEAR_TASK removes the current task's activities, pressing back from the orders list lands
     * on the main screen.
     */
    @OnClick(R.id.btn_check_orders)
    void onOrdersClick() {

        // remove Activity history
        startActivities(new Intent[]{new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), new Intent(this, MyOrdersActivity.class)});
        finish();

    }

    /**
     * Chooses the staging or production gateway from AppConfig.IS_STAGING and starts the SDK's
     * payment flow with this activity as its host.
     */
    public void startPaytmTransaction(Map<String, String> paramMap, final String userId, final boolean isFromSCANtoPAY) {
        setStatusText(R.string.msg_redirecting_to_paytm);
        PaytmPGService service;
        if (AppConfig.IS_STAGING) {
            service = PaytmPGService.getStagingService();
        } else {
            service = PaytmPGService.getProductionService();
        }
        PaytmOrder order = new PaytmOrder(paramMap);
        service.initialize(order, null);
        // Only onTransactionResponse leads to the server call. Authentication failure, cancel,
        // page load error, missing network, UI error and back press all log or show a toast, then
        // close the screen without updating the wallet.
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                Timber.i("PayTM Transaction Response: %s", bundle.toString());
                String status = bundle.getString("STATUS");
                String checksumhash = bundle.getString("CHECKSUMHASH");
                String bankname = bundle.getString("BANKNAME");
                String order_id = bundle.getString("ORDERID");
                String txn_amount = bundle.getString("TXNAMOUNT");
                String txn_date = bundle.getString("TXNDATE");
                String mid = bundle.getString("MID");
                String transaction_id = bundle.getString("TXNID");
                String respcode = bundle.getString("RESPCODE");
                String payment_mode = bundle.getString("PAYMENTMODE");
                String bank_txn_id = bundle.getString("BANKTXNID");
                String currency = bundle.getString("CURRENCY");
                String gateway_name = bundle.getString("GATEWAYNAME");
                String response_message = bundle.getString("RESPMSG");
                doUpdateWallet(userId, order_id, transaction_id, payment_mode, status, txn_amount, gateway_name, bank_txn_id, bankname, txn_date, isFromSCANtoPAY);
            }

            @Override
            public void clientAuthenticationFailed(String message) {
                Timber.w("clientAuthenticationFailed: %s", message);
                finish();
            }

            @Override
            public void onTransactionCancel(String errorMessage, Bundle bundle) {
                Timber.w("onTransactionCancel: %s | %s", errorMessage, bundle);
                finish();
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                Timber.w("onErrorLoadingWebPage: %d | %s | %s", errorCode, errorMessage, failingUrl);
                finish();
            }

            @Override
            public void networkNotAvailable() {
                Timber.w("networkNotAvailable");
                finish();
            }

            @Override
            public void someUIErrorOccurred(String errorMessage) {
                Timber.w("someUIErrorOccurred: %s", errorMessage);
                finish();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(WalletPayTMActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    /**
     * Builds a dialog the user cannot cancel, listing the map values joined the same way as
     * formatMap and rendered as HTML. Only OK stays visible, and it dismisses the dialog. The
     * dialog is returned after it is shown, so the caller can still change it.
     */
    public CustomDialog showErrorDialog(Map<String, String> error) {
        // custom dialog
        final CustomDialog dialog = new CustomDialog(WalletPayTMActivity.this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        dialog.setCancelable(false);
        String messages = "";
        for (String key : error.keySet()) {
            if (!messages.equals("")) {
                messages += "<br>";
            }
            messages += "#" + error.get(key);
        }

        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        TextView msg = (TextView) dialog.findViewById(R.id.msgbox);

        // An empty map keeps the layout's own message text.
        if (!messages.equals("")) {
            msg.setText(Html.fromHtml(messages));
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
}
