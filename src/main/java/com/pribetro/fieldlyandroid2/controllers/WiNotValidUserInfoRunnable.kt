/*
 * When run, shows a WiNotValidUserInfoDialog built from this runnable and stores it as the
 * activity's mProgressDialog.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.pribetro.core.extensions.showMaterialDialog

class WiNotValidUserInfoRunnable(
    val activity: WorkOrderDetailsActivity,
    private val wiId: Int
) : Runnable {

    override fun run() {
        activity.mProgressDialog = activity.showMaterialDialog(
            WiNotValidUserInfoDialog(this)
        )
    }
}
