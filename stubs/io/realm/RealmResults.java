// Stands in for Realm Java's io.realm.RealmResults: the rows a RealmQuery found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        // No write transaction is needed here, unlike Realm, which throws IllegalStateException
        // when rows are deleted outside one.
        for (E row : rows) {
            Realm.remove(row);
        }
        boolean changed = !rows.isEmpty();
        rows.clear();
        return changed;
    }
}
