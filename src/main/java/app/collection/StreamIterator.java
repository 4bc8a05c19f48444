/*
 * Iterates a StreamLike by holding its current cell. hasNext is true while that cell is non-empty,
 * and next returns the head and replaces the cell with its tail. The walk consumes the cursor, so
 * each iterator passes over the stream once.
 */
package app.collection;

import scala.collection.Iterator$;

public final class StreamIterator extends AbstractSeq<Object> {
   private StreamLike current;

   private StreamLike currentStream() {
      return this.current;
   }

   private void setCurrent(StreamLike stream) {
      this.current = stream;
   }

   @Override
   public boolean hasNext() {
      return !this.currentStream().isEmpty();
   }

   @Override
   public Object next() {
      if(this.hasNext()) {
         Object result = this.currentStream().head();
         // The tail is stored only after the head is read, so the next call sees the following
         // element.
         this.setCurrent((StreamLike)this.currentStream().tail());
         return result;
      } else {
         // Past the end, the result comes from the empty Iterator, not from this
         // stream.
         return Iterator$.MODULE$.empty().next();
      }
   }

   public StreamIterator(StreamLike current) {
      // current is assigned after the AbstractSeq constructor has run its init hooks, so those
      // hooks see it as null.
      this.current = current;
   }
}
