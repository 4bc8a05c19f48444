/*
 * Shows the cart saved in shared preferences as a JSON list of Reading items, displays its total,
 * and on checkout sends the user to one of two payment screens. loadOrderItems parses the stored
 * list into items, which backs the CartAdapter, and updateTotal prints the sum from getTotalPrice.
 * The checkout layout opens a bottom sheet, and each payment button hides it and calls
 * startPayment. startPayment posts the amount to the checksum endpoint and, on success, starts the
 * RazorPay or PayTM activity with extras built by the summary helpers. Every helper rereads and
 * reparses the same preferences key rather than using items, so each one sees the cart as stored
 * at the moment it runs; startPayment also needs user and requestQueue, both set in onCreate.
 */
package in.norlador.apps.omezyoecom.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.adapter.CartAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.apps.omezyoecom.R;

import config.ApiUrls;
import config.AppConfig;

import location.LocationHelper;

import app.model.Reading;
import app.model.UserProfile;

import network.VolleySingleton;

import app.parser.ResultParser;

import requests.CouponsRequest;

import app.session.SessionManager;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;
import app.ui.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private UserProfile user;
    private LocationHelper locationHelper;
    /**
     * Backs the list view: setupMenuList hands this same list to the CartAdapter, loadOrderItems
     * clears and refills it, and the checkout click tests its size.
     */
    private ArrayList<Reading> items = new ArrayList<>();
    String pendingPayment = null;
    private String paymentType = "";
    /**
     * Filled as a side effect of getCouponIds, with one id string per stored cart item.
     */
    private String[] couponIds = null;
    /**
     * Filled as a side effect of getCouponQuantities, with one quantity string per stored cart
     * item.
     */
    private String[] couponQuantities=null;
    /**
     * Drives the payment sheet: onCreate starts it at peek height 0, the checkout click raises the
     * peek to the full screen height, and cancel or either payment button hides it.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    ListView menuList;
    TextView cancelText;
    TextView totalCostText, noItemsText;
    private ImageView razorPayButton, payTmButton;
    RelativeLayout checkoutLayout;
    CartAdapter adapter;

    /**
     * Builds the "cashback" extra: for each stored item it parses the cashback string as a float,
     * multiplies it by the quantity, and joins the results with Arrays.toString. For example,
     * cashback "2.5" with quantity 4 and "1" with quantity 2 give "[10.0, 2.0]". A missing key or
     * a stored "[]" gives "", and a cashback string that is not a number makes Float.parseFloat
     * throw.
     */
    private String getCashbackSummary() {
        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);

        // Only the exact text "[]" counts as empty here; any other stored text is handed to Gson.
        if (itemCart != null && !("[]").equalsIgnoreCase(itemCart)) {

            Gson gson = new Gson();
            java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
            }.getType();

            List<Reading> items = gson.fromJson(itemCart, listType);

            String[] cashback = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Log.e("cashback:", String.valueOf(items.get(i).getCashback()));
                cashback[i] = String.valueOf(Float.parseFloat(items.get(i).getCashback())*(items.get(i).getQuantity()));
            }
            return Arrays.toString(cashback);
        } else {
            System.out.println("No data to display");
            return "";
        }
    }

    /**
     * Builds the "data" extra: a JSON array with one object per stored item, copying price, both
     * cashback values, quantity, coupon id, promocode amount, discount, donation and the user's
     * cashback values under snake_case keys. When the key is missing or holds "[]" it returns ""
     * instead of an array.
     */
    private String getOrderDataJson() {
        JSONArray couponJSONArray = new JSONArray();
        JSONObject couponObject = new JSONObject();

        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);

        if (itemCart != null && !("[]").equalsIgnoreCase(itemCart)) {

            Gson gson = new Gson();
            java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
            }.getType();

            List<Reading> items = gson.fromJson(itemCart, listType);

            String[] coupons = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // A fresh object is made for each item so entries do not share fields; if any put
                // throws, that object is never appended and the loop moves on to the next item.
                couponObject = new JSONObject();
                try {
                    couponObject.put("price", items.get(i).getValue());

                    couponObject.put("cashback", items.get(i).getCashback());
                    couponObject.put("super_cashback", items.get(i).getSuperCashback());

                    couponObject.put("quantity", items.get(i).getQuantity());
                    couponObject.put("coupon_id",items.get(i).getCouponId());

                    couponObject.put("promocode_amount",items.get(i).getPromocodeAmount());
                    couponObject.put("discount",items.get(i).getDiscount());
                    couponObject.put("donation",items.get(i).getDonation());
                    couponObject.put("donation",items.get(i).getDonation());
                    couponObject.put("user_cashback",items.get(i).getUserCashback());
                    couponObject.put("user_supercashback",items.get(i).getUserSuperCashback());
                    couponJSONArray.put(couponObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return couponJSONArray.toString();
        } else {
            System.out.println("No data to display");
            return "";
        }
    }

    /**
     * Returns the coupon ids as Arrays.toString text, so ids 7 and 9 give "[7, 9]", and keeps the
     * same strings in couponIds. When the cart is absent or "[]" it returns "" and leaves
     * couponIds as it was.
     */
    private String getCouponIds() {

        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);

        if (itemCart != null && !("[]").equalsIgnoreCase(itemCart)) {

            Gson gson = new Gson();
            java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
            }.getType();

            List<Reading> items = gson.fromJson(itemCart, listType);

            couponIds = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Log.e("c_id:", String.valueOf(items.get(i).getCouponId()));
                couponIds[i] = String.valueOf(items.get(i).getCouponId());
            }
            return Arrays.toString(couponIds);
        } else {
            System.out.println("No data to display");
            return "";
        }
    }

    /**
     * Follows the same pattern for quantities: quantities 2 and 1 give "[2, 1]" and are kept in
     * couponQuantities, while an absent or "[]" cart returns "" without touching the field.
     */
    private String getCouponQuantities() {

        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);

        if (itemCart != null && !("[]").equalsIgnoreCase(itemCart)) {

            Gson gson = new Gson();
            java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
            }.getType();

            List<Reading> items = gson.fromJson(itemCart, listType);

            couponQuantities = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Log.e("c_qtn:", String.valueOf(items.get(i).getCouponId()));
                couponQuantities[i] = String.valueOf(items.get(i).getQuantity());
            }
            return Arrays.toString(couponQuantities);
        } else {
            System.out.println("No data to display");
            return "";
        }
    }

    /**
     * Works like getCashbackSummary but uses the super cashback value, so "0.5" with quantity 4
     * gives "2.0" for that item and a one-item cart returns "[2.0]".
     */
    private String getSuperCashbackSummary() {
        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);

        if (itemCart != null && !("[]").equalsIgnoreCase(itemCart)) {

            Gson gson = new Gson();
            java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
            }.getType();

            List<Reading> items = gson.fromJson(itemCart, listType);

            String[] cashback = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Log.e("supercashback:", String.valueOf(items.get(i).getSuperCashback()));
                cashback[i] = String.valueOf(Float.parseFloat(items.get(i).getSuperCashback()) *(items.get(i).getQuantity()));
            }
            return Arrays.toString(cashback);
        } else {
            System.out.println("No data to display");
            return "";
        }
    }

    /**
     * Adds each item's line total once and returns 0 for an empty cart. The on-screen total and
     * the amount sent for payment both come from this value.
     */
    private float getTotalPrice() {

        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);
        float price = 0;

        if (itemCart != null && !("[]").equalsIgnoreCase(itemCart)) {

            Gson gson = new Gson();
            java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
            }.getType();

            List<Reading> items = gson.fromJson(itemCart, listType);

            for (int i = 0; i < items.size(); i++) {

                // Adds each stored value as it is, so values 100 and 50.5 give 150.5, which
                // callers format as "150.50".
                price += items.get(i).getValue();

                couponIds = new String[items.size()];

            }

            return price;
        } else {
            System.out.println("No data to display");
            return 0;
        }
    }


    /**
     * Sends the checksum request and routes the user to a payment screen. The progress dialog
     * cannot be cancelled and is dismissed first in both the success and error callbacks, so the
     * screen stays blocked until the server answers or Volley gives up. A type of "isRAZORPAY" in
     * any letter case picks RazorPayCouponActivity; every other value, null included, picks
     * BuyCouponPayTMActivity.
     */
    private void startPayment(final String type) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Declared final so the anonymous listener and getParams can read it; it is sent as
        // "userid" and passed on as the "userId" extra.
        final String userId = String.valueOf(user.getFailedAttempts());

        CouponsRequest stringRequest = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.COUPON_CHECKSUM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            if (AppConfig.DEBUG) Log.e("response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            ResultParser parser = new ResultParser(jsonObject);
                            // Only a success value of 1 goes on to the payment screens; any other
                            // number shows the failure dialog below.
                            int success = Integer.parseInt(parser.getField("success"));

                            if (success == 1) {

                                String checksum = parser.getResult();
                                String orderId = parser.getOrderId();

                                if (checksum == null) {

                                } else {

                                    if (AppConfig.DEBUG)
                                        Log.e("__", "checksum " + checksum);
                                    Log.e("__", "CouponData " + getOrderDataJson());


                                    // Every extra is recomputed from preferences here, when the
                                    // response arrives, rather than taken from the values sent in
                                    // the request.
                                    if (type != null && type.equalsIgnoreCase("isRAZORPAY")) {
                                        Intent intent = new Intent(OrderSummaryActivity.this, RazorPayCouponActivity.class);
                                        // The RazorPay screen gets the amount as "coupon_price"
                                        // and no checksum, while the PayTM branch sends "amount"
                                        // and "checksum"; the other extras use the same keys in
                                        // both branches.
                                        intent.putExtra("coupon_price", String.format("%.2f", getTotalPrice()));
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("order_id", orderId);
                                        intent.putExtra("coupons", getCouponIds());
                                        intent.putExtra("cashback", getCashbackSummary());
                                        intent.putExtra("supercashback", getSuperCashbackSummary());
                                        intent.putExtra("coupons_qtn", getCouponQuantities());
                                        intent.putExtra("data", getOrderDataJson());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(OrderSummaryActivity.this, BuyCouponPayTMActivity.class);
                                        intent.putExtra("amount", String.format("%.2f", getTotalPrice()));
                                        intent.putExtra("checksum", checksum);
                                        intent.putExtra("order_id", orderId);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("cashback", getCashbackSummary());
                                        intent.putExtra("supercashback", getSuperCashbackSummary());
                                        intent.putExtra("coupons", getCouponIds());
                                        intent.putExtra("coupons_qtn", getCouponQuantities());
                                        intent.putExtra("data", getOrderDataJson());
                                        startActivity(intent);
                                    }


                                }
                            } else {

                                // The map's single value becomes the dialog text through
                                // formatMessageMap, and both buttons only dismiss the dialog.
                                Map<String, String> map = new HashMap<>();
                                map.put("JSONException:", "Try later \"Unable to process payment\"" );
                                DialogHelper.with ( OrderSummaryActivity.this ).setPositiveListener ( new View.OnClickListener() {
                                    @Override
                                    public void onClick( View v ) {
                                        DialogHelper.getInstance().dismiss();
                                    }
                                } ).setNegativeListener ( new View.OnClickListener() {
                                    @Override
                                    public void onClick( View v ) {
                                        DialogHelper.getInstance().dismiss();
                                    }
                                } ).setMessage ( Localizer.localizeOrDefault ( formatMessageMap ( map ), "Message error" ) ).show();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // Reached when new JSONObject(response) or the parser throws
                            // JSONException; it shows the same two-button dialog with a parser
                            // message.
                            Map<String, String> map = new HashMap<>();
                            map.put("JSONException:", "Try later \"Json parser\"" );
                            DialogHelper.with ( OrderSummaryActivity.this ).setPositiveListener ( new View.OnClickListener() {
                                @Override
                                public void onClick( View v ) {
                                    DialogHelper.getInstance().dismiss();
                                }
                            } ).setNegativeListener ( new View.OnClickListener() {
                                @Override
                                public void onClick( View v ) {
                                    DialogHelper.getInstance().dismiss();
                                }
                            } ).setMessage ( Localizer.localizeOrDefault ( formatMessageMap ( map ), "Message error" ) ).show();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (AppConfig.DEBUG)
                            Log.e("ERROR", error.toString());
                        // Dismisses the progress dialog before the network error dialog is shown
                        // on top of the screen.
                        progressDialog.dismiss();

                        Map<String, String> map = new HashMap<>();
                        map.put("NetworkException:", getString( R.string.check_nework) );
                        DialogHelper.with ( OrderSummaryActivity.this ).setPositiveListener ( new View.OnClickListener() {
                            @Override
                            public void onClick( View v ) {
                                DialogHelper.getInstance().dismiss();
                            }
                        } ).setNegativeListener ( new View.OnClickListener() {
                            @Override
                            public void onClick( View v ) {
                                DialogHelper.getInstance().dismiss();
                            }
                        } ).setMessage ( Localizer.localizeOrDefault ( formatMessageMap ( map ), "Message error" ) ).show();

                    }
                }
        ) {
            @SuppressLint("LongLogTag")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("TXN_AMOUNT", String.format("%.2f", getTotalPrice()));
                params.put("userid", userId);
                if (AppConfig.DEBUG)
                    Log.e("UpgradePlanActivity doAddMoney params", params.toString());
                return params;
            }


        };

        // Allows one retry after a timeout of CouponsRequest.TIMEOUT_MS; under Volley's
        // DefaultRetryPolicy a backoff multiplier of 1.0 doubles the timeout for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                CouponsRequest.TIMEOUT_MS,
                1,
                1.0F));

        // Queued on the shared queue from VolleySingleton; Volley delivers the callbacks on the
        // main thread, where the dialog and startActivity calls must run.
        requestQueue.add(stringRequest);
    }

    /**
     * Joins the map's values into one string, each prefixed with "#" and separated by "<br>", and
     * leaves the keys out. One entry with value "x" gives "#x", two entries give "#x<br>#y" in
     * HashMap iteration order, and an empty map gives "".
     */
    public String formatMessageMap ( Map<String, String> map ) {
        String formattedMessage = "";
        for(String key : map.keySet()) {
            if (!formattedMessage.equals("")) {
                formattedMessage += "<br>";
            }
            formattedMessage += ( "#") + map.get(key);
        }
        return formattedMessage;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("");
        // BottomSheetBehavior.from throws unless this view's layout params carry a
        // BottomSheetBehavior; a peek height of 0 keeps the sheet out of sight until checkout.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.RelBottomSheet));
        // peek height
        bottomSheetBehavior.setPeekHeight(0);



        // Runs before locationHelper and the views exist. It only reads preferences and fills
        // couponIds.
        Log.e("coupons_id", getCouponIds());

        locationHelper = new LocationHelper(this);
        // Must be set before either payment button can run startPayment, which adds its request to
        // this queue.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        menuList = (ListView) findViewById(R.id.menuList);
        razorPayButton = (ImageView) findViewById(R.id.imgRazPay);
        payTmButton = (ImageView) findViewById(R.id.imgPayTm);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        totalCostText = (TextView) findViewById(R.id.tv_totcost);
        noItemsText = (TextView) findViewById(R.id.tv_noitems);

        checkoutLayout = (RelativeLayout) findViewById(R.id.rl_checkout);

        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Only loadOrderItems fills items, so an absent or "[]" cart leaves it empty and
                // shows the toast instead of the sheet.
                if (items.size() > 0) {

                    // open the payment sheet with the full screen height as peek height
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    bottomSheetBehavior.setPeekHeight(height);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                } else {
                    Toast.makeText(OrderSummaryActivity.this, OrderSummaryActivity.this.getString(R.string.please_add_products), Toast.LENGTH_LONG).show();
                }


            }
        });

        // startPayment reads user, so without a session the login screen is started and this
        // activity finishes.
        if (SessionManager.hasActiveSession()) {
            user = SessionManager.getSession().getOwnerValue();

        } else {
            Intent intent = new Intent(OrderSummaryActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        razorPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the marker that startPayment checks to choose the RazorPay route.
                paymentType = "isRAZORPAY";
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                startPayment(paymentType);
            }
        });

        payTmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startPayment never checks for "isPAYTM"; this value reaches the PayTM screen
                // only because it is not "isRAZORPAY".
                paymentType = "isPAYTM";
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                startPayment(paymentType);
            }
        });

        // Runs last, after the views are bound, because it writes to noItemsText, menuList and
        // totalCostText.
        loadOrderItems();



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();

                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads items from preferences. It clears the list, and for a present, non-"[]" cart it
     * hides the empty text, copies in the parsed items, rebuilds the adapter and updates the
     * total. An absent or "[]" cart shows the empty text and leaves the list empty, without
     * resetting the adapter or the total text.
     */
    public void loadOrderItems() {

        items.clear();

        SharedPreferences prefs = PrefsUtils.getPrefs(this, "omezyosp");

        String itemCart = prefs.getString(getString(R.string.sp_MenuItemsListObject), null);

        if (itemCart != null) {


            if (!("[]").equalsIgnoreCase(itemCart)) {

                noItemsText.setVisibility(View.GONE);

                Gson gson = new Gson();
                java.lang.reflect.Type listType = new TypeToken<List<Reading>>() {
                }.getType();
                List<Reading> cartItems = gson.fromJson(itemCart, listType);
                Log.e("loadOrderSummary", cartItems.toString());


                items.addAll(cartItems);


                setupMenuList(items);
                updateTotal();

            } else {
                System.out.println("No data to display");
                noItemsText.setVisibility(View.VISIBLE);
            }


        } else {
            System.out.println("No data to display");
            noItemsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new CartAdapter on every call, passing the activity both as the context and as the
     * third argument, and binds it to menuList.
     */
    public void setupMenuList(ArrayList<Reading> list) {

        adapter = new CartAdapter(this, list, this);
        menuList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Log.e("setMenuList", "called");
    }

    /**
     * Writes the total with two decimals after the rupee string, so 150.5 shows as "Total: " plus
     * the rupee string plus "150.50".
     */
    public void updateTotal() {
        totalCostText.setText(new StringBuilder().append("Total: ").append(getString(R.string.rupee)).append(String.format("%.2f", getTotalPrice())).toString());

    }

}
