package app.linkify;

import android.view.View;

import java.io.Serializable;

import xa.e_2;
import xa.j_2;

/**
 * Its result tells ClickHandlerSpan whether a listener consumed the click on url.
 */
public final class UrlPredicate extends e_2 implements Serializable {
    public static final long serialVersionUID = 0;
    private final UrlSpanReplacer replacer;
    public final String url;

    public UrlPredicate(UrlSpanReplacer replacer, String url) {
        this.replacer = replacer;
        this.url = url;
    }

    // True when any registered listener handles the click on this url.
    public final boolean matches(View view) {
        // Listeners are read from the context held by the replacer when the click happens, not
        // when the span is built.
        return replacer.getTransform().getSpanFunctions().J0(new ViewUrlPredicate(this, view)).l();
    }

    @Override
    public final Object apply(Object p1) {
        return j_2.a(matches((View) p1));
    }
}
