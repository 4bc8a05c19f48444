/*
 * Reads the cart item count, stored as text in the "omezyosp" preferences.
 */
package cart;

import app.ui.PrefsUtils;
import in.norlador.apps.omezyoecom.AppController;

/**
 * The number of items in the cart, as the cart screens keep it ("BadgeItemCount" in the
 * "omezyosp" preferences).
 */
public class CartHelper {

    public static class CartCounter {

        public static int getCount() {
            // A missing key gives "0", so the count is 0. Stored text that is not a whole number
            // throws NumberFormatException.
            return Integer.parseInt(PrefsUtils.getPrefs(AppController.getInstance(), "omezyosp").getString("BadgeItemCount", "0"));
        }
    }
}
