// Stand-in for Google Play services' LocationServices: the location Api and the fused location
// provider (FusedLocationProviderApi stand-in).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {}
}
