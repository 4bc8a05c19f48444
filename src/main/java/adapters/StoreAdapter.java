/*
 * Binds the ImageDetails at each position to an inflated, styled grid cell and forwards cell taps,
 * with their adapter position, to one optional listener. addItem and clearItems change the
 * caller's list and send the matching insert or range-removed notice. Any other edit to that list
 * needs its own notify call, or the RecyclerView goes out of step with it.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.model.ImageDetails;
import app.ui.AppUtils;
import views.ViewUtils;

/**
 * The store grid of the store home: each store's image, name, address and distance. The list
 * passed in is used directly, not copied.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

    /**
     * Shared with the caller. getItemCount and onBindViewHolder read it live, so it must never be
     * null.
     */
    private List<ImageDetails> stores;
    private LayoutInflater inflater;
    private OnStoreClickListener clickListener;
    private Context context;

    public StoreAdapter(Context context, List<ImageDetails> stores) {
        this.stores = stores;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_grid, parent, false);
        ViewUtils.applyStyle(view);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        ImageDetails store = stores.get(position);
        holder.name.setText(store.getName());
        holder.address.setText(store.getAddress());
        Double distance = store.getDistance();
        // A null, zero or negative distance shows blank text. Otherwise the cell shows the
        // formatted number, a space and the uppercased unit.
        if (distance != null && distance > 0) {
            holder.distance.setText(AppUtils.formatDistance(distance) + " " + AppUtils.getDistanceUnit(distance).toUpperCase());
        } else {
            holder.distance.setText("");
        }
        // The image URL is the owner's owner string. A null owner, a null string or an empty
        // string falls back to the default logo.
        if (store.getOwner() != null && store.getOwner().getOwner() != null && !store.getOwner().getOwner().isEmpty()) {
            Picasso.with(context).load(store.getOwner().getOwner()).placeholder(R.drawable.def_logo).fit().centerCrop().into(holder.image);
        } else {
            // Set explicitly because cells are recycled, and a reused cell would otherwise keep
            // the previous store's image.
            holder.image.setImageResource(R.drawable.def_logo);
        }
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public void addItem(ImageDetails store) {
        stores.add(store);
        // The item was appended, so its position is the new last index.
        notifyItemInserted(stores.size() - 1);
    }

    public void clearItems() {
        // The size is taken before clearing, because the removal notice needs the old count. For
        // example, 4 items gives positions 0 to 3 removed.
        int size = stores.size();
        stores.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Null when position is out of range.
     */
    public ImageDetails getItem(int position) {
        // Guards callers that pass the position from a click, which can be -1
        // (RecyclerView.NO_POSITION).
        if (position < 0 || position >= stores.size()) {
            return null;
        }
        return stores.get(position);
    }

    public void setClickListener(OnStoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnStoreClickListener {
        void onItemClick(View view, int position);
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView name;
        public TextView address;
        public TextView distance;

        public StoreViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition gives -1 while a layout change is pending, so listeners can
                // receive -1.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
