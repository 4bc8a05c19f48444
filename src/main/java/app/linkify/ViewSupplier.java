/*
 * Zero-argument Scala function that returns the TextView given at construction, so every run of a
 * LinkifyTextView starts from that same view.
 */
package app.linkify;

import android.widget.TextView;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class ViewSupplier extends AbstractFunction0<TextView> implements Serializable {
    public static final long serialVersionUID = 0L;
    private final TextView view;

    public ViewSupplier(TextView view) {
        this.view = view;
    }

    @Override
    public final TextView apply() {
        return this.view;
    }
}
