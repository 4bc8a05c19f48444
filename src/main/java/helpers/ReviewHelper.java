/*
 * A store counts as reviewed only when its record exists and its getColor value is present and
 * parses to a number above zero.
 */
package helpers;

import app.model.ImageDetails;

import repositories.ImageParser;

/**
 * Whether the user already reviewed a store: ScantoPayActivity counts each review it sends in the
 * stored store's review count.
 */
public class ReviewHelper {

    public static boolean hasReviewed(int storeId) {
        ImageDetails store = ImageParser.findById(storeId);
        return store != null && store.getColor() != null && Integer.parseInt(store.getColor()) > 0;
    }
}
