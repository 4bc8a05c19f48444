/*
 * Drives the DotsLoader drawable by drawing into a RecordingCanvas that logs each circle with the
 * translate x and scale in force at that moment. The test then moves the loader's animators by
 * hand and draws again. It checks the three-dot layout for 98-pixel bounds, the third animator's
 * timing, that animator progress shrinks one dot and invalidates the drawable, and start and stop.
 */
package app.loader;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DotsLoaderTest {

    /**
     * Keeps only the most recent translate dx and scale sx, and ignores dy and sy. Each logged
     * circle therefore shows the position and scale that were set just before it.
     */
    static class RecordingCanvas extends Canvas {
        final List<String> ops = new ArrayList<>();
        float x;
        float scale;

        @Override
        public void translate(float dx, float dy) {
            x = dx;
        }

        @Override
        public void scale(float sx, float sy) {
            scale = sx;
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Logs each circle as "x rRADIUS xSCALE", with the scale to two decimals.
            ops.add(String.format("%.0f r%.0f x%.2f", x, radius, scale));
        }
    }

    /** Held here: a Drawable keeps its callback only through a weak reference. */
    private Drawable.Callback callback;

    @Test
    public void pulsesThreeDotsOneAfterAnother() {
        DotsLoader loader = new DotsLoader();
        loader.setBounds(0, 0, 98, 98);
        final int[] invalidations = {0};
        // The callback counts invalidations, so the test can tell that animator progress asks for
        // a redraw.
        loader.setCallback(callback = new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidations[0]++;
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });

        RecordingCanvas canvas = new RecordingCanvas();
        loader.draw(canvas);
        // In a 98-pixel box the radius-15 dots sit 34 apart: 15, 15+34=49 and 49+34=83. The last
        // dot reaches 83+15=98, the right edge.
        assertEquals("[15 r15 x1.00, 49 r15 x1.00, 83 r15 x1.00]", canvas.ops.toString());

        List<ValueAnimator> animators = loader.createAnimators();
        assertEquals(3, animators.size());
        // Only the third animator's delay and duration are pinned. The dots start one after
        // another.
        assertEquals(360, animators.get(2).getStartDelay());
        assertEquals(750, animators.get(2).getDuration());
        // The shadow reports the repeat count actually set, which is infinite, so the pulse loops
        // until stopped.
        assertEquals(ValueAnimator.INFINITE, shadowOf(animators.get(2)).getActualRepeatCount());

        // half way through its cycle the first dot is at its smallest
        animators.get(0).setCurrentFraction(0.5f);
        canvas = new RecordingCanvas();
        loader.draw(canvas);
        // Only the first dot's scale changes (to 0.30), so each animator drives exactly one dot.
        assertEquals("[15 r15 x0.30, 49 r15 x1.00, 83 r15 x1.00]", canvas.ops.toString());
        // Each animator update is expected to invalidate the drawable through the callback.
        assertTrue(invalidations[0] > 0);

        loader.start();
        assertTrue(loader.isRunning());

        loader.stop();
        assertFalse(loader.isRunning());
    }
}
