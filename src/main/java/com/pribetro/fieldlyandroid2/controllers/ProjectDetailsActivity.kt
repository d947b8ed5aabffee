/*
 * Shows one project work item, loaded from the local work item repository by the id in the
 * launching intent, as a dashboard screen. The setup methods colour the header, info and bottom
 * panels by the project's state, fill in its texts and enable or disable each dashboard tile from
 * connectivity, the user's active modules and the project's readOnly flag. A connectivity observer
 * and onResume fetch per-section counters from the API, and updateNotificationCounters turns them
 * into badges. The start, pause, stop and restart buttons store a target state and an optional
 * substatus in fields, then sendChangeStateRequest posts them and redraws the screen from the
 * updated mProject. Most other tiles only open another activity with the project's id and related
 * extras.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.list.ChecklistsActivity
import com.pribetro.core.extensions.makeLinksClickable
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.comments.CommentsActivity
import com.pribetro.fieldlyandroid2.controllers.people.PeopleActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.FieldReportingActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity
import com.pribetro.fieldlyandroid2.controllers.work_items_list.WorkItemsListActivity
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemChangeStateRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateBaseRequest
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseWorkItemCounters
import com.pribetro.fieldlyandroid2.events.TextTranslationEvent
import com.pribetro.fieldlyandroid2.helpers.GoogleTranslate
import com.pribetro.fieldlyandroid2.helpers.Utils.ColorForStatus
import com.pribetro.fieldlyandroid2.helpers.Utils.NetworkUtils
import com.pribetro.fieldlyandroid2.models.User
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Screen for a single project. Its state lives in mProject (the displayed item), mWorkItemCounters
 * (badge numbers) and the pending state change fields, and every setup method redraws from those
 * fields rather than taking arguments.
 */
class ProjectDetailsActivity : RxBaseActivity() {
    /**
     * Loaded in onCreate, reloaded from the repository in onResume and after an edit, and changed
     * in place after a successful state change. Most setup methods run their work inside
     * mProject?.let and do nothing while it is null.
     */
    private var mProject: WorkItem? = null
    private var mProjectEdited = false
    /**
     * Starts as an empty counters object so the badge checks in setupDashboardActions, which use
     * !!, have a value before the first counters reply arrives; getAndUpdateNotifications replaces
     * it with the response body.
     */
    private var mWorkItemCounters: ResponseWorkItemCounters? = ResponseWorkItemCounters()

    // Popup menu
    lateinit var editMenuItem: MenuItem
    /**
     * Both menu items are assigned only in onCreateOptionsMenu, so the methods that touch them
     * check isInitialized before use.
     */
    lateinit var gotoParentMenuItem: MenuItem

    // Management changeStatus
    private lateinit var mChangeStatusToState: String
    /**
     * Pending state change, filled by the two-argument changeCurrentProjectState. The no-argument
     * overload reads mChangeStatusToState as a lateinit, so it must only run after a target state
     * has been stored. A null substatus selects the request without a substatus.
     */
    private var mChangeStatusWithSubstatusId: Int? = null

    // Progress Dialog
    private lateinit var mProgressDialog: MaterialDialog


    /**
     * Order matters: the connectivity subscription is registered first, but its results are
     * checked on an io thread and delivered through the main thread scheduler, so they are handled
     * after this method has loaded mProject and drawn the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the Leave event sent in onBackPressed.
        trackEvent(Event.WorkItemDashboard.Enter(Event.WorkItemType.PROJECT))

        setContentView(R.layout.activity_project_details)
        setActionBarTitle(getString(R.string.project_title))

        subscribeObservers()

        // What is my Project ?
        val extras = intent.extras
        extras?.let {
            // Bundle.getInt returns 0 when the key is absent, so a missing id becomes a repository
            // lookup for 0, and a null result from that lookup leads to finish below.
            val workItemId = it.getInt("com.pribetro.dev.workItemId")
            mProject = RepositoryProvider.workItemRepo.getWorkItem(workItemId)
        }

        // The screen is drawn only when the repository returned a project; otherwise the activity
        // closes without showing anything.
        if (mProject != null) {
            setupInfoColors()
            setupInfoContent()
            setupBottomContent()
            setupDashboardActions(NetworkUtils.isOnline(applicationContext))
            setupDetails()
            setupClickActions()
        } else {
            finish()
        }
    }

    /**
     * Runs after onCreate as well as on every return from a child screen. It releases the lock set
     * by lockUi when a tile was tapped, refreshes the counters and reloads the project, so changes
     * made elsewhere show up here.
     */
    override fun onResume() {
        super.onResume()
        unlockUi()
        getAndUpdateNotifications()

        // Skipped when no project was loaded. If the project has since left the repository, the
        // lookup returns null and the activity closes.
        mProject?.let {
            mProject = RepositoryProvider.workItemRepo.getWorkItem(it.id)
            if (mProject != null) {
                setupInfoColors()
                setupInfoContent()
                setupBottomContent()
                setupDetails()
                setupDashboardActions(NetworkUtils.isOnline(applicationContext))
            } else {
                finish()
            }
        }
    }

    /**
     * Menu items are kept in fields so setupEditAction and setupGoToParentAction can show or hide
     * them now and again later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_parent, menu)
        editMenuItem = menu.findItem(R.id.action_edit)
        gotoParentMenuItem = menu.findItem(R.id.action_parent)
        setupEditAction()
        setupGoToParentAction()
        return true
    }

    /**
     * The edit action sends the type and id inside a nested bundle under "editWiExtra" and uses
     * request code 3035, which onActivityResult checks to reload the project.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                mProject?.let {
                    val wiIntent = Intent(this, WorkItemActivity::class.java)
                    wiIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    val bundle = Bundle()
                    bundle.putString("com.pribetro.dev.workItemType", "Project")
                    bundle.putInt("com.pribetro.dev.workItemId", it.id)
                    wiIntent.putExtra("editWiExtra", bundle)
                    startActivityForResult(wiIntent, 3035)
                }
                true
            }
            R.id.action_parent -> {
                // go to Parent
                openParentProject()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * After a successful edit (3035) the project is reloaded, but only setupInfoContent runs, so
     * colours and tiles keep their current values until the next onResume. A successful result
     * with code 3017 carries a substatus id under "com.pribetro.dev.subStatusId" and pauses the
     * project with it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 3035 && resultCode == Activity.RESULT_OK) {
            // refresh mProject
            mProject?.let { mProject = RepositoryProvider.workItemRepo.getWorkItem(it.id) }
            setupInfoContent()
        } else if (requestCode == 3017 && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                val extras: Bundle? = data?.extras
                extras!!.let {
                    val subStatusGotId = it.getInt("com.pribetro.dev.subStatusId")
                    changeCurrentProjectState("paused", subStatusGotId)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * To edit we need to have the permission for mobile :manageWorkItemsOnMobile
     * and the work_item state to be in : pending, activated, paused
     */
    private fun setupEditAction() {
        // isOffline is read from the base activity. When offline, the edit item is hidden without
        // checking the user's permission.
        if (!isOffline) {
            val myUser: User = User.getMyUser()
            if (myUser.manageWorkItemsOnMobile!!) {
                // isInitialized is needed because sendChangeStateRequest also calls this method,
                // and its callback can arrive before the options menu has been created.
                if (mProject != null && this::editMenuItem.isInitialized) {
                    editMenuItem.isVisible =
                        (mProject?.state == "pending" || mProject?.state == "activated" || mProject?.state == "paused")
                }
            } else {
                editMenuItem.isVisible = false
            }
        } else if (this::editMenuItem.isInitialized) {
            editMenuItem.isVisible = false
        }
    }

    /**
     * If we have the parentId (of a subproject) and this parent is cached, display the menu item
     */
    private fun setupGoToParentAction() {
        // The item is hidden first and shown again only when the parent id resolves to a project
        // in the local repository, so a parent that is not cached keeps it hidden.
        if (mProject != null && this::gotoParentMenuItem.isInitialized) {
            gotoParentMenuItem.isVisible = false
            mProject?.parentWorkItemId?.let {
                val parent = RepositoryProvider.workItemRepo.getWorkItem(it)
                parent?.let { gotoParentMenuItem.isVisible = true }
            }
        }
    }


    /**
     * Each connectivity emission redraws the tiles for the new online value and fetches fresh
     * counters. The disposable is kept in compositeDisposable with the activity's other
     * subscriptions.
     */
    private fun subscribeObservers() {
        val networkSubscription = ReactiveNetwork
            .observeInternetConnectivity(networkObserverSettings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                setupDashboardActions(it)
                getAndUpdateNotifications()
            })
        compositeDisposable.add(networkSubscription)
    }

    /**
     * Does nothing when offline or when there is no project id. On an error response it shows the
     * parsed message and keeps the old counters; on success it stores the body and rewrites the
     * badges. Retrofit on Android delivers these callbacks on the main thread, so the views can be
     * touched directly.
     */
    private fun getAndUpdateNotifications() {
        if (!NetworkUtils.isOnline(this)) return

        val response = mProject?.id?.let {
            pribetroApiService.getWorkItemCounters(it)
        }
        response?.enqueue(object : Callback<ResponseWorkItemCounters> {
            override fun onResponse(
                call: Call<ResponseWorkItemCounters>,
                response: Response<ResponseWorkItemCounters>
            ) {
                if (NetworkUtils.checkResponseForError(response, applicationContext) != null) {
                    val parsedError =
                        NetworkUtils.parseResponseError(response, this@ProjectDetailsActivity.application as PribetroApplication)
                    showErrorMessage(parsedError)
                } else {
                    mWorkItemCounters = response.body()
                    updateNotificationCounters()
                }
            }

            override fun onFailure(call: Call<ResponseWorkItemCounters>, t: Throwable) {
                Timber.e(t, t.message)
                showSnackbar(t.message)
            }

        })
    }

    /**
     * Client name and address are written only when present, so a missing client or location
     * leaves whatever the layout already showed. The description is always written, and
     * makeLinksClickable runs after the text is set.
     */
    private fun setupDetails() {
        mProject?.let { wi ->
            wi.client?.let {
                // Client name
                findViewById<TextView>(R.id.clientNameTextView).apply {
                    text = it.title
                }
            }
        }
        mProject?.location?.let {
            // location
            findViewById<TextView>(R.id.clientAddressTextView).apply {
                text = it.addressFull
            }
        }
        //description
        findViewById<TextView>(R.id.descriptionTextView).apply {
            text = mProject?.description
        }
        findViewById<TextView>(R.id.descriptionTextView).makeLinksClickable()
    }

    /**
     * Each tile is an icon and a label that always receive the same enabled and clickable values.
     * Before the first reply, badges come from whatever mWorkItemCounters holds and use GONE when
     * hidden. Example: online with peopleCounter 2 makes the people badge visible; offline hides
     * it whatever the count.
     */
    private fun setupDashboardActions(isOnline: Boolean) {
        val myUser: User = User.getMyUser()

        // Reporting
        findViewById<TextView>(R.id.reportingIconTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.reportingIconTextView).isClickable = isOnline
        findViewById<TextView>(R.id.reportingLabelTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.reportingLabelTextView).isClickable = isOnline
        // getReportsCounter is a method, while the other counters are read as properties.
        findViewById<TextView>(R.id.reportingNotificationTextView).visibility =
            if (isOnline && mWorkItemCounters!!.getReportsCounter() > 0) View.VISIBLE else View.GONE

        // People
        findViewById<TextView>(R.id.peopleIconTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.peopleIconTextView).isClickable = isOnline
        findViewById<TextView>(R.id.peopleLabelTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.peopleLabelTextView).isClickable = isOnline
        findViewById<TextView>(R.id.peopleNotificationTextView).visibility =
            if (isOnline && mWorkItemCounters!!.peopleCounter > 0) View.VISIBLE else View.GONE;

        // Documents
        val enableDocuments: Boolean = myUser.isModuleActive("attachment") && isOnline
        findViewById<TextView>(R.id.documentsIconTextView).isEnabled = enableDocuments
        findViewById<TextView>(R.id.documentsIconTextView).isClickable = enableDocuments
        findViewById<TextView>(R.id.documentsLabelTextView).isEnabled = enableDocuments
        findViewById<TextView>(R.id.documentsLabelTextView).isClickable = enableDocuments
        findViewById<TextView>(R.id.documentsNotificationTextView).visibility =
            if (isOnline && mWorkItemCounters!!.documentsCounter > 0) View.VISIBLE else View.GONE

        // Ledger
        if (mProject?.ledgerId != null && isOnline && mProject?.readOnly != null && !mProject?.readOnly!!) {
            findViewById<TextView>(R.id.ledgerIconTextView).isEnabled = true
            findViewById<TextView>(R.id.ledgerIconTextView).isClickable = true
            findViewById<TextView>(R.id.ledgerLabelTextView).isEnabled = true
            findViewById<TextView>(R.id.ledgerLabelTextView).isClickable = true
        } else {
            findViewById<TextView>(R.id.ledgerIconTextView).isEnabled = false
            findViewById<TextView>(R.id.ledgerIconTextView).isClickable = false
            findViewById<TextView>(R.id.ledgerLabelTextView).isEnabled = false
            findViewById<TextView>(R.id.ledgerLabelTextView).isClickable = false
        }

        // Checklists
        val enableChecklist = myUser.isModuleActive("checklist")
        findViewById<TextView>(R.id.checklistsIconTextView).isEnabled = enableChecklist
        findViewById<TextView>(R.id.checklistsIconTextView).isClickable = enableChecklist
        findViewById<TextView>(R.id.checklistsLabelTextView).isEnabled = enableChecklist
        findViewById<TextView>(R.id.checklistsLabelTextView).isClickable = enableChecklist
        findViewById<TextView>(R.id.checklistsNotificationTextView).visibility =
            if (isOnline && mWorkItemCounters!!.checklistAnswersCounter > 0) View.VISIBLE else View.GONE

        // Comments
        findViewById<TextView>(R.id.commentsIconTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.commentsIconTextView).isClickable = isOnline
        findViewById<TextView>(R.id.commentsLabelTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.commentsLabelTextView).isClickable = isOnline
        findViewById<TextView>(R.id.commentsNotificationTextView).visibility =
            if (isOnline && mWorkItemCounters!!.comentsCounter > 0) View.VISIBLE else View.GONE;

        // Field Reports
        val enableFieldReports: Boolean =
            myUser.isModuleActive("field_report") && isOnline && !mProject?.readOnly!!
        // Unlike the other badges, this one follows the tile's own enabled value. Example: online,
        // module active, not read-only and fieldReportsCounter 3 shows it; the same count on a
        // read-only project hides it.
        findViewById<TextView>(R.id.fieldReportsIconTextView).isEnabled = enableFieldReports
        findViewById<TextView>(R.id.fieldReportsIconTextView).isClickable = enableFieldReports
        findViewById<TextView>(R.id.fieldReportsLabelTextView).isEnabled = enableFieldReports
        findViewById<TextView>(R.id.fieldReportsLabelTextView).isClickable = enableFieldReports
        findViewById<TextView>(R.id.fieldReportsNotificationTextView).visibility =
            if (enableFieldReports && mWorkItemCounters!!.fieldReportsCounter > 0) View.VISIBLE else View.GONE;

        // Sign
        val enableSign: Boolean =
            myUser.isModuleActive("signature") && isOnline && !mProject?.readOnly!!
        findViewById<TextView>(R.id.signatureIconTextView).isEnabled = enableSign
        findViewById<TextView>(R.id.signatureIconTextView).isClickable = enableSign
        findViewById<TextView>(R.id.signatureLabelTextView).isEnabled = enableSign
        findViewById<TextView>(R.id.signatureLabelTextView).isClickable = enableSign

        // Work Orders or Subprojects
        if (mProject?.template == "workorders") {
            // This branch chooses the tile label from the template: "workorders" shows work
            // orders, and any other template shows subprojects.
            findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).apply {
                text = getString(R.string.details_action_work_orders)
            }
            val enableWorkorders = myUser.isModuleActive("workorder")
            findViewById<TextView>(R.id.workOrdersSubprojectsIconTextView).isEnabled =
                enableWorkorders
            findViewById<TextView>(R.id.workOrdersSubprojectsIconTextView).isClickable =
                enableWorkorders
            findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).isEnabled =
                enableWorkorders
            findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).isClickable =
                enableWorkorders
            findViewById<TextView>(R.id.workOrdersSubprojectsNotificationTextView).isClickable =
                enableWorkorders
        } else {
            findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).apply {
                text = getString(R.string.details_action_subprojects)
            }
        }
        // These run after the template branch and replace its enabled and clickable values for
        // both templates. The final state of the tile therefore depends on readOnly and, for the
        // workorders template, on the module; readOnly!! throws when mProject is null.
        val enableChildren = !mProject?.readOnly!! &&
            (mProject?.template != "workorders" || myUser.isModuleActive("workorder"))
        findViewById<TextView>(R.id.workOrdersSubprojectsIconTextView).isEnabled =
            enableChildren
        findViewById<TextView>(R.id.workOrdersSubprojectsIconTextView).isClickable =
            enableChildren
        findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).isEnabled =
            enableChildren
        findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).isClickable =
            enableChildren
        // This badge uses INVISIBLE rather than GONE, so it keeps its space in the layout. Its
        // number is written only in updateNotificationCounters.
        if (mProject?.readOnly!!) {
            findViewById<TextView>(R.id.workOrdersSubprojectsNotificationTextView).visibility =
                View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.workOrdersSubprojectsNotificationTextView).visibility =
                if (isOnline && mWorkItemCounters!!.workItemsCounter > 0) View.VISIBLE else View.INVISIBLE
        }

        // Project control
        mProject?.let {
            // Buttons by state: offline or read-only hides all four; "activated" shows stop and
            // pause; "completed" and "paused" show restart; "pending" shows start; "closed" shows
            // none. Any other state string changes nothing, so the buttons keep their previous
            // visibility.
            if (!isOnline || it.readOnly) {
                // Hide action buttons
                findViewById<Button>(R.id.startProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.stopProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.pauseProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.restartProjectButton).visibility = View.GONE
            } else if (it.state == "activated") {
                findViewById<Button>(R.id.startProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.stopProjectButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.pauseProjectButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.restartProjectButton).visibility = View.GONE
            } else if (it.state == "closed") {
                // Show nothing
                findViewById<Button>(R.id.startProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.stopProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.pauseProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.restartProjectButton).visibility = View.GONE

            } else if (it.state == "completed") {
                // Show only restart
                findViewById<Button>(R.id.startProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.stopProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.pauseProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.restartProjectButton).visibility = View.VISIBLE
            } else if (it.state == "paused") {
                // Show only restart
                findViewById<Button>(R.id.startProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.stopProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.pauseProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.restartProjectButton).visibility = View.VISIBLE
            } else if (it.state == "pending") {
                // Show only start
                findViewById<Button>(R.id.startProjectButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.stopProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.pauseProjectButton).visibility = View.GONE
                findViewById<Button>(R.id.restartProjectButton).visibility = View.GONE
            }
        }

    }

    /**
     * Writes each count into its badge and shows it, or makes it INVISIBLE at zero. The documents,
     * checklists and work items badges are touched only when their module is active; otherwise
     * they keep what setupDashboardActions set. Example: comentsCounter 5 shows "5" on the
     * comments badge.
     */
    private fun updateNotificationCounters() {
        if (mWorkItemCounters!!.getReportsCounter() > 0) {
            findViewById<TextView>(R.id.reportingNotificationTextView).apply {
                text = mWorkItemCounters!!.getReportsCounter().toString()
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.reportingNotificationTextView).visibility =
                View.INVISIBLE
        }
        if (mWorkItemCounters!!.peopleCounter > 0) {
            findViewById<TextView>(R.id.peopleNotificationTextView).apply {
                text = mWorkItemCounters!!.peopleCounter.toString()
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.peopleNotificationTextView).visibility = View.INVISIBLE
        }
        val myUser: User = User.getMyUser()
        if (myUser.isModuleActive("attachment")) {
            if (mWorkItemCounters!!.documentsCounter > 0) {
                findViewById<TextView>(R.id.documentsNotificationTextView).apply {
                    text = mWorkItemCounters!!.documentsCounter.toString()
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.documentsNotificationTextView).visibility =
                    View.INVISIBLE
            }
        }
        if (mWorkItemCounters!!.comentsCounter > 0) {
            findViewById<TextView>(R.id.commentsNotificationTextView).apply {
                text = mWorkItemCounters!!.comentsCounter.toString()
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.commentsNotificationTextView).visibility = View.INVISIBLE
        }
        if (mWorkItemCounters!!.fieldReportsCounter > 0) {
            findViewById<TextView>(R.id.fieldReportsNotificationTextView).apply {
                text = mWorkItemCounters!!.fieldReportsCounter.toString()
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.fieldReportsNotificationTextView).visibility =
                View.INVISIBLE
        }
        if (myUser.isModuleActive("checklist")) {
            if (mWorkItemCounters!!.checklistAnswersCounter > 0) {
                findViewById<TextView>(R.id.checklistsNotificationTextView).apply {
                    text = mWorkItemCounters!!.checklistAnswersCounter.toString()
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.checklistsNotificationTextView).visibility =
                    View.INVISIBLE
            }
        }
        if (myUser.isModuleActive("workorder")) {
            if (mWorkItemCounters!!.workItemsCounter > 0) {
                // A read-only project hides the work items badge even with a positive count,
                // matching setupDashboardActions.
                if (mProject?.readOnly!!) {
                    findViewById<TextView>(R.id.workOrdersSubprojectsNotificationTextView).visibility =
                        View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.workOrdersSubprojectsNotificationTextView).apply {
                        text = mWorkItemCounters!!.workItemsCounter.toString()
                        visibility = View.VISIBLE
                    }
                }
            } else {
                findViewById<TextView>(R.id.workOrdersSubprojectsNotificationTextView).visibility =
                    View.INVISIBLE
            }
        }
    }

    /**
     * The top and info containers get the state's "light" background, and the header texts get the
     * state's foreground colour. getForegroundColor is dereferenced with !!, so every state that
     * reaches here must map to a colour.
     */
    private fun setupInfoColors() {
        mProject?.let { wi ->
            val wiState = wi.state
            // Top Container
            findViewById<LinearLayout>(R.id.topInfoContainerLayout).apply {
                setBackgroundColor(
                    ColorForStatus.getBackgroundColor(
                        applicationContext,
                        "light",
                        wiState
                    )
                )
            }
            findViewById<TextView>(R.id.typeAndStateTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(application, wiState)!!
                )
            }
            // Info
            findViewById<LinearLayout>(R.id.infoContainerLayout).apply {
                setBackgroundColor(
                    ColorForStatus.getBackgroundColor(
                        applicationContext,
                        "light",
                        wiState
                    )
                )
            }
            findViewById<TextView>(R.id.clientTitleTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.titleTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.serialNumberTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.startHeaderTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.startDateTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.startTimeTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.endHeaderTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.endDateTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
            findViewById<TextView>(R.id.endTimeTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(applicationContext, wiState)!!
                )
            }
        }
    }

    /**
     * Dates use a two-digit day with a short month name and times use 24-hour "HH:mm", both in the
     * device's default locale and time zone. Missing start or end values show "--" and "--:--".
     */
    @SuppressLint("SetTextI18n")
    private fun setupInfoContent() {
        val dateFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeFormat.timeZone = TimeZone.getDefault()
        // Project
        mProject?.let { wo ->
            findViewById<TextView>(R.id.typeAndStateTextView).apply {
                // Example: type "project" in an active state reads "PROJECT | " followed by the
                // localized state name from getStateName; type must not be null because of the !!.
                text = String.format(
                    "%s | %s", wo.type!!.uppercase(Locale.getDefault()),
                    mProject!!.getStateName(applicationContext)
                )
            }
            findViewById<TextView>(R.id.titleTextView).apply {
                text = wo.title
            }
            findViewById<TextView>(R.id.clientTitleTextView).apply {
                text = if (wo.client != null) wo.client!!.title else ""
            }
            findViewById<TextView>(R.id.startDateTextView).apply {
                text =
                    if (wo.starts_at != null) dateFormat.format(wo.starts_at!!) else "--"
            }
            findViewById<TextView>(R.id.startTimeTextView).apply {
                text =
                    if (wo.starts_at != null) timeFormat.format(wo.starts_at!!) else "--:--"
            }
            findViewById<TextView>(R.id.endDateTextView).apply {
                text = if (wo.endsAt != null) dateFormat.format(wo.endsAt!!) else "--"
            }
            findViewById<TextView>(R.id.endTimeTextView).apply {
                text = if (wo.endsAt != null) timeFormat.format(wo.endsAt!!) else "--:--"
            }
            // Example: serial "S-12" with object number "OBJ-7" shows "S-12 | OBJ-7"; a null or
            // empty object number shows only the serial.
            if (wo.objectNumber != null && wo.objectNumber!!.isNotEmpty()) {
                findViewById<TextView>(R.id.serialNumberTextView).apply {
                    text = String.format(
                        Locale.getDefault(),
                        "%s | %s",
                        wo.serial_number,
                        wo.objectNumber
                    )
                }
            } else {
                findViewById<TextView>(R.id.serialNumberTextView).apply {
                    text = wo.serial_number
                }
            }
        }
    }

    /**
     * The bottom bar uses the state's "dark" background, unlike the "light" one in
     * setupInfoColors. The ledger indicator's visibility follows hasLedger, separately from the
     * ledger tile's enabled state.
     */
    private fun setupBottomContent() {
        mProject?.let { wo ->
            // Bottom Container
            findViewById<LinearLayout>(R.id.bottomContainerLayout).apply {
                setBackgroundColor(
                    ColorForStatus.getBackgroundColor(this@ProjectDetailsActivity, "dark", wo.state)
                )
            }
            findViewById<TextView>(R.id.addressTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(this@ProjectDetailsActivity, wo.state)!!
                )
            }
            findViewById<TextView>(R.id.addressTextView).apply {
                text = if (wo.location != null) {
                    if (wo.location != null) wo.location!!.addressFull else null
                } else {
                    ""
                }
            }
            findViewById<TextView>(R.id.locationIndicatorTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(this@ProjectDetailsActivity, wo.state)!!
                )
            }
            findViewById<TextView>(R.id.ledgerIndicatorTextView).apply {
                setTextColor(
                    ColorForStatus.getForegroundColor(this@ProjectDetailsActivity, wo.state)!!
                )
            }
            findViewById<TextView>(R.id.ledgerIndicatorTextView).toggleVisibility(wo.hasLedger)
        }
    }

    /**
     * Every dashboard tile wires its icon and label to the same handler and calls lockUi first;
     * unlockUi runs again in onResume. Taps on the description and the four action buttons do not
     * lock the UI.
     */
    private fun setupClickActions() {
        findViewById<TextView>(R.id.reportingIconTextView).setOnClickListener {
            lockUi()
            reportingClicked()
        }
        findViewById<TextView>(R.id.reportingLabelTextView).setOnClickListener {
            lockUi()
            reportingClicked()
        }
        findViewById<TextView>(R.id.peopleIconTextView).setOnClickListener {
            lockUi()
            peopleClicked()
        }
        findViewById<TextView>(R.id.peopleLabelTextView).setOnClickListener {
            lockUi()
            peopleClicked()
        }
        findViewById<TextView>(R.id.documentsIconTextView).setOnClickListener {
            lockUi()
            documentsClicked()
        }
        findViewById<TextView>(R.id.documentsLabelTextView).setOnClickListener {
            lockUi()
            documentsClicked()
        }
        findViewById<TextView>(R.id.ledgerIconTextView).setOnClickListener {
            lockUi()
            ledgerClicked()
        }
        findViewById<TextView>(R.id.ledgerLabelTextView).setOnClickListener {
            lockUi()
            ledgerClicked()
        }
        findViewById<TextView>(R.id.checklistsIconTextView).setOnClickListener {
            lockUi()
            checklistsClicked()
        }
        findViewById<TextView>(R.id.checklistsLabelTextView).setOnClickListener {
            lockUi()
            checklistsClicked()
        }
        findViewById<TextView>(R.id.commentsIconTextView).setOnClickListener {
            lockUi()
            commentsClicked()
        }
        findViewById<TextView>(R.id.commentsLabelTextView).setOnClickListener {
            lockUi()
            commentsClicked()
        }
        findViewById<TextView>(R.id.fieldReportsIconTextView).setOnClickListener {
            lockUi()
            fieldReportsClicked()
        }
        findViewById<TextView>(R.id.fieldReportsLabelTextView).setOnClickListener {
            lockUi()
            fieldReportsClicked()
        }
        // Bottom navigation
        findViewById<LinearLayout>(R.id.bottomContainerLayout).setOnClickListener {
            lockUi()
            locationClicked()
        }
        findViewById<TextView>(R.id.signatureIconTextView).setOnClickListener {
            lockUi()
            signatureClicked()
        }
        findViewById<TextView>(R.id.signatureLabelTextView).setOnClickListener {
            lockUi()
            signatureClicked()
        }
        findViewById<TextView>(R.id.workOrdersSubprojectsIconTextView).setOnClickListener {
            lockUi()
            childrenObjectsClicked()
        }
        findViewById<TextView>(R.id.workOrdersSubprojectsLabelTextView).setOnClickListener {
            lockUi()
            childrenObjectsClicked()
        }

        findViewById<TextView>(R.id.descriptionTextView).setOnClickListener {
            tappedDescriptionToTranslate()
        }

        // Action Buttons
        findViewById<Button>(R.id.startProjectButton).setOnClickListener {
            clickedStartProject()
        }
        findViewById<Button>(R.id.restartProjectButton).setOnClickListener {
            clickedRestartProject()
        }
        findViewById<Button>(R.id.pauseProjectButton).setOnClickListener {
            clickedPauseProject()
        }
        findViewById<Button>(R.id.stopProjectButton).setOnClickListener {
            clickedStopProject()
        }
    }

    /**
     * Calls lockUi a second time after the tap handler already did. mProject!! means a project
     * must be loaded here.
     */
    private fun startReportingActivity() {
        lockUi()
        val reportingIntent = Intent(this, ReportingActivity::class.java)
        reportingIntent.putExtra("com.pribetro.dev.reportableId", mProject?.id)
        reportingIntent.putExtra(
            "com.pribetro.dev.reportableType",
            "Project"
        )
        reportingIntent.putExtra("com.pribetro.dev.wiState", mProject!!.state)
        startActivity(reportingIntent)
    }

    /**
     * Does nothing when no project is loaded; otherwise passes id, the type "Project" and the
     * current state.
     */
    private fun startFieldReportingActivity() = mProject?.let {
        val id = it.id
        startActivity(
            FieldReportingActivity.createIntent(
                this,
                FieldReportingActivity.Params(
                    id,
                    "Project",
                    it.state
                )
            )
        )
    }

    private fun reportingClicked() {
        startReportingActivity()
    }

    /**
     * Starts the people screen only when a project id exists.
     */
    private fun peopleClicked() {
        val id = mProject?.id
        if (id != null) {
            val intent = PeopleActivity.createIntent(this, "Project", id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        }
    }


    /**
     * Passes the parent context "work_items", the project id, the title and readOnly; the readOnly
     * extra is boxed and may be null.
     */
    private fun documentsClicked() {
        val documentsIntent = Intent(this, DocumentsActivity::class.java)
        documentsIntent.putExtra("com.pribetro.dev.documentsParentContext", "work_items")
        documentsIntent.putExtra("com.pribetro.devdocumentsParentId", mProject?.id)
        documentsIntent.putExtra("com.pribetro.dev.documentsWorkItemTitle", mProject?.title)
        documentsIntent.putExtra("com.pribetro.dev.readOnly", mProject?.readOnly)
        documentsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(documentsIntent)
    }

    /**
     * Built from the application context rather than this activity, and passes the ledger id,
     * which may be null.
     */
    private fun ledgerClicked() {
        val ledgerIntent = Intent(this.applicationContext, LedgerShowActivity::class.java)
        ledgerIntent.putExtra("com.pribetro.dev.ledgerId", mProject?.ledgerId)
        ledgerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(ledgerIntent)
    }

    /**
     * The checklist list gets the current user's id together with the project's id and readOnly
     * flag.
     */
    private fun checklistsClicked() = mProject?.let {
        val info = ChecklistParams.WorkItemInfo(it.id, it.readOnly)

        val context = this@ProjectDetailsActivity

        val intent = ChecklistsActivity.createIntent(context, ChecklistParams.List(User.getMyUser().id, info))
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        startActivity(intent)
    }

    /**
     * The comments screen gets the project id and its readOnly flag.
     */
    private fun commentsClicked() = mProject?.let {
        val readOnly = it.readOnly
        Timber.i("Go to Comments")
        startActivity(
            CommentsActivity.createIntent(
                this,
                it.id,
                readOnly,
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        )
    }

    private fun fieldReportsClicked() {
        startFieldReportingActivity()
    }

    /**
     * The intent is started even without a project; the latitude, longitude and name extras are
     * then absent, or null when the project has no location.
     */
    private fun locationClicked() {
        val locationIntent = Intent(this, LocationActivity::class.java)
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        mProject?.let {
            locationIntent.putExtra("com.pribetro.dev.locationLat", it.location?.latitude)
            locationIntent.putExtra("com.pribetro.dev.locationLon", it.location?.longitude)
            locationIntent.putExtra("com.pribetro.dev.locationName", it.location?.addressFull)
        }

        startActivity(locationIntent)
    }

    /**
     * Uses the lowercase object type "project", while the other screens are sent "Project".
     */
    private fun signatureClicked() {
        val signatureIntent = Intent(this, SignatureActivity::class.java)
        signatureIntent.putExtra("com.pribetro.dev.signingProjectId", mProject?.id)
        signatureIntent.putExtra("com.pribetro.dev.signingObjectType", "project")
        signatureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(signatureIntent)
    }

    /**
     * The project id may be null here and is passed on as is.
     */
    private fun childrenObjectsClicked() {
        val intent = WorkItemsListActivity.createIntent(this, mProject?.id).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        startActivity(intent)
    }

    /**
     * Sends the description text as currently shown, so a second tap sends the already translated
     * text again. The result comes back through onEvent.
     */
    private fun tappedDescriptionToTranslate() {
        val textToTranslate = findViewById<TextView>(R.id.descriptionTextView).text.toString()
        GoogleTranslate.translate(textToTranslate, this)
    }

    /**
     * EventBus subscriber that replaces the description with the translation from the event.
     */
    @Subscribe
    fun onEvent(event: TextTranslationEvent) {
        findViewById<TextView>(R.id.descriptionTextView).text = event.translation
    }


    /**
     * Open parent
     */
    private fun openParentProject() = mProject?.let {
        // Opens a new instance of this activity for the parent, using the same id extra that
        // onCreate reads. Nothing happens when the project has no parent id.
        val parentId = it.parentWorkItemId
        parentId?.toInt()?.let { pId ->
            val projectIntent = Intent(this, ProjectDetailsActivity::class.java)
            projectIntent.putExtra("com.pribetro.dev.workItemId", pId)
            startActivity(projectIntent)
        }
    }


    /*
     ***************************************************************
     *** Project Control, Actions
     ***************************************************************
     */

    /**
     * Warns the user when [wiId] is the displayed project
     */
    fun wiNotValidUserInfo(wiId: Int) {
        // Acts only when the id matches the displayed project. runOnUiThread lets callers on any
        // thread trigger the dialog.
        val currWIId =mProject?.id;

        if (currWIId != null && currWIId == wiId) {
            runOnUiThread {
                MaterialDialog(this).show {
                    title(R.string.dialog_oups_warning_title)
                    message(R.string.dialog_oups_project_actions_restricted_warning_msg)
                    positiveButton(R.string.got_it) {
                        it.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Lets the user choose a substatus, with item 2 preselected. The chosen list index is sent as
     * the substatus id with the state "closed".
     */
    private fun clickedStopProject() {
        showMaterialDialog {
            listItemsSingleChoice(R.array.project_substatuses, initialSelection = 2) { _, index, _ ->
                changeCurrentProjectState("closed", index)
            }
        }
    }

    /**
     * Start sends "activated" without a substatus, so the plain state request is used.
     */
    private fun clickedStartProject() {
        changeCurrentProjectState("activated", null)
    }

    /**
     * Restart sends the same request as start.
     */
    private fun clickedRestartProject() {
        changeCurrentProjectState("activated", null)
    }

    /**
     * Same as stop but with the state "paused" and no preselected item; the chosen index becomes
     * the substatus id.
     */
    private fun clickedPauseProject() {
        showMaterialDialog {
            listItemsSingleChoice(R.array.project_substatuses) { _, index, _ ->
                changeCurrentProjectState("paused", index)
            }
        }
    }

    /**
     * Stores the target in fields, which the no-argument overload and the success callback in
     * sendChangeStateRequest read later.
     */
    fun changeCurrentProjectState(toState: String, subStatusId: Int?) {
        mChangeStatusToState = toState
        mChangeStatusWithSubstatusId = subStatusId
        changeCurrentProjectState()
    }

    /**
     * The request type follows whether a substatus is stored. Example: ("paused", 1) sends
     * WorkItemChangeStateAndSubstatusRequest("paused", 1); ("activated", null) sends
     * WorkItemChangeStateRequest("activated").
     */
    fun changeCurrentProjectState() {
        mChangeStatusWithSubstatusId?.let {
            sendChangeStateRequest(
                WorkItemChangeStateAndSubstatusRequest(
                    mChangeStatusToState,
                    it
                )
            )
        } ?: run {
            sendChangeStateRequest(WorkItemChangeStateRequest(mChangeStatusToState))
        }
    }

    /**
     * Chooses the endpoint from the request's runtime type: the substatus request goes to
     * updateWorkItemStatusWithState, and any other subtype is cast to WorkItemChangeStateRequest.
     * mProject's id must be non-null.
     */
    private fun sendChangeStateRequest(requestBody: WorkOrderChangeStateBaseRequest) {
        val response =
            if (requestBody is WorkItemChangeStateAndSubstatusRequest) {
                pribetroApiService.updateWorkItemStatusWithState(
                    mProject?.id!!,
                    requestBody
                )
            } else {
                pribetroApiService.updateWorkItemStatus(
                    mProject?.id!!,
                    requestBody as WorkItemChangeStateRequest
                )
            }

        // The progress dialog opens before the call is queued and has no auto-dismiss; each
        // outcome below dismisses it when it is still showing.
        mProgressDialog = showMaterialDialog {
            noAutoDismiss()
            message(R.string.saving)
        }

        response.enqueue(object : Callback<WorkItem> {
            override fun onResponse(call: Call<WorkItem>, response: Response<WorkItem>) {
                if (NetworkUtils.checkResponseForError(response, applicationContext) != null) {
                    val parsedError =
                        NetworkUtils.parseResponseError(response, application as PribetroApplication)
                    if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                    showErrorMessage(parsedError)
                } else {
                    // Both changeState and a direct assignment update the local copy, so the
                    // redraw below reflects the new state without reloading from the repository.
                    mProject?.apply {
                        changeState(mChangeStatusToState)
                        state = mChangeStatusToState
                    }
                    mProjectEdited = true
                    setupInfoColors()
                    setupInfoContent()
                    setupBottomContent()
                    // Called with online set to true because the request has just succeeded, and
                    // setupEditAction then refreshes the edit item for the new state.
                    setupDashboardActions(true)
                    setupEditAction()
                    if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                    // The screen closes only when the new state is "completed" and the user's
                    // completedWoAsClosed flag is true.
                    if (mProject!!.state == "completed" && User.getMyUser().completedWoAsClosed!!) {
                        finish()
                    }
                }
            }

            // On a network failure the state is left unchanged and the message is shown in a
            // snackbar.
            override fun onFailure(call: Call<WorkItem>, t: Throwable) {
                Timber.e(t, t.message)
                showSnackbar(t.message)
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
            }

        })
    }

    /**
     * The Leave event is sent only on a back press, so other ways of leaving the screen do not
     * report it.
     */
    override fun onBackPressed() {
        trackEvent(Event.WorkItemDashboard.Leave(Event.WorkItemType.PROJECT))
        super.onBackPressed()
    }
}
