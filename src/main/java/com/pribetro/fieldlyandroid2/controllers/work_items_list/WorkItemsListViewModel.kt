/*
 * Loads the work item list in one of two modes. Live mode takes every matching item from the
 * repository and filters it in memory by the text query. Archived mode fetches items from the
 * server one page at a time and appends each page. init must run first: it builds params and reads
 * both settings snapshots, and the settings read depends on params. params holds the paging state
 * and is replaced by copies whenever the query or settings change. fetchJob keeps loads from
 * overlapping, and every result is posted to workItems as a ViewState.
 */
package com.pribetro.fieldlyandroid2.controllers.work_items_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.data.workitem.WorkItemRepository
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.extensions.await
import com.pribetro.fieldlyandroid2.helpers.FirestoreManager
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Number of items requested per archived page; a page with fewer items than this is treated as the
 * last one.
 */
private const val PAGE_SIZE = 20

class WorkItemsListViewModel constructor(private val repository: WorkItemRepository) : ViewModel() {

    /**
     * Reading params before init throws UninitializedPropertyAccessException.
     */
    lateinit var params: Params
        private set
    /**
     * Snapshots of the settings last read; areSettingsChanged and areArchivedSettingsChanged
     * compare them with a fresh read.
     */
    private lateinit var settings: Settings
    private lateinit var archivedSettings: ArchivedSettings

    private val _workItems = MutableLiveData<ViewState<List<WorkItem>>>()
    val workItems: LiveData<ViewState<List<WorkItem>>> = _workItems.immutable()

    /**
     * Only the most recent load; fetch() refuses to start while it is active.
     */
    private var fetchJob: Job? = null

    fun init(archivedMode: Boolean, parentWorkItemId: Int?) {
        params = Params(
                archivedMode = archivedMode,
                parentWorkItem = parentWorkItemId?.let { id -> repository.getWorkItem(id) }
        )
        archivedSettings = readArchivedSettings()
        // Must come after params is assigned, because readSettingsTypes reads
        // params.isWorkItemsList.
        settings = readSettings()
        fetch()
    }

    fun setQuery(query: String) {
        if (query == params.query) return
        // Resets paging so the next archived fetch asks for page 1 and replaces the list instead
        // of appending to it.
        params = params.copy(currentPage = 0, query = query, hasNextPage = true)
        // Without this cancel, fetch() would return early while the old job is active, and the old
        // job would still advance currentPage.
        fetchJob?.cancel()
        fetch()
    }

    fun areArchivedSettingsChanged(): Boolean {
        // A snapshot that was never read counts as changed.
        if (!::archivedSettings.isInitialized) return true
        return archivedSettings != readArchivedSettings()
    }

    fun areSettingsChanged(): Boolean {
        if (!::settings.isInitialized) return true
        return settings != readSettings()
    }

    fun updateArchivedSettings() {
        readArchivedSettings().let {
            // No fetch is started here; only the snapshot and the paging state are reset.
            if (::archivedSettings.isInitialized && archivedSettings == it) return
            archivedSettings = it
            params = params.copy(currentPage = 0, hasNextPage = true)
        }
    }

    fun updateSettings() {
        readSettings().let {
            if (::settings.isInitialized && settings == it) return
            settings = it
            params = params.copy(currentPage = 0, hasNextPage = true)
        }
    }

    /**
     * On any exception the defaults are initialised through FirestoreManager and the settings are
     * read once more; a second failure propagates to the caller.
     */
    private fun readArchivedSettings(): ArchivedSettings = try {
        ArchivedSettings(
                types = getArchivedActiveSettings("type"),
                sortBy = getArchivedActiveSetting("sort_by"),
                sortOrder = getArchivedActiveSetting("direction")
        )
    } catch (e: Exception) {
        FirestoreManager.initDefaultsAndPushToFirestore()
        ArchivedSettings(
                types = getArchivedActiveSettings("type"),
                sortBy = getArchivedActiveSetting("sort_by"),
                sortOrder = getArchivedActiveSetting("direction")
        )
    }

    private fun readSettings(): Settings = try {
        Settings(
                types = readSettingsTypes(),
                statuses = getActiveSettings("state"),
                sortBy = getActiveSetting("sort_by"),
                sortOrder = getActiveSetting("direction")
        )
    } catch (e: Exception) {
        FirestoreManager.initDefaultsAndPushToFirestore()
        Settings(
                types = readSettingsTypes(),
                statuses = getActiveSettings("state"),
                sortBy = getActiveSetting("sort_by"),
                sortOrder = getActiveSetting("direction")
        )
    }

    /**
     * Only the top-level list takes its types from the settings; subproject and work order lists
     * always ask for projects and work orders.
     */
    private fun readSettingsTypes(): List<String> = if (params.isWorkItemsList) {
        getActiveSettings("type").map { it.fieldValue }
    } else {
        listOf("project", "work_order")
    }

    fun fetch() {
        // In live mode hasNextPage is never set to false, so this check only stops archived
        // paging.
        if (!params.hasNextPage) return
        if (fetchJob?.isActive == true) return
        if (params.archivedMode) {
            fetchArchivedItems(hardReset = false)
        } else {
            fetchItems()
        }
    }

    private fun fetchArchivedItems(hardReset: Boolean) {
        // No types posts an empty list and sends no request. Exactly one type maps work_order to
        // "Workorder" and anything else to "Project". Two or more types pass an empty extension.
        val searchExt = archivedSettings.types.let {
            when {
                it == null || it.isEmpty() -> {
                    _workItems.postValue(ViewState.Success(listOf()))
                    return
                }
                it.size == 1 -> when (it.first().fieldValue) {
                    "work_order" -> "Workorder"
                    else -> "Project"
                }
                else -> ""
            }
        }
        // Any value other than ascending falls back to descending.
        val direction = when (archivedSettings.sortOrder.fieldValue) {
            "ascending" -> "asc"
            else -> "desc"
        }
        val order = archivedSettings.sortBy.fieldValue

        fetchJob = viewModelScope.launch {
            // Reloads pages 1 through currentPage in order and posts them all at once. With
            // currentPage 3 it makes three requests and posts up to 60 items. Paging state is left
            // unchanged.
            if (hardReset && params.currentPage > 0) {
                // Re-fetch every page loaded so far
                _workItems.postAsyncValue {
                    val loaded = arrayListOf<WorkItem>()
                    for (page in 1..params.currentPage) {
                        val items = repository.searchArchivedWorkItems(
                                params.query,
                                page,
                                PAGE_SIZE,
                                searchExt,
                                direction,
                                order
                        ).await().workItems
                        repository.saveWorkItems(items, false)
                        loaded += items
                    }
                    return@postAsyncValue loaded
                }
            } else {
                // When no page has been loaded yet, the list starts empty so page 1 replaces it;
                // this branch also runs for a hard reset that happens before any page has been
                // loaded.
                val currentData = if (params.currentPage > 0) {
                    (_workItems.value as? ViewState.Success)?.data.orEmpty()
                } else {
                    listOf()
                }
                _workItems.postAsyncValue {
                    val items = repository.searchArchivedWorkItems(
                            params.query,
                            params.nextPage,
                            PAGE_SIZE,
                            searchExt,
                            direction,
                            order
                    ).await().workItems
                    repository.saveWorkItems(items, false)
                    // A short page is the last one: no further page is asked for.
                    params = params.copy(hasNextPage = items.size == PAGE_SIZE)
                    return@postAsyncValue currentData + items
                }
                // Moves to the page just requested, so the next fetch asks for the following one;
                // a cancelled fetch (a new query reset the paging) leaves it.
                if (isActive) params = params.copy(currentPage = params.nextPage)
            }
        }
    }

    private fun fetchItems() {
        fetchJob = viewModelScope.launch {
            // Loads every matching item in one call, with no paging, then keeps only those
            // matching the query.
            _workItems.postAsyncValue {
                return@postAsyncValue repository
                        .getWorkItems(
                                parentWorkItemId = params.parentWorkItem?.id,
                                withType = settings.types,
                                withStatus = settings.statuses,
                                sortBy = settings.sortBy,
                                sortOrder = settings.sortOrder
                        )
                        .filter { item -> item.matches(params.query) }
            }
        }
    }

    /**
     * In archived mode this re-fetches every page loaded so far; in live mode it simply loads
     * everything again.
     */
    fun reload() {
        if (params.archivedMode) {
            fetchArchivedItems(hardReset = true)
        } else {
            fetchItems()
        }
    }

    private fun getActiveSettings(name: String): List<Setting> = Setting.getActiveSettings(
            FirebaseFilters.COLLECTION_NAME,
            "work_items", name
    )

    private fun getArchivedActiveSettings(name: String): List<Setting> = Setting.getActiveSettings(
            FirebaseFilters.COLLECTION_NAME,
            "archived_work_item", name
    )

    /**
     * first() throws NoSuchElementException when no setting is active, which the try in
     * readSettings catches to trigger the defaults.
     */
    private fun getActiveSetting(name: String) = getActiveSettings(name).first()

    private fun getArchivedActiveSetting(name: String) = getArchivedActiveSettings(name).first()

    /**
     * Null fields are skipped. An empty query matches every item, because contains("") is true.
     */
    private fun WorkItem.matches(query: String): Boolean {
        return listOf(
                title,
                serial_number,
                client?.title,
                client?.serialNumber,
                objectNumber,
                location?.addressFull,
                description
        ).any { it?.contains(query, ignoreCase = true) == true }
    }

    /**
     * Paging and mode state; currentPage is the last archived page loaded, and 0 means none.
     */
    data class Params constructor(
            val archivedMode: Boolean,
            val parentWorkItem: WorkItem?,
            val currentPage: Int = 0,
            val query: String = "",
            val hasNextPage: Boolean = true
    ) {
        val isSubprojectsList: Boolean
            get() = parentWorkItem?.template == "subprojects"

        val isWorkOrdersList: Boolean
            get() = parentWorkItem?.template == "workorders"

        /**
         * True with no parent or with a parent whose template is neither subprojects nor
         * workorders.
         */
        val isWorkItemsList: Boolean
            get() = !isSubprojectsList && !isWorkOrdersList

        val nextPage: Int
            get() = currentPage + 1
    }

    data class Settings constructor(
            val types: List<String>,
            val statuses: List<Setting>,
            val sortBy: Setting,
            val sortOrder: Setting
    )

    /**
     * types may be null, which fetchArchivedItems handles the same as an empty list.
     */
    data class ArchivedSettings constructor(
            val types: List<Setting>?,
            val sortBy: Setting,
            val sortOrder: Setting
    )
}
