package app.linkify;

import android.text.Spannable;
import android.text.Spanned;

import linkcore.LinkResult;

import na.m0_2;
import na.p_2;
import na.t_2;
import na.u_2;
import na.w_2;

import oa.m1_2;
import oa.o1_2;

import qa.m_2;

import text.spans.ClickableSpanSource;
import text.spans.SpanConverter;
import text.spans.SpanInfo;

public abstract class AutoLinkKt {

    /**
     * Adds an auto-link mode, and through insertInto it merges with any mode already in the list.
     */
    private static LinkResult createAutoLink(AutoLinkContext context, int mask) {
        return context.withFunction(new AutoLinkContext.AutoLinkMode(context, mask));
    }

    // Collects the spans of the new text that overlap any of the original spans.
    private static final o1_2 filterSpans(AutoLinkContext context, o1_2 linkClicks, o1_2 vector, o1_2 changedSpans) {
        w_2 head;
        while (true) {
            head = vector.i0();
            if (!(head instanceof m0_2)) {
                break;
            }
            SpanInfo span = (SpanInfo) ((m0_2) head).m();
            boolean foundMatch = linkClicks.e(new SpanMatcher(context, span));
            vector = (o1_2) vector.H1();
            // Only new spans that collide with an original span are collected for removal. The
            // others stay as they are.
            if (foundMatch) {
                changedSpans = (o1_2) changedSpans.d0(span, m1_2.c.e());
            }
        }
        // A head that is neither m0_2 nor u_2.b throws.
        if (!u_2.b.equals(head)) {
            throw new t_2(head);
        }
        return changedSpans;
    }

    private static final o1_2 emptySpanList(AutoLinkContext context) {
        return (o1_2) m1_2.c.b();
    }

    public static void init(AutoLinkContext context) {
    }

    public static final LinkResult autoLink(AutoLinkContext context) {
        // 1 is Linkify.WEB_URLS
        return createAutoLink(context, 1);
    }

    // Runs the transform, then puts the original clickable spans back in place of new spans overlapping them.
    public static Object linkifyWith(
            AutoLinkContext context,
            Object linked,
            p_2 transform
    ) {
        ClickableSpanSource source = ClickableSpanSource.instance;
        SpanConverter elements = SpanConverter.instance;

        // Clickable spans are captured before the transform because Linkify.addLinks can remove
        // existing URL spans.
        o1_2 expectedSpans = source.spanClicks(elements.identity(context.getSpanned(linked)));
        Object transformed = transform.apply(linked);
        Spanned transformedText = context.getSpanned(transformed);
        m_2 removedSpans = filterSpans(
                context,
                expectedSpans,
                source.spanClicks(
                    elements.identity(
                        transformedText
                    )
                ),
                emptySpanList(context)
        );
        Spanned spanned = transformedText;
        // Colliding spans are stripped first, so the originals are reapplied onto text that no
        // longer has spans overlapping them.
        if (!removedSpans.isEmpty()) {
            Spannable stripped = source.toSpannable(elements.identity(spanned));
            spanned = stripped;
            removedSpans.b(new RemoveSpanAction(context, stripped));
        }
        // When the text had no clickable spans before, this is skipped and Linkify's result is
        // left untouched.
        if (!expectedSpans.isEmpty()) {
            // Built from spanned, which is the stripped text when spans were removed above.
            Spannable readyText = source.toSpannable(elements.identity(spanned));
            expectedSpans.b(new ApplySpanAction(context, readyText));
            transformed = context.replaceText(transformed, readyText);
        }
        return transformed;
    }
}
