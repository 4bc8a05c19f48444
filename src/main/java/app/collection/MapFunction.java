package app.collection;

import java.io.Serializable;

import app.runtime.AbstractFunction;

import app.immutable.MapLike;

import app.function.Function1;

public final class MapFunction extends AbstractFunction<Object, MapLike<Object, Object>> implements Serializable {
   public static final long serialVersionUID = 0L;

   private final MapLike map;
   private final Function1 function;

   @Override
   public final MapLike<Object, Object> apply(Object curr) {
      // Adds the function's result to map through with. The outer argument is not kept.
      return this.map.with(this.function.apply(curr));
   }

   public MapFunction(Traversal outer, MapLike map, Function1 function) {
      this.map = map;
      this.function = function;
   }
}
