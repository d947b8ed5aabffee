/*
 * Wraps a row view without looking up or binding any child views.
 */
package com.pribetro.fieldlyandroid2.adapters.reporting

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class NoReportViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
}
