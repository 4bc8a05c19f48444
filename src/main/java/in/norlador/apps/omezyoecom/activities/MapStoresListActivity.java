/*
 * Waits for the map to load, then centres it on the position LocationHelper reports. It adds one
 * marker for each ImageDetails row in the default Realm, titled with the store name and with the
 * address as the snippet.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlador.apps.omezyoecom.R;

import app.model.ImageDetails;
import app.ui.AppUtils;

import io.realm.Realm;

import location.LocationHelper;

/**
 * The stores already loaded, as markers on a map centred on the device.
 */
public class MapStoresListActivity extends AppCompatActivity implements OnMapReadyCallback {

    private TextView titleView;
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        descriptionView = (TextView) toolbar.findViewById(R.id.toolbar_description);
        // The title gets the SourceSansPro-Black.otf font through AppUtils.setFont, and the fixed
        // text Map rather than a string resource.
        AppUtils.setFont(this, titleView, "SourceSansPro-Black.otf");
        titleView.setText("Map");
        descriptionView.setVisibility(View.GONE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady on the main thread once the map can be used, so all camera
        // and marker work waits until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LocationHelper locationHelper = new LocationHelper(this);
        // The camera jumps without animation to zoom level 12 at LocationHelper's position;
        // markers are added even if that position is far from them.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude()), 12.0f));
        // Every stored store is shown, with no filter by distance; only rows already in Realm
        // appear, and none are fetched here.
        for (ImageDetails store : Realm.getDefaultInstance().where(ImageDetails.class).findAll()) {
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLatitude(), store.getLongitude()))
                    .title(store.getName())
                    .snippet(store.getAddress()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
