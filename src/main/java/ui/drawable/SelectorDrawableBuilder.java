/*
 * Builds a press-aware background from the action_item_badge shape. Setters record fill and
 * pressed colors, corner radius, and stroke width and color. build turns these into a
 * StateListDrawable holding two recolored copies of the shape. Each build call loads fresh
 * drawables, so one builder can produce several selectors that do not share state.
 */
package ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.StateSet;

import com.mikepenz.actionitembadge.library.R;

public class SelectorDrawableBuilder {

    private int fillColor = Color.TRANSPARENT;
    private int pressedColor = Color.TRANSPARENT;
    /**
     * -1 means unset, and build then keeps the shape's own corner radius and stroke from the
     * resource. Any value from 0 up is applied to both shapes.
     */
    private int cornerRadius = -1;
    private int strokeWidth = -1;
    private int strokeColor = Color.TRANSPARENT;

    public StateListDrawable build(Context context) {
        StateListDrawable selector = new StateListDrawable();

        // The loaded shape is mutated, so its color does not recolor the resource's other drawables.
        // The pressed copy comes from its constant state and is then mutated. This gives it its own
        // state, so setting its color does not recolor the other shape.
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.action_item_badge).mutate();
        // The cast needs the resource to load as a GradientDrawable, that is, a shape.
        GradientDrawable pressedShape = (GradientDrawable) shape
                .getConstantState().newDrawable().mutate();

        shape.setColor(fillColor);
        pressedShape.setColor(pressedColor);

        if(strokeWidth > -1) {
            shape.setStroke(strokeWidth, strokeColor);
            pressedShape.setStroke(strokeWidth, strokeColor);
        }

        if(cornerRadius > -1) {
            shape.setCornerRadius(cornerRadius);
            pressedShape.setCornerRadius(cornerRadius);
        }

        // The pressed entry must come before the wildcard. The state list uses the first entry
        // that matches, and the wildcard matches every state, so it would otherwise always win.
        selector.addState(
                new int[]{android.R.attr.state_pressed},
                pressedShape
        );

        selector.addState(StateSet.WILD_CARD, shape);
        return selector;
    }

    public SelectorDrawableBuilder setFillColor(int color) {
        fillColor = color;
        return this;
    }

    public SelectorDrawableBuilder setPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    public SelectorDrawableBuilder setCornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public SelectorDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public SelectorDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

}
