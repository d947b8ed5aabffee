/*
 * Lets the user attach camera photos, gallery images and PDFs, uploads each one through
 * AddFileViewModel, and lists them with their upload state. A source picked in the dialog becomes
 * a local File: copied to a temp file, copied into the cache directory, or taken straight from a
 * file URI. beginUpload checks the size and starts the upload. The view model's map is observed
 * and turned into adapter items, and onChangeListener runs after each rebuild. Tapping a file
 * opens a read-only preview, and paths deleted there are removed from the view model. config must
 * be assigned before the dialog is opened.
 */
package com.pribetro.core.ui.fragment.add_file

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.pribetro.core.R
import com.pribetro.core.extensions.FileName
import com.pribetro.core.extensions.FileType
import com.pribetro.core.extensions.applyAppStyle
import com.pribetro.core.extensions.copyToFile
import com.pribetro.core.extensions.copyToTempFile
import com.pribetro.core.extensions.dpToPx
import com.pribetro.core.extensions.getFileName
import com.pribetro.core.extensions.hasContentScheme
import com.pribetro.core.extensions.hideSoftKeyboard
import com.pribetro.core.extensions.makeInvisible
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.selectFiles
import com.pribetro.core.extensions.selectPhotoFromCamera
import com.pribetro.core.extensions.setImageUrl
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.ui.FilesPreviewActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.core.ui.isSuccess
import kotlinx.android.synthetic.main.fragment_add_file.view.*
import kotlinx.android.synthetic.main.item_add_file_image.view.*
import kotlinx.android.synthetic.main.item_add_file_new.view.*
import kotlinx.android.synthetic.main.item_add_file_pdf.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import java.io.File

class AddFileFragment : Fragment(R.layout.fragment_add_file) {

    /**
     * Read by openAddNewFileDialog and beginUpload; touching it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: Config

    var onChangeListener: (() -> Unit)? = null

    private val viewModel: AddFileViewModel by viewModel()
    /**
     * A snapshot of the observed map, falling back to an empty map while the map holds no value
     * yet.
     */
    val map: Map<AddFileItem, ViewState<String>> get() = viewModel.map.value ?: emptyMap()

    /**
     * The view type is each item's layoutResId, so every Item subclass must use one of the three
     * layouts handled here; any other type throws.
     */
    private val adapter = adapter { type, view ->
        when (type) {
            R.layout.item_add_file_new -> viewHolder<SimpleAdapterItem<*>>(view) { item ->
                item as? Item.NewFile ?: throw IllegalStateException()
                containerView.newFileThumb.setOnClickListener { openAddNewFileDialog() }
            }
            R.layout.item_add_file_pdf -> viewHolder<SimpleAdapterItem<*>>(view) { item ->
                val pdf = item as? Item.File.PDF ?: throw IllegalStateException()
                containerView.progress.applyAppStyle(
                    isPhotoUploading = pdf.uploadUrlState.isLoading,
                    isPhotoUploaded = pdf.uploadUrlState.isSuccess
                )
                containerView.progress.imageView.makeInvisible()

                containerView.pdfLabel.text = pdf.fileName.fullName
                containerView.pdfThumb.setOnClickListener { onItemClicked(adapterPosition) }
            }
            R.layout.item_add_file_image -> viewHolder<SimpleAdapterItem<*>>(view) { item ->
                val image = item as? Item.File.Image ?: throw IllegalStateException()
                containerView.image.applyAppStyle(
                    isPhotoUploading = image.uploadUrlState.isLoading,
                    isPhotoUploaded = image.uploadUrlState.isSuccess
                )
                containerView.image.imageView.makeInvisible()
                // Views are recycled, so the filter is cleared when loading ends; otherwise a
                // reused holder would stay grayscale. Saturation 0 shows the photo in gray while
                // its upload runs.
                if (image.uploadUrlState.isLoading) {
                    containerView.photo.colorFilter = ColorMatrixColorFilter(
                        ColorMatrix().apply {
                            setSaturation(0.0f)
                        }
                    )
                } else {
                    containerView.photo.colorFilter = null
                }
                containerView.photo.setImageUrl(
                    image.path,
                    CenterCrop(),
                    RoundedCorners(containerView.context.dpToPx(8))
                )

                containerView.imageLabel.text = image.fileName.fullName
                containerView.imageThumb.setOnClickListener { onItemClicked(adapterPosition) }
            }
            else -> throw IllegalArgumentException()
        }
    }

    private fun onItemClicked(position: Int) {
        // The preview gets only File items, in adapter order, which is the sorted order built in
        // onViewCreated.
        val files = adapter.items.filterIsInstance<Item.File>()
        startActivityForResult(
            intent = FilesPreviewActivity.createIntent(
                context = requireContext(),
                extras = FilesPreviewActivity.Extras(
                    filePaths = files.map { it.path },
                    fileTitles = files.map { it.fileName.fullName },
                    readOnly = true,
                    // The first adapter item is the "new file" tile
                    startIndex = position - 1
                )
            )
        ) {
            // Only an OK result is handled. Each deleted path is removed from the view model, and
            // the observer then rebuilds the list.
            it.takeIfIsOk()?.let { activityResult ->
                FilesPreviewActivity.extractDeletedPaths(activityResult.intent).forEach { path ->
                    viewModel.removeFile(path)
                }
            }
        }
    }

    /**
     * Counts uploaded-file entries only; the new-file tile never makes this false.
     */
    val isEmpty: Boolean
        get() = map.isEmpty()

    fun appendFile(path: String, title: String?) {
        viewModel.appendFile(path, title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().recycler.adapter = adapter
        viewModel.map.observeNotNull(viewLifecycleOwner) {
            // The whole list is rebuilt on each emission. sortedWith binds to the mapped files
            // before the +, so the NewFile tile stays first.
            adapter.submitList(
                listOf(
                    Item.NewFile()
                ) + it.map {
                    // A stored title takes priority over the name derived from the path. Only an
                    // extension equal to "pdf" gives a PDF item; every other extension becomes an
                    // Image.
                    val fileName = it.key.title?.let(::FileName) ?: FileName.fromPath(it.key.path)
                    when (fileName.extension) {
                        "pdf" -> Item.File.PDF(
                            path = it.key.path,
                            fileName = fileName,
                            uploadUrlState = it.value
                        )
                        else -> Item.File.Image(
                            path = it.key.path,
                            fileName = fileName,
                            uploadUrlState = it.value
                        )
                    }
                }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.fileName.fullName })

            )
            onChangeListener?.invoke()
        }
    }

    private fun openAddNewFileDialog() {
        // Every source button dismisses the dialog and hides the keyboard before starting its
        // picker.
        val dialog = showMaterialDialog {
            title(text = this@AddFileFragment.config.dialogTitle)
            customView(R.layout.dialog_add_file)
        }
        // The content is set after creation because the text lives inside the custom view.
        dialog.findViewById<TextView>(R.id.content).text = config.dialogContent
        dialog.findViewById<Button>(R.id.cameraButton).setOnClickListener {
            dialog.dismiss()
            hideSoftKeyboard()
            requireActivity().selectPhotoFromCamera { uri ->
                uri ?: return@selectPhotoFromCamera
                beginUpload(requireContext().copyToTempFile(uri))
            }
        }
        dialog.findViewById<Button>(R.id.galleryButton).setOnClickListener {
            dialog.dismiss()
            hideSoftKeyboard()
            requireActivity().selectFiles(FileType.IMAGE) { uris ->
                uris.filterNotNull().forEach { uri ->
                    beginUpload(requireContext().copyToTempFile(uri))
                }
            }
        }
        dialog.findViewById<Button>(R.id.pdfButton).setOnClickListener {
            dialog.dismiss()
            hideSoftKeyboard()
            requireActivity().selectFiles(FileType.PDF) { uris ->
                uris.filterNotNull().forEach { uri ->
                    if (uri.hasContentScheme) {
                        val name = requireContext().getFileName(uri)
                        val file = name?.let { cacheFileFor(it.fullName) }
                        if (file != null) {
                            requireContext().copyToFile(uri, file)
                            beginUpload(file = file)
                        }
                    } else {
                        beginUpload(file = uri.toFile())
                    }
                }
            }
        }
        dialog.findViewById<Button>(R.id.cancelButton).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Returns the file only when its canonical parent is the cache directory itself. Names such as
     * "a/b.pdf" or "../x.pdf" resolve elsewhere and give null.
     */
    private fun cacheFileFor(name: String): File? {
        val cacheDir = requireContext().cacheDir
        val file = File(cacheDir, name)
        return file.takeIf { it.canonicalFile.parentFile == cacheDir.canonicalFile }
    }

    private fun beginUpload(file: File?) {
        file ?: return
        // The limit is 50 × 1024 × 1024 = 52,428,800 bytes; a larger file only shows a snackbar
        // and is never uploaded.
        if (file.length() > 50 * 1024 * 1024) {
            activity?.showErrorSnackbar(getString(R.string.error_file_too_big))
            return
        }

        // The upload is observed with the fragment rather than viewLifecycleOwner as owner. Only a
        // Failure is reported here; other states reach the list through the view model's map.
        viewModel.uploadFile(
            lastLocation = config.lastLocation,
            file = file
        ).observeNotNull(this) { state ->
            if (state is ViewState.Failure) {
                activity?.showErrorSnackbar(getString(R.string.failed_upload_file_message))
            }
        }
    }

    /**
     * NewFile's id is a fixed class name, so only one tile can exist. A File's id is its path, so
     * two entries with the same path share an id.
     */
    private sealed class Item : SimpleAdapterItem<String> {

        data class NewFile(
            override val id: String = NewFile::class.java.name,
            override val layoutResId: Int = R.layout.item_add_file_new
        ) : Item()

        sealed class File : Item() {

            override val id: String
                get() = path

            abstract val path: String
            abstract val uploadUrlState: ViewState<String>
            abstract val fileName: FileName

            data class PDF(
                override val path: String,
                override val fileName: FileName,
                override val uploadUrlState: ViewState<String>
            ) : File() {
                /**
                 * This layout id doubles as the adapter view type matched in the adapter block.
                 */
                override val layoutResId: Int = R.layout.item_add_file_pdf
            }

            data class Image(
                override val path: String,
                override val fileName: FileName,
                override val uploadUrlState: ViewState<String>
            ) : File() {
                override val layoutResId: Int = R.layout.item_add_file_image
            }
        }
    }

    /**
     * dialogTitle and dialogContent fill the add-file dialog. lastLocation, which may be null, is
     * passed to every upload.
     */
    data class Config(
        val dialogTitle: String,
        val dialogContent: String,
        val lastLocation: Location?
    )
}
