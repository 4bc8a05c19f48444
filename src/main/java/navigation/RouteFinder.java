/*
 * Builds a directions URL from two coordinates and a travel mode, downloads and parses the XML
 * answer on a background thread, and passes the parsed document to the route listener on the main
 * thread. requestRoute does nothing until setEnabled(true) has been called. Only successful
 * answers reach the listener; failed requests are logged and dropped.
 */
package navigation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.norlador.apps.omezyoecom.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import config.AppConfig;

import org.w3c.dom.Document;

/**
 * Fetches a directions answer (XML) for two points and hands it to the route listener.
 */
public class RouteFinder {

    /**
     * The directions service; a setting, like the backend's base URL. Unset, the backend answers
     * directions at AppConfig.BASE_URL + "/directions".
     */
    public static String DIRECTIONS_URL = System.getProperty("app.directions_url");

    /**
     * DIRECTIONS_URL is read on every call, so assigning the public field later still redirects
     * the requests made after that.
     */
    static String directionsUrl() {
        return DIRECTIONS_URL != null ? DIRECTIONS_URL : AppConfig.BASE_URL + "/directions";
    }

    public interface RouteListener {
        /**
         * The first argument carries the request's mode string. The finder itself is also passed,
         * so one listener can serve several finders.
         */
        void onRouteResponse(String name, Document xml, RouteFinder routeFinder);
    }

    private final Context context;
    private RouteListener routeListener;
    /**
     * Starts false, so a new finder ignores requests until it is enabled.
     */
    private boolean enabled;

    public RouteFinder(Context context) {
        this.context = context;
    }

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void requestRoute(final LatLng from, final LatLng to, final String mode) {
        if (!enabled) {
            return;
        }
        // Coordinates are appended as Java's default double text, e.g. 12.5 and 77.25 give
        // "origin=12.5,77.25". The mode is appended as given, and the key comes from the
        // map_direction_api_key string resource.
        final String url = directionsUrl() + "/xml?origin=" + from.latitude + "," + from.longitude
                + "&destination=" + to.latitude + "," + to.longitude + "&mode=" + mode
                + "&key=" + context.getString(R.string.map_direction_api_key);
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // listener may touch views.
        new AsyncTask<Void, Void, Document>() {
            @Override
            protected Document doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    } finally {
                        // Closes the connection whether parsing succeeded or threw.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("RouteFinder", "route request failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Document document) {
                // The listener is read when the answer arrives, so one set or replaced after
                // requestRoute still receives it. A null document never reaches it.
                if (document != null && routeListener != null) {
                    routeListener.onRouteResponse(mode, document, RouteFinder.this);
                }
            }
        }.execute();
    }
}
