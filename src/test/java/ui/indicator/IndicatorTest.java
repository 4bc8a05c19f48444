/*
 * Tests the indicator pieces under Robolectric: AttributesReader fills SliderSettings from XML
 * attributes with defaults and clamping, SizeCalculator measures the row of items against measure
 * specs, and IndicatorDrawer paints the items and the animation frames. RecordingCanvas turns each
 * circle or round-rect call into a line of text, so a whole frame can be compared as one string.
 * The tests change one settings object between asserts, so each expectation depends on the changes
 * made above it.
 */
package ui.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View.MeasureSpec;

import com.norlador.apps.omezyoecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationType;
import ui.slider.Orientation;
import ui.slider.SliderSettings;
import ui.slider.VisibilityMode;
import utils.DimenUtils;
import values.AnimationValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndicatorTest {

    /** Records what the indicator draws. */
    static class RecordingCanvas extends Canvas {
        final List<String> ops = new ArrayList<>();

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // The centre is rounded to whole pixels, the radius keeps one decimal and the colour
            // is printed as eight hex ARGB digits. A STROKE paint adds " ring", so an outlined
            // item reads differently from a filled one.
            ops.add(String.format("circle %.0f,%.0f r%.1f %08x%s", cx, cy, radius, paint.getColor(),
                    paint.getStyle() == Paint.Style.STROKE ? " ring" : ""));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // Only the rectangle and the colour are recorded; the corner radii rx and ry are
            // dropped.
            ops.add(String.format("bar %.0f,%.0f-%.0f,%.0f %08x", rect.left, rect.top, rect.right, rect.bottom, paint.getColor()));
        }
    }

    /**
     * Takes attribute name and value pairs, so an odd count throws at the last name when attrs[i +
     * 1] is read. Each name is resolved as an attr of the app package, and the built set is read
     * into new settings with no view involved.
     */
    private static SliderSettings read(String... attrs) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i += 2) {
            builder.addAttribute(RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(attrs[i], "attr", "com.norlador.apps.omezyoecom"), attrs[i + 1]);
        }
        SliderSettings options = new SliderSettings();
        new AttributesReader(options).readAttributes(RuntimeEnvironment.getApplication(), builder.build());
        return options;
    }

    @Test
    public void readsDefaultsAndClampsValues() {
        SliderSettings defaults = read();
        assertEquals(3, defaults.getVisibleCount());
        assertEquals(350, defaults.getDelay());
        assertEquals(AnimationType.NONE, defaults.getScrollType());
        assertEquals(VisibilityMode.Off, defaults.getVisibilityMode());
        assertEquals(Orientation.HORIZONTAL, defaults.getOrientation());
        assertEquals(DimenUtils.dpToPx(6), defaults.getItemWidth());
        assertEquals(0, defaults.getScrollPosition());
        assertEquals(0.7f, defaults.getScaleFactor(), 0f);
        assertEquals(Color.parseColor("#33ffffff"), defaults.getInactiveColor());
        assertTrue(defaults.isLooping());

        // These values hit the clamps. Delay -5 reads as 0, scale factor 2 reads as 1, and the
        // 40px scroll position comes back as 10 beside a 10px item width. Padding 9 is expected as
        // 4 in both paddingLeft and scrollDuration.
        SliderSettings set = read("si_visibleCount", "5", "si_padding", "9", "si_delay", "-5", "si_animationType", "fill",
                "si_scrollPosition", "40px", "si_itemWidth", "10px", "si_scaleFactor", "2", "si_orientation", "vertical",
                "si_activeColor", "#ff0000", "si_visibilityMode", "auto");
        assertEquals(4, set.getPaddingLeft());
        assertEquals(4, set.getScrollDuration());
        assertEquals(0, set.getDelay());
        assertEquals(AnimationType.FILL, set.getScrollType());
        assertEquals(10, set.getScrollPosition());
        assertEquals(1f, set.getScaleFactor(), 0f);
        assertEquals(Orientation.VERTICAL, set.getOrientation());
        assertEquals(Color.RED, set.getActiveColor());
        assertEquals(VisibilityMode.Auto, set.getVisibilityMode());

        // With worm instead of fill, even a 4px scroll position reads as 0.
        assertEquals(0, read("si_animationType", "worm", "si_scrollPosition", "4px").getScrollPosition());
        // Negative padding and a zero count both stay at 0; neither is raised to a minimum.
        SliderSettings none = read("si_padding", "-2", "si_visibleCount", "0");
        assertEquals(0, none.getVisibleCount());
        assertEquals(0, none.getPaddingLeft());
    }

    /**
     * Three items by the default visible count, with the item at scroll position 1 drawn as
     * active. Gray is ff888888 and white is ffffffff in the recorded frames.
     */
    private static SliderSettings threeDots() {
        SliderSettings options = new SliderSettings();
        options.setItemWidth(6);
        options.setScrollPosition(1);
        options.setItemHeight(8);
        options.setActiveColor(Color.WHITE);
        options.setInactiveColor(Color.GRAY);
        return options;
    }

    @Test
    public void measuresTheRowOfItems() {
        SliderSettings options = threeDots();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Pair<Integer, Integer> size = new SizeCalculator().measure(options, free, free);
        assertEquals("58x13", size.first + "x" + size.second);

        size = new SizeCalculator().measure(options, MeasureSpec.makeMeasureSpec(40, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // AT_MOST caps the natural width of 58 at 40, and EXACTLY forces the height to 100.
        assertEquals("40x100", size.first + "x" + size.second);

        options.setScrollType(AnimationType.DROP);
        options.setColumnSpacing(3);
        options.setBottomMargin(2);
        size = new SizeCalculator().measure(options, free, free);
        assertEquals("61x28", size.first + "x" + size.second);

        options.setVisibleCount(0);
        size = new SizeCalculator().measure(options, free, free);
        // With no items the size is 3x2, which equals the column spacing and bottom margin set
        // above.
        assertEquals("3x2", size.first + "x" + size.second);
    }

    @Test
    public void drawsItemsWithTheSelectedOneActive() {
        SliderSettings options = threeDots();
        options.setPaddingLeft(1);
        options.setScrollDuration(1);
        RecordingCanvas canvas = new RecordingCanvas();
        new IndicatorDrawer(options).draw(canvas);
        // Every item is drawn with radius 6, the item width. The centres sit 22 apart at y 6, and
        // only the middle item is white.
        assertEquals("[circle 7,6 r6.0 ff888888, circle 29,6 r6.0 ffffffff, circle 51,6 r6.0 ff888888]", canvas.ops.toString());

        options.setScrollType(AnimationType.SCALE);
        options.setScaleFactor(0.5f);
        canvas = new RecordingCanvas();
        new IndicatorDrawer(options).draw(canvas);
        // SCALE with factor 0.5 halves the inactive first item's radius from 6 to 3.
        assertEquals("circle 7,6 r3.0 ff888888", canvas.ops.get(0));
    }

    @Test
    public void drawsAnimationFrames() {
        SliderSettings options = threeDots();
        options.setPaddingLeft(2);
        options.setScrollDuration(1);
        AnimationValue value = new AnimationValue();
        value.setColor(Color.RED);
        value.setColorReverse(Color.BLUE);
        value.setRectStart(23);
        value.setRectEnd(57);
        value.setCoordinate(40);
        value.setCoordinateReverse(44);
        // The drawer reads the shared options on every draw, so changing the scroll type after
        // construction changes the next frame.
        IndicatorDrawer drawer = new IndicatorDrawer(options);
        drawer.setAnimationValue(value);

        options.setScrollType(AnimationType.COLOR);
        RecordingCanvas canvas = new RecordingCanvas();
        drawer.draw(canvas);
        // In a COLOR frame the active item takes colorReverse (blue) and the next item takes color
        // (red).
        assertEquals("[circle 7,6 r6.0 ff888888, circle 29,6 r6.0 ff0000ff, circle 51,6 r6.0 ffff0000]", canvas.ops.toString());

        options.setScrollType(AnimationType.WORM);
        canvas = new RecordingCanvas();
        drawer.draw(canvas);
        // The worm bar spans rectStart 23 to rectEnd 57 and is 12 high, twice the radius, in the
        // active colour.
        assertEquals("bar 23,0-57,12 ffffffff", canvas.ops.get(2));

        options.setScrollType(AnimationType.SWAP);
        options.setAutoPlay(true);
        options.setPaddingRight(0);
        canvas = new RecordingCanvas();
        drawer.draw(canvas);
        // In this SWAP frame, coordinateReverse 44 and coordinate 40 appear as x positions, and
        // the white item sits at 40.
        assertEquals("[circle 44,6 r6.0 ff888888, circle 29,6 r6.0 ff888888, circle 40,6 r6.0 ffffffff]", canvas.ops.toString());
    }
}
