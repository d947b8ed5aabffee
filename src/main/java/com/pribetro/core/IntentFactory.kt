package com.pribetro.core

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentFactory {

    fun createIntentForChecklistShare(
        context: Context,
        id: String
    ): Intent {
        val path = "share/checklist"
        return Intent(Intent.ACTION_VIEW, Uri.parse("$URI_PREFIX/$path?id=$id"))
            .setPackage(context.packageName)
    }
}

private const val URI_PREFIX = "app://pribetro"
