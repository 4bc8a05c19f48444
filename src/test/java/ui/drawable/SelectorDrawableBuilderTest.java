/*
 * Checks under Robolectric that the selector built from fill, pressed, corner and stroke settings
 * holds a separate shape for each state. The pressed shape takes the pressed colour and the normal
 * shape takes the fill colour, and both get the corner radius. It then loads the library badge
 * shape again to check that building the selector left its colour alone.
 */
package ui.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class SelectorDrawableBuilderTest {

    @Test
    public void pressedStateGetsThePressedColor() {
        StateListDrawable selector = new SelectorDrawableBuilder()
                .setFillColor(Color.RED)
                .setPressedColor(Color.BLUE)
                .setCornerRadius(12)
                .setStrokeWidth(2)
                .setStrokeColor(Color.BLACK)
                .build(RuntimeEnvironment.getApplication());

        // getCurrent returns the child picked for the state set just before it, so each cast has
        // to follow its own setState.
        selector.setState(new int[]{android.R.attr.state_pressed});
        GradientDrawable pressed = (GradientDrawable) selector.getCurrent();
        selector.setState(new int[]{android.R.attr.state_enabled});
        GradientDrawable normal = (GradientDrawable) selector.getCurrent();

        // Two distinct objects show that each state's colour sits on its own shape, not on one
        // shape shared by both states.
        assertNotSame(pressed, normal);
        assertEquals(Color.BLUE, pressed.getColor().getDefaultColor());
        assertEquals(Color.RED, normal.getColor().getDefaultColor());
        assertEquals(12f, pressed.getCornerRadius(), 0f);
        assertEquals(12f, normal.getCornerRadius(), 0f);

        // The badge shape loaded afresh, as the next selector starts from it, keeps its own black.
        GradientDrawable badge = (GradientDrawable) ContextCompat.getDrawable(RuntimeEnvironment.getApplication(),
                com.mikepenz.actionitembadge.library.R.drawable.action_item_badge);
        assertEquals(Color.BLACK, badge.getColor().getDefaultColor());
    }
}
