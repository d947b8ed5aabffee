/*
 * Binds a DescriptionElement to an EditText and writes each edit straight into
 * checklist.description, capped at MAX_LENGTH characters. Recycled views keep their listeners. So
 * the previous watcher is kept in the view tag under R.id.descriptionInput and removed before the
 * new text is set. The new watcher is then attached and stored the same way.
 */
@file:JvmName("DescriptionElementKt")

package com.pribetro.checklists.ui.details.adapter_items

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.pribetro.checklists.R
import com.pribetro.core.extensions.showErrorSnackbar
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

private const val MAX_LENGTH = 500

fun descriptionElementViewHolder(view: View) = ViewHolder(view) { holder, item ->
    val descriptionElement = (item as? DescriptionElement) ?: throw IllegalStateException()

    val descriptionInput = holder.itemView.findViewById<EditText>(R.id.descriptionInput)
    (descriptionInput.getTag(R.id.descriptionInput) as? TextWatcher)?.let { descriptionInput.removeTextChangedListener(it) }
    holder.itemView.findViewById<EditText>(R.id.descriptionInput).setTypeface(null, Typeface.ITALIC)
    // Set before the new watcher is attached, so filling the field does not fire afterTextChanged.
    holder.itemView.findViewById<EditText>(R.id.descriptionInput).setText(descriptionElement.checklist.description)
    val descriptionWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString().orEmpty()
            // Pasting 520 characters truncates them to 500. The nested setText re-enters this
            // method with 500 characters, which takes the else branch and stores the text.
            if (text.length > MAX_LENGTH) {
                val correctedText = text.substring(0, MAX_LENGTH)
                holder.itemView.findViewById<EditText>(R.id.descriptionInput).setText(correctedText)
                holder.itemView.findViewById<EditText>(R.id.descriptionInput).setSelection(0, correctedText.length) // select the kept text to notify the user
                // The message string is formatted with the limit value.
                val message = holder.containerView.context.getString(R.string.checklist_description_validation_message, MAX_LENGTH)
                holder.itemView.showErrorSnackbar(message)
            } else {
                descriptionElement.checklist.description = text
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }
    descriptionInput.addTextChangedListener(descriptionWatcher)
    descriptionInput.setTag(R.id.descriptionInput, descriptionWatcher)
}
