/*
 * Checks three helpers the screens share: how JsonResponse reads the status and the error
 * messages, the sign of DateUtils' time until a formatted date, and how AppUtils pulls an item id
 * out of an app link.
 */
package requests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.AppUtils;
import app.ui.DateUtils;
import app.parser.JsonResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    @Test
    public void rulesTheScreensRestOn() throws Exception {
        // A -1 answer means the session is gone; errors keep the server's order.
        JsonResponse expired = new JsonResponse(new JSONObject(
                "{\"success\":-1,\"errors\":{\"phone\":\"Bad phone\",\"email\":\"Bad email\"}}"));
        // The status is the number -1, read from the JSON "success" field.
        assertEquals(-1, expired.getStatus());
        // values() yields the messages in the order the JSON wrote them, phone before email, and
        // the expected string depends on that order.
        assertEquals("[Bad phone, Bad email]", expired.getErrors().values().toString());
        // A "success" given as the string "1", with no errors object at all, gives an empty error
        // map and no exception.
        assertTrue(new JsonResponse(new JSONObject("{\"success\":\"1\"}")).getErrors().isEmpty());

        // Offer and coupon labels hang on the sign of millisUntil.
        long hour = 3600 * 1000L;
        // Both instants are written and read back with the same pattern, so only the one-hour
        // offset from now decides the sign, and the hour leaves ample slack for the test's own
        // running time.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String ahead = new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + hour));
        String past = new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - hour));
        assertTrue(DateUtils.millisUntil(DateUtils.formatDate(ahead, pattern, null), pattern) > 0);
        assertTrue(DateUtils.millisUntil(DateUtils.formatDate(past, pattern, null), pattern) < 0);

        // App links carry the item id after its key.
        assertEquals(12, AppUtils.extractId("https://host.example/coupon/12", "coupon"));
        assertEquals(7, AppUtils.extractId("https://host.example/link?offer_id=7", "offer"));
        // A key with nothing after it gives 0.
        assertEquals(0, AppUtils.extractId("https://host.example/coupon/", "coupon"));
    }
}
