/*
 * Adds two list helpers: one refreshes a row by its item rather than its position, and one reaches
 * the RecyclerView that hosts a holder's view.
 */
package com.pribetro.core.extensions

import androidx.recyclerview.widget.RecyclerView
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

fun SimpleAdapter.notifyItemChanged(item: SimpleAdapterItem<*>) {
    val index: Int = items.indexOf(item)
    if (index >= 0) notifyItemChanged(index)
}

val ViewHolder.recyclerView: RecyclerView get() = itemView.parent as RecyclerView
