/*
 * Captures a handwritten signature and returns it to the caller as a saved image file. An InkView
 * listener keeps isViewEmpty current as the user draws or clears. Picking the sign menu action
 * either warns that the pad is empty or renders the drawing onto a white background and saves it.
 * A successful save finishes with RESULT_OK and the file's Uri as the result data, while a failed
 * save only shows a warning and leaves the screen open. An offline banner follows connectivity
 * throughout.
 */
package com.pribetro.checklists.ui.signature

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.pribetro.checklists.R
import com.pribetro.core.InternetConnectionViewModel
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.saveBitmapToFile
import com.pribetro.core.extensions.showWarningSnackbar
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.BaseActivity
import com.simplify.ink.InkView

import java.io.File

import kotlinx.android.synthetic.main.activity_checklist_signature.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ChecklistSignatureActivity :
    BaseActivity(R.layout.activity_checklist_signature) {

    private val internetConnectionViewModel: InternetConnectionViewModel by viewModel()

    // InkView 1.0.0 reports drawing and clearing to its listeners; it has no emptiness check
    private var isViewEmpty = true

    override fun getActionBarTitle(): String {
        return getString(R.string.pribetro_app_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        signatureView.setColor(getColor(R.color.pribetro_text_font_color))
        signatureView.setMinStrokeWidth(1.5f)
        signatureView.setMaxStrokeWidth(6f)
        // The listener is the only source of emptiness state, so saveSignature relies on these two
        // callbacks to decide between warning and saving.
        signatureView.addListener(object : InkView.InkListener {
            override fun onInkClear() { isViewEmpty = true }
            override fun onInkDraw() { isViewEmpty = false }
        })

        internetConnectionViewModel.hasInternetConnection.observeNotNull(this) { hasInternet ->
            offlineModeView.toggleVisibility(!hasInternet)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_signature, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sign -> {
                saveSignature()
                // Returning true marks the item as handled so super never sees it.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun saveSignature() {
        if (isViewEmpty) {
            signatureView.showWarningSnackbar(getString(R.string.checklist_save_signature_empty_message))
        } else {
            val bitmap = signatureView.getBitmap(getColor(R.color.pribetro_white_background))
            // A null file falls through the elvis to the problem snackbar, while onSignatureSaved
            // returns Unit, which is non-null, so the warning is skipped after a successful save.
            saveBitmapToFile(bitmap, "SIGNATURE")
                ?.let(this::onSignatureSaved)
                ?: signatureView.showWarningSnackbar(getString(R.string.checklist_save_signature_problem_message))
        }
    }

    private fun onSignatureSaved(file: File) {
        val intent = Intent()
        // The result carries the image location as a file-scheme Uri in the intent data, not as an
        // extra.
        intent.data = Uri.fromFile(file)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
