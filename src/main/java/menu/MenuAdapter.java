/*
 * Binds a list of Product objects to drawer rows. Each row shows the product's name as its label
 * and the category's icon tinted colorPrimary at 20 dp. It also shows the weight as a counter,
 * only when that weight is above 0. The adapter keeps the list it was given rather than a copy, so
 * updateItem writes into the caller's list and rebinds only that row. Row clicks go to the
 * optional MenuItemClickListener with the adapter position.
 */
package menu;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;

import app.model.Product;

import java.util.List;

/**
 * Rows of the side drawer: icon, label and, when the entry's weight is above 0, a counter.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private List<Product> items;
    private MenuItemClickListener listener;

    public MenuAdapter(Context context, List<Product> items) {
        this.context = context;
        this.items = items;
    }

    public List<Product> getItems() {
        return items;
    }

    /**
     * The position must lie inside the list, since List.set throws IndexOutOfBoundsException
     * otherwise.
     */
    public void updateItem(int position, Product item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void setMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_navigation_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        Product item = items.get(position);
        holder.nameView.setText(item.getName());
        if (item.getCategory() != null) {
            holder.iconView.setImageDrawable(new IconicsDrawable(context).icon(item.getCategory().getIcon())
                    .color(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null)).sizeDp(20));
        }
        // A weight of 0 or below hides the counter, and GONE frees its space. Both branches set
        // visibility because a recycled row may have shown the counter before.
        if (item.getWeight() > 0) {
            holder.counterView.setText(String.valueOf(item.getWeight()));
            holder.counterView.setVisibility(View.VISIBLE);
        } else {
            holder.counterView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView counterView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
            nameView = (TextView) itemView.findViewById(R.id.menu_name);
            counterView = (TextView) itemView.findViewById(R.id.menu_counter);
            // The listener field is read at click time, so it can be set or replaced after rows
            // exist. It may receive NO_POSITION (-1) while a row is being removed or before
            // layout.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(View view, int position);
    }
}
