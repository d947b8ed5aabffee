/*
 * Shows one tab of checklists, either templates, drafts or done, chosen by the "type" argument,
 * with a search field and a recycler list. On view creation it picks the matching LiveData from a
 * view model shared with the host activity and observes it. Each ViewState then drives the
 * progress bar, the empty label and the adapter's list. Typed search text is posted to the
 * matching query LiveData in the same view model, and row clicks go to the host activity. Build it
 * through newInstance, because the lazy properties throw if their arguments are missing.
 */
package com.pribetro.checklists.ui.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.Fragment

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showToast
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading

import kotlinx.android.synthetic.main.fragment_checklists_tab.*
import kotlinx.android.synthetic.main.item_checklist.view.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

class ChecklistsFragment : Fragment(R.layout.fragment_checklists_tab) {

    /**
     * Read on first access; if the argument is missing or is not a ChecklistType, this throws
     * IllegalArgumentException.
     */
    private val type: ChecklistParams.ChecklistType by lazy {
        arguments?.getSerializable("type") as? ChecklistParams.ChecklistType ?: throw IllegalArgumentException()
    }

    internal val isTemplatesList: Boolean
        get() = type == ChecklistParams.ChecklistType.TEMPLATE

    /**
     * Throws IllegalArgumentException on first access when the "params" argument is absent.
     */
    private val params: ChecklistParams.List by lazy {
        arguments?.getParcelable<ChecklistParams.List>("params") ?: throw IllegalArgumentException()
    }

    /**
     * Koin's getSharedViewModel scopes the instance to the host activity, so every tab fragment of
     * that activity uses the same view model.
     */
    private val viewModel: ChecklistsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<ChecklistsViewModel>()
    }

    /**
     * The name label shows "title (serial)" when a serial number exists, e.g. title "Audit" and
     * serial "12" give "Audit (12)". Without a serial it shows only the title, plus a "sending"
     * suffix when the checklist is an answer and the device has an internet connection.
     */
    private val adapter = adapter { _, view ->
        viewHolder<AdapterItem>(view) { _item ->

            itemView.nameLabel.text = _item.checklist.serialNumber.let { serialNumber ->
                serialNumber?.let { "${_item.checklist.title} ($serialNumber)" } ?: run {
                    buildString {
                        append(_item.checklist.title)
                        if (_item.checklist.isAnswer && itemView.context.hasInternetConnection()) {
                            append(" (${getString(R.string.checklist_sending)})")
                        }
                    }
                }
            }

            itemView.descriptionLabel.text = _item.checklist.description
            // Description and tags are hidden on the templates tab and whenever the value is null
            // or empty.
            itemView.descriptionLabel.toggleVisibility(!isTemplatesList && _item.checklist.description.isNullOrEmpty().not())

            itemView.tagsLabel.text = _item.checklist.tagList
            itemView.tagsLabel.toggleVisibility(!isTemplatesList && _item.checklist.tagList.isNullOrEmpty().not())

            // The click reaches the host activity only if it implements OnClickListener; otherwise
            // the tap does nothing.
            itemView.setOnClickListener {
                (activity as? OnClickListener)?.onChecklistClicked(_item.checklist)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because the when is used as an expression, its branches must cover every ChecklistType
        // value.
        when (type) {
            ChecklistParams.ChecklistType.TEMPLATE -> viewModel.templateChecklistsLiveData
            ChecklistParams.ChecklistType.DRAFT -> viewModel.draftChecklistsLiveData
            ChecklistParams.ChecklistType.DONE -> viewModel.doneChecklistsLiveData
        }.observeNotNull(this) { viewState ->
            onViewStateChanged(viewState)
        }

        // Touches on the wrapper are forwarded to the search field.
        searchPhraseWrapper.setOnTouchListener { _, event ->
            searchPhrase.dispatchTouchEvent(event)
        }

        if (isTemplatesList) {
            searchPhrase.setHint(R.string.checklist_search_hint_started)
        } else {
            searchPhrase.setHint(R.string.checklist_search_hint)
        }

        searchPhrase.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // After each edit, the clear button is shown only while there is text. The query goes
            // through postValue, so the view model gets it asynchronously, and null text is sent
            // as an empty string.
            override fun afterTextChanged(text: Editable?) {
                searchPhraseClear.toggleVisibility(text.isNullOrEmpty().not())
                when (type) {
                    ChecklistParams.ChecklistType.TEMPLATE -> viewModel.templatesQueryLiveData
                    ChecklistParams.ChecklistType.DRAFT -> viewModel.draftsQueryLiveData
                    ChecklistParams.ChecklistType.DONE -> viewModel.doneQueryLiveData
                }.postValue(text?.toString() ?: "")
            }
        })

        // Setting empty text runs afterTextChanged, which hides the clear button and posts an
        // empty query.
        searchPhraseClear.setOnClickListener { searchPhrase.setText("") }

        recycler.adapter = adapter
    }

    /**
     * Loading state drives the progress bar and Failure shows a toast. Only Success changes the
     * list, switching between the empty label and the recycler and replacing the rows.
     */
    private fun onViewStateChanged(viewState: ViewState<List<Checklist>>) {
        progressBar.toggleVisibility(viewState.isLoading)

        if (viewState is ViewState.Failure) {
            requireContext().showToast(getString(R.string.error_general))
        }

        if (viewState is ViewState.Success) {
            val data = viewState.data

            emptyLabel.toggleVisibility(data.isEmpty())
            recycler.toggleVisibility(data.isNotEmpty())

            adapter.submitList(data.map { AdapterItem(it) })
        }
    }

    /**
     * Wraps a checklist for the adapter and uses checklist.id as the row identity.
     */
    data class AdapterItem(val checklist: Checklist) : SimpleAdapterItem<String> {
        override val id: String get() = checklist.id
        override val layoutResId: Int get() = R.layout.item_checklist
    }

    interface OnClickListener {
        fun onChecklistClicked(checklist: Checklist)
    }

    companion object {

        /**
         * Stores type and params under the same keys that the lazy properties read back.
         */
        fun newInstance(type: ChecklistParams.ChecklistType, params: ChecklistParams.List): ChecklistsFragment {
            return ChecklistsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                    putParcelable("params", params)
                }
            }
        }
    }
}
