/*
 * Maps the response's work_items array onto a list of WorkItem alongside a total; the class has no
 * accessors.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseWorkItems {
    private Integer total;
    @SerializedName("work_items")
    private List<WorkItem> workItems;
}
