/*
 * Binds a list of Referral records to RecyclerView rows that show a name, a "Date:" line and a
 * "Cash back:" line. The adapter keeps the list object the caller passed in and never changes it.
 * A tap on a row's mainLayout view is passed to an optional ReferralClickListener with the
 * holder's adapter position at the time of the tap.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.model.Referral;

import app.ui.AppUtils;

import java.util.List;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder>{
    private LayoutInflater inflater;
    private List<Referral> referrals;
    private  ReferralClickListener itemClickListener;
    private Context context;

    public ReferralAdapter(Context context, List<Referral> referrals) {
        this.referrals = referrals;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return this.referrals.size();
    }

    @Override
    public void onBindViewHolder(ReferralViewHolder holder, final int position) {

        holder.nameView.setText(referrals.get(position).getName());
        // The view found as ref_code holds the referral's date text, with a "Date: " prefix.
        holder.codeView.setText("Date: "+ referrals.get(position).getDate());
        holder.cashbackView.setText("Cash back: "+ referrals.get(position).getCashback());
        // The font is reapplied on every bind, to the name and date views only; the cash back view
        // keeps whatever font the layout gives it.
        AppUtils.setFont(context, holder.nameView, "");
        AppUtils.setFont(context, holder.codeView, "");

    }

    @Override
    public ReferralAdapter.ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_referral, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        return new ReferralViewHolder(view);
    }

    public class ReferralViewHolder extends RecyclerView.ViewHolder {


        public TextView nameView, codeView, cashbackView;
        public View mainLayout;

        public ReferralViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.ref_name);
            codeView  = (TextView) itemView.findViewById(R.id.ref_code);
            cashbackView  = (TextView) itemView.findViewById(R.id.ref_caseback);
            mainLayout = itemView.findViewById(R.id.mainLayout);

            // The listener is set once for each holder and reads the adapter position when tapped,
            // so a recycled holder reports the row it currently shows. With no listener set, the
            // tap is ignored.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });




        }

    }

    /**
     * This can be called after holders exist, because holders read the field at tap time rather
     * than when they are created.
     */
    public void setItemClickListener(ReferralAdapter.ReferralClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ReferralClickListener {
       void onItemClick(View v, int position);
    }
}
