/*
 * Calls that can decide early, such as exists, find and forall, stop at the first decisive
 * element. They leave later elements unread for the next caller. foreach and copyToArray read as
 * far as they go, and none of the methods keeps state of its own.
 */
package app.collection;

import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Some;

import scala.collection.AbstractIterator;
import scala.collection.Iterator;

import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

/**
 * Element-wise operations of AbstractSeq. Each one reads the sequence through hasNext and next,
 * so the elements it reads are used up.
 */
public abstract class SeqImpl {
   /**
    * No-op, safe to call at any time.
    */
   public static void init(Seq self) {
   }

   public static boolean exists(Seq self, Function1 p) {
      while (self.hasNext()) {
         // Stops at the first element that satisfies p. Elements after it stay in the sequence.
         if (BoxesRunTime.unboxToBoolean(p.apply(self.next()))) {
            return true;
         }
      }
      return false;
   }

   public static Option find(Seq self, Function1 p) {
      while (self.hasNext()) {
         Object a = self.next();
         if (BoxesRunTime.unboxToBoolean(p.apply(a))) {
            return new Some(a);
         }
      }
      // Nothing matched, and the sequence is now exhausted.
      return None$.MODULE$;
   }

   /**
    * Lazy: f runs on each element as the result is walked.
    */
   public static Seq map(final Seq self, final Function1 f) {
      // The result reads from self, so walking either one advances both, and f runs only when next
      // is called.
      return new AbstractSeq() {
         @Override
         public boolean hasNext() {
            return self.hasNext();
         }

         @Override
         public Object next() {
            return f.apply(self.next());
         }
      };
   }

   public static void foreach(Seq self, Function1 f) {
      while (self.hasNext()) {
         f.apply(self.next());
      }
   }

   public static boolean forall(Seq self, Function1 p) {
      while (self.hasNext()) {
         if (!BoxesRunTime.unboxToBoolean(p.apply(self.next()))) {
            return false;
         }
      }
      return true;
   }

   /**
    * Fills dest from destFrom with at most maxLen elements, stopping at the array's end.
    */
   public static void copyToArray(Seq self, Object dest, int destFrom, int maxLen) {
      // For a dest of length 5, destFrom 1 and maxLen 10, the count is min(10,4)=4, so end is 5.
      // Fewer elements end the loop early, and a maxLen of zero or less copies nothing.
      int end = destFrom + Math.min(maxLen, ScalaRunTime$.MODULE$.array_length(dest) - destFrom);
      for (int i = destFrom; i < end && self.hasNext(); i++) {
         ScalaRunTime$.MODULE$.array_update(dest, i, self.next());
      }
   }

   /**
    * No buffering: reading this iterator consumes self.
    */
   public static Iterator iterator(final Seq self) {
      return new AbstractIterator() {
         @Override
         public boolean hasNext() {
            return self.hasNext();
         }

         @Override
         public Object next() {
            return self.next();
         }
      };
   }

   public static boolean isEmpty(Seq self) {
      // Looks ahead without calling next, so nothing is consumed.
      return !self.hasNext();
   }

   /**
    * Only an exhausted sequence has a known size.
    */
   public static boolean hasDefiniteSize(Seq self) {
      // A non-empty sequence reports false, even if it is finite.
      return self.isEmpty();
   }

   public static Seq toViewable(Seq self) {
      // Returns self, not a copy.
      return self;
   }

   public static String asString(Seq self) {
      // Only peeks with hasNext, so the text is "empty iterator" or "non-empty iterator" and no
      // element is read.
      return (self.hasNext() ? "non-empty" : "empty") + " iterator";
   }
}
