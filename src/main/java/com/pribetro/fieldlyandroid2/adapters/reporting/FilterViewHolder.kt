/*
 * Holds the title and check-mark text views of one filter row, looked up once when the holder is
 * built.
 */
package com.pribetro.fieldlyandroid2.adapters.reporting

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pribetro.fieldlyandroid2.R

internal class FilterViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

    val tvName: TextView = view.findViewById(R.id.titleTextView)
    val tvChecked: TextView = view.findViewById(R.id.checkedTextView)
}
