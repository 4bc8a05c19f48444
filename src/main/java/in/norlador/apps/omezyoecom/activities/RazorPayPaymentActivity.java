/*
 * Runs a Razorpay checkout for a subscription plan and, when the gateway reports success, posts
 * the payment to the plan-upgrade endpoint and shows the outcome on the same screen. onCreate
 * reads title, price, order id, user id and subscription id from the launching intent and wires
 * the pay button to startPayment. The checkout then calls onPaymentSuccess or onPaymentError on
 * this activity. onPaymentSuccess passes the payment id to submitPlanUpgrade, whose POST also
 * carries a token and a guest id. A "success" value of 1 shows the success panel, other values the
 * failure panel, and network or parse errors a dialog.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

import config.ApiUrls;
import config.AppConfig;

import app.model.UserProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.session.RealmUserHelper;
import app.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.ContextCompat;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.UserParser;

public class RazorPayPaymentActivity extends Activity implements PaymentResultListener {
    private static final String logTag = RazorPayPaymentActivity.class.getSimpleName();
    /**
     * Price string from "subscription_price". It is displayed as "INR <price>", formatted to paise
     * in startPayment and sent unchanged as TXNAMOUNT.
     */
    private String subscriptionPrice;
    /**
     * Read with Bundle.getInt, so it is 0 when the extra is missing; posted as "subscriptionid".
     */
    private int subscriptionId;
    private ProgressDialog progressDialog;
    /**
     * Latest network-error dialog, kept so its title can be set after it is shown.
     */
    private CustomDialog messageDialog;

    private RequestQueue requestQueue;

    private String orderId;
    private String userId;
    /**
     * Result-panel views, assigned by the generated binding during ButterKnife.bind.
     */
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
    @BindView(R.id.layout_order_placed)
    LinearLayout layoutOrderPlaced;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_razorpay);

        // Must follow setContentView, because the binding searches the inflated layout and throws
        // on a missing view.
        ButterKnife.bind(this);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        // Preload the checkout form early so it opens faster
        Checkout.preload(getApplicationContext());

        // Payment button created by you in XML layout
        Button button = (Button) findViewById(R.id.btn_pay);
        TextView textView = (TextView) findViewById(R.id.tv_plan);
        TextView tv_plan_price = (TextView) findViewById(R.id.tv_plan_price);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String subscriptionTitle = bundle.getString("subscription_title");
            subscriptionPrice = bundle.getString("subscription_price");
            bundle.getString("checksum");
             orderId = bundle.getString("order_id");
            userId = bundle.getString("userId");
            // getInt returns 0 for an absent key, so a missing extra posts subscription 0.
            subscriptionId = bundle.getInt("subscription_id");

            textView.setText(subscriptionTitle);
            tv_plan_price.setText("INR "+subscriptionPrice);

        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog and queues a POST to UPGRADE_PLAN_URL. Each listener
     * dismisses that dialog before anything else, and the reply only changes what the screen
     * shows.
     */
    private void submitPlanUpgrade(final String userId, final String order_id, final String txn_id, final String payment_mode,
                                  final String status, final String txn_amount, final String gateway_name, final String bank_txn,
                                  final String bank_name , final String txn_date, final int subscription_id) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Evaluated once, before the request is queued: it is the current user's rank when logged
        // in, otherwise 0, and getParams later sends it as a string.
        final int guest_id = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        Request<String> req = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.UPGRADE_PLAN_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if(AppConfig.DEBUG) {Log.e("doUpdatePlan response", response);}
                    JSONObject obj = new JSONObject(response);
                    UserParser parser = new UserParser(obj);
                    int result = Integer.parseInt(parser.getField("success"));
                    // A reply without a numeric "success" field never reaches the success panel;
                    // only the value 1 does.
                    if(result ==1) {showPaymentStatus(true);}else{showPaymentStatus(false);}
                } catch (JSONException e) {
                    e.printStackTrace();
                    final Map<String, String> response_errors;
                    response_errors = new HashMap<>();
                    // Through buildHtmlMessage this becomes the single line "#Try later \"Json
                    // parser\"", with "Message error" as the localizer default.
                    response_errors.put("JSONException:", "Try later "+'"'+"Json parser"+'"');

                    DialogHelper.with(RazorPayPaymentActivity.this)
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
                            .setMessage(Localizer.localizeOrDefault(buildHtmlMessage(response_errors), "Message error"))
                            .show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(AppConfig.DEBUG) { Log.e("ERROR", error.toString());}
                progressDialog.dismiss();
                final Map<String, String> response_errors;
                response_errors = new HashMap<>();
                response_errors.put("NetworkException:", getString(R.string.check_nework));
                messageDialog = showMessageDialog(response_errors);
                // The dialog is already visible here, because showMessageDialog shows it before
                // returning.
                messageDialog.setTitle(R.string.network_error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                // Concatenation with "" turns the int into text, so subscription 3 is posted as
                // "3".
                params.put("subscriptionid", "" + subscription_id);

                params.put("ORDERID", order_id);
                params.put("TXNID", txn_id);
                params.put("PAYMENTMODE", payment_mode);
                params.put("STATUS", status);
                params.put("TXNAMOUNT", txn_amount);
                params.put("GATEWAYNAME", gateway_name);
                params.put("BANKTXNID", bank_txn);
                params.put("BANKNAME", bank_name);
                params.put("TXNDATE", txn_date);
                // The token is read from the base context when Volley builds the body, not when
                // the request is created.
                params.put("token", AppUtils.getToken(RazorPayPaymentActivity.this.getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guest_id));

                if(AppConfig.DEBUG) {Log.e("__params__", params.toString());}
                return params;
            }
        };

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(
                CouponsRequest.TIMEOUT_MS,
                0,
                1.0f));
        requestQueue.add(req);
    }


    /**
     * Starts MainActivity in a cleared task without extras, then finishes this activity.
     */
    @OnClick(R.id.btn_check_orders)
    void onOrdersClick() {
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Hides lblStatus and reveals the result panel. Success shows the green check with the
     * plan-upgrade message; failure reuses the close icon and the order-failed texts.
     */
    private void showPaymentStatus(boolean isSuccess) {
        lblStatus.setVisibility(View.GONE);
        if (isSuccess) {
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
    /**
     * Concatenates the map values as "#value" entries joined by "<br>", ignoring keys and
     * following the map's iteration order; an empty map yields "".
     */
    public String buildHtmlMessage(Map<String, String> values) {
        String key;
        String message = "";

        Iterator iterator = values.keySet().iterator();

        while (iterator.hasNext()) {
            key = (String) iterator.next();
            if (!message.equals("")) {
                message = message + "<br>";
            }
            message = message + "#" + values.get(key);
        }

        return message;
    }
    /**
     * Renders the same "#value" and "<br>" text as HTML in a non-cancelable custom dialog whose
     * only visible button, OK, dismisses it, then shows and returns the dialog.
     */
    public CustomDialog showMessageDialog(Map<String, String> values) {

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        dialog.setCancelable(false);

        String key;
        String message = "";

        Iterator iterator = values.keySet().iterator();

        while (iterator.hasNext()) {
            key = (String) iterator.next();
            if (!message.equals("")) {
                message = message + "<br>";
            }
            message = message + "#" + values.get(key);
        }

        android.widget.Button btninDialog = (android.widget.Button) dialog.findViewById(R.id.ok);
        android.widget.Button cancelInDialog = (android.widget.Button) dialog.findViewById(R.id.cancel);
        TextView msgbox = (TextView) dialog.findViewById(R.id.msgbox);

        // With an empty map the layout's own message text stays.
        if(!message.equals("")) { msgbox.setText(Html.fromHtml(message));}

        btninDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelInDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        cancelInDialog.setVisibility(View.GONE);

        dialog.show();

        return dialog;
    }
    /**
     * Razor pay api integrations
     * **/
    @SuppressWarnings({"unused"})
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // Checkout success callback. The payment id is sent as TXNID and BANKTXNID, the
        // unformatted price as TXNAMOUNT, and subscriptionId as the plan; the other transaction
        // fields are fixed literals.
        try {
            if (AppConfig.DEBUG) { Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show(); }

            // 24-hour timestamp in the device's default locale and time zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));

            submitPlanUpgrade(userId, orderId, razorpayPaymentID, "RAZORPAYWALLET", "TXN_SUCCESS", subscriptionPrice,
                    "RAZORPAY", razorpayPaymentID, "BANKNAME", dateFormat.format(date), subscriptionId);

        } catch (Exception e) {
            // Outside DEBUG builds an exception here is neither shown nor logged.
            if (AppConfig.DEBUG) {
                Toast.makeText(this, "Exception in onPaymentSuccess: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
                Log.e(logTag, "Exception in onPaymentSuccess", e);
            }
        }
    }

    @SuppressWarnings({"unused"})
    @Override
    public void onPaymentError(int errorCode, String response) {
        try {
            // A failed payment shows only this toast; no upgrade request is sent.
            Toast.makeText(this, "Payment failed: " + errorCode + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(logTag, "Exception in onPaymentError", e);
        }
    }

    /**
     * Fills the checkout options and opens the checkout over this activity. A null session
     * profile, an unparsable price or a JSON error lands in the catch, which shows a toast instead
     * of opening the checkout.
     */
    public void startPayment() {

        Checkout checkout = new Checkout();

         /* * You need to pass current activity in order to let Razorpay create CheckoutActivity
         */

        try {
            JSONObject options = new JSONObject();

            options.put("name", getString(R.string.app_name));
            options.put("description", getString(R.string.upgrade));
            options.put("image", "https://store.example/views/skin/frontend/apex_app_template/newassets/images/logo.png");
            options.put("currency", "INR");
            if(AppConfig.DEBUG) {Log.e("subscription_price",subscriptionPrice);}
            String payment = subscriptionPrice;
            // amount is sent in paise: the price at two decimals with the point dropped
            payment = subscriptionPrice == null ? subscriptionPrice : String.format(Locale.US, "%.2f", Double.parseDouble(subscriptionPrice)).replace(".", "");
            options.put("amount", payment);

            JSONObject preFill = new JSONObject();

            // The profile's getMiddleName value is prefilled as email and its getSessionKey value
            // as contact.
            UserProfile currentProfile = SessionManager.getSession().getOwnerValue();
            String email = currentProfile.getMiddleName();
            String phone = currentProfile.getSessionKey();
            preFill.put("email", email);
            preFill.put("contact", phone);
            options.put("prefill", preFill);

            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
