/*
 * A checklist record that is a template when its state is UNKNOWN and an answer otherwise. Its
 * status flags are computed on each read from the state and from the elements parsed out of
 * content, so they always reflect the current JSON. Only description and tagList can be reassigned
 * after construction.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.core.extensions.randomUUID

data class Checklist(
    val id: String = randomUUID(),
    val remoteId: Int,
    val title: String,
    val showDescription: Boolean,
    val fullyExpanded: Boolean,
    val sendAfterFinish: Boolean,
    val allowTags: Boolean,
    val lockAnswers: Boolean,
    val visibleInMobile: Boolean,
    val departmentIds: List<Int>,
    val recipientEmails: List<String>,
    var description: String?,
    var tagList: String?,
    val reportedOnWorkItemId: Int?,
    val reportedOnUserId: Int?,
    val state: Checklist.AnswerState,
    val serialNumber: Int?,
    val content: ChecklistContent,
    val sentToBackend: Boolean = true
) {

    enum class AnswerState(val value: String) {
        PENDING(ANSWER_STATE_PENDING),
        PENDING_SIGNATURE(ANSWER_STATE_PENDING_SIGNATURE),
        DONE(ANSWER_STATE_DONE),

        // Templates carry no answer state
        UNKNOWN(ANSWER_STATE_UNKNOWN_VALUE);

        companion object {
            /**
             * Does a linear scan over the values, and returns UNKNOWN for null or any unmatched
             * string; for example "done" gives DONE, but "archived" gives UNKNOWN, so that record
             * then counts as a template.
             */
            fun fromString(value: String?): AnswerState {
                for (enum in values()) {
                    if (enum.value == value) {
                        return enum
                    }
                }

                return UNKNOWN
            }
        }
    }

    /* ###########################################################################################
    * COMPUTED
    * ########################################################################################### */

    val isTemplate: Boolean
        get() = state == AnswerState.UNKNOWN

    val isAnswer: Boolean
        get() = !isTemplate

    val isDone: Boolean
        get() = state == AnswerState.DONE

    /**
     * This is true when there are no elements, because all() on an empty list is true.
     */
    val isValid: Boolean get() = content.elements.all { it.isValid }

    fun hasSignatureElements(): Boolean = content.signatureElements.isNotEmpty()
    /**
     * This is also true when there are no signature elements, so check hasSignatureElements first
     * if that case matters.
     */
    fun areAllSignaturesPlaced(): Boolean = content.signatureElements.all { it.areAllItemsSigned() }

    // Done answers and answers with at least one placed signature can no longer be edited
    val readOnly: Boolean
        get() {
            // A DONE answer returns here without parsing the content elements at all.
            if (isDone) return true

            return content.elements
                .filterIsInstance<ChecklistElement.Signature>()
                .any { it.countSignedItems() > 0 }
        }

    companion object {
        const val ANSWER_STATE_PENDING = "pending"
        const val ANSWER_STATE_PENDING_SIGNATURE = "pending_signature"
        const val ANSWER_STATE_DONE = "done"
        const val ANSWER_STATE_UNKNOWN_VALUE = "unknown"
    }
}
