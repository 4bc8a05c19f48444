// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): records the markers and lines
// added to it and where its camera was moved; it draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /**
     * Null until moveCamera is first called, unlike Google Maps, which always reports the camera's
     * current position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers on the map (the stand-in's record of what was added). */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The lines on the map (the stand-in's record of what was added). */
    public List<Polyline> getPolylines() {
        return polylines;
    }
}
