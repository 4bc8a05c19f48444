/*
 * Gives the pixel centre of each indicator item for either orientation. Along the slider axis the
 * centre moves one item step per position; across it, every item shares one centre. The padding
 * for that direction is added last.
 */
package utils;

import animation.AnimationType;
import ui.slider.Orientation;
import ui.slider.SliderSettings;

/**
 * Centre of each indicator item, in the same layout SizeCalculator measures: each item takes its
 * diameter (2 * itemWidth) plus twice the stroke (scrollPosition), items are itemHeight apart, and
 * columnSpacing / rowSpacing are the left and top padding.
 */
public class PositionCalculator {

    public static int getX(SliderSettings options, int position) {
        int x = options.getOrientation() == Orientation.HORIZONTAL
                ? alongAxis(options, position)
                : acrossAxis(options);
        // Left padding is added in both orientations.
        return x + options.getColumnSpacing();
    }

    public static int getY(SliderSettings options, int position) {
        int y = options.getOrientation() == Orientation.HORIZONTAL
                ? acrossAxis(options)
                : alongAxis(options, position);
        return y + options.getRowSpacing();
    }

    private static int alongAxis(SliderSettings options, int position) {
        int radius = options.getItemWidth();
        int stroke = options.getScrollPosition();
        // E.g. itemWidth 6, scrollPosition 2, itemHeight 8: position 0 is at 8 and each step adds
        // 12 + 4 + 8 = 24, so position 2 is at 56.
        return stroke + radius + position * (radius * 2 + stroke * 2 + options.getItemHeight());
    }

    // DROP doubles the cross size, and the items sit in the middle of its second half.
    private static int acrossAxis(SliderSettings options) {
        // Integer division drops half a pixel for an odd stroke, e.g. itemWidth 6 and
        // scrollPosition 3 give 7.
        int half = options.getItemWidth() + options.getScrollPosition() / 2;
        // With DROP the centre is three halves out, e.g. 7 becomes 21.
        return options.getScrollType() == AnimationType.DROP ? half * 3 : half;
    }
}
