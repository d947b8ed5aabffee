/*
 * Binds a dropdown checklist element. It initialises the expandable header and fills a spinner
 * with the element's options, preselecting the one matching the last stored answer. Selection
 * changes are written into a local answer and the header is revalidated after each change.
 */
package com.pribetro.checklists.ui.details.adapter_items

import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import com.pribetro.checklists.R
import com.pribetro.checklists.view.ExpandableChecklistElement
import com.pribetro.core.extensions.setAdapter
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

fun dropdownElementViewHolder(adapter: SimpleAdapter, view: View, userId: Int, forceReadOnly: Boolean): ViewHolder {
    return ViewHolder(view) { holder, item ->
        if (item !is DropdownAdapterItem)
            // Any other item type throws, so this holder must be used only for
            // DropdownAdapterItem.
            throw IllegalStateException()

        holder.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement).init(adapter, item, userId)
        val options = item.element.settings.options
        val answer = item.element.lastAnswer?.answer?.text

        // The preselected option is the one whose value equals the stored answer text; first
        // throws if the stored text matches no option.
        holder.itemView.findViewById<AppCompatSpinner>(R.id.spinner).setAdapter(
            R.layout.checklist_element_dropdown_select_item,
            R.layout.checklist_element_dropdown_select_item,
            holder.containerView.context.getString(R.string.checklist_element_dropdown_hint),
            item.element.settings.options,
            answer?.let { options.first { it.value == answer } },
            { it.label },
            {
                // Null is written only when an answer existed, so clearing an element that has no
                // answer creates no new local answer.
                if (answer != null) item.element.lastAnswerIfLocalOrCreateNew.answer.text = null
                holder.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement).setIsValid(item.element)
            },
            { option ->
                if (answer != option.value) item.element.lastAnswerIfLocalOrCreateNew.answer.text = option.value
                holder.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement).setIsValid(item.element)
            }
        )

        // This is posted, so the enabled state is set after the bind returns; a read-only
        // checklist or forceReadOnly disables the spinner.
        holder.itemView.post { holder.itemView.findViewById<AppCompatSpinner>(R.id.spinner).isEnabled = !item.checklist.readOnly && !forceReadOnly }
    }
}
