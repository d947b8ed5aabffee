/*
 * Lets the user edit the stored filters of one report list and saves them on leaving. `onCreate`
 * reads two boolean intent extras to choose one of four settings domains. `initViews` then builds
 * a `FiltersAdapter` section per filter group from that domain's `Setting` records and shows a
 * subset, depending on domain and field mode. The shown report types depend on which of the user's
 * modules are active. `onBackPressed` asks every section to store its data and records a save
 * event if any section reports a change, otherwise a cancel event.
 */
package com.pribetro.fieldlyandroid2.controllers.reporting

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.reporting.FiltersAdapter
import com.pribetro.fieldlyandroid2.controllers.RxBaseActivity
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * Activity for editing the reporting filters.
 */
class ReportingFiltersActivity : RxBaseActivity() {

    //
    // Private variables. //
    //

    private var optionsSection: FiltersAdapter? = null
    private var typeSection: FiltersAdapter? = null
    private var groupBySection: FiltersAdapter? = null
    private var sortOrderBySection: FiltersAdapter? = null
    /**
     * The domain used when the activity is started without an intent.
     */
    private var type = "work_item_reports"
    private var fieldMode = false

    /**
     * Get the tracking event ReportsListType for this list of filters.
     */
    private val eventTrackingReportsListType: Event.ReportsListType
        get() {
            // Maps the settings domain to a tracking list type; any other domain throws
            // IllegalArgumentException, so a new domain needs a branch here.
            return when (type) {
                "work_item_reports" ->Event.ReportsListType.WORK_ITEM_REPORTS
                "work_item_field_reports" ->Event.ReportsListType.WORK_ITEM_FIELD_REPORTS
                "personal_reports" -> Event.ReportsListType.PROFILE_REPORTS
                "personal_field_reports" -> Event.ReportsListType.PROFILE_FIELD_REPORTS
                else -> {
                    throw IllegalArgumentException()
                }
            }
        }

    //
    // Activity Lifecycle Methods. //
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reporting_filters)
        setActionBarTitle(getString(R.string.filters_activity_title))

        intent?.let {
            // Example: field mode with personal mode gives "personal_field_reports", while neither
            // extra gives "work_item_reports".
            fieldMode = it.getBooleanExtra("com.pribetro.dev.reportingFiltersFieldMode", false)
            type = if (it.getBooleanExtra("com.pribetro.dev.reportingFiltersPersonalMode", false)) {
                if (fieldMode) "personal_field_reports" else "personal_reports"
            } else {
                if (fieldMode) "work_item_field_reports" else "work_item_reports"
            }

            // Tracked only after `type` is assigned, because the event type is derived from it.
            trackEvent(Event.Reports.Filter.Enter(eventTrackingReportsListType))
        }

        // Runs after `type` is resolved, since every section loads its settings from that domain.
        initViews()
    }

    /**
     * Method that initializes various views and controllers.
     */
    private fun initViews() {

        // Get the recycler view.
        val recyclerView: RecyclerView = findViewById(R.id.filtersRV)

        // Create each of the sections and add the data to them!
        optionsSection = FiltersAdapter(
                Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, type, "show_only_my"),
                getString(R.string.reporting_filters_options_title).toUpperCase(),
                getString(R.string.icon_people),
                recyclerView
        )
        // The user is read once and checked for each type setting below.
        val myUser = User.getMyUser()
        //Retrieve only the relevant report types, depending on what modules the user has active
        //(or inactive)
        val filteredTypes = Setting.getSettings(FirebaseFilters.COLLECTION_NAME, type)
                .filter{ it.fieldName == "type" }.filter{
                    // Each report type is kept only while its module is active: "article" needs
                    // both article and expense modules, and unknown types are dropped.
                    setting -> when (setting.fieldValue) {
                        "expense" -> {
                            myUser.isModuleActive("expense_report")
                        }
                        "travel" -> {
                            myUser.isModuleActive("travel_report")
                        }
                        "article" -> {
                            myUser.isModuleActive("article") && myUser.isModuleActive("expense_report")
                        }
                        "time" -> {
                            myUser.isModuleActive("time_report")
                        }
                        "smart" -> {
                            myUser.isModuleActive("smart_article")
                        }
                        else -> {
                            false
                        }
                    }
                }

            // Built even in field mode, where it is not shown, so the save in `onBackPressed`
            // still reaches it.
            typeSection = FiltersAdapter(
                filteredTypes,
                getString(R.string.reporting_filters_report_type_title).toUpperCase(),
                getString(R.string.icon_type),
                recyclerView
        )

        var groupSettings = Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, type, "group_by")

        if (fieldMode) {
            // Field mode offers no "type" grouping, and `FieldReportingViewModel` reads a stored
            // "type" grouping as "date".
            ArrayList(groupSettings.filter { it.fieldValue != "type" }).also { groupSettings = it }
        }

        groupBySection = FiltersAdapter(
                groupSettings,
                getString(R.string.reporting_filters_group_by_title).toUpperCase(),
                getString(R.string.icon_group_by),
                recyclerView
        )
        sortOrderBySection = FiltersAdapter(
                Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, type, "direction"),
                getString(R.string.reporting_filters_sort_order_title).toUpperCase(),
                getString(R.string.icon_order),
                recyclerView
        )

        //
        // Build the section adapter. //
        //

        val sectionAdapter = SectionedRecyclerViewAdapter()
        // The "only my" option is offered only for work item lists, since personal lists already
        // belong to one user.
        if (type == "work_item_reports" || type == "work_item_field_reports") {
            sectionAdapter.addSection(optionsSection)

        }
        //Reports can be filtered by type if you're not in field mode
        if (!fieldMode) {
            sectionAdapter.addSection(typeSection)
        }
        //Grouping is offered unless showing personal field reports
        if (!fieldMode || fieldMode && type != "personal_field_reports") {
            // In effect this hides grouping only for "personal_field_reports", which only field
            // mode produces.
            sectionAdapter.addSection(groupBySection)
        }
        // Sort order is the one section shown in every mode.
        sectionAdapter.addSection(sortOrderBySection)

        // Attach the section adapter to the recycler view.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = sectionAdapter
    }

    /**
     * Stores the filter data in Firestore and tracks whether anything was saved.
     */
    override fun onBackPressed() {

        // Each result goes into its own variable before they are combined with `||`, so every
        // section stores its data even after an earlier one reports a change.
        var optionsChanged = optionsSection?.storeDataInFirestore() ?: false
        var typeChanged = typeSection?.storeDataInFirestore() ?: false
        var groupByChanged = groupBySection?.storeDataInFirestore() ?: false
        var sortOrderChanged = sortOrderBySection?.storeDataInFirestore() ?: false

        if (optionsChanged || typeChanged || groupByChanged || sortOrderChanged) {
            val reportsListType = eventTrackingReportsListType
            trackEvent(Event.Reports.Filter.Save(reportsListType))
        } else {
            trackEvent(Event.Reports.Filter.Cancel(eventTrackingReportsListType))
        }
        // Called after tracking, because it finishes the activity.
        super.onBackPressed()
    }
}
