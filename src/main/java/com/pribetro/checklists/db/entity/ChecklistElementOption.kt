/*
 * An option wraps its JsonObject directly. The checked setter writes into that object, so any
 * holder of the same JSON sees the change. A missing "checked" value reads as false.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.getAsBooleanOrNull
import com.pribetro.core.extensions.getAsString
import com.google.gson.JsonObject

data class ChecklistElementOption(
    val json: JsonObject
) {
    var checked: Boolean
        get() = json.getAsBooleanOrNull(CHECKED) ?: false
        set(value) {
            json.addProperty(CHECKED, value)
        }

    val label: String
        get() = json.getAsString(LABEL)

    val value: String
        get() {
            return json.getAsString(VALUE)
        }
}

/**
 * These are top-level keys in this package.
 */
const val LABEL = "label"
const val VALUE = "value"

const val CHECKED = "checked"
