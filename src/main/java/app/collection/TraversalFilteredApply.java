/*
 * Adapts a callback for Traversal.Filtered: given to the outer collection's foreach, it tests each
 * element with the filter's predicate and forwards only accepted elements to the wrapped function.
 */
package app.collection;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Function1;

public final class TraversalFilteredApply extends AbstractFunction1 implements  Serializable  {
   public static final long serialVersionUID = 0L;
   private final Traversal.Filtered outer;
   private final Function1 function;

   @Override
   public final Object apply(Object elem) {
      // Rejected elements yield BoxedUnit.UNIT, and f is not called on them.
      return BoxesRunTime.unboxToBoolean(this.outer.predicate.apply(elem))?this.function.apply(elem): BoxedUnit.UNIT;
   }

   /**
    * apply reads outer.predicate on every element, so a null outer is refused at construction
    * rather than failing on the first element.
    */
   public TraversalFilteredApply(Traversal.Filtered outer, Function1 function) {
      if(outer == null) {
         throw new NullPointerException();
      } else {
         this.outer = outer;
         this.function = function;
      }
   }
}
