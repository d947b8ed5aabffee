/*
 * Gson-mapped page of grouped reports, with per-group counts from "groups_counts" and the overall
 * number of groups.
 */
package com.pribetro.fieldlyandroid2.api.reports

import com.google.gson.annotations.SerializedName

class ReportsEndlessResponse(
    @SerializedName("groups_counts")
    val groupsCounts: ArrayList<Int>,
    val reports: ArrayList<ReportsGroupResponse>,
    @SerializedName("total_groups_count")
    val totalGroupsCount: Int
) {
}
