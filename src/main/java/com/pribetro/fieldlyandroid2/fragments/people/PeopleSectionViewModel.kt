package com.pribetro.fieldlyandroid2.fragments.people

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.models.Assignment

import kotlinx.coroutines.launch

class PeopleSectionViewModel: ViewModel() {
    private val _assignments = MutableLiveData<ViewState<List<Assignment>>>()
    val assignments: LiveData<ViewState<List<Assignment>>> = _assignments.immutable()

    /**
     * Loads a list of assignments based on the provided assignableType and assignableId.
     *
     * @param type the type of assignment ("internal_user" loads internal people, anything else external people)
     * @param assignableType the type of the assignable entity
     * @param assignableId the ID of the assignable entity
     */
    fun loadAssignments(type: String, assignableType: String, assignableId: Int) {
        // Repeated calls are not cancelled; each launches its own load and posts into the same
        // LiveData.
        viewModelScope.launch {
            _assignments.postAsyncValue {
                // The match is exact and case-sensitive, so any other value, including an empty
                // string, loads external people.
                when (type) {
                    "internal_user" -> {
                        Assignment.getPeople(assignableType, assignableId)
                    }
                    else -> {
                        Assignment.getExternalPeople(assignableType, assignableId)
                    }
                }
            }
        }
    }
}
