/*
 * Binds OrderRealm offers into cards showing an image, an offer label, the distance, the address
 * with a direction-aware map marker, a featured tag and an animated coin icon. Each card's
 * discount-code button builds a text from the offer name and discount code. When
 * AppConfig.MESSENGER_ENABLED is set, it POSTs that text through Volley to the message endpoint,
 * with the offer's user id as sender and the session user as receiver, and handleDeliveryResponse
 * parses the reply. Row taps go to the optional OnOfferClickListener. The session user is read
 * once in the constructor, so the same id is used for the adapter's whole lifetime.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.norlador.apps.omezyoecom.AppController;
import in.norlador.apps.omezyoecom.activities.MainActivity;

import app.model.OrderRealm;
import app.model.Quota;
import app.model.UserProfile;

import app.session.SessionManager;

import app.parser.MessageListParser;

import config.AppConfig;
import config.ApiUrls;

import network.VolleySingleton;
import requests.CouponsRequest;

import app.ui.AppUtils;
import app.ui.PriceFormatter;
import views.ViewUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {
    private List<OrderRealm> offers;
    private LayoutInflater inflater;
    private Context context;
    private OnOfferClickListener listener;
    UserProfile userDetails;
    /**
     * Put into the message text and sent as receiver_id.
     */
    int    userId;
    /**
     * Shared Volley queue. Requests added to it run asynchronously, and their listeners are called
     * back on the main thread.
     */
    private RequestQueue requestQueue;

    public OfferAdapter(Context context, List<OrderRealm> offers) {
        this.offers = offers;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        requestQueue =  VolleySingleton.getInstance(context).getRequestQueue();
        // getFailedAttempts() (the user id) is read from the session's user details, so the session must already hold a user
        // when this adapter is built.
        userDetails =SessionManager.getSession().getOwnerValue();
        userId=userDetails.getFailedAttempts();
    }

    /**
     * Reads "success" and "messageId" through MessageListParser and acts only when success is 1.
     * In that case it takes the first parsed Quota, if there is one, and sets its used count to 0
     * and its limit to 2.
     */
    private void handleDeliveryResponse(JSONObject response) {
        if(AppConfig.DEBUG) Log.e("messageDelivered", response.toString());

        MessageListParser parser = new MessageListParser(response);
        // If "success" is missing or not numeric, parseInt throws, and the catch blocks in
        // onResponse end handling there.
        int result = Integer.parseInt(parser.getField("success"));
        String tempId = parser.getField("messageId");
        if(AppConfig.DEBUG) Log.e("tempMessageId", tempId);

        switch (result){
            case 1:
                try {
                    List<Quota> quotas = parser.getMessages();
                    if(quotas.size()>0){
                        Quota quota = quotas.get(0);
                        quota.setUsed(0);
                        quota.setLimit(2);
                        if(AppConfig.DEBUG) Log.e("__messenger__", "Save ===> " + quota);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void sendMessageRequest(final Map<String, String> params, final String tempMessageId) {

        // The success listener parses the body as JSON and hands it on. JSON errors and any other
        // exception are printed, and errors from the network are logged only when AppConfig.DEBUG
        // is set.
        CouponsRequest couponsRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.messageUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if(AppConfig.DEBUG) Log.e("__response", response);
                            JSONObject json = new JSONObject(response);
                            handleDeliveryResponse(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(AppConfig.DEBUG) Log.e("ERROR", error.toString());
                        if (AppConfig.DEBUG)  error.printStackTrace();

                    }
                }){
            // Volley calls this to build the form-encoded POST body, so each entry of params
            // becomes one request field.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        // Allows one retry after a timeout. A backoff multiplier of 1.0 gives the retry the same
        // CouponsRequest.TIMEOUT_MS.
        couponsRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,1,1.0F));
        // add it to the RequestQueue
        requestQueue.add(couponsRequest);
    }

    /**
     * Builds the four request fields. Math.random() lies in [0, 1), so msgId falls between 1 and
     * 90000.
     */
    private void sendMessage(int senderId, final int receiverId, String message) {
        // generate temporary id for delivery reporting
        int msgId = (int) ((Math.random() * 90000) + 1);
        // Example: with a time of 1000 seconds and a msgId of 42, tempId becomes "1000:42".
        long msgTime = System.currentTimeMillis() / 1000L;
        final String tempId = msgTime + ":" + msgId;

        Map<String, String> params = new HashMap<>();
        params.put("sender_id", String.valueOf(senderId));
        params.put("receiver_id", String.valueOf(receiverId));
        params.put("content", message);
        params.put("messageId", tempId);

        // With messaging disabled, the fields are built but no request is sent.
        if(AppConfig.MESSENGER_ENABLED){
            if(AppConfig.DEBUG) Log.e("__messeneger_request", params.toString());
            sendMessageRequest(params, tempId);
        }
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.fragment_offer_custom_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);

        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, final int position) {
        // Example: a screenWidth of 1080 gives an image height of 385 on extra-large screens (1080
        // / 2.8, truncated) and 600 on every other size (1080 / 1.8).
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                holder.imageView.getLayoutParams().height = (int) (MainActivity.screenWidth / 2.8);
                break;
            default:
                holder.imageView.getLayoutParams().height = (int) (MainActivity.screenWidth / 1.8);
                break;
        }

        // The label needs a currency and a non-empty value type. With a null currency, only
        // def_logo is loaded here, and with an empty type offerText is not set.
        if(offers.get(position).getCurrency() != null) {
            if(offers.get(position).getValueType() != null && !offers.get(position).getValueType().equals("")) {
                // "Percent" in any case with a non-zero value is rounded to a whole number by
                // "#0", so 12.6 shows as "13%". "Price" with a non-zero value goes through
                // PriceFormatter with the currency. A zero value or any other type shows the promo
                // string.
                if(offers.get(position).getValueType().equalsIgnoreCase("Percent")
                        && (offers.get(position).getOfferValue() > 0 || offers.get(position).getOfferValue() < 0)) {
                    DecimalFormat decimalFormat = new DecimalFormat("#0");
                    holder.offerText.setText(decimalFormat.format(offers.get(position).getOfferValue()) + "%");
                }
                else if(offers.get(position).getValueType().equalsIgnoreCase("Price")
                        && offers.get(position).getOfferValue() != 0){
                    holder.offerText.setText(PriceFormatter.format(offers.get(position).getOfferValue(),
                            offers.get(position).getCurrency()));
                }
                else holder.offerText.setText(context.getString(R.string.promo));
            }
        }
        else{
            Picasso.with(context)
                    .load(R.drawable.def_logo)
                    .into(holder.imageView);
        }

        // A null distance clears the text. Zero or a negative distance shows "N/A".
        if (offers.get(position).getDistance() != null) {
            String distanceFormated = "N/A";
            // Only a positive distance is formatted by AppUtils, followed by its unit in upper
            // case, and placed into the offerIn string.
            if (offers.get(position).getDistance() > 0.0) {
                // create the display string
                String unit = AppUtils.getDistanceUnit(offers.get(position).getDistance());
                distanceFormated =AppUtils.formatDistance(
                        offers.get(position).getDistance());
                distanceFormated = String.format(context.getString(R.string.offerIn), distanceFormated +" "+ unit.toUpperCase());
            }
            holder.distanceText.setText(String.format(distanceFormated));
        } else holder.distanceText.setText("");

        holder.nameText.setText(offers.get(position).getName());
        holder.addressText.setText(offers.get(position).getAddress());

        IconicsDrawable mapMarkerIcon = new IconicsDrawable(context)
                .icon(CommunityMaterial.Icon.cmd_map_marker)
                .color(ResourcesCompat
                        .getColor(context.getResources(), R.color.white, null))
                .sizeDp(12);

        // The marker goes on the start side: on the left for left-to-right layouts and on the
        // right when AppController.isRtl() is true.
        if (!AppController.isRtl()) {
            holder.addressText.setCompoundDrawables(mapMarkerIcon, null, null, null);
        } else {
            holder.addressText.setCompoundDrawables(null, null, mapMarkerIcon, null);
        }

        // The image that follows loads from the offer's URL with NO_CACHE and NO_STORE, so Picasso
        // neither reads it from nor writes it to the disk cache. With no image, def_logo is loaded
        // instead.
        holder.addressText.setCompoundDrawablePadding(14);

        ((offers.get(position).getImage() != null) ?
                Picasso.with(context)
                        .load(offers.get(position).getImage().getUrl())
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE) :
                Picasso.with(context)
                        .load(R.drawable.def_logo))
                .fit()
                .centerCrop()
                .into(holder.imageView);

        // Only a featured value of exactly 0 hides the tag; any other value shows it.
        if(offers.get(position).getFeatured() == 0){
            holder.featuredText.setVisibility(View.GONE);
        } else
        {
            holder.featuredText.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the recycled view's listener. The click reads offers.get(position)
        // using the position captured at bind time.
        holder.discountCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message ="Hi "+userId+" " + " special offer for you Get 10 %OFF("+(offers.get(position).getName()) + ")Discount code is "+ offers.get(position).getDiscountCode()+" VISIT STORE & SHOW YOUR CODE TO BILLER.";
                sendMessage( offers.get(position).getUserId(),userId,message);
            }
        });

        // The icon is hidden first on every bind so a recycled row does not keep it. It is shown
        // only for coin status "1" in any case and a coin value above 5.0, so 5.0 stays hidden and
        // 5.5 shows.
        holder.coinImage.setVisibility(View.GONE);
        if(offers.get(position).getCoinStatus()!= null){
            if(offers.get(position).getCoinStatus().equalsIgnoreCase("1")){
                if(offers.get(position).getCoinValue() != null && offers.get(position).getCoinValue()>5.0 )
                    holder.coinImage.setVisibility(View.VISIBLE);
            }
        }

        //animation
        Animation flip = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.flip_ani);
        // The flip starts on every bind, whether the icon is visible or not.
        holder.coinImage.startAnimation(flip);
    }

    /**
     * Returns null instead of throwing for any position outside the list, including -1.
     */
    public OrderRealm getOffer(int position) {
        try {
            return offers.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes index 0 once for each element, then reports 0..size-1 as removed. The list is the
     * constructor's reference, so the caller sees it emptied.
     */
    public void clear() {
        int size = offers.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                offers.remove(0);
            }

            if (size > 0) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public void setOnOfferClickListener(OnOfferClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public void addOffer(OrderRealm offer) {
        offers.add(offer);
        notifyDataSetChanged();
    }

    public interface OnOfferClickListener {
        void onItemClick(View v, int position);
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText, addressText, distanceText, offerText, featuredText,discountCodeButton;
        public ImageView coinImage;

        public ImageView imageView;

        public OfferViewHolder(View v) {
            super(v);

            imageView = (ImageView) v.findViewById(R.id.image);
            nameText = (TextView) v.findViewById(R.id.name);
            addressText = (TextView) v.findViewById(R.id.address);
            distanceText = (TextView) v.findViewById(R.id.distance);
            offerText = (TextView) v.findViewById(R.id.offer);
            featuredText = (TextView) v.findViewById(R.id.featured);
            discountCodeButton = (TextView) v.findViewById(R.id.getDiscountCode);
           coinImage=  (ImageView ) v.findViewById(R.id.ivCoin);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is NO_POSITION (-1) while a removal waits for layout, and getOffer
                // turns that into null.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
