package app.collection;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.collection.mutable.Builder;

import scala.Function1;

public final class FlatMapFunction extends AbstractFunction1<Object, Builder<Object, Object>> implements Serializable {
   public static final long serialVersionUID = 0L;

   private final Builder builder;
   private final Function1 function;

   @Override
   public final Builder<Object, Object> apply(Object elem) {
      // Applies function, takes a view of the result, and adds all of its elements to the builder.
      // The result must be a Foldable.
      return (Builder)this.builder.$plus$plus$eq(((Foldable)this.function.apply(elem)).toViewable());
   }

   public FlatMapFunction(Traversal outer, Builder builder, Function1 function) {
      this.builder = builder;
      this.function = function;
   }
}
