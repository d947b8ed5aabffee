/*
 * Shows roles through an ArrayAdapter, with each row showing the role title.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Role
import kotlinx.android.synthetic.main.item_role.view.*

class RolesAdapter(context: Context, roles: ArrayList<Role>) : ArrayAdapter<Role>(context, R.layout.item_dashboard, roles) {
    private var mInflater: LayoutInflater = LayoutInflater.from(context)

    private class ViewHolder {
        internal var nameTextView: TextView? = null
    }

    // Inflates a new row on every call instead of reusing convertView, and stores the holder in
    // the row's tag.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder = ViewHolder()
        val item = getItem(position)

        val v = mInflater.inflate(R.layout.item_role, parent, false)
        holder.nameTextView = v.roleNameTextView
        // Shows NaN when the item or its title is null.
        holder.nameTextView!!.text = item?.title ?: "NaN"
        v.tag = holder

        return v
    }
}
