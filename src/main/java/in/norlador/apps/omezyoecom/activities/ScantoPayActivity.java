/*
 * Runs a pay-in-store screen for one store: the user enters an amount, chooses discounts (coupon
 * with super cash, OME cash, or cashback and super cash redemption), must have reviewed the store,
 * and then pays in cash or through Paytm or Razorpay. onCreate reads the store data, flags and
 * percentages from intent extras. It also wires checkbox listeners and an amount watcher that
 * clear competing options and keep rewardAmount, transactionAmount, the two redeem amounts and the
 * net-amount label in step. loadWalletData must run before any payment request, because it sets
 * user, and its fetchWalletBalance call fills the OME cash balance and the reward point strings.
 * Saving leads to submitScanToPay, which either opens the verify screen for cash or calls
 * initiatePayment, whose checksum response starts the chosen gateway screen with the computed
 * figures as extras.
 */
package in.norlador.apps.omezyoecom.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import com.rengwuxian.materialedittext.MaterialEditText;

import dialogs.CustomDialog;

import app.adapters.SelectableOfferAdapter;

import config.ApiUrls;
import config.AppConfig;

import io.realm.Realm;
import io.realm.RealmList;
import io.techery.properratingbar.ProperRatingBar;

import app.model.ImageDetails;
import app.model.Location;
import app.model.OrderRealm;
import app.model.UserProfile;
import app.model.WalletItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import helpers.ReviewHelper;

import views.ViewUtils;

import app.session.RealmUserHelper;
import app.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import repositories.ImageParser;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.JsonResponse;

import app.parser.FallbackParser;
import app.parser.ResultParser;
import app.parser.WalletResponse;

import location.LocationHelper;

/**
 * Implements View.OnClickListener only for the save button, which onCreate registers with this
 * activity as its listener; every other view gets its own anonymous listener.
 */
public class ScantoPayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used only as the prefix of the log lines that trace the optional intent extras read in
     * onCreate.
     */
    private static String className = ScantoPayActivity.class.getName();

    private Button saveButton;
    private TextView sendMoneyView;
    private TextView balanceView;
    private EditText amountField;
    private RadioButton walletRadio;
    private RadioButton cashRadio;
    private Button addReviewButton;
    private RecyclerView offersRecycler;
    private SelectableOfferAdapter offerAdapter;
    private TextView chooseOfferView;
    private TextView addressView;
    public TextView superCashView;
    public TextView cashbackPercentView;
    public TextView superCashbackPercentView;
    public TextView rewardPointsView;
    private TextView netAmountView;
    private TextView toolbarTitle;
    private TextView toolbarDescription;

    /**
     * Containers for the coupon, super cash, cashback-redeem and super-cash-redeem rows. onCreate
     * shows each one only when its matching flag extra equals 1, and unchecking OME cash can show
     * the coupon and super cash rows again.
     */
    private RelativeLayout couponLayout,superCashLayout,superCashbackLayout, cashbackLayout;

    /**
     * Discount options. applyCouponBox and superCashBox mirror each other through their listeners.
     * Checking either clears omeCashBox and both redeem boxes, checking omeCashBox clears the
     * other four, and checking a redeem box clears the coupon and super cash pair. The two redeem
     * boxes can stay checked together, and their amounts are then added.
     */
    private CheckBox applyCouponBox,superCashBox,omeCashBox,redeemSuperCashBox,redeemCashbackBox;

    private ProgressDialog progressDialog;

    /**
     * Keeps at most two fraction digits; results are fed back through Double.parseDouble to round
     * money values. For example 333.333 formats as 333.33 and 100.0 as 100, which parses back to
     * 100.0.
     */
    private static DecimalFormat amountFormat = new DecimalFormat("##.##");

    private String storeAddress,storeName;
    private int storeId;
    private boolean reviewed;
    /**
     * The amounts taken off the bill by the two redeem boxes, and the OME cash balance from the
     * wallet response, which caps the OME cash reward. Each redeem amount is reset to 0 when its
     * box is unchecked, so the redeem paths subtract only what is still selected.
     */
    private double cashbackRedeemAmount = 0.00,superCashRedeemAmount = 0.00,omeCashBalance = 0.00;

    /**
     * Passed unchanged to the Razorpay screen as the code extra. onCreate replaces it with the
     * code extra when a rechargeAmount extra is present; otherwise it stays "0".
     */
    String code = "0";

    /**
     * Minimum bill and percentage for each redeem option, parsed from string extras in onCreate. A
     * redeem box can stay checked only while the entered amount is at or above its minimum.
     */
    private double redeemCashbackMinValue,redeemCashbackPercent,redeemSuperCashbackMinValue,redeemSuperCashbackPercent;

    private ArrayList<OrderRealm> offers;
    private LocationHelper locationTracker;
    private RequestQueue requestQueue;
    private CustomDialog customDialog;

    private Toolbar toolbar;
    private UserProfile user;
    /**
     * Settings from the intent. couponCheck, superCashbackCheck, omeCashEnabled and the two redeem
     * checks are compared with 1 to show or hide rows. omeCashPercent is the share of the bill, in
     * percent, that OME cash may cover.
     */
    private int couponCheck,superCashbackCheck,omeCashEnabled,omeCashPercent,redeemCashbackCheck,redeemSuperCashbackCheck;

    /**
     * The amount field must reach this value before omeCashBox is enabled. Below it, the watcher
     * disables and unchecks the box on every edit.
     */
    private float omeMinRedeemAmount;

    /**
     * rewardAmount is the OME cash taken off the bill and transactionAmount is the amount left to
     * pay. The checkbox listeners and the amount watcher recompute both; submitScanToPay sends
     * them as strings, and initiatePayment passes them as doubles to the payment screens.
     */
    private double rewardAmount;
    private double transactionAmount;

    /**
     * rewardPoints is the OME cash value sent as reward_points when omeCashBox is checked. While
     * the box is unchecked it is set to "00.00" and the fetched value waits in rewardPointsBackup,
     * which checking the box copies back.
     */
    private String rewardPoints = "00.00",rewardPointsBackup = "00.00";


    /**
     * Handles only the save button. A store review is needed first, then a non-empty amount. The
     * wallet radio opens the gateway picker, and any other choice submits straight away as CASH.
     * Both paths need the network and show a short toast when it is missing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.save) {

            String amount = amountField.getText().toString();

            Toast errorToast;

            if (reviewed) {

                if (amount == null || amount.length() == 0) {
                    amountField.setError("Please enter valid amount!");
                    return;
                }

                if (walletRadio.isChecked()) {
                    float amt = Float.parseFloat(amount);
                    float bal = Float.parseFloat(rewardPoints);

                    if (NetworkUtils.isNetworkAvailable(this)) {

                        showGatewayDialog();

                    } else {
                        errorToast = Toast.makeText(this, "Network not available ", Toast.LENGTH_SHORT);
                        errorToast.show();
                    }
                } else {

                    if (NetworkUtils.isNetworkAvailable(this)) {
                        submitScanToPay("CASH");
                    } else {
                        errorToast = Toast.makeText(this, "Network not available ", Toast.LENGTH_SHORT);
                        errorToast.show();
                    }

                }

            } else {
                errorToast = Toast.makeText(this, "Please Add Review!", Toast.LENGTH_SHORT);
                errorToast.show();

            }

        }

    }

    /**
     * Posts the scan-to-pay transaction. userId, lat and lng are captured once here, while the
     * offer, checkbox and amount values are read inside getParams. A success of 1 with CASH opens
     * ScanToPayVerifyActivity and finishes this screen; with any other gateway name, the returned
     * transaction id goes to initiatePayment. Other success values, JSON errors and network errors
     * each end in a message dialog.
     */
    private void submitScanToPay(final String selectedGatewayName){

        progressDialog = new ProgressDialog(ScantoPayActivity.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable( false);
        progressDialog.show();

        // The value from user.getFailedAttempts is what the requests send as user_id. user is set
        // only by loadWalletData, so that call must have run before this one.
        final String userId = String.valueOf(user.getFailedAttempts());

        // Coordinates come from the LocationHelper created in onCreate and are read once, when the
        // request is built, not when it is sent.
        final double lat = locationTracker.getLatitude();
        final double lng = locationTracker.getLongitude();

        Request<String> postRequest = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.SCAN_TO_PAY,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            if (AppConfig.DEBUG) Log.e("API_SCAN_TO_PAY response", response);
                            JSONObject jObj = new JSONObject(response);
                            JsonResponse jresponse = new FallbackParser(jObj);
                            int isSuccess = Integer.parseInt(jresponse.getField("success"));
                            // A missing or empty transaction_id becomes 0. Only the gateway branch
                            // uses it, and passes it on to initiatePayment.
                            int transactionId = (jresponse.getField("transaction_id") != null && !jresponse.getField("transaction_id").isEmpty())?Integer.parseInt(jresponse.getField("transaction_id")):0;

                            if (isSuccess == 1) {

                                if (  selectedGatewayName != null && selectedGatewayName.equalsIgnoreCase("CASH")){

                                    startActivity(new Intent(ScantoPayActivity.this,ScanToPayVerifyActivity.class)
                                            .putExtra("user_id",userId)
                                            .putExtra("reward_points",rewardPoints));

                                    overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
                                    // Finishing here removes this screen from the back stack, so
                                    // the verify screen does not return to a filled-in form.
                                    finish();

                                }else{
                                    initiatePayment(selectedGatewayName,transactionId);
                                }

                            }else{

                                // Every success value other than 1 gets this single fixed
                                // vendor-balance message. Both dialog buttons only dismiss it
                                // through DialogHelper.getInstance.
                                Map<String, String> errorMap = new HashMap<>();
                                errorMap.put("JSONException:", "Insufficient cashback balance on Vendors OME Cash. Please contact respected vendor.");
                                DialogHelper.with(ScantoPayActivity.this)
                                        .setPositiveListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v){
                                                DialogHelper.getInstance().dismiss();
                                            }
                                        })
                                        .setNegativeListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v){
                                                DialogHelper.getInstance().dismiss();
                                            }
                                        })
                                        .setMessage(Localizer.localizeOrDefault(buildMessage(errorMap), "Message error"))
                                        .show();

                            }


                        } catch (JSONException e) {

                            e.printStackTrace();

                            // A response that is not valid JSON, or lacks a field the parser
                            // needs, lands here; the progress dialog is already dismissed at the
                            // top of onResponse.
                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(ScantoPayActivity.this)
                                    .setPositiveListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v){
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    })
                                    .setNegativeListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v){
                                            DialogHelper.getInstance().dismiss();
                                        }
                                    })
                                    .setMessage(Localizer.localizeOrDefault(buildMessage(errorMap), "Message error"))
                                    .show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                        // The progress dialog is dismissed before the message dialog opens, so the
                        // user is not left behind a non-cancelable spinner.
                        progressDialog.dismiss();
                        Map<String, String> errorMap = new HashMap<>();
                        errorMap.put("NetworkException:", getString(R.string.check_nework));
                        // showMessageDialog returns a dialog that is already shown, so its title
                        // is set afterwards.
                        customDialog = showMessageDialog(errorMap);
                        customDialog.setTitle(R.string.network_error);
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // offerId stays 0 when the list is null or empty or the adapter reports no
                // selection (-1); otherwise it is the id of the selected offer.
                int offerId = 0;

                if (offers != null && offers.size() > 0) {
                    if (offerAdapter.getSelectedPosition() > -1) {
                        offerId = offers.get(offerAdapter.getSelectedPosition()).getOfferId();
                    }
                }

                // Unless omeCashBox is checked, the OME cash fields go out as "0" and "00.00",
                // whatever rewardPoints holds.
                String rewardPointsData = "00.00";
                String redeemOmeCashCheck = "0";

                if(omeCashBox.isChecked()){
                    rewardPointsData = rewardPoints;
                    redeemOmeCashCheck = "1";
                }


                // transaction_amount and reward_amount are the computed figures, while
                // total_transaction_amount is the raw text of the field. For example, 1000 with a
                // reward of 60 sends "940.0", "60.0" and "1000".
                params.put("transaction_amount",""+transactionAmount);
                params.put("reward_amount",""+rewardAmount);
                params.put("total_transaction_amount",""+amountField.getText().toString());

                params.put("ome_cash",""+redeemOmeCashCheck);
                params.put("reward_points",""+rewardPointsData);

                params.put("user_id",userId);
                params.put("store_id",""+storeId);
                params.put("offer_id",""+offerId);

                params.put("pay_mode",""+(walletRadio.isChecked()?"wallet":"cash"));

                // Each checkbox state maps to "1" or "0". The redeem amounts are sent as they were
                // last computed, which is 0.0 for a box that was unchecked.
                String applyCouponCheck = (applyCouponBox.isChecked())?"1":"0";

                String superCashCheck = (superCashBox.isChecked())?"1":"0";
                String redeemCashbackcheck = (redeemCashbackBox.isChecked())?"1":"0";
                String redeemSuperCashCheck = (redeemSuperCashBox.isChecked())?"1":"0";

                params.put("coupon_check",applyCouponCheck);
                params.put("supercash_check",superCashCheck);
                params.put("supercash_redeem_check",redeemSuperCashCheck);
                params.put("cashback_redeem_check",redeemCashbackcheck);
                params.put("cashback_redeem_amount",String.valueOf(cashbackRedeemAmount));
                params.put("supercash_redeem_amount",String.valueOf(superCashRedeemAmount));

                params.put("lat",String.valueOf(lat));
                params.put("lng",String.valueOf(lng));

                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");

                // CASH, isPAYTM or isRAZORPAY, as chosen in onClick or showGatewayDialog.
                params.put("gateway_name",selectedGatewayName);

                if (AppConfig.DEBUG) Log.e("API_SCAN_TO_PAY params", params.toString());

                return params;
            }
        };

        // One retry with a backoff multiplier of 1, so a timed-out request is sent at most twice
        // with the same timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        requestQueue.add(postRequest);

    }

    /**
     * Asks the server for a payment checksum and order id for the entered amount. Only a checksum
     * that is not null leads on. The gateway name isPAYTM opens WalletPayTMActivity and anything
     * else opens WalletRazorPayPaymentActivity; both receive the same store, flag, amount and
     * offer extras. This screen is not finished, so leaving the gateway screen returns here.
     */
    private void initiatePayment(final String gatewayName,final int transactionId) {

        progressDialog = new ProgressDialog(ScantoPayActivity.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String userId = String.valueOf(user.getFailedAttempts());
        final double lat = locationTracker.getLatitude();
        final double lng = locationTracker.getLongitude();

        Request<String> postRequest = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.INITIATE_PAYMENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            if (AppConfig.DEBUG) Log.e("response", response);
                            JSONObject jObj = new JSONObject(response);
                            ResultParser resultResponse = new ResultParser(jObj);
                            int isSuccess = Integer.parseInt(resultResponse.getField("success"));
                            if (isSuccess == 1) {

                                // getResult supplies the checksum. When it is null, the progress
                                // dialog is already gone and no screen or message follows.
                                String checksum = resultResponse.getResult();
                                String orderId = resultResponse.getOrderId();
                                //only in paytm
                                String payTMOrderId = orderId;

                                if (checksum != null) {

                                    if (AppConfig.DEBUG) Log.e("__", "checksum " + checksum);

                                    // Compared case-insensitively with the name chosen in
                                    // showGatewayDialog; isRAZORPAY and any other value fall to
                                    // the else branch.
                                    if (gatewayName != null && gatewayName.equalsIgnoreCase("isPAYTM")) {

                                        Intent in = new Intent(ScantoPayActivity.this, WalletPayTMActivity.class);

                                        in.putExtra("amount", amountField.getText().toString());
                                        in.putExtra("checksum", checksum);
                                        in.putExtra("order_id", payTMOrderId);
                                        in.putExtra("userId", userId);

                                        //values from scan to pay
                                        in.putExtra("isFromSCANtoPAY",true);
                                        in.putExtra("id_store", storeId);
                                        in.putExtra("name", storeName);
                                        in.putExtra("address", storeAddress);
                                        in.putExtra("list_offer", offers);
                                        in.putExtra("coupon_check", couponCheck);
                                        in.putExtra("supercashback_check", superCashbackCheck);

                                        in.putExtra("omecash_check", omeCashEnabled);

                                        in.putExtra("ome_cash_percent", omeCashPercent);
                                        in.putExtra("ome_min_amt_redeem_value", omeMinRedeemAmount);


                                        // Same OME cash rule as in submitScanToPay: both values
                                        // are zeroed unless omeCashBox is still checked when the
                                        // response arrives.
                                        String rewardPointsData = "00.00";
                                        String redeemOmeCashCheck = "0";

                                        if(omeCashBox.isChecked()){
                                            rewardPointsData = rewardPoints;
                                            redeemOmeCashCheck = "1";
                                        }


                                        in.putExtra("transaction_amount",transactionAmount);
                                        in.putExtra("reward_amount",rewardAmount);

                                        in.putExtra("ome_cash",""+redeemOmeCashCheck);
                                        in.putExtra("reward_points",""+rewardPointsData);

                                        // Same offer lookup as in submitScanToPay's getParams,
                                        // written inline; it gives 0 when the list is empty or
                                        // nothing is selected.
                                        in.putExtra("offer_id", (offers != null && offers.size()>0 && offerAdapter.getSelectedPosition() > -1? offers.get(offerAdapter.getSelectedPosition()).getOfferId() : 0));

                                        in.putExtra("pay_mode", walletRadio.isChecked() ? "wallet" : "cash");

                                        in.putExtra("lat", String.valueOf(lat));
                                        in.putExtra("lng", String.valueOf(lng));

                                        in.putExtra("transaction_id", transactionId);

                                        startActivity(in);
                                    } else {


                                        // The extras match the Paytm branch except that code is
                                        // also passed and orderId is used directly.
                                        Intent in = new Intent(ScantoPayActivity.this, WalletRazorPayPaymentActivity.class);

                                        in.putExtra("amount", amountField.getText().toString());
                                        in.putExtra("checksum", checksum);
                                        in.putExtra("code", code);
                                        in.putExtra("order_id", orderId);
                                        in.putExtra("userId", userId);

                                        //values from scan to pay
                                        in.putExtra("isFromSCANtoPAY",true);
                                        in.putExtra("id_store", storeId);
                                        in.putExtra("name", storeName);
                                        in.putExtra("address", storeAddress);
                                        in.putExtra("list_offer", offers);
                                        in.putExtra("coupon_check", couponCheck);
                                        in.putExtra("supercashback_check", superCashbackCheck);

                                        in.putExtra("omecash_check", omeCashEnabled);

                                        in.putExtra("ome_cash_percent", omeCashPercent);
                                        in.putExtra("ome_min_amt_redeem_value", omeMinRedeemAmount);


                                        String rewardPointsData = "00.00";
                                        String redeemOmeCashCheck = "0";

                                        if(omeCashBox.isChecked()){
                                            rewardPointsData = rewardPoints;
                                            redeemOmeCashCheck = "1";
                                        }


                                        in.putExtra("transaction_amount",transactionAmount);
                                        in.putExtra("reward_amount",rewardAmount);

                                        in.putExtra("ome_cash",""+redeemOmeCashCheck);
                                        in.putExtra("reward_points",""+rewardPointsData);

                                        in.putExtra("offer_id", (offers != null && offers.size()>0 && offerAdapter.getSelectedPosition() > -1? offers.get(offerAdapter.getSelectedPosition()).getOfferId() : 0));

                                        in.putExtra("pay_mode", walletRadio.isChecked() ? "wallet" : "cash");

                                        in.putExtra("lat", String.valueOf(lat));
                                        in.putExtra("lng", String.valueOf(lng));

                                        in.putExtra("transaction_id", transactionId);

                                        startActivity(in);
                                    }

                                }


                            } else {

                                Map<String, String> errorMap = new HashMap<>();
                                errorMap.put("JSONException:", "Try later \"Unable to process payment\"");
                                DialogHelper.with(ScantoPayActivity.this)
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
                                        .setMessage(Localizer.localizeOrDefault(buildMessage(errorMap), "Message error"))
                                        .show();

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("JSONException:", "Try later \"Json parser\"");
                            DialogHelper.with(ScantoPayActivity.this)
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
                                    .setMessage(Localizer.localizeOrDefault(buildMessage(errorMap), "Message error"))
                                    .show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                        progressDialog.dismiss();
                        Map<String, String> errorMap = new HashMap<>();
                        errorMap.put("NetworkException:", getString(R.string.check_nework));
                        customDialog = showMessageDialog(errorMap);
                        customDialog.setTitle(R.string.network_error);
                    }
                }

        ) {

            @Override
            @SuppressLint("LongLogTag")
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("TXN_AMOUNT", amountField.getText().toString().trim());
                params.put("CUST_ID", String.valueOf(userId));

                params.put("store_id", "" + storeId);

                params.put("lat", String.valueOf(lat));
                params.put("lng", String.valueOf(lng));
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                if (AppConfig.DEBUG) Log.e("WalletActivity doAddMoney params", params.toString());
                return params;
            }
        };

        // Zero retries: a timed-out initiation request is not sent again.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 0, 1f));
        requestQueue.add(postRequest);

    }

    /**
     * Enables each redeem box only while the matching session balance is above zero; a null or
     * "null" balance counts as 00.00. It runs once in onCreate and again whenever omeCashBox is
     * unchecked.
     */
    private void updateRedeemOptions() {

        String walletBalanceStr = SessionManager.getWallet();

        if (walletBalanceStr == null || walletBalanceStr.equalsIgnoreCase("null")) {
            walletBalanceStr = "00.00";
        }
        float wallet = Float.parseFloat(walletBalanceStr);

        String superCashStr = SessionManager.getSuperCashback();

        if (superCashStr == null || superCashStr.equalsIgnoreCase("null")) {
            superCashStr = "00.00";
        }
        float supercash = Float.parseFloat(superCashStr);

        if(wallet>0){
            redeemCashbackBox.setEnabled(true);
        }else{
            redeemCashbackBox.setEnabled(false);
        }

        if(supercash>0){
            redeemSuperCashBox.setEnabled(true);
        }else{
            redeemSuperCashBox.setEnabled(false);
        }

    }

    /**
     * Posts user_id and store_id to the wallet endpoint and uses only the first wallet item. Its
     * amount becomes omeCashBalance (0 for null or "null"). The same amount, or "00.00" when the
     * box is hidden, becomes the OME cash label text and both rewardPoints and rewardPointsBackup.
     * A failed call or JSON error is only logged, leaving the defaults of 0 and "00.00".
     */
    private void fetchWalletBalance(boolean fromWallet) {

        final String userId = String.valueOf(user.getFailedAttempts());

        if (AppConfig.DEBUG) Log.e("walletload", userId);

        // The queue field is taken again from the same singleton that onCreate uses.
        requestQueue = VolleySingleton.getInstance(ScantoPayActivity.this).getRequestQueue();


        Log.e("", " API_WALLET_BALANCE_BY_STOREID API Calling =" + ApiUrls.ApiEndpoints.WALLET_BALANCE_URL);

        Request<String> postRequest = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.WALLET_BALANCE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppConfig.DEBUG) Log.e("walletResponse", response);

                            JSONObject jObj = new JSONObject(response);
                            Log.e(" ", " API_WALLET_BALANCE_BY_STOREID response =" + jObj);
                            WalletResponse walletResponse = new WalletResponse(jObj);
                            int isSuccess = Integer.parseInt(walletResponse.getField("success"));

                            if (isSuccess == 1) {
                                RealmList<WalletItem> walletItems = walletResponse.getItems();
                                if (walletItems.size() > 0) {
                                    String omecash = walletItems.get(0).getAmount();
                                    // omeCashBalance keeps the real amount even when the box is
                                    // hidden; only the label and the reward point strings fall
                                    // back to "00.00".
                                    omeCashBalance = omecash == null || omecash.equalsIgnoreCase("null") ? 0.00 : Double.parseDouble(omecash);

                                    if (omecash == null || omecash.equalsIgnoreCase("null") || omeCashBox.getVisibility() == View.GONE) {
                                        omecash = "00.00";
                                    }

                                    String ome_cash_percent = ""+ omeCashPercent;

                                    // Label example: an amount of "120.5" with omeCashPercent 10
                                    // gives "OME Cash ( ₹ 120.5 ) Max Redeem % :10".
                                    omeCashBox.setText("OME Cash ( \u20B9 "+ omecash +" ) Max Redeem % :"+ ome_cash_percent);

                                    rewardPoints = omecash;
                                    rewardPointsBackup = omecash;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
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

                if (AppConfig.DEBUG)
                    Log.e("API_USER_GET_WALLET", "  params :" + params.toString());

                // params carry the session token, so they are only logged in debug builds
                if (AppConfig.DEBUG)
                    Log.e(" ", " API_WALLET_BALANCE_BY_STOREID params =" + params.toString());

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        requestQueue.add(postRequest);

    }

    /**
     * Entry point for the wallet request. With an active session it stores the session owner in
     * user and fetches the balance if the network is up. Without a session it opens LoginActivity
     * and finishes this screen. onCreate ends with this call, so user is set before the save
     * button can send anything.
     */
    private void loadWalletData(boolean fromWallet) {

        if (SessionManager.hasActiveSession()) {
            user = SessionManager.getSession().getOwnerValue();

            if (NetworkUtils.isNetworkAvailable(this)) {
                fetchWalletBalance(fromWallet);
            } else {
                Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();

            }

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Lets the user pick the online gateway. The Paytm radio sends isPAYTM; any other state,
     * including neither radio checked, sends isRAZORPAY. The dismiss button only closes the
     * dialog.
     */
    private void showGatewayDialog() {
        final Dialog gatewayDialog = new Dialog(this);
        gatewayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gatewayDialog.setContentView(R.layout.dialog_select_pay_gateway_layout);
        gatewayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btDismiss = (Button) gatewayDialog.getWindow().findViewById(R.id.dismiss);
        Button btSubmit = (Button) gatewayDialog.getWindow().findViewById(R.id.submit);

        final RadioButton paytmRB = (RadioButton) gatewayDialog.getWindow().findViewById(R.id.rb_paytm);
        RadioButton razorRB = (RadioButton) gatewayDialog.getWindow().findViewById(R.id.rb_razorpay);

        btDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gatewayDialog.dismiss();
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(paytmRB.isChecked()){
                    submitScanToPay("isPAYTM");
                }else{
                    submitScanToPay("isRAZORPAY");
                }

            }
        });
        gatewayDialog.show();
    }


    /**
     * Shows the rating dialog with the reviewer name prefilled from the session mobile number.
     * guest_id comes from getRank of the current Realm user, or 0 when there is none, and is
     * copied to a final so the click listener can use it. A rating of 0 shows a toast instead of
     * sending.
     */
    private void showRatingDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);

        final ProperRatingBar ratingBar = (ProperRatingBar) dialog.findViewById(R.id.lowerRatingBar);

        final MaterialEditText reviewView = (MaterialEditText) dialog.findViewById(R.id.review);
        final MaterialEditText pseudoView = (MaterialEditText) dialog.findViewById(R.id.pseudo);

        TextView addReviewButton = (TextView) dialog.findViewById(R.id.addReview);

        AppUtils.setFont(this, reviewView, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(this, pseudoView, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(this, addReviewButton, "fonts/OpenSans-Bold.ttf");

        if (SessionManager.hasActiveSession()) {
            UserProfile user = SessionManager.getSession().getOwnerValue();
            pseudoView.setText(user.getMobile());
        }

        final Location currentUser = RealmUserHelper.getCurrentUser();
        int guest_id = 0;
        if (currentUser != null) {
            guest_id = currentUser.getRank();
        }

        final int finalGuest_id = guest_id;

        addReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() > 0) {
                    sendReview(ratingBar.getRating(), pseudoView.getText().toString().trim(), reviewView.getText().toString().trim(), finalGuest_id, dialog);
                } else {
                    Toast.makeText(ScantoPayActivity.this, getString(R.string.selectRating), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();

    }


    /**
     * Joins the map values into one HTML string, each prefixed with # and separated by <br>; the
     * keys only label entries. A single value Try later gives "#Try later", and two values give
     * "#a<br>#b" in HashMap iteration order. An empty map yields an empty string.
     */
    public String buildMessage(Map<String, String> errorMessages) {
        String errs = "";

        for (String fieldName : errorMessages.keySet()) {

            if (!errs.equals("")) {
                errs += "<br>";
            }

            errs += "#" + errorMessages.get(fieldName);
        }

        return errs;
    }

    /**
     * Installs the app bar as the action bar with an empty built-in title. The custom title view
     * is filled by the caller, and the description view stays hidden. onCreate relies on this
     * running before it sets toolbarTitle.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarDescription = (TextView) toolbar.findViewById(R.id.toolbar_description);

        toolbarDescription.setVisibility(View.GONE);
        AppUtils.setFont(this, toolbarDescription, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, toolbarTitle, "SourceSansPro-Black.otf");
        toolbarDescription.setVisibility(View.GONE);
    }

    /**
     * Posts a review for storeId and shows the dialog's progress layout meanwhile. On success it
     * adds 1 to the store's ImageDetails color value, sets reviewed and recolours the activity's
     * review button. A success flag other than 1 restores the form and shows a toast. The dialog
     * is dismissed after any parsed response; a JSON or network error leaves it as it is.
     */
    public void sendReview(final int rate, final String pseudo, final String commentText, final int guest_id, final Dialog dialog) {


        VolleySingleton.getInstance( ScantoPayActivity.this).getRequestQueue();
        RequestQueue reviewQueue = VolleySingleton.getInstance( ScantoPayActivity.this).getRequestQueue();

        final LinearLayout progressLayout = (LinearLayout) dialog.findViewById(R.id.progressLayout);
        final LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.mainLayout);

        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        // A blank comment is sent as a single space, and a blank name as Guest- plus guest_id, for
        // example Guest-0 when there is no current user. trim is used only for the test, so
        // non-blank values are sent as received.
        String comment = (commentText.trim().trim().equals("")) ? " " : commentText;
        String userName = (pseudo.trim().trim().equals("")) ? "Guest-" + guest_id : pseudo;
        final Map<String, String> params = new HashMap<String, String>();

        params.put("store_id", "" + storeId);
        params.put("rate", "" + rate);
        params.put("review", "" + comment);
        params.put("pseudo", "" + userName);

        params.put("guest_id", "" + guest_id);
        params.put("token", AppUtils.getToken(this));
        params.put("mac_adr", NetworkUtils.getMacAddress());
        params.put("limit", "" + 7);

        if(AppConfig.DEBUG)Log.e("sendReview_params",params.toString());

        Request<String> req = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.SEND_REVIEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            mainLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                            JSONObject jObj = new JSONObject(response);
                            if(AppConfig.DEBUG)Log.e("sendReview",response);
                            if (jObj.getInt("success") == 1) {
                                Toast.makeText(
                                        ScantoPayActivity.this, getString(R.string.thankYou),
                                        Toast.LENGTH_LONG).show();

                                final ImageDetails imageDetails = ImageParser.findById(storeId);

                                if (imageDetails != null) {

                                    // The color value is held as a numeric string, so "4" becomes
                                    // "5". It is written back with copyToRealmOrUpdate inside a
                                    // transaction on the default Realm; no change is made when
                                    // ImageParser has no entry for the store.
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            imageDetails.setColor("" + (Integer.parseInt(imageDetails.getColor()) + 1));
                                            realm.copyToRealmOrUpdate(imageDetails);
                                        }
                                    });
                                }

                                // This lets onClick move on to payment in the same session,
                                // without reopening the screen.
                                reviewed = true;

                                // addReviewButton here is the activity's add_review button field,
                                // not the local button of the same name inside the dialog.
                                addReviewButton.setBackground(getResources().getDrawable(R.drawable.bt_shape_yello));

                            } else {
                                mainLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(ScantoPayActivity.this, "Error in saving review", Toast.LENGTH_LONG).show();
                            }


                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }


                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(AppConfig.DEBUG)Log.e("ERROR", error.toString());
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        req.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        reviewQueue.add(req);
    }


    /**
     * Builds the same #-prefixed, <br>-joined text as buildMessage and renders it as HTML in a
     * non-cancelable dialog with only an OK button; the cancel button is hidden and its handler is
     * empty. When the map is empty, the layout's own message text stays. The dialog is already
     * shown when returned, and callers set its title afterwards.
     */
    public CustomDialog showMessageDialog(Map<String, String> errorMessages) {
        final  CustomDialog dialog = new CustomDialog(ScantoPayActivity.this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        dialog.setCancelable(false);

        String errs = "";

        for (String fieldName : errorMessages.keySet()) {

            if (!errs.equals("")) {
                errs += "<br>";
            }

            errs += "#" + errorMessages.get(fieldName);
        }

        final Button okBtn = (Button) dialog.findViewById(R.id.ok);
        final Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
        final TextView msgText = (TextView) dialog.findViewById(R.id.msgbox);

        if (!errs.equals("")) {
            msgText.setText(Html.fromHtml(errs));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelBtn.setVisibility(View.GONE);

        dialog.show();

        return dialog;
    }


    /**
     * Wires the screen in a fixed order: toolbar, location helper and queue, review button, amount
     * watcher, views, the OME cash listener, then the intent extras with the other checkbox
     * listeners and offers. It ends by loading the wallet and checking coupon and super cash. When
     * extras were present, those checks also clear OME cash and both redeem boxes through the
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scantopay);

        Log.e(AppUtils.getTag() + " "," onCreate  =======");

        ViewUtils.setupWindow(this);

        setupToolbar();
        toolbarTitle.setText(getString(R.string.scan_to_pay));

        locationTracker = new LocationHelper(this);

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        addReviewButton = (Button) findViewById(R.id.add_review);
        addReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A store that ReviewHelper already reports as reviewed gets a toast instead of
                // the rating dialog.
                if (ReviewHelper.hasReviewed(storeId)) {
                    Toast.makeText(ScantoPayActivity.this, getString(R.string.you_ve_already_reviewd), Toast.LENGTH_LONG).show();
                } else {
                    showRatingDialog();
                }
            }

        });

        amountField = (EditText) findViewById(R.id.amount);

        offersRecycler = (RecyclerView) findViewById(R.id.rv_offers);

        // Recomputes the bill on every edit, and treats an empty field as 00.00. It uses
        // omeCashBox, netAmountView and the redeem boxes, which are looked up further down. Its
        // first run comes from setText in the extras block, which follows those lookups.
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {


                String balance = (amountField.getText().toString().equalsIgnoreCase(""))? "00.00" : amountField.getText().toString();

                if (AppConfig.DEBUG) Log.e("ome_min_amt_redeem_value",""+omeMinRedeemAmount);

                // With omeMinRedeemAmount 200, an amount of 150 disables and unchecks the box,
                // which runs its unchecked path. An amount of 200 or more enables it again but
                // does not check it.
                if(Float.parseFloat(balance) >= omeMinRedeemAmount){
                    omeCashBox.setEnabled(true);
                }else{
                    omeCashBox.setEnabled(false);
                    omeCashBox.setChecked(false);
                }

                if(omeCashBox.isChecked()){

                    superCashBox.setChecked(false);
                    applyCouponBox.setChecked(false);
                    redeemSuperCashBox.setChecked(false);
                    redeemCashbackBox.setChecked(false);

                    rewardPoints = rewardPointsBackup;

                    double originalAmount = Double.parseDouble(balance);

                    // The OME cash reward is the percentage of the bill rounded to two decimals,
                    // capped by the fetched balance. For example, 1000 at 10 percent gives 100;
                    // with omeCashBalance 60 the reward is 60 and 940 is left to pay.
                    double amt = Double.parseDouble(amountFormat.format((Double.parseDouble(balance) * omeCashPercent)/100));

                    if(amt>omeCashBalance){
                        amt = omeCashBalance;
                    }

                    rewardAmount = amt;

                    transactionAmount = Double.parseDouble(amountFormat.format(originalAmount - rewardAmount));

                    String currency = getString(R.string.rupee);
                    netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+rewardAmount +" = " + currency +""+transactionAmount );

                }else{

                    // Parked once: after the first edit rewardPoints is already "00.00".
                    if (!rewardPoints.equals("00.00")) {
                        rewardPointsBackup = rewardPoints;
                    }

                    // With OME cash off, the reward is 0 and the full amount is payable.
                    // Subtracting the parsed "00.00" only routes the amount through the rounding
                    // format, so 250.456 becomes 250.46.
                    rewardPoints = "00.00";

                    double originalAmount = Double.parseDouble(balance);

                    double afterReward = Double.parseDouble(amountFormat.format(originalAmount - Double.parseDouble("00.00")));

                    transactionAmount = afterReward;

                    rewardAmount = Double.parseDouble("00.00");

                    String currency = getString(R.string.rupee);
                    netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+rewardAmount +" = " + currency +""+afterReward );

                }

                // Runs after the OME branch, so a redeem box that stays checked replaces the full
                // amount set above with its own transactionAmount. Falling below the minimum
                // unchecks the box, and its own listener then zeroes the redeemed amount.
                if(redeemCashbackBox.isChecked()){
                        if(amountField.getText().toString().isEmpty() || Double.parseDouble(amountField.getText().toString())<redeemCashbackMinValue){
                            redeemCashbackBox.setChecked(false);
                        }else{
                            //calculate
                            String walletBalanceStr = SessionManager.getWallet();

                            if (walletBalanceStr == null || walletBalanceStr.equalsIgnoreCase("null")) {
                                walletBalanceStr = "00.00";
                            }
                            double wallet = Float.parseFloat(walletBalanceStr);

                            cashbackRedeemAmount = 0.00;

                            // The cashback redeem amount is the redeem percentage of the bill,
                            // limited to the session wallet balance when that is smaller, and 0
                            // when the balance is 0 or less. For example, 500 at 20 percent is
                            // 100; a wallet of 40 gives 40 and, with no super cash redeemed,
                            // leaves 460 to pay.
                            double cashbackFromPercent = Double.parseDouble(amountField.getText().toString())*redeemCashbackPercent/100;

                            if(wallet>cashbackFromPercent){
                                cashbackRedeemAmount = cashbackFromPercent;
                            }else{
                                if(wallet>0){
                                    cashbackRedeemAmount = wallet;
                                }else{
                                    cashbackRedeemAmount = 0.00;
                                }
                            }

                            Log.e("Redeem cash value",String.valueOf(cashbackFromPercent));

                            Log.e("Redeem cash back",String.valueOf(cashbackRedeemAmount));

                            String currency = getString(R.string.rupee);
                            double originalAmount = Double.parseDouble(balance);

                            // Both redeem amounts are subtracted, so a super cash redemption that
                            // is also checked lowers the total further.
                            double afterRedeem = Double.parseDouble(amountFormat.format((originalAmount - (cashbackRedeemAmount + superCashRedeemAmount))));

                            transactionAmount = afterRedeem;

                            double amtToRedeem = superCashRedeemAmount + cashbackRedeemAmount;
                            netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+ amountFormat.format(amtToRedeem) +" = " + currency +""+afterRedeem );

                            superCashBox.setChecked(false);
                            applyCouponBox.setChecked(false);
                        }
                }

                // Same calculation as above, using the super cash balance with its own minimum and
                // percentage.
                if(redeemSuperCashBox.isChecked()){
                    if(amountField.getText().toString().isEmpty() || Double.parseDouble(amountField.getText().toString())<redeemSuperCashbackMinValue){
                        redeemSuperCashBox.setChecked(false);
                    }else{
                        //calculate
                        String walletBalanceStr = SessionManager.getSuperCashback();

                        if (walletBalanceStr == null || walletBalanceStr.equalsIgnoreCase("null")) {
                            walletBalanceStr = "00.00";
                        }
                        double wallet = Float.parseFloat(walletBalanceStr);

                        superCashRedeemAmount = 0.00;

                        // For example, 800 at 5 percent is 40; a super cash balance of 100 covers
                        // it, leaving 760 to pay when no cashback is redeemed.
                        double cashbackFromPercent = Double.parseDouble(amountField.getText().toString())*redeemSuperCashbackPercent/100;

                        if(wallet>cashbackFromPercent){
                            superCashRedeemAmount = cashbackFromPercent;
                        }else{
                            if(wallet>0){
                                superCashRedeemAmount = wallet;
                            }else{
                                superCashRedeemAmount = 0.00;
                            }
                        }

                        Log.e("Redeem supercash value",String.valueOf(cashbackFromPercent));

                        Log.e("Redeem supercash back",String.valueOf(superCashRedeemAmount));

                        String currency = getString(R.string.rupee);
                        double originalAmount = Double.parseDouble(balance);

                        double afterRedeem = Double.parseDouble(amountFormat.format((originalAmount - (superCashRedeemAmount + cashbackRedeemAmount))));

                        transactionAmount = afterRedeem;

                        double amtToRedeem = superCashRedeemAmount + cashbackRedeemAmount;
                        netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+ amountFormat.format(amtToRedeem) +" = " + currency +""+afterRedeem );

                        superCashBox.setChecked(false);
                        applyCouponBox.setChecked(false);
                    }
                }

            }
        });

        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        superCashLayout = (RelativeLayout) findViewById(R.id.rl_supercash);
        cashbackLayout = (RelativeLayout) findViewById(R.id.rl_re_caseback);
        superCashbackLayout = (RelativeLayout) findViewById(R.id.rl_re_supercash);


        superCashView = (TextView) findViewById(R.id.tvSuperCash);
        cashbackPercentView = (TextView) findViewById(R.id.tvredeem_cashback_percent);
        superCashbackPercentView = (TextView) findViewById(R.id.tvredeem_supercashback_percent);
        rewardPointsView = (TextView) findViewById(R.id.tv_reward_points);
        chooseOfferView = (TextView) findViewById(R.id.tv_choose_offer);
        sendMoneyView = (TextView) findViewById(R.id.tv_send_money);
        addressView = (TextView) findViewById(R.id.tv_address);
        netAmountView = (TextView) findViewById(R.id.tv_pay);
        balanceView = (TextView) findViewById(R.id.tv_balance);

        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        AppUtils.setFont(this, amountField, "");
        AppUtils.setFont(this, balanceView, "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        offersRecycler.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(offersRecycler.getContext(), linearLayoutManager.getOrientation());
        offersRecycler.addItemDecoration(dividerItemDecoration);

        redeemSuperCashBox = (CheckBox) findViewById(R.id.cb_re_supercash);
        redeemCashbackBox = (CheckBox) findViewById(R.id.cb_re_caseback);
        applyCouponBox = (CheckBox) findViewById(R.id.cb_apply_coupon);
        superCashBox = (CheckBox) findViewById(R.id.cb_supercash);
        omeCashBox = (CheckBox) findViewById(R.id.cb_omecash);

        // Checking OME cash clears the coupon, super cash and both redeem boxes, restores
        // rewardPoints from the backup and applies the capped percentage reward. Unchecking it
        // shows the coupon and super cash rows again and re-checks them when their flags are 1. It
        // also re-enables the redeem boxes by balance, moves rewardPoints into the backup and
        // resets the reward to 0.
        omeCashBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){

                    superCashBox.setChecked(false);
                    applyCouponBox.setChecked(false);
                    redeemSuperCashBox.setChecked(false);
                    redeemCashbackBox.setChecked(false);

                    rewardPoints = rewardPointsBackup;

                    String balance = (amountField.getText().toString().equalsIgnoreCase(""))? "00.00" : amountField.getText().toString();

                    double originalAmount = Double.parseDouble(balance);

                    double amt = Double.parseDouble(amountFormat.format((Double.parseDouble(balance) * omeCashPercent)/100));

                    if(amt>omeCashBalance){
                        amt = omeCashBalance;
                    }

                    rewardAmount = amt;

                    transactionAmount = Double.parseDouble(amountFormat.format(originalAmount - rewardAmount));

                    String currency = getString(R.string.rupee);
                    netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+rewardAmount +" = " + currency +""+transactionAmount );

                }else{

                    // Re-checking applyCouponBox here fires its listener, which checks
                    // superCashBox and calls setChecked(false) on omeCashBox. That call changes
                    // nothing because the box is already unchecked, so no loop follows.
                    if(couponCheck == 1) {
                        couponLayout.setVisibility(View.VISIBLE);
                        applyCouponBox.setChecked(true);
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }

                    if(superCashbackCheck == 1) {
                        superCashLayout.setVisibility(View.VISIBLE);
                        superCashBox.setChecked(true);
                    } else {
                        superCashLayout.setVisibility(View.GONE);
                    }

                    updateRedeemOptions();

                    rewardPointsBackup = rewardPoints;

                    rewardPoints = "00.00";

                    String balance = (amountField.getText().toString().equalsIgnoreCase(""))? "00.00" : amountField.getText().toString();

                    double originalAmount = Double.parseDouble(balance);

                    double afterReward = Double.parseDouble(amountFormat.format(originalAmount - Double.parseDouble("00.00")));

                    transactionAmount = afterReward;

                    rewardAmount = Double.parseDouble("00.00");

                    String currency = getString(R.string.rupee);
                    netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+rewardAmount +" = " + currency +""+afterReward );

                }
            }
        });


        // Runs before the extras are read, so the redeem boxes start enabled or disabled by
        // session balance alone.
        updateRedeemOptions();


        walletRadio = (RadioButton) findViewById(R.id.rb_wallet);
        cashRadio = (RadioButton) findViewById(R.id.rb_cash);

        // The int and float extras default to 0 when absent. The six redeem strings are parsed
        // directly, so they must be present and numeric.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            storeId = extras.getInt("id_store");
            storeName = extras.getString("name");
            storeAddress = extras.getString("address");

            couponCheck = extras.getInt("coupon_check");

            superCashbackCheck = extras.getInt("supercashback_check");

            omeCashEnabled = extras.getInt("omecash_check");
            omeCashPercent = extras.getInt("ome_cash_percent");
            omeMinRedeemAmount = extras.getFloat("ome_min_amt_redeem_value");

            redeemCashbackCheck = Integer.parseInt(extras.getString("redeem_cashback_check"));
            redeemCashbackMinValue = Double.parseDouble(extras.getString("redeem_cashback_min_value"));
            redeemCashbackPercent = Double.parseDouble(extras.getString("redeem_cashback_percent"));

            redeemSuperCashbackCheck = Integer.parseInt(extras.getString("redeem_supercashback_check"));
            redeemSuperCashbackMinValue = Double.parseDouble(extras.getString("redeem_supercashback_min_value"));
            redeemSuperCashbackPercent = Double.parseDouble(extras.getString("redeem_supercashback_percent"));


            // A rechargeAmount extra prefills the amount, which fires the watcher. It also
            // supplies the code passed to the Razorpay screen and hides the cash radio.
            if(extras.containsKey("rechargeAmount")) {
                amountField.setText(extras.getString("rechargeAmount"));
                code = extras.getString("code");
                cashRadio.setVisibility(View.GONE);
            }

            Log.e(className + " "," BLUE -------- Orange -------- ");

            if(extras.containsKey("cashback")) {
                Log.e(className + " "," sssss cashback ="+extras.getString("cashback"));
                rewardPointsView.setText("Cashback "+extras.getString("cashback"));
            }

            if(extras.containsKey("supercashback")) {
                Log.e(className + " "," sssss supercashback ="+extras.getString("supercashback"));
                superCashView.setText("Super Cash "+extras.getString("supercashback"));

            }

            if(extras.containsKey("redeem_cashback_percent")) {
                Log.e(className + " "," sssss redeem_cashback_percent ="+extras.getString("redeem_cashback_percent"));
                if(!extras.getString("redeem_cashback_percent").equals("")){
                    cashbackPercentView.setText("Redeem cashback "+extras.getString("redeem_cashback_percent")+"%");
                }
            }

            if(extras.containsKey("redeem_supercashback_percent")) {
                Log.e(className + " "," sssss redeem_supercashback_percent ="+extras.getString("redeem_supercashback_percent"));
                if(!extras.getString("redeem_supercashback_percent").equals("")){
                    superCashbackPercentView.setText("Redeem supercash "+extras.getString("redeem_supercashback_percent")+"%");
                }
            }

            // The redeem rows appear only for flag 1. These setChecked calls run before the coupon
            // and super cash listeners are registered, so they neither mirror nor clear anything.
            if(redeemCashbackCheck == 1) {
                cashbackLayout.setVisibility(View.VISIBLE);
                applyCouponBox.setChecked(true);
            }
            else {
                cashbackLayout.setVisibility(View.GONE);
            }

            if(redeemSuperCashbackCheck == 1) {
                superCashbackLayout.setVisibility(View.VISIBLE);
                superCashBox.setChecked(true);
            }
            else {
                superCashbackLayout.setVisibility(View.GONE);
            }

            // applyCouponBox and superCashBox copy each other's state. setChecked only notifies
            // listeners on a real change, so the pair settles after one round. Checking either
            // also clears OME cash and both redeem boxes, whose unchecked paths reset their
            // amounts.
            applyCouponBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        omeCashBox.setChecked(false);
                        redeemCashbackBox.setChecked(false);
                        redeemSuperCashBox.setChecked(false);
                    }
                    superCashBox.setChecked(b);
                }
            });

            superCashBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if(b){
                        omeCashBox.setChecked(false);
                        redeemCashbackBox.setChecked(false);
                        redeemSuperCashBox.setChecked(false);
                    }
                    applyCouponBox.setChecked(b);
                }
            });


            // Checking needs a non-empty amount at or above redeemCashbackMinValue; otherwise the
            // box unchecks itself, which re-enters this listener with false. A valid check
            // computes cashbackRedeemAmount as the watcher does and clears the coupon and super
            // cash pair. Unchecking zeroes the cashback amount and, when an amount is entered,
            // shows what remains after any super cash still redeemed.
            redeemCashbackBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    String amount = amountField.getText().toString();

                    if(b){
                        if(amount.isEmpty() || Double.parseDouble(amountField.getText().toString())<redeemCashbackMinValue){
                            redeemCashbackBox.setChecked(false);
                        }else{
                            //calculate
                            String walletBalanceStr = SessionManager.getWallet();

                            if (walletBalanceStr == null || walletBalanceStr.equalsIgnoreCase("null")) {
                                walletBalanceStr = "00.00";
                            }

                            double wallet = Float.parseFloat(walletBalanceStr);

                            cashbackRedeemAmount = 0.00;

                            double cashbackFromPercent = Double.parseDouble(amountField.getText().toString())*redeemCashbackPercent/100;

                            if(wallet>cashbackFromPercent){
                                cashbackRedeemAmount = cashbackFromPercent;
                            }else{
                                if(wallet>0){
                                    cashbackRedeemAmount = wallet;
                                }else{
                                    cashbackRedeemAmount = 0.00;
                                }
                            }

                            Log.e("Redeem cash value",String.valueOf(cashbackFromPercent));

                            Log.e("Redeem cash back",String.valueOf(cashbackRedeemAmount));

                            String currency = getString(R.string.rupee);
                            String balance = (amountField.getText().toString().equalsIgnoreCase(""))? "00.00" : amountField.getText().toString();
                            double originalAmount = Double.parseDouble(balance);

                            double afterRedeem = Double.parseDouble(amountFormat.format((originalAmount - (cashbackRedeemAmount + superCashRedeemAmount))));

                            transactionAmount = afterRedeem;

                            double amtToRedeem = superCashRedeemAmount + cashbackRedeemAmount;
                            netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+ amountFormat.format(amtToRedeem) +" = " + currency +""+ afterRedeem );

                            superCashBox.setChecked(false);
                            applyCouponBox.setChecked(false);
                        }
                    }else{

                        // For example, unchecking with 500 entered and 25 of super cash still
                        // redeemed shows 500.0 - 25.0 = 475.0 and sets transactionAmount to 475.0.
                        cashbackRedeemAmount = 0.00;

                        if(!amount.equalsIgnoreCase("")){

                            String currency = getString(R.string.rupee);
                            String balance = amountField.getText().toString();
                            double originalAmount = Double.parseDouble(balance);

                            double amtToRedeem = superCashRedeemAmount - cashbackRedeemAmount;

                            double afterRedeem = Double.parseDouble(amountFormat.format((originalAmount - (cashbackRedeemAmount + superCashRedeemAmount))));

                            transactionAmount = afterRedeem;

                            netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+ amtToRedeem +" = " + currency +""+afterRedeem );

                        }

                    }

                }
            });

            // Works like the cashback redeem listener but uses the super cash balance, minimum and
            // percentage. When the balance does not exceed the percentage amount, the whole
            // balance is used if that amount is above 0, and 0 otherwise.
            redeemSuperCashBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        if(amountField.getText().toString().isEmpty() || Double.parseDouble(amountField.getText().toString())<redeemSuperCashbackMinValue){
                            redeemSuperCashBox.setChecked(false);
                        }else{
                            //calculate
                            String walletBalanceStr = SessionManager.getSuperCashback();

                            if (walletBalanceStr == null || walletBalanceStr.equalsIgnoreCase("null")) {
                                walletBalanceStr = "00.00";
                            }

                            double wallet = Float.parseFloat(walletBalanceStr);

                            superCashRedeemAmount = 0.00;

                            double cashbackFromPercent = Double.parseDouble(amountField.getText().toString())*redeemSuperCashbackPercent/100;

                            if(wallet>cashbackFromPercent){
                                superCashRedeemAmount = cashbackFromPercent;
                            }else{
                                if(cashbackFromPercent>0){
                                    superCashRedeemAmount = wallet;
                                }else{
                                    superCashRedeemAmount = 0.00;
                                }
                            }

                            Log.e("Redeem supercash value",String.valueOf(cashbackFromPercent));

                            Log.e("Redeem supercash back",String.valueOf(superCashRedeemAmount));

                            String currency = getString(R.string.rupee);
                            String balance = (amountField.getText().toString().equalsIgnoreCase(""))? "00.00" : amountField.getText().toString();
                            double originalAmount = Double.parseDouble(balance);

                            double afterRedeem = Double.parseDouble(amountFormat.format((originalAmount - (superCashRedeemAmount + cashbackRedeemAmount))));

                            transactionAmount = afterRedeem;

                            double amtToRedeem = superCashRedeemAmount + cashbackRedeemAmount;

                            netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+ amountFormat.format(amtToRedeem) +" = " + currency +""+ afterRedeem );

                            superCashBox.setChecked(false);
                            applyCouponBox.setChecked(false);
                        }
                    }else{

                        // Once zeroed, the remainder shown below reflects only the cashback that
                        // is still redeemed, for example 500.0 - 30.0 = 470.0.
                        superCashRedeemAmount = 0.00;

                        // the box is also cleared when the amount field is emptied
                        if (amountField.getText().toString().isEmpty()) {
                            return;
                        }

                        String currency = getString(R.string.rupee);
                        String balance = amountField.getText().toString();
                        double originalAmount = Double.parseDouble(balance);

                        double amtToRedeem = cashbackRedeemAmount - superCashRedeemAmount;

                        double afterRedeem = Double.parseDouble(amountFormat.format((originalAmount - (cashbackRedeemAmount + superCashRedeemAmount))));

                        transactionAmount = afterRedeem;

                        netAmountView.setText("Net Amount to Pay : "+ currency +""+originalAmount  +" - "+ currency +""+ amtToRedeem +" = " + currency +""+ afterRedeem );

                    }
                }
            });


            // Coupon, super cash and OME cash visibility follow their flags; when omeCashBox is
            // hidden, fetchWalletBalance labels it with 00.00.
            if(couponCheck == 1) {
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }

            if(superCashbackCheck == 1) {
                superCashLayout.setVisibility(View.VISIBLE);
            } else {
                superCashLayout.setVisibility(View.GONE);
            }

            if(omeCashEnabled == 1) {
                omeCashBox.setVisibility(View.VISIBLE);
            } else {
                omeCashBox.setVisibility(View.GONE);
            }


            // The offer list arrives serialized in the extras. An empty list hides the
            // choose-offer heading, and the adapter's selection later supplies offer_id.
            offers = (ArrayList<OrderRealm>) extras.getSerializable("list_offer");

            if(AppConfig.DEBUG)Log.e("list_offer getIntent", "" + offers.size());

            String sendMoneyTo = "Pay to " + storeName;
            sendMoneyView.setText(sendMoneyTo);

            addressView.setText(storeAddress);
            if (offers != null && offers.size() == 0) {
                chooseOfferView.setVisibility(View.GONE);
            }
            offerAdapter = new SelectableOfferAdapter(offers, ScantoPayActivity.this );
            offersRecycler.setAdapter(offerAdapter);

            // When the screen is reopened from the Paytm wallet screen, the total amount is put
            // back into the field, which reruns the watcher. The wallet balance is then requested
            // here as well as at the end of onCreate.
            boolean isFromPaytmWallet = extras.getBoolean("isFromWalletPaytmActivity",false);

            String totalamount= extras.getString("TOTALAMOUNT");

            if(isFromPaytmWallet){
                amountField.setText(totalamount);
                loadWalletData(isFromPaytmWallet);
            }

        }

        // reviewed starts as true when ReviewHelper already knows this store, so saving needs no
        // new review.
        if (ReviewHelper.hasReviewed(storeId)) {
            reviewed = true;
            addReviewButton.setBackground(getResources().getDrawable(R.drawable.bt_shape_yello));
        }


        // Sets user and requests the OME cash balance; without a session it opens login and
        // finishes.
        loadWalletData(false);

        // Checked last, after the listeners exist, so coupon and super cash become the default
        // selection and OME cash and both redeem boxes are cleared.
        applyCouponBox.setChecked(true);
        superCashBox.setChecked(true);

    }


    /**
     * The toolbar home arrow closes the screen; the call still passes the item on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if ( android.R.id.home == i) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
