/*
 * Shows a list of filter settings of one type, given through the fragment arguments, and lets the
 * user toggle each one on or off. A tap flips the setting's active flag inside realmTransaction,
 * marks the host SettingsFiltersActivity as modified and shows or hides the check icon on the
 * tapped row. The list height is fixed to fit all rows, so the list does not scroll by itself.
 */
package com.pribetro.fieldlyandroid2.fragments

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.makeInvisible
import com.pribetro.core.extensions.show
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.SettingsAdapter
import com.pribetro.fieldlyandroid2.controllers.SettingsFiltersActivity
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.helpers.Utils
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters
import timber.log.Timber

/**
 * [Fragment] subclass for projects list settings.
 */
class SettingsWorkFiltersFragment : Fragment(R.layout.fragment_settings_work_filters) {

    /**
     * Stays null when the arguments lack the "com.pribetro.dev.settingsDomain" key; the settings
     * query still runs with null.
     */
    private var settingsType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Setup settings domain key
            settingsType = it.getString("com.pribetro.dev.settingsDomain")
        }
        // A missing type is only logged; the fragment still builds the list.
        if (settingsType == null) {
            Timber.e("No domain specified in fragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load settings from Realm
        val settings = Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, settingsType, "type")

        // Setup header for settings
        layoutInflater.inflate(R.layout.item_header, null).also { v ->
            v.findViewById<TextView>(R.id.titleTextView).setText(R.string.work_list_title)
            val iconImageView = v.findViewById<TextView>(R.id.iconTextView)
            iconImageView.hide()
            requireView().findViewById<ListView>(R.id.projectsWorkFiltersListView).addHeaderView(v)
        }

        // Setup data for settings list
        requireView().findViewById<ListView>(R.id.projectsWorkFiltersListView).apply {
            // The header was added first, so every row position is one higher than its index in
            // settings.
            this.adapter = SettingsAdapter(requireContext(), settings)

            // Here view is the tapped row, not the fragment's root view, so the icon lookup below
            // changes only that row.
            this.setOnItemClickListener { parent, view, position, id ->
                // Check if clicked item is a setting (position 0 is the header)
                if (position != 0 && position <= settings.size) {
                    (activity as? SettingsFiltersActivity)?.setModified(true)
                    // Get clicked setting
                    val setting = settings[position - 1]

                    // Update setting status on Realm
                    realmTransaction {
                        // The active flag is read right after this transaction, so the UI shows
                        // the new state.
                        setting.toggleStateIsActive()
                    }

                    // Toggle setting on UI
                    if (setting.isActive) {
                        (view.findViewById<TextView>(R.id.iconTextView)).show()
                    } else {
                        (view.findViewById<TextView>(R.id.iconTextView)).makeInvisible()
                    }
                }
            }
        }

        // Fix ListView height to avoid scrolling
        Utils.ListUtils.setDynamicHeightAtListWidth(requireView().findViewById<ListView>(R.id.projectsWorkFiltersListView))
    }

}
