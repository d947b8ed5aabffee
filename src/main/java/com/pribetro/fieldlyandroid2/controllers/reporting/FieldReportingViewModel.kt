/*
 * Loads field reports for a user or a work item page by page, grouped by a server-side column, and
 * publishes them as a map from group name to reports. It also publishes the work item itself and
 * the outcome of a state change, each as a ViewState in LiveData. `init` must run first: it sets
 * the lateinit `params`, and filter reading uses `params.type` to choose the settings domain.
 * `fetchReports` either appends the next page to the current map or, on reload, fetches pages
 * 1..currentPage again and replaces it. Paging state lives in `params` and is replaced inside the
 * fetch coroutine.
 */
package com.pribetro.fieldlyandroid2.controllers.reporting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.api.reports.ReportsEndlessResponse
import com.pribetro.fieldlyandroid2.data.workitem.WorkItemRepository
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest
import com.pribetro.fieldlyandroid2.models.Report
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.await

/**
 * Size of a page of reports.
 */
private const val PAGE_SIZE = 20

/**
 * `repository` supplies the work item, `api` supplies report pages and `apiService` sends state
 * changes.
 */
class FieldReportingViewModel(
    private val repository: WorkItemRepository,
    private val api: PribetroApi,
    private val apiService: PribetroApiService,
) : ViewModel() {
    /**
     * `currentPage` counts the pages already loaded, so 0 means none and `nextPage` is 1 for the
     * first request; `hasNextPage` starts true so the first fetch is not skipped.
     */
    data class Params(val id: Int, val type: String, val currentPage: Int = 0, val hasNextPage: Boolean = true) {
        val nextPage get() = currentPage + 1
    }

    /**
     * Being a data class, two instances read from the same stored settings compare equal, which is
     * how filter changes are detected.
     */
    data class FilterSettings(
        val showOnlyMine: Boolean,
        val groupBy: String,
        val sortDirection: String
    ) {
        /**
         * Any value other than "descending", including an unexpected one, sorts ascending.
         */
        val sortDirectionParam
            get() = when (sortDirection) {
                "descending" -> "desc"
                else -> "asc"
            }

        /**
         * Example: "date" sends "reported_at", and any value besides "date" or "type" sends
         * "user.full_name".
         */
        val groupByParam
            get() = when (groupBy) {
                "date" -> "reported_at"
                "type" -> "type"
                else -> "user.full_name"
            }
    }

    private val _changeState = MutableLiveData<ViewState<Unit>>()
    val changeState: LiveData<ViewState<Unit>> = _changeState.immutable()
    /**
     * Keys are group names and values are the reports collected for that group over every page
     * loaded so far.
     */
    private val _reports = MutableLiveData<ViewState<Map<String, List<Report>>>>()
    val reports: LiveData<ViewState<Map<String, List<Report>>>> = _reports.immutable()
    private val _workItem = MutableLiveData<ViewState<WorkItem?>>()
    val workItem = _workItem.immutable()
    /**
     * Holds the running page fetch, so `fetchReports` can skip an overlapping load and a reload
     * can cancel it.
     */
    private var fetchJob: Job? = null
    lateinit var filterSettings: FilterSettings
        private set
    lateinit var params: Params
        private set

    /**
     * `params` is assigned before `readFilterSettings` because the settings domain depends on
     * `params.type`; a non-positive id fetches nothing, and an empty type loads only the work
     * item.
     */
    fun init(id: Int, type: String) {
        params = Params(id, type)
        filterSettings = readFilterSettings()

        if (id > 0) {
            fetchWorkItem(id)
            if (type.isNotEmpty()) {
                fetchReports()
            }
        }
    }

    /**
     * Only compares with the stored settings and applies nothing; `updateFilterSettings` does the
     * applying.
     */
    fun areFilterSettingsChanged() = !this::filterSettings.isInitialized || filterSettings != readFilterSettings()

    /**
     * Reads the settings once and reloads from page one only when they differ from those in use.
     */
    fun updateFilterSettings() {
        val newFilterSettings = readFilterSettings()

        if (!this::filterSettings.isInitialized || filterSettings != newFilterSettings) {
            filterSettings = newFilterSettings
            fetchReports(true)
        }
    }

    /**
     * A stored "type" grouping is read as "date"; a missing grouping defaults to "date" and a
     * missing direction to "descending".
     */
    private fun readFilterSettings() = FilterSettings(
        getActiveSettings("show_only_my").isNotEmpty(),
        getActiveSetting("group_by")?.fieldValue.let {
            when (it) {
                "type" -> "date"
                else -> it
            }
        } ?: "date",
        getActiveSetting("direction")?.fieldValue ?: "descending",
    )

    fun fetchWorkItem(id: Int) {
        viewModelScope.launch {
            _workItem.postAsyncValue {
                repository.getWorkItem(id)
            }
        }
    }

    /**
     * The page count is captured before a reload resets it, so the reload knows how many pages to
     * fetch again.
     */
    fun fetchReports(reload: Boolean = false) {
        val currentPage = params.currentPage

        if (reload) {
            // The cancel and the reset must come before the guard below, or an active job or an
            // exhausted list would block the reload.
            fetchJob?.cancel()
            params = params.copy(currentPage = 0, hasNextPage = true)
        }

        // Without this guard, repeated scroll triggers would request the same next page twice.
        if (!params.hasNextPage || fetchJob?.isActive == true) {
            return
        }

        fetchJob = viewModelScope.launch {
            // Only a Success state carries data to append to; a loading or error state starts from
            // an empty map.
            val currentReports = if (reload) {
                emptyMap()
            } else {
                reports.value.let {
                    if (it is ViewState.Success) it.data else null
                } ?: emptyMap()
            }

            _reports.postAsyncValue {
                // On reload, all pages loaded so far are fetched again and merged into one response
                val fullResponse = when {
                    // Example: after three pages, this reload requests pages 1, 2 and 3 and joins
                    // their group lists; group counts are kept from page 1.
                    reload && currentPage > 0 -> (1..currentPage).map {
                        apiCall(it).await()
                    }.reduce { endlessResponse: ReportsEndlessResponse, endlessResponse2 ->
                        ReportsEndlessResponse(
                            endlessResponse.groupsCounts,
                            ArrayList(endlessResponse.reports + endlessResponse2.reports),
                            endlessResponse.totalGroupsCount
                        )
                    }
                    else -> apiCall(params.nextPage).await()
                }

                // Pages can split one group, so reports are merged by group name and deduplicated
                // by id rather than replacing the group.
                val groupedReports = currentReports.toMutableMap()
                fullResponse.reports.forEach {
                    groupedReports[it.groupName] = ((groupedReports[it.groupName] ?: listOf()) + it.reports).distinctBy { report -> report.id }
                    it.saveReports()
                }

                // Example: group counts 12 and 30 total 42, and holding 20 reports leaves 22, so
                // `hasNextPage` stays true.
                val remainingCount = fullResponse.groupsCounts.sum() - groupedReports.values.sumBy {
                    it.size
                }

                // After a reload of several pages, `currentPage` stays at that count; otherwise it
                // advances by one page.
                params = params.copy(currentPage = if (reload && currentPage > 0) currentPage else params.nextPage, hasNextPage = remainingCount > 0)

                groupedReports
            }
        }
    }

    /**
     * The local `workItem` is updated only after the server accepts the change; a failure's
     * throwable is rethrown inside the `postAsyncValue` block.
     */
    fun changeState(workItem: WorkItem, state: String, changeForAllCoworkers: Boolean) {
        viewModelScope.launch {
            _changeState.postAsyncValue {
                val result = apiService.updateWorkOrderStatus(workItem.id, WorkOrderChangeStateRequest(state, changeForAllCoworkers)).enqueue()

                when (result) {
                    is ApiResponse.Success -> {
                        result.responseCode
                        val workOrder: WorkItem = result.data
                        workItem.state = state
                        workItem.changeState(state)
                    }
                    is ApiResponse.Failure -> throw result.throwable
                }
            }
        }
    }

    /**
     * The domain strings match the ones `ReportingFiltersActivity` writes in field mode, so
     * filters edited there apply here.
     */
    private fun getActiveSettings(name: String) =
        Setting.getActiveSettings(
            FirebaseFilters.COLLECTION_NAME,
            when (params.type) {
                "User" -> "personal_field_reports"
                else -> "work_item_field_reports"
            },
            name,
        )

    /**
     * Several active settings may share a name, and only the first is used.
     */
    private fun getActiveSetting(name: String) = getActiveSettings(
        name
    ).firstOrNull()

    /**
     * The User context queries by the current user's id rather than params.id.
     */
    private fun apiCall(page: Int) = when (params.type) {
        "User" -> api.reportsEndlessUserContext(
            page,
            PAGE_SIZE,
            filterSettings.sortDirectionParam,
            filterSettings.groupByParam,
            "field",
            User.getMyUser().id,
        )
        else -> if (filterSettings.showOnlyMine) api.reportsOnlyMyEndlessWorkItemContext(
            page,
            PAGE_SIZE,
            filterSettings.sortDirectionParam,
            filterSettings.groupByParam,
            "field",
            params.id,
            User.getMyUser().id,
        ) else api.reportsEndlessWorkItemContext(
            page,
            PAGE_SIZE,
            filterSettings.sortDirectionParam,
            filterSettings.groupByParam,
            "field",
            params.id,
        )
    }
}
