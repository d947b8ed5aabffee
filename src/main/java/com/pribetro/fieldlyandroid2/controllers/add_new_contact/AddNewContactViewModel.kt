/*
 * Adds an external contact under a parent work item and exposes the outcome as a view state.
 * addPerson launches a coroutine, builds the request and calls the API. On success it writes the
 * returned Assignment to Realm, then hands the response to postValueFromApiResponse, which feeds
 * _response. Screens observe only the read-only response.
 */
package com.pribetro.fieldlyandroid2.controllers.add_new_contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.requests.AddPersonRequest
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Assignment

import kotlinx.coroutines.launch

class AddNewContactViewModel(
    private val apiService: PribetroApiService
) : ViewModel() {

    private val _response = MutableLiveData<ViewState<Assignment>>()
    val response: LiveData<ViewState<Assignment>> = _response.immutable()

    fun addPerson(
        parentId: Int,
        firstName: String,
        lastName: String,
        phone: String,
        email: String,
        comment: String
    ) {
        // The call runs in viewModelScope, so it is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            val request = AddPersonRequest().apply {
                type = "external_contact"
                this.firstName = firstName
                this.lastName = lastName
                this.phone = phone
                this.email = email
                this.comment = comment
            }
            _response.postValueFromApiResponse {
                val response = apiService.addPerson("work_items", parentId, request).enqueue()
                if (response is ApiResponse.Success) {
                    // Store the updated assignment locally
                    val assignment = response.data
                    // The local write finishes before the lambda returns, so the stored Assignment
                    // is already updated by the time the result reaches observers.
                    // copyToRealmOrUpdate replaces any existing object with the same primary key.
                    realmTransaction { realm -> realm.copyToRealmOrUpdate(assignment) }
                }
                response
            }
        }
    }
}
