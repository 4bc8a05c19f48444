/*
 * Gives Sequence an init hook whose body does nothing.
 */
package app.collection;

public abstract class SeqHelpers {
   public static void init(Sequence self) {
   }
}
