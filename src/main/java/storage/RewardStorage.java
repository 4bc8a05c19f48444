/*
 * Saves lists of ProductDetailRealm records to the default Realm and reads them back one at a
 * time.
 */
package storage;

import app.model.ProductDetailRealm;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * The user's super reward claims, by claim id, for the claim's reward list.
 */
public class RewardStorage {

    public static void save(final RealmList<ProductDetailRealm> items) {
        // The whole list is written in one transaction: either every item is written or, if one
        // fails, none are.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (ProductDetailRealm item : items) {
                    // A stored record with the same primary key is overwritten rather than causing
                    // a duplicate failure.
                    realm.copyToRealmOrUpdate(item);
                }
            }
        });
    }

    /**
     * The stored one with this id, or null.
     */
    public static ProductDetailRealm getById(String id) {
        // The id is matched against the "sku" field.
        return Realm.getDefaultInstance().where(ProductDetailRealm.class).equalTo("sku", id).findFirst();
    }
}
