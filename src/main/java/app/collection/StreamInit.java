/*
 * Its only static init takes a BaseSequence, keeps no state and needs no call order.
 */
package app.collection;

public abstract class StreamInit {
   /**
    * No-op init hook. Nothing is set up per sequence.
    */
   public static void init(BaseSequence self) {
   }
}
