/*
 * Screen that collects a new contact's name, phone, email and comment for a parent given by intent
 * extras, and reports success to its caller. createIntent builds the launching intent, onCreate
 * starts observing the view model's response, and the save menu item validates the form before
 * passing the field texts to addPerson. A Success response sets RESULT_OK and closes the screen,
 * while a Failure is logged and shown in a snackbar. Entering, cancelling and saving are each sent
 * to the tracker.
 */
package com.pribetro.fieldlyandroid2.controllers.add_new_contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.helpers.validateForm

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class AddNewContactActivity :
    BaseActivity(R.layout.activity_contact_create) {

    private val tracker: Tracker by inject()

    override fun getActionBarTitle() = getString(R.string.people_title)

    private val viewModel: AddNewContactViewModel by viewModel()

    private val parentType by lazy {
        // Throws IllegalArgumentException on first access if the extra is missing.
        intent?.getStringExtra("com.pribetro.dev.personParentType") ?: throw IllegalArgumentException()
    }

    // Only a positive parent id is accepted
    private val parentId by lazy {
        // A missing extra defaults to 0, which takeIf rejects, so 0 and -3 both throw; being lazy,
        // this first runs at save, not at launch.
        intent?.getIntExtra("com.pribetro.dev.personParentId", 0)?.takeIf { it > 0 }
            ?: throw IllegalArgumentException()
    }

    override fun onBackPressed() {
        // The cancel event is sent before super handles the back press.
        tracker.trackEvent(Event.CreateExternalContact.Cancel)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.CreateExternalContact.Enter)
        findViewById<FormEditableTextField>(R.id.firstNameField).requestFocus()

        // Any state other than Success or Failure is ignored here.
        viewModel.response.observeNotNull(this) {
            if (it is ViewState.Success) {
                setResult(Activity.RESULT_OK)
                finish()
            }

            if (it is ViewState.Failure) {
                Timber.e(it.throwable, it.throwable.message)
                // Falls back to the general error text when the throwable has no message.
                showErrorSnackbar(it.throwable.message ?: getString(R.string.error_general))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_checked, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                onSaveClicked()
                return true
            }
        }
        // Items other than save, such as home, go to the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Phone and comment have no rule here, so they may be left blank.
     */
    private fun isFormValid() = validateForm {
        required(findViewById(R.id.firstNameField))
        required(findViewById(R.id.lastNameField))
        validEmail(findViewById(R.id.emailField))
    }

    private fun onSaveClicked() {

        // An invalid form returns before tracking and before parentId is read.
        if (!isFormValid())
            return

        tracker.trackEvent(Event.CreateExternalContact.Save)

        // The outcome is not returned; it arrives through the response observer set up in
        // onCreate.
        viewModel.addPerson(
            parentId,
            findViewById<FormEditableTextField>(R.id.firstNameField).getText(),
            findViewById<FormEditableTextField>(R.id.lastNameField).getText(),
            findViewById<FormEditableTextField>(R.id.phoneField).getText(),
            findViewById<FormEditableTextField>(R.id.emailField).getText(),
            findViewById<FormEditableTextField>(R.id.commentField).getText()
        )

    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, parentType: String, parentId: Int): Intent {
            val intent = Intent(context, AddNewContactActivity::class.java)
            intent.putExtra("com.pribetro.dev.personParentType", parentType)
            intent.putExtra("com.pribetro.dev.personParentId", parentId)
            return intent
        }
    }
}
