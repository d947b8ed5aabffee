/*
 * Shows one checklist as a list of element rows for filling in or viewing, lets the user attach
 * photos and signatures, and saves it through a bottom sheet of actions. On creation it asks the
 * view model to load the checklist. Each Success state stores a deep-copied baseline used for
 * change checks and rebuilds the adapter list. Photo and signature answers go into the element's
 * local answer entry with a file path first, and are uploaded when online, which swaps the path
 * for the returned URL. Saving builds a copy with a new state and possibly a new id, hands it to
 * the view model, and finishing records a tracker event and sets RESULT_OK or RESULT_CANCELED.
 */
package com.pribetro.checklists.ui.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.AnswerEntry
import com.pribetro.checklists.db.entity.AnswerPhoto
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistContent
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.adapter_items.ChecklistElementAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.PhotoGalleryAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.SignatureElementItem
import com.pribetro.checklists.ui.details.adapter_items.datePickerElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.descriptionElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.dropdownElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.headingElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.multiSelectViewHolder
import com.pribetro.checklists.ui.details.adapter_items.openQuestionElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.paragraphElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.photoGalleryViewHolder
import com.pribetro.checklists.ui.details.adapter_items.questionnaireElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.signatureElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.tagsElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.titleElementViewHolder
import com.pribetro.checklists.ui.details.adapter_items.urlElementViewHolder
import com.pribetro.checklists.ui.signature.ChecklistSignatureActivity
import com.pribetro.core.IntentFactory
import com.pribetro.core.InternetConnectionViewModel
import com.pribetro.core.S3Client
import com.pribetro.core.extensions.FileType
import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.notifyItemChanged
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.prepareImageForUpload
import com.pribetro.core.extensions.randomUUID
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.showToast
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.selectFile
import com.pribetro.core.extensions.selectPhotoFromCamera
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.FilesPreviewActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_checklist.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.ActivityResult
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.adapter

/**
 * Key under which createIntent stores the params and from which the lazy params property reads
 * them back.
 */
private const val EXTRA_PARAMS = "params"

class ChecklistActivity : BaseActivity(R.layout.activity_checklist) {

    companion object {

        /**
         * The only intent this screen expects; starting it without this extra makes the cast in
         * params throw on first access.
         */
        @JvmStatic
        fun createIntent(context: Context, params: ChecklistParams.Details): Intent =
            Intent(context, ChecklistActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }

    private val internetConnectionViewModel: InternetConnectionViewModel by viewModel()
    private val s3Client by inject<S3Client>()
    private val tracker by inject<Tracker>()

    /**
     * Read on first access rather than at construction, because the intent is only usable once the
     * activity is attached. A missing extra yields null, and the non-null cast then throws.
     */
    internal val params: ChecklistParams.Details by lazy {
        intent.getParcelableExtra<Parcelable>(EXTRA_PARAMS) as ChecklistParams.Details
    }
    internal val viewModel: ChecklistViewModel by viewModel()

    /**
     * Deep-copied snapshot of the checklist from the last Success state; hasBeenModified compares
     * the live value against it with equality.
     */
    private var initialChecklist: Checklist? = null
    /**
     * Latest value emitted by viewModel.remoteId, 0 until one arrives. onSave uses it as the
     * remote id when a template, or a finished checklist saved as unfinished, becomes a new
     * checklist.
     */
    private var remoteId: Int = 0

    /**
     * Stays null in read-only mode, because the menu is never inflated there. The connectivity
     * observer shows or hides it for done checklists.
     */
    private var saveMenuItem: MenuItem? = null
    /**
     * The last save sheet shown. It is dismissed when the connection drops while a done checklist
     * is loaded.
     */
    private var saveBottomSheetDialog: BottomSheetDialog? = null

    override fun getActionBarTitle(): String = getString(R.string.checklist_activity_title)

    /**
     * True only when work item info exists and is marked read-only. It suppresses the menu and is
     * passed to every editable row holder and to the photo preview.
     */
    private val forceReadOnly: Boolean
        get() = params.workItemInfo?.readOnly ?: false

    /**
     * Reports false while loading or after a failure, so a back press then leaves without asking.
     */
    internal val hasBeenModified: Boolean
        get() {
            return if (viewModel.checklist.value is ViewState.Success<Checklist?>) {
                val value = (viewModel.checklist.value as ViewState.Success<Checklist?>).data
                return value != initialChecklist
            } else {
                false
            }
        }

    /**
     * Asks for confirmation only when there are unsaved changes; both ways out finish with a
     * cancelled result.
     */
    override fun onBackPressed() {
        if (hasBeenModified) {
            MaterialDialog(this).show {
                title(R.string.checklist_dialog_title)
                message(R.string.checklist_go_back_dialog_message)
                positiveButton(
                    R.string.checklist_go_back_leave_button,
                    click = { setResultAndFinish(false) }
                )
                negativeButton(R.string.dialog_cancel)
            }
        } else {
            setResultAndFinish(false)
        }
    }

    /**
     * Maps each item's layout id to its view holder. Answerable elements get the current user id
     * and the read-only flag. The photo and signature holders call back into this activity. A
     * layout not listed here throws.
     */
    private val adapter: SimpleAdapter = adapter { i, view ->
        when (i) {
            R.layout.checklist_element_title -> titleElementViewHolder(view)
            R.layout.checklist_element_description -> descriptionElementViewHolder(view)
            R.layout.checklist_element_tags -> tagsElementViewHolder(view)
            R.layout.checklist_element_date_picker -> datePickerElementViewHolder(this, view, params.currentUserId, forceReadOnly)
            R.layout.checklist_element_dropdown_select -> dropdownElementViewHolder(this, view, params.currentUserId, forceReadOnly)
            R.layout.checklist_element_heading -> headingElementViewHolder(view)
            R.layout.checklist_element_multi_select -> multiSelectViewHolder(this, view, params.currentUserId, forceReadOnly)
            R.layout.checklist_element_open_question -> openQuestionElementViewHolder(this, view, params.currentUserId, forceReadOnly)
            R.layout.checklist_element_paragraph -> paragraphElementViewHolder(view)
            R.layout.checklist_element_photo_gallery -> photoGalleryViewHolder(
                s3Client,
                view,
                forceReadOnly,
                this@ChecklistActivity::onAddPhoto,
                this@ChecklistActivity::onPhotoClicked
            )
            R.layout.checklist_element_questionnaire -> questionnaireElementViewHolder(this, view, params.currentUserId, forceReadOnly)
            R.layout.checklist_element_signature -> signatureElementViewHolder(
                this,
                view,
                params.currentUserId,
                this@ChecklistActivity::onSignatureRequested
            )
            R.layout.checklist_element_url -> urlElementViewHolder(view)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recycler.adapter = adapter

        // The custom divider drawable is applied only if it resolves; otherwise the decoration
        // keeps its default.
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = getDrawableCompat(R.drawable.divider)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        recycler.addItemDecoration(decoration)

        viewModel.loadChecklist(params.checklistId)

        viewModel.remoteId.observeNotNull(this) { remoteId = it }
        viewModel.checklist.observeNotNull(this) { onStateChanged(it) }
        // Runs for each connectivity change, but only once a non-null checklist has loaded. For a
        // done checklist the save item is visible only while online. Coming online retries the
        // upload of every photo not yet uploaded in gallery items' local answers. Going offline
        // with a done checklist closes any open save sheet.
        internetConnectionViewModel.hasInternetConnection.observeNotNull(this) {
            val viewState = viewModel.checklist.value
            if (viewState is ViewState.Success<Checklist?>) {
                val checklist = viewState.data
                if (checklist != null) {
                    if (checklist.isDone) {
                        saveMenuItem?.isVisible = it
                    }
                    if (it) {
                        adapter.items
                            .mapNotNull { item ->
                                if (item is PhotoGalleryAdapterItem) {
                                    item
                                } else {
                                    null
                                }
                            }
                            .forEach { item ->
                                val lastAnswerIfLocal: AnswerEntry? = item.element.lastAnswerIfLocal

                                // Only the local answer is scanned, so photos belonging to already
                                // synced answers are not uploaded again.
                                lastAnswerIfLocal?.answer?.photos?.forEach { answerPhoto ->
                                    if (!answerPhoto.isUploaded) {
                                        uploadPhotoFile(answerPhoto, item)
                                        adapter.notifyItemChanged(item)
                                    }
                                }
                            }
                    } else if (checklist.isDone) {
                        saveBottomSheetDialog?.dismiss()
                    }
                }
            }
        }

        // Nothing here checks savedInstanceState, so the warning appears on every onCreate,
        // including after recreation.
        if (params.isMandatory) {
            showMaterialDialog {
                title(R.string.checklist_dialog_title)
                message(R.string.checklist_mandatory_dialog_message)
                positiveButton(android.R.string.ok)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Cleared first because onStateChanged invalidates the menu on every state change, and
        // inflating again would otherwise add duplicate items.
        menu.clear()
        if (!forceReadOnly) {
            menuInflater.inflate(R.menu.menu_checklist, menu)

            saveMenuItem = menu.findItem(R.id.checklistSave)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Save does not save directly; it opens the sheet of save actions.
        R.id.checklistSave -> {
            saveChecklist()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Each state toggles the progress bar and refreshes the menu. A failure shows a toast. A
     * Success with no checklist closes the screen. A Success with a checklist tracks entry, takes
     * the baseline and rebuilds the list.
     */
    private fun onStateChanged(viewState: ViewState<Checklist?>) {
        invalidateOptionsMenu()
        progressBar.toggleVisibility(viewState.isLoading)
        if (viewState is ViewState.Failure) {
            showToast(getString(R.string.error_general))
        }
        if (viewState is ViewState.Success) {
            val checklist = viewState.data
            if (checklist == null) {
                showToast(getString(R.string.error_general))
                finish()
            } else {
                // Opening a template counts as creating a checklist; anything else counts as
                // editing one.
                if (checklist.isTemplate) {
                    tracker.trackEvent(Event.Checklist.Create.Enter)
                } else {
                    tracker.trackEvent(Event.Checklist.Edit.Enter)
                }

                // The content JSON is deep-copied so later changes made through the live
                // checklist's JSON do not also reach the baseline, which would hide them from
                // hasBeenModified.
                initialChecklist = checklist.copy(content = ChecklistContent(checklist.content.json.deepCopy()))

                val items = checklist.toChecklistItems(this)
                adapter.submitList(items)
            }
        }
    }

    /**
     * Refuses once the element reports that its photo limit is reached. Otherwise it offers camera
     * or gallery, and both paths end in onPhotoSelected with the same photo object.
     */
    internal fun onAddPhoto(adapterItem: PhotoGalleryAdapterItem, photo: AnswerPhoto) {
        if (!adapterItem.element.canUploadMorePhotos()) {
            showMaterialDialog {
                title(R.string.checklist_dialog_title)
                message(R.string.checklist_photos_limit_dialog_message)
                positiveButton(android.R.string.ok)
            }
        } else {
            showMaterialDialog {
                title(R.string.checklist_add_photo_dialog_title)
                positiveButton(R.string.checklist_add_photo_camera) { addPhotoFromCamera(adapterItem, photo) }
                negativeButton(R.string.checklist_add_photo_gallery) { addPhotoFromGallery(adapterItem, photo) }
            }
        }
    }

    /**
     * Previews every photo of the latest answer, preferring the URL over the local path and
     * leaving out photos with neither. On an OK result, photos whose URL or path was reported
     * deleted are dropped, and the rest replace the photos of the local answer, which is created
     * if missing.
     */
    internal fun onPhotoClicked(adapterItem: PhotoGalleryAdapterItem, clickedPhoto: AnswerPhoto) {
        val photos = adapterItem.element.lastAnswer?.answer?.photos ?: emptyList()

        val urlsOrPaths = photos.mapNotNull { it.url ?: it.filePath }
        val readOnly =
            if (viewModel.checklist.value is ViewState.Success<Checklist?>) {
                val data = (viewModel.checklist.value as ViewState.Success<Checklist?>).data
                data?.readOnly ?: false
            } else {
                false
            }
        // The title is the last path segment, for example ".../img/a1.jpg" gives "a1.jpg".
        val titles = urlsOrPaths.map { it.substringAfterLast('/') }

        // The start index is the clicked photo's position in photos, or -1 when it is not in that
        // list.
        startActivityForResult(
            FilesPreviewActivity.createIntent(
                this,
                FilesPreviewActivity.Extras(
                    urlsOrPaths,
                    titles,
                    readOnly || forceReadOnly,
                    photos.indexOf(clickedPhoto)
                )
            )
        ) { result ->
            result.takeIfIsOk()?.let { activityResult ->
                val deletedPaths = FilesPreviewActivity.extractDeletedPaths(activityResult.intent)
                val resultAnswer = adapterItem.element.lastAnswerIfLocalOrCreateNew.answer
                // The filtered list starts from the latest answer, which may be a synced one, and
                // is written into the local answer.
                val photoResultList = photos.filterNot {
                    deletedPaths.contains(it.url) || deletedPaths.contains(it.filePath)
                }
                resultAnswer.photos = photoResultList
                adapter.notifyItemChanged(adapterItem)
            }
        }
    }

    internal fun addPhotoFromCamera(adapterItem: PhotoGalleryAdapterItem, photo: AnswerPhoto) {
        // A null URI means nothing was captured, and nothing changes.
        selectPhotoFromCamera { photoUri ->
            if (photoUri != null) {
                onPhotoSelected(adapterItem, photo, photoUri)
            }
        }
    }

    internal fun addPhotoFromGallery(adapterItem: PhotoGalleryAdapterItem, photo: AnswerPhoto) {
        // A null URI means nothing was picked, and nothing changes.
        selectFile(FileType.IMAGE) { photoUri ->
            if (photoUri != null) {
                onPhotoSelected(adapterItem, photo, photoUri)
            }
        }
    }

    /**
     * Records the picked path on the photo. The local answer then gets its existing photos,
     * followed by the latest answer's photos when that answer is not local, followed by the new
     * photo. Example: a synced answer with [r1] and a fresh local answer with [] gives [r1, p].
     */
    private fun onPhotoSelected(adapterItem: PhotoGalleryAdapterItem, photo: AnswerPhoto, photoUri: Uri) {
        photo.filePath = photoUri.path
        val photos = adapterItem.element.lastAnswer?.takeIf { !it.local }?.answer?.photos ?: emptyList()

        val resultAnswer = adapterItem.element.lastAnswerIfLocalOrCreateNew.answer
        resultAnswer.photos = resultAnswer.photos.plus(photos.plus(photo))
        // The row is refreshed before uploading so the local image shows at once.
        adapter.notifyItemChanged(adapterItem)

        // Offline, nothing is uploaded here; the path stays until the connectivity observer
        // retries.
        uploadPhotoFile(photo, adapterItem)
    }

    /**
     * Opens the signature screen. On an OK result carrying a data URI, the prepared image becomes
     * the signature of the element's local answer, or of a new entry if there is none. The answer
     * is labelled with the element index, and the signature is uploaded.
     */
    internal fun onSignatureRequested(element: SignatureElementItem) {
        val handler: (result: ActivityResult) -> Unit = { result ->
            val originUri = result.intent?.data

            if (originUri != null) {
                // If preparation returns null, no signature is stored.
                val uploadImage = prepareImageForUpload(originUri, "SIGNATURE")
                if (uploadImage != null) {
                    // An existing answer that is not local is never edited; a new entry is created
                    // instead.
                    val answer = element.answerEntry?.takeIf { it.local }
                        ?: element.signatureElement.element.newAnswerEntry()

                    answer.label = element.index
                    val signaturePhoto = AnswerPhoto().apply {
                        filePath = uploadImage.file.absolutePath
                    }
                    answer.answer.signature = signaturePhoto

                    // The whole list is redrawn here; the later upload refreshes only the
                    // signature element's item.
                    adapter.notifyDataSetChanged()
                    uploadPhotoFile(signaturePhoto, element.signatureElement)
                }
            }
        }

        val intent = Intent(this, ChecklistSignatureActivity::class.java).also {
            it.flags = 0
        }
        startActivityForResult(intent) { result -> result.takeIfIsOk()?.let(handler) }
    }

    /**
     * Does nothing until a Success state exists. A mandatory checklist cannot be saved while
     * offline. Otherwise the sheet lists the sync actions reported by the checklist, with an
     * online or offline title, and is kept so a lost connection can dismiss it.
     */
    private fun saveChecklist() {
        val viewState = viewModel.checklist.value
        if (viewState is ViewState.Success) {
            val checklist = viewState.data

            if (checklist == null) {
                showErrorSnackbar(getString(R.string.error_general))
                return
            }

            if (!hasInternetConnection() && params.isMandatory) {
                showMaterialDialog {
                    title(R.string.checklist_dialog_title)
                    message(R.string.checklist_mandatory_no_internet_dialog_message)
                    positiveButton(android.R.string.ok)
                }
            } else {
                var actionsCount = 0
                // The same actions list goes to the view holder factory, which needs it to
                // recognise the last row.
                val actions = checklist.getSyncActions(this)

                val sheetDialog = BottomSheetDialog(this)
                val sheetView = sheetDialog.layoutInflater.inflate(R.layout.bottom_sheet_checklist_save, null)
                sheetDialog.setContentView(sheetView)

                if (hasInternetConnection()) {
                    sheetView.findViewById<TextView>(R.id.title).setText(R.string.checklist_actions_title_online)
                } else {
                    sheetView.findViewById<TextView>(R.id.title).setText(R.string.checklist_actions_title_offline)
                }

                if (actionsCount > 0) {
                    sheetView.findViewById<TextView>(R.id.message).setText(actionsCount)
                } else {
                    sheetView.findViewById<TextView>(R.id.message).hide()
                }

                sheetView.findViewById<RecyclerView>(R.id.recycler).adapter =
                    adapter(SaveChecklistViewHolderFactory(sheetDialog, actionsCount, actions, checklist, this@ChecklistActivity))
                        .apply { submitList(actions) }

                // The sheet's container exists only after setContentView; if it is not found, the
                // background is left unchanged.
                sheetDialog.findViewById<FrameLayout>(com.pribetro.core.R.id.design_bottom_sheet)
                    ?.setBackgroundResource(com.pribetro.core.R.drawable.bottom_sheet_background)

                sheetDialog.show()
                saveBottomSheetDialog = sheetDialog
            }
        }
    }

    /**
     * Builds the checklist to store, choosing its id, remote id, owner and state, then hands it to
     * the view model.
     */
    internal fun onSave(checklist: Checklist, saveAsFinished: Boolean, share: Boolean) {
        val workItemId = params.workItemInfo?.id
        // A checklist is reported either on the work item or on the current user, never both.
        val userId = if (workItemId == null) {
            params.currentUserId
        } else {
            null
        }
        // Saving a finished checklist as unfinished stores it as a new checklist without signatures
        val shouldResetAnswers = checklist.isDone && !saveAsFinished
        // Templates and reset checklists get a fresh id and take the remote id emitted by the view
        // model, so the original record is left alone.
        val id = if (checklist.isTemplate || shouldResetAnswers) randomUUID() else checklist.id
        val rid = if (checklist.isTemplate || shouldResetAnswers) remoteId else checklist.remoteId
        val content = checklist.content.copy()
        if (shouldResetAnswers) {
            content.signatureElements.forEach { signatureElement ->
                signatureElement.answersHistory = emptyList()
            }
        }
        // Example: saved as finished with two signature elements and one placed gives
        // PENDING_SIGNATURE. Saved as finished with no signature elements gives DONE. Not saved as
        // finished gives PENDING.
        val answerState = if (saveAsFinished) {
            if (checklist.hasSignatureElements() && !checklist.areAllSignaturesPlaced()) {
                Checklist.AnswerState.PENDING_SIGNATURE
            } else {
                Checklist.AnswerState.DONE
            }
        } else {
            Checklist.AnswerState.PENDING
        }

        // sentToBackend is cleared on every save, so the stored copy counts as not yet sent.
        val checklistToSave = checklist.copy(
            id = id,
            remoteId = rid,
            reportedOnWorkItemId = workItemId,
            reportedOnUserId = userId,
            state = answerState,
            content = content,
            sentToBackend = false
        )

        // Runs after the save completes: online, the checklist is sent, and the server's copy saved
        // before sharing or finishing (when sharing, the share screen's result decides the result
        // of this screen); offline, the screen closes.
        viewModel.saveChecklist(checklistToSave, OnSaveAction(this, checklistToSave, share))
    }

    /**
     * The share screen's OK or cancel becomes this screen's result.
     */
    internal fun openShareActivity(checklistId: String) {
        startActivityForResult(IntentFactory.createIntentForChecklistShare(this, checklistId)) { result ->
            setResultAndFinish(result.isOk())
        }
    }

    /**
     * A mandatory checklist needs confirmation before leaving without saving; other checklists
     * leave at once with a cancelled result.
     */
    internal fun onCancelAndExit() {
        if (params.isMandatory) {
            showMaterialDialog {
                title(R.string.checklist_dialog_title)
                message(R.string.checklist_mandatory_cancel_dialog_message)
                positiveButton(R.string.checklist_go_back_leave_button) { setResultAndFinish(false) }
                negativeButton(R.string.dialog_cancel)
            }
        } else {
            setResultAndFinish(false)
        }
    }

    /**
     * The Save or Cancel event, for create or edit, is tracked only when a non-null checklist has
     * loaded. The result is set and the screen finishes in every case.
     */
    internal fun setResultAndFinish(isOk: Boolean) {
        if (viewModel.checklist.value is ViewState.Success<Checklist?>) {
            val value = (viewModel.checklist.value as ViewState.Success<Checklist?>).data

            if (value != null) {
                val event = if (isOk) {
                    if (value.isTemplate) Event.Checklist.Create.Save else Event.Checklist.Edit.Save
                } else {
                    if (value.isTemplate) Event.Checklist.Create.Cancel else Event.Checklist.Edit.Cancel
                }
                tracker.trackEvent(event)
            }
        }
        setResult(if (isOk) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Does nothing when the photo has no path or when offline. A returned URL replaces the path,
     * so the photo then points only at the uploaded copy. A null URL keeps the path, and a later
     * retry can use it. The row is refreshed in both cases.
     */
    private fun uploadPhotoFile(answerPhoto: AnswerPhoto, adapterItem: ChecklistElementAdapterItem) {
        answerPhoto.filePath?.let {
            val file = File(it)
            if (hasInternetConnection()) {
                viewModel.uploadPhoto(file) { url ->
                    if (url != null) {
                        answerPhoto.url = url
                        answerPhoto.filePath = null
                    }
                    adapter.notifyItemChanged(adapterItem)
                }
            }
        }
    }
}
