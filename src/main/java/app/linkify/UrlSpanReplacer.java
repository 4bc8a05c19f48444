/*
 * Swaps each URLSpan it receives for a ClickHandlerSpan that wraps it, putting the new span on the
 * Spannable at the original's range with its flags, so listeners get the click before the URLSpan
 * does.
 */
package app.linkify;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class UrlSpanReplacer extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0L;
    private final Spannable spannable;
    private final LinkContext context;
    private final Spanned text;

    public UrlSpanReplacer(LinkContext context, Spanned text, Spannable spannable) {
        this.context = context;
        this.text = text;
        this.spannable = spannable;
    }

    // Puts a span in place of the URL span that lets the registered listeners see the click first.
    public final void replaceSpan(URLSpan span) {
        String url = span.getURL();
        // The URL is captured now so that listeners are matched against it when the click happens.
        ClickHandlerSpan newSpan = new ClickHandlerSpan(span, new UrlPredicate(this, url));
        // Range and flags are read from text before removeSpan, since if the spannable and text
        // are the same object, start and end would read as -1 afterwards.
        int start = this.text.getSpanStart(span);
        int end = this.text.getSpanEnd(span);
        int flags = this.text.getSpanFlags(span);
        this.spannable.removeSpan(span);
        // Reusing the same range and flags keeps how the link covers and grows with surrounding
        // text as it was.
        this.spannable.setSpan(newSpan, start, end, flags);
    }

    public LinkContext getContext() {
        return this.context;
    }

    @Override
    public final Object apply(Object p1) {
        replaceSpan((URLSpan) p1);
        return BoxedUnit.UNIT;
    }
}
