/*
 * Base application that starts Koin dependency injection, sets up the API client with the injected
 * interceptors, and reports app entry and foreground and background changes to the tracker.
 * Subclasses supply the two API services, and get helpers to wipe the authentication database and
 * to pass checklist changes on. Injected fields resolve lazily, so none may be read before
 * startKoin runs in onCreate.
 */
package com.pribetro.fieldlyandroid2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.pribetro.authentication.authenticationModule
import com.pribetro.authentication.db.room.AuthenticationRoomDatabase
import com.pribetro.checklists.checklistsModule
import com.pribetro.core.coreModule
import com.pribetro.core.api.interceptors.AuthorizationInterceptor
import com.pribetro.core.api.interceptors.MaintenanceModeInterceptor
import com.pribetro.core.tracker.Event
import com.pribetro.core.tracker.Tracker
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.GoogleMapsApiService
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseFomChanges
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

abstract class DIApplication : MultiDexApplication(), LifecycleObserver {

    private val checklistsFomProcessor: ChecklistsFomProcessor by inject()
    internal val authenticationRoomDatabase: AuthenticationRoomDatabase by inject()
    private val tracker: Tracker by inject()
    protected val authorizationInterceptor: AuthorizationInterceptor by inject()
    protected val maintenanceModeInterceptor: MaintenanceModeInterceptor by inject()

    /**
     * Read inside onCreate and passed to appModule while Koin is still being configured.
     */
    abstract val googleMapsApiService: GoogleMapsApiService
    abstract val pribetroApiService: PribetroApiService

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@DIApplication)

            modules(
                coreModule,
                authenticationModule,
                checklistsModule,
                appModule(googleMapsApiService)
            )
        }

        // Runs after startKoin so the lazily injected interceptors can resolve.
        PribetroApi.init(authorizationInterceptor, maintenanceModeInterceptor)

        tracker.trackEvent(Event.App.Enter)

        // Registers this object so the ON_START and ON_STOP handlers below fire when the whole
        // process enters or leaves the foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Blocks the calling thread until every table of the authentication database is cleared on the
     * IO dispatcher.
     */
    protected fun clearAuthenticationDatabase() = runBlocking {
        withContext(Dispatchers.IO) {
            authenticationRoomDatabase.clearAllTables()
        }
    }

    protected fun processChecklistsFomChanges(changes: ResponseFomChanges) = checklistsFomProcessor.processChanges(changes)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        tracker.trackEvent(Event.App.EnterForeground)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        tracker.trackEvent(Event.App.EnterBackground)
    }

}
