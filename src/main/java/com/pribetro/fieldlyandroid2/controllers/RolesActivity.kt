/*
 * Lets the user pick one role from a list passed in by the caller, then returns it as the activity
 * result. The roles come from an intent extra and are copied into userRoles, which backs both the
 * adapter and the footer count. Clicks map a list position straight to an index in that same list.
 * Every screen entry, back press and selection is reported to the tracker.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.RolesAdapter
import com.pribetro.fieldlyandroid2.models.Role

class RolesActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate. Adapter rows and click positions index into this list, so its order
     * must match what the adapter shows.
     */
    private val userRoles = ArrayList<Role>()

    /**
     * Records the cancel before the default back handling closes the screen with no result set.
     */
    override fun onBackPressed() {
        trackEvent(Event.RoleSearch.Cancel)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackEvent(Event.RoleSearch.Enter)
        setContentView(R.layout.activity_roles)

        setActionBarTitle(getString(R.string.roles_header))

        userRoles.addAll(intent.getParcelableArrayListExtra<Role>("com.pribetro.dev.reportUserRoles"))

        findViewById<ListView>(R.id.listView).adapter = RolesAdapter(this, userRoles)

        val footerView = LayoutInflater.from(this).inflate(R.layout.item_footer, null)

        // The footer text gets the role count substituted, e.g. three roles pass 3 to the format
        // string.
        footerView.findViewById<TextView>(R.id.titleTextView).text =
                getString(R.string.roles_footer).format(userRoles.size)

        // The footer sits after the last role, so its position equals userRoles.size.
        findViewById<ListView>(R.id.listView).addFooterView(footerView)

        findViewById<ListView>(R.id.listView).onItemClickListener = this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Finds the first view with this id under the list and pushes it down by
        // general_padding_top. The params are assigned back so the new margin takes effect.
        val container = findViewById<ListView>(R.id.listView)!!.findViewById<LinearLayout>(R.id.headerContainerLayout)
        val params = container.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, resources.getDimensionPixelSize(R.dimen.general_padding_top), 0, 0)
        container.layoutParams = params
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
        // Guards against the footer row, whose position is one past the last role, so it is not
        // read as a role.
        if (position >= userRoles.size) return

        val user = userRoles[position]

        trackEvent(Event.RoleSearch.Selected)

        val resultIntent = Intent()
        resultIntent.putExtra("com.pribetro.dev.role", user)
        setResult(Activity.RESULT_OK, resultIntent)
        this@RolesActivity.finish()
    }
}
