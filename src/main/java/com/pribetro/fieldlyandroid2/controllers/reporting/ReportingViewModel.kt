/*
 * Loads report groups for a user or a work item page by page and posts the accumulated groups as
 * an ApiResponse through `results`. Every reload starts with `reset`, which reads the filter
 * settings again through `ReportingFilterSettings`. Each page updates the shared `groupedResults`,
 * `currentPage`, `hasNextPage` and `isFetching`. `fetchUpToCurrentPage` and
 * `fetchUntilIdsAreFound` restart at page 1 and keep calling `fetchNextPage` from inside the
 * fetch, posting only once their target is met. A separate method sends several article reports in
 * one request and posts how many were created.
 */
package com.pribetro.fieldlyandroid2.controllers.reporting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.api.reports.ReportsEndlessResponse
import com.pribetro.fieldlyandroid2.api.reports.ReportsGroupResponse
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportItem
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.requests.ArticleReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.MultiArticleReportRequest
import com.pribetro.fieldlyandroid2.models.User

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Call

/**
 * Size of a page of reports.
 */
private const val PAGE_SIZE = 50

class ReportingViewModel constructor(
    private val api: PribetroApi,
    internal val apiService: PribetroApiService
) : ViewModel() {

    /**
     * Reused across pages and emptied by `reset`; this same list instance is what gets posted to
     * `results`.
     */
    private val groupedResults = mutableListOf<ReportsGroupResponse>()
    /**
     * Counts the pages merged since the last reset; it is used to compute the next page and the
     * reload target.
     */
    private var currentPage = 0
    /**
     * False until a response says more reports remain, so `fetchNextPage` does nothing before the
     * first page arrives.
     */
    private var hasNextPage = false
    private var isFetching = false
    private var job: Job? = null

    /**
     * Assigned only by `reset`, so a page request requires an earlier first-page, reload or search
     * call.
     */
    lateinit var filterSettings: ReportingFilterSettings

    private val _results = MutableLiveData<ApiResponse<List<ReportsGroupResponse>>>()
    val results: LiveData<ApiResponse<List<ReportsGroupResponse>>> = _results.immutable()

    private fun loadFilterSettings(reportableType: String) {
        filterSettings = ReportingFilterSettings(reportableType)
    }

    private fun prepareCall(
        reportableType: String,
        reportableId: Int,
        page: Int
    ): Call<ReportsEndlessResponse> {
        val dir = when (filterSettings.sortDirection) {
            "descending" -> "desc"
            else -> "asc"
        }
        val orderColumn = when (filterSettings.groupBy) {
            "date" -> "reported_at"
            "type" -> "type"
            else -> "user.full_name"
        }
        // Example: types "time" and "travel" send "time,travel", and no selected types sends the
        // literal "[]".
        val filterType = if (filterSettings.types.isEmpty())
            "[]"
        else
            filterSettings.types.joinToString(",") { it.toLowerCase(Locale.getDefault()) }

        // The user context ignores `reportableId` and the "only mine" setting and queries by the
        // current user's id.
        return when {
            reportableType == "User" -> api.reportsEndlessUserContext(
                page,
                PAGE_SIZE,
                dir,
                orderColumn,
                filterType,
                User.getMyUser().id
            )
            filterSettings.mineOnly -> api.reportsOnlyMyEndlessWorkItemContext(
                page,
                PAGE_SIZE,
                dir,
                orderColumn,
                filterType,
                reportableId,
                User.getMyUser().id
            )
            else -> api.reportsEndlessWorkItemContext(
                page,
                PAGE_SIZE,
                dir,
                orderColumn,
                filterType,
                reportableId
            )
        }
    }

    /**
     * `page` is the page to request, `targetPage` is how many pages must be loaded before posting,
     * and `idsToFind` lists report ids that must appear first.
     */
    private fun fetchReports(
        reportableType: String,
        reportableId: Int,
        page: Int,
        targetPage: Int = page,
        idsToFind: List<Int> = emptyList()
    ) {
        isFetching = true
        job?.cancel()
        job = viewModelScope.launch {
            val response = prepareCall(reportableType, reportableId, page).enqueue()
            if (response is ApiResponse.Success) {
                val responseCode = response.responseCode
                response.data.run {
                    // A group named with today's date in yyyy-MM-dd form is renamed with "
                    // (today)" appended.
                    val today =
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                    val todayWithLabel = "$today (today)"
                    when {
                        reports.isNotEmpty() -> {

                            reports.forEachIndexed { index, group ->
                                if (group.groupName == today) {
                                    group.groupName = todayWithLabel
                                }
                                // The first group of a page continues the last loaded group while that one is incomplete
                                if (index == 0 && groupedResults.isNotEmpty() && groupedResults.last().reports.size < groupsCounts[groupedResults.lastIndex]) {
                                    groupedResults.last().reports.addAll(group.reports)
                                } else {
                                    groupedResults.add(group)
                                }
                                group.saveReports()
                            }
                        }
                        // With date grouping and no reports at all, a single empty group for today
                        // is added so there is still a group to post.
                        filterSettings.groupByDate && groupedResults.isEmpty() -> {
                            groupedResults.add(ReportsGroupResponse(today, arrayListOf()))
                        }
                    }

                    // Example: counts 10 and 25 give 35, and 30 reports loaded leave `hasNextPage`
                    // true.
                    val reportTotal = groupsCounts.sum()
                    val reportsGot = groupedResults.sumOf { it.reports.size }
                    hasNextPage = reportsGot < reportTotal
                    currentPage++
                    isFetching = false
                    val allReports = groupedResults.flatMap { it.reports }
                    val ids = allReports.map { it.id }
                    // Keeps paging without posting until the requested page count is reached and
                    // every id in idsToFind has been loaded, or until no page is left; an empty
                    // idsToFind always passes.
                    if (!hasNextPage || (currentPage >= targetPage && idsToFind.all(ids::contains))) {
                        _results.postValue(ApiResponse.Success(responseCode, groupedResults))
                    } else {
                        // `isFetching` was cleared above, so this call passes the guard in
                        // `fetchNextPage` and requests the following page.
                        fetchNextPage(reportableType, reportableId)
                    }
                }
            }
            // On failure, the groups and page count stay as they were, and only the error is
            // posted.
            if (response is ApiResponse.Failure) {
                isFetching = false
                _results.postValue(ApiResponse.Failure(response.throwable))
            }
        }
    }

    /**
     * Leaves `hasNextPage` and `isFetching` untouched; the next response sets them again.
     */
    private fun reset(reportableType: String) {
        loadFilterSettings(reportableType)
        currentPage = 0
        groupedResults.clear()
    }

    fun fetchFirstPage(reportableType: String, reportableId: Int) {
        job?.cancel()
        reset(reportableType)
        fetchReports(reportableType, reportableId, 1)
    }

    fun fetchNextPage(reportableType: String, reportableId: Int) {
        if (hasNextPage && !isFetching) {
            job?.cancel()
            fetchReports(reportableType, reportableId, currentPage + 1)
        }
    }

    /**
     * Pages are requested from page 1 until every id is loaded or no page remains, and only then
     * is the result posted.
     */
    fun fetchUntilIdsAreFound(reportableType: String, reportableId: Int, idsToFind: List<Int>) {
        job?.cancel()
        reset(reportableType)
        fetchReports(reportableType, reportableId, 1, idsToFind = idsToFind)
    }

    /**
     * The target is read before `reset` sets `currentPage` to zero. Example: after 3 pages, pages
     * 1 to 3 are requested again and the result is posted once, after the third.
     */
    fun fetchUpToCurrentPage(reportableType: String, reportableId: Int) {
        job?.cancel()
        val targetPage = currentPage
        reset(reportableType)
        fetchReports(reportableType, reportableId, 1, targetPage)
    }

    private val _multiArticleReportSuccessCount = MutableLiveData<ViewState<Int>>()
    val multiArticleReportSuccessCount: LiveData<ViewState<Int>> =
        _multiArticleReportSuccessCount.immutable()

    fun sendMultiArticleReport(
        reportableType: String,
        reportableId: Int,
        date: Date,
        items: List<MultiArticleReportItem>
    ) {
        // Chooses the path segment of the endpoint: "users" for the user context and "work_items"
        // for every other type.
        val type = when (reportableType) {
            "User" -> "users"
            else -> "work_items"
        }

        viewModelScope.launch {
            _multiArticleReportSuccessCount.postValueFromApiResponse {
                val response = apiService.createMultiArticleReport(
                    type,
                    reportableId,
                    MultiArticleReportRequest(
                        items.map {
                            ArticleReportRequest().apply {
                                // `Date.time` is in milliseconds, and the request takes whole
                                // seconds.
                                setReportedAt(date.time / 1000)
                                this.internal_amount = it.quantity.toFloat()
                                setArticlePayload(it.id)
                            }
                        }
                    )
                ).enqueue()
                when (response) {
                    is ApiResponse.Success -> try {
                        ApiResponse.Success(response.responseCode, response.data.count)
                    } catch (e: Exception) {
                        ApiResponse.Failure(e)
                    }
                    is ApiResponse.Failure -> response
                }
            }
        }

    }

}
