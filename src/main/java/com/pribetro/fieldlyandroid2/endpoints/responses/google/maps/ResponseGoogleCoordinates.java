/*
 * Holds a latitude and longitude as boxed Floats, either of which stays null if never set.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.maps;

public class ResponseGoogleCoordinates {
    private Float lat;
    private Float lng;

    public Float getLatitude() {
        return lat;
    }

    public Float getLongitude() {
        return lng;
    }
}
