/*
 * Provides three checklist lists for a screen: templates and drafts come from local storage, and
 * finished ones come from a remote search. Templates and drafts each pair a local source with a
 * query LiveData through zip. Every emission launches a coroutine that filters by the user's
 * departments and by the query text, then posts the result. Finished checklists are fetched again
 * whenever the done query changes, and a successful result replaces the stored copies. init must
 * run before the template or draft LiveData are read, since both are lateinit.
 */
package com.pribetro.checklists.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.checklists.ChecklistsLocalRepository
import com.pribetro.checklists.ChecklistsRemoteRepository
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.extensions.zip
import com.pribetro.core.ui.ViewState
import kotlinx.coroutines.launch

class ChecklistsViewModel(
    private val remoteRepository: ChecklistsRemoteRepository,
    private val localRepository: ChecklistsLocalRepository,
    private val authDataProvider: AuthDataProvider
) : ViewModel() {

    lateinit var templateChecklistsLiveData: LiveData<ViewState<List<Checklist>>>
        private set
    lateinit var draftChecklistsLiveData: LiveData<ViewState<List<Checklist>>>
        private set
    private val _doneChecklistsLiveData = MediatorLiveData<ViewState<List<Checklist>>>()
    val doneChecklistsLiveData = _doneChecklistsLiveData.immutable()

    val templatesQueryLiveData = MutableLiveData("")
    val draftsQueryLiveData = MutableLiveData("")
    val doneQueryLiveData = MutableLiveData("")

    /**
     * Assigns the lateinit fields; reading them before this call throws
     * UninitializedPropertyAccessException.
     */
    fun init(userId: Int, workItemId: Int?) {
        templateChecklistsLiveData = initTemplatesLiveData()
        draftChecklistsLiveData = initDraftsLiveData(userId, workItemId)
        initDoneChecklists(workItemId)
    }

    // Checklists without any department are visible to everyone
    private fun List<Checklist>.filterByDepartmentIds(): List<Checklist> {
        // Department ids are read on every filtering pass, so each emission uses the current ids.
        val departmentIds = authDataProvider.getDepartmentIds()

        // For user departments [3], a checklist with [] or [2, 3] is kept, and one with [2] is
        // dropped.
        return filter { checklist ->
            checklist.departmentIds.isEmpty() || checklist.departmentIds.any {
                departmentIds.contains(it)
            }
        }
    }

    private fun List<Checklist>.filterByQuery(query: String): List<Checklist> {
        // Matches the query as a case-insensitive substring of the title, the serial number text,
        // the description or the tag list, and null fields never match. For example, "ab" matches
        // the title "Lab check". An empty query keeps any checklist that has at least one non-null
        // field.
        return filter { checklist ->
            listOf(
                checklist.title,
                checklist.serialNumber?.toString(),
                checklist.description,
                checklist.tagList
            )
                .any { it?.contains(query, true) ?: false }
        }
    }

    private fun initTemplatesLiveData(): LiveData<ViewState<List<Checklist>>> {
        return localRepository.getTemplates()
            .zip(templatesQueryLiveData) { checklists, query ->
                viewModelScope.launch {
                    postAsyncValue {
                        checklists
                            .filterByDepartmentIds()
                            .filterByQuery(query)
                    }
                }
            }
    }

    private fun initDraftsLiveData(
        userId: Int,
        workItemId: Int?
    ): LiveData<ViewState<List<Checklist>>> {
        // A positive userId wins; otherwise workItemId is used. With userId 0 and workItemId 7,
        // drafts of work item 7 are loaded, and with neither available init throws.
        return (if (userId > 0) {
            localRepository.getDraftsByUserId(userId)
        } else if (workItemId != null) {
            localRepository.getDraftsByWorkItemId(workItemId)
        } else {
            throw IllegalArgumentException()
        })
            .zip(draftsQueryLiveData) { checklists, query ->
                viewModelScope.launch {
                    postAsyncValue {
                        checklists
                            .filterByDepartmentIds()
                            .filterByQuery(query)
                    }
                }
            }
    }

    private fun initDoneChecklists(workItemId: Int?) {
        // doneQueryLiveData starts with a value, so the first fetch runs once the mediator gains
        // an active observer.
        _doneChecklistsLiveData.addSource(doneQueryLiveData) {
            reloadDoneChecklists(workItemId)
        }
    }

    fun reloadDoneChecklists(workItemId: Int?) {
        viewModelScope.launch {
            _doneChecklistsLiveData.postValueFromApiResponse {
                // Asks for page 1 with up to 500 results, and a null query is sent as an empty
                // string.
                remoteRepository.searchDoneChecklists(
                    doneQueryLiveData.value ?: "",
                    workItemId,
                    1,
                    500
                )
                    .success {
                        // Writes the successful search result into local storage for that work
                        // item.
                        localRepository.replaceDone(workItemId, data)
                    }
            }
        }
    }
}
