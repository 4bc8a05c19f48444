/*
 * Keeps one device position for the whole process in a static field. Each new helper seeds it from
 * the newest last-known fix among the enabled providers, and the one-shot updates that
 * requestLocation asks for refresh it. The getters read that shared fix and return 0.0 when none
 * is known. requestLocation handles one missing thing per call, in order: permission, then an
 * enabled provider, then a fresh fix. A caller therefore calls it again after the user has acted.
 * Fresh fixes arrive through a static listener on the main looper.
 */
package location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norlador.apps.omezyoecom.R;

/**
 * The device's position, from Android's LocationManager. The last fix is kept for the whole
 * app, so a new helper knows it at once; requestLocation() asks for a newer one.
 */
public class LocationHelper {

    /**
     * This field is shared by every instance and stays null until a fix has been seen.
     */
    private static Location lastLocation;

    /**
     * The listener is static, so it holds no helper or context, and requestSingleUpdate calls it
     * at most once per request.
     */
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The new fix replaces the shared one without a time comparison, unlike the
            // constructor.
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Context context;
    private final LocationManager manager;

    public LocationHelper(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation throws SecurityException without location permission, so the
        // seeding is skipped.
        if (hasPermission()) {
            // getProviders(true) lists only enabled providers, and each one's cached fix competes
            // by its time.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix is kept. For example, a gps fix at 1000 ms and a network fix at
                // 5000 ms leave the network fix, while a stored fix at 6000 ms beats both.
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        }
    }

    public double getLatitude() {
        // This returns 0.0 when no fix is known, which looks the same as a real reading at 0°, so
        // callers check isLocationEnabled first.
        return lastLocation != null ? lastLocation.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return lastLocation != null ? lastLocation.getLongitude() : 0.0;
    }

    /**
     * Whether location is switched on and the device's position is known.
     */
    public boolean isLocationEnabled() {
        // All three conditions must hold, so a fix kept from earlier still counts as unknown once
        // permission is revoked or both providers are off.
        return hasPermission() && providerEnabled() && lastLocation != null;
    }

    /**
     * Asks for what is missing: the location permission, then (in a dialog) for location to be
     * switched on in the settings, then a new fix.
     */
    public void requestLocation() {
        // Each call acts only on the first missing step and returns nothing. After the permission
        // dialog or the settings screen, the caller must call again to reach the next step.
        if (!hasPermission()) {
            // requestPermissions needs an Activity, so from any other context this step does
            // nothing. The answer goes to that Activity's onRequestPermissionsResult with request
            // code 0.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }
        } else if (!providerEnabled()) {
            // Cancel only dismisses the dialog; nothing is remembered, so the next call shows it
            // again.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.location_off_title)
                    .setMessage(R.string.location_off_message)
                    .setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            // GPS is preferred when it is on. Otherwise network is used, which providerEnabled has
            // already shown to be on.
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // The call returns at once, so lastLocation changes later on the main thread, not
            // before requestLocation returns.
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean providerEnabled() {
        // Only GPS and network count here, so another provider being on still leaves location
        // reported as off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
