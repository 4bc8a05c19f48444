/*
 * Tests one UrlClickListener against a fixed click by passing the clicked view and the
 * UrlPredicate's URL to matchesUrl; UrlPredicate uses it with find to reach the first listener
 * that accepts.
 */
package app.linkify;

import android.view.View;

import java.io.Serializable;

import linkcore.UrlClickListener;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ViewUrlPredicate extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0;
    private final UrlPredicate predicate;
    private final View view;

    public ViewUrlPredicate(UrlPredicate predicate, View view) {
        this.predicate = predicate;
        this.view = view;
    }

    public final boolean test(UrlClickListener listener) {
        return listener.matchesUrl(this.view, predicate.url);
    }

    @Override
    public final Object apply(Object p1) {
        return BoxesRunTime.boxToBoolean(test((UrlClickListener) p1));
    }
}
