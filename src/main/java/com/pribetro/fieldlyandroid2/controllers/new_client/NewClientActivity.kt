/*
 * Screen for creating a client, or editing one when the launching intent carries a non-zero client
 * id, with general info and location on two tabs. The Save menu action checks both tabs' forms,
 * opens a progress dialog and passes the combined form data to the view model. The observer of the
 * save response closes that dialog through the shared dialog field. On success it returns the
 * client's id and title to the caller and finishes; on failure it stays open so the user can try
 * again.
 */
package com.pribetro.fieldlyandroid2.controllers.new_client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.bugsnag.android.Bugsnag
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.extensions.setupTabLayoutMediator
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.BaseActivity
import com.pribetro.fieldlyandroid2.fragments.NewClientGeneralInfoTabFragment
import com.pribetro.fieldlyandroid2.fragments.location.LocationTabFragment
import com.pribetro.fieldlyandroid2.models.User
import kotlinx.android.synthetic.main.activity_new_client_tabs.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Locale

/**
 * Position of each tab in the pager; the page adapter and the tab mediator both switch on these
 * values, so they must stay in step.
 */
private const val GENERAL_INFO_TAB_INDEX = 0

private const val LOCATION_TAB_INDEX = 1

class NewClientActivity : BaseActivity() {

    private val viewModel: NewClientViewModel by viewModel()

    /**
     * Progress dialog shown while a save is pending; saveClient sets it and the response observer
     * dismisses it and clears it.
     */
    private var dialog: MaterialDialog? = null

    private lateinit var generalInfoTabFragment: NewClientGeneralInfoTabFragment
    private lateinit var locationTabFragment: LocationTabFragment

    // The address is required unless the user's setting explicitly turns it off
    private val isLocationRequired: Boolean by lazy {
        // Lazy, so the setting is read once, on the first save, and stays fixed for this screen
        // instance.
        return@lazy User.getMyUser().addressOnClientRequired != false
    }

    private val clientId: Int by lazy {
        // A missing extra yields 0, which isEditMode treats as create mode, so a client with id 0
        // can never be edited here.
        intent.getIntExtra("com.pribetro.dev.selectedClientID", 0)
    }

    internal fun isEditMode() = clientId != 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_client_tabs)
        // The title depends on edit mode, so a new client shows the uppercased new-client title
        // and an edited one the edit title.
        setActionBarTitle(dialogTitle().toUpperCase(Locale.getDefault()))

        if (isEditMode()) {
            trackEvent(Event.Client.Edit.Enter)
            viewModel.loadClient(clientId)
        } else {
            trackEvent(Event.Client.Create.Enter)
        }

        // Both tabs are kept in fields so onSave can read their forms, reusing restored ones after
        // recreation. They must exist before the adapter below hands them out.
        generalInfoTabFragment = supportFragmentManager.fragments
            .filterIsInstance<NewClientGeneralInfoTabFragment>().firstOrNull()
            ?: NewClientGeneralInfoTabFragment()
        locationTabFragment = supportFragmentManager.fragments
            .filterIsInstance<LocationTabFragment>().firstOrNull()
            ?: LocationTabFragment()

        // The save response is handled here for both outcomes, and each outcome closes the
        // progress dialog first.
        viewModel.saveClientResponse.observeNotNull(this) {
            when (it) {
                is ApiResponse.Success -> {
                    val data = it.data
                    dialog?.dismiss()
                    dialog = null
                    val intent = Intent().apply {
                        // These extras are how the caller learns the saved client's id and name
                        // from the RESULT_OK intent.
                        putExtra("com.pribetro.dev.clientId", data.id)
                        putExtra("com.pribetro.dev.clientName", data.title)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                is ApiResponse.Failure -> {
                    val throwable = it.throwable
                    dialog?.dismiss()
                    dialog = null
                    // The activity stays open after a failure, so the forms keep their input and
                    // Save can be pressed again.
                    showSnackbar(throwable.message, "error")
                    Timber.e(throwable, throwable.message)
                    Bugsnag.notify(throwable)
                }
            }
        }

        // With two pages and a limit of one, the page not on screen stays created alongside the
        // visible one.
        viewPager.offscreenPageLimit = 1
        // The page count of 2 must match the tab indices; any other position throws, as does the
        // tab mediator below.
        viewPager.setupAdapter(this, 2) { position ->
            when (position) {
                GENERAL_INFO_TAB_INDEX -> generalInfoTabFragment
                LOCATION_TAB_INDEX -> locationTabFragment
                else -> throw IllegalStateException()
            }
        }

        viewPager.setupTabLayoutMediator(tabs) { tab, position ->
            when (position) {
                GENERAL_INFO_TAB_INDEX -> tab.setText(getString(R.string.create_client_general_tab))
                LOCATION_TAB_INDEX -> tab.setText(getString(R.string.create_client_location_tab))
                else -> throw IllegalStateException()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_client_top, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                onSave()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checks run in a fixed order. A general-info error is shown first. Only then is the address
     * checked, and only if it is required. For example, a valid general form with an empty address
     * and the default setting shows the empty-address message. Tracking and saving run only when
     * both checks pass.
     */
    private fun onSave() {
        val formError = generalInfoTabFragment.getFormError()

        if (formError != null) {
            showError(formError)
        } else if (isLocationRequired && locationTabFragment.gatherFormData().isEmpty()) {
            showError(R.string.client_new_validation_address_empty)
        } else {
            if (isEditMode()) {
                trackEvent(Event.Client.Edit.Save)
            } else {
                trackEvent(Event.Client.Create.Save)
            }

            saveClient()
        }
    }

    /**
     * Shared title for the action bar and every dialog on this screen.
     */
    internal fun dialogTitle(): String {
        return if (isEditMode()) {
            getString(R.string.client_edit_validation_dialog_title)
        } else {
            getString(R.string.client_new_validation_dialog_title)
        }
    }

    private fun showError(@StringRes contentResId: Int) {
        showError(getString(contentResId))
    }

    private fun showError(content: String) {
        showMaterialDialog {
            title(text = dialogTitle())
            message(text = content)
            positiveButton(R.string.dialog_ok) {
                dismiss()
            }
        }
    }

    /**
     * The dialog is not cancelable, so it cannot be dismissed by the user and stays until the
     * response observer closes it.
     */
    private fun saveClient() {
        dialog = showMaterialDialog {
            title(text = dialogTitle())
            message(R.string.client_new_saving_please_wait_message)
            cancelable(false)
        }

        val clientInfo = generalInfoTabFragment.gatherFormData()
        val address = locationTabFragment.gatherFormData()
        // Both tabs are read at save time, so the request uses whatever each form holds at that
        // moment.
        val newClient = NewClientData(clientInfo, address)

        viewModel.saveClient(newClient)
    }

    /**
     * Back never leaves directly. Choosing no keeps the screen, while choosing yes records a
     * cancel event and finishes with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        showMaterialDialog {
            title(text = dialogTitle())
            message(R.string.new_client_back_dialog_message)
            negativeButton(R.string.dialog_no) {
                dismiss()
            }
            positiveButton(R.string.dialog_yes) {
                if (isEditMode()) {
                    trackEvent(Event.Client.Edit.Cancel)
                } else {
                    trackEvent(Event.Client.Create.Cancel)
                }

                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            cancelable(false)
        }
    }
}
