// Stands in for Realm Java's io.realm.RealmObject. A model is managed once it is a row of the
// in-memory store (Realm.copyToRealmOrUpdate); deleting the row leaves it invalid.
package io.realm;

public abstract class RealmObject {

    transient boolean managed;
    transient boolean deleted;

    public boolean isValid() {
        return !deleted;
    }

    public boolean isLoaded() {
        return !deleted;
    }

    public void deleteFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        // No write transaction is needed here, unlike Realm, which throws IllegalStateException
        // when an object is deleted outside one.
        Realm.remove(this);
    }
}
