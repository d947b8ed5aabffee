/*
 * Opens SubStatusesActivity for a result, with no transition animation. Its result comes back to
 * the activity's onActivityResult under request code 3017.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog

class PausePositiveLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val intent = Intent(activity.applicationContext, SubStatusesActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivityForResult(intent, 3017)
    }
}
