/*
 * Base for list items that show one checklist element. The item id comes from the element's class
 * name and index. Expansion defaults to the checklist or element setting until it is set
 * explicitly. The nested questionnaire classes read question text and answer choices straight from
 * the element's JSON object, and each choice exposes a label, a value and an allow_actions flag.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.core.extensions.getAsBoolean
import com.pribetro.core.extensions.getAsJsonObjectsList
import com.pribetro.core.extensions.getAsString
import com.google.gson.JsonObject
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

abstract class ChecklistElementAdapterItem : SimpleAdapterItem<String> {

    abstract val element: ChecklistElement

    abstract val checklist: Checklist

    /**
     * Example: a ChecklistElement.DatePicker at index 3 gives "DatePicker/3".
     */
    override val id: String
        get() = element.javaClass.simpleName + "/" + element.index

    /**
     * null means no explicit value has been set, so the default applies.
     */
    private var _isExpanded: Boolean? = null

    private val expand: Boolean
        get() {
            return checklist.fullyExpanded || element.expand
        }

    /**
     * Once set, the stored value wins even if the checklist or element default would say
     * otherwise.
     */
    var isExpanded: Boolean
        get() = _isExpanded ?: expand
        set(value) {
            _isExpanded = value
        }

    data class QuestionnaireQuestion(val jsonObject: JsonObject,
                                     val index: Int) {
        /**
         * Returns the index-th entry of the "questions" array; an index outside the array throws.
         */
        fun getQuestion(): String {
            return jsonObject
                    .getAsJsonArray("questions")
                    .elementAt(index)
                    .asString
        }

        /**
         * Choices are read from the whole object regardless of index, so every question of one
         * questionnaire shares them.
         */
        fun getChoices(): List<QuestionnaireQuestionChoice> {
            return jsonObject
                    .getAsJsonObjectsList("choices")
                    .map {
                        QuestionnaireQuestionChoice(it)
                    }
        }
    }

    data class QuestionnaireQuestionChoice(val jsonObject: JsonObject) {

        val label: String
            get() = jsonObject.getAsString("label")

        val value: String
            get() = jsonObject.getAsString("value")

        val allowActions: Boolean
            get() = jsonObject.getAsBoolean("allow_actions")
    }
}
