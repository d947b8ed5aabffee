/*
 * Shows the people attached to a parent item in two lists, internal users and external contacts,
 * and lets the user add more. onCreate reads the parent id and type from the launching intent and
 * asks PeopleViewModel for the work item and the assignments. Only when the workItem observer
 * receives Success are both PeopleSectionFragment instances built and the floating action menu
 * wired, with readOnly hiding that menu. The assignments observer drives the blocking progress
 * dialog, the pull-to-refresh spinner and error snackbars, and tells both fragments to reload on
 * success. Child screens opened from the menu trigger the same reload when they come back with an
 * OK result.
 */
package com.pribetro.fieldlyandroid2.controllers.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.core.view.FloatingActionButtonMenu
import com.pribetro.core.view.FloatingActionButtonMenuItem
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.PersonSearchActivity
import com.pribetro.fieldlyandroid2.controllers.add_new_contact.AddNewContactActivity
import com.pribetro.fieldlyandroid2.fragments.people.PeopleSectionFragment
import com.pribetro.fieldlyandroid2.models.User
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import timber.log.Timber

class PeopleActivity : BaseActivity(R.layout.activity_people) {

    private val tracker: Tracker by inject()
    private val viewModel: PeopleViewModel by viewModel()
    /**
     * Read from the key that createIntent writes; falls back to 0 when the extra is absent.
     */
    private val parentId by lazy { intent.getIntExtra("com.pribetro.dev.peopleParentId", 0) }
    /**
     * Can be null when the extra is missing; it is passed on unchanged to the fragments and child
     * screens.
     */
    private val parentType by lazy { intent.getStringExtra("com.pribetro.dev.peopleDomainType") }
    private val user: User by lazy { User.getMyUser() }

    /**
     * Keeps the latest loading dialog so the next non-loading assignments state can dismiss it.
     */
    private var progressDialog: MaterialDialog? = null

    override fun getActionBarTitle(): String = getString(R.string.people_title)

    /**
     * Assigned only in initFragments, so touching these before the work item arrives throws;
     * reloadPeople guards against that.
     */
    private lateinit var internalPeopleFragment: PeopleSectionFragment
    private lateinit var externalPeopleFragment: PeopleSectionFragment

    /**
     * The Leave event is tracked before the default back handling, pairing with the Enter event
     * sent in onCreate.
     */
    override fun onBackPressed() {
        tracker.trackEvent(Event.PeopleList.Leave)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.PeopleList.Enter)
        // Both requests use the same parentId. The assignment results are observed from setupView,
        // before the work item arrives.
        viewModel.findWorkItem(parentId)
        viewModel.fetchData(parentId)
        setupView()
    }

    private fun setupView() {
        // Everything that depends on the work item (fragments, FAB menu) is set up inside
        // Success, so the screen stays empty until it arrives.
        viewModel.workItem.observeNotNull(this) {
            when (it) {
                is ViewState.Success -> {
                    // A Success with null data counts as editable, so the menu is shown and both
                    // fragments get readOnly false.
                    val readOnly = it.data?.readOnly ?: false
                    findViewById<FloatingActionButtonMenu>(R.id.fabMenu).toggleVisibility(!readOnly)

                    initFragments(readOnly)

                    // replace swaps out any fragment already in each frame.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.internalPeopleFrame, internalPeopleFragment)
                        .replace(R.id.externalPeopleFrame, externalPeopleFragment)
                        .commit()

                    setupPullToRefresh()

                    // The group option stays in the menu but is disabled unless the user's "group"
                    // module is active.
                    findViewById<FloatingActionButtonMenuItem>(R.id.internalGroupButton).isEnabled =
                        user.isModuleActive("group")
                    // Each menu id opens a child screen, and the string tells PersonSearchActivity
                    // which kind of person to search; the menu closes after any click, even for an
                    // unmatched id.
                    findViewById<FloatingActionButtonMenu>(R.id.fabMenu).onMenuItemClickedListener = { id ->
                        when (id) {
                            R.id.newContactButton -> startAddNewContactActivity()
                            R.id.internalUserButton -> startPersonSearchActivity("internal_user")
                            R.id.externalContactButton -> startPersonSearchActivity("external_contact")
                            R.id.internalGroupButton -> startPersonSearchActivity("internal_group")
                        }
                        findViewById<FloatingActionButtonMenu>(R.id.fabMenu).startCloseAnimation()
                    }
                }
                else -> Unit
            }
        }
        // Wired here as well so a swipe can refetch even while the work item is still loading.
        setupPullToRefresh()
        // Observed before the work item loads so the spinner is always cleared; reloadPeople
        // skips the lists until the fragments exist.
        fetchAssignments()
    }

    /**
     * Both fragments share parent type, id and readOnly and differ only in their person type
     * string.
     */
    fun initFragments(readOnly: Boolean) {
        val parentType = this.parentType
        val parentId = this.parentId
        internalPeopleFragment =
            PeopleSectionFragment.newInstance(PeopleSectionFragment.Params("internal_user", parentType, parentId, readOnly))
        externalPeopleFragment =
            PeopleSectionFragment.newInstance(PeopleSectionFragment.Params("external_contact", parentType, parentId, readOnly))
    }

    fun fetchAssignments() {
        viewModel.assignments.observeNotNull(this) {
            // Any settled state, success or failure, stops the swipe spinner.
            if (!it.isLoading) findViewById<SwipeRefreshLayout>(R.id.swipeContainerLayout).isRefreshing = false

            if (it.isLoading) {
                // cancelable(false) keeps the dialog up until a later non-loading state reaches
                // the dismiss branch.
                progressDialog = showMaterialDialog {
                    title(R.string.people_loading_dialog_title)
                    message(R.string.people_loading_dialog_message)
                    cancelable(false)
                }
            } else {
                progressDialog?.dismiss()
            }
            if (it is ViewState.Success) {
                reloadPeople()
            }
            if (it is ViewState.Failure) {
                // Logs the throwable, then shows its message, or the general error text when the
                // message is null.
                Timber.e(it.throwable, it.throwable.message)
                showErrorSnackbar(it.throwable.message ?: getString(R.string.error_general))
            }
        }
    }

    private fun reloadPeople() {
        // Both fragments are assigned together in initFragments, so checking the internal one
        // covers both.
        if (!::internalPeopleFragment.isInitialized) return
        internalPeopleFragment.reloadPeople()
        externalPeopleFragment.reloadPeople()
    }

    fun setupPullToRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipeContainerLayout).setColorSchemeResources(R.color.pribetro_main_color)
        // A swipe refetches only the assignments, not the work item, so readOnly and the fragments
        // are not rebuilt.
        findViewById<SwipeRefreshLayout>(R.id.swipeContainerLayout).setOnRefreshListener {
            viewModel.fetchData(parentId)
        }
    }

    fun startAddNewContactActivity() {
        val parentType = this.parentType
        val intent: Intent = AddNewContactActivity.createIntent(this, parentType, parentId).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        // The lists reload only when takeIfIsOk returns non-null; any other result leaves them as
        // they are.
        startActivityForResult(intent) {
            val resultOK = it.takeIfIsOk()
            if (resultOK != null) {
                reloadPeople()
            }
        }
    }

    fun startPersonSearchActivity(personType: String) {
        val intent = Intent(this, PersonSearchActivity::class.java).apply {
            putExtra("com.pribetro.dev.personParentType", parentType)
            putExtra("com.pribetro.dev.personParentId", parentId)
            putExtra("com.pribetro.dev.personType", personType)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        // Same result handling as the add-contact screen: an OK result reloads both lists.
        startActivityForResult(intent) {
            val resultOK = it.takeIfIsOk()
            if (resultOK != null) {
                reloadPeople()
            }
        }
    }

    companion object {
        /**
         * Writes the same extra keys that the lazy parentId and parentType fields read back.
         */
        fun createIntent(context: Context, parentType: String, parentId: Int): Intent {
            return Intent(context, PeopleActivity::class.java).apply {
                putExtra("com.pribetro.dev.peopleDomainType", parentType)
                putExtra("com.pribetro.dev.peopleParentId", parentId)
            }
        }
    }
}
