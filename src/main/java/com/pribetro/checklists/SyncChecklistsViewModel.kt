/*
 * Uploads the local photo and signature files of pending checklists to S3, then sends each
 * checklist to the server and saves the server's copy locally. One coroutine walks every
 * checklist, element and answer history entry in turn. Each uploaded file's URL is written onto
 * its in-memory answer before that checklist is sent, so the request carries URLs instead of
 * paths. The job handle lives in the companion object, so all instances share it.
 */
package com.pribetro.checklists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.core.S3Client
import com.pribetro.core.api.ApiResponse
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SyncChecklistsViewModel(
    private val localRepository: ChecklistsLocalRepository,
    private val remoteRepository: ChecklistsRemoteRepository,
    private val s3Client: S3Client
): ViewModel() {

    fun syncChecklists() {
        // On the first call job is null, and null == false is false, so the sync starts; it is
        // skipped only while a job is active.
        if (job?.isCompleted == false) return // already running

        job = viewModelScope.launch {
            val checklists = localRepository.getChecklistsToSend()
            for (checklist in checklists) {
                for (element in checklist.content.elements) {
                    when(element) {
                        is ChecklistElement.PhotoGallery -> {
                            element.answersHistory.forEach { entry ->
                                entry.answer.photos.forEach { photo ->
                                    val filePath = photo.filePath
                                    // Answers that are already marked uploaded, or that have no
                                    // local path, are left as they are.
                                    if (!photo.isUploaded && filePath != null) {
                                        try {
                                            val url = s3Client.uploadFile(File(filePath))
                                            photo.url = url
                                            // Clearing the path means this same answer object
                                            // fails the check above if it is seen again.
                                            photo.filePath = null
                                        } catch (e: Exception) {
                                            // a failed upload stops the whole sync
                                            return@launch
                                        }
                                    }
                                }
                            }
                        }

                        is ChecklistElement.Signature -> {
                            element.answersHistory.forEach { entry ->
                                val signature = entry.answer.signature
                                val filePath = signature.filePath
                                if (!signature.isUploaded && filePath != null) {
                                    try {
                                        val url = s3Client.uploadFile(File(filePath))
                                        signature.url = url
                                        signature.filePath = null
                                    } catch (e: Exception) {
                                        // a failed upload stops the whole sync
                                        return@launch
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
                // A non-Success response skips saving and moves on to the next checklist, while
                // checklists saved earlier stay saved.
                val uploadedChecklist = remoteRepository.sendChecklist(checklist)
                if (uploadedChecklist is ApiResponse.Success) {
                    localRepository.saveChecklist(uploadedChecklist.data.copy(id = checklist.id)) // save server checklist under the local id
                }
            }
        }
    }

    companion object {
        /**
         * The handle is shared across instances, but each job runs in the viewModelScope of the
         * instance that launched it.
         */
        private var job: Job? = null
    }
}
