/*
 * Declares the minimal queries a foldable collection answers: a predicate test, a one-pass view,
 * an iterator, emptiness and whether its size is known.
 */
package app.collection;

import scala.Function1;

import scala.collection.Iterator;
import scala.collection.TraversableOnce;

public interface Foldable<A> {
   abstract boolean exists(Function1<A, Object> p);

   abstract TraversableOnce<A> toViewable();

   abstract Iterator<A> iterator();

   abstract boolean isEmpty();

   abstract boolean hasDefiniteSize();
}
