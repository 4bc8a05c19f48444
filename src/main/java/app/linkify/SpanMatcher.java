/*
 * Predicate fixed on one SpanInfo that is true for any SpanInfo overlapping it; filterSpans uses
 * it with exists to test a new span against all original spans.
 */
package app.linkify;

import java.io.Serializable;

import text.spans.SpanInfo;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SpanMatcher extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0L;
    private final SpanInfo span;

    public SpanMatcher(AutoLinkContext context, SpanInfo span) {
        this.span = span;
    }

    public final boolean matches(SpanInfo spanInfo) {
        return spanInfo.overlaps(this.span);
    }

    @Override
    public final Object apply(Object p1) {
        return BoxesRunTime.boxToBoolean(matches((SpanInfo) p1));
    }
}
