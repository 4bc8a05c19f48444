/*
 * Lists UrlSet records as transaction rows, reusing the UrlSet getters as transaction fields. The
 * upload URL is the number, the thumb URL is the store name and the feed URL is the payment type.
 * The full, share and home URLs are amounts, the auth URL is the timestamp and the search URL is a
 * status code. Binding turns the payment type into a signed, colored HTML amount, reformats the
 * timestamp for the device's 12- or 24-hour setting and maps the status code to a label, a badge
 * and the amount's visibility. Whole-row taps go to an OnTransactionClickListener with the adapter
 * position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.norlador.apps.omezyoecom.R;

import app.model.UrlSet;
import app.ui.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    private List<UrlSet> items;
    private Context context;
    private OnTransactionClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * The display pattern is chosen once in the constructor from the device's 24-hour setting; a
     * later change to that setting is not picked up by this adapter.
     */
    private SimpleDateFormat dateFormat;


    public TransactionAdapter(Context context, List<UrlSet> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (DateFormat.is24HourFormat(context)) {
            dateFormat = new SimpleDateFormat("EEE, d MMM 'at' HH:mm:ss", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("EEE, d MMM 'at' hh:mm:ss a", Locale.getDefault());
        }
    }


    public void setClickListener(OnTransactionClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {

        return items.size();
    }

    public void addItem(UrlSet product) {
        items.add(product);
        notifyDataSetChanged();

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        holder.transactionNumber.setText("Transaction #" + items.get(position).getUploadUrl());
        holder.storeName.setText(items.get(position).getThumbUrl());
        String amount;
        // Relies on && binding tighter than ||, so each null check guards only its own comparison.
        // Matching ignores case, and a null type falls through to the credit branch.
        if (items.get(position).getFeedUrl() != null && (items.get(position).getFeedUrl().equalsIgnoreCase("Debit")) ||
                items.get(position).getFeedUrl() != null && items.get(position).getFeedUrl().equalsIgnoreCase("Cash Debit") ||
                items.get(position).getFeedUrl() != null && items.get(position).getFeedUrl().equalsIgnoreCase("Online Debit")) {
            amount = items.get(position).getFullUrl();
            String used = items.get(position).getShareUrl();
            String ome = items.get(position).getHomeUrl();
            // Example: type Debit, full 500, share 300 and home 200 give a minus sign, the
            // R.string.rupee text, then 500 = 300 + 200(OME Cash), all inside the debit font
            // color.
            amount = "<font color=#cc0029>-" + context.getString(R.string.rupee) + " " + amount + " = " + used + " + " +
                    ome + "(OME Cash)</font>";
        } else if (items.get(position).getFeedUrl() != null && items.get(position).getFeedUrl().equalsIgnoreCase("Supercash Redeem") ||
                items.get(position).getFeedUrl() != null && items.get(position).getFeedUrl().equalsIgnoreCase("Cashback Redeem")) {

            // Redeem types show only the share amount, with a minus sign and the same color as
            // debits.
            amount = "<font color=#cc0029>-";
            amount += context.getString(R.string.rupee) + " " + items.get(position).getShareUrl() + "</font>";

        } else {
            // Every other type, null included, is treated as a credit: a plus sign, the share
            // amount and a different color.
            amount = "<font color=#008000>+";
            amount += context.getString(R.string.rupee) + " " + items.get(position).getShareUrl() + "</font>";

        }
        // Html.fromHtml turns the font tags into color spans, so only the colored text is
        // displayed, not the markup.
        holder.amount.setText(Html.fromHtml(amount));

        // The stored timestamp must match yyyy-MM-dd HH:mm:ss. It is read with the default locale
        // and time zone, then printed with dateFormat. On a ParseException the date view is not
        // written.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date oldDate = format.parse(items.get(position).getAuthUrl());
            holder.date.setText(dateFormat.format(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String orderStatus = items.get(position).getSearchUrl();

        // Status 0 and status 2 share the cancelled badge but differ in amount visibility: failed
        // rows keep the amount and cancelled rows hide it. Any other value, null included, is
        // shown as its raw text and leaves the background and visibility as they were.
        if (orderStatus != null && orderStatus.equalsIgnoreCase("0")) {
            holder.orderStatus.setBackground(context.getDrawable(R.drawable.bg_cancelled));
            holder.amountLayout.setVisibility(View.VISIBLE);
            orderStatus = "Failed";
        } else if (orderStatus != null && orderStatus.equalsIgnoreCase("1")) {
            holder.orderStatus.setBackground(context.getDrawable(R.drawable.bg_confirmed));
            holder.amountLayout.setVisibility(View.VISIBLE);
            orderStatus = "Completed";
        } else if (orderStatus != null && orderStatus.equalsIgnoreCase("2")) {
            holder.orderStatus.setBackground(context.getDrawable(R.drawable.bg_cancelled));
            holder.amountLayout.setVisibility(View.GONE);
            orderStatus = "Cancelled";
        }
        holder.orderStatus.setText(orderStatus);
        holder.payView.setText(items.get(position).getFeedUrl());
        holder.payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        AppUtils.setFont(context, holder.transactionNumber, "");


    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_list_transaction, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        return new TransactionViewHolder(view);
    }

    /**
     * Removing index 0 once per original element empties the shared list, followed by a single
     * range notification; an empty list sends nothing.
     */
    public void clearItems() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                items.remove(0);
            }
            if (size > 0)
                notifyItemRangeRemoved(0, size);
        }
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView amount;
        public TextView date;
        public TextView address;

        public TextView distance;
        public TextView featured;
        public TextView transactionNumber;
        public TextView payView;
        public TextView storeName;
        public TextView orderStatus;
        public LinearLayout amountLayout;

        public CircularImageView photo;


        public TransactionViewHolder(View itemView) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.amount);
            payView = (TextView) itemView.findViewById(R.id.pay);
            transactionNumber = (TextView) itemView.findViewById(R.id.trans_no);
            date = (TextView) itemView.findViewById(R.id.date);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            featured = (TextView) itemView.findViewById(R.id.featured);
            orderStatus = (TextView) itemView.findViewById(R.id.order_status);
            storeName = (TextView) itemView.findViewById(R.id.storeName);
            photo = (CircularImageView) itemView.findViewById(R.id.photo);
            amountLayout = (LinearLayout) itemView.findViewById(R.id.ll_amount);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnTransactionClickListener {
        public void onItemClick(View view, int position);
    }
}
