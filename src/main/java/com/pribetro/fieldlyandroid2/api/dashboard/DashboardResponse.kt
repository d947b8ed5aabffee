/*
 * Gson-mapped dashboard response with a status code, a total count and the items read from
 * "dashboard".
 */
package com.pribetro.fieldlyandroid2.api.dashboard

import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard
import com.google.gson.annotations.SerializedName

class DashboardResponse(
    val code: Int,
    val total: Int,
    @SerializedName("dashboard")
    val dashboardItems: ArrayList<Dashboard>
) {
}
