/*
 * Shows a list of ordered coupon entries in a RecyclerView, one row per CartItemRealm, with its
 * order id, amount, a reformatted date and a count of its category values. The adapter keeps the
 * list object the caller passed in, and addCoupon and clearCoupons change that same list, so the
 * caller sees those changes. A tap on a row is passed to an optional CouponClickListener with the
 * holder's adapter position. A tap on the count text fills the shared ApiUrls.orderCoupons list
 * with that row's category values, then opens the orderedCouponList activity with the row's
 * product id as the "p_id" extra.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import config.ApiUrls;

import app.model.CartItemRealm;

import app.ui.AppUtils;
import views.ViewUtils;

import in.norlador.apps.omezyoecom.activities.orderedCouponList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.CouponViewHolder>{
    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference; every bind and click reads rows straight from it.
     */
    private List<CartItemRealm> coupons;
    private CouponClickListener itemClickListener;
    private Context context;

    public MyCouponAdapter(Context context, List<CartItemRealm> coupons) {
        this.coupons = coupons;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public MyCouponAdapter.CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_my_coupon_custom_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);
        return new CouponViewHolder(view);
    }


    /**
     * Removes the head element size times, so the list is empty afterwards, then sends one range
     * notification that covers every removed row. An empty list is neither touched nor notified.
     */
    public void clearCoupons() {
        int size = this.coupons.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                coupons.remove(0);

            }

            if(size>0) {
                notifyItemRangeRemoved(0, size);
            }
        }

    }

    public void setItemClickListener(CouponClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    /**
     * Appends at the end and then refreshes the whole list rather than reporting a single inserted
     * row.
     */
    public void addCoupon(CartItemRealm cartItem) {

        coupons.add(cartItem);
        notifyDataSetChanged();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView orderIdView, amountView, dateView, couponCountView;
    public CouponViewHolder(View itemView) {
        super(itemView);
        orderIdView = (TextView) itemView.findViewById(R.id.orderID);
        amountView  = (TextView) itemView.findViewById(R.id.amount);
        dateView    = (TextView) itemView.findViewById(R.id.date);
        couponCountView    = (TextView) itemView.findViewById(R.id.couponCount);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    // The listener is optional; with none set, a tap on a row does nothing.
    if (itemClickListener != null) {
        itemClickListener.onItemClick(v, getAdapterPosition());
    }
    }
}

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {

        holder.orderIdView.setText("Order ID: "+ coupons.get(position).getOrderId());
        holder.amountView.setText(context.getString(R.string.rupee)+coupons.get(position).getAmount());
        // The stored date is parsed with the yyyy-MM-dd HH:mm:ss pattern and shown with the device
        // locale's day and month names in the "EEE, d MMM 'at' HH:mm:ss" pattern.
        DateFormat format = new SimpleDateFormat("EEE, d MMM 'at' HH:mm:ss", Locale.getDefault());
        DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // If parsing fails, the date view is cleared for this row.
        try {
            Date date = serverFormat.parse(coupons.get(position).getDate());
            holder.dateView.setText(format.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateView.setText("");
        }

        // Shows the size of the category values list, so a row with three values reads "View
        // Coupons:(3)".
        holder.couponCountView.setText("View Coupons:(" + String.valueOf(coupons.get(position).getCategoriesValue().size()) +")");

        holder.couponCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, orderedCouponList.class);
                // The shared static list is cleared before it is filled, so it holds only this
                // row's values when the new activity starts. The listener uses the position
                // captured when the row was bound.
                ApiUrls.orderCoupons.clear();
                ApiUrls.orderCoupons.addAll(coupons.get(position).getCategoriesValue());
                intent.putExtra("p_id", coupons.get(position).getProductId());
                context.startActivity(intent);
            }
        });

    }


    public interface CouponClickListener {
        void onItemClick(View v, int position);
    }



}
