/*
 * Checks that work items fetched once from the server can then be queried by type and state and
 * sorted by title or type in either direction. The test logs in and sets up the API client with a
 * fixed auth provider. It runs the online fetch to completion and sets up the default work-item
 * filters. Only then does it read the filter settings it passes to each query.
 */
package com.pribetro.fieldlyandroid2

import com.pribetro.core.AuthDataProvider
import com.pribetro.core.api.interceptors.MaintenanceModeInterceptor
import com.pribetro.fieldlyandroid2.api.AppAuthorizationInterceptor
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkItemsLocalDataTest : DataLayerTestBase() {

    @Test
    fun workItemsFetchedOnlineAreFilteredAndSortedLocally() {
        logIn()
        PribetroApi.init(AppAuthorizationInterceptor(app, object : AuthDataProvider {
            override fun getAuthToken() = User.getMyUser()?.accessToken
            override fun getDepartmentIds() = listOf(1)
            override suspend fun refreshToken() = false
            override suspend fun getDeviceId() = "device-1"
        }), MaintenanceModeInterceptor(app))
        val repository = RepositoryProvider.workItemRepo
        // blockingGet makes the fetch finish before the filters are set up and before any query
        // runs.
        repository.getWorkItems(true).blockingGet()
        FirebaseFilters.setupDefaults("work_items")

        val states = Setting.getActiveSettings("filters", "work_items", "state")
        // Keyed by fieldValue, so a name missing from the settings gives a null sort or direction;
        // with duplicate values the last setting wins.
        val sortBy = Setting.getSettingsWithName("filters", "work_items", "sort_by").associateBy { it.fieldValue }
        val direction = Setting.getSettingsWithName("filters", "work_items", "direction").associateBy { it.fieldValue }
        val bothTypes = listOf("project", "work_order")
        fun titles(types: List<String>, withStates: List<Setting>, sort: String, order: String) =
            repository.getWorkItems(null, types, withStates, sortBy[sort], direction[order]).map { it.title }

        // Title descending: "Rep" sorts after "Ren", so Replace heat pump comes before Renovation
        // Hamnkvarteret.
        assertEquals(listOf("Replace heat pump", "Renovation Hamnkvarteret", "Annual ventilation service"),
            titles(bothTypes, states, "title", "descending"))
        assertEquals(listOf("Annual ventilation service", "Replace heat pump", "Renovation Hamnkvarteret"),
            titles(bothTypes, states, "type", "descending"))
        assertEquals(listOf("Annual ventilation service"),
            titles(listOf("work_order"), states.filter { it.fieldValue != "pending" }, "title", "ascending"))
        // With no states selected the query gives no items, not all of them.
        assertEquals(emptyList<String>(), titles(bothTypes, emptyList(), "title", "ascending"))
    }
}
