// Stand-in for AutoImageSlider's DefaultSliderView (com.smarteist.autoimageslider): a slide with its
// image and, over its bottom edge, a description line.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultSliderView extends SliderView {

    private String description;
    private float descriptionTextSize = 14;

    public DefaultSliderView(Context context) {
        super(context);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }

    @Override
    public View getView() {
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText(description);
        text.setTextSize(descriptionTextSize);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x66000000);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bindEventAndShow(page, image);
        return page;
    }
}
