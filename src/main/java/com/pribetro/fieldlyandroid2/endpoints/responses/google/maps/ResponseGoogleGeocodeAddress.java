/*
 * Wraps one formatted address string and returns it unchanged.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.maps;

public class ResponseGoogleGeocodeAddress {
    private String formatted_address;

    public String getAddress() {
        return formatted_address;
    }
}
