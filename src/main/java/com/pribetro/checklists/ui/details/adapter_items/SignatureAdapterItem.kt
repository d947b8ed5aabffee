/*
 * Binds a signature checklist element as an expandable card holding a nested list with one row per
 * configured signature label. Each row either offers a tap to request a signature or shows the
 * stored image with a delete action. Deleting edits the element's answer history in memory and
 * then refreshes the outer adapter. That refresh rebinds the card and rebuilds the rows from the
 * current history. Rows read their state through SignatureElementItem.answerEntry, so the newest
 * entry for a label decides what each row shows.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.checklists.view.ExpandableChecklistElement
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.setImageUrl
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.view.VerticalDividerItemDecoration
import java.util.Date
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

data class SignatureAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.Signature
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int = R.layout.checklist_element_signature
}

/**
 * Outer holder binder; the user id is only forwarded to the expandable element's init, and the
 * request listener is passed through to every row.
 */
fun signatureElementViewHolder(
    adapter: SimpleAdapter,
    view: View,
    userId: Int,
    onSignatureRequestedListener: ((SignatureElementItem) -> Unit)
) = viewHolder<SignatureAdapterItem>(view) { item ->

    itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement).init(adapter, item, userId)
    itemView.findViewById<ExpandableChecklistElement>(R.id.expandableElement).setLabel(R.string.checklist_signature_element_title)

    // A fresh inner adapter is built on every bind. Removal refreshes the whole outer adapter, not
    // just the row, so this holder is rebound and the rows are rebuilt from the edited history.
    val signatureItemsAdapter = adapter { _, elementView ->
        signatureElementItemViewHolder(
            view = elementView,
            onSignatureRequestedListener = onSignatureRequestedListener,
            onSignatureRemovedListener = { adapter.notifyDataSetChanged() }
        )
    }
    // One row per label position, for example labels of size 2 give rows with index 0 and 1; an
    // empty label list gives no rows.
    signatureItemsAdapter.submitList(item.element.settings.labels.indices.map {
        SignatureElementItem(item, it)
    })
    itemView.findViewById<RecyclerView>(R.id.recycler).adapter = signatureItemsAdapter
    // Holders are rebound many times, so the count check keeps each bind from stacking another
    // divider onto the same RecyclerView.
    if (itemView.findViewById<RecyclerView>(R.id.recycler).itemDecorationCount == 0) itemView.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
        VerticalDividerItemDecoration(
            containerView.context,
            VerticalDividerItemDecoration.Position.TOP
        ).apply {
            // The divider drawable is applied only if the lookup returns one.
            containerView.context.getDrawableCompat(R.drawable.divider)
                ?.let { setDrawable(it) }
        }
    )
}

/**
 * Binds one signature slot, choosing between the empty state and the signed state from the latest
 * answer entry for that label.
 */
private fun signatureElementItemViewHolder(
    view: View,
    onSignatureRequestedListener: ((SignatureElementItem) -> Unit),
    onSignatureRemovedListener: () -> Unit
) = viewHolder<SignatureElementItem>(view) { item ->
    val answerEntry = item.answerEntry
    val answerSignature = answerEntry
        ?.answer
        ?.signature
    // A remote url wins over a local file path; if the entry, its signature or both paths are
    // missing, the slot counts as unsigned.
    val answerUrl =  answerSignature
        ?.let {
            it.url ?: it.filePath
        }

    itemView.findViewById<TextView>(R.id.labelTextView).text = item.label

    // Unsigned: the image and delete icon are hidden and the whole row becomes the tap target for
    // requesting a signature.
    if (answerUrl == null) {
        itemView.findViewById<ImageView>(R.id.signature).hide()
        itemView.findViewById<TextView>(R.id.deleteIcon).hide()
        itemView.setOnClickListener {
            onSignatureRequestedListener.invoke(item)
        }
    } else {
        itemView.findViewById<ImageView>(R.id.signature).show()
        itemView.findViewById<ImageView>(R.id.signature).setImageUrl(answerUrl)
        // Deletion is offered only while the checklist is not done.
        itemView.findViewById<TextView>(R.id.deleteIcon).toggleVisibility(!item.signatureElement.checklist.isDone)
        itemView.findViewById<TextView>(R.id.deleteIcon).setOnClickListener {
            // Both pending states map to message2; every other state maps to message1.
            val messageStringResId = when (item.signatureElement.checklist.state) {
                Checklist.AnswerState.PENDING -> R.string.checklist_dialog_signature_delete_message2
                Checklist.AnswerState.PENDING_SIGNATURE -> R.string.checklist_dialog_signature_delete_message2
                else -> R.string.checklist_dialog_signature_delete_message1
            }
            containerView.context.showMaterialDialog {
                title(R.string.checklist_dialog_signature_title)
                message(messageStringResId)
                positiveButton(R.string.dialog_delete) {
                    // With no answer entry the dialog's delete does nothing and the outer list is
                    // not refreshed.
                    answerEntry?.let {
                        // Local entries are dropped from the history; synced ones only have their signature cleared
                        if (it.local) {
                            item.signatureElement
                                .element
                                .answersHistory -= it
                        } else {
                            // Bumping createdAt to now keeps this entry the newest for its label,
                            // so answerEntry returns it again with its paths cleared and the row
                            // falls into the unsigned branch. For a removed local entry, the next
                            // newest one for the label is shown instead, and it may still hold a
                            // signature.
                            item.answerEntry?.createdAt = Date()
                            answerSignature
                                ?.apply {
                                    url = null
                                    filePath = null
                                }
                        }
                        // Called only after the history is changed, so the rebind reads the new
                        // state.
                        onSignatureRemovedListener()
                    }
                }
                negativeButton(R.string.dialog_cancel)
            }
        }
    }
}
