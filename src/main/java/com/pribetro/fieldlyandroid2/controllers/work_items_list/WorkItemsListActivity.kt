/*
 * Shows a searchable, page-by-page list of projects and work orders, either archived, as children
 * of a parent item, or as the main work list. onCreate passes the mode and parent id to the view
 * model first, then wires the search field, the recycler with its endless-scroll listener, and the
 * floating create menu. The view model's workItems state drives the adapter. Typing, filter
 * changes seen in onResume, EventBus events and reaching the list end all end in fetch or
 * setQuery; a new query or new filters first reset paging and clear the list.
 */
package com.pribetro.fieldlyandroid2.controllers.work_items_list

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.InternetConnectionViewModel
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.disable
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.LoadingAdapterItem
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.core.view.FloatingActionButtonMenu
import com.pribetro.core.view.FloatingActionButtonMenuItem
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.WorkItemsAdapterItem
import com.pribetro.fieldlyandroid2.adapters.workItemsAdapter
import com.pribetro.fieldlyandroid2.controllers.ArchivedFiltersActivity
import com.pribetro.fieldlyandroid2.controllers.ProjectDetailsActivity
import com.pribetro.fieldlyandroid2.controllers.SettingsFiltersActivity
import com.pribetro.fieldlyandroid2.controllers.WorkItemActivity
import com.pribetro.fieldlyandroid2.controllers.WorkOrderDetailsActivity
import com.pribetro.fieldlyandroid2.events.ChangedWorkItemsEvent
import com.pribetro.fieldlyandroid2.events.WorkItemsUpdatedEvent
import com.pribetro.fieldlyandroid2.helpers.EndlessScrollListener
import com.pribetro.fieldlyandroid2.models.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult

class WorkItemsListActivity : BaseActivity(R.layout.activity_workorders_list) {

    /**
     * Read lazily from the launching intent under the same key that createIntent always writes;
     * false if the extra is absent.
     */
    private val isArchivedMode by lazy { intent.getBooleanExtra("com.pribetro.dev.wis_list_archived_mode", false) }
    /**
     * Holds the pending debounced search coroutine so the next keystroke can cancel it.
     */
    private var updateQueryJob: Job? = null
    /**
     * Assigned in setupRecyclerView. onResume and the search debounce call reset() on it, so both
     * depend on onCreate having run setupRecyclerView first.
     */
    private lateinit var onScrollListener: EndlessScrollListener

    /**
     * Any id that is not positive becomes null, meaning no parent. The missing-extra default of 0
     * is one such id: extra 42 gives 42, no extra gives null.
     */
    private val parentWorkItemId by lazy {
        intent.getIntExtra("com.pribetro.dev.parentProjectId", 0).takeIf { it > 0 }
    }

    private val tracker: Tracker by inject()

    private val internetConnectionViewModel: InternetConnectionViewModel by viewModel()

    private val viewModel: WorkItemsListViewModel by viewModel()
    private val adapter = workItemsAdapter(::onItemClicked)

    /**
     * When archived mode and sub-project mode both hold, archived mode decides the title.
     */
    override fun getActionBarTitle() = when {
        isArchivedMode -> getString(R.string.workorders_archived_title)
        viewModel.params.isSubprojectsList -> getString(R.string.sub_projects_title)
        else -> getString(R.string.work_list_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before EventBus registration, so the mode and parent id are set before any
        // delivered event can call fetch.
        viewModel.init(isArchivedMode, parentWorkItemId)
        // Stays registered until onDestroy, so events also trigger fetches while the activity is
        // stopped.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)

        if (isArchivedMode) {
            tracker.trackEvent(Event.ArchivedWorkItems.Enter)
        } else {
            tracker.trackEvent(Event.WorkItemsList.Enter)
        }

        setupQueryInput()
        setupRecyclerView()
        setupFloatingActionMenu()

        // A loading state appends LoadingAdapterItem and any other state removes it. For example,
        // items [A,B] become [A,B,Loading] while loading. A success carrying [A,B,C] then replaces
        // them with [A,B,C].
        viewModel.workItems.observeNotNull(this) {
            if (it.isLoading) {
                adapter.submitList(adapter.items + LoadingAdapterItem)
            } else {
                adapter.submitList(adapter.items - LoadingAdapterItem)
            }

            if (it is ViewState.Success) {
                // Each success replaces the whole adapter list with the mapped data; earlier items
                // are not merged in.
                adapter.submitList(it.data.map(WorkItemsAdapterItem.Companion::fromWorkItem))
            }
        }

        // Which create options are offered depends on being online, so the menu is rebuilt on
        // every emitted connectivity value.
        internetConnectionViewModel.hasInternetConnection.observeNotNull(this) {
            setupFloatingActionMenu()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_archived_work_top, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Refetches without clearing the list or resetting the scroll listener, unlike query or filter
     * changes.
     */
    @Subscribe
    fun onEvent(event: WorkItemsUpdatedEvent) {
        viewModel.fetch()
    }

    @Subscribe
    fun onEvent(event: ChangedWorkItemsEvent) {
        // A single work item saved or deleted (e.g. by a push) also refreshes the open list.
        viewModel.fetch()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        @Suppress("IntroduceWhenSubject")
        return when (item.itemId) {
            // Archived lists open the archived filters screen. Other lists open the settings
            // filters for the work_items domain, with work filters enabled only for the plain
            // work-items list.
            R.id.action_filters -> {
                if (isArchivedMode) {
                    startActivity(Intent(this, ArchivedFiltersActivity::class.java).apply { flags = 0 }.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                } else {
                    with(Intent(this, SettingsFiltersActivity::class.java)) {
                        putExtra("com.pribetro.dev.settingsDomain", "work_items")
                        putExtra("com.pribetro.dev.enable_work_filters", viewModel.params.isWorkItemsList)
                        startActivity(addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Archived and regular lists each check their own settings. If those changed while the
        // user was away, paging restarts, the list is cleared, the new settings are stored and a
        // fetch starts. Otherwise the view model's reload runs.
        when {
            isArchivedMode && viewModel.areArchivedSettingsChanged() -> {
                onScrollListener.reset()
                adapter.submitList(emptyList())
                viewModel.updateArchivedSettings()
                viewModel.fetch()
            }
            !isArchivedMode && viewModel.areSettingsChanged() -> {
                onScrollListener.reset()
                adapter.submitList(emptyList())
                viewModel.updateSettings()
                viewModel.fetch()
            }
            else -> {
                viewModel.reload()
            }
        }
    }

    /**
     * The type string picks the details screen. Any other type throws IllegalStateException, and a
     * null id throws through !!.
     */
    private fun onItemClicked(item: WorkItemsAdapterItem) {
        @Suppress("IntroduceWhenSubject")
        when (item.type) {
            "Project" -> {
                startActivity(Intent(this, ProjectDetailsActivity::class.java).apply { flags = 0 }.putExtra("com.pribetro.dev.workItemId", item.id!!.toInt()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            }
            "Workorder" -> {
                startActivity(Intent(this, WorkOrderDetailsActivity::class.java).apply { flags = 0 }.putExtra("com.pribetro.dev.workItemId", item.id!!.toInt()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            }
            else -> throw IllegalStateException()
        }
    }

    private fun setupQueryInput() {
        with(findViewById<EditText>(R.id.searchPhrase)) {
            inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            // setFocusedByDefault exists only from API 26, hence the version check; requestFocus
            // runs on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setFocusedByDefault(true)
            }
            requestFocus()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(editable: Editable?) {
                    val query = editable?.toString().orEmpty()

                    // Debounce typing: only the last query within a second is applied
                    updateQueryJob?.cancel()
                    updateQueryJob = lifecycleScope.launch {
                        // Runs before the delay, so the clear button tracks every keystroke even
                        // when the search itself is later cancelled.
                        this@WorkItemsListActivity.findViewById<TextView>(R.id.searchPhraseClear).toggleVisibility(query.isNotEmpty())

                        // Typing "a" then "b" within a second cancels the "a" job here. Only "ab"
                        // reaches setQuery, one second after the last keystroke. lifecycleScope
                        // also cancels a pending job when the activity is destroyed.
                        delay(1000)
                        if (isActive) {
                            // Paging restarts and old results are cleared before the new query is
                            // handed to the view model.
                            onScrollListener.reset()
                            adapter.submitList(emptyList())
                            viewModel.setQuery(query)
                        }
                    }
                }
            })
        }

        // Setting empty text triggers afterTextChanged, so clearing goes through the same
        // one-second debounce with an empty query.
        findViewById<TextView>(R.id.searchPhraseClear).setOnClickListener {
            findViewById<EditText>(R.id.searchPhrase).setText("")
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation)
        onScrollListener = object : EndlessScrollListener(layoutManager) {
            // The page number and count are ignored; fetch takes no arguments.
            override fun onLoadMore(currentPage: Int, totalItemCount: Int) {
                viewModel.fetch()
            }

            override fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int) = Unit
        }

        findViewById<RecyclerView>(R.id.recycler).apply {
            this.layoutManager = layoutManager
            // The decoration keeps its default divider if this drawable resolves to null.
            getDrawableCompat(R.drawable.divider)?.let { dividerItemDecoration.setDrawable(it) }
            addItemDecoration(dividerItemDecoration)
            adapter = this@WorkItemsListActivity.adapter
            addOnScrollListener(onScrollListener)
        }
    }

    /**
     * Runs from onCreate and on each connectivity change. On a sub-project list with the
     * subproject module off, the whole menu is hidden and nothing else is set up.
     */
    private fun setupFloatingActionMenu() {
        with(User.getMyUser()) {
            if (viewModel.params.isSubprojectsList && !isModuleActive("subproject")) {
                findViewById<FloatingActionButtonMenu>(R.id.fabMenu).hide()

                return
            }

            // The menu is shown only outside archived mode, for users allowed to manage work items
            // on mobile, and only while online.
            if (!isArchivedMode && manageWorkItemsOnMobile && hasInternetConnection()) {
                findViewById<FloatingActionButtonMenu>(R.id.fabMenu).show()

                // The project button is disabled when the project module is off, the list shows
                // only work orders, or no project template exists (counter 0). This method never
                // re-enables a button it disabled.
                val hasProjectTemplate = serialNumberTemplatesCounters.projectTemplatesCounter > 0

                if (!isModuleActive("project") || viewModel.params.isWorkOrdersList || !hasProjectTemplate) {
                    findViewById<FloatingActionButtonMenuItem>(R.id.btnCreateProject).disable()
                }

                // A null work-order template counter throws here through !!; a counter of 0
                // disables the work-order button below.
                val hasWorkOrderTemplate = serialNumberTemplatesCounters.workordersTemplateCounter!! > 0

                if (!isModuleActive("workorder") || viewModel.params.isSubprojectsList || !hasWorkOrderTemplate) {
                    findViewById<FloatingActionButtonMenuItem>(R.id.btnCreateWorkOrder).disable()
                }

                findViewById<FloatingActionButtonMenu>(R.id.fabMenu).apply {
                    // Assigning the listener replaces the one from any earlier run of this method,
                    // so repeated rebuilds do not stack handlers.
                    onMenuItemClickedListener = { id ->
                        this@WorkItemsListActivity.findViewById<FloatingActionButtonMenu>(R.id.fabMenu).startCloseAnimation()

                        val intent = Intent(this@WorkItemsListActivity, WorkItemActivity::class.java)
                        val extras = Bundle()
                        when (id) {
                            // The chosen type and the parent id (0 when there is none) go into a
                            // nested bundle under createWiExtra.
                            R.id.btnCreateProject -> extras.putString("com.pribetro.dev.workItemType", "Project")
                            R.id.btnCreateWorkOrder -> extras.putString("com.pribetro.dev.workItemType", "Workorder")
                        }
                        extras.putInt("com.pribetro.dev.workItemId", parentWorkItemId ?: 0)
                        intent.putExtra("createWiExtra", extras)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                        startActivityForResult(intent) {
                            // The new item's details open only for an OK result carrying a
                            // positive id. The screen opened follows the button that started the
                            // create; a cancel or an id of 0 does nothing.
                            it.takeIfIsOk()?.intent?.getIntExtra("com.pribetro.dev.workItemId", 0)?.let { workItemId ->
                                if (workItemId > 0) {
                                    when (id) {
                                        R.id.btnCreateProject -> {
                                            startActivity(Intent(this@WorkItemsListActivity, ProjectDetailsActivity::class.java).apply { flags = 0 }.putExtra("com.pribetro.dev.workItemId", workItemId).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                                        }
                                        R.id.btnCreateWorkOrder -> {
                                            startActivity(Intent(this@WorkItemsListActivity, WorkOrderDetailsActivity::class.java).apply { flags = 0 }.putExtra("com.pribetro.dev.workItemId", workItemId).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                findViewById<FloatingActionButtonMenu>(R.id.fabMenu).hide()
            }
        }
    }

    companion object {

        /**
         * The parent extra is written only when parentId is given, but the archived flag is always
         * written. For example, createIntent(ctx, 7) carries parent 7 and archived false.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            parentId: Int? = null,
            archived: Boolean = false
        ): Intent = Intent(context, WorkItemsListActivity::class.java).apply {
            if (parentId != null) {
                putExtra("com.pribetro.dev.parentProjectId", parentId)
            }
            putExtra("com.pribetro.dev.wis_list_archived_mode", archived)
        }
    }
}
