/*
 * Lists reward claims in a RecyclerView and lets the user confirm or reject a pending claim, which
 * is then posted to the server. onBindViewHolder fills each row and picks the claim label and
 * visibility from the claim status code ("0" pending, "1" applied, "2" rejected, anything else
 * hidden) and from the coupon status. Tapping the claim button on a pending row that is not
 * expired opens a dialog. Yes calls updateRewardStatus with "1"; No goes through confirmRejection,
 * which asks once more before sending "2". updateRewardStatus shows a progress dialog and queues a
 * Volley POST; on success it opens MainActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.norlador.apps.omezyoecom.activities.MainActivity;

import config.AppConfig;
import config.ApiUrls.ApiEndpoints;

import app.model.RewardItem;

import app.session.SessionManager;

import app.parser.UserParser;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.VolleySingleton;

import requests.CouponsRequest;

import app.parser.JsonResponse;

import views.ViewUtils;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {
    /**
     * Tag used for the adapter's own log lines. onCreateViewHolder logs under AppUtils.getTag()
     * instead.
     */
    private static String TAG = "RewardAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<RewardItem> rewards;
    private RequestQueue requestQueue;
    private String filter = "";
    /**
     * A new dialog is created for each status update. The response and error listeners dismiss
     * whichever dialog this field holds when they run.
     */
    private ProgressDialog progressDialog;



    public RewardAdapter(Context context, List<RewardItem> rewards, String filter) {
        this.rewards = rewards;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Requests go to the app-wide queue from VolleySingleton, not to a queue owned by this
        // adapter.
        this.requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        this.filter = filter;

    }

    /**
     * Looks up each child view once per holder; the bind step then only sets text, visibility and
     * listeners.
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {

        public TextView couponNameView, dateView, priceView, storeView, quantityView;
        public ImageView imageView;
        TextView clickHereView;
        TextView claimButton;
        LinearLayout claimLayout;

        public  RewardViewHolder(View itemView) {
            super(itemView);
            couponNameView = (TextView) itemView.findViewById(R.id.coupon_name);
            priceView  = (TextView) itemView.findViewById(R.id.productpriceTxt);
            imageView   = (ImageView) itemView.findViewById(R.id.list_image);
            dateView  = (TextView) itemView.findViewById(R.id.date);
            storeView  = (TextView) itemView.findViewById(R.id.storeName);
            quantityView = (TextView) itemView.findViewById(R.id.coupon_qtn);

            clickHereView  = (TextView) itemView.findViewById(R.id.tvClickHere);
            claimButton  = (TextView) itemView.findViewById(R.id.tvClaim);
            claimLayout  = (LinearLayout) itemView.findViewById(R.id.linClaim);

        }
    }

    /**
     * is_applied is "1" when the user accepts the reward and "2" when the rejection is confirmed,
     * as the dialogs choose. A progress dialog is shown before the POST is queued, and the
     * response or error listener dismisses it first thing.
     */
    private void updateRewardStatus(final String reward_id , final String claim_id , final String is_applied){

        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("Loading ...");
        progressDialog.show();
        // Read once while the request is built and sent as the user_id parameter.
        final int user_id = SessionManager.getSession().getOwnerValue().getFailedAttempts();
        // update superreward claim status
        CouponsRequest couponRequest = new CouponsRequest(Request.Method.POST,
                ApiEndpoints.updateRewardStatusUrl,  new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                try {


                    // The raw response is logged only when AppConfig.DEBUG is set.
                    if (AppConfig.DEBUG) { Log.e("response", response); }

                    JSONObject json = new JSONObject(response);

                    JsonResponse jsonResponse = new UserParser(json);

                    // The "success" field must parse as an integer. A value of 1 shows the
                    // server's message and opens MainActivity. Any other value logs the parser's
                    // errors and shows a generic error dialog whose two buttons both just close
                    // it.
                    if (Integer.parseInt(jsonResponse.getField("success")) == 1) {
                        Toast.makeText(context, jsonResponse.getField("message"), Toast.LENGTH_SHORT).show();
                        Intent homepage = new Intent(context, MainActivity.class);
                        context.startActivity(homepage);


                    } else {

                        jsonResponse.logErrors();
                        DialogHelper.with(context)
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
                                .setMessage(Localizer.localizeOrDefault(context.getString(R.string.some_thing_wrong), "Message error"))
                                .show();

                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Reached when the response body is not valid JSON; the same two-button dialog
                    // shows the authentication error text instead.
                    DialogHelper.with(context)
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
                            .setMessage(Localizer.localizeOrDefault(context.getString(R.string.authentification_error_msg), "Message error (Parser)"))
                            .show();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure, the progress dialog is closed and a short toast
                // asks the user to check the network.
                if (AppConfig.DEBUG) { Log.e("ERROR", error.toString()); }
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.check_network), Toast.LENGTH_SHORT).show();

            }
        }){
            // Volley reads these values when it builds the request body, so the four fields go out
            // as POST parameters. The URL is logged every time, not only in debug mode.
            @Override    protected Map<String, String> getParams() {

                // Posting parameters

                Map<String, String> params = new HashMap<>();
                // Stooore user id
                params.put("user_id", String.valueOf(user_id));
                params.put("superreward_id", reward_id);

                params.put("is_applied", is_applied);
                params.put("superreward_claim_id", claim_id);
                if (AppConfig.DEBUG) { Log.e(TAG + " ", " API_update_super_reward_claim_status params "  + params.toString()); }
                Log.e("URL", ApiEndpoints.updateRewardStatusUrl);

                return params;
            };

        };
        // Setting timeout
        couponRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1f));
        // Queued only after the retry policy is set: the CouponsRequest.TIMEOUT_MS timeout, one
        // retry, and a multiplier of 1 that doubles the timeout for that retry, so 10000 ms would
        // become 20000 ms.
        requestQueue.add(couponRequest);

        
    }



    @Override
    public void onBindViewHolder(final RewardViewHolder holder, final int position) {

     

        // The whole bind is wrapped, so any exception is only logged and the remaining steps for
        // that row are skipped.
        try {
            Log.e("isApp: ", rewards.get(position).getClaimStatus());
            holder.couponNameView.setText(rewards.get(position).getCouponName());
            holder.storeView.setText(rewards.get(position).getStoreName());

            // The price is appended to the rupee string resource as it is, with no number
            // formatting.
            holder.priceView.setText(context.getResources().getString(R.string.rupee)+ rewards.get(position).getPrice());

            holder.dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(TAG + " ", " ClickListener date ------");

                }
            });

            Log.e(TAG + " " , " getIs_coupon_applied =" +rewards.get(position).getClaimStatus());

            // The click handler reads the row at the position captured during this bind, not at
            // tap time.
            holder.claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG + " ", " ClickListener btnApply ------");
                    Log.e(TAG + " ", " getCoupon_status =" + rewards.get(position).getCouponStatus().equalsIgnoreCase("expired") );
                    Log.e(TAG + " " , " getIs_coupon_applied =" + rewards.get(position).getClaimStatus() );

                    // Both conditions are evaluated. The dialog opens only when the coupon status
                    // is not "expired" (case ignored) and the claim status is exactly "0". Every
                    // other row only logs the tap.
                    if(!rewards.get(position).getCouponStatus().equalsIgnoreCase("expired") & rewards.get(position).getClaimStatus().equalsIgnoreCase("0")){
                        Log.e(TAG + " ", " ClickListener update_super_reward_claim_status ------");

                        LayoutInflater li = LayoutInflater.from(context);
                        View promptsView = li.inflate(R.layout.dialog_status_update, null);

                        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setView(promptsView);


                        ((TextView) promptsView.findViewById(R.id.tvMessage)).setText("Have you got this Reward?");

                        View tvCancel = promptsView.findViewById(R.id.tvCancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        View tvNo = promptsView.findViewById(R.id.tvNo);
                        tvNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No does not reject at once; it opens a second confirmation that
                                // will send "2" if the user agrees.
                                confirmRejection(rewards.get(position).getRewardId(), rewards.get(position).getClaimId(), "2" );

                                alertDialog.dismiss();
                            }
                        });

                        View tvYes = promptsView.findViewById(R.id.tvYes);
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Yes sends "1" straight away, with no further confirmation.
                                updateRewardStatus(rewards.get(position).getRewardId(), rewards.get(position).getClaimId(), "1");
                                alertDialog.dismiss();
                            }
                        });


                        alertDialog.show();

                    }
                    else{
                        Log.e(TAG + " ", " btnApply nut not do any thing ... ");
                    }

                }
            });


            // Hidden by default, and shown again only for pending rows. This keeps a recycled
            // holder from carrying it over. The claim area starts shown for the same reason.
            holder.clickHereView.setVisibility(View.GONE);
            holder.claimLayout.setVisibility(View.VISIBLE);

            // For example, claim "2" on an expired coupon shows "Rejected" and keeps the claim
            // area. The expiry block below hides it only for statuses other than "1" and "2".
            if(rewards.get(position).getClaimStatus().equalsIgnoreCase("0"))
            {
                holder.claimButton.setText("Pending");
                holder.claimButton.setPadding(10, 10, 10, 0);
                holder.clickHereView.setVisibility(View.VISIBLE);

            }
            else if(rewards.get(position).getClaimStatus().equalsIgnoreCase("1"))
            {
                holder.claimButton.setText("Applied");

            }
            else if(rewards.get(position).getClaimStatus().equalsIgnoreCase("2"))
            {
                holder.claimButton.setText("Rejected");
                if(rewards.get(position).getCouponStatus().equalsIgnoreCase("active"))
                {
                }

            }
            else
            {
                holder.claimButton.setText("Not Apply");
                holder.claimLayout.setVisibility(View.GONE);

            }


            // The coupon status must equal "active" (case ignored) to show the validity date. Any
            // other value, not only "expired", shows the expired text.
            if(rewards.get(position).getCouponStatus().equalsIgnoreCase("active")) {
                holder.dateView.setText("Valid Till: " + rewards.get(position).getValidTill());

            }
            else{
                holder.dateView.setText("Reward Expired ");
                // An expired row hides the claim area unless the claim was applied or rejected, so
                // a pending expired row shows no claim button.
                if(!(rewards.get(position).getClaimStatus().equalsIgnoreCase("1") || rewards.get(position).getClaimStatus().equalsIgnoreCase("2")) )
                    holder.claimLayout.setVisibility(View.GONE);

            }


            // Quantity is set before the image step because that step can return early.
            holder.quantityView.setText("Quantity: "+ rewards.get(position).getQuantity());
            RequestCreator request;
            // Uses the full image URL first, then the thumbnail, with def_logo as the placeholder
            // while loading. If both are null, the method returns without loading anything into
            // the image view.
            if(rewards.get(position).getCoupon().getImageUrl()!=null)
                request = Picasso.with(context).load(rewards.get(position).getCoupon().getImageUrl()).placeholder(R.drawable.def_logo).fit().centerCrop();
            else if(rewards.get(position).getCoupon().getThumbnailUrl()!=null)
                request = Picasso.with(context).load(rewards.get(position).getCoupon().getThumbnailUrl()).placeholder(R.drawable.def_logo).fit().centerCrop();

            else
                return;

            request.into(holder.imageView);

        } catch (Exception ex){
            Log.e(TAG + " ", " Exception --- -- -- -");
        }

    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.layout_reward, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);
        return new RewardViewHolder(view);
    }


    /**
     * Second confirmation before a rejection. The No button is hidden, so only Cancel and Yes are
     * shown, and Yes passes the three arguments unchanged to updateRewardStatus.
     */
    void confirmRejection(final String reward_id , final String claim_id , final String is_applied) {

        LayoutInflater li  = LayoutInflater.from(context);
        View promptsView    = li.inflate(R.layout.dialog_status_update, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(promptsView);

        ((TextView) promptsView.findViewById(R.id.tvMessage)).setText("Do you want to reject this Reward? if yes you will not able to claim this Reward.");


        ((TextView) promptsView.findViewById(R.id.tvNo)).setVisibility(View.GONE);
        View tvCancel = promptsView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        View tvNo = promptsView.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        View tvYes = promptsView.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server is called only from here, after the user has confirmed twice.
                updateRewardStatus(reward_id, claim_id, is_applied);

                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }
    @Override
    public int getItemCount() {

        // Reads the caller's list directly, so changes to it show up only after the adapter is
        // notified.
        return rewards.size();
    }
}
