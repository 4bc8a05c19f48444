/*
 * Shows Widget entries in a RecyclerView, each as a name with a checkbox bound to the widget's
 * visible flag. onCreateViewHolder inflates rv_item rows, and onBindViewHolder sets the label and
 * checks the box when isVisibleValue is true. A click flips that flag on the Widget object itself,
 * so callers read the choices back from the same objects they passed in.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.Widget;

import app.ui.AppUtils;

import com.norlador.apps.omezyoecom.R;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class CheckableListAdapter extends RecyclerView.Adapter<CheckableListAdapter.ItemViewHolder> {

    private LayoutInflater inflater;

    /**
     * Static, and written by the constructor, so every instance and any outside reader see the
     * list from the most recent construction.
     */
    public static List<Widget> items;

    /**
     * Holds the elements present at construction. Later adds or removes on items do not change it,
     * but the Widget objects themselves are shared.
     */
    ArrayList<Widget> itemsCopy = new ArrayList<>();

    private Context context;

    public CheckableListAdapter(Context context, List<Widget> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        itemsCopy.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getLabelValue());
        if (items.get(position).isVisibleValue()) {
            if (AppConfig.DEBUG)
                Log.e("splitadapter", items.get(position).getWidthValue() + "");
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The position is stored in the tag at bind time and read back on click, so the click acts
        // on the item this holder currently shows.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag flip matches the box's own toggle. For example, tapping the checked box
                // of a visible widget unchecks it and makes the widget not visible.
                Integer taggedPosition = (Integer) holder.checkBox.getTag();
                if (items.get(taggedPosition).isVisibleValue()) {
                    items.get(taggedPosition).setVisibleValue(false);
                } else {
                    items.get(taggedPosition).setVisibleValue(true);
                }

            }
        });


    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rv_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        protected CheckBox checkBox;
        protected CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            nameText = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
