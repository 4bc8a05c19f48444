/*
 * On AsyncTask's background thread, fetches the driving route between origin and destination from
 * the endpoint that RouteFinder.directionsUrl() returns. It then decodes the first route's
 * overview polyline into LatLng points and hands a coloured PolylineOptions to the callback on the
 * main thread. Any failure, whether in the network, the JSON or the decoding, is logged and yields
 * null, and then the callback is not called. Each instance runs once, as AsyncTask requires.
 */
package navigation;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Downloads the driving route between two points and returns it as a line in the given colour.
 */
public class DirectionsTask extends AsyncTask<Void, Void, PolylineOptions> {

    private final LatLng origin;
    private final LatLng destination;
    private final DirectionCallback callback;
    private final String apiKey;
    private final int color;

    public DirectionsTask(LatLng origin, LatLng destination, DirectionCallback callback, String apiKey, int color) {
        this.origin = origin;
        this.destination = destination;
        this.callback = callback;
        this.apiKey = apiKey;
        this.color = color;
    }

    @Override
    protected PolylineOptions doInBackground(Void... voids) {
        try {
            URL url = new URL(RouteFinder.directionsUrl() + "/json?origin=" + origin.latitude + "," + origin.longitude
                    + "&destination=" + destination.latitude + "," + destination.longitude + "&mode=driving&key=" + apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                // The whole response is collected before parsing, and the finally block
                // disconnects even when reading throws.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // Only routes[0] is used. An empty routes array makes getJSONObject(0) throw
            // JSONException, which the catch turns into null.
            String points = new JSONObject(body.toString("UTF-8")).getJSONArray("routes").getJSONObject(0)
                    .getJSONObject("overview_polyline").getString("points");
            PolylineOptions polyline = new PolylineOptions().color(color);
            // Encoded polyline: each coordinate is a delta in 1e-5 degrees, 5 bits per character.
            int index = 0, lat = 0, lng = 0;
            // Each pass reads a latitude delta and then a longitude delta. A string that ends
            // halfway through a pair makes charAt throw, and the whole route becomes null.
            while (index < points.length()) {
                int[] delta = new int[2];
                for (int k = 0; k < 2; k++) {
                    int shift = 0, result = 0, b;
                    do {
                        // Subtracting 63 gives a chunk. Its low 5 bits are data, least significant
                        // first, and a value of 0x20 or more means more chunks follow.
                        b = points.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                    } while (b >= 0x20);
                    // Zig-zag sign: an odd result is negative and is stored as ~(result>>1). For
                    // example, the chars '`' and 'A' give chunks 33 and 2, so result = 1 | 2<<5 =
                    // 65, which is odd, giving ~32 = -33, i.e. -0.00033°.
                    delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                }
                // Deltas accumulate, so each point depends on every earlier one. The sums stay
                // whole numbers of 1e-5 degrees and are divided only when the point is built, so
                // 3850000 becomes 38.5 without rounding drift.
                lat += delta[0];
                lng += delta[1];
                polyline.add(new LatLng(lat / 1e5, lng / 1e5));
            }
            return polyline;
        } catch (Exception e) {
            Log.e("DirectionsTask", "route download failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(PolylineOptions polyline) {
        // Null is how a failure arrives here, and then the callback is skipped, so the caller gets
        // no notice of a failed download.
        if (polyline != null) {
            callback.onRouteReady(polyline);
        }
    }
}
