/*
 * Configures a MaterialDialog as a non-cancelable info dialog warning of a weak GPS signal, closed
 * by its OK button.
 */
package com.pribetro.fieldlyandroid2.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

internal object GpsSignalWeakDialog : (MaterialDialog) -> Unit {

  override fun invoke(dialog: MaterialDialog) {
    dialog.title(R.string.dialog_info_title)
    dialog.message(R.string.gps_signal_weak_message)
    dialog.cancelable(false)
    dialog.positiveButton(R.string.dialog_ok) { dialog.dismiss() }
  }
}
