/*
 * Keeps one Volley RequestQueue per application context behind a synchronized lazy getter. Each
 * call compares the caller's application context with the one the current queue was built on. On a
 * mismatch, the old instance is discarded before a new one is created.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one request queue. A new Application (a new app process) gets a new queue; the
 * old one is stopped and its pending requests cancelled, so no answer reaches a gone app.
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    /**
     * Stored as the application context rather than the caller's, and used as the identity that
     * getInstance checks.
     */
    private final Context application;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        application = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(application);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        // Compared by reference. A call from a different Application object replaces the queue,
        // while calls with any context of the same application share it.
        if (instance != null && instance.application != context.getApplicationContext()) {
            // The filter accepts every request, so all pending ones are cancelled before the
            // queue's threads are stopped.
            instance.requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            instance.requestQueue.stop();
            instance = null;
        }
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
