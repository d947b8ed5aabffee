/*
 * Shows each photo URI from the launching intent as one RotatePhotoFragment page in a ViewPager2.
 * When a page reports a deletion, the URI and fragment at the same index are removed, the
 * remaining pages are renumbered and the adapter is rebuilt; removing the last photo finishes the
 * activity. Saving collects every fragment's rotated file and returns them as file URIs with
 * RESULT_OK, which extractPhotoFiles reads back; pressing back returns RESULT_CANCELED.
 */
package com.pribetro.core.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.pribetro.core.R
import com.pribetro.core.extensions.setupAdapter
import com.pribetro.core.ui.fragment.RotatePhotoFragment
import java.io.File

private const val EXTRA_PHOTO_URIS = "photoUris"

class RotatePhotoActivity : BaseActivity(R.layout.activity_rotate_photo), RotatePhotoListener {
    companion object {
        fun createIntent(context: Context, photoFileUris: List<Uri>): Intent {
            return Intent(context, RotatePhotoActivity::class.java).apply {
                // Stored as a Parcelable array so that getParcelableArrayExtra can read it back.
                putExtra(EXTRA_PHOTO_URIS, photoFileUris.toTypedArray())
            }
        }

        /**
         * Returns an empty list when the intent or the extra is missing, and drops any element
         * that is not a Uri.
         */
        fun extractPhotoFiles(intent: Intent?) =
            intent?.getParcelableArrayExtra(EXTRA_PHOTO_URIS)?.filterIsInstance<Uri>() ?: emptyList()
    }

    /**
     * Kept mutable so onDelete can remove entries; throws if the launching intent lacks the extra.
     */
    private val photoUris by lazy {
        intent.getParcelableArrayExtra(EXTRA_PHOTO_URIS)?.filterIsInstance<Uri>()?.toMutableList()
            ?: throw IllegalArgumentException()
    }
    /**
     * Each fragment gets its index and the total count, which onDelete later resets.
     */
    private val fragments by lazy {
        photoUris.mapIndexed { index, photoFile ->
            RotatePhotoFragment.newInstance(
                photoFile,
                index,
                photoUris.size
            )
        }.toMutableList()
    }

    override fun getActionBarTitle() = getString(R.string.pribetro_app_name)

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
    }

    private fun setupAdapter() {
        findViewById<ViewPager2>(R.id.viewPager).setupAdapter(this, fragments.size) { fragments[it] }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_rotate_photo, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSave) {
            onSave()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDelete(photoUri: Uri) {
        // Removing the same index from both lists keeps each URI aligned with its fragment.
        val index = photoUris.indexOf(photoUri)
        photoUris.removeAt(index)
        fragments.removeAt(index)
        if (photoUris.isEmpty()) {
            finish()
            return
        }
        // The pages after the deleted one move up, and the adapter is rebuilt because the fragment
        // list changed size.
        fragments.forEachIndexed { position, fragment -> fragment.setPosition(position, fragments.size) }
        setupAdapter()
        // For example, deleting page 1 of 3 leaves two pages and selects page 1, which now holds
        // the photo that was page 2.
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(minOf(index, photoUris.size))
    }

    private fun onSave() {
        // A fragment that returns null is left out of the result.
        setResultAndFinish(fragments.mapNotNull { it.getRotatedPhoto(this) })
    }

    private fun setResultAndFinish(photoFiles: List<File>) {
        val intent = Intent().apply { putExtra(EXTRA_PHOTO_URIS, photoFiles.map { Uri.fromFile(it) }.toTypedArray()) }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
