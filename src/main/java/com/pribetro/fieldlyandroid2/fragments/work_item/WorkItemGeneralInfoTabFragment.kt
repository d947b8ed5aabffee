/*
 * Drives the general-info tab of the work item form and keeps all its chosen values (client,
 * owner, parent item, dates, serial number template) on the hosting WorkItemActivity. formSetup
 * fills the form once the view exists, either from the item being edited or with defaults for a
 * new one. It also wires click listeners that open search screens or date and time pickers. Their
 * results return through onActivityResult, keyed by the request codes passed to
 * startActivityForResult here, and update both the activity fields and the visible text. Serial
 * number templates are fetched asynchronously from the activity's API service, and isDataValid
 * lets the host check that a title, a client and, in some cases, a template are set.
 */
package com.pribetro.fieldlyandroid2.fragments.work_item

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pribetro.core.extensions.disable
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.components.FormSwitchField
import com.pribetro.fieldlyandroid2.components.FormTextField
import com.pribetro.fieldlyandroid2.controllers.ProjectSearchActivity
import com.pribetro.fieldlyandroid2.controllers.SerialNumberTemplatesListActivity
import com.pribetro.fieldlyandroid2.controllers.WorkItemActivity
import com.pribetro.fieldlyandroid2.controllers.client_search.ClientSearchActivity
import com.pribetro.fieldlyandroid2.controllers.colleagues.ColleaguesActivity
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.extensions.enqueue
import com.pribetro.fieldlyandroid2.fragments.BaseTabFragment
import com.pribetro.fieldlyandroid2.models.Client
import com.pribetro.fieldlyandroid2.models.Owner
import com.pribetro.fieldlyandroid2.models.Person
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate
import com.pribetro.fieldlyandroid2.models.User
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Selections are written onto parentActivity rather than stored here; the only local state is the
 * four date and time strings.
 */
class WorkItemGeneralInfoTabFragment : BaseTabFragment(), WorkItemValidationInterface {

    /**
     * Set in onCreateView; isDataValid can assign it itself, because reading an uninitialized
     * lateinit throws.
     */
    private lateinit var parentActivity: WorkItemActivity
    /**
     * The time is kept apart from the date because the time dialog runs before the date dialog.
     * The defaults give a new item a whole-day span, 00:00 to 23:59 of today.
     */
    private var startTimeStr:    String = "00:00"
    /**
     * Holds day/month/year with an unpadded month. It is filled with today's date by formSetup
     * when there is no saved date, and by the date pickers.
     */
    private var startDateStr:    String = ""
    private var endTimeStr:      String = "23:59"
    private var endDateStr:      String = ""

    //----------------------------------------------------------------------------------------------
    // Public
    //----------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_tab_work_item_general_info, container, false)
        // The cast throws if the fragment is hosted by any other activity. formSetup depends on
        // this being set before onViewCreated runs.
        parentActivity  = activity as WorkItemActivity
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // formSetup needs both the inflated view and parentActivity, so it runs here and not in
        // onCreateView.
        formSetup(view)
    }

    override fun isDataValid(): Boolean {
        // If this is called before onCreateView, parentActivity is taken from the attached
        // activity. With no activity attached, the tab reports invalid.
        if (!this::parentActivity.isInitialized) {
            if (activity == null) {
                return false
            }
            activity?.let {
                parentActivity = it as WorkItemActivity
            }
        }

        val me = User.getMyUser()
        var isClientAndSnValid: Boolean = true
        // A template is needed only when creating (workItemInEditMode null) and the serial number
        // field is not hidden, that is, unless a parent item is set and projectNumberAsWoPrefix is
        // on. This matches the hide test in updateSerialNumberFieldVisibility. Example: a new item
        // under a parent with the flag on needs no template, and the same item without a parent
        // does.
        if (!(parentActivity.parentWorkItem != null && me.projectNumberAsWoPrefix)
                && parentActivity.workItemInEditMode == null) {
            if (parentActivity.serialNumberTemplate == null) {
                isClientAndSnValid = false
            }
        }

        // A client is required in every mode, including edit.
        if (parentActivity.client == null) {
            isClientAndSnValid = false
        }

        // The title is read from the live view. With no view, title is null and the tab is
        // invalid.
        val title: String? =
                view?.findViewById<FormEditableTextField>(R.id.titleField)?.getText()
        return (!title.isNullOrEmpty() && isClientAndSnValid)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 3024 matches the serial number template list opened from
        // updateSerialNumberFieldVisibility. A cancelled result or one without data is ignored.
        if (requestCode == 3024) {
            if (resultCode != RESULT_OK || data == null) {
                return
            }
            // An id of 0 is treated as no template chosen.
            val templateId = data.getIntExtra("com.pribetro.dev.searchSerialNumberTemplateId", 0)
            if (templateId != 0) {
                // Only the id comes back, so the template list is fetched again for the domain
                // matching workItemType and searched by id. Type strings other than "Project" and
                // "Workorder" skip the lookup.
                val domain = when (parentActivity.workItemType) {
                    "Project" -> SerialNumberTemplate.Type.PROJECT
                    "Workorder" -> SerialNumberTemplate.Type.WORK_ORDER
                    else -> null
                }
                if (domain != null) {
                    val call = parentActivity.pribetroApiService.getSerialNumberTemplates(domain)
                    call.enqueue(baseActivity = parentActivity, onResponse = { response ->
                        parentActivity.serialNumberTemplate = response?.templates?.find {
                            template -> template.id == templateId
                        }

                        val serialNumberField = requireView().findViewById<FormTextField>(R.id.serialNumberField)
                        serialNumberField.text = parentActivity.serialNumberTemplate?.title.orEmpty()
                    })
                }
            }
        } else if (requestCode == 3022) {
            if (resultCode == RESULT_OK) {
                // A client id of 0 means none was chosen, and the field stays as it was.
                val clientId: Int = data!!.getIntExtra("com.pribetro.dev.searchClientId", 0)
                if (clientId != 0) {
                    // Looks the client up by id in the default Realm. If findFirst finds nothing,
                    // client becomes null and the field shows an empty string.
                    parentActivity.client = Realm.getDefaultInstance().where(Client::class.java).equalTo(
                            "id", clientId).findFirst()
                    if (parentActivity.workItemInEditMode != null) {
                        // This flag is set only when an existing item's client is changed here.
                        parentActivity.changedWiClientInEditMode = true
                    }
                    val clientField: FormTextField = requireView().findViewById(R.id.clientField)
                    clientField.text = parentActivity.client?.title.orEmpty()
                }
            }
        } else if (requestCode == 3032) {
            if (resultCode == RESULT_OK) {
                // Only the id is stored on the activity. The shown name comes from a Person lookup
                // in Realm and is blank if none is found.
                val ownerId: Int = data!!.getIntExtra("com.pribetro.dev.ownerId", 0)
                if (ownerId != 0) {
                    parentActivity.ownerId = ownerId
                    val user: Person? = Realm.getDefaultInstance().where(Person::class.java).equalTo(
                        "id", ownerId).findFirst()
                    val ownerField: FormTextField = requireView().findViewById(R.id.ownerField)
                    ownerField.text = user?.fullName.orEmpty()
                }
            }
        } else if (requestCode == 3023) {
            if (resultCode == RESULT_OK) {
                val projectId: Int = data!!.getIntExtra("com.pribetro.dev.searchProjectId", 0)
                if (projectId != 0) {
                    // The parent comes from ProjectSearchActivity and is found in Realm by id.
                    // When it has a location, that location is copied onto the activity.
                    parentActivity.parentWorkItem = Realm.getDefaultInstance().where(WorkItem::class.java).equalTo(
                            "id", projectId).findFirst()

                    parentActivity.parentWorkItem?.location?.let {
                        parentActivity.setLocation(it)
                    }

                    val projectField: FormTextField = requireView().findViewById(R.id.projectField)
                    projectField.text = parentActivity.parentWorkItem?.title.orEmpty()
                    // Once a parent is picked, the subprojects switch is hidden.
                    requireView().findViewById<FormSwitchField>(R.id.subprojectsField).hide()
                    // A client chosen earlier is kept. The parent's client fills in only when none
                    // is set.
                    if (parentActivity.client == null && parentActivity.parentWorkItem != null) {
                        parentActivity.client = parentActivity.parentWorkItem!!.client
                        val clientField: FormTextField = requireView().findViewById(R.id.clientField)
                        clientField.text = parentActivity.parentWorkItem!!.client?.title.orEmpty()
                    }

                    // Now that a parent is set, the serial number field may need hiding when
                    // projectNumberAsWoPrefix is on, so its visibility is checked again.
                    updateSerialNumberFieldVisibility()
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------------------------

    @SuppressLint("SimpleDateFormat")
    private fun formSetup(view: View) {
        val fragmentManager = parentFragmentManager
        val calendar     = Calendar.getInstance()
        // One pattern is used both to show and to parse every date field. The day is zero-padded
        // on output and the month is not, so day 5, picker month 2 and time 09:05 show as
        // "05/3/<year> 09:05".
        val format       = SimpleDateFormat("dd/M/yyyy HH:mm")
        // In edit mode, title, scope, client, parent title and serial number come from the
        // existing item, and the project and owner fields are disabled.
        val workItem     = parentActivity.workItemInEditMode
        if (workItem != null) {
            view.findViewById<FormEditableTextField>(R.id.titleField).setText(workItem.title)
            view.findViewById<FormEditableTextField>(R.id.scopeField).setText(workItem.description)
            view.findViewById<FormTextField>(R.id.clientField).text = workItem.client?.title.orEmpty()

            parentActivity.client = workItem.client
            view.findViewById<FormTextField>(R.id.projectField).isEnabled = false
            view.findViewById<FormTextField>(R.id.ownerField).isEnabled = false

            val parentWorkItemId = workItem.parentWorkItemId
            if (parentWorkItemId != null) {
                // parentWorkItemId is converted to Int for the repository. If no parent is found,
                // the project field keeps its layout text.
                val parent = RepositoryProvider.workItemRepo.getWorkItem(parentWorkItemId.toInt())
                if (parent != null) {
                    view.findViewById<FormTextField>(R.id.projectField).text = parent.title
                }
            }

            // A serial number already assigned is shown and locked. An empty one leaves the field
            // to updateSerialNumberFieldVisibility.
            if (workItem.serial_number.isNotEmpty()) {
                view.findViewById<FormTextField>(R.id.serialNumberField).text = workItem.serial_number
                view.findViewById<FormTextField>(R.id.serialNumberField).isEnabled = false
            }
        }

        val wiType = parentActivity.workItemType
        // For work orders, a parent on the activity shows the project field and replaces client
        // with the parent's client, overriding the client set from the edited item above. The
        // subprojects switch is always hidden for this type.
        if (wiType == "Workorder") {
            if (parentActivity.parentWorkItem != null) {
                view.findViewById<FormTextField>(R.id.projectField).show()
                view.findViewById<FormTextField>(R.id.projectField).text = parentActivity.parentWorkItem?.title.orEmpty()
                parentActivity.client = parentActivity.parentWorkItem!!.client
                view.findViewById<FormTextField>(R.id.clientField).text = parentActivity.client?.title.orEmpty()
            }
            view.findViewById<FormSwitchField>(R.id.subprojectsField).hide()
        } else {
            // For other types, only a parent of type "Project" is shown, locked and used as the
            // client source. A parent of any other type hides the project field.
            if (parentActivity.parentWorkItem != null) {
                val parentProject = parentActivity.parentWorkItem
                if (parentProject?.type == "Project") {
                    view.findViewById<FormTextField>(R.id.projectField).show()
                    view.findViewById<FormTextField>(R.id.projectField).text = parentProject?.title.orEmpty()
                    view.findViewById<FormSwitchField>(R.id.subprojectsField).hide()
                    parentActivity.client = parentProject!!.client
                    view.findViewById<FormTextField>(R.id.clientField).text = parentActivity.client?.title.orEmpty()
                    view.findViewById<FormTextField>(R.id.projectField).isEnabled = false
                } else {
                    view.findViewById<FormTextField>(R.id.projectField).hide()
                }
            }
            // With the subproject module active, the project field shows only while the switch is
            // off, both now and on every later toggle. Without the module, both the switch and the
            // project field are hidden.
            if (User.getMyUser().isModuleActive("subproject")) {
                val subproject: FormSwitchField? = view.findViewById(R.id.subprojectsField)
                if (subproject != null) {
                    view.findViewById<FormTextField>(R.id.projectField).toggleVisibility(!subproject.isChecked)
                    subproject.setOnCheckedChangeListener { _, isChecked ->  view.findViewById<FormTextField>(R.id.projectField).
                    toggleVisibility(!isChecked) }
                }
            } else {
                view.findViewById<FormSwitchField>(R.id.subprojectsField).hide()
                view.findViewById<FormTextField>(R.id.projectField).hide()
            }
        }

        // For an existing project, the switch shows whether its template is "subprojects". In edit
        // mode the switch is always disabled.
        if (parentActivity.workItemInEditMode != null) {
            if (parentActivity.workItemInEditMode!!.type == "Project") {
                view.findViewById<FormSwitchField>(R.id.subprojectsField)
                        .isChecked = parentActivity.workItemInEditMode!!.template == "subprojects"
            }
            view.findViewById<FormSwitchField>(R.id.subprojectsField).isEnabled = false
            view.findViewById<FormSwitchField>(R.id.subprojectsField).isActivated = false
        }

        // The time dialog opens first, and its callback opens the date dialog. The field text and
        // startAt change only after a date is set, so cancelling the date step updates
        // startTimeStr alone. Both dialogs start from the moment captured when formSetup ran, not
        // the time of the click.
        view.findViewById<FormTextField>(R.id.startDateField).setOnClickListener {
            val fragment = this
            val timePickerDialog: TimePickerDialog = TimePickerDialog(
                    parentActivity, R.style.PribetroTimePickerStyle, TimePickerDialog.OnTimeSetListener {
                timePicker, hour, minute ->
                val hr = if (hour < 10) {
                    "0$hour"
                } else {
                    "$hour"
                }
                val min = if (minute < 10) {
                    "0$minute"
                } else {
                    "$minute"
                }

                startTimeStr = hr + ":" + min
                val datePickerDialog: DatePickerDialog = DatePickerDialog(
                        parentActivity, R.style.PribetroDatePickerStyle, DatePickerDialog.OnDateSetListener {
                    datePicker, y, m, d ->
                    startDateStr = "" + d + "/" + (m+1) + "/" + y
                    view.findViewById<FormTextField>(R.id.startDateField).text = startDateStr + " " + startTimeStr
                    // startAt is parsed back from the shown text, so it keeps only minute
                    // precision.
                    parentActivity.startAt = format.parse(view.findViewById<FormTextField>(R.id.startDateField).text)
                },
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.setTitle(fragment.getString(R.string.create_wi_start_date_dialog_title))
                datePickerDialog.show()
            },
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
            timePickerDialog.setTitle(fragment.getString(R.string.create_wi_start_time_dialog_title))
            timePickerDialog.show()
        }

        // Same two-step flow as the start field, writing endTimeStr, endDateStr and endAt.
        view.findViewById<FormTextField>(R.id.endDateField).setOnClickListener {
            val fragment = this
            val timePickerDialog: TimePickerDialog = TimePickerDialog(
                    parentActivity, R.style.PribetroTimePickerStyle, TimePickerDialog.OnTimeSetListener {
                timePicker, hour, minute ->
                val hr = if (hour < 10) {
                    "0$hour"
                } else {
                    "$hour"
                }
                val min = if (minute < 10) {
                    "0$minute"
                } else {
                    "$minute"
                }

                endTimeStr = hr + ":" + min
                val datePickerDialog: DatePickerDialog = DatePickerDialog(
                        parentActivity, R.style.PribetroDatePickerStyle, DatePickerDialog.OnDateSetListener {
                    _, y, m, d ->
                    endDateStr = "" + d + "/" + (m+1) + "/" + y
                    view.findViewById<FormTextField>(R.id.endDateField).text = endDateStr + " " + endTimeStr
                    parentActivity.endAt = format.parse(view.findViewById<FormTextField>(R.id.endDateField).text)
                },
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.setTitle(fragment.getString(R.string.create_wi_end_date_dialog_title))
                datePickerDialog.show()
            },
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
            timePickerDialog.setTitle(fragment.getString(R.string.create_wi_end_time_dialog_title))
            timePickerDialog.show()
        }

        // A new item gets today from 00:00 to 23:59, in both the text fields and the activity
        // dates.
        if (parentActivity.workItemInEditMode == null) {
            startDateStr = SimpleDateFormat("dd/M/yyyy").format(Date())
            endDateStr = SimpleDateFormat("dd/M/yyyy").format(Date())
            view.findViewById<FormTextField>(R.id.startDateField).text = startDateStr + " " + startTimeStr
            view.findViewById<FormTextField>(R.id.endDateField).text = endDateStr + " " + endTimeStr
            parentActivity.startAt = format.parse(view.findViewById<FormTextField>(R.id.startDateField).text)
            parentActivity.endAt = format.parse(view.findViewById<FormTextField>(R.id.endDateField).text)
        } else {
            // When editing, a saved start or end date is shown through format and copied to the
            // activity. A missing one falls back to today with the default time string.
            if (parentActivity.workItemInEditMode?.starts_at != null) {
                view.findViewById<FormTextField>(R.id.startDateField).text = format.format(
                        parentActivity.workItemInEditMode?.starts_at)
                parentActivity.startAt = parentActivity.workItemInEditMode?.starts_at!!
            } else {
                startDateStr = SimpleDateFormat("dd/M/yyyy").format(Date())
                view.findViewById<FormTextField>(R.id.startDateField).text = startDateStr + " " + startTimeStr
                parentActivity.startAt = format.parse(view.findViewById<FormTextField>(R.id.startDateField).text)
            }
            if (parentActivity.workItemInEditMode?.endsAt != null) {
                view.findViewById<FormTextField>(R.id.endDateField).text = format.format(
                        parentActivity.workItemInEditMode?.endsAt)
                parentActivity.endAt = parentActivity.workItemInEditMode?.endsAt!!
            } else {
                endDateStr = SimpleDateFormat("dd/M/yyyy").format(Date())
                view.findViewById<FormTextField>(R.id.endDateField).text = endDateStr + " " + endTimeStr
                parentActivity.endAt = format.parse(view.findViewById<FormTextField>(R.id.endDateField).text)
            }
        }

        // Runs after the edit-mode and type setup, so it sees parentActivity.parentWorkItem as it
        // stands when the form is built.
        updateSerialNumberFieldVisibility()

        // The chosen client comes back under request code 3022.
        view.findViewById<FormTextField>(R.id.clientField).setOnClickListener {
            val fragment = this
            val intent: Intent = Intent(fragment.requireContext(), ClientSearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            fragment.startActivityForResult(intent, 3022)
        }

        if (parentActivity.parentWorkItem?.type == "Project") {
            view.findViewById<FormTextField>(R.id.projectField).text = parentActivity.parentWorkItem?.title.orEmpty()
        }
        // For workItemType "Project", the search is asked to list projects with the subprojects
        // template. The client id passed is 0, and the result comes back under 3023.
        view.findViewById<FormTextField>(R.id.projectField).setOnClickListener {
            val fragment = this
            val intent: Intent = Intent(fragment.requireContext(), ProjectSearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("com.pribetro.dev.createWiMode", true)
            intent.putExtra("com.pribetro.dev.searchProjectWithClientId", 0)
            intent.putExtra("com.pribetro.dev.projectsWithSubprojectsTemplate",
                    parentActivity.workItemType == "Project")
            fragment.startActivityForResult(intent, 3023)
        }

        // For a new item, the owner can be picked through ColleaguesActivity (code 3032). It
        // defaults to the current user unless the activity already holds an ownerId, whose name is
        // then looked up as a User in Realm.
        if (parentActivity.workItemInEditMode == null) {
            view.findViewById<FormTextField>(R.id.ownerField).setOnClickListener {
                val fragment = this
                val intent: Intent = Intent(fragment.requireContext(), ColleaguesActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("com.pribetro.dev.createWiMode", true)
                fragment.startActivityForResult(intent, 3032)
            }
            if (parentActivity.ownerId == null) {
                val me = User.getMyUser()
                val ownerField = view.findViewById<FormTextField>(R.id.ownerField)
                ownerField.text = me.fullName
                parentActivity.ownerId = me.id
            } else {
                val owner = Realm.getDefaultInstance().where(User::class.java).equalTo(
                        "id", parentActivity.ownerId).findFirst()
                if (owner != null) {
                    val ownerField = view.findViewById<FormTextField>(R.id.ownerField)
                    ownerField.text = owner.fullName
                }
            }
        } else {
            // For an existing item, the owner is shown from an Owner lookup on the item's owner
            // id. No click listener is attached in this branch.
            if (parentActivity.workItemInEditMode != null) {
                val owner = Realm.getDefaultInstance().where(Owner::class.java).equalTo(
                        "id", parentActivity.workItemInEditMode?.owner?.id).findFirst()
                if (owner != null) {
                    val ownerField = view.findViewById<FormTextField>(R.id.ownerField)
                    ownerField.text = owner.fullName.orEmpty()
                }
            }
        }
        // The object number field is visible only when the object_number module is active. In edit
        // mode it is prefilled and editable only with that module.
        view.findViewById<FormEditableTextField>(R.id.objectNumberField).toggleVisibility(
                User.getMyUser().isModuleActive("object_number"))
        if (parentActivity.workItemInEditMode != null) {
            view.findViewById<FormEditableTextField>(R.id.objectNumberField).setText(parentActivity.workItemInEditMode?.objectNumber)
            view.findViewById<FormEditableTextField>(R.id.objectNumberField).isEnabled =
                    User.getMyUser().isModuleActive("object_number")
        }
    }

    /**
     * Hides the field and stops when a parent is set and projectNumberAsWoPrefix is on. Otherwise
     * it shows the field, fetches templates for the domain and auto-selects a sole template. Here
     * any type other than "Workorder" maps to PROJECT, whereas onActivityResult skips unknown
     * types.
     */
    private fun updateSerialNumberFieldVisibility() {
        val me = User.getMyUser()

        // When the field is hidden, any serialNumberTemplate already on the activity is left
        // unchanged.
        if (parentActivity.parentWorkItem != null && me.projectNumberAsWoPrefix) {
            requireView().findViewById<FormTextField>(R.id.serialNumberField).hide()
            return
        } else {
            requireView().findViewById<FormTextField>(R.id.serialNumberField).show()
        }

        val templateDomain = if (parentActivity.workItemType == "Workorder") {
            SerialNumberTemplate.Type.WORK_ORDER
        } else {
            SerialNumberTemplate.Type.PROJECT
        }

        val call = parentActivity.pribetroApiService
                .getSerialNumberTemplates(templateDomain)
        call.enqueue(baseActivity = parentActivity, onResponse = { response ->
            val templates = response?.templates
            // A single available template is picked automatically and locked in
            if (templates != null && templates.size == 1) {
                parentActivity.serialNumberTemplate = templates.first()
                requireView().findViewById<FormTextField>(R.id.serialNumberField).text = parentActivity.serialNumberTemplate?.title.orEmpty()
                requireView().findViewById<FormTextField>(R.id.serialNumberField).disable()
            }
        })

        // The template list opens under request code 3024 for the same domain. Each call to this
        // method replaces the previous listener.
        requireView().findViewById<FormTextField>(R.id.serialNumberField).setOnClickListener {
            val intent = Intent(requireContext(), SerialNumberTemplatesListActivity::class.java)
            intent.putExtra("com.pribetro.dev.snTemplatesDomain", templateDomain)
            startActivityForResult(intent, 3024)
        }
    }
}
