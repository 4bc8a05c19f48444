/*
 * Computes the indicator view's measured size from SliderSettings and the parent's measure specs.
 * It stores the result back into the settings as well as returning it.
 */
package ui.indicator;

import android.util.Pair;
import android.view.View;

import animation.AnimationType;
import ui.slider.Orientation;
import ui.slider.SliderSettings;

public class SizeCalculator {

    public Pair<Integer, Integer> measure(SliderSettings options, int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int visibleCount = options.getVisibleCount();
        int itemWidth = options.getItemWidth();
        int itemPadding = options.getScrollPosition();
        int itemHeight = options.getItemHeight();
        int paddingLeft = options.getColumnSpacing();
        int paddingTop = options.getRowSpacing();
        int paddingRight = options.getTopMargin();
        int paddingBottom = options.getBottomMargin();

        // Each item spans twice itemWidth.
        itemWidth = (itemWidth * 2);

        int width;
        int height;

        Orientation orientation = options.getOrientation();

        if (visibleCount == 0) {
            width = 0;
            height = 0;
        } else {
            // Length along the row is the items, plus 2 × scrollPosition per item, plus itemHeight
            // between neighbours. With 3 items, itemWidth 6, scrollPosition 1 and itemHeight 8,
            // that is 36 + 6 + 16 = 58 long and 12 + 1 = 13 across.
            int indicatorWidth = (itemWidth * visibleCount) + ((itemPadding * 2) * visibleCount);
            indicatorWidth += itemHeight * (visibleCount - 1);
            int indicatorHeight = itemWidth + itemPadding;

            // Vertical orientation swaps the two spans.
            if (orientation == Orientation.HORIZONTAL) {
                width = indicatorWidth;
                height = indicatorHeight;
            } else {
                width = indicatorHeight;
                height = indicatorWidth;
            }
        }

        AnimationType animationType = options.getScrollType();
        // DROP doubles the span across the row, for example 13 to 26 high when horizontal.
        if (animationType == AnimationType.DROP) {
            if (orientation == Orientation.HORIZONTAL) {
                height *= 2;
            } else {
                width *= 2;
            }
        }

        // Horizontal padding is columnSpacing plus topMargin; vertical padding is rowSpacing plus
        // bottomMargin.
        width += paddingLeft + paddingRight;
        height += paddingTop + paddingBottom;

        int measuredWidth;
        int measuredHeight;

        // EXACTLY takes the parent's size, AT_MOST the smaller of the computed and allowed sizes,
        // and UNSPECIFIED the computed size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;

            case View.MeasureSpec.AT_MOST:
                measuredWidth = Math.min(width, widthSize);
                break;

            case View.MeasureSpec.UNSPECIFIED:
            default:
                measuredWidth = width;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;

            case View.MeasureSpec.AT_MOST:
                measuredHeight = Math.min(height, heightSize);
                break;

            case View.MeasureSpec.UNSPECIFIED:
            default:
                measuredHeight = height;
        }

        measuredWidth = measuredWidth < 0 ? 0 : measuredWidth;
        measuredHeight = measuredHeight < 0 ? 0 : measuredHeight;

        // Width is stored as endOffset and height as startOffset, so later code can read them from
        // the same settings.
        options.setEndOffset(measuredWidth);
        options.setStartOffset(measuredHeight);

        return new Pair<>(measuredWidth, measuredHeight);
    }

}
