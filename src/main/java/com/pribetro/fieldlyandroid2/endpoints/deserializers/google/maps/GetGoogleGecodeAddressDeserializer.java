/*
 * Gson adapter that keeps only the top geocode result and maps it to ResponseGoogleGeocodeAddress.
 */
package com.pribetro.fieldlyandroid2.endpoints.deserializers.google.maps;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleGeocodeAddress;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes the first entry of the geocode "results" array
 */
public class GetGoogleGecodeAddressDeserializer implements JsonDeserializer<ResponseGoogleGeocodeAddress> {

    @Override
    public ResponseGoogleGeocodeAddress deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // An empty results array makes get(0) throw, and a reply lacking results yields null and
        // then a NullPointerException.
        JsonElement address = json
                .getAsJsonObject()
                .getAsJsonArray("results")
                .get(0);

        // A fresh Gson is used instead of context so that this adapter is not re-entered for the
        // same type.
        return new Gson().fromJson(address, ResponseGoogleGeocodeAddress.class);
    }

}
