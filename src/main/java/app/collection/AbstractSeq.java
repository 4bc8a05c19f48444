/*
 * Implements Seq by forwarding each of its methods to a static helper in SeqImpl or SeqOps,
 * passing this as the receiver. The behaviour therefore lives in those helpers, and subclasses
 * such as StreamIterator inherit it unchanged. The constructor runs both helpers' init hooks
 * before any subclass constructor body.
 */
package app.collection;

import scala.Function1;
import scala.Function2;
import scala.Option;

import scala.collection.generic.CanBuildFrom;

import scala.collection.immutable.Stream;
import scala.collection.mutable.StringBuilder;

import scala.collection.Iterator;
import scala.collection.immutable.Vector;

import scala.reflect.ClassTag;

import scala.runtime.Nothing$;

public abstract class AbstractSeq<A> implements Seq<A> {

   @Override
   public boolean exists(Function1<A, Object> p) {
      return SeqImpl.exists(this, p);
   }

   @Override
   public Option<A> find(Function1<A, Object> p) {
      return SeqImpl.find(this, p);
   }

   @Override
   public <B> Seq<B> map(Function1<A, B> f) {
      return SeqImpl.map(this, f);
   }

   @Override
   public <U> void foreach(Function1<A, U> f) {
      SeqImpl.foreach(this, f);
   }

   @Override
   public boolean forall(Function1<A, Object> p) {
      return SeqImpl.forall(this, p);
   }

   @Override
   public <B> void copyToArray(Object dest, int destFrom, int maxLen) {
      SeqImpl.copyToArray(this, dest, destFrom, maxLen);
   }

   @Override
   public Iterator<A> iterator() {
      return SeqImpl.iterator(this);
   }

   @Override
   public boolean isEmpty() {
      return SeqImpl.isEmpty(this);
   }

   @Override
   public boolean hasDefiniteSize() {
      return SeqImpl.hasDefiniteSize(this);
   }

   @Override
   public Seq<A> toViewable() {
      return SeqImpl.toViewable(this);
   }

   @Override
   public String toString() {
      return SeqImpl.asString(this);
   }

   @Override
   public int size() {
      return SeqOps.size(this);
   }

   @Override
   public <B> Object collectIn(ClassTag<B> m) {
      return SeqOps.collectIn(this, m);
   }

   @Override
   public String mkString(String start, String sep, String end) {
      return SeqOps.mkString(this, start, sep, end);
   }

   @Override
   public Vector<A> toVector() {
      return SeqOps.toVector(this);
   }

   @Override
   public <B> void copyToArrayFrom(Object dest, int pos) {
      SeqOps.copyToArrayFrom(this, dest, pos);
   }

   @Override
   public <Col> Col to(CanBuildFrom<Nothing$, A, Col> cbf) {
      // The cast to the type variable Col is unchecked because of erasure, so it cannot fail here;
      // a mismatched builder would surface only where the caller uses the result.
      return (Col)SeqOps.to(this, cbf);
   }

   @Override
   public String stringPrefix(String init) {
      return SeqOps.stringPrefix(this, init);
   }

   @Override
   public StringBuilder addString(StringBuilder sb, String start, String sep, String end) {
      return SeqOps.addString(this, sb, start, sep, end);
   }

   @Override
   public <B> Stream<B> toStream() {
      return SeqOps.toStream(this);
   }

   @Override
   public <B> B foldRight(B z, Function2<B, A, B> op) {
      // Unchecked cast to the type variable B, as in foldLeft; any type mismatch appears at the
      // caller, not in this method.
      return (B)SeqOps.foldRight(this, z, op);
   }

   /**
    * SeqOps.init runs before SeqImpl.init. Both run before subclass fields are assigned, because a
    * superclass constructor finishes before a subclass constructor body; init code reading such
    * fields would see null or zero.
    */
   public AbstractSeq() {
      SeqOps.init(this);
      SeqImpl.init(this);
   }

	@Override
	public <B> B foldLeft(B z, Function2<B, A, B> op) {
		// The fold is computed by SeqOps. The cast is unchecked for the same reason as in
		// foldRight.
		return (B)SeqOps.foldLeft(this, z, op);
	}
}
