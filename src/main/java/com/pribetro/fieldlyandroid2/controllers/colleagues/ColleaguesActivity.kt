/*
 * Lets the user type a search phrase, shows the matching people in a paged list, and either
 * returns the chosen person's id to the caller or opens that person's info screen. Each text
 * change posts the query to the view model, and scrolling near the end of the list asks it for the
 * next page. The observed view state replaces the list on success and shows a snackbar on failure.
 * A boolean intent extra switches between pick mode and browse mode, and it also decides which
 * tracker events fire on entering the screen, pressing back and selecting a row.
 */
package com.pribetro.fieldlyandroid2.controllers.colleagues

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.EmployeeInfoActivity
import com.pribetro.fieldlyandroid2.helpers.EndlessScrollListener
import kotlinx.android.synthetic.main.activity_colleagues_search.*
import kotlinx.android.synthetic.main.item_colleague.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

class ColleaguesActivity : BaseActivity(R.layout.activity_colleagues_search) {

    private val tracker by inject<Tracker>()
    private val viewModel by viewModel<ColleaguesViewModel>()

    /**
     * Each bound row shows the name and gets two listeners. The info icon always opens the info
     * screen, while a row tap depends on the mode.
     */
    private val adapter = adapter { _, view ->
        viewHolder<Item>(view) { item ->
            colleagueTextView.text = item.name
            infoIconTextView.setOnClickListener { onItemInfoClicked(item) }
            itemView.setOnClickListener { onItemClicked(item) }
        }
    }

    override fun getActionBarTitle() = getString(R.string.colleagues_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isCreateMode) {
            tracker.trackEvent(Event.OwnerSearch.Enter)
        } else {
            tracker.trackEvent(Event.ColleaguesList.Enter)
        }

        searchPhraseClear.setOnClickListener { searchPhrase.setText("") }
        searchPhrase.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The clear button is shown only when there is text. For example, typing "a" shows
                // it, and deleting that letter hides it again.
                searchPhraseClear.toggleVisibility(text.isNullOrEmpty().not())
                // A null Editable becomes an empty string, so the view model never receives null.
                viewModel.queryLiveData.postValue(text?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        (recycler.layoutManager as LinearLayoutManager).also { layoutManager ->
            recycler.adapter = adapter
            recycler.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
                // The page and count arguments are ignored, so the view model has to keep track of
                // which page comes next.
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    viewModel.loadNextPage()
                }

                override fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int) {}
            })
        }

        viewModel.viewStateLiveData.observeNotNull(this) { viewState ->
            when (viewState) {
                is ViewState.Success -> {
                    // On success the whole list is replaced with the items carried by the state,
                    // mapped to id and full name, instead of being appended to the current list.
                    adapter.submitList(
                        viewState.data.items.map { person -> Item(person.id, person.fullName) }
                    )
                }
                else -> {}
            }

            when (viewState) {
                is ViewState.Failure -> {
                    // If the throwable has no message, the generic error text is shown instead.
                    val message = viewState.throwable.message ?: getString(R.string.error_general)
                    showErrorSnackbar(message)
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        if (isCreateMode) tracker.trackEvent(Event.OwnerSearch.Cancel)
        else tracker.trackEvent(Event.ColleaguesList.Leave)

        // The leave or cancel event is recorded before the default back handling runs.
        super.onBackPressed()
    }

    private fun onItemClicked(item: Item) {
        when {
            isCreateMode -> {
                tracker.trackEvent(Event.OwnerSearch.Selected)
                val intent = Intent()
                // In pick mode the item id is returned under this key with RESULT_OK, and the
                // screen then finishes.
                intent.putExtra("com.pribetro.dev.ownerId", item.id)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> openEmployeeInfoActivity(item)
        }
    }

    private fun onItemInfoClicked(item: Item) {
        openEmployeeInfoActivity(item)
    }

    private fun openEmployeeInfoActivity(item: Item) {
        val intent = Intent(this@ColleaguesActivity, EmployeeInfoActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            putExtra("com.pribetro.dev.selectedEmployeeId", item.id)
        }
        startActivity(intent)
    }

    /**
     * A missing extras bundle or a missing key yields false, so browse mode is the default.
     */
    private val isCreateMode get() = intent.extras?.getBoolean("com.pribetro.dev.createWiMode") ?: false

    /**
     * Carries the person's id as the adapter item id, together with the display name, and names
     * the row layout through layoutResId.
     */
    private data class Item(

        override val id: Int,
        val name: String

    ) : SimpleAdapterItem<Int> {

        override val layoutResId get() = R.layout.item_colleague
    }
}
