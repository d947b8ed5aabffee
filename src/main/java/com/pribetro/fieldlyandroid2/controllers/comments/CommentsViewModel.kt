/*
 * Fills comments with the comments of one parent, either directly from Realm or by fetching them
 * from the API, saving them to Realm and then reading Realm again. Observers are only ever given
 * the Realm copy, never the raw network response.
 */
package com.pribetro.fieldlyandroid2.controllers.comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.models.Comment

import kotlinx.coroutines.launch

class CommentsViewModel constructor(
    private val apiService: PribetroApiService
) : ViewModel() {

    private val _comments = MutableLiveData<ViewState<List<Comment>?>>()
    val comments: LiveData<ViewState<List<Comment>?>> = _comments.immutable()

    fun loadCommentsFromRealm(parentId: Int) {
        // postValue can be called from any thread, which lets fetchComments reuse this method
        // inside its coroutine.
        _comments.postValue(ViewState.Success(Comment.getCommentsList(parentId)))
    }

    fun fetchComments(parentId: Int) {
        viewModelScope.launch {
            // The parent type is fixed to "work_items" here, whereas CommentNewViewModel receives
            // it as a parameter.
            val result = apiService.getComments("work_items", parentId).enqueue()

            if (result is ApiResponse.Success) {
                val item = result.data
                // The response list is not posted directly: it is saved first, and the list that
                // observers get is read back from Realm.
                item.saveCommentsToRealm(true)

                loadCommentsFromRealm(parentId)
            }

            // A response that is neither Success nor Failure posts nothing, so comments keeps its
            // previous value.
            if (result is ApiResponse.Failure) {
                val t = result.throwable
                _comments.postValue(ViewState.Failure(t))
            }
        }
    }
}
