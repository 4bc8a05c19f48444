/*
 * Writes coupon snapshots into the default Realm in one transaction and reads one back by its
 * level field.
 */
package app.cache;

import app.model.Snapshot;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * Coupons kept from the lists, for the coupon screen.
 */
public class CouponCache {

    public static void save(final RealmList<Snapshot> items) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Snapshot item : items) {
                    // Inserts a new row, or overwrites the row with the same primary key, so
                    // saving a list twice leaves no duplicates.
                    realm.copyToRealmOrUpdate(item);
                }
            }
        });
    }

    /**
     * The stored one with this id, or null.
     */
    public static Snapshot get(int id) {
        // The id is matched against the level field, and the first matching row is returned.
        return Realm.getDefaultInstance().where(Snapshot.class).equalTo("level", id).findFirst();
    }
}
