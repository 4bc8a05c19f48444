/*
 * Factory that creates a LinkifyTextView for one view with empty transform and listener queues;
 * the static initializer assigns instance, so it is set once the class has been initialized.
 */
package app.linkify;

import android.widget.TextView;

import linkcore.LinkSettings;
import linkcore.LinkifierBase;

import scala.collection.immutable.Queue$;

public final class ViewLinkifier {
    public static ViewLinkifier instance = null;

    public LinkifierBase create(LinkSettings context, TextView view) {
        return new LinkifyTextView(new ViewSupplier(view), Queue$.MODULE$.empty(),
                Queue$.MODULE$.empty(), context);
    }

    private ViewLinkifier() {
        instance = this;
    }

    static {
        new ViewLinkifier();
    }

}
