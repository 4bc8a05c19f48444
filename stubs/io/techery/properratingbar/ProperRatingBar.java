// Stand-in for ProperRatingBar (io.techery.properratingbar): a row of five star ticks; tapping a tick
// sets the rating to its number, and the ticks up to the rating are lit.
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    /**
     * Always five ticks, with attrs unread, unlike the library bar, whose tick count and default
     * rating come from layout attributes.
     */
    private static final int TOTAL_TICKS = 5;
    private static final int TICK_ON_COLOR = 0xFFFFC107;
    private static final int TICK_OFF_COLOR = Color.LTGRAY;

    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TOTAL_TICKS; i++) {
            final int tickRating = i + 1;
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            tick.setTextSize(32);
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(tickRating);
                }
            });
            addView(tick);
        }
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    private void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < TOTAL_TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? TICK_ON_COLOR : TICK_OFF_COLOR);
        }
    }
}
