/*
 * A Volley StringRequest whose only addition is resolving relative paths against the app's base
 * URL before the request is built.
 */
package requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import config.AppConfig;

/**
 * A request to the app's server. The answer arrives as text; callers override getParams() for
 * the form fields of a POST. A url starting with "/" is taken relative to AppConfig.BASE_URL.
 */
public class CouponsRequest extends StringRequest {

    /**
     * Initial timeout of one attempt, for the callers' DefaultRetryPolicy.
     */
    public static int TIMEOUT_MS = 30000;

    public CouponsRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        // E.g. "/coupons" becomes AppConfig.BASE_URL + "/coupons", while a url not starting with
        // "/" is passed on unchanged. A null url throws here.
        super(method, url.startsWith("/") ? AppConfig.BASE_URL + url : url, listener, errorListener);
    }
}
