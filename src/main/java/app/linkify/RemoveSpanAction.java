/*
 * Removes the span held by each SpanInfo it receives from one Spannable given at construction;
 * linkifyWith uses it with foreach to strip new clickable spans that overlap original ones.
 */
package app.linkify;

import android.text.Spannable;

import java.io.Serializable;

import text.spans.SpanInfo;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class RemoveSpanAction extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0L;
    private final Spannable spannable;

    public RemoveSpanAction(AutoLinkContext context, Spannable spannable) {
        this.spannable = spannable;
    }

    public final void removeSpan(SpanInfo spanInfo) {
        this.spannable.removeSpan(spanInfo.getSpan());
    }

    @Override
    public final Object apply(Object p1) {
        removeSpan((SpanInfo) p1);
        return BoxedUnit.UNIT;
    }
}
