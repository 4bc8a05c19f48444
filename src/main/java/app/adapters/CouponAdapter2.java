/*
 * Shows a list of coupons in a RecyclerView and lets the user redeem a coupon or resend its OTP by
 * POSTing to the server. onBindViewHolder fills each card from the CategoryRealm at its position
 * and sets button visibility from the coupon status and the apply status. The redeem and resend
 * buttons each ask for confirmation in an AlertDialog before calling applyCoupon or resendOtp.
 * Both methods send the same four form fields through the Volley queue and keep a progress dialog,
 * held in one field, open until the reply or error arrives. They report the outcome by toast or
 * DialogHelper dialog, and a successful redeem opens MainActivity.
 */
package app.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;

import in.norlador.apps.omezyoecom.activities.MainActivity;

import app.model.CategoryRealm;

import config.AppConfig;
import config.ApiUrls;

import views.ViewUtils;

import app.parser.UserParser;

import app.session.SessionManager;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.JsonResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {

    /**
     * Optional card-tap listener set through setOnItemClickListener; while it is null, taps on a
     * card are ignored.
     */
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private List<CategoryRealm> coupons;
    /**
     * Replaced by each applyCoupon or resendOtp call and dismissed from that request's response or
     * error callback.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Taken from VolleySingleton in the constructor; both request methods add to this queue.
     */
    private RequestQueue requestQueue;
    /**
     * Sent as order_id with every apply and resend request, so it is the same for every coupon
     * this adapter shows.
     */
    private String orderId="";

    /**
     * The list is stored, not copied, so getItemCount and onBindViewHolder read the caller's list
     * directly.
     */
    public CouponAdapter2(Context context, List<CategoryRealm> coupons, String orderId) {
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
        this.context = context;
        requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        this.orderId=orderId;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = inflater.inflate(R.layout.layout_coupons, parent, false);
        Log.e(AppUtils.getTag()+" ", " onCreate  =======");
        ViewUtils.applyStyle(view);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {

        Log.e("isApp: ", coupons.get(position).getApplyStatus());
        holder.name.setText(coupons.get(position).getName());
        holder.storeName.setText(coupons.get(position).getStoreName());
        // The rupee string resource is joined to the price with no separator, so a price of 250
        // shows as that symbol directly followed by 250.
        holder.price.setText(context.getResources().getString(R.string.rupee) + coupons.get(position).getPrice());

        // The comparison ignores case, so "Active" or "ACTIVE" also count; any other value shows
        // the expired text and hides redeem and resend.
        if (coupons.get(position).getCouponStatus().equalsIgnoreCase("active")){
            holder.validTill.setText("Valid Till: " + coupons.get(position).getValidTill());
            holder.redeemButton.setVisibility(View.VISIBLE);
        }else {
            holder.validTill.setText("Coupon Expired ");
            holder.redeemButton.setVisibility(View.GONE);
            holder.resendButton.setVisibility(View.GONE);
        }

        // This runs after the status block, so it can override it. Applied ("1") and pending ("2")
        // always hide redeem, even for an active coupon. Any other applyStatus hides the apply
        // button. Apply starts shown and resend hidden, so a reused card does not keep them.
        holder.applyButton.setVisibility(View.VISIBLE);
        holder.resendButton.setVisibility(View.GONE);
        if (coupons.get(position).getApplyStatus().equalsIgnoreCase("1")) {
            holder.applyButton.setText("Applied");
            holder.redeemButton.setVisibility(View.GONE);
        } else if(coupons.get(position).getApplyStatus().equalsIgnoreCase("2")) {
            holder.applyButton.setText("Pending");
            holder.redeemButton.setVisibility(View.GONE);
            holder.resendButton.setVisibility(View.VISIBLE);
            if (!(coupons.get(position).getCouponStatus().equalsIgnoreCase("active"))){
                holder.resendButton.setVisibility(View.GONE);
            }
        }else{
            holder.applyButton.setText("Not Apply");
            holder.applyButton.setVisibility(View.GONE);
        }

        holder.quantity.setText("Quantity: " + coupons.get(position).getQuantity());
        // When the logo has no image URL, the default image URL is loaded instead; the placeholder
        // shows until the load finishes, and fit() with centerCrop() scales the image to the
        // ImageView bounds.
        if (coupons.get(position).getLogo().getImageUrl() != null) {
            Picasso.with(context).load(coupons.get(position).getLogo().getImageUrl()).placeholder(R.drawable.def_logo).fit().centerCrop().into(holder.logo);
        } else {
            Picasso.with(context).load(coupons.get(position).getLogo().getDefaultImageUrl()).placeholder(R.drawable.def_logo).fit().centerCrop().into(holder.logo);
        }


        // Listeners are set again on every bind, so a reused holder drops the old ones and each
        // listener captures this binding's position.
        holder.redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Because the dialog is not cancelable, it closes only through yes or no; yes
                // reads the coupon id and purchase details id from the list at the captured
                // position when it is tapped.
                builder.setMessage(context.getString(R.string.are_you_sure_want_to_redeem)).setCancelable(false).setPositiveButton(R.string.yes, (dialog, which) -> {
                            applyCoupon(coupons.get(position).getCouponId(), position,coupons.get(position).getPurchaseDetailsId());
                        }
                ).setNegativeButton(R.string.no, (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        holder.resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Same confirmation flow as redeem, but yes calls resendOtp.
                builder.setMessage(context.getString(R.string.resend_otp)).setCancelable(false).setPositiveButton(R.string.yes, (dialog, which) -> {
                      resendOtp(coupons.get(position).getCouponId(), position,coupons.get(position).getPurchaseDetailsId());
                        }
                ).setNegativeButton(R.string.no, (dialog, which) -> {
                    dialog.cancel();                                           });
                AlertDialog alert = builder.create();
                alert.show();



            }
        });

    }

    /**
     * Shows a progress dialog, then queues the POST. The reply is parsed as JSON and its "success"
     * field is read as an integer. A value of 1 shows the server message and opens MainActivity.
     * Any other value logs the errors and shows a generic dialog. A reply that is not JSON shows
     * the authentication-error message.
     */
    private void applyCoupon(String couponId, int position,String purchaseDetailsId) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
        // Read once when the request is built and captured as final so getParams can use it later.
        final int userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.APPLY_COUPON_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so the dialog closes whatever the outcome.
                progressDialog.dismiss();
                try {

                    if (AppConfig.DEBUG) {
                        Log.e("response", response);
                    }

                    JSONObject json = new JSONObject(response);
                    JsonResponse jsonResponse = new UserParser(json);
                    int success = Integer.parseInt(jsonResponse.getField("success"));

                    // Only exactly 1 counts as success; 0 or any other number goes to the error
                    // dialog.
                    if (success == 1) {
                        Toast.makeText(context, jsonResponse.getField("message"), Toast.LENGTH_SHORT).show();
                       context.startActivity(new Intent(context, MainActivity.class));
                    } else {

                        jsonResponse.logErrors();
                        // Both dialog buttons only dismiss it; no retry is offered.
                        DialogHelper.with(context).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        })
                                .setMessage(Localizer.localizeOrDefault(context.getString(R.string.some_thing_wrong), "Message error")).show();

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // A reply that is not valid JSON ends here and shows the authentication-error
                    // message rather than the generic one.
                    DialogHelper.with(context).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    })
                            .setMessage(Localizer.localizeOrDefault(context.getString(R.string.authentification_error_msg), "Message error (Parser)")).show();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                progressDialog.dismiss();

                Toast.makeText(context, context.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(userId));
                params.put("coupon_id", String.valueOf(couponId));
                params.put("order_id", String.valueOf(orderId));
                params.put("purchase_details_id", String.valueOf(purchaseDetailsId));

                if (AppConfig.DEBUG) {
                    Log.e("API_USER_APPLY_COUPONS", params.toString());
                }
                // Unlike the params log above, this line logs even when DEBUG is off.
                Log.e("URL",ApiUrls.ApiEndpoints.APPLY_COUPON_URL);
                return params;
            }
        };

        // Allows a single retry after CouponsRequest.TIMEOUT_MS.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Builds the same request and form fields as applyCoupon, sent to the resend URL. On success
     * it only toasts the server message and does not navigate. A reply that is not JSON shows the
     * generic error message here.
     */
    private void resendOtp(String couponId, int position,String purchaseDetailsId) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();

        final int userId = SessionManager.getSession().getOwnerValue().getFailedAttempts();

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.RESEND_OTP_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("response", response);
                    }
                    JSONObject json = new JSONObject(response);
                    JsonResponse jsonResponse = new UserParser(json);
                    int success = Integer.parseInt(jsonResponse.getField("success"));
                    if (success == 1) {
                        Toast.makeText(context, jsonResponse.getField("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        jsonResponse.logErrors();
                        DialogHelper.with(context).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        })
                                .setMessage(Localizer.localizeOrDefault(context.getString(R.string.some_thing_wrong), "Message error")).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    DialogHelper.with(context).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    })
                            .setMessage(Localizer.localizeOrDefault(context.getString(R.string.some_thing_wrong), "Message error (Parser)")).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                progressDialog.dismiss();

                Toast.makeText(context, context.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(userId));
                params.put("coupon_id", String.valueOf(couponId));
                params.put("order_id", String.valueOf(orderId));
                params.put("purchase_details_id", String.valueOf(purchaseDetailsId));

                if (AppConfig.DEBUG) {
                    Log.e("API_USER_APPLY_COUPONS", params.toString());
                }
                Log.e("URL",ApiUrls.ApiEndpoints.APPLY_COUPON_URL);
                return params;
            }
        };

        // With a backoff multiplier of 1f, Volley's single retry waits twice
        // CouponsRequest.TIMEOUT_MS.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        requestQueue.add(request);
    }
    /**
     * Replaces any earlier listener; passing null stops tap reports.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Looks up the card's views once per inflated card, so binding does not search the view tree
     * each time. Taps on the whole card are forwarded to the adapter's listener.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView logo;
        public TextView name, price, validTill, storeName, quantity;
        public Button redeemButton,applyButton,resendButton;

        public CouponViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.coupon_name);
            price = (TextView) itemView.findViewById(R.id.productpriceTxt);
            logo = (ImageView) itemView.findViewById(R.id.list_image);
            validTill = (TextView) itemView.findViewById(R.id.date);
            storeName = (TextView) itemView.findViewById(R.id.storeName);
            quantity = (TextView) itemView.findViewById(R.id.coupon_qtn);
            redeemButton = (Button) itemView.findViewById(R.id.btnRedeem);
            applyButton = (Button) itemView.findViewById(R.id.btnApply);
            resendButton = (Button) itemView.findViewById(R.id.btnReSend);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removed item is
                // still laid out, and the listener receives that value unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the tapped card view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
