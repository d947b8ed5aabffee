/*
 * Process-wide holder that builds one NetManager from the application context. It lazily creates a
 * single work item repository and a single dashboard repository, which share that manager.
 */
package com.pribetro.fieldlyandroid2.data.workitem

import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.data.dashboard.DashboardRepository
import com.pribetro.fieldlyandroid2.managers.NetManager

object RepositoryProvider {

    private val netManager = NetManager(PribetroApplication.getContext())

    // Repositories
    val workItemRepo: WorkItemRepository by lazy {
        WorkItemRepository(netManager)
    }

    val dashboardRepo: DashboardRepository by lazy {
        DashboardRepository(netManager)
    }


}
