/*
 * Wraps a photo or signature JSON object, which counts as uploaded once it has a url and as valid
 * if it has either a url or a local filePath.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.getAsInt
import com.pribetro.core.extensions.getAsStringOrNull
import com.google.gson.JsonObject

data class AnswerPhoto(val json: JsonObject = JsonObject()) {
    val id: Int
        get() = json.getAsInt("id")

    var url: String?
        get() = json.getAsStringOrNull("url")
        set(value) = json.addProperty("url", value)

    var filePath: String?
        get() = json.getAsStringOrNull("filePath")
        set(value) {
            // A null path removes the key instead of storing a JSON null.
            if (value == null) json.remove("filePath") else json.addProperty("filePath", value)
        }

    val isUploaded: Boolean get() = url != null

    val isValid: Boolean get() = isUploaded || filePath != null
}
