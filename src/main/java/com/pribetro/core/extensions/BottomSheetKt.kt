/*
 * Builds a bottom sheet dialog, lets the caller set it up, restyles it and shows it.
 */
package com.pribetro.core.extensions

import android.content.Context
import android.widget.FrameLayout
import com.pribetro.core.R
import com.google.android.material.bottomsheet.BottomSheetDialog

fun Context.showBottomSheetDialog(block: BottomSheetDialog.() -> Unit): BottomSheetDialog {
    return BottomSheetDialog(this).apply {
        block()

        // Looked up after block() has set the content; if the view is missing, no background is
        // applied.
        val sheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheet?.setBackgroundResource(R.drawable.bottom_sheet_background)

        show()
    }
}
