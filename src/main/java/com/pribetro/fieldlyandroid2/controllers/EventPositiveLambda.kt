/*
 * On OK, posts a new CompletedMandatoryCLAfterWIReactivation event to the default EventBus. Any
 * registered subscriber for that event type receives it.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.events.CompletedMandatoryCLAfterWIReactivation
import org.greenrobot.eventbus.EventBus

object EventPositiveLambda: (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        EventBus.getDefault().post(CompletedMandatoryCLAfterWIReactivation())
    }
}
