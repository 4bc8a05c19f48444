/*
 * Stores offers in the default Realm in one transaction and finds one by its "id" field.
 */
package cache;

import app.model.OrderRealm;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * Offers kept for the offer screen.
 */
public class OfferCache {

    public static void save(final RealmList<OrderRealm> items) {
        // executeTransaction runs on the calling thread and commits all copies together, or none
        // of them if one throws.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (OrderRealm item : items) {
                    realm.copyToRealmOrUpdate(item);
                }
            }
        });
    }

    /**
     * The stored one with this id, or null.
     */
    public static OrderRealm findById(int id) {
        // findFirst returns null when no stored offer has this id.
        return Realm.getDefaultInstance().where(OrderRealm.class).equalTo("id", id).findFirst();
    }
}
