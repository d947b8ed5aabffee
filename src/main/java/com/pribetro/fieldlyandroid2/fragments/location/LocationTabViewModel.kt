/*
 * Runs place autocomplete and place details requests through the injected GoogleMapsApiService
 * inside viewModelScope. Each ApiResponse is published through read-only LiveData for the view to
 * observe. Autocomplete requests are tracked by a single job, so a newer query supersedes an older
 * one, while detail requests run independently of each other.
 */
package com.pribetro.fieldlyandroid2.fragments.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.fieldlyandroid2.endpoints.GoogleMapsApiService
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseAutoComplete
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponsePlaceDetails

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class LocationTabViewModel(
    private val apiService: GoogleMapsApiService
): ViewModel() {
    private val _responseAutoComplete = MutableLiveData<ApiResponse<ResponseAutoComplete>>()
    val responseAutoComplete: LiveData<ApiResponse<ResponseAutoComplete>> = _responseAutoComplete.immutable()

    private val _responsePlaceDetails = MutableLiveData<ApiResponse<ResponsePlaceDetails>>()
    val responsePlaceDetails: LiveData<ApiResponse<ResponsePlaceDetails>> = _responsePlaceDetails.immutable()

    /**
     * Holds the in-flight autocomplete coroutine, so the next fetchAutoComplete call can cancel
     * it.
     */
    private var autoCompleteJob: Job? = null

    /**
     * Each call starts its own coroutine and cancels the previous one, so only the latest
     * request posts its result.
     */
    fun fetchAutoComplete(query: String) {
        autoCompleteJob?.cancel()
        autoCompleteJob = viewModelScope.launch {
            val call = apiService.autoComplete(
                "YOUR_GOOGLE_MAPS_API_KEY",
                "0,0",
                20000000,
                query
            )
            val result = call.enqueue()
            // Throws if a newer query cancelled this job while the call was in flight, so the
            // stale response is dropped instead of posted.
            ensureActive()
            _responseAutoComplete.postValue(result)
        }
    }

    fun fetchPlaceDetails(placeId: String) {
        // Not tracked or cancelled: two quick calls both post, and observers end up with whichever
        // result is posted last.
        viewModelScope.launch {
            val call = apiService.getPlaceDetails("YOUR_GOOGLE_MAPS_API_KEY", placeId)
            _responsePlaceDetails.postValue(call.enqueue())
        }
    }
}
