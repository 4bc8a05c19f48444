package app.linkify;

import ra.e0_2;

/**
 * A step applied to the target. insertInto lets the step decide how it joins the function list.
 */
public interface Transform<T> {
    public T apply(T t);

    e0_2<Transform<T>> insertInto(e0_2<Transform<T>> functions);
}
