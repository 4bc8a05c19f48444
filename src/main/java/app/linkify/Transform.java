/*
 * A pipeline step that maps a value and places itself into a transform queue.
 */
package app.linkify;

import scala.collection.immutable.Queue;

public interface Transform<T> {
    public T apply(T t);

    Queue<Transform<T>> insertInto(Queue<Transform<T>> functions);
}
