/*
 * Base for mutable sequences whose operations are all computed by static BaseOps helpers that
 * receive this. Three instance initializers run in textual order on every construction:
 * Initializer, then BaseOps, then StreamInit. This happens before any subclass constructor body.
 * The remaining methods only forward to BaseOps.
 */
package app.collection;

import scala.Function1;
import scala.Option;

import scala.collection.GenIterable;
import scala.collection.Iterator;

public abstract class BaseSequence<A> extends AbstractBase implements Mutable {

	{
		// Instance initializers run top to bottom, so this hook always sees an object that
		// BaseOps.init and StreamInit.init have not yet touched.
		Initializer.init(this);
	}

	{
		BaseOps.init(this);
	}

	{
		StreamInit.init(this);
	}

	@Override
	public boolean exists(Function1 p) {
		return BaseOps.exists(this, p);
	}

	@Override
	public boolean sameElements(GenIterable that) {
		return BaseOps.sameElements(this, that);
	}

	public Option<A> find(Function1<A, Object> p) {
		return BaseOps.find(this, p);
	}

	@Override
	public Object elementAt(int idx) {
		return BaseOps.elementAt(this, idx);
	}

	@Override
	public boolean containsElement(Object elem) {
		return BaseOps.containsElement(this, elem);
	}

	public Object skip(int n) {
		return BaseOps.skip(this, n);
	}

	public Mutable<A> toMutable() {
		return BaseOps.toMutable(this);
	}

	@Override
	public void foreach(Function1 p) {
		BaseOps.foreach(this, p);
	}

	@Override
	public A head() {
		// BaseOps.head yields an untyped value; the cast to A is unchecked and cannot fail here.
		return (A)BaseOps.head(this);
	}

	@Override
	public boolean forall(Function1 p) {
		return BaseOps.forall(this, p);
	}

	@Override
	public void copyToArray(Object array, int index, int n) {
		BaseOps.copyToArray(this, array, index, n);
	}

	@Override
	public Iterator<A> iterator() {
		return BaseOps.iterator(this);
	}

}
