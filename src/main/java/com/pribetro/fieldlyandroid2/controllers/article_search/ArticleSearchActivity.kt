/*
 * Shows article search as two tabs, common and favorites, each an ArticleSearchFragment built from
 * its ArticleSearchType. One items list drives both the ViewPager pages and the tab labels.
 * Entering the screen and backing out of it are reported to the tracker.
 */
package com.pribetro.fieldlyandroid2.controllers.article_search

import android.app.Activity
import android.os.Bundle

import com.pribetro.core.extensions.hideSoftKeyboard
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.extensions.setupTabLayoutMediator
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.fragments.article_search.ArticleSearchFragment
import com.pribetro.fieldlyandroid2.fragments.article_search.ArticleSearchType

import kotlinx.android.synthetic.main.activity_article_search.*

import org.koin.android.ext.android.inject

class ArticleSearchActivity : BaseActivity(R.layout.activity_article_search) {

    private val tracker: Tracker by inject()

    override fun getActionBarTitle(): String {
        return getString(R.string.articles_title)
    }

    /**
     * Back counts as cancelling. The caller gets RESULT_CANCELED, which is set before finish so
     * that it is delivered, and the soft keyboard is hidden before the activity closes.
     */
    override fun onBackPressed() {
        tracker.trackEvent(Event.ArticleSearch.Cancel)
        setResult(Activity.RESULT_CANCELED)
        hideSoftKeyboard()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.ArticleSearch.Enter)

        val items = mutableListOf(
            ArticleSearchType.COMMON,
            ArticleSearchType.FAVORITES
        )

        viewPager.setupAdapter(this, items) { type ->
            ArticleSearchFragment.newInstance(type)
        }

        // The mediator looks up each label by its position in items, so any reordering or
        // extension of that list must keep this when in step.
        viewPager.setupTabLayoutMediator(tabs) { tab, position ->
            when (items[position]) {
                ArticleSearchType.COMMON -> tab.setText(R.string.articles_search_tab_articles)
                ArticleSearchType.FAVORITES -> tab.setText(R.string.articles_search_tab_favorites)
            }
        }
    }
}
