/*
 * Lets the user search smart article lines for one work item and returns the chosen line to the
 * caller as JSON. A caller starts it through createIntent with a work item id, and onCreate passes
 * that id to the view model. Each edit of the query field is posted into the view model's query,
 * and the view model's results drive onStateChanged, which shows progress, an empty label, the
 * list or an error snackbar. Tapping a row sets RESULT_OK with that line's JSON and finishes, and
 * the caller reads the JSON back with getResultJson.
 */
package com.pribetro.fieldlyandroid2.controllers.smart_article_search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.DividerItemDecoration
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.extensions.value
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine
import kotlinx.android.synthetic.main.activity_smart_article_search.*
import kotlinx.android.synthetic.main.item_smart_article_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import java.util.Locale

/** Intent extra, work item id. */
private const val EXTRA_WORK_ITEM_ID = "workItemId"

/** Result key, selected article JSON. */
private const val RESULT_SELECTED_LINE = "selectedLine"

class SmartArticleSearchActivity : BaseActivity(R.layout.activity_smart_article_search) {

    private val viewModel : SmartArticleSearchViewModel by viewModel()

    /**
     * Each row shows the line's title. The click handler finishes the activity, so at most one
     * line is returned per launch.
     */
    private val adapter = adapter { _, view ->
        viewHolder<AdapterItem>(view) { item ->
            label.text = item.line.title
            // Hand the chosen line back to the caller as JSON.
            itemView.setOnClickListener {
                val data = Intent().apply {
                    putExtra(RESULT_SELECTED_LINE, item.line.toJson())
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    data class AdapterItem(val line : FrameworkAgreementSmartArticleLine) : SimpleAdapterItem<Int> {
        override val layoutResId get() = R.layout.item_smart_article_search
        /**
         * The row id is the line's own id, so rows are keyed by line rather than by list position.
         */
        override val id : Int get() = line.id
    }

    companion object {
        fun createIntent(context: Context, workItemId : Int) = Intent(context, SmartArticleSearchActivity::class.java).apply {
            putExtra(EXTRA_WORK_ITEM_ID, workItemId)
        }
        /**
         * Returns null when there is no result intent, as after a cancel, or when the extra is
         * absent.
         */
        fun getResultJson(intent : Intent?) = intent?.getStringExtra(RESULT_SELECTED_LINE)
    }

    /**
     * The tab title is upper-cased with the device's default locale.
     */
    override fun getActionBarTitle() = getString(R.string.articles_search_tab_smart_articles).toUpperCase(Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent carries no work item id, 0 is used instead.
        viewModel.init(intent.getIntExtra(EXTRA_WORK_ITEM_ID, 0))
        recycler.apply {
            addItemDecoration(
                DividerItemDecoration(this@SmartArticleSearchActivity, DividerItemDecoration.VERTICAL).apply {
                    this@SmartArticleSearchActivity.getDrawableCompat(R.drawable.divider)?.also { setDrawable(it) }
                }
            )
            adapter = this@SmartArticleSearchActivity.adapter
        }
        queryField.apply {
            // Restores the query the view model already holds. It runs before the watcher is
            // attached, so restoring does not post the same value back.
            setText(viewModel.query.value)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.query.postValue(queryField.value)
                    // The clear icon is visible only while the field has text.
                    clearIcon.toggleVisibility(queryField.value.isNotEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        clearIcon.setOnClickListener {
            // Emptying the field goes through afterTextChanged, which posts an empty query and
            // hides the icon.
            queryField.setText("")
        }
        viewModel.results.observeNotNull(this, ::onStateChanged)
    }

    private fun onStateChanged(state: ViewState<List<FrameworkAgreementSmartArticleLine>>) {
        progress.toggleVisibility(state.isLoading)
        // Both views are hidden first, so Loading and Failure states show neither. Success then
        // reveals exactly one: the empty label for zero lines, otherwise the list.
        emptyLabel.hide()
        recycler.hide()
        if (state is ViewState.Success) {
            val lines = state.data
            emptyLabel.toggleVisibility(lines.isEmpty())
            recycler.toggleVisibility(lines.isNotEmpty())
            adapter.submitList(lines.map { AdapterItem(it) })
        }
        if (state is ViewState.Failure) {
            // If the throwable has no message, the generic error text is shown instead.
            showErrorSnackbar(state.throwable.message ?: getString(R.string.error_general))
        }
    }

}
