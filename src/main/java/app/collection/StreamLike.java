package app.collection;

public interface StreamLike<A, Repr extends StreamLike<A, Repr>> extends Listable<A, Repr> {
   /**
    * Narrows the view to a ConsCell.
    */
   ConsCell<A> toViewable();
}
