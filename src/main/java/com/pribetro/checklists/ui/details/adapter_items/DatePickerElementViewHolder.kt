/*
 * Builds the view holder for a date-picker checklist row. Binding shows the question, a mandatory
 * marker and the stored answer date, falling back to the current date when there is no answer
 * text. Tapping the row opens a date dialog unless the checklist or the caller forces read-only.
 * The chosen date is written back into the element's answer text in answerDateFormat, and the
 * adapter then refreshes the item. That refresh re-runs this binding and shows the new value.
 */
@file:JvmName("DatePickerAdapterItemKt")

package com.pribetro.checklists.ui.details.adapter_items

import android.view.View
import android.widget.TextView
import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.core.extensions.notifyItemChanged
import com.pribetro.core.extensions.showDatePickerDialog
import com.pribetro.core.extensions.toggleVisibility
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Used only for display, with the full month name in the default locale; stored answers use
 * ChecklistElement.DatePicker.answerDateFormat instead.
 */
private val dateFormat = SimpleDateFormat("d MMMM yyyy")

fun datePickerElementViewHolder(adapter: SimpleAdapter, view: View, userId: Int, forceReadOnly: Boolean) =
    ViewHolder(view) { holder, item ->
        val datePickerItem = (item as? DatePickerAdapterItem) ?: throw IllegalStateException()

        val lastAnswer = datePickerItem.element.lastAnswer
        // This date is both the displayed value and the dialog's initial date; answer text that
        // answerDateFormat cannot parse makes parse throw ParseException during binding.
        val date = lastAnswer
            ?.answer?.text?.let { ChecklistElement.DatePicker.answerDateFormat.parse(it) }
            ?: Date()
        holder.itemView.findViewById<View>(R.id.requiredView).toggleVisibility(datePickerItem.element.settings.isMandatory)
        holder.itemView.findViewById<View>(R.id.requiredView).setBackgroundResource(R.color.pribetro_success)

        holder.itemView.findViewById<TextView>(R.id.labelTextView).text = datePickerItem.element.settings.question
        holder.itemView.findViewById<TextView>(R.id.pickedDateTextView).text = dateFormat.format(date)

        val answerUserId = datePickerItem.element.lastAnswer?.user?.id
        // With userId 7: an answer user id of 7, 0 or null clears the background, while 12 takes
        // the highlight branch.
        if (answerUserId == null || answerUserId == 0 || answerUserId == userId) {
            // Clearing explicitly matters because a recycled view may still carry the highlight
            // from an earlier item.
            holder.itemView.setBackgroundResource(0)
        } else {
            // highlight answers given by another user
            holder.itemView.setBackgroundResource(R.color.pribetro_success_10)
        }
        holder.itemView.setOnClickListener {
            // Read-only is checked at click time, so a later change to checklist.readOnly applies
            // without a rebind.
            if (!datePickerItem.checklist.readOnly && !forceReadOnly) {
                holder.containerView.context.showDatePickerDialog(date) { newDate ->
                    val answer = datePickerItem.element.lastAnswerIfLocalOrCreateNew
                    answer.answer.text = ChecklistElement.DatePicker.answerDateFormat.format(newDate)
                    adapter.notifyItemChanged(datePickerItem)
                }
            }
        }
    }
