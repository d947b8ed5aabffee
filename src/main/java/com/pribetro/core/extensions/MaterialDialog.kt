/*
 * Builds MaterialDialog instances from a Context or Fragment by applying a configuration block,
 * optionally showing them; the Fragment versions go through requireContext, which throws when the
 * fragment is not attached.
 */
package com.pribetro.core.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog

fun Context.createMaterialDialog(block: MaterialDialog.() -> Unit) = MaterialDialog(this).apply {
    block()
}

fun Context.showMaterialDialog(block: MaterialDialog.() -> Unit) = createMaterialDialog(block).apply {
    show()
}

fun Fragment.createMaterialDialog(block: MaterialDialog.() -> Unit) = requireContext().createMaterialDialog(block)

fun Fragment.showMaterialDialog(block: MaterialDialog.() -> Unit) = createMaterialDialog(block).apply {
    show()
}
