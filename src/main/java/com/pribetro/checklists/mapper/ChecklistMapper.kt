/*
 * Converts checklists between the server's snake_case JSON and the local Checklist entity in both
 * directions. toLocalObject reads every field, turns missing id and email arrays into empty lists,
 * and wraps the content object as it is. toRemoteObject writes the fields back but leaves out
 * nullable numbers that are null and any id that is not positive. It also sends a copy of the
 * content from which the local markers on answer history entries have been removed.
 */
package com.pribetro.checklists.mapper

import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistContent
import com.pribetro.core.Mapper
import com.pribetro.core.extensions.getAsBoolean
import com.pribetro.core.extensions.getAsInt
import com.pribetro.core.extensions.getAsIntOrNull
import com.pribetro.core.extensions.getAsJsonArrayOrNull
import com.pribetro.core.extensions.getAsJsonObjectsList
import com.pribetro.core.extensions.getAsJsonObjectsListOrNull
import com.pribetro.core.extensions.getAsString
import com.pribetro.core.extensions.getAsStringOrNull
import com.pribetro.core.extensions.toJsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class ChecklistMapper : Mapper<Checklist, JsonObject> {
    override fun toLocalObject(remote: JsonObject): Checklist {
        return Checklist(
            remoteId = remote.getAsInt("id"),
            title = remote.getAsString("title"),
            showDescription = remote.getAsBoolean("show_description"),
            fullyExpanded = remote.getAsBoolean("fully_expanded"),
            sendAfterFinish = remote.getAsBoolean("send_after_finish"),
            allowTags = remote.getAsBoolean("allow_tags"),
            lockAnswers = remote.getAsBoolean("lock_answers"),
            visibleInMobile = remote.getAsBoolean("visible_in_mobile"),
            departmentIds = remote.getAsJsonArrayOrNull("department_ids")?.map { it.asInt }
                ?: emptyList(),
            recipientEmails = remote.getAsJsonArrayOrNull("recipient_emails")?.map { it.asString }
                ?: emptyList(),
            description = remote.getAsStringOrNull("description"),
            tagList = remote.getAsStringOrNull("tag_list"),
            reportedOnWorkItemId = remote.getAsIntOrNull("reported_on_work_item_id"),
            reportedOnUserId = remote.getAsIntOrNull("reported_on_user_id"),
            state = Checklist.AnswerState.fromString(remote.getAsStringOrNull("state")),
            serialNumber = remote.getAsIntOrNull("serial_number"),
            content = ChecklistContent(
                remote.getAsJsonObject("content")
            )
        )
    }

    override fun toRemoteObject(local: Checklist): JsonObject {
        return JsonObject().apply {
            // A remoteId of zero or below is not written, so that checklist goes out with no id
            // key at all.
            if (local.remoteId > 0) {
                addProperty("id", local.remoteId)
            }
            addProperty("title", local.title)
            addProperty("show_description", local.showDescription)
            addProperty("fully_expanded", local.fullyExpanded)
            addProperty("send_after_finish", local.sendAfterFinish)
            addProperty("allow_tags", local.allowTags)
            addProperty("lock_answers", local.lockAnswers)
            addProperty("visible_in_mobile", local.visibleInMobile)
            add("department_ids", local.departmentIds.map { JsonPrimitive(it) }.toJsonArray())
            add("recipient_emails", local.recipientEmails.map { JsonPrimitive(it) }.toJsonArray())
            // Unlike the nullable numbers below, description and tag_list are always written, and
            // Gson's addProperty turns a null string into a JSON null.
            addProperty("description", local.description)
            addProperty("tag_list", local.tagList)
            local.reportedOnWorkItemId?.let { addProperty("reported_on_work_item_id", it) }
            local.reportedOnUserId?.let { addProperty("reported_on_user_id", it) }
            addProperty("state", local.state.value)
            local.serialNumber?.let { addProperty("serial_number", it) }
            // deepCopy is needed because the history entries are edited in place below, and
            // without it removing the flag would also change the content held by the local entity.
            val content = local.content.json.deepCopy()

            //strip the "local" flag from answer history entries
            val elements = content.getAsJsonObjectsList("elements")
            // Elements without an answers_history list are skipped, and history entries that lack
            // a local key are left as they are.
            elements.forEach {elementContainer ->
                elementContainer.getAsJsonObjectsListOrNull("answers_history")?.forEach { historyItem ->
                    historyItem.remove("local")
                }
            }
            add("content", content)
        }
    }
}
