/*
 * Wires the app's dependency graph for Koin: shared singletons (S3 settings, auth data, the
 * authorization interceptor, API clients, the default Realm, repositories) and a view-model
 * factory for each screen. Singletons are built lazily on first request and then reused, while
 * each `viewModel` entry builds a fresh instance per owner scope. The auth provider reads the
 * logged-in user from Realm on each call and writes refreshed tokens back to it, so interceptors
 * and view models see the same token state.
 */
package com.pribetro.fieldlyandroid2

import com.pribetro.authentication.service.TokenRefresher
import com.pribetro.checklists.ChecklistsLocalRepository
import com.pribetro.checklists.ChecklistsRemoteRepository
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.S3Client
import com.pribetro.core.api.interceptors.AuthorizationInterceptor
import com.pribetro.core.extensions.getFirebaseInstallationId
import com.pribetro.core.ui.fragment.add_file.AddFileViewModel
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.api.AppAuthorizationInterceptor
import com.pribetro.fieldlyandroid2.controllers.SendDocumentViewModel
import com.pribetro.fieldlyandroid2.controllers.add_new_contact.AddNewContactViewModel
import com.pribetro.fieldlyandroid2.controllers.article_search.MultiArticleQuantitiesViewModel
import com.pribetro.fieldlyandroid2.controllers.client_search.ClientSearchViewModel
import com.pribetro.fieldlyandroid2.controllers.colleagues.ColleaguesViewModel
import com.pribetro.fieldlyandroid2.controllers.comment_new.CommentNewViewModel
import com.pribetro.fieldlyandroid2.controllers.comments.CommentsViewModel
import com.pribetro.fieldlyandroid2.controllers.destinations.DestinationsViewModel
import com.pribetro.fieldlyandroid2.controllers.new_client.NewClientViewModel
import com.pribetro.fieldlyandroid2.controllers.people.PeopleViewModel
import com.pribetro.fieldlyandroid2.controllers.reporting.FieldReportingViewModel
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingViewModel
import com.pribetro.fieldlyandroid2.controllers.smart_article_search.SmartArticleSearchViewModel
import com.pribetro.fieldlyandroid2.controllers.work_items_list.WorkItemsListViewModel
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.WorkItemRepository
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.GoogleMapsApiService
import com.pribetro.fieldlyandroid2.events.UserLogoutEvent
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.fragments.article_search.ArticleSearchViewModel
import com.pribetro.fieldlyandroid2.fragments.article_search.MultiArticleSearchViewModel
import com.pribetro.fieldlyandroid2.fragments.location.LocationTabViewModel
import com.pribetro.fieldlyandroid2.fragments.people.PeopleSectionViewModel
import com.pribetro.fieldlyandroid2.models.User

import io.realm.Realm

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.module

/**
 * The Maps service comes in as a parameter instead of from the graph, and only
 * `LocationTabViewModel` uses it directly.
 */
fun appModule(googleMapsApiService: GoogleMapsApiService) = module {

    // The S3 values are fixed here and passed positionally, so their order must match the
    // `S3Config` constructor.
    single { provideS3Config() }
    // Passes the Koin instance itself so the provider can resolve `TokenRefresher` later rather
    // than while this definition is built.
    single { provideAuthDataProvider(getKoin()) }

    // Bound to the `AuthorizationInterceptor` type so anything asking for the interface receives
    // this app-specific implementation.
    single<AuthorizationInterceptor> { AppAuthorizationInterceptor(androidContext(), get()) }

    single { PribetroApi.instance() }

    single { PribetroApiService.instance() }

    // A single Realm instance is opened on the thread that first resolves it and is then reused
    // for the module's lifetime.
    single { Realm.getDefaultInstance() }

    // Exposes the provider's work-item repository to the graph; Koin reads the property once and
    // caches the result.
    single { RepositoryProvider.workItemRepo }

    // The first two arguments name their types explicitly; the last two are inferred from the
    // constructor's parameter types.
    single {
        ChecklistsFomProcessor(
            get<ChecklistsRemoteRepository>(),
            get<ChecklistsLocalRepository>(),
            get(),
            get()
        )
    }

    viewModel { SendDocumentViewModel(get<ChecklistsLocalRepository>()) }

    viewModel { LocationTabViewModel(googleMapsApiService) }

    viewModel { NewClientViewModel(get(), get(), get()) }

    viewModel { ReportingViewModel(get(), get()) }

    viewModel { ArticleSearchViewModel(get()) }

    viewModel { MultiArticleSearchViewModel(get()) }

    viewModel { MultiArticleQuantitiesViewModel() }

    viewModel { AddFileViewModel(get()) }

    viewModel { SmartArticleSearchViewModel(get()) }

    viewModel { ClientSearchViewModel(get()) }

    viewModel { ColleaguesViewModel(get()) }

    viewModel { AddNewContactViewModel(get()) }

    viewModel { CommentsViewModel(get()) }

    viewModel { CommentNewViewModel(get()) }

    viewModel { DestinationsViewModel() }

    viewModel { PeopleViewModel(get(), get()) }

    viewModel { PeopleSectionViewModel() }

    viewModel { WorkItemsListViewModel(get()) }

    viewModel { FieldReportingViewModel(get(), get(), get()) }
}

private fun provideS3Config() = S3Client.S3Config(
    "YOUR_COGNITO_IDENTITY_POOL_ID",
    "eu-west-1",
    "eu-west-1",
    "example-bucket",
    128,
    "uploads"
)

private fun provideAuthDataProvider(koin: Koin): AuthDataProvider =
    object : AuthDataProvider {

        // `inject()` is lazy, so `TokenRefresher` is looked up only when `refreshToken` first
        // reads it.
        private val tokenRefresher: TokenRefresher by koin.inject()

        override fun getAuthToken(): String? {
            // Returns null when no user is stored, which callers must treat as unauthenticated.
            return User.getMyUser()?.accessToken
        }

        override fun getDepartmentIds(): List<Int> {
            // Falls back to an empty list when there is no user or no departments.
            return User.getMyUser()?.departments?.map { it.id } ?: emptyList()
        }

        override suspend fun getDeviceId(): String {
            return getFirebaseInstallationId()
        }

        // Stores the refreshed token on the current user, or logs out when refreshing fails
        override suspend fun refreshToken(): Boolean {
            val user = User.getMyUser()
            // The user is read before the network refresh so the same object is the one updated
            // below.
            val newToken = tokenRefresher.refreshToken()

            // Both must be present: a successful refresh with no stored user still ends in logout.
            return if (user != null && newToken != null) {
                // Writing the token through `insertOrUpdate` persists it, so the next
                // `getAuthToken` call returns the new value.
                realmTransaction {
                    user.accessToken = newToken
                    it.insertOrUpdate(user)
                }
                true
            } else {
                // Logout is signalled through the default EventBus; this method itself clears no
                // state.
                EventBus.getDefault().post(UserLogoutEvent())
                false
            }
        }
    }
