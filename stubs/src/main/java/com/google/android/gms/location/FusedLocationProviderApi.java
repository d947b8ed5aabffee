// Stand-in for Google Play services' fused location provider (a device): the current location is
// whatever a driver or test last gave setLocation(Location) (none at first). Listeners requested
// through a connected GoogleApiClient get it on the main thread when they are registered and on
// each later setLocation, while their client stays connected; getLastLocation returns it.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.WeakHashMap;

public class FusedLocationProviderApi {
    private final Map<LocationListener, GoogleApiClient> requests = new WeakHashMap<>();
    private Location location;

    FusedLocationProviderApi() {}

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        requests.put(listener, client);
        if (location != null) deliver(listener, client, new Location(location));
    }

    public synchronized Location getLastLocation(GoogleApiClient client) {
        return location == null ? null : new Location(location);
    }

    /** Sets the device's current location and sends it to the registered listeners. */
    public synchronized void setLocation(Location location) {
        this.location = new Location(location);
        for (Map.Entry<LocationListener, GoogleApiClient> request : requests.entrySet()) {
            deliver(request.getKey(), request.getValue(), new Location(location));
        }
    }

    private void deliver(LocationListener listener, GoogleApiClient client, Location fix) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (requests.get(listener) != client) return;
                if (!client.isConnected()) {
                    requests.remove(listener);
                    return;
                }
            }
            listener.onLocationChanged(fix);
        });
    }
}
