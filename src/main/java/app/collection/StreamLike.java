package app.collection;

import scala.collection.LinearSeq;

public interface StreamLike<A, Repr extends StreamLike<A, Repr>> extends Listable<A, Repr> {
   /**
    * Narrows the view to a LinearSeq.
    */
   LinearSeq<A> toViewable();
}
