package com.pribetro.checklists

import android.Manifest
import android.app.Activity
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.pribetro.core.ui.RotatePhotoActivity
import java.io.File
import kotlinx.android.synthetic.main.activity_checklist.*
import org.robolectric.shadows.ShadowDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.S3Client
import com.pribetro.core.coreModule
import com.pribetro.test.waitUntil
import org.junit.After
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer

/**
 * The program's setting for the checklists jobs: the stand-in server as the backend and S3, Koin
 * with core's and the checklists' modules plus what the app's AppModule gives them (the logged-in
 * user's token and departments, the S3 configuration), and a device that is online.
 */
abstract class ChecklistsTestBase {

    protected val server: StandInServer = StandInServer.start()
    protected val app = RuntimeEnvironment.getApplication()
    private val token = server.tokenFor("anna@example.com")

    @Before
    fun startProgram() {
        System.setProperty("pribetro.api.host", server.url())
        System.setProperty("pribetro.s3.url", server.url() + "s3/")
        setOnline(true)
        startKoin {
            androidContext(app)
            modules(coreModule, checklistsModule, module {
                single {
                    S3Client.S3Config("YOUR_COGNITO_IDENTITY_POOL_ID", "eu-west-1", "eu-west-1", "example-bucket", 128, "uploads")
                }
                single<AuthDataProvider> {
                    object : AuthDataProvider {
                        override fun getAuthToken() = token
                        override fun getDepartmentIds() = listOf(1)
                        override suspend fun refreshToken() = false
                        override suspend fun getDeviceId() = "device-1"
                    }
                }
            })
        }
    }

    @After
    fun stopProgram() {
        stopKoin()
        server.stop()
        System.clearProperty("pribetro.api.host")
        System.clearProperty("pribetro.s3.url")
    }

    protected inline fun <reified T : Any> koinGet(): T = KoinContextHandler.get().get()

    protected fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(online)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** Templates and answers downloaded as the dashboard does it (FetchChecklistsViewModel). */
    protected fun fetchChecklists() {
        koinGet<FetchChecklistsViewModel>().fetchChecklists()
        waitUntil { koinGet<ChecklistsLocalRepository>().getTemplates().await().isNotEmpty() }
    }

    protected fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        waitUntil { value != null }
        return value!!
    }

    protected fun template(title: String): Checklist =
        koinGet<ChecklistsLocalRepository>().getTemplates().await().first { it.title == title }

    protected fun openChecklist(localId: String, workItem: ChecklistParams.WorkItemInfo? = null): ChecklistActivity {
        val details = ChecklistParams.Details(1, ChecklistParams.ChecklistId(localId), workItem)
        return Robolectric.buildActivity(ChecklistActivity::class.java, ChecklistActivity.createIntent(app, details)).setup().get()
    }

    /** A picture file as the gallery (or camera) hands it over: a real JPEG without orientation. */
    protected fun pictureFile(): File = File(app.cacheDir, "picture.jpg").also {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    /**
     * Adds a photo to the gallery element as the user does: the element's header, "Gallery" in the
     * source dialog, the permission check (granted), the picked picture handed back as the gallery's result,
     * then the rotation screen (the picture has no orientation) saved after one turn.
     */
    protected fun addPhotoFromGallery(activity: ChecklistActivity, question: String) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        activity.recycler.rowWith(question).findViewById<View>(R.id.header).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_GET_CONTENT }
        val gallery = startedBy(activity)
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pictureFile())))

        val rotateIntent = startedBy(activity)
        val rotate = Robolectric.buildActivity(RotatePhotoActivity::class.java, rotateIntent).setup().get()
        rotate.findViewById<View>(com.pribetro.core.R.id.rotateRightIcon).performClick()
        shadowOf(rotate).clickMenuItem(com.pribetro.core.R.id.actionSave)
        shadowOf(activity).receiveResult(rotateIntent, shadowOf(rotate).resultCode, shadowOf(rotate).resultIntent)
    }

    /** The intent the activity started last (and takes it off Robolectric's list). */
    protected fun startedBy(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** Visible texts under the view, in layout order. */
    protected fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The innermost view under this one that shows the text. */
    protected fun View.withText(text: String): View {
        if (this is ViewGroup) for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.isShown && text in child.texts()) return child.withText(text)
        }
        check(this is TextView && this.text.toString() == text) { "no view shows \"$text\"" }
        return this
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    protected fun View.rowWith(text: String): View {
        var view: View = withText(text)
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }
}
