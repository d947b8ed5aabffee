package com.pribetro.fieldlyandroid2.endpoints.deserializers.google.maps;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleCoordinates;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes the location (lat, lng) of the first entry of the geocode "results" array; an empty
 * array throws IndexOutOfBoundsException (the callers' "address not found").
 */
public class GetGoogleCoordinatesDeserializer implements JsonDeserializer<ResponseGoogleCoordinates> {

    @Override
    public ResponseGoogleCoordinates deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement location = json.getAsJsonObject().getAsJsonArray("results").get(0)
                .getAsJsonObject().getAsJsonObject("geometry").get("location");

        return new Gson().fromJson(location, ResponseGoogleCoordinates.class);
    }

}
