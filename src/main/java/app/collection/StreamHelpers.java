package app.collection;

import scala.collection.LinearSeq;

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
    * asCons and pick are unchecked casts that throw ClassCastException on a non-LinearSeq. pick
    * ignores self.
    */
   public static LinearSeq asCons(StreamLike self) {
      return (LinearSeq) self;
   }

   public static LinearSeq pick(StreamLike self, StreamLike other) {
      return (LinearSeq) other;
   }
}
