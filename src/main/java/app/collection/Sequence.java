/*
 * Combines SizedFoldable with HasNewBuilder, making Sequence its own representation type.
 */
package app.collection;

import scala.collection.generic.HasNewBuilder;

public interface Sequence<A> extends SizedFoldable<A, Sequence<A>>, HasNewBuilder<A, Sequence> {
}
