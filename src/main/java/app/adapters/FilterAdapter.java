/*
 * Shows NamedValue filters in a RecyclerView and highlights the row whose adapter position equals
 * selectedId with the active background. Row taps go to the optional OnFilterClickListener with
 * the tapped position. A tap never changes the selection here, so to move the highlight the caller
 * must call setSelectedId, which stores the index and rebinds every row.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.model.NamedValue;

import java.util.List;

import app.ui.AppUtils;
import views.ViewUtils;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private List<NamedValue> filters;
    private LayoutInflater inflater;
    private Context context;
    private OnFilterClickListener listener;
    /**
     * Index of the highlighted row; any value outside 0..size-1 highlights no row.
     */
    private int selectedId;

    public FilterAdapter(Context context, List<NamedValue> filters, int selectedId) {
        this.filters = filters;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // Masking screenLayout keeps only the size bits, and every size class runs the same
        // branch, so each bind sets one of the two backgrounds and a recycled view never keeps the
        // previous row's background.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            default:
                // selectedId is matched against the holder's adapter position, not the position argument.
                if (selectedId == holder.getAdapterPosition()) {
                    holder.container.setBackground(context.getDrawable(R.drawable.bg_filter_active));
                } else {
                    holder.container.setBackground(context.getDrawable(R.drawable.bg_filter_inactive));
                }
                break;
        }

        holder.titleText.setText(filters.get(position).getName());

    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.filter_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);

        return new FilterViewHolder(view);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new highlighted rows get
     * their backgrounds updated.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public interface OnFilterClickListener {
        void onItemClick(View v, int position);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public RelativeLayout container;

        public FilterViewHolder(View v) {
            super(v);

            titleText = (TextView) v.findViewById(R.id.title);
            container = (RelativeLayout) v.findViewById(R.id.relative);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a removal is
                // still waiting for layout, so listeners should check for it.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
