/*
 * Runs the payment API interface, built from ApiClient's Retrofit instance, against StubServer, a
 * shared in-process server whose tables the tests read directly. Before each test, setUp resets
 * the server, points AppConfig.BASE_URL at it and clears PrefsManager's static instance. The first
 * test walks the normal order, checksum and status path. The second checks refusals, then rebuilds
 * the client with a network interceptor that logs the Accept and Authorization headers of every
 * request.
 */
package app.model;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;
import okhttp3.OkHttpClient;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Retrofit payment API (ApiClient + PaymentApi) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * One server instance is shared across tests, so setUp must reset its tables.
     */
    private final StubServer server = StubServer.shared();

    @Before
    public void setUp() {
        server.reset();
        // This is set before any test builds its client through ApiClient.getRetrofit, so requests
        // go to the stub server.
        AppConfig.BASE_URL = server.getBaseUrl();
        // PrefsManager keeps the first test application's preferences; bind it to this test's.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
    }

    /**
     * Arguments come in id and quantity pairs, so order(1, 2, 3, 1) means product 1 times 2 and
     * product 3 times 1. No arguments gives an empty item list, and an odd count throws at
     * idAndQuantity[n + 1].
     */
    private static OrderRequest order(int... idAndQuantity) {
        OrderRequest request = new OrderRequest();
        request.items = new ArrayList<>();
        for (int n = 0; n < idAndQuantity.length; n += 2) {
            ProductItem item = new ProductItem();
            item.productId = idAndQuantity[n];
            item.quantity = idAndQuantity[n + 1];
            request.items.add(item);
        }
        return request;
    }

    /**
     * The minimal gateway parameters the checksum call gets. The order id and amount must match a
     * stored order to get a checksum.
     */
    private static Map<String, String> gatewayParams(String orderId, String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("MID", "merchant");
        params.put("ORDER_ID", orderId);
        params.put("TXN_AMOUNT", amount);
        return params;
    }

    @Test
    public void preparesAnOrderGetsItsChecksumAndStatus() throws Exception {
        PaymentApi api = ApiClient.getRetrofit().create(PaymentApi.class);

        // Two of coupon 1 (99) and one of coupon 3 (749).
        PaymentRequest prepared = api.prepareOrder(order(1, 2, 3, 1)).execute().body();
        // 2 × 99 + 749 = 198 + 749 = 947, which comes back as a string with two decimals.
        assertEquals("947.00", prepared.amount);
        // The gateway id returned is the one stored in the first row of the stub's orders table.
        assertEquals(prepared.orderGatewayId, server.table("orders").get(0).get("order_id").getAsString());

        Label checksum = api.getChecksum(gatewayParams(prepared.orderGatewayId, prepared.amount)).execute().body();
        // The checksum is 64 lowercase hex characters.
        assertTrue(checksum.text.matches("[0-9a-f]{64}"));
        assertEquals("created", api.transactionStatus(prepared.orderGatewayId).execute().body().status);
    }

    @Test
    public void refusesBadOrdersAndSendsTheStoredToken() throws Exception {
        final List<String> headers = new ArrayList<>();
        // Starting from the existing client with newBuilder keeps ApiClient's setup and adds a
        // network interceptor. A network interceptor sees the headers as they are actually sent.
        OkHttpClient recording = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).newBuilder()
                .addNetworkInterceptor(chain -> {
                    // A missing header turns into the text "null" through string concatenation.
                    headers.add(chain.request().header("Accept") + " " + chain.request().header("Authorization"));
                    return chain.proceed(chain.request());
                }).build();
        // Retrofit is rebuilt around the recording client so every call below goes through the
        // interceptor.
        PaymentApi api = ApiClient.getRetrofit().newBuilder().client(recording).build().create(PaymentApi.class);

        // An empty order or an unknown product opens no order.
        assertNull(api.prepareOrder(order()).execute().body().orderGatewayId);
        assertNull(api.prepareOrder(order(99, 1)).execute().body().orderGatewayId);
        // Neither refused order left a row behind.
        assertEquals(0, server.table("orders").size());

        // No checksum for an amount other than the order's, or for an unknown order; no status either.
        String orderId = api.prepareOrder(order(2, 1)).execute().body().orderGatewayId;
        // "1.00" differs from this order's amount, so no checksum text comes back.
        assertNull(api.getChecksum(gatewayParams(orderId, "1.00")).execute().body().text);
        assertNull(api.getChecksum(gatewayParams("ORD999999", "199.00")).execute().body().text);
        assertNull(api.transactionStatus("ORD999999").execute().body().status);

        // The bearer token goes along only once one is stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putString("auth_token", "tok-1").commit();
        // commit writes synchronously, so this request already reads the token. PrefsManager was
        // cleared in setUp, so it reads this application's preferences.
        api.transactionStatus(orderId).execute();
        // The first recorded request went out before any token was stored, so Authorization was
        // absent. The last one carries the bearer token.
        assertEquals("application/json null", headers.get(0));
        assertEquals("application/json Bearer tok-1", headers.get(headers.size() - 1));
    }
}
