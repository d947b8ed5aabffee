/*
 * Blocks the app while a service is unavailable and lets the user retry the availability check.
 * Any code can open it with startIfNotStarted. That call is guarded by a shared isStarting flag,
 * which onCreate clears again. The screen observes the view model's availability state and shows
 * progress while a check runs. It hides the retry link meanwhile and closes itself once the
 * service reports available. Back exits the whole task instead of returning to the blocked screen.
 */
package com.pribetro.core.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.pribetro.core.R
import com.pribetro.core.extensions.makeInvisible
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.toggleVisibility
import kotlinx.android.synthetic.main.activity_maintenance.*
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class MaintenanceActivity : BaseActivity(R.layout.activity_maintenance) {

    private val viewModel: MaintenanceViewModel by viewModel()

    override fun getActionBarTitle(): String {
        return getString(R.string.pribetro_app_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the guard once this screen exists, so a later startIfNotStarted can launch it
        // again.
        isStarting = false

        viewModel.isServiceAvailable.observeNotNull(this) { viewState ->
            if (viewState.isLoading) {
                progress.show()
            } else {
                progress.makeInvisible()
            }
            checkConnection.toggleVisibility(!viewState.isLoading)
            // Only a Success carrying true closes the screen; Success with false keeps the user
            // here to retry.
            if (viewState is ViewState.Success && viewState.data) {
                finish()
            }
        }

        checkConnection.paint?.isUnderlineText = true
        checkConnection.setOnClickListener {
            viewModel.checkAvailability()
        }
    }

    override fun onBackPressed() {
        finishAffinity()
    }

    companion object {

        /**
         * Must be assigned before startIfNotStarted runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var splashActivityClassName: String

        private var isStarting = false

        fun startIfNotStarted(context: Context) {
            // Repeated calls return early until onCreate or the top-activity check below resets
            // the flag.
            if (isStarting) return
            else isStarting = true
            // Class name of the top activity in the first app task; if the service or task is
            // absent it is null, so the launch proceeds.
            val runningActivity = ContextCompat.getSystemService(context, ActivityManager::class.java)
                ?.appTasks?.firstOrNull()
                ?.taskInfo
                ?.topActivity
                ?.className
            // Skip when the splash or maintenance screen is already on top
            arrayOf(splashActivityClassName, MaintenanceActivity::class.java.name).apply {
                if (runningActivity in this) {
                    isStarting = false
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this
                    // screen.
                    Intent(context, MaintenanceActivity::class.java)
                        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                        .also { context.startActivity(it) }
                }
            }
        }
    }
}
