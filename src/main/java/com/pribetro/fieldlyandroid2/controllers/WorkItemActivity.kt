/*
 * Screen for creating or editing a work item of type Project or Workorder, with a general-info tab
 * and a location tab in a ViewPager2. Intent extras choose the mode: "createWiExtra" loads a
 * parent item, and "editWiExtra" loads the item being edited. Both lookups go through the
 * work-item repository. On save it validates the form, may ask how far a client change should
 * spread, and builds a create or edit request. The request draws on the public fields and on views
 * inside the tab fragments. The response is stored in Realm, and the new id is returned with
 * RESULT_OK. Leaving through back requires confirming a dialog, which returns RESULT_CANCELED.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.bugsnag.android.Bugsnag
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.extensions.setupTabLayoutMediator
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.showWarningSnackbar
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.components.FormSwitchField
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemRequest
import com.pribetro.fieldlyandroid2.extensions.enqueue
import com.pribetro.fieldlyandroid2.fragments.location.LocationData
import com.pribetro.fieldlyandroid2.fragments.location.LocationTabFragment
import com.pribetro.fieldlyandroid2.fragments.work_item.WorkItemGeneralInfoTabFragment
import com.pribetro.fieldlyandroid2.helpers.Utils
import com.pribetro.fieldlyandroid2.models.Client
import com.pribetro.fieldlyandroid2.models.Location
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate
import com.google.android.material.tabs.TabLayout
import com.vicpin.krealmextensions.transaction
import io.realm.Realm
import timber.log.Timber
import java.util.Date
import java.util.Locale

private const val GENERAL_INFO_TAB_INDEX = 0
private const val LOCATION_TAB_INDEX = 1

class WorkItemActivity : RxBaseActivity() {

    /**
     * Must be set before saving, because saveWorkItem reads its id with !!.
     */
    var client: Client? = null
    var parentWorkItem: WorkItem? = null
    /**
     * Owner used only when creating; it must be non-null then, while edit mode takes the owner
     * from the edited item.
     */
    var ownerId: Int? = null
    /**
     * Only "Project" and "Workorder" are handled; the tracking mapping throws on any other value.
     */
    var workItemType = "Project"
    var workItemInEditMode: WorkItem? = null
    /**
     * When true for a non-Workorder item, save first asks whether the new client applies to this
     * item only or to all of them.
     */
    var changedWiClientInEditMode = false
    /**
     * startAt and endAt both start at the same instant, so validation fails until endAt is moved
     * later than startAt.
     */
    var startAt = Date()
    var endAt = Date()
    var serialNumberTemplate: SerialNumberTemplate? = null

    /**
     * Evaluated anew on each tracking call, so it follows the current workItemType.
     */
    private val eventTrackingWorkItemType get() =
        when (workItemType) {
            "Project" -> Event.WorkItemType.PROJECT
            "Workorder" -> Event.WorkItemType.WORK_ORDER
            else -> throw IllegalArgumentException()
        }

    /**
     * Both fragments are assigned at the start of onCreate, before any other method touches them.
     */
    private lateinit var generalInfoTabFragment: WorkItemGeneralInfoTabFragment
    private lateinit var locationTabFragment: LocationTabFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the pager restores its old tabs, so those are reused.
        generalInfoTabFragment = supportFragmentManager.fragments
            .filterIsInstance<WorkItemGeneralInfoTabFragment>().firstOrNull()
            ?: WorkItemGeneralInfoTabFragment()
        locationTabFragment = supportFragmentManager.fragments
            .filterIsInstance<LocationTabFragment>().firstOrNull()
            ?: LocationTabFragment()
        // The content view is set only after the existing fragments have been looked up, so the
        // pager receives the reused instances.
        setContentView(R.layout.activity_create_work_item)

        intent.getBundleExtra("createWiExtra")?.let { extra ->
            val workItemId = extra.getInt("com.pribetro.dev.workItemId")
            parentWorkItem = RepositoryProvider.workItemRepo.getWorkItem(workItemId)
            // Falls back to "Project" when the extra has no type.
            workItemType = extra.getString("com.pribetro.dev.workItemType", "Project")

            trackEvent(Event.WorkItem.Create.Enter(eventTrackingWorkItemType))
        }

        // Runs after the create block, so if both extras are present the edit values are applied
        // last.
        intent.getBundleExtra("editWiExtra")?.let { extra ->
            val workItemId = extra.getInt("com.pribetro.dev.workItemId")
            workItemInEditMode = RepositoryProvider.workItemRepo.getWorkItem(workItemId)
            workItemType = extra.getString("com.pribetro.dev.workItemType", "Project")

            trackEvent(Event.WorkItem.Edit.Enter(eventTrackingWorkItemType))
        }

        // Called after the extras are read, because the title depends on the edit mode and the
        // type.
        setupTitle()

        with(findViewById<ViewPager2>(R.id.workItemDetailsViewPager)) {
            // With only two pages, a limit of one keeps both pages alive. The fragment views
            // saveWorkItem reads can then exist even when their tab is not showing.
            offscreenPageLimit = 1
            // The factory returns the activity's own fragment instances, so the activity holds the
            // fragments the pager displays.
            setupAdapter(this@WorkItemActivity, 2) {
                when (it) {
                    0 -> generalInfoTabFragment
                    1 -> locationTabFragment
                    else -> throw IllegalStateException()
                }
            }
        }

        findViewById<ViewPager2>(R.id.workItemDetailsViewPager).setupTabLayoutMediator(
            findViewById<TabLayout>(R.id.workItemTabs)
        ) { tab, position ->
            when (position) {
                0 -> tab.setText(R.string.create_wi_general_tab_title)
                1 -> tab.setText(R.string.create_wi_location_tab_title)
                else -> throw IllegalStateException()
            }
        }

        // set location
        (workItemInEditMode?.location ?: parentWorkItem?.location)?.let { setLocation(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_new_client_top, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Any menu item other than save only reaches the default handling at the end.
        if (item?.itemId == R.id.action_save) {
            if (isFormValid()) {
                if (changedWiClientInEditMode && workItemType != "Workorder") {
                    showMaterialDialog {
                        title(text = title as String)
                        message(R.string.create_work_item_changed_client_message)

                        // Answering "only this" sends update_client_recursively = false; the
                        // positive button sends true.
                        negativeButton(R.string.create_work_item_change_client_only_this) {
                            saveWorkItem(isEditMode = true, changeClientOnlyThis = true)
                        }

                        positiveButton(R.string.create_work_item_change_client_all) {
                            saveWorkItem(isEditMode = true, changeClientOnlyThis = false)
                        }

                        cancelable(false)
                    }
                } else {
                    saveWorkItem(isEditMode = (workItemInEditMode != null))
                }
            } else if (startAt.time >= endAt.time) {
                showWarningSnackbar(
                    getString(R.string.create_wi_validation_start_end_message)
                )
            } else {
                showWarningSnackbar(
                    getString(R.string.create_wi_validation_general_message)
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupTitle() {
        // Four titles cover create or edit by Project or other. Any type other than "Project" gets
        // the work-order title.
        if (workItemInEditMode != null) {
            if (workItemType == "Project") {
                setActionBarTitle(getString(R.string.edit_wi_project_title).toUpperCase(Locale.getDefault()))
            } else {
                setActionBarTitle(getString(R.string.edit_wi_work_order_title).toUpperCase(Locale.getDefault()))
            }
        } else {
            if (workItemType == "Project") {
                setActionBarTitle(getString(R.string.create_wi_project_title).toUpperCase(Locale.getDefault()))
            } else {
                setActionBarTitle(getString(R.string.create_wi_work_order_title).toUpperCase(Locale.getDefault()))
            }
        }
    }

    private fun isFormValid(): Boolean {
        // general info fragment
        val generalInfoValid = generalInfoTabFragment.isDataValid()
        if (startAt.time >= endAt.time) {
            return false
        }

        return generalInfoValid
    }

    /**
     * Back never goes straight to the default handling; only the positive dialog button closes the
     * screen.
     */
    override fun onBackPressed() {
        val title = if (workItemInEditMode == null) {
            getString(R.string.create_work_item_exit_dialog_title)
        } else {
            getString(R.string.edit_work_item_exit_dialog_title)
        }

        showMaterialDialog {
            title(text = title)
            message(R.string.create_work_item_exit_dialog_message)
            cancelable(false)
            negativeButton(R.string.create_work_item_exit_dialog_cancel) {
                dismiss()
            }

            positiveButton(R.string.create_work_item_exit_dialog_yes) {
                if (workItemInEditMode == null) {
                    trackEvent(Event.WorkItem.Create.Cancel(eventTrackingWorkItemType))
                } else {
                    trackEvent(Event.WorkItem.Edit.Cancel(eventTrackingWorkItemType))
                }

                val intent = Intent()
                setResult(RESULT_CANCELED, intent)
                finish()
            }
        }
    }

    /**
     * Preconditions: client is set, ownerId is set when creating, and the general tab's view
     * exists, since all of these are unwrapped with !!.
     */
    private fun saveWorkItem(isEditMode: Boolean, changeClientOnlyThis: Boolean = false, clearLocation: Boolean = false) {
        if (workItemInEditMode == null) {
            trackEvent(Event.WorkItem.Create.Save(eventTrackingWorkItemType))
        } else {
            trackEvent(Event.WorkItem.Edit.Save(eventTrackingWorkItemType))
        }

        // Only a create request carries the serial number template id; an edit request leaves it
        // unset.
        val workItemRequest = if (isEditMode) {
            WorkItemRequest.Edit()
        } else {
            WorkItemRequest.Create().apply {
                this.serial_number_id = serialNumberTemplate?.id
            }
        }.apply {
            this.title = generalInfoTabFragment.view!!.findViewById<FormEditableTextField>(R.id.titleField).getText()
            client_id = client!!.id
            // Edit mode keeps the edited item's existing owner instead of ownerId.
            owner_id = if (workItemInEditMode != null) {
                workItemInEditMode!!.owner!!.id
            } else {
                ownerId!!
            }
            // Milliseconds are turned into whole seconds by integer division, e.g.
            // 1_700_000_123_456 ms becomes 1_700_000_123.
            starts_at = startAt.time / 1000
            ends_at = endAt.time / 1000

            object_number = generalInfoTabFragment.view!!.findViewById<FormEditableTextField>(R.id.objectNumberField).getText()
            description = generalInfoTabFragment.view!!.findViewById<FormEditableTextField>(R.id.scopeField).getText()

            type = workItemType

            if (workItemType == "Project") {
                // A checked subprojects switch gives "subprojects" whether or not there is a
                // parent.
                if (generalInfoTabFragment.view!!.findViewById<FormSwitchField>(R.id.subprojectsField).isChecked) {
                    project_template = "subprojects"
                } else {
                    // With the switch unchecked and no parent, the result is "workorders" and no
                    // project_id is set.
                    if (parentWorkItem == null) {
                        project_template = if (generalInfoTabFragment.view!!.findViewById<FormSwitchField>(R.id.subprojectsField).isChecked) "subprojects"
                            else "workorders"
                    } else {
                        // Under a parent with the switch unchecked, the item becomes a workorders
                        // project attached to the parent's id.
                        project_template = "workorders"

                        if (!generalInfoTabFragment.view!!.findViewById<FormSwitchField>(R.id.subprojectsField).isChecked) {
                            project_id = parentWorkItem?.id
                        }
                    }
                }
            } else {
                // Work orders are "standalone" without a parent and "normal" under one, where
                // project_id points at the parent.
                project_template = if (parentWorkItem == null)
                    "standalone"
                else
                    "normal"

                parentWorkItem?.let { project_id = it.id }
            }

            // location
            val locationData = locationTabFragment.gatherFormData()

            // Exactly one of location and location_attributes is filled: a location object when
            // the tab has data, otherwise an empty attributes object.
            if (locationData.isNotEmpty()) {
                val locationObj = WorkItemRequest.Location()
                locationObj.address = locationData.address
                locationObj.zipcode = locationData.zipCode
                locationObj.state = locationData.state
                locationObj.city = locationData.city
                locationObj.country_id = locationData.countryId
                locationObj.latitude = locationData.latitude
                locationObj.longitude = locationData.longitude
                this.location = locationObj

                this.location_attributes = null
            } else {
                this.location = null
                this.location_attributes = WorkItemRequest.LocationAttributes()
            }
        }

        val showDialogOnTitle = if (workItemInEditMode == null) {
            R.string.create_work_item_exit_dialog_title
        } else {
            R.string.edit_work_item_dialog_title
        }

        // The wait dialog cannot be cancelled and is closed only in the response or failure
        // callbacks.
        val dialog = showMaterialDialog {
            title(text = getString(showDialogOnTitle))
            message(R.string.create_work_item_dialog_please_wait)
            cancelable(false)
        }

        if (isEditMode) {
            // Set only for edits; a create request never carries this flag.
            workItemRequest.update_client_recursively = !changeClientOnlyThis
        }

        workItemRequest.run {
            // The request's subclass chooses the endpoint, and editing needs workItemInEditMode to
            // be non-null.
            when (this) {
                is WorkItemRequest.Create -> pribetroApiService.createWorkItem(this)
                is WorkItemRequest.Edit -> pribetroApiService.editWorkItem(workItemInEditMode!!.id, this)
            }
        }.enqueue {
            // An error response shows the parsed message and keeps the screen open for another
            // try.
            onResponse = { response ->
                dialog.dismiss()
                if (Utils.NetworkUtils.checkResponseForError(response, applicationContext) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, application as PribetroApplication))
                } else {
                    // The returned item is written to Realm before finishing, so the caller can
                    // read it by the returned id. With a null body nothing happens after the
                    // dialog closes.
                    response.body()?.let { workItem ->
                        Realm.getDefaultInstance().use {
                            it.transaction { realm ->
                                realm.insertOrUpdate(workItem)
                            }
                        }

                        val intent = Intent()
                        intent.putExtra(
                            "com.pribetro.dev.workItemId",
                            workItem.id
                        )

                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }

            // Logs the throwable, shows its message and reports it to Bugsnag, leaving the screen
            // open.
            onFailure = { throwable ->
                throwable?.let {
                    dialog.dismiss()
                    Timber.e(it, it.message)
                    showSnackbar(it.message)
                    Bugsnag.notify(it)
                }
            }
        }
    }

    /**
     * Fills the location tab now if its view exists, otherwise as soon as it is created.
     */
    fun setLocation(location: Location) {
        val locationData = LocationData(
            location.address,
            location.zipCode,
            location.city,
            location.state,
            location.country,
            location.latitude?.toDouble(),
            location.longitude?.toDouble()
        )

        // set location
        if (locationTabFragment.view == null) {
            // The callback is never unregistered, so each later LocationTabFragment view creation
            // under this manager refills the same data. The false argument limits it to fragments
            // held directly by this manager.
            supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentViewCreated(
                        fm: FragmentManager,
                        f: Fragment,
                        v: View,
                        savedInstanceState: Bundle?) {
                        if (f is LocationTabFragment) {
                            // Writes to the activity's field instance, which is the same fragment
                            // the pager shows.
                            locationTabFragment.setFormData(locationData)
                        }
                    }
                },
                false)
        } else {
            locationTabFragment.setFormData(locationData)
        }
    }
}
