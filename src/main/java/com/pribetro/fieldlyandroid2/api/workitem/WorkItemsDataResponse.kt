/*
 * Gson-mapped response with the work items read from "work_items" and a total count.
 */
package com.pribetro.fieldlyandroid2.api.workitem

import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.google.gson.annotations.SerializedName

class WorkItemsDataResponse(
    @SerializedName("work_items")
    val workItems: ArrayList<WorkItem>,
    val total: Int
)
