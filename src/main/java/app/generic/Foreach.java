package app.generic;

import scala.Function1;

/**
 * Something whose elements can be handed one by one to a function.
 */
public interface Foreach<A, Repr> {
   <U> void foreach(Function1<A, U> f);
}
