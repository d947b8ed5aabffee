/*
 * Shows a list of the locations whose ids arrive in the launch intent, and returns the picked
 * location's id as the activity result. The view model loads the locations, and each success state
 * is drawn as one row per location plus a footer showing the count. Tapping a row sets RESULT_OK
 * with that id and finishes the activity. Leaving with back is tracked as a cancel, and a failure
 * shows a snackbar without touching the list.
 */
package com.pribetro.fieldlyandroid2.controllers.destinations

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.R

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

/**
 * Lists the full addresses of the given locations and returns the id of the
 * picked one as the activity result.
 */
class DestinationsActivity : BaseActivity(R.layout.activity_destinations) {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, locationIds: List<Int>): Intent = Intent(context, DestinationsActivity::class.java)
            .putExtra("com.pribetro.dev.locationsIds", locationIds.toIntArray())
    }

    private val tracker by inject<Tracker>()
    private val viewModel: DestinationsViewModel by viewModel()

    override fun getActionBarTitle(): String = getString(R.string.destinations_title)

    override fun onBackPressed() {
        tracker.trackEvent(Event.LocationSelect.Cancel)
        super.onBackPressed()
    }

    // lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.LocationSelect.Enter)

        findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        // The first use of locationIds here reads the int array from the launching intent.
        viewModel.loadLocations(locationIds)

        viewModel.locations.observeNotNull(this) { state ->
            if (state is ViewState.Success) {
                // A null list becomes empty and null entries are dropped, so the footer counts
                // only the rows shown; for example, [A, null, B] gives two rows and a count of 2.
                val locations = state.data.orEmpty().filterNotNull()
                val locationItems = locations.map { location -> Item.Location(location.id, location.addressFull) }

                val footer = Item.Footer(locations.size)

                // The footer is appended last so it always sits under the rows; an empty result
                // still shows a footer with 0.
                adapter.submitList(locationItems + footer)
            }
            if (state is ViewState.Failure) {
                // Falls back to the generic error text when the throwable has no message.
                val message = state.throwable.message ?: getString(R.string.error_general)
                showErrorSnackbar(message)
            }
        }
    }

    // UI
    private val locationIds by lazy { intent.getIntArrayExtra("com.pribetro.dev.locationsIds") }

    /**
     * Picks the view holder by the item's layoutResId; any other layout throws, so a new Item type
     * needs its own branch here.
     */
    private val adapter = adapter { layoutResId, view ->
        when (layoutResId) {
            R.layout.item_two_labels -> viewHolder<Item.Location>(view) { location ->
                containerView.findViewById<TextView>(R.id.firstLabelTextView).text = location.fullAddress
                containerView.findViewById<TextView>(R.id.secondLabelTextView).hide()
                itemView.setOnClickListener {
                    onLocationClicked(location.id)
                }
            }
            R.layout.item_footer -> viewHolder<Item.Footer>(view) { footer ->
                containerView.findViewById<TextView>(R.id.titleTextView).text =
                    getString(R.string.destinations_footer, footer.count)
            }
            else -> throw IllegalStateException()
        }
    }

    // presentation
    private fun onLocationClicked(locationId: Int) {
        tracker.trackEvent(Event.LocationSelect.Selected)
        // Callers read the chosen id back under this key.
        val data = Intent().apply { putExtra("com.pribetro.dev.locationId", locationId) }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // inner classes
    private sealed class Item {
        data class Location(
            override val id: Int,
            val fullAddress: String
        ) : SimpleAdapterItem<Int> {
            /**
             * The row's id is the location id, and its layout selects the first branch of the
             * adapter.
             */
            override val layoutResId = R.layout.item_two_labels
        }

        data class Footer(
            val count: Int
        ) : SimpleAdapterItem<String> {
            /**
             * Every footer has the same id, so the list treats each new footer as the same item
             * with a new count.
             */
            override val id = Footer::class.java.name
            override val layoutResId = R.layout.item_footer
        }
    }
}
