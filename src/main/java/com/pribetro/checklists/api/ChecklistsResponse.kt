package com.pribetro.checklists.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Templates and answers share this shape; total is kept as sent.
 */
data class ChecklistsResponse(
    // Templates and answers arrive under different keys; each entry is kept as raw JSON
    @SerializedName(value = "checklist_templates", alternate = ["checklist_answers"])
    val checklists: List<JsonObject>,
    val total: Int
)
