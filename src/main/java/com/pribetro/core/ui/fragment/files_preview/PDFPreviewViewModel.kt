/*
 * Holds the download state of a remote PDF for PDFPreviewFragment, exposing only a read-only view
 * of it as file.
 */
package com.pribetro.core.ui.fragment.files_preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.extensions.downloadFile
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.ui.ViewState
import java.io.File
import kotlinx.coroutines.launch

internal class PDFPreviewViewModel : ViewModel() {

    private val _file = MutableLiveData<ViewState<File>>()
    val file = _file.immutable()

    fun downloadPdfFile(path: String, outputFile: File) {
        viewModelScope.launch {
            // Runs in viewModelScope, which is cancelled when the view model is cleared; the
            // outcome reaches _file through postValueFromApiResponse.
            _file.postValueFromApiResponse {
                downloadFile(path, outputFile)
            }
        }
    }
}
