/*
 * Feeds a ViewPager with one page per SlideItem. Each page inflates the m_pagger layout, is added
 * to the container, and gets the item's title text and its image loaded by Picasso. getCount is
 * the list size, the page view itself is the key object, and destroyItem removes that view when
 * the pager drops the page.
 */
package app.model;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppUtils;

import com.norlador.apps.omezyoecom.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    Activity activity;
    private List<SlideItem> items = new ArrayList<>();

    /**
     * The raw List is assigned as given and replaces the initial ArrayList, so its elements must
     * be SlideItem instances. Changes to the caller's list change what the adapter reads.
     */
    public ImagePagerAdapter(Activity activity, List images) {
        items = images;
        this.activity = activity;
    }

    private void bindSlideView(SlideItem item, View view, Activity activity) {

        TextView descView = view.findViewById(R.id.titleTextView);
        ImageView imageView = view.findViewById(R.id.image_slider);

        descView.setText(item.getTitle());

        // Picasso loads the image asynchronously, sized to fit the ImageView and center-cropped to
        // fill it.
        Picasso.with(activity).load(item.getImageUrl()).fit().centerCrop().into(imageView);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.m_pagger, container, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        container.addView(view);
        bindSlideView(items.get(position), view, activity);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
