/*
 * Gson adapter that digs data.translations[0] out of a translate reply and maps only that entry to
 * ResponseTranslate.
 */
package com.pribetro.fieldlyandroid2.endpoints.deserializers.google.translate;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.translate.ResponseTranslate;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TranslateDeserializer implements JsonDeserializer<ResponseTranslate> {

    @Override
    public ResponseTranslate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // If translations is empty, get(0) throws; a missing data or translations object gives
        // null and then a NullPointerException.
        JsonElement translateJson = json
                .getAsJsonObject()
                .getAsJsonObject("data")
                .getAsJsonArray("translations")
                .get(0);

        // A fresh Gson keeps this adapter from being re-entered.
        return new Gson().fromJson(translateJson, ResponseTranslate.class);
    }
}
