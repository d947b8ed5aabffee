/*
 * Extension functions on FragmentActivity that ask for runtime permissions through Dexter, open
 * camera or content-picker intents and hand the chosen Uris to a callback. withPermission gates
 * both file pickers, while selectPhotoFromCamera asks for its two permissions itself. Image
 * results pass through onPhotosSelected, which prepares each photo and, when any orientation is
 * undefined, opens RotatePhotoActivity before returning file Uris. A denied permission never
 * reaches the selection callback.
 */
package com.pribetro.core.extensions

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.pribetro.core.ui.RotatePhotoActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult

/**
 * Runs block only after the permission is granted and only if the activity still exists; a denial
 * shows a snackbar instead and block is dropped.
 */
fun FragmentActivity.withPermission(permission: String, block: () -> Unit) {
    Dexter.withContext(this).withPermission(permission).withListener(object : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            // The grant arrives asynchronously, so the activity may have been destroyed while the
            // dialog was open.
            if (!isDestroyed) {
                block()
            }
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            this@withPermission.showInfoSnackbar(
                getString(com.pribetro.core.R.string.no_required_permissions_message)
            )
        }

        override fun onPermissionRationaleShouldBeShown(
            request: PermissionRequest,
            token: PermissionToken
        ) {
            // Continues straight to the system dialog without showing any rationale of its own.
            token.continuePermissionRequest()
        }

    }).check()
}

/**
 * If either permission is denied or the activity is gone, the listener is never called, not even
 * with null.
 */
fun FragmentActivity.selectPhotoFromCamera(onFileSelectedListener: (uri: Uri?) -> Unit) {
    Dexter.withContext(this).withPermissions(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ).withListener(object : MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            if (!isDestroyed && report.areAllPermissionsGranted()) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val uri = this@selectPhotoFromCamera.outputImageFileUri
                // With EXTRA_OUTPUT set, the photo is written to uri, so the result intent isn't
                // read and this same uri is processed afterwards.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                this@selectPhotoFromCamera.startActivityForResult(intent) {
                    if (it.isOk()) {
                        // A null outputImageFileUri becomes an empty list here, which ends in the
                        // listener receiving null.
                        this@selectPhotoFromCamera.onPhotosSelected(
                            listOfNotNull(uri)
                        ) {
                            onFileSelectedListener(it.firstOrNull())
                        }
                    } else {
                        onFileSelectedListener(null)
                    }
                }
            }
        }

        override fun onPermissionRationaleShouldBeShown(
            requests: MutableList<PermissionRequest>,
            token: PermissionToken
        ) {
            token.continuePermissionRequest()
        }

    }).check()
}

/**
 * Picks one file of fileType.type; images are replaced by their prepared file Uri, while other
 * types pass the picker's data Uri unchanged, possibly null.
 */
fun FragmentActivity.selectFile(fileType: FileType, onFileSelectedListener: (uri: Uri?) -> Unit) {
    withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = fileType.type
        startActivityForResult(intent) {
            if (it.isOk()) {
                when (fileType) {
                    FileType.IMAGE -> {
                        onPhotosSelected(listOfNotNull(it.intent?.data)) {
                            onFileSelectedListener(it.firstOrNull())
                        }
                    }
                    else -> {
                        onFileSelectedListener(it.intent?.data)
                    }
                }
            } else {
                onFileSelectedListener(null)
            }
        }
    }
}

fun FragmentActivity.selectFiles(
    fileType: FileType,
    onFilesSelectedListener: (uris: List<Uri>) -> Unit
) {
    withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = fileType.type
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(intent) {
            if (it.isOk()) {
                // A multi-selection arrives in clipData, a single pick only in data: choosing
                // three images gives three Uris from clipData, one image without clipData gives a
                // one-element list.
                val uris =
                    if (it.intent == null || it.intent?.clipData == null || it.intent?.clipData?.items == null) {
                        listOfNotNull(it.intent?.data)
                    } else {
                        it.intent?.clipData?.items!!.map { it.uri }
                    }
                when (fileType) {
                    FileType.IMAGE -> {
                        onPhotosSelected(uris, onFilesSelectedListener)
                    }
                    else -> {
                        onFilesSelectedListener(uris)
                    }
                }
            } else {
                // Cancellation is reported as an empty list, so callers always get a call after a
                // granted permission.
                onFilesSelectedListener(emptyList())
            }
        }
    }
}

/**
 * Calls the listener once per call, with an empty list when there is no input or nothing could be
 * prepared.
 */
private fun FragmentActivity.onPhotosSelected(
    photoUris: List<Uri>,
    onFilesSelectedListener: (uris: List<Uri>) -> Unit
) {
    if (photoUris.isEmpty()) {
        onFilesSelectedListener(emptyList())
    } else {
        // Uris that prepareImageForUpload returns null for are dropped: three inputs with one
        // failure leave two photos.
        val preparedPhotos = photoUris.mapNotNull { uri ->
            prepareImageForUpload(uri)
        }

        if (preparedPhotos.isEmpty()) {
            onFilesSelectedListener(emptyList())
        } else {
            // The listener receives Uris of the prepared files, not the Uris that were passed in.
            val preparedUris = preparedPhotos.map { photo -> Uri.fromFile(photo.file) }
            val hasPhotosWithUndefinedOrientation =
                preparedPhotos.any { it.isOrientationUndefined }

            // Let the user fix the rotation before handing the photos back
            if (hasPhotosWithUndefinedOrientation) {
                // One undefined orientation sends the whole batch to the rotation screen, not only
                // that photo.
                val intent = RotatePhotoActivity.createIntent(this, preparedUris)
                startActivityForResult(intent) { result ->
                    result.takeIfIsOk()?.let {
                        val photoFiles = RotatePhotoActivity.extractPhotoFiles(it.intent)
                        onFilesSelectedListener(photoFiles)
                    } ?: onFilesSelectedListener(emptyList())
                }
            } else {
                onFilesSelectedListener(preparedUris)
            }
        }
    }
}
