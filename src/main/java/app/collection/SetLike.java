/*
 * Describes a set that is also a predicate on its elements, with membership tests for one element
 * or a whole set.
 */
package app.collection;

import scala.collection.GenIterableLike;
import scala.collection.GenSet;
import scala.collection.Set;

import scala.Function1;
import scala.Equals;

public interface SetLike<A, Repr> extends GenIterableLike<A, Repr>, Function1<A, Object>, Equals {
   abstract boolean containsAll(GenSet<A> elems);

   Set<A> toViewable();

   abstract boolean contains(A elem);
}
