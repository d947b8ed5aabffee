/*
 * Fetches dashboard items from the API through the shared PribetroApiProvider instance, passing
 * along the comma-separated feature list it is given.
 */
package com.pribetro.fieldlyandroid2.data.dashboard.datasource

import com.pribetro.fieldlyandroid2.api.PribetroApiProvider
import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard

import io.reactivex.Single

import java.util.ArrayList

class DashboardRemoteDataSource {

    fun getDashboardItems(supportedItems: String): Single<ArrayList<Dashboard>> {
        return PribetroApiProvider.singleton.getDashboardItems(supportedItems)
    }
}
