/*
 * Copies checklist templates, then answer drafts, from the remote repository into the local one.
 * Both requests run in sequence in a single coroutine on the view model's scope.
 */
package com.pribetro.checklists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.api.ApiResponse
import kotlinx.coroutines.launch

class FetchChecklistsViewModel(
  private val remoteRepository: ChecklistsRemoteRepository,
  private val localRepository: ChecklistsLocalRepository
) : ViewModel() {

  fun fetchChecklists() {
    viewModelScope.launch {

      val remoteResponse = remoteRepository.getChecklistTemplates()
      // A non-success response keeps the stored templates, and the drafts request still runs.
      if (remoteResponse is ApiResponse.Success) {
        val checklists = remoteResponse.data
        localRepository.replaceTemplates(checklists)
      }

      val checklistDraftsResponse = remoteRepository.getChecklistAnswers()
      // Drafts are replaced independently of whether the templates succeeded.
      if (checklistDraftsResponse is ApiResponse.Success) {
        val checklistDrafts = checklistDraftsResponse.data
        localRepository.replaceDrafts(checklistDrafts)
      }
    }
  }
}
