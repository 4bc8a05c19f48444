package app.collection;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.collection.mutable.Builder;

import scala.Function1;

public final class MapFunction extends AbstractFunction1<Object, Builder<Object, Object>> implements Serializable {
   public static final long serialVersionUID = 0L;

   private final Builder map;
   private final Function1 function;

   @Override
   public final Builder<Object, Object> apply(Object curr) {
      // Adds the function's result to map through with. The outer argument is not kept.
      return this.map.$plus$eq(this.function.apply(curr));
   }

   public MapFunction(Traversal outer, Builder map, Function1 function) {
      this.map = map;
      this.function = function;
   }
}
