/*
 * Shows the comments of one parent item in a pull-to-refresh list that ends with a count footer,
 * and can let the user add a comment. onCreate starts observing the view model's comment state,
 * then asks it to load stored comments and to fetch comments for the parent id from the intent.
 * Each success state rebuilds the list, and each failure is logged and shown in a snackbar. When a
 * new comment returns an OK result, the stored comments are loaded again. Entering and leaving the
 * screen are reported to the tracker.
 */
package com.pribetro.fieldlyandroid2.controllers.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.makeLinksClickable
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.comment_new.CommentNewActivity
import kotlinx.android.synthetic.main.activity_comments.*
import kotlinx.android.synthetic.main.item_comment.view.*
import kotlinx.android.synthetic.main.item_footer.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import timber.log.Timber

class CommentsActivity : BaseActivity(
  R.layout.activity_comments
) {

  private val tracker: Tracker by inject()
  private val viewModel: CommentsViewModel by viewModel()

  /**
   * A missing intent, or an id that is 0 or negative, throws IllegalArgumentException. This
   * happens on first read, which is the load call at the end of onCreate.
   */
  private val parentId by lazy {
    intent?.getIntExtra(EXTRA_COMMENTS_PARENT_ID, 0)
      ?.takeIf { it > 0 } ?: throw IllegalArgumentException()
  }

  /**
   * If the extra is absent this falls back to false, so the add button shows. It throws only when
   * there is no intent.
   */
  private val readOnly by lazy {
    intent?.getBooleanExtra(EXTRA_READ_ONLY, false) ?: throw IllegalArgumentException()
  }

  /**
   * The view type is the item's layout resource id. Each binder casts its item to the matching
   * Item subclass and throws on a mismatch or an unknown layout.
   */
  private val adapter = adapter { type, itemView ->
      when (type) {
        R.layout.item_comment -> viewHolder<SimpleAdapterItem<*>>(itemView) { item ->
          (item as? Item.Comment ?: throw IllegalStateException())
            .let { comment ->
              containerView.commentTextView.apply {
                text = comment.text
                makeLinksClickable()
              }
              containerView.authorTextView.text = comment.author
              containerView.dateTextView.text = comment.date
            }
        }
        R.layout.item_footer -> viewHolder<SimpleAdapterItem<*>>(itemView) { item ->
          (item as? Item.Footer ?: throw IllegalStateException())
            .let { footer ->
              containerView.titleTextView.text =
                getString(R.string.comments_footer, footer.commentsCount)
            }
        }
        else -> throw IllegalStateException()
      }
  }

  override fun getActionBarTitle() = getString(R.string.comments_activity_title)

  override fun onBackPressed() {
    tracker.trackEvent(Event.CommentsList.Leave)
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    tracker.trackEvent(Event.CommentsList.Enter)

    swipeContainerLayout.apply {
      setColorSchemeResources(R.color.pribetro_main_color)
      setOnRefreshListener {
        viewModel.fetchComments(parentId)
      }
    }

    recycler.adapter = adapter

    setupFloatingActionButton()

    viewModel.comments.observeNotNull(this) { viewState ->
      if (!viewState.isLoading) {
        swipeContainerLayout.isRefreshing = false
      }

      if (viewState is ViewState.Success) {
        // For example, three comments give four rows, with Footer(3) last. Null data leaves the
        // shown list unchanged.
        viewState.data
          ?.map { Item.Comment(it.id, it.body, it.sender, it.date) }
          ?.let { list ->
            adapter.submitList(list + Item.Footer(list.size))
          }
      }

      if (viewState is ViewState.Failure) {
        viewState.throwable.run {
          Timber.e(this, message)
          // A throwable without a message falls back to the general error text.
          showErrorSnackbar(message ?: getString(R.string.error_general))
        }
      }
    }

    // Stored comments are requested before the fetch, so the list can fill before fetched data
    // arrives.
    viewModel.loadCommentsFromRealm(parentId)
    viewModel.fetchComments(parentId)
  }

  private fun setupFloatingActionButton() {
    // In read-only mode the button is hidden and gets no click listener.
    if (readOnly) {
      fab.hide()
    } else {
      fab.setOnClickListener {
        startActivityForResult(CommentNewActivity.createIntent(this, parentId, "work_items").apply {
          addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }) { result ->
          result.takeIfIsOk()?.also {
            viewModel.loadCommentsFromRealm(parentId)
          }
        }
      }
    }
  }

  sealed class Item {
    data class Comment(
      override val id: Int,
      val text: String,
      val author: String,
      val date: String
    ) : Item(), SimpleAdapterItem<Int> {
      override val layoutResId: Int
        get() = R.layout.item_comment
    }

    data class Footer(
      val commentsCount: Int
    ) : Item(), SimpleAdapterItem<String> {
      /**
       * The id is the same for every footer, whatever its count.
       */
      override val id: String
        get() = Footer::class.java.name

      override val layoutResId: Int
        get() = R.layout.item_footer
    }
  }

  companion object {
    private const val EXTRA_COMMENTS_PARENT_ID = "com.pribetro.dev.commentsParentId"
    private const val EXTRA_READ_ONLY = "com.pribetro.dev.readOnly"

    /**
     * parentId must be positive, or the activity throws when it reads the id.
     */
    fun createIntent(
      context: Context,
      parentId: Int,
      readOnly: Boolean
    ) = Intent(context, CommentsActivity::class.java).apply {
      putExtra(EXTRA_COMMENTS_PARENT_ID, parentId)
      putExtra(EXTRA_READ_ONLY, readOnly)
    }
  }
}
