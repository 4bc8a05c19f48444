package app.collection;

import app.function.Function1;
import app.function.Marker;

/**
 * A set contract that can also act as a Function1 predicate over its elements.
 */
public interface SetLike<A, Repr> extends Traversable<A, Repr>, Function1<A, Object>, Marker {
   abstract boolean containsAll(Elem<A> elems);

   Iter<A> toViewable();

   abstract boolean contains(A elem);
}
