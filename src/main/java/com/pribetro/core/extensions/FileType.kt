package com.pribetro.core.extensions

/**
 * The kinds of file a user can pick, each with the MIME type the picker is asked for.
 */
enum class FileType(val type: String) {
    IMAGE("image/*"),
    PDF("application/pdf")
}
