/*
 * Reads an API response that holds either one object or an array of objects and keeps only their
 * "id" values, as ResponseId.Single or ResponseId.Multiple.
 */
package com.pribetro.fieldlyandroid2.endpoints.deserializers.pribetro

import com.pribetro.core.extensions.getAsInt
import com.pribetro.core.extensions.mapObjects
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class ResponseIdDeserializer: JsonDeserializer<ResponseId> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ResponseId? {
        // Any other JSON shape, such as a primitive or JSON null, gives null rather than an error.
        return when (json) {
            is JsonObject -> ResponseId.Single(json.getAsInt("id"))
            is JsonArray -> ResponseId.Multiple(json.mapObjects { it.getAsInt("id") })
            else -> null
        }
    }
}
