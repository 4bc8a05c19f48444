/*
 * Tests the histogram detector's static helpers on small hand-made bar widths. It also checks that
 * ScoreKey builds its two segment points and that equality and hashing depend on its first
 * argument alone.
 */
package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DetectTest {

    @Test
    public void adjustsAndChecksBarWidths() throws NotFoundException {
        int[] values = {3, 4, 5};
        HistogramDetectorBase.decrementMin(values, new float[]{0.5f, 0.1f, 0.1f});
        HistogramDetectorBase.incrementMax(values, new float[]{0.2f, 0.9f, 0.9f});
        // The first pair of calls leaves all three widths unchanged.
        assertEquals("[3, 4, 5]", Arrays.toString(values));
        HistogramDetectorBase.incrementMax(values, new float[]{0.2f, 0.1f, 0.9f});
        // Lowering only the middle fraction to 0.1 makes incrementMax raise the last width from 5
        // to 6.
        assertEquals("[3, 4, 6]", Arrays.toString(values));

        assertTrue(HistogramDetectorBase.isValidRatio(new int[]{5, 5, 1, 1}));
        assertFalse(HistogramDetectorBase.isValidRatio(new int[]{1, 1, 5, 5}));  // ratio too low
        assertFalse(HistogramDetectorBase.isValidRatio(new int[]{19, 0, 1, 4}));  // ratio ok, spread not
        assertFalse(HistogramDetectorBase.isValidRatio(new int[]{0, 0, 0, 0}));   // NaN

        // The last two reference rows are identical.
        int[][] refs = {{9, 1, 1, 9}, {1, 1, 2, 2}, {1, 1, 2, 2}};
        // {2, 2, 4, 4} is twice {1, 1, 2, 2}, so it matches by proportion. Of the two equal rows,
        // the first, index 1, is returned.
        assertEquals(1, HistogramDetectorBase.findBestMatch(new int[]{2, 2, 4, 4}, refs));
        try {
            // With no reference rows there is nothing to match, and NotFoundException is thrown.
            HistogramDetectorBase.findBestMatch(new int[]{1, 1, 1, 1}, new int[0][]);
            fail();
        } catch (NotFoundException expected) {
        }
    }

    @Test
    public void scoreKeyIsKeyedByValue() {
        ScoreKey key = new ScoreKey(7, new int[]{1, 2}, 10, 20, 3);
        // The segments run from (10, 3) to (20, 3): the third and fourth arguments are the x
        // values, and the fifth is the shared y.
        assertEquals(new ResultPoint(10, 3), key.getSegments()[0]);
        assertEquals(new ResultPoint(20, 3), key.getSegments()[1]);
        // Equality ignores every argument but the first, so keys with other bar widths and points
        // still match.
        assertEquals(key, new ScoreKey(7, new int[0], 0, 0, 0));
        // The hash codes agree as well, even when the array is null.
        assertEquals(key.hashCode(), new ScoreKey(7, null, 1, 1, 1).hashCode());
        // A different first argument makes the keys differ.
        assertNotEquals(key, new ScoreKey(8, new int[]{1, 2}, 10, 20, 3));
    }
}
