/*
 * Holds one instance, created during class initialization and stored in instance.
 */
package app.collection;

public final class NilHolder {
   public static NilHolder instance;

   static {
		new NilHolder();
   }

   private NilHolder() {
      instance = this;
   }
}
