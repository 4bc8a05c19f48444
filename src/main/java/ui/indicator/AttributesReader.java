/*
 * Copies a view's SliderIndicator XML attributes into a SliderSettings object, applying defaults
 * and clamping ranges. readAttributes obtains the typed array once, passes it through four readers
 * and then recycles it. The readers run in a fixed order, because readLayout reads the scroll type
 * that readAnimation has just stored. readPosition writes one clamped si_padding value to
 * paddingLeft, paddingRight and scrollDuration, which IndicatorDrawer reads as the selected,
 * selecting and last selected positions.
 */
package ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.norlador.apps.omezyoecom.R;

import animation.AnimationType;
import utils.DimenUtils;
import ui.slider.Orientation;
import ui.slider.SliderSettings;
import ui.slider.VisibilityMode;

public class AttributesReader {

    private SliderSettings options;

    public AttributesReader(SliderSettings options) {
        this.options = options;
    }

    /**
     * Maps the attribute's integer to an animation type. 0 through 9 follow the listed order, and
     * any other value falls back to NONE.
     */
    private AnimationType toAnimationType(int value) {
        switch (value) {

            case 0:
                return AnimationType.NONE;

            case 1:
                return AnimationType.COLOR;

            case 2:
                return AnimationType.SCALE;

            case 3:
                return AnimationType.WORM;

            case 4:
                return AnimationType.SLIDE;

            case 5:
                return AnimationType.FILL;

            case 6:
                return AnimationType.THIN_WORM;

            case 7:
                return AnimationType.DROP;

            case 8:
                return AnimationType.SWAP;

            case 9:
                return AnimationType.SCALE_DOWN;

            default:
                return AnimationType.NONE;

        }
    }

    /**
     * 0 is On, 1 is Off and 2 is Auto; any other value also gives Auto.
     */
    private VisibilityMode toVisibilityMode(int value) {
        switch (value) {
            case 0:
                return VisibilityMode.On;

            case 1:
                return VisibilityMode.Off;

            case 2:
                return VisibilityMode.Auto;

            default:
                return VisibilityMode.Auto;
        }
    }

    private void readAnimation(TypedArray typedArray) {
        boolean autoPlay = typedArray.getBoolean(R.styleable.SliderIndicator_si_autoPlay, false);
        int delay = typedArray.getInt(R.styleable.SliderIndicator_si_delay, 350);
        // A negative delay becomes 0; when the attribute is absent the delay is 350.
        delay = delay < 0 ? 0 : delay;

        AnimationType animationType = toAnimationType(
                typedArray.getInt(R.styleable.SliderIndicator_si_animationType, AnimationType.NONE.ordinal())
        );
        // The default goes through toVisibilityMode, so it becomes Off only if Off.ordinal() is 1.
        VisibilityMode visibilityMode = toVisibilityMode(
                typedArray.getInt(R.styleable.SliderIndicator_si_visibilityMode, VisibilityMode.Off.ordinal())
        );

        options.setDelay(delay);
        options.setAutoPlay(autoPlay);
        options.setScrollType(animationType);
        options.setVisibilityMode(visibilityMode);
    }

    private void readColors(TypedArray typedArray) {

        int colorInactiveDefault = Color.parseColor("#33ffffff");
        int colorActiveDefault = Color.parseColor("#ffffff");

        int colorInactive = typedArray.getColor(R.styleable.SliderIndicator_si_inactiveColor, colorInactiveDefault);
        int colorActive = typedArray.getColor(R.styleable.SliderIndicator_si_activeColor, colorActiveDefault);

        options.setInactiveColor(colorInactive);
        options.setActiveColor(colorActive);
    }

    private void readPosition(TypedArray typedArray) {
        // Read with getResourceId, so the stored value is a resource id, or -1 when the attribute
        // is absent.
        int selectedIndex = typedArray.getResourceId(R.styleable.SliderIndicator_si_selectedIndex, -1);
        boolean looping = typedArray.getBoolean(R.styleable.SliderIndicator_si_looping, true);
        boolean smoothScroll = typedArray.getBoolean(R.styleable.SliderIndicator_si_smoothScroll, false);
        int visibleCount = typedArray.getInt(R.styleable.SliderIndicator_si_visibleCount, -1);
        // -1 marks an absent count, which becomes 3; an explicit 0 stays 0.
        visibleCount = (visibleCount == -1) ? 3 : visibleCount;

        int position = typedArray.getInt(R.styleable.SliderIndicator_si_padding, 0);
        // Clamps the padding attribute to the range 0 to visibleCount - 1. With visibleCount 3, a
        // value of 5 becomes 2 and -4 becomes 0. When visibleCount is 0 or less, only the lower
        // bound applies.
        position = position < 0 ? 0 : visibleCount > 0 ?
                (position > (visibleCount - 1)) ? (visibleCount - 1) : position
                :
                position;

        options.setSelectedIndex(selectedIndex);
        options.setLooping(looping);
        options.setSmoothScroll(smoothScroll);
        options.setVisibleCount(visibleCount);
        // The same value goes to three settings, which IndicatorDrawer reads back as positions, so
        // all three start out equal.
        options.setPaddingLeft(position);
        options.setPaddingRight(position);
        options.setScrollDuration(position);
    }

    private void readLayout(TypedArray typedArray) {
        // Only 0 gives HORIZONTAL; any other stored integer gives VERTICAL.
        Orientation orientation = typedArray.getInt(R.styleable.SliderIndicator_si_orientation, Orientation.HORIZONTAL.ordinal()) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;

        int itemWidth = (int) typedArray.getDimension(R.styleable.SliderIndicator_si_itemWidth, DimenUtils.dpToPx(6));
        itemWidth = itemWidth < 0 ? 0 : itemWidth;

        int itemHeight = (int) typedArray.getDimension(R.styleable.SliderIndicator_si_itemHeight, DimenUtils.dpToPx(8));
        itemHeight = itemHeight < 0 ? 0 : itemHeight;

        float scaleFactor = typedArray.getFloat(R.styleable.SliderIndicator_si_scaleFactor, 0.7f);
        // Keeps the factor between 0.3 and 1: 1.5 becomes 1 and 0.1 becomes 0.3.
        scaleFactor = scaleFactor < .3f ? .3f : scaleFactor > 1 ? 1 : scaleFactor;

        int scrollPosition = (int) typedArray.getDimension(R.styleable.SliderIndicator_si_scrollPosition, DimenUtils.dpToPx(1));
        // Capped at itemWidth, then kept only for the FILL animation and set to 0 for every other
        // type. This needs readAnimation to have stored the scroll type first.
        scrollPosition = scrollPosition > itemWidth ? itemWidth : scrollPosition;
        scrollPosition = options.getScrollType() == AnimationType.FILL ? scrollPosition : 0;

        options.setItemWidth(itemWidth);
        options.setOrientation(orientation);
        options.setItemHeight(itemHeight);
        options.setScaleFactor(scaleFactor);
        options.setScrollPosition(scrollPosition);
    }

    public void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.SliderIndicator,
                0, 0
        );

        readPosition(typedArray);
        readColors(typedArray);
        readAnimation(typedArray);
        readLayout(typedArray);

        // Recycled only after all four readers, since the array must not be read once recycled.
        typedArray.recycle();
    }
}
