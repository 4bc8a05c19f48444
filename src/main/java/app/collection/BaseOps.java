/*
 * Static bodies for BaseSequence's calls, each taking the sequence as its first argument. Every
 * one reads elements only through length() and apply(int) and keeps no state between calls.
 * Because length() is read again on each loop step, a sequence that changes size during a call is
 * followed as it changes. Predicates return a boxed Boolean, which unboxToBoolean turns into a
 * boolean.
 */
package app.collection;

import java.util.NoSuchElementException;

import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Some;

import scala.collection.AbstractIterator;
import scala.collection.GenIterable;
import scala.collection.Iterator;

import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

/**
 * BaseSequence's operations, built on its length() and apply(int).
 */
public abstract class BaseOps {
   /**
    * No-op, so it can be called any number of times in any order.
    */
   public static void init(BaseSequence self) {
   }

   public static boolean exists(BaseSequence self, Function1 p) {
      for (int i = 0; i < self.length(); i++) {
         // Stops at the first match, so p does not run on later elements.
         if (BoxesRunTime.unboxToBoolean(p.apply(self.apply(i)))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Same elements in the same order; elements compare like BoxesRunTime.equals (numbers by value).
    */
   public static boolean sameElements(BaseSequence self, GenIterable that) {
      Iterator them = that.iterator();
      int i = 0;
      // Walks both sequences together and stops when either runs out.
      while (i < self.length() && them.hasNext()) {
         if (!BoxesRunTime.equals(self.apply(i), them.next())) {
            return false;
         }
         i++;
      }
      // True only if both ended together. For self [1,2] and that [1,2,3], the loop stops at i=2
      // with that still having an element, so the result is false.
      return i == self.length() && !them.hasNext();
   }

   public static Option find(BaseSequence self, Function1 p) {
      for (int i = 0; i < self.length(); i++) {
         Object a = self.apply(i);
         if (BoxesRunTime.unboxToBoolean(p.apply(a))) {
            return new Some(a);
         }
      }
      // No element matched, including when the sequence is empty.
      return None$.MODULE$;
   }

   public static Object elementAt(BaseSequence self, int idx) {
      // Rejects negatives as well as too-large indices, and puts the bad index in the exception
      // message.
      if (idx < 0 || idx >= self.length()) {
         throw new IndexOutOfBoundsException(String.valueOf(idx));
      }
      return self.apply(idx);
   }

   public static boolean containsElement(BaseSequence self, Object elem) {
      for (int i = 0; i < self.length(); i++) {
         // BoxesRunTime.equals accepts null on either side and compares boxed numbers by value.
         if (BoxesRunTime.equals(self.apply(i), elem)) {
            return true;
         }
      }
      return false;
   }

   /**
    * An iterator over the elements after the first n.
    */
   public static Object skip(BaseSequence self, int n) {
      // drop is lazy, and an n of zero or less skips nothing.
      return self.iterator().drop(n);
   }

   public static Mutable toMutable(BaseSequence self) {
      // Compiles because BaseSequence is itself a Mutable. It returns the same object, not a copy.
      return self;
   }

   public static void foreach(BaseSequence self, Function1 f) {
      for (int i = 0; i < self.length(); i++) {
         f.apply(self.apply(i));
      }
   }

   public static Object head(BaseSequence self) {
      if (self.length() == 0) {
         // Checked first, because apply(0) on an empty sequence has no defined result here.
         throw new NoSuchElementException("head of empty sequence");
      }
      return self.apply(0);
   }

   public static boolean forall(BaseSequence self, Function1 p) {
      for (int i = 0; i < self.length(); i++) {
         if (!BoxesRunTime.unboxToBoolean(p.apply(self.apply(i)))) {
            return false;
         }
      }
      return true;
   }

   /**
    * Copies at most n elements into array from index, stopping at the array's end.
    */
   public static void copyToArray(BaseSequence self, Object array, int index, int n) {
      // The copy count is the least of n, the sequence length and the room left after index. For
      // index 2, n 5, length 3 and an array of 4, that is min(5,3,2)=2, so end is 4 and self[0],
      // self[1] go to array[2], array[3].
      int end = index + Math.min(Math.min(n, self.length()), ScalaRunTime$.MODULE$.array_length(array) - index);
      for (int i = index; i < end; i++) {
         ScalaRunTime$.MODULE$.array_update(array, i, self.apply(i - index));
      }
   }

   public static Iterator iterator(final BaseSequence self) {
      return new AbstractIterator() {
         // Each call makes a new iterator with its own position, so several can run over the same
         // sequence independently.
         private int i = 0;

         @Override
         public boolean hasNext() {
            // Reads length() each time, so the iterator follows a sequence that grows or shrinks.
            return i < self.length();
         }

         @Override
         public Object next() {
            if (!hasNext()) {
               throw new NoSuchElementException("next on empty iterator");
            }
            return self.apply(i++);
         }
      };
   }
}
