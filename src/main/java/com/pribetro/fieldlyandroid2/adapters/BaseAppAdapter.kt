/*
 * Base for list adapters that keeps view creation, view-holder wiring and item lookup in one
 * place. Subclasses supply the list, a row layout, a holder and an item id. getView reuses a
 * recycled row or inflates a new one that stores its holder as the view tag, then binds the item
 * at that position.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BaseAppAdapter<T> : BaseAdapter() {

    abstract class ViewHolder<T>(val view: View) {
        abstract fun bind(item: T)
    }

    protected abstract fun getList(): List<T>
    protected abstract fun createViewHolder(view: View): ViewHolder<T>
    protected abstract fun inflateView(inflater: LayoutInflater, parent: ViewGroup): View
    abstract fun getItemId(item: T): Long

    /**
     * Created from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    final override fun getCount(): Int = getList().size
    final override fun getItem(position: Int): T = getList()[position]
    override fun getItemId(position: Int): Long = getItemId(getItem(position))

    final override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflateView(parent)
        // Relies on each row carrying its holder as tag, which inflateView below sets.
        val holder = view.tag as ViewHolder<T>
        holder.bind(getItem(position))
        return view
    }

    private fun inflateView(parent: ViewGroup): View {

        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val view = inflateView(layoutInflater, parent)
        view.tag = createViewHolder(view)
        return view
    }
}
