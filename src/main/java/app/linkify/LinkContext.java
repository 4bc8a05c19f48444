package app.linkify;

import android.text.Spanned;

import linkcore.LinkResult;
import linkcore.UrlClickListener;

import na.w_2;

import ra.e0_2;

/**
 * Extends LinkState with URL click listeners and access to the target's spanned text.
 */
public interface LinkContext<T, C extends LinkResult<T>> extends LinkState<T, C> {

    C withSpanFunctions(e0_2<UrlClickListener> functions);

    w_2<Spanned> toSpanned(T source);

    /**
     * Returns the target with its text replaced by spanned.
     */
    T setSpanned(Spanned spanned, T source);

    Object linkify(Object source);

    e0_2<UrlClickListener> getSpanFunctions();
}
