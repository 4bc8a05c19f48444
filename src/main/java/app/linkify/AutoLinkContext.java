package app.linkify;

import android.text.Spanned;

import java.io.Serializable;

import linkcore.LinkResult;

import na.g0_2;
import na.j0_2;
import na.m0_2;
import na.t_2;
import na.u_2;
import na.w_2;

import oa.m1_2;
import oa.o1_2;
import oa.w0_2;

import ra.d0_2;
import ra.e0_2;

import xa.j_2;
import xa.p_2;
import xa.q_2;

/**
 * Auto-linking in which the new spans must not displace clickable spans already present in the
 * text.
 */
public interface AutoLinkContext<T, C extends LinkResult<T>> extends LinkState<T, C> {
    Spanned getSpanned(T source);

    T replaceText(T transform, Spanned text);

    T addLinks(T source, int mask);

    /**
     * One auto-link step. All modes in a list are folded into one, so addLinks runs once with the
     * OR of their masks.
     */
    public static class AutoLinkMode<T> implements Transform<T>, j0_2, Serializable {
        public final AutoLinkContext owner;
        private final int mask;

        // Folds every auto-link mode in the list into a single one that carries the combined mask.
        private e0_2<Transform<T>> mergeMasks(o1_2<Transform<T>> vector, int mask, e0_2<Transform<T>> functions) {
            w_2<Transform<T>> elem;
            while (true) {
                // The loop stops at the first element that is not m0_2, and only u_2.b is accepted
                // at that point.
                elem = vector.i0();
                if (!(elem instanceof m0_2)) {
                    break;
                }
                Transform<T> first = ((m0_2<Transform<T>>) elem).m();
                vector = (o1_2<Transform<T>>) vector.H1();
                if (first instanceof AutoLinkMode) {
                    // Masks combine by OR. For example, modes with 1 and 4 already in the list
                    // plus this mode at 2 give 7.
                    mask |= ((AutoLinkMode) first).getMask();
                } else {
                    functions = functions.O1(first);
                }
            }
            if (!u_2.b.equals(elem)) {
                throw new t_2(elem);
            }
            // Because this mode's mask is the starting value, it is included even when no other
            // mode is in the list.
            return functions.O1(new AutoLinkMode<T>(this.getOwner(), mask));
        }

        public AutoLinkMode(AutoLinkContext<T, ?> owner, int mask) {
            this.mask = mask;
            this.owner = owner;
            FunctionsKt.register(this);
            g0_2.a(this);
        }

        public AutoLinkContext getOwner() {
            return this.owner;
        }

        public int getMask() {
            return this.mask;
        }

        @Override
        public String w0() {
            return "AutoLink";
        }

        @Override
        public e0_2<Transform<T>> insertInto(e0_2<Transform<T>> functions) {
            // mergeMasks rebuilds the list from the existing functions, starting from this mode's
            // own mask.
            return mergeMasks((o1_2) m1_2.c.a(functions), this.getMask(), d0_2.c.b());
        }

        @Override
        public w0_2<Object> q0() {
            return p_2.a.i(this);
        }

        @Override
        public String toString() {
            return p_2.a.b(this);
        }

        @Override
        public boolean equals(Object obj) {
            boolean compareResult = true;
            // Two modes are equal when the masks match and the other accepts this one as
            // comparable. The owner is ignored.
            if (obj != this && (!(obj instanceof AutoLinkMode) || !((getMask() == ((AutoLinkMode) obj).getMask()) && ((AutoLinkMode) obj).K0(this)))) {
                compareResult = false;
            }
            return compareResult;
        }

        @Override
        public boolean K0(Object other) {
            return other instanceof AutoLinkMode;
        }

        @Override
        public int M0() {
            return 1;
        }

        @Override
        public Object f0(int n) {
            // Index 0 yields the mask, and any other index throws.
            if (n != 0) {
                throw new IndexOutOfBoundsException(j_2.f(n).toString());
            } else {
                return j_2.f(getMask());
            }
        }

        @Override
        public T apply(T t) {
            // Goes through linkifyWith so that spans which were already clickable survive the
            // Linkify pass.
            return (T) AutoLinkKt.linkifyWith(this.getOwner(), t, new AutoLinkApplier(this));
        }

        // -889275714 is 0xCAFEBABE, the seed of the product hash.
        @Override
        public int hashCode() {
            // The hash uses only the mask, which keeps it consistent with equals ignoring the
            // owner.
            return q_2.d(q_2.g(-889275714, getMask()), 1);
        }
    }
}
