/*
 * Lists work items as a serial number with title, plus an address, and reports taps on each row's
 * info icon to the given callback. The base adapter takes the list, stable ids from item ids, the
 * inflated project row and the view holder from here, and bind fills the cached views for each
 * item.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import kotlinx.android.synthetic.main.item_project.view.*

class ProjectSearchAdapter(private val list: List<WorkItem>,
                           private val onItemInfoClickListener: (workOrder: WorkItem) -> Unit): BaseAppAdapter<WorkItem>() {

    override fun getList() = list

    override fun createViewHolder(view: View) = ViewHolder(view)

    override fun getItemId(item: WorkItem) = item.id.toLong()

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup): View
            = inflater.inflate(R.layout.item_project, parent, false)

    inner class ViewHolder(view: View): BaseAppAdapter.ViewHolder<WorkItem>(view) {
        private val nameView = view.nameTextView

        private val addressView = view.addressTextView
        private val infoIconView = view.infoIconTextView

        override fun bind(item: WorkItem) {
            // For serial number 42 and title Roof this reads (42) Roof.
            nameView.text = "(${item.serial_number}) ${item.title}"

            // Blank when the location or its full address is null.
            addressView.text = item.location?.addressFull ?: ""

            infoIconView.setOnClickListener { onItemInfoClickListener(item) }

        }
    }
}
