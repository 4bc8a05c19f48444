/*
 * Runs a Razorpay checkout for an amount passed in the launching Intent, then reports the paid
 * transaction to the wallet-update endpoint and shows a success or failure panel. onCreate copies
 * every value from the extras and the session into fields. The Pay button calls openCheckout, and
 * Razorpay then calls back onPaymentSuccess or onPaymentError. On success, updateWallet posts the
 * transaction. If the server answers success and spKey holds a real code, submitPaymentRequest
 * sends a second POST whose answer decides the panel; otherwise the panel is shown at once. Both
 * requests share the one progressDialog field and the Volley queue set up in onCreate.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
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

import com.norlador.apps.omezyoecom.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import dialogs.CustomDialog;

import location.LocationHelper;

import config.ApiUrls;
import config.AppConfig;

import app.model.OrderRealm;
import app.model.UserProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.session.RealmUserHelper;
import app.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.UserParser;

public class WalletRazorPayPaymentActivity extends Activity implements PaymentResultListener {
    private static String CLASS_PATH_TAG = WalletRazorPayPaymentActivity.class.getCanonicalName();
    private static final String TAG = WalletRazorPayPaymentActivity.class.getSimpleName();

    @BindView(R.id.lbl_status)
    LinearLayout lblStatus;

    @BindView(R.id.icon_status)
    ImageView iconStatus;

    @BindView(R.id.status_message)
    TextView statusMessage;

    @BindView(R.id.title_status)
    TextView responseTitle;

    @BindView(R.id.btn_check_orders)
    TextView btnCheckOrders;
    /**
     * Starts as "0", which like null or "" means no follow-up payment request; onCreate replaces
     * it with the "code" extra whenever extras exist, so a missing extra leaves it null.
     */
    private String spKey = "0";
    /**
     * Session key of the logged-in owner, sent as "account" by submitPaymentRequest; it stays
     * empty when there is no active session.
     */
    String contact = "";
    @BindView(R.id.layout_order_placed)
    LinearLayout layoutOrderPlaced;
    private RequestQueue requestQueue;

    private String longitude;
    private String latitude;

    private UserProfile user;
    /**
     * Amount string from the extras, used for TXNAMOUNT in the wallet update and "amount" in the
     * payment request; transactionAmount drives the checkout and the price label instead.
     */
    private String amount;
    private int storeId;
    private ProgressDialog progressDialog;

    private LocationHelper locationHelper;

    private CustomDialog messageDialog;
    private String orderId;
    private String userId;
    private String totalAmount;
    private String storeName;
    private String storeAddress;
    private ArrayList<OrderRealm> offerList;
    private int couponCheck;
    private int superCashCheck;
    private int omeCashCheck;
    private int omeCashPercent;
    private double transactionAmount;
    private String omeCash;
    private String rewardPoints;
    private int offerId;
    private String payMode;
    private int transactionId;
    private boolean fromScanToPay;

    /**
     * Swaps the status label for the result panel: true gives the green check and thank-you text,
     * false the red cross and failure text. Nothing hides the panel again, so a second call only
     * overwrites the texts.
     */
    private void showStatus(boolean success) {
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

    /**
     * Posts the paid transaction to the wallet-update endpoint with a non-cancellable progress
     * dialog, which the response and error listeners both dismiss. The arguments fill the
     * upper-case keys, and the rest of the body comes from the fields set in onCreate.
     */
    private void updateWallet(final String user_id, final String orderId, final String transactionId, final String paymentMode, final String status, final String transactionAmount, final String gatewayName, final String bankTransactionId, final String bankName, final String transactionDateTime, final boolean fromScanToPay) {

        //show progress dialog
        progressDialog = new ProgressDialog(WalletRazorPayPaymentActivity.this);

        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A logged-in user sends their Realm rank as guest_id; otherwise guest_id is "0".
        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.UPDATE_WALLET,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            if (AppConfig.DEBUG) {
                                Log.e("doUpdateWallet response", response);
                            }
                            JSONObject jResponse = new JSONObject(response);
                            UserParser parser = new UserParser(jResponse);
                            String status = parser.getField("success");
                            // Only a success field of exactly 1 counts as success; any other
                            // number shows the failure panel.
                            int success = Integer.parseInt(status);
                            if (success == 1) {

                                // A recharge shows its status once its own request has answered.
                                if (spKey != null && (!spKey.equals("0")) & !spKey.equals("")) {
                                    // Example: with spKey "0" (the default), "" or null the
                                    // success panel is shown here; any other code hands the final
                                    // status to submitPaymentRequest, which shows its own progress
                                    // dialog first.
                                    submitPaymentRequest();
                                } else {
                                    showStatus(true);
                                }
                            } else {
                                showStatus(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //parsing error, data not proper
                            Map<String, String> messageMap = new HashMap<>();
                            messageMap.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(WalletRazorPayPaymentActivity.this)
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    }).setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().dismiss();
                                }
                            }).setMessage(Localizer.localizeOrDefault(buildMessage(messageMap), "Message error")).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                progressDialog.dismiss();
                // Network failures and timeouts land here, and the status panel stays hidden.
                Map<String, String> messageMap = new HashMap<>();
                messageMap.put("NetworkException:", getString(R.string.check_nework));

                messageDialog = showMessageDialog(messageMap);
                messageDialog.setTitle(R.string.network_error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Several keys are put twice, and a HashMap keeps the later value. user_id
                // therefore ends up as the userId field rather than the user_id argument, and
                // store_id, token, mac_adr and auth_type carry the same value both times.
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("ORDERID", orderId);
                params.put("TXNID", transactionId);
                params.put("PAYMENTMODE", paymentMode);
                params.put("STATUS", status);
                params.put("TXNAMOUNT", transactionAmount);
                params.put("GATEWAYNAME", gatewayName);
                params.put("BANKTXNID", bankTransactionId);
                params.put("BANKNAME", bankName);
                params.put("TXNDATE", transactionDateTime);
                params.put("token", AppUtils.getToken(WalletRazorPayPaymentActivity.this.getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("store_id", "" + storeId);
                params.put("guest_id", String.valueOf(guestId));
                // Values are turned into text by concatenation, so a null omeCash or rewardPoints
                // is sent as the word "null".
                params.put("transaction_amount", "" + WalletRazorPayPaymentActivity.this.transactionAmount);
                params.put("ome_cash", "" + omeCash);
                params.put("reward_points", "" + rewardPoints);
                params.put("user_id", userId);
                params.put("store_id", "" + storeId);
                params.put("offer_id", "" + offerId);
                params.put("pay_mode", payMode);
                params.put("coupon_check", "" + couponCheck);
                params.put("supercash_check", "" + superCashCheck);
                // At this point lat and lng still hold the Intent's values, because
                // submitPaymentRequest only replaces them after this request has answered.
                params.put("lat", latitude);
                params.put("lng", longitude);
                params.put("token", AppUtils.getToken(WalletRazorPayPaymentActivity.this.getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("transaction_id", "" + WalletRazorPayPaymentActivity.this.transactionId);
                if (AppConfig.DEBUG) {
                    Log.e("walletrazor__params__", params.toString());
                }
                return params;
            }
        };
        // Set retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 0, 1.0f));
        // Make request
        requestQueue.add(request);
    }

    /**
     * Second POST, sent only after a successful wallet update with a real spKey; its success field
     * alone decides which status panel appears. It reads user, so it depends on onCreate having
     * found an active session.
     */
    private void submitPaymentRequest() {
        //show progress dialog
        progressDialog = new ProgressDialog(WalletRazorPayPaymentActivity.this);

        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String mobile = user.getMobile();
        String amountPass = String.valueOf(user.getFailedAttempts());
        // Replaces the stored coordinates with the device location, so the Intent's lat and lng
        // are no longer used.
        latitude = "" + locationHelper.getLatitude();
        longitude = "" + locationHelper.getLongitude();

        Log.e(CLASS_PATH_TAG + " ", " " + ApiUrls.ApiEndpoints.INITIATE_PAYMENT + "");
        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.INITIATE_PAYMENT,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            if (AppConfig.DEBUG) {
                                Log.e("response", response);
                            }
                            JSONObject jResponse = new JSONObject(response);
                            Log.e(CLASS_PATH_TAG + " ", " response JSONObject =" + jResponse);
                            // Compares as a string, so only a field of exactly "1" gives the
                            // success panel; a missing or different value shows failure.
                            showStatus("1".equals(new UserParser(jResponse).getField("success")));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            //parsing error, data not proper
                            Map<String, String> messageMap = new HashMap<>();
                            messageMap.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(WalletRazorPayPaymentActivity.this)
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    }).setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().dismiss();
                                }
                            }).setMessage(Localizer.localizeOrDefault(buildMessage(messageMap), "Message error")).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                progressDialog.dismiss();
                Map<String, String> messageMap = new HashMap<>();
                messageMap.put("NetworkException:", getString(R.string.check_nework));

                messageDialog = showMessageDialog(messageMap);
                messageDialog.setTitle(R.string.network_error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // api_request_id reuses the order id from the Intent, and account is the session
                // key captured in onCreate.
                params.put("user_id", "" + userId);
                params.put("amount", "" + amount);
                params.put("spkey", "" + spKey);
                params.put("api_request_id", "" + orderId);
                params.put("longitude", "" + longitude);
                params.put("latitude", "" + latitude);
                params.put("account", "" + contact);
                params.put("pincode", "470001");
                params.put("format", "1");
                if (AppConfig.DEBUG) {
                    Log.e("walletrazor__params__", params.toString());
                }
                return params;
            }
        };
        // Set retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 0, 1.0f));
        // Make request
        requestQueue.add(request);
    }


    /**
     * Builds the Razorpay options from the fields and opens the checkout screen; the result comes
     * back through onPaymentSuccess or onPaymentError. Any exception while building the options
     * ends in a short toast and no checkout.
     */
    public void openCheckout(final String user_id, final String orderId, final boolean fromScanToPay) {
        Checkout checkout = new Checkout();

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", getString(R.string.app_name));
            options.put("description", storeName);
            options.put("image", "https://shop.example/views/skin/frontend/apex_app_template/newassets/images/logo.png");
            options.put("currency", "INR");

            if (AppConfig.DEBUG) {
                Log.e("subscription_price", Double.toString(transactionAmount));
            }
            // Locale.US keeps a point as the decimal separator whatever the device locale, and the
            // paise conversion below depends on that point.
            String payment = String.format(Locale.US, "%.2f", transactionAmount);

            // amount is sent in paise: two decimal places with the point removed
            if (payment != null && payment.contains(".")) {
                String[] paymentArray = payment.split("\\.");

                if (AppConfig.DEBUG) {
                    Log.e("length", "" + paymentArray.length);
                }

                // Example: 249.5 formats as "249.50", splits into "249" and "50", and is rejoined
                // unchanged as "249.50".
                if (paymentArray.length >= 2) {
                    String secoundPayment = paymentArray[1];
                    if (secoundPayment.length() == 1) {
                        secoundPayment = secoundPayment + "0";

                    }
                    String firstPayment = paymentArray[0];
                    payment = firstPayment + "." + secoundPayment;
                }
            } else {
                payment = payment + ".00";
            }
            // Removing the point multiplies by 100 only because exactly two decimals remain: 99.0
            // becomes "99.00" and then "9900" paise.
            options.put("amount", payment.replace(".", ""));

            JSONObject preFill = new JSONObject();
            // The prefill email and contact are read from the session owner's profile each time
            // checkout opens.
            UserProfile user = SessionManager.getSession().getOwnerValue();
            String email = user.getMiddleName();
            String contact = user.getSessionKey();
            preFill.put("email", email);
            preFill.put("contact", contact);
            options.put("prefill", preFill);

            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binding must follow setContentView so the views exist. Every value the later
     * requests send is copied from the extras here, so a missing extra leaves its field null, 0 or
     * false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_razorpay);
        ButterKnife.bind(WalletRazorPayPaymentActivity.this);

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        locationHelper = new LocationHelper(this);
        // Without an active session, user stays null and contact stays empty.
        if (SessionManager.hasActiveSession()) {
            user = SessionManager.getSession().getOwnerValue();
            contact = user.getSessionKey();
        }

        /**
         * Preload Checkout
         */
        Checkout.preload(getApplicationContext());

        /**
         * Reference to Views
         */
        Button btnPay = (Button) findViewById(R.id.btn_pay);
        TextView txtPlan = (TextView) findViewById(R.id.tv_plan);
        TextView txtPlanPrice = (TextView) findViewById(R.id.tv_plan_price);

        Bundle extra = getIntent().getExtras();

        // Without extras the fields keep their defaults: spKey "0", numbers 0 and strings null.
        if (extra != null) {
            amount = extra.getString("amount");

            spKey = extra.getString("code");

            String checksum = extra.getString("checksum");
            orderId = extra.getString("order_id");
            userId = extra.getString("userId");
            fromScanToPay = extra.getBoolean("isFromSCANtoPAY");
            totalAmount = extra.getString("TOTALAMOUNT");
            storeId = extra.getInt("id_store");
            storeName = extra.getString("name");
            storeAddress = extra.getString("address");
            offerList = (ArrayList<OrderRealm>) extra.getSerializable("list_offer");
            couponCheck = extra.getInt("coupon_check");
            superCashCheck = extra.getInt("supercashback_check");
            omeCashCheck = extra.getInt("omecash_check");
            omeCashPercent = extra.getInt("ome_cash_percent");
            transactionAmount = extra.getDouble("transaction_amount");
            omeCash = extra.getString("ome_cash");
            rewardPoints = extra.getString("reward_points");
            try {
                // Bundle.getInt gives 0 for a missing key, the same value the catch falls back to.
                offerId = extra.getInt("offer_id");
            } catch (Exception e) {
                offerId = 0;
            }
            payMode = extra.getString("pay_mode");
            latitude = extra.getString("lat");
            longitude = extra.getString("lng");
            transactionId = extra.getInt("transaction_id");

            txtPlan.setText(storeName);
            // Shows the raw double, so 249.5 appears as "INR 249.5", unlike the two-decimal amount
            // sent to checkout.
            txtPlanPrice.setText("INR " + transactionAmount);
        }

        /**
         * Set onClick listener on Pay button
         */
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new checkout with the current field values.
                openCheckout(userId, orderId, fromScanToPay);
            }
        });

    }

    /**
     * Starts a new task rooted at MainActivity with MyOrdersActivity on top, so Back from the
     * orders list returns to the main screen rather than here; finish also removes this activity.
     */
    @OnClick(R.id.btn_check_orders)
    void onOrdersClick() {
        startActivities(new Intent[]{new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), new Intent(this, MyOrdersActivity.class)});
        finish();
    }

    /**
     * The name of the function has to be onPaymentSuccess
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // Exceptions here are reported only in debug builds; otherwise the user sees nothing and
        // no wallet update is sent.
        try {
            if (AppConfig.DEBUG) {
                Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            }
            // The timestamp uses the device time zone in yyyy-MM-dd HH:mm:ss form. The Razorpay
            // payment id fills both TXNID and BANKTXNID, and the amount string rather than
            // transactionAmount becomes TXNAMOUNT.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            updateWallet(userId, orderId, razorpayPaymentID, "RAZORPAYWALLET", "TXN_SUCCESS", amount, "RAZORPAY", razorpayPaymentID, "BANKNAME", dateFormat.format(date), fromScanToPay);
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                Toast.makeText(this, "Exception in onPaymentSuccess: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Exception in onPaymentSuccess", e);
            }
        }
    }

    /**
     * The name of the function has to be onPaymentError
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response) {
        // Only shows a toast with Razorpay's code and message; the status panel stays hidden and
        // the Pay button can start another checkout.
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Joins the map's values with "<br>", gives each a '#' prefix and drops the keys.
     * {"JSONException:" -> "Try later"} gives "#Try later", two entries give "#a<br>#b", and an
     * empty map gives "". HashMap iteration order decides the line order.
     */
    public String buildMessage(Map<String, String> messages) {
        String message = "";
        for (String key : messages.keySet()) {
            if (!message.equals("")) {
                message += "<br>";
            }
            message = message + '#' + messages.get(key);
        }
        return message;
    }

    /**
     * Builds the same '#'-prefixed text as buildMessage and renders it as HTML, so <br> becomes a
     * line break. The dialog cannot be cancelled and Cancel is hidden, so only OK closes it. It is
     * returned already shown so that callers can set a title.
     */
    public CustomDialog showMessageDialog(Map<String, String> messages) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        dialog.setCancelable(false);
        String message = "";
        for (String key : messages.keySet()) {
            if (!message.equals("")) {
                message += "<br>";
            }
            message = message + '#' + messages.get(key);
        }
        Button btnOk = (Button) dialog.findViewById(R.id.ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.msgbox);

        // An empty map leaves the layout's default text in place.
        if (!message.equals("")) {
            txtMessage.setText(Html.fromHtml(message));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnCancel.setVisibility(View.GONE);

        dialog.show();
        return dialog;
    }
}
