/*
 * Adds to StreamLike the cell operations ListOps walks: drop, head, isEmpty and a fallback
 * comparison.
 */
package app.collection;

import scala.collection.GenIterable;

public interface LinkedCell<A, Repr extends LinkedCell<A, Repr>> extends StreamLike<A, Repr> {
   abstract Repr drop(int n);

   boolean defaultSameElements(GenIterable that);

   @Override
   A head();

   @Override
   boolean isEmpty();
}
