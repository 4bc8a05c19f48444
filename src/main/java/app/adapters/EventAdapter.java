/*
 * Binds ImageSummary values as event cards from item_event_custom. Each card shows an image sized
 * from the screen width, the caption, a from/to date line, an upcoming badge, a distance label and
 * a featured badge. The constructor keeps the caller's list, and addEvent and clear change that
 * same list before notifying the RecyclerView. Clicks report the holder's adapter position to an
 * optional OnEventClickListener, and getEvent maps that position back to an item, or to null when
 * it is out of range.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.norlador.apps.omezyoecom.activities.MainActivity;

import config.AppConfig;


import app.model.ImageSummary;

import app.ui.AppUtils;
import app.ui.DateUtils;

import views.ViewUtils;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private List<ImageSummary> events;
    private LayoutInflater inflater;
    private OnEventClickListener listener;
    private Context context;

    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView nameView;
        public TextView addressView;
        public TextView distanceView;
        public TextView featuredView;
        public TextView upcomingView;


        public EventViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            addressView = (TextView) itemView.findViewById(R.id.address);
            distanceView = (TextView) itemView.findViewById(R.id.distance);
            featuredView = (TextView) itemView.findViewById(R.id.featured);
            upcomingView = (TextView) itemView.findViewById(R.id.upcoming);

            // The whole row is clickable, and the holder is its own listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) during a pending layout;
                // getEvent returns null for it.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The lint annotation turns off the format-string check for this method, which formats FromTo
     * with two arguments.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // An xlarge screen gets a shorter image. With screenWidth 1080 that is 432 px
        // (1080 / 2.5); otherwise it is 720 px (1080 / 1.5).
        if(Configuration.SCREENLAYOUT_SIZE_XLARGE == (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK))
        {
            holder.imageView.getLayoutParams().height = (int)(MainActivity.screenWidth / 2.5 );
        }else
        {
            holder.imageView.getLayoutParams().height = (int)(MainActivity.screenWidth / 1.5 );
        }

        RequestCreator request;
        // Only the first photo is used, and its getOwner() value is what gets loaded; def_logo is
        // the placeholder while it loads.
        if (events.get(position).getPhotos() != null && events.get(position).getPhotos().size()>0) {
            // The image value is logged only when AppConfig.DEBUG is set.
            if (AppConfig.DEBUG)
                Log.e("image",events.get(position).getPhotos().get(0).getOwner() );
            request = Picasso.with(context).load(events.get(position).getPhotos().get(0).getOwner()).fit().centerCrop().placeholder(R.drawable.def_logo);
        } else {
            request = Picasso.with(context).load(R.drawable.def_logo);
        }
        request.into(holder.imageView);

        if (events.get(position).getPhotos() == null && (events.get(position).getOrdinal() == 1 && events.get(position).getOrdinal() == 2 || events.get(position).getOrdinal() == 3)) {
            holder.imageView.setImageResource(R.drawable.def_logo);
        }


        if(events.get(position).getPhotos() !=null && events.get(position).getPhotos().size() >0)
            Picasso.with(context).load(events.get(position).getPhotos().get(0).getOwner()).into(holder.imageView);

        // getAuthorName() is passed with a null second argument, and the result alone decides
        // whether the upcoming badge shows.
        if (DateUtils.isUpcoming(events.get(position).getAuthorName(), null)) {
            holder.upcomingView.setVisibility(View.VISIBLE);
        } else {
            holder.upcomingView.setVisibility(View.GONE);
        }

        String dist = "N/A";
        holder.nameView.setText(events.get(position).getCaption());
        // FromTo has two slots, filled in order by getAuthorName() and then getSourceLink(), each
        // formatted by DateUtils.formatDate with the pattern dd MMMM yyyy.
        holder.addressView.setText(String.format(context.getString(R.string.FromTo), DateUtils.formatDate(events.get(position).getAuthorName(), "dd MMMM yyyy", context), DateUtils.formatDate(events.get(position).getSourceLink(), "dd MMMM yyyy", context)));
        // getLatitudeOut() is the value read as the distance, for the unit here and for the number
        // below.
        String unit = AppUtils.getDistanceUnit(events.get(position).getLatitudeOut());
        String distanceTo = "";
        // A positive distance shows eventIn plus the value and unit. Zero or negative shows N/A,
        // and null clears the distance text.
        if(events.get(position).getLatitudeOut() !=null) {
            if (events.get(position).getLatitudeOut() > 0) {
                distanceTo = AppUtils.formatDistance(events.get(position).getLatitudeOut());
                String distanceToUpper = distanceTo + " " + unit.toUpperCase();

                // Unlike the coupon cards, eventIn is joined to the distance with a space rather
                // than used as a format.
                dist = context.getString(R.string.eventIn) + " " + distanceToUpper;
            }

            holder.distanceView.setText(dist);
        } else holder.distanceView.setText("");
        // The caption's font is set on every bind, with an empty third argument.
        AppUtils.setFont(context, holder.nameView, "");
        // getSequence() drives the featured badge: 0 hides it and any other value shows it.
        int featured = events.get(position).getSequence();
        if (featured == 0) {
            holder.featuredView.setVisibility(View.GONE);

        } else {
            holder.featuredView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_event_custom, parent, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        // Styling is applied once per inflated card, not on each bind.
        ViewUtils.applyStyle(view);
        return new EventViewHolder(view);
    }

    public void clear() {
        int size = events.size();
        if (size > 0) {
            // The count is read before the loop, so removing index 0 that many times empties the
            // list, and one range notification covers it.
            for (int i = 0; i < size; i++) {
                events.remove(0);
            }

            if (size > 0) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public void setOnItemClickListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public EventAdapter(Context context, List<ImageSummary> data) {
        this.events = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addEvent(ImageSummary event) {
        events.add(event);
        // notifyDataSetChanged rebinds every row, not only the added one.
        notifyDataSetChanged();
    }

    public ImageSummary getEvent(int pos) {
        try {
            // Out-of-range positions, including -1, return null instead of throwing.
            return events.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnEventClickListener {
        public void onItemClick(View view, int pos);
    }
}
