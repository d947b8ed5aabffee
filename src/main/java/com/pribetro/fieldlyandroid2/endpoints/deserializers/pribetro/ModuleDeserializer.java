/*
 * Gson adapter that turns a JSON array of names into a RealmList of new, unmanaged Module objects,
 * one per element and in order.
 */
package com.pribetro.fieldlyandroid2.endpoints.deserializers.pribetro;

import com.pribetro.fieldlyandroid2.models.Module;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;

/**
 * Converts an array of Strings into a RealmList
 */
public class ModuleDeserializer implements JsonDeserializer<RealmList<Module>> {

    @Override
    public RealmList<Module> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<Module> modules = new RealmList<>();

        // For ["a","b"] this yields two Modules named "a" and "b"; an empty array gives an empty
        // list, and a non-array input throws IllegalStateException.
        for (JsonElement moduleJson : json.getAsJsonArray()) {
            Module module = new Module();
            module.setName(moduleJson.getAsString());

            modules.add(module);
        }

        return modules;
    }
}
