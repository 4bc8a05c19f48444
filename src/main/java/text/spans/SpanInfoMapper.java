/*
 * Wraps the conversion of a ClickableSpan into a SpanInfo as a Scala function. The span's start,
 * end and flags are read from the Spanned given at construction.
 */
package text.spans;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class SpanInfoMapper extends AbstractFunction1<ClickableSpan, SpanInfo> implements Serializable {
    public static final long serialVersionUID = 0L;
    private final Spanned spanned;

    public SpanInfoMapper(final Spanned spanned) {
        this.spanned = spanned;
    }

    /**
     * The span should belong to this spanned. For a span that is not attached, Android reports -1
     * for start and end and 0 for flags.
     */
    @Override public final SpanInfo apply(final ClickableSpan span) {
        return new SpanInfo(span, spanned.getSpanStart(span), spanned.getSpanEnd(span), spanned.getSpanFlags(span));
    }
}
