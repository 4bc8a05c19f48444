/*
 * Shows the cart's Reading items as list rows and lets the user remove one after confirming in a
 * dialog. getView binds each row from the item: author as the name, value as the price, location
 * as the address, level as the quantity and sensor name as the image URL. Inflated rows are reused
 * through a holder kept in the view's tag. Removal does not touch items. It edits the JSON list
 * stored in shared preferences under sp_MenuItemsListObject and updates the badge count, then asks
 * the hosting OrderSummaryActivity to reload its items and recompute its total.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Reading;

import app.ui.AppUtils;
import app.ui.ConfirmDialog;
import app.ui.PrefsUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.apps.omezyoecom.R;

import in.norlador.apps.omezyoecom.activities.MainActivity;
import in.norlador.apps.omezyoecom.activities.OrderSummaryActivity;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    LayoutInflater inflater;
    /**
     * The list passed in by the caller, read by index on every bind, so changes the caller makes
     * to it show after notifyDataSetChanged.
     */
    ArrayList<Reading> items;

    public CartAdapter(Context context, ArrayList<Reading> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final CartViewHolder holder;
        inflater = LayoutInflater.from(context);

        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder stored in its tag, so the look-ups are not repeated.
        if (convertview == null) {

            convertview = inflater.inflate(R.layout.itemdetails_menu, null);
            Log.e(AppUtils.getTag() + " ", " onCreate  =======");
            holder = new CartViewHolder();
            holder.nameText = (TextView) convertview.findViewById(R.id.productnameTxt);
            holder.priceText = (TextView) convertview.findViewById(R.id.productpriceTxt);
            holder.addressText = (TextView) convertview.findViewById(R.id.addresstxt);
            holder.stockText = (TextView) convertview.findViewById(R.id.stocktxt);
            holder.qtyText = (TextView) convertview.findViewById(R.id.qtyTxt);
            holder.addToCartIcon = (ImageView) convertview.findViewById(R.id.iv_addToCart);
            holder.deleteIcon = (ImageView) convertview.findViewById(R.id.iv_delete);
            holder.editIcon = (ImageView) convertview.findViewById(R.id.iv_edit);
            holder.iconImage = (ImageView) convertview.findViewById(R.id.iconImage);
            holder.listImage = (ImageView) convertview.findViewById(R.id.list_image);
            convertview.setTag(holder);
        } else {
            holder = (CartViewHolder) convertview.getTag();

        }
        holder.nameText.setText(items.get(position).getAuthor());
        holder.priceText.setText(context.getString(R.string.rupee) + items.get(position).getValue());
        holder.addressText.setText(items.get(position).getLocation());
        // getSensorName() is used as the image URL and must be non-null. An empty string skips
        // loading and clears the image.
        if (!items.get(position).getSensorName().equalsIgnoreCase("")) {
            Glide.with(context)
                    .load(items.get(position).getSensorName())
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.listImage);
        } else Glide.with(context).clear(holder.listImage);
        // Visibility is set again on every bind, so a recycled row shows delete and quantity and
        // hides add-to-cart whatever it showed before.
        holder.addToCartIcon.setVisibility(View.GONE);
        holder.deleteIcon.setVisibility(View.VISIBLE);
        holder.qtyText.setVisibility(View.VISIBLE);
        holder.qtyText.setText("Qty: " + items.get(position).getLevel());
        // A new listener is set on each bind and captures this bind's position, so a recycled row
        // does not keep the previous item's position.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.show(activity, activity.getString(R.string.remove), activity.getString(R.string.remove_text));
                dialog.positiveButton.setText("Remove");
                dialog.negativeButton.setText("Cancel");
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Removes the entry at the same index from the stored list, so the stored
                        // order must match the adapter's order. The key must hold a saved list,
                        // since a null json gives a null list here. For example, with three stored
                        // items and position 1, the second is removed and the badge shows 2.
                        SharedPreferences preferences = PrefsUtils.getPrefs(activity, "omezyosp");
                        String json = preferences.getString(activity.getString(R.string.sp_MenuItemsListObject), null);
                        Gson gson = new Gson();
                        List<Reading> list = gson.fromJson(json, new TypeToken<List<Reading>>() {
                        }.getType());
                        list.remove(position);
                        String listString = gson.toJson(list);
                        SharedPreferences.Editor editor = PrefsUtils.getEditor(v.getContext(), "omezyosp");
                        editor.putString(context.getString(R.string.sp_MenuItemsListObject), listString);
                        editor.putString("BadgeItemCount", String.valueOf(list.size()));
                        // MainActivity's static badgeCountView must already be set when the user
                        // confirms a removal.
                        MainActivity.badgeCountView.setText(String.valueOf(list.size()));
                        // commit finishes the write before the activity callbacks below run.
                        editor.commit();
                        ((OrderSummaryActivity) activity).loadOrderItems();
                        ((OrderSummaryActivity) activity).updateTotal();
                        notifyDataSetChanged();
                    }
                });

            }
        });

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertview;

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class CartViewHolder {
        TextView nameText, priceText, stockText, qtyText, addressText;
        ImageView addToCartIcon, deleteIcon, editIcon, iconImage, listImage;
    }
}
