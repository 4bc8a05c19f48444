package requests;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.ui.AppUtils;
import app.ui.DateUtils;
import config.AppConfig;
import config.ApiUrls;
import network.VolleySingleton;
import server.StubServer;
import x8.JsonResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    private JsonResponse login(final String login, final String password) throws Exception {
        final String[] answer = new String[1];
        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer[0] = "error " + error;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("login", login);
                params.put("password", password);
                return params;
            }
        };
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().add(request);
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new JsonResponse(new JSONObject(answer[0]));
    }

    @Test
    public void loginPostReturnsTheUserOnlyForTheRightPassword() throws Exception {
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();

        JsonResponse ok = login("asha@example.com", "secret123");
        assertEquals(1, ok.getStatus());
        assertEquals("9876543210", new JSONObject(ok.getField("result")).getJSONObject("0").getString("telephone"));

        JsonResponse wrong = login("asha@example.com", "wrong");
        assertEquals(0, wrong.getStatus());
        assertEquals("Wrong login or password", wrong.getErrors().get("login"));
    }

    @Test
    public void rulesTheScreensRestOn() throws Exception {
        // A -1 answer means the session is gone; errors keep the server's order.
        JsonResponse expired = new JsonResponse(new JSONObject(
                "{\"success\":-1,\"errors\":{\"phone\":\"Bad phone\",\"email\":\"Bad email\"}}"));
        assertEquals(-1, expired.getStatus());
        assertEquals("[Bad phone, Bad email]", expired.getErrors().values().toString());
        assertTrue(new JsonResponse(new JSONObject("{\"success\":\"1\"}")).getErrors().isEmpty());

        // Offer and coupon labels hang on the sign of millisUntil.
        long hour = 3600 * 1000L;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String ahead = new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + hour));
        String past = new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - hour));
        assertTrue(DateUtils.millisUntil(DateUtils.formatDate(ahead, pattern, null), pattern) > 0);
        assertTrue(DateUtils.millisUntil(DateUtils.formatDate(past, pattern, null), pattern) < 0);

        // App links carry the item id after its key.
        assertEquals(12, AppUtils.extractId("https://host.example/coupon/12", "coupon"));
        assertEquals(7, AppUtils.extractId("https://host.example/link?offer_id=7", "offer"));
        assertEquals(0, AppUtils.extractId("https://host.example/coupon/", "coupon"));
    }
}
