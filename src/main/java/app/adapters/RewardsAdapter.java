/*
 * Binds Contact entries into reward cards showing an image, the offer value, a rupee price, the
 * distance, the address with a direction-aware marker, a featured tag and the number of rewards
 * available. Row taps reach onItemClick3 of the optional OnRewardsClickListener with the adapter
 * position, and getItem turns that position back into an entry. addItem and clear change the
 * caller's list in place.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;

import in.norlador.apps.omezyoecom.AppController;
import in.norlador.apps.omezyoecom.activities.MainActivity;

import app.model.Contact;

import java.text.DecimalFormat;
import java.util.List;

import app.ui.AppUtils;
import views.ViewUtils;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.RewardsViewHolder> {
    /**
     * Prefix for the distance log in onBindViewHolder.
     */
    private static String TAG = "RewardsAdapter";
    private List<Contact> rewards;
    private LayoutInflater inflater;
    private Context context;
    private OnRewardsClickListener listener;

    public RewardsAdapter(Context context, List<Contact> reward) {
        this.rewards = reward;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RewardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.fragment_rewards_custom_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);

        return new RewardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RewardsViewHolder holder, final int position) {
        // With a screenWidth of 1080, the image is 385 px tall on extra-large screens (1080 / 2.8,
        // truncated) and 600 px on all others (1080 / 1.8).
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                holder.imageView.getLayoutParams().height = (int) (MainActivity.screenWidth / 2.8);
                break;
            default:
                holder.imageView.getLayoutParams().height = (int) (MainActivity.screenWidth / 1.8);
                break;
        }

        // "#0" rounds to a whole number with half-even rounding, so a price of 499.6 shows as the
        // rupee sign followed by "500", and an offer value of 12.5 shows as "12".
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        holder.offerText.setText(decimalFormat.format(rewards.get(position).getOfferValue()) );
        holder.priceText.setText(context.getString(R.string.rupee)+decimalFormat.format(rewards.get(position).getPrice()) );

        // A null distance clears the text. Zero or a negative distance shows "N/A".
        if (rewards.get(position).getDistance() != null ) {

            String distanceFormated = "N/A";
            // Only a positive distance reaches the rewardsIn string. It is built from AppUtils'
            // formatted number and the unit in upper case.
            if (rewards.get(position).getDistance() > 0.0) {
                // create the display string
                String unit = AppUtils.getDistanceUnit(rewards.get(position).getDistance());
                distanceFormated =AppUtils.formatDistance(
                        rewards.get(position).getDistance());

                distanceFormated = String.format(context.getString(R.string.rewardsIn), distanceFormated+" "+unit.toUpperCase());
            }
            Log.e(TAG + " ", " String.format(distanceFormated) =" + String.format(distanceFormated));
            holder.distanceText.setText(String.format(distanceFormated));
        } else holder.distanceText.setText("");

        holder.nameText.setText(rewards.get(position).getName());
        holder.addressText.setText(rewards.get(position).getAddress());
        // The rewards-available value is shown as returned, after a fixed label.
        holder.buyNowButton.setText("Rewards Available - "+rewards.get(position).getRewardsAvailable());

        IconicsDrawable mapMarkerIcon = new IconicsDrawable(context)
                .icon(CommunityMaterial.Icon.cmd_map_marker)
                .color(ResourcesCompat
                        .getColor(context.getResources(), R.color.white, null))
                .sizeDp(12);

        // The marker sits on the left for left-to-right layouts and on the right when
        // AppController.isRtl() is true, with 14 px of padding from the text.
        if (!AppController.isRtl()) {
            holder.addressText.setCompoundDrawables(mapMarkerIcon, null, null, null);
        } else {
            holder.addressText.setCompoundDrawables(null, null, mapMarkerIcon, null);
        }

        // The image that follows loads from getImage().getImageUrl() with Picasso's normal
        // caching, or from def_logo when there is no image.
        holder.addressText.setCompoundDrawablePadding(14);

        ((rewards.get(position).getImage() != null) ?
                Picasso.with(context)
                        .load(rewards.get(position).getImage().getImageUrl()) :
                Picasso.with(context)
                        .load(R.drawable.def_logo))
                .fit()
                .centerCrop()
                .into(holder.imageView);

        int featuredValue = rewards.get(position).getFeatured();

        // Zero hides the tag and any other value shows it. Both cases set visibility, so recycled
        // rows never keep the old state.
        if(featuredValue == 0){
            holder.featuredText.setVisibility(View.GONE);
        } else
        {
            holder.featuredText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes index 0 once for each element, then reports 0..size-1 as removed. An empty list is
     * left untouched.
     */
    public void clear() {
        int size = this.rewards.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.rewards.remove(0);
            }
            if (size > 0) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public void setOnItemClickListener(OnRewardsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.rewards.size();
    }

    /**
     * Appends and rebinds every row.
     */
    public void addItem(Contact item) {
        rewards.add(item);
        notifyDataSetChanged();
    }

    /////////////////////////Get item
    public Contact getItem(int position) {
        // Any position outside the list, such as -1, returns null instead of throwing.
        try {
            return rewards.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnRewardsClickListener {
        /**
         * Receives the tapped view and its adapter position, which is -1 while a removal waits for
         * layout.
         */
        void onItemClick3(View v, int position);
    }

    public class RewardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText, addressText, distanceText, offerText, priceText, buyNowButton, featuredText;

        public ImageView imageView;

        public RewardsViewHolder(View v) {
            super(v);

            imageView = (ImageView) v.findViewById(R.id.image);
            nameText = (TextView) v.findViewById(R.id.name);
            addressText = (TextView) v.findViewById(R.id.address);
            distanceText = (TextView) v.findViewById(R.id.distance);
            offerText = (TextView) v.findViewById(R.id.offer);
            featuredText = (TextView) v.findViewById(R.id.featured);
            priceText = (TextView) v.findViewById(R.id.price);
            buyNowButton = (TextView) v.findViewById(R.id.buy_now);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick3(v, getAdapterPosition());
            }
        }
    }
}
