/*
 * Downloads the PDF named by the hosting activity's document into the external cache and shows it
 * in a PDFView, with a blocking progress dialog while the file transfers. onViewCreated starts the
 * download. The status listener stores the file and clears isDownloading, and onResume uses that
 * flag to either show the dialog again or render the file. onDestroy cancels the download manager
 * and releases it.
 */
package com.pribetro.fieldlyandroid2.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.core.ServerUrls
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.interfaces.DocumentableInterface
import com.pribetro.fieldlyandroid2.models.User
import com.github.barteksc.pdfviewer.PDFView
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager

import io.realm.Realm
import io.realm.kotlin.where

import java.io.File
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

class DocumentPdfPreviewFragment : Fragment(R.layout.fragment_document_preview_pdf) {

    /**
     * Set only when a download completes; while it is null, for example after a failure,
     * loadPdfFile does nothing.
     */
    private var pdfFile: File? = null
    private lateinit var progressDialog: MaterialDialog
    /**
     * The host activity must implement DocumentableInterface; if it does not, the first access
     * throws ClassCastException.
     */
    private val fileUrl by lazy { (requireActivity() as DocumentableInterface).document.fileUrl }
    /**
     * The last path segment is used as the cache file name, so a URL ending in /files/report.pdf
     * gives report.pdf.
     */
    private val fileName by lazy { fileUrl.substringAfterLast("/") }
    private val downloadManager by lazy { ThinDownloadManager() }
    /**
     * Starts true so that the first onResume, which follows onViewCreated, shows the dialog
     * instead of loading a file that is not there yet. It becomes false on both success and
     * failure.
     */
    private var isDownloading = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareAndStartDocumentRequest()
    }

    override fun onPause() {
        super.onPause()
        progressDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // After a failure pdfFile stays null, so this shows nothing.
        if (isDownloading) progressDialog.show() else loadPdfFile()
    }

    override fun onDestroy() {
        // Stops any pending transfer before the manager's resources are released.
        downloadManager.cancelAll()
        downloadManager.release()
        super.onDestroy()
    }

    fun loadPdfFile() {
        // Both the fragment view and the PDFView lookup are null-checked, so a completion that
        // arrives when there is no view renders nothing.
        pdfFile?.let { file ->
            view?.findViewById<PDFView>(R.id.documentPdfView)?.fromFile(file)
                ?.defaultPage(1)
                ?.enableSwipe(true)
                ?.load()
        }
    }

    /**
     * Register download request and start downloading
     */
    fun prepareAndStartDocumentRequest() {
        // Reads the first stored User and copies it out of Realm, so its token can still be read
        // after use closes the instance.
        val user = Realm.getDefaultInstance().use { realm ->
            realm.where<User>().findFirst()?.let { realm.copyFromRealm(it) }
        }
        val destinationUri =
            Uri.parse("${requireContext().externalCacheDir}/${fileName}")

        progressDialog = MaterialDialog(requireContext()).apply {
            title(R.string.document_preview_pdf_dialog_title)
            message(R.string.document_preview_pdf_dialog_message)
            // The dialog cannot be cancelled, so it stays up until a listener callback or onPause
            // dismisses it.
            cancelable(false)
        }
        progressDialog.show()

        val downloadRequest = DownloadRequest(Uri.parse(fileUrl))
            .setRetryPolicy(DefaultRetryPolicy())
            .setDestinationURI(destinationUri)
            .setPriority(DownloadRequest.Priority.HIGH)
            .setStatusListener(object : DownloadStatusListenerV1 {
                override fun onDownloadComplete(downloadRequest: DownloadRequest?) {
                    progressDialog.dismiss()
                    isDownloading = false
                    // The destination Uri string is a plain file path, so it also serves as the
                    // File path.
                    pdfFile = File(destinationUri.toString())
                    loadPdfFile()
                }

                override fun onDownloadFailed(
                    downloadRequest: DownloadRequest?, errorCode: Int,
                    errorMessage: String?
                ) {
                    Timber.e(errorMessage)
                    progressDialog.dismiss()
                    isDownloading = false
                }

                override fun onProgress(
                    downloadRequest: DownloadRequest?, totalBytes: Long,
                    downloadedBytes: Long, progress: Int
                ) {
                    Timber.i("Downloading PDF document: ${downloadedBytes}B/${totalBytes}B $progress%")
                }

            })

        // Add headers only if fileUrl points to the app's API and a token is stored
        if (fileUrl.startsWith(ServerUrls.apiHost + "api/mobile/v5/") && !user?.accessToken.isNullOrBlank()) {
            // The headers are attached to the same request object before add queues it below, so
            // they go out with that request.
            downloadRequest
                .addCustomHeader(
                    "Authorization",
                    "Bearer ${user?.accessToken}"
                )
                .addCustomHeader("locale", Locale.getDefault().language)
                .addCustomHeader("timezone", TimeZone.getDefault().id)
                .addCustomHeader("app-version", "ANDROID_2.9.1")
        }

        // Queues the request; from here the listener callbacks drive the dialog and the rendering.
        downloadManager.add(downloadRequest)

        Timber.i("Begin download PDF file ($fileUrl)")
    }

}
