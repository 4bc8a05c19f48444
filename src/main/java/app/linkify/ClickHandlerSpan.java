package app.linkify;

import android.text.style.ClickableSpan;
import android.view.View;

import scala.Function1;

import scala.runtime.BoxesRunTime;

/**
 * Wraps a clickable span so a handler sees each click first, while the wrapped span keeps its own
 * click behaviour.
 */
public final class ClickHandlerSpan extends ClickableSpan {
    private final Function1<View, Object> handler;
    private final ClickableSpan span;

    public ClickHandlerSpan(ClickableSpan span, Function1<View, Object> handler) {
        this.span = span;
        this.handler = handler;
    }

    // The wrapped span only handles the click when the handler did not consume it.
    @Override
    public void onClick(View widget) {
        if (!BoxesRunTime.unboxToBoolean(this.handler.apply(widget))) {
            this.span.onClick(widget);
        }
    }
}
