/*
 * Tracks whether the backend service is reachable as a ViewState holding a Boolean, exposed
 * read-only to observers, while checkAvailability runs checkHealth in viewModelScope and posts its
 * response into that state.
 */
package com.pribetro.core.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.ApiHealthRepository
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postValueFromApiResponse

import kotlinx.coroutines.launch

class MaintenanceViewModel(private val apiHealthRepository: ApiHealthRepository) : ViewModel() {

    /**
     * Starts as a successful false, so observers treat the service as unavailable until a check
     * completes.
     */
    private val _isServiceAvailable = MutableLiveData<ViewState<Boolean>>(ViewState.Success(false))
    val isServiceAvailable = _isServiceAvailable.immutable()

    fun checkAvailability() {
        viewModelScope.launch {
            _isServiceAvailable.postValueFromApiResponse { apiHealthRepository.checkHealth() }
        }
    }
}
