/*
 * Shows the documents attached to one parent record, or to one folder inside it, and uploads new
 * files from a file picker or the camera. onCreate reads the intent extras and sets up the upload
 * menu and pull-to-refresh, then calls fetchContent. fetchContent loads the list from the API,
 * saves it to Realm and rebuilds the list with setupListView. An upload goes through uploadFile to
 * S3, whose transfer listener posts an UploadDocumentFinishedEvent. onEvent then registers the
 * document with the API, and fetchContent re-polls until the new file shows up. The documentItem
 * and progressDialog fields carry state across these asynchronous steps.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.pribetro.core.api.ApiResponse;
import com.pribetro.core.api.ApiResponseKtKt;
import com.pribetro.core.extensions.ContextKt;
import com.pribetro.core.extensions.FragmentActivityKtKt;
import com.pribetro.core.extensions.MediaStorageKt;
import com.pribetro.core.extensions.ViewKt;
import com.pribetro.core.tracker.Event;
import com.pribetro.core.view.FloatingActionButtonMenu;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.adapters.DocumentsAdapter;
import com.pribetro.fieldlyandroid2.endpoints.custom.NoConnectivityException;
import com.pribetro.fieldlyandroid2.endpoints.requests.UploadDocumentRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseDocuments;
import com.pribetro.fieldlyandroid2.events.UploadDocumentFinishedEvent;
import com.pribetro.fieldlyandroid2.extensions.ContextExtKt;
import com.pribetro.fieldlyandroid2.helpers.FileUtil;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.S3Utils;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Document;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DocumentsActivity extends BaseActivity {

    // MARK: - Interfaces

    public interface AttachableType {
        /**
         * These are the attachable_type values sent with an upload request. onEvent maps
         * mParentContext only onto USER, WORK_ITEM and LEDGER.
         */
        String USER = "User";
        String WORK_ITEM = "WorkItem";
        String LEDGER = "Ledger";
        String ACCOUNT = "Account";
        String QUOTE = "Quote";
    }

    // MARK: - File Size Limit

    private static final int MAX_FILE_SIZE_MB = 50; // 50 Mb
    /**
     * This is 1024 * 1024 * 50 = 52,428,800 bytes. Both upload paths compare File.length() against
     * it.
     */
    private static final int MAX_FILE_SIZE_BYTES = 1024 * 1024 * MAX_FILE_SIZE_MB;

    // MARK: - Members
    @BindView(R.id.listView)
    protected ListView mListView;
    /**
     * Created the first time setupListView runs and reused after that, so repeated list rebuilds
     * never add a second footer.
     */
    private TextView mFooterLabel;
    private SwipeRefreshLayout mSwipeContainerLayout;

    private DocumentsAdapter mDocumentsAdapter;
    /**
     * Holds 0 when the intent carries no parent id extra. It is sent to getDocuments and, as
     * attachable_id, with each upload.
     */
    private Integer mParentId;
    /**
     * Used as the context argument of getDocuments, and switched on in onEvent to choose the
     * attachable type.
     */
    private String mParentContext;
    private String mWorkItemTitle;
    private boolean readOnly;
    /**
     * Non-null only when this screen shows the contents of a folder. It scopes the listed items,
     * the title, the parent_id of uploads and the polling check in fetchContent.
     */
    private Document mParentDocument;
    /**
     * Set by uploadFile to the most recent upload. onEvent needs it to build the registration
     * request. While it is non-null, fetchContent keeps retrying until the response shows the
     * uploaded file.
     */
    private DocumentItem documentItem;

    /**
     * Shared by the progress, error, permission and size-limit dialogs. Each new dialog overwrites
     * the reference, so later dismiss calls reach only the latest one.
     */
    private MaterialDialog progressDialog;
    private MaterialDialog mMaterialDialog;

    private FloatingActionButtonMenu fabMenu;

    private TransferUtility mTransferUtility;

    // MARK: - Overriden Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.DocumentsList.Enter.INSTANCE);

        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_attachments);

        Toolbar toolbar = findViewById(com.pribetro.fieldlyandroid2.R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.documents_activity_title));

        // Obtained here so that uploadFile can start transfers later without setup.
        mTransferUtility = S3Utils.getTransferUtility(PribetroApplication.getContext());

        // Must run before mListView is touched. setupListView only runs later, from the
        // fetchContent callback.
        ButterKnife.bind(this);

        // obtain extras
        mParentId = getIntent().getIntExtra("com.pribetro.devdocumentsParentId", 0);
        mParentContext = getIntent().getStringExtra("com.pribetro.dev.documentsParentContext");
        mWorkItemTitle = getIntent().getStringExtra("com.pribetro.dev.documentsWorkItemTitle");
        readOnly = getIntent().getBooleanExtra("com.pribetro.dev.readOnly", false);

        // A value of 0 means the top level. Any other id is looked up locally as the folder to
        // show. The extra keys without a dot after "dev" must match exactly the keys setupListView
        // uses when it opens a subfolder.
        int underDocumentId = getIntent().getIntExtra("com.pribetro.devdocumentsUnderDocumentId", 0);
        if(underDocumentId != 0) mParentDocument = Document.getDocument(underDocumentId);
        else mParentDocument = null;

        fabMenu = findViewById(R.id.fabMenu);
        // Read-only screens and user attachments get no upload menu, so neither upload path can
        // start from them.
        if (readOnly || "users".equals(mParentContext)) {
            ViewKt.hide(fabMenu);
        } else {
            // Routes the two menu entries to the camera or file flows, and closes the menu after
            // any item. Unit.INSTANCE is returned because the listener is a Kotlin function type.
            fabMenu.setOnMenuItemClickedListener((menuItemId) -> {
                switch (menuItemId) {
                    case com.pribetro.fieldlyandroid2.R.id.uploadCameraButton:
                        startCameraUpload();
                        break;
                    case com.pribetro.fieldlyandroid2.R.id.uploadFileButton:
                        startFileUpload();
                        break;
                }

                fabMenu.startCloseAnimation();
                return Unit.INSTANCE;
            });
        }

        // Runs before fetchContent so that mSwipeContainerLayout already exists when the response
        // callbacks call setRefreshing(false).
        setupPullTwoRefresh();

        // fetch documents content
        fetchContent();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3034 is the one selectFile passes to the picker.
        if( requestCode == 3034 ) {
            if( resultCode == RESULT_OK ) {

                // An offline device gets an informational dialog before the picked file is copied
                // at all.
                if( !ContextKt.hasInternetConnection(this) ) {

                    MaterialDialogsHelper.showDialog(this, null, getString(com.pribetro.fieldlyandroid2.R.string.upload_document_offline_error), getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null, true, null, null);
                    return;

                }

                Uri fileUri = data.getData();
                final File file;
                try {
                    // Turns the picked content URI into a local File. An IOException aborts with
                    // its message in a snackbar.
                    file = FileUtil.INSTANCE.from(this, fileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    showSnackbar(e.getMessage(), "error");
                    return;
                }

                // For example, a 60 MB file is 62,914,560 bytes, which is over 52,428,800, so only
                // the size dialog appears and nothing is uploaded.
                if (file.length() > MAX_FILE_SIZE_BYTES) {
                    showFileTooBigDialog();
                    return;
                }

                // This dialog is not cancelable. It stays up through the S3 transfer and is
                // dismissed from onEvent or its API callbacks.
                progressDialog = MaterialDialogsHelper.showDialog(this,
                        getString(com.pribetro.fieldlyandroid2.R.string.documents_title),
                        getString(com.pribetro.fieldlyandroid2.R.string.document_sending_please_wait),
                        null, null, null,
                        false, null, null);
                progressDialog.show();

                // The URI is passed to derive the S3 key, and the File supplies the bytes.
                uploadFile(fileUri, file);

            } else {
                trackEvent(Event.DocumentsList.AddingDocumentCancelled.INSTANCE);
            }
        }

    }

    /**
     * Receives the event that uploadFile's transfer listener posts once a transfer finishes, fails
     * or waits for network.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(UploadDocumentFinishedEvent event) {

        // Without a pending upload in this activity there is nothing to register.
        if (documentItem == null) {
            return;
        }

        if (event.getFinishedWithSuccess()) {

            // Registers the uploaded file with the API, using its file name as title and its S3
            // URL.
            UploadDocumentRequest request = new UploadDocumentRequest();
            request.setTitle(documentItem.getTitle());
            request.setUrl(documentItem.uploadToUrlOnS3);
            request.setAttachable_id(mParentId);

            // mParentContext must be non-null here, because a switch on a null String throws
            // NullPointerException. Any context not listed leaves the attachable type unset.
            switch (mParentContext) {
                case "users":
                    request.setAttachable_type(AttachableType.USER);
                    break;
                case "projects":
                case "work_items":
                case "workorders":
                    request.setAttachable_type(AttachableType.WORK_ITEM);
                    break;
                case "ledgers":
                    request.setAttachable_type(AttachableType.LEDGER);
                    break;
            }

            // Uploads made inside a folder are filed under that folder.
            if (mParentDocument != null) {
                request.setParent_id(mParentDocument.getId());
            }

            getPribetroApiService().uploadDocument(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    // On success, fetchContent re-polls until the list contains the new file.
                    if (Utils.NetworkUtils.checkResponseForError(response, DocumentsActivity.this) != null) {
                        showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplicationContext()));
                    } else {
                        fetchContent();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Timber.e(t, t.getMessage());
                    progressDialog.dismiss();
                    // An offline failure gets the connection dialog, and any other failure gets
                    // its message in a snackbar.
                    if (t instanceof NoConnectivityException) {
                        showConnectionLostMessage();
                    } else {
                        showSnackbar(t.getMessage());
                    }
                }
            });

        } else if (event.isConnectionError()) {

            // The transfer is waiting for network, so the progress dialog gives way to the
            // connection message.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            showConnectionLostMessage();

        } else {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A failed transfer shows both the connection dialog and a failure snackbar.
            showConnectionLostMessage();
            showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.failed_upload_file_message), "error");

        }


    }

    private void showConnectionLostMessage() {

        // Replaces progressDialog with an OK dialog. The dismiss lambda reads the field when
        // tapped, so it closes whichever dialog the field holds at that moment.
        progressDialog = MaterialDialogsHelper.showDialog(this, null,
                getString(com.pribetro.fieldlyandroid2.R.string.upload_document_connection_error),
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null,
                false, () -> progressDialog.dismiss(), null);
        progressDialog.show();

    }

    // MARK: - Private Methods

    private void selectFile() {
        trackEvent(Event.DocumentsList.AddingDocument.INSTANCE);
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(getContentIntent, "Choose a file to upload"), 3034);
    }

    protected void setupPullTwoRefresh() {
        mSwipeContainerLayout = findViewById(R.id.swipeContainerLayout);
        // The same color is repeated for every step of the refresh spinner.
        mSwipeContainerLayout.setColorSchemeResources(com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color);

        // A pull-to-refresh re-runs the same load as the first one.
        mSwipeContainerLayout.setOnRefreshListener(this::fetchContent);
    }

    /**
     * Method for configuring items and specifing the style for the ListView
     */
    protected void setupListView() {

        // Inside a folder, only that folder's children are listed. At the top level, all documents
        // that fetchContent saved are listed.
        ArrayList<Document> items = (mParentDocument != null) ? mParentDocument.getDocuments() : Document.getAllDocuments(true);
        mDocumentsAdapter = new DocumentsAdapter(items);

        if (mParentDocument != null) {

            // For a folder titled "Invoices" the title becomes the documents title string followed
            // by " - INVOICES".
            String actionBarTitle = String.format("%s - %s", getString(com.pribetro.fieldlyandroid2.R.string.documents_title), mParentDocument.getTitle().toUpperCase());
            setActionBarTitle(actionBarTitle);

        } else {

            setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.documents_title));

        }

        if (mFooterLabel == null) {

            View footerView = LayoutInflater.from(this).inflate(com.pribetro.fieldlyandroid2.R.layout.item_footer, null);
            mFooterLabel = footerView.findViewById(R.id.titleTextView);
            mListView.addFooterView(footerView);

        }

        mListView.setAdapter(mDocumentsAdapter);
        // The footer shows the count of files, excluding folders.
        mFooterLabel.setText(String.format(getString(com.pribetro.fieldlyandroid2.R.string.documents_footer), mDocumentsAdapter.getDocumentsCountWithoutFolders()));

        mListView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {

            // Positions at or past the adapter count belong to the footer view, so taps there are
            // ignored.
            if (i >= mDocumentsAdapter.getCount()) {return;}

            // The UI stays locked while navigation or a download is under way. Every early exit
            // and failure below calls unlockUi.
            lockUi();
            Document document = mDocumentsAdapter.getItem(i);

            // check if attachment is a file or folder
            if (!document.getAttachmentType().equals("file")) {

                // Anything that is not a "file" is treated as a folder. It is opened in a new
                // instance of this activity with the same parent, context and read-only flag, plus
                // the folder id. The work item title is not forwarded.
                Intent intent = new Intent(getApplicationContext(), DocumentsActivity.class);
                intent.putExtra("com.pribetro.devdocumentsUnderDocumentId", document.getId());
                intent.putExtra("com.pribetro.devdocumentsParentId", mParentId);
                intent.putExtra("com.pribetro.dev.documentsParentContext", mParentContext);
                intent.putExtra("com.pribetro.dev.readOnly", readOnly);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            } else {

                // A file without a URL cannot be opened, so the tap is dropped.
                if (document.getFileUrl() == null || document.getFileUrl().isEmpty()) {
                    unlockUi();
                    return;
                }

                // obtain the file
                String fileType = document.getFileType();
                // A known MIME type means the file is downloaded and handed to a viewer app.
                // Otherwise the URL is opened directly.
                if (fileType != null && ! fileType.isEmpty()) {

                    progressDialog = MaterialDialogsHelper.showDialog(this,
                            getString(com.pribetro.fieldlyandroid2.R.string.documents_title),
                            getString(com.pribetro.fieldlyandroid2.R.string.document_downloading_please_wait),
                            null, null, null,
                            false, null, null);
                    progressDialog.show();

                    // The callback dismisses the progress dialog first. A failure unlocks the UI
                    // and shows a generic error, and onSuccess runs its block only for a
                    // successful result.
                    ContextExtKt.downloadDocument(this, document, apiResponse -> {

                        if (progressDialog != null){
                            progressDialog.dismiss();
                        }
                        if (apiResponse instanceof ApiResponse.Failure) {
                            unlockUi();
                            showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.error_general));
                        }

                        ApiResponseKtKt.onSuccess(apiResponse, tempFile -> {

                            // prepare intent
                            Intent fileIntent = new Intent( Intent.ACTION_VIEW );
                            // The temp file is exposed through a content URI.
                            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read it.
                            fileIntent.setDataAndType(MediaStorageKt.getUriForFile(this, tempFile), fileType);
                            fileIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                            fileIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                            try {
                                startActivity( fileIntent );
                                trackEvent(Event.DocumentsList.DocumentPreview.INSTANCE);
                            } catch( ActivityNotFoundException e ) {
                                String displayType = TextUtils.isEmpty(fileType) ? "UNKNOWN type" : fileType;
                                showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.document_format_not_supported_message) + displayType, "info");
                                unlockUi();
                                trackEvent(Event.DocumentsList.DocumentPreviewFailed.INSTANCE);
                            }
                            return Unit.INSTANCE;

                        });

                        return Unit.INSTANCE;
                    });

                } else {

                    String url = document.getFileUrl();
                    if( !url.startsWith( "http" ) ) {
                        url = "http://" + url;
                    }

                    Intent webIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                    startActivity( webIntent );

                }

            }
        });

        mListView.setOnItemLongClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            // A long press opens the preview screen only for entries with a file type. Returning
            // false leaves footer and folder presses unconsumed.
            if (i >= mDocumentsAdapter.getCount() || TextUtils.isEmpty(mDocumentsAdapter.getItem(i).getFileType())) {return false;}
            Intent intent = new Intent(this, DocumentPreviewActivity.class);
            intent.putExtra("com.pribetro.dev.documentId", mDocumentsAdapter.getItem(i).getId());
            intent.putExtra("com.pribetro.dev.documentsWorkItemTitle", mWorkItemTitle);
            startActivity(intent);
            return true;
        });

    }

    /**
     * Fetches the document list for mParentContext and mParentId. An error response shows the
     * parsed message and stops the refresh spinner.
     */
    protected void fetchContent() {
        // make the call
        getPribetroApiService().getDocuments(mParentContext, mParentId, true).enqueue( new Callback<ResponseDocuments>() {
            @Override
            public void onResponse(@NonNull Call<ResponseDocuments> call, @NonNull Response<ResponseDocuments> response) {

                if( Utils.NetworkUtils.checkResponseForError( response, getApplicationContext() ) != null ) {

                    showErrorMessage( Utils.NetworkUtils.parseResponseError( response, (PribetroApplication) getApplication() ) );
                    if( mSwipeContainerLayout != null ) {
                        mSwipeContainerLayout.setRefreshing( false );
                    }

                } else {

                    // check if contains lastDocument
                    ResponseDocuments responseDocuments = response.body();
                    // The pending upload is checked against the folder currently shown, or null at
                    // the top level.
                    Integer parentDocumentId = (mParentDocument != null) ? mParentDocument.getId() : null;
                    // With no upload pending, or once the response shows the latest attachment
                    // under this parent with a file URL, the data is saved and the list rebuilt.
                    // Otherwise the whole request repeats after 300 ms on a new Timer, with no
                    // limit on attempts.
                    if( documentItem == null || responseDocuments.hasLastAttachmentContainsFileUrl(parentDocumentId) ) {

                        // try to save content to realm
                        responseDocuments.saveDocumentsToRealm( true );
                        setupListView();

                        // Closes any dialog still showing and stops the spinner once the list is
                        // rebuilt.
                        if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        if( mSwipeContainerLayout != null ) {
                            mSwipeContainerLayout.setRefreshing( false );
                        }

                    } else {

                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                fetchContent();
                            }
                        }, 300);

                    }

                }

            }

            @Override
            public void onFailure( @NonNull Call<ResponseDocuments> call, @NonNull Throwable t ) {

                // A network failure only logs, shows the message and stops the spinner. The old
                // list stays in place.
                Timber.e( t, t.getMessage() );
                showSnackbar( t.getMessage() );

                if( mSwipeContainerLayout != null ) {
                    mSwipeContainerLayout.setRefreshing( false );
                }

            }
        });

    }

    /**
     * Lists every stored document, ignoring mParentDocument. mFooterLabel must already exist from
     * setupListView, because it is used without a null check.
     */
    private void reloadDocuments() {
        mDocumentsAdapter = new DocumentsAdapter(Document.getAllDocuments(true));
        mListView.setAdapter(mDocumentsAdapter);
        mDocumentsAdapter.notifyDataSetChanged();
        mFooterLabel.setText(String.format(getString(com.pribetro.fieldlyandroid2.R.string.documents_footer), mDocumentsAdapter.getDocumentsCountWithoutFolders()));

        Utils.ListUtils.setDynamicHeight(mListView);
    }

    @Override
    protected void onInternetConnectionChanged(boolean isConnected) {
        super.onInternetConnectionChanged(isConnected);
        // Uploads need connectivity, so the menu is disabled while offline.
        fabMenu.setEnabled(isConnected);
    }

    @Override
    public void onBackPressed() {
        trackEvent(Event.DocumentsList.Leave.INSTANCE);
        super.onBackPressed();
    }

    // MARK: - Option Item Selected Helper Methods

    private void startFileUpload() {
        // Asks for READ_EXTERNAL_STORAGE before opening the picker. A denial shows an explanatory
        // dialog, and a rationale request simply continues without showing a rationale.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        selectFile();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        progressDialog = MaterialDialogsHelper.showDialog(DocumentsActivity.this,
                                getResources().getString(com.pribetro.fieldlyandroid2.R.string.read_external_storage_permissions_dialog_title),
                                getResources().getString(com.pribetro.fieldlyandroid2.R.string.read_external_storage_permissions_dialog_message),
                                getResources().getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                                null, null,
                                false, () -> progressDialog.dismiss(), null);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void startCameraUpload() {

        // A null URI means the capture was cancelled. Offline or when copying fails, the photo is
        // dropped silently, unlike the picker path, which shows an offline dialog.
        FragmentActivityKtKt.selectPhotoFromCamera(this, uri -> {
            if(uri == null) {
                trackEvent(Event.DocumentsList.AddingDocumentCancelled.INSTANCE);
                return Unit.INSTANCE;
            }

            if( !ContextKt.hasInternetConnection(this) ) { return Unit.INSTANCE; }

            // The photo is copied to a temp file so that its size can be checked and its bytes
            // uploaded.
            File file = ContextKt.copyToTempFile(this, uri);
            if (file == null) {
                return Unit.INSTANCE;
            }

            if (file.length() > MAX_FILE_SIZE_BYTES) {
                showFileTooBigDialog();
                return Unit.INSTANCE;
            }

            progressDialog = MaterialDialogsHelper.showDialog(this,
                    getString(com.pribetro.fieldlyandroid2.R.string.documents_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_sending_message),
                    null, null, null,
                    false, null, null);

            uploadFile(uri, file);

            return Unit.INSTANCE;
        });

    }

    private void showFileTooBigDialog() {
        // The limit is formatted into the message in megabytes, so it reads 50.
        progressDialog = MaterialDialogsHelper.showDialog(this,
                getString(com.pribetro.fieldlyandroid2.R.string.documents_title),
                String.format(getString(com.pribetro.fieldlyandroid2.R.string.upload_document_dialog_size_limit_message), MAX_FILE_SIZE_MB),
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null,
                false, () -> progressDialog.dismiss(), null);
    }

    private void uploadFile(Uri uri, File file) {

        // The S3 key is derived from the source URI, and the public URL later sent to the API is
        // derived from that key.
        String destinationKeyOnS3 = S3Utils.getDestinationKeyOnS3(uri, this);
        String destinationUrlOnS3 = S3Utils.getDestinationUrlOnS3(destinationKeyOnS3);

        // starts async upload
        TransferObserver transferObserver = mTransferUtility.upload(
                "pribetro-production",
                destinationKeyOnS3,
                file, CannedAccessControlList.PublicRead);

        // Replacing documentItem means onEvent and fetchContent act only on this latest upload.
        documentItem = new DocumentItem(file.getPath(), transferObserver, destinationUrlOnS3);
        documentItem.transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // COMPLETED reports success. FAILED and WAITING_FOR_NETWORK report failure without
                // an exception, and onError reports failure with one. Each is delivered through
                // EventBus to onEvent.
                if (state == TransferState.COMPLETED) {
                    trackEvent(Event.DocumentsList.AddedDocument.INSTANCE);
                    EventBus.getDefault().post(new UploadDocumentFinishedEvent(true, null));
                } else if (state == TransferState.FAILED || state == TransferState.WAITING_FOR_NETWORK) {
                    EventBus.getDefault().post(new UploadDocumentFinishedEvent(false, null));
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                Timber.d("Document upload " + current + "/" + total);
            }

            @Override
            public void onError(int id, Exception ex) {
                Timber.e(ex.getMessage());
                EventBus.getDefault().post(new UploadDocumentFinishedEvent(false, ex));
            }
        });

    }

    // MARK: Util Class
    static class DocumentItem implements Parcelable {

        String documentPath;
        TransferObserver transferObserver;
        String uploadToUrlOnS3;

        DocumentItem(String documentPath, TransferObserver transferObserver, String uploadToUrlOnS3) {
            this.documentPath = documentPath;
            this.transferObserver = transferObserver;
            this.uploadToUrlOnS3 = uploadToUrlOnS3;
        }

        /**
         * Takes the text after the last "/". For example, "/cache/photo.jpg" gives "photo.jpg". A
         * path without "/" makes lastIndexOf return -1, so the whole path is returned.
         */
        public String getTitle() {
            return documentPath.substring(documentPath.lastIndexOf("/") + 1);
        }

        /**
         * Only the path and URL are parcelled, so transferObserver is null on an instance restored
         * from a Parcel.
         */
        DocumentItem(Parcel p) {
            this.documentPath = p.readString();
            this.uploadToUrlOnS3 = p.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order must match the read order in the Parcel constructor.
            parcel.writeString(this.documentPath);
            parcel.writeString(this.uploadToUrlOnS3);
        }

        public final Creator<DocumentItem> CREATOR = new Creator<DocumentItem>() {
            @Override
            public DocumentItem createFromParcel(Parcel parcel) {
                return new DocumentItem(parcel);
            }

            @Override
            public DocumentItem[] newArray(int i) {
                return new DocumentItem[i];
            }
        };
    }


}
