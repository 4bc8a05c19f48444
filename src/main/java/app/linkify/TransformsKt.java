package app.linkify;

import linkcore.LinkResult;

public abstract class TransformsKt {
    /**
     * The default linkify step returns the item unchanged.
     */
    public static Object identity(LinkState state, Object t) {
        return t;
    }

    public static void init(LinkState state) {}

    /**
     * The transform builds the new list itself, which lets AutoLinkMode merge with modes already
     * present.
     */
    public static final LinkResult applyFunction(LinkState state, Transform function) {
        return state.withFunctions(function.insertInto(state.getFunctions()));
    }

    // Runs every function over the source in list order, then finishes the result.
    public static final Object reduceSpans(LinkState state) {
        return state.finish(state.getFunctions().foldLeft(state.getSource().apply(), new FunctionApplier(state)));
    }
}
