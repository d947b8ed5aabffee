/*
 * Base activity that wraps its context with ViewPump, initialises ViewPump with an injected
 * instance and installs a custom action bar whose title comes from the subclass. It also sends
 * runtime permission results to callbacks: each request stores granted and denied listeners under
 * a new request code, and the result callback invokes and then removes them.
 */
package com.pribetro.core.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.pribetro.core.R
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.koin.android.ext.android.inject

typealias PermissionResultListener = (grantedPermissions: List<String>) -> Unit

abstract class BaseActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {
    private val permissionGrantedListeners = SparseArray<PermissionResultListener>()
    private val permissionDeniedListeners = SparseArray<PermissionResultListener>()
    /**
     * Request code for the next call, raised after each request so that overlapping requests keep
     * separate listeners.
     */
    private var permissionRequest = 0

    private val viewPump by inject<ViewPump>()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewPump.init(viewPump)
        setupActionBar()
    }

    private fun setupActionBar() {
        // The toolbar is optional: a layout without it keeps any action bar from the theme, and
        // supportActionBar may be null.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }

        supportActionBar?.run {
            displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            elevation = 0f
            setCustomView(R.layout.action_bar)
            // This is the activity's findViewById, so the title view must be inside the custom
            // view that was just set.
            val titleView = findViewById<TextView>(R.id.actionBarTitleView)
            titleView.text = getActionBarTitle()
        }
    }

    protected abstract fun getActionBarTitle(): String

    /**
     * @param permission - permission constant
     * @return if permission granted
     */
    fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Indices pair each permission with its grant result. If the request was interrupted and
        // both arrays are empty, no listener runs, but both listeners are still removed.
        val grantedPermissions = permissions.filterIndexed { i, _ ->
            grantResults[i] == PackageManager.PERMISSION_GRANTED
        }

        if (grantedPermissions.isNotEmpty()) {
            permissionGrantedListeners[requestCode]?.invoke(grantedPermissions)
        }
        // Removed even when not invoked, so each listener runs at most once for its request code.
        permissionGrantedListeners.remove(requestCode)

        val deniedPermissions = permissions.filterIndexed { i, _ ->
            grantResults[i] == PackageManager.PERMISSION_DENIED
        }

        if (deniedPermissions.isNotEmpty()) {
            permissionDeniedListeners[requestCode]?.invoke(deniedPermissions)
        }
        permissionDeniedListeners.remove(requestCode)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * @param permissions - permission constants
     * @param onGranted - on result listener
     */
    fun requestPermissions(
        permissions: Array<String>,
        onGranted: PermissionResultListener = {},
        onDenied: PermissionResultListener = {}
    ) {
        permissionGrantedListeners.put(permissionRequest, onGranted)
        permissionDeniedListeners.put(permissionRequest, onDenied)
        // Post-increment: the first request uses code 0 and leaves the counter at 1.
        requestPermissions(permissions, permissionRequest++)
    }
}
