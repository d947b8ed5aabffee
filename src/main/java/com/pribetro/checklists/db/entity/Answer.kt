/*
 * Wraps one answer entry's JSON and reads or writes its "answer" key in several shapes: plain
 * text, an array of multi-select Booleans, an array of photo objects, or a single signature
 * object. Every setter overwrites that same key, so only the shape that matches the question makes
 * sense, and changes go straight into the wrapped object.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.getAsJsonArrayOrNull
import com.pribetro.core.extensions.getAsStringOrNull
import com.pribetro.core.extensions.toJsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

data class Answer (val answerEntryJson: JsonObject) {
    var text: String?
        get() = answerEntryJson.getAsStringOrNull("answer")
        set(value) = answerEntryJson.addProperty("answer", value)

    var multiSelectOptions: List<Boolean>
        get() = answerEntryJson.getAsJsonArrayOrNull("answer")
            ?.map { it.asBoolean }
            ?: emptyList()
        set(value) = answerEntryJson.add("answer", value.map { JsonPrimitive(it) }.toJsonArray())

    var photos: List<AnswerPhoto>
        get() = answerEntryJson.getAsJsonArrayOrNull("answer")
            ?.map { AnswerPhoto(it.asJsonObject) }
            ?: emptyList()
        set(value) = answerEntryJson.add("answer", value.map { it.json }.toJsonArray())

    var signature: AnswerPhoto
        get() = AnswerPhoto(answerEntryJson.getAsJsonObject("answer"))
        set(value) = answerEntryJson.add("answer", value.json)
}
