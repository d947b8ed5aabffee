/*
 * Cuts a file name out of a path or URL, then splits it into base name and lower-cased extension
 * to classify it as PDF or image.
 */
package com.pribetro.core.extensions

import java.util.Locale

@JvmInline
value class FileName(private val value: String) {
    companion object {
        fun fromPath(path: String): FileName {
            // For example, "a/b/scan.PDF?x=1" gives "scan.PDF", whose extension reads as "pdf".
            val fileNameFromPath = path.substringAfterLast('/').substringBefore('?')
            return FileName(fileNameFromPath)
        }
    }

    /**
     * Without a dot, name and extension both return the whole value.
     */
    val name: String
        get() = value.substringBeforeLast('.')

    val extension: String
        get() = value.substringAfterLast('.').lowercase(Locale.getDefault())

    val isPDF: Boolean
        get() = extension == "pdf"

    val isImage: Boolean
        get() = listOf("jpg", "jpeg", "png").contains(extension)

    val fullName: String
        get() = value
}
