/*
 * Backs a people screen with two observable ViewState streams: assignments fetched from the API
 * for a parent work item, and a single work item read from the repository. Each fetch launches in
 * viewModelScope and posts into its private backing field, which observers see through the
 * read-only property.
 */
package com.pribetro.fieldlyandroid2.controllers.people

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.api.mapOnSuccess
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.data.workitem.WorkItemRepository
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.models.Assignment

import kotlinx.coroutines.launch

class PeopleViewModel(
    private val apiService: PribetroApiService,
    private val workItemRepository: WorkItemRepository
) : ViewModel() {

    private val _assignments = MutableLiveData<ViewState<List<Assignment>>>()
    val assignments: LiveData<ViewState<List<Assignment>>> = _assignments.immutable()

    private val _workItem = MutableLiveData<ViewState<WorkItem?>>()
    val workItem: LiveData<ViewState<WorkItem?>> = _workItem.immutable()

    fun fetchData(parentId: Int) {
        viewModelScope.launch {
            _assignments.postValueFromApiResponse {
                // Assignments are requested for a parent of type "work_items" identified by
                // parentId.
                apiService.getAssignments("work_items", parentId).enqueue().apply {
                    (this as? ApiResponse.Success)?.data?.also {
                        it.savePeopleToRealm(true)
                    }
                }.mapOnSuccess { data ->
                    data.assignements
                }
            }
        }
    }

    fun findWorkItem(id: Int) {
        viewModelScope.launch {
            _workItem.postAsyncValue {
                // The repository may return null, which the nullable ViewState type allows.
                workItemRepository.getWorkItem(id)
            }
        }
    }

}
