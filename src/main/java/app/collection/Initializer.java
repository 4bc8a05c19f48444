/*
 * Its only static method takes the sequence, keeps no state and needs no call order.
 */
package app.collection;

public abstract class Initializer {
   /**
    * No-op init hook. Nothing is set up per sequence.
    */
   public static void init(BaseSequence self) {
   }
}
