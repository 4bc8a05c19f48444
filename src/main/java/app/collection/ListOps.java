/*
 * Holds static algorithms over LinkedCell that walk a chain iteratively through head and tail
 * until isEmpty is true. Because they loop rather than recurse, stack depth stays constant on long
 * chains. An endless chain never ends the walks in length or last. The init hook does nothing.
 */
package app.collection;

import java.util.NoSuchElementException;

import scala.collection.GenIterable;
import scala.collection.LinearSeq;

import scala.Function1;
import scala.Function2;

import scala.runtime.BoxesRunTime;

public abstract class ListOps {
	public static void init(LinkedCell self) {
	}
	/**
	 * drop(idx) is evaluated before the negative check, so drop also receives negative indices.
	 * Example: for [a,b], get(2) drops to an empty cell and throws IndexOutOfBoundsException with
	 * message "2".
	 */
	public static Object get(LinkedCell self, int idx) {
		LinkedCell sub = (LinkedCell)self.drop(idx);
		if(idx < 0 || sub.isEmpty()) {
			throw new IndexOutOfBoundsException(String.valueOf(BoxesRunTime.boxToInteger(idx)));
		} else {
			return sub.head();
		}
	}

	/**
	 * Returns at the first element the predicate accepts. An empty chain gives false without
	 * calling p.
	 */
	public static boolean exists(LinkedCell self, Function1 p) {
		LinkedCell those = self;

		do {
			if(those.isEmpty()) {
				return false;
			}

			if(BoxesRunTime.unboxToBoolean(p.apply(those.head()))) {
				return true;
			}

			those = (LinkedCell)those.tail();
		} while(true);
	}

	/**
	 * Applies op from the left. Example: for [1,2,3] with z 0 and addition, the result is
	 * ((0+1)+2)+3 = 6. An empty chain returns z unchanged.
	 */
	public static Object foldLeft(LinkedCell self, Object z, Function2 op) {
		LinkedCell those = self;

		do {
			if(those.isEmpty()) {
				return z;
			}

			z = op.apply(z, those.head());
			those = (LinkedCell)those.tail();
		} while(true);
	}

	/**
	 * Remembers the cell before each step and returns its head once the following cell is empty.
	 * Example: for [a,b], cell a is followed by b, and cell b is followed by empty, so b is
	 * returned.
	 */
	public static Object last(LinkedCell self) {
		if(self.isEmpty()) {
			throw new NoSuchElementException();
		} else {
			LinkedCell these = self;

			do {
				LinkedCell cell = these;
				these = (LinkedCell)these.tail();
				if(these.isEmpty()) {
					return cell.head();
				}
			} while(true);
		}
	}

	/**
	 * Counts every cell, so the cost grows with the chain's length.
	 */
	public static int length(LinkedCell self) {
		int len = 0;

		for(LinkedCell those = self; !those.isEmpty(); those = (LinkedCell)those.tail()) {
			++len;
		}

		return len;
	}

	public static int lengthCompare(LinkedCell self, int len) {
		// A negative len returns 1 without walking, since any length exceeds it. Otherwise at most
		// len+1 cells are visited, so a long chain is not walked in full.
		return len < 0?1:compareLength(self, 0, self, len);
	}

	// Walks rest until walked reaches len: 0 if rest ends exactly there, 1 if longer, -1 if shorter
	private static final int compareLength(LinkedCell list, int walked, LinkedCell rest, int len) {
		// Example: for [a,b] with len 1, the first pass has walked 0 and rest non-empty, so it
		// advances; the second pass has walked 1 with [b] left, so it returns 1.
		do {
			boolean empty = rest.isEmpty();
			if(walked == len) {
				return empty?0:1;
			}

			if(empty) {
				return -1;
			}

			++walked;
			rest = (LinkedCell)rest.tail();
		} while(true);
	}

	/**
	 * Identical references are equal at once. Numbers and characters compare by value through
	 * BoxesRunTime. A null element matches only the same reference.
	 */
	public static boolean sameElements(LinkedCell self, GenIterable that) {
		LinkedCell those = self;

		boolean result;
		if(that instanceof LinearSeq) {
			compare: {
				LinearSeq cons = (LinearSeq)that;
				// The same reference on both sides skips the loop and yields true at once.
				if(those != cons) {
					LinearSeq them;
					// The loop ends at the first mismatch through break, or when either side runs
					// out; both cursors advance together only after a match.
					for(them = cons; !those.isEmpty() && !them.isEmpty(); them = (LinearSeq)them.tail()) {
						Object o1 = those.head();
						Object o2 = them.head();
						if(o1 != o2) {
							if(o1 == null) {
								break;
							}

							// Boxed numbers are compared numerically across box types rather than
							// with equals.
							if(o1 instanceof Number) {
								if(!BoxesRunTime.equalsNumObject((Number)o1, o2)) {
									break;
								}
							} else if(o1 instanceof Character) {
								if(!BoxesRunTime.equalsCharObject((Character)o1, o2)) {
									break;
								}
							} else if(!o1.equals(o2)) {
								break;
							}
						}

						those = (LinkedCell)those.tail();
					}

					// Cells left on either side mean a mismatch broke the loop or the lengths
					// differ. Example: [1,2] against [1,3] breaks at 2 with both sides non-empty,
					// so the result is false.
					if(!those.isEmpty() || !them.isEmpty()) {
						result = false;
						break compare;
					}
				}

				// Reached when both references are the same, or when both sides ended together
				// with every pair matching.
				result = true;
				return result;
			}
		} else {
			// Anything that is not a LinearSeq uses the list's general comparison.
			result = those.defaultSameElements(that);
		}

		return result;
	}
}
