/*
 * Contract for contexts that also hold URL click listeners; LinkifyKt.linkify runs linkify, reads
 * text through toSpanned and writes rewrapped text back with setSpanned.
 */
package app.linkify;

import android.text.Spanned;

import linkcore.LinkResult;
import linkcore.UrlClickListener;

import scala.Option;

import scala.collection.immutable.Queue;

public interface LinkContext<T, C extends LinkResult<T>> extends LinkState<T, C> {

    C withSpanFunctions(Queue<UrlClickListener> functions);

    Option<Spanned> toSpanned(T source);

    T setSpanned(Spanned spanned, T source);

    Object linkify(Object source);

    Queue<UrlClickListener> getSpanFunctions();
}
