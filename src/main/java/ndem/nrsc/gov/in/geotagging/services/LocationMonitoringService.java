/*
 * A started, unbound service that requests GPS fixes and sends each one as a local broadcast, with
 * latitude and longitude as strings. Updates run from onStartCommand until onDestroy removes them.
 */
package ndem.nrsc.gov.in.geotagging.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import ndem.nrsc.gov.in.geotagging.ConstantValues;

// asks for GPS fixes and broadcasts each one to the screens in this app
public class LocationMonitoringService extends Service implements LocationListener {
    private static final String TAG = LocationMonitoringService.class.getSimpleName();
    /**
     * The action is the class name with LocationBroadcast appended directly, with no separator;
     * receivers must register for this exact string.
     */
    public static final String ACTION_LOCATION_BROADCAST = LocationMonitoringService.class.getName() + "LocationBroadcast";
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // The minimum time comes from ConstantValues.LOCATION_INTERVAL and the minimum
            // distance is 0, so fixes arrive on time even when the device does not move.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    ConstantValues.LOCATION_INTERVAL, 0, this);
        } catch (SecurityException e) {
            // Without location permission the service keeps running but receives no fixes.
            Log.d(TAG, "location permission not granted");
        }
        // START_STICKY lets the system recreate the service after killing it, which calls
        // onStartCommand again and registers for updates again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Location changed");
        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        // String.valueOf on the double sends 17.40 as 17.4.
        intent.putExtra(EXTRA_LATITUDE, String.valueOf(location.getLatitude()));
        intent.putExtra(EXTRA_LONGITUDE, String.valueOf(location.getLongitude()));
        // LocalBroadcastManager delivers only to receivers inside this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager is null when onStartCommand never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
