/*
 * Binds a questionnaire checklist element as three nested lists: the element, its questions, and
 * each question's choices. Each level creates a fresh SimpleAdapter on every bind and submits
 * items built from the element's settings. Choice clicks and note edits write straight into the
 * shared questionnaire element, through the answer returned by getLastAnswerIfLocalOrCreateNew for
 * the question index. After such a write, the onItemUpdated callback refreshes the validity shown
 * on the ExpandableChecklistElement. A choice click also re-notifies that question so its header
 * and note views rebind.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.checklists.view.ExpandableChecklistElement
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.notifyItemChanged
import com.pribetro.core.extensions.toggleVisibility
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

/**
 * An item for one questionnaire element; the checklist is kept beside the element so the view
 * holders can read its readOnly flag.
 */
data class QuestionnaireAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.Questionnaire,
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int
        get() = R.layout.checklist_element_questionnaire
}

/**
 * Any bound item that is not a QuestionnaireAdapterItem throws IllegalStateException.
 */
fun questionnaireElementViewHolder(adapter: SimpleAdapter, view: View, userId: Int, forceReadOnly: Boolean): ViewHolder {
    return ViewHolder(view) { vh, item ->
        val questionnaireElement = item as? QuestionnaireAdapterItem
            ?: throw IllegalStateException()

        vh.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement)
            .init(adapter, questionnaireElement, userId)
        vh.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement)
            .setLabel(questionnaireElement.element.settings.questionsTitle)

        // The builder's receiver `this` is passed on as itemsAdapter, so a question holder can
        // re-notify its own row; the callback re-runs setIsValid after any answer change.
        vh.itemView.findViewById<RecyclerView>(R.id.recycler).adapter = adapter { _, itemView ->
            questionnaireElementItemViewHolder(this, itemView, questionnaireElement, userId, forceReadOnly) {
                vh.itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement)
                    .setIsValid(questionnaireElement.element)
            }
        }.also {
            // One QuestionnaireElementItem per configured question, in settings order.
            it.submitList(questionnaireElement.element.settings.questionnaireQuestions.map {
                QuestionnaireElementItem(it)
            })
        }
    }
}

fun questionnaireElementItemViewHolder(
    itemsAdapter: SimpleAdapter,
    view: View,
    questionnaireElement: QuestionnaireAdapterItem,
    userId: Int,
    forceReadOnly: Boolean,
    onItemUpdated: () -> Unit,
): ViewHolder {
    // Shared by every bind of this holder: it maps the note field's tag (the adapter position at
    // bind time) to the watcher added then, so a later bind can remove it before attaching a new
    // one.
    val textViewHolders = SparseArray<TextWatcher>()

    return ViewHolder(view) { vh, item ->
        val questionnaireElementItem = item as? QuestionnaireElementItem
            ?: throw IllegalStateException()
        // The latest answer for this question index, or null when it has none yet.
        val answerToShow = questionnaireElement.element.getLastAnswer(questionnaireElementItem.question.index)

        vh.itemView.findViewById<TextView>(R.id.headerTextView).text =
            questionnaireElementItem.question.getQuestion()

        // The header stays plain when there is no answer, no user, user id 0, or the current user
        // answered; otherwise it is tinted. Example: with userId 5 and a last answer by user 7,
        // the header gets the success tint.
        val lastAnswerUserId = questionnaireElement.element.getLastAnswer(questionnaireElementItem.question.index)?.user?.id
        if (lastAnswerUserId == null || lastAnswerUserId == 0 || lastAnswerUserId == userId) {
            vh.itemView.findViewById<TextView>(R.id.headerTextView).setBackgroundResource(0)
        } else {
            vh.itemView.findViewById<TextView>(R.id.headerTextView).setBackgroundResource(R.color.pribetro_success_10)
        }

        // A checked choice stores its value as the answer text, creating a local answer if the
        // last one is not local. Then the element is revalidated and this question is rebound.
        vh.itemView.findViewById<RecyclerView>(R.id.recycler).adapter = adapter { _, choiceView ->
            questionnaireElementChoiceViewHolder(
                view = choiceView,
                questionnaireElement = questionnaireElement,
                forceReadOnly = forceReadOnly,
                onChoiceChecked = {
                    questionnaireElement.element
                        .getLastAnswerIfLocalOrCreateNew(questionnaireElementItem.question.index)
                        .answer.text = it

                    onItemUpdated()
                    itemsAdapter.notifyItemChanged(questionnaireElementItem)
                }
            )
        }.also {
            it.submitList(questionnaireElementItem.question.getChoices().map {
                QuestionnaireElementChoice(it, questionnaireElementItem, questionnaireElement)
            })
        }

        (vh.itemView.findViewById<EditText>(R.id.noteEditText).tag as? Int)?.let {
            textViewHolders.get(it)
                ?.let { vh.itemView.findViewById<EditText>(R.id.noteEditText).removeTextChangedListener(it) }
        }

        vh.itemView.findViewById<EditText>(R.id.noteEditText).isEnabled = !questionnaireElement.checklist.readOnly && !forceReadOnly
        // This position is the key used for textViewHolders.put below, so the next bind can find
        // this watcher again.
        vh.itemView.findViewById<EditText>(R.id.noteEditText).tag = vh.adapterPosition
        vh.itemView.findViewById<EditText>(R.id.noteEditText).setText(answerToShow?.comment)
        // The required marker is red when there is no answer or its comment is empty, and green
        // otherwise.
        if (answerToShow?.comment.isNullOrEmpty()) {
            vh.itemView.findViewById<View>(R.id.noteRequiredView)
                .setBackgroundResource(R.color.pribetro_error)
        } else {
            vh.itemView.findViewById<View>(R.id.noteRequiredView)
                .setBackgroundResource(R.color.pribetro_success)
        }
        vh.itemView.findViewById<EditText>(R.id.noteEditText).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit writes the whole current text as the comment, updates the marker colour,
            // and revalidates the element.
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString()

                questionnaireElement.element
                    .getLastAnswerIfLocalOrCreateNew(questionnaireElementItem.question.index)
                    .apply {
                        this.comment = value
                    }

                if (s.isNullOrEmpty()) {
                    vh.itemView.findViewById<View>(R.id.noteRequiredView)
                        .setBackgroundResource(R.color.pribetro_error)
                } else {
                    vh.itemView.findViewById<View>(R.id.noteRequiredView)
                        .setBackgroundResource(R.color.pribetro_success)
                }

                onItemUpdated()
            }
        }.also {
            textViewHolders.put(vh.adapterPosition, it)
        })

        // With actions inactive, the note and its marker are hidden. Otherwise the note shows only
        // once an answer exists. The marker shows only when the answer text matches a choice whose
        // allowActions is true. Example: the text "no" matching such a choice shows it.
        if (!questionnaireElement.element.settings.actionsActive) {
            vh.itemView.findViewById<EditText>(R.id.noteEditText).hide()
            vh.itemView.findViewById<View>(R.id.noteRequiredView).hide()
        } else {
            vh.itemView.findViewById<EditText>(R.id.noteEditText).toggleVisibility(answerToShow != null)

            vh.itemView.findViewById<View>(R.id.noteRequiredView)
                .toggleVisibility(answerToShow
                    ?.answer
                    ?.text
                    ?.let { value ->
                        questionnaireElementItem.question.getChoices().firstOrNull { it.value == value }
                    }
                    .let {
                        // No answer, no text, or no matching choice all give null here, which
                        // hides the marker.
                        it != null && it.allowActions
                    }
                )

        }
    }
}

/**
 * Binds one choice as a checkbox and reports its value through onChoiceChecked.
 */
fun questionnaireElementChoiceViewHolder(
    view: View,
    questionnaireElement: QuestionnaireAdapterItem,
    forceReadOnly: Boolean,
    onChoiceChecked: (String) -> Unit,
): ViewHolder {
    return ViewHolder(view) { vh, item ->
        val questionnaireElementChoice = item as? QuestionnaireElementChoice
            ?: throw IllegalStateException()

        vh.itemView.findViewById<CheckBox>(R.id.optionCheckbox).text = questionnaireElementChoice.choice.label

        // The listener is cleared first, so restoring the checked state for a recycled view does
        // not fire onChoiceChecked.
        vh.itemView.findViewById<CheckBox>(R.id.optionCheckbox).setOnCheckedChangeListener(null)
        vh.itemView.findViewById<CheckBox>(R.id.optionCheckbox).isChecked = questionnaireElementChoice.isChecked()
        vh.itemView.findViewById<CheckBox>(R.id.optionCheckbox).isEnabled = !questionnaireElement.checklist.readOnly && !forceReadOnly
        // isChecked is ignored: unchecking a box also reports that choice's value.
        vh.itemView.findViewById<CheckBox>(R.id.optionCheckbox).setOnCheckedChangeListener { _, isChecked ->
            onChoiceChecked(questionnaireElementChoice.choice.value)
        }
    }
}
