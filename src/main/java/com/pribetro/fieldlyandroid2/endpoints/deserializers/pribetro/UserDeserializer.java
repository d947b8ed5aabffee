package com.pribetro.fieldlyandroid2.endpoints.deserializers.pribetro;

import com.pribetro.fieldlyandroid2.models.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A fresh Gson is used for User so this deserializer isn't re-entered. Adapters registered
 * elsewhere don't apply inside it, and a missing "user" key gives null.
 */
public class UserDeserializer implements JsonDeserializer<User> {

    // Strip meta info about the user
    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Find the user json within the payload
        JsonElement userJson = json
                .getAsJsonObject()
                .get("user");
        // Deserialize the user json to User model
        return new Gson().fromJson(userJson, User.class);
    }

}
