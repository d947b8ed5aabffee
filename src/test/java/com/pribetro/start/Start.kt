package com.pribetro.start

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Checkable
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer

/**
 * The start command: the stand-in server as every server the app talks to, the manifest's launcher
 * activity with the real Application, then the script's actions, one a line, each followed by the
 * screen it leads to. Run from the repository root:
 *   mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dscript=src/test/resources/start/login-to-dashboard.txt
 * Actions: tap <id>|<text> (a disabled view takes the tap and does nothing; a drop-down opens) · hold <id>|<text> (a long press) ·
 * type <id> <text> (keyboard input into the field, focused as by a tap: a search field opens its suggestions; the error the
 * app set on the field goes when the text changes) · draw <id> (a stroke across a drawing view, e.g. a signature pad) ·
 * <id>|<text> is the first shown view with that id or text, <id>|<text> #<n> the n-th (e.g. tap No #2, type editText #2 Yes) ·
 * row <text>|#<n> (n from 1; the entries of an open drop-down (a spinner's, the suggestions of the search field typed
 * in) or dialog, else a list on the screen) · menu <title> (an item of the menu the screen shows) · back (an open dialog or drop-down first) ·
 * allow · deny (answer the permission request the app made, as the system's dialog does) ·
 * file <path> ... (the picture/file handed back to the camera or gallery asked for; several: picked together) · location <lat> <lon> ·
 * (a viewer, dialer, mail, maps or store asked for outside the app is left by a back, or by going on in the app:
 * tap, hold, type, draw, row, menu; a permission request, camera or gallery waits for its answer) ·
 * push key=value ... (a data message to the manifest's messaging service) ·
 * notification <title>|<text> (a tap on a shown notification: what its content intent names is started, as the system does) · wait <ms> ·
 * alarm (the clock reaches the next alarm the app has set: it goes off) ·
 * network off|on (the device loses/regains its connection: the server stops/resumes taking connections, keeping its data) ·
 * server maintenance on|off · server expire (every access token given out so far becomes invalid) ·
 * restart (everything closed, the launcher started again; what the app stored stays). # starts a comment.
 * After each action the app runs until it is quiet: no request under way, nothing due on the main thread, the screen unchanged.
 * The host's stack of activities is the app's task (ActivityManager.getAppTasks); finishAffinity closes the app's activities under it.
 * Pictures are decoded as on a device (native graphics, as in the job tests that take pictures).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
class Host(val server: StandInServer) {
    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent>>()
    private var outside: Intent? = null
    private var asker: Activity? = null
    var online = true
        private set
    val top: Activity get() = stack.lastOrNull()?.first?.get() ?: error("the app is closed: no activity")
    /** The app's task as ActivityManager reports it: kept to the host's stack. */
    private val task = ActivityManager.RecentTaskInfo()

    fun launch() {
        setOnline(online)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(ShadowAppTask.newInstance().also { shadowOf(it).setTaskInfo(task) }))
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
    }

    fun perform(line: String) {
        val verb = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        // The user who goes on in the app has come back from the app asked for outside it; a back there is that coming back.
        outside?.takeIf { verb in listOf("tap", "hold", "type", "draw", "row", "menu", "back") && it.action !in answered }?.let { outside = null; if (verb == "back") return settle() }
        when (verb) {
            "tap" -> click(find(rest))
            "hold" -> hold(find(rest))
            "type" -> Regex("""(\S+(?: #\d+)?) ?(.*)""").matchEntire(rest)!!.destructured.let { (what, text) -> type(editText(find(what))!!, text) }
            "draw" -> draw(find(rest))
            "row" -> row(rest)
            "menu" -> menu(top)?.let { m -> items(m).firstOrNull { it.title.toString() == rest }?.let { m.performIdentifierAction(it.itemId, 0) } } ?: error("no menu item \"$rest\"")
            "back" -> windows().first().takeIf { it !== top.window.decorView }
                ?.let { w -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
                ?: top.onBackPressed()
            "allow", "deny" -> answer(verb == "allow")
            "file" -> handBack(rest.split(' ').map { file(it) })
            "location" -> LocationServices.FusedLocationApi.setLocation(Location("gps").apply {
                latitude = rest.substringBefore(' ').toDouble(); longitude = rest.substringAfter(' ').toDouble()
            })
            "push" -> push(Regex("""(\w+)=(.*?)(?=\s+\w+=|$)""").findAll(rest).associate { it.groupValues[1] to it.groupValues[2] })
            "notification" -> notification(rest)
            "wait" -> repeat((rest.toLong() / 50).toInt()) { idle(50) }
            "alarm" -> shadowOf(app.getSystemService(AlarmManager::class.java)).let { it.fireAlarm(it.peekNextScheduledAlarm() ?: error("no alarm is set")) }
            "network" -> network(rest == "on")
            "server" -> if (rest == "expire") server.expireTokens() else server.setMaintenance(rest == "maintenance on")
            "restart" -> { close(); outside = null; launch() }
            else -> error("unknown action: $line")
        }
        settle()
    }

    /**
     * The current screen: activity, visible texts with their ids and state, those of open dialogs and drop-downs,
     * the menu the screen shows, notifications.
     */
    fun screen(after: String): String = buildString {
        if (stack.isEmpty()) return "== $after\n(no activity: the app is closed)\n"
        append("== $after\n${top.javaClass.name}\n")
        texts(top.window.decorView).forEach { append("  $it\n") }
        windows().reversed().drop(1).forEach { w ->
            append(if ((w.layoutParams as WindowManager.LayoutParams).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) "  drop-down:\n" else "  dialog:\n")
            texts(w).forEach { append("    $it\n") }
        }
        menu(top)?.let { m -> items(m).forEach { append("  menu: ${it.title}\n") } }
        outside?.let { append("  asked outside the app: ${it.action} ${it.data ?: it.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.joinToString() ?: ""}\n") }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            append("  notification: ${it.extras.get("android.title")} | ${it.extras.get("android.text")}\n")
        }
    }

    fun close() {
        stack.reversed().forEach { (c, _) -> runCatching { c.close() } }
        stack.clear()
        idle(100)
    }

    /**
     * Runs the app until it is quiet: started activities are created, finished ones destroyed, no request to the
     * server under way (the client's and the server's worker threads idle) and nothing due on the main thread.
     */
    fun settle(maxMillis: Long = 15_000) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var quiet = 0
        while (quiet < 15 && System.currentTimeMillis() < end) {
            val intent = shadowOf(app).nextStartedActivity
            val target = intent?.let { it.component ?: app.packageManager.resolveActivity(it, 0)?.activityInfo?.let { a -> ComponentName(a.packageName, a.name) } }
            val inApp = target != null && target.packageName == app.packageName
            // An activity that finished its affinity takes the app's activities under it in the task along.
            stack.indexOfLast { (Shadow.extract<Any>(it.first.get()) as? TaskShadow)?.affinityFinished == true }.let { i -> stack.take(maxOf(i, 0)).forEach { it.first.get().finish() } }
            // Finished activities go before anything else runs: the one below gets the result, and comes back unless another is started.
            stack.filter { it.first.get().isFinishing }.forEach { finished ->
                val wasTop = finished == stack.last()
                stack.remove(finished)
                finished.first.close()
                if (wasTop && stack.isNotEmpty()) stack.last().let { (below, _) ->
                    val done = finished.first.get()
                    runCatching { shadowOf(below.get()).receiveResult(finished.second, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
                    if (!inApp) when (stage(below)) { "PAUSED" -> below.resume(); "STOPPED" -> below.restart().start().resume() }
                }
            }
            retask()
            if (inApp) start(intent!!, target!!.className) else if (intent != null) { outside = intent; asker = top }
            idle(100)
            val now = if (stack.isEmpty()) "" else screen("") + server.requests().size
            if (now == last && !busy() && shadowOf(Looper.getMainLooper()).isIdle) quiet++ else quiet = 0
            last = now
        }
    }

    /** An activity started over the top one, which is paused, and stopped unless the new one lets it show through. */
    private fun start(intent: Intent, className: String = intent.component!!.className) {
        val below = stack.lastOrNull()?.first?.also { if (stage(it) == "RESUMED") it.pause() }
        task.topActivity = ComponentName(app, className) // on top of the task from the start, before it is created
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<Activity>
        stack += Robolectric.buildActivity(type, Intent(intent).setClassName(app, className)).setup().windowFocusChanged(true) to intent
        if (below != null && stage(below) == "PAUSED" && !seeThrough(top)) below.stop()
        retask()
    }

    private fun retask() {
        task.numActivities = stack.size
        task.baseActivity = stack.firstOrNull()?.let { ComponentName(app, it.first.get().javaClass) }
        task.topActivity = stack.lastOrNull()?.let { ComponentName(app, it.first.get().javaClass) }
    }

    /** A request under way: a worker thread of the app's HTTP clients (or of what waits for them) or of the server is running. */
    private fun busy() = Thread.getAllStackTraces().keys.any { t ->
        t.state.let { it == Thread.State.RUNNABLE || it == Thread.State.BLOCKED } &&
            listOf("OkHttp", "DefaultDispatcher-worker", "RxCachedThreadScheduler", "arch_disk_io", "stand-in-server").any { t.name.startsWith(it) }
    }

    /** Where the activity is in its lifecycle (RESUMED, PAUSED, STOPPED, ...), as its controller brought it there. */
    private fun stage(c: ActivityController<*>) = ActivityController::class.java.getDeclaredField("currentState").apply { isAccessible = true }.get(c).toString()

    private fun seeThrough(activity: Activity) = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent))
        .run { (getBoolean(0, false) || getBoolean(1, false)).also { recycle() } }

    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(20)
    }

    /** The top activity's windows, topmost first: its open drop-downs and dialogs, then its own. */
    private fun windows(): List<View> =
        WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it !== top.window.decorView && owner(it.context) === top }.reversed() + top.window.decorView

    private tailrec fun owner(context: Context?): Activity? = if (context !is ContextWrapper || context is Activity) context as? Activity else owner(context.baseContext)

    /** The menu the screen shows: the one the activity made in its action bar (null without one). */
    private fun menu(activity: Activity) = views(activity.window.decorView).filterIsInstance<Toolbar>().firstOrNull()?.menu

    private fun items(menu: Menu) = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("${name(view)}: [${view.text.ifEmpty { view.hint ?: "" }}]" + state(view))
        view is TextView -> if (view.text.isNullOrEmpty() && view.error == null && checkable(view) == null) emptyList() else listOf("${name(view)}: ${view.text}".trimEnd() + state(view))
        view is ViewGroup -> listOfNotNull(checkable(view)?.let { "${name(view)}:" + state(view) }) + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOfNotNull(checkable(view)?.let { "${name(view)}:" + state(view) })
    }

    /** What the user sees of a view besides its text: disabled, the error it shows, checked or not. */
    private fun state(view: View) = (if (view.isEnabled) "" else " (disabled)") + ((view as? TextView)?.error?.let { " (error: $it)" } ?: "") +
        (checkable(view)?.let { if (it.isChecked) " (checked)" else " (not checked)" } ?: "")

    /** A check box, radio button, switch or checkable row (a material button only when made checkable). */
    private fun checkable(view: View) = (view as? Checkable)?.takeIf { (view as? MaterialButton)?.isCheckable != false }

    private fun name(view: View) = if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")

    /** A shown view by id name or by the text it shows (the n-th one with "<what> #<n>"): in the open dialog or drop-down first, then on the screen. */
    private fun find(what: String): View {
        val (name, n) = Regex("""(.*?)(?: #(\d+))?""").matchEntire(what)!!.destructured
        val id = listOf(app.packageName, "android").map { app.resources.getIdentifier(name, "id", it) }.firstOrNull { it != 0 }
        return windows().firstNotNullOfOrNull { root ->
            views(root).filter { it.id == id }.ifEmpty { views(root).filter { it is TextView && it.text.toString() == name } }.getOrNull((n.toIntOrNull() ?: 1) - 1)
        } ?: error("no view \"$what\" on the screen")
    }

    /** Keyboard input: the field is focused as by a tap, and when the text changes the error the app set on it goes (unless the app sets one again). */
    private fun type(field: EditText, text: String) = field.run {
        requestFocus(); shadowOf(this@Host.top).setCurrentFocus(this)
        val changed = this.text.toString() != text
        resetErrorChangedFlag(); setText(text); if (changed) hideErrorIfUnchanged()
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

    /** A tap: on the view or the nearest clickable one around it (when enabled); a list row is picked as a row, a drop-down opens. */
    private fun click(view: View) {
        var v: View? = view
        while (v != null) {
            val parent = v.parent
            if (parent is AdapterView<*> && parent !is Spinner) { row(parent, parent.indexOfChild(v)); return }
            if (v.isClickable || v.hasOnClickListeners()) { if (v.isEnabled) v.performClick(); return }
            v = parent as? View
        }
        view.performClick()
    }

    /** A long press: on the view or the nearest one around it that takes long presses; a list row as the list's. */
    private fun hold(view: View) {
        var v: View? = view
        while (v != null) {
            val parent = v.parent
            if (parent is AdapterView<*>) {
                val position = parent.firstVisiblePosition + parent.indexOfChild(v)
                parent.onItemLongClickListener?.onItemLongClick(parent, v, position, parent.getItemIdAtPosition(position)); return
            }
            if (v.isLongClickable) { if (v.isEnabled) v.performLongClick(); return }
            v = parent as? View
        }
        error("nothing takes a long press there")
    }

    /** A finger drawn across the middle of the view, left to right in a zigzag. */
    private fun draw(view: View) {
        val (w, h) = view.width.toFloat() to view.height.toFloat()
        val points = (0..10).map { i -> w * (0.1f + 0.08f * i) to h * (0.5f + if (i % 2 == 0) -0.2f else 0.2f) }
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            MotionEvent.obtain(0, 10L * i, action, x, y, 0).let { view.dispatchTouchEvent(it); it.recycle() }
        }
    }

    private fun row(what: String) {
        // The search field being typed in shows the suggestions it has (they may come from a server after its own filtering).
        windows().flatMap { views(it) }.filterIsInstance<AutoCompleteTextView>().firstOrNull { it.hasFocus() && !it.isPopupShowing && (it.adapter?.count ?: 0) > 0 }
            ?.let { it.showDropDown(); settle() }
        val list = windows().firstNotNullOfOrNull { lists(it).firstOrNull() } ?: error("no list on the screen")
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

    private fun lists(view: View) = views(view).filter { it is AdapterView<*> || it is RecyclerView }.map { it as ViewGroup }

    /** The view and every shown view in it. */
    private fun views(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /** What the app asks for outside it that waits for an answer: a permission request, the camera, the gallery or a chooser. */
    private val answered = listOf(PackageManager.ACTION_REQUEST_PERMISSIONS, MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_CHOOSER)

    /** The file as the camera (written to its EXTRA_OUTPUT) or the gallery (the result's data) hands it back. */
    private fun handBack(files: List<File>) {
        val asked = outside?.takeIf { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS } ?: error("no camera or gallery was asked for")
        val output = asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        if (output != null) app.contentResolver.openOutputStream(output)!!.use { out -> files[0].inputStream().use { it.copyTo(out) } }
        outside = null
        val picked = files.map { ClipData.Item(Uri.fromFile(it.absoluteFile)) }
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, if (output != null) Intent() else if (picked.size == 1) Intent().setData(picked[0].uri)
            else Intent().apply { clipData = ClipData(null, arrayOf(asked.type), picked[0]).apply { picked.drop(1).forEach { addItem(it) } } })
    }

    /** The system's answer to a permission request: exactly the permissions asked for, granted or refused, to the activity that asked. */
    private fun answer(grant: Boolean) {
        val asked = outside?.takeIf { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS } ?: error("no permission was asked for")
        val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        outside = null
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    private fun push(data: Map<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.queryIntentServices(intent, 0).first().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push").setData(data).build())
    }

    /** A tap on a shown notification, by its title or text: its content intent is sent, as the system does, and it goes if it auto-cancels. */
    private fun notification(what: String) {
        val manager = app.getSystemService(NotificationManager::class.java)
        val shown = manager.activeNotifications.firstOrNull { n ->
            listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).any { n.notification.extras.getCharSequence(it)?.toString() == what }
        } ?: error("no notification \"$what\"")
        shown.notification.contentIntent?.send()
        if (shown.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(shown.tag, shown.id)
    }

    private fun network(on: Boolean) {
        server.setReachable(on)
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

/** Robolectric's finishAffinity finishes only the activity itself: this notes it, and the host closes the app's activities under it. */
@Implements(Activity::class)
class TaskShadow : ShadowActivity() {
    var affinityFinished = false

    @Implementation
    override fun finishAffinity() {
        super.finishAffinity()
        affinityFinished = true
    }
}
