/*
 * Serves as a callback for a map step: each apply runs the wrapped function on one element and
 * appends the result to the builder with +=, returning that same builder.
 */
package app.collection;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.collection.mutable.Builder;

import scala.Function1;

public final class MapFunction extends AbstractFunction1<Object, Builder<Object, Object>> implements Serializable {
   public static final long serialVersionUID = 0L;

   /**
    * Every apply call mutates this one builder, so results accumulate in the order calls arrive.
    */
   private final Builder builder;
   private final Function1 function;

   @Override
   public final Builder<Object, Object> apply(Object elem) {
      // Adds the function's result to the builder. The outer argument is not kept.
      return this.builder.$plus$eq(this.function.apply(elem));
   }

   public MapFunction(Traversal outer, Builder builder, Function1 function) {
      this.builder = builder;
      this.function = function;
   }
}
