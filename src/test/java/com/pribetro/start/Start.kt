package com.pribetro.start

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationServices
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pribetro.fieldlyandroid2.FromTheStartTest
import java.io.File
import java.time.Duration
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer

/**
 * The start command: the stand-in server as every server the app talks to, the manifest's launcher
 * activity with the real Application, then the script's actions, one a line, each followed by the
 * screen it leads to. Run from the repository root:
 *   mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dscript=src/test/resources/start/login-to-dashboard.txt
 * Actions: tap <id>|<text> · type <id> <text> · row <text>|#<n> (n from 1; a list on the screen, else a search field's
 * suggestions) · menu <title> · back ·
 * file <path> (the picture/file handed back to the camera or gallery asked for) · location <lat> <lon> ·
 * push key=value ... (a data message to the manifest's messaging service) · wait <ms> ·
 * network off|on (the device loses/regains its connection: the server is stopped/started again) ·
 * restart (everything closed, the launcher started again; what the app stored stays). # starts a comment.
 */
class Start : FromTheStartTest() {

    @Test
    fun run() {
        val script = Host.file(System.getProperty("script") ?: error("name the script: -Dscript=<file>"))
        host.launch()
        println(host.screen("start"))
        script.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach {
            host.perform(it)
            println(host.screen(it))
        }
    }
}

/** The host's part of the start: starts the activities the app asks for and plays the user. */
class Host(var server: StandInServer) {
    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent>>()
    private var outside: Intent? = null
    var online = true
        private set
    val top: Activity get() = stack.last().first.get()

    fun launch() {
        setOnline(online)
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
    }

    fun perform(line: String) {
        val verb = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> click(find(rest))
            "type" -> editText(find(rest.substringBefore(' ')))!!.setText(rest.substringAfter(' ', ""))
            "row" -> row(rest)
            "menu" -> menu(top).let { m ->
                val item = (0 until m.size()).map { m.getItem(it) }.first { it.title.toString() == rest }
                shadowOf(top).clickMenuItem(item.itemId)
            }
            "back" -> top.onBackPressed()
            "file" -> handBack(file(rest))
            "location" -> LocationServices.FusedLocationApi.setLocation(Location("gps").apply {
                latitude = rest.substringBefore(' ').toDouble(); longitude = rest.substringAfter(' ').toDouble()
            })
            "push" -> push(Regex("""(\w+)=(.*?)(?=\s+\w+=|$)""").findAll(rest).associate { it.groupValues[1] to it.groupValues[2] })
            "wait" -> repeat((rest.toLong() / 50).toInt()) { idle(50) }
            "network" -> network(rest == "on")
            "restart" -> { close(); launch() }
            else -> error("unknown action: $line")
        }
        settle()
    }

    /** The current screen: activity, visible texts with their ids, the open dialog's, menu titles, notifications. */
    fun screen(after: String): String = buildString {
        append("== $after\n${top.javaClass.name}\n")
        texts(top.window.decorView).forEach { append("  $it\n") }
        dialog()?.let { d -> append("  dialog:\n"); texts(d.window!!.decorView).forEach { append("    $it\n") } }
        menu(top).let { m -> (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.forEach { append("  menu: ${it.title}\n") } }
        outside?.let { append("  asked outside the app: ${it.action} ${it.data ?: ""}\n") }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            append("  notification: ${it.extras.get("android.title")} | ${it.extras.get("android.text")}\n")
        }
    }

    fun close() {
        stack.reversed().forEach { (c, _) -> runCatching { c.pause().stop().destroy() } }
        stack.clear()
        idle(100)
    }

    /** Runs the app until it is quiet: started activities are created, finished ones destroyed. */
    fun settle(maxMillis: Long = 15_000) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var quiet = 0
        while (quiet < 15 && System.currentTimeMillis() < end) {
            idle(100)
            shadowOf(app).nextStartedActivity?.let { intent ->
                val target = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
                if (target != null && target.packageName == app.packageName) start(intent, target.className) else outside = intent
            }
            stack.filter { it.first.get().isFinishing }.forEach { finished ->
                val wasTop = finished == stack.last()
                stack.remove(finished)
                finished.first.pause().stop().destroy()
                if (wasTop && stack.isNotEmpty()) stack.last().let { (below, _) ->
                    val done = finished.first.get()
                    runCatching { shadowOf(below.get()).receiveResult(finished.second, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
                    below.restart().start().resume()
                }
            }
            val now = if (stack.isEmpty()) "" else screen("") + server.requests().size
            if (now == last) quiet++ else quiet = 0
            last = now
        }
    }

    private fun start(intent: Intent, className: String = intent.component!!.className) {
        stack.lastOrNull()?.first?.let { if (!it.get().isFinishing) it.pause().stop() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<Activity>
        stack += Robolectric.buildActivity(type, Intent(intent).setClassName(app, className)).setup() to intent
    }

    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(20)
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun menu(activity: Activity) = MenuBuilder(activity).also { activity.onCreateOptionsMenu(it); activity.onPrepareOptionsMenu(it) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("${name(view)}: [${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> if (view.text.isNullOrEmpty()) emptyList() else listOf("${name(view)}: ${view.text}" + if (view.isEnabled) "" else " (disabled)")
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun name(view: View) = if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")

    /** A view by id name or by the text it shows: in the open dialog first, then on the screen. */
    private fun find(what: String): View {
        val roots = listOfNotNull(dialog()?.window?.decorView, top.window.decorView)
        val id = listOf(app.packageName, "android").map { app.resources.getIdentifier(what, "id", it) }.firstOrNull { it != 0 }
        return roots.firstNotNullOfOrNull { root -> id?.let { root.findViewById<View>(it) }?.takeIf { it.isShown } ?: withText(root, what) }
            ?: error("no view \"$what\" on the screen")
    }

    /** The field itself, or the text box inside a form field. */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    private fun withText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /** A tap: on the view or the nearest clickable one around it; a list row is picked as a row. */
    private fun click(view: View) {
        var v: View? = view
        while (v != null) {
            val parent = v.parent
            if (parent is AdapterView<*>) { row(parent, parent.indexOfChild(v)); return }
            if (v.isClickable || v.hasOnClickListeners()) { v.performClick(); return }
            v = parent as? View
        }
        view.performClick()
    }

    private fun row(what: String) {
        val list = lists(top.window.decorView).firstOrNull() ?: suggestions() ?: error("no list on the screen")
        val index = if (what.startsWith("#")) what.drop(1).toInt() - 1 - ((list as? AdapterView<*>)?.firstVisiblePosition ?: 0)
        else (0 until list.childCount).first { withText(list.getChildAt(it), what) != null }
        if (list is AdapterView<*>) row(list, index) else list.getChildAt(index).performClick()
    }

    private fun row(list: AdapterView<*>, index: Int) {
        val position = list.firstVisiblePosition + index
        val child = list.getChildAt(index)
        // A row that takes its own taps gets them, as on a device; otherwise the list does.
        if (child.hasOnClickListeners()) child.performClick() else list.performItemClick(child, position, list.getItemIdAtPosition(position))
    }

    /** The suggestions a search field has for its text, in the drop-down it opens in a window of its own. */
    private fun suggestions(): ListView? = fields(top.window.decorView).firstOrNull { (it.adapter?.count ?: 0) > 0 }?.let { field ->
        field.showDropDown()
        settle()
        (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow).listView
    }

    private fun fields(view: View): List<AutoCompleteTextView> = when {
        !view.isShown -> emptyList()
        view is AutoCompleteTextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun lists(view: View): List<ViewGroup> = when {
        !view.isShown -> emptyList()
        view is AdapterView<*> || view is RecyclerView -> listOf(view as ViewGroup)
        view is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The file as the camera (written to its EXTRA_OUTPUT) or the gallery (the result's data) hands it back. */
    private fun handBack(file: File) {
        val asked = outside ?: error("no camera or gallery was asked for")
        val output = asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        if (output != null) app.contentResolver.openOutputStream(output)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, if (output != null) Intent() else Intent().setData(Uri.fromFile(file.absoluteFile)))
        outside = null
    }

    private fun push(data: Map<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.queryIntentServices(intent, 0).first().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push").setData(data).build())
    }

    private fun network(on: Boolean) {
        val port = server.url().substringAfterLast(':').trimEnd('/').toInt()
        if (on) server = StandInServer.start(port) else server.stop()
        setOnline(on)
        online = on
    }

    private fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(online)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    companion object {
        /** A path as given, or from the repository root (Maven runs the tests in app/). */
        fun file(name: String) = File(name).takeIf { it.isAbsolute || it.exists() } ?: File("..", name)

        /**
         * Before the Application is made (a @BeforeClass): Retrofit hands its callbacks to the main
         * thread as on a device (it looks for Dalvik once, when first loaded: a test class gives
         * retrofit2 a sandbox of its own with @Config(instrumentedPackages = ["retrofit2"])), and
         * every server address the app reads (core's ServerUrls) points at the stand-in server.
         */
        fun prepare(server: StandInServer) {
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            Class.forName("retrofit2.Platform")
            System.setProperty("java.vm.name", vm)
            listOf("pribetro.api.host", "pribetro.maps.url", "pribetro.translate.url").forEach { System.setProperty(it, server.url()) }
            System.setProperty("pribetro.s3.url", server.url() + "s3/")
            System.setProperty("pribetro.probe.host", "127.0.0.1")
            System.setProperty("pribetro.probe.port", server.url().substringAfterLast(':').trimEnd('/'))
        }
    }
}
