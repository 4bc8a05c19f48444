/*
 * Builds offer rows straight into a LinearLayout rather than through a list adapter. Callers chain
 * create, setLayout and setOffers, then into, which renders at once. setListener can come before
 * or after, because each row looks up listener only when tapped. render clears the layout and adds
 * at most six rows bound by bindOfferView. For seven or more offers it also adds a load-more
 * button that opens OffersActivity for the first offer's store.
 */
package ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.OrderRealm;

import app.ui.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norlador.apps.omezyoecom.R;

import config.AppConfig;

import in.norlador.apps.omezyoecom.activities.OffersActivity;

import views.ViewUtils;

import java.util.List;

public class OffersView {
    private Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    private List<OrderRealm> offers;
    private OnItemClickListener listener;

    public OffersView(Context context) {
        this.context = context;
        try {
            // If no inflater is obtained it stays null. render then adds no offer rows, and its
            // load-more attempt fails inside its try and adds nothing.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
        }
    }

    public static OffersView create(Context context) {
        return new OffersView(context);
    }


    /**
     * Fills the row's image, name, detail and price views. detail is parsed as HTML. price shows
     * the discount with a percent sign, or the promo string in place of 0% when the discount is
     * zero.
     */
    private View bindOfferView(View convertView, OrderRealm offer) {
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView name = (TextView) convertView.findViewById(com.norlador.apps.omezyoecom.R.id.name);
        TextView detail = (TextView) convertView.findViewById(com.norlador.apps.omezyoecom.R.id.detail);
        TextView price = (TextView) convertView.findViewById(com.norlador.apps.omezyoecom.R.id.price);
        name.setText(offer.getName());
        detail.setText(Html.fromHtml(offer.getDetail()));
        price.setText(offer.getDiscount() + "%");
        if (offer.getDiscount() == 0) {
            price.setText(context.getString(com.norlador.apps.omezyoecom.R.string.promo));
        }
        // Image errors, such as an offer without an image, are caught so the row still shows its
        // text.
        try {
            Glide.with(context)
                    .load(offer.getImage().getUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image);
        } catch (Exception e) {

        }
        return convertView;
    }

    public OffersView setLayout(int layout) {
        this.layoutRes = layout;
        return this;
    }

    /**
     * setLayout and setOffers must be called first, since render reads layoutRes and offers
     * immediately.
     */
    public OffersView into(LinearLayout layout) {
        render(layout);
        return this;
    }

    public OffersView setOffers(List<OrderRealm> offers) {
        this.offers = offers;
        return this;
    }

    public void render(LinearLayout layout) {
        // Clearing first lets render run again without duplicating rows.
        layout.removeAllViews();
        if (inflater != null) {
            for (int i = 0; i < offers.size(); i++) {
                View convertView = inflater.inflate(layoutRes, null);
                ViewUtils.applyStyle(convertView);
                // A final copy of i is captured so the listener reports this offer's index in
                // offers.
                final int position = i;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
                layout.addView(bindOfferView(convertView, offers.get(i)));
                // Breaking after index 5 caps the rows at six: with 10 offers, rows 0 to 5 are
                // shown.
                if (i == 5)
                    break;

            }
        }
        // The button needs seven offers or more. With exactly six, all six show and no button is
        // added; with seven, six rows show plus the button.
        if (offers.size() >= 7) {
            try {
                View convertView = inflater.inflate(com.norlador.apps.omezyoecom.R.layout.item_store_review_load_more, null);
                Log.e(AppUtils.getTag() + " ", " onCreate  =======");
                Button loadMore = (Button) convertView.findViewById(com.norlador.apps.omezyoecom.R.id.loadMore);
                loadMore.setPaintFlags(loadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                loadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OffersActivity.class);
                        // Every offer row's load-more opens the store id of the first offer.
                        intent.putExtra("store_id", offers.get(0).getStoreId());
                        context.startActivity(intent);
                    }
                });
                layout.addView(convertView);
            } catch (Exception e) {
                if (AppConfig.DEBUG)
                    e.printStackTrace();
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
