/*
 * Declares the per-element reads that BaseOps implements as static methods taking the sequence
 * first. Predicates return Object, which is read as a boxed Boolean.
 */
package app.collection;

import scala.Function1;

import scala.collection.GenIterable;
import scala.collection.Iterator;

/**
 * Element access of a sequence held by position.
 */
public interface Mutable<A> {
   boolean exists(Function1<A, Object> p);

   boolean sameElements(GenIterable that);

   Object elementAt(int idx);

   boolean containsElement(Object elem);

   <U> void foreach(Function1<A, U> f);

   A head();

   boolean forall(Function1<A, Object> p);

   void copyToArray(Object array, int index, int n);

   Iterator<A> iterator();
}
