/*
 * Configures a non-cancelable report sending dialog with no buttons, so it stays open until it is
 * dismissed in code.
 */
package com.pribetro.fieldlyandroid2.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

internal object ReportSendingDialogConfig : (MaterialDialog) -> Unit {

  override fun invoke(dialog: MaterialDialog) {
    dialog.title(R.string.article_report_title)
    dialog.message(R.string.dialog_sending_message)
    dialog.cancelable(false)
  }
}
