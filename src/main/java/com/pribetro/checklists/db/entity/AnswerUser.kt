/*
 * Reads a user's id and full name from the "id" and "fullname" keys of its JSON object.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.getAsInt
import com.pribetro.core.extensions.getAsString
import com.google.gson.JsonObject

data class AnswerUser(val json: JsonObject = JsonObject()) {
    val id: Int
        get() = json.getAsInt("id")

    val fullName: String
        get() = json.getAsString("fullname")
}
