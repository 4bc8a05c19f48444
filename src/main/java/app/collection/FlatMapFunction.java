package app.collection;

import java.io.Serializable;

import app.runtime.AbstractFunction;

import app.immutable.MapLike;

import app.function.Function1;

public final class FlatMapFunction extends AbstractFunction<Object, MapLike<Object, Object>> implements Serializable {
   public static final long serialVersionUID = 0L;

   private final MapLike map;
   private final Function1 function;

   @Override
   public final MapLike<Object, Object> apply(Object curr) {
      // Applies function, takes a view of the result, and looks that view up in map. The result
      // must be a MapLike.
      return (MapLike)this.map.lookup(((Foldable)this.function.apply(curr)).toViewable());
   }

   public FlatMapFunction(Traversal outer, MapLike map, Function1 function) {
      this.map = map;
      this.function = function;
   }
}
