/*
 * Shows the article report options in a list under a header row and saves the option the user taps
 * to Firestore. A tap writes the option's fieldValue as the "mode" field of the "article_reports"
 * settings document, then reports success or failure in a snackbar. The list itself is built from
 * the locally stored settings, and it is rebuilt whenever a MobileSettingsChangedEvent arrives on
 * the default EventBus. The fragment is registered on the bus from onCreate until onDestroy, so
 * events can also arrive while no view exists.
 */
package com.pribetro.fieldlyandroid2.fragments

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showSuccessSnackbar
import com.pribetro.core.tracker.Event
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.ArticleReportSettingsAdapter
import com.pribetro.fieldlyandroid2.controllers.SettingsActivity
import com.pribetro.fieldlyandroid2.events.MobileSettingsChangedEvent
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseSettings
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber
import java.util.HashMap
import java.util.Locale

/**
 * [Fragment] subclass for article report settings.
 */
class SettingsReportArticleFragment : Fragment(R.layout.fragment_settings_report_article) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in a view callback keeps the subscription for the
        // fragment's whole lifetime, which is why setupSettings has to tolerate a missing view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops later events from reaching a fragment that is
        // being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup header for settings
        layoutInflater.inflate(R.layout.item_header, null).also { v ->
            v.findViewById<TextView>(R.id.titleTextView).text =
                v.context.getString(R.string.settings_article_header_title).toUpperCase(Locale.getDefault())
            val iconImageView = v.findViewById<TextView>(R.id.iconTextView)
            iconImageView.hide()
            // The header is added before setupSettings sets the adapter, so the ListView wraps the
            // adapter and the header takes position 0.
            requireView().findViewById<ListView>(R.id.settingsReportArticleListView).addHeaderView(v)
        }

        // Setup click listener
        requireView().findViewById<ListView>(R.id.settingsReportArticleListView).apply {
            // With the header wrapped in, adapter.count includes the header row. For example,
            // three settings give a count of 4, and positions 1 to 3 map through getItem to
            // settings 0 to 2.
            setOnItemClickListener { _, _, position, _ ->
                // Position 0 is the header
                if (position != 0 && position <= requireView().findViewById<ListView>(R.id.settingsReportArticleListView).adapter.count) {
                    // Only a SettingsActivity host records the tracking event; any other host
                    // skips it, but the save still happens.
                    requireActivity().let {
                        if (it is SettingsActivity) {
                            it.trackEvent(Event.ReportsSettings.Changed)
                        }
                    }
                    // Get clicked item from adapter
                    val item = requireView().findViewById<ListView>(R.id.settingsReportArticleListView).adapter.getItem(position)

                    (item as Setting).let {
                        // Send selection to Firestore
                        val map: MutableMap<String, Any?> = HashMap()
                        // Only the "mode" key is sent, and merge leaves the document's other
                        // fields as they are.
                        map["mode"] = item.fieldValue

                        // The write goes to the settings subcollection under the user document,
                        // using the same collection name and "article_reports" key that
                        // setupSettings reads locally.
                        FirebaseFirestore.getInstance()
                            .collection(FirebaseUserSettings.COLLECTION_NAME)
                            .document(FirebaseUserSettings.USER_DOCUMENT)
                            .collection(FirebaseSettings.COLLECTION_NAME)
                            .document("article_reports")
                            .set(map, SetOptions.merge())
                            .addOnSuccessListener {
                                // The callback can fire after the fragment is detached, so the
                                // snackbar is shown only if an activity is still attached.
                                activity?.let { activity ->
                                    activity.getString(R.string.settings_successful_saved).also { message ->
                                        activity.showSuccessSnackbar(message)
                                    }
                                }
                                // On success nothing is reloaded here; the list refresh relies on
                                // a MobileSettingsChangedEvent arriving later.
                                Timber.i("Saving 'article reports' settings: OK")
                            }
                            .addOnFailureListener { e ->
                                activity?.showErrorSnackbar("Settings save failed")
                                Timber.e("Saving 'article reports' settings: FAILED")
                            }
                    }
                }
            }
        }

        setupSettings()
    }

    /**
     * Each call made while the view exists builds a new adapter from the stored settings, so a
     * reload replaces the list contents.
     */
    private fun setupSettings() {
        // Load settings from Realm
        val settings = Setting.getSettings(FirebaseSettings.COLLECTION_NAME, "article_reports")

        // Setup data for settings list
        view?.findViewById<ListView>(R.id.settingsReportArticleListView)?.adapter = ArticleReportSettingsAdapter(settings)
    }

    // -------------------
    // Events
    @Subscribe
    fun updateSettings(event: MobileSettingsChangedEvent) {
        // Reload settings from Realm
        setupSettings()
        // Logged even when there is no view, in which case setupSettings changes nothing.
        Timber.i("Settings 'article reports' updated")
    }
}
