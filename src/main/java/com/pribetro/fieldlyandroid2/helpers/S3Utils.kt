package com.pribetro.fieldlyandroid2.helpers

import android.content.Context
import android.net.Uri
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.pribetro.core.ServerUrls
import com.pribetro.core.extensions.getFileName
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.Calendar

/**
 * Uploads of documents and signatures to the "pribetro-production" bucket: the TransferUtility
 * that core's module builds, the key "uploads/<seconds>_<file name>" and the public URL of a key.
 */
object S3Utils : KoinComponent {

    private const val BUCKET = "pribetro-production"

    @JvmStatic
    fun getTransferUtility(context: Context): TransferUtility = get()

    @JvmStatic
    fun getDestinationKeyOnS3(uri: Uri, context: Context): String =
        "uploads/" + String.format("%d_%s",
            Utils.DateTimeUtils.getSecondsWithTimeZone(Calendar.getInstance()),
            context.getFileName(uri)?.fullName ?: uri.lastPathSegment)

    @JvmStatic
    fun getUrlOnS3(key: String): String = ServerUrls.s3Bucket(BUCKET) + key

    @JvmStatic
    fun getDestinationUrlOnS3(key: String): String = getUrlOnS3(key)
}
