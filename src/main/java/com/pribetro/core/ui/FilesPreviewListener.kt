/*
 * Callbacks from a preview page to its hosting screen: delete a path or close.
 */
package com.pribetro.core.ui

interface FilesPreviewListener {

    fun onDelete(path: String)

    fun onClose()
}
