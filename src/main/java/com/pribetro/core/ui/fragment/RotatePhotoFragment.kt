/*
 * Shows one photo from its Uri with an "x of y" counter and two buttons that animate the view by
 * 90 degrees each way while keeping a running total angle. The on-screen rotation is only visual;
 * getRotatedPhoto later applies that total to a scaled bitmap and writes the result to a temporary
 * file. A delete click is passed to the hosting activity when it implements RotatePhotoListener.
 * The activity can later call setPosition to renumber the page. The Uri, index and count come from
 * the arguments set in newInstance, and the getters throw when those arguments are missing.
 */
package com.pribetro.core.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.pribetro.core.R
import com.pribetro.core.extensions.loadBitmapScaled
import com.pribetro.core.extensions.saveBitmapToTemporaryFile
import com.pribetro.core.ui.RotatePhotoListener
import kotlinx.android.synthetic.main.fragment_rotate_photo.*
import java.io.File

private const val ARG_PHOTO_URI = "photoUri"

private const val ARG_INDEX = "index"

private const val ARG_COUNT = "count"

class RotatePhotoFragment : Fragment(R.layout.fragment_rotate_photo) {

    /**
     * Running sum of every turn in degrees, added at click time rather than when the animation
     * ends. For example, left once then right twice gives 90.
     */
    private var rotation = 0f
    private val photoUri: Uri by lazy {
        arguments?.getParcelable<Uri>(ARG_PHOTO_URI) ?: throw IllegalArgumentException()
    }
    // getInt returns 0 for a missing key, so this throws only when the arguments Bundle itself is
    // null. Read each time, as setPosition rewrites both.
    private val index: Int get() = arguments?.getInt(ARG_INDEX) ?: throw IllegalArgumentException()
    private val count: Int get() = arguments?.getInt(ARG_COUNT) ?: throw IllegalArgumentException()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photoView.isDrawingCacheEnabled = false
        photoView.setImageURI(photoUri)

        // The index is zero-based, so index 0 with count 3 shows as position 1 of 3.
        counter.text = getString(R.string.x_of_y, index + 1, count)

        // Rotation buttons
        rotateLeftIcon.setOnClickListener { rotatePhoto(-90f) }
        rotateRightIcon.setOnClickListener { rotatePhoto(90f) }

        // Delete button
        deleteIcon.setOnClickListener {
            (activity as? RotatePhotoListener)?.onDelete(photoUri)
        }
    }

    /** Moves this page to its place after another page was deleted. */
    fun setPosition(index: Int, count: Int) {
        arguments?.putInt(ARG_INDEX, index)
        arguments?.putInt(ARG_COUNT, count)
        // The counter is only touched while the view exists; otherwise onViewCreated reads the
        // rewritten arguments later.
        if (view != null) counter.text = getString(R.string.x_of_y, index + 1, count)
    }

    /**
     * Both buttons stay disabled from the start to the end of each animation, so a new turn can't
     * begin mid-spin.
     */
    private fun rotatePhoto(amount: Float) {
        rotation += amount
        photoView.animate()
            .rotationBy(amount)
            .withStartAction { disableControls() }
            .withEndAction { enableControls() }
            .start()
    }

    private fun disableControls() {
        rotateLeftIcon.isEnabled = false
        rotateRightIcon.isEnabled = false
    }

    private fun enableControls() {
        rotateLeftIcon.isEnabled = true
        rotateRightIcon.isEnabled = true
    }

    /**
     * Returns null when the photo can't be loaded. Otherwise it returns whatever
     * saveBitmapToTemporaryFile gives for the rotated copy.
     */
    fun getRotatedPhoto(context: Context): File? {
        val bitmap = context.loadBitmapScaled(photoUri) ?: return null

        // The filter flag passed below smooths pixels at angles that are not multiples of 90.
        val matrix = Matrix().apply { setRotate(rotation) }
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )

        val savedFile = context.saveBitmapToTemporaryFile(rotatedBitmap)

        // Both bitmaps are freed only after saving, because the saved file is built from
        // rotatedBitmap.
        bitmap.recycle()
        rotatedBitmap.recycle()

        return savedFile
    }

    companion object {

        fun newInstance(photoUri: Uri, index: Int, count: Int): RotatePhotoFragment {
            return RotatePhotoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PHOTO_URI, photoUri)
                    putInt(ARG_INDEX, index)
                    putInt(ARG_COUNT, count)
                }
            }
        }
    }
}
