package pl.lanlera.android.simplerecyclerviewadapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Items are the same when they have the same layout and id; their contents when they are equal.
 */
class ItemCallback : DiffUtil.ItemCallback<SimpleAdapterItem<*>>() {

    override fun areItemsTheSame(oldItem: SimpleAdapterItem<*>, newItem: SimpleAdapterItem<*>): Boolean =
        oldItem.layoutResId == newItem.layoutResId && oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: SimpleAdapterItem<*>, newItem: SimpleAdapterItem<*>): Boolean =
        oldItem == newItem
}
