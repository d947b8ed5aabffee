/*
 * Keeps a JSON value as its raw JSON text when reading, and parses that text back into a JSON
 * array when writing, so the field round-trips without Gson mapping its inner structure.
 */
package com.pribetro.fieldlyandroid2.endpoints.adapters

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MaterialTypesAdapter: JsonDeserializer<String?>, JsonSerializer<String?> {
    private val gson = Gson()
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): String? {
        return json?.toString()
    }

    override fun serialize(src: String?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        return if (src != null) {
            // Any non-null string must parse as a JSON array, or this call fails instead of
            // producing a value.
            gson.fromJson(src, JsonArray::class.java)
        } else JsonNull.INSTANCE
    }
}
