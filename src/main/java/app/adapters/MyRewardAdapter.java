/*
 * Binds ProductDetailRealm entries into reward rows that show the id, the first item's amount, a
 * reformatted date and a count of the entry's reward items. Tapping the count text copies that
 * entry's reward items into the static ApiUrls.orderedRewardItems list and opens
 * OrderedRewardListActivity with the entry id, so that static list is how the items reach the next
 * screen. Tapping anywhere else on the row goes to the optional OnRewardClickListener. The adapter
 * holds the caller's own list reference, so clear and addReward change that list for the caller
 * too.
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

import in.norlador.apps.omezyoecom.activities.OrderedRewardListActivity;

import app.model.ProductDetailRealm;

import config.ApiUrls;

import app.ui.AppUtils;
import views.ViewUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyRewardAdapter extends RecyclerView.Adapter<MyRewardAdapter.RewardViewHolder> {
    private List<ProductDetailRealm> rewards;
    private LayoutInflater inflater;
    private Context context;
    private OnRewardClickListener listener;

    public MyRewardAdapter(Context context, List<ProductDetailRealm> rewards) {
        this.rewards = rewards;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.fragment_my_reward_custom_item, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        ViewUtils.applyStyle(view);

        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, final int position) {

        holder.orderIdText.setText("Reward ID: "+rewards.get(position).getId());
        // The amount comes from the first item, so every bound order needs at least one. An empty
        // items list throws here.
        holder.amountText.setText(context.getString(R.string.rupee)+rewards.get(position).getRewardsValue().get(0).getAmount() );

        // Both formats are rebuilt on every bind. The display pattern follows the device locale,
        // and the server pattern, given no locale, parses with the default one.
        DateFormat displayFormat = new SimpleDateFormat("EEE, d MMM 'at' HH:mm:ss", Locale.getDefault());

        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If the date text does not match the server pattern, the stack trace is printed and
        // dateText is left unchanged.
        try {
            Date date = serverFormat.parse(rewards.get(position).getDate());
            holder.dateText.setText(displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.couponCountText.setText("View Reward: ("+String.valueOf(rewards.get(position).getRewardsValue().size())+")");

        // position is captured when the row is bound, and the click indexes rewards with that
        // value.
        holder.couponCountText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,OrderedRewardListActivity.class);
                // Clearing before addAll keeps the previously opened entry's items out of the
                // shared list. Only p_id travels in the intent itself.
                ApiUrls.orderedRewardItems.clear();
                ApiUrls.orderedRewardItems.addAll(rewards.get(position).getRewardsValue());
                i.putExtra("p_id",rewards.get(position).getId());

                context.startActivity(i);

            }
        });

    }

    /**
     * Removes index 0 once for each element, which empties the list, then reports 0..size-1 as
     * removed so RecyclerView drops every row. An empty list is left alone with no notification.
     */
    public void clear() {
        int size = this.rewards.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.rewards.remove(0);
            }
            if (size > 0) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public void setOnItemClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.rewards.size();
    }

    /**
     * Appends at the end and rebinds every row rather than notifying a single insertion.
     */
    public void addReward(ProductDetailRealm reward) {
        rewards.add(reward);
        notifyDataSetChanged();
    }

    public interface OnRewardClickListener {
        void onItemClick(View v, int position);
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView orderIdText, amountText,dateText, couponCountText;

        public RewardViewHolder(View v) {
            super(v);

            orderIdText = (TextView) v.findViewById(R.id.orderID);
            amountText = (TextView) v.findViewById(R.id.amount);
            dateText = (TextView) v.findViewById(R.id.date);
            couponCountText = (TextView) v.findViewById(R.id.couponCount);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
