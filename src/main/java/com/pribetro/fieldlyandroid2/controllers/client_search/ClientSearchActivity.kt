/*
 * Lets the user search for a client and returns the chosen client's id to the calling screen. Each
 * edit of the search field is posted to the view model's query LiveData, and scrolling near the
 * end of the list asks the view model for the next page. Success states from the view model
 * replace the list, and Failure states show a snackbar. Tapping a row, or creating a client
 * through the floating button, ends the screen with RESULT_OK and the id under
 * "com.pribetro.dev.searchClientId".
 */
package com.pribetro.fieldlyandroid2.controllers.client_search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.lockUI
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.unlockUI
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.core.view.TextIconFloatingActionButton
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.new_client.NewClientActivity
import com.pribetro.fieldlyandroid2.helpers.EndlessScrollListener
import com.pribetro.fieldlyandroid2.models.Client
import com.pribetro.fieldlyandroid2.models.User
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

class ClientSearchActivity : BaseActivity(R.layout.activity_client_search) {

    private val tracker: Tracker by inject()
    override fun getActionBarTitle() = getString(R.string.add_client_title)

    /**
     * Records the cancel event before super, which may finish the activity.
     */
    override fun onBackPressed() {
        tracker.trackEvent(Event.Client.Search.Cancel)
        super.onBackPressed()
    }

    private val viewModel by viewModel<ClientSearchViewModel>()
    /**
     * Each row shows the title, followed by the serial number in parentheses only when that number
     * is neither null nor empty. For example, title "Acme" with serial "A12" gives "Acme (A12)",
     * and with serial "" gives "Acme".
     */
    private val adapter = adapter { _, view ->
        viewHolder<Item>(view) { item ->
            containerView!!.findViewById<TextView>(R.id.nameTextView).text = buildString {
                append(item.title)
                if (!item.serialNumber.isNullOrEmpty())
                    append(" (${item.serialNumber})")
            }
            // Opens the new-client screen for this existing client with plain startActivity, so
            // this search screen stays open and receives nothing back.
            containerView!!.findViewById<TextView>(R.id.infoIconTextView).setOnClickListener {
                startActivity(Intent(this@ClientSearchActivity, NewClientActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    putExtra("com.pribetro.dev.selectedClientID", item.id)
                })
            }
            // Selecting a row returns its client id and closes the search.
            itemView.setOnClickListener {
                setResultClientId(item.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.Client.Search.Enter)

        findViewById<TextView>(R.id.searchPhraseClear).setOnClickListener {
            findViewById<EditText>(R.id.searchPhrase).setText("")
        }

        findViewById<EditText>(R.id.searchPhrase).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Posts the whole current text, with null turned into "". The clear button's
                // setText("") also ends here, so clearing sends an empty query.
                viewModel.queryLiveData.postValue(s?.toString() ?: "")
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The RecyclerView must already have a LinearLayoutManager; a different or missing one
        // makes this cast throw.
        val layoutManager = findViewById<RecyclerView>(R.id.recycler).layoutManager
                as LinearLayoutManager
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object :
            EndlessScrollListener(layoutManager) {
            // The page and count arguments are ignored; loadNextPage takes no arguments, so the
            // view model decides which page comes next.
            override fun onLoadMore(currentPage: Int, totalItemCount: Int) {
                viewModel.loadNextPage()
            }

            override fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int) {}

        })

        // A Success replaces the whole list with its items mapped to Item rows. A Failure shows
        // the throwable's message, or the general error text when the message is null. Other
        // states change nothing here.
        viewModel.viewStateLiveData.observeNotNull(this) {
            if (it is ViewState.Success) {
                adapter.submitList(it.data.items.map { client ->
                    Item.fromClient(client)
                })
            }
            if (it is ViewState.Failure) {
                showErrorSnackbar(it.throwable.message ?: getString(R.string.error_general))
            }
        }

        // Only users allowed to manage clients on mobile get the create button; for everyone else
        // it is hidden.
        if (User.getMyUser().manageClientsOnMobile) {
            findViewById<TextIconFloatingActionButton>(R.id.fab).setOnClickListener {
                // The UI stays locked until the new-client screen returns, and it is unlocked
                // whatever the result.
                lockUI()
                val intent = Intent(this, NewClientActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
                startActivityForResult(intent) { result ->
                    unlockUI()
                    if (result.isOk()) {
                        // A missing "com.pribetro.dev.clientId" extra reads as 0, and that 0 is
                        // returned as the selected id.
                        result.intent?.let { data ->
                            setResultClientId(data.getIntExtra("com.pribetro.dev.clientId", 0))
                        }
                    }
                }
            }
        } else {
            findViewById<TextIconFloatingActionButton>(R.id.fab).hide()
        }
    }

    /**
     * Shared by row taps and newly created clients. It tracks the selection, sets the result and
     * finishes, so the caller receives exactly one id.
     */
    private fun setResultClientId(clientId: Int) {
        tracker.trackEvent(Event.Client.Search.Selected)
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("com.pribetro.dev.searchClientId", clientId)
        })
        finish()
    }

    /**
     * Row model built from a Client. Its id is exposed through SimpleAdapterItem, and every row
     * uses the item_client layout.
     */
    data class Item(
        override val id: Int,
        val title: String,
        val serialNumber: String?
    ) : SimpleAdapterItem<Int> {
        override val layoutResId: Int = R.layout.item_client

        companion object {
            fun fromClient(client: Client) = Item(
                id = client.id,
                title = client.title,
                serialNumber = client.serialNumber
            )
        }
    }

}
