// Stands in for Realm Java's io.realm.RealmList: a plain list; Realm.copyToRealmOrUpdate copies its
// elements into the in-memory store.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
