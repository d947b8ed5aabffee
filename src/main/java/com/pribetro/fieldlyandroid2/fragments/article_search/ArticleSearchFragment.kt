/*
 * Shows one tab of an article search, listing articles for one search type and returning the
 * chosen article to the calling activity. The type travels in the arguments bundle and is read
 * lazily. A view model shared with the host activity loads lists by type and query and exposes
 * them as view states. On view creation the fragment binds the adapter, observes state, wires the
 * delayed text listener and starts a first empty-query load. Selecting a row puts the matching
 * article, as JSON, into the result intent and finishes the activity.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showSoftKeyboard
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.extensions.toJson
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.extensions.afterTextChangedDelayed
import com.pribetro.fieldlyandroid2.models.Article
import kotlinx.android.synthetic.main.fragment_article_search_tab.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter

private const val ARG_TYPE = "type"

class ArticleSearchFragment private constructor() : Fragment(R.layout.fragment_article_search_tab) {

    companion object {

        /**
         * The constructor is private, so this is the way to build the fragment; the type is stored
         * as Serializable in the arguments so it is kept when the fragment is recreated.
         */
        fun newInstance(type: ArticleSearchType): ArticleSearchFragment {
            return ArticleSearchFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_TYPE, type)
                }
            }
        }

    }

    /**
     * Set when a typed query starts and cleared on the next Success, so the common-articles header
     * stays hidden while a search is pending.
     */
    private var searchInProgress = false

    /**
     * Throws if the fragment was created without a type argument, as happens when newInstance is
     * bypassed.
     */
    private val type: ArticleSearchType by lazy {
        arguments?.getSerializable(ARG_TYPE) as? ArticleSearchType
            ?: throw IllegalArgumentException()
    }

    private val tracker: Tracker by inject()

    /**
     * The instance is scoped to the host activity, so all tabs share it and address their lists by
     * type.
     */
    private val viewModel: ArticleSearchViewModel by sharedViewModel()

    private val adapter: SimpleAdapter by lazy {
        articleSearchAdapter(
            context = requireContext(),
            onFavoriteToggle = { articleKey -> viewModel.toggleIsFavorite(type, articleKey) },
            onArticleSelected = { uiDto ->
                tracker.trackEvent(Event.ArticleSearch.Selected)
                if (!uiDto.isKlarprisArticle && uiDto.articleId != null) {
                    // Only articles that are not Klarpris and have an id count usage.
                    viewModel.increaseUsingCounter(
                        type = type,
                        articleId = uiDto.articleId
                    )
                }
                requireActivity().run {
                    val intent = Intent()
                    // Klarpris articles are matched by serial number, others by article id
                    val article = (viewModel.articles(type).value as? ViewState.Success<List<Article>>)?.data
                        ?.firstOrNull { article ->
                            if (article.isKlarprisArticle) {
                                article.serialNumber == uiDto.id
                            } else {
                                article.id == uiDto.articleId
                            }
                        }
                    // With no Success list held or no match found, the result is still RESULT_OK
                    // but carries no article extra.
                    if (article != null) {
                        intent.putExtra("com.pribetro.dev.selectedArticle", article.toJson())
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler.adapter = adapter
        val itemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        requireContext().getDrawableCompat(R.drawable.divider)?.let { itemDecoration.setDrawable(it) }
        recycler.addItemDecoration(itemDecoration)
        viewModel.data(type).observeNotNull(viewLifecycleOwner) { data ->
            if (data.isLoading) emptyLabel.hide()
            if (data is ViewState.Success) {
                emptyLabel.toggleVisibility(
                    type == ArticleSearchType.FAVORITES && data.data.isEmpty()
                )
                searchInProgress = false
                adapter.submitList(data.data)
            }
            if (data is ViewState.Failure) {
                requireActivity().showErrorSnackbar(data.throwable.message ?: getString(R.string.error_general))
            }
            // The header shows only on the COMMON tab with items, an empty query and no search
            // pending; after typing "a", it stays hidden until results arrive.
            commonArticlesHeader.toggleVisibility(
                type == ArticleSearchType.COMMON
                        && adapter.items.isNotEmpty()
                        && queryField.text.isNullOrEmpty()
                        && !searchInProgress
            )
        }
        queryField.setHint(
            when (type) {
                ArticleSearchType.COMMON -> R.string.search_article_hint
                ArticleSearchType.FAVORITES -> R.string.search_article_favorites_hint
            }
        )
        queryField.afterTextChangedDelayed { query ->
            searchInProgress = true
            viewModel.loadArticles(
                type = type,
                query = query
            )
            // Picks the empty-state text for the coming result: an empty query means no favorites
            // at all, otherwise nothing matched.
            emptyLabel.setText(if (query.isEmpty()) R.string.favorites_list_empty_message else R.string.favorites_list_query_empty_message)
        }
        queryWrapper.setOnClickListener { queryField.showSoftKeyboard() }
        // The first load uses an empty query, so the tab fills before anything is typed.
        viewModel.loadArticles(
            type = type,
            query = ""
        )
    }

}
