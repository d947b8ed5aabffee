/*
 * Applies server-announced changes to checklist templates and answers to the local store, then
 * confirms each one back to the server. The batch entry point starts one coroutine and feeds every
 * item through the inline overload into the string-based processChanges. That method waits until
 * the remote repository stops sending, then fetches and saves the record on update, or deletes it
 * locally on delete. Confirmation follows only after that local step.
 */
package com.pribetro.fieldlyandroid2

import com.pribetro.checklists.ChecklistsLocalRepository
import com.pribetro.checklists.ChecklistsRemoteRepository
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.endpoints.requests.FomConfirmRequest
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseFomChanges
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

private const val OPERATION_DELETE = "delete"
private const val OPERATION_UPDATE = "update"

class ChecklistsFomProcessor(
    private val remoteRepository: ChecklistsRemoteRepository,
    private val localRepository: ChecklistsLocalRepository,
    private val api: PribetroApi,
    private val authDataProvider: AuthDataProvider
) {
    /**
     * These names pick which fetch processChanges runs, and they are sent back unchanged as the
     * model in the confirmation.
     */
    companion object {
        const val MODEL_CHECKLIST_ANSWER = "ChecklistAnswer"
        const val MODEL_CHECKLIST_TEMPLATE = "ChecklistTemplate"
    }

    suspend fun processChanges(model: String, operation: String, timestamp: String, id: Int) {
        // Polls every 100 ms with no upper bound. No change is applied while the remote repository
        // reports it is sending.
        while (remoteRepository.isSending()) {
            Timber.d("Pending applying FOM changes until all CLAs are sent.")
            delay(100)
        }

        // An operation other than "update" or "delete" matches neither branch, so it is neither
        // applied nor confirmed.
        when (operation) {
            OPERATION_UPDATE -> {
                // An unknown model throws out of this suspend function. Inside the batch
                // coroutine, that ends the launch and skips all later items.
                val response = when (model) {
                    MODEL_CHECKLIST_TEMPLATE -> remoteRepository.getChecklistTemplate(id)
                    MODEL_CHECKLIST_ANSWER -> remoteRepository.getChecklistAnswer(id)
                    else -> throw IllegalArgumentException()
                }

                // Both models' data is cast to Checklist. A failed fetch is only logged and never
                // confirmed.
                if (response is ApiResponse.Success) {
                    localRepository.saveChecklist(checklist = response.data as Checklist)
                    confirm(model = model, operation = operation, timestamp = timestamp, id = id)
                }

                if (response is ApiResponse.Failure) {
                    Timber.e(response.throwable)
                }
            }
            OPERATION_DELETE -> {
                // Deletion goes by remote id alone, whatever the model; it is confirmed like an update.
                localRepository.deleteByRemoteId(id = id)
                confirm(model = model, operation = operation, timestamp = timestamp, id = id)
            }
        }
    }

    /**
     * The request goes out through the enqueue extension, and its result is not read here.
     */
    private suspend fun confirm(model: String, operation: String, timestamp: String, id: Int) {
        // The device's push token, as fom/confirm_all and the work item confirmations send it.
        api.fomConfirm(
            requestBody = FomConfirmRequest(
                FirebaseInstanceId.getInstance().token,
                model,
                operation,
                timestamp,
                id
            )
        ).enqueue()
    }


    fun processChanges(changes: ResponseFomChanges) {
        // Returns at once. Items run one after another in a single coroutine: template updates,
        // template deletes, answer updates, then answer deletes. Null groups are skipped.
        GlobalScope.launch {
            changes.ChecklistTemplate?.update?.forEach {
                processChanges(
                    MODEL_CHECKLIST_TEMPLATE,
                    OPERATION_UPDATE, it
                )
            }
            changes.ChecklistTemplate?.delete?.forEach {
                processChanges(
                    MODEL_CHECKLIST_TEMPLATE,
                    OPERATION_DELETE, it
                )
            }

            changes.ChecklistAnswer?.update?.forEach {
                processChanges(
                    MODEL_CHECKLIST_ANSWER,
                    OPERATION_UPDATE, it
                )
            }
            changes.ChecklistAnswer?.delete?.forEach {
                processChanges(
                    MODEL_CHECKLIST_ANSWER,
                    OPERATION_DELETE, it
                )
            }
        }
    }

    /**
     * Converts the item's timestamp with toString, so the confirmation carries exactly that text.
     */
    suspend inline fun processChanges(
        model: String,
        operation: String,
        item: ResponseFomChanges.FomChangeItem
    ) {
        processChanges(model, operation, item.timestamp.toString(), item.id)
    }
}
