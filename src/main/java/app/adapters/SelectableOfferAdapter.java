/*
 * Lists OrderRealm offers with a name, the offer value followed by "%", and a radio button,
 * keeping at most one selection. Tapping a radio button stores that row's adapter position and
 * rebinds every row, so each check state is taken from selectedPosition and only the chosen row
 * stays checked. Callers read the choice through getSelectedPosition.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.model.OrderRealm;

import java.util.List;

import app.ui.AppUtils;

public class SelectableOfferAdapter extends RecyclerView.Adapter<SelectableOfferAdapter.SelectableOfferViewHolder> {
    private List<OrderRealm> offers;
    private Context context;
    /**
     * -1 means nothing is selected, which holds until a radio button is tapped.
     */
    private int selectedPosition = -1;

    public SelectableOfferAdapter(List<OrderRealm> offers, Context context) {
        this.offers = offers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(SelectableOfferViewHolder holder, int position) {
        OrderRealm offer = offers.get(position);
        holder.nameText.setText(offer.getName());
        holder.amountText.setText(offer.getOfferValue() +"%");
        // Set on every bind, so a recycled row drops a check left from another position.
        holder.radioButton.setChecked(selectedPosition == position);
    }

    @Override
    public SelectableOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_offer, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        return new SelectableOfferViewHolder(view);
    }

    public class SelectableOfferViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, amountText;
        public RadioButton radioButton;

        public SelectableOfferViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.offer_name);
            amountText = (TextView) v.findViewById(R.id.offer_amount);
            radioButton = (RadioButton) v.findViewById(R.id.offer_select);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // May store NO_POSITION (-1) while a removal waits for layout, which reads the
                    // same as no selection.
                    selectedPosition = getAdapterPosition();
                    SelectableOfferAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }
}
