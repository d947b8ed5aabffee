/*
 * Creates a MaterialDialog, runs the caller's configuration block on it, shows it and returns it
 * so the caller can keep a handle.
 */
package com.pribetro.fieldlyandroid2.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog

fun Context.showMaterialDialog(block: MaterialDialog.() -> Unit): MaterialDialog {
    val materialDialog = MaterialDialog(this)
    materialDialog.run(block)
    materialDialog.show()
    return materialDialog
}

fun Fragment.showMaterialDialog(block: MaterialDialog.() -> Unit): MaterialDialog {
    // requireContext throws if the fragment is not attached to a context.
    val materialDialog = MaterialDialog(this.requireContext())
    materialDialog.run(block)
    materialDialog.show()
    return materialDialog
}
