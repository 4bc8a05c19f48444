/*
 * SeqImpl and SeqOps hold the static bodies of these calls. Each body takes the sequence as its
 * first argument and drives it only through hasNext and next. Predicates and functions return
 * Object, and a predicate's result is unboxed as a Boolean.
 */
package app.collection;

import scala.Function1;
import scala.Function2;
import scala.Option;

import scala.collection.Iterator;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.Stream;
import scala.collection.immutable.Vector;
import scala.collection.mutable.StringBuilder;

import scala.reflect.ClassTag;

import scala.runtime.Nothing$;

/**
 * A one-pass sequence of elements: hasNext and next walk it, and every other operation consumes
 * the elements it reads.
 */
public interface Seq<A> {
   boolean hasNext();

   A next();

   boolean exists(Function1<A, Object> p);

   Option<A> find(Function1<A, Object> p);

   <B> Seq<B> map(Function1<A, B> f);

   <U> void foreach(Function1<A, U> f);

   boolean forall(Function1<A, Object> p);

   <B> void copyToArray(Object dest, int destFrom, int maxLen);

   Iterator<A> iterator();

   /**
    * True once the last element has been read. Calling it reads no element.
    */
   boolean isEmpty();

   boolean hasDefiniteSize();

   /**
    * Returns the same sequence, not a copy.
    */
   Seq<A> toViewable();

   /**
    * Counts by reading every remaining element, so the sequence is empty afterwards.
    */
   int size();

   <B> Object collectIn(ClassTag<B> m);

   String mkString(String start, String sep, String end);

   Vector<A> toVector();

   <B> void copyToArrayFrom(Object dest, int pos);

   <Col> Col to(CanBuildFrom<Nothing$, A, Col> cbf);

   /**
    * Joins the remaining elements with init as the separator, and consumes them.
    */
   String stringPrefix(String init);

   StringBuilder addString(StringBuilder sb, String start, String sep, String end);

   <B> Stream<B> toStream();

   <B> B foldRight(B z, Function2<B, A, B> op);

   <B> B foldLeft(B z, Function2<B, A, B> op);
}
