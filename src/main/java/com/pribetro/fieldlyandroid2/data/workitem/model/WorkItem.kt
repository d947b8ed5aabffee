/*
 * Defines the work item record that Gson fills from JSON and Realm stores. Nested constant holders
 * give the Realm property names used in queries and the string values that type, template and
 * state take. Display helpers turn type and state into localized labels. stateOrder and
 * changeState each open Realm on their own, so callers need no open instance.
 */
package com.pribetro.fieldlyandroid2.data.workitem.model

import android.content.Context

import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Client
import com.pribetro.fieldlyandroid2.models.Location
import com.pribetro.fieldlyandroid2.models.Owner
import com.pribetro.fieldlyandroid2.models.Setting
import com.google.gson.annotations.SerializedName

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date
import java.util.Locale

open class WorkItem(
        @PrimaryKey open var id: Int = 0,
        @SerializedName("serial_number") open var serial_number: String = "",
        open var title: String = "",
        open var description: String? = null,
        @SerializedName("starts_at") open var starts_at: Date? = null,
        @SerializedName("ends_at") open var endsAt: Date? = null,
        @SerializedName("updated_at") open var updated_at: Date? = null,
        open var type: String = "",
        open var state: String = "",
        open var client: Client? = null,
        open var template: String = "",
        @SerializedName("object_number") open var objectNumber: String? = null,
        @SerializedName("read_only") open var readOnly: Boolean = true,
        open var reassignable: Boolean = true,
        @SerializedName("has_ledger") open var hasLedger: Boolean = true,
        @SerializedName("has_groups") open var hasGroups: Boolean = true,
        @SerializedName("ledger_site_id_number") open var ledgerSiteIdNumber: String? = null,
        @SerializedName("checklist_before_id") open var checklistBeforeId: Int? = null,
        @SerializedName("checklist_after_id") open var checklistAfterId: Int? = null,
        @SerializedName("ledger_id") open var ledgerId: Int? = 0,
        @SerializedName("owner") open var owner: Owner? = null,
        @SerializedName("parent_work_item_id") open var parentWorkItemId: Int? = 0,
        @SerializedName("parent_work_item_title") open var parentWorkItemTitle: String? = null,
        @SerializedName("parent_work_item_serial_number") open var parentWorkItemSerialNumber: String? = null,
        open var location : Location? = null

) : RealmObject() {
    // These are Realm property names, not JSON keys. UPDATED_AT, SERIAL_NUMBER and STARTS_AT match
    // the snake_case Kotlin names, READ_ONLY and PARENT_WORK_ITEM_ID the camelCase ones, and
    // CLIENT__ID is a path through the linked client.
    interface Fields {
        companion object {
            const val ID = "id"
            const val TITLE = "title"
            const val UPDATED_AT = "updated_at"
            const val STATE = "state"
            const val TYPE = "type"
            const val CLIENT__ID = "client.id"
            const val READ_ONLY = "readOnly"
            const val PARENT_WORK_ITEM_ID = "parentWorkItemId"
            const val SERIAL_NUMBER = "serial_number"
            const val STARTS_AT = "starts_at"
        }
    }

    // These are the values stored in type. Only an exact match with PROJECT counts as a project.
    interface Type {
        companion object {
            const val PROJECT = "Project"
            const val WORK_ORDER = "Workorder"
        }
    }

    interface Template {
        companion object {
            const val NORMAL = "normal"
            const val SUBPROJECTS = "subprojects"
            const val STANDALONE = "standalone"
            const val WORK_ORDERS = "workorders"
        }
    }

    // These are the values stored in state, compared exactly and case-sensitively.
    interface State {
        companion object {
            const val PAUSED = "paused"
            const val PENDING = "pending"
            const val ACTIVATED = "activated"
            const val CLOSED = "closed"
            const val COMPLETED = "completed"
        }
    }

    fun getTypeName(ctx: Context): String {
        // Any type other than "Project", including "" or "Workorder", gets the work-order label.
        return if (this.type == Type.PROJECT) ctx.resources.getString(R.string.wi_type_project_name)
        else ctx.resources.getString(R.string.wi_type_work_order_name)
    }

    fun getStateName(ctx: Context): String {
        // A state not listed here, including "", shows the pending label.
        val name = when (state) {
            State.PENDING -> ctx.resources.getString(R.string.workorder_status_pending)
            State.ACTIVATED -> ctx.resources.getString(R.string.workorder_status_activated)
            State.PAUSED -> ctx.resources.getString(R.string.workorder_status_paused)
            State.CLOSED -> ctx.resources.getString(R.string.workorder_status_closed)
            State.COMPLETED -> ctx.resources.getString(R.string.workorder_status_completed)
            else -> ctx.resources.getString(R.string.workorder_status_pending)
        }
        // The label is upper-cased with the device's default locale.
        return name.toUpperCase(Locale.getDefault())
    }

    // Sort position of the current state, taken from the project filter settings
    val stateOrder: Int
        get() {
            // Each read opens the default Realm and closes it through use. The filter setting
            // whose fieldValue equals this state supplies its id as the sort key. For example,
            // "paused" matching a setting with id 3 yields 3, and no match yields 0.
            return Realm.getDefaultInstance().use { realm ->
                val setting = realm.where(Setting::class.java)
                        .equalTo("domain", "project")
                        .equalTo("type", "filter")
                        .equalTo("fieldValue", state)
                        .findFirst()
                setting?.id ?: 0
            }
        }

    fun changeState(newState: String) {
        // The row is looked up again by id and written through that lookup, not through this
        // object. If no stored row has this id, nothing changes. An unmanaged instance keeps its
        // old state.
        realmTransaction { realm ->
            realm.where(WorkItem::class.java).equalTo(Fields.ID, this@WorkItem.id).findFirst()?.state = newState
        }
    }

}
