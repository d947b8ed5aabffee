/*
 * Loads one checklist by its local id and publishes it to observers through a read-only LiveData.
 * The load runs in viewModelScope, so it is dropped when the ViewModel is cleared.
 */
package com.pribetro.fieldlyandroid2.controllers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.checklists.ChecklistsLocalRepository
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.extensions.immutable
import kotlinx.coroutines.launch

class SendDocumentViewModel(
    private val checklistsLocalRepository: ChecklistsLocalRepository
) : ViewModel() {

    private val _checklist = MutableLiveData<Checklist>()
    val checklist: LiveData<Checklist> = _checklist.immutable()

    fun loadChecklist(id: String) {
        viewModelScope.launch {
            // postValue lets the result be delivered to observers on the main thread wherever the
            // repository call finishes.
            _checklist.postValue(
                checklistsLocalRepository.getChecklistByLocalId(id)
            )
        }
    }

}
