/*
 * A single-method callback that DirectionsTask calls on the main thread, only after a route has
 * downloaded and decoded.
 */
package navigation;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Receives the route line that DirectionsTask built.
 */
public interface DirectionCallback {
    void onRouteReady(PolylineOptions polyline);
}
