/*
 * Shows the signed-in user's wallet balance and lets them add money through a payment gateway they
 * pick. onCreate checks the session, starts the balance request, binds the views and copies store
 * and offer extras into fields. The save button leads through amount and network checks to a
 * gateway dialog, whose submit calls startPayment. startPayment posts the order and, on a success
 * reply with a checksum, opens the PayTM or Razorpay screen, forwarding the amount, order data and
 * every copied extra. requestQueue, user, locationTracker and amountField are shared state and
 * must be set in onCreate before any click reaches startPayment.
 */
package in.norlador.apps.omezyoecom.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import location.LocationHelper;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import com.norlador.apps.omezyoecom.R;

import dialogs.CustomDialog;

import config.AppConfig;
import config.ApiUrls;

import io.realm.RealmList;

import app.model.OrderRealm;
import app.model.UserProfile;
import app.model.WalletItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.ResultParser;
import app.parser.WalletResponse;

import app.session.SessionManager;

import views.ViewUtils;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The store and offer fields below are filled only from the launching intent's extras in
     * onCreate and are passed on unchanged to whichever gateway screen startPayment opens.
     */
    private int storeId;
    private String storeName;
    private String storeAddress;
    private ArrayList<OrderRealm> offers;
    /**
     * These four ints are copied from the extras with getInt, so each is 0 when its extra is
     * missing, and each is forwarded under the same key.
     */
    private int couponCheck;
    private int superCashbackCheck;
    private int omeCashCheck;
    private int omeCashPercent;

    private Toolbar toolbar;
    private TextView toolbarDescription;
    private TextView toolbarTitle;
    private EditText amountField;
    private UserProfile user;
    private RequestQueue requestQueue;
    private LocationHelper locationTracker;

    private TextView balanceView;
    private Button saveButton;
    private ProgressDialog progressDialog;
    private CustomDialog messageDialog;


    /**
     * Both values are read from the extras. totalAmount holds the text form of a float, for
     * example "250.0", or "0.0" when TOTALAMOUNT is absent.
     */
    private boolean isFromScanToPay;
    private String totalAmount;



    /**
     * The check passes for any non-empty text, including whitespace. The field is prefilled from
     * AmtToAdd in onCreate, so it is rarely empty there.
     */
    private boolean isAmountEntered() {
        return !amountField.getText().toString().equals("");
    }

    /**
     * The network is checked before the gateway dialog opens, so no dialog or request starts while
     * offline; a short toast is shown instead.
     */
    private void checkNetworkAndPay() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showGatewayDialog();
        } else {
            Toast.makeText(WalletActivity.this, "Network not available ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog cannot be cancelled and is dismissed in both the success and error
     * listeners, so the screen stays blocked until the server answers or the request fails.
     */
    private void startPayment(final String whichPayGateway) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The customer id sent to the server is the decimal text of user.getFailedAttempts(). A
        // value of 42 becomes "42".
        final String userId = "" + user.getFailedAttempts();
        // The position is read once here, so the request parameters and the Razorpay extras carry
        // the same coordinates even if the tracker updates later.
        final double  latitude = locationTracker.getLatitude();
        final  double  longitude =  locationTracker.getLongitude();
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.PAYMENT_ORDER_URL
            , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {
                    if (AppConfig.DEBUG)
                        Log.e("response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    ResultParser parser = new ResultParser(jsonObject);
                    // Only a success field equal to 1 counts as success. Any other number, such as
                    // 0, goes to the error dialog in the else branch.
                    if (Integer.parseInt(parser.getField("success")) == 1) {
                        String checkSum = parser.getResult();
                        String orderId = parser.getOrderId();

                        // A null checksum opens no screen, and because the progress dialog is
                        // already dismissed, the user is simply left on this screen.
                        if (checkSum != null) {
                            if (AppConfig.DEBUG)
                                Log.e("__", "checksum " + checkSum);
                            // PayTM is chosen only when the gateway string equals "isPAYTM",
                            // ignoring case. Null or any other value, including "isRAZORPAY", goes
                            // to Razorpay.
                            if (whichPayGateway != null && whichPayGateway.equalsIgnoreCase("isPAYTM")){
                                Intent intent = new Intent(WalletActivity.this, WalletPayTMActivity.class);
                                intent.putExtra("amount", amountField.getText().toString());
                                intent.putExtra("checksum", checkSum);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("userId", userId);
                                intent.putExtra("isFromSCANtoPAY", isFromScanToPay);
                                intent.putExtra("TOTALAMOUNT", totalAmount);
                                intent.putExtra("id_store", storeId);
                                intent.putExtra("name", storeName);
                                intent.putExtra("address", storeAddress);
                                intent.putExtra("list_offer", offers);
                                intent.putExtra("coupon_check", couponCheck);
                                intent.putExtra("supercashback_check", superCashbackCheck);
                                intent.putExtra("omecash_check", omeCashCheck);
                                intent.putExtra("ome_cash_percent", omeCashPercent);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(WalletActivity.this, WalletRazorPayPaymentActivity.class);
                                intent.putExtra("amount", amountField.getText().toString());
                                // The Razorpay screen charges and shows transaction_amount, and
                                // reports pay_mode and the position with the payment.
                                intent.putExtra("transaction_amount", Double.parseDouble(amountField.getText().toString().trim()));
                                intent.putExtra("pay_mode", "wallet");
                                intent.putExtra("lat", String.valueOf(latitude));
                                intent.putExtra("lng", String.valueOf(longitude));
                                intent.putExtra("checksum", checkSum);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("userId", userId);

                                intent.putExtra("isFromSCANtoPAY", isFromScanToPay);
                                intent.putExtra("TOTALAMOUNT", totalAmount);
                                intent.putExtra("id_store", storeId);
                                intent.putExtra("name", storeName);
                                intent.putExtra("address", storeAddress);
                                intent.putExtra("list_offer", offers);
                                intent.putExtra("coupon_check", couponCheck);
                                intent.putExtra("supercashback_check", superCashbackCheck);
                                intent.putExtra("omecash_check", omeCashCheck);
                                intent.putExtra("ome_cash_percent", omeCashPercent);
                                startActivity(intent);
                            }

                        }
                    }else{
                        // buildMessage turns this single entry into "#Try later \"Unable to
                        // process payment\"", and localizeOrDefault falls back to "Message error".
                        Map<String,String> param = new HashMap<>();
                        param.put("JSONException:","Try later \"Unable to process payment\"");

                        // Both dialog buttons only dismiss the shared DialogHelper instance, so
                        // the user stays on this screen to retry.
                        DialogHelper.with(WalletActivity.this).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismiss();

                            }
                        }).setMessage(Localizer.localizeOrDefault(buildMessage(param), "Message error")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse-failure path shows the same dialog as a server failure; only the
                    // message text differs.
                    Map<String,String> param = new HashMap<>();
                    param.put("JSONException:","Try later \"Json parser\"");

                    DialogHelper.with(WalletActivity.this).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismiss();

                        }
                    }).setMessage(Localizer.localizeOrDefault(buildMessage(param), "Message error")).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG)
                    Log.e("ERROR", error.toString());
                // A network failure dismisses the progress dialog and shows the custom dialog with
                // the check-network text. The returned dialog is kept so its title can be set
                // after it is shown.
                progressDialog.dismiss();
                Map<String,String> params = new HashMap<>();
                params.put("NetworkException:",getString(R.string.check_nework));
                messageDialog = showMessageDialog(params);
                messageDialog.setTitle(R.string.network_error);
            }
        }

        ) {
            @Override
            @SuppressLint("LongLogTag")
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so TXN_AMOUNT takes the
                // field's trimmed text at send time, not at click time.
                Map<String, String> params = new HashMap<>();
                params.put("TXN_AMOUNT", amountField.getText().toString().trim());
                params.put("CUST_ID", userId);
                params.put("store_id", "" + storeId);

                params.put("lat", String.valueOf(latitude));
                params.put("lng", String.valueOf(longitude));


                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");

                if (AppConfig.DEBUG) {
                    // the auth token is left out of the log
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("token");
                    Log.e("WalletActivity doAddMoney params", loggedParams.toString());
                }

                return params;
            }
        };


        // Volley's DefaultRetryPolicy here allows one retry with a backoff multiplier of 1.0, so
        // the retry waits the same TIMEOUT_MS as the first attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(request);
    }

    private void loadWalletBalance() {

        // This builds the same failed-attempts based user id that startPayment sends as CUST_ID.
        final String userId = "" + user.getFailedAttempts();
        if (AppConfig.DEBUG) Log.e("walletload", userId);
        // The queue is fetched here because onCreate calls this method before it assigns
        // requestQueue itself.
        requestQueue = VolleySingleton.getInstance(WalletActivity.this).getRequestQueue();

        // The listener runs after onCreate returns, because Volley posts responses to the main
        // thread. By then balanceView, which onCreate assigns after this call, is set.
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.WALLET_BALANCE_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    if (AppConfig.DEBUG) Log.e("walletResponse", response);

                    JSONObject jsonObject = new JSONObject(response);
                    WalletResponse parser = new WalletResponse(jsonObject);

                    if (Integer.parseInt(parser.getField("success")) == 1) {
                        RealmList<WalletItem> items = parser.getItems();
                        // Only the first wallet item is shown. An empty list, or a success value
                        // other than 1, leaves the balance text as it was in the layout.
                        if (items.size() > 0) {
                            WalletItem item = items.get(0);
                            String walletBalance = item.getAmount();
                            // A missing amount and the literal text "null" both show as "00.00",
                            // so the label reads "Available Balance : ₹ 00.00".
                            if(walletBalance == null || walletBalance.equalsIgnoreCase("null")){
                                walletBalance = "00.00";
                            }
                            balanceView.setText("Available Balance : \u20B9 " + walletBalance);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Balance errors are only logged in debug builds and nothing is shown to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (AppConfig.DEBUG)
                    Log.e("ERROR", error.toString());

            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", userId);
                params.put("store_id", "" + storeId);
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");


                if (AppConfig.DEBUG) {
                    // the auth token is left out of the log
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("token");
                    Log.e("API_USER_GET_WALLET", "  params :" + loggedParams.toString());
                }

                return params;

            }
        };


        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));

        requestQueue.add(request);
    }

    private void showGatewayDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_pay_gateway_layout);
        // The transparent window background lets the layout's own background and shape show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button dismissButton = (Button) dialog.getWindow().findViewById(R.id.dismiss);
        Button submitButton = (Button) dialog.getWindow().findViewById(R.id.submit);
        final RadioButton paytmRadio = (RadioButton) dialog.getWindow().findViewById(R.id.rb_paytm);
        final RadioButton razorpayRadio = (RadioButton) dialog.getWindow().findViewById(R.id.rb_razorpay);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Submit calls startPayment with "isRAZORPAY" whenever the PayTM radio is not checked,
        // including when neither button is checked.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paytmRadio.isChecked()) {
                    startPayment("isPAYTM");
                } else {
                    startPayment("isRAZORPAY");
                }
            }
        });
        dialog.show();
    }

    /**
     * Keys are ignored, and each value is prefixed with "#" and joined by "<br>". For {a=x, b=y}
     * the result is "#x<br>#y", with the order set by HashMap iteration. An empty map gives "".
     */
    public String buildMessage(Map<String, String> params) {
        String message = "";
        for (String key : params.keySet()) {
            if (!message.equals(""))
                message = message + "<br>";
            message = message + "#" + params.get(key);
        }
        return message;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the save button registers this listener in onCreate. Any other view id shows the
     * confirm-password toast.
     */
    @Override
    public void onClick(View v) {
        String message = "";

        if (v.getId() == R.id.save) {
            // When an amount is present the method returns early, so the toast below appears only
            // when validation fails.
            if (isAmountEntered()) {
                checkNetworkAndPay();
                return;
            } else {
                message = getString(R.string.fill_all_fields);
            }
        } else {
            message = "Please Check your confirm passowrd";
        }

        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        Log.e(AppUtils.getTag() + " ", " onCreate " + " =======");

        ViewUtils.setupWindow(this);

        setupToolbar();
        toolbarTitle.setText(getString(R.string.myWallet));

        // Without a session the login screen is started and finish() is called. onCreate still
        // runs to the end and binds the views, with user left null.
        if (SessionManager.hasActiveSession()) {
            user = SessionManager.getSession().getOwnerValue();
            if(NetworkUtils.isNetworkAvailable(this)){
                loadWalletBalance();
            }else {
                Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        locationTracker=  new LocationHelper(this);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        amountField = (EditText) findViewById(R.id.amount);
        balanceView = (TextView) findViewById(R.id.tv_balance);

        saveButton = (Button) findViewById(R.id.save);


        saveButton.setOnClickListener(this);

        AppUtils.setFont(this,amountField, "");
        AppUtils.setFont(this,balanceView, "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getFloat returns 0.0f for a missing key, so the field then shows "0.0". An amount of
            // 150f shows as "150.0", which Double.parseDouble in startPayment accepts.
            float amount = bundle.getFloat("AmtToAdd");
            amountField.setText("" + amount);
            totalAmount = "" + bundle.getFloat("TOTALAMOUNT");
            isFromScanToPay = bundle.getBoolean("isFromSCANtoPAY");
            storeId = bundle.getInt("id_store");
            storeName=bundle.getString("name");
            storeAddress = bundle.getString("address");
            // getSerializable gives null when list_offer is absent, and that null is forwarded
            // as-is to the gateway screen.
            offers = (ArrayList<OrderRealm>) bundle.getSerializable("list_offer");
            couponCheck = bundle.getInt("coupon_check");
            superCashbackCheck= bundle.getInt("supercashback_check");
            omeCashCheck = bundle.getInt("omecash_check");
            omeCashPercent = bundle.getInt("ome_cash_percent");

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity, and the event is still passed to super afterwards.
        if (android.R.id.home == id) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setupToolbar() {


        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // setDisplayShowHomeEnabled is called with true and then with false further down. The
        // later call decides the final state.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The title and description views come from the toolbar layout. onCreate relies on
        // toolbarTitle being set here before it writes the title.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarDescription = (TextView) toolbar.findViewById(R.id.toolbar_description);


        toolbarDescription.setVisibility(View.GONE);


        AppUtils.setFont(this,toolbarDescription,"SourceSansPro-Black.otf");
        AppUtils.setFont(this,toolbarTitle,"SourceSansPro-Black.otf");

        toolbarDescription.setVisibility(View.GONE);

    }


    /**
     * Builds the same "#value<br>" text as buildMessage, and Html.fromHtml turns each <br> into a
     * line break. The dialog cannot be cancelled, so only OK closes it.
     */
    public CustomDialog showMessageDialog(Map<String, String> params) {

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);

        dialog.setCancelable(false);

        String message = "";

        for (String key : params.keySet()) {
            if (!message.equals(""))
                message = message + "<br>";
            message = message + "#" + params.get(key);
        }


        Button okButton = (Button) dialog.findViewById(R.id.ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.msgbox);

        // When the map is empty the message view keeps the text from the layout.
        if (!message.equals("")) {
            messageTextView.setText(Html.fromHtml(message));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // The cancel button is hidden and its listener does nothing, so OK is the only visible
        // action.
        cancelButton.setVisibility(View.GONE);

        dialog.show();
        // The dialog is returned already showing, so callers such as the payment error listener
        // can still change its title.
        return dialog;
    }
}
