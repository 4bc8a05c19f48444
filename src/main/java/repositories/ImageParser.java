/*
 * Looks up single ImageDetails records in the app's default Realm.
 */
package repositories;

import app.model.ImageDetails;
import io.realm.Realm;

/**
 * Stores kept in the local store.
 */
public class ImageParser {

    /**
     * The store with this id, or null when it is not stored.
     */
    public static ImageDetails findById(int storeId) {
        // The id is matched against the "index" field; when several records match, only the first
        // found is returned.
        return Realm.getDefaultInstance().where(ImageDetails.class).equalTo("index", storeId).findFirst();
    }
}
