/*
 * Downloads a document's file into an external temp file named from its id and URL file name, and
 * returns an existing non-empty copy instead of downloading again. The suspend version does the
 * work. The listener version launches it in GlobalScope on the main dispatcher and hands the
 * result to the listener.
 */
@file:JvmName("ContextExtKt")

package com.pribetro.fieldlyandroid2.extensions

import android.content.Context
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.createExternalTempFile
import com.pribetro.core.extensions.downloadFile
import com.pribetro.fieldlyandroid2.models.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

suspend fun Context.downloadDocument(document: Document): ApiResponse<File> {

    // For a URL ending "/docs/report.pdf" this gives "report.pdf", then "report" and "pdf". A name
    // with no dot yields the whole name for both.
    val documentName = document.fileUrl.substringAfterLast('/')
    val fileName = documentName.substringBeforeLast('.')
    val fileExtension = documentName.substringAfterLast('.')

    // The id prefix keeps documents that share a file name in separate files.
    val file = this.createExternalTempFile(fileExtension, "${document.id}_$fileName")

    // Reuse a previously downloaded, non-empty copy
    return if (file.exists() && file.length() > 0) {
        ApiResponse.Success(data = file)
    } else {
        downloadFile(document.fileUrl, file)
    }
}

fun Context.downloadDocument(document: Document, listener: (ApiResponse<File>) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        listener(downloadDocument(document))
    }
}
