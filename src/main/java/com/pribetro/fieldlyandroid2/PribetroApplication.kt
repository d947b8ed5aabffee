package com.pribetro.fieldlyandroid2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.preference.PreferenceManager
import com.pribetro.core.ServerUrls
import com.pribetro.core.ui.MaintenanceActivity
import com.pribetro.fieldlyandroid2.controllers.SplashActivity
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.WorkItemRepository
import com.pribetro.fieldlyandroid2.helpers.LocalReminders
import com.pribetro.fieldlyandroid2.endpoints.GoogleMapsApiService
import com.pribetro.fieldlyandroid2.endpoints.GoogleTranslateApiService
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.deserializers.google.maps.GetGoogleGecodeAddressDeserializer
import com.pribetro.fieldlyandroid2.endpoints.deserializers.google.maps.GetGoogleCoordinatesDeserializer
import com.pribetro.fieldlyandroid2.endpoints.deserializers.google.maps.GetGoogleDirectionDeserializer
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleDirection
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleCoordinates
import com.pribetro.fieldlyandroid2.endpoints.deserializers.google.translate.TranslateDeserializer
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleGeocodeAddress
import com.pribetro.fieldlyandroid2.endpoints.responses.google.translate.ResponseTranslate
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseFomChanges
import com.pribetro.fieldlyandroid2.models.Migration
import com.pribetro.fieldlyandroid2.models.User
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs
import io.realm.Realm
import io.realm.RealmConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * The program's Application (the manifest names it): the Retrofit services the screens ask for,
 * the Realm configuration, EasyPrefs, the maintenance screen's way back to the splash, and on start
 * the work item and checklist changes made on the server since this device last confirmed.
 */
class PribetroApplication : DIApplication() {

    // Read by DIApplication.onCreate (appModule), before this class's own onCreate body runs.
    override val googleMapsApiService: GoogleMapsApiService by lazy {
        googleRetrofit(ServerUrls.googleMapsHost, ResponseGoogleGeocodeAddress::class.java, GetGoogleGecodeAddressDeserializer(),
            ResponseGoogleCoordinates::class.java to GetGoogleCoordinatesDeserializer(), ResponseGoogleDirection::class.java to GetGoogleDirectionDeserializer())
            .create(GoogleMapsApiService::class.java)
    }

    val googleTranslateApiService: GoogleTranslateApiService by lazy {
        googleRetrofit(ServerUrls.googleTranslateHost, ResponseTranslate::class.java, TranslateDeserializer())
            .create(GoogleTranslateApiService::class.java)
    }

    private var cachedPribetroApiService: PribetroApiService? = null

    /** One service for all screens until it is rebuilt (new user) or cleared (logout). */
    override val pribetroApiService: PribetroApiService
        get() = cachedPribetroApiService ?: PribetroApiService.instance().also { cachedPribetroApiService = it }

    override fun onCreate() {
        instance = this

        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .schemaVersion(39)
                .migration(Migration())
                .build()
        )

        super.onCreate()

        Prefs.Builder()
            .setContext(this)
            .setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()

        MaintenanceActivity.splashActivityClassName = SplashActivity::class.java.name

        fetchFomChanges()
    }

    fun rebuildPribetroRetrofitInstance() {
        cachedPribetroApiService = PribetroApiService.instance()
    }

    fun clearPribetroApiService() {
        cachedPribetroApiService = null
    }

    /** Everything stored for the user: Realm, the authentication database, the preferences and the user's reminder. */
    fun clearApplicationData() {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.deleteAll() } }
        clearAuthenticationDatabase()
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply()
        LocalReminders.showTimeReportsReminder(this)
    }

    /** The work item and checklist changes the server made while no push could reach this device. */
    private fun fetchFomChanges() {
        if (User.getMyUser() == null) return

        pribetroApiService.fomChanges(FirebaseInstanceId.getInstance().token, "android")
            .enqueue(object : Callback<ResponseFomChanges> {
                override fun onResponse(call: Call<ResponseFomChanges>, response: Response<ResponseFomChanges>) {
                    response.body()?.let { changes ->
                        processChecklistsFomChanges(changes)
                        // Work item changes apply as their pushes do: fetched or deleted, then confirmed.
                        changes.WorkItem?.update?.forEach { RepositoryProvider.workItemRepo.applyFomChanges(WorkItemRepository.Operation.UPDATE, it.id, it.timestamp.toString()) }
                        changes.WorkItem?.delete?.forEach { RepositoryProvider.workItemRepo.applyFomChanges(WorkItemRepository.Operation.DELETE, it.id, it.timestamp.toString()) }
                    }
                }

                override fun onFailure(call: Call<ResponseFomChanges>, t: Throwable) {
                    Timber.e(t, "FOM changes - failed")
                }
            })
    }

    private fun <T> googleRetrofit(baseUrl: String, type: Class<T>, deserializer: Any, vararg more: Pair<Class<*>, Any>): Retrofit {
        val gson: Gson = GsonBuilder().registerTypeAdapter(type, deserializer).apply { more.forEach { registerTypeAdapter(it.first, it.second) } }.create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .build()
    }

    companion object {
        private lateinit var instance: PribetroApplication

        private var activityVisible = false

        @JvmStatic
        var currentActivity: Activity? = null

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic
        fun activityResumed() {
            activityVisible = true
        }

        @JvmStatic
        fun activityPaused() {
            activityVisible = false
        }
    }
}
