package app.collection;

/**
 * Marks collections whose elements are reached by position.
 */
public interface Indexed<A, B> {
}
