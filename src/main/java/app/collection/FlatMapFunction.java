package app.collection;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.collection.mutable.Builder;

import scala.Function1;

public final class FlatMapFunction extends AbstractFunction1<Object, Builder<Object, Object>> implements Serializable {
   public static final long serialVersionUID = 0L;

   private final Builder map;
   private final Function1 function;

   @Override
   public final Builder<Object, Object> apply(Object curr) {
      // Applies function, takes a view of the result, and looks that view up in map. The result
      // must be a Builder.
      return (Builder)this.map.$plus$plus$eq(((Foldable)this.function.apply(curr)).toViewable());
   }

   public FlatMapFunction(Traversal outer, Builder map, Function1 function) {
      this.map = map;
      this.function = function;
   }
}
