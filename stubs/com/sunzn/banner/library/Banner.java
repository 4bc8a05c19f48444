// Stand-in for the sunzn Banner (com.sunzn.banner.library): a pager of image pages, one per item of
// the banner data; the app binds each page's image and hears clicks on it.
package com.sunzn.banner.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Banner<T> extends ViewPager {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public interface OnItemBindListener<T> {
        void onItemBind(int position, T item, ImageView view);
    }

    private List<T> data = new ArrayList<>();
    private OnItemClickListener<T> clickListener;
    private OnItemBindListener<T> bindListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final T item = data.get(position);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position, item);
                        }
                    }
                });
                if (bindListener != null) {
                    bindListener.onItemBind(position, item, imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setBannerData(List<T> data) {
        this.data = data;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    public void setOnItemBindListener(OnItemBindListener<T> listener) {
        this.bindListener = listener;
    }
}
