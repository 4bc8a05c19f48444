package app.model;

import android.text.TextUtils;

import app.config.AppConfig;

import java.util.concurrent.TimeUnit;

/**
 * Holds one client and one builder result for the whole process, built on first use.
 */
public class ApiClient {

    private static ka.q_2 retrofit;
    /**
     * Used for all three timeouts set in initHttpClient, so each is 15 seconds.
     */
    private static int timeoutSeconds = 15;
    private static u9.w_2 httpClient;

    public static ka.q_2 getRetrofit() {

        // The client must exist before the second builder, which takes it through f().
        if (httpClient == null) {
            initHttpClient();
        }

        if (retrofit == null) {
            retrofit = new ka.q_2.b_2()
                    .b(AppConfig.BASE_URL)
                    .f(httpClient)
                    .a(la.a_2.d())
                    .d();
        }

        return retrofit;
    }

    private static void initHttpClient() {

        u9.w_2.b_2 builder = new u9.w_2()
                .s()
                .c(timeoutSeconds, TimeUnit.SECONDS)
                .d(timeoutSeconds, TimeUnit.SECONDS)
                .e(timeoutSeconds, TimeUnit.SECONDS);

        ea.a_2 logging = new ea.a_2();
        logging.d(ea.a_2.a_3.BODY);

        builder.a(logging);
        // Asks for JSON and, when a token is stored, sends it as a bearer token
        builder.a(chain -> {

            u9.z_2.a_2 requestBuilder = chain.f()
                    .g()
                    .a("Accept","application/json");

            // Reads the token on every request, so a token saved after the client is built is
            // still sent. A null or empty token adds no header.
            PrefsManager prefsManager = PrefsManager.getInstance();
            String token = prefsManager.getAuthToken();

            if (!TextUtils.isEmpty(token)) {
                requestBuilder.a("Authorization", "Bearer " + token);
            }
            return chain.e(requestBuilder.b());
        });

        httpClient = builder.b();
    }
}
