/*
 * Uploads a local file to the configured S3 bucket through TransferUtility as a suspending call
 * and returns the file's public URL, built from the bucket name and a random key under
 * uploadsPath. While a transfer runs, the file's absolute path sits in a set that isUploading
 * checks. The path is added before the transfer starts and removed on completion or error. The
 * transfer listener resumes the caller once: with the URL on COMPLETED, or with the exception from
 * onError.
 */
package com.pribetro.core

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.bugsnag.android.Bugsnag
import com.pribetro.core.extensions.randomUUID
import timber.log.Timber
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class S3Client(private val config: S3Config, private val transferUtility: TransferUtility) {

    data class S3Config(
        val cognitoPoolId: String,
        val cognitoPoolRegion: String,
        val bucketRegion: String,
        val bucketName: String,
        val notificationThreshold: Int,
        val uploadsPath: String)

    private val imagesInUpload = mutableSetOf<String>()

    fun getDestinationKey(file: File): String {
        /**
         * A random UUID keeps keys unique while the original extension is kept, e.g. uploadsPath
         * "uploads" and photo.jpg give "uploads/<uuid>.jpg".
         */
        return "${config.uploadsPath}/${randomUUID()}.${file.extension}"
    }

    fun getDestinationUrl(key: String): String {
        // The key is appended to the bucket base URL as is; no separator is added here.
        return ServerUrls.s3Bucket(config.bucketName) + key
    }

    fun isUploading(imageFilePath: String): Boolean {
        // Matches the absolute path exactly, as stored by uploadFile.
        return imageFilePath in imagesInUpload
    }

    suspend fun uploadFile(file: File): String {
        val destinationKey = getDestinationKey(file)
        // Keyed by absolute path in a set, so two concurrent uploads of one file share a single
        // entry, and the first to finish removes it.
        imagesInUpload.add(file.absolutePath)
        return suspendCoroutine { continuation ->
            val uploadObserver = transferUtility.upload(config.bucketName, destinationKey, file, CannedAccessControlList.PublicRead)
            uploadObserver.setTransferListener(object : TransferListener {
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    Timber.d("Sending image: $bytesCurrent / $bytesTotal bytes")
                }

                override fun onStateChanged(id: Int, state: TransferState) {
                    // Other states only log; they neither resume the caller nor clear the path.
                    when (state) {
                        TransferState.COMPLETED -> {
                            imagesInUpload.remove(file.absolutePath)
                            val imageUrl = getDestinationUrl(destinationKey)
                            Timber.d("Image uploaded: $imageUrl")
                            continuation.resume(imageUrl)
                        }
                        TransferState.IN_PROGRESS -> Timber.d("Uploading in progress")
                        else -> Timber.d("Transfer state: $state")
                    }
                }

                override fun onError(id: Int, e: Exception) {
                    imagesInUpload.remove(file.absolutePath)
                    Timber.e(e, "Sending image FAILED")
                    Bugsnag.notify(e)
                    // The caller's await throws this exception.
                    continuation.resumeWithException(e)
                }
            })
        }
    }
}
