/*
 * Draws the slider indicator's items on a canvas through AnimationDrawers, animating only the
 * items involved in the current move. draw walks visibleCount items and places each with
 * PositionCalculator. drawItem decides whether an item is animating, then either draws it plainly
 * or lets drawWithType pick the drawer method for the configured scroll type. Animated drawing
 * needs a frame supplied through setAnimationValue; until one is set, every item is drawn plainly.
 */
package ui.indicator;

import android.graphics.Canvas;
import android.view.MotionEvent;

import animation.AnimationType;
import drawer.AnimationDrawers;
import utils.PositionCalculator;
import ui.slider.SliderSettings;
import values.AnimationValue;

public class IndicatorDrawer {

    private SliderSettings options;
    private AnimationDrawers painter;
    private AnimationValue animationValue;

    public IndicatorDrawer(SliderSettings options) {
        this.options = options;
        this.painter = new AnimationDrawers(options);
    }

    private void drawItem(Canvas canvas, int position, int x, int y) {

        boolean isAnimating;

        boolean autoPlay = options.isAutoPlay();

        // These settings are read as positions: paddingLeft is the selected item, paddingRight the
        // item being selected and scrollDuration the last selected item.
        int selectedPosition = options.getPaddingLeft();
        int selectingPosition = options.getPaddingRight();
        int lastSelectedPosition = options.getScrollDuration();

        // Without autoplay, the selected and last selected items animate; with autoplay, the
        // selected item and the one being selected do. For example, with autoplay off, selected 1
        // and last 0, items 0 and 1 animate and item 2 does not.
        isAnimating = !autoPlay && (position == selectedPosition || position == lastSelectedPosition);
        isAnimating |= autoPlay && (position == selectedPosition || position == selectingPosition);

        // The position is set before either drawing path, so the painter draws at this item's x
        // and y.
        painter.setItemPosition(position, x, y);

        if (animationValue == null || !isAnimating) {
            painter.drawDefault(canvas, isAnimating);
        } else {
            drawWithType(canvas);
        }
    }

    private void drawWithType(Canvas canvas) {
        AnimationType animationType = options.getScrollType();

        switch (animationType) {

            case NONE:
                // NONE passes true, so the item gets drawDefault's animating form without using
                // the frame.
                painter.drawDefault(canvas, true);
                break;

            case COLOR:
                painter.drawColor(canvas, animationValue);
                break;

            case SCALE:
                painter.drawScale(canvas, animationValue);
                break;

            case WORM:
                painter.drawWorm(canvas, animationValue);
                break;

            case SLIDE:
                painter.drawSlide(canvas, animationValue);
                break;

            case FILL:
                painter.drawFill(canvas, animationValue);
                break;

            case THIN_WORM:
                painter.drawThinWorm(canvas, animationValue);
                break;

            case DROP:
                painter.drawDrop(canvas, animationValue);
                break;

            case SWAP:
                painter.drawSwap(canvas, animationValue);
                break;

            case SCALE_DOWN:
                painter.drawScaleDown(canvas, animationValue);
                break;

            default:
                // do nothing
                break;
        }
    }

    public void draw(Canvas canvas) {
        int count = options.getVisibleCount();

        for (int i = 0; i < count; i++) {
            int x = PositionCalculator.getX(options, i);
            int y = PositionCalculator.getY(options, i);

            drawItem(canvas, i, x, y);
        }
    }

    public void setListener(Listener listener) {
    }

    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }

        int action = event.getAction();
        // Only a finger lift is forwarded; other actions, and a null event above, are ignored.
        if (action == MotionEvent.ACTION_UP) {
            onTouchUp(event.getX(), event.getY());
        }
    }

    private void onTouchUp(float x, float y) {
    }

    public void setAnimationValue(AnimationValue animationValue) {
        this.animationValue = animationValue;
    }

    public interface Listener {
    }

}
