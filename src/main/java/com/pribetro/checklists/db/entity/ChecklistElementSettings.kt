/*
 * Gives typed, read-only access to one element's settings JSON, reading snake_case keys. Each
 * property is a getter that reads the wrapped JsonObject again on every access, so nothing is
 * cached and changes to that object show up at once.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.checklists.ui.details.adapter_items.ChecklistElementAdapterItem
import com.pribetro.core.extensions.getAsBoolean
import com.pribetro.core.extensions.getAsIntOrNull
import com.pribetro.core.extensions.getAsJsonObjectsListOrNull
import com.pribetro.core.extensions.getAsString
import com.pribetro.core.extensions.getAsStringOrNull
import com.google.gson.JsonObject

data class ChecklistElementSettings(
    val json: JsonObject
) {
    val actionsActive: Boolean
        get() = json.getAsBoolean("actions_active")

    val isMandatory: Boolean
        get() = json.getAsBoolean("mandatory")

    val question: String?
        get() = json.getAsStringOrNull("question")

    val placeholder: String?
        get() = json.getAsStringOrNull("placeholder")

    val text: String
        get() = json.getAsString("text")

    val url: String
        get() = json.getAsString("url")

    /**
     * A missing or null options list gives an empty list, not null, and each JSON object in it
     * becomes one ChecklistElementOption.
     */
    val options: List<ChecklistElementOption>
        get() = json.getAsJsonObjectsListOrNull("options")?.map { ChecklistElementOption(it) }
            ?: emptyList()

    val minImages: Int?
        get() = json.getAsIntOrNull("min_images")

    val maxImages: Int?
        get() = json.getAsIntOrNull("max_images")

    val labels: List<String>
        get() = json.getAsJsonArray("labels").map { it.asString }

    val questionsTitle: String
        get() = json.getAsString("questions_title")

    val questionnaireQuestions : List<ChecklistElementAdapterItem.QuestionnaireQuestion>
        get() {
            val questionsArray = json.getAsJsonArray("questions")
            // Builds one question per index of the questions array and passes the whole settings
            // object with each index, so three entries give items with indices 0, 1 and 2.
            return (0 until questionsArray.size()).map { ChecklistElementAdapterItem.QuestionnaireQuestion(json, it)}
        }
}
