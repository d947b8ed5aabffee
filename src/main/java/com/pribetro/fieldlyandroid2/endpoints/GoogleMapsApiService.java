/*
 * Declares Retrofit GET calls against Google Maps web endpoints for place autocomplete, reverse
 * and forward geocoding, directions and place details. Each method returns an unexecuted Call that
 * the caller must enqueue or execute. Every method takes the API key as its first query parameter,
 * and Retrofit leaves any query value passed as null out of the URL.
 */
package com.pribetro.fieldlyandroid2.endpoints;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseAutoComplete;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleCoordinates;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleDirection;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleGeocodeAddress;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponsePlaceDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleMapsApiService {

    interface Constants {
        /**
         * DEFAULT_LOCATION is written in the same 'lat,lng' text form that the coordinate
         * parameters below take.
         */
        String DEFAULT_LOCATION = "0,0";
        int RADIUS_MAX = 20000000;
    }

    @GET("maps/api/place/autocomplete/json")
    Call<ResponseAutoComplete> autoComplete(
            @Query("key") String key,
            @Query("location") String location,
            @Query("radius") Integer radius,
            @Query("input") String input
    );

    /**
     * Reverse geocoding: latlng takes 'lat,lng' text, and ResponseGoogleGeocodeAddress is the type
     * GetGoogleGecodeAddressDeserializer builds from the first results entry.
     */
    @GET("maps/api/geocode/json")
    Call<ResponseGoogleGeocodeAddress> getAddress(
            @Query("key") String key,
            @Query("latlng") String location);

    /**
     * Forward geocoding on the same path as getAddress; the two differ only in sending address
     * instead of latlng.
     */
    @GET("maps/api/geocode/json")
    Call<ResponseGoogleCoordinates> getGoogleCoordinates(
            @Query("key") String key,
            @Query("address") String address,
            @Query("sensor") Boolean sensor,
            @Query("language") String language);

    @GET("maps/api/directions/json")
    Call<ResponseGoogleDirection> getGoogleDirection(
            @Query("key") String key,
            @Query("language") String language,
            @Query("origin") String origin, // form 'lat,lng'
            @Query("destination") String destination, // form 'lat,lng'
            @Query("sensor") Boolean sensor);

    /**
     * The fields filter is fixed in the path's query string, and Retrofit appends key and place_id
     * after it.
     */
    @GET("maps/api/place/details/json?fields=name,geometry,address_components")
    Call<ResponsePlaceDetails> getPlaceDetails(
            @Query("key") String key,
            @Query("place_id") String place_id);

}
