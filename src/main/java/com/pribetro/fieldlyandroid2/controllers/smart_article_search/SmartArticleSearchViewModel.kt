/*
 * Searches article lines for one work item as the user types. The query LiveData is debounced and
 * combined with the work item id from init, and each combined value goes to loadResults.
 * loadResults runs the API call in viewModelScope and posts the outcome to results as a ViewState.
 */
package com.pribetro.fieldlyandroid2.controllers.smart_article_search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.api.mapOnSuccess
import com.pribetro.core.extensions.debounce
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.extensions.postValueIfChanged
import com.pribetro.core.extensions.zip
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSmartArticleLines
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class SmartArticleSearchViewModel(private val pribetroApiService: PribetroApiService) : ViewModel() {
    private val _workItemId = MutableLiveData<Int>()
    private var searchJob: Job? = null
    val query = MutableLiveData<String>("")
    val results: LiveData<ViewState<List<FrameworkAgreementSmartArticleLine>>> =
            query.debounce(viewModelScope).zip(_workItemId, ::loadResults)

    fun init(workItemId: Int) {
        _workItemId.postValueIfChanged(workItemId)
    }

    private fun loadResults(liveData: MutableLiveData<ViewState<List<FrameworkAgreementSmartArticleLine>>>,
                            query: String, workItemId: Int) {
        // Cancels the previous search so a slower, older response cannot overwrite the results for
        // a newer query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            liveData.postValueFromApiResponse {
                // ensureActive throws CancellationException if this job was cancelled while the
                // request was in flight, so a stale response is never mapped.
                pribetroApiService.searchSmartArticleLines(query, workItemId).enqueue().also { ensureActive() }.mapOnSuccess { data ->
                    data.results
                }
            }
        }
    }
}
