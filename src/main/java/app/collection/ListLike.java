package app.collection;

/**
 * Joins traversal and sequence operations and declares no members of its own.
 */
public interface ListLike<A> extends Traversal<A, ListLike<A>>, Sequence<A> {
}
