/*
 * Adds a size count to Foldable and Indexed.
 */
package app.collection;

public interface SizedFoldable<A, Repr> extends Foldable<A>, Indexed<A, Object> {
   int size();
}
