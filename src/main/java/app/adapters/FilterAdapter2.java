/*
 * Lists NamedValue entries as tappable filter rows and highlights the one whose index equals
 * selectedPosition. Selection is held only in the adapter: setSelectedPosition stores the index
 * and rebinds every row, so the old and new highlights swap in one pass. A tap does not change the
 * selection. It only reports the view and adapter position to an OnFilterClickListener, which has
 * to call setSelectedPosition for the highlight to move.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.model.NamedValue;
import app.ui.AppUtils;
import views.ViewUtils;

import java.util.List;

public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterViewHolder> {

    private List<NamedValue> items;
    private Context context;
    private OnFilterClickListener clickListener;
    private LayoutInflater inflater;
 /**
  * Index into items of the highlighted row. It is set at construction and by setSelectedPosition,
  * and the adapter does not adjust it when the list changes.
  */
 private int selectedPosition;

    public FilterAdapter2(Context context, List<NamedValue> items, int selectedPosition) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }


    @Override
    public int getItemCount() {

        return items.size();
    }


    /**
     * notifyDataSetChanged rebinds all rows, which is needed because both the previously
     * highlighted row and the newly selected one must redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // Both branches set a background, so a recycled row never carries over the previous
        // highlight. The check uses holder.getAdapterPosition(), not the position argument.
        // Context.getDrawable(int) needs API 21 or later.
        if(selectedPosition==holder.getAdapterPosition()) {
           holder.container.setBackground(context.getDrawable(R.drawable.bg_filter_active));
        }else{
            holder.container.setBackground(context.getDrawable(R.drawable.bg_filter_inactive));
        }

        // The title is read with the position argument, not holder.getAdapterPosition().
        holder.title.setText(items.get(position).getName());


    }


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.filter_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);
        return new FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public RelativeLayout container;

        public FilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            // Both views must exist in filter_item, because onBindViewHolder writes to them
            // without null checks.
            container = (RelativeLayout) itemView.findViewById(R.id.relative);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap is dropped and the highlight stays where it is.
            if (clickListener != null) {
                clickListener.onItemClick2(v, getAdapterPosition());
            }
        }
    }

    public void setClickListener(OnFilterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnFilterClickListener {
        public void onItemClick2(View view, int position);
    }
}
