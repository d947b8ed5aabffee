package pl.lanlera.android.simplerecyclerviewadapter

import android.view.View

/**
 * Item is reified so the cast survives erasure; a mismatch throws IllegalStateException.
 */
inline fun <reified Item : SimpleAdapterItem<*>> viewHolder(
    view: View,
    noinline onBindBlock: ViewHolder.(Item) -> Unit
): ViewHolder {
    return ViewHolder(view) { holder, item ->
        // Items of a different type than the one this holder binds are rejected
        holder.onBindBlock(item as? Item ?: throw IllegalStateException())
    }
}
