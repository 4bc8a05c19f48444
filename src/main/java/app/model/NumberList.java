/*
 * Persists a list of integers in Realm together with an int size, and offers a linear first-match
 * search and removal over that list.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_NumberListRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NumberList extends RealmObject implements app_model_NumberListRealmProxyInterface {

    private int size;
    private RealmList<Integer> values;

    @Override
    public int realmGet$size() {
        return size;
    }

    @Override
    public void realmSet$values(RealmList values) {
        this.values = values;
    }

    public NumberList() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every instance starts with size 1 and an empty, unmanaged RealmList, set after any proxy
        // context injection.
        setSize(1);
        realmSet$values(new RealmList<Integer>());
        setSize(1);
    }

    // Removes only the first matching entry.
    public void removeValue(int value) {
        // A null list makes this do nothing. Example: with values [3, 7, 3], removeValue(3) leaves
        // [7, 3]. A null element before a match throws NullPointerException when it is unboxed.
        if (realmGet$values() != null) {
            for (int i = 0; i < realmGet$values().size(); i++) {
                if ((Integer) realmGet$values().get(i) == value) {
                    realmGet$values().remove(i);
                    return;
                }
            }
        }
    }
    public RealmList<Integer> getValuesList() {
        return realmGet$values();
    }

    @Override
    public RealmList realmGet$values() {
        return values;
    }

    /**
     * Scans from index 0 and stops at the first match; it returns false for a null or empty list.
     */
    public boolean containsValue(int value) {
        if (realmGet$values() != null) {
            for (int i = 0; i < realmGet$values().size(); i++) {
                if ((Integer) realmGet$values().get(i) == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSize(int size) {
        this.size = size;
    }
    public void setSizeValue(int size) {
        setSize(size);
    }
}
