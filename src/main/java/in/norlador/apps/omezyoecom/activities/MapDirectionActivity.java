/*
 * Shows a map with a marker for a destination passed in the launching intent and a marker for the
 * user's position, and can draw a driving route between them. onCreate starts a Google API client
 * for fused location and requests the map asynchronously. The two callbacks, onMapReady and
 * onConnected, may arrive in either order and share the googleMap, origin and destination fields.
 * onMapReady keeps the map only when a location permission is granted, then loadRouteFromIntent
 * reads the intent, places markers and asks RouteFinder for a route; its response starts a
 * DirectionsTask that adds the polyline.
 */
package in.norlador.apps.omezyoecom.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppUtils;

import navigation.DirectionCallback;
import navigation.DirectionsTask;
import location.LocationHelper;
import navigation.RouteFinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.norlador.apps.omezyoecom.R;

import config.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import network.NetworkUtils;

public class MapDirectionActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private TextView titleView = null;
    private TextView descriptionView = null;
    /**
     * Last known fused location, read in onConnected; it stays null until the client connects and
     * a fix exists.
     */
    private Location currentLocation;
    private GoogleApiClient apiClient;
    private Toolbar toolbar;
    /**
     * Set only by onMapReady after the permission check, so it stays null when neither location
     * permission is granted, and every map step elsewhere is skipped.
     */
    private GoogleMap googleMap;
    /**
     * Created in loadRouteFromIntent and cancelled in onPause; it is null until the map has loaded
     * the route.
     */
    Timer refreshTimer;
    private RouteFinder routeFinder;
    private Double latitude;
    private Double longitude;
    private Double distance;

    /**
     * Set only in loadRouteFromIntent from the intent's latitude and longitude extras.
     */
    LatLng destination;
    /**
     * Written twice: from LocationHelper in loadRouteFromIntent, and from the fused last location
     * in onConnected, whichever runs later wins.
     */
    LatLng origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        // Setup toolbar
        setupToolbar();


        // The client's connection callbacks are this activity, so onConnected or
        // onConnectionFailed follow this connect call; onDestroy disconnects it.
        apiClient = new GoogleApiClient.Builder(this.getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later with the map; nothing map-related can run before then.
        mapFragment.getMapAsync(this);

    }

    public void setupToolbar() {
        // Attaching the layout to the toolbar object
        toolbar = (Toolbar) findViewById(R.id.app_bar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        // The built-in title is hidden a few lines below, so the visible title comes from the
        // custom titleView inside the toolbar layout.
        getSupportActionBar().setTitle("---");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This second call overrides the earlier true value, so the home icon is not shown while
        // the Up arrow stays enabled.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView) toolbar.findViewById(R.id.toolbar_description);
        descriptionView.setVisibility(View.GONE);
        AppUtils.setFont(this, descriptionView, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, titleView, "SourceSansPro-Black.otf");

        titleView.setText("Map");
        descriptionView.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The method returns only when both fine and coarse permissions are denied; either one
        // alone lets the map be stored and the route loaded.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.googleMap = googleMap;

        loadRouteFromIntent();


    }

    @Override
    public void onConnected(Bundle bundle) {
        // Same rule as in onMapReady: either fine or coarse permission is enough to continue.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // The last known location or the map may not be available yet
        if (currentLocation == null || googleMap == null) {
            return;
        }
        origin = (new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));

        if (GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            if (AppConfig.DEBUG) {
                Log.e("GooglePlayServices", "Available");
            }
            System.gc();
            // clear removes everything already drawn on the map, including the markers and any
            // polyline added by loadRouteFromIntent when the map was ready first.
            googleMap.clear();
        }

        // Zoom 16 is slightly wider than the 17 used when the route is first loaded.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                destination,
                16.0F));
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back and then swaps in the right-to-left transition; the event
                // still falls through to the superclass.
                onBackPressed();
                overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadRouteFromIntent() {
        final Intent intent = getIntent();

        // The latitude, longitude and distance extras must be present numeric strings: parseDouble
        // throws NullPointerException on a missing extra and NumberFormatException on bad text,
        // and these calls sit outside the try block.
        this.latitude = Double.parseDouble(intent.getStringExtra("latitude"));
        this.longitude = Double.parseDouble(intent.getStringExtra("longitude"));
        this.distance = Double.parseDouble(intent.getStringExtra("distance"));
        final String name = intent.getStringExtra("name");
        final String description = intent.getStringExtra("description");
        titleView.setText(name);

        this.destination = new LatLng(this.latitude, this.longitude);
        LocationHelper locationHelper = new LocationHelper(this);
        // Origin comes from LocationHelper here, not from the fused client, so it does not depend
        // on onConnected having run.
        this.origin = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());

        if (googleMap != null) {
            // Move the camera to the destination and zoom in
            googleMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(
                            this.destination,
                            17.0f));

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // Load and set the image for the main store marker
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) AppUtils.getDrawable(this, R.drawable.ic_marker)).getBitmap());

            // Anchor (0, 1) pins the bottom-left corner of the marker image to the destination
            // point rather than the default bottom centre.
            googleMap.addMarker(new MarkerOptions().position(destination).title(name).anchor(0.0f, 1.0f).icon(icon)
                    .snippet(description)).showInfoWindow();

            // Add the current position marker
            googleMap.addMarker(new MarkerOptions().position(origin).title(getApplicationContext().getString(R.string.my_position)).anchor(0, 1).draggable(true)).showInfoWindow();


            routeFinder = new RouteFinder(this);
            if (NetworkUtils.isNetworkAvailable(this)) {
                try {


                    routeFinder = new RouteFinder(this);

                    // The limit is a string resource parsed as an integer; for example, with a
                    // limit of "5" a distance of 3.5 sets the route listener, while 7.2 shows the
                    // too-far toast. In both cases the route is still requested below, but only
                    // the first case has a listener that draws it.
                    if (distance <= Integer.parseInt(getResources().getString(R.string.distance_max_display_route))) {
                            routeFinder.setRouteListener(new RouteFinder.RouteListener() {

                            @Override
                            public void onRouteResponse(String routeName, Document routeXmlData, RouteFinder routeFinder2) {
                                // Create a direction task to download and draw the google route
                                DirectionsTask directionsTask = new DirectionsTask(origin, destination, new DirectionCallback() {
                                    @Override
                                    public void onRouteReady(PolylineOptions polyline) {
                                        googleMap.addPolyline(polyline);
                                    }
                                }, getResources().getString(R.string.map_direction_api_key), ResourcesCompat.getColor(getApplicationContext().getResources(), R.color.colorPrimary, null));
                                directionsTask.execute();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.store_to_far_map, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both branches of the distance check, so a route request is made
                    // even when no listener was set.
                    routeFinder.setEnabled(true);
                    routeFinder.requestRoute( origin, destination, "driving");
                } catch (Exception e) {
                    if (AppConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            try {

                final TimerTask doAsynchronousTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Nothing to do on each tick
                    }
                };
                refreshTimer = new Timer();
                // Fixed-rate schedule: first run immediately, then every 6000 ms on the timer's
                // own background thread.
                refreshTimer.scheduleAtFixedRate(doAsynchronousTask, 0,
                        6000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the map never loaded the route, because loadRouteFromIntent is the only place
        // the timer is created; a cancelled Timer cannot be scheduled again.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
