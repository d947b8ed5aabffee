/*
 * Shows a swipeable preview of files and reports which of them the user deleted. A caller builds
 * the launch intent with createIntent and later reads the result with extractDeletedPaths. The
 * pager holds one FilePreviewFragment for each path not yet in deletedPaths. Each fragment calls
 * back through FilesPreviewListener. A confirmed delete rebuilds the pager, or closes the screen
 * once no paths remain. Closing, including by back, returns the collected deleted paths as the
 * result.
 */
package com.pribetro.core.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.pribetro.core.R
import com.pribetro.core.extensions.FileName
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.ui.fragment.files_preview.FilePreviewFragment
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_files_preview.*
import java.io.File

private const val EXTRAS_KEY = "extras"

private const val EXTRA_DELETED_PATHS = "deletedPaths"

internal class FilesPreviewActivity : BaseActivity(R.layout.activity_files_preview), FilesPreviewListener {

    /**
     * Throws IllegalArgumentException on first access when the intent lacks the extra; onCreate
     * touches it first through setupAdapter.
     */
    private val extras: Extras by lazy { intent.getParcelableExtra<Extras>(EXTRAS_KEY) ?: throw IllegalArgumentException() }

    private val deletedPaths: MutableList<String> = arrayListOf()

    /**
     * Recomputed on every read, so it reflects each deletion added to deletedPaths at once.
     */
    private val filteredPaths: List<String>
        get() = extras.filePaths.filter { it !in deletedPaths }

    override fun getActionBarTitle(): String {
        return getString(R.string.pribetro_app_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
        // The start index is applied only after the adapter exists, since the pager has no pages
        // before that.
        viewPager.setCurrentItem(extras.startIndex)
    }

    override fun onBackPressed() {
        onClose()
    }

    private fun setupAdapter() {
        // Clamps the page after a deletion shrinks the list: viewing index 2 of three paths and
        // deleting it leaves two, so the pager returns to index 1.
        val currentItem = viewPager.currentItem.coerceAtMost(filteredPaths.lastIndex)
        viewPager.setupAdapter(this, filteredPaths) { filePath ->
            FilePreviewFragment.newInstance(FilePreviewFragment.Arguments(
                filePath,
                extras.fileTitles[extras.filePaths.indexOf(filePath)],
                extras.readOnly
            )).also { it.listener = this }
        }
        viewPager.setCurrentItem(currentItem)
    }

    override fun onClose() {
        setResult(Activity.RESULT_OK, Intent().apply {
            // Sent as a String array, which extractDeletedPaths turns back into a list.
            putExtra(EXTRA_DELETED_PATHS, deletedPaths.toTypedArray())
        })
        finish()
    }

    override fun onDelete(path: String) {
        val fileName = FileName.fromPath(path)
        showMaterialDialog {
            if (fileName.isImage) {
                title(R.string.delete_image_dialog_title)
                message(R.string.delete_image_dialog_message)
                positiveButton(R.string.dialog_delete) {
                    // The path is recorded whether or not the local delete below succeeds.
                    deletedPaths.add(path)
                    // Remote files have no local copy to remove
                    if (!path.startsWith("http")) {
                        File(path).delete()
                    }
                    // Removing the last remaining file ends the screen instead of showing an empty
                    // pager.
                    if (filteredPaths.isEmpty()) {
                        onClose()
                    } else {
                        setupAdapter()
                    }
                }
            } else {
                message(R.string.delete_file_dialog_title)
                positiveButton(R.string.delete_file_dialog_confirm) {
                    deletedPaths.add(path)
                    // Remote files have no local copy to remove
                    if (!path.startsWith("http")) {
                        File(path).delete()
                    }
                    if (filteredPaths.isEmpty()) {
                        onClose()
                    } else {
                        setupAdapter()
                    }
                }
            }
            negativeButton(R.string.dialog_cancel)
        }
    }

    @Parcelize
    internal data class Extras(
        val filePaths: List<String>,
        val fileTitles: List<String>,
        val readOnly: Boolean,
        val startIndex: Int
    ) : Parcelable

    internal companion object {

        fun extractDeletedPaths(intent: Intent?): List<String> {
            // A null intent or a missing extra yields an empty list.
            return intent?.getStringArrayExtra(EXTRA_DELETED_PATHS)?.toList().orEmpty()
        }

        fun createIntent(context: Context, extras: Extras): Intent {
            return Intent(context, FilesPreviewActivity::class.java).apply {
                putExtra(EXTRAS_KEY, extras)
            }
        }
    }
}
