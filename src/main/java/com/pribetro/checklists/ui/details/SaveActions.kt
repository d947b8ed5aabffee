/*
 * Chooses the options the save sheet lists for a checklist. A done checklist gets save or cancel
 * choices when modified and send or exit choices when not, and BACK_TO_CHECKLIST always comes
 * last. A checklist not yet done can be finished only online and when valid. getSyncActions
 * collects the yields into a list, in order.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.extensions.hasInternetConnection
import kotlin.sequences.SequenceScope

// Yields the save options offered for the checklist's current state
internal suspend fun SequenceScope<SaveAction>.yieldSaveActions(
    checklist: Checklist,
    activity: ChecklistActivity
) = when (checklist.isDone) {
    true -> {
        if (activity.hasBeenModified) {
            yield(SaveAction.SAVE)
            yield(SaveAction.SAVE_AND_SEND)
            yield(SaveAction.CANCEL_AND_EXIT)
        } else {
            yield(SaveAction.SEND)
            yield(SaveAction.EXIT)
        }
        yield(SaveAction.BACK_TO_CHECKLIST)
    }
    false -> {
        // A local function, so the connection check runs only when this branch is reached. It is
        // true when offline, invalid, without signature elements, or with any signature not
        // placed.
        fun isNotSaveable() = !activity.hasInternetConnection() ||
                !checklist.isValid ||
                !checklist.hasSignatureElements() ||
                !checklist.areAllSignaturesPlaced()

        val isNotDone = checklist.isDone.not()
        // Example: online and valid, with one signature unplaced, gives SAVE_AS_STARTED, then
        // SAVE_AS_FINISHED, SAVE_AS_FINISHED_AND_SEND, BACK_TO_CHECKLIST, CANCEL_AND_EXIT.
        if (isNotDone && isNotSaveable()) {
            yield(SaveAction.SAVE_AS_STARTED)
        }

        fun isNotDoneable() = !activity.hasInternetConnection() || !checklist.isValid
        // Example: offline gives SAVE_AS_STARTED, BACK_TO_CHECKLIST, CANCEL_AND_EXIT, with no way
        // to finish.
        if (isNotDoneable()) {
            yield(SaveAction.BACK_TO_CHECKLIST)
            yield(SaveAction.CANCEL_AND_EXIT)
        } else {
            yield(SaveAction.SAVE_AS_FINISHED)
            yield(SaveAction.SAVE_AS_FINISHED_AND_SEND)
            yield(SaveAction.BACK_TO_CHECKLIST)
            yield(SaveAction.CANCEL_AND_EXIT)
        }
    }
}

// The save options offered for the checklist's current state, as yieldSaveActions gives them
internal fun Checklist.getSyncActions(activity: ChecklistActivity): List<SaveAction> =
    sequence { yieldSaveActions(this@getSyncActions, activity) }.toList()
