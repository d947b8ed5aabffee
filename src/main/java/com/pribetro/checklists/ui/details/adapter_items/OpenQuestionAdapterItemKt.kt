/*
 * Binds an open-question checklist element to a row with a text field, where typed text becomes
 * the element's answer. The SparseArray is created once per call of the factory, so every bind
 * through the returned holder shares it, keyed by the adapter position of each bind. On each bind,
 * the field's tag gives the previous position, that position's watcher is removed, the stored
 * answer is loaded, and a new watcher is then added and recorded. The watcher writes each edit
 * into a local answer and asks the expandable header to re-check validity.
 */
package com.pribetro.checklists.ui.details.adapter_items

import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import com.pribetro.checklists.R
import com.pribetro.checklists.view.ExpandableChecklistElement
import com.pribetro.core.extensions.takeIfNotEmpty
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

fun openQuestionElementViewHolder(
    adapter: SimpleAdapter,
    view: View,
    userId: Int,
    forceReadOnly: Boolean
): ViewHolder {
    // Maps adapter position to the watcher added for it, so a later bind of the same view can find
    // and detach it.
    val textWatchers = SparseArray<TextWatcher>()
    return viewHolder<OpenQuestionAdapterItem>(view) { item ->
        val holder = this
        holder.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement)
            .init(adapter, item, userId)

        holder.itemView.findViewById<EditText>(R.id.editText).apply {
            // Editing is allowed only when neither the checklist nor the caller forces read-only.
            isEnabled = !item.checklist.readOnly && !forceReadOnly
        }
        holder.itemView.findViewById<EditText>(R.id.editText).apply {
            // A null or empty placeholder falls back to the default placeholder string.
            hint = item.element.settings.placeholder?.takeIfNotEmpty()
                ?: holder.containerView.context.getString(R.string.checklist_default_placeholder)
        }

        // The view may be recycled: detach the watcher registered for its previous position
        (holder.itemView.findViewById<EditText>(R.id.editText).tag as? Int)?.let { previousPosition ->
            textWatchers.get(previousPosition)?.let { watcher ->
                holder.itemView.findViewById<EditText>(R.id.editText).removeTextChangedListener(watcher)
            }
        }

        val text = item.element.lastAnswer?.answer?.text ?: ""
        holder.itemView.findViewById<EditText>(R.id.editText).tag = holder.adapterPosition
        // The text is set before the new watcher is attached, so loading a stored answer does not
        // trigger the watcher.
        holder.itemView.findViewById<EditText>(R.id.editText).setText(text)

        // Captured at bind time so the watcher is stored under the same key that the tag holds.
        val adapterPosition = holder.adapterPosition
        val newTextWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Every change, including clearing the field, stores the full current text, and a
                // null editable is stored as an empty string.
                item.element.lastAnswerIfLocalOrCreateNew.answer.text = editable?.toString() ?: ""
                holder.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement)
                    .setIsValid(item.element)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        holder.itemView.findViewById<EditText>(R.id.editText).addTextChangedListener(newTextWatcher)
        textWatchers.put(adapterPosition, newTextWatcher)
    }
}
