/*
 * Holds one instance, created during class initialization and stored in instance.
 */
package app.collection;

public final class NoneHolder {

   public static NoneHolder instance;

   static {
	   new NoneHolder();
   }

   private NoneHolder() {
      instance = this;
   }
}
