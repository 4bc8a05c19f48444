/*
 * Saves stores to the default Realm and joins the stored stores' ids into comma-separated text.
 * When saving, each store takes one value from its already stored copy, so the incoming data does
 * not overwrite that value.
 */
package cache;

import app.model.ImageDetails;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * Stores kept from the lists; their ids are sent as "store_ids".
 */
public class StoreIdCache {

    public static void save(final RealmList<ImageDetails> stores) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (ImageDetails store : stores) {
                    // The review count is the user's own (ScantoPayActivity counts it): keep it.
                    ImageDetails kept = realm.where(ImageDetails.class).equalTo("index", store.getId()).findFirst();
                    if (kept != null) {
                        // The kept color is set on the incoming object, so the update writes the
                        // stored value back unchanged.
                        store.setColor(kept.getColor());
                    }
                    realm.copyToRealmOrUpdate(store);
                }
            }
        });
    }

    /**
     * The ids of the kept stores, as "3,7,12"; "" when none is kept.
     */
    public static String getStoreIds() {
        StringBuilder ids = new StringBuilder();
        for (ImageDetails store : Realm.getDefaultInstance().where(ImageDetails.class).findAll()) {
            if (ids.length() > 0) ids.append(',');
            // Ids follow the order findAll returns, and a comma goes before every id except the
            // first.
            ids.append(store.getId());
        }
        return ids.toString();
    }
}
