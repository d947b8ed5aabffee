/*
 * Binds the tags input and writes each edit back to the checklist's tagList, capping it at
 * MAX_LENGTH characters. The current watcher is stored as a view tag. The next bind removes it
 * before loading new text, so an old watcher cannot write into the previous checklist and watchers
 * do not pile up.
 */
@file:JvmName("TagsElementKt")

package com.pribetro.checklists.ui.details.adapter_items

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.pribetro.checklists.R
import com.pribetro.core.extensions.showErrorSnackbar
import kotlinx.android.synthetic.main.checklist_element_tags.view.*
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

private const val MAX_LENGTH = 255

fun tagsElementViewHolder(view: View) = ViewHolder(view) { holder, item ->
    val element = item as? TagsElement ?: throw IllegalStateException()
    holder.itemView.tagsInput.setTypeface(null, Typeface.ITALIC)
    (holder.itemView.tagsInput.getTag(R.id.tagsInput) as? TextWatcher)?.let { holder.itemView.tagsInput.removeTextChangedListener(it) }
    // Text is loaded before the new watcher is attached, so showing the stored tags does not write
    // them back.
    holder.itemView.tagsInput.setText(element.checklist.tagList)

    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val tagList = s?.toString() ?: ""
            // For example, pasting 300 characters cuts the text to 255. That setText fires this
            // watcher again with 255 characters, which passes the check and is stored by the else
            // branch.
            if (tagList.length > MAX_LENGTH) {
                // Too long: cut back to the limit, select the text and warn instead of saving
                val shortenDescription = tagList.substring(0, MAX_LENGTH)
                holder.itemView.tagsInput.setText(shortenDescription)
                holder.itemView.tagsInput.setSelection(0, shortenDescription.length)
                val message = holder.containerView.context.getString(R.string.checklist_description_validation_message, MAX_LENGTH)
                holder.itemView.showErrorSnackbar(message)
            } else {
                element.checklist.tagList = tagList
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }
    holder.itemView.tagsInput.addTextChangedListener(watcher)
    holder.itemView.tagsInput.setTag(R.id.tagsInput, watcher)
}
