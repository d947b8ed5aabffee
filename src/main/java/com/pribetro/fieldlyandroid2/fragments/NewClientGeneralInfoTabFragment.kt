package com.pribetro.fieldlyandroid2.fragments

import android.content.Intent

import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate

/**
 * First template with the given id, or null.
 */
private fun List<SerialNumberTemplate>.findById(id: Int): SerialNumberTemplate? {
    this.forEach { template ->
        if (template.id == id) return template
    }
    return null
}

/**
 * Defaults to 0 when the extra is absent.
 */
private val Intent.searchSerialNumberTemplateId: Int
    get() = this.getIntExtra("com.pribetro.dev.searchSerialNumberTemplateId", 0)
