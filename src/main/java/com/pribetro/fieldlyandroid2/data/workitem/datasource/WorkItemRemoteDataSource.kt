/*
 * Every method passes its arguments unchanged to PribetroApiProvider.singleton and returns that
 * Single as it is. Nothing here caches, maps or handles errors, so the subscriber sees the
 * provider's emissions and failures directly.
 */
package com.pribetro.fieldlyandroid2.data.workitem.datasource

import com.pribetro.fieldlyandroid2.api.PribetroApiProvider
import com.pribetro.fieldlyandroid2.api.workitem.WorkItemsDataResponse
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem

import io.reactivex.Single

import java.util.ArrayList

import okhttp3.ResponseBody

class WorkItemRemoteDataSource {

    fun getWorkItems(): Single<ArrayList<WorkItem>> {
        return PribetroApiProvider.singleton.getWorkItems()
    }


    /**
     * Despite its name, this sends no changes: it fetches the current copy of one item by id
     * through getWorkItem.
     */
    fun updateWorkItem(workItemId: Int): Single<WorkItem> {
        return PribetroApiProvider.singleton.getWorkItem(workItemId)
    }

    fun searchArchivedWorkItems(searchPhrase: String,
                                page: Int,
                                itemsOnPage: Int,
                                type: String,
                                direction: String,
                                sorting: String): Single<WorkItemsDataResponse> {
        // The arguments are forwarded in the same positional order, so callers must match the
        // provider's parameter order.
        return PribetroApiProvider.singleton.searchArchivedWorkItems(
                searchPhrase, page, itemsOnPage, type, direction, sorting)
    }

    fun confirmFom(operation: String,
                   model: String,
                   instanceId: Int,
                   timestamp: String): Single<ResponseBody> {
        // The server's reply comes back as an unparsed ResponseBody.
        return PribetroApiProvider.singleton.fomConfirmation(
                operation, model, instanceId, timestamp
        )
    }

}
