// Stands in for Realm Java's io.realm.internal.RealmObjectProxy. The in-memory store makes no proxy
// classes, so no model is ever one; the models' constructors only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
