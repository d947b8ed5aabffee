/*
 * Registers the app's shared objects in a Koin module, built lazily on first request and then
 * reused, except the view models. HTTP calls go through one OkHttpClient, with its interceptors in
 * a fixed order, into Retrofit with a Gson converter. Uploads run through a chain:
 * S3Client.S3Config feeds a Cognito credentials provider, then an AmazonS3Client, then a
 * TransferUtility, and last S3Client. Analytics, health checks, font inflation and three view
 * models draw on these singletons.
 */
package com.pribetro.core

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.pribetro.core.api.ApiClient
import com.pribetro.core.api.interceptors.AuthorizationInterceptor
import com.pribetro.core.api.interceptors.MaintenanceModeInterceptor
import com.pribetro.core.tracker.FirebaseTracker
import com.pribetro.core.tracker.Tracker
import com.pribetro.core.ui.MaintenanceViewModel
import com.pribetro.core.ui.fragment.files_preview.PDFPreviewViewModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val coreModule = module {

    // The logger is in the chain, but its level is set to NONE, so nothing is logged until that
    // level changes.
    single<HttpLoggingInterceptor> {
        provideHttpLoggingInterceptor()
    }

    single<MaintenanceModeInterceptor> {
        MaintenanceModeInterceptor(androidContext())
    }

    // The three interceptors are resolved with get(), so each must be registered in the container
    // or creating the client fails.
    single<OkHttpClient> {
        provideOkHttpClient(
            authorizationInterceptor = get(),
            httpLoggingInterceptor = get(),
            maintenanceModeInterceptor = get()
        )
    }

    single {
        provideGson()
    }

    // Retrofit reuses this client and the null-serializing Gson, so every request shares the same
    // interceptors.
    single {
        provideRetrofit(okHttpClient = get(), gson = get())
    }

    // ContextCompat.getSystemService returns a nullable type, so this single is stored as
    // ConnectivityManager?.
    single {
        ContextCompat.getSystemService(
            androidContext(),
            ConnectivityManager::class.java
        )
    }

    single {
        provideCognitoCredentialsProvider(androidContext(), config = get())
    }

    single {
        provideAmazonS3Client(config = get(), credentialsProvider = get())
    }

    single {
        provideTransferUtility(
            context = androidContext(),
            amazonS3Client = get()
        )
    }

    single {
        S3Client(
            config = get(),
            transferUtility = get()
        )
    }

    // Firebase.analytics is read when the tracker is first requested, not when the module loads.
    single<Tracker> { FirebaseTracker(Firebase.analytics) }

    // ApiClient gets the same host string as Retrofit's base URL.
    single { ApiClient(androidContext(), ServerUrls.apiHost, get(), get()) }
    single { ApiHealthRepository(get()) }
    single { provideViewPump() }
    // Unlike the singles, each viewModel definition builds a new instance for each owner.
    viewModel { InternetConnectionViewModel(get()) }
    viewModel { MaintenanceViewModel(get()) }
    viewModel { PDFPreviewViewModel() }
}

private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
    return HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }
}

/**
 * Application interceptors run in the order added: authorization, then logging, then maintenance.
 * Stetho is added as a network interceptor, so it sees the request as sent on the wire.
 */
private fun provideOkHttpClient(
    authorizationInterceptor: AuthorizationInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    maintenanceModeInterceptor: MaintenanceModeInterceptor
): OkHttpClient = OkHttpClient.Builder()
    .addInterceptor(authorizationInterceptor)
    .addInterceptor(httpLoggingInterceptor)
    .addInterceptor(maintenanceModeInterceptor)
    .addNetworkInterceptor(StethoInterceptor())
    .build()

/**
 * serializeNulls writes null fields as JSON null instead of leaving them out.
 */
private fun provideGson(): Gson =
    GsonBuilder().serializeNulls().create()

/**
 * The suffix is appended directly, so apiHost must end in a slash; Retrofit also needs the base
 * URL to end in one.
 */
private fun provideRetrofit(
    okHttpClient: OkHttpClient,
    gson: Gson
): Retrofit =
    Retrofit.Builder()
        .baseUrl(ServerUrls.apiHost + "api/mobile/v5/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()

/**
 * Regions.fromName throws if the configured region name is not a known region.
 */
private fun provideCognitoCredentialsProvider(
    context: Context,
    config: S3Client.S3Config
): CognitoCredentialsProvider {
    // Initializing credential provider
    return CognitoCachingCredentialsProvider(
        context,
        config.cognitoPoolId,  // identity pool ID
        Regions.fromName(config.cognitoPoolRegion) // region of the identity pool
    )
}

private fun provideAmazonS3Client(
    config: S3Client.S3Config,
    credentialsProvider: CognitoCredentialsProvider
): AmazonS3Client {
    // Get the S3 client to interact with S3
    val amazonS3Client = AmazonS3Client(credentialsProvider)
    // The bucket region is set on its own and may differ from the Cognito pool region.
    amazonS3Client.setRegion(Region.getRegion(Regions.fromName(config.bucketRegion)))
    amazonS3Client.setNotificationThreshold(config.notificationThreshold)
    return amazonS3Client
}

private fun provideTransferUtility(
    context: Context,
    amazonS3Client: AmazonS3Client
): TransferUtility {
    // The returned handler is not used; the call is made for its side effect of watching network
    // loss before any transfer starts.
    TransferNetworkLossHandler.getInstance(context)

    // Constructing a TransferUtility object
    return TransferUtility.builder()
        .context(context)
        .s3Client(amazonS3Client)
        .build()
}

/**
 * Calligraphy applies this asset font by default, and a view can pick another through the fontPath
 * attribute.
 */
private fun provideViewPump(): ViewPump {
    return ViewPump.builder()
        .addInterceptor(
            CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/SourceSansPro-Semibold.otf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            )
        )
        .build()
}
