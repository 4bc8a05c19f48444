/*
 * Shows Ticket images in grid cells from item_custom_gallery, with a "+N" overlay on cells whose
 * getReference() is null. The owner sets itemSize, a total size split across the grid columns, and
 * hiddenCount, the number after the plus. Both values are read on every bind, so they take effect
 * only for rows bound after they are set. Image taps and overlay taps go to the two separate
 * methods of OnGalleryClickListener with the holder's adapter position.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;

import app.model.Ticket;

import app.ui.AppUtils;

import views.ViewUtils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private List<Ticket> images;
    private LayoutInflater inflater;
    private OnGalleryClickListener listener;
    /**
     * 0 means unset, and cells then keep the size from their layout.
     */
    private int itemSize = 0;
    /**
     * Every overlay cell shows this same value as "+hiddenCount".
     */
    private int hiddenCount = 0;
    private Context context;

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public FrameLayout frame;
        public TextView seeMore;
        public LinearLayout seeMoreLayout;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            frame = (FrameLayout) itemView.findViewById(R.id.main);
            seeMoreLayout = (LinearLayout) itemView.findViewById(R.id.see_more_layout);
            seeMore = (TextView) itemView.findViewById(R.id.see_more);
            // The overlay text is styled once, when the holder is created.
            ViewUtils.applyStyle(seeMore);

            // The image and the overlay text each get their own listener, so the two kinds of tap
            // reach different callbacks.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeeMoreClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Each cell becomes a square of itemSize / cols; for example, itemSize 1080 with 3 columns
        // from nbr_gallery_cols gives 360 px, and integer division drops any remainder.
        if (itemSize > 0) {
            int cols = context.getResources().getInteger(R.integer.nbr_gallery_cols);
            int width = itemSize / cols;
            // The new FrameLayout params replace whatever the layout had set on the frame, margins
            // included.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
            holder.frame.setLayoutParams(lp);
        }

        Ticket image = images.get(position);
        // Both branches load getSubject() the same way; getReference() only decides whether the
        // overlay shows.
        if(image.getReference() !=null) {
            Picasso.with(context).load(image.getSubject()).placeholder(R.drawable.def_logo).fit().centerCrop().into(holder.imageView);
            holder.seeMoreLayout.setVisibility(View.GONE);
        }else {
            Picasso.with(context).load(image.getSubject()).placeholder(R.drawable.def_logo).fit().centerCrop().into(holder.imageView);
            holder.seeMore.setText("+" + hiddenCount);
            holder.seeMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_custom_gallery, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        return new GalleryViewHolder(view);
    }

    public void setListener(final OnGalleryClickListener listener) {
        this.listener = listener;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setHiddenCount(int hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public GalleryAdapter(Context context, List<Ticket> data) {
        this.images = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addImage(Ticket image) {
        // The old size is the new item's index, so only that one row is announced as inserted.
        int pos = images.size();
        images.add(image);
        notifyItemInserted(pos);
    }

    public List<Ticket> getImages() {
        // Returns the live list, so changes made through it skip the adapter's notify calls.
        return images;
    }

    public interface OnGalleryClickListener {
        public void onItemClick(View view, int pos);

        public void onSeeMoreClick(View view, int pos);
    }
}
