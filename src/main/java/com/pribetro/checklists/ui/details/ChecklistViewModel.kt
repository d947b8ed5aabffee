/*
 * Backs the checklist details screen. It loads a checklist from the local repository into a
 * ViewState LiveData, uploads photos through the S3 client, saves checklists locally and sends
 * them to the remote repository. Each operation runs in its own viewModelScope coroutine and
 * reports back through LiveData or a caller-supplied callback. Construction starts one coroutine
 * that publishes a spare negative remote id. Before a checklist is sent, its pending photo and
 * signature files are uploaded and replaced by URLs.
 */
package com.pribetro.checklists.ui.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.checklists.ChecklistsLocalRepository
import com.pribetro.checklists.ChecklistsRemoteRepository
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.core.S3Client
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.ui.ViewState

import java.io.File
import java.util.Date

import kotlinx.coroutines.launch

class ChecklistViewModel(
    private val localRepository: ChecklistsLocalRepository,
    private val remoteRepository: ChecklistsRemoteRepository,
    private val s3Client: S3Client
) : ViewModel() {

    /**
     * Holds the loaded checklist, which is null when no stored checklist matches the requested id.
     */
    private val _checklist = MutableLiveData<ViewState<Checklist?>>()
    val checklist: LiveData<ViewState<Checklist?>> = _checklist.immutable()

    private val _remoteId = MutableLiveData<Int>()
    val remoteId: LiveData<Int> = _remoteId.immutable()

    init {
        postUnusedRemoteId()
    }

    // New local-only checklists get a negative remote id below the smallest one stored.
    private fun postUnusedRemoteId() {
        viewModelScope.launch {
            // Smallest stored -3 gives -4; smallest stored 5 is coerced to 0 and gives -1; no
            // stored checklists also gives -1.
            val id = localRepository.getMinRemoteId()
                ?.coerceAtMost(0)
                ?: 0
            _remoteId.postValue(id - 1)
        }
    }

    fun loadChecklist(id: ChecklistParams.ChecklistId) {
        viewModelScope.launch {
            _checklist.postAsyncValue {
                // The local id wins when both ids are set. When both are null, the
                // IllegalArgumentException is thrown inside the postAsyncValue block.
                val localId = id.localId
                if (localId != null) {
                    localRepository.getChecklistByLocalId(localId)
                } else {
                    val remoteId = id.remoteId
                        ?: throw IllegalArgumentException()
                    localRepository.getChecklistByRemoteId(remoteId)
                }
                    ?.also {
                        // Unanswered date pickers default to today's date.
                        it.content.elements
                            .filterIsInstance<ChecklistElement.DatePicker>()
                            .filter { element -> !element.isAnswered }
                            .forEach { element ->
                                element.newAnswerEntry().answer.text =
                                    ChecklistElement.DatePicker.answerDateFormat.format(Date())
                            }
                    }
            }
        }
    }

    /**
     * The listener receives the uploaded URL, or null if the upload throws any exception.
     */
    fun uploadPhoto(photoFile: File, onPhotoUploadedListener: (String?) -> Unit) {
        viewModelScope.launch {
            try {
                val url = s3Client.uploadFile(photoFile)
                onPhotoUploadedListener(url)
            } catch (e: Exception) {
                onPhotoUploadedListener(null)
            }
        }
    }

    fun saveChecklist(checklist: Checklist, onSavedListener: () -> Unit) {
        viewModelScope.launch {
            // The listener runs only after the save returns. An exception from the save skips the
            // listener.
            localRepository.saveChecklist(checklist)
            onSavedListener()
        }
    }

    fun sendChecklist(
        checklist: Checklist,
        onResultListener: (ApiResponse<Checklist>?) -> Unit
    ) {
        viewModelScope.launch {
            // All uploads finish before the send, so the remote copy carries URLs instead of
            // device paths. The first failed upload stops the loop and cancels the send, but
            // holders rewritten before the failure keep their URL and cleared path.
            try {
                for (element in checklist.content.elements) {
                    when (element) {
                        is ChecklistElement.PhotoGallery -> {
                            val elementHistory = element.answersHistory
                            for (answer in elementHistory) {
                                for (photoHolder in answer.answer.photos) {
                                    val filePath = photoHolder.filePath
                                    // Holders already uploaded or without a local file are
                                    // skipped. This makes a repeated send after a partial failure
                                    // upload only the remaining files.
                                    if (photoHolder.isUploaded || filePath == null) continue
                                    val fileUrl = s3Client.uploadFile(File(filePath))
                                    photoHolder.url = fileUrl
                                    // Clearing the path is what lets a later pass skip this
                                    // holder.
                                    photoHolder.filePath = null
                                }
                            }
                        }
                        is ChecklistElement.Signature -> {
                            val elementHistory = element.answersHistory
                            for (answer in elementHistory) {
                                val photoHolder = answer.answer.signature
                                val filePath = photoHolder.filePath
                                // Each history entry has one signature holder, handled like a
                                // gallery photo.
                                if (photoHolder.isUploaded || filePath == null) continue
                                val fileUrl = s3Client.uploadFile(File(filePath))
                                photoHolder.url = fileUrl
                                photoHolder.filePath = null
                            }
                        }
                        else -> {
                            // Ignore
                        }
                    }
                }
            } catch (e: Exception) {
                // Upload errors are reported as a Failure, and the remote send is not attempted.
                onResultListener(ApiResponse.Failure(e))
                return@launch
            }
            // This call is outside the try block, so an exception thrown here is not turned into a
            // Failure, and the listener is not called.
            onResultListener(remoteRepository.sendChecklist(checklist))
        }
    }
}
