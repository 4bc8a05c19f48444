/*
 * Declares a fluent chain over a target of type T, in which autoLink and addSpanFunction each
 * return a LinkResult and apply returns a plain Object.
 */
package linkcore;

/**
 * One step of a linkifier chain. Each call returns a new step; apply() runs the steps on the
 * target and returns it.
 */
public interface LinkResult<T> {
    LinkResult<T> autoLink();

    LinkResult<T> addSpanFunction(UrlClickListener listener);

    Object apply();
}
