/*
 * Gives typed access to the elements array of a checklist's JSON. Nothing is cached: each read of
 * elements walks the array again and wraps each object by its "type" string. signatureElements is
 * built on top of elements, so it repeats that parse.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.getAsJsonObjectsList
import com.pribetro.core.extensions.getAsString
import com.google.gson.JsonObject

data class ChecklistContent(
    val json: JsonObject
) {
    val elements: List<ChecklistElement>
        get() {
            val list = mutableListOf<ChecklistElement>()
            for (item in json.getAsJsonObjectsList(ELEMENTS)) {
                // The "type" string picks the wrapper class; for example "paragraph_text" maps to
                // Paragraph.
                val type = item.getAsString("type")

                // Elements of unknown type are skipped
                val element =
                    when (type) {
                        "multiselect" -> ChecklistElement.MultiSelect(item)
                        "dropdown_select" -> ChecklistElement.DropdownSelect(
                            item
                        )

                        "questionnaire" -> ChecklistElement.Questionnaire(item)
                        "heading" -> ChecklistElement.Heading(item)
                        "signature" -> ChecklistElement.Signature(item)
                        "url_link" -> ChecklistElement.UrlLink(item)
                        "paragraph_text" -> ChecklistElement.Paragraph(item)
                        "open_question" -> ChecklistElement.OpenQuestion(item)
                        "photo_gallery" -> ChecklistElement.PhotoGallery(item)
                        "datepicker" -> ChecklistElement.DatePicker(item)
                        else -> null
                    }

                element?.let {
                    list.add(element)
                }
            }

            return list
        }


    val signatureElements: List<ChecklistElement.Signature>
        get() {
            // Because this calls elements, every access rebuilds the full list before filtering
            // it.
            val filteredElements = elements.filterIsInstance<ChecklistElement.Signature>()

            return filteredElements
        }
}

/**
 * A top-level key in this package, shared by every file in it.
 */
const val ELEMENTS = "elements"
