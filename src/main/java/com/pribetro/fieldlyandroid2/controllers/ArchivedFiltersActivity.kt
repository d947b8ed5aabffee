/*
 * Shows the archived work item filters as one list with three sections: work item type, sort field
 * and sort direction. Each section is a FiltersAdapter fed by the stored settings of that name.
 * onCreate sets the layout before initViews builds the sections. onBackPressed asks the sections
 * to store their data in Firestore, then tracks a save event if one reports a change and a leave
 * event otherwise.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.reporting.FiltersAdapter
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class ArchivedFiltersActivity : RxBaseActivity() {

    private lateinit var wiTypeSection: FiltersAdapter
    private lateinit var sortBySection: FiltersAdapter
    private lateinit var sortOrderSection: FiltersAdapter

    /**
     * Collection name passed as the first argument of each settings lookup below; all three
     * lookups share it and the "archived_work_item" key.
     */
    private val ctxDomain = FirebaseFilters.COLLECTION_NAME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackEvent(Event.ArchivedWorkItems.Filter.Enter)
        setContentView(R.layout.activity_archived_filters)
        setActionBarTitle(getString(R.string.filters_title))
        initViews()
    }

    /**
     * Must run after setContentView, since findViewById needs the inflated layout, and before
     * onBackPressed, which reads the three lateinit sections.
     */
    private fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.filtersRV)

        // One var is reused for the three lookups; each adapter gets the list current at its
        // construction, and the lists differ only by the setting name.
        var tmpSettings = Setting.getSettingsWithName(ctxDomain, "archived_work_item", "type")
        wiTypeSection = FiltersAdapter(tmpSettings,
                                        getString(R.string.archived_filters_wi_type_title).toUpperCase(),
                                        getString(R.string.icon_workorders), recyclerView)

        tmpSettings = Setting.getSettingsWithName(ctxDomain, "archived_work_item", "sort_by")
        sortBySection = FiltersAdapter(tmpSettings,
                                        getString(R.string.archived_filters_sort_by_title).toUpperCase(),
                                        getString(R.string.icon_group_by), recyclerView)

        tmpSettings = Setting.getSettingsWithName(ctxDomain, "archived_work_item", "direction")
        sortOrderSection = FiltersAdapter(tmpSettings,
                                        getString(R.string.archived_filters_sort_order_title).toUpperCase(),
                                        getString(R.string.icon_order), recyclerView)

        // Sections show in the order they are added, so type comes first and sort order last.
        val sectionedAdapter = SectionedRecyclerViewAdapter()
        sectionedAdapter.addSection(wiTypeSection)
        sectionedAdapter.addSection(sortBySection)
        sectionedAdapter.addSection(sortOrderSection)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = sectionedAdapter
    }

    override fun onBackPressed() {
        // Stops at the first section that reports a stored change
        if (wiTypeSection.storeDataInFirestore() || sortBySection.storeDataInFirestore() || sortOrderSection.storeDataInFirestore()) {
            trackEvent(Event.ArchivedWorkItems.Filter.Save)
        } else {
            trackEvent(Event.ArchivedWorkItems.Filter.Leave)
        }
        super.onBackPressed()
    }
}
