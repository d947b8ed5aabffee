/*
 * Drives a searchable, paged list: a debounced query and a page number are zipped into Params, and
 * each new Params cancels the running load and starts loadData in viewModelScope. Every load first
 * exposes Loading, then the response mapped through postValueFromApiResponse. Pages after the
 * first are appended to the items that were shown before that load began. Subclasses supply only
 * loadData, and loadNextPage advances the page unless the shown result reports no next page.
 */
package com.pribetro.core.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.debounce
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.extensions.switchMap
import com.pribetro.core.extensions.zip

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class PagedListViewModel<T> : ViewModel() {

    val queryLiveData = MutableLiveData("")
    val pageLiveData = MutableLiveData(1)

    private val queryLiveDataDebounced = queryLiveData.debounce(viewModelScope)

    // A changed query restarts paging at the first page; otherwise only a changed page is emitted.
    private val params = queryLiveDataDebounced.zip<String, Int, Params>(pageLiveData) { queryLive, page ->
        val query: String = queryLive
        if (query != value?.query) {
            // Example: on page 3 the query changes, so the page is set back to 1 and Params(query,
            // 1) is posted, which restarts the list instead of loading page 3 of the new query.
            if (page != 1) pageLiveData.value = 1
            postValue(Params(query, 1))
        } else if (page != value?.page) {
            postValue(Params(query, page))
        }
    }

    val viewStateLiveData: LiveData<ViewState<Result>> = params.switchMap { params ->
        // Read before this load replaces the state shown with Loading.
        val previousItems = shownItems()
        MutableLiveData<ViewState<Result>>(ViewState.Loading).also { liveData ->
            job?.cancel()
            job = viewModelScope.launch {
                liveData.postValueFromApiResponse {
                    when (val response = loadData(params)) {
                        is ApiResponse.Success -> try {
                            var result = response.data
                            // Pages after the first are appended to the items already shown.
                            if (params.page != 1) {
                                result = Result((previousItems ?: emptyList()) + result.items, result.hasNextPage)
                            }
                            ApiResponse.Success(response.responseCode, result)
                        } catch (e: Exception) {
                            ApiResponse.Failure(e)
                        }
                        is ApiResponse.Failure -> response
                    }
                }
            }
        }
    }

    fun loadNextPage() {
        val result = (viewStateLiveData.value as? ViewState.Success<Result>)?.data
        // A missing result, such as during Loading or after a failure, still advances the page;
        // only a shown result with hasNextPage false stops it.
        if (result != null && !result.hasNextPage) {
            return
        }
        val page = pageLiveData.value ?: 1
        pageLiveData.postValue(page + 1)
    }

    private fun shownItems() = (viewStateLiveData.value as? ViewState.Success<Result>)?.data?.items

    protected abstract suspend fun loadData(params: Params): ApiResponse<Result>

    data class Params(val query: String, val page: Int)
    /**
     * Declared inner so its items can use the view model's type parameter T.
     */
    inner class Result(val items: List<T>, val hasNextPage: Boolean)

    /**
     * Holds the load for the most recent Params; it is replaced on each switchMap emission.
     */
    private var job: Job? = null
}
