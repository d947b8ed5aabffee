/*
 * Renders a multi-select checklist element as a nested list of checkboxes. Each bind builds a
 * mutable list of checked flags from the last answer or from the options' defaults, and passes it
 * to an inner adapter as MultiSelectOption items. A checkbox change toggles that list and stores
 * it in a local answer. The outer adapter then rebinds the element, which rebuilds the inner list
 * from the stored answer.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.checklists.db.entity.ChecklistElementOption
import com.pribetro.checklists.view.ExpandableChecklistElement
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.notifyItemChanged
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

data class MultiSelectAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement
) : ChecklistElementAdapterItem() {

    override val layoutResId = R.layout.checklist_element_multi_select

}

fun multiSelectViewHolder(adapter: SimpleAdapter, view: View, userId: Int, forceReadOnly: Boolean): ViewHolder {
    // Created once per view holder and removed before being re-added on each bind, so rebinding
    // never stacks duplicate dividers.
    val dividerItemDecoration = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL).apply {
        view.context.getDrawableCompat(R.drawable.divider)?.let { setDrawable(it) }
    }
    return ViewHolder(containerView = view, onBind = { holder, item ->
        val adapterItem = item as? MultiSelectAdapterItem ?: throw IllegalStateException()
        with(holder.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement)) {
            init(adapter, adapterItem, userId)
        }

        val options = adapterItem.element.settings.options
        val optionsChecked = mutableListOf<Boolean>()
        // The last answer's selection wins; otherwise the option's default state is used
        for ((index, option) in options.withIndex()) {
            // Stored flags are matched by position, and a shorter stored list falls back option by
            // option: with 3 options and stored [true, false], the third option uses its own
            // checked default.
            optionsChecked.add(adapterItem.element.lastAnswer?.answer?.multiSelectOptions?.takeIf { index < it.size }?.get(index) ?: option.checked)
        }
        val optionsAdapter = adapter { _, view -> multiSelectOptionViewHolder(view, forceReadOnly) {
            // The option is found with indexOf, so if several options are equal, the first
            // matching position is the one toggled.
            with(adapterItem.element.settings.options.indexOf(it)) {
                optionsChecked[this] = !optionsChecked[this]
            }
            with(adapterItem.element.lastAnswerIfLocalOrCreateNew.answer) {
                // The whole flag list replaces the answer's selection, not just the toggled entry.
                multiSelectOptions = optionsChecked
            }
            // Rebinding the outer item re-reads the answer, so the checkboxes show the stored
            // state.
            adapter.notifyItemChanged(adapterItem)
        } }
        val optionAdapterItems = options.withIndex().map { (index, option) -> MultiSelectOption(adapterItem.checklist, option, optionsChecked[index]) }
        optionsAdapter.submitList(optionAdapterItems)
        with(holder.itemView.findViewById<RecyclerView>(R.id.optionsRecycler)) {
            this.adapter = optionsAdapter
            with(holder.itemView.findViewById<RecyclerView>(R.id.optionsRecycler)) {
                removeItemDecoration(dividerItemDecoration)
                addItemDecoration(dividerItemDecoration)
            }
        }
    })
}

fun multiSelectOptionViewHolder(view: View, forceReadOnly: Boolean, onCheckedChangeListener: (ChecklistElementOption) -> Unit): ViewHolder {
    return ViewHolder(containerView = view, onBind = { holder, item ->
        val adapterItem = item as? MultiSelectOption ?: throw IllegalStateException()
        with(holder.itemView) {
            with(findViewById<CheckBox>(R.id.optionCheckbox)) {
                text = adapterItem.option.label
                isChecked = adapterItem.isChecked
            }
            findViewById<CheckBox>(R.id.optionCheckbox).isEnabled = !adapterItem.checklist.readOnly && !forceReadOnly
            // The listener ignores the new checked value and only reports the option; the outer
            // binder then toggles its own flag for it.
            findViewById<CheckBox>(R.id.optionCheckbox).setOnCheckedChangeListener { _, _ -> onCheckedChangeListener(adapterItem.option) }
        }
    })
}
