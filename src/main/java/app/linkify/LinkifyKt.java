package app.linkify;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;

import linkcore.LinkResult;
import linkcore.UrlClickListener;

import na.m0_2;
import na.t_2;
import na.u_2;
import na.w_2;
import na.z_2;

import text.spans.ClickableSpanSource;
import text.spans.SpanConverter;

public abstract class LinkifyKt {

    // When listeners are registered, every URL span of the text is wrapped so they can intercept its clicks.
    public static Object linkify(LinkContext context, Object item) {
        Object linked = context.linkify(item);
        w_2 maybeText = context.toSpanned(linked);
        // Only spanned text can carry URL spans, so plain text is returned unchanged.
        if (maybeText instanceof m0_2) {
            Spanned text = (Spanned) ((m0_2) maybeText).m();
            if (context.getSpanFunctions().l0()) {
                Spannable spannableText = ClickableSpanSource.instance.toSpannable(SpanConverter.instance.identity(text));
                // Each URLSpan found in text is replaced on spannableText, which is then set as
                // the target's text.
                z_2.i.g(text.getSpans(0, text.length(), URLSpan.class)).b(new UrlSpanReplacer(context, text, spannableText));
                linked = context.setSpanned(spannableText, linked);
            }
        } else if (!u_2.b.equals(maybeText)) {
            throw new t_2(maybeText);
        }
        return linked;
    }

    public static void init(LinkContext context) {}

    public static final LinkResult addSpanFunction(LinkContext context, UrlClickListener spanFn) {
        // Returns a new result with the listener added. This context keeps its old list.
        return context.withSpanFunctions(context.getSpanFunctions().O1(spanFn));
    }
}
