// Stands in for Realm Java's io.realm.RealmAsyncTask (the handle type app.concurrent hands out).
package io.realm;

/**
 * Realm's RealmAsyncTask declares cancel() and isCancelled(); this stub declares no methods.
 */
public interface RealmAsyncTask {
}
