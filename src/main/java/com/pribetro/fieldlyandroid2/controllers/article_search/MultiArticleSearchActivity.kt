/*
 * Lets the user pick several articles from two tabbed search lists and returns them to the caller.
 * A caller builds the launch intent with createIntent, passing items already chosen, and reads the
 * picks back with extractResult. Both tab fragments get the same preselected items. The counter in
 * quantitiesViewModel drives the toolbar badge, enables the confirm action and decides whether
 * leaving asks for confirmation. Confirming raises a usage counter in viewModel for each selected
 * article id, then returns the selected items with RESULT_OK; leaving returns RESULT_CANCELED with
 * no data.
 */
package com.pribetro.fieldlyandroid2.controllers.article_search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.pribetro.core.extensions.disable
import com.pribetro.core.extensions.enable
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.hideSoftKeyboard
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.scale
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.extensions.setupTabLayoutMediator
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.startScaleUpAndDownAnimation
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportItem
import com.pribetro.fieldlyandroid2.fragments.article_search.ArticleSearchType
import com.pribetro.fieldlyandroid2.fragments.article_search.MultiArticleSearchFragment
import com.pribetro.fieldlyandroid2.fragments.article_search.MultiArticleSearchViewModel
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Intent extra holding the items passed in at launch, read by selectedItems.
 */
private const val EXTRA_SELECTED_ITEMS = "selected"

/**
 * Intent extra holding the chosen items in the result intent, read by extractResult.
 */
private const val EXTRA_RESULT = "result"

class MultiArticleSearchActivity : BaseActivity(R.layout.activity_article_search) {

    companion object {

        /**
         * The list is copied into an ArrayList because the Parcelable list extra needs one; with
         * the default, an empty list is still put.
         */
        fun createIntent(context: Context, items: List<MultiArticleReportItem> = emptyList()) =
            Intent(context, MultiArticleSearchActivity::class.java).apply {
                putParcelableArrayListExtra(EXTRA_SELECTED_ITEMS, ArrayList(items))
            }

        fun extractResult(intent: Intent?): List<MultiArticleReportItem> {
            // A null intent, such as a cancelled result with no data, gives an empty list.
            return if (intent != null) {
                intent.getParcelableArrayListExtra<MultiArticleReportItem>(EXTRA_RESULT)
            } else {
                emptyList()
            }
        }
    }

    private val tracker: Tracker by inject()

    private val viewModel: MultiArticleSearchViewModel by viewModel()

    private val quantitiesViewModel: MultiArticleQuantitiesViewModel by viewModel()

    /**
     * Read from the launch intent on first use, then shared by both tab fragments.
     */
    private val selectedItems: List<MultiArticleReportItem> by lazy {
        if (intent != null) {
            intent.getParcelableArrayListExtra<MultiArticleReportItem>(EXTRA_SELECTED_ITEMS)
        } else {
            emptyList()
        }
    }

    override fun getActionBarTitle(): String = getString(R.string.articles_title)

    override fun onBackPressed() {
        // A counter with no value yet counts as 0, so leaving asks for confirmation only once a
        // positive count has been posted.
        if ((quantitiesViewModel.counter.value ?: 0) > 0) {
            showMaterialDialog {
                message(R.string.create_work_item_exit_dialog_message)
                positiveButton(R.string.create_work_item_exit_dialog_yes) {
                    setResultCanceledAndFinish()
                }
                negativeButton(R.string.create_work_item_exit_dialog_cancel)
            }
        } else {
            setResultCanceledAndFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tracker.trackEvent(Event.ArticleSearch.Enter)

        // The order of this list sets the page positions; the tab labels below look up types by
        // the same position, so both must use this one list.
        val types = mutableListOf(ArticleSearchType.COMMON, ArticleSearchType.FAVORITES)

        findViewById<ViewPager2>(R.id.viewPager).setupAdapter(this, types) { type ->
            MultiArticleSearchFragment.newInstance(type, selectedItems)
        }

        findViewById<ViewPager2>(R.id.viewPager).setupTabLayoutMediator(findViewById<TabLayout>(R.id.tabs)) { tab, position ->
            when (types[position]) {
                ArticleSearchType.COMMON -> tab.setText(R.string.articles_search_tab_articles)
                ArticleSearchType.FAVORITES -> tab.setText(R.string.articles_search_tab_favorites)
                else -> Unit
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_multi_article_search, menu)

        val item = menu.findItem(R.id.select)
        // A custom action view stands in for the plain icon so a count badge can sit on top of it;
        // clicks are therefore handled on that view.
        item.setActionView(R.layout.menu_icon_with_badge)
        item.actionView.findViewById<TextView>(R.id.icon).setText(R.string.icon_document)
        item.actionView.setOnClickListener {
            currentFocus?.clearFocus()
            tracker.trackEvent(Event.ArticleSearch.Selected)
            // Usage counters are raised before the result is built, one call per selected id.
            quantitiesViewModel.getSelectedArticleIds().forEach {
                viewModel.increaseUsingCounter(it.toInt())
            }
            val resultIntent = Intent().apply {
                putParcelableArrayListExtra(
                    EXTRA_RESULT,
                    ArrayList(quantitiesViewModel.getSelectedItems())
                )
            }
            setResult(Activity.RESULT_OK, resultIntent)
            hideSoftKeyboard()
            finish()
        }
        val badge = item.actionView.findViewById<TextView>(R.id.badge)
        // Hidden until the counter posts its first value.
        badge.hide()

        // Runs on each counter change while the activity is active. For example, 0 shrinks the
        // badge to scale 0, hides it and disables the action; 3 shows "3", pulses it to 1.2 scale
        // and enables the action.
        quantitiesViewModel.counter.observeNotNull(this) { count: Int ->

            badge.text = count.toString()
            if (count < 1) {
                badge.animate().scale(0f).withEndAction { badge.hide() }.start()
                item.actionView.disable()
            } else {
                badge.show()
                badge.startScaleUpAndDownAnimation(1.2f)
                item.actionView.enable()
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Shared by both back-press paths, with and without the confirmation dialog.
     */
    private fun setResultCanceledAndFinish() {
        tracker.trackEvent(Event.ArticleSearch.Cancel)
        setResult(Activity.RESULT_CANCELED)
        hideSoftKeyboard()
        finish()
    }
}
