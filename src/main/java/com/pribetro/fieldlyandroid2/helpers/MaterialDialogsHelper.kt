/*
 * Builds and immediately shows Material Dialogs, either a message dialog with up to three buttons
 * or a single-choice list dialog, and returns the shown instance so the caller can keep or dismiss
 * it. Each null text or list argument simply leaves that part out of the dialog.
 */
package com.pribetro.fieldlyandroid2.helpers

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems

object MaterialDialogsHelper {

    @JvmStatic fun showDialog(
        context: Context,
        dialogTitle: String?,
        dialogMessage: String?,
        dialogPositive: String?,
        dialogNeutral: String?,
        dialogNegative: String?,
        dialogCancelable: Boolean,
        dialogPositiveAction: DialogButtonAction?,
        dialogNegativeAction: DialogButtonAction?
    ): MaterialDialog {
        return MaterialDialog(context).also {
            if (dialogTitle != null) it.title(text = dialogTitle)
            if (dialogMessage != null) it.message(text = dialogMessage)
            // The click lambda forwards to the optional DialogButtonAction, so a null action still
            // shows the button but runs no extra code on click.
            if (dialogPositive != null) it.positiveButton(text = dialogPositive) { dialogPositiveAction?.onClick() }
            if (dialogNegative != null) it.negativeButton(text = dialogNegative) { dialogNegativeAction?.onClick() }
            // The neutral button is given no callback of its own.
            if (dialogNeutral != null) it.neutralButton(text = dialogNeutral)
            it.cancelable(dialogCancelable)
            it.show()
        }
    }

    /**
     * Single-method callback that Java or Kotlin callers implement to react to a positive or
     * negative button click.
     */
    interface DialogButtonAction {
        fun onClick()
    }

    @JvmStatic fun showItemsDialog(
        context: Context,
        dialogTitle: String?,
        dialogItemsRes: Int?,
        dialogItems: List<CharSequence>?,
        dialogCancelable: Boolean,
        itemClick: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ): MaterialDialog {
        return MaterialDialog(context).also {
            if (dialogTitle != null) it.title(text = dialogTitle)
            // Items come from a string-array resource or an in-memory list, and itemClick receives
            // the dialog, the clicked index and its text.
            if (dialogItemsRes != null) it.listItems(res = dialogItemsRes, selection = itemClick)
            if (dialogItems != null) it.listItems(items = dialogItems, selection = itemClick)
            it.cancelable(dialogCancelable)
            it.show()
        }
    }

}
