package app.collection;

import java.io.Serializable;

import app.runtime.AbstractFunction;
import app.runtime.NoValue;
import app.runtime.Predef;

import app.function.Function1;

public final class TraversalFilteredApply extends AbstractFunction implements  Serializable  {
   public static final long serialVersionUID = 0L;
   private final Traversal.Filtered outer;
   private final Function1 function;

   @Override
   public final Object apply(Object i) {
      // Rejected elements yield NoValue.none, and f is not called on them.
      return Predef.unboxToBoolean(this.outer.predicate.apply(i))?this.function.apply(i): NoValue.none;
   }

   public TraversalFilteredApply(Traversal.Filtered outer, Function1 function) {
      // A null outer throws before any field is set.
      if(outer == null) {
         throw new NullPointerException();
      } else {
         this.outer = outer;
         this.function = function;
      }
   }
}
