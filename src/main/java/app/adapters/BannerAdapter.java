/*
 * Shows StringHolder entries as banner rows in a RecyclerView, using each entry's value as an
 * image source for Glide. The adapter keeps the caller's list and edits it in place through
 * addItem and clearItems. After each edit it sends a RecyclerView notification so the rows match
 * the list. A tap on a row is reported with its adapter position to an OnItemClickListener when
 * the clickListener field holds one.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlador.apps.omezyoecom.R;

import config.AppConfig;
import app.model.StringHolder;
import app.ui.AppUtils;
import views.ViewUtils;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    /**
     * This is the constructor's list itself, not a copy, so edits made here and edits made by the
     * caller affect the same data.
     */
    private List<StringHolder> items;
    private Context context;
    private OnItemClickListener clickListener;
    private LayoutInflater inflater;


    public BannerAdapter(Context context, List<StringHolder> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not just the new last one.
     */
    public void addItem(StringHolder product) {
        items.add(product);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // For a null value no Glide request is made for the row.
        if (items.get(position).getValue() != null) {
            // The URL is only logged when AppConfig.DEBUG is set.
            if (AppConfig.DEBUG)
                Log.e("imagebanner", items.get(position).getValue());
            // Glide ties the request to the context's lifecycle, crops the image to fill the view
            // and shows def_logo until loading ends.
            Glide.with(context).load(items.get(position).getValue()).apply(new RequestOptions().centerCrop()
                    .placeholder(R.drawable.def_logo)).into(holder.image);
        }


    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_store_banner_custom_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);
        return new BannerViewHolder(view);
    }

    /**
     * Removing index 0 once per original element empties the list. For 3 items that is three
     * removals, then one notification for positions 0 to 2. An empty list sends no notification.
     */
    public void clearItems() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                items.remove(0);
            }
            if (size > 0)
                notifyItemRangeRemoved(0, size);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView name;
        public TextView address;
        public TextView rate;

        public TextView distance;
        public TextView featured;
        public RatingBar ratingBar;
        public TextView offers;
        public TextView offer;


        public BannerViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);

            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);

            rate = (TextView) itemView.findViewById(R.id.rate);
            distance = (TextView) itemView.findViewById(R.id.distance);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar2);
            offers = (TextView) itemView.findViewById(R.id.offers);
            offer = (TextView) itemView.findViewById(R.id.offer);
            featured = (TextView) itemView.findViewById(R.id.featured);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION while updates are pending, and
            // that value is forwarded as is.
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
