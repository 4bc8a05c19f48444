/*
 * Declares the operations of a traversable collection with representation type Repr. It also nests
 * Filtered, which pairs a Traversal with a predicate. Filtered's foreach hands the outer
 * collection a TraversalFilteredApply, which calls the callback only for elements the predicate
 * accepts.
 */
package app.collection;

import scala.Function1;
import scala.Option;

import scala.collection.generic.CanBuildFrom;
import app.generic.Foreach;

import scala.collection.Iterator;
import scala.collection.TraversableOnce;

import scala.collection.mutable.Builder;

public interface Traversal<A, Repr> extends Foreach<A, Repr>, TraversableOnce<A>, SizedFoldable<A, Repr> {
	static class Filtered<A, Repr> implements Foreach<A, Repr> {
		public final Function1<A, Object> predicate;
		public final Traversal outer;

		public Filtered(Traversal<A, Repr> outer, Function1<A, Object> predicate){
			this.predicate = predicate;
			// A null outer is rejected here, so foreach always has a collection to traverse.
			if(outer == null) {
				throw new NullPointerException();
			} else {
				this.outer = outer;
			}
		}

		@Override
		public <U> void foreach(Function1<A, U> f) {
			// Each call builds a fresh adapter. Elements still arrive from the outer collection's
			// foreach, in that collection's order.
			this.outer().foreach(new TraversalFilteredApply(this, f));
		}
		public Traversal outer() {
			return this.outer;
		}
	}

	@Override
	boolean isEmpty();

	<B, That> That collectWith(Function1<A, B> partial, CanBuildFrom<Repr, B, That> bf);

	Repr init();

	Repr tail();

	Repr elementAt(int pos);

	@Override
	<U> void foreach(Function1<A, U> f);

	A head();

	String mkStringPrefix();

	boolean forall(Function1<A, Object> p);

	@Override
	<B> void copyToArray(Object array, int start, int len);

	@Override
	Iterator<A> iterator();

	ListLike<A> toListLike();

	Option<A> headOption();

	Builder<A, Repr> toMapView();

}
