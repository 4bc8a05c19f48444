/*
 * Holds a key, an array of points and two result points on one row, at x positions leftBase and
 * rightBase. Equality and hash code use only key, so instances with equal keys replace each other
 * in hashed collections whatever their points.
 */
package app.detect;

import com.google.zxing.ResultPoint;

public final class ScoreKey {
	private final int[] points;
	private final int key;
	private final ResultPoint[] segments;
	
	public ScoreKey(
			int key,
			int[] points,
			int leftBase,
			int rightBase,
			int rowNumber) {
		super();
		this.key = key;
		this.points = points;
		// Each point takes its x from a base and its y from rowNumber.
		segments = new ResultPoint[] {
				new ResultPoint(leftBase, rowNumber),
				new ResultPoint(rightBase, rowNumber)
		};
	}

	public ResultPoint[] getSegments() {
		return this.segments;
	}

	/**
	 * Returns the array given to the constructor, so changes made through it are visible to every
	 * holder.
	 */
	public int[] getPoints() {
		return this.points;
	}

	public int getKey() {
		return this.key;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ScoreKey)) {
			return false;
		}
		final ScoreKey other = ((ScoreKey) obj);
		return key == other.key;
	}

	@Override
	public int hashCode() {
		return key;
	}

}
