/*
 * Link pipeline for an Android TextView that holds a view supplier, a queue of transforms and a
 * queue of URL click listeners, and implements both AutoLinkContext and LinkContext on top of
 * them. Each with and add method returns a new LinkifyTextView and leaves this one's queues
 * unchanged. apply folds the queued transforms over the supplied view through
 * TransformsKt.reduceSpans. Then finish wraps URL spans for the listeners through
 * LinkifyKt.linkify and turns on LinkMovementMethod when clickable spans are present. Text is read
 * from and written to the view directly, so every step changes that view in place.
 */
package app.linkify;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import linkcore.LinkResult;
import linkcore.LinkSettings;
import linkcore.LinkifierBase;
import linkcore.UrlClickListener;

import scala.Function0;
import scala.Some;
import scala.None$;
import scala.Option;

import scala.collection.immutable.Queue;

import text.spans.ClickableSpanSource;
import text.spans.SpanConverter;

public class LinkifyTextView extends LinkifierBase
        implements AutoLinkContext, LinkContext {

    /**
     * ViewLinkifier passes a ViewSupplier here, which returns the same view on every call.
     */
    private final Function0<TextView> viewSupplier;

    /**
     * apply runs these in queue order; a change of transforms goes through withFunctions, which
     * builds a new instance.
     */
    private final Queue<Transform<TextView>> functions;

    /**
     * Listeners that see URL clicks before the original span does; LinkifyKt.linkify only rewraps
     * URL spans when this queue is nonEmpty.
     */
    private final Queue<UrlClickListener> spanFunctions;

    private final LinkSettings context;

    public LinkifyTextView(
            Function0<TextView> viewSupplier,
            Queue<Transform<TextView>> functions,
            Queue<UrlClickListener> spanFunctions,
            LinkSettings context
    ) {
        super(context);
        this.viewSupplier = viewSupplier;
        this.functions = functions;
        this.spanFunctions = spanFunctions;
        this.context = context;

        TransformsKt.init(this);
        AutoLinkKt.init(this);
        LinkifyKt.init(this);
    }

    // Clickable spans only receive clicks once the view uses LinkMovementMethod.
    public TextView applyLinks(TextView view) {
        // The linkify step here is the identity, and setSpanned writes onto the view, so the same
        // view object comes back with wrapped spans.
        view = (TextView) LinkifyKt.linkify(this, view);
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            ClickableSpan[] spans = ((Spanned) text).getSpans(0, ((Spanned) text).length(), ClickableSpan.class);
            // The movement method is only set when a clickable span exists; otherwise the view
            // keeps its current one.
            if (spans.length > 0) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return view;
    }

    @Override
    public Object finish(Object source) {
        return applyLinks((TextView) source);
    }

    public LinkifierBase withFunctions(Queue functions) {
        // Keeps the same supplier, listeners and settings, and only the transform queue changes.
        return new LinkifyTextView(this.getSource(), functions, this.getSpanFunctions(), this.getContext());
    }

    public LinkifierBase withSpanFunctions(Queue functions) {
        // Keeps the transforms and changes only the listener queue, which is how addSpanFunction
        // takes effect.
        return new LinkifyTextView(this.getSource(), this.getFunctions(), functions, this.getContext());
    }

    @Override
    public final LinkResult withFunction(Transform transform) {
        // TransformsKt.applyFunction lets the transform place itself through insertInto, so an
        // AutoLinkMode merges with queued modes before withFunctions builds the new pipeline.
        return TransformsKt.applyFunction(this, transform);
    }

    @Override
    public final LinkResult addSpanFunction(UrlClickListener listener) {
        return LinkifyKt.addSpanFunction(this, listener);
    }

    @Override
    public final Object apply() {
        // Running the pipeline folds the transforms over getSource().apply() and then calls
        // finish, which is applyLinks.
        return TransformsKt.reduceSpans(this);
    }

    @Override
    public Spanned getSpanned(Object source) {
        return getSpanned((TextView) source);
    }

    public Spanned getSpanned(TextView source) {
        // Reads the view's current text on each call, so it reflects whatever earlier transforms
        // set.
        return ClickableSpanSource.instance.toSpanned(SpanConverter.instance.identity(source.getText()));
    }

    @Override
    public Option toSpanned(Object source) {
        return this.toSpannedResult((TextView) source);
    }

    public Option<Spanned> toSpannedResult(TextView source) {
        CharSequence text = source.getText();
        Option result;
        // Text that is not Spanned yields None$.MODULE$, which linkify treats as having nothing to wrap.
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            result = new Some<>(spanned);
        } else {
            // The text being plain leaves LinkifyKt.linkify with nothing to wrap.
            result = None$.MODULE$;
        }

        return result;
    }

    @Override
    public Object linkify(Object source) {
        // No extra step is taken, and the view is returned unchanged.
        return TransformsKt.identity(this, source);
    }

    @Override
    public Object addLinks(Object source, int mask) {
        return addLinks((TextView) source, mask);
    }

    public TextView addLinks(TextView source, int mask) {
        // Linkify.addLinks works on the TextView directly, so its text changes and the same object
        // is returned.
        Linkify.addLinks(source, mask);
        return source;
    }

    @Override
    public final LinkResult autoLink() {
        return AutoLinkKt.autoLink(this);
    }

    @Override
    public Object replaceText(Object source, Spanned text) {
        return replaceText((TextView) source, text);
    }

    public TextView replaceText(TextView source, Spanned text) {
        // Same effect as setSpanned: the view's text is replaced and the view itself is the
        // result.
        source.setText(text);
        return source;
    }

    @Override
    public Object setSpanned(Spanned text, Object source) {
        return setSpanned(text, (TextView) source);
    }

    public TextView setSpanned(Spanned text, TextView source) {
        source.setText(text);
        return source;
    }

    @Override
    public Function0<TextView> getSource() {
        return this.viewSupplier;
    }

    @Override
    public Queue<Transform<TextView>> getFunctions() {
        return this.functions;
    }

    @Override
    public Queue<UrlClickListener> getSpanFunctions() {
        return this.spanFunctions;
    }

    public LinkSettings getContext() {
        return this.context;
    }

    public static LinkifierBase of(LinkSettings context, TextView view) {
        // The new pipeline starts with empty transform and listener queues for this view.
        return ViewLinkifier.instance.create(context, view);
    }
}
