/*
 * Runs the screen for writing a comment. The save menu action checks the text field, and the view
 * model then sends the comment with the parent id and type read from the launching intent. The
 * activity watches the view model's state, closing with RESULT_OK on success or showing a snackbar
 * on failure. Entering, saving and cancelling are each reported to the tracker. Start it through
 * createIntent so that both extras are set.
 */
package com.pribetro.fieldlyandroid2.controllers.comment_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Writes a new comment on a parent (e.g. a work item) and returns RESULT_OK once it is saved.
 */
class CommentNewActivity : BaseActivity(R.layout.activity_comment_new) {

    private val tracker: Tracker by inject()
    private val viewModel: CommentNewViewModel by viewModel()

    /**
     * Both values are lazy and first read when save is pressed. A missing id then reads as 0,
     * while a missing type throws at that point.
     */
    private val parentId by lazy { intent.getIntExtra(EXTRA_PARENT_ID, 0) }
    private val parentType by lazy { intent.getStringExtra(EXTRA_PARENT_TYPE) ?: throw IllegalArgumentException() }

    override fun getActionBarTitle() = getString(R.string.comment_new_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.trackEvent(Event.CreateComment.Enter)

        // States other than Success and Failure change nothing here. On failure the screen stays
        // open, so the user can try saving again.
        viewModel.state.observeNotNull(this) {
            if (it is ViewState.Success) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            if (it is ViewState.Failure) {
                showErrorSnackbar(it.throwable.message ?: getString(R.string.error_general))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_checked, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            onSaveClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onSaveClicked() {
        val commentField = findViewById<FormEditableTextField>(R.id.commentField)
        // An empty comment is not sent
        if (commentField.isEmpty()) {
            commentField.setError(getString(R.string.error_required))
            return
        }
        tracker.trackEvent(Event.CreateComment.Save)
        viewModel.saveComment(commentField.getText(), parentId, parentType)
    }

    /**
     * The cancel is tracked before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        tracker.trackEvent(Event.CreateComment.Cancel)
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_PARENT_ID = "com.pribetro.dev.commentParentId"
        private const val EXTRA_PARENT_TYPE = "com.pribetro.dev.commentParentType"

        /**
         * The extra keys are private, so this is the only way shown to hand the parent id and type
         * to the screen.
         */
        fun createIntent(context: Context, parentId: Int, parentType: String): Intent =
            Intent(context, CommentNewActivity::class.java)
                .putExtra(EXTRA_PARENT_ID, parentId)
                .putExtra(EXTRA_PARENT_TYPE, parentType)
    }
}
