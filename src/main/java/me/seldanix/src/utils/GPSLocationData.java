package me.seldanix.src.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read once when constructed: the GPS fix if there is one, else
 * the network fix, else 0.0 for both.
 */
public class GPSLocationData {

    public double latitude = 0.0;
    public double longitude = 0.0;

    public GPSLocationData(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Location permission not granted: keep 0.0.
            e.printStackTrace();
        }
    }
}
