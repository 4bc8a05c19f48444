/*
 * Subclasses supply only the size and the positional read. BaseOps loops over indices 0 to
 * length()-1 through them.
 */
package app.collection;

/**
 * The two calls a sequence held by position provides; BaseOps builds the rest on them.
 */
public abstract class AbstractBase {
   public abstract int length();

   /**
    * The element at idx, for 0 <= idx < length().
    */
   public abstract Object apply(int idx);
}
