/*
 * Supplies dashboard items. When online it fetches them from the server for a fixed list of
 * features and saves them locally before emitting them. When offline it reads the locally saved
 * copy. Data and control pass from getDashboardItems to one of the two data sources.
 */
package com.pribetro.fieldlyandroid2.data.dashboard

import com.pribetro.fieldlyandroid2.data.dashboard.datasource.DashboardLocalDataSource
import com.pribetro.fieldlyandroid2.data.dashboard.datasource.DashboardRemoteDataSource
import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard
import com.pribetro.fieldlyandroid2.managers.NetManager

import io.reactivex.Single

class DashboardRepository(private var netManager: NetManager) {

    private val localDataSource = DashboardLocalDataSource()

    private val remoteDataSource = DashboardRemoteDataSource()

    fun getDashboardItems(): Single<ArrayList<Dashboard>> {
        val supportedFeatures = supportedFeatures

        // Only a value of exactly true counts as online; any other value reads from the local
        // store.
        return if (netManager.isConnectedToInternet == true) {
            remoteDataSource.getDashboardItems(supportedFeatures)
                    .flatMap {
                        // Runs once the server list arrives and emits the same list after it has
                        // been written locally.
                        localDataSource.saveDashboardItems(it)
                    }
        } else {
            localDataSource.getDashboardItems()
        }
    }

    /**
     * Comma-separated feature names sent to the server; the last entry has no trailing comma.
     */
    private val supportedFeatures: String
        get() {
            val builder = StringBuilder()
            builder.append("projects,")
            builder.append("workorders,")
            builder.append("ledgers,")
            builder.append("profile,")
            builder.append("settings,")
            builder.append("support,")
            builder.append("archived_work_items,")
            builder.append("work")
            return builder.toString()
        }

}
