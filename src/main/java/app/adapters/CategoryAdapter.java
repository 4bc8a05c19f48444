/*
 * Shows a list of CategoryItem values in a RecyclerView, one row_cat_grid row each, and reports
 * taps through OnCategoryClickListener. The adapter keeps the caller's list as given, so
 * getItemCount and onBindViewHolder read any later change to it, but nothing here notifies the
 * view of such changes. Each view holder remembers the item it last bound, so a tap hands over
 * that item itself rather than a position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.ui.AppUtils;
import models.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private ArrayList<CategoryItem> categories;
    private Context context;
    protected OnCategoryClickListener clickListener;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // bind stores the item on the holder, so a recycled holder's click target follows the row
        // it now shows.
        holder.bind(categories.get(position));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_cat_grid, viewGroup, false);
        // Logs at error level each time a holder is created, whatever the build.
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        return new CategoryViewHolder(view);
    }

    public interface OnCategoryClickListener {

        public void onCategoryClicked(CategoryItem category);

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private ImageView imageView;
        private CategoryItem category;
        private RelativeLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, and the holder acts as its own listener.
            itemView.setOnClickListener(this);

            nameView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }

        public void bind(CategoryItem category) {
            this.category = category;
            nameView.setText(category.text);
            imageView.setImageResource(category.imageRes);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // value like "#FF5722" is accepted.
            container.setBackgroundColor(Color.parseColor(category.color));
        }

        @Override
        public void onClick(View view) {
            // The constructor accepts a null listener, and in that case a tap does nothing.
            if (clickListener != null) {
                clickListener.onCategoryClicked(category);
            }
        }

    }

}
