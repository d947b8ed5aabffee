/*
 * A Fragment form that reports one smart article line against the current report of its host
 * ReportActivity, in create, edit or preview mode. The article's expense type code decides which
 * of three sub-forms (surface, drilling or cutting) is shown, which material spinner is used, and
 * which fields are checked and sent. onCreateView binds the activity, copies the selected line and
 * starts location updates. The first onResume fills the material list, restores the stored or
 * default material and records a baseline hash for hasFormChanged; every onResume then runs
 * setupForm and setupCoworkersReporting. sendReportClicked validates the views, builds
 * ArticleReportRequest bodies from them and sends them through callRequest, either as one report
 * or as one per selected co-worker.
 */
package com.pribetro.fieldlyandroid2.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.takeIfNotEmpty
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.components.FormSpinnerField
import com.pribetro.fieldlyandroid2.components.FormSwitchField
import com.pribetro.fieldlyandroid2.components.FormTextField
import com.pribetro.fieldlyandroid2.controllers.CoWorkersListActivity
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity
import com.pribetro.fieldlyandroid2.endpoints.requests.ArticleReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersArticleReportRequest
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent
import com.pribetro.fieldlyandroid2.extensions.calculateFormHashCode
import com.pribetro.fieldlyandroid2.extensions.enqueue
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.helpers.Utils
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine
import com.pribetro.fieldlyandroid2.models.MaterialType
import com.pribetro.fieldlyandroid2.models.User
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call

class ReportSmartArticleFragment : ReportFragment(), FormFragmentInterface {

    /**
     * Hash of the form views, taken once after the first resume. hasFormChanged compares the
     * current hash against it.
     */
    private var initialFormHashCode = 0
    val gson = Gson()
    /**
     * Set in onCreateView by casting the host activity, so this fragment only works inside a
     * ReportActivity. Reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    internal lateinit var reportActivity: ReportActivity

    /**
     * Position in materials of the chosen material. -1 means none, and isFormValid rejects that
     * for the three known type codes.
     */
    private var selectedMaterialIndex = -1
    /**
     * Maps co-worker id to display name, as returned by CoWorkersListActivity. It is passed back
     * to that activity, so the list opens with the current choice.
     */
    private var selectedCoWorkers = HashMap<Int, String>()

    /**
     * Copied from reportActivity in onCreateView. Every selectedItem* getter reads through it, so
     * they all return null until then.
     */
    private var selectedSmartArticleLine: FrameworkAgreementSmartArticleLine? = null

    private val materials = ArrayList<MaterialType>()

    /**
     * Type code of the line's article expense type. It drives sub-form visibility, the material
     * field, validation and the request fields. Any other value, including null, matches none of
     * the branches.
     */
    private val selectedItemSmartType: String?
        get() = selectedSmartArticleLine?.article?.expenseType?.code

    /**
     * Uses the line's own material types, passed through takeIfNotEmpty, and falls back to the
     * article's list when that gives null.
     */
    private val selectedItemMaterialTypes: List<MaterialType>?
        get() = selectedSmartArticleLine?.materialTypes?.takeIfNotEmpty()
                ?: selectedSmartArticleLine?.article?.materialTypes

    /**
     * The line's value wins over the article's. The interval bounds below follow the same rule,
     * one bound at a time.
     */
    private val selectedItemTitle: String?
        get() = selectedSmartArticleLine?.title ?: selectedSmartArticleLine?.article?.title

    /**
     * checkInterval only runs when both this and the max bound resolve to a value.
     */
    private val selectedItemIntervalRangeMin: Float?
        get() = selectedSmartArticleLine?.intervalRangeMin ?: selectedSmartArticleLine?.article?.intervalRangeMin

    private val selectedItemIntervalRangeMax: Float?
        get() = selectedSmartArticleLine?.intervalRangeMax ?: selectedSmartArticleLine?.article?.intervalRangeMax

    /**
     * Looked up again from the current view on each access. It is null when there is no view or
     * the type code is not one of the three.
     */
    private val materialField: FormSpinnerField?
        get() {
            return when (selectedItemSmartType) {
                "sasfc" -> view?.findViewById(R.id.surfaceMaterialField)
                "sadrl" -> view?.findViewById(R.id.drillingMaterialField)
                "sacut" -> view?.findViewById(R.id.cuttingMaterialField)
                else -> null
            }
        }

    /**
     * Until the delayed baseline capture in onResume runs, the baseline is 0, so any nonzero hash
     * counts as changed.
     */
    override fun hasFormChanged(): Boolean = initialFormHashCode != (view?.calculateFormHashCode() ?: 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_report_smart_article, container, false)

        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        reportActivity = activity as ReportActivity
        reportActivity.setActionBarTitle(getString(R.string.reporting_navigation_add_smart).uppercase(Locale.getDefault()))

        // A new report starts with quantity 1 and price 0. Like the other writes to mReport in
        // this file, the change runs inside realmTransaction.
        if (reportActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            realmTransaction {
                reportActivity.mReport.amount = 1f
                reportActivity.mReport.priceCents = 0f
            }
        }

        // In preview mode these fields get no listener, so neither the date picker nor the article
        // selection can be opened.
        if (reportActivity.mEditMode != ReportActivity.Mode.PREVIEW) {
            view.findViewById<FormTextField>(R.id.dateField).setOnClickListener { reportActivity.openDatePicker() }
            view.findViewById<FormTextField>(R.id.articleField).setOnClickListener { reportActivity.openSmartArticleSelection() }
        }

        // This must be set before onResume, which reads the material types and type code through
        // it.
        selectedSmartArticleLine = reportActivity.selectedSmartArticleLine

        // Location updates start only if fine-location permission is already granted. No
        // permission is requested here. onDestroy stops them.
        setupLocation()

        return view
    }

    override fun onResume() {
        super.onResume()

        // Runs on the first resume. Later resumes keep the user's selection and the baseline. If
        // the line has no material types, the list stays empty and this block runs again on every
        // resume.
        if (materials.isEmpty()) {
            selectedItemMaterialTypes?.let { materials.addAll(it) }
            // The stored material is restored only when both name and factor are present.
            // Otherwise the default material is looked for.
            if (reportActivity.mReport.materialTypeName != null && reportActivity.mReport.materialTypeFactor != null) {
                selectMaterial(
                    reportActivity.mReport.materialTypeName!!,
                    reportActivity.mReport.materialTypeFactor!!
                )
            } else {
                findDefaultMaterial()
            }
            if (selectedMaterialIndex >= 0) {
                materialField?.setSelection(selectedMaterialIndex)
            }
            // The baseline hash is taken 100 ms after any selection is applied, so it includes
            // that selection. Until it runs, initialFormHashCode stays 0.
            view?.postDelayed({
                initialFormHashCode = view?.calculateFormHashCode() ?: 0
            }, 100)
        }

        // These run on every resume. setupForm also calls setupCoworkersReporting at its end.
        setupForm()
        setupCoworkersReporting()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Pairs with startLocationUpdates in setupLocation.
        reportActivity.stopLocationUpdates()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 3021 and the extra key match the ones used when setupCoworkersReporting starts
        // CoWorkersListActivity.
        if (requestCode == 3021) {
            if (resultCode == Activity.RESULT_OK) {
                // The whole map is replaced. A cancelled result keeps the previous selection.
                selectedCoWorkers =
                    data!!.extras?.getSerializable("com.pribetro.dev.coworkersSelected") as HashMap<Int, String>

                updateCoWorkersInfo()
            }
        }
    }

    @Subscribe
    fun onEvent(event: ChangedCurrentDateEvent) {
        // After a date change, the fields are refilled from mReport, including the date text.
        setupFormData()
    }

    /**
     * Scans the whole list, so if several materials are marked default, the last one wins. If none
     * is, the index stays as it was (-1 on the first run).
     */
    private fun findDefaultMaterial() {
        if (materials.isNotEmpty()) {
            materials.forEachIndexed { i, materialType ->
                if (materialType.default) {
                    selectedMaterialIndex = i
                }
            }
        }
    }

    private fun selectMaterial(name: String, factor: Float) {
        // Needs an exact match on both name and Float factor. No match gives -1, and the default
        // is not used as a fallback.
        selectedMaterialIndex = materials.indexOfFirst { it.name == name && it.factor == factor }
    }

    /**
     * The trailing also block runs even when mEditMode is null and let is skipped, so labels,
     * materials and data are set up in every case.
     */
    private fun setupForm() = reportActivity.mEditMode?.let {
        when (it) {
            ReportActivity.Mode.PREVIEW -> {
                view?.let { v ->
                    setArticleTypeViewVisibility(v)
                    setTextLabels()
                }
                disableFormComponents()
            }

            ReportActivity.Mode.EDIT -> {
                // Only edit mode shows the delete button, and it calls deleteReport on the
                // activity.
                view!!.findViewById<Button>(R.id.deleteReportButton).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.deleteReportButton).setOnClickListener {
                    reportActivity.deleteReport()
                }

                view?.let { v ->
                    setArticleTypeViewVisibility(v)
                    setTextLabels()
                    view!!.findViewById<FormEditableTextField>(R.id.commentsField).setText(
                        reportActivity.mReport.description
                    )
                }
            }

            ReportActivity.Mode.WEEKLY_ITEM_EDIT -> TODO()

            // Here the button lookup is null-safe, unlike in the edit and preview branches.
            ReportActivity.Mode.CREATE_NEW -> {
                view?.let { v ->
                    v.findViewById<Button>(R.id.deleteReportButton)?.visibility = View.GONE
                    setArticleTypeViewVisibility(v)
                }
            }
        }
    }
        .also {
            // The article's unit strings are formatted into the labels. A null unit is passed to
            // getString as it is.
            view?.findViewById<FormEditableTextField>(R.id.drillingDiameterField)?.setLabel(
                getString(
                    R.string.smart_articles_diameter_label,
                    selectedSmartArticleLine?.article?.diameterUnit
                )
            )

            view?.findViewById<FormEditableTextField>(R.id.drillingDepthField)?.setLabel(
                getString(
                    R.string.smart_articles_depth_label,
                    selectedSmartArticleLine?.article?.depthUnit
                )
            )

            view?.findViewById<FormEditableTextField>(R.id.cuttingLengthField)?.setLabel(
                getString(
                    R.string.smart_articles_length_label,
                    selectedSmartArticleLine?.article?.lengthUnit
                )
            )

            view?.findViewById<FormEditableTextField>(R.id.cuttingDepthField)?.setLabel(
                getString(
                    R.string.smart_articles_depth_label,
                    selectedSmartArticleLine?.article?.depthUnit
                )
            )

            view?.findViewById<FormEditableTextField>(R.id.surfaceAreaField)?.setLabel(
                getString(R.string.smart_articles_area_label)
            )

            // setItems runs on each resume. The selection callback updates selectedMaterialIndex,
            // which populateRequestBody reads.
            materialField?.setItems(materials,
                { s -> s.name },
                { _, position -> selectedMaterialIndex = position })

            // Runs after setItems, so setupFormData can reapply the selected position to the new
            // items.
            setupFormData()
            setupCoworkersReporting()
        }

    /**
     * Does nothing when the fragment has no view.
     */
    private fun setupFormData() = view?.let { v ->
        reportActivity.mReport?.let { report ->

            report.description?.let {
                v.findViewById<FormEditableTextField>(R.id.commentsField).setText(it)
            }

            // The date text is only replaced when the report has a reportedAt value.
            if (report.reportedAt != null) v.findViewById<FormTextField>(R.id.dateField)
                .text = report.getDateString()

            // This title is overwritten by selectedItemTitle right after the report block.
            report.frameworkAgreementSmartArticleLine?.let { smartLine ->
                smartLine.title?.let {
                    v.findViewById<FormTextField>(R.id.articleField).text = it
                }
            }

            // Whole amounts are shown without decimals: 3.0 becomes "3", while 2.5 stays "2.5".
            report.amount?.let { amount ->
                v.findViewById<FormEditableTextField>(R.id.quantityField)
                    .setText(if (amount % 1f == 0f) String.format(Locale.getDefault(), "%d", amount.toInt()) else amount.toString())

                v.findViewById<FormEditableTextField>(R.id.quantityField).clearError()
            }
        }

        // This text wins over the report's line title set above. It is empty when no line or title
        // resolves.
        v.findViewById<FormTextField>(R.id.articleField).text = selectedItemTitle.orEmpty()

        if (selectedMaterialIndex >= 0) {
            materialField?.setSelection(selectedMaterialIndex)
        }
    }

    private fun setupCoworkersReporting() {
        // The co-worker section appears only when the user has co-worker reporting active, the
        // mode is CREATE_NEW, and reportableContext is not "users".
        if (User.getMyUser().isCoWorkerReportingActive && reportActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && reportActivity.mReport.reportableContext != "users") {
            view!!.findViewById<FormSwitchField>(R.id.coWorkersField).apply {
                visibility = View.VISIBLE
                // The switch only toggles the visibility of the list row.
                setOnCheckedChangeListener { _, isChecked ->
                    view!!.findViewById<LinearLayout>(R.id.formCoWorkersList).toggleVisibility(
                        isChecked
                    )
                }
            }

            view!!.findViewById<LinearLayout>(R.id.formCoWorkersList).apply {
                setOnClickListener {
                    reportActivity.lockUi()

                    // Saves the quantity typed so far into mReport before leaving for the list
                    // activity, accepting a comma as the decimal separator. Text that does not
                    // parse leaves mReport unchanged.
                    view!!.findViewById<FormEditableTextField>(R.id.quantityField).getText()
                        .replace(",", ".").toFloatOrNull()?.let { amount ->
                            realmTransaction { reportActivity.mReport.amount = amount }
                        }

                    Intent(requireContext(), CoWorkersListActivity::class.java).apply {
                        putExtra("com.pribetro.dev.coworkersDomainType", reportActivity.mReport.reportableType)
                        putExtra("com.pribetro.dev.coworkersParentId", reportActivity.mReport.reportableId)
                        putExtra("com.pribetro.dev.coworkersSelected", selectedCoWorkers)
                        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                        .also { startActivityForResult(it, 3021) }
                }
            }

            // Updates the label right away, so it shows the current selection before any result
            // comes back.
            updateCoWorkersInfo()
        } else {
            // Otherwise both the switch and the list row stay hidden.
            view!!.findViewById<FormSwitchField>(R.id.coWorkersField).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.formCoWorkersList).visibility = View.GONE
        }
    }

    private fun updateCoWorkersInfo() {
        // The title resource is formatted with the number of selected co-workers.
        val label = String.format(getString(R.string.report_coworkers_list_title), selectedCoWorkers.size)
        view!!.findViewById<TextView>(R.id.coWorkersLabel).text = label

        if (selectedCoWorkers.isNotEmpty()) { // Update as list
            // Names are joined in the HashMap's iteration order and wrapped in parentheses, for
            // example "(A, B)".
            val coworkersNames = "(${
                selectedCoWorkers.values.joinToString(
                    separator = ", "
            )})"
            view!!.findViewById<TextView>(R.id.coWorkersListLabel).text = coworkersNames
        } else { // Reset list
            view!!.findViewById<TextView>(R.id.coWorkersListLabel).text = getString(R.string.report_coworkers_list_initial_content)
        }
    }

    /**
     * Handles onClick for report button in Report Activity
     */
    override fun sendReportClicked() {
        if (!isFormValid) return

        // With the switch on and any co-worker selected, the batch endpoint is used instead of the
        // single report endpoint.
        if (view!!.findViewById<FormSwitchField>(R.id.coWorkersField).isChecked && selectedCoWorkers.size > 0) {
            sendCoWorkersReport()
        } else {
            sendReport()
        }
    }

    /**
     * Builds one body per co-worker from the same views; the bodies differ only in the target user
     * id. All are sent in a single call, and no location is attached on this path.
     */
    private fun sendCoWorkersReport() {
        val articleRequests = ArrayList<ArticleReportRequest>()

        for (coworkerId in selectedCoWorkers.keys) {
            val articleRequest = populateRequestBody()
            articleRequest.setReportOnUserId(coworkerId)
            articleRequests.add(articleRequest)
        }

        val requestBody = CoWorkersArticleReportRequest(articleRequests)

        callRequest(
            reportActivity.pribetroApiService.createCoWorkersArticleReport(
                reportActivity.mReport.reportableContext,
                reportActivity.mReport.reportableId,
                requestBody
            )
        )
    }

    private fun setupLocation() {
        // The context check comes first because requireContext throws when the fragment is
        // detached.
        if (context != null && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            reportActivity.startLocationUpdates()
        }
    }

    private fun sendReport() {
        // When location is required, a new report without a known location is blocked with a
        // dialog. An edit goes ahead even when loc is null.
        if (Utils.LocationServices.isLocationRequired(activity)) {

            val loc: Location? = reportActivity.lastLocation

            if (loc == null && reportActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                showMaterialDialog {
                    message(R.string.dialog_location_required)
                    positiveButton(android.R.string.ok)
                }
            } else {
                doSendReport(true, loc)
            }
        } else {
            doSendReport(false, null)
        }
    }

    private fun doSendReport(locationRequiredAndAvailable: Boolean, loc: Location?) {

        val requestBody = populateRequestBody()

        // Coordinates are attached only to new reports, and only when a location is known.
        if (reportActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && locationRequiredAndAvailable && loc != null) {
            requestBody.setLatLon(loc.latitude, loc.longitude)
        }

        // CREATE_NEW posts a new report. Any other mode edits the existing one by mReport.id.
        val call =
            if (reportActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                reportActivity.pribetroApiService.createArticleReport(
                    reportActivity.mReport.reportableContext,
                    reportActivity.mReport.reportableId,
                    requestBody
                )

            } else {
                reportActivity.pribetroApiService.editArticleReport(
                    reportActivity.mReport.reportableContext,
                    reportActivity.mReport.reportableId,
                    reportActivity.mReport.id,
                    requestBody
                )
            }

        callRequest(call)
    }

    private fun callRequest(call: Call<ResponseId>) {
        // The dialog cannot be dismissed by the user, so the form stays blocked until the call
        // answers. Only a successful response sets the "smart" result and closes the activity; an
        // error response or a failure is shown and keeps the form.
        showMaterialDialog {
            message(R.string.dialog_sending_report)
            cancelable(false)
        }.let { dialog ->
            call.enqueue(CallRequestResultHandler(dialog, this, call))
        }
    }

    private val isFormValid: Boolean
        get() {
            // An empty message means the form is valid. Each later check can overwrite it.
            var errorMsg = ""

            when (selectedItemSmartType) {
                "sasfc" -> {
                    // The area text is parsed as typed, without converting a comma, unlike the
                    // quantity.
                    if (view!!.findViewById<FormEditableTextField>(R.id.surfaceAreaField).getText().toFloatOrNull() == null ||
                        selectedMaterialIndex < 0) {
                        errorMsg = getString(R.string.dialog_fill_mandatory_fields)
                    }

                    if (errorMsg.isEmpty()) {
                        val area = view!!.findViewById<FormEditableTextField>(R.id.surfaceAreaField).getText()
                        errorMsg = checkInterval(area)
                    }
                }
                "sadrl" -> {
                    // Both drilling fields are required, but only the diameter is checked against
                    // the interval.
                    if (view!!.findViewById<FormEditableTextField>(R.id.drillingDiameterField).getText().toFloatOrNull() == null ||
                        view!!.findViewById<FormEditableTextField>(R.id.drillingDepthField).getText().toFloatOrNull() == null ||
                        selectedMaterialIndex < 0) {
                        errorMsg = getString(R.string.dialog_fill_mandatory_fields)
                    }

                    if (errorMsg.isEmpty()) {
                        val diameter = view!!.findViewById<FormEditableTextField>(R.id.drillingDiameterField)
                            .getText()
                        errorMsg = checkInterval(diameter)
                    }
                }
                "sacut" -> {
                    // Both cutting fields are required, but only the depth is checked against the
                    // interval.
                    if (view!!.findViewById<FormEditableTextField>(R.id.cuttingLengthField).getText().toFloatOrNull() == null ||
                        view!!.findViewById<FormEditableTextField>(R.id.cuttingDepthField).getText().toFloatOrNull() == null ||
                        selectedMaterialIndex < 0) {
                        errorMsg = getString(R.string.dialog_fill_mandatory_fields)
                    }

                    if (errorMsg.isEmpty()) {
                        val cut = view!!.findViewById<FormEditableTextField>(R.id.cuttingDepthField).getText()
                        errorMsg = checkInterval(cut)
                    }
                }
            }

            // Checked last, so a missing or non-numeric quantity replaces any interval message with
            // the mandatory-fields message.
            if (view!!.findViewById<FormEditableTextField>(R.id.quantityField).getText().replace(",", ".").toFloatOrNull() == null) {
                errorMsg = getString(R.string.dialog_fill_mandatory_fields)
            }

            // Only the last message set is shown.
            if (errorMsg.isNotEmpty()) showMaterialDialog {
                message(text = errorMsg)
                positiveButton(android.R.string.ok)
            }
            return errorMsg.isEmpty()
        }

    /**
     * toFloat does not throw here because isFormValid only calls this after the same text has
     * passed toFloatOrNull.
     */
    private fun checkInterval(str: String): String {
        var errorMsg = ""
        // The check runs only when both bounds are present. Bounds are compared as Float and
        // shown truncated to Int in the message.
        selectedItemIntervalRangeMin?.let { min ->
            selectedItemIntervalRangeMax?.let { max ->
                val minInt = min.toInt()
                val maxInt = max.toInt()
                val amount = str.toFloat()
                // The bounds are inclusive. For example, with min 10.5 and max 50.9, an input of
                // 51 is rejected and the message shows 10 and 50, while 50.9 passes.
                if (amount > max || amount < min) {
                    errorMsg = when (selectedItemSmartType) {
                        "sasfc"  -> getString(R.string.smart_articles_surface_validation_area_message, minInt, maxInt)
                        "sadrl" -> getString(R.string.smart_articles_drilling_validation_diameter_message, minInt, maxInt)
                        "sacut" -> getString(R.string.smart_articles_cutting_validation_depth_message, minInt, maxInt)
                        else -> ""
                    }
                }
            }
        }
        return errorMsg
    }

    /**
     * Hides all three sub-forms, then shows only the one that matches the type code.
     */
    private fun setArticleTypeViewVisibility(v: View) = v.apply {
        findViewById<LinearLayout>(R.id.smartArticleCuttingForm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.smartArticleDrillingForm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.smartArticleSurfaceForm).visibility = View.GONE

        when (selectedItemSmartType) {
            "sasfc" -> findViewById<LinearLayout>(R.id.smartArticleSurfaceForm).visibility = View.VISIBLE
            "sadrl" -> findViewById<LinearLayout>(R.id.smartArticleDrillingForm).visibility = View.VISIBLE
            "sacut" -> findViewById<LinearLayout>(R.id.smartArticleCuttingForm).visibility = View.VISIBLE
            else -> Unit
        }
    }

    /**
     * Fills the type-specific fields from stored report values. The drilling and cutting forms
     * both read mReport.depth.
     */
    private fun setTextLabels() = when (selectedItemSmartType) {
        "sasfc" -> {
            reportActivity.mReport.area?.let {
                view!!.findViewById<FormEditableTextField>(R.id.surfaceAreaField).setText(it.toString())
            }
        }

        "sadrl" -> {
            reportActivity.mReport.diameter?.let {
                view!!.findViewById<FormEditableTextField>(R.id.drillingDiameterField).setText(it.toString())
            }

             reportActivity.mReport.depth?.let {
                view!!.findViewById<FormEditableTextField>(R.id.drillingDepthField).setText(it.toString())
            }
        }

        "sacut" -> {
            reportActivity.mReport.length?.let {
                view!!.findViewById<FormEditableTextField>(R.id.cuttingLengthField).setText(it.toString())
            }

            reportActivity.mReport.depth?.let {
                view!!.findViewById<FormEditableTextField>(R.id.cuttingDepthField).setText(it.toString())
            }
        }
        else -> Unit
    }

    /**
     * Used only in preview. Besides disabling inputs, it refills the comments, makes their links
     * clickable and hides delete.
     */
    private fun disableFormComponents() {
        view!!.findViewById<FormEditableTextField>(R.id.quantityField).isEnabled = false
        view!!.findViewById<FormTextField>(R.id.dateField).isEnabled = false
        view!!.findViewById<FormTextField>(R.id.articleField).isEnabled = false
        view!!.findViewById<FormEditableTextField>(R.id.commentsField).isEnabled = false
        view!!.findViewById<FormEditableTextField>(R.id.commentsField).setText(reportActivity.mReport.description)
        view!!.findViewById<FormEditableTextField>(R.id.commentsField).makeLinksClickable()
        view!!.findViewById<Button>(R.id.deleteReportButton).visibility = View.GONE

        when (selectedItemSmartType) {
            "sasfc" -> {
                view!!.findViewById<FormSpinnerField>(R.id.surfaceMaterialField).isEnabled = false
                view!!.findViewById<FormEditableTextField>(R.id.surfaceAreaField).isEnabled = false
            }
            "sadrl" -> {
                view!!.findViewById<FormSpinnerField>(R.id.drillingMaterialField).isEnabled = false
                view!!.findViewById<FormEditableTextField>(R.id.drillingDiameterField).isEnabled = false
                view!!.findViewById<FormEditableTextField>(R.id.drillingDepthField).isEnabled = false
            }
            "sacut" -> {
                view!!.findViewById<FormSpinnerField>(R.id.cuttingMaterialField).isEnabled = false
                view!!.findViewById<FormEditableTextField>(R.id.cuttingLengthField).isEnabled = false
                view!!.findViewById<FormEditableTextField>(R.id.cuttingDepthField).isEnabled = false
            }
        }
    }


    /**
     * Must run only after isFormValid has passed, because the toFloat calls here throw on text
     * that does not parse.
     */
    private fun populateRequestBody(): ArticleReportRequest {
        // The reported time comes from ReportingActivity.currentDate, not the report, and is
        // converted to whole Unix seconds.
        val cal = Calendar.getInstance().apply { time = ReportingActivity.currentDate }
        val unixDateSeconds = cal.timeInMillis / 1000
        val observation = view!!.findViewById<FormEditableTextField>(R.id.commentsField).getText()
        val quantity = view!!.findViewById<FormEditableTextField>(R.id.quantityField)
            .getText()
            .replace(",", ".")
            .toFloat()

        return ArticleReportRequest().apply {
            // An empty comment is sent as null.
            description = if (observation.isEmpty()) null else observation
            setReportedAt(unixDateSeconds)
            internal_amount = quantity

            selectedSmartArticleLine?.let {
                setSmartArticleLine(it)
            }

            // Set only when selectedMaterialIndex refers to a material. isFormValid checks this
            // only for the three known type codes.
            materials.getOrNull(selectedMaterialIndex)?.let {
                material_type_name = it.name
                material_type_factor = it.factor
            }

            // Only the measurements of the current type are set. Any other type code sends none.
            when (selectedItemSmartType) {
                "sasfc" -> area = view!!.findViewById<FormEditableTextField>(R.id.surfaceAreaField)
                    .getText()
                    .toFloat()

                "sadrl" -> {
                    depth = view!!.findViewById<FormEditableTextField>(R.id.drillingDepthField)
                        .getText()
                        .toFloat()

                    diameter = view!!.findViewById<FormEditableTextField>(R.id.drillingDiameterField)
                        .getText()
                        .toFloat()
                }

                "sacut" -> {
                    depth = view!!.findViewById<FormEditableTextField>(R.id.cuttingDepthField)
                        .getText()
                        .toFloat()

                    length = view!!.findViewById<FormEditableTextField>(R.id.cuttingLengthField)
                        .getText()
                        .toFloat()
                }
            }
        }
    }
}
