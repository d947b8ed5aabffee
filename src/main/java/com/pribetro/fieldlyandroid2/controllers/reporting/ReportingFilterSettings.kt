package com.pribetro.fieldlyandroid2.controllers.reporting

import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters
import java.util.Locale

/**
 * Holds the active filter settings for a given reportable type, loaded once on creation.
 */
class ReportingFilterSettings (reportableType: String) {

    //
    // Variables. //
    //

    private val domain: String
    val mineOnly: Boolean
    val types: List<String>
    val groupBy: String
    val groupByDate
        get() = (groupBy == "date")
    val sortDirection: String

    //
    // Init. //
    //

    init {
        // Any reportable type other than "User" falls back to work item reports, so an unknown
        // type never fails here.
        domain = when (reportableType) {
            "User" -> "personal_reports"
            "Project" -> "work_item_reports"
            else -> { "work_item_reports" }
        }

        // Any active "show_only_my" setting turns this on; its value is not read.
        mineOnly = getSettings("show_only_my").isNotEmpty()
        // Lowercased with the device locale so later matching ignores case.
        types = getSettings("type").map { it.fieldValue.toLowerCase(Locale.getDefault()) }
        // Without an active setting, reports group by date and sort descending.
        groupBy = getSettings("group_by").firstOrNull()?.fieldValue ?: "date"
        sortDirection = getSettings("direction").firstOrNull()?.fieldValue ?: "descending"
    }

    //
    //  Helpers. //
    //

    // Active settings with the given name for this domain.
    private fun getSettings(name: String): ArrayList<Setting> {
        return Setting.getActiveSettings(FirebaseFilters.COLLECTION_NAME, domain, name)
    }
}
