/*
 * Collects a client's general details for the new or edit client flow: name, contact, number
 * template, and either company or private-person data. It shares NewClientViewModel with its
 * sibling tabs. When serial number templates arrive, it either prepares the number field for a new
 * client or fills the fields from the existing client. The private-person switch shows one of two
 * field groups through reloadForm. getFormError should return null before gatherFormData is
 * called, because gatherFormData throws when a new client has no template.
 */
package com.pribetro.fieldlyandroid2.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.list.listItems
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.disable
import com.pribetro.core.extensions.enable
import com.pribetro.core.extensions.isValidEmail
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.components.FormSwitchField
import com.pribetro.fieldlyandroid2.components.FormTextField
import com.pribetro.fieldlyandroid2.controllers.SerialNumberTemplatesListActivity
import com.pribetro.fieldlyandroid2.controllers.new_client.NewClientData
import com.pribetro.fieldlyandroid2.controllers.new_client.NewClientViewModel
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate
import com.pribetro.fieldlyandroid2.models.User
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import java.util.Locale

internal class NewClientGeneralInfoTabFragment :
    Fragment(R.layout.fragment_tab_new_client_general_info) {

    /**
     * Scoped to the activity, so the client and the templates response are the same instances the
     * other tabs see.
     */
    private val viewModel by sharedViewModel<NewClientViewModel>()

    /**
     * Null until a template is picked or taken by default; a new client cannot pass getFormError
     * while it is null.
     */
    private var selectedSerialNumberTemplate: SerialNumberTemplate? = null
    /**
     * An edited client's type, or OTHER; changed through the ROT/RUT dialog.
     */
    private var selectedWorkType: NewClientData.GeneralInfo.TypeData.Private.WorkType =
        NewClientData.GeneralInfo.TypeData.Private.WorkType.OTHER

    /**
     * Read from the switch on every access instead of being cached.
     */
    private val isPrivateMode: Boolean
        get() = requireView().findViewById<FormSwitchField>(R.id.clientIsPrivatePersonField).isChecked

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switching only swaps which field group is visible; text typed in the hidden group stays
        // in place but gatherFormData does not read it.
        requireView().findViewById<FormSwitchField>(R.id.clientIsPrivatePersonField).setOnCheckedChangeListener { _ ->
            reloadForm()
        }

        // Runs on each non-null response; the template list itself is read later from the
        // LiveData's current value inside setSelectedSerialNumberTemplate.
        viewModel.serialNumberTemplatesResponse.observeNotNull(this) {
            if (viewModel.client == null) {
                User.getMyUser().serialNumberTemplatesCounters.run {
                    // With more than one client template the user picks one from a list. With one
                    // or none, the first template, if any, is taken and the field is disabled.
                    if (clientsTemplateCounter > 1) {
                        requireView().findViewById<FormTextField>(R.id.numberField).enable()
                        requireView().findViewById<FormTextField>(R.id.numberField)
                            .setOnClickListener {
                                val intent = Intent(
                                    requireContext(),
                                    SerialNumberTemplatesListActivity::class.java
                                ).apply {
                                    putExtra(
                                        "com.pribetro.dev.snTemplatesDomain",
                                        SerialNumberTemplate.Type.CLIENT
                                    )
                                }
                                // The chosen template's id comes back as an extra; 0 means nothing
                                // was chosen and leaves the selection as it was.
                                startActivityForResult(intent) {
                                    it.takeIfIsOk()?.intent?.let {
                                        val stRid = it.searchSerialNumberTemplateId
                                        if (stRid > 0) {
                                            // Looks the id up in the response already loaded; an
                                            // id that is not in it clears the selection to null.
                                            setSelectedSerialNumberTemplate { sNumberTemplates ->
                                                sNumberTemplates.findById(stRid)
                                            }
                                            requireView().findViewById<FormTextField>(R.id.numberField).text =
                                                selectedSerialNumberTemplate?.title.orEmpty()
                                        }
                                    }
                                }
                            }
                    } else {
                        // With zero templates this selects null, so a new client then fails
                        // getFormError.
                        setSelectedSerialNumberTemplate { sNumberTemplates ->
                            sNumberTemplates.firstOrNull()
                        }
                        requireView().findViewById<FormTextField>(R.id.numberField).disable()
                    }
                }
            } else {
                // Editing: the fields come from the stored client, and the number field shows its
                // serial number rather than a template title.
                viewModel.client?.run {
                    requireView().findViewById<FormEditableTextField>(R.id.nameField).setText(this.title)
                    requireView().findViewById<FormEditableTextField>(R.id.phoneField).setText(this.phone)
                    requireView().findViewById<FormEditableTextField>(R.id.emailField).setText(this.email)
                    requireView().findViewById<FormEditableTextField>(R.id.tagsField).setText(this.tagsList)
                    requireView().findViewById<FormTextField>(R.id.numberField).text =
                        this.serialNumber.orEmpty()

                    User.getMyUser().serialNumberTemplatesCounters.run {
                        if (clientsTemplateCounter > 1) {
                            requireView().findViewById<FormTextField>(R.id.numberField).enable()
                            requireView().findViewById<FormTextField>(R.id.numberField).text =
                                serialNumber.orEmpty()
                        } else {
                            setSelectedSerialNumberTemplate { sNumberTemplates ->
                                sNumberTemplates.firstOrNull()
                            }
                            requireView().findViewById<FormTextField>(R.id.numberField).disable()
                        }
                    }

                    // Any clientType other than "company", including null, is treated as a private
                    // person.
                    if (this.clientType == "company") {
                        requireView().findViewById<FormSwitchField>(R.id.clientIsPrivatePersonField).isChecked =
                            false
                        requireView().findViewById<FormEditableTextField>(R.id.vatNumberField).setText(this.vatNumber)
                        requireView().findViewById<FormEditableTextField>(R.id.orgNumberField).setText(this.registrationNumber)
                    } else {
                        requireView().findViewById<FormSwitchField>(R.id.clientIsPrivatePersonField).isChecked =
                            true

                        requireView().findViewById<FormEditableTextField>(R.id.personalNumberField).setText(this.registrationNumber)

                        // An empty or missing discount type shows the "no" label and leaves
                        // selectedWorkType at OTHER. Otherwise, for example, "rot" shows ROT and
                        // maps to WorkType.ROT.
                        this.postTaxDiscountType.let {
                            if (it.isNullOrEmpty()) {
                                requireView().findViewById<FormTextField>(R.id.rotRutField).text =
                                    getString(R.string.client_rot_rut_no)
                            } else {
                                requireView().findViewById<FormTextField>(R.id.rotRutField).text =
                                    it.toUpperCase(Locale.getDefault())
                                // valueOf throws IllegalArgumentException for a value with no
                                // matching WorkType constant. Locale.ROOT keeps the conversion
                                // independent of the device language; with a Turkish default
                                // locale, "i" would become a dotted capital I.
                                selectedWorkType = NewClientData.GeneralInfo.TypeData.Private.WorkType.valueOf(it.toUpperCase(Locale.ROOT))
                            }
                        }
                    }
                }
            }
        }

        // The order of the list fixes the mapping: index 0 is ROT, 1 is RUT, and anything else is
        // OTHER. The field then shows the label that was picked.
        requireView().findViewById<FormTextField>(R.id.rotRutField).setOnClickListener { clickedView ->
            val items = listOf(
                getString(R.string.client_rot),
                getString(R.string.client_rut),
                getString(R.string.client_rot_rut_no)
            )

            showMaterialDialog {
                title(res = R.string.create_client_rot_rut_hint)
                cancelable(false)

                listItems(items = items) { dialog, index, text ->
                    selectedWorkType = when (index) {
                        0 -> NewClientData.GeneralInfo.TypeData.Private.WorkType.ROT
                        1 -> NewClientData.GeneralInfo.TypeData.Private.WorkType.RUT
                        else -> NewClientData.GeneralInfo.TypeData.Private.WorkType.OTHER
                    }

                    (clickedView as FormTextField).text = text.toString()
                    dialog.dismiss()
                }
            }
        }

        // Applies the switch's initial state before any templates response arrives.
        reloadForm()
    }


    /**
     * Shows the company group or the private group according to the switch.
     */
    private fun reloadForm() {
        requireView().findViewById<LinearLayout>(R.id.createClientNotPrivate)
            .toggleVisibility(!isPrivateMode)
        requireView().findViewById<LinearLayout>(R.id.createClientPrivate)
            .toggleVisibility(isPrivateMode)
    }

    /**
     * Returns the message of the first failing check, or null when the form may be gathered. A
     * missing template, which is checked only for new clients, and an empty name share one
     * message. The email is validated only when something was typed.
     */
    fun getFormError(): String? {
        if (viewModel.client == null && selectedSerialNumberTemplate === null) {
            return getString(R.string.client_new_validation_dialog_message)
        }

        if (requireView().findViewById<FormEditableTextField>(R.id.nameField).isEmpty()) {
            return getString(R.string.client_new_validation_dialog_message)
        }

        if (requireView().findViewById<FormEditableTextField>(R.id.emailField).isNotEmpty()
            && !requireView().findViewById<FormEditableTextField>(R.id.emailField).getText().isValidEmail()
        ) {
            return getString(R.string.reset_password_invalid_email)
        }

        return null
    }

    /**
     * Builds GeneralInfo from the active group only. Private mode sends the personal number and
     * selectedWorkType; company mode sends the organisation and VAT numbers. serialNumberId is 0
     * for an edited client; for a new client it is the selected template's id, and an
     * IllegalStateException is thrown if no template is selected.
     */
    fun gatherFormData(): NewClientData.GeneralInfo {
        return NewClientData.GeneralInfo(
            serialNumberId = if (viewModel.client == null) {
                (selectedSerialNumberTemplate ?: throw IllegalStateException()).id
            } else 0,
            name = requireView().findViewById<FormEditableTextField>(R.id.nameField).getText(),
            typeData = if (isPrivateMode) {
                NewClientData.GeneralInfo.TypeData.Private(
                    personalNumber = requireView().findViewById<FormEditableTextField>(R.id.personalNumberField).getText(),
                    workType = selectedWorkType
                )
            } else {
                NewClientData.GeneralInfo.TypeData.Organisation(
                    organisationNumber = requireView().findViewById<FormEditableTextField>(R.id.orgNumberField).getText(),
                    vatNumber = requireView().findViewById<FormEditableTextField>(R.id.vatNumberField).getText()
                )
            },
            phone = requireView().findViewById<FormEditableTextField>(R.id.phoneField).getText(),
            email = requireView().findViewById<FormEditableTextField>(R.id.emailField).getText(),
            tags = requireView().findViewById<FormEditableTextField>(R.id.tagsField).getText()
        )
    }

    /**
     * Does nothing unless the latest response is a Success. In that case the selector's result
     * replaces the selection even when it is null, and its title, or an empty string, is written
     * into numberField.
     */
    private fun setSelectedSerialNumberTemplate(selector: (List<SerialNumberTemplate>) -> SerialNumberTemplate?) {
        val response = viewModel.serialNumberTemplatesResponse.value
        if (response is ApiResponse.Success) {
            selectedSerialNumberTemplate = selector.invoke(response.data)
            requireView().findViewById<FormTextField>(R.id.numberField).text =
                selectedSerialNumberTemplate?.title.orEmpty()
        }
    }
}

/**
 * Linear search that returns the first template with this id, or null.
 */
private fun List<SerialNumberTemplate>.findById(id: Int): SerialNumberTemplate? {
    this.forEach { template ->
        if (template.id == id) return template
    }
    return null
}

/**
 * A missing extra reads as 0, which the result handler treats as no selection.
 */
private val Intent.searchSerialNumberTemplateId: Int
    get() = this.getIntExtra("com.pribetro.dev.searchSerialNumberTemplateId", 0)
