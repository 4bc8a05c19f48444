package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_NumberListRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NumberList extends RealmObject implements app_model_NumberListRealmProxyInterface {

    private int size;
    private RealmList<Integer> values;

    @Override
    public int a() {
        return size;
    }

    @Override
    public void n4(RealmList values) {
        this.values = values;
    }

    /**
     * size starts at 1 while values starts empty. size is its own field and is not taken from
     * values.size().
     */
    public NumberList() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setSize(1);
        n4(new RealmList<Integer>());
        setSize(1);
    }

    // Removes only the first matching entry.
    public void removeValue(int value) {
        if (q2() != null) {
            for (int i = 0; i < q2().size(); i++) {
                // Unboxing makes this a value comparison. A null element throws
                // NullPointerException here.
                if ((Integer) q2().get(i) == value) {
                    q2().remove(i);
                    // Returning straight away keeps the index shift caused by remove(i) out of the
                    // loop.
                    return;
                }
            }
        }
    }
    public RealmList<Integer> getValuesList() {
        return q2();
    }

    @Override
    public RealmList q2() {
        return values;
    }

    /**
     * Returns false when the list is null or empty.
     */
    public boolean containsValue(int value) {
        if (q2() != null) {
            for (int i = 0; i < q2().size(); i++) {
                if ((Integer) q2().get(i) == value) {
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
