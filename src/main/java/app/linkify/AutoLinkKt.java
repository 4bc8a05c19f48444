/*
 * Builds auto-link steps and runs them so that clickable spans already in the text win over links
 * the step adds. linkifyWith records the source's clickable spans and runs the transform. It then
 * removes every new clickable span that overlaps a recorded one. Finally it reapplies the recorded
 * spans to a Spannable form of the result and writes that text back through the context.
 */
package app.linkify;

import android.text.Spannable;
import android.text.Spanned;
import android.text.util.Linkify;

import linkcore.LinkResult;

import scala.Some;
import scala.Function1;
import scala.MatchError;
import scala.None$;
import scala.Option;

import scala.collection.Seq$;
import scala.collection.Seq;

import scala.collection.TraversableOnce;

import text.spans.ClickableSpanSource;
import text.spans.SpanConverter;
import text.spans.SpanInfo;

public abstract class AutoLinkKt {

    private static LinkResult createAutoLink(AutoLinkContext context, int mask) {
        // Queues a new AutoLinkMode through the context's withFunction, which in LinkifyTextView
        // lets it merge with any auto-link mode already queued.
        return context.withFunction(new AutoLinkContext.AutoLinkMode(context, mask));
    }

    // Collects the spans of the new text that overlap any of the original spans.
    private static final Seq filterSpans(AutoLinkContext context, Seq originalSpans, Seq newSpans, Seq changedSpans) {
        Option head;
        while (true) {
            head = newSpans.headOption();
            if (!(head instanceof Some)) {
                break;
            }
            SpanInfo span = (SpanInfo) ((Some) head).get();
            boolean foundMatch = originalSpans.exists(new SpanMatcher(context, span));
            newSpans = (Seq) newSpans.tail();
            if (foundMatch) {
                // $plus$colon prepends, so matches come out in reverse of their order in newSpans.
                changedSpans = (Seq) changedSpans.$plus$colon(span, Seq$.MODULE$.canBuildFrom());
            }
        }
        // A head that is neither Some nor None$.MODULE$ throws.
        if (!None$.MODULE$.equals(head)) {
            throw new MatchError(head);
        }
        return changedSpans;
    }

    private static final Seq emptySpanList(AutoLinkContext context) {
        return (Seq) Seq$.MODULE$.empty();
    }

    public static void init(AutoLinkContext context) {
    }

    public static final LinkResult autoLink(AutoLinkContext context) {
        // Linkify.WEB_URLS limits the default auto-link step to web addresses.
        return createAutoLink(context, Linkify.WEB_URLS);
    }

    // Runs the transform, then puts the original clickable spans back in place of new spans overlapping them.
    public static Object linkifyWith(
            AutoLinkContext context,
            Object linked,
            Function1 transform
    ) {
        ClickableSpanSource source = ClickableSpanSource.instance;
        SpanConverter converter = SpanConverter.instance;

        // The original spans must be recorded before the transform runs, because the transform may
        // change the source itself, as LinkifyTextView's addLinks does.
        Seq expectedSpans = source.clickableSpans(converter.identity(context.getSpanned(linked)));
        Object transformed = transform.apply(linked);
        Spanned transformedText = context.getSpanned(transformed);
        TraversableOnce removedSpans = filterSpans(
                context,
                expectedSpans,
                source.clickableSpans(
                    converter.identity(
                        transformedText
                    )
                ),
                emptySpanList(context)
        );
        Spanned spanned = transformedText;
        // A Spannable form is made only when there are spans to remove; otherwise transformedText
        // passes on as it is.
        if (!removedSpans.isEmpty()) {
            Spannable stripped = source.toSpannable(converter.identity(spanned));
            // The stripped text is what the original spans are reapplied to next, so the removals
            // carry into the final text.
            spanned = stripped;
            removedSpans.foreach(new RemoveSpanAction(context, stripped));
        }
        // With no original clickable spans, the transformed object is returned without calling
        // replaceText.
        if (!expectedSpans.isEmpty()) {
            Spannable readyText = source.toSpannable(converter.identity(spanned));
            expectedSpans.foreach(new ApplySpanAction(context, readyText));
            transformed = context.replaceText(transformed, readyText);
        }
        return transformed;
    }
}
