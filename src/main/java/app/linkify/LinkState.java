package app.linkify;

import linkcore.LinkResult;

import na.l_2;

import ra.e0_2;

/**
 * The with methods return a new result and leave this state as it was.
 */
public interface LinkState<T, C extends LinkResult<T>> {
    T finish(T t);

    l_2<T> getSource();

    e0_2<Transform<T>> getFunctions();

    C withFunction(Transform<T> transform);

    C withFunctions(e0_2<Transform<T>> persistentList);
}
