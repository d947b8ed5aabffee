/*
 * An Android screen for editing a list of article report items: it receives the starting list
 * through its intent and returns a date plus the final list when saved. Every change to the list
 * (the initial load, a row removal, a search-screen result) is made by reassigning the observable
 * items property, whose observer hands each new list to the adapter. A tutorial overlay, driven by
 * a stored setting, is either removed at once or filled with sample values. Choosing "don't show
 * again" removes it and writes a rejected flag to Firestore.
 */
package com.pribetro.fieldlyandroid2.controllers.multi_article_report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import com.pribetro.core.extensions.formatted
import com.pribetro.core.extensions.hideSoftKeyboard
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.ui.BaseActivity
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.article_search.MultiArticleSearchActivity
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseTutorials
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_multi_article_report.*
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import timber.log.Timber

private const val EXTRA_ITEMS = "items"

private const val EXTRA_RESULT = "result"

class MultiArticleReportActivity : BaseActivity(R.layout.activity_multi_article_report) {

    /**
     * The list is immutable and is only ever replaced, so that the observer fires and the
     * adapter's submitList receives the new list. The initial emptyList() does not trigger the
     * observer.
     */
    private var items: List<MultiArticleReportItem> by Delegates.observable(emptyList()) { _, _, newVal ->
        adapter.submitList(newVal)
    }

    private val adapter = multiArticleReportAdapter {
        // List.minus drops only the first element equal to the tapped item, so a duplicate entry
        // would stay in the list.
        items = items.minus(it)
    }

    override fun getActionBarTitle() =
        getString(R.string.article_report_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(toolbar)
        supportActionBar?.title = getActionBarTitle()

        // createIntent always puts this extra. Starting the activity any other way makes the !!
        // throw.
        items = intent.getParcelableArrayListExtra(EXTRA_ITEMS)!!

        // isActive tells whether the user has rejected this tutorial
        when(Setting.getSettings("tutorials", FirebaseTutorials.Document.MULTIPLE_ARTICLE_REPORT.value).first().isActive) {
            true -> removeTutorial()
            false -> {
                // The copy is posted to run later on the UI thread instead of immediately, so the
                // overlay shows the date field's text as it reads at that point.
                val dateFieldTextView = dateField.findViewById<TextView>(com.pribetro.dev.R.id.textView)
                dateFieldTextView.post {
                    tutorialDateField.text = dateFieldTextView.text
                }

                // A non-empty list is needed here, because first() throws NoSuchElementException
                // on an empty one. For example, a quantity of 3 shows with two fraction digits.
                tutorialQuantityField.text = items.first().quantity.formatted(fractionDigits = 2)

                tutorial.setOnClickListener {
                    removeTutorial()
                }
                // Only checking the box does anything. Unchecking it neither restores the overlay
                // nor clears the stored flag.
                tutorialDontShowAgain.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        removeTutorial()

                        val collection = FirebaseFirestore.getInstance().collection(FirebaseUserSettings.COLLECTION_NAME)
                        collection
                            .document(FirebaseUserSettings.USER_DOCUMENT)
                            .collection("tutorials")
                            .document(FirebaseTutorials.Document.MULTIPLE_ARTICLE_REPORT.value)
                            .set(mapOf("rejected" to true), SetOptions.merge())
                            .addOnSuccessListener {
                                Timber.i("Saving 'tutorial' settings: OK")
                            }
                            .addOnFailureListener {
                                Timber.e("Saving 'tutorial' settings: FAILED")
                            }
                    }
                }
            }
        }

        recycler.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )

        recycler.adapter = adapter

        fab.setOnClickListener {
            currentFocus?.clearFocus()
            val intent = MultiArticleSearchActivity.createIntent(this, items)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // When takeIfIsOk yields a result, the search screen's list replaces the current one
            // wholesale and reaches the adapter through the observer.
            this.startActivityForResult(intent) {
                it
                    .takeIfIsOk()
                    ?.also {
                        items = MultiArticleSearchActivity.extractResult(it.intent)
                    }
            }
        }
    }

    /**
     * The overlay is taken out of the view hierarchy rather than hidden, so it no longer covers
     * the screen or takes clicks.
     */
    private fun removeTutorial() {
        (tutorial.parent as ViewGroup)
            .removeView(tutorial)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_report, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_save -> {
                currentFocus?.clearFocus()
                // Focus is cleared first so that a field still being edited loses focus before the
                // date and items are read into the result.
                val result = MultiArticleReportResult(dateField.date, items)
                val intent = Intent().apply {
                    putExtra(EXTRA_RESULT, result)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The confirmation dialog appears only when there are items to lose. With an empty list
        // the screen closes at once as cancelled.
        if (items.isNotEmpty()) {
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

    private fun setResultCanceledAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        hideSoftKeyboard()
        finish()
    }

    companion object {
        fun createIntent(context: Context, items: List<MultiArticleReportItem>): Intent =
            Intent(context, MultiArticleReportActivity::class.java).apply {
                // The list is copied into an ArrayList because the Intent API needs that type, and
                // each item must be Parcelable.
                putParcelableArrayListExtra(EXTRA_ITEMS, ArrayList(items))
            }

        /**
         * Returns null when the intent is null or carries no result, for example after a cancel.
         */
        fun extractResult(data: Intent?): MultiArticleReportResult? =
            data?.getParcelableExtra(EXTRA_RESULT)
    }
}
