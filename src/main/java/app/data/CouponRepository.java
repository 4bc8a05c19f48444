/*
 * Stores coupon purchase rows in the default Realm and looks one up by its sku field.
 */
package app.data;

import app.model.CartItemRealm;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * The user's coupon purchases, by purchase id, for the purchase's coupon list.
 */
public class CouponRepository {

    public static void saveCoupons(final RealmList<CartItemRealm> items) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (CartItemRealm item : items) {
                    // Inserts or overwrites by primary key. executeTransaction commits the whole
                    // list together, or cancels all of it if an exception is thrown.
                    realm.copyToRealmOrUpdate(item);
                }
            }
        });
    }

    /**
     * The stored one with this id, or null.
     */
    public static CartItemRealm findById(String id) {
        // The id is compared with the sku field, and the first match is returned.
        return Realm.getDefaultInstance().where(CartItemRealm.class).equalTo("sku", id).findFirst();
    }
}
