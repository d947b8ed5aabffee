/*
 * Shows one tab of article search, either favorites or common articles, where the user picks
 * quantities for articles. The arguments set by newInstance carry the tab type and the items
 * already chosen. Each successful result copies those chosen quantities into the quantities view
 * model for matching ids. Query edits reload through the search view model, and its observed state
 * drives the list, the empty label, error snackbars and the common-articles header. Both view
 * models come from Koin's sharedViewModel, so they are scoped to the host activity and shared with
 * it.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showSoftKeyboard
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.article_search.MultiArticleQuantitiesViewModel
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportItem
import com.pribetro.fieldlyandroid2.extensions.afterTextChangedDelayed
import com.pribetro.fieldlyandroid2.models.ArticleId
import java.math.BigDecimal
import kotlinx.android.synthetic.main.fragment_article_search_tab.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter

private const val ARG_TYPE = "type"

private const val ARG_SELECTED_ITEMS = "selectedItems"

class MultiArticleSearchFragment : Fragment(R.layout.fragment_article_search_tab) {

    companion object {

        fun newInstance(
            type: ArticleSearchType,
            selectedItems: List<MultiArticleReportItem>
        ) = MultiArticleSearchFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                // putParcelableArrayList only accepts an ArrayList, so the incoming list is copied
                // into one.
                putParcelableArrayList(ARG_SELECTED_ITEMS, ArrayList(selectedItems))
            }
        }
    }

    internal val type: ArticleSearchType by lazy {
        // A missing or wrongly typed argument throws on first access, so instances must come from
        // newInstance.
        arguments?.getSerializable(ARG_TYPE) as? ArticleSearchType ?: throw IllegalArgumentException()
    }

    /**
     * If two items share an id, associate keeps the last one, so quantities 2 then 5 for the same
     * id leave 5.
     */
    private val selectedItems: Map<ArticleId<*>, BigDecimal> by lazy {
        (arguments?.getParcelableArrayList<MultiArticleReportItem>(ARG_SELECTED_ITEMS)
            ?: throw IllegalArgumentException()).associate { it.id to it.quantity }
    }

    internal val quantitiesViewModel: MultiArticleQuantitiesViewModel by sharedViewModel()
    internal val viewModel: MultiArticleSearchViewModel by sharedViewModel()

    private val adapter: SimpleAdapter by lazy {
        multiArticleSearchAdapter(
            viewModel = quantitiesViewModel,
            onFavoriteToggle = { viewModel.toggleIsFavorite(type, it) }
        )
    }

    /**
     * Set when the query changes and cleared on the next success, so the header stays hidden while
     * results are pending.
     */
    private var searchInProgress = false

    override fun onResume() {
        super.onResume()
        // Redraws every row, so each row rereads its quantity from the shared quantities view
        // model given to the adapter.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().recycler.adapter = adapter

        DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            .apply { setDrawable(requireContext().getDrawableCompat(R.drawable.divider) ?: return@apply) }
            .also {
                requireView().recycler.addItemDecoration(
                    it
                )
            }

        viewModel.data(type).observeNotNull(viewLifecycleOwner) { state ->
            if (state.isLoading) requireView().emptyLabel.hide()
            (state as? ViewState.Success)?.let { success ->
                val data = success.data
                // Runs on every success, so each reload writes the originally selected quantity
                // back for ids present in the new data.
                data.forEach {
                    if (selectedItems.contains(it.id)) quantitiesViewModel.setQuantity(
                        it,
                        selectedItems.getValue(it.id)
                    )
                }
                // Only the favorites tab shows the empty label, and only when the result list is
                // empty.
                requireView().emptyLabel.toggleVisibility(
                    type == ArticleSearchType.FAVORITES &&
                            data.isEmpty()
                )
                searchInProgress = false
                adapter.submitList(data)
            }
            (state as? ViewState.Failure)?.let {
                requireActivity().showErrorSnackbar(
                    it.throwable.message ?: getString(R.string.error_general)
                )
            }
            // This runs for every state, so on loading or failure it checks the items already in
            // the adapter. Example: COMMON with items, empty query and no search pending shows the
            // header, and any one failing condition hides it.
            requireView().commonArticlesHeader.toggleVisibility(
                type == ArticleSearchType.COMMON &&
                        adapter.items.any() &&
                        requireView().queryField.text.isNullOrEmpty() &&
                        searchInProgress.not()
            )
        }
        requireView().queryField.setHint(
            when (type) {
                ArticleSearchType.FAVORITES -> R.string.search_article_favorites_hint
                ArticleSearchType.COMMON -> R.string.search_article_hint
            }
        )
        requireView().queryField.afterTextChangedDelayed {
            searchInProgress = true
            viewModel.loadArticles(type = type, query = it)
            // An empty query picks the plain empty-list message; otherwise the no-match message is
            // shown.
            requireView().emptyLabel.text =
                getString(
                    if (it.isEmpty()) R.string.favorites_list_empty_message
                    else R.string.favorites_list_query_empty_message
                )
        }
        requireView().queryWrapper.setOnClickListener { requireView().queryField.showSoftKeyboard() }
        // Loads the full list with an empty query as soon as the view exists.
        viewModel.loadArticles(type = type, query = "")
    }
}
