/*
 * Builds and caches the Retrofit instance used for the app's HTTP calls. getRetrofit first creates
 * a shared OkHttpClient if needed, then a Retrofit bound to it with AppConfig.BASE_URL plus a
 * trailing slash and Gson conversion. Both objects stay in static fields and are reused on later
 * calls. Each request passes through a body-level logging interceptor and then a header
 * interceptor that reads the auth token from PrefsManager.
 */
package app.model;

import android.text.TextUtils;

import config.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;
    /**
     * Used for the connect, read and write timeouts alike. Changing it after the client exists has
     * no effect, because initHttpClient runs only while httpClient is null.
     */
    private static int timeoutSeconds = 15;
    private static OkHttpClient httpClient;

    public static Retrofit getRetrofit() {

        // The client must exist before the second builder, which takes it through client().
        if (httpClient == null) {
            initHttpClient();
        }

        if (retrofit == null) {
            // Retrofit resolves the endpoints against a base URL that ends in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.BASE_URL + "/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }

    private static void initHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Added before the header interceptor, so this outer application interceptor logs the
        // request as the caller built it, before Accept and Authorization are added.
        builder.addInterceptor(logging);
        // Asks for JSON and, when a token is stored, sends it as a bearer token
        builder.addInterceptor(chain -> {

            Request.Builder requestBuilder = chain.request()
                    .newBuilder()
                    .addHeader("Accept","application/json");

            PrefsManager prefsManager = PrefsManager.getInstance();
            // The token is read on every request, so a token stored after the client was built is
            // still sent.
            String token = prefsManager.getAuthToken();

            // TextUtils.isEmpty treats null and "" alike, so with no stored token the request goes
            // out without an Authorization header.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("Authorization", "Bearer " + token);
            }
            return chain.proceed(requestBuilder.build());
        });

        httpClient = builder.build();
    }
}
