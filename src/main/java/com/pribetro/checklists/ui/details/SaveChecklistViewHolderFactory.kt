/*
 * Builds the row holders for the save sheet. Each row shows an action's label and a divider, and
 * passes clicks to a listener that receives the action and this factory, which exposes the dialog,
 * checklist and activity. The items list must be the same one submitted to the adapter and must
 * end with a SaveAction.
 */
package com.pribetro.checklists.ui.details

import android.view.View
import android.widget.TextView
import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.extensions.toggleVisibility
import com.google.android.material.bottomsheet.BottomSheetDialog
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

internal class SaveChecklistViewHolderFactory(val dialog: BottomSheetDialog,
                                              val messageResId: Int,
                                              val items: List<*>,
                                              val checklist: Checklist,
                                              val activity: ChecklistActivity)
    : (SimpleAdapter, Int, View) -> ViewHolder {
    /**
     * viewType is not checked, because every action uses the same row layout.
     */
    override fun invoke(adapter: SimpleAdapter, viewType: Int, view: View): ViewHolder {
        return viewHolder<SaveAction>(view) { action ->

            itemView.findViewById<TextView>(R.id.nameLabel).setText(action.labelResId)

            // The divider is hidden under the last action only
            itemView.findViewById<View>(R.id.divider).toggleVisibility(action != items.last() as SaveAction)

            itemView.setOnClickListener(SaveActionClickListener(action, this@SaveChecklistViewHolderFactory))
        }
    }
}
