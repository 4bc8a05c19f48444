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
    * thisCollection and toCollection are unchecked casts that throw ClassCastException on a
    * non-LinearSeq. toCollection ignores self.
    */
   public static LinearSeq thisCollection(StreamLike self) {
      return (LinearSeq) self;
   }

   public static LinearSeq toCollection(StreamLike self, StreamLike other) {
      return (LinearSeq) other;
   }
}
