/*
 * A ListAdapter that uses each item's layout resource as its view type, inflates that layout, lets
 * the caller's factory build a holder from it, and binds through that holder's own callback.
 */
package pl.lanlera.android.simplerecyclerviewadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class SimpleAdapter(
    private val onCreateViewHolder: SimpleAdapter.(Int, View) -> ViewHolder
) : ListAdapter<SimpleAdapterItem<*>, ViewHolder>(ItemCallback()) {

    /**
     * Rebuilt on each read as a snapshot of the currently submitted list.
     */
    val items: List<SimpleAdapterItem<*>>
        get() = List(itemCount) { getItem(it) }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutResId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return onCreateViewHolder(this, viewType, view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(holder, getItem(position))
    }

}
