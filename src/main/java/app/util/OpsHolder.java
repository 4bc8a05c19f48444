/*
 * Offers one shared instance whose sizeOf counts the elements of a Scala collection.
 */
package app.util;

import scala.collection.GenTraversableOnce;

public final class OpsHolder {
   public static final OpsHolder instance = new OpsHolder();

   private OpsHolder() {
   }

   /**
    * Number of elements; walks them all when the collection does not know its size.
    */
   public int sizeOf(GenTraversableOnce<?> elems) {
      // On an Iterator, size traverses it and leaves it empty afterwards.
      return elems.size();
   }
}
