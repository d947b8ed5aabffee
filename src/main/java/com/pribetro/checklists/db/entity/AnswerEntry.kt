/*
 * Exposes one answer entry as typed properties over its JSON object, with every setter writing
 * back into that object; answer wraps the same object and user wraps its nested "user" object, so
 * edits through them also land in the entry.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.getAsBooleanOrNull
import com.pribetro.core.extensions.getAsInt
import com.pribetro.core.extensions.getAsLong
import com.pribetro.core.extensions.getAsStringOrNull
import com.google.gson.JsonObject
import java.util.Date

data class AnswerEntry(val json: JsonObject) {
    var local: Boolean
        get() = json.getAsBooleanOrNull("local") ?: false
        set(value) = json.addProperty("local", value)

    /**
     * created_at is kept in whole seconds, so a Date of 1500 ms is written as 1 and read back as
     * 1000 ms.
     */
    var createdAt: Date
        get() = Date(json.getAsLong("created_at") * 1000)
        set(value) = json.addProperty("created_at", value.time / 1000)

    var label: Int
        get() = json.getAsInt("label")
        set(value) = json.addProperty("label", value)

    val answer: Answer
        get() = Answer(json)

    var user: AnswerUser?
        get() = (json.get("user") as? JsonObject)?.let(::AnswerUser)
        set(value) = json.add("user", value?.json)

    var question: Int
        get() = json.getAsInt("question")
        set(value) = json.addProperty("question", value)

    var comment: String?
        get() = json.getAsStringOrNull("comment")
        set(value) = json.addProperty("comment", value)

    /**
     * Builds an empty entry for a newly given answer, marked local and stamped with the current
     * time.
     */
    constructor() : this(JsonObject()) {
        local = true
        createdAt = Date()
    }
}
