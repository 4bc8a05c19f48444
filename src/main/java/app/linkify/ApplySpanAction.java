/*
 * Applies each SpanInfo it receives to the one Spannable given at construction, so a Scala
 * collection's foreach can put the saved clickable spans back onto rebuilt text.
 */
package app.linkify;

import android.text.Spannable;

import java.io.Serializable;

import text.spans.SpanInfo;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ApplySpanAction extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0L;
    private final Spannable spannable;

    public ApplySpanAction(AutoLinkContext context, Spannable spannable) {
        this.spannable = spannable;
    }

    public final void applySpan(SpanInfo spanInfo) {
        spanInfo.applySpan(this.spannable);
    }

    @Override
    public final Object apply(Object p1) {
        applySpan((SpanInfo) p1);
        // BoxedUnit.UNIT is returned because a Scala Function1 must yield an Object, even when it
        // only has side effects.
        return BoxedUnit.UNIT;
    }
}
