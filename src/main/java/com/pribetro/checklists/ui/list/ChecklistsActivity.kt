/*
 * Shows a user's checklists as two tabs of fragments in a view pager, driven by parameters read
 * from the launching intent. Each connectivity value from the connection view model toggles the
 * offline banner and rebuilds the pager. The checklist view model is initialised only on a fresh
 * start, not after a configuration change. The floating button and list clicks both open the
 * checklist details screen, and an OK result from it while online reloads the done checklists.
 */
package com.pribetro.checklists.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.checklists.ui.select_template.SelectChecklistTemplateActivity
import com.pribetro.core.InternetConnectionViewModel
import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.isEnabled
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.extensions.setupTabLayoutMediator
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import kotlinx.android.synthetic.main.activity_checklists.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult

/**
 * Key under which createIntent stores the params and the params property reads them back; both
 * must use the same key.
 */
private const val EXTRA_PARAMS = "params"

class ChecklistsActivity : com.pribetro.core.ui.BaseActivity(R.layout.activity_checklists),
    ChecklistsFragment.OnClickListener {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, params: ChecklistParams.List) =
            Intent(context, ChecklistsActivity::class.java)
                .putExtra(EXTRA_PARAMS, params)
    }

    private val internetConnectionViewModel: InternetConnectionViewModel by viewModel()

    private val checklistsViewModel: ChecklistsViewModel by viewModel()

    /**
     * Read on first access; an intent without this extra throws IllegalArgumentException.
     */
    internal val params: ChecklistParams.List by lazy {
        intent.getParcelableExtra<ChecklistParams.List>(EXTRA_PARAMS) ?: throw IllegalArgumentException()
    }

    private val tracker: Tracker by inject()

    override fun getActionBarTitle() = getString(R.string.checklist_activity_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.ChecklistsList.Enter)

        // Every emitted connection state rebuilds the pager, so the adapter and tab mediator are
        // set up again with the new online flag.
        internetConnectionViewModel.hasInternetConnection.observeNotNull(this) { isOnline ->
            findViewById<View>(R.id.offlineModeView).toggleVisibility(!isOnline)
            setupViewPager(isOnline)
        }
        // The view model outlives a configuration change and is already initialised then.
        if (lastCustomNonConfigurationInstance == null) {
            // The work item id is passed only when workItemInfo is present, otherwise null.
            checklistsViewModel.init(params.userId, params.workItemInfo?.id)
        }

        fab.setOnClickListener {
            val intent = SelectChecklistTemplateActivity.newIntent(this, params)
            // In this chain a non-OK result or a missing selected id yields null, and then nothing
            // is opened.
            startActivityForResult(intent) { result ->
                result
                    .takeIfIsOk()
                    ?.let { SelectChecklistTemplateActivity.extractSelectedChecklistId(it) }
                    ?.let(::openChecklistActivity)
            }
        }
    }

    private fun setupViewPager(isOnline: Boolean) {
        // Tab order follows this list: position 0 is DRAFT and 1 is DONE, and both the adapter and
        // the tab mediator index into it.
        val types = listOfNotNull(
            ChecklistParams.ChecklistType.DRAFT,
            ChecklistParams.ChecklistType.DONE
        )

        // Swiping between tabs is disabled while offline.
        viewPager.isUserInputEnabled = isOnline
        viewPager.setupAdapter(this, types) { type -> ChecklistsFragment.newInstance(type, params) }
        viewPager.setupTabLayoutMediator(tabs) { tab, position ->
            when (types[position]) {
                ChecklistParams.ChecklistType.DRAFT -> {
                    tab.text = getString(R.string.checklists_tab_pending)
                }
                ChecklistParams.ChecklistType.DONE -> {
                    tab.text = getString(R.string.checklists_tab_done)
                    // The done tab is only reachable while online
                    tab.isEnabled = isOnline
                }
                else -> Unit
            }
        }
    }

    /**
     * Any non-null value here makes lastCustomNonConfigurationInstance non-null in the recreated
     * activity, which onCreate checks to skip re-initialising the view model.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = true

    override fun onBackPressed() {
        // Leave is tracked only on the back button, not on other ways of leaving the screen.
        tracker.trackEvent(Event.ChecklistsList.Leave)
        super.onBackPressed()
    }

    override fun onChecklistClicked(checklist: Checklist) {
        openChecklistActivity(checklist.id)
    }

    private fun openChecklistActivity(checklistId: String) {
        // The details screen gets the same current user and work item as this list.
        val details = ChecklistParams.Details(
            currentUserId = params.currentUserId,
            checklistId = ChecklistParams.ChecklistId(checklistId),
            workItemInfo = params.workItemInfo
        )
        val intent = ChecklistActivity.createIntent(this, details)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // No reload happens when the result is not OK or when the device is offline, which matches
        // the done tab being enabled only online.
        startActivityForResult(intent) { result ->
            if (result.takeIfIsOk() != null && hasInternetConnection()) {
                checklistsViewModel.reloadDoneChecklists(details.workItemInfo?.id)
            }
        }
    }
}
