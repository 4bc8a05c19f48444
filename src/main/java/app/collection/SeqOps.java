/*
 * Every body reads the sequence until hasNext is false, so a sequence can go through only one of
 * these calls. toVector and toStream go through to with Vector's builder, and mkString and
 * stringPrefix go through addString.
 */
package app.collection;

import java.util.ArrayList;
import java.util.List;

import scala.Function2;

import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.Stream;
import scala.collection.immutable.Vector;
import scala.collection.immutable.Vector$;
import scala.collection.mutable.Builder;
import scala.collection.mutable.StringBuilder;

import scala.reflect.ClassTag;

import scala.runtime.ScalaRunTime$;

/**
 * Whole-sequence operations of AbstractSeq: they read the sequence to its end.
 */
public abstract class SeqOps {
   public static void init(Seq self) {
   }

   /**
    * Counts by reading and discarding each element, which leaves the sequence empty.
    */
   public static int size(Seq self) {
      int result = 0;
      while (self.hasNext()) {
         self.next();
         result++;
      }
      return result;
   }

   /**
    * An array of the element type m stands for, holding the remaining elements.
    */
   public static Object collectIn(Seq self, ClassTag m) {
      // The elements are buffered first, because the array's length must be known before newArray.
      List<Object> elems = new ArrayList<>();
      while (self.hasNext()) {
         elems.add(self.next());
      }
      // m.newArray gives an array of the tagged element type, including primitive arrays.
      // array_update stores each element into it, unboxing where needed.
      Object result = m.newArray(elems.size());
      for (int i = 0; i < elems.size(); i++) {
         ScalaRunTime$.MODULE$.array_update(result, i, elems.get(i));
      }
      return result;
   }

   public static String mkString(Seq self, String start, String sep, String end) {
      return addString(self, new StringBuilder(), start, sep, end).toString();
   }

   public static Vector toVector(Seq self) {
      // The builder from Vector's canBuildFrom produces a Vector, which makes the cast hold.
      return (Vector) to(self, Vector$.MODULE$.canBuildFrom());
   }

   /**
    * Fills dest from pos up to its end.
    */
   public static void copyToArrayFrom(Seq self, Object dest, int pos) {
      // Calls the instance copyToArray with the room left after pos. A dest of length 6 and pos 2
      // gives maxLen 4.
      self.copyToArray(dest, pos, ScalaRunTime$.MODULE$.array_length(dest) - pos);
   }

   public static Object to(Seq self, CanBuildFrom cbf) {
      // A fresh builder for each call collects the remaining elements in order.
      Builder b = cbf.apply();
      while (self.hasNext()) {
         b.$plus$eq(self.next());
      }
      return b.result();
   }

   /**
    * The elements joined with init between them.
    */
   public static String stringPrefix(Seq self, String init) {
      // Elements a, b, c with init "-" give "a-b-c", and an empty sequence gives "".
      return mkString(self, "", init, "");
   }

   public static StringBuilder addString(Seq self, StringBuilder sb, String start, String sep, String end) {
      sb.append(start);
      // The flag puts sep only between elements. For 1 and 2 with "[", "," and "]" the result is
      // "[1,2]", and an empty sequence gives "[]".
      boolean first = true;
      while (self.hasNext()) {
         if (!first) {
            sb.append(sep);
         }
         sb.append(self.next());
         first = false;
      }
      sb.append(end);
      return sb;
   }

   public static Stream toStream(Seq self) {
      // All elements are read into a Vector before the Stream is made, so nothing stays lazy.
      return toVector(self).toStream();
   }

   /**
    * Folds from the last element back to the first; op takes the result so far, then the element.
    */
   public static Object foldRight(Seq self, Object z, Function2 op) {
      // The elements are buffered, because a one-pass sequence cannot be walked backwards.
      List<Object> elems = new ArrayList<>();
      while (self.hasNext()) {
         elems.add(self.next());
      }
      for (int i = elems.size() - 1; i >= 0; i--) {
         // With elements 1,2,3, z 0 and op (acc, x) -> acc*10 + x, the result goes 3, then 32,
         // then 321.
         z = op.apply(z, elems.get(i));
      }
      return z;
   }

   public static Object foldLeft(Seq self, Object z, Function2 op) {
      while (self.hasNext()) {
         // The same inputs as foldRight's example give 1, then 12, then 123 here.
         z = op.apply(z, self.next());
      }
      return z;
   }
}
