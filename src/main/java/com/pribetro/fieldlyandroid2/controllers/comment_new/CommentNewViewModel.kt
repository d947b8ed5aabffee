/*
 * Sends a new comment body to the API for a parent given by type and id, stores the returned
 * Comment in Realm on success, and publishes the outcome through state. The work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.pribetro.fieldlyandroid2.controllers.comment_new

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
import com.pribetro.fieldlyandroid2.endpoints.requests.NewCommentRequest
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Comment

import kotlinx.coroutines.launch

class CommentNewViewModel constructor(
    private val apiService: PribetroApiService
) : ViewModel() {

    private val _state = MutableLiveData<ViewState<Comment>>()
    val state: LiveData<ViewState<Comment>> = _state.immutable()

    /**
     * parentType and parentId are passed to the endpoint unchanged; the request object carries
     * only the body text.
     */
    fun saveComment(comment: String, parentId: Int, parentType: String) {
        viewModelScope.launch {
            val commentRequest = NewCommentRequest().apply {
                setBody(comment)
            }

            // The block returns the raw ApiResponse whether or not it succeeded, and
            // postValueFromApiResponse turns it into what state receives.
            _state.postValueFromApiResponse {
                val result = apiService.saveComment(parentType, parentId, commentRequest).enqueue()

                if (result is ApiResponse.Success) {
                    val item = result.data
                    // The Realm write finishes before the result is returned, so the saved Comment
                    // is already local when state changes. copyToRealmOrUpdate replaces a row with
                    // the same primary key instead of adding a duplicate.
                    realmTransaction { it.copyToRealmOrUpdate(item) }
                }

                result
            }
        }
    }
}
