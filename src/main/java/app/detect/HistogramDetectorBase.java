/*
 * Serves as a ZXing one-dimensional reader base that owns scratch arrays for subclasses and
 * supplies static helpers for bar-width checks. decrementMin and incrementMax nudge one count,
 * chosen by the weights. isValidRatio accepts a four-count group by the share of its first two
 * counts and by its spread. findBestMatch picks a reference pattern by variance.
 */
package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

/**
 * Base for detectors that validate bar widths.
 * Holds reusable buffers to avoid allocation in hot validation paths.
 */
public abstract class HistogramDetectorBase extends OneDReader {

    // Common working buffers
    private final int[] counts = new int[4];

    /**
     * Eight bins, split into four low and four high bins by the arrays below.
     */
    private final int[] histogram = new int[8];

    private final float[] weights = new float[4];

    private final float[] distances = new float[4];

    /**
     * Both halves are sized from histogram.length, so together they hold exactly as many entries
     * as the histogram.
     */
    private final int[] lowBins = new int[histogram.length/2];
    private final int[] highBins = new int[histogram.length/2];

    protected HistogramDetectorBase() {
    }

    /**
     * Picks the lowest weight, with ties going to the lower index because the test is strict.
     * Example: weights [0.3,0.1,0.1,0.5] choose index 1. weights must be at least as long as
     * values.
     */
    protected static void decrementMin(int[] values, float[] weights) {
        int idx = 0;
        float min = weights[0];

        for (int i = 1; i < values.length; i++) {
            float w = weights[i];
            if (w < min) {
                min = w;
                idx = i;
            }
        }

        values[idx]--;
    }

    /**
     * Picks the highest weight, with ties going to the lower index. Example: weights
     * [0.2,0.6,0.6,0.1] choose index 1.
     */
    protected static void incrementMax(int[] values, float[] weights) {
        int idx = 0;
        float max = weights[0];

        for (int i = 1; i < values.length; i++) {
            float w = weights[i];
            if (w > max) {
                max = w;
                idx = i;
            }
        }

        values[idx]++;
    }

    protected static boolean isValidRatio(int[] values) {
        // Expects exactly four counts. Example: [5,5,1,1] gives 10/12, about 0.833, which is
        // inside the range.
        int sum1 = values[0] + values[1];
        int sum2 = values[2] + values[3];

        float ratio = (float) sum1 / (sum1 + sum2);

        // Written as a negated range check so that NaN is rejected as well
        if (!(ratio >= 0.7916667f
            && ratio <= 0.89285713f)) {
            return false;
        }

        // Rejects the group unless its largest count is below ten times its smallest. Example:
        // [5,5,1,1] has max 5 and min 1, and 5 < 10, so it passes. With non-negative counts, a
        // zero anywhere makes min*10 equal 0 and fails the check.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;

        for (int v : values) {
            if (v > max) {
                max = v;
            }
            if (v < min) {
                min = v;
            }
        }

        return max < (min * 10);
    }

    protected static int findBestMatch(
            int[] sourceBins,
            int[][] referenceBins
    ) throws NotFoundException {

        // Returns the first reference under 0.2 in array order, not necessarily the one with the
        // lowest variance. A bar off by more than 0.45 counts as no match for that reference.
        for (int i = 0; i < referenceBins.length; i++) {

            float maxIndividualVariance = 0.45f;

            float dist =
                    OneDReader.patternMatchVariance(
                            sourceBins, referenceBins[i], maxIndividualVariance
                    );

            if (dist < 0.2f) {
                return i; // best match found
            }
        }

        // Also reached when referenceBins is empty. The shared ZXing NotFoundException instance is
        // thrown.
        throw NotFoundException.getNotFoundInstance(); // no match
    }

    // ===== Protected accessors for reusable buffers =====

    protected final int[] getHistogram() {
        // All accessors return the same arrays on every call, not copies, so contents written by
        // one caller remain for the next.
        return this.histogram;
    }

    protected final int[] getCounts() {
        return this.counts;
    }

    protected final int[] getHighBins() {
        return this.highBins;
    }

    protected final float[] getDistances() {
        return this.distances;
    }

    protected final int[] getLowBins() {
        return this.lowBins;
    }

    protected final float[] getWeights() {
        return this.weights;
    }
}
