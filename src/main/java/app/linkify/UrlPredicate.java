/*
 * Click test for one URL: given the clicked view, it reports whether any listener on the
 * replacer's context accepts the click. find stops at the first listener that does, and
 * ClickHandlerSpan lets the original span act only when none does.
 */
package app.linkify;

import android.view.View;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class UrlPredicate extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0;
    private final UrlSpanReplacer replacer;
    public final String url;

    public UrlPredicate(UrlSpanReplacer replacer, String url) {
        this.replacer = replacer;
        this.url = url;
    }

    // True when any registered listener handles the click on this url.
    public final boolean matches(View view) {
        return replacer.getContext().getSpanFunctions().find(new ViewUrlPredicate(this, view)).nonEmpty();
    }

    @Override
    public final Object apply(Object p1) {
        return BoxesRunTime.boxToBoolean(matches((View) p1));
    }
}
