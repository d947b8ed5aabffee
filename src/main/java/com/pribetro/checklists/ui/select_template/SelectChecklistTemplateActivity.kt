/*
 * Lets the user pick a checklist template and returns the chosen checklist id to the calling
 * activity. Callers build the launch intent with newIntent, whose params are read lazily and
 * passed both to the hosted ChecklistsFragment (in TEMPLATE mode) and to the list view model. The
 * fragment reports clicks back through the OnClickListener callback, which sets the result and
 * finishes. The caller then reads the id with extractSelectedChecklistId. The view model is
 * initialised once per logical launch, and an offline banner follows connectivity.
 */
package com.pribetro.checklists.ui.select_template

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.list.ChecklistsFragment
import com.pribetro.checklists.ui.list.ChecklistsViewModel
import com.pribetro.core.InternetConnectionViewModel
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.lanlera.android.inlineactivityresult.ActivityResult

private const val EXTRA_PARAMS = "params"
private const val EXTRA_SELECTED_ID = "selectedId"

class SelectChecklistTemplateActivity :
    BaseActivity(R.layout.activity_select_template),
    ChecklistsFragment.OnClickListener {

    companion object {
        fun newIntent(context: Context, params: ChecklistParams.List): Intent {
            val intent = Intent(context, SelectChecklistTemplateActivity::class.java)
            intent.putExtra(EXTRA_PARAMS, params)

            return intent
        }

        /**
         * Returns null unless takeIfIsOk passes the result and its intent carries the selected id
         * extra.
         */
        fun extractSelectedChecklistId(result: ActivityResult): String? {
            return result.takeIfIsOk()?.intent?.getStringExtra(EXTRA_SELECTED_ID)
        }
    }

    private val internetConnectionViewModel: InternetConnectionViewModel by viewModel()
    private val checklistsViewModel: ChecklistsViewModel by viewModel()
    /**
     * Lazy, so the lookup runs on first access in onCreate, and a missing extra fails there with
     * IllegalArgumentException.
     */
    private val params: ChecklistParams.List by lazy {
        intent.getParcelableExtra<ChecklistParams.List>(EXTRA_PARAMS) ?: throw IllegalArgumentException()
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.checklist_activity_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    ChecklistsFragment.newInstance(
                        ChecklistParams.ChecklistType.TEMPLATE, params
                    )
                )
                .commit()
        }

        internetConnectionViewModel.hasInternetConnection.observeNotNull(this) { hasInternet ->
            findViewById<View>(R.id.offlineModeView).toggleVisibility(!hasInternet)
        }

        // A null work item id is passed through as is when params has no work item info.
        // The view model outlives a configuration change and is already initialised then.
        if (lastCustomNonConfigurationInstance == null) {
            checklistsViewModel.init(params.userId, params.workItemInfo?.id)
        }
    }

    /**
     * Any non-null value is kept across a configuration change, which is what the init check in
     * onCreate reads to tell a recreation from a fresh start.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = true

    /**
     * Sends the clicked checklist's id back under the same extra key that
     * extractSelectedChecklistId reads.
     */
    override fun onChecklistClicked(checklist: Checklist) {
        val intent = Intent()
        intent.putExtra(EXTRA_SELECTED_ID, checklist.id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
