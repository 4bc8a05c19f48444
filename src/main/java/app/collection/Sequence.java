package app.collection;

import app.generic.Buildable;

/**
 * Sizing and building for sequences, with no members of its own.
 */
public interface Sequence<A> extends SizedFoldable<A, Sequence<A>>, Buildable<A, Sequence> {
}
