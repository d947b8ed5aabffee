package com.pribetro.fieldlyandroid2.helpers

import android.content.Context
import android.net.Uri
import com.pribetro.core.extensions.copyToFile
import com.pribetro.core.extensions.getFileName
import java.io.File
import java.io.IOException

/**
 * Copies a picked document (a content or file Uri) into the cache directory under its own name, so
 * that it can be measured and uploaded as a File.
 */
object FileUtil {

    @Throws(IOException::class)
    fun from(context: Context, uri: Uri): File {
        val fileName = context.getFileName(uri) ?: throw IOException("No file name for $uri")
        return File(context.cacheDir, fileName.fullName).also { context.copyToFile(uri, it) }
    }
}
