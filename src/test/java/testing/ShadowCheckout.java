/*
 * Robolectric shadow for Razorpay's Checkout that stores the options given to open in a static
 * field and starts no payment screen.
 */
package testing;

import android.app.Activity;

import com.razorpay.Checkout;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * With {@code @Config(shadows = ShadowCheckout.class)}: keeps the options the app opens Razorpay's
 * checkout with, and leaves the payment unanswered.
 */
@Implements(value = Checkout.class, isInAndroidSdk = false)
public class ShadowCheckout {

    /**
     * Static, so it keeps the last options from earlier tests until open runs again.
     */
    public static JSONObject lastOptions;

    @Implementation
    protected void open(Activity activity, JSONObject options) {
        lastOptions = options;
    }
}
