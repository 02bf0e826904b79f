/*
 * start chooses GPS if it is enabled, otherwise the network provider, and asks for one update
 * delivered on the main looper. onLocationChanged then starts a worker thread that
 * reverse-geocodes the point and posts the result back to the main thread. getLocationFailed is
 * called only when the request itself throws. dispose stops later reports to the listener, and
 * stop cancels the pending request with the LocationManager.
 */
package com.fenralia.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/** Locates the device once through Android's LocationManager and looks up the address there. */
public class AppLocationUtils implements LocationListener {
    private final LocationManager locationManager;
    private AppLocationListener listener;
    private Context context;

    public AppLocationUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void start(Context context, AppLocationListener listener) {
        this.listener = listener;
        // The application context is kept for the Geocoder, which runs after start has returned.
        this.context = context.getApplicationContext();
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            listener.getLocationFailed();
        }
    }

    /** Looks up the address off the main thread, then reports it on the main thread, where listeners set views. */
    @Override
    public void onLocationChanged(Location location) {
        new Thread(() -> {
            // The listener is read once on the worker thread. If dispose ran before this point,
            // nothing is reported.
            AppLocationListener current = listener;
            if (current == null) return;
            LocationModel model = new LocationModel();
            model.latitude = location.getLatitude();
            model.longitude = location.getLongitude();
            try {
                // Asks for at most one address. Geocoder may throw, for example an IOException
                // when no lookup is available; the catch below logs it.
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(model.latitude, model.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    model.address = found.get(0);
                    model.status = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback goes to getLocationSuccess even without an address; status then stays 0
            // and address stays null, but latitude and longitude are set.
            new Handler(Looper.getMainLooper()).post(() -> current.getLocationSuccess(model));
        }).start();
    }

    /** No more reports go to the listener. */
    public void dispose() {
        listener = null;
    }

    public void stop() {
        // Removing this listener also cancels a single update that has not arrived yet.
        locationManager.removeUpdates(this);
    }

    public interface AppLocationListener {
        void getLocationSuccess(LocationModel locationModel);

        void getLocationFailed();
    }

    /** A location: status 1 when the address was found. */
    public static class LocationModel {
        /**
         * Defaults to 0, and only a found address sets it to 1.
         */
        public int status;
        public Address address;
        public double latitude;
        public double longitude;
    }
}
