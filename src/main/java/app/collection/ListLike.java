/*
 * Joins Traversal and Sequence into one type, with Sequence as the representation.
 */
package app.collection;

public interface ListLike<A> extends Traversal<A, Sequence<A>>, Sequence<A> {
}
