/*
 * Previews a PDF either from a local path or, when the path starts with "http" (which also covers
 * "https"), by downloading it through PDFPreviewViewModel into a new temp file with a pdf
 * extension. The download starts in onViewCreated. onResume subscribes once to the view model's
 * file state, rendering the file into the PDFView on success or showing an error snackbar on
 * failure.
 */
package com.pribetro.core.ui.fragment.files_preview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pribetro.core.R
import com.pribetro.core.extensions.createTempFile
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.ui.ViewState
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class PDFPreviewFragment :
    FilePreviewFragment(R.layout.fragment_pdf_preview) {

    private val viewModel: PDFPreviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PDFPreviewViewModel>()
    }

    /**
     * Guards against adding a second observer, since onResume runs each time the fragment resumes.
     */
    private var isFileObserved = false

    //---LIFECYCLE METHODS---//

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.closeIcon)
            .setTextColor(Color.BLACK)
        requireView().findViewById<TextView>(R.id.deleteIcon)
            .setTextColor(Color.BLACK)

        if (args.path.startsWith("http")) {
            viewModel.downloadPdfFile(
                args.path, requireContext().createTempFile(extension = "pdf")
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (args.path.startsWith("http")) {
            if (isFileObserved) return
            isFileObserved = true
            viewModel.file.observeNotNull(this) { apiResponse ->
                if (apiResponse is ViewState.Success) {
                    loadPdfFile(apiResponse.data)
                }
                if (apiResponse is ViewState.Failure) {
                    activity?.let {
                        // Falls back to the generic error string when the throwable carries no
                        // message.
                        it.showErrorSnackbar(message = apiResponse.throwable.message ?: getString(
                            R.string.error_general))
                    }
                }
            }
        } else {
            // Local files are loaded again on each resume.
            loadPdfFile(File(args.path))
        }
    }

    //---HELPERS---//

    private fun loadPdfFile(file: File) {
        requireView()
            .findViewById<PDFView>(R.id.pdf)
            .fromFile(file)
            .load()
    }
}
