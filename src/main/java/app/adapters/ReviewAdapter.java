/*
 * Binds ProductRealm entries into review rows with a name, detail text, a circular avatar and a
 * rating bar, and forwards row taps to the optional OnReviewClickListener. Reviews are appended
 * one at a time with an item-level insert notice, and clear empties the caller's list in place.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;

import app.model.ProductRealm;

import app.ui.AppUtils;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private List<ProductRealm> reviews;
    private LayoutInflater inflater;
    private Context context;
    private OnReviewClickListener listener;

    public ReviewAdapter(Context context, List<ProductRealm> reviews) {
        this.reviews = reviews;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_store_review, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, final int position) {
        ProductRealm review = reviews.get(position);
        holder.nameText.setText(review.getName());
        holder.detailText.setText(review.getDetail());
        // The placeholder shows while the avatar loads. fit waits for the view's measured size,
        // and centerCrop fills it.
        Picasso.with(context)
                .load(review.getImageUrl())
                .placeholder(R.drawable.profile_placeholder)
                .fit()
                .centerCrop()
                .into(holder.avatarImage);

        // The rating is cast to float because RatingBar.setRating takes a float.
        holder.ratingBar.setRating((float)review.getRating());
    }

    /**
     * Removes index 0 once for each element, then reports 0..size-1 as removed. An empty list gets
     * no notification.
     */
    public void clear() {
        int size = this.reviews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.reviews.remove(0);
            }
            if (size > 0) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public void setOnReviewClickListener(OnReviewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    public void addReview(ProductRealm review) {
        // Example: with 3 reviews, the new one lands at index 3 and only that row is inserted, so
        // the existing rows are not rebound.
        int position = reviews.size();
        reviews.add(review);
        notifyItemInserted(position);
    }

    public interface OnReviewClickListener {
        void onItemClick(View v, int position);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CircularImageView avatarImage;
        public TextView nameText, detailText;
        public RatingBar ratingBar;

        public ReviewViewHolder(View v) {
            super(v);

            avatarImage = (CircularImageView) v.findViewById(R.id.image);
            nameText = (TextView) v.findViewById(R.id.name);
            detailText = (TextView) v.findViewById(R.id.detail);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION (-1) while a removal still waits for layout.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
