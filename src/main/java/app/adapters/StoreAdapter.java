/*
 * Binds Widget values into item_category rows. Each row shows a label, a logo loaded through a
 * Picasso Target so the bitmap can be flipped in right-to-left layouts, and a count line with a
 * store icon. The constructor keeps the caller's list, and addStore appends to it, but clearStores
 * swaps in a new empty list, after which the adapter no longer shares the caller's list. Clicks on
 * mainLayout report the adapter position to an optional OnStoreClickListener, and getStore turns
 * that position back into a Widget or null.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.norlador.apps.omezyoecom.AppController;

import app.model.Widget;

import app.ui.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

	private List<Widget> stores;
	private LayoutInflater inflater;
	private OnStoreClickListener listener;
	private Context context;

	public class StoreViewHolder extends RecyclerView.ViewHolder {

		public TextView nameView;
		public ImageView imageView;
		public TextView storesCountView;
		public View mainLayout;


		public StoreViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.cat_name);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			storesCountView = (TextView) itemView.findViewById(R.id.stores);

			mainLayout = itemView.findViewById(R.id.mainLayout);
			// Only mainLayout takes clicks, not the whole item view.
			mainLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, getAdapterPosition());
					}
				}
			});

		}
	}

	@Override
	public void onBindViewHolder(final StoreViewHolder holder, int position) {
		holder.nameView.setText(stores.get(position).getLabelValue());
		// Both text views get their font set again on each bind, with an empty third argument.
		AppUtils.setFont(context, holder.nameView, "");
		AppUtils.setFont(context, holder.storesCountView, "");

		// The logo is loaded only when an owner reference exists; without one def_logo shows.
		if(stores.get(position).getOwnerRefValue() !=null) {
			// A Target is used in place of into(ImageView) so the bitmap can be changed before it
			// is shown; the holder is final so the callbacks can reach it.
			Picasso.with(context).load(stores.get(position).getOwnerRefValue().getOwner())
					.into(new Target() {
						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
							// def_logo shows while the load runs and again if it fails.
							holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.def_logo, null));
						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
							holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.def_logo, null));
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							Bitmap result = bitmap;
							if (AppController.isRtl()) {
								/// flip image
								result = AppUtils.flipBitmap(bitmap);
							}
							holder.imageView.setImageBitmap(result);
						}
					});
		} else holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.def_logo, null));

		// A 12 dp white store icon goes right of the count text in right-to-left layouts and left
		// of it otherwise, with 10 px of padding.
		IconicsDrawable icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_store)
				.color(ResourcesCompat.getColor(context.getResources(), R.color.white, null)).sizeDp(12);
		if (AppController.isRtl()) {
			holder.storesCountView.setCompoundDrawables(null, null, icon, null);
		}else{
			holder.storesCountView.setCompoundDrawables(icon, null, null, null);
		}
		holder.storesCountView.setCompoundDrawablePadding(10);

		// nbr_stores_message has one slot, which gets getLevelValue() as a string; for example, 12
		// becomes "12".
		holder.storesCountView.setText(String.format(context.getString(R.string.nbr_stores_message), String.valueOf(stores.get(position).getLevelValue())));
	}

	@Override
	public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_category, parent, false);
		Log.e(AppUtils.getTag() + " ", " onCreate  =======");
		return new StoreViewHolder(view);
	}

	public void setOnItemClickListener(final OnStoreClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return stores.size();
	}

	public StoreAdapter(Context context, List<Widget> data) {
		this.stores = data;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void addStore(Widget store) {
		int pos = stores.size();
		stores.add(store);
		// The old size is the new item's index, so only that one row is announced as inserted.
		notifyItemInserted(pos);
	}

	public void clearStores() {
		// Only the reference is replaced; the caller's list keeps its items and no longer follows
		// the adapter.
		stores = new ArrayList<>();
		notifyDataSetChanged();
	}

	public Widget getStore(int pos) {
		try {
			// Out-of-range positions, including -1, return null instead of throwing.
			return stores.get(pos);
		}catch (Exception e){
			return null;
		}
	}

	public interface OnStoreClickListener {
		public void onItemClick(View view, int pos);
	}
}
