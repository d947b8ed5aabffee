package com.pribetro.checklists.ui.details

import pl.lanlera.android.inlineactivityresult.ActivityResult

/**
 * Lets a result handler be written without checking for cancelled or failed results.
 */
class StartActivityResultOkListener(
    private val listener: (ActivityResult) -> Unit
) : (ActivityResult) -> Unit {
    // Forwards the result only when it is OK
    override fun invoke(result: ActivityResult) {
        result.takeIfIsOk()?.let(listener)
    }
}
