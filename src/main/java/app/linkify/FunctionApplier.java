/*
 * Step function for the foldLeft in TransformsKt.reduceSpans: given the value built so far and the
 * next queued Transform, it returns that transform's result, so transforms run in queue order.
 */
package app.linkify;

import java.io.Serializable;

import linkcore.LinkResult;

import scala.runtime.AbstractFunction2;

public final class FunctionApplier extends AbstractFunction2<Object, Transform<Object>, Object> implements Serializable {
    public static final long serialVersionUID = 0L;

    public FunctionApplier(LinkState<Object, LinkResult<Object>> state) {}

    @Override
    public final Object apply(Object obj, Transform<Object> function) {
        return function.apply(obj);
    }
}
