/*
 * Paints slider indicator circles for each animation type. The caller sets one item's index and
 * centre with setItemPosition, then calls the draw method for the current animation. That method
 * reads those fields, the SliderSettings and, for animated types, an AnimationValue. The two
 * Paints and the RectF are reused across calls, so every method sets its color and stroke width
 * before drawing. An item counts as selected when its index equals the settings' paddingLeft.
 */
package drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import animation.AnimationType;
import ui.slider.Orientation;
import ui.slider.SliderSettings;
import values.AnimationValue;

/**
 * Draws one indicator item at a time, at the position set by setItemPosition. The radius is
 * itemWidth, the stroke scrollPosition, the selected item paddingLeft; the colors are the
 * settings' active and inactive colors.
 */
public class AnimationDrawers {

    private final SliderSettings options;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This one rect is reused for every bar, so drawing a frame allocates no new RectF.
     */
    private final RectF rect = new RectF();

    /**
     * Index and centre of the item being drawn. They keep the values from the last
     * setItemPosition, so that call must come before each item is drawn.
     */
    private int position;
    private int x;
    private int y;

    public AnimationDrawers(SliderSettings options) {
        this.options = options;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setItemPosition(int position, int x, int y) {
        this.position = position;
        this.x = x;
        this.y = y;
    }

    /**
     * The resting look: active items in the active color. SCALE shrinks the inactive items and
     * SCALE_DOWN the active one by the scale factor; FILL draws the items other than the selected
     * one as rings.
     */
    public void drawDefault(Canvas canvas, boolean active) {
        AnimationType type = options.getScrollType();
        float radius = options.getItemWidth();
        // With itemWidth 6 and scale factor 0.7, an inactive SCALE item gets radius 4.2 while the
        // active one keeps 6. SCALE_DOWN shrinks the active item instead.
        if (type == AnimationType.SCALE && !active) {
            radius *= options.getScaleFactor();
        } else if (type == AnimationType.SCALE_DOWN && active) {
            radius *= options.getScaleFactor();
        }

        Paint paint = fillPaint;
        // FILL draws unselected items as rings with stroke width scrollPosition. The selected
        // item, and every item of the other types, uses the fill paint.
        if (type == AnimationType.FILL && position != options.getPaddingLeft()) {
            paint = strokePaint;
            paint.setStrokeWidth(options.getScrollPosition());
        }
        paint.setColor(active ? options.getActiveColor() : options.getInactiveColor());
        canvas.drawCircle(x, y, radius, paint);
    }

    public void drawColor(Canvas canvas, AnimationValue value) {
        // The selected item takes the value's color, and every other item takes its reverse color.
        fillPaint.setColor(isSelected() ? value.getColor() : value.getColorReverse());
        canvas.drawCircle(x, y, options.getItemWidth(), fillPaint);
    }

    public void drawScale(Canvas canvas, AnimationValue value) {
        fillPaint.setColor(isSelected() ? value.getColor() : value.getColorReverse());
        // The radius follows the same split: getRadius for the selected item and getRadiusReverse
        // for the others.
        canvas.drawCircle(x, y, isSelected() ? value.getRadius() : value.getRadiusReverse(), fillPaint);
    }

    public void drawScaleDown(Canvas canvas, AnimationValue value) {
        // Draws exactly as drawScale does, with the given value.
        drawScale(canvas, value);
    }

    public void drawWorm(Canvas canvas, AnimationValue value) {
        int radius = options.getItemWidth();
        // The item's own circle is drawn first in the inactive color, so the active bar lies on
        // top of it.
        drawInactive(canvas);
        // The half-width and the corner radius are both itemWidth, so the bar is as thick as a
        // circle and has fully round ends.
        drawBar(canvas, value.getRectStart(), value.getRectEnd(), radius, radius);
    }

    public void drawThinWorm(Canvas canvas, AnimationValue value) {
        int radius = options.getItemWidth();
        drawInactive(canvas);
        // The half-width is half of the value's height, which makes the bar thinner, while the
        // corner radius stays itemWidth.
        drawBar(canvas, value.getRectStart(), value.getRectEnd(), value.getHeight() / 2f, radius);
    }

    public void drawSlide(Canvas canvas, AnimationValue value) {
        drawInactive(canvas);
        fillPaint.setColor(options.getActiveColor());
        // The active circle moves along the axis to the value's coordinate, over the item's
        // inactive circle.
        drawAlongAxis(canvas, value.getCoordinate());
    }

    public void drawFill(Canvas canvas, AnimationValue value) {
        boolean selected = isSelected();
        strokePaint.setColor(selected ? value.getColor() : value.getColorReverse());
        // The outer ring is drawn first, at the item's full radius with stroke scrollPosition.
        // Then a second ring is drawn with the animated stroke and radius.
        strokePaint.setStrokeWidth(options.getScrollPosition());
        canvas.drawCircle(x, y, options.getItemWidth(), strokePaint);

        strokePaint.setStrokeWidth(selected ? value.getStroke() : value.getStrokeReverse());
        canvas.drawCircle(x, y, selected ? value.getRadius() : value.getRadiusReverse(), strokePaint);
    }

    public void drawDrop(Canvas canvas, AnimationValue value) {
        drawInactive(canvas);
        fillPaint.setColor(options.getActiveColor());
        if (options.getOrientation() == Orientation.HORIZONTAL) {
            // In a horizontal layout the value's width is the x and its height the y; a vertical
            // layout swaps them.
            canvas.drawCircle(value.getWidth(), value.getHeight(), value.getRadius(), fillPaint);
        } else {
            canvas.drawCircle(value.getHeight(), value.getWidth(), value.getRadius(), fillPaint);
        }
    }

    public void drawSwap(Canvas canvas, AnimationValue value) {
        boolean selected = isSelected();
        fillPaint.setColor(selected ? options.getActiveColor() : options.getInactiveColor());
        // The selected item is drawn at the coordinate in the active color, and the other item at
        // the reverse coordinate in the inactive color, so the two trade places.
        drawAlongAxis(canvas, selected ? value.getCoordinate() : value.getCoordinateReverse());
    }

    private boolean isSelected() {
        return position == options.getPaddingLeft();
    }

    private void drawInactive(Canvas canvas) {
        fillPaint.setColor(options.getInactiveColor());
        canvas.drawCircle(x, y, options.getItemWidth(), fillPaint);
    }

    private void drawAlongAxis(Canvas canvas, int coordinate) {
        if (options.getOrientation() == Orientation.HORIZONTAL) {
            // coordinate replaces x in a horizontal layout and y in a vertical one. The other axis
            // keeps the item's centre.
            canvas.drawCircle(coordinate, y, options.getItemWidth(), fillPaint);
        } else {
            canvas.drawCircle(x, coordinate, options.getItemWidth(), fillPaint);
        }
    }

    // A bar from start to end along the axis, halfWidth either side of the items' centre line.
    private void drawBar(Canvas canvas, int start, int end, float halfWidth, float corner) {
        if (options.getOrientation() == Orientation.HORIZONTAL) {
            // For example, horizontal with y 20, start 10, end 40 and half-width 6 gives a rect
            // with left 10, top 14, right 40 and bottom 26.
            rect.set(start, y - halfWidth, end, y + halfWidth);
        } else {
            rect.set(x - halfWidth, start, x + halfWidth, end);
        }
        fillPaint.setColor(options.getActiveColor());
        canvas.drawRoundRect(rect, corner, corner, fillPaint);
    }
}
