/*
 * Wraps an AutoLinkMode as a Scala function: applying it to a source asks the mode's owner context
 * to add links for that mode's mask.
 */
package app.linkify;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class AutoLinkApplier extends AbstractFunction1 implements Serializable {
    public static final long serialVersionUID = 0L;
    private final AutoLinkContext.AutoLinkMode mode;

    public AutoLinkApplier(AutoLinkContext.AutoLinkMode mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object p1) {
        return this.mode.getOwner().addLinks(p1, this.mode.getMask());
    }
}
