/*
 * Holds a link pipeline's source supplier and transform queue; TransformsKt.reduceSpans folds the
 * queue over the supplied source and hands the outcome to finish.
 */
package app.linkify;

import linkcore.LinkResult;

import scala.Function0;

import scala.collection.immutable.Queue;

public interface LinkState<T, C extends LinkResult<T>> {
    T finish(T t);

    Function0<T> getSource();

    Queue<Transform<T>> getFunctions();

    C withFunction(Transform<T> transform);

    C withFunctions(Queue<Transform<T>> functions);
}
