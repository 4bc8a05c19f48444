package app.collection;

import app.util.OpsHolder;

public abstract class StreamHelpers {
   public static void init(StreamLike self) {
   }

   public static int size(StreamLike self) {
      return OpsHolder.instance.sizeOf(self.toViewable());
   }

   public static Seq toSeq(StreamLike self) {
      return new StreamIterator(self);
   }

   /**
    * asCons and pick are unchecked casts that throw ClassCastException on a non-ConsCell. pick
    * ignores self.
    */
   public static ConsCell asCons(StreamLike self) {
      return (ConsCell) self;
   }

   public static ConsCell pick(StreamLike self, StreamLike other) {
      return (ConsCell) other;
   }
}
