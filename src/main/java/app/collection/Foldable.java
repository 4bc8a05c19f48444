package app.collection;

import app.function.Function1;

import app.iteration.Iterator;

public interface Foldable<A> {
   /**
    * Core queries shared by every foldable collection.
    */
   abstract boolean exists(Function1<A, Object> p);

   abstract Viewable<A> toViewable();

   abstract Iterator<A> iterator();

   abstract boolean isEmpty();

   abstract boolean hasDefiniteSize();
}
