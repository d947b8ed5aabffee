/*
 * Shows one file in a preview screen with close and delete buttons. newInstance picks the subclass
 * from the path and stores an Arguments parcel, which args reads back. onViewCreated inflates the
 * subclass's layout into the shared frame and wires the buttons to listener. onResume puts the
 * title into the host activity's action bar view.
 */
package com.pribetro.core.ui.fragment.files_preview

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pribetro.core.R
import com.pribetro.core.extensions.FileName
import com.pribetro.core.extensions.inflate
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.FilesPreviewListener
import kotlinx.android.parcel.Parcelize

abstract class FilePreviewFragment(private val contentLayoutResId: Int) :
    Fragment(R.layout.fragment_file_preview) {

    var listener: FilesPreviewListener? = null

    @Parcelize
    data class Arguments(val path: String, val title: String, val readOnly: Boolean) : Parcelable

    protected val args: Arguments by lazy {
        // Throws IllegalArgumentException when the parcel is absent, as it is for a fragment not
        // made by newInstance.
        arguments?.getParcelable<Arguments>(ARGUMENTS_KEY) ?: throw IllegalArgumentException()
    }

    companion object {
        fun newInstance(arguments: Arguments): FilePreviewFragment {
            val fileName = FileName.fromPath(arguments.path)
            // Image is tested before PDF; a path that is neither makes creation fail with
            // IllegalArgumentException.
            val fragment = when (fileName.isImage) {
                true -> PhotoPreviewFragment()
                false -> when (fileName.isPDF) {
                    true -> PDFPreviewFragment()
                    false -> throw IllegalArgumentException()
                }
            }
            val args = Bundle()
                .apply { putParcelable(ARGUMENTS_KEY, arguments) }
            fragment.arguments = args
            return fragment
        }
    }

    //---LIFECYCLE METHODS---//

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.content)
            .inflate(contentLayoutResId, attachToRoot = true)

        // The delete button's visibility is set to the inverse of readOnly, so a read-only preview
        // passes false.
        requireView().findViewById<TextView>(R.id.deleteIcon)
            .toggleVisibility(isVisible = !args.readOnly)

        // Taps do nothing while listener is null.
        requireView().findViewById<TextView>(R.id.deleteIcon)
            .setOnClickListener { listener?.onDelete(args.path) }

        requireView().findViewById<TextView>(R.id.closeIcon)
            .setOnClickListener { listener?.onClose() }
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<TextView>(R.id.actionBarTitleView)?.text = args.title
    }
}

private const val ARGUMENTS_KEY = "args"
