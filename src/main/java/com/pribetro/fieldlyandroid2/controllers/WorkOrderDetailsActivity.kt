/*
 * Shows one work order from the local repository, found by the id in the launch extras, and lets
 * the user run its state changes and open its related screens. onCreate loads the item, fills the
 * colored header, bottom bar and details, wires the click listeners and sets which dashboard tiles
 * are enabled. Connectivity emissions and onResume rerun setupDashboardActions and refetch the
 * badge counters, and onResume also reloads the item in case another screen changed it. A state
 * change starts in changeCurrentWorkOrderState(toState, subStatusId), which stores the target in
 * fields. It can then pass through a mandatory checklist screen or a confirmation dialog before
 * sendChangeStateRequest posts it and applies the new state locally. mProgressDialog is shared by
 * those steps, so onResume re-shows whichever dialog it holds.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.ChecklistActivity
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
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateBaseRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseWorkItemCounters
import com.pribetro.fieldlyandroid2.events.TextTranslationEvent
import com.pribetro.fieldlyandroid2.helpers.GoogleTranslate
import com.pribetro.fieldlyandroid2.helpers.Utils
import com.pribetro.fieldlyandroid2.models.User
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WorkOrderDetailsActivity : RxBaseActivity() {
    /**
     * The displayed item. It is null only when the id lookup fails, and then onCreate or onResume
     * finishes the activity, so the many `!!` uses below assume setup has already passed that
     * check.
     */
    private var mWorkOrder: WorkItem? = null
    /**
     * Set to false in onCreate and to true after a successful state change; onBackPressed turns it
     * into RESULT_OK or RESULT_CANCELED. The `!!` there relies on onCreate having run first.
     */
    private var mWorkOrderEdited: Boolean? = null

    /**
     * Starts as an empty response object so the `!!` reads in setupDashboardActions work before
     * the first counter fetch finishes; getAndUpdateNotifications replaces it with the response
     * body.
     */
    private var mWorkItemCounters: ResponseWorkItemCounters? = ResponseWorkItemCounters()

    /**
     * Becomes true only when the launch extras carry the notification id key; onBackPressed then
     * falls back to the default back behavior instead of setting a result.
     */
    private var mOpenedFromNotification: Boolean? = false

    /**
     * Holds either the in-flight request dialog from sendChangeStateRequest or the confirmation
     * dialog from showCheckListAndChangeState. onResume shows it again, and onDestroy dismisses it
     * without clearing the field.
     */
    internal var mProgressDialog: MaterialDialog? = null

    /**
     * The target state and optional substatus are kept in fields rather than passed along, because
     * the flow can leave through a checklist activity or a dialog and resume later from
     * onActivityResult or a dialog callback.
     */
    internal var mChangeStatusToState: String? = null
    internal var mChangeStatusWithSubstatusId: Int? = null
    /**
     * Assigned only in onCreateOptionsMenu. setupDashboardActions runs from onCreate before the
     * menu exists, so the menu helpers check isInitialized before touching these.
     */
    lateinit var editMenuItem: MenuItem
    lateinit var gotoParentMenuItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackEvent(Event.WorkItemDashboard.Enter(Event.WorkItemType.WORK_ORDER))
        setContentView(R.layout.activity_workorder_details)
        setActionBarTitle(getString(R.string.workorder_title))

        mWorkOrderEdited = false

        subscribeObservers()

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent. The repository lookup for that id
            // then decides whether the screen can show anything.
            val workOrderId = extras.getInt("com.pribetro.dev.workItemId")
            mWorkOrder = RepositoryProvider.workItemRepo.getWorkItem(workOrderId)

            // Opening from a notification dismisses that notification by its id and switches back
            // navigation to the default path (see onBackPressed).
            if (extras.containsKey("com.pribetro.dev.chancelNotificationId")) {
                mOpenedFromNotification = true
                val notificationId = extras.getInt("com.pribetro.dev.chancelNotificationId")
                val mNotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.cancel(notificationId)
            }
        }

        // Every setup method below dereferences mWorkOrder with `!!`, so a missing item must end
        // the activity before any of them runs.
        if (mWorkOrder == null) {
            finish()
        } else {
            setupInfoColors()
            setupInfoContent()
            setupBottomInfoContent()
            setupDetailsContent()
            // Listeners are attached before setupLocationButtons and setupDashboardActions on
            // purpose. View.setOnClickListener marks a view clickable again, so attaching them
            // afterwards would undo the disabled, non-clickable state those methods set.
            setupClickActions()
            // setupDashboardActions, called next, sets the same location views again and also
            // requires a connection.
            setupLocationButtons()

            // This gives the tiles an initial online state; later changes arrive through the
            // connectivity subscription made in subscribeObservers.
            setupDashboardActions(Utils.NetworkUtils.isOnline(applicationContext))
        }
    }

    /**
     * Runs after every return from a child screen. unlockUi releases the lock that each tile click
     * takes, and the item is re-read because edits, checklists or reports may have changed the
     * stored copy. If the item has been deleted meanwhile, the screen closes. Click listeners are
     * not rebuilt here because they persist from onCreate.
     */
    override fun onResume() {
        super.onResume()
        unlockUi()
        getAndUpdateNotifications()
        if (null != mWorkOrder) {
            mWorkOrder = RepositoryProvider.workItemRepo.getWorkItem(mWorkOrder!!.id)
            if (null != mWorkOrder) {
                setupInfoColors()
                setupInfoContent()
                setupBottomInfoContent()
                setupDetailsContent()

                setupDashboardActions(Utils.NetworkUtils.isOnline(applicationContext))
            } else {
                finish()
            }
        }

        // Restores a dialog that was kept across pause, for example the completion confirmation
        // stored by showCheckListAndChangeState or the request dialog while a call is still
        // pending.
        mProgressDialog?.show()
    }

    override fun onDestroy() {
        // Passing false only dismisses the dialog; the reference is left in place because the
        // activity is going away.
        dismissProgressDialog(false)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the substatus screen opened when pausing. It resumes the pause flow with the
        // chosen substatus id; the `!!` means an OK result must carry extras.
        if (requestCode == 3017 && resultCode == Activity.RESULT_OK) {
            changeCurrentWorkOrderState("paused", data?.extras!!.getInt("com.pribetro.dev.subStatusId"))

        }

        // Result of the mandatory checklist started in showCheckListAndChangeState; the stored
        // target state is still in mChangeStatusToState when the dialog continues. A cancelled
        // checklist leaves the state unchanged.
        if (requestCode == 3018 && resultCode == Activity.RESULT_OK) {
            showMaterialDialog(ActivityResultDialogLambda(this))
        }

        if (requestCode == 3030 && resultCode == Activity.RESULT_OK) {
            showMaterialDialog(EventDialogLambda)
        }

        // Returning from the edit screen started by onOptionsItemSelected. Only the header text is
        // refreshed, so colors, details and tiles keep the values from the last full setup until
        // the next onResume.
        if (requestCode == 3035 && resultCode == Activity.RESULT_OK) {
            // Check if WO was edited
            if (mWorkOrder != null) mWorkOrder = RepositoryProvider.workItemRepo.getWorkItem(mWorkOrder!!.id)
            setupInfoContent()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_parent, menu)
        editMenuItem = menu.findItem(R.id.action_edit)
        gotoParentMenuItem = menu.findItem(R.id.action_parent)

        // Visibility is computed as soon as the items exist; setupDashboardActions recomputes it
        // on every later refresh.
        setupEditAction()
        setupGoToParentAction()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                if (mWorkOrder != null) {
                    // The edit screen receives the type and id inside a nested bundle under
                    // "editWiExtra", and request 3035 makes onActivityResult reload the item when
                    // it returns OK.
                    val wiIntent = Intent(this, WorkItemActivity::class.java)
                    val res = Bundle()
                    res.putString("com.pribetro.dev.workItemType", "Workorder")
                    res.putInt("com.pribetro.dev.workItemId", mWorkOrder!!.id)
                    wiIntent.putExtra("editWiExtra", res)
                    wiIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivityForResult(wiIntent, 3035)
                }
                true
            }
            R.id.action_parent -> {
                openParentProject()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupEditAction() {
        // The edit item is shown only when the device is online, the user may manage work items on
        // mobile, and the state is pending, activated or paused. For example, a completed order
        // hides it, and so does going offline.
        if (!isOffline && User.getMyUser().manageWorkItemsOnMobile) {
            val workOrder = mWorkOrder
            if (workOrder != null && ::editMenuItem.isInitialized) {
                editMenuItem.isVisible = (workOrder.state == "pending"
                        || workOrder.state == "activated"
                        || workOrder.state == "paused")
            }
        } else if (::editMenuItem.isInitialized) {
            editMenuItem.isVisible = false
        }
    }

    private fun setupGoToParentAction() {
        val workOrder = mWorkOrder
        if (workOrder != null && ::gotoParentMenuItem.isInitialized) {
            // Hidden by default and shown only when the parent id is set and that parent is
            // present in the local repository, so a parent that was never stored locally keeps the
            // action hidden.
            gotoParentMenuItem.isVisible = false
            if (workOrder.parentWorkItemId != null) {
                val parent = RepositoryProvider.workItemRepo.getWorkItem(workOrder.parentWorkItemId!!)
                gotoParentMenuItem.isVisible = parent != null
            }
        }
    }

    /**
     * EventBus subscriber with no thread mode, so it runs on the thread that posts the event. It
     * overwrites the description text with the translation, which the description tap in
     * tappedDescriptionToTranslate is meant to produce.
     */
    @Subscribe
    fun onEvent(event: TextTranslationEvent) {
        val tvDescription = findViewById<TextView>(R.id.descriptionTextView)
        tvDescription.text = event.translation
    }

    private fun subscribeObservers() {
        // Connectivity is observed on the io scheduler and delivered on the main thread, because
        // each emission rewrites views through setupDashboardActions and then refetches the
        // counters. Adding the disposable to compositeDisposable ties its disposal to that
        // container.
        val disposableInternet = ReactiveNetwork.observeInternetConnectivity(networkObserverSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ isConnectedToInternet: Boolean -> setupDashboardActions(isConnectedToInternet); getAndUpdateNotifications() }

        compositeDisposable.add(disposableInternet)
    }

    /**
     * Header colors come from the current state. Both containers get the "light" background for
     * that state, and every header text view gets the state's foreground color, so a state change
     * needs this rerun (as sendChangeStateRequest does).
     */
    private fun setupInfoColors() {
        var layout: LinearLayout? = null
        var textView: TextView? = null
        var color: Int
        if (mWorkOrder != null) {

            layout = findViewById<LinearLayout>(R.id.topInfoContainerLayout)
            color = Utils.ColorForStatus.getBackgroundColor(applicationContext, "light", mWorkOrder!!.state)
            layout!!.setBackgroundColor(color)

            textView = findViewById<TextView>(R.id.typeAndStateTextView)
            color = Utils.ColorForStatus.getForegroundColor(application as Context, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            layout = findViewById<LinearLayout>(R.id.infoContainerLayout)
            color = Utils.ColorForStatus.getBackgroundColor(applicationContext, "light", mWorkOrder!!.state)
            layout!!.setBackgroundColor(color)

            textView = findViewById<TextView>(R.id.titleTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.clientNameTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.serialNumberTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.startHeaderTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.startDateTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.startTimeTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.endHeaderTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.endDateTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.endTimeTextView)
            color = Utils.ColorForStatus.getForegroundColor(applicationContext, mWorkOrder!!.state)
            textView!!.setTextColor(color)
        }
    }

    private fun setupInfoContent() {
        if (mWorkOrder != null) {
            var textView = findViewById<TextView>(R.id.typeAndStateTextView)
            // The type is uppercased with the default locale and joined to the localized state
            // name, giving text such as "TYPE | StateName".
            var text = String.format("%s | %s",
                    mWorkOrder!!.type.toUpperCase(),
                    mWorkOrder!!.getStateName(applicationContext)).toString()
            textView.text = text


            // Both formats follow the device locale and zone. A start of 14:05 on 3 March shows as
            // "03 Mar" and "14:05", and a missing date shows "--" and "--:--".
            val dateLabelFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            timeFormat.timeZone = TimeZone.getDefault()

            textView = findViewById<TextView>(R.id.titleTextView)
            textView.text = mWorkOrder!!.title

            textView = findViewById<TextView>(R.id.clientNameTextView)
            // A missing client or client title both show as empty text.
            text = if (mWorkOrder!!.client != null) mWorkOrder!!.client?.title ?: "" else ""
            textView.text = text

            textView = findViewById<TextView>(R.id.startDateTextView)
            text = if (mWorkOrder!!.starts_at != null) dateLabelFormat.format(mWorkOrder!!.starts_at) else "--"
            textView.text = text

            textView = findViewById<TextView>(R.id.startTimeTextView)
            text = if (mWorkOrder!!.starts_at != null) timeFormat.format(mWorkOrder!!.starts_at) else "--:--"
            textView.text = text

            textView = findViewById<TextView>(R.id.endDateTextView)
            text = if (mWorkOrder!!.endsAt != null) dateLabelFormat.format(mWorkOrder!!.endsAt) else "--"
            textView.text = text

            textView = findViewById<TextView>(R.id.endTimeTextView)
            text = if (mWorkOrder!!.endsAt != null) timeFormat.format(mWorkOrder!!.endsAt) else "--:--"
            textView.text = text

            // With a non-empty object number the line reads "serial | object"; when it is null or
            // empty, only the serial number is shown.
            if (mWorkOrder!!.objectNumber != null && mWorkOrder!!.objectNumber!!.length > 0) {
                textView = findViewById<TextView>(R.id.serialNumberTextView)
                val ss = String.format(Locale.getDefault(), "%s | %s", mWorkOrder!!.serial_number, mWorkOrder!!.objectNumber)
                textView.text = ss
            } else {
                textView = findViewById<TextView>(R.id.serialNumberTextView)
                textView.text = mWorkOrder!!.serial_number
            }
        }
    }

    /**
     * The bottom bar uses the "dark" background for the state, with the state's foreground color
     * on the address and indicator icons. The ledger indicator follows hasLedger and the hand icon
     * follows reassignable.
     */
    private fun setupBottomInfoContent() {
        if (mWorkOrder != null) {
            var layout = findViewById<LinearLayout>(R.id.bottomContainerLayout)
            var color = Utils.ColorForStatus.getBackgroundColor(this, "dark", mWorkOrder!!.state)
            layout!!.setBackgroundColor(color)

            var textView = findViewById<TextView>(R.id.addressTextView)
            color = Utils.ColorForStatus.getForegroundColor(this, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.addressTextView)
            val text = if (mWorkOrder!!.location != null) mWorkOrder!!.location?.addressFull else ""
            textView.text = text

            textView = findViewById<TextView>(R.id.handTextView)
            color = Utils.ColorForStatus.getForegroundColor(this, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.locationIndicatorTextView)
            color = Utils.ColorForStatus.getForegroundColor(this, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.ledgerIndicatorTextView)
            color = Utils.ColorForStatus.getForegroundColor(this, mWorkOrder!!.state)
            textView!!.setTextColor(color)

            textView = findViewById<TextView>(R.id.ledgerIndicatorTextView)
            textView.toggleVisibility(mWorkOrder!!.hasLedger)

            textView = findViewById<TextView>(R.id.handTextView)
            textView.toggleVisibility(mWorkOrder!!.reassignable)
        }
    }

    private fun setupDetailsContent() {
        if (mWorkOrder != null) {
            var textView = findViewById<TextView>(R.id.clientTitleTextView)
            // When the item has no client or no location, the client title or address is set to
            // empty text.
            val clientTitle = if (mWorkOrder!!.client != null) mWorkOrder!!.client?.title else ""
            textView.text = clientTitle

            textView = findViewById<TextView>(R.id.clientAddressTextView)
            val clientAddress = if (mWorkOrder!!.location != null) mWorkOrder!!.location?.addressFull else ""
            textView.text = clientAddress

            textView = findViewById<TextView>(R.id.descriptionTextView)
            textView.text = mWorkOrder!!.description
            // Links in the description are made tappable after the text is set; the translation
            // handler later replaces this text.
            textView.makeLinksClickable()
        }
    }

    private fun getAndUpdateNotifications() {
        // Counters are only fetched online. Offline, the badges keep whatever
        // setupDashboardActions set, which is hidden.
        if (!Utils.NetworkUtils.isOnline(this)) return

        val call = pribetroApiService.getWorkItemCounters(mWorkOrder!!.id)
        // Retrofit's enqueue delivers these callbacks on the Android main thread, so the views can
        // be updated directly. An error response shows the parsed server message and keeps the old
        // counters.
        call.enqueue(object : Callback<ResponseWorkItemCounters> {
            override fun onResponse(call: Call<ResponseWorkItemCounters>, response: Response<ResponseWorkItemCounters>) {
                if (Utils.NetworkUtils.checkResponseForError(response, applicationContext) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, application as PribetroApplication))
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
     * Each badge shows its count when it is above zero and becomes INVISIBLE otherwise; a null
     * counters object counts as zero. Example: peopleCounter 3 shows "3", and 0 hides the badge.
     * The documents and checklist badges are touched only when their module is active; otherwise
     * they keep the state setupDashboardActions gave them.
     */
    private fun updateNotificationCounters() {
        // Reporting
        if (mWorkItemCounters?.let{it.getReportsCounter()} ?: 0 > 0) {
            findViewById<TextView>(R.id.reportingNotificationTextView).setText(mWorkItemCounters?.getReportsCounter()?.toString())
            findViewById<TextView>(R.id.reportingNotificationTextView).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.reportingNotificationTextView).visibility = View.INVISIBLE
        }
        // People
        if (mWorkItemCounters?.let{it.peopleCounter} ?: 0 > 0) {
            findViewById<TextView>(R.id.peopleNotificationTextView).setText(mWorkItemCounters?.peopleCounter?.toString())
            findViewById<TextView>(R.id.peopleNotificationTextView).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.peopleNotificationTextView).visibility = View.INVISIBLE
        }

        val myUser = User.getMyUser()
        // Documents
        if (myUser.isModuleActive("attachment")) {
            if (mWorkItemCounters?.let{it.documentsCounter} ?: 0 > 0) {
                findViewById<TextView>(R.id.documentsNotificationTextView).setText(mWorkItemCounters?.documentsCounter?.toString())
                findViewById<TextView>(R.id.documentsNotificationTextView).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.documentsNotificationTextView).visibility = View.INVISIBLE
            }
        }

        // Comments
        if (mWorkItemCounters?.let{it.comentsCounter} ?: 0 > 0) {
            findViewById<TextView>(R.id.commentsNotificationTextView).setText(mWorkItemCounters?.comentsCounter?.toString())
            findViewById<TextView>(R.id.commentsNotificationTextView).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.commentsNotificationTextView).visibility = View.INVISIBLE
        }
        // Field Reports
        if (mWorkItemCounters?.let{it.fieldReportsCounter} ?: 0 > 0) {
            findViewById<TextView>(R.id.fieldReportsNotificationTextView).setText(mWorkItemCounters?.fieldReportsCounter?.toString())
            findViewById<TextView>(R.id.fieldReportsNotificationTextView).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.fieldReportsNotificationTextView).visibility = View.INVISIBLE
        }

        // Checklist
        if (myUser.isModuleActive("checklist")) {
            if (mWorkItemCounters?.let{it.checklistAnswersCounter} ?: 0 > 0) {
                findViewById<TextView>(R.id.checklistsNotificationTextView).setText(mWorkItemCounters?.checklistAnswersCounter?.toString())
                findViewById<TextView>(R.id.checklistsNotificationTextView).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.checklistsNotificationTextView).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Location tiles respond only when the location has both a latitude and a longitude; a
     * location with just an address stays disabled.
     */
    private fun setupLocationButtons() {
        // Location
        if (mWorkOrder!!.location != null && mWorkOrder!!.location!!.latitude != null && mWorkOrder!!.location!!.longitude != null) {
            findViewById<TextView>(R.id.locationIconTextView).isEnabled = true
            findViewById<TextView>(R.id.locationIconTextView).isClickable = true
            findViewById<TextView>(R.id.locationLabelTextView).isEnabled = true
            findViewById<TextView>(R.id.locationLabelTextView).isClickable = true
        } else {
            findViewById<TextView>(R.id.locationIconTextView).isEnabled = false
            findViewById<TextView>(R.id.locationIconTextView).isClickable = false
            findViewById<TextView>(R.id.locationLabelTextView).isEnabled = false
            findViewById<TextView>(R.id.locationLabelTextView).isClickable = false
        }
    }

    /**
     * Recomputes every tile, badge and action button from connectivity, active user modules,
     * readOnly and state. It runs from onCreate, onResume, each connectivity emission and after a
     * successful state change. When offline, badges are set to GONE, unlike the INVISIBLE used in
     * updateNotificationCounters.
     */
    private fun setupDashboardActions(isOnline: Boolean) {
        val myUser = User.getMyUser()

        // Reporting
        findViewById<TextView>(R.id.reportingIconTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.reportingIconTextView).isClickable = isOnline
        findViewById<TextView>(R.id.reportingLabelTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.reportingLabelTextView).isClickable = isOnline
        // The `!!` on the counters relies on the field still holding an object, which the field's
        // initial value provides before any fetch.
        findViewById<TextView>(R.id.reportingNotificationTextView).visibility = if (isOnline && mWorkItemCounters!!.getReportsCounter() > 0)
            View.VISIBLE
        else
            View.GONE

        // People
        findViewById<TextView>(R.id.peopleIconTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.peopleIconTextView).isClickable = isOnline
        findViewById<TextView>(R.id.peopleLabelTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.peopleLabelTextView).isClickable = isOnline
        findViewById<TextView>(R.id.peopleNotificationTextView).visibility = if (isOnline && mWorkItemCounters!!.peopleCounter > 0)
            View.VISIBLE
        else
            View.GONE


        // Documents
        val isDocumentsActive = myUser.isModuleActive("attachment") && isOnline
        findViewById<TextView>(R.id.documentsIconTextView).isEnabled = isDocumentsActive
        findViewById<TextView>(R.id.documentsIconTextView).isClickable = isDocumentsActive
        findViewById<TextView>(R.id.documentsLabelTextView).isEnabled = isDocumentsActive
        findViewById<TextView>(R.id.documentsLabelTextView).isClickable = isDocumentsActive
        findViewById<TextView>(R.id.documentsNotificationTextView).visibility = if (isOnline && mWorkItemCounters!!.documentsCounter > 0)
            View.VISIBLE
        else
            View.GONE
        // The ledger needs a ledger id, a connection and a writable item, so a read-only order
        // cannot open it even when online.
        if (mWorkOrder!!.ledgerId != null && isOnline && !mWorkOrder!!.readOnly) {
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

        // Checklist
        val isChecklistActive = myUser.isModuleActive("checklist")
        findViewById<TextView>(R.id.checklistsIconTextView).isEnabled = isChecklistActive
        findViewById<TextView>(R.id.checklistsIconTextView).isClickable = isChecklistActive
        findViewById<TextView>(R.id.checklistsLabelTextView).isEnabled = isChecklistActive
        findViewById<TextView>(R.id.checklistsLabelTextView).isClickable = isChecklistActive
        findViewById<TextView>(R.id.checklistsNotificationTextView).visibility = if (isOnline && mWorkItemCounters!!.checklistAnswersCounter > 0)
            View.VISIBLE
        else
            View.GONE

        // Comments
        findViewById<TextView>(R.id.commentsIconTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.commentsIconTextView).isClickable = isOnline
        findViewById<TextView>(R.id.commentsLabelTextView).isEnabled = isOnline
        findViewById<TextView>(R.id.commentsLabelTextView).isClickable = isOnline
        findViewById<TextView>(R.id.commentsNotificationTextView).visibility = if (isOnline && mWorkItemCounters!!.comentsCounter > 0)
            View.VISIBLE
        else
            View.GONE

        // Field Reports
        val isFieldReportsActive = myUser.isModuleActive("field_report") && isOnline
        findViewById<TextView>(R.id.fieldReportsIconTextView).isEnabled = isFieldReportsActive
        findViewById<TextView>(R.id.fieldReportsIconTextView).isClickable = isFieldReportsActive
        findViewById<TextView>(R.id.fieldReportsLabelTextView).isEnabled = isFieldReportsActive
        findViewById<TextView>(R.id.fieldReportsLabelTextView).isClickable = isFieldReportsActive
        // Unlike the other badges, this one also requires the "field_report" module, because it is
        // tied to isFieldReportsActive.
        findViewById<TextView>(R.id.fieldReportsNotificationTextView).visibility = if (isFieldReportsActive && mWorkItemCounters!!.fieldReportsCounter > 0)
            View.VISIBLE
        else
            View.GONE

        // Location
        val isLocationActive = isOnline && mWorkOrder!!.location?.latitude != null && mWorkOrder!!.location?.longitude != null
        findViewById<TextView>(R.id.locationIconTextView).isEnabled = isLocationActive
        findViewById<TextView>(R.id.locationIconTextView).isClickable = isLocationActive
        findViewById<TextView>(R.id.locationLabelTextView).isEnabled = isLocationActive
        findViewById<TextView>(R.id.locationLabelTextView).isClickable = isLocationActive

        // Signature
        val isSignatureActive = myUser.isModuleActive("signature") && isOnline && !mWorkOrder!!.readOnly
        findViewById<TextView>(R.id.signatureLabelTextView).isEnabled = isSignatureActive
        findViewById<TextView>(R.id.signatureLabelTextView).isClickable = isSignatureActive
        findViewById<TextView>(R.id.signatureIconTextView).isEnabled = isSignatureActive
        findViewById<TextView>(R.id.signatureIconTextView).isClickable = isSignatureActive

        // Buttons
        if (mWorkOrder!!.state == "activated") {
            findViewById<Button>(R.id.startWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.stopWorkOrderButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.pauseWorkOrderButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.restartWorkOrderButton).visibility = View.GONE
        } else if (mWorkOrder!!.state == "closed") {
            findViewById<Button>(R.id.startWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.stopWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.pauseWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.restartWorkOrderButton).visibility = View.GONE

        } else if (mWorkOrder!!.state == "completed") {
            findViewById<Button>(R.id.startWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.stopWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.pauseWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.restartWorkOrderButton).visibility = if (mWorkOrder!!.readOnly) View.GONE else View.VISIBLE

        } else if (mWorkOrder!!.state == "paused") {
            findViewById<Button>(R.id.startWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.stopWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.pauseWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.restartWorkOrderButton).visibility = View.VISIBLE

        } else if (mWorkOrder!!.state == "pending") {
            findViewById<Button>(R.id.startWorkOrderButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.stopWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.pauseWorkOrderButton).visibility = View.GONE
            findViewById<Button>(R.id.restartWorkOrderButton).visibility = View.GONE
        }

        // Visibility is decided above by state; here every action button is also enabled or greyed
        // out by connectivity, so offline a visible button cannot be pressed.
        findViewById<Button>(R.id.startWorkOrderButton).changeButtonStateOnline(isOnline)
        findViewById<Button>(R.id.stopWorkOrderButton).changeButtonStateOnline(isOnline)
        findViewById<Button>(R.id.pauseWorkOrderButton).changeButtonStateOnline(isOnline)
        findViewById<Button>(R.id.restartWorkOrderButton).changeButtonStateOnline(isOnline)

        if (isOnline) {
            findViewById<TextView>(R.id.offlineNoteTextView).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.offlineNoteTextView).setVisibility(View.VISIBLE)
        }

        // Refresh the menu actions for the current state
        setupEditAction()
        setupGoToParentAction()
    }

    /**
     * Offline, the button is disabled and its background is tinted gray with SRC mode, which
     * replaces the drawable's colors entirely; clearing the filter restores the original look.
     */
    private fun Button.changeButtonStateOnline(onlineState: Boolean) {
        this.isEnabled = onlineState
        if (onlineState) {
            background.colorFilter = null
        } else {
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC)
        }
    }

    private fun setupClickActions() {

        // ---------------------
        // Buttons for Reporting
        // ---------------------
        findViewById<TextView>(R.id.reportingIconTextView).setOnClickListener {
            lockUi()
            reportingClicked()
        }
        findViewById<TextView>(R.id.reportingLabelTextView).setOnClickListener {
            lockUi()
            reportingClicked()
        }

        // ---------------------
        // Buttons for People
        // ---------------------
        findViewById<TextView>(R.id.peopleIconTextView).setOnClickListener {
            lockUi()
            peopleClicked()
        }
        findViewById<TextView>(R.id.peopleLabelTextView).setOnClickListener {
            lockUi()
            peopleClicked()
        }

        // ----------------------
        // Buttons for Documents
        // ----------------------
        findViewById<TextView>(R.id.documentsIconTextView).setOnClickListener {
            lockUi()
            documentsClicked()
        }
        findViewById<TextView>(R.id.documentsLabelTextView).setOnClickListener {
            lockUi()
            documentsClicked()
        }

        // ---------------------
        // Buttons for Ledger
        // ---------------------
        findViewById<TextView>(R.id.ledgerIconTextView).setOnClickListener {
            lockUi()
            ledgerClicked()
        }
        findViewById<TextView>(R.id.ledgerLabelTextView).setOnClickListener {
            lockUi()
            ledgerClicked()
        }

        // ---------------------
        // Buttons for Checklists
        // ---------------------
        findViewById<TextView>(R.id.checklistsIconTextView).setOnClickListener {
            lockUi()
            checklistsClicked()
        }
        findViewById<TextView>(R.id.checklistsLabelTextView).setOnClickListener {
            lockUi()
            checklistsClicked()
        }

        // ----------------------
        // Buttons for Comments
        // ----------------------
        findViewById<TextView>(R.id.commentsIconTextView).setOnClickListener {
            lockUi()
            commentsClicked()
        }
        findViewById<TextView>(R.id.commentsLabelTextView).setOnClickListener {
            lockUi()
            commentsClicked()
        }

        // ----------------------
        // Buttons for Field Reports
        // ----------------------
        findViewById<TextView>(R.id.fieldReportsIconTextView).setOnClickListener {
            lockUi()
            fieldReportsClicked()
        }
        findViewById<TextView>(R.id.fieldReportsLabelTextView).setOnClickListener {
            lockUi()
            fieldReportsClicked()
        }

        // ---------------------
        // Buttons for Location
        // ---------------------
        findViewById<TextView>(R.id.locationIconTextView).setOnClickListener {
            lockUi()
            locationClicked()
        }
        findViewById<TextView>(R.id.locationLabelTextView).setOnClickListener {
            lockUi()
            locationClicked()
        }

        // ---------------------
        // Buttons for Signature
        // ---------------------
        findViewById<TextView>(R.id.signatureIconTextView).setOnClickListener {
            lockUi()
            signatureClicked()
        }
        findViewById<TextView>(R.id.signatureLabelTextView).setOnClickListener {
            lockUi()
            signatureClicked()
        }

        // ---------------------
        // Buttons for Description
        // ---------------------
        findViewById<TextView>(R.id.descriptionTextView).setOnClickListener { tappedDescriptionToTranslate() }

        // ---------------------
        // Buttons for Work Order Actions
        // ---------------------
        findViewById<Button>(R.id.stopWorkOrderButton).setOnClickListener { clickedStopWorkOrder() }
        findViewById<Button>(R.id.startWorkOrderButton).setOnClickListener { clickedStartWorkOrder() }
        // Restart uses the start handler, so resuming a paused or completed order also targets
        // "activated".
        findViewById<Button>(R.id.restartWorkOrderButton).setOnClickListener { clickedStartWorkOrder() }
        findViewById<Button>(R.id.pauseWorkOrderButton).setOnClickListener { clickedPauseWorkOrder() }
    }

    // ---------------------
    // Click Methods
    // ---------------------
    private fun startReportingActivity() {
        val reportingIntent = Intent(this, ReportingActivity::class.java)
        // The id is boxed to Serializable so putExtra stores it as a serializable extra next to
        // the type and the current state.
        reportingIntent.putExtra("com.pribetro.dev.reportableId", mWorkOrder?.id as Serializable?)
        reportingIntent.putExtra("com.pribetro.dev.reportableType", "Workorder")
        reportingIntent.putExtra("com.pribetro.dev.wiState", mWorkOrder!!.state)
        startActivity(reportingIntent)
    }

    private fun startFieldReportingActivity() {
        mWorkOrder?.let {
            val intent = FieldReportingActivity.createIntent(
                this,
                FieldReportingActivity.Params(it.id, "Workorder", it.state)
            )
            startActivity(intent)
        }
    }

    private fun reportingClicked() {
        startReportingActivity()
    }

    private fun peopleClicked() {
        mWorkOrder?.let {
            val parentId = it.id
            val intent = PeopleActivity.createIntent(this, "Workorder", parentId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        }
    }

    private fun documentsClicked() {
        // Documents receive the item id, title and readOnly flag under these keys, with
        // "work_items" as the parent context.
        val documentsIntent = Intent(this, DocumentsActivity::class.java)
        documentsIntent.putExtra("com.pribetro.dev.documentsParentContext", "work_items")
        documentsIntent.putExtra("com.pribetro.devdocumentsParentId", mWorkOrder!!.id)
        documentsIntent.putExtra("com.pribetro.dev.documentsWorkItemTitle", mWorkOrder!!.title)
        documentsIntent.putExtra("com.pribetro.dev.readOnly", mWorkOrder!!.readOnly)

        documentsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        startActivity(documentsIntent)
    }

    private fun ledgerClicked() {
        val ledgerIntent = Intent(applicationContext, LedgerShowActivity::class.java)
        // The ledger id is passed as a Serializable extra.
        ledgerIntent.putExtra("com.pribetro.dev.ledgerId", mWorkOrder!!.ledgerId as Serializable?)
        ledgerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(ledgerIntent)
    }

    private fun checklistsClicked() {
        mWorkOrder?.let {

            // The checklist list is scoped to the current user and this item, and carries readOnly
            // so the list can respect it.
            val parentId = ChecklistParams.WorkItemInfo(it.id, it.readOnly)
            val intent = ChecklistsActivity.createIntent(this, ChecklistParams.List(User.getMyUser().id, parentId))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        }
    }

    private fun commentsClicked() {
        mWorkOrder?.let {
            val parentId = it.id
            mWorkOrder?.let {
                val intent = CommentsActivity.createIntent(this, parentId, it.readOnly)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                startActivity(intent)
            }
        }
    }

    private fun fieldReportsClicked() {
        startFieldReportingActivity()
    }

    private fun locationClicked() {
        val locationIntent = Intent(this, LocationActivity::class.java)

        locationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        // Coordinates and address are added only when a location exists; otherwise the location
        // screen starts with no location extras.
        if (mWorkOrder!!.location != null) {
            locationIntent.putExtra("com.pribetro.dev.locationLat", mWorkOrder!!.location?.latitude as Serializable?)
            locationIntent.putExtra("com.pribetro.dev.locationLon", mWorkOrder!!.location?.longitude as Serializable?)
            locationIntent.putExtra("com.pribetro.dev.locationName", mWorkOrder!!.location?.addressFull)
        }

        startActivity(locationIntent)
    }

    private fun signatureClicked() {
        val signatureIntent = Intent(this, SignatureOverviewActivity::class.java)
        signatureIntent.putExtra("com.pribetro.dev.workItemId", mWorkOrder!!.id)
        signatureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(signatureIntent)
    }

    private fun tappedDescriptionToTranslate() {
        // The item's description text is handed to GoogleTranslate together with this activity.
        GoogleTranslate.translate(mWorkOrder!!.description, this)
    }

    private fun clickedStopWorkOrder() {
        // Stop targets "completed" without a substatus, which routes through the after-checklist
        // and the confirmation checks in showCheckListAndChangeState.
        changeCurrentWorkOrderState("completed", null)
    }

    private fun clickedStartWorkOrder() {
        changeCurrentWorkOrderState("activated", null)
    }

    /**
     * Pausing from the button asks whether to pick a substatus: OK opens the substatus screen
     * (request 3017), No pauses without one.
     */
    private fun clickedPauseWorkOrder() {
        showMaterialDialog(PauseDialogLambda(this))
    }

    /**
     * Common entry for every state change, used by the buttons and by the substatus result in
     * onActivityResult. The target is stored first because the next steps may finish in another
     * activity or in a dialog callback.
     */
    internal fun changeCurrentWorkOrderState(toState: String, subStatusId: Int?) {
        mChangeStatusToState = toState
        mChangeStatusWithSubstatusId = subStatusId
        showCheckListAndChangeState()
    }

    /**
     * Final step before the request. Completing with co-worker reporting and the all-workflow
     * option on, for an item without groups, asks whether to complete for me or for the team. The
     * answer becomes the boolean sent with the request; every other path sends false. A stored
     * substatus id selects the request type that carries it.
     */
    internal fun changeCurrentWorkOrderState() {
        val myUser = User.getMyUser()
        // The `!!` on both user flags means they must be set whenever a completion reaches this
        // check.
        if (mChangeStatusToState == "completed" && myUser.isCoWorkerReportingActive()!! && myUser.isActiveWorkflowAll()!! && !mWorkOrder!!.hasGroups) {
            showMaterialDialog(ChangeStateDialogLambda(this))
        } else {
            // Example: pausing with substatus 5 builds
            // WorkOrderChangeStateAndSubstatusRequest("paused", 5, false), while starting builds
            // WorkOrderChangeStateRequest("activated", false).
            val request: WorkOrderChangeStateBaseRequest? = if (mChangeStatusWithSubstatusId != null)
                WorkOrderChangeStateAndSubstatusRequest(mChangeStatusToState, mChangeStatusWithSubstatusId, false)
            else
                WorkOrderChangeStateRequest(mChangeStatusToState, false)
            sendChangeStateRequest(request!!)
        }
    }

    /**
     * The endpoint is chosen by the request's runtime type, so a substatus request goes to the
     * state-with-substatus call. Any other subclass is cast to WorkOrderChangeStateRequest.
     */
    internal fun sendChangeStateRequest(requestBody: WorkOrderChangeStateBaseRequest) {
        val call: Call<WorkItem>
        if (requestBody is WorkOrderChangeStateAndSubstatusRequest) {
            call = pribetroApiService.updateWorkOrderStatusWithState(mWorkOrder!!.id, requestBody)
        } else {
            call = pribetroApiService.updateWorkOrderStatus(mWorkOrder!!.id, requestBody as WorkOrderChangeStateRequest)
        }

        // The dialog is kept in mProgressDialog so onResume can show it again and both callbacks
        // can dismiss and clear it.
        mProgressDialog = showMaterialDialog(SendChangeStateDialogLambda)

        call.enqueue(object : Callback<WorkItem> {
            override fun onResponse(call: Call<WorkItem>, response: Response<WorkItem>) {
                if (Utils.NetworkUtils.checkResponseForError(response, applicationContext) != null) {
                    dismissProgressDialog(true)
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, application as PribetroApplication))
                } else {

                    // Update locally
                    mWorkOrder!!.changeState(mChangeStatusToState!!)
                    mWorkOrder!!.state = mChangeStatusToState!!

                    mWorkOrderEdited = true

                    // Refresh
                    setupInfoColors()
                    setupInfoContent()
                    setupBottomInfoContent()
                    // A successful response implies a connection, so the tiles are refreshed as
                    // online without querying the network state.
                    setupDashboardActions(true)
                    dismissProgressDialog(true)

                    // A completed order closes the screen right after the refresh.
                    if (mWorkOrder!!.state == "completed") {
                        finish()
                    }
                }
            }

            override fun onFailure(call: Call<WorkItem>, t: Throwable) {
                Timber.e(t, t.message)
                showSnackbar(t.message)
                dismissProgressDialog(true)
            }
        })
    }

    /**
     * Outside the notification path, the result tells the caller whether a state change happened:
     * OK when edited, CANCELED otherwise. From a notification, the default back handling runs.
     */
    override fun onBackPressed() {
        trackEvent(Event.WorkItemDashboard.Leave(Event.WorkItemType.WORK_ORDER))
        if (!mOpenedFromNotification!!) {
            val backIntent = Intent()
            if (mWorkOrderEdited!!) {
                setResult(Activity.RESULT_OK, backIntent)
            } else {
                setResult(Activity.RESULT_CANCELED, backIntent)
            }
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun showCheckListAndChangeState() {

        // Activating from any state other than paused uses the before-checklist, and completing
        // uses the after-checklist; null ids and every other case give 0, which means no
        // checklist. Example: start from pending with checklistBeforeId 12 opens checklist 12 as
        // START, while restart from paused gives 0.
        val checkListId =
                if (mChangeStatusToState == "activated" && mWorkOrder!!.state != "paused")
                    mWorkOrder!!.checklistBeforeId ?: 0
                else if (mChangeStatusToState == "completed")
                    mWorkOrder!!.checklistAfterId ?: 0
                else
                    0

        if (checkListId != 0) {
            val myUserId = User.getMyUser().id
            val checklistIdParams = ChecklistParams.ChecklistId(remoteId = checkListId)
            val workItemInfo = ChecklistParams.WorkItemInfo(mWorkOrder!!.id, mWorkOrder!!.readOnly)
            // The mandatory type is START only for activation; the only other case that reaches
            // here is completion, which gets END.
            val type = if (mChangeStatusToState == "activated")
                ChecklistParams.MandatoryType.START
            else
                ChecklistParams.MandatoryType.END
            val details = ChecklistParams.Details(myUserId, checklistIdParams, workItemInfo, type)
            val intent = ChecklistActivity.createIntent(this, details)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            // Request 3018 brings the flow back through onActivityResult once the checklist
            // returns OK.
            startActivityForResult(intent, 3018)
        } else {
            val myUser = User.getMyUser()
            // Without a checklist, a completion asks for confirmation when the user requires it;
            // the dialog is stored in mProgressDialog so onResume can show it again. Every other
            // case goes straight to the request step.
            if (mChangeStatusToState == "completed" && myUser.userMustConfirmWoCompletion!!) {
                mProgressDialog = showMaterialDialog(CompletionDialogLambda(this))
            } else {
                changeCurrentWorkOrderState()
            }
        }
    }

    private fun openParentProject() {
        // Nothing happens without an item or a parent id. The parent id is converted with toInt
        // and opened in the project details screen.
        mWorkOrder?.let { workOrder ->
            workOrder.parentWorkItemId?.let {
                val parentId = it.toInt()
                val parentProjectIntent = Intent(this, ProjectDetailsActivity::class.java)
                parentProjectIntent.putExtra("com.pribetro.dev.workItemId", parentId)
                startActivity(parentProjectIntent)
            }
        }
    }

    /**
     * Reacts only when the id matches the displayed item. The work is posted with runOnUiThread,
     * so callers on other threads can use it.
     */
    fun wiNotValidUserInfo(wiId: Int) {
        mWorkOrder?.let {
            if (it.id == wiId) {
                runOnUiThread(WiNotValidUserInfoRunnable(this, wiId))
            }
        }
    }

    /**
     * Dismisses the dialog if it is showing. Passing true also clears the field, so onResume will
     * not show it again; passing false keeps the reference.
     */
    private fun dismissProgressDialog(setToNull: Boolean) {
        val progressDialog = mProgressDialog ?: return
        if (progressDialog.isShowing()) {
            progressDialog.dismiss()
        }
        if (setToNull) mProgressDialog = null
    }
}
