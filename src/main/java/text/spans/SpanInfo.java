package text.spans;

import android.text.Spannable;

import java.io.Serializable;

import core.RecordSupport;
import core.ReferralItem;

import collections.ElementIterator;

import support.Boxes;
import support.HashMixer;
import support.RecordRuntime;

public final class SpanInfo implements ReferralItem, Serializable {
    private final Object span;
    private final int    start;
    private final int    end;
    private final int    flags;

    public SpanInfo(Object span, int start, int end, int flags) {
        this.span  = span;
        this.start = start;
        this.end   = end;
        this.flags = flags;
        // Called only after all four fields are assigned.
        RecordSupport.init(this);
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

    /**
     * Compares the same four fields that hashCode mixes; keep the two in step.
     */
    @Override public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SpanInfo) {
                SpanInfo other = (SpanInfo) obj;
                if (Boxes.equal(getSpan(), other.getSpan()) && getStart() == other.getStart() && getEnd() == other.getEnd() && getFlags() == other.getFlags()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override public final String prefix() {
        return "SpanInfo";
    }

    @Override public final int elementCount() {
        return 4;
    }

    /**
     * Indices 0 to 3 follow elementCount; any other index throws.
     */
    @Override public final Object element(int n) {
        switch (n) {
            case 0:  return getSpan();
            case 1:  return Boxes.box(getStart());
            case 2:  return Boxes.box(getEnd());
            case 3:  return Boxes.box(getFlags());
            default: throw new IndexOutOfBoundsException(Boxes.box(n).toString());
        }
    }

    /**
     * Ranges are half-open, so [0,5) and [5,8) do not overlap because 5 < 5 is false.
     */
    public final boolean overlaps(final SpanInfo spanInfo) {
        return getStart() < spanInfo.getEnd() && spanInfo.getStart() < getEnd();
    }

    /**
     * Reattaches the span with its recorded range and flags; setSpan throws if the range exceeds
     * the target's length.
     */
    public final void applySpan(final Spannable spannable) {
        spannable.setSpan(getSpan(), getStart(), getEnd(), getFlags());
    }

    @Override public final ElementIterator<Object> elementIterator() {
        return RecordRuntime.instance.iterator(this);
    }

    @Override public final int hashCode() {
        return HashMixer.finish(HashMixer.mix(HashMixer.mix(HashMixer.mix(HashMixer.mix(-889275714, HashMixer.hashOf(getSpan())), getStart()), getEnd()), getFlags()), 4);
    }

    @Override public final String toString() {
        return RecordRuntime.instance.describe(this);
    }
}
