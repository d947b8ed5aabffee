package com.pribetro.fieldlyandroid2.endpoints.deserializers.google.maps;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleDirection;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes the first leg (start_address, end_address, distance) of the first directions route;
 * no route throws IndexOutOfBoundsException (the caller's "route calculation problem").
 */
public class GetGoogleDirectionDeserializer implements JsonDeserializer<ResponseGoogleDirection> {

    @Override
    public ResponseGoogleDirection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement leg = json.getAsJsonObject().getAsJsonArray("routes").get(0)
                .getAsJsonObject().getAsJsonArray("legs").get(0);

        return new Gson().fromJson(leg, ResponseGoogleDirection.class);
    }

}
