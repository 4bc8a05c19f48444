/*
 * Repr is the type tail() returns, so an implementation can return its own list type.
 */
package app.collection;

/**
 * A list of cells: the first element and the rest of the list.
 */
public interface Listable<A, Repr> {
   A head();

   Repr tail();

   boolean isEmpty();
}
