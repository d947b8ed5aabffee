/*
 * Holds a section header's title and icon text views, which are looked up once when the holder is
 * created.
 */
package com.pribetro.fieldlyandroid2.adapters.reporting.common

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.fieldlyandroid2.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val tvHeaderTitle: TextView = view.findViewById(R.id.titleTextView)
    val tvHeaderIcon: TextView = view.findViewById(R.id.iconTextView)

}
