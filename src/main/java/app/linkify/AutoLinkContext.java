/*
 * Declares what a context must offer for auto-linking (reading a source's Spanned text, writing
 * replacement text, and adding links by mask) and the AutoLinkMode transform that queues such a
 * step. AutoLinkMode is a one-element Scala product whose only element is its mask, so toString,
 * equality and hashing look at the mask and ignore the owner. When inserted into a transform
 * queue, it absorbs every other AutoLinkMode already queued. The result keeps the other transforms
 * in their order and ends with one auto-link step whose mask is the OR of all the absorbed masks.
 * Applying that step runs the owner's addLinks through AutoLinkKt.linkifyWith.
 */
package app.linkify;

import android.text.Spanned;

import java.io.Serializable;

import linkcore.LinkResult;

import scala.Product$class;
import scala.Product;
import scala.Some;
import scala.MatchError;
import scala.None$;
import scala.Option;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.Iterator;

import scala.collection.immutable.Queue$;
import scala.collection.immutable.Queue;

import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public interface AutoLinkContext<T, C extends LinkResult<T>> extends LinkState<T, C> {
    Spanned getSpanned(T source);

    T replaceText(T target, Spanned text);

    /**
     * In LinkifyTextView this runs Android's Linkify with the mask on the view itself and returns
     * the same view.
     */
    T addLinks(T source, int mask);

    public static class AutoLinkMode<T> implements Transform<T>, Product, Serializable {
        public final AutoLinkContext owner;
        /**
         * Bit mask of Linkify categories, for example Linkify.WEB_URLS from AutoLinkKt.autoLink;
         * masks of merged modes are ORed into this.
         */
        private final int mask;

        // Folds every auto-link mode in the list into a single one that carries the combined mask.
        private Queue<Transform<T>> mergeMasks(Seq<Transform<T>> remaining, int mask, Queue<Transform<T>> functions) {
            Option<Transform<T>> elem;
            while (true) {
                // The loop stops at the first element that is not Some, and only None$.MODULE$ is accepted
                // at that point.
                elem = remaining.headOption();
                if (!(elem instanceof Some)) {
                    break;
                }
                Transform<T> first = ((Some<Transform<T>>) elem).get();
                remaining = (Seq<Transform<T>>) remaining.tail();
                if (first instanceof AutoLinkMode) {
                    // For example, a queue [mode mask 1, f, mode mask 2] merged by a mode with
                    // mask 4 yields [f, mode mask 7].
                    mask |= ((AutoLinkMode) first).getMask();
                } else {
                    // Non-auto-link transforms keep their relative order.
                    functions = functions.enqueue(first);
                }
            }
            if (!None$.MODULE$.equals(elem)) {
                throw new MatchError(elem);
            }
            // The merged mode always goes last, so auto-linking runs after every other transform
            // kept in the queue, and its owner is this mode's owner.
            return functions.enqueue(new AutoLinkMode<T>(this.getOwner(), mask));
        }

        public AutoLinkMode(AutoLinkContext<T, ?> owner, int mask) {
            this.mask = mask;
            this.owner = owner;
            FunctionsKt.register(this);
            Product$class.$init$(this);
        }

        public AutoLinkContext getOwner() {
            return this.owner;
        }

        public int getMask() {
            return this.mask;
        }

        @Override
        public String productPrefix() {
            return "AutoLink";
        }

        @Override
        public Queue<Transform<T>> insertInto(Queue<Transform<T>> functions) {
            // Starting from this mode's own mask means the new mode's categories are counted in
            // the merged mask too; the result queue starts empty and is rebuilt from the old one.
            return mergeMasks((Seq) Seq$.MODULE$.apply(functions), this.getMask(), Queue$.MODULE$.empty());
        }

        @Override
        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public boolean equals(Object obj) {
            boolean compareResult = true;
            // Two modes are equal when their masks match, whatever their owners, and the other
            // side's canEqual must also accept this one.
            if (obj != this && (!(obj instanceof AutoLinkMode) || !((getMask() == ((AutoLinkMode) obj).getMask()) && ((AutoLinkMode) obj).canEqual(this)))) {
                compareResult = false;
            }
            return compareResult;
        }

        @Override
        public boolean canEqual(Object other) {
            return other instanceof AutoLinkMode;
        }

        @Override
        public int productArity() {
            // The mask is the only product element, which is what productElement, toString and
            // hashCode all work from.
            return 1;
        }

        @Override
        public Object productElement(int n) {
            if (n != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            } else {
                return BoxesRunTime.boxToInteger(getMask());
            }
        }

        @Override
        public T apply(T t) {
            // The AutoLinkApplier calls back into the owner's addLinks with this mask, and
            // linkifyWith wraps that call so existing clickable spans keep priority.
            return (T) AutoLinkKt.linkifyWith(this.getOwner(), t, new AutoLinkApplier(this));
        }

        // -889275714 is 0xCAFEBABE, the seed of the product hash.
        @Override
        public int hashCode() {
            // Only the mask and the arity of 1 feed the hash, which keeps it consistent with
            // equals ignoring the owner.
            return Statics.finalizeHash(Statics.mix(-889275714, getMask()), 1);
        }
    }
}
