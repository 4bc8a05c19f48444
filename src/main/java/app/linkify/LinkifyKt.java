/*
 * Adds click listeners to a context's URL spans. linkify first runs the context's own linkify
 * step. If the result has Spanned text and at least one listener is queued, it replaces every
 * URLSpan with a ClickHandlerSpan on a Spannable form and stores that text back on the result.
 * addSpanFunction returns a new context result with the listener appended to the end of the queue.
 */
package app.linkify;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;

import linkcore.LinkResult;
import linkcore.UrlClickListener;

import scala.Some;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;

import text.spans.ClickableSpanSource;
import text.spans.SpanConverter;

public abstract class LinkifyKt {

    // When listeners are registered, every URL span of the text is wrapped so they can intercept its clicks.
    public static Object linkify(LinkContext context, Object item) {
        Object linked = context.linkify(item);
        Option maybeText = context.toSpanned(linked);
        if (maybeText instanceof Some) {
            Spanned text = (Spanned) ((Some) maybeText).get();
            if (context.getSpanFunctions().nonEmpty()) {
                Spannable spannableText = ClickableSpanSource.instance.toSpannable(SpanConverter.instance.identity(text));
                // getSpans over the range from 0 to length collects every URLSpan of the text, and
                // each one is handed to a UrlSpanReplacer.
                Predef$.MODULE$.refArrayOps(text.getSpans(0, text.length(), URLSpan.class)).foreach(new UrlSpanReplacer(context, text, spannableText));
                linked = context.setSpanned(spannableText, linked);
            }
        } else if (!None$.MODULE$.equals(maybeText)) {
            throw new MatchError(maybeText);
        }
        return linked;
    }

    public static void init(LinkContext context) {}

    public static final LinkResult addSpanFunction(LinkContext context, UrlClickListener spanFn) {
        return context.withSpanFunctions(context.getSpanFunctions().enqueue(spanFn));
    }
}
