package com.pribetro.fieldlyandroid2.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.User

/**
 * The upgrade prompt the backend asks for through the user's app_upgrade: "force_upgrade" shows a
 * dialog that can't be dismissed but by going to the store (again on every screen resumed),
 * "warn_upgrade" one that can, once per run of the app.
 */
object AppUpdateInfo {

    private var warned = false

    @JvmStatic
    fun show(activity: Activity) {
        when (User.getMyUser()?.appUpgrade) {
            User.AppUpgradeType.FORCE -> MaterialDialogsHelper.showDialog(
                activity,
                activity.getString(R.string.app_upgrade_title),
                activity.getString(R.string.app_upgrade_force_message),
                activity.getString(R.string.app_upgrade_update),
                null,
                null,
                false,
                storeAction(activity),
                null
            )
            User.AppUpgradeType.WARN -> if (!warned) {
                warned = true
                MaterialDialogsHelper.showDialog(
                    activity,
                    activity.getString(R.string.app_upgrade_title),
                    activity.getString(R.string.app_upgrade_warn_message),
                    activity.getString(R.string.app_upgrade_update),
                    null,
                    activity.getString(R.string.app_upgrade_later),
                    true,
                    storeAction(activity),
                    null
                )
            }
        }
    }

    private fun storeAction(activity: Activity) = object : MaterialDialogsHelper.DialogButtonAction {
        override fun onClick() {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        }
    }
}
