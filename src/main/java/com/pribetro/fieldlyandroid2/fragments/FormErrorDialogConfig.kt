/*
 * Configures a MaterialDialog as a non-cancelable report error dialog showing the given message,
 * with an OK button that dismisses it.
 */
package com.pribetro.fieldlyandroid2.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

internal class FormErrorDialogConfig(private val msg: String?) : (MaterialDialog) -> Unit {

  override fun invoke(dialog: MaterialDialog) {
    dialog.title(R.string.article_report_title)
    dialog.cancelable(false)
    dialog.message(text = msg)
    dialog.positiveButton(R.string.dialog_ok) { dialog.dismiss() }
  }
}
