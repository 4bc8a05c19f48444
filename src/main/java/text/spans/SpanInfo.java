/*
 * Holds an immutable record of a span with its start, end and flags. The record implements Scala
 * Product, so toString and iteration use the Scala runtime. equals and hashCode both cover all
 * four fields, which keeps equal records hashing equally. The record can test whether its range
 * intersects another and can attach its span to a Spannable.
 */
package text.spans;

import android.text.Spannable;

import java.io.Serializable;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public final class SpanInfo implements Product, Serializable {
    private final Object span;
    private final int    start;
    private final int    end;
    private final int    flags;

    public SpanInfo(Object span, int start, int end, int flags) {
        this.span  = span;
        this.start = start;
        this.end   = end;
        this.flags = flags;
        // Runs the Product trait's initializer, which Scala requires for classes that mix in the
        // trait.
        Product$class.$init$(this);
    }

    public final Object getSpan() {
        return span;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    public final int getFlags() {
        return flags;
    }

    @Override public final boolean equals(Object obj) {
        // A reference to itself short-circuits to true. Otherwise the span is compared with
        // BoxesRunTime.equals and the three ints are compared directly.
        if (this != obj) {
            if (obj instanceof SpanInfo) {
                SpanInfo other = (SpanInfo) obj;
                if (BoxesRunTime.equals(getSpan(), other.getSpan()) && getStart() == other.getStart() && getEnd() == other.getEnd() && getFlags() == other.getFlags()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override public final String productPrefix() {
        return "SpanInfo";
    }

    @Override public final int productArity() {
        return 4;
    }

    /**
     * Indices 0 to 3 follow productArity; any other index throws.
     */
    @Override public final Object productElement(int n) {
        switch (n) {
            case 0:  return getSpan();
            case 1:  return BoxesRunTime.boxToInteger(getStart());
            case 2:  return BoxesRunTime.boxToInteger(getEnd());
            case 3:  return BoxesRunTime.boxToInteger(getFlags());
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }

    public final boolean overlaps(final SpanInfo spanInfo) {
        // Ranges are treated as half-open. For example, [0,5) and [5,8) give 5 < 5, which is
        // false, so they do not overlap, while [0,5) and [4,8) do overlap.
        return getStart() < spanInfo.getEnd() && spanInfo.getStart() < getEnd();
    }

    public final void applySpan(final Spannable spannable) {
        // Attaches the stored span with exactly the recorded range and flags, so a record taken
        // from one text can be replayed onto another.
        spannable.setSpan(getSpan(), getStart(), getEnd(), getFlags());
    }

    @Override public final Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public final boolean canEqual(Object obj) {
        return obj instanceof SpanInfo;
    }

    @Override public final int hashCode() {
        // Mixes a fixed seed with the span hash, then start, end and flags in that order, and
        // finalizes with the arity 4. This matches the fields equals compares.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(getSpan())), getStart()), getEnd()), getFlags()), 4);
    }

    @Override public final String toString() {
        // Scala's product toString joins productPrefix and the productIterator elements, giving
        // the form SpanInfo(span,start,end,flags).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
