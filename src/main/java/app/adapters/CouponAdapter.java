/*
 * Binds a list of Snapshot coupons into fragment_coupon_custom_item cards. Each card shows an
 * image sized from the screen width, offer and regular prices in rupees, a distance label, the
 * name, the address with a map-marker icon, the coupon count and a featured badge. The list passed
 * to the constructor is kept, not copied: addCoupon and clear change that same list and then
 * notify the RecyclerView. Taps go to an optional OnCouponClickListener with the holder's current
 * adapter position, and getCoupon turns that position back into a Snapshot.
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
import com.squareup.picasso.RequestCreator;

import in.norlador.apps.omezyoecom.AppController;
import in.norlador.apps.omezyoecom.activities.MainActivity;

import app.model.Snapshot;

import app.ui.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

import views.ViewUtils;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    /**
     * Shared with the caller; every bind reads the item by position from it.
     */
    private List<Snapshot> coupons;
    private LayoutInflater inflater;
    /**
     * Set after construction through setOnItemClickListener and may stay null.
     */
    private OnCouponClickListener listener;
    private Context context;

    public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView nameView;
        public TextView addressView;
        public TextView distanceView;
        public TextView offerView;
        public TextView featuredView;
        public TextView priceView;
        public TextView buyNowView;


        public CouponViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            addressView = (TextView) itemView.findViewById(R.id.address);
            distanceView = (TextView) itemView.findViewById(R.id.distance);
            offerView = (TextView) itemView.findViewById(R.id.offer);
            featuredView = (TextView) itemView.findViewById(R.id.featured);
            priceView = (TextView) itemView.findViewById(R.id.price);
            buyNowView = (TextView) itemView.findViewById(R.id.buy_now);



            // The whole card is clickable; onClick reports a position, not the item.
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
                // pending, for example right after clear; getCoupon returns null for that value.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Image height follows screen width, with a smaller ratio on xlarge screens. With
        // screenWidth 1080 that gives 385 px (1080 / 2.8, truncated); otherwise it gives 600 px
        // (1080 / 1.8).
        if(Configuration.SCREENLAYOUT_SIZE_XLARGE == (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK))
        {
            holder.imageView.getLayoutParams().height = (int)(MainActivity.screenWidth / 2.8 );
        }else
        {
            holder.imageView.getLayoutParams().height = (int)(MainActivity.screenWidth / 1.8 );
        }

        // The #0 pattern prints whole numbers with at least one digit, so 249.4 shows as 249 and
        // 0.0 shows as 0.
        DecimalFormat priceFormat = new DecimalFormat("#0");

        // The rupee string is put directly in front of the amount, with no space between them.
        holder.offerView.setText(context.getString(R.string.rupee)+priceFormat.format(coupons.get(position).getOfferPrice()));
        holder.priceView.setText(context.getString(R.string.rupee)+priceFormat.format(coupons.get(position).getPrice()));


        // A zero or negative distance shows N/A. A null distance clears the distance text.
        String dist = "N/A";
        if(coupons.get(position).getDistance() !=null) {
            if (coupons.get(position).getDistance() > 0) {
                // The unit and the number both come from the same raw distance, one through
                // getDistanceUnit and the other through formatDistance.
                String unit = AppUtils.getDistanceUnit(coupons.get(position).getDistance());
                String distanceTo = AppUtils.formatDistance(coupons.get(position).getDistance());
                String distanceToUpper = distanceTo + " " + unit.toUpperCase();

                // offerIn is a format with one slot, which gets the number, a space and the
                // upper-cased unit.
                dist = String.format(context.getString(R.string.offerIn), distanceToUpper);
            }

            holder.distanceView.setText(String.format(dist));
        } else holder.distanceView.setText("");
        holder.nameView.setText(coupons.get(position).getName() );
        holder.addressView.setText(coupons.get(position).getAddress() );
        // The label is fixed English text with getCouponCount appended as is.
        holder.buyNowView.setText("Coupons Available - "+coupons.get(position).getCouponCount() );


        // A 12 dp white map-marker icon is built again on every bind.
        IconicsDrawable icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_map_marker)
                .color(ResourcesCompat.getColor(context.getResources(), R.color.white, null)).sizeDp(12);
        // In right-to-left layouts the icon sits to the right of the address, otherwise to the
        // left, with 14 px of padding.
        if (AppController.isRtl()) {
            holder.addressView.setCompoundDrawables(null, null, icon, null);
        }else{
            holder.addressView.setCompoundDrawables(icon, null, null, null);
        }
        holder.addressView.setCompoundDrawablePadding(14);

        RequestCreator request;
        // With an image, the value from getImage().getOwner() is loaded; without one, the def_logo
        // drawable is loaded instead.
        if (coupons.get(position).getImage() != null) {
            request = Picasso.with(context).load(coupons.get(position).getImage().getOwner());
        } else {
            request = Picasso.with(context).load(R.drawable.def_logo);
        }
        // fit() delays the request until the ImageView has a size, and centerCrop then fills that
        // size and cuts off the overflow.
        request.fit().centerCrop().into(holder.imageView);
        int featured = coupons.get(position).getFeatured();
        // Only 0 hides the badge, and any other value shows it; GONE also frees the badge's space.
        if (featured == 0) {
            holder.featuredView.setVisibility(View.GONE);

        } else {
            holder.featuredView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_coupon_custom_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        // Styling is applied once per inflated card, not on each bind.
        ViewUtils.applyStyle(view);
        return new CouponViewHolder(view);
    }

    public void clear() {
        // The count is taken first and index 0 is removed that many times, so a single range
        // notification covers every removed row.
        int size = coupons.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                coupons.remove(0);
            }

            if (size > 0) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public void setOnItemClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public CouponAdapter(Context context, List<Snapshot> data) {
        this.coupons = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds all rows, not just the new last one.
     */
    public void addCoupon(Snapshot coupon) {
        coupons.add(coupon);
        notifyDataSetChanged();
    }

    public Snapshot getCoupon(int pos) {
        // Out-of-range positions, including -1, return null instead of throwing.
        try {
            return coupons.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnCouponClickListener {
        public void onItemClick(View view, int pos);
    }
}
